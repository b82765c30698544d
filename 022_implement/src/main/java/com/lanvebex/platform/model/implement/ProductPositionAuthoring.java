/*
 * Authors positioning data on product structure objects. Every public method first rejects a null
 * argument with its own ProductPositionException error code, then delegates the work. Re-pointing
 * a VPMReferenceExtPos to another axis goes through ProductPositionCommon. Adding and removing
 * positioning specs go to a positioning-spec services object, which is fetched on first use and
 * cached in the single field this class holds.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.product.position.IProductPositionAuthoring;
import com.lanvebex.platform.model.itf.product.position.ProductPositionException;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.itf.IPositioningSpecServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;

import java.util.Arrays;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation of {@link IProductPositionAuthoring}
 */
public class ProductPositionAuthoring implements IProductPositionAuthoring
{
	//
	// ---- ATTRIBUTES ----------------------
	//

	/**
	 * Positioning specifications services interface to use for PPR management
	 */
	private IPositioningSpecServices _positioningSpecServices = null;

	//
	// ---- PUBLIC METHODS ------------------
	//

	/**
	 * {@inheritDoc}
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionAuthoring
	 */
	public void updateAssociatedPositionAxis(Context context,
	    INavBusObject referenceExtPos,
	    INavBusObject positionAxis) throws MatrixException,
		    CommonWebException, ProductPositionException {

		// The null checks run before any type check or service call, so a null argument fails fast
		// without touching the database.
		if (context == null) {
			throw new ProductPositionException(
			    ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (referenceExtPos == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullVPMReferenceExtPos_ErrorCode);
		}

		// Once the arguments are non-null, the common helper checks both types and then
		// disconnects the current PositioningArch relation before connecting the new one. If the
		// reference has no such relation yet, the helper throws the noRelation error instead of
		// creating one.
		if (positionAxis == null) {
			throw new ProductPositionException(
			    ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		/*
		 * Updating the PositioningArch relation from VPMReferenceExtPos to
		 * AxisSystem
		 */
		ProductPositionCommon.modifyPositionAxisRelation(context, referenceExtPos, positionAxis);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionAuthoring#addPositioningSpec(matrix.db.Context,
	 *      com.lanvebex.platform.model.itf.nav.INavBusConnection,
	 *      com.lanvebex.platform.model.itf.nav.INavBusObject)
	 */
	public void addPositioningSpec(Context context, INavBusConnection vpmInstance, INavBusObject targetPosition)
			throws MatrixException, CommonWebException, ProductPositionException {
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (vpmInstance == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullVPMInstance_ErrorCode);
		}

		// A null target is reported with the same position-axis error code that
		// updateAssociatedPositionAxis uses for its axis.
		if (targetPosition == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		// The services object is looked up only when the field is still null and is then reused.
		// Whichever of add or remove runs first on this instance fills the field.
		if (_positioningSpecServices == null) {
			_positioningSpecServices = ProductBrowseProvider.getPositioningSpecServices();
		}

		// The service takes a list of containers, so the single target is wrapped and passed as a
		// one-element list.
		PrdNavBusContainer targetPositionContainer = new PrdNavBusContainer(targetPosition);
		_positioningSpecServices.addPositioningSpecs(context, vpmInstance, Arrays.asList(targetPositionContainer));

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionAuthoring#removePositioningSpecs(matrix.db.Context,
	 *      com.lanvebex.platform.model.itf.nav.INavBusConnection,
	 *      com.lanvebex.platform.model.itf.nav.INavBusObject)
	 */
	public void removePositioningSpecs(Context context, INavBusConnection vpmInstance, INavBusObject targetPosition)
			throws MatrixException, CommonWebException, ProductPositionException {

		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (vpmInstance == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullVPMInstance_ErrorCode);
		}

		if (targetPosition == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		// This is the same lazy lookup as in addPositioningSpec; both methods share the cached
		// field.
		if (_positioningSpecServices == null) {
			_positioningSpecServices = ProductBrowseProvider.getPositioningSpecServices();
		}

		// Mirrors addPositioningSpec: the single target is wrapped the same way and passed as a
		// one-element list for removal from the given instance.
		PrdNavBusContainer targetPositionContainer = new PrdNavBusContainer(targetPosition);
		_positioningSpecServices.removePositioningSpecs(context, vpmInstance, Arrays.asList(targetPositionContainer));

	}

}
