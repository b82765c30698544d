/*
 * Reconciles business objects and connections of types matching "Onto*" in vault SIXW, leaving out
 * those owned by 'creator', from a source tenant into a target tenant after a live upgrade. It
 * first deletes target items whose physicalid is not found in the source. It then gathers source
 * items modified since the split date and drops those whose cestamp already matches in the target.
 * Each remaining item is exported from the source as XML into a temp file and imported into the
 * target. Business objects are split into two disk-backed id stores by an ownership test and
 * imported in separate passes. Connection ends owned by 'creator' are remapped to their target
 * physicalids before import.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade.apps;

import com.lanvebex.platform.ipmodeling.liveupgrade.PostLUAction;
import com.lanvebex.platform.ipmodeling.liveupgrade.StoreListUtil;
import com.lanvebex.platform.ipmodeling.liveupgrade.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * State is set at the start of action() and then read by the private helpers, so the helpers only
 * work inside a run; log() writes nothing until LOGFILE_PATH has been set.
 */
public class SixwSharedVaultPatch implements PostLUAction {

    /**
     * Read side of the copy: every source query and export runs here, inside the transaction
     * started and committed by action(); the field is nulled afterwards.
     */
    private Context _sourceTenantCtx;
    private Context _targetGlobalCtx;
    private Date _splitDate;
    /**
     * Split date in the generic format, inlined into both "modified >= '...'" where clauses.
     */
    private String _genericSplitDate;
    /**
     * Write side: deletes, imports, cestamp comparisons and end-id lookups all run against this
     * context.
     */
    private Context _targetTenantCtx;
    private String _targetTenantName;
    /**
     * Per-tenant working folder that holds the DTD copy, the log, every exported XML temp file and
     * the id-store location.
     */
    private File FIXFOLDER = null;

    /**
     * Null until action() builds it, and log() returns at once while it is null.
     */
    private String LOGFILE_PATH = null;

