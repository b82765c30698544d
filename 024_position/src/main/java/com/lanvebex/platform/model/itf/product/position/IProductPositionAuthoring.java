package com.lanvebex.platform.model.itf.product.position;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Defines methods allowing to manage (add or modify) product positions between two parts (VPMReference, Drawing, 2DGeometry, ...).
 * @see ProductPositionProvider
 */
public interface IProductPositionAuthoring {

	/**
	 * Adds a new position between two part objects (if necessary a VPMReferenceExtPos and / or AxisSystemReference may be created by this method).<br>
	 * A PositioningSpec instance is put on the child end of the relation.
	 * @param productContext
	 * @param bcInstance
	 * @param targetPart
	 * @throws MatrixException
	 * @throws CommonWebException
	 * @throws ProductPositionException
	 */
	public void addPositioningSpec(Context productContext, INavBusConnection bcInstance, INavBusObject targetPart)
            throws MatrixException, CommonWebException, ProductPositionException;

	/**
	 * Updates the position axis associated with a part instance.
	 * @param productContext The ENOVIA context
	 * @param refInstance The part instance to update
	 * @param targetABS The position axis to associate
	 * @throws MatrixException in case of ENOVIA failure
	 * @throws CommonWebException in case of parameter failure
	 * @throws ProductPositionException if the positioning semantic is not respected
	 */
	public void updateAssociatedPositionAxis(Context productContext, INavBusObject refInstance, INavBusObject targetABS)
            throws MatrixException, CommonWebException, ProductPositionException;

	/**
	 * Removes all Positioning specs and all "Refs for Pos" relationships.<br>
	 * @param productContext
	 * @param bcInstance
	 * @param targetPart
	 * @throws MatrixException
	 * @throws CommonWebException
	 * @throws ProductPositionException
	 * @see	{@link #addPositioningSpec(Context, INavBusConnection, INavBusObject)}
	 */
	public void removePositioningSpecs(Context productContext, INavBusConnection bcInstance, INavBusObject targetPart)
            throws MatrixException, CommonWebException, ProductPositionException;

}
