/*
 * Re-applies changes made in targetContext since a given date to sourceContext, for admin objects,
 * business objects, connections and person or role workspaces, then replays failed deletions. Each
 * item is first checked against sourceContext by history counts or cestamp. Items that differ are
 * exported as XML by an MQL command on targetContext, written to a temp file in a per-tenant
 * folder, and imported into sourceContext with triggers off. Utils.markFileDone is called on every
 * file after its import or failure. doIt runs these phases in a fixed order, logs each failure and
 * keeps going, and throws a MatrixException at the end if any step failed.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.liveupgrade.utils.HistoryAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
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
import java.util.StringTokenizer;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.QueryParamsBase;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * One instance serves one tenant run: the constructor fixes the working folder and the log file,
 * and every later export, import and log call writes into them.
 */
public class LiveUpgradeFixPatchFull {

	/**
	 * Absolute path of this run's log file; log() writes nothing while it is null, which is only
	 * before the constructor assigns it.
	 */
	private String LOGFILE_PATH = null;

	private String _tenantName = null;
	/**
	 * Folder <MATRIXINSTALL>/<MX_ARCH>/xml/LUFIX<tenant>, which holds the DTD copy, the log, every
	 * temp export file and the StoreListUtil spill files.
	 */
	private File FIXFOLDER = null;
	
	/**
	 * Admin kind words, used both as keys into the map built from ListAdminChange and as the type
	 * word in MQL export, import and history commands.
	 */
	final static String PERSON_ADMINTYPE 		= "person";
	final static String TABLE_ADMINTYPE 		= "table";
	final static String ROLE_ADMINTYPE 			= "role";
	final static String INTERFACE_ADMINTYPE 	= "interface"; 
	final static String COMMAND_ADMINTYPE 		= "command";
	final static String CHANNEL_ADMINTYPE 		= "channel";
	final static String PAGE_ADMINTYPE 			= "page";
	final static String FORM_ADMINTYPE 			= "form";
	final static String PORTAL_ADMINTYPE 		= "portal";
	final static String MENU_ADMINTYPE 			= "menu";
	final static String EXPRESSION_ADMINTYPE 	= "expression";
	final static String POLICY_ADMINTYPE 		= "policy";
	/**
	 * Suffix added to person and role to find their workspace lists in the same map, e.g.
	 * person_ws.
	 */
	final static String WORKSPACE 				= "_ws";
	final static String ATTRIBUTE_ADMINTYPE 	= "attribute";
	/**
	 * Kept as its own map key, but checked, exported and imported as attribute inside the admin
	 * loop.
	 */
	final static String LOCALATTRIBUTE_ADMINTYPE= "local_attribute";
	final static String TYPE_ADMINTYPE 			= "type";
	final static String RELATIONSHIP_ADMINTYPE 	= "rel";	
	
	/**
	 * Built with the log path so its lookups log to the same file; its cache is reloaded after
	 * doIt starts the target transaction.
	 */
	private RenameUtils _renameutils = null;
	
	/**
	 * Set once from Utils.isMib; when true, queries and exports widen to scope ALL so objects of
	 * other tenants are included.
	 */
	private boolean isMib;
	
	/**
	 * The log name joins the tenant and the current millis, e.g. tenant T at millis 12345 gives
	 * LUFixPatch_T12345.log, so each run writes a new log.
	 */
	public LiveUpgradeFixPatchFull(Context context) throws Exception 
	{
		_tenantName = context.getTenant();
		String matrixInstall =Environment.getValue(context,"MATRIXINSTALL");
		matrixInstall =matrixInstall + File.separator +Environment.getValue(context,"MX_ARCH");

		File apFolder = new File(matrixInstall, "xml");
		FIXFOLDER = new File(apFolder.getAbsolutePath(), "LUFIX"+_tenantName);

		if (!FIXFOLDER.exists()) 
		{
			// mkdir creates only this last level, so the xml folder under the install path must
			// already exist.
			FIXFOLDER.mkdir();
		}
		
		Utils.copyEMatrixDTD(context, FIXFOLDER.getAbsolutePath());

		String filename = "LUFixPatch_" + _tenantName + System.currentTimeMillis() + ".log";
		File logFile = new File(FIXFOLDER.getAbsolutePath(), filename);
		LOGFILE_PATH = logFile.getAbsolutePath();

		System.out.println("Log file is at " + LOGFILE_PATH);
		
		_renameutils = new RenameUtils(LOGFILE_PATH);

		this.isMib = Utils.isMib(context);
	}
	
