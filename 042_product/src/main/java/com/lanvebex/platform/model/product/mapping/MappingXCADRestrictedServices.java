/*
 * Edits XCAD mapping tables in place. It replaces the CE stamps of mapping instances whose 3DExpId
 * is a key of a replacement map, builds a table from a mapping string, and sets a fixed custom
 * data value on every reference of each proxy's stored table. Stamp replacement works on the
 * MappingXCADTable inside a RestrictedXCADMappingTable, unregistering each changed instance before
 * editing it and registering it again afterwards. The custom data pass reads all tables in one
 * batch call, then writes each one back to its proxy.
 */
package com.lanvebex.platform.model.product.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IMappingXCADRestrictedServices;
import com.lanvebex.platform.model.product.itf.IRestrictedXCADMappingTable;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCAD;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADInstance;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADModelerServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADReference;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MappingXCADRestrictedServices implements IMappingXCADRestrictedServices {

    private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCADRestrictedServices.class);

    @Override
    public IRestrictedXCADMappingTable updateXCADMappingTable(Context context, IRestrictedXCADMappingTable xcadTable, Map<String, String> stampReplacementMap)
            throws CommonWebException, MatrixException {

        _xlog.entry("Update of CESStamps in the XCADMappingTable");

        // Keys are upper-cased, and the lookup below upper-cases the stored 3DExpId too, so ids
        // match whatever their case. Old stamps that differ only in case collapse to one key,
        // and which value is kept is not defined. A null map or a null key throws.
        Map<String, String> mapCaseInsensitiveStampReplacement = new HashMap<>();
        stampReplacementMap.keySet().stream().forEach(oldStamp -> mapCaseInsensitiveStampReplacement.put(oldStamp.toUpperCase(), stampReplacementMap.get(oldStamp)));

        // The input must be a RestrictedXCADMappingTable, or the cast throws ClassCastException.
        // Its inner table is edited in place.
        MappingXCADTable modelTable = ((RestrictedXCADMappingTable) xcadTable).getMappingTable();

        XCADSynchroStampServices xssServices = InternalAuthoringServicesProvider.getXSSServices();

        for (MappingXCADReference ref : modelTable.getReferences()) {
            // Iterates over a snapshot of the children, so changes that unregister and register
            // make to the live child collection do not disturb this loop.
            for (MappingXCAD authoringInstance : new ArrayList<>(ref.getChildren())) {

                String _3DExpId = authoringInstance.get3DExpId();
                // A null 3DExpId gives a null key. That key is never in the map, since a null map
                // key would already have thrown in toUpperCase, so such children are skipped.
                String _3DExpIdKey = _3DExpId == null ? null : _3DExpId.toUpperCase();

                // Only MappingXCADInstance children are updated; other child kinds are skipped
                // even when their id matches.
                if (authoringInstance instanceof MappingXCADInstance && mapCaseInsensitiveStampReplacement.containsKey(_3DExpIdKey)) {

                    _xlog.debug("Updating instance [{}] with CEStamp [{}]", _3DExpId, mapCaseInsensitiveStampReplacement.get(_3DExpIdKey));

                    _xlog.trace("Before Update :");
                    _xlog.trace(authoringInstance.prettyString());

                    // We need to modify the key mapping in the map, so we first unregister it, then re-register it (cf MappingXCADTable register method)

                    modelTable.unregister(ref, (MappingXCADInstance) authoringInstance);

                    authoringInstance.setCEStamp(mapCaseInsensitiveStampReplacement.get(_3DExpIdKey));

                    // The XS stamp is only recomputed when one is already set (not null and not empty)

                    if (authoringInstance.getXSStamp() != null && !authoringInstance.getXSStamp().isEmpty()) {
                        // The new XS stamp comes from the new CE stamp through stampToMD5, so it
                        // follows the replaced value.
                        authoringInstance.setXSStamp(xssServices.stampToMD5(mapCaseInsensitiveStampReplacement.get(_3DExpIdKey)));
                    }

                    _xlog.trace("After Update :");
                    _xlog.trace(authoringInstance.prettyString());

                    modelTable.register(ref, (MappingXCADInstance) authoringInstance);
                }
            }
        }

        _xlog.exit("XCADMappingTable updated");

        // The returned wrapper holds the same MappingXCADTable object as the input, so both see
        // the updated stamps.
        return new RestrictedXCADMappingTable(context, modelTable);
    }

    @Override
    public IRestrictedXCADMappingTable getXCADMappingTableFromString(Context context, String mappingTableString) throws CommonWebException, MatrixException {
        // The constructor parses the string with the JSON translator against a transient owner
        // object built from a new UUID.
        return new RestrictedXCADMappingTable(context, mappingTableString);
    }

    @Override
    public void setHackForRevitV6inCustomData(Context context, List<INavBusObject> xcadProxies) throws CommonWebException, MatrixException {

        _xlog.entry("Hardcode of custom datas in XCADMappingTables");

        if (context == null || xcadProxies == null || xcadProxies.contains(null))
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null input provided");

        Map<INavBusObject, MappingXCADTable> map = MappingXCADModelerServices.getMappingTables(context, xcadProxies);

        for (INavBusObject xcadProxy :  xcadProxies) {

            _xlog.debug("Processing owner : {}", ((IOxIdentifiable) xcadProxy).getOxid());

            // Each proxy needs an entry in the batch result. A missing entry gives null, and
            // getReferences then throws NullPointerException. A proxy listed twice is processed
            // twice against the same table.
            MappingXCADTable xcadTable = map.get(xcadProxy);

            for (MappingXCADReference xcadMapping : xcadTable.getReferences()) {

                // The constant overwrites whatever custom data each reference had.
                xcadMapping.setCustomData(customDataValueForRevitHardcode);
            }

            _xlog.debug("Resulting XCAD Mapping Table : {}", ((IOxIdentifiable) xcadProxy).getOxid());
            // Tables are written back one proxy at a time, so a failure midway leaves the earlier
            // proxies already updated.
            MappingXCADModelerServices.setMappingTable(context,xcadProxy, xcadTable);
        }

        _xlog.exit("Hardcode of custom datas in XCADMappingTables");
    }
}
