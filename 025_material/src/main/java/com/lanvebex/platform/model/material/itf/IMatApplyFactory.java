package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;

/* 
 * 
 * Factory to manage apply materials
 * 
 */
public interface IMatApplyFactory {

	/** 
	 * This method creates an AppliedMaterialCore from a supportCore and a materialCoreReference.
	 * @param iContext
	 *            Context of transaction
	 * @param iRequest
	 *            tuple supportCore / materialCoreReference
	 * @return Optional&lt;INavBusObject &gt; : AppliedMaterialCoreObject if Present (guaranteed to be is_of_kind [Applied Material).<br>
	 *         Null if a problem prevent construction (+Present of log)
	 * @exception throws CommonWebException if a technical error occurs
	 */
	Map<Pair<INavBusObject, IMatSupportCore>, Optional<INavBusObject>> applyMaterialCoreOnSupport_bulk(Context iContext, List<Pair<INavBusObject, IMatSupportCore>> iRequest) throws CommonWebException;

	/** 
	 * This method creates an AppliedMaterialCovering from a supportCovering and a materialCoveringReference.
	 * @param iContext
	 *            Context of transaction
	 * @param iRequest
	 *            tuple supportCovering / materialCoveringReference
	 * @return Optional&lt;INavBusObject&gt; : AppliedMaterialCoveringObject if Present (guaranteed to be is_of_kind [Applied Material).<br>
	 *         Null if a problem prevent construction (+Present of log)
	 * @exception throws CommonWebException if a technical error occurs
	 */
	Map<Pair<INavBusObject, IMatSupportCovering>, Optional<INavBusObject>> applyMaterialCoveringOnSupport_bulk(Context iContext, List<Pair<INavBusObject, IMatSupportCovering>> iRequest) throws CommonWebException;

	/**
	 * This method replaces the current MaterialCore on AppliedMaterial.
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param materialsToReplace
	 *            pair of the new MaterialCore and of the current AppliedMaterial
	 * @return Map of each request pair to the new AppliedMaterial
	 * @exception throws Exception
	 */
	Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoreOnAppliedMaterial_bulk(Context iContext, List<Pair<INavBusObject, INavBusObject>> materialsToReplace)
			throws Exception;

	/**
	 * This method replaces the current MaterialCovering on AppliedMaterial.
	 * 
	 * @param iContext
	 *            Context of transaction
	 * @param materialsToReplace
	 *            pair of the new MaterialCovering and of the current AppliedMaterial
	 * @return Map of each request pair to the new AppliedMaterial
	 * @exception throws Exception
	 */
	Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoveringOnAppliedMaterial_bulk(Context iContext, List<Pair<INavBusObject, INavBusObject>> materialsToReplace)
			throws Exception;

	/** 
	 * This method creates an AppliedMaterialCore from a supportCore and a materialCoreReference.
	 * @param context
	 *            Context of transaction
	 * @param request
	 *            : list of (tuple supportCore / materialCoreReference)
	 * @param errors:
	 *            the list of objects in error with the reason
	 * @return Optional&lt;INavBusObject &gt; : AppliedMaterialCoreObject if Present (guaranteed to be is_of_kind [Applied Material).<br>
	 *         Null if a problem prevent construction (+Present of log)
	 * @exception throws CommonWebException if a technical error occurs
	 */
	Map<Pair<INavBusObject, IMatSupportCore>, Optional<INavBusObject>> applyMaterialCoreOnSupport_bulk(Context context, List<Pair<INavBusObject, IMatSupportCore>> request, Map<INavBusObject, CommonWebException> errors)
			throws CommonWebException;

	/** 
	 * This method creates an AppliedMaterialCovering from a supportCovering and a materialCoveringReference.
	 * @param context
	 *            Context of transaction
	 * @param request
	 *            : list of (tuple supportCovering / materialCoveringReference)
	 * @param errors:
	 *            the list of objects in error with the reason
	 * @return Optional&lt;INavBusObject &gt; : AppliedMaterialCoveringObject if Present (guaranteed to be is_of_kind [Applied Material).<br>
	 *         Null if a problem prevent construction (+Present of log)
	 * @exception throws CommonWebException if a technical error occurs
	 */
	Map<Pair<INavBusObject, IMatSupportCovering>, Optional<INavBusObject>> applyMaterialCoveringOnSupport_bulk(Context context, List<Pair<INavBusObject, IMatSupportCovering>> request, Map<INavBusObject, CommonWebException> errors)
			throws CommonWebException;

	/**
	 * This method replaces the current MaterialCore on AppliedMaterial.
	 * 
	 * @param context
	 *            Context of transaction
	 * @param materialsToReplace
	 *            list of pair of the new MaterialCore and of the current AppliedMaterial
	 * @param errors:
	 *            the list of objects in error with the reason
	 * @return Map of each request pair to the new AppliedMaterial
	 * @exception throws Exception
	 */
	Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoreOnAppliedMaterial_bulk(Context context, List<Pair<INavBusObject, INavBusObject>> materialsToReplace, Map<INavBusObject, CommonWebException> errors)
			throws Exception;

	/**
	 * This method replaces the current MaterialCovering on AppliedMaterial.
	 *
	 * @param context
	 *            Context of transaction
	 * @param materialsToReplace
	 *            list of pair of the new MaterialCovering and of the current AppliedMaterial
	 * @param errors:
	 *            the list of objects in error with the reason
	 * @return Map of each request pair to the new AppliedMaterial
	 * @exception throws Exception
	 */
	Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoveringOnAppliedMaterial_bulk(Context context, List<Pair<INavBusObject, INavBusObject>> materialsToReplace, Map<INavBusObject, CommonWebException> errors)
			throws Exception;
}
