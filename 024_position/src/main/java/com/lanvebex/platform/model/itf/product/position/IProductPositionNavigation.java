package com.lanvebex.platform.model.itf.product.position;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.PositioningSpecPropertiesValues;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Defines methods allowing to navigate inside a product position.
 */
public interface IProductPositionNavigation {

	/**
	 * Returns the connected position axis from a part instance if any.
	 * @param productContext The ENOVIA context (User and vault required).
	 * @param refInstance The part instance to navigate.
	 * @return The position axis object.
	 * @throws MatrixException In case of an Enovia exception.
	 */
	public INavBusObject getAssociatedPositionAxis(Context productContext, INavBusObject refInstance)
            throws MatrixException, CommonWebException, ProductPositionException;


    /**
     * Returns the connected position specs from a part instance if any.
     * @param productContext The ENOVIA context (User and vault required).
     * @param refInstance The part instance
     * @return The positioning spec property values.
     * @throws MatrixException In case of an Enovia exception.
     */
    public PositioningSpecPropertiesValues getAssociatedPositionSpecs(final Context productContext, final INavBusConnection refInstance)
            throws MatrixException, CommonWebException, ProductPositionException;

}