	/**
	 * sinceDate is normalised by Utils.getFormatedDate, and toDate is the server's current date in
	 * the same format. sinceDateLU and the snapshot date (status) are read from sourceContext and
	 * bound the history comparisons for admin objects. A transaction is started on targetContext
	 * before any import and committed at the end, even after errors, before the final exception.
	 */
	public void doIt(String sinceDate, Context targetContext, Context sourceContext) throws Exception {
		log("is mib: " + isMib);
		
		// When in mib, change scope view to ALL so repairs can be done to other tenants
		if (isMib) {
			Utils.enableScopeAll(targetContext);
			Utils.enableScopeAll(sourceContext);
		}
		
		boolean hasError = false;
		
		// Skip rules are loaded once from sourceContext, before any shouldSkip call below.
		ObjectSkipControl.init(sourceContext);
		
		log(ObjectSkipControl.getStatusString());
		
		sinceDate = Utils.getFormatedDate(targetContext, sinceDate);
		
		String toDate = Utils.getUnformattedServerDate(targetContext);
		toDate = Utils.getFormatedDate(targetContext, toDate);
		
		String sinceDateLU = Utils.getLUStartDate(sourceContext);
		
		String status = Utils.getStatus(sourceContext).getSnapshotDate();
		
		targetContext.start(true);
		
		_renameutils.reloadCache(targetContext);
		
		String args[] = new String[4];
		args[0] = "-fromdate";
		args[1] = sinceDate;
		args[2] = "-todate";
		args[3] = toDate;
		
		ListAdminChange listChanges = new ListAdminChange();
		// The JSON result, keyed by admin kind, becomes the lists that drive the admin loop and,
		// through the _ws keys, the workspace phase.
		String result = listChanges.mxMain(targetContext, args);

		Map<String, List<String>> adminObjectsMap = ListAdminChange.JSONToMap(result);
		
		log("result:"+result);
		
		// The order fixes which kinds are applied first in each pass; role and person come first,
		// so their renames in sourceContext happen before any other kind is imported in that pass.
		String[] ALL_ADMIN_TYPES = new String[] {ROLE_ADMINTYPE, PERSON_ADMINTYPE, 
												 ATTRIBUTE_ADMINTYPE, TYPE_ADMINTYPE,
												 RELATIONSHIP_ADMINTYPE, INTERFACE_ADMINTYPE,
												 LOCALATTRIBUTE_ADMINTYPE, COMMAND_ADMINTYPE,
												 CHANNEL_ADMINTYPE, PAGE_ADMINTYPE,
												 PORTAL_ADMINTYPE, FORM_ADMINTYPE,
												 MENU_ADMINTYPE, TABLE_ADMINTYPE,
												 EXPRESSION_ADMINTYPE, POLICY_ADMINTYPE};

		List<String> adminList = null;
		boolean hasError2 = true;
		boolean madeProgress = false;
		
		// Repeat while some objects failed and the previous pass still got work done
		do {
			// Each pass empties every kind's list and re-adds only failures, so a pass that sets
			// madeProgress shrinks the queue by at least one and the loop must end. Example: pass
			// 1 imports 5 and fails 3; pass 2 retries the 3; if all 3 fail again, madeProgress
			// stays false and the loop stops. Skipped objects neither count as progress nor are
			// re-queued.
			hasError2 = false;
			madeProgress = false;
			for (String admintype : ALL_ADMIN_TYPES) {
				String originalType = admintype;
				String type = originalType;
			
				adminList = adminObjectsMap.get(type);
				// Swapping in an empty list before walking the old one lets failures be queued for
				// the next pass without changing the list being iterated.
				adminObjectsMap.put(type, new ArrayList<String>());
				
				log("Number of admin objects of admintype '" + type + "' to process: " + adminList.size());
				
				// originalType still holds local_attribute, so requeued entries go back under that
				// key.
				if (type.equals(LOCALATTRIBUTE_ADMINTYPE)) {
					type = ATTRIBUTE_ADMINTYPE;
				}
				
				String source = "";
				String name = "";
				// Declared per kind; true for person and role, so tenant-owned ones take the full
				// overwrite path as pages do.
				boolean page = false;
				
				for (int i = 0; i < adminList.size(); i++) {
					String originalName = adminList.get(i);
					name = originalName;
					
					if (PERSON_ADMINTYPE.equals(type) || ROLE_ADMINTYPE.equals(type)) {
						page = true;
						// The person or role name can differ in sourceContext. If the target copy
						// is tenant-owned, the source one is renamed back to the target name and
						// that name is used from here on. A failed rename queues the object for the next pass.
						source = RenameUtils.getOriginated(targetContext, type, originalName);
						name = _renameutils.findObjectNameTarget(sourceContext, type, originalName, source);
						
						if (name.equals(originalName)==false && Utils.isTenantOwned(targetContext, type, originalName)) { 
							try {
								renameUser(sourceContext, type, name, originalName);
							}
							catch (Exception e) {
								// renameUser has already logged the failure; the object is queued
								// for the next pass and counts as no progress.
								hasError = true;
								hasError2 = true;
								adminObjectsMap.get(originalType).add(originalName);
								continue;
							}
							// After a successful rename the sourceContext object carries the
							// target name, so both sides use originalName.
							name = originalName;
						}
					}
					else if (ATTRIBUTE_ADMINTYPE.equals(type) || INTERFACE_ADMINTYPE.equals(type)) {
						// Attributes and interfaces may have another name in sourceContext; that
						// name is used for the history check on sourceContext and for the import,
						// while the export uses originalName.
						name = _renameutils.findObjectNameTarget(sourceContext, type, originalName);
					}
					
					// Stays empty until an export file is written, so the catch passes an empty
					// path to markFileDone when the export itself failed.
					String file = "";
					
					try {
						if (ObjectSkipControl.shouldSkip(targetContext, type, originalName, "" , false) == false) {
							// Tenant-owned persons, roles and pages are replaced whole: a full XML
							// export and an overwrite import, with the snapshot date used as the
							// history start on both sides. The continue skips the history-based
							// path below.
							if (page == true || PAGE_ADMINTYPE.equals(type)) {
								if (Utils.isTenantOwned(targetContext, type, originalName) == true) {
									if (checkAdminObjectUpToDate(sourceContext, targetContext, type, originalName, name, status, status) == false) {
										file = getFile(exportAdmin(sourceContext, targetContext, type, originalName), false);
										
										importFull(sourceContext, targetContext, type, originalName, file);
									}
									madeProgress = true;
									
									continue;
								}
							}
							
							// All other objects, and persons, roles and pages that are not
							// tenant-owned, are patched from history: changes since the snapshot
							// date are exported and replayed in sourceContext from sinceDateLU.
							if (checkAdminObjectUpToDate(sourceContext, targetContext, type, originalName, name, status, sinceDateLU) == false) {
								file = getFile(exportAdmin(sourceContext, targetContext, type, originalName, status), false);
								
								importAdmin(sourceContext, targetContext, type, name, file, sinceDateLU);
							}
							madeProgress = true;
						}
						else {
							log("ObjectSkipControl:" + type + "," + originalName);
						}
					}
					catch (Exception e) {
						log("Exception:" + _tenantName + ", " + type + "_" + originalName + "," + e.getMessage());
						hasError = true;
						hasError2 = true;
						
						// Keep objects that had error for repeative processing
						adminObjectsMap.get(originalType).add(originalName);
						
						Utils.markFileDone(file);
					}

				}
			}
		} while (hasError2 == true && madeProgress == true);
		
		// One size serves the query batches, the store reads and the progress logging below.
		int listChunkSize = 500;
		
		Set<String> busListProcessed = new HashSet<String>();
		int listThreshold = Utils.getStoreListThreshold(sourceContext);
		
		// if threshold is not configured or invalid, use a default value
		if (listThreshold <= 0)
			listThreshold = 500000;
		
		String filepath = FIXFOLDER.getAbsolutePath();
		
		// Two disk-backed id stores in FIXFOLDER: one for objects whose export is imported as
		// written, one for objects that need the altered export followed by the original.
		StoreListUtil listIdsWithoutOwner = new StoreListUtil(listThreshold, filepath, listChunkSize);
		StoreListUtil listIdsWithOwner = new StoreListUtil(listThreshold, filepath, listChunkSize);
		
		listIdsWithoutOwner.ignoreCleanupException(true);
		listIdsWithOwner.ignoreCleanupException(true);
		
		Query query = new Query();
		
		if (this.isMib) {
			query.setQueryScope(QueryParamsBase.QueryScope.ALL);
		}
		
		query.setVaultPattern("*"); // Search across all vaults
		// Selects objects in targetContext modified on or after sinceDate.
		query.setWhereExpression("modified >= '"+sinceDate+"'");

		// ownership and access decide which store an id goes to, cestamp is compared with
		// sourceContext, and type feeds the skip check.
		StringList busSelects = new StringList();
		busSelects.add("ownership");
		busSelects.add("access");
		busSelects.add("cestamp");
		busSelects.add("physicalid");
	
		busSelects.add("type");

		// Results are fetched 5000 at a time; each outer iteration builds one batch of up to 500
		// objects that are not skipped.
		try (QueryIterator queryResults = query.getIterator(targetContext, busSelects, (short) 5000)) {
            while (queryResults.hasNext()) {
                List<String[]> batchList = new ArrayList<String[]>();
                List<String> listToCheck = new ArrayList<String>();
                Map<String, Boolean> ownershipHasNoProject = new HashMap<String, Boolean>();

                BusinessObjectWithSelect busObj = null;

                StringList ownershipValues;
                String ownership;

                // Skipped objects do not count toward the batch size.
                while (batchList.size() < listChunkSize && queryResults.hasNext()) {
                    busObj = (BusinessObjectWithSelect) queryResults.next();
					String id = busObj.getSelectData("physicalid");

					if (ObjectSkipControl.shouldSkip(targetContext, "bus", busObj.getSelectData("type"), "" , false)) {
						log("ObjectSkipControl:" + busObj.getSelectData("type") + "," + id);
						continue;
					}

                    String[] elems = new String[2];
                    elems[0] = id;
                    elems[1] = busObj.getSelectData("cestamp");
                    batchList.add(elems);

                    ownershipValues = busObj.getSelectDataList("ownership");
                    // Defaults to false; one matching ownership entry or a non-empty access flips
                    // it to true.
                    ownershipHasNoProject.put(id, false);
                    for (Iterator iterator = ownershipValues.iterator(); iterator.hasNext();) {
                        ownership = (String) iterator.next();
                        // more than two "." or a single "|" in ownership means project info
                        long pipeCount = ownership.chars().filter(ch -> ch == '|').count();
                        long dotCount = ownership.chars().filter(ch -> ch == '.').count();
                        // Example: 'a.b.c.d' has 3 dots and 'x|y' has one pipe, so both give true;
                        // 'a.b' with empty access stays false. The access test sits inside this
                        // loop, so an object with no ownership entries stays false whatever its
                        // access.
                        if (dotCount > 2 || pipeCount == 1 ||
                                busObj.getSelectData("access").isEmpty() == false) {
                            // bus has project access, needs to import ownership later
                            ownershipHasNoProject.put(id, true);
                            break;
                        }
                    }
                }

                // Keeps only the ids whose cestamp in sourceContext differs from the one in
                // targetContext, or that sourceContext does not return.
                listToCheck.addAll(checkBusListUpToDate(sourceContext, targetContext, batchList));

                for (String pid : listToCheck) {
                    // split ids by whether ownership must be imported separately
                    if (ownershipHasNoProject.containsKey(pid)) {
                        if (!ownershipHasNoProject.get(pid)) {
                            listIdsWithoutOwner.writeToListStore(pid);
                        } else {
                            listIdsWithOwner.writeToListStore(pid);
                        }
                    } else {
                        log("Error:No ownership info found for BO with physical Id:" + pid);
                    }
                }
			}
		}
		catch (Exception e) {
			log("Exception:" + _tenantName + ", BO Loop failed," + e.getMessage());
			hasError = true;
		}
		
		// READ ends writing; the store is then drained in chunks of 500 until a read returns
		// nothing.
		listIdsWithoutOwner.setMode(StoreListUtil.Mode.READ);
		
		log("BOs without owner to process: listIdsWithoutOwner: "+listIdsWithoutOwner.getStats());
		List<String> listIds = new ArrayList<String>();
		
		listIds.addAll(listIdsWithoutOwner.readFromListStore(listChunkSize));
		
		while (listIds.isEmpty() == false) {
			for (String id : listIds) {
				String file = "";
				
				try {
					// doECLPatch is false, so the export file is imported unchanged.
					file = getFile(exportBus(sourceContext, targetContext, id), false);
					
					importBus(sourceContext, targetContext, file);
					
					busListProcessed.add(id);
				}
				catch (Exception e) {
					log("Exception:" + _tenantName + ", PID_" + id + "," + e.getMessage());
					hasError = true;
					
					// Failed ids are logged and not retried.
					Utils.markFileDone(file);
				}
			}
			
			listIds.clear();
			
			log("BOs without owner remaining to process: listIdsWithoutOwner: "+listIdsWithoutOwner.getStats());

			// Get queued list from store for processing
			listIds.addAll(listIdsWithoutOwner.readFromListStore(listChunkSize));
		}

		log("Done! BOs without owner remaining to process: listIdsWithoutOwner: "+listIdsWithoutOwner.getStats());

		listIdsWithOwner.setMode(StoreListUtil.Mode.READ);
		
		log("BOs with owner to process (without ownership info): listIdsWithOwner: "+listIdsWithOwner.getStats());

		listIds.clear();
		List<String> listIdsWithOwnerProcessed = new ArrayList<String>();

		listIds.addAll(listIdsWithOwner.readFromListStore(listChunkSize));

        String file, file2;
        while (listIds.isEmpty() == false) {
			for (String id : listIds) {
                file = null;
                file2 = "";

				try {
                    // doECLPatch true runs Utils.alterExportedFile on the written file; the import
                    // then reads the path with MOD appended, not the exported file itself.
                    file = getFile(exportBus(sourceContext, targetContext, id), true);
                    String modFile = file + "MOD";

					// The original path is recorded before the MOD import, so it is imported in
					// the final pass even when this import fails.
					listIdsWithOwnerProcessed.add(file);

                    file2 = modFile;
                    importBus(sourceContext, targetContext, file2);

					busListProcessed.add(id);
                }
                catch (Exception e) {
                    log("Exception:" + _tenantName + ", PID_MOD" + id + "," + e.getMessage());
					hasError = true;
					
                    // Only the MOD path is marked here, and it is empty if the export failed; the
                    // original stays recorded.
                    Utils.markFileDone(file2);
				}
			}
			
			listIds.clear();
			
			log("BOs with owner remaining to process (without ownership info): listIdsWithOwner: "+listIdsWithOwner.getStats());

			// Get queued list from store for processing
			listIds.addAll(listIdsWithOwner.readFromListStore(listChunkSize));
		}
		
		log("BOs with owner to process (with ownership info): "+listIdsWithOwnerProcessed.size());
		
		// The unaltered exports are imported in the order they were written, so each object gets
		// its MOD version first and its original after. Unlike the id stores, these paths are held
		// in memory.
		for (int i=0;i<listIdsWithOwnerProcessed.size();i++) 
		{
			file = "";

			try {
				file = listIdsWithOwnerProcessed.get(i);
				
				importBus(sourceContext, targetContext, listIdsWithOwnerProcessed.get(i));
				
				// Logs at every 500th file, e.g. at i = 500 of 1200 files it reports 700
				// remaining.
				if (i != 0 && i % listChunkSize == 0)
					log("BOs with owner remaining to process (with ownership info): " + (listIdsWithOwnerProcessed.size() - i));
			}
			catch (Exception e) {
				log("Exception:" + _tenantName + ", PID_ORGINAL" + listIdsWithOwnerProcessed.get(i) + "," + e.getMessage());
				hasError = true;

				Utils.markFileDone(file);
			}
		}
		
		log("Done! BOs with owner remaining to process: listIdsWithOwner: " + listIdsWithOwner.getStats());
		
		// Connections are found and checked the same way as business objects, but every id that
		// needs repair is gathered in memory before any export.
		RelationshipQuery connQuery = new RelationshipQuery();
		
		if (this.isMib) {
			connQuery.setQueryScope(QueryParamsBase.QueryScope.ALL);
		}
		
		connQuery.setVaultPattern("*"); // Search across all vaults
		connQuery.setWhereExpression("modified >= '"+sinceDate+"'");
		
		List<String> connSelectStmts2 = Arrays.asList(new String[]{
				"cestamp",
				"physicalid",
				"type",
		});

		try (RelationshipQueryIterator connQueryResults = connQuery.getIterator(targetContext, Utils.makeStringList(connSelectStmts2), (short) 5000)) {
            List<String[]> batchList = null;
            RelationshipWithSelect conn;
            // Declared outside the batch loop so it collects ids from every batch.
            List<String> listToCheck = new ArrayList<>();
            while (connQueryResults.hasNext()) {
                batchList = new ArrayList<String[]>();

                while (batchList.size() < listChunkSize && connQueryResults.hasNext()) {
                    conn = (RelationshipWithSelect) connQueryResults.next();
                    String id = conn.getSelectData("physicalid");
                    if (ObjectSkipControl.shouldSkip(targetContext, "connection", conn.getSelectData("type"), "" , false)) {
                        log("ObjectSkipControl:" + conn.getSelectData("type") + "," + id);
                        continue;

					}
					String[] elems = new String[2];
					elems[0] = id;
					elems[1] = conn.getSelectData("cestamp");
					batchList.add(elems);
				}
                listToCheck.addAll(checkConnectionListUpToDate(sourceContext, targetContext, batchList));
            }
            log("Connections to process: "+listToCheck.size());

			int connProcessedCount = 0;

			for (String id : listToCheck) {
				file = "";
				
				try {
					file = getFile(exportConnection(sourceContext, targetContext, id), false);
					
					// execWithoutTrigger gets an extra true here, unlike every other import.
					importConnection(sourceContext, targetContext, file);
					
					busListProcessed.add(id);
				
					connProcessedCount++;
					// Logs every 500 connections, e.g. after 1000 of 1300 it reports 300
					// remaining.
					if (connProcessedCount % listChunkSize == 0)
						log("Connections remaining to process: "+(listToCheck.size()-connProcessedCount));					
				}
				catch (Exception e) {
					log("Exception:" + _tenantName + ", PID_CONN" + id + "," + e.getMessage());
					hasError = true;

					Utils.markFileDone(file);
				}
			}			
			
			log("Done! Connections remaining to process: "+(listToCheck.size()-connProcessedCount));
		}
		catch (Exception e) {
			log("Exception:"+_tenantName+", Connection Loop failed,"+e.getMessage());
			hasError = true;
		}
		
		for (String objectType : new String[] {PERSON_ADMINTYPE, ROLE_ADMINTYPE}) {
			// Workspace lists come from the _ws keys of the ListAdminChange result and are not
			// retried.
			adminList = adminObjectsMap.get(objectType+WORKSPACE);
			
			for (int i = 0; i < adminList.size(); i++) {
				String originalName = adminList.get(i);
				try {
				// A workspace is re-imported only when sourceContext holds fewer items of some
				// kind than targetContext in the date range.
				if (checkWSUpToDate(sourceContext, targetContext, originalName, sinceDate, toDate) == false) {
					// For workspaces the name goes in the fourth argument, with the flag set to
					// true.
					if (ObjectSkipControl.shouldSkip(targetContext, objectType, "", originalName , true) == false) {
						file = "";
						
						try {
							// The person or role is exported from targetContext and imported as a
							// workspace into sourceContext.
							file = getFile(exportAdmin(sourceContext, targetContext, objectType, originalName), false);
							
							importWS(sourceContext, targetContext, objectType, originalName, file);
						}
						catch (Exception e) {
							log("Exception:" + _tenantName + ", workspace:" + objectType + "_" + originalName + "," + e.getMessage());
							hasError = true;
							
							Utils.markFileDone(file);
						}
					}
					else {
						log("ObjectSkipControl:" + objectType + "," + originalName + ",ws");
					}
				}
				}
				catch (Exception e) {
					log("Exception:" + _tenantName + ", workspace:" + objectType + "_" + originalName + "," + e.getMessage());
					hasError = true;
				}
			}			
		}
		
		// Retry deletions that failed earlier
		String deleteLogFileName = "";
		boolean hasDeleteLogFile = false;
		
		try {
			deleteLogFileName = Utils.getDeleteFailureLogFile(sourceContext);
			
			File deleteLogFile = new File(deleteLogFileName);

			if (deleteLogFile.exists()) {
				hasDeleteLogFile = true;
			}
		}
		catch (Exception e) {
			log("Exception:"+_tenantName+", Delete failure log file,"+e.getMessage());
			hasError = true;
			hasDeleteLogFile = false;
		}
		
		if (hasDeleteLogFile == true) {
			// Each line is comma-separated: field 0 is not read, field 1 is the type, field 2 the
			// name, and an optional field 3 the user. Lines with fewer than 3 fields are skipped,
			// and a line with 5 or more fields leaves user empty.
			try(FileInputStream in = new FileInputStream(deleteLogFileName)) {
				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(in));
	
				String line = "";
	
				while ((line = reader.readLine()) != null) {
					String[] entry = line.split(",");
					
					if (entry.length < 3)
						continue;
					
					String type = entry[1];
					String name = entry[2];
					String user = "";
	
					if (entry.length == 4)
						user = entry[3];
					
					try {
						// An object that still exists in targetContext is not deleted from
						// sourceContext.
						if (Utils.isObjectExists(targetContext, type, name, user) == true) {
							log(String.format("Skipped redelete of object: %s,%s,%s", type, name, user));
							continue;
						}
						
						String objList = "";
						
						if (user == null || user.length() == 0) {
							objList = "delete " + type + " \"" + name + "\"";
						}
						else {
							// Example: user system gives delete table "T" system, and user u1
							// gives delete table "T" user "u1".
							if (user.equalsIgnoreCase("system"))
								objList = "delete " + type + " \"" + name + "\" system";
							else
								objList = "delete " + type + " \"" + name + "\" user \"" + user + "\"";
						}
						
						log(objList);
	
						// Deletes run in sourceContext with triggers off.
						Utils.execWithoutTrigger(sourceContext, objList);
					}
					catch(Exception e) {
						// objects that are already gone are not an error
						if (e.getMessage().indexOf("No business object") == -1) {
							log("Exception:"+_tenantName+String.format(",redelete of object: %s,%s,%s ", type, name, user)+e.getMessage());
							hasError = true;
						}						
					}
				}
			}
			catch(Exception e) {
				log("Exception:"+_tenantName+", Delete failure processing failed,"+e.getMessage());
				hasError = true;
			}
			
			// The failure log is marked done after one pass, whether or not some deletes failed
			// again.
			Utils.markFileDone(deleteLogFileName);			
		}
		
