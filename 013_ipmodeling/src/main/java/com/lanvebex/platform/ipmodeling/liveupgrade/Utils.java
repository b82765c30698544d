package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.enovia.platform.tenant.TenantInfo;
import com.lanvebex.platform.ipmodeling.liveupgrade.config.SourceConnection;
import com.lanvebex.platform.ipmodeling.liveupgrade.status.UpgradeStatus;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.XmlStorage;
import matrix.util.MatrixException;
import matrix.util.StdArgs;
import matrix.util.StringList;

public class Utils {
	static final String PREFIX = "LIVE__UPGRADE__";
	
	static final String EVENT_MONITOR = PREFIX + "EVENT_MONITOR";
	
	public static final String EVENT_MONITOR_FULL_BASE = PREFIX + "EVENT_MONITOR_FULL_BASE";
	public static final String EVENT_MONITOR_FULL = PREFIX + "EVENT_MONITOR_FULL";
	public static final String EVENT_MONITOR_RENAME = PREFIX + "EVENT_MONITOR_RENAME";
	public static final String EVENT_MONITOR_FLATTABLEROW = PREFIX + "EVENT_MONITOR_FLATTABLEROW";
	
	private static final String SRC_CONNECTION_INFO = PREFIX + "CONFIG";
	private static final String SRC_SNAPSHOT_INFO = PREFIX + "SNAPSHOT";
	private static final String TAR_SNAPSHOT_INFO = PREFIX + "LUSTART";

	private static final String BACKDOORKEY = "3DIndexKey";
	private static final String BACKDOORSECRET = "<BACKDOOR_SECRET>";
	private static final String LU_DIRTY_PROP = "LU_DIRTY";
	
	private static final String OWNERSHIPLIST_XML_START_TAG = "<ownershipList";
	private static final String OWNERSHIPLIST_XML_END_TAG = "</ownershipList>";

	public static final String ALTERED = "MOD";

	public enum LogLevel {
		INFO, DEBUG, EXCEPTION
	};

	private static ThreadLocal<java.io.File> _workingDir = new ThreadLocal<File>();

	private static ThreadLocal<UpgradeStatus> status = new ThreadLocal<UpgradeStatus>(); 
	
	/**
	 * Each thread builds its own context; on JAXBException the value stays null and callers fail
	 * on first use.
	 */
	static ThreadLocal<JAXBContext> statusContext = new ThreadLocal<JAXBContext>(){
		@Override
	    protected JAXBContext initialValue(){
			JAXBContext context = null;
			try {
				context = JAXBContext.newInstance(UpgradeStatus.class.getPackage().getName());
			} catch (JAXBException e) {
				e.printStackTrace();
			}
			return context;
		}
	};
	
	/**
	 * Formatted output makes the status file indented XML.
	 */
	static ThreadLocal<Marshaller> statusMarshaller = new ThreadLocal<Marshaller>() {
		@Override
	    protected Marshaller initialValue(){
			Marshaller marshaller = null;
			try {
				marshaller = statusContext.get().createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			} catch (JAXBException e) {
				e.printStackTrace();
			}
			return marshaller;
		}
	};
	
	public static String getLUStartDate(Context context) throws Exception {
		// The stored snapshot strings must be in this exact pattern, or parse throws
		// ParseException.
		DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		XmlStorage ss = new XmlStorage(TAR_SNAPSHOT_INFO, UpgradeStatus.class);
		UpgradeStatus status = (UpgradeStatus)ss.get(context);
		String dateString = status.getSnapshotDate();
		Date formatedDate = targetFormat.parse(dateString);

		return getFormatedDate(context, formatedDate);
	}

	public static boolean checkLUStartDate(Context context) throws Exception {
		DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		XmlStorage tarSnapshotStorage = new XmlStorage(TAR_SNAPSHOT_INFO, UpgradeStatus.class);
		XmlStorage srcSnapshotStorage = new XmlStorage(SRC_SNAPSHOT_INFO, UpgradeStatus.class);

		UpgradeStatus tarStatus = (UpgradeStatus)tarSnapshotStorage.get(context);
		UpgradeStatus srcStatus = (UpgradeStatus)srcSnapshotStorage.get(context);
		String tarDateString = tarStatus.getSnapshotDate();
		String srcDateString = srcStatus.getSnapshotDate();

		// This returns true when the target start time is equal to or later than the source
		// snapshot. Equal timestamps count as valid.
		return !targetFormat.parse(tarDateString).before(targetFormat.parse(srcDateString));
	}

	public static UpgradeStatus getStatus(Context context) throws Exception{
		return getStatus(context, false);
	}
	
	public static UpgradeStatus getStatus(Context context, boolean isGlobal) throws Exception {
		java.io.File statusFile = getStatusFile(context, isGlobal);
		if(statusFile.exists()){
			Unmarshaller unmarshaller = statusContext.get().createUnmarshaller();
			// A missing file gives a fresh UpgradeStatus rather than an error. The result is also
			// kept in the thread-local status.
			try (java.io.FileReader reader = new java.io.FileReader(statusFile)) {
				status.set((UpgradeStatus) unmarshaller.unmarshal(reader));
			}
		}else{
			status.set(new UpgradeStatus());
		}
		return status.get();
	}
	
	public static void flushStatus(Context context, UpgradeStatus status, String lastAction) throws Exception{
		// The prefix uses the JVM's local clock, not the server time.
		status.setLastAction(new Date() + " -- " + lastAction);
		
		java.io.StringWriter sw = new java.io.StringWriter();		
		// The status is marshalled into memory before the file is opened. FileWriter truncates the
		// file on open, so a marshalling failure this way leaves the previous status file intact.
		statusMarshaller.get().marshal(status, sw);
		
		java.io.FileWriter fwriter = new java.io.FileWriter(getStatusFile(context));
		fwriter.write(sw.toString());
		fwriter.close();
	}
	
	private static java.io.File getStatusFile(Context context) throws MatrixException {
		return getStatusFile(context, false);
	}
	
	private static java.io.File getStatusFile(Context context, boolean isGlobal) throws MatrixException{
		// The global status is the file named "_status.xml", which has no tenant part. Every
		// tenant-scoped status is "<tenant>_status.xml" in the same working directory.
		String tenantName = isGlobal ? "" : context.getTenant();
		return new java.io.File(
				getWorkingDir(context), tenantName+"_status.xml"
				);
	}
	
	public static java.io.File getWorkingDir(Context context) throws MatrixException{
		// The directory is cached per thread as MATRIXINSTALL/liveUpgrade. mkdir creates only the
		// last level, and its result is ignored.
		if (_workingDir.get() == null){
			_workingDir.set(new java.io.File(
				Environment.getValue(context, "MATRIXINSTALL"), 
				"liveUpgrade"
			));
			if (!_workingDir.get().isDirectory()){
				_workingDir.get().mkdir();
			}
		}
		return _workingDir.get();
	}

