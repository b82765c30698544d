/*
 * Replays captured ObjectEvents from a source (query) context onto a target (upgrade) context by
 * exporting objects with MQL and importing them on the target. replayTransactions turns each event
 * into an Action through getEventKind, applies admin, workspace, search-index and delete actions
 * at once, and collects business object and connection physical ids for a batched import after all
 * events are read, either through thread pools or in sequential 5000-id chunks. The _imported map,
 * keyed "type_name_" or "type_name_ws", is shared by every step: it skips objects already imported
 * and decides whether deletes run. Single-object imports that fail are parked in _retryList, and
 * close() must be called after the last replay to retry them. Dump files are temp files under the
 * export directory, downloaded from the query context's server workspace with Transport and passed
 * to Utils.markFileDone once handled.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.enovia.util.Chunk;
import com.matrixone.client.fcs.FcsClient;
import com.matrixone.fcs.mcs.Checkout;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.ObjectEvent;
import matrix.db.TicketWrapper;
import matrix.db.Transport;
import matrix.util.MatrixException;

/**
 * Class ObjectEventUtils migrates changes captured in ObjectEvents
 * 
 **/
public class ObjectEventUtils {

	// imported keeps track of changes which have been processed
	private Map<String, Boolean> _imported = null;

	// objects whose import failed, retried on close
	private Map<String, List<String>> _retryList = null;

	// source context
	private Context _queryCtx = null;

	// target context
	private Context _upgradeCtx = null;
	/**
	 * Sent as the -since value of ExportByHistory, but only when _LUStartDate is non-empty.
	 */
	private String _SnapShotDate;
	/**
	 * When non-empty, history exports are limited with -since the snapshot date and
	 * ImportByHistory gets -since this date; when null or empty neither command gets a -since
	 * option.
	 */
	private String _LUStartDate;
	/**
	 * When true, business objects imported on the bulk path or the bConn path also get their
	 * checked-in files copied through importFile.
	 */
	private boolean _upgradeFile;
	/**
	 * Selects importInstancesPool (true) or importInstancesBulk (false) for the deferred instance
	 * import in replayTransactions.
	 */
	private boolean _runParallel = false;

	// administrative types
	private static final String PERSON_ADMINTYPE = "person";
	private static final String ROLE_ADMINTYPE = "role";
	private static final String ATTRIBUTE_ADMINTYPE = "attribute";
	private static final String INTERFACE_ADMINTYPE = "interface";
	private static final String PRODUCT_ADMINTYPE = "product";
	private static final String PAGE_ADMINTYPE = "page";
	private static final String PROGRAM_ADMINTYPE = "program";
	private static final String RESOURCE_ADMINTYPE = "resource";
	private static final String UNIQUEKEY_ADMINTYPE = "uniquekey";
	/**
	 * isMXTNR drops events only when the admin type is uniquekey and the admin name is exactly
	 * this value.
	 */
	private static final String UNIQUEKEY_MXTNR = "mxTNR";
	/**
	 * This constant and the ones after it, up to BRANCH, are the admin types collected in
	 * IGNORED_CHANGES; events on them are never replayed.
	 */
	private static final String EVENTMONITOR_ADMINTYPE = "eventmonitor";
	private static final String ACCESSLIST_ADMINTYPE = "accesslist";
	private static final String FIELD_ADMINTYPE = "field";
	private static final String COLUMN_ADMINTYPE = "column";
	private static final String STORE_ADMINTYPE = "store";
	private static final String UNIT_ADMINTYPE = "unit";
	private static final String MODULE_ADMINTYPE = "module";
	private static final String TAG_ADMINTYPE = "tag";
	private static final String SELECTORLIST_ADMINTYPE = "selectorlist";
    private static final String SANDBOX_ADMINTYPE = "sandbox";
    private static final String BRANCH_ADMINTYPE = "branch";

	// Special type to trigger searchindexcustom import
	private static final String SEARCHINDEXCUSTOM = "<SearchIndexCustom>";
	/**
	 * A resource with this exact name is mapped to IgnoredKind, while SEARCHINDEXCUSTOM starts a
	 * search index config copy.
	 */
	private static final String SEARCHINDEX = "<SearchIndex>";

	/**
	 * Tables get " -user system " on history export and import, and the user "system" on deletes
	 * made under ADMINISTRATION.
	 */
	private static final String TABLE_ADMINTYPE = "table";
	private static final String SYSTEM_ADMINTYPE = "system";

	/**
	 * A program whose property of this name has a non-empty value is replayed as AdminFull, that
	 * is exported by name and imported by oid.
	 */
	private static final String KWE_PROPERTY = "kweType";

	// admin user value that marks a change outside of a workspace
	private static final Object ADMINISTRATION = "ADMINISTRATION";

	/**
	 * Directory for temp dump files and the file path handed to every logger call; may be null, in
	 * which case RenameUtils gets a null path and File.createTempFile uses the default temp
	 * directory.
	 */
	private File _exportFilePath = null;

	/**
	 * Receives one line per delete failure that is not a missing-object error, in the form
	 * type,name[,user].
	 */
	private String _deleteFailureLogFile = null;

	/**
	 * Maps person, role, attribute and interface names between source and target in importObject.
	 */
	private RenameUtils _renameutils = null;

	/**
	 * Set from the query context; when true both contexts get scope ALL in the constructor and
	 * instance exports use "scope:ALL" in place of the vault wildcard or empty vault.
	 */
	private boolean isMib = false;

	/**
	 * Used both as the MQL keyword in commands and as the prefix of _imported keys for instances,
	 * so changing it changes which keys match.
	 */
	public static final String BUSINESS_OBJECT_TYPE = "bus";
	public static final String CONNECTION_TYPE = "connection";

	/**
	 * This class captures an action which can be applied to the target object.
	 * 
	 * 
	 */
	static class Action {

		/**
		 * Each kind picks one branch of the switch in replayTransactions; IgnoredKind falls to the
		 * default branch and does nothing.
		 */
		public enum Kind {
			WorkspaceAddMod, AdminAddMod, InstanceAddMod, WorkspaceDelete, AdminDelete, InstanceDelete, LocalAttributeAddMod, LocalAttributeDelete, SearchIndexCustom, ProductAssignment, AdminFull, IgnoredKind
		}

		/**
		 * Make a new Action object. \param type administrative type, e.g.
		 * program, Business, Connection... \param name administrative name, or
		 * physical id if Business or Connection \param user workspace name
		 * \param busRelType Rel BusRelType if Connection, use empty string
		 * otherwize
		 */
		Action(String type, String name, String user, Kind kind, String busRelType) {
			_type = type;
			_name = name;
			_kind = kind;
			_user = user;
			_busRelType = busRelType;
		}

		String getType() {
			return _type;
		}

		String getName() {
			return _name;
		}

		String getUser() {
			return _user;
		}

		Kind getKind() {
			return _kind;
		}

		String getBusRelType() {
			return _busRelType;
		}

		String _type;
		String _name;
		/**
		 * Empty unless getEventKind set it; deleteObject issues a plain delete for empty, a
		 * "system" delete for "system", and a per-user delete with a "ws" key suffix for any other
		 * value.
		 */
		String _user;
		Kind _kind;
		/**
		 * Only filled for business object and connection events; it is also the value
		 * ObjectSkipControl checks for those events.
		 */
		String _busRelType;
	}

