/*
 * Names the resource expand profile plus product reference, instance and flow connection types.
 */
package com.lanvebex.platform.model.resource.services;

public class ResourceConstants {

	/**
	 * The only constant here without the type_ prefix.
	 */
	public static final String expand_Resource = "ResourceExpand";
	public static final String type_VPMReference = "VPMReference";
	public static final String type_PLMProductDS = "PLMProductDS";
	public static final String type_VPMInstance = "VPMInstance";
	public static final String type_PLMProductInstanceDS = "PLMProductInstanceDS";
	public static final String type_DELRmiFlowCnx = "DELRmiFlowCnx";
	public static final String type_DELRmiFlowInternalInfo = "DELRmiFlowInternalInfo";

}