	/**
	 * Set the snapshot timestamp for all the active tenants
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public static void setSnapshotDateForAll(Context context, String... args) throws Exception {
		// Every existing status file is removed first because Files.copy below, called without
		// options, throws FileAlreadyExistsException when the target exists. This also removes the
		// global status file.
		for(java.io.File statusFile : getWorkingDir(context).listFiles())
			if(statusFile.getName().endsWith("_status.xml"))
				statusFile.delete();
		// This rewrites the status file of the context's own tenant. The loop below copies that
		// file to every active tenant, so all tenants start with the same snapshot date.
		setSnapshotDate(context);
		List<String> tenants = Utils.getTenants(context);
		java.io.File rootStatus = getStatusFile(context);
		for(String tenant : tenants){
			if(Utils.isTenantActive(context, tenant)){
				java.io.File tenantStatusFile = new java.io.File(getWorkingDir(context), tenant+"_status.xml");
				Files.copy(rootStatus.toPath(), tenantStatusFile.toPath());
			}
		}
	}
	
	/**
	 * Store the source server snapshot timestamp in the local status,
	 * after checking it matches the locally stored snapshot date
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public static void setSnapshotDate(Context context, String... args) throws Exception {

		String sourceServerSnapShotDate;
		try (Context sourceContext = getSourceContext(context)) {
			sourceServerSnapShotDate = getSourceServerSnapShotDate(sourceContext);
		}
		
		String localSnapshotDate = "";
		try {
			localSnapshotDate = getSourceServerSnapShotDate(context);
		} catch (Exception ignore) {
			// the local snapshot date may not be set
		}
		
		// The source snapshot page must match the local copy of it; both values pass through the
		// same conversion. When the local page cannot be read, localSnapshotDate stays "" and this
		// check fails unless the source value is also "".
		if (!sourceServerSnapShotDate.equals(localSnapshotDate))
			throw new Exception("Server Snapshot Date is different from Local Snapshot Date:\nServer="+sourceServerSnapShotDate+"\nLocal:"+localSnapshotDate);
		
		updateDate(context, sourceServerSnapShotDate, "initial"); 
	}
	
	/**
	 * Remove the LU start timestamp on the current server
	 * @param context
	 * @param args
	 * @throws MatrixException
	 */
	public static void removeLUStartDate(Context context, String... args) throws MatrixException{
		try{
			// The page is deleted only when the listing mentions it. Errors are printed, not
			// thrown, so callers continue.
			if(MQLCommand.exec(context, "list page $1", new String[]{TAR_SNAPSHOT_INFO})
				.indexOf(TAR_SNAPSHOT_INFO) != -1){
				MQLCommand.exec(context, "delete page $1", new String[]{TAR_SNAPSHOT_INFO});
			}
		}catch(Exception e){
			System.out.println("Failed to remove the LUStart: "+e.getMessage());
		}
	}
	
	/**
	 * Mark source snapshot time
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public static void markSourceSnapshotDate(Context context, String... args) throws Exception{
		// This clears the target start time from a previous run, so checkLUStartDate cannot
		// compare the new snapshot with a stale start.
		removeLUStartDate(context, args);
		UpgradeStatus status = new UpgradeStatus();
		// The raw server time is stored. Readers parse it with the MM/dd/yyyy HH:mm:ss pattern.
		status.setSnapshotDate(context.getInterface().getCurrentTime(context.getSession()));

		XmlStorage statusStorage = new XmlStorage(SRC_SNAPSHOT_INFO, UpgradeStatus.class);
		statusStorage.store(context, status);
	}
	
	/**
	 * Summary: 
	 *   Unmark snapshot time on source
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public static void unmarkSourceSnapshotDate(Context context, String... args) throws Exception{
		XmlStorage statusStorage = new XmlStorage(SRC_SNAPSHOT_INFO, UpgradeStatus.class);
		statusStorage.remove(context);
	}
	
	/**
	 * Summary:
	 *     Update the snapshot date stored in the local status file
	 * @param context
	 * @param date
	 * @param phase
	 * @throws Exception
	 */
	public static void updateDate(Context context, String date, String phase) throws Exception {
		/* Persist snapshot time */
		UpgradeStatus status = getStatus(context);
		status.setSnapshotDate(date);
		flushStatus(context, status, "setExecDate");
	}

	/**
	 * Get the snapshot date of source machine
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getSourceServerSnapShotDate(Context context) throws Exception {
		return getSourceServerSnapShotDate(context, true);
	}
	
	/**
	 * Get the snapshot date of source machine
	 * @param context
	 * @param convertDate
	 * @return
	 * @throws Exception
	 */
	public static String getSourceServerSnapShotDate(Context context, boolean convertDate) throws Exception {
		XmlStorage ss = new XmlStorage(SRC_SNAPSHOT_INFO, UpgradeStatus.class);
		UpgradeStatus statusObj = (UpgradeStatus)ss.get(context);

		String dateString = statusObj.getSnapshotDate();
		// With convertDate false, the stored raw string is returned unchanged.
		if (convertDate){
			DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date formatedDate = targetFormat.parse(dateString);
			return getFormatedDate(context, formatedDate);
		}
		else {
			return dateString;
		}
	}
	
	/**
	 * Get the server date 
	 */
	public static String getServerDate(Context context) throws Exception{
		String dateString = context.getInterface().getCurrentTime(context.getSession());

		DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date formatedDate = targetFormat.parse(dateString);

		return getFormatedDate(context, formatedDate);
	}
	
	public static String getUnformattedServerDate(Context context) throws Exception{
		String dateString = context.getInterface().getCurrentTime(context.getSession());

		return dateString;
	}
	
	public static String getFormatedDate(Context context, String unformattedDate)
			throws Exception, RemoteException, MatrixException {
		DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date date = format.parse(unformattedDate);
		return getFormatedDate(context, date);
	}

	/**
	 * Date.getYear() counts from 1900 and getMonth() from 0, so both are shifted back. For
	 * example, a parsed January has getMonth() 0 and is passed as 1.
	 */
	private static String getFormatedDate(Context context, Date date) throws Exception, RemoteException, MatrixException {
		return context.getInterface().convertTime(context.getSession(), 
				date.getYear()+1900, 
				date.getMonth()+1, 
				date.getDate(), 
				date.getHours(), 
				date.getMinutes(), 
				date.getSeconds());
	}

	/**
	 * Set up eventmonitor on admin events for patch
	 * @param context
	 * @param args
	 * @throws MatrixException
	 */
	public static void setUpFullEventMonitorBase(Context context, String... args) throws MatrixException{
		// Recreating the abstract base first deletes the derived full monitor in every tenant.
		// Callers must therefore run setUpFullEventMonitor in each tenant afterwards, or events
		// stop being recorded.
		removeFullEventMonitorBase(context);
		
		MQLCommand.exec(context, "add eventmonitor $1 abstract event admin add event admin modify "+
				"event admin delete event transaction all " +
				"event businessobject add event businessobject sync event businessobject delete "+
				"event businessobject bestsofar event businessobject modify "+
				"event relationship add event relationship delete event relationship bestsofar "+
				"event relationship modify "+
				"logbusreltypeon notlogov", new String[]{EVENT_MONITOR_FULL_BASE});
	}
	
	public static void setUpFullEventMonitor(Context context, String... args) throws MatrixException{
		removeFullEventMonitor(context);
		
		// The derived monitor depends on EVENT_MONITOR_FULL_BASE, so the base must already exist
		// in the current context.
		MQLCommand.exec(context, "add eventmonitor $1 derived $2 logbusreltypeon notlogov",
				new String[]{EVENT_MONITOR_FULL, EVENT_MONITOR_FULL_BASE});
	}
	
	/**
	 * Set up eventmonitor on rename events for patch
	 * @param context
	 * @param args
	 * @throws MatrixException
	 */
	public static void setUpRenameEventMonitor(Context context, String... args) throws MatrixException{
		removeRenameEventMonitor(context);
		
		MQLCommand.exec(context, "add eventmonitor $1 event admin rename",
				new String[]{EVENT_MONITOR_RENAME});
	}
	
	/**
	 * Set up eventmonitor on flattablerow events for patch
	 * @param context
	 * @param args
	 * @throws MatrixException
	 */
	public static void setUpFlatTableRowEventMonitor(Context context, String... args) throws MatrixException{
		removeFlatTableRowEventMonitor(context);
		
		MQLCommand.exec(context, "add eventmonitor $1 event flattablerow delete event flattablerow purge event flattablerow checkin event flattablerow deletefile",
				new String[]{EVENT_MONITOR_FLATTABLEROW});
	}
	
	/**
	 * Set up event monitor for the current server
	 * @param context
	 * @param args
	 * @throws MatrixException
	 */
	public static void setUpEventMonitor(Context context, String... args) throws MatrixException{
		try{
			// Errors are logged, not thrown. A failure in an earlier monitor skips the later ones
			// in this tenant.
			setUpRenameEventMonitor(context);
			setUpFlatTableRowEventMonitor(context);
			setUpFullEventMonitor(context);
		}catch(Exception e){
			log(context, LogLevel.EXCEPTION, "Failed to set up the event monitor: " + e.getMessage());
		}
	}
	