    @Override
    public void action(Context extractContext, Context importContext, Context dataConfigContext, Date splitDate,
        File logDir) throws Exception {
        _sourceTenantCtx = extractContext;
        // The source context gets a workspace before any query runs through it.
        _sourceTenantCtx.createWorkspace();
        _targetGlobalCtx = dataConfigContext;
        _targetTenantCtx = importContext;
        _targetTenantName = importContext.getTenant();
        _splitDate = splitDate;
        // The generic format lets the date be placed directly inside query where expressions.
        _genericSplitDate = DateFormatUtil.getGenericDateFormat().format(_splitDate);

        // Setup Fix Folder
        String matrixInstall = Environment.getValue(_targetGlobalCtx, "MATRIXINSTALL");
        String mxARCH = Environment.getValue(_targetGlobalCtx, "MX_ARCH");
        // Builds MATRIXINSTALL/MX_ARCH/xml, both parts read from the target global context.
        String xmlDir = matrixInstall + File.separator + mxARCH + File.separator + "xml";
        File xmlFile = new File(xmlDir, "SixwSharedVaultPatch");
        // Final folder is .../xml/SixwSharedVaultPatch/LUFIX6WPATCH<tenant>, for example
        // LUFIX6WPATCHT1 for tenant T1.
        FIXFOLDER = new File(xmlFile.getAbsolutePath(), "LUFIX6WPATCH" + _targetTenantName);
        // The folder is created only when absent, so repeated runs for the same tenant share it.
        if (!FIXFOLDER.exists()) {
            FIXFOLDER.mkdirs();
        }

        // The DTD is placed in the same folder as the exported XML files that the imports later
        // read.
        Utils.copyEMatrixDTD(_targetGlobalCtx, FIXFOLDER.getAbsolutePath());

        // LOG FILE Setup
        String logName = "LUFix6WPatch_";
        // Tenant name and current milliseconds are joined with no separator, which gives each run
        // its own log file.
        logName += _targetTenantName + String.valueOf(System.currentTimeMillis()) + ".log";
        LOGFILE_PATH = new File(FIXFOLDER.getAbsolutePath(), logName).getAbsolutePath();

        System.out.println("SixwSharedVaultPatch ...");
        System.out.println("Log file is at " + LOGFILE_PATH);
        System.out.println(" original splitDate " + _splitDate);
        System.out.println(" generic splitDate " + _genericSplitDate);

        // Collects failures from every phase; each phase keeps going after an error, and the flag
        // is turned into a single exception only at the very end.
        boolean hasError = false;

        // Opens a transaction on the source context for all the reads; it is committed after the
        // connection phase.
        _sourceTenantCtx.start(true);

        // Delete business objects
        Query query = new Query();
        // One query definition serves both tenants, so the source and target sets are built by the
        // same criteria.
        query.setVaultPattern("SIXW");
        query.setBusinessObjectType("Onto*");
        query.setWhereExpression("owner!='creator'");

        // Only physicalid is selected, because the two tenants are compared by identity alone.
        StringList busSelect = StringList.asList("physicalid");

        Set<String> sourceBusSet = new HashSet<>();
        Set<String> targetBusSet = new HashSet<>();
        boolean sourceBusReadFailed = false;
        try (QueryIterator sourceBusIter = query.getIterator(_sourceTenantCtx, busSelect, (short)5000)) {
            while (sourceBusIter.hasNext()) {
                String physicalid = ((BusinessObjectWithSelect) sourceBusIter.next()).getSelectData("physicalid");
                sourceBusSet.add(physicalid);
            }
        } catch (Exception e) {
            log("Exception:" + _targetTenantName + ", Check source BOs for delete failed,", e);
            hasError = true;
            // Marks the source set as incomplete so that no deletions are based on it.
            sourceBusReadFailed = true;
        }
        try (QueryIterator targetBusIter = query.getIterator(_targetTenantCtx, busSelect, (short)5000)) {
            while (targetBusIter.hasNext()) {
                String physicalid = ((BusinessObjectWithSelect) targetBusIter.next()).getSelectData("physicalid");
                targetBusSet.add(physicalid);
            }
        } catch (Exception e) {
            log("Exception:" + _targetTenantName + ", Check target BOs for delete failed,", e);
            hasError = true;
        }

        // Set difference, for example target {a,b,c} minus source {b} leaves {a,c} to delete.
        targetBusSet.removeAll(sourceBusSet); // keep only the BOs that exist in the target but not in the source
        // A partial source read would make target objects look orphaned; with zero source ids
        // read, every matching target object would be deleted, so the list is emptied instead.
        if (sourceBusReadFailed) {
            targetBusSet.clear();
        }
        log("BOs to delete: " + targetBusSet.size());
        // Each delete is independent, and a failure is logged before the loop moves on to the next
        // id.
        for (String physicalID : targetBusSet) {
            String cmd = "delete bus " + physicalID;
            log(cmd);
            try {
                Utils.execWithoutTrigger(_targetTenantCtx, cmd, true);
            } catch (Exception e2) {
                log("Exception:" + _targetTenantName + ", Failed to delete BO PID " + physicalID + ",", e2);
                hasError = true;
            }
        }

        // Delete connecitons
        RelationshipQuery connQuery = new RelationshipQuery();
        connQuery.setVaultPattern("SIXW");
        connQuery.setRelationshipType("Onto*");
        connQuery.setWhereExpression("owner!='creator'");
        StringList connSelect = StringList.asList("physicalid");
        Set<String> sourceConnSet = new HashSet<>();
        Set<String> targetConnSet = new HashSet<>();
        boolean sourceConnReadFailed = false;
        try (RelationshipQueryIterator sourceConnIter = connQuery.getIterator(_sourceTenantCtx, connSelect, (short)5000)) {
            while (sourceConnIter.hasNext()) {
                String physicalid = ((RelationshipWithSelect) sourceConnIter.next()).getSelectData("physicalid");
                sourceConnSet.add(physicalid);
            }
        } catch (Exception e) {
            log("Exception:" + _targetTenantName + ", Check source connections for delete failed,", e);
            hasError = true;
            sourceConnReadFailed = true;
        }
        try (RelationshipQueryIterator targetConnIter = connQuery.getIterator(_targetTenantCtx, connSelect, (short)5000)) {
            while (targetConnIter.hasNext()) {
                String physicalid = ((RelationshipWithSelect) targetConnIter.next()).getSelectData("physicalid");
                targetConnSet.add(physicalid);
            }
        } catch (Exception e) {
            log("Exception:" + _targetTenantName + ", Check target connections for delete failed,", e);
            hasError = true;
        }

        targetConnSet.removeAll(sourceConnSet); // keep only the connections that exist in the target but not in the source
        // The same guard as for business objects: an incomplete source read cancels every
        // connection delete.
        if (sourceConnReadFailed) {
            targetConnSet.clear();
        }
        log("Connections to delete: " + targetConnSet.size());
        for (String physicalID : targetConnSet) {
            String cmd = "delete connection " + physicalID;
            log(cmd);
            try {
                Utils.execWithoutTrigger(_targetTenantCtx, cmd, true);
            } catch (Exception e2) {
                log("Exception:" + _targetTenantName + ", Failed to delete connection PID " + physicalID + ",", e2);
                hasError = true;
            }
        }

        // Gathers the physicalid of every business object and connection whose import succeeds.
        Set<String> modifiedBOsPIDs = new HashSet<>();

        String defaultStoreLocation = FIXFOLDER.getAbsolutePath();
        int storeListMaxThreshold = Utils.getStoreListThreshold(_targetTenantCtx);
        // A non-positive threshold from the target context falls back to 500000.
        if(storeListMaxThreshold <= 0)
        {
            storeListMaxThreshold = 500000;
        }
        
        // Two id stores with the fix folder as store location: one for objects that fail the
        // ownership test below and one for objects that pass it.
        StoreListUtil listIdsWithoutOwner = new StoreListUtil(storeListMaxThreshold, defaultStoreLocation, 500);
        StoreListUtil listIdsWithOwner = new StoreListUtil(storeListMaxThreshold, defaultStoreLocation, 500);
        listIdsWithoutOwner.ignoreCleanupException(true);
        listIdsWithOwner.ignoreCleanupException(true);

        Query busQuery = new Query();
        busQuery.setVaultPattern("SIXW");
        busQuery.setBusinessObjectType("Onto*");
        // Restricts the copy to objects modified on or after the split date, still leaving out
        // those owned by 'creator'.
        busQuery.setWhereExpression("modified >= '" + _genericSplitDate + "' && owner!='creator'");

        // ownership and access feed the ownership test, and cestamp feeds the up-to-date check
        // against the target.
        StringList modifiedStringList = StringList.asList("ownership", "access", "cestamp", "physicalid", "type",
            "modified");
        try (QueryIterator modifiedBusitr = busQuery.getIterator(_sourceTenantCtx, modifiedStringList, (short)5000)) {
            while (modifiedBusitr.hasNext()) {
                List<String[]> tempList = new ArrayList<>();
                List<String> toBeWrittenList = new ArrayList<String>();
                Map<String, Boolean> physicalIdListWithGoodOwnership = new HashMap<String, Boolean>();
                // Takes up to 500 objects per outer pass, so each up-to-date check receives at
                // most 500 pairs.
                while (tempList.size() < 500 && modifiedBusitr.hasNext()) {
                    BusinessObjectWithSelect bo = (BusinessObjectWithSelect) modifiedBusitr.next();
                    String physicalid = bo.getSelectData("physicalid");
                    tempList.add(new String[] {physicalid, bo.getSelectData("cestamp")});
                    StringList ownership = bo.getSelectDataList("ownership");
                    // Starts as false and becomes true at the first ownership entry that passes
                    // the test; an empty ownership list leaves it false.
                    physicalIdListWithGoodOwnership.put(physicalid, false);
                    for (Iterator iterator = ownership.iterator(); iterator.hasNext();) {
                        String tempString = (String) iterator.next();
                        long dotCount = tempString.chars().filter(c -> c == '.').count();
                        long pipeCount = tempString.chars().filter(c -> c == '|').count();
                        // An entry is skipped only when it has at most two dots, a pipe count
                        // other than one, and access is empty. For example, "a.b" with empty
                        // access is skipped, "a.b|c" passes on its single pipe, and any entry
                        // passes when access is non-empty.
                        if (dotCount <= 2 && pipeCount != 1 && bo.getSelectData("access").isEmpty()) {
                            continue;
                        } else {
                            physicalIdListWithGoodOwnership.put(physicalid, true); // Good ownership with proper access permissions
                            break;
                        }
                    }
                }

                // Returns the ids from this batch that are missing from the target or whose target
                // cestamp differs from the source.
                toBeWrittenList.addAll(checkBusListUpToDate(_targetTenantCtx, _sourceTenantCtx, tempList));

                for (String id : toBeWrittenList) {
                    if (physicalIdListWithGoodOwnership.containsKey(id)) {
                        if (!physicalIdListWithGoodOwnership.get(id)) {
                            // Objects that fail the ownership test go to the first store and get a
                            // single import; objects that pass go to the second store and get two
                            // imports.
                            listIdsWithoutOwner.writeToListStore(id);
                        } else {
                            listIdsWithOwner.writeToListStore(id);
                        }

                    } else {
                        log("Error:No ownership info found for BO with physical Id:" + id);
                    }
                }
            }
        } catch (Exception e) {
            // A failure here ends the whole scan, but ids already written to the stores are still
            // processed below.
            log("Exception:" + _targetTenantName + ", BO Loop failed,", e);
            hasError = true;
        }

        // The store is switched to reading only after the scan has finished writing ids into it.
        listIdsWithoutOwner.setMode(StoreListUtil.Mode.READ);
        log("BOs without owner to process: listIdsWithoutOwner: " + listIdsWithoutOwner.getStats());
        List<String> listToProcess = new ArrayList<String>();
        // The store is drained 500 ids at a time until a read comes back empty.
        listToProcess.addAll(listIdsWithoutOwner.readFromListStore(500));

        String cmd = "";
        while (!listToProcess.isEmpty()) {
            for (String pid : listToProcess) {
                cmd = "";
                try {
                    // Exports the object from the source, writes it to a temp file without
                    // alteration, and imports that file into the target.
                    String data = exportBus(_targetTenantCtx, _sourceTenantCtx, pid);
                    cmd = getFile(data, false);
                    importBus(_targetTenantCtx, _sourceTenantCtx, cmd);
                    modifiedBOsPIDs.add(pid);
                } catch (Exception e) {
                    log("Exception:" + _targetTenantName + ", PID_" + pid + ",", e);
                    hasError = true;
                    // cmd is reset for each id, so it holds "" if the failure came before the file
                    // was written, and the temp path otherwise.
                    Utils.markFileDone(cmd);
                }

            }

            listToProcess.clear();
            log("BOs without owner remaining to process: listIdsWithoutOwner: " + listIdsWithoutOwner.getStats());
            listToProcess.addAll(listIdsWithoutOwner.readFromListStore(500));
        }

        log("Done! BOs without owner remaining to process: listIdsWithoutOwner: " + listIdsWithoutOwner.getStats());

        listIdsWithOwner.setMode(StoreListUtil.Mode.READ);
        log("BOs with owner to process (without ownership info): listIdsWithOwner: " + listIdsWithOwner.getStats());
        listToProcess.clear();
        listToProcess.addAll(listIdsWithOwner.readFromListStore(500));

        List<String> exportedFilesList = new ArrayList<String>();
        cmd = "";
        while (!listToProcess.isEmpty()) {
            for (String pid : listToProcess) {
                cmd = "";
                try {
                    String data = exportBus(_targetTenantCtx, _sourceTenantCtx, pid);
                    // The written file is passed to Utils.alterExportedFile because
                    // needsCorrection is true.
                    cmd = getFile(data, true);
                    // The first import reads the path with "MOD" appended, so
                    // ".../export_T1123.xml" becomes ".../export_T1123.xmlMOD".
                    String newCmd = cmd + "MOD";
                    // The path without the suffix is queued and imported a second time only after
                    // every MOD import in this pass has finished.
                    exportedFilesList.add(cmd);
                    cmd = newCmd;
                    importBus(_targetTenantCtx, _sourceTenantCtx, cmd);
                    modifiedBOsPIDs.add(pid);
                } catch (Exception e) {
                    log("Exception:" + _targetTenantName + ", PID_MOD" + pid + ",", e);
                    hasError = true;
                    Utils.markFileDone(cmd);
                }
            }
            listToProcess.clear();
            log("BOs with owner remaining to process (without ownership info): listIdsWithOwner: "
                + listIdsWithOwner.getStats());
            listToProcess.addAll(listIdsWithOwner.readFromListStore(500));
        }

        log("BOs with owner to process (with ownership info): " + exportedFilesList.size());
        // Second import for each object that passed the ownership test, in the same order as the
        // MOD imports.
        for (int i = 0; i < exportedFilesList.size(); i++) {
            cmd = "";
            try {
                cmd = exportedFilesList.get(i);
                importBus(_targetTenantCtx, _sourceTenantCtx, exportedFilesList.get(i));

                // Logs progress at i = 500, 1000 and so on; at i = 500 with 1200 files it reports
                // 700 remaining.
                if (i != 0 && i % 500 == 0) {
                    log("BOs with owner remaining to process (with ownership info): "
                        + (exportedFilesList.size() - i));
                }
            } catch (Exception e) {
                log("Exception:" + _targetTenantName + ", PID_ORGINAL" + exportedFilesList.get(i) + ",", e);
                hasError = true;
                Utils.markFileDone(cmd);
            }
        }

        log("Done! BOs with owner remaining to process: listIdsWithOwner: " + listIdsWithOwner.getStats());

        // Connection phase: same split-date and owner filter as for business objects, applied to
        // relationships.
        RelationshipQuery modifiedConnQuery = new RelationshipQuery();
        modifiedConnQuery.setVaultPattern("SIXW");
        modifiedConnQuery.setRelationshipType("Onto*");
        modifiedConnQuery.setWhereExpression("modified >= '" + _genericSplitDate + "' && owner!='creator'");
        // The from/to type, name, revision, physicalid and owner are selected so that ends owned
        // by 'creator' can be found in the target.
        final List<String> modifiedConnStringList = Arrays.asList("cestamp", "physicalid", "from.type", "from.name",
            "from.revision", "from.physicalid", "from.owner", "to.type", "to.name", "to.revision", "to.physicalid",
            "to.owner");

        try (RelationshipQueryIterator modifiedConnItr = modifiedConnQuery.getIterator(_sourceTenantCtx, Utils.makeStringList(modifiedConnStringList), (short)5000)) {
            // Maps a connection physicalid to a map from source end physicalid to target end
            // physicalid; it is filled across every batch and read during the import loop.
            Map<String, Map<String, String>> connectionEndCorrectionMap = new HashMap<String, Map<String, String>>();
            List<String> tempList = new ArrayList<String>();
            while (modifiedConnItr.hasNext()) {
                List<String[]> tempConnectionStringList = new ArrayList<>();
                while (tempConnectionStringList.size() < 500 && modifiedConnItr.hasNext()) {
                    RelationshipWithSelect conn = (RelationshipWithSelect) modifiedConnItr.next();
                    String physicalId = conn.getSelectData("physicalid");
                    tempConnectionStringList.add(new String[] {physicalId, conn.getSelectData("cestamp")});

                    Map<String, String> tempMap = new HashMap<String, String>();

                    try {
                        // Objects owned by 'creator' are not copied by this patch, so their target
                        // physicalid is looked up by type, name and revision and may differ from
                        // the one in the source.
                        if (conn.getSelectData("from.owner").equalsIgnoreCase("creator")) {
                            String fromId = getBusPhysicalId(_targetTenantCtx, conn.getSelectData("from.type"),
                                conn.getSelectData("from.name"), conn.getSelectData("from.revision"));
                            String objectphysicalId = conn.getSelectData("from.physicalid");
                            // A remap entry is recorded only when the two ids differ.
                            if (!objectphysicalId.equals(fromId)) {
                                tempMap.put(objectphysicalId, fromId);
                            }
                        }

                        if (conn.getSelectData("to.owner").equalsIgnoreCase("creator")) {
                            String toID = getBusPhysicalId(_targetTenantCtx, conn.getSelectData("to.type"),
                                conn.getSelectData("to.name"), conn.getSelectData("to.revision"));
                            String objectphysicalId = conn.getSelectData("to.physicalid");
                            if (!objectphysicalId.equals(toID)) {
                                tempMap.put(objectphysicalId, toID);
                            }
                        }
                    } catch (Exception e) {
                        log("Exception:" + _targetTenantName + ", Connection end lookup failed, PID_CONN" + physicalId + ",", e);
                        hasError = true;
                        // Removes the pair just added, so a connection whose end lookup failed is
                        // neither checked against the target nor imported.
                        tempConnectionStringList.remove(tempConnectionStringList.size() - 1);
                        continue;
                    }

                    if (!tempMap.isEmpty()) {
                        connectionEndCorrectionMap.put(physicalId, tempMap);
                    }
                }

                // Collects the out-of-date connection ids from every batch before any connection
                // is imported.
                tempList.addAll(checkConnectionListUpToDate(_targetTenantCtx, _sourceTenantCtx, tempConnectionStringList));
            }

            log("Connections to process: " + tempList.size());
            int connProgress = 0;
            for (String pid : tempList) {
                cmd = "";
                try {
                    String data = exportConnection(_targetTenantCtx, _sourceTenantCtx, pid);
                    Map<String, String> correctionMap = connectionEndCorrectionMap.get(pid);
                    if (correctionMap != null) {
                        Set<String> keys = correctionMap.keySet();
                        for (String string : keys) {
                            // Replaces each occurrence of the source end id in the exported XML
                            // with the target id; for example, {S1 -> T1} turns every "S1" in the
                            // text into "T1".
                            data = data.replaceAll(string, correctionMap.get(string));
                        }
                    }
                    cmd = getFile(data, false);
                    importConnection(_targetTenantCtx, _sourceTenantCtx, cmd);
                    modifiedBOsPIDs.add(pid);
                    connProgress++;
                    // Logs remaining work after every 500 successful imports; failed imports do
                    // not advance the counter.
                    if (connProgress % 500 == 0) {
                        log("Connections remaining to process: " + (tempList.size() - connProgress));

                    }
                } catch (Exception e) {
                    log("Exception:" + _targetTenantName + ", PID_CONN" + pid + ",", e);
                    hasError = true;
                    Utils.markFileDone(cmd);
                }
            }

            log("Done! Connections remaining to process: " + (tempList.size() - connProgress));
        } catch (Exception e) {
            // Reached if iteration or an up-to-date check throws, which stops the rest of the
            // connection phase.
            log("Exception:" + _targetTenantName + ", Connection Loop failed,", e);
            hasError = true;
        }

        // Commits the source transaction and drops the reference to the context.
        _sourceTenantCtx.commit();
        _sourceTenantCtx = null;

        System.out.println("All Export Files are in " + FIXFOLDER.getAbsolutePath());

        // Raised only after every phase has run, so a single failure does not prevent the later
        // steps from running.
        if (hasError) {
            throw new MatrixException("LUFixPatch run has error - " + _targetTenantName);
        }
    }

