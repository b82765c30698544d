package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Product xCAD save services.
 */
public interface IPrdXCADSaveServices {

	/**
	 * Synchronize xCAD data of an object: delete the mapping lines of its deleted children.
	 */
	void synchronizeXCADObject(Context iContext, INavBusObject iMappingOwner, INavBusObject iObject, String iCADSynchroUUID)
			throws CommonWebException, MatrixException;
}