	/**
	 * Set up event monitor on all the tenants
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public static void setUpEventMonitorForAll(Context context, String... args) throws Exception {
		try {
			// Cross-tenant transactions are enabled so that one transaction can span the push
			// context into every tenant. The finally block resets the setting whatever the
			// outcome.
			MQLCommand.exec(context, "set system inivar set MX_CROSS_TENANT_TRANSACTION true");
			context.start(true);
			String user = context.getUser();
			Utils.setUpFullEventMonitorBase(context);
			for(TenantInfo tenant : (List<TenantInfo>) TenantInfo.getTenants(context, StringList.create("*"), false, true)){
				MQLCommand.exec(context, "push context user $1", new String[]{user+"@@"+tenant.getName()});
				Utils.setUpEventMonitor(context);
				MQLCommand.exec(context, "pop context");
			}
			context.commit();
		} catch (Exception e) {
			// Any failure rolls back the whole transaction and is rethrown to the caller.
			context.abort();
			throw e;
		} finally{
			MQLCommand.exec(context, "set system inivar set MX_CROSS_TENANT_TRANSACTION ''");			
		}
	}
	
	/**
	 * Remove full event monitor on source
	 * @param context
	 * @param args
	 * @throws MatrixException
	 */
	public static void removeFullEventMonitor(Context context, String... args) throws MatrixException{
		try {
			if(MQLCommand.exec(context, "list eventmonitor $1", new String[]{EVENT_MONITOR_FULL})
					.indexOf(EVENT_MONITOR_FULL) != -1){
				MQLCommand.exec(context, "delete eventmonitor $1", new String[]{EVENT_MONITOR_FULL});
			}
		} catch (Exception e) {
			System.out.println("Failed to remove the event monitor"+e.getMessage());			
		}
	}
	
	public static void removeFullEventMonitorBase(Context context, String... args) throws MatrixException{
		try {
			if(MQLCommand.exec(context, "list eventmonitor $1", new String[]{EVENT_MONITOR_FULL_BASE})
					.indexOf(EVENT_MONITOR_FULL_BASE) != -1){
				String user = context.getUser();
				// Derived monitors are deleted in every tenant before the base is deleted, because
				// the base is what they derive from. Each push is paired with a pop;
				// removeFullEventMonitor catches its own errors, so the pop is reached after a
				// delete fails.
				for(TenantInfo tenant : (List<TenantInfo>) TenantInfo.getTenants(context, StringList.create("*"), false, true)){
					MQLCommand.exec(context, "push context user $1", new String[]{user+"@@"+tenant.getName()});
					removeFullEventMonitor(context);
					MQLCommand.exec(context, "pop context");
				}
				MQLCommand.exec(context, "delete eventmonitor $1", new String[]{EVENT_MONITOR_FULL_BASE});
			}
		} catch (Exception e) {
			System.out.println("Failed to remove the event monitor"+e.getMessage());			
		}
	}
	
	public static void removeRenameEventMonitor(Context context, String... args) throws MatrixException{
		try {
			if(MQLCommand.exec(context, "list eventmonitor $1", new String[]{EVENT_MONITOR_RENAME})
					.indexOf(EVENT_MONITOR_RENAME) != -1){
				MQLCommand.exec(context, "delete eventmonitor $1", new String[]{EVENT_MONITOR_RENAME});
			}
		} catch (Exception e) {
			System.out.println("Failed to remove the event monitor"+e.getMessage());			
		}
	}
	
	public static void removeFlatTableRowEventMonitor(Context context, String... args) throws MatrixException{
		try {
			if(MQLCommand.exec(context, "list eventmonitor $1", new String[]{EVENT_MONITOR_FLATTABLEROW})
					.indexOf(EVENT_MONITOR_FLATTABLEROW) != -1){
				MQLCommand.exec(context, "delete eventmonitor $1", new String[]{EVENT_MONITOR_FLATTABLEROW});
			}
		} catch (Exception e) {
			System.out.println("Failed to remove the event monitor"+e.getMessage());			
		}
	}
	
	/**
	 * Convert from Java List to JWSE StringList
	 * @param list JavaList
	 * @return JWSEStringList
	 */
	public static StringList makeStringList(List<String> list){
		StringList wsList = new StringList();
		for(String item : list){
			wsList.add(item);
		}
		return wsList;
	}
	
	/**
	 * Summary:
	 *     Index all objects in the current tenant
	 * @param args[] none
	 */
	public void indexSystem (Context context, String... args) throws MatrixException
	{
		MQLCommand.exec(context, "index vault $1", new String[]{"ADMINISTRATION"});
		String strVaults = MQLCommand.exec(context, "list vault");
		// Blank lines are skipped. ADMINISTRATION is indexed first, before the listed vaults.
		for (String vault : strVaults.trim().split("\n")) {
			if(!"".equals(vault)){
				MQLCommand.exec(context, "index vault $1", new String[] {vault});
			}
		}
		MQLCommand.exec(context, "validate level $1", new String[] {"4"});
	}

	/**
	 * Summary: 
	 *    Initialize source server information
	 * @param args
	 * 		sourceUrl
	 * 		sourceUser
	 * 		sourcePassword
	 * @throws Exception
	 */
	public void initializeSourceSystem(Context context, String... args) throws Exception{
		StdArgs stdArgs = new StdArgs("", false, false);
		stdArgs.addString("sourceUrl", "Source URL used in source context", true);
		stdArgs.addString("sourceUser", "User name", false);
		stdArgs.addString("sourcePassword", "User name", false);

		if (!stdArgs.process(args)) {
			return;
		}
		
		SourceConnection conn = new SourceConnection();
		
		conn.setUrl((String) stdArgs.getValue("sourceUrl", ""));
		// The user defaults to "creator" when not given.
		conn.setUser((String) stdArgs.getValue("sourceUser", "creator"));
		conn.setPassword((String) stdArgs.getValue("sourcePassword", ""));
		
		XmlFileStorage<SourceConnection> storage = new XmlFileStorage<SourceConnection>(SRC_CONNECTION_INFO, SourceConnection.class);
		storage.store(context, conn);
	}
	
	/**
	 * Get source database connection
	 * @param context from local machine
	 * @return context to source machine
	 * @throws Exception
	 */
	public static Context getSourceContext(Context context) throws Exception{
		return Utils.getSourceContext(context, null);
	}
	
	/**
	 * Sumary:
	 * 	 Get source database connection
	 * @param context
	 * @param tenantName
	 * 		Target tenant
	 * @return
	 * @throws Exception
	 */
	public static Context getSourceContext(Context context, String tenantName) throws Exception{
		XmlFileStorage<SourceConnection> ss = new XmlFileStorage<SourceConnection>(SRC_CONNECTION_INFO, SourceConnection.class);
		SourceConnection conn = ss.get(context);

		Context sourceContext = new Context(conn.getUrl());
		String tenant = tenantName == null ? context.getTenant() : tenantName;
		// The first connection uses the bare user with "@@". The context is switched to
		// user@@tenant only when the tenant is non-empty; with an empty tenant it stays as
		// connected.
		sourceContext.setUser(conn.getUser()+"@@");
		sourceContext.setPassword(conn.getPassword());
		sourceContext.setCustomData(BACKDOORKEY, BACKDOORSECRET);
		
		sourceContext.connect();
		if(tenant.length() > 0){
			sourceContext.resetContext(conn.getUser()+"@@"+tenant, "", "");
		}
		return sourceContext;
	}
	
	/**
	 * Summary:
	 * 		Get source server user password
	 * @param context
	 * @return 
	 * 		source server user password
	 * @throws Exception
	 */
	public static String getSourceContextPassword(Context context) throws Exception{
		XmlFileStorage<SourceConnection> ss = new XmlFileStorage<SourceConnection>(SRC_CONNECTION_INFO, SourceConnection.class);
		SourceConnection conn = ss.get(context);
		return conn.getPassword();
	}
	