    /**
     * Business-object variant: the shared check with isBus set to true.
     */
    private Set<String> checkBusListUpToDate(Context targetTenantCtx, Context sourceTenantCtx,
        List<String[]> busPhysicalIdList) throws Exception {
        return checkListUpToDate(targetTenantCtx, sourceTenantCtx, busPhysicalIdList, true);
    }

    /**
     * Connection variant: the shared check with isBus set to false.
     */
    private Set<String> checkConnectionListUpToDate(Context targetTenantCtx, Context sourceTenantCtx,
        List<String[]> connPhysicalIdList) throws Exception {
        return checkListUpToDate(targetTenantCtx, sourceTenantCtx, connPhysicalIdList, false);
    }

    /**
     * Fills a map of physicalid to source cestamp and checks it against the target in chunks of
     * 500, with each chunk removing matching entries. The ids left are returned, for example
     * (p1,s1), (p2,s2) and (p3,s3), where the target holds p1 with s1 and p2 with s9 and has no
     * p3, give {p2, p3}.
     */
    private Set<String> checkListUpToDate(Context targetTenantCtx, Context sourceTenantCtx,
        List<String[]> physicalIdList, boolean isBus) throws Exception {
        Map<String, String> physicalIdStampMap = new HashMap<String, String>();

        int count = 0;
        List<String> pidList = new ArrayList<String>();
        for (String[] pidStampPair : physicalIdList) {
            pidList.add(pidStampPair[0]);
            physicalIdStampMap.put(pidStampPair[0], pidStampPair[1]);
            count++;
            // Checks and clears the pending ids at every 500 pairs, while the map keeps growing
            // across chunks.
            if (count % 500 == 0) {
                checkUpToDateChunk(targetTenantCtx, pidList, physicalIdStampMap, isBus);
                pidList.clear();
            }
        }
        // Checks whatever ids remain after the last full chunk of 500.
        checkUpToDateChunk(targetTenantCtx, pidList, physicalIdStampMap, isBus);
        // The returned key set is a view of the map, which has been pruned by the chunk checks.
        return physicalIdStampMap.keySet();
    }

