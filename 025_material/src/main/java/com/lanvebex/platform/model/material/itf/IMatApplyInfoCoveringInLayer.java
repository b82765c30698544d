package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Optional;

/** -- ROLE :Kernel Model
 * Warning: Experimental API signaling :this interface is still under
 * evolutions and MIGHT be deleted or modified in a future maintenance 
 * 
 *  IMatApplyInfoCoveringInLayer
 *  interface represents MaterialCovering application information
 * on a support thats index represents order based on layer number
 */
public interface IMatApplyInfoCoveringInLayer {


    /**
     * Method to get matCovering material
     * 
     * @return ( If not present : Log Error + internal failure)
     * Optional(Material Covering NavBus Object ) if valid
     * Null if not 
     * @exception throws CommonWebException if a technical error occurs
     */
	List<Optional<INavBusObject>> GetOrderedMaterialCovering()
			throws CommonWebException;

    /**
     * check if support has penetrating link to material 
     * 
     * @return true if support has a penetratingLink 
     * 		   false if not 
     * @exception throws CommonWebException if a technical error occurs
     */
	boolean HasPenetratingLink()
			throws CommonWebException;

    /**
     * Method to get AppliedMaterial from support
     * 
     * @return ( If not present : Log Error + internal failure)
     * Optional(AppliedMaterial NavBus Object ) if valid
     * Null if not 
     * @exception throws CommonWebException if a technical error occurs
     */
	List<Optional<INavBusObject>> GetOrderedAppliedMaterial()
			throws CommonWebException;

}
