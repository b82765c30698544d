package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.product.position.IProductPositionNavigation;
import com.lanvebex.platform.model.itf.product.position.ProductPositionException;
import com.lanvebex.platform.model.product.PositioningSpecPropertiesValues;
import com.lanvebex.platform.model.product.itf.IPositioningSpecServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Reads positioning data (axis or specifications) for a relation reference or external object,
 * after rejecting null arguments.
 */
public class ProductPositionNavigation implements IProductPositionNavigation
{

    /**
     *  Positioning spec services, loaded on first use
     */
    private IPositioningSpecServices _positioningSpecServices = null;

    /**
     * Get the associated position/orientation axis of a relation reference  (VPMInstance) or external object (VPMReferenceExtPos)
     * @param context the matrix context
     * @param iRelationGeneric the relation reference or external object
     * @return Get the associated position/orientation axis of a relation reference or external object. Can be null.
     * @throws MatrixException
     * @throws CommonWebException
     * @throws ProductPositionException
     */
    @Override
    public INavBusObject getAssociatedPositionAxis(Context context, INavBusObject iRelationGeneric) throws MatrixException, CommonWebException,ProductPositionException
    {
        /**
         * Get the associated position axis
         */
        if (null == context)
            throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
        // Context is checked first, so a call with both arguments null reports the null-context
        // code.
        if (null == iRelationGeneric)
            throw new ProductPositionException(ProductPositionException.badArgNullVPMReferenceExtPos_ErrorCode);

        return ProductPositionCommon.getPositionAxisTo(context, iRelationGeneric);
    }

    /**
     * Get the associated position/orientation specifications of relation reference
     * @param context the matrix context
     * @param iVPMInstance the relation reference
     * @return PositioningSpecPropertiesValues : Get the associated position/orientation specifications of relation reference. Can be null.
     * @throws MatrixException
     * @throws CommonWebException
     * @throws ProductPositionException
     */
    @Override
    public PositioningSpecPropertiesValues getAssociatedPositionSpecs(Context context, INavBusConnection iVPMInstance) throws MatrixException, CommonWebException, ProductPositionException
    {
        /**
         * Get the associated position specs
         */
        if (null == context)
            throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
        if (null == iVPMInstance)
            throw new ProductPositionException(ProductPositionException.badArgNullVPMInstance_ErrorCode);

        // The service is fetched on the first call only and reused by later calls on this object.
        if (null == this._positioningSpecServices)
            this._positioningSpecServices = ProductBrowseProvider.getPositioningSpecServices();

        // The service works on a list and returns a map keyed by connection, so the single
        // instance is wrapped in a one-element list.
        List<INavBusConnection> iVPMInstanceList = new ArrayList<>();
        iVPMInstanceList.add(iVPMInstance);
        Map<INavBusConnection, PositioningSpecPropertiesValues> mapPositions = this._positioningSpecServices.getAssociatedPositionInfo(context,
                iVPMInstanceList, null);

        // The result is looked up with the same connection object that was put in the list, and it
        // is null when the map holds no entry for it.
        return mapPositions.get(iVPMInstance);
    }

}