	/**
	 * Constructor for ObjectEventUtils
	 * 
	 * @param queryCtx
	 * @param upgradeCtx
	 * @param exportFile
	 * @param snapShotDate
	 * @param luStartDate
	 * @param upgradeFile
	 * @param runParallel
	 * @throws Exception
	 */
	public ObjectEventUtils(Context queryCtx, Context upgradeCtx, File exportFile, String snapShotDate,
			String luStartDate, boolean upgradeFile, boolean runParallel) throws Exception {
		// Both maps live for the whole instance, so duplicate detection and retries span every
		// replayTransactions call made before close().
		_imported = new HashMap<String, Boolean>();
		_retryList = new HashMap<String, List<String>>();
		_exportFilePath = exportFile;
		_queryCtx = queryCtx;
		_upgradeCtx = upgradeCtx;
		_SnapShotDate = snapShotDate;
		_LUStartDate = luStartDate;
		_upgradeFile = upgradeFile;
		_runParallel = runParallel;
		// RenameUtils gets a null path when no export directory is given.
		_renameutils = new RenameUtils(_exportFilePath == null ? null : _exportFilePath.getAbsolutePath());
		_deleteFailureLogFile = Utils.getDeleteFailureLogFile(_upgradeCtx);
		isMib = Utils.isMib(queryCtx);
		LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "isMib: " + isMib);
		// Scope is widened on both contexts before any export or import runs, matching the
		// "scope:ALL" clauses used in instance exports.
		if (isMib) {
            Utils.enableScopeAll(queryCtx);
            Utils.enableScopeAll(upgradeCtx);
        }
	}

	/**
	 * This method replays the captured transactions on the target; instance
	 * changes are collected and imported in bulk afterwards
	 * 
	 * @param queryCtx
	 * @param upgradeCtx
	 * @param transactions
	 * @throws Exception
	 */
	public void replayTransactions(Context queryCtx, Context upgradeCtx,
			SortedSet<SortedSet<ObjectEvent>> transactions) throws Exception {

		LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "ObjectEventUtil.replayTransactions - start: ");
		// Physical ids are kept in first-seen order; intObjSet holds their keys so an object
		// changed in many transactions is exported only once per call.
		List<String> busNameList = new ArrayList<String>();
		Set<String> intObjSet = new HashSet<String>();
		List<String> connNameList = new ArrayList<String>();

		// Transactions, and the events inside each, are read in their sorted-set order, so admin
		// and workspace changes are applied in that order while instance changes wait until every
		// event has been read.
		for (SortedSet<ObjectEvent> transaction : transactions) {
			Iterator<ObjectEvent> itr = transaction.iterator();
			while (itr.hasNext()) {
				ObjectEvent e = itr.next();
				Action action = getEventKind(queryCtx, upgradeCtx, e);
				switch (action.getKind()) {
				case WorkspaceAddMod:
					// bcopy true makes importObject copy the whole workspace of the user named in
					// the action and use a key ending in "ws".
					importObject(queryCtx, upgradeCtx, action.getType(), action.getName(), true, false, null, false);
					break;
				case LocalAttributeAddMod:
				case AdminAddMod:
					importObject(queryCtx, upgradeCtx, action.getType(), action.getName(), false, false, null, false);
					break;
				case AdminFull:
					// byOid true makes importObject export the object by name and import it with
					// "import exportbyoid".
					importObject(queryCtx, upgradeCtx, action.getType(), action.getName(), false, false, null, true);
					break;
				case InstanceAddMod:
					// Same key format that the bulk import puts into _imported; for example a
					// business object with physical id P gives "bus_P_", so an object already
					// imported by an earlier call is not collected again.
					String key = action.getType() + "_" + action.getName() + "_";
					if (!_imported.containsKey(key)) {
						if (!intObjSet.contains(key)) {
							if (e.isBusinessObjectEvent()) {
								busNameList.add(action.getName());
							} else {
								connNameList.add(action.getName());
							}
							intObjSet.add(key);
						}
					}
					break;
				case WorkspaceDelete:
				case LocalAttributeDelete:
				case AdminDelete:
					deleteObject(queryCtx, upgradeCtx, action.getType(), action.getName(), action.getUser(), false);
					break;
				case InstanceDelete:
					// checkExists true lets a delete run even for an object already imported, as
					// long as it no longer exists on the source.
					deleteObject(queryCtx, upgradeCtx, action.getType(), action.getName(), action.getUser(), true);
					break;
				case SearchIndexCustom:
					importSearchIndexCustom(queryCtx, upgradeCtx);
					break;
				case ProductAssignment:
					importProductAssignment(queryCtx, upgradeCtx, action.getName());
					break;
				default:
					break;
				}
			}
		}

		// Do instance changes
		if (_runParallel) {
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath,
					"ObjectEventUtil.replayTransactions - BO pool - start: ");
			// The pool returns the ids that still failed after its own retry; removing their keys
			// from intObjSet keeps them out of _imported so later calls collect them again.
			List<String> busFailures = importInstancesPool(queryCtx, upgradeCtx, BUSINESS_OBJECT_TYPE,
					busNameList);
			for (String s : busFailures) {
				intObjSet.remove(BUSINESS_OBJECT_TYPE + "_" + s + "_");
			}
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "KO BOs: " + busFailures.size());
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath,
					"ObjectEventUtil.replayTransactions - Conn pool - start: ");
			// Connection failures are retried sequentially inside importInstancesPool, which then
			// returns an empty list, so this loop removes nothing for connections.
			List<String> busConns = importInstancesPool(queryCtx, upgradeCtx, CONNECTION_TYPE, connNameList);
			for (String s : busConns) {
				intObjSet.remove(CONNECTION_TYPE + "_" + s + "_");
			}
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "KO Conns: " + busConns.size());

			// Keys are marked only after both pools finish, and only for ids not reported as
			// failed.
			Iterator<String> i = intObjSet.iterator();
			while (i.hasNext()) {
				String key = i.next();
				_imported.put(key, Boolean.TRUE);
			}
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "ObjectEventUtil.replayTransactions - end: ");
		} else {
			// On this path importInstancesBulkChunked marks each imported id in _imported itself,
			// and failures are only logged.
			importInstancesBulk(queryCtx, upgradeCtx, BUSINESS_OBJECT_TYPE, busNameList);
			importInstancesBulk(queryCtx, upgradeCtx, CONNECTION_TYPE, connNameList);
		}
	}

	/**
	 * Process retry list to handle deferred imports
	 */
	public void close() {
		// Becomes true when a pass imports at least one entry; a pass with no success ends the
		// loop.
		boolean working = true;
		// clean up imported items now complete
		List<String> cleanup = new ArrayList<String>();
		// Entries whose key was imported later, for example by a later event for the same object,
		// are dropped first and their dump files marked done. Retry item layout is type, name,
		// bcopy, bConn, dump file path, byOid.
		for (String key : _retryList.keySet()) {
			if (_imported.containsKey(key)) {
				cleanup.add(key);
				Utils.markFileDone(_retryList.get(key).get(4));
			}
		}
		for (String key : cleanup) {
			_retryList.remove(key);
		}
		cleanup.clear();

		// iterate on retry in case later succesfully
		while (working && _retryList.size() > 0) {
			Iterator<String> i = _retryList.keySet().iterator();
			working = false;
			while (i.hasNext()) {
				String key = i.next();
				List<String> retry_item = _retryList.get(key);
				String o_type = retry_item.get(0);
				String o_name = retry_item.get(1);
				boolean o_ws = Boolean.parseBoolean(retry_item.get(2));
				boolean o_bus = Boolean.parseBoolean(retry_item.get(3));
				String o_file = retry_item.get(4);
				boolean o_oid = Boolean.parseBoolean(retry_item.get(5));
				try {
					// The stored dump file is passed as location, so importObject reimports that
					// file and does not export again.
					if (importObject(_queryCtx, _upgradeCtx, o_type, o_name, o_ws, o_bus, o_file, o_oid)) {
						// Removal waits until after the pass because the iterator runs over the
						// live key set.
						cleanup.add(key);
						working = true;
						Utils.markFileDone(o_file);
					}
				} catch (Exception e) {
				}
			}
			for (String key : cleanup) {
				_retryList.remove(key);
			}
			cleanup.clear();
		}
		// Entries still left are logged as given up and their files marked done; the map itself is
		// not cleared.
		for (String key : _retryList.keySet()) {
			List<String> retry_item = _retryList.get(key);
			String o_type = retry_item.get(0);
			String o_name = retry_item.get(1);
			String o_file = retry_item.get(4);
			LiveUpgradeLogger.failureLog(_upgradeCtx, _exportFilePath, "Retry Giving Up: " + o_type + "," + o_name + ","
					+ o_file);
			Utils.markFileDone(o_file);
		}
	}

	/**
	 * Helper method which analyses the event to work out the object type, name
	 * and intent of the change.
	 */
	private Action getEventKind(Context queryCtx, Context upgradeCtx, ObjectEvent e) throws Exception {
		// These defaults produce an IgnoredKind action with empty strings for unsupported or
		// skipped events.
		String type = "";
		String name = "";
		String user = "";
		String busRelType = "";
		Action.Kind kind = Action.Kind.IgnoredKind;

		if (isSupportedChanges(e)) {
			// Administration changes
			boolean userProvided = false;
			String tempUser = "";
			String skipProperty = "";
			if (e.isAdministrationObjectEvent()) {
				type = e.getAdminType();
				name = e.getAdminName();
				// A non-empty admin user marks a change made in a workspace or under
				// ADMINISTRATION; an empty one marks a plain admin change.
				if (e.getAdminUser().length() > 0) {
					userProvided = true;
					tempUser = e.getAdminUser();
				}
				// The skip check uses the admin name for admin events and the bus/rel type for
				// instance events.
				skipProperty = name;
			} else {
				if (e.isBusinessObjectEvent())
					type = BUSINESS_OBJECT_TYPE;
				else
					type = CONNECTION_TYPE;
				name = e.getPhysicalId();
				busRelType = e.getBusRelType();
				skipProperty = busRelType;
			}
			boolean skip = ObjectSkipControl.shouldSkip(queryCtx, type, skipProperty, tempUser, userProvided);
			if (skip) {
				LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, "ObjectSkipControl:" + type + "," + skipProperty);
			} else {
				// Event codes follow the inline labels; any code not listed leaves the kind
				// IgnoredKind.
				switch (e.getBasicEventType()) {
				case 1: // delete bus
				case 2: // delete connection
					kind = Action.Kind.InstanceDelete;
					break;
				case 3: // mod bus
				case 6: // add bus
				case 7: // mod bus
				case 8: // add connection
				case 9: // mod connection
				case 10: // mod connection
				case 20:
					kind = Action.Kind.InstanceAddMod;
					break;
				case 15: // add admin
				case 16: // mod admin
					if (userProvided) {
						// Under ADMINISTRATION the change is an ordinary admin import; the user
						// set for tables travels on the Action, but the AdminAddMod branch of
						// replayTransactions does not pass it on.
						if (ADMINISTRATION.equals(e.getAdminUser())) {
							kind = Action.Kind.AdminAddMod;
							if (TABLE_ADMINTYPE.equals(e.getAdminType())) {
								user = SYSTEM_ADMINTYPE;
							}
						} else {
							// Any other user means the change lives in that user's workspace, so
							// the action becomes a copy of the whole workspace: type is the user's
							// type (person if lookup fails) and name is the user.
							type = getUserType(queryCtx, e.getAdminUser());
							name = e.getAdminUser();
							kind = Action.Kind.WorkspaceAddMod;
						}
					} else {
						if (RESOURCE_ADMINTYPE.equals(type)) {
							// Resources named SEARCHINDEXCUSTOM trigger a search index config
							// copy, SEARCHINDEX is dropped, and any other resource is imported
							// normally.
							if (SEARCHINDEXCUSTOM.equals(name)) {
								kind = Action.Kind.SearchIndexCustom;
							} else if (SEARCHINDEX.equals(name)) {
								kind = Action.Kind.IgnoredKind;
							} else {
								kind = Action.Kind.AdminAddMod;
							}
						} else if (PROGRAM_ADMINTYPE.equals(type)) {
							if (isKWETagged(queryCtx, type, name)) {
								kind = Action.Kind.AdminFull;
							} else {
								kind = Action.Kind.AdminAddMod;
							}
						} else if (PRODUCT_ADMINTYPE.equals(type)) {
							// Product changes become ProductAssignment, which
							// importProductAssignment only journals.
							kind = Action.Kind.ProductAssignment;
						} else {
							kind = Action.Kind.AdminAddMod;
						}
					}
					break;
				case 17: // delete admin
					// Workspace deletes keep the admin type and name; user becomes the workspace
					// owner, or "system" for tables under ADMINISTRATION, and stays empty for
					// other ADMINISTRATION deletes, which gives a plain delete.
					if (userProvided) {
						if (ADMINISTRATION.equals(e.getAdminUser())) {
							if (TABLE_ADMINTYPE.equals(e.getAdminType())) {
								user = SYSTEM_ADMINTYPE;
							}
						} else {
							user = e.getAdminUser();
						}
						kind = Action.Kind.WorkspaceDelete;
					} else {
						kind = Action.Kind.AdminDelete;
					}
					break;
				default:
					break;
				}
			}
		}

		return new Action(type, name, user, kind, busRelType);
	}

	/**
	 * True only for the uniquekey admin object named mxTNR.
	 */
	private static boolean isMXTNR(ObjectEvent o) throws Exception {
		boolean isMXTNR = false;
		if (UNIQUEKEY_ADMINTYPE.equals(o.getAdminType()) && UNIQUEKEY_MXTNR.equals(o.getAdminName()))
			isMXTNR = true;
		return isMXTNR;
	}

	/**
	 * Admin types whose events isSupportedChanges rejects.
	 */
	private static Set<String> IGNORED_CHANGES = new TreeSet<String>();
	static {
		IGNORED_CHANGES.add(EVENTMONITOR_ADMINTYPE);
		IGNORED_CHANGES.add(UNIT_ADMINTYPE);
		IGNORED_CHANGES.add(ACCESSLIST_ADMINTYPE);
		IGNORED_CHANGES.add(FIELD_ADMINTYPE);
		IGNORED_CHANGES.add(COLUMN_ADMINTYPE);
		IGNORED_CHANGES.add(STORE_ADMINTYPE);
		IGNORED_CHANGES.add(MODULE_ADMINTYPE);
		IGNORED_CHANGES.add(BRANCH_ADMINTYPE);
		IGNORED_CHANGES.add(SANDBOX_ADMINTYPE);
		IGNORED_CHANGES.add(SELECTORLIST_ADMINTYPE);
		IGNORED_CHANGES.add(TAG_ADMINTYPE);
	}

	/**
	 * Transaction events are always rejected; business object and relationship events always pass
	 * here, and admin events fail when their type is in IGNORED_CHANGES or they are the mxTNR
	 * uniquekey. Skip rules from ObjectSkipControl are applied later in getEventKind.
	 */
	private static boolean isSupportedChanges(ObjectEvent e) throws Exception {
		boolean skip = e.isTransactionEvent()
				|| (!e.isBusinessObjectEvent() && !e.isRelationshipEvent()
						&& (IGNORED_CHANGES.contains(e.getAdminType()) || isMXTNR(e)));
		return !skip;
	}

	/**
	 * Helper method to get user type for the user name given
	 * 
	 * @param context
	 *            context for access
	 * @param userName
	 *            name
	 * @return String with user type, defaulting to person
	 */
	private static String getUserType(Context context, String userName) {
		// Returns the trimmed type printed for the user; any MQL failure yields "person".
		try {
			return MQLCommand.exec(context, "print user \"" + userName + "\" select type dump", new String[0]).trim();
		} catch (Exception ex) {
			return PERSON_ADMINTYPE;
		}
	}

	/**
	 * Helper method to rename a user; failures are logged
	 * 
	 * @param context
	 *            context for access
	 * @param type
	 *            user type
	 * @param oldName
	 *            current name
	 * @param newName
	 *            new name
	 * @throws Exception
	 */
	private void renameUser(Context context, String type, String oldName, String newName) throws Exception {
		// Failures are only logged, so importObject goes on and imports under whatever name the
		// target object still has.
		String command = String.format("modify %s \"%s\" name \"%s\"", type, oldName, newName);
		try {
			MQLCommand.exec(context, command, new String[0]);
		} catch (Exception ex) {
			LiveUpgradeLogger.failureLog(context, _exportFilePath, "Rename user failed (" + command + "):"
					+ ex.getMessage());
		}
	}

	/**
	 * Is object tagged as KWE
	 * @param context
	 * @param objectType
	 * @param objectName
	 * @return
	 */
	private static boolean isKWETagged(Context context, String objectType, String objectName) {
		// Tagged means the printed property value is non-empty after trimming; any MQL failure
		// counts as not tagged.
		try {
					return MQLCommand
							.exec(context, String.format("print %s '%s' select property[%s].value dump", objectType,
									objectName, KWE_PROPERTY), new String[0]).trim().length() > 0;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Runs an export on the source into a server-side file in the source workspace that has the
	 * dump file's name, then downloads it into dumpFile and returns dumpFile's absolute path.
	 * Export errors propagate to the caller.
	 */
	private String getExportContentToFile(Context context_in, Context context_out, String name, String type,
			boolean bcopy, boolean bConn, File dumpFile, boolean byOid) throws Exception {

		LiveUpgradeLogger.progress(context_out, type + "|" + name);
		String exportFileName = dumpFile.getName();
		// The server file shares the local temp file's name so Transport.download can fetch it by
		// name.
		File exportFile = new File(context_in.createWorkspace(), exportFileName);
		String command = "";
		String opt = "";
		if (TABLE_ADMINTYPE.equals(type)) {
			opt = " -user system ";
		}
		// Instances are exported by physicalid without relationships; other admin objects go
		// through ExportByHistory; workspace copies and byOid exports use a direct export of the
		// named object.
		if (!bcopy && !byOid) {
			if (BUSINESS_OBJECT_TYPE.equals(type))
				command = "export " + (Utils.isExportByOid(context_out) ? "exportbyoid " : "")
						+ "businessObject * * " + (isMib ? "scope:ALL" : "*") + " where 'physicalid == "
						+ name
						+ "' xml force !archive !captured !relationship into file "
						+ exportFile.getAbsolutePath();
			else if (CONNECTION_TYPE.equals(type))
				command = "export " + (Utils.isExportByOid(context_out) ? "exportbyoid " : "")
						+ "connection * " + (isMib ? "scope:ALL" : "") + " where 'physicalid == "
						+ name
						+ "' xml !archive into file " + exportFile.getAbsolutePath();
			else if (_LUStartDate != null && _LUStartDate.length() > 0)
				command = "java com.lanvebex.platform.ipmodeling.liveupgrade.utils.ExportByHistory -type \""
						+ type + "\" -name \"" + name + "\"" + opt + " -since \"" + _SnapShotDate + "\" -filepath "
						+ exportFile.getAbsolutePath();
			else
				command = "java com.lanvebex.platform.ipmodeling.liveupgrade.utils.ExportByHistory -type \""
						+ type + "\" -name \"" + name + "\"" + opt + " -filepath " + exportFile.getAbsolutePath();
		} else {
			command = "export " + (Utils.isExportByOid(context_out) ? "exportbyoid " : "") + type + " \"" + name
					+ "\" !archive xml into file " + exportFile.getAbsolutePath();
		}
		LiveUpgradeLogger.journal(context_out, _exportFilePath, command);
		MQLCommand.exec(context_in, command, new String[0]);
		// try-with-resources closes the local stream even when the download throws.
		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dumpFile))) {
			Transport transport = new Transport(context_in);
			transport.download(exportFile.getName(), true, out);
		}

		return dumpFile.getAbsolutePath();
	}

	private void deleteObject(Context queryCtx, Context upgradeCtx, String type, String name, String user,
			boolean checkExists) throws Exception {
		String command = "";
		// The key gets the "ws" suffix when a user is given; for example a program P deleted in
		// user U's workspace gives "program_P_ws".
		String key = type + "_" + name + "_" + (((user != null) && (user.length() > 0)) ? "ws" : "");
		String msg = "";
		try {
			// Deletes run for anything not yet imported, and for imported instances only when
			// checkExists is set and the source no longer has the object.
			if (!_imported.containsKey(key) || (checkExists && !Utils.isObjectExists(queryCtx, type, name, user))) {
				if ((user == null) || (user.length() == 0)) {
					command = "delete " + type + " \"" + name + "\"";
				} else if (SYSTEM_ADMINTYPE.equals(user)) {
					command = "delete " + type + " \"" + name + "\" system";
				} else {
					command = "delete " + type + " \"" + name + "\" user \"" + user + "\"";
				}
				LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);
				Utils.execWithoutTrigger(upgradeCtx, command, true);
			} else {
				msg = String.format("Ignore delete %s,%s,%s", type, name, user);
				LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, msg);
			}
		} catch (Exception ex) {
			// Every failure goes to the failure log; the lowercased message is then matched
			// against a per-type not-found phrase ("no business object" for bus, "invalid object
			// id" for connection, "does not exist" otherwise) to decide whether it is a real
			// delete failure.
			LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, key + ":" + ex.getMessage());
			String exMsg = ex.getMessage().trim().toLowerCase();
			String typeExists = "";

			if (type.equalsIgnoreCase("bus") || type.equalsIgnoreCase("businessobject")) {
				typeExists = "no business object";
			} else if (type.equalsIgnoreCase("connection")) {
				typeExists = "invalid object id";
			} else {
				typeExists = "does not exist";
			}

			if (!exMsg.contains(typeExists)) {
				// Log all actual delete failures that are not because the
				// object does not exist.
				String reasonPhrase = type + "," + name;
				if (user != null && !user.isEmpty()) {
					reasonPhrase = reasonPhrase + "," + user;
				}
				LiveUpgradeLogger.deleteFailureLog(upgradeCtx, _deleteFailureLogFile, reasonPhrase);
			}
		}
	}

	private boolean importSearchIndexCustom(Context queryCtx, Context upgradeCtx) throws Exception {
		String command = "";
		// One fixed key, so the config is applied at most once per instance after a success.
		String key = "searchindexcustom";
		File dumpFile = null;
		File exportFile = null;

		if (!_imported.containsKey(key)) {
			dumpFile = File.createTempFile("export_" + upgradeCtx.getTenant() + "_" + key + "_", ".xml", _exportFilePath);
			LiveUpgradeLogger.progress(upgradeCtx, SEARCHINDEXCUSTOM);

			String exportFileName = dumpFile.getName();
			try {
				exportFile = new File(queryCtx.createWorkspace(), exportFileName);
				command = "print system searchindexcustom file " + exportFile.getAbsolutePath();
				LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);
				MQLCommand.exec(queryCtx, command, new String[0]);
				try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dumpFile))) {
					Transport transport = new Transport(queryCtx);
					transport.download(exportFile.getName(), true, out);
				}
			} catch (Exception ex) {
				LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, key + ":" + ex.getMessage());
				// An export failure returns true without marking the key, so a later
				// SearchIndexCustom event tries the export again.
				return true;
			}

			String content = getFileContent(dumpFile);
			command = "setIndexConfigCustom " + content;
			LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);
			try {
				// The whole file content goes to the target as one string; on failure false is
				// returned and the dump file is not marked done.
				upgradeCtx.getInterface().setIndexConfigCustom(upgradeCtx.getSession(), content);
				_imported.put(key, Boolean.TRUE);
			} catch (Exception ex) {
				LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, key + ":" + ex.getMessage());
				return false;
			}
			if (dumpFile != null) {
				Utils.markFileDone(dumpFile);
			}
			return true;
		} else {
			// already imported
			return true;
		}
	}

	private String getFileContent(File file) throws Exception {
		// Reads the file into memory with one read call sized by file.length() and decodes it with
		// the platform default charset.
		int len = (int) file.length();
		byte[] bytes = new byte[len];
		try (FileInputStream fis = new FileInputStream(file)) {
			fis.read(bytes);
		}
		String contents = new String(bytes);
		return contents;
	}

	private boolean importProductAssignment(Context queryCtx, Context upgradeCtx, String value) throws Exception {
		// disabled, only journaled
		LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, "product assignment disabled " + value);
		// Always reports success.
		return true;
	}

	private boolean importObject(Context queryCtx, Context upgradeCtx, String type, String name, boolean bcopy,
			boolean bConn, String location, boolean byOid) throws Exception {
		String command = "";
		// Example keys: program P with bcopy false gives "program_P_"; a workspace copy for person
		// U gives "person_U_ws".
		String key = type + "_" + name + "_" + ((bcopy) ? "ws" : "");
		File dumpFile = null;
		boolean bUpdateFile = false;

		// Determine user renaming for person or role
		String nameSource = name;
		String nameTarget = name;
		// A location comes only from close() retries; the existing dump file is reused and no
		// export is made.
		if (location != null) {
			dumpFile = new File(location);
		}
		
		if (!_imported.containsKey(key)) {
			boolean isSyncUser = false;
			// For users, nameSource is the source-side name and nameTarget the matching target
			// name, looked up with the user's originated type.
			if (PERSON_ADMINTYPE.equals(type) || ROLE_ADMINTYPE.equals(type)) {
				isSyncUser = true;
				nameSource = _renameutils.findObjectNameSource(queryCtx, type, name);
				String usrType = RenameUtils.getOriginated(queryCtx, type, name);
				nameTarget = _renameutils.findObjectNameTarget(upgradeCtx, type, nameSource, usrType);
			} else if (ATTRIBUTE_ADMINTYPE.equals(type) || INTERFACE_ADMINTYPE.equals(type)) {
				nameSource = _renameutils.findObjectNameSource(queryCtx, type, name);
				nameTarget = _renameutils.findObjectNameTarget(upgradeCtx, type, name);
			}
			// For tenant-owned users outside a workspace copy, the target object is renamed to the
			// source name before import and byOid is forced.
			if (!bcopy && isSyncUser) {
				if (Utils.isTenantOwned(queryCtx, type, nameSource)) {
					// Rename user for export and import
					if (!nameSource.equals(nameTarget)) {
						renameUser(upgradeCtx, type, nameTarget, nameSource);
					}
					byOid = true;
				}
			}
			if (PAGE_ADMINTYPE.equals(type)) {
				if (Utils.isTenantOwned(queryCtx, type, nameSource)) {
					byOid = true;
				}
			}
			if (dumpFile == null) {
				// create temporary file
				dumpFile = File.createTempFile("export_" + upgradeCtx.getTenant() + "_" + Utils.stripUnsafeCharacters(key) + "_",
						".xml", _exportFilePath);
				try {
					getExportContentToFile(queryCtx, upgradeCtx, nameSource, type, bcopy, bConn, dumpFile, byOid);
				} catch (Exception ex) {
					LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, key + ":" + ex.getMessage());
					if (dumpFile != null) {
						Utils.markFileDone(dumpFile);
					}
					// An export failure returns true with no key in _imported and no retry entry,
					// so a later event for the same key exports again.
					return true;
				}
			}

			// Command choice: workspace copy first, then byOid, then instance import when bConn is
			// set, else ImportByHistory under the target name with -since the LU start date when
			// set.
			if (bcopy) {
				command = "import exportbyoid workspace \"" + name + "\" overwrite from file "
						+ dumpFile.getAbsolutePath();
			} else if (byOid) {
				command = "import exportbyoid " + type + " \"" + name + "\" overwrite from file "
						+ dumpFile.getAbsolutePath();
			} else if (bConn) {
				if (!BUSINESS_OBJECT_TYPE.equals(type)) {
					command = "import " + (Utils.isExportByOid(upgradeCtx) ? "exportbyoid " : "") + "connection * from file " + dumpFile.getAbsolutePath();
				} else {
					command = "import " + (Utils.isExportByOid(upgradeCtx) ? "exportbyoid " : "") + "bus * * * preserve force !relationship from file "
                            + dumpFile.getAbsolutePath();
					bUpdateFile = _upgradeFile;
				}
			} else {
				String opt = "";
				if (TABLE_ADMINTYPE.equals(type)) {
					opt = " -user system ";
				}
				if (_LUStartDate != null && _LUStartDate.length() > 0)
					command = "java com.lanvebex.platform.ipmodeling.liveupgrade.utils.ImportByHistory -type \""
							+ type + "\" -name \"" + nameTarget + "\"" + opt + " -since \"" + _LUStartDate
							+ "\" -filepath " + dumpFile.getAbsolutePath();
				else
					command = "java com.lanvebex.platform.ipmodeling.liveupgrade.utils.ImportByHistory -type \""
							+ type + "\" -name \"" + nameTarget + "\"" + opt + " -filepath " + dumpFile.getAbsolutePath();
			}
			LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);
			try {
				// importFile runs only after a successful import; if it throws, the key is not
				// marked and the object is queued for retry like any other failure.
				execWithoutTrigger(upgradeCtx, command);
			    if(bUpdateFile){
					importFile(queryCtx,upgradeCtx,name);
				}
				_imported.put(key, Boolean.TRUE);

			} catch (Exception ex) {
				// "Empty Import File." means there was nothing to import: the file is dropped,
				// nothing is queued, and false is still returned.
				if (ex.getMessage().indexOf("Empty Import File.") == -1) {
					LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, command + "\n" + key + ":" + ex.getMessage());

					// add unsuccessful import to the retry list
					if (dumpFile != null && dumpFile.getAbsolutePath().length() > 0) {
						List<String> retry_item = new ArrayList<String>();
						retry_item.add(type);
						retry_item.add(name);
						retry_item.add(Boolean.toString(bcopy));
						retry_item.add(Boolean.toString(bConn));
						retry_item.add(dumpFile.getAbsolutePath());
						retry_item.add(Boolean.toString(byOid));

						// Replacing an existing entry marks the earlier entry's file done before
						// the new item is stored.
						if (_retryList.containsKey(key)) {
							Utils.markFileDone(_retryList.get(key).get(4));
						}
						_retryList.put(key, retry_item);
					}
				} else {
					// remove empty files as they cannot be imported
					Utils.markFileDone(dumpFile);
				}
				return false;
			}

			// On success the dump file is marked done and true is returned.
			if (dumpFile != null) {
				Utils.markFileDone(dumpFile);
			}

			return true;
		} else {
			// already imported
			return true;
		}
	}

	/**
	 * Block and wait until everything is processed.
	 */
	private List<String> importInstancesPool(final Context queryCtx, Context upgradeCtx, String type,
			List<String> idList) throws Exception {
		// Five export and five import threads, with result queues bounded at 50 entries each.
		ExecutorService exportPool = Executors.newFixedThreadPool(5);
		ExecutorService importPool = Executors.newFixedThreadPool(5);
		BlockingQueue<String> exportDone = new ArrayBlockingQueue<String>(50);
		BlockingQueue<List<String>> importDone = new ArrayBlockingQueue<List<String>>(50);

		List<Context> contexts = new CopyOnWriteArrayList<Context>();
		List<String> failedIds = new ArrayList<String>();
		LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "ObjectEventUtils.importInstancesPool - start: ");
		// run a number of paralles exports based on the ID list
		for (int i = 0, k = 5000; i < idList.size(); i += k) {
			List<String> chunk = idList.subList(i, idList.size() > (i + k) ? i + k : idList.size());
			exportPool.execute(new ExportJob(contexts, queryCtx, upgradeCtx, _exportFilePath, type, exportDone, chunk, isMib));
		}

		LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "ObjectEventUtils.importInstancesPool - import: ");
		// The loop steps like the slicing loop, so it takes exactly one export path per job; each
		// take blocks until some export finishes. For 12000 ids that is three takes.
		for (int i = 0; i < idList.size(); i += 5000) {
			String exportPath = exportDone.take();
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "importInstancesPool - exportMonitor.take: " + exportPath);
			importPool.execute(new ImportJob(contexts, queryCtx, upgradeCtx, _exportFilePath, type, importDone,  exportPath));
		}

		LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "ObjectEventUtils.importInstancesPool - harvest: ");
		// One failure report is taken per import job; an empty idList starts no jobs and skips all
		// three loops.
		for (int i = 0; i < idList.size(); i += 5000) {
			List<String> report = null;
			report = importDone.take();
			LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "importInstancesPool - importMonitor.take: ");
			failedIds.addAll(report);
		}
		// Pools are shut down only after every result was taken, so all jobs have handed in their
		// results by then.
		exportPool.shutdown();
		importPool.shutdown();
		// Failed business objects go through the two-pass import and its leftovers are returned;
		// failed connections are retried sequentially and the list is cleared.
		if (failedIds.size() > 0) {
			if (BUSINESS_OBJECT_TYPE.equals(type)) {
				failedIds = importInstancesBulk2Pass(queryCtx, upgradeCtx, type, failedIds);
			} else {
				importInstancesBulk(queryCtx, upgradeCtx, type, failedIds);
				failedIds.clear();
			}
		}
		// Every context in the shared list passed to the jobs is closed here, and close errors are
		// ignored.
		for (Context context : contexts) {
			try {
				context.close();
			} catch (Exception e) {
			}
		}
		LiveUpgradeLogger.debug(upgradeCtx, _exportFilePath, "ObjectEventUtils.importInstancesPool - end: ");
		return failedIds;
	}

	/**
	 * Block and wait until everything is processed.
	 */
	private void importInstancesBulk(Context queryCtx, Context upgradeCtx, String type, List<String> idList)
			throws Exception {

		// Process in chunks of 5000, then send each chunk onwards to the
		// next layer
		for (List<String> chunk : Chunk.of(idList).size(5000)) {
			// Each chunk exports and imports on its own; export or import failures are logged
			// inside and do not stop later chunks.
			importInstancesBulkChunked(queryCtx, upgradeCtx, type, chunk);
		}
	}

	private void importInstancesBulkChunked(Context queryCtx, Context upgradeCtx, String type, List<String> idList)
			throws Exception {
		boolean isBus = BUSINESS_OBJECT_TYPE.equals(type);
		List<String> buslist = new ArrayList<String>();

		StringBuffer open = new StringBuffer();
		boolean firstOR = true;
		int n = 0;

		// Only ids not yet in _imported are used. Each matchlist group holds 501 ids and is closed
		// with a quoted comma separator; for ids A, B, C the clause is ` physicalid matchlist
		// "A,B,C," ","`. With 1003 ids there are groups of 501, 501 and 1 joined by " or".
		for (String name : idList) {

			String key = type + "_" + name + "_";

			if (!_imported.containsKey(key)) {

				// Build physicalid matchlist clauses without relationship
				// joins
				if (n == 0) {
					if (!firstOR)
						open.append(" or");
					else
						firstOR = false;
					open.append(" physicalid matchlist \"");
					buslist.add(name);
					open.append(name + ",");
					n++;
				} else if (n == 500) {
					buslist.add(name);
					open.append(name + ",");
					open.append("\" \",\"");
					n = 0;
				} else {
					buslist.add(name);
					open.append(name + ",");
					n++;
				}
			}
		}
		// Closes a group left open when the id count is not a multiple of 501.
		if (n != 0) {
			open.append("\" \",\"");
		}

		// When every id is already imported, no export or import runs.
		if (buslist.size() == 0) {
			return;
		}

		String command = "";
		String tenant = upgradeCtx.getTenant();
        String timestamp = String.valueOf(System.currentTimeMillis());

		File dumpFile = File.createTempFile("export_" + tenant + "_" + type + "_" + timestamp + "_", ".xml", _exportFilePath);
		try {
		    LiveUpgradeLogger.progress(upgradeCtx, type + "|" + timestamp);

			File exportFile = new File(queryCtx.createWorkspace(), dumpFile.getName());
			if (isBus) {
				command = "export exportbyoid businessObject * * " + (isMib ? "scope:ALL" : "*") + " where '" + open.toString()
						+ "' xml bulk force !archive !captured !relationship into file " + exportFile.getAbsolutePath();
			} else {
				command = "export exportbyoid connection * " + (isMib ? "scope:ALL" : "") + " where '" + open.toString()
						+ "' xml bulk !archive into file " + exportFile.getAbsolutePath();
			}
			LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);
			MQLCommand.exec(queryCtx, command, new String[0]);
			try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dumpFile))) {
				Transport transport = new Transport(queryCtx);
				transport.download(exportFile.getName(), true, out);
			}
		} catch (Exception ex) {
			// An export failure returns without marking any id or the dump file.
			LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, ex.getMessage());
			return;
		}
		// The import writes ids it could not load to this exception file next to the dump file.
		String log = dumpFile.getAbsolutePath() + ".log";
		if (isBus) {
			command = "import exportbyoid bus * * * bulk preserve force !relationship commit 100 continue reimport from file "
					+ dumpFile.getAbsolutePath() + "  use exception " + log;
		} else {
			command = "import exportbyoid connection * bulk commit 100 continue reimport from file "
					+ dumpFile.getAbsolutePath() + " use exception " + log;
		}
		LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);

		boolean bmql = false;
		try {
			// The third argument is true only for connections.
			bmql = !isBus;
			Utils.execWithoutTrigger(upgradeCtx, command, bmql);
			Set<String> exceptionSet = checkExceptionFile(log);
			if (exceptionSet.size() > 0) {
				LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath,
						command + "\n" + ":exceptionFile (" + exceptionSet.size() + ") created -" + log);
			}
			// Ids missing from the exception file are marked imported and, with _upgradeFile, get
			// their files copied; an importFile failure jumps to the catch and leaves the
			// remaining ids unmarked.
			for (String name : buslist) {
				if (!exceptionSet.contains(name)) {
					String key = type + "_" + name + "_";
					_imported.put(key, Boolean.TRUE);

					if (_upgradeFile) {
						importFile(queryCtx, upgradeCtx, name);
					}
				}
			}

		} catch (Exception ex) {
			LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, command + "\n" + ":" + ex.getMessage());
		}

		// The dump file is marked done whether the import succeeded or failed.
		Utils.markFileDone(dumpFile);
	}

	private List<String> importInstancesBulk2Pass(Context queryCtx, Context upgradeCtx, String type,
			List<String> idList) throws Exception {
		boolean isBus = BUSINESS_OBJECT_TYPE.equals(type);
		List<String> buslist = new ArrayList<String>();
		List<String> retryList = new ArrayList<String>();

		// Only business objects are accepted; connections are retried through importInstancesBulk.
		if (!isBus)
			throw new Exception("only available for bus");

		StringBuffer open = new StringBuffer();
		boolean firstOR = true;
		int n = 0;

		for (String name : idList) {

			String key = type + "_" + name + "_";

			if (!_imported.containsKey(key)) {

				// Build physicalid matchlist clauses without relationship
				// joins
				if (n == 0) {
					if (!firstOR)
						open.append(" or");
					else
						firstOR = false;
					open.append(" physicalid matchlist \"");
					buslist.add(name);
					open.append(name + ",");
					n++;
				} else if (n == 500) {
					buslist.add(name);
					open.append(name + ",");
					open.append("\" \",\"");
					n = 0;
				} else {
					buslist.add(name);
					open.append(name + ",");
					n++;
				}
			}
		}
		if (n != 0) {
			open.append("\" \",\"");
		}

		if (buslist.size() == 0) {
			return retryList;
		}

		String command = "";
		String tenant = upgradeCtx.getTenant();
		String timestamp = String.valueOf(System.currentTimeMillis());

		File dumpFile = File.createTempFile("export_" + tenant + "_" + type + "_" + timestamp + "_", ".xml",
				_exportFilePath);
		try {
			LiveUpgradeLogger.progress(upgradeCtx, type + "|" + timestamp);

			File exportFile = new File(queryCtx.createWorkspace(), dumpFile.getName());

			command = "export exportbyoid businessObject * * " + (isMib ? "scope:ALL" : "*") + " where '" + open.toString()
					+ "' xml bulk force !archive !captured !relationship into file " + exportFile.getAbsolutePath();

			LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);
			MQLCommand.exec(queryCtx, command, new String[0]);
			try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dumpFile))) {
				Transport transport = new Transport(queryCtx);
				transport.download(exportFile.getName(), true, out);
			}
		} catch (Exception ex) {
			LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, ex.getMessage());
			// An export failure reports every input id as failed.
			return idList;
		}
		// First pass imports the altered file, second pass the original one
		Utils.alterExportedFile(dumpFile.getAbsolutePath());
		String log = null;
		int pass = 0;
		boolean repair = false;
		do {
			// Pass 0 imports the "MOD" file with its own log, pass 1 imports the unaltered dump
			// file.
			log = dumpFile.getAbsolutePath() + (pass == 0 ? "MOD" : "") + ".log";
			command = "import exportbyoid bus * * * bulk preserve force !relationship commit 100 continue reimport from file "
					+ dumpFile.getAbsolutePath() + (pass == 0 ? "MOD" : "") + "  use exception " + log;

			LiveUpgradeLogger.journal(upgradeCtx, _exportFilePath, command);

			try {
				execWithoutTrigger(upgradeCtx, command);
				// Only pass 1's exception file decides failures; pass 0's result is just logged.
				if (pass == 1) {
					Set<String> exceptionSet = checkExceptionFile(log);
					if (exceptionSet.size() > 0) {
						LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath,
								command + "\n" + ":exceptionFile (" + exceptionSet.size() + ") created (2P-Repair) -" + log);
					}
					retryList.addAll(exceptionSet);
					// repair is set only when the pass 1 import call returns; if it throws, every
					// input id is reported as failed.
					repair = true;
				}
			} catch (Exception ex) {
				LiveUpgradeLogger.failureLog(upgradeCtx, _exportFilePath, command + "\n" + ":" + ex.getMessage());
			}
			// pass advances whether the import call returns or throws, so each pass runs once.
			pass++;
		} while (pass < 2);

		Utils.markFileDone(dumpFile.getAbsolutePath() + "MOD");
		Utils.markFileDone(dumpFile);
		// Example: with ids A, B, C and B listed in pass 1's exception file, [B] is returned; if
		// pass 1 throws, all three are returned. This method never writes _imported; the pool
		// caller marks successes.
		if (!repair) {
			// all or nothing
			retryList = idList;
		}

		return retryList;
	}

	/**
	 * A missing file gives an empty set; each line is trimmed and kept only when Utils.isAnUUID
	 * accepts it, so other log text is skipped.
	 */
	private Set<String> checkExceptionFile(String fileName) throws Exception {
		Set<String> bos = new HashSet<String>();
		File backedFile = new File(fileName);
		if (backedFile.exists()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(backedFile)));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					String file = line.trim();
					if (Utils.isAnUUID(file)) {
						bos.add(file);
					}
				}
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}
		return bos;
	}

	/**
	 * Two-argument form, used where no third argument is given to Utils.execWithoutTrigger.
	 */
	private static String execWithoutTrigger(Context context, String command) throws MatrixException {
		return Utils.execWithoutTrigger(context, command);
	}

	/**
	 * Builds a one-line log text from the stamp and sequence number, plus an action for known
	 * event codes; for an add of program P with no user it gives "Transaction=<stamp>:Seq=<n> add
	 * program,P,". Other codes leave only the prefix.
	 */
	public static String eventToString(ObjectEvent event) throws Exception {
		StringBuffer eventbuffer = new StringBuffer();
		eventbuffer.append("Transaction=" + event.getCEStamp() + ":Seq=" + event.getSequenceNumber());
		switch (event.getBasicEventType()) {
		case 15:
			eventbuffer.append(" add " + event.getAdminType() + "," + event.getAdminName() + "," + event.getAdminUser());
			break;
		case 16:
			eventbuffer.append(" mod " + event.getAdminType() + "," + event.getAdminName() + "," + event.getAdminUser());
			break;
		case 17:
			eventbuffer.append(" delete " + event.getAdminType() + "," + event.getAdminName() + ","
					+ event.getAdminUser());
			break;

		case 3:
		case 7:
			eventbuffer.append(" mod bus " + event.getPhysicalId());
			break;
		case 6:
			eventbuffer.append(" add bus " + event.getPhysicalId());
			break;
		case 8:
			eventbuffer.append(" add connection " + event.getPhysicalId());
			break;
		case 9:
		case 10:
			eventbuffer.append(" mod connection " + event.getPhysicalId());
			break;

		case 1:
			eventbuffer.append(" delete bus " + event.getPhysicalId());
			break;
		case 2:
			eventbuffer.append(" delete connection " + event.getPhysicalId());
			break;

		case 18:
			eventbuffer.append(" commit");
			break;
		default:
			break;
		}
		return eventbuffer.toString();
	}

	private HashMap<String, String> getStorePaths(Context context) throws Exception {

		HashMap<String, String> storePathNameMap = new HashMap<String, String>();
		// "list store" output is split into one store name per line, and each name costs one more
		// MQL call to print its path.
		String storenames = MQLCommand.exec(context, "list store");
		StringTokenizer storeTokenize = new StringTokenizer(storenames, "\n");
		while (storeTokenize.hasMoreTokens()) {
			String storeName = storeTokenize.nextToken();
			String storePath = MQLCommand.exec(context, "print store $1 select path dump", storeName);
			storePathNameMap.put(storeName, storePath);
		}
		return storePathNameMap;
	}

	private void importFile(Context sourceContext, Context targetContext, String objName) throws Exception {

		// sourceContext => query context
		// targetContext => upgrade context

		HashMap<String, String> storeName_path = getStorePaths(targetContext);

		// Print output is comma-separated; empty entries are skipped at every level of the walk.
		String[] target_bus_formats = MQLCommand.exec(targetContext, "print bus $1 select format dump", objName)
				.split(",");
		for (int fmt = 0; fmt < target_bus_formats.length; fmt++) {
			if (target_bus_formats[fmt].length() != 0) {
				String target_bus_format = target_bus_formats[fmt];

				String target_bus_format_selectable = "format[" + target_bus_format + "].file.path";
				String target_bus_format_fields = MQLCommand.exec(targetContext, "print bus $1 select $2 dump",
						new String[] { objName, target_bus_format_selectable });
				String[] target_bus_format_fields_arr = target_bus_format_fields.split(",");
				for (int indx = 0; indx < target_bus_format_fields_arr.length; indx++) {
					if (target_bus_format_fields_arr[indx].length() != 0) {

						// For each file of a format, its location values are store names on the
						// target.
						String format_file_loc_selectable = "format[" + target_bus_format + "].file["
								+ target_bus_format_fields_arr[indx] + "].location";
						String format_file_loc_files = MQLCommand.exec(targetContext, "print bus $1 select $2 dump",
								new String[] { objName, format_file_loc_selectable });
						String[] format_file_loc_files_arr = format_file_loc_files.split(",");
						for (int indx2 = 0; indx2 < format_file_loc_files_arr.length; indx2++) {
							if (format_file_loc_files_arr[indx2].length() != 0) {

								String format_file_locDir_selectable = "format[" + target_bus_format + "].file["
										+ target_bus_format_fields_arr[indx] + "].locationfile["
										+ format_file_loc_files_arr[indx2] + "]";
								String locationDir_fileName = MQLCommand.exec(targetContext, "print bus $1 select $2 dump",
										new String[] { objName, format_file_locDir_selectable });

								String[] locationDir_fileName_list = locationDir_fileName.split("/");
								// file2find is the part after the last "/", used as the file name
								// in the checkout request.
								String file2find = locationDir_fileName_list[locationDir_fileName_list.length - 1];
								// The on-disk path is the target store's path plus the target's
								// location file value.
								String absolutePath = storeName_path.get(format_file_loc_files_arr[indx2]) + java.io.File.separatorChar
										+ locationDir_fileName;
								File file = new File(absolutePath);

								// Only files missing on disk are fetched, so files already present
								// are left as they are.
								if (!file.exists()) {
									ArrayList<BusinessObjectProxy> b_objs = new ArrayList<BusinessObjectProxy>();
									// The checkout is built against the source object's id, with
									// the format and file taken from the target.
									b_objs.add(new BusinessObjectProxy(getBusOid(sourceContext, objName),
											target_bus_format, target_bus_format_fields_arr[indx], false, false));
									TicketWrapper ticket = Checkout.doIt(sourceContext, false, file2find, null, null, b_objs);
									// The checked-out content is written through an output source
									// built from the store path and the location path segments.
									FcsClient.checkout(ticket.getExportString(), ticket.getActionURL(), null, null,
											new liveUpgradeOutputStreamSource(storeName_path.get(format_file_loc_files_arr[indx2]),
													locationDir_fileName_list), null);
									// remove the checked-out file if the source location file differs
									String newLocationDir_fileName = MQLCommand.exec(sourceContext,
											"print bus $1 select $2 dump", new String[] { objName, format_file_locDir_selectable });
									if (!newLocationDir_fileName.equals(locationDir_fileName)) {
										file.delete();
									}
								}
							}
						}

					}
				}
			}
		}

	}

	private String getBusOid(Context context, String objName) throws Exception {
		// Looks up the object's id on the given context from the physical id and returns it
		// trimmed.
		String objOid = MQLCommand.exec(context, "print bus $1 select $2 dump", objName, "id");
		return objOid.trim();
	}

}
