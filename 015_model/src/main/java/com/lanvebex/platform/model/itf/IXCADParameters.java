package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

/**
 * Parameters for xCAD objects.
 */
public interface IXCADParameters extends IMdParameters {
	/**
	 * @param stream
	 * @param identifier
	 */
	void setXCADParameters(String stream, String identifier);

	/**
	 * @param busObject
	 */
	void setXCADMappingOwner(INavBusObject busObject);

	String getXCADOrigin();

	String getXCADIdentifier();

	INavBusObject getXCADMappingOwner();

	/**
	 * Origin values for xCAD objects. getXCADOrigin returns a String, not this enum.
	 */
	public enum CADOrigin {
		CATIAV5, SOLIDWORKS
	};
}
