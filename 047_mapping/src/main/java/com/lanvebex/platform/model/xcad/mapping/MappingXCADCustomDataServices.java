/*
 * Reads and writes the custom-data strings stored on the lines of an owner object's xCAD mapping
 * table. Each public call loads the owner's table through MappingXCADModelerServices, picks the
 * reference mapping whose 3DExp id matches the father or context object, and then looks up each
 * requested xCAD id inside that reference. The bulk read loads all tables and all context ids with
 * one call each before looping, and hands the precomputed id map to the shared private reader. The
 * single read passes null to that reader instead. Writing changes lines of the loaded table in
 * memory and only persists them by storing the whole table back at the end.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMappingXCADCustomDataServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MappingXCADCustomDataServices implements IMappingXCADCustomDataServices {

    /*
     * private class logger
     */
    private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

    /**
     * Arguments are checked in a fixed order (context, then owner and father, then CAD origin), so
     * a call with several bad arguments reports the first one in that order.
     */
    @Override
    public Map<String, String> getXCADCustomDatas(final Context iContext, final INavBusObject iOwner,
            final INavBusObject iFather, final List<String> iXCADIds, final String iCADOrigin)
            throws CommonWebException, MatrixException {
        if (iContext == null) {
            throw new CommonWebException("The Matrix Context is mandatory");
        }
        if (iOwner == null || iFather == null) {
            throw new CommonWebException("Input Objects are mandatory");
        }
        if (iCADOrigin == null || iCADOrigin.isEmpty()) {
            throw new CommonWebException("Input CADOrigin is mandatory");
        }
        Map<String, String> toReturn = new HashMap<>();
        // An empty or null id list returns an empty map before the table is loaded, so an owner
        // without a mapping table is not reported in this case.
        if (iXCADIds == null || iXCADIds.isEmpty()) {
            return toReturn;
        }

        _xlog.debug("MappingXCADCustomDataServices.getXCADCustomDatas");
        if (_xlog.isTraceEnabled()) {
            _xlog.trace("Input parameters are : ");
            _xlog.trace("Owner           =  {}", iOwner);
            _xlog.trace("Father          =  {}", iFather);
            _xlog.trace("xCADIdentifiers =  {}", Arrays.toString(iXCADIds.toArray()));
            _xlog.trace("CADOrigin       =  {}", iCADOrigin);
        }

        // A null table means nothing was authored for the owner; the owner's string form is passed
        // as the error parameter.
        final MappingXCADTable mappingTable = MappingXCADModelerServices.getMappingTable(iContext, iOwner);

        if (mappingTable == null) {
            /*
             * No mapping at all from authoring.
             */
            throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
                    new String[] { iOwner.toString() }, "No xCAD Mapping Table attached to the Object : " + iOwner);
        }
        /* else : we have valid mapping table */
        toReturn = getXCADCustomDatas(iContext, mappingTable, iFather, iXCADIds, null);
        return toReturn;
    }

    /**
     * The result is nested as owner, then context object, then xCAD id to custom data; every owner
     * gets an entry, even if its inner map stays empty.
     */
    @Override
    public Map<INavBusObject, Map<INavBusObject, Map<String, String>>> getXCADCustomDatasBulk(final Context iContext,
            final Map<INavBusObject, Map<INavBusObject, List<String>>> iXCADIdsByOwner)
            throws CommonWebException, MatrixException {
        if (iContext == null) {
            throw new CommonWebException("The Matrix Context is mandatory");
        }
        if (iXCADIdsByOwner == null) {
            throw new CommonWebException("Input Objects are mandatory");
        }

        _xlog.debug("MappingXCADCustomDataServices.getXCADCustomDatas");
        if (_xlog.isTraceEnabled()) {
            _xlog.trace("Input parameters are : ");
            _xlog.trace("Owners           =  {}", iXCADIdsByOwner.keySet());
        }

        final Map<INavBusObject, Map<INavBusObject, Map<String, String>>> toReturn = new HashMap<>();

        /* From Owners to Mapping Tables */
        final Map<INavBusObject, MappingXCADTable> mappingTables = MappingXCADModelerServices.getMappingTables(iContext,
                new ArrayList<INavBusObject>(iXCADIdsByOwner.keySet()));

        /* From Context objects to 3DExpIdentifiers, computed in one call */
        final List<INavBusObject> allContext = new ArrayList<>();
        // Contexts from all owners are gathered into one list so their 3DExp ids can be resolved
        // in a single call; the same context under two owners simply appears twice.
        for (final Map<INavBusObject, List<String>> current : iXCADIdsByOwner.values()) {
            allContext.addAll(current.keySet());
        }
        final Map<INavBus, String> _3DExpIdentifiers = MappingXCADModelerServices.get3DExpIdentifiers(iContext,
                allContext);

        /*
         * Compute all XCADCustomData for all Owners and all relative contexts.
         */
        final Set<INavBusObject> owners = iXCADIdsByOwner.keySet();
        for (final INavBusObject owner : owners) {
            _xlog.trace("Current owner = {} ", owner);

            final Map<INavBusObject, Map<String, String>> result = new HashMap<>();
            /* OneMapping table per owner */
            Map<INavBusObject, List<String>> contexts = iXCADIdsByOwner.get(owner);
            for (INavBusObject anContext : contexts.keySet()) {
                _xlog.trace("Current context ref = {} ", anContext);
                List<String> xCADIdentifiersValues = contexts.get(anContext);
                _xlog.trace("Current list of XCADIds = {} ", xCADIdentifiersValues);

                // Contexts with a null or empty id list are skipped and get no entry, and only
                // contexts with ids trigger the missing-table error for their owner.
                if (xCADIdentifiersValues != null && !xCADIdentifiersValues.isEmpty()) {
                    final MappingXCADTable mappingTable = mappingTables.get(owner);
                    if (mappingTable == null) {
                        throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
                                new String[] { owner.toString() },
                                "No xCAD Mapping Table attached to the Object : " + owner);
                    }
                    // Passing the precomputed id map makes the private reader look ids up in
                    // memory instead of querying once per context.
                    result.put(anContext, getXCADCustomDatas(iContext, mappingTable, anContext,
                            xCADIdentifiersValues, _3DExpIdentifiers));
                }
            }
            toReturn.put(owner, result);
        }
        return toReturn;
    }

    /**
     * Argument checks mirror the single read; an empty or null map returns before the table is
     * loaded, so nothing is written.
     */
    @Override
    public void setXCADCustomDatas(final Context iContext, final INavBusObject iOwner, final INavBusObject iFather,
            final Map<String, String> iXCADCustomDatas, final String iCADOrigin)
            throws CommonWebException, MatrixException {
        if (iContext == null) {
            throw new CommonWebException("The Matrix Context is mandatory");
        }
        if (iOwner == null || iFather == null) {
            throw new CommonWebException("Input Objects are mandatory");
        }
        if (iCADOrigin == null || iCADOrigin.isEmpty()) {
            throw new CommonWebException("Input CADOrigin is mandatory");
        }
        if (iXCADCustomDatas == null || iXCADCustomDatas.isEmpty()) {
            return;
        }

        _xlog.debug("MappingXCADCustomDataServices.setXCADCustomDatas");
        if (_xlog.isTraceEnabled()) {
            _xlog.trace("Input parameters are : ");
            _xlog.trace("Owner           =  {}", iOwner);
            _xlog.trace("Father          =  {}", iFather);
            _xlog.trace("iXCADIdsWithCustomDataValues =  {}", prettyPrint(iXCADCustomDatas));
            _xlog.trace("CADOrigin       =  {}", iCADOrigin);
        }

        final MappingXCADTable mappingTable = MappingXCADModelerServices.getMappingTable(iContext, iOwner);

        if (mappingTable == null) {
            /*
             * No mapping at all from authoring.
             */
            throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
                    new String[] { iOwner.toString() }, "No xCAD Mapping Table attached to the Object : " + iOwner);
        }

        // The father's 3DExp id selects the reference mapping whose instance lines hold the custom
        // data to update.
        final String a3DExpIdentifier = MappingXCADModelerServices.get3DExpIdentifier(iContext, iFather);
        final MappingXCADReference mapRef = mappingTable.getRefMappingFrom3DExpId(a3DExpIdentifier);
        if (mapRef == null) {
            throw new CommonWebException("No mapping line associated to the input father : " + iFather);
        }
        /* else going on : we have a valid MappingXCADReference */
        Set<String> xCADIdentifiersValues = iXCADCustomDatas.keySet();

        // Lines are updated one by one; the first unknown xCAD id throws before the table is
        // stored, so earlier in-memory changes are never persisted.
        for (String current : xCADIdentifiersValues) {
            final String customData = iXCADCustomDatas.get(current);
            final MappingXCAD mapXCAD = mapRef.getMappingFromXCADId(current);
            if (mapXCAD != null) {
                mapXCAD.setCustomData(customData);
            } else {
                throw new CommonWebException("No mapping line associated to the input xCAD Identifer : " + current);
            }
        }
        // The whole table, including lines left unchanged, is written back to the owner.
        MappingXCADModelerServices.setMappingTable(iContext, iOwner, mappingTable);
        return;
    }

    /**
     * Retrieve the XCAD CustomData values for given xCADInstances, contained by the given reference of a given mapping
     * table.
     */
    private Map<String, String> getXCADCustomDatas(final Context iContext, final MappingXCADTable iTable,
            final INavBusObject referenceToQuery, final List<String> xCADIdentifiers,
            Map<INavBus, String> _3DExpIdentifiers) throws CommonWebException, MatrixException {

        _xlog.debug("Entering private MappingXCADCustomDataServices.getXCADCustomDatas");

        Map<String, String> toReturn = new HashMap<>();

        if (xCADIdentifiers == null || xCADIdentifiers.isEmpty()) {
            return toReturn;
        }

        MappingXCADReference mapRef = null;
        // A non-null map comes from the bulk path and is read by the context object, while null
        // makes this method query the 3DExp id of that one object.
        if (_3DExpIdentifiers != null) {
            mapRef = iTable.getRefMappingFrom3DExpId(_3DExpIdentifiers.get(referenceToQuery));
        } else {
            mapRef = iTable.getRefMappingFrom3DExpId(
                    MappingXCADModelerServices.get3DExpIdentifier(iContext, referenceToQuery));
        }

        // Both paths fail here when the context has no reference line in the table, which aborts
        // the whole call, bulk included.
        if (mapRef == null) {
            throw new CommonWebException("No mapping line associated to the input father : " + referenceToQuery);
        }

        // Every requested id gets a key: for ids [@2, @9] where only @2 is mapped, the result is
        // {@2=its custom data, @9=null}; a mapped line with null custom data also yields null, so
        // the two cases look the same to callers.
        for (String current : xCADIdentifiers) {
            /*
             * Initialize tCustomData in order to return something as null instead of nothing.
             */
            String tCustomData = null;
            MappingXCAD mapXCAD = mapRef.getMappingFromXCADId(current);

            if (mapXCAD != null) {
                tCustomData = mapXCAD.getCustomData();
            }
            _xlog.trace("XCAD Custom Data associated to xCADId {} is {}", current, tCustomData);

            toReturn.put(current, tCustomData);
        }
        return toReturn;
    }

    /**
     * Pretty print
     */
    private static String prettyPrint(final Map<String, String> customData) {
        // Used only for trace logging; for {a=x, b=y} it yields a="x", b="y" in the map's
        // iteration order, with no separator after the last entry.
        if (customData == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Entry<String, String>> iterator = customData.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> current = iterator.next();
            final String key = current.getKey();
            final String value = current.getValue();
            builder.append(key).append('=').append('"').append(value).append('"');
            if (iterator.hasNext()) {
                builder.append(",").append(' ');
            }
        }
        return builder.toString();
    }
}