	/**
	 * Summary:
	 *     Get the list of admin objects of certain type
	 * @param context
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> getAdminObjects(Context context, String type) throws Exception{
		return getAdminObjects(context, type, null, null);
	}

	/**
	 * Summary:
	 *     Get the list of admin objects of certain type and time range
	 * @param context
	 * @param type
	 * @param from from date
	 * @param to to date
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> getAdminObjects(Context context, String type, String from, String to) throws Exception{
		return getAdminObjects(context, type, from, to, null);
	}
	
	/**
	 * Summary:
	 *     Get the list of admin objects of certain type and time range
	 * @param context
	 * @param type
	 * @param from from date
	 * @param to to date
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> getAdminObjects(Context context, String type, String from, String to, String tenant) throws Exception{
		ArrayList<String> result = new ArrayList<String>();

		String raw = "";
		// The date range applies only when both bounds are non-null. If either is null, the query
		// lists everything. tenant is passed as the owning user.
		if (from != null && to != null){
			if (tenant == null){
				raw = MQLCommand.exec(context, 
					"list "+type+" modified between '$1' '$2'", from, to);
			} else {
				raw = MQLCommand.exec(context,
						"list "+type+" user $1 modified between '$2' '$3'", 
						tenant, from, to);
			}
		} else {
			if (tenant == null){
				raw = MQLCommand.exec(context, "list "+type);
			} else {
				raw = MQLCommand.exec(context, "list "+type+" user $1", tenant);
			}
		}
		// StringTokenizer drops empty tokens. Spaces are not delimiters, so admin names that
		// contain spaces stay whole.
		StringTokenizer st = new StringTokenizer(raw, "\t\n\r\f");
		while (st.hasMoreTokens()){
			result.add(st.nextToken());
		}
		return result;
	}
	
	/**
	 * Get the list of admin objects of certain type and user and not been changed from snapshot time
	 * @param context
	 * @param type admin type
	 * @param tenant user
	 * @return list of admin objects, empty array if non-found
	 * @throws Exception
	 */
	public static List<String> getCarriedAdminObjects(Context context, String type, String tenant) throws Exception{
		UpgradeStatus snapshotInfo = Utils.getStatus(context, true);
		String snapshotDate = snapshotInfo.getSnapshotDate();
		
		// admin objects altered after snapshot date
		Set<String> oldAlteredAdminObjects = getAdminObjectsModifiedAfter(context, type, tenant, snapshotDate);
		// all admin objects of the type, no date filter
		Set<String> newAlteredAdminObjects = getAdminObjectsModifiedAfter(context, type, tenant, null);
		
		// Carried objects are those not modified after the snapshot. For example, if all objects
		// are {A, B, C} and {B} was modified after the snapshot, the result is {A, C}. When the
		// snapshot date is null or empty, both sets hold every object and the result is empty.
		newAlteredAdminObjects.removeAll(oldAlteredAdminObjects);
		
		List<String> carriedAdminObjects = new ArrayList<String>();
		for(String adminObject : newAlteredAdminObjects){
			carriedAdminObjects.add(adminObject);
		}
		
		return carriedAdminObjects;
	}
	
	private static Set<String> getAdminObjectsModifiedAfter(Context context, String type, String tenant, String from) throws Exception {
		Set<String> result = new HashSet<String>();

		String raw = "";
		
		// A null or empty from means no date filter, so every object of the type is listed.
		if (from != null && from.length() != 0){
			if (tenant == null){
				raw = MQLCommand.exec(context, 
					"list "+type+" modified after '$1'", from);
			} else {
				raw = MQLCommand.exec(context,
						"list "+type+" user $1 modified after '$2'", 
						tenant, from);
			}
		} else {
			if (tenant == null){
				raw = MQLCommand.exec(context, "list "+type);
			} else {
				raw = MQLCommand.exec(context, "list "+type+" user $1", tenant);
			}
		}
		StringTokenizer st = new StringTokenizer(raw, "\t\n\r\f");
		while (st.hasMoreTokens()){
			result.add(st.nextToken());
		}
		return result;
	}

	/**
	 * Summary:
	 *     Get the list of attributes
	 * @param context
	 * @param hasOwner if the attribute is owned by some type
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> getAttributeAdminObjects(Context context, Boolean hasOwner) throws Exception{
		return getAttributeAdminObjects(context, null, null, hasOwner);
	}

	/**
	 * Summary:
	 *     Get the list of attributes modified in a time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param hasOwner if the attribute is owned by some type
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> getAttributeAdminObjects(Context context, String from, String to, Boolean hasOwner) throws Exception{
		ArrayList<String> result = new ArrayList<String>();

		String raw = "";
		if(from != null && to != null){
			// hasOwner is unboxed, so null throws NullPointerException. An owner of "" means the
			// attribute belongs to no type.
			if(!hasOwner){
				raw = MQLCommand.exec(context,
						"list attribute modified between '$1' '$2' where $3",
						from,
						to,
						"owner==\"\"");
			}else{
				raw = MQLCommand.exec(context,
						"list attribute modified between '$1' '$2' where $3",
						from,
						to,
						"owner!=\"\"");				
			}
		} else {
			if(!hasOwner){
				raw = MQLCommand.exec(context,
						"list attribute where $1",
						"owner==\"\"");
			}else{
				raw = MQLCommand.exec(context,
						"list attribute where $1",
						"owner!=\"\"");				
			}
		}
		StringTokenizer st = new StringTokenizer(raw, "\t\n\r\f");
		while (st.hasMoreTokens()){
			result.add(st.nextToken());
		}
		return result;
	}

	/**
	 * Summary:
	 *     check if any set is modified in the time range
	 * @param context
	 * @param from from time
	 * @param to to time
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isSetModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "set", from, to, tenant).size() > 0;
	}

	/**
	 * Summary:
	 *     check if any management admin type is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return names list of modified admin types
	 * @throws Exception
	 */
	public static ArrayList<String> getWsModified(Context context, String tenant, String from, String to) 
			throws Exception {

		// The map is used as a set, so a name returned by several admin types appears once. The
		// order of the result follows HashMap iteration and is not defined.
		Map<String, Boolean> uniqueAdminObjects = new HashMap<String, Boolean>();

		ArrayList<String> result = new ArrayList<String>();
		ArrayList<String> wsModified = null;
		
		wsModified = getSetModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}
		wsModified.clear();
		
