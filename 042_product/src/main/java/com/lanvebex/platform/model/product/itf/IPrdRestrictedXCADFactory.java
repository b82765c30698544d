package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Builds V6 Non-CMPRD objects from XCAD PLXV6 proxies. Each bulk method has two forms. One takes a
 * single parameter table applied to every input. The other takes parameters per input, as a list
 * matched by position or a map keyed by reference proxy, and throws an exception when the sizes
 * differ. A returned object may already exist if it was mapped to the same proxy before.
 */
public interface IPrdRestrictedXCADFactory {

    /**
     * Creates Non-CMPRD object from a XCADReference of a XCAD PLXV6 proxy without creating the native associated XCAD PLXV6 proxy
     *
     * @param context
     *            Matrix context
     * @param xCADRefProxy
     *            XCAD PLXV6 Reference proxy
     * @param value
     *            parameters (see ProductXCADConstants)
     * @return INavBusObject of a Non-CMPRD Reference
     * @throws CommonWebException
     */
    INavBusObject createXCADReferenceFromV6Reference(Context context, INavBusObject xCADRefProxy, Hashtable<String, Object> value) throws CommonWebException;

    /**
     * Creates for each item of the list, a V6 Non-CMPRD object from a XCADReference of a XCAD PLXV6 proxy
     *
     * @param context
     *            Matrix context
     * @param xcadPLXV6proxy
     *            List of XCAD PLXV6 proxies
     * @param value
     *            parameters (see ProductXCADConstants)
     * @return List of INavBusObject of V6 Non-CMPRD Reference (could exist only if a V6 Non-CMPRD Reference already have been mapped with the XCADProxy received as input)
     * @throws CommonWebException
     */
    List<INavBusObject> bulk_createXCADReferenceFromV6Reference(Context context, List<INavBusObject> xcadPLXV6proxy, Hashtable<String, Object> value) throws CommonWebException;

    /**
     * Creates for each item of the list, a XCADReference of a XCAD PLXV6 proxy without creating the native associated XCAD PLXV6 proxy
     *
     * @param context
     *            Matrix context
     * @param xCADRefProxy
     *            List of XCAD PLXV6 proxies
     * @param value
     *            list of parameters defined for each proxy in the input list. Sizes of proxy list and parameters list must be identical, if not an exception will be thrown (see ProductXCADConstants)
     * @return List of INavBusObject of V6 Non-CMPRD Reference (could exist only if a V6 Non-CMPRD Reference already have been mapped with the XCADProxy received as input)
     * @throws CommonWebException
     */
    List<INavBusObject> bulk_createXCADReferenceFromV6Reference(Context context, List<INavBusObject> xCADRefProxy, List<List<IMdParameters>> value) throws CommonWebException;

    /**
     * Creates Non-CMPRD object from a XCADInstances and KWE INavBusObjects of a XCAD PLXV6 proxy, and stored them inside the built V6 Non-CMPRD Reference
     *
     * @param context
     *            Matrix context
     * @param mapWrappers
     *            Map of Reference proxy and a list of wrappers to be inserted below this reference
     * @param params
     *            parameters (see ProductXCADConstants)
     * @return List of INavBusObject of V6 Non-CMPRD object (could exist only if a V6 Non-CMPRD object already have been mapped with the XCADProxy received as input)
     * @throws CommonWebException
     *             ,MatrixException
     */
    List<INavBusObject> bulk_createXCAD3DPartFromReference(Context context, Map<INavBusObject, IMdProxy> mapWrappers, Hashtable<String, Object> params) throws CommonWebException, MatrixException;

    /**
     * Creates Non-CMPRD object from a XCADInstances and KWE INavobBusObjects of a XCAD PLXV6 proxy, and stored them inside the built V6 Non-CMPRD Reference
     *
     * @param context
     *            Matrix context
     * @param mapWrappers
     *            Map of Reference proxy and a list of wrappers to be inserted below this reference
     * @param params
     *            list of parameters defined for each reference in the input list. Sizes of proxy list and parameters list must be identical, if not an exception will be thrown (see ProductXCADConstants)
     * @return List of INavBusObject of V6 Non-CMPRD object (could exist only if a V6 Non-CMPRD object already have been mapped with the XCADProxy received as input)
     * @throws CommonWebException
     *             ,MatrixException
     */
    List<INavBusObject> bulk_createXCAD3DPartFromReference(Context context, Map<INavBusObject, IMdProxy> mapWrappers, Map<INavBusObject, List<IMdParameters>> params)
            throws CommonWebException, MatrixException;
}
