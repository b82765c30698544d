package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Process implementation of IInternalReorderServices
 */
public class ProcessInternalReorderServices implements IInternalReorderServices {
    /**
     * Tree Order attribute name.
     */
    private static String TREE_ORDER_ATTR = "PLMInstance.V_TreeOrder";

    /**
     * Recover all Tree Order fields for input embedded objects.
     * @param ctx DS context
     * @param olistConnection a list of object proxy model
     * @param param a OCC parameters (may be null)
     * @return a map of pairs object / Tree Order value
     * @throws CommonWebException if the Tree Order cannot be retrieved
     */
    @Override
    public Map<INavBus, Double> getTreeOrderValues(Context ctx, List<INavBus> olistConnection, Map<String, Object> param)
            throws CommonWebException {
        // Initialize the result map
        Map<INavBus, Double> treeOrderValues = new java.util.LinkedHashMap<INavBus, Double>();
        // A null list yields an empty map. An empty list still goes through to the navigation
        // service.
        if (null == olistConnection) {
            return treeOrderValues;
        }

        // Recover the Tree Order modeler attribute
        List<String> olistAttributes = new java.util.ArrayList<String>();
        olistAttributes.add(TREE_ORDER_ATTR);
        Map<INavBus, Map<String, Object>> modelerInformations = null;
        try {
            // Only MatrixException is converted here. Other runtime failures from the service
            // propagate as is.
            modelerInformations = MdNavigationBaseServices.getNavBusModelerAttributes(ctx, olistConnection, olistAttributes);
        } catch (MatrixException e) {
            throw new CommonWebException("Failed to retrieve Tree Order from input objects", e);
        }

        // Extract value of TreeOrder attribute loaded by ModelerAttributes navigation service
        for (INavBus keyOxidKey : modelerInformations.keySet()) {
            // The attribute comes back as a String and is parsed, so "2.5" becomes 2.5. A missing
            // value throws NullPointerException and a non-numeric one throws
            // NumberFormatException, neither of which is wrapped. The result follows the service's
            // key order because treeOrderValues is a LinkedHashMap.
            treeOrderValues.put(keyOxidKey, Double.parseDouble((String) modelerInformations.get(keyOxidKey).get(TREE_ORDER_ATTR)));
        }

        return treeOrderValues;
    }

    /**
     * Set new Tree Order fields for embedded objects.
     * @param ctx DS context
     * @param treeOrderValues a map of pairs [object / treeOrder value]
     * @param param a OCC parameters (may be null)
     * @throws CommonWebException if the Tree Order attribute cannot be modified
     */
    @Override
    public void setTreeOrderValues(Context ctx, Map<INavBus, Double> treeOrderValues, Map<String, Object> param) throws CommonWebException {
        // Update the Tree Order of each object one at a time
        for (INavBus component : treeOrderValues.keySet()) {
            // Create and load attribute map from parameter
            Map<String, Object> componentAttributesMap = new HashMap<String, Object>();
            // treeOrderValues must not be null. The Double is stored as is, without formatting.
            componentAttributesMap.put(TREE_ORDER_ATTR, treeOrderValues.get(component));
            try {
                // Create and load Modeler connection container
                Map<INavBus, Map<String, Object>> modelerAttrContainer = new HashMap<INavBus, Map<String, Object>>();
                modelerAttrContainer.put(component, componentAttributesMap);
                // Objects are written one call at a time, so a failure stops the loop while
                // earlier objects keep their new value.
                MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, modelerAttrContainer);
            } catch (Exception e) {
                // Report the alias of the connection's parent object
                final INavBusConnection connection = (INavBusConnection) component;
                // The error path casts component to INavBusConnection and reports the alias of its
                // from-object in values.
                final String compOid = IdentificationServicesProvider.getAliasService().getAlias(ctx, connection.getFrom(), null);
                final String[] values = { compOid };
                throw new CommonWebException(CommonWebException.reorderException_ErrorCode, values,
                        "Error during V_TreeOrder attribute modification");
            }
        }
    }
}
