package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * -- ROLE : Kernel Model Warning: Experimental API signaling :this interface
 * is still under evolutions and MIGHT be deleted or modified in a future
 * maintenance
 * 
 *        IMatApplyServices interface provides stateless services.
 */
public interface IMatApplyServices {

	// Material Holder
	//----------------
	
	/**
	 * This method returns material of support passed in (For a support already created)
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List
	 *            <IMatSupportCore> : list of supports with material applied
	 * @return Map<IMatSupportCore, Optional<INavBusObject>> : Map that contains
	 *         support with corresponding MaterialCore
	 */
	Map<IMatSupportCore, Optional<INavBusObject>> queryMaterialCoreFromSupport_bulk(Context iContext, List<IMatSupportCore> iSupportList);

	/**
	 * This method returns material of support passed in with info for support
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List
	 *            <IMatSupportCore> : list of supports with material applied
	 *            information desired
	 * @return Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> : Map that contains,
	 *         per desired support, all corresponding matApplyInfoCore elements
	 */
	Map<IMatSupportCore, List<Optional<IMatApplyInfoCore>>> queryMaterialCoreFromSupportWithInfo_bulk(Context iContext, List<IMatSupportCore> iSupportList);

	/**
	 * this method delete applied material core
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List
	 *            <IMatApplyInfoCore> : list of applicable material support /
	 *            MaterialCore information
	 * @return void : void operation (case exists, if error occurs : Log Error +
	 *         Exception)
	 */
	void deleteAppliedMaterialCore_bulk(Context iContext, List<IMatApplyInfoCore> iDisconnectOrder);

	/**
	 * this method delete MaterialCore of support
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List
	 *            <IMatSupportCore> : list of supports with  material applied
	 * @return void : void operation (case exists, if error occurs : Log Error +
	 *         Exception)
	 * @throws MatrixException 
	 */
	void deleteMaterialCoreFromSupport_bulk(Context iContext, List<IMatSupportCore> iSupportList) throws CommonWebException, MatrixException;

	// Material Covering Holder
	//-------------------------
	
	/**
	 * This method returns material of support passed in (For a support already
	 * created)
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List<IMatSupportCovering>
	 *            : supports list with material applied
	 * @return Map<IMatSupportCovering, Optional<INavBusObject>> : Map
	 *         that contains support with corresponding MaterialCovering
	 */
	Map<IMatSupportCovering, Optional<INavBusObject>> queryMaterialCoveringFromSupport_bulk(Context iContext, List<IMatSupportCovering> iSupportList);

	/**
	 * This method returns unordered Material covering of support passed in (For
	 * a support already created)
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List<IMatSupportCovering>
	 *            : supports list with material applied
	 * @return Map<IMatSupportCovering,
	 *         List<Optional&lt;IMatApplyInfoCovering&gt;&gt;> : Map that contains
	 *         support with corresponding MaterialCoveringInfo
	 */
	Map<IMatSupportCovering, List<Optional<IMatApplyInfoCovering>>> queryMaterialCoveringFromSupportWithInfo_bulk(Context iContext, List<IMatSupportCovering> iSupportList);

	/**
	 * This method returns ordered Material covering of support passed in (For a
	 * support already created)
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param iSupportList
	 * @return Map<IMatSupportCovering,List<Optional&lt;IMatApplyInfoCoveringInLayer&gt;>>
	 *         : Map that contains support with corresponding MaterialCoveringInfo
	 */
	Map<IMatSupportCovering, List<Optional<IMatApplyInfoCoveringInLayer>>> queryMaterialCoveringInLayerFromSupportWithInfo_bulk(Context iContext, List<IMatSupportCovering> iSupportList);

	/**
	 * this method delete applied materials covering
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List
	 *            <IMatApplyInfoCovering> : list of applicable material support /
	 *            info
	 * @return void : (void sync operation. If not possible fail).
	 */
	void deleteAppliedMaterialCovering_bulk(Context iContext, List<IMatApplyInfoCovering> iDisconnectOrder);

	/** 
	 * this method delete MaterialCovering ordered applicators from supports
	 * @param iContext
	 * 			Context of transaction
	 * @param List
	 * 			<IMatApplyInfoCoveringInLayer> : list of applicable material support /
	 *          ordered info
	 * @return void : (void sync operation. If not possible fail).
	 */
	void deleteAppliedMaterialCoveringInLayer_bulk(Context iContext, List<IMatApplyInfoCoveringInLayer> iDisconnectOrder);

	/**
	 * this method delete MaterialCovering of support
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param List
	 *            <IMatSupportCovering> : list of supports with applicable
	 *            materials
	 * @return void : void operation (case exists, if error occurs : Log Error + Exception)
	 * @throws MatrixException 
	 */
	void deleteMaterialCoveringFromSupport_bulk(Context iContext, List<IMatSupportCovering> iSupportList) throws CommonWebException, MatrixException;
	
	// Shared method
	//--------------
	/** 
	 * this method delete all AppliedMaterial of specified type associated an APPLY link
	 * @param iContext
	 * 			Context of transaction
	 * @param List
	 * 			<INavBusObject> : list of AppliedMaterial to be disconnected from their supports
	 * @return void : (void sync operation. If not possible fail).
	 */
	void deleteAppliedMaterial_bulk(Context iContext, List<INavBusObject> iDisconnectOrder);


}
