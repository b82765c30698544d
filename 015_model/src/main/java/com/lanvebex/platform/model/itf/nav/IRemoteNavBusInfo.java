package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.BaseKind;

/**
 * The interface IRemoteNavBusInfo is a internal interface giving identification
 * information about a remote nav bus object
 *
 */
public interface IRemoteNavBusInfo {

	/**
	 * Get the Physical Identifier of this nav bus object
	 * @return the physical identifier of this nav bus object
	 */
	public String getPhysicalid();

	/**
	 * Get the Logical Idenfiier of this nav bus object
	 * @return the logical identifier of this nav bus object
	 */
	public String getLogicalId();

	/**
	 * Get the Major Id of this nav bus object
	 * @return the major id of this nav bus object
	 */
	public String getMajorId();

	/**
	 * Get the Type of this nav bus object
	 *
	 * @return A regular string corresponding the the actual "Type" Information of the object
	 */
	public String getType();

	/**
	 * Get the BaseKind Type of this nav bus object
	 * @return the baseKind type of this nav bus object
	 */
	public BaseKind getKind();

	/**
	 * Get the internal Service Name of this nav bus object
	 * @return the internal Service Name of this nav bus object
	 */
	public String getServiceName();

	/**
	 * Get the Out of the Box OOTB Resource extension of this nav bus object
	 * @return the OOTB Resource extension of this nav bus object
	 */
	public String getOOTBResourceExt();

}