    /**
     * Runs against the target context, matching objects or relationships by physicalid only. For
     * example, ids [p1,p2] give "physicalid matchlist 'p1,p2' ','". An id is removed from the map
     * when its target cestamp equals the source stamp, and a mismatch is logged with both stamps.
     */
    private void checkUpToDateChunk(Context targetTenantCtx, List<String> pidList,
        Map<String, String> physicalIdStampMap, boolean isBus) throws MatrixException {
        if (isBus) {
            Query sourceBusQuery = new Query();
            String whereExpression = String.format("physicalid matchlist '%s' ','", String.join(",", pidList));
            sourceBusQuery.setWhereExpression(whereExpression);
            try (QueryIterator sourceBusItr = sourceBusQuery.getIterator(targetTenantCtx,
                StringList.asList("physicalid", "cestamp"), (short)500)) {
                for (Iterator iterator = sourceBusItr.iterator(); iterator.hasNext();) {
                    BusinessObjectWithSelect bo = (BusinessObjectWithSelect) iterator.next();
                    String physicalid = bo.getSelectData("physicalid");
                    String stampInMap = physicalIdStampMap.get(physicalid);
                    String stamp = bo.getSelectData("cestamp");
                    // stampInMap is the source cestamp and stamp is the target cestamp.
                    if (stampInMap.equals(stamp)) {
                        physicalIdStampMap.remove(physicalid);
                    } else {
                        log("PID: " + physicalid + ", sourceStamp: " + stampInMap + ", targetStamp: " + stamp);
                    }
                }
            }
        } else {
            RelationshipQuery sourceConnQuery = new RelationshipQuery();
            String whereExpression = String.format("physicalid matchlist '%s' ','", String.join(",", pidList));
            sourceConnQuery.setWhereExpression(whereExpression);
            try (RelationshipQueryIterator sourceConnItr = sourceConnQuery.getIterator(targetTenantCtx,
                StringList.asList("physicalid", "cestamp"), (short)500)) {
                for (Iterator iterator = sourceConnItr.iterator(); iterator.hasNext();) {
                    RelationshipWithSelect conn = (RelationshipWithSelect) iterator.next();
                    String physicalid = conn.getSelectData("physicalid");
                    String stampInMap = physicalIdStampMap.get(physicalid);
                    String stamp = conn.getSelectData("cestamp");
                    if (stampInMap.equals(stamp)) {
                        physicalIdStampMap.remove(physicalid);
                    } else {
                        log("PID: " + physicalid + ", sourceStamp: " + stampInMap + ", targetStamp: " + stamp);
                    }
                }
            }
        }
    }