		wsModified = getTableModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}
		wsModified.clear();
		
		wsModified = getWebreportModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}
		wsModified.clear();
		
		wsModified = getQueryModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}
		wsModified.clear();
		
		wsModified = getPortalModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}
		wsModified.clear();
		
		wsModified = getChannelModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}
		wsModified.clear();
		
		wsModified = getMailModified(context, tenant, from, to);
		for(String adminObject : wsModified){
			uniqueAdminObjects.put(adminObject, Boolean.TRUE);
		}

		Iterator<String> i = uniqueAdminObjects.keySet().iterator();
		while(i.hasNext()) {
			result.add(i.next());
		}
		
		return result;
	}
	
	public static ArrayList<String> getSetModified(Context context, String tenant, String from, String to) 
	throws Exception {
		return getWSTypeModified(context, "set", tenant, from, to);
	}
	public static ArrayList<String> getTableModified(Context context, String tenant, String from, String to) 
	throws Exception {
		return getWSTypeModified(context, "table", tenant, from, to);
	}
	public static ArrayList<String> getWebreportModified(Context context, String tenant, String from, String to) 
	throws Exception {
		return getWSTypeModified(context, "webreport", tenant, from, to);
	}
	public static ArrayList<String> getQueryModified(Context context, String tenant, String from, String to) 
	throws Exception {
		return getWSTypeModified(context, "query", tenant, from, to);
	}
	public static ArrayList<String> getPortalModified(Context context, String tenant, String from, String to) 
	throws Exception {
		return getWSTypeModified(context, "portal", tenant, from, to);
	}
	public static ArrayList<String> getChannelModified(Context context, String tenant, String from, String to) 
	throws Exception {
		return getWSTypeModified(context, "channel", tenant, from, to);
	}
	public static ArrayList<String> getMailModified(Context context, String tenant, String from, String to) 
			throws Exception {
		return getMailUsersModified(context, tenant, from, to);
	}
	
	/**
	 * Summary:
	 *     Check if mail users modified in time range
	 * @param context
	 * 		current context
	 * @param tenant
	 * @param from from date
	 * @param to to date
	 * @return mail users modified within time range list
	 * @throws Exception
	 */
	public static ArrayList<String> getMailUsersModified(Context context, String tenant, String from, String to) 
	throws Exception {
		ArrayList<String> result = new ArrayList<String>();
	
		// Mail users are listed only when tenant is exactly "person". For any other value the list
		// is empty.
		if("person".equals(tenant)){
			String raw = MQLCommand.exec(context,
					"listusers mail modified between '$1' '$2'", from, to);
			StringTokenizer st = new StringTokenizer(raw, "\t\n\r\f");
			while (st.hasMoreTokens()){
				result.add(st.nextToken());
			}
		}
		return result;
	}
	
	public static ArrayList<String> getWSTypeModified(Context context, String adminType, String tenant, String from, String to) 
			throws Exception{

		ArrayList<String> result = new ArrayList<String>();

		String raw = "";
		if (from != null && to != null){
			// Each output line is "name|user|usertype". Only tokens[0] and tokens[1] are used, and
			// the user is compared with tenant ignoring case. tenant must not be null.
			raw = MQLCommand.exec(context, 
				"list "+adminType+" user $1 modified between '$2' '$3' "+
				"select $4 $5 dump $6", 
				"*", from, to, "user", "user.type", "|");
		} else {
			raw = MQLCommand.exec(context,
					"list "+adminType+" user $1 " +
					"select $2 $3 dump $4", 
					"*", "user", "user.type", "|");
		}
		StringTokenizer st = new StringTokenizer(raw, "\t\n\r\f");
		while (st.hasMoreTokens()){			
			String mgmtType = st.nextToken();
			String[] tokens = mgmtType.split("\\|");
			if (tenant.compareToIgnoreCase(tokens[1]) == 0){
				result.add(tokens[0]);
			}
		}
		return result;
	}
	
	/**
	 * Summary:
	 *     check if any management admin type is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isWsModified(Context context, String from, String to, String tenant) throws Exception {
		// This stops at the first type that reports a change, so the remaining types are not
		// queried.
		return isSetModified(context, from, to, tenant) ||
			isTableModified(context, from, to, tenant) ||
			isWebreportModified(context, from, to, tenant) ||
			isQueryModified(context, from, to, tenant) ||
			isPortalModified(context, from, to, tenant) ||
			isChannelModified(context, from, to, tenant) ||
			isMailModified(context, from, to, tenant);
	}

	/**
	 * Summary:
	 *     check if any mail is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isMailModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "mail", from, to, tenant).size() > 0;
	}
	
	/**
	 * Summary:
	 *     check if any query is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isQueryModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "query", from, to, tenant).size() > 0;
	}
	
	/**
	 * Summary:
	 *     check if any portal is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isPortalModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "portal", from, to, tenant).size() > 0;
	}

	/**
	 * Summary:
	 *     check if any channel is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isChannelModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "channel", from, to, tenant).size() > 0;
	}

	/**
	 * Summary:
	 *     check if any webreport is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isWebreportModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "webreport", from, to, tenant).size() > 0;
	}

	/**
	 * Summary:
	 *     check if any table is modified in the time range
	 * @param context
	 * @param from from date
	 * @param to to date
	 * @param tenant
	 * @return answer
	 * @throws Exception
	 */
	public static boolean isTableModified(Context context, String from, String to, String tenant)
			throws Exception {
		return Utils.getAdminObjects(context, "table", from, to, tenant).size() > 0;
	}
	
	/**
	 * Delete admin objects if it exists
	 * @param context
	 * @param type admin type
	 * @param name admin name
	 */
	public static void deleteAdminObjects(Context context, String type, String name) throws Exception{
		deleteAdminObjects(context, type, name, null);
	}
	
	/**
	 * Delete admin objects if it exists
	 * @param context
	 * @param type admin type
	 * @param name admin name
	 * @param owner of the element
	 */
	public static void deleteAdminObjects(Context context, String type, String name, String owner) throws Exception{
		if(owner == null){
			Utils.execWithoutTrigger(context, "delete "+type+" \""+name+"\"");
		}else{
			Utils.execWithoutTrigger(context, "delete "+type+" \""+name+"\" user \""+owner+"\"");
		}
	}
	
	/**
	 * Get the parents of design-time/interfaces
	 * Safe to use for only one exact type/name
	 * @param context current context
	 * @param type &lt;structure type&gt; &lt;type name&gt;
	 * @param name &lt;structure type&gt; &lt;type name&gt;
	 * @return list of parents
	 * @throws Exception error
	 */
	public static StringList getTypeRelInterfaceParents(Context context, String type, String name) throws Exception{
		String rawData = MQLCommand.exec(context, "print $1 $2 select $3 dump", 
				new String[]{type, name, "derived.name"});
		// String.split on an empty dump returns one empty string, so a type with no parents yields
		// a one-element list.
		return StringList.create(rawData.split(","));
	}

	/**
	 * Compare tenant list between the current context and the source connection
	 * and update the list accordingly
	 * 
	 * Note: activate tenants only
	 * 
	 * @param context the current context
	 * @return list of tenants updated
	 */
	public static List<String> updateNewTenants(Context context) throws Exception {
		Context sourceContext = ContextCache.getSourceContext(context);
		return updateNewTenants(sourceContext, context);
	}
	
	private static List<String> updateNewTenants(Context sourceContext, Context targetContext) throws Exception {
		List<String> result = new ArrayList<String>();

		Map<String, String> inActiveTenants = new HashMap<String, String>();
		Map<String, Boolean> existingTenants = new HashMap<String, Boolean>();

		for(String existingTenant : Utils.getTenants(targetContext)){
			if(Utils.isTenantActive(targetContext, existingTenant)){
				existingTenants.put(existingTenant, Boolean.TRUE);
			}else{
				// Inactive tenants are keyed by uid so the lookup below can find them. If two
				// inactive tenants share a uid, the one listed later replaces the earlier one.
				inActiveTenants.put(getTenantUid(targetContext, existingTenant), existingTenant);
			}
		}
		
		List<String> newTenants = Utils.getActiveTenants(sourceContext);

		List<String> newTenantsDescription = new ArrayList<String>();
		List<String> newTenantsUid = new ArrayList<String>();
		List<Boolean> newTenantsMib = new ArrayList<Boolean>();
		List<Boolean> newTenantsAuditLog = new ArrayList<Boolean>();
		for(String newTenant : newTenants){
			if(existingTenants.get(newTenant) == null){
				// Skipped tenants are neither activated nor included in the returned list.
				if(!ObjectSkipControl.skipTenant(newTenant)) {
					result.add(newTenant);
					newTenantsDescription.add(getDescription(sourceContext, newTenant));
					newTenantsUid.add(getTenantUid(sourceContext, newTenant));
					newTenantsMib.add(getMib(sourceContext, newTenant));
					newTenantsAuditLog.add(getTenantAuditLog(sourceContext, newTenant));
				}
			}
		}

		// The five lists are filled in lockstep by the loop above, so index i in result,
		// newTenantsDescription, newTenantsUid, newTenantsMib and newTenantsAuditLog always refers
		// to the same source tenant. Any add to one list must be matched in all the others.
		for(int i = 0; i < result.size(); i++){
			// A source tenant is matched to an inactive target tenant by tenant uid, not by name.
			// When a match exists, that tenant is renamed and reactivated. Otherwise a new tenant
			// is created from the template and then renamed.
			String tenantName = inActiveTenants.get(newTenantsUid.get(i));
			tenantName = tenantName == null ? cloneInactiveTenant(targetContext) : tenantName;
			updateTenant(targetContext, tenantName,
					result.get(i), newTenantsDescription.get(i), newTenantsMib.get(i), newTenantsUid.get(i), newTenantsAuditLog.get(i));
		}
		return result;
	}
	
	private static String cloneInactiveTenant(Context context) throws Exception{
		// The name is "TMPTENANT_" plus the hex form of the random double's bits, at most 16 hex
		// digits. The name lasts only until updateTenant renames the tenant to the source name.
		String tenantName = String.format("%s_%s", "TMPTENANT", Long.toHexString(Double.doubleToLongBits(Math.random())));
		MQLCommand.exec(context, "java $1 $2 $3 $4", 
				new String[]{
				"com.lanvebex.enovia.platform.tenant.shared.CreateTenant",
				"-autotemplate",
				"-tenantName",
				tenantName
		});
		return tenantName;
	}
	
	private static void updateTenant(Context context, String curName, String tarName, String description, boolean isMib, String tenantUid, boolean auditLog) throws Exception{
		MQLCommand.exec(context, 
				"mod tenant $1"+
				" active"+
				" name $2"+
				" description $3"+
				" tenantuid $4"+
				(isMib ? " mib" : "")+
				(auditLog ? " auditlog on" : ""),
				new String[]{curName, tarName, description, tenantUid});
		
		// The new tenant inherits the status file of the current context's tenant. Files.copy
		// throws if a status file with the target name already exists.
		java.io.File rootStatus = getStatusFile(context);
		java.io.File tenantStatusFile = new java.io.File(getWorkingDir(context), tarName+"_status.xml");
		Files.copy(rootStatus.toPath(), tenantStatusFile.toPath());
	}
	
	/**
	 * Execute the mql command without running trigger
	 * @param context the current context
	 * @param mqlcommand mql command
	 * @return result of execution
	 * @throws MatrixException
	 */
	public static String execWithoutTrigger(Context context, String mqlcommand) throws MatrixException{
		return MQLCommand.exec(context, mqlcommand, false, true);
	}
	
	public static String execWithoutTrigger(Context context, String mqlcommand, boolean disAllowNestedTrans) throws MatrixException{
		return MQLCommand.exec(context, mqlcommand, disAllowNestedTrans, true);
	}
	
	
	public static void setPreserveRelationship(Context context) throws Exception{
		MQLCommand.exec(context, "set system inivar set $1 $2;", 
				new String[]{"MX_PRESERVE_RELATIONSHIPS", "true"});
	}
	public static void setUnrestrictObjectName(Context context) throws Exception{
		MQLCommand.exec(context, "set system inivar set $1 $2;", 
				new String[]{"MX_RESTRICT_ADMINNAME", "FALSE"});

		//also let's unrestrict objectname
		MQLCommand.exec(context, "set system inivar set $1 $2;", 
				new String[]{"MX_RESTRICT_OBJECTNAME", "FALSE" });
	}
	
	public static void setLiveUpgradeRunning(Context context) throws Exception{
		MQLCommand.exec(context, "set system inivar set $1 $2;", 
				new String[]{"MX_LIVEUPGRADE_RUNNING", "true"});
	}

	public static void setLiveUpgradeStartTime(Context context, boolean isOverride) throws Exception{
		boolean needToSet = true;
		if(!isOverride){
			try{
				// Any exception while reading or parsing the LUSTART page counts as "not set", so
				// a start time is then written. Without isOverride, an existing readable start
				// time is never replaced.
				Utils.getLUStartDate(context);
				needToSet = false;
			}catch(Exception e){
				
			}
		}
		if(needToSet){
			UpgradeStatus snapshotInfo = new UpgradeStatus();

			// use the current server time of the given context
			snapshotInfo.setSnapshotDate(context.getInterface().getCurrentTime(context.getSession()));

			XmlStorage snapshotStorage = new XmlStorage(TAR_SNAPSHOT_INFO, UpgradeStatus.class);
			snapshotStorage.store(context, snapshotInfo);
		}
	}

	public static boolean isTenantActive(Context context, String tenant) throws Exception{
		String rawData = MQLCommand.exec(context, "print tenant $1 select $2 dump", new String[]{tenant, "active"});
		// The value is trimmed and lowercased, so "TRUE" and "True " both count as active.
		return "true".equals(rawData.trim().toLowerCase());
	}
	
	public static List<String> getTenants(Context context) throws Exception{
		String rawData = MQLCommand.exec(context, "list tenant");
		List<String> tenants = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(rawData, "\t\n\r\f");
		while (st.hasMoreTokens()){
			tenants.add(st.nextToken());
		}
		return tenants;
	}
	
	/**
	 * collect active tenant names in a list
	 * @return tenant list
	 * @throws Exception 
	 */
	public static List<String> getActiveTenants(Context context) throws Exception {
		String rawData = MQLCommand.exec(context, "list tenant select name active dump $1", 
				"|");
		
		List<String> activeTenants = new ArrayList<String>();

		StringTokenizer st = new StringTokenizer(rawData, "\t\n\r\f");
		while (st.hasMoreTokens()){
			String[] tokens = st.nextToken().split("\\|");
			// Only lines with exactly two fields and an uppercase "TRUE" count as active. A tenant
			// name that contains '|' is therefore never listed.
			if (tokens.length == 2 && "TRUE".equals(tokens[1])){
				activeTenants.add(tokens[0]);
			}
		}
		
		return activeTenants;
	}
	

	public static String getEventfulTenants(Context context, String... tenants) throws Exception{
		StringBuffer modifiedTenants = new StringBuffer();
		for(String tenant : tenants){
			String mqlCmd = "print tenant "+tenant+" select eventmonitor["+EVENT_MONITOR_FULL+"].count dump";
			String rawData = "";
			try{
				rawData = MQLCommand.exec(context, mqlCmd);
			}catch (Exception e) {
				// A tenant that does not exist counts as zero events. Every other MQL error is
				// rethrown.
				if(e.getMessage().indexOf("does not exist") != -1){
					rawData = "0";
				}else{
					throw e;
				}
			}
			if(rawData.isEmpty())
				throw new Exception("\""+mqlCmd+"\" does not return expected value, the eventmonitor might be missing");
			// Only tenants with a positive count are reported, one "tenant|count" line each.
			// Non-numeric output throws NumberFormatException.
			if(Integer.parseInt(rawData) > 0){
				modifiedTenants.append(tenant + "|" + rawData + "\n");
			}
		}
		return modifiedTenants.toString();
	}

	public static List<String[]> getEventfulTenantList(Context context, Set<String> excludedTenants, Set<String> tenants) throws Exception{
		StringBuffer tenantsToCheck = new StringBuffer();
		List<String[]> result = new ArrayList<String[]>();
		for(String tenant : tenants){
			if(!excludedTenants.contains(tenant))
				tenantsToCheck.append(tenant).append(" ");
		}
		// getEventfulTenants runs through the MQL java command with space-separated tenant names.
		// Its "tenant|count" lines are split back into two-element arrays here. An empty tenant
		// set gives an empty result.
		String rawData = MQLCommand.exec(context, 
				"java com.lanvebex.platform.ipmodeling.liveupgrade.Utils -method getEventfulTenants "+tenantsToCheck.toString());
		StringTokenizer st = new StringTokenizer(rawData, "\t\n\r\f");
		while (st.hasMoreTokens()){
			result.add(st.nextToken().split("\\|"));
		}
		return result;
	}

	private static String getTenantId(Context context, String tenant) throws Exception{
		return (String) MQLCommand.execWithBind(context, "print tenant $1 ", new String[]{tenant}, new String[]{"id"})
				.get("id");
	}
	
	private static boolean getMib(Context context, String tenant) throws Exception{
		return Boolean.parseBoolean((String) MQLCommand.execWithBind(context, "print tenant $1 ", new String[]{tenant}, new String[]{"mib"})
				.get("mib"));
	}
	
	private static String getDescription(Context context, String tenant) throws Exception{
		return (String) MQLCommand.execWithBind(context, "print tenant $1 ", new String[]{tenant}, new String[]{"description"})
				.get("description");
	}
	
	private static String getTenantUid(Context context, String tenant) throws Exception{
		return (String) MQLCommand.execWithBind(context, "print tenant $1 ", new String[]{tenant}, new String[]{"tenantuid"})
				.get("tenantuid");
	}
	
	private static boolean getTenantAuditLog(Context context, String tenant) throws Exception {
		return Boolean.parseBoolean((String) MQLCommand.execWithBind(context, "print tenant $1 ", new String[]{tenant}, new String[]{"auditlog"})
				.get("auditlog"));
	}
	
	/**
	 * Try to get MX_SUPPRESS_LUBYOID from environment variable
	 * @param context
	 * @return
	 * 		true unless MX_SUPPRESS_LUBYOID is set, default true
	 */
	public static boolean isExportByOid(Context context){
		// The variable defaults to false, so export by oid is on unless MX_SUPPRESS_LUBYOID is
		// true. A failure reading it also leaves export by oid on.
		boolean onOid = false;
		try {
			onOid = Environment.getValueBoolean(context, "MX_SUPPRESS_LUBYOID", false);
		} catch (Exception e) {
			//eating
		}
		return !onOid;
	}
	
	/**
	 * Try to get MX_LU_EXPORT_WS_SIZE_LIMIT from environment variable
	 * @param context
	 * @return
	 * 		default -1
	 */
	public static int getExportWsLimit(Context context){
		try {
			String value = Environment.getValue(context, "MX_LU_EXPORT_WS_SIZE_LIMIT");
			// -1 means unset, empty or unparsable. For example, "abc" throws NumberFormatException
			// and yields -1.
			if(value == null || value.length() == 0)
				return -1;
			return Integer.parseInt(value);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Try to get MX_LU_EVENT_SIZE_LIMIT from environment variable
	 * @param context
	 * @return
	 * 		default -1
	 */
	public static int getLUEventLimit(Context context){
		try {
			String value = Environment.getValue(context, "MX_LU_EVENT_SIZE_LIMIT");
			if(value == null || value.length() == 0)
				return -1;
			return Integer.parseInt(value);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Try to get MX_LUPATCH_STORE_LIST_THRESHOLD from environment variable
	 * @param context
	 * @return
	 * 		default -1
	 */
	public static int getStoreListThreshold(Context context){
		try {
			String value = Environment.getValue(context, "MX_LUPATCH_STORE_LIST_THRESHOLD");
			if(value == null || value.length() == 0)
				return -1;
			return Integer.parseInt(value);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Try to get environment variable by name
	 * @param context
	 * @param varName
	 * @return boolean value
	 * @throws Exception
	 */
	public static boolean getBooleanEnvVar(Context context, String varName) throws Exception{
		String raw = MQLCommand.exec(context, "print system inivar $1", varName).toLowerCase();
		
		// This is a substring test on the lowercased output, so any output containing "true"
		// counts.
		return (raw.indexOf("true") != -1);
	}
	
	/**
	 * Check if two servers have the same nls settings 
	 * @param context current server context
	 * @param sourceContext source server context
	 * @return true if nls matchs, false otherwise
	 * @throws Exception MQL exception
	 */
	public static boolean checkNLSSetting(Context context, Context sourceContext) throws Exception{
		String sourceLANG = MQLCommand.exec(sourceContext, "print system inivar $1", "LANG");
		String targetLANG = MQLCommand.exec(context, "print system inivar $1", "LANG");
		String sourceCharSet = MQLCommand.exec(sourceContext, "print system inivar $1", "MX_CHARSET");
		String targetCharSet = MQLCommand.exec(context, "print system inivar $1", "MX_CHARSET");
		
		// Both LANG and MX_CHARSET must match, ignoring case.
		if (sourceLANG.compareToIgnoreCase(targetLANG) == 0 && sourceCharSet.compareToIgnoreCase(targetCharSet) == 0)
			return true;
		return false;
	}
	
	/**
	 * Strip all unsafe chars
	 * @param origin
	 * @return stripped string
	 */
	public static String stripUnsafeCharacters(String origin){
		StringBuffer dest = new StringBuffer();
		for(int i = 0; i < origin.length(); i++){
			// Only letters, digits and '_' are kept. For example, "a-b c_1" becomes "abc_1".
			if(Character.isLetterOrDigit(origin.charAt(i)) || origin.charAt(i) == '_' )
				dest.append(origin.charAt(i));
		}
		return dest.toString();
	}
	
	public String runRemoteMql(Context context, String... args) throws Exception {
		
		StdArgs stdArgs = new StdArgs("", false, false);
		stdArgs.addString("sourceUrl", "Source URL used in source context", true);
		stdArgs.addString("sourceUser", "User name", false);
		stdArgs.addString("sourcePassword", "User name", false);
		stdArgs.addString("mqlCommand", "MQL Command", false);

		if (!stdArgs.process(args)) {
			return "";
		}
		String result = "";
		// The source context is closed when the block exits, including after an exception.
		try (Context sourceContext = new Context((String) stdArgs.getValue("sourceUrl", ""))) {
			sourceContext.setUser((String) stdArgs.getValue("sourceUser", "creator"));
			sourceContext.setPassword((String) stdArgs.getValue("sourcePassword", ""));
			sourceContext.connect();
			result = MQLCommand.exec(sourceContext, (String) stdArgs.getValue("mqlCommand", "print context"));
		}
		return result;
	}
	
	public static int getEventSizeForAll(Context context) throws Exception{
		// Counts are summed over active tenants only. A tenant without the full monitor
		// contributes 0, because getEventSize returns 0 on any error.
		int eventLength = 0;
		String user = context.getUser(); 
		for(String tenant : Utils.getTenants(context)){
			if(Utils.isTenantActive(context, tenant)){
				MQLCommand.exec(context, "push context user $1", new String[]{user+"@@"+tenant});
				eventLength += getEventSize(context);
				MQLCommand.exec(context, "pop context");
			}
		}
		return eventLength;
	}
	
	public static int getEventSize(Context context){
		try{
			return Integer.parseInt(MQLCommand.exec(context, "print eventmonitor $1 select count dump", new String[]{EVENT_MONITOR_FULL}));
		}catch(Exception e){
			return 0;
		}
	}
	
	public static int getCount(Context context, String adminType, String instanceName){
		try{
			return Integer.parseInt(MQLCommand.exec(context, "count " + adminType + " user $1", new String[]{instanceName}));
		}catch(Exception e){
			return 0;
		}
	}

	public static void markLUDirty(Context context ) {
		try {
			// The dirty flag is a property of the current tenant's full event monitor. If that
			// monitor is missing, the mark is silently dropped.
			MQLCommand.exec(context, "mod eventmonitor $1 property $2 value $3", new String[]{EVENT_MONITOR_FULL, LU_DIRTY_PROP, "TRUE"});
		} catch (Exception ex) {}
	}
	
	public static boolean isLUDirty(Context context) {
		try {
			return Boolean.parseBoolean((String) MQLCommand.execWithBind(context, "print eventmonitor $1", 
					new String[]{EVENT_MONITOR_FULL}, 
					new String[]{"property["+LU_DIRTY_PROP+"].value"}).get("property["+LU_DIRTY_PROP+"].value"));
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean shouldRunLUPatch(Context context) {
		// The patch runs when the flag is set or any event has been recorded. Read errors count as
		// not dirty and as zero events.
		if (Utils.isLUDirty(context) || Utils.getEventSize(context) > 0){
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTenantOwned(Context context, String adminType, String adminName){
		try{
			String rawData = MQLCommand.exec(context, 
					String.format("print %s '%s' select tenant dump", adminType, adminName)
					);
			return rawData.trim().length() > 0;
		}catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isAnUUID(String oid){
		// Exactly 32 characters of 0-9 or uppercase A-F pass. Lowercase hex and any other length
		// return false.
		int length = oid.length();
		if(length != 32)
			return false;
		for(int i =0; i < length; i++){
			if((oid.charAt(i) < '0' || oid.charAt(i) > '9') &&
				(oid.charAt(i) < 'A' || oid.charAt(i) > 'F')){
				return false;
			}
		}
		return true;
	}

	/**
	 * Set property on page object
	 * @param context
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public static void setLUProperty(Context context, String key, String value) throws Exception{
		// These properties live on the LUSTART page, so removeLUStartDate deletes them along with
		// it.
		MQLCommand.exec(context, "mod page '$1' property '$2' value '$3'", new String[]{ TAR_SNAPSHOT_INFO, key, value});
	}

	public static String getLUProperty(Context context, String key) throws Exception{
		try{
			return MQLCommand.exec(context, "print page '$1' select $2 dump", new String[]{ TAR_SNAPSHOT_INFO, "property["+key+"].value"})
					.trim();
		}catch(Exception e){
			// A missing page or property gives "" rather than an error.
			return "";
		}
	}

	/**
	 * Summary:
	 *     Copy matrixone dtd file
	 * @param context
	 * @param targetLocation
	 * @throws Exception
	 */
	public static void copyEMatrixDTD(Context context, String targetLocation) throws Exception {
		String matrixInstallDirectory = Environment.getValue(context, "MATRIXINSTALL");
		String matrixiumArchDirectory = matrixInstallDirectory + File.separator + Environment.getValue(context, "MX_ARCH");
		File xmlDirectory = new File(matrixiumArchDirectory, "xml");
		File emaDTDFile = new File(xmlDirectory, "ematrixml.dtd");
		File dest = new File(targetLocation, "ematrixml.dtd");
		// The copy runs only when the file is absent, because Files.copy throws if the target
		// exists.
		if(!dest.exists())
			Files.copy(emaDTDFile.toPath(), dest.toPath());
	}
	
	public static boolean isParallelMode(File wsWorkingDirectory) throws Exception{
        // Parallel mode is signalled only by the presence of LUParallel.xml.
        File lockFile = new File(wsWorkingDirectory, "LUParallel.xml");
        return lockFile.exists();
	}
	
	public static String alterExportedFile(String xmlString) throws Exception{
		// xmlString is opened as a file path.
		BufferedReader in = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(xmlString)));
		FileWriter out = new FileWriter(xmlString + ALTERED);
		String str;
        String newLine = "\n";
		try{
			boolean removeTag = false;
			while ((str = in.readLine()) != null) {
				// Removal works on whole lines. The start line, every line up to the end tag, and
				// the end line are dropped, along with any other text on those lines. The output
				// goes to the input path plus ALTERED, and the method always returns null.
				if(str.indexOf(OWNERSHIPLIST_XML_START_TAG) != -1){
					removeTag = true;
				}
				if(!removeTag){
					out.write(str);
					out.write(newLine);
				}
				if(str.indexOf(OWNERSHIPLIST_XML_END_TAG) != -1){
					removeTag = false;
				}

	        }
		}finally{
			in.close();
			out.close();
		}
		return null;
	}
	
	public static void markFileDone(File targetFile){
		try{
			// The rename result is ignored. A processed file gets the ".read" suffix.
			targetFile.renameTo(new File(targetFile.getAbsolutePath() + ".read"));
		}catch(Exception ignore){}
	}
	public static void markFileDone(String targetFileName){
		try{
			Utils.markFileDone(new File(targetFileName));
		}catch(Exception ignore){}
	}
	
	public static String getDeleteFailureLogFile(Context context) throws MatrixException{
		// There is one log per tenant in the working directory.
		String logFileName = "delete_failures_" + context.getTenant() + ".log";
		return new File(Utils.getWorkingDir(context), logFileName).getAbsolutePath();
	}

	/**
	 * Check if the object specified with physical Id exists
	 * @param context
	 * @param type
	 * @param name
	 * @param owner 
	 * 		empty for non-owned, 'system' for system owned, none-empty for user owned
	 * @return
	 * @throws MatrixException
	 */
	public static boolean isObjectExists(Context context, String type, String name, String owner) throws MatrixException{
		String raw = "";
		// Business objects and connections are looked up by physicalid, other admin types by name.
		// The final test searches for name anywhere in the output.
		if(type.equalsIgnoreCase("bus") || type.equalsIgnoreCase("businessobject")){
			raw = MQLCommand.exec(context, "temp query bus $1 $2 $3 where '$4' select physicalid dump",
					new String[]{
							"*",
							"*",
							"*",
							"physicalid==" + name
					});			
		}else if(type.equalsIgnoreCase("connection")){
			raw = MQLCommand.exec(context, "query connection type $1 where '$2' select physicalid dump",
					new String[]{
							"*",
							"physicalid==" + name
					});
		}else{
			// An empty or null owner means an unowned object, "system" (any case) means
			// system-owned, and any other value is taken as the owning user.
			if(owner == null || owner.length() == 0)
				raw = MQLCommand.exec(context, "list $1 '$2'", new String[]{type, name});
			else if(owner.equalsIgnoreCase("system"))
				raw = MQLCommand.exec(context, "list $1 system '$2'", new String[]{type, name});
			else
				raw = MQLCommand.exec(context, "list $1 user '$2' '$3'", new String[]{type, owner, name});
		}
		return raw.indexOf(name) != -1;
	}
	
	public static boolean isMib(Context context) throws MatrixException{
		String rawData = MQLCommand.exec(context, "print context select tenant.mib dump");
		// Boolean.parseBoolean is true only for "true" in any case; any other output gives false.
		return Boolean.parseBoolean(rawData);
	}
	
	public static void enableScopeAll(Context context) throws MatrixException{
		context.setCustomData("MX_MIB_SCOPE_ALL", "true");
	}

	/**
	 * Find a public method by name whose parameters accept the given argument classes
	 * (a primitive parameter accepts its wrapper class)
	 * @param type class to search
	 * @param name method name
	 * @param argClasses classes of the arguments
	 * @return the method
	 * @throws NoSuchMethodException if none matches
	 */
	public static java.lang.reflect.Method findMethod(Class<?> type, String name, Class<?>... argClasses) throws NoSuchMethodException{
		for(java.lang.reflect.Method m : type.getMethods()){
			Class<?>[] params = m.getParameterTypes();
			if(!m.getName().equals(name) || params.length != argClasses.length)
				continue;
			boolean match = true;
			for(int i = 0; i < params.length && match; i++){
				Class<?> param = params[i].isPrimitive()
						? java.lang.invoke.MethodType.methodType(params[i]).wrap().returnType() : params[i];
				match = param.isAssignableFrom(argClasses[i]);
			}
			if(match)
				return m;
		}
		throw new NoSuchMethodException(type.getName() + "." + name + java.util.Arrays.toString(argClasses));
	}

	/**
	 * Get the physical id of a business object
	 */
	public static String getPhysicalId(Context context, matrix.db.BusinessObject bo) throws MatrixException{
		return MQLCommand.exec(context, "print bus $1 select $2 dump", new String[]{bo.getObjectId(context), "physicalid"}).trim();
	}

	/**
	 * Get the physical id of a connection
	 */
	public static String getPhysicalId(Context context, matrix.db.Relationship rel) throws MatrixException{
		return MQLCommand.exec(context, "print connection $1 select $2 dump", new String[]{rel.getName(), "physicalid"}).trim();
	}

	/**
	 * Delete a business object or connection by physical id, without triggers; one that no
	 * longer exists is left alone
	 * @param context
	 * @param pathType "bus" or "connection"
	 * @param physicalId
	 * @throws MatrixException
	 */
	public static void deleteNode(Context context, String pathType, String physicalId) throws MatrixException{
		if(isObjectExists(context, pathType, physicalId, null)){
			MQLCommand.exec(context, "delete " + pathType + " $1", false, true, physicalId);
		}
	}

	/**
	 * Log a message to the working directory: DEBUG to the debug log, EXCEPTION to the failure
	 * log, INFO to the journal. Logging never fails the caller.
	 */
	public static void log(Context context, LogLevel level, String msg){
		try{
			File dir = getWorkingDir(context);
			if(level == LogLevel.DEBUG)
				LiveUpgradeLogger.debug(context, dir, msg);
			else if(level == LogLevel.EXCEPTION)
				LiveUpgradeLogger.failureLog(context, dir, msg);
			else
				LiveUpgradeLogger.journal(context, dir, msg);
		}catch(Exception ignore){}
	}
}
