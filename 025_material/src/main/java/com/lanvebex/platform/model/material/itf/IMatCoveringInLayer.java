package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

/** -- ROLE :Kernel Model
 * Warning: Experimental API signaling :this interface is still under
 * evolutions and MIGHT be deleted or modified in a future maintenance
 * 
 *    IMatCoveringInLayer interface represent MaterialCovering results order
 */
public interface IMatCoveringInLayer {

	/**
	 * Method to get matCoveringOrdering Contains list of MaterialCovering application results the
	 * order representing the layer numbers
	 * 
	 * @return List<INavBusObject>
	 * @exception throws CommonWebException if a technical error occurs
	 */
	List<INavBusObject> GetOrderedMaterialCovering() throws CommonWebException;
}
