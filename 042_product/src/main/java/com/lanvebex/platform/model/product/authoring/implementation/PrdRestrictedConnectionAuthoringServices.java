/*
 * Inserts connections given as groups of wrappers and returns the created connections grouped the
 * same way. The groups are validated and flattened into one list, and each group's size is
 * recorded. That list goes to the shared connection insert, together with a copy of the caller's
 * parameters plus those sizes and two modeler keys. A running index then cuts the flat result back
 * into groups.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.product.itf.IPrdRestrictedConnectionAuthoringServices;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

public class PrdRestrictedConnectionAuthoringServices implements IPrdRestrictedConnectionAuthoringServices {

    private I3DxLogger _logger = new I3DxLogger("I3DX_PRODUCT_LOGGER", getClass());

    @Override
    public List<List<INavBusConnection>> insertWithStableLogicalIds(Context context, List<List<NavBusConnectionWrapperInfo>> stableLogicalIdsWrappers, IBLParameters parameters, Hashtable<String, Object> params)
            throws CommonWebException {
        if (context == null)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null Matrix context");
        // A null outer list or any null group is rejected before any work. An empty outer list
        // passes and ends in an empty result.
        if (stableLogicalIdsWrappers == null || stableLogicalIdsWrappers.contains(null))
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null list of inputs");
        for (List<NavBusConnectionWrapperInfo> list : stableLogicalIdsWrappers) {
            if (list.contains(null))
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null wrapper in input");
        }

        // We flatten the list of wrappers to call the existing insert
        // But we also need to keep a list of the number of connections per group

        List<NavBusConnectionWrapperInfo> wrappers = new ArrayList<>();
        // Holds the size of each group in group order, under the key name it is passed with. For
        // groups of sizes 2 and 3 it becomes [2, 3].
        List<Integer> stableLogicalIds = new ArrayList<>();

        _logger.debug("Input wrappers sorted by logicalids:");

        int index = 0;
        for (List<NavBusConnectionWrapperInfo> list : stableLogicalIdsWrappers) {
            stableLogicalIds.add(list.size());

            _logger.debug("- Group {} of size {}:", index, list.size());
            for (NavBusConnectionWrapperInfo wrapper : list) {
                _logger.debug("-- [{}]", wrapper);
                wrappers.add(wrapper);
            }
            index++;
        }

        Hashtable<String, Object> paramsPRSC = new Hashtable<>();
        // Copying keeps the added keys out of the caller's table. A null params makes putAll
        // throw.
        paramsPRSC.putAll(params);
        paramsPRSC.put("PARAM_STABLELOGICALIDS", stableLogicalIds);
        paramsPRSC.put("MODELER_KEY", ProductConstants.ProductModelerKey);
        paramsPRSC.put("PROXY_MODELER_KEY", MdConstants.i3DxProxyModelerKey);

        // Regrouping below relies on result being in the same order as the flattened wrappers and
        // at least as long. A shorter list makes get throw IndexOutOfBoundsException.
        List<INavBusConnection> result = AuthoringServicesProvider.getConnectionAuthoringServices().insert(context, wrappers, parameters, paramsPRSC);

        List<List<INavBusConnection>> sortedConnectionList = new ArrayList<>();
        // The index restarts at zero and advances once per wrapper. With sizes [2, 3], results 0
        // and 1 form the first group and 2 to 4 the second. An empty group yields an empty inner
        // list.
        index = 0;
        for (List<NavBusConnectionWrapperInfo> list : stableLogicalIdsWrappers) {
            List<INavBusConnection> list_bus = new ArrayList<>();
            for (NavBusConnectionWrapperInfo wrapper : list) {
                INavBusConnection connection = result.get(index);

                // The cast runs whatever the log level, so every returned connection must
                // implement IOxIdentifiable.
                _logger.debug("Wrapper [{}] corresponds to INavBusConnection [{}]", wrapper, ((IOxIdentifiable) connection).getOxid());

                list_bus.add(result.get(index));
                index++;
            }
            sortedConnectionList.add(list_bus);
        }

        return sortedConnectionList;
    }

}
