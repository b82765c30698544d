/*
 * Declares creation, removal and navigation of manufacturing responsibility connections between an
 * MBOM instance and an organization object. Navigation runs in batches from sources or targets to
 * the connections, and from connections back to targets as LinkRelationInformation under a
 * boolean[] scopeMode or to sources as plain objects.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * MBOM Responsibility Connection interface 
 *
 */
public interface IMBOMResponsibilityAuthAndNavItf {
	
	/**
	 * Attribute values come in a Hashtable keyed by dictionary attribute; Hashtable throws
	 * NullPointerException on a null key or value, so an unset attribute must be left out rather
	 * than mapped to null.
	 */
	public LinkOutputAndErrorInfo createMfgResponsibilityCnx(Context ctx, INavBusObject mbomInstance, INavBusObject org, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributesValue) throws CommonWebException, Exception;
	
	public LinkOutputAndErrorInfo removeMfgResponsibilityCnx(Context ctx, INavBusObject respCnx) throws CommonWebException, Exception;
	
	public List<List<INavBusObject>> getResponsibilityCnxsFromSources(Context ctx, List<INavBusObject> listOfSources) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getResponsibilityCnxsFromTargets(Context ctx, List<INavBusObject> listOfTargets) throws CommonWebException, Exception;
	
	public List<LinkRelationInformation> getTargetsFromResponsibilityCnxs(Context ctx, List<INavBusObject> listCnx, boolean[] scopeMode) throws CommonWebException, Exception;

	public List<INavBusObject> getSourcesFromResponsibilityCnxs(Context ctx, List<INavBusObject> listCnx) throws CommonWebException, Exception;

}