		// The commit comes before the error check, so all work that succeeded is kept.
		targetContext.commit();
		
		System.out.println("All Export Files are in " + FIXFOLDER.getAbsolutePath());
		if (hasError) {
			throw new MatrixException("LUFixPatch run has error -" + _tenantName);
		}
	}
	
	/**
	 * Runs the history repair the other way round: it lists adminType objects modified in
	 * sourceContext after toDate, exports each one's history from sourceContext and imports it
	 * into targetContext from fromDate. Returns true if any object failed; a failure to list is
	 * only logged and leaves the result false.
	 */
	private boolean extraRepair(Context targetContext, Context sourceContext, String adminType, String toDate, String fromDate) {
		boolean hasError = false;
		
		try {
			List<String> adminObjects = getModified(sourceContext, adminType, toDate);
			
			for (String adminObject : adminObjects) {
				try {
					if (ObjectSkipControl.shouldSkip(sourceContext, adminType, adminObject, "" , false) == false) {
						String file = exportAdmin(targetContext, sourceContext, adminType, adminObject, toDate);
						
						file = getFile(file, false);
						
						importAdmin(targetContext, sourceContext, adminType, adminObject, file, fromDate);
					}
					else {
						log("ObjectSkipControl:" + adminType + "," + adminObject);
					}
				}
				catch (Exception e) {
					log("Exception:"+_tenantName+", "+adminType+"_"+adminObject+","+e.getMessage());
					hasError = true;
				}
			}
		}
		catch (Exception e) {
			log("Exception:"+_tenantName+", "+adminType+","+e.getMessage());
		}
		
		return hasError;
	}
	
	/**
	 * With since null every object of the kind is listed, otherwise only those modified after
	 * since. The output is split on tab, newline, CR and form feed but not on spaces, so names
	 * with spaces stay whole; empty output gives an empty list.
	 */
	private List<String> getModified(Context context, String adminType, String since) throws Exception {
		List<String> adminObjects = new ArrayList<String>();

		String result = "";

		if (since == null) {
			result = MQLCommand.exec(context, "list $1", new String[]{adminType});
		}
		else {
			result = MQLCommand.exec(context, "list $1 modified after '$2'", new String[]{adminType, since});
		}
		
		StringTokenizer tokenizer = new StringTokenizer(result, "\t\n\r\f");
		while(tokenizer.hasMoreTokens()) {
			adminObjects.add(tokenizer.nextToken());
		}
		
		return adminObjects;
	}
	
	/**
	 * Compares counts, not contents, of seven workspace item kinds for wsName between the dates.
	 * Returns false as soon as context has fewer items of a kind than context2; equal or higher
	 * counts on every kind count as up to date.
	 */
	private boolean checkWSUpToDate(Context context, Context context2, String wsName, String fromDate, String toDate) throws Exception {
		if (Utils.getAdminObjects(context, "set", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "set", fromDate, toDate, wsName).size())
			return false;
		
		if (Utils.getAdminObjects(context, "table", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "table", fromDate, toDate, wsName).size())
			return false;
		
		if (Utils.getAdminObjects(context, "channel", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "channel", fromDate, toDate, wsName).size())
			return false;
		
		if (Utils.getAdminObjects(context, "portal", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "portal", fromDate, toDate, wsName).size())
			return false;
	
		if (Utils.getAdminObjects(context, "query", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "query", fromDate, toDate, wsName).size())
			return false;
		
		if (Utils.getAdminObjects(context, "webreport", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "webreport", fromDate, toDate, wsName).size())
			return false;
		
		if (Utils.getAdminObjects(context, "mail", fromDate, toDate, wsName).size() < Utils.getAdminObjects(context2, "mail", fromDate, toDate, wsName).size())
			return false;
		
		return true;
	}
	
	/**
	 * Returns the ids, apart from those in busListProcessed, whose file locations in sourceContext
	 * differ from the value given for them. Each entry is [physicalid, pipe-separated locations];
	 * the query dumps type|name|revision|physicalid|locations, so fields from index 4 on are
	 * locations.
	 */
	private Set<String> checkBusListFileUpToDate(Context sourceContext, Context targetContext, List<String[]> list, Set<String> busListProcessed) throws Exception {
		StringBuffer sb = new StringBuffer();

        Map<String, String> list2 = new HashMap<String, String>();

        for (String[] elem : list) {
            if (busListProcessed.contains(elem[0]) == false) {
                sb.append(elem[0]);
                sb.append(",");
                list2.put(elem[0], elem[1]);
            }
        }

        String result = MQLCommand.exec(sourceContext, String.format("temp query bus * * * where 'physicalid matchlist \"%s\" \",\"' select physicalid format.file.locationfile dump |", sb.toString()));

		StringTokenizer tokenizer = new StringTokenizer(result, "\t\n\r\f");
		String elem, pid, sourceName;
		String[] tokens = null;
        String[] tokens4columms = null;
        int cnt_col;
        int len;
		while(tokenizer.hasMoreTokens()) {
			elem = tokenizer.nextToken();

			tokens = elem.split("\\|");
			// Rows without a location field leave their id in the result.
			if (tokens.length <= 4)
				continue;

			pid = tokens[3];
            tokens4columms = new String[tokens.length - 4];
			cnt_col = 0;
			for (int i = 4; i < tokens.length; i++)
				tokens4columms[cnt_col++] = tokens[i];

			sourceName = list2.get(pid);

			tokens = sourceName.split("\\|");
			// A different number of locations also leaves the id in the result.
			if (tokens.length != tokens4columms.length)
				continue;

			for (int i = 0; i < tokens.length; i++) {
				// Every location on both sides must have at least 47 characters, or substring
				// throws. Entries whose last 47 characters match compare equal even when their
				// leading parts differ.
				len = tokens[i].length();
				// compare only the fixed-length suffix of each entry
                tokens[i] = tokens[i].substring(len - 47, len);
				len = tokens4columms[i].length();
				tokens4columms[i] = tokens4columms[i].substring(len - 47, len);
			}

			// sort both sides so that the order of entries does not matter
			Arrays.sort(tokens);
            Arrays.sort(tokens4columms);

			if (tokens.length != tokens4columms.length || Arrays.equals(tokens, tokens4columms) == false)
				continue;
			
			// both sides match, no repair needed
            list2.remove(pid);
		}

		// Ids the query did not return remain as well.
		return list2.keySet();
	}
	
	private Set<String> checkBusListUpToDate(Context sourceContext, Context targetContext, List<String[]> list) throws Exception {
        return checkListUpToDate(sourceContext, targetContext, list, true);
	}
	
	private Set<String> checkConnectionListUpToDate(Context sourceContext, Context targetContext, List<String[]> list) throws Exception {
        return checkListUpToDate(sourceContext, targetContext, list, false);
	}

	/**
	 * Maps each physicalid to its targetContext cestamp, then lets checkUpToDateChunk remove the
	 * ids that match in sourceContext, 500 per query; the keys left are the ids to repair.
	 * Example: 1200 ids give queries of 500, 500 and 200; exactly 500 ids give one query of 500
	 * and a final call with an empty list.
	 */
	private Set<String> checkListUpToDate(Context sourceContext, Context targetContext, List<String[]> list, boolean isBus) throws Exception {
		Map<String, String> list2 = new HashMap<String, String>();

		int listSize = 500;
		int i = 0;
		List<String> subList = new ArrayList<String>();

        for (String[] elem : list) {
            subList.add(elem[0]);
            list2.put(elem[0], elem[1]);
            i++;
            if (i % listSize == 0) {
                checkUpToDateChunk(sourceContext, subList, list2, isBus);
                subList.clear();
            }
        }
		checkUpToDateChunk(sourceContext, subList, list2, isBus);

		return list2.keySet();
	}

	/**
	 * Queries context with physicalid matchlist over the chunk and removes each returned id whose
	 * cestamp equals the stored value. Mismatches are logged and kept, and ids the query does not
	 * return stay in the map. The business object and connection branches differ only in their
	 * query and iterator classes.
	 */
	private void checkUpToDateChunk(Context context, List<String> subList, Map<String, String> list2, boolean isBus) throws MatrixException {
		String sourceName;
		String targetName;

		if (isBus) {
			Query query = new Query();
			
			query.setWhereExpression(String.format("physicalid matchlist '%s' ','", String.join(",",subList)));
			
			StringList selectStmts = StringList.asList(new String[]{
					"physicalid",
					"cestamp"});
			
			try (QueryIterator queryResults = query.getIterator(context, selectStmts, (short) (500))) {
				for (Iterator iterator = queryResults.iterator(); iterator.hasNext();) {
		        	BusinessObjectWithSelect obj = (BusinessObjectWithSelect) iterator.next();
		        	
		        	String pid = obj.getSelectData("physicalid");
		        	sourceName = list2.get(pid);
		        	targetName = obj.getSelectData("cestamp");
		        	
		        	if (sourceName.equals(targetName)) {
		        		list2.remove(pid);
		        	}
		        	else {
		        		log("PID: "+pid+", sourceStamp: "+sourceName+", targetStamp: "+targetName);
		        	}
		        }
			}
		}
		else {
			RelationshipQuery query = new RelationshipQuery();
			
			query.setWhereExpression(String.format("physicalid matchlist '%s' ','", String.join(",",subList)));
			
			StringList selectStmts = StringList.asList(new String[]{
					"physicalid",
					"cestamp"});
			
			try (RelationshipQueryIterator queryResults = query.getIterator(context, selectStmts, (short) (500))) {
				for (Iterator iterator = queryResults.iterator(); iterator.hasNext();) {
					RelationshipWithSelect obj = (RelationshipWithSelect) iterator.next();

					String pid = obj.getSelectData("physicalid");
					sourceName = list2.get(pid);
					targetName = obj.getSelectData("cestamp");
					
					if (sourceName.equals(targetName)) {
						list2.remove(pid);
					}
					else {
						log("PID: "+pid+", sourceStamp: "+sourceName+", targetStamp: "+targetName);
					}
				}
			}
		}
	}
	
	/**
	 * Returns false, meaning repair is needed, when the history read from sourceContext for
	 * targetName since targetFromDate has fewer entries than the history read from targetContext
	 * for sourceName since sourceFromDate. A page or expression with no entries on the
	 * sourceContext side that is not tenant-owned in targetContext counts as up to date. Table
	 * history is read relative to system.
	 */
	private boolean checkAdminObjectUpToDate(Context sourceContext, Context targetContext, String adminType, String sourceName, String targetName, String sourceFromDate, String targetFromDate) throws Exception {
		String relative = "";
		
		if ("table".equals(adminType)) {
			relative = "system";
		}
		
		List<?> sourceHistory = HistoryAction.getAdminObjectHistory(targetContext, adminType, sourceName, relative, sourceFromDate, true);
		List<?> targetHistory = HistoryAction.getAdminObjectHistory(sourceContext, adminType, targetName, relative, targetFromDate, true);
		
		// Take the bad news first
		if (targetHistory.size() < sourceHistory.size()) {
			
			if (targetHistory.size() == 0 && ("page".equals(adminType) || "expression".equals(adminType))) {
				if (Utils.isTenantOwned(targetContext, adminType, sourceName) == false) {
					return true;
				}
			}
			
			return false;
		}
		
		return true;
	}
	
	// Export the changes recorded in history since the given date
	private String exportAdmin(Context context, Context context2, String objectType, String name, String fromDate) throws MatrixException {
		String relative = "";
		
		if ("table".equals(objectType)) {
			relative = " -user system ";
		} 
		
		// Runs the ExportByHistory program through MQL on context2 and returns its output; tables
		// add -user system.
		String cmmd = "java com.lanvebex.platform.ipmodeling.liveupgrade.utils.ExportByHistory -type \""+objectType+"\" -name \""+name+"\""+relative+" -since \""+fromDate+"\"";
		
		log(cmmd);
		
		return MQLCommand.exec(context2, cmmd);
	}
	
	/**
	 * Full XML export run on context2; context only decides whether exportbyoid is added.
	 */
	private String exportAdmin(Context context, Context context2, String objectType, String name) throws MatrixException {
		String cmmd = "export " + (Utils.isExportByOid(context) ? "exportbyoid " : "") + objectType + " \"" + name + "\" xml !archive";
		
		log(cmmd);
		
		return MQLCommand.exec(context2, cmmd);
	}
	
	/**
	 * Selects by physicalid in every vault, or with scope:ALL in mib; connections are exported
	 * separately in doIt.
	 */
	private String exportBus(Context context, Context context2, String pid) throws MatrixException {
		String cmmd = "export " + (Utils.isExportByOid(context) ? "exportbyoid " : "") + "businessObject * * " + (this.isMib ? "scope:ALL" : "*") + " where 'physicalid == "+pid+"' xml force !archive !captured !relationship";
		
		log(cmmd);
		
		return MQLCommand.exec(context2, cmmd);
	}
	
	private String exportConnection(Context context, Context context2, String pid) throws MatrixException {
		// Whether exportbyoid is used depends on context, as in the other export methods and the imports.
		String cmmd = "export "+(Utils.isExportByOid(context) ? "exportbyoid " : "")+"connection * "+(this.isMib ? "scope:ALL" : "")+" where 'physicalid == "+pid+"' xml !archive";
		
		log(cmmd);
		
		return MQLCommand.exec(context2, cmmd);
	}

	/**
	 * Replays the file's history since fromDate into context with triggers off. The file is marked
	 * done only on success, because an exception skips markFileDone, so callers mark it in their
	 * catch.
	 */
	private void importAdmin(Context context, Context context2, String objectType, String name, String file, String fromDate) throws Exception {
		String cmmd = "java com.lanvebex.platform.ipmodeling.liveupgrade.utils.ImportByHistory -type \""+objectType+"\" -name \""+name+"\" -since \""+fromDate+"\" -filepath " + file;
		
		log(cmmd);

		Utils.execWithoutTrigger(context, cmmd);

		Utils.markFileDone(file);		
	}

	/**
	 * Replaces the whole admin object in sourceContext from the exported file, with triggers off.
	 */
	private void importFull(Context sourceContext, Context targetContext, String adminType, String objectName,
			String file) throws MatrixException {
		String cmmd = "import " + (Utils.isExportByOid(sourceContext) ? "exportbyoid " : "") + adminType + " \"" + objectName + "\" overwrite from file " + file;
		
		log(cmmd);

		Utils.execWithoutTrigger(sourceContext, cmmd);

		Utils.markFileDone(file);
	}
	
	/**
	 * Imports the exported file as the workspace of objectName in sourceContext.
	 */
	private void importWS(Context sourceContext, Context targetContext, String adminType, String objectName,
			String file) throws MatrixException {
		String cmmd = "import " + (Utils.isExportByOid(sourceContext) ? "exportbyoid " : "") + "workspace \"" + objectName + "\" overwrite from file " + file;
		
		log(cmmd);

		Utils.execWithoutTrigger(sourceContext, cmmd);

		Utils.markFileDone(file);
	}
	
	/**
	 * preserve and force are passed with !relationship, matching the flags of the bus export.
	 */
	private void importBus(Context sourceContext, Context targetContext, String file) throws MatrixException {
		String cmmd = "import " + (Utils.isExportByOid(sourceContext) ? "exportbyoid " : "") + "bus * * * preserve force !relationship from file " + file;
		
		log(cmmd);

		Utils.execWithoutTrigger(sourceContext, cmmd);

		Utils.markFileDone(file);
	}
	
	private void importConnection(Context sourceContext, Context targetContext, String file) throws MatrixException {
		String cmmd = "import " + (Utils.isExportByOid(sourceContext) ? "exportbyoid " : "") + "connection * from file " + file;
		
		log(cmmd);

		Utils.execWithoutTrigger(sourceContext, cmmd, true);

		Utils.markFileDone(file);
	}

	/**
	 * Writes contents to a new temp file export_<tenant>*.xml in FIXFOLDER using the platform
	 * default charset and returns its absolute path. createTempFile gives each file a unique name,
	 * so exports never overwrite each other.
	 */
	private String getFile(String contents, boolean doECLPatch) throws Exception {
		File file = File.createTempFile("export_"+_tenantName, ".xml", FIXFOLDER);
		try (FileOutputStream str = new FileOutputStream(file)) {
			str.write(contents.getBytes());
		}

		contents = file.getAbsolutePath();
		
		if (doECLPatch == true) {
			Utils.alterExportedFile(contents);
		}
		
		return contents;
	}

	/**
	 * Opens, appends to and closes the log on every call, with a <timestamp> prefix; any write
	 * error is swallowed, so logging never interrupts a repair.
	 */
	void log(String msg) {
		if (LOGFILE_PATH == null) {
			return;
		}
		FileOutputStream fileOut = null;
		String newline = "\n";
		try {
			fileOut = new FileOutputStream(this.LOGFILE_PATH, true);
			fileOut.write(("<"+getTimeString()+">").getBytes());
			fileOut.write(msg.getBytes());
			fileOut.write(newline.getBytes());
			fileOut.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds "command select $n … dump $last", with attributes bound after extraBindParams and "|"
	 * as the last parameter. Example: two extra parameters and attributes a and b give selects "
	 * $3  $4 " and parameters [e1, e2, a, b, |], so the command ends in dump $5. The output is
	 * paired with the attribute names by bindData.
	 */
	public static Map<String, String> execWithBind(Context context, String command, String[] extraBindParams, String ... attributes) throws MatrixException {
		try
		{
			List<String> bindParams = new ArrayList<String>(Arrays.asList(extraBindParams));
			
				bindParams.addAll(Arrays.asList(attributes));
				bindParams.add("|");
			
			String localSelects = "";
			for (int i=0; i<attributes.length; i++)
				localSelects = localSelects + (" $"+(extraBindParams.length + i+1)+" ");
			
			return bindData(MQLCommand.exec(context, String.format("%s select %s dump $%d", command, localSelects, bindParams.size()), bindParams.toArray(new String [0])), false, attributes);
		}
		catch (MatrixException mex)
		{
			// A MatrixException gives an empty map instead of propagating.
			return new HashMap<String, String>();
		}
	}
	
	/**
	 * Splits value on | and pairs the tokens in order with type, name and revision when
	 * includeTypeRevAfter is set, then with the attributes. More tokens than names makes
	 * itr.next() throw NoSuchElementException, and fewer tokens leave the later names absent.
	 */
	public static Map<String, String> bindData(String value, boolean includeTypeRevAfter, String ... attributes)
	{
		String [] tokens = value.split("\\|");
		
		Map<String, String> data = new HashMap<String, String>();

		List<String> sels = new ArrayList<String>();
		if (includeTypeRevAfter)
		{
			sels.add("type");
			sels.add("name");
			sels.add("revision");
		}
		sels.addAll(Arrays.asList(attributes));
		
		Iterator<String> itr = sels.iterator();
		
		for (String token : tokens)
		{
			data.put(itr.next(), token);
		}
		
		return data;
	}
	
	/**
	 * A fresh SimpleDateFormat per call, with millisecond precision.
	 */
	private static String getTimeString() {
		Date da = new Date(System.currentTimeMillis());

		final String format = "yyyy-MM-dd HH:mm:ss:SSS";
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		return sdf.format(da);
	}
	
	/**
	 * The command runs in the context passed as targetContext; doIt passes its sourceContext, so
	 * the rename happens there.
	 */
	private void renameUser(Context targetContext, String adminType, String fromName, String toName) throws Exception {
		// Renames adminType fromName to toName. A failure is logged and rethrown.
		String cmmd = String.format("modify %s \"%s\" name \"%s\"", adminType, fromName, toName);
		
		try {
			MQLCommand.exec(targetContext, cmmd);
		}
		catch(Exception e) {
			log("Rename user failed ("+cmmd+"):"+e.getMessage());
			throw e;
		}
	}
}