    /**
     * Appends "<timestamp>message" plus a newline and reopens the file in append mode for each
     * entry; any write failure is dropped, so logging never interrupts the patch.
     */
    void log(String paramString) {
        if (LOGFILE_PATH == null) {
            return;
        }
        String pattern = "\n";

        FileOutputStream fileOS;
        try {
            fileOS = new FileOutputStream(LOGFILE_PATH, true);
            fileOS.write(("<" + getTimeString() + ">").getBytes());
            fileOS.write(paramString.getBytes());
            fileOS.write(pattern.getBytes());
            fileOS.close();
        } catch (Exception localException) {
        }
    }

    /**
     * Writes the message, a space and the full stack trace as one log entry; if closing the
     * writers throws, it falls back to the two messages.
     */
    void log(String msg, Exception ex) {
        try (StringWriter sw = new StringWriter(); PrintWriter pw = new PrintWriter(sw)) {
            pw.write(msg);
            pw.write(' ');
            ex.printStackTrace(pw);
            log(sw.toString());
        } catch (IOException e) {
            log(msg + ", " + ex.getMessage() + ", " + e.getMessage());
        }
    }

    /**
     * Creates a new formatter on each call; the milliseconds follow a colon, as in "HH:mm:ss:SSS".
     */
    private static String getTimeString() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date localDate = new Date(System.currentTimeMillis());
        return dateFormatter.format(localDate);
    }

    /**
     * Builds "export [exportbyoid ]businessObject * * * where 'physicalid == P' xml force !archive
     * !captured !relationship" and runs it on the source, returning the XML text. The exportbyoid
     * flag is taken from the target context.
     */
    private String exportBus(Context targetTenantCtx, Context sourceTenantCtx, String physicalId)
        throws MatrixException {
        StringBuilder cmd = new StringBuilder();
        cmd.append("export ");
        if (Utils.isExportByOid(targetTenantCtx)) {
            cmd.append("exportbyoid ");
        }
        cmd.append("businessObject * * * where 'physicalid == " + physicalId + "' xml force !archive !captured");
        cmd.append(" !relationship");
        log(cmd.toString());
        return MQLCommand.exec(sourceTenantCtx, cmd.toString(), new String[0]);
    }

    /**
     * Writes the data to a new temp file named export_<tenant>...xml in the fix folder and, only
     * when needsCorrection is true, passes it to Utils.alterExportedFile before returning its
     * absolute path.
     */
    private String getFile(String data, boolean needsCorrection) throws Exception {
        File exportFileTemp = File.createTempFile("export_" + _targetTenantName, ".xml", FIXFOLDER);
        try (FileOutputStream fileOutputStream = new FileOutputStream(exportFileTemp)) {
            fileOutputStream.write(data.getBytes());
        }
        String filePath = exportFileTemp.getAbsolutePath();
        if (needsCorrection) {
            Utils.alterExportedFile(filePath);
        }

        return filePath;
    }

    /**
     * Runs "import [exportbyoid ]bus * * * preserve force !relationship from file <path>" on the
     * target; markFileDone is reached only if the import does not throw.
     */
    private void importBus(Context targetTenantCtx, Context sourceTenantCtx, String filePath) throws MatrixException {
        StringBuilder cmd = new StringBuilder();
        cmd.append("import ");
        if (Utils.isExportByOid(targetTenantCtx)) {
            cmd.append("exportbyoid ");
        }
        cmd.append("bus * * * preserve force !relationship from file ").append(filePath);
        log(cmd.toString());
        Utils.execWithoutTrigger(targetTenantCtx, cmd.toString());
        Utils.markFileDone(filePath);
    }

    /**
     * Exports one connection by physicalid as XML from the source; unlike exportBus, the
     * exportbyoid flag here is taken from the source context.
     */
    private String exportConnection(Context targetTenantCtx, Context sourceTenantCtx, String physicalId)
        throws MatrixException {
        StringBuilder cmd = new StringBuilder();
        cmd.append("export ");
        if (Utils.isExportByOid(sourceTenantCtx)) {
            cmd.append("exportbyoid ");
        }
        cmd.append("connection * where 'physicalid == " + physicalId + "' xml !archive");
        log(cmd.toString());
        return MQLCommand.exec(sourceTenantCtx, cmd.toString(), new String[0]);
    }

    /**
     * Imports a connection file into the target and, only if that succeeds, calls markFileDone on
     * the file.
     */
    private void importConnection(Context targetTenantCtx, Context sourceTenantCtx, String filePath)
        throws MatrixException {
        StringBuilder cmd = new StringBuilder();
        cmd.append("import ");
        if (Utils.isExportByOid(targetTenantCtx)) {
            cmd.append("exportbyoid ");
        }
        cmd.append("connection * from file ").append(filePath);
        log(cmd.toString());
        Utils.execWithoutTrigger(targetTenantCtx, cmd.toString(), true);
        Utils.markFileDone(filePath);
    }

    /**
     * Passes type, name and revision as $1, $2 and $3 to "print bus ... select physicalid dump" on
     * the target and returns the command output as the physicalid.
     */
    private String getBusPhysicalId(Context targetTenantCtx, String type, String name, String revision)
        throws MatrixException {
        String pid = MQLCommand.exec(targetTenantCtx, "print bus $1 $2 $3 select physicalid dump", false, true, type, name, revision);
        return pid;
    }

}
