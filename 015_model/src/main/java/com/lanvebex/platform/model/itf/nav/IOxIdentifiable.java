package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.Oxid;

/**
 * IOxIdentifiable Interface which holds a unique id (oxid) for any type of objects,
 * such as root object, intermediate object, tips and so on thru the mapping process.
 *
 * 
 */
public interface IOxIdentifiable {

	/**
	 * Get the unique id of the object
	 * @return Oxid
	 * 
	 */
	Oxid getOxid();

}
