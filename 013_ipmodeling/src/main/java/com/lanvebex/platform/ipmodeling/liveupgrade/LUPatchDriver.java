/*
 * Patches one tenant after live upgrade. It runs the full fix patch when the source shows
 * activity, then runs post-upgrade action classes loaded by reflection. The split date, which
 * defaults to the source snapshot date, is parsed in GMT and passed to every action. Each action
 * also gets frame contexts on source, target and caller, plus its own temporary directory. A
 * failing patch or action is logged and the run goes on; both tenant contexts are closed in the
 * finally block.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.liveupgrade.apps.FlatTablePatch;
import com.lanvebex.platform.ipmodeling.liveupgrade.apps.MibPatch;
import com.lanvebex.platform.ipmodeling.liveupgrade.apps.SixwSharedVaultPatch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.StdArgs;

public class LUPatchDriver {

	protected StdArgs argProc = null;

	/**
	 * Only tenantName is required; when actionClass is absent, the default action list is used.
	 */
	public LUPatchDriver() {
		argProc = new StdArgs(LUPatchDriver.class);
		argProc.addString("actionClass", "Action class to execute, instead of default list", false);
		argProc.addString("tenantName", "tenant name", true);
		argProc.addString("splitDate", "split date", false);
		argProc.addBoolean("include6wAction", "include SIXW shared vault migration action in default action list", false);
	}

	public void mxMain(Context context, String... args) throws Exception {

		if (!"".equals(context.getTenant())) {
			throw new Exception("Command cannot be run by tenant.");
		}

		// This inivar is set before the arguments are checked, so it stays set even when argument
		// processing makes the method return early.
		MQLCommand.exec(context, "set system inivar set $1 $2;", new String[] { "MX_PRESERVE_RELATIONSHIPS", "true" });

		System.setProperty("javax.xml.accessExternalDTD", "file");

		if (!argProc.process(args)) {
			return;
		}

		String tenantName = (String) argProc.getValue("tenantName", "");
		String sourceServerSnapShotDate = Utils.getSourceServerSnapShotDate(context, false);
		String splitDate = (String) argProc.getValue("splitDate", sourceServerSnapShotDate);
		String actionClass = (String) argProc.getValue("actionClass", null);
		boolean include6wAction = (Boolean) argProc.getValue("include6wAction", false);

		String[] actions = null;

		// The actionClass value is a comma-separated list of fully qualified class names; when it
		// is given, include6wAction has no effect.
		if (actionClass != null) {

			actions = actionClass.split(",");

		} else {
			List<String> plist = new ArrayList<String>();
			plist.add(FlatTablePatch.class.getName());
			plist.add(MibPatch.class.getName());

			if (include6wAction) {
				plist.add(SixwSharedVaultPatch.class.getName());	
			}
			actions = plist.toArray(new String[0]);
		}

		SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		dt.setTimeZone(TimeZone.getTimeZone("GMT"));
		// A split date that does not match the month/day/year pattern throws here, before any
		// tenant context is opened.
		Date date = dt.parse(splitDate);

		Context cntSourCtx = Utils.getSourceContext(context, tenantName);

		Context cntTagetCtx = createContext(context, tenantName);
		try {
		LiveUpgradeFixPatchFull lu = new LiveUpgradeFixPatchFull(cntTagetCtx);
		Utils.setLiveUpgradeStartTime(context, false);

		lu.log("Patching tenant:" + tenantName + " with split date:" + splitDate);

		boolean tenantHasActivity = Utils.shouldRunLUPatch(cntSourCtx);

		if (tenantHasActivity) {
			try {
				lu.doIt(splitDate, cntSourCtx, cntTagetCtx);
			} catch (Exception e) {
				lu.log("Exception from LiveUpgradeFixPatchFull:" + tenantName);
			}
			lu.log("Patch Done:" + tenantName);
		} else {
			lu.log("No activity in Tenant:" + tenantName);
		}

		lu.log("App Action Starts:" + tenantName);
		for (String action : actions) {
			try {
				// The disable switch is derived from the simple class name in upper case: for a
				// name ending in .MibPatch, MX_LUPATCH_ACTION_DISABLE_MIBPATCH or
				// MX_LUPATCH_ACTION_DISABLE_ALL skips the action.
				int klassIndex = action.lastIndexOf(".");
				String klass = action.substring(klassIndex + 1).toUpperCase();
				if (Environment.getValueBoolean(context, "MX_LUPATCH_ACTION_DISABLE_" + klass, false) || Environment.getValueBoolean(context, "MX_LUPATCH_ACTION_DISABLE_ALL", false)) {
					continue;
				}
				if (klass.equalsIgnoreCase("SixwSharedVaultPatch") && !tenantHasActivity) {
					lu.log("Skip " + "SixwSharedVaultPatch" + ", no activity in tenant");
					continue;
				}				

				// Every action gets a new LUPatch temporary directory, with a subdirectory named
				// after its full action string.
				File logd = getWsDirBase();
				File tmpDocsFile = new File(logd, action);
				if (!tmpDocsFile.exists()) {
					tmpDocsFile.mkdir();
				}
				System.out.println("Temp Directory: " + tmpDocsFile);

				// The action must implement PostLUAction and have a public no-argument
				// constructor; any failure here is caught below and the loop moves to the next
				// action.
				Class<? extends PostLUAction> aClass = Class.forName(action).asSubclass(PostLUAction.class);
				PostLUAction postAction = aClass.getConstructor().newInstance();
				lu.log("Start " + "" + klass);
				postAction.action(cntSourCtx.getFrameContext("LUPatchDriver"), cntTagetCtx.getFrameContext("LUPatchDriver"), context.getFrameContext("LUPatchDriver"), date,
						tmpDocsFile);
			} catch (Exception e) {
				System.out.println("Error on action: " + action);
				e.printStackTrace();
			}
		}
		lu.log("App Action Ended:" + tenantName);
		} finally {
			cntTagetCtx.close();
			cntSourCtx.close();
		}

	}

	private File getWsDirBase() throws IOException {
		return Files.createTempDirectory("LUPatch").toFile(); 
	}

	private Context createContext(Context templateCtx, String tenantName) throws Exception {

		// Connects as the calling user with "@@" appended, using the source context password. It
		// then resets the context to user@@tenantName and applies the preserve-relationship and
		// unrestricted-object-name settings.
		Context rt = new Context("");
		rt.setUser(templateCtx.getUser() + "@@");
		rt.setPassword(getPassword(templateCtx));
		rt.connect();

		rt.resetContext(templateCtx.getUser() + "@@" + tenantName, "", "");
		Utils.setPreserveRelationship(rt);

		Utils.setUnrestrictObjectName(rt);

		return rt;

	}

	private String getPassword(Context context) throws Exception {

		return Utils.getSourceContextPassword(context);
	}
}
