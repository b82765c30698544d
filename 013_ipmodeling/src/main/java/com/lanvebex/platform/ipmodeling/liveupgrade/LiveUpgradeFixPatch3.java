/*
 * Copies business objects that carry ownership or access data and were modified after a given
 * upgrade date, together with their connections, from one context to another. It does this by MQL
 * export and import through XML files. fixBOWithOwnership drives the run: each found object is
 * exported from zero, written to a file along with a copy that has its ownershipList blocks
 * removed, and imported into other. Connections come next, then a count check re-imports the
 * missing ones. Export files and a per-run log are kept in a per-tenant folder set up by the
 * constructor.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class LiveUpgradeFixPatch3 {
	private final static String	ALTERED							= "MOD";
	private String				LOGFILE_PATH					= null;
	private String				_tenantName						= null;
	private String				DTD_PATH						= null;
	private File				FIXFOLDER						= null;
	private final static String	OWNERSHIPLIST_XML_START_TAG		= "<ownershipList";
	private final static String	OWNERSHIPLIST_XML_END_TAG		= "</ownershipList>";


	/**
	 * The constructor resolves <MATRIXINSTALL>/<MX_ARCH>/xml and creates LUFIX<tenant> under it
	 * with a single-level mkdir whose result is not checked. The log name includes the current
	 * millisecond time, so each run appends to its own file.
	 */
	public LiveUpgradeFixPatch3(Context ctx) throws Exception {

		_tenantName = ctx.getTenant();
		String installPath = Environment.getValue(ctx, "MATRIXINSTALL") + File.separator
				+ Environment.getValue(ctx, "MX_ARCH");
		File xml = new File(installPath, "xml");
		// create the xml folder for this particular fix
		FIXFOLDER = new File(xml.getAbsolutePath(), "LUFIX" + _tenantName);
		if (!FIXFOLDER.exists()) {
			FIXFOLDER.mkdir();
		}
		String fileName = "LUFixPatch_" + _tenantName + System.currentTimeMillis() + ".log";
		LOGFILE_PATH = new File(FIXFOLDER.getAbsolutePath(), fileName).getAbsolutePath();
		System.out.println("Log file is at " + LOGFILE_PATH);
		File f = new File(xml, "ematrixml.dtd");
		DTD_PATH = "file:///" + f.getPath();
	}

	/**
	 * zero is the context that is queried and exported from. other receives every import and also
	 * decides, through Utils.isExportByOid, whether the commands use exportbyoid. Per-item
	 * failures are logged and flagged, and the method throws only after all steps have run.
	 */
	public void fixBOWithOwnership(String lastUpgradeDate, Context zero, Context other) throws Exception {
		boolean error = false;
		List<String> exportBOs = new ArrayList<String>();
		List<String> exportBOsMOD = new ArrayList<String>();
		List<String> exportIds = new ArrayList<String>();
		List<String> exportConnections = new ArrayList<String>();
		String lastUpgradeTime = Utils.getFormatedDate(zero, lastUpgradeDate);
		List<String> ids = getAllBOs(zero, lastUpgradeTime);
		// The three lists grow together, and only after the export file and its stripped copy are
		// written, so index i names the same object in each. An object whose stripped import fails
		// is still re-imported in full below.
		for (int i = 0; i < ids.size(); i++) {
			try {
				String xml = exportBus(other, zero, ids.get(i));
				String fileQ = getFile(xml, true/* bo */);
				String filW = fileQ + ALTERED;
				exportBOs.add(fileQ);
				exportBOsMOD.add(filW);
				exportIds.add(ids.get(i));
				importBus(other, zero, filW);
			}  
			catch (Exception e) {
				log("Exception:" + _tenantName + ", PID_MOD" + ids.get(i) + "," + e.getMessage());
				error = true;
			}
		}
		// Every exported object has now been imported without ownership. The full versions, whose
		// ownership can point at other business objects, therefore go in only after all of those
		// objects exist in the target.
		for (int i = 0; i < exportBOsMOD.size(); i++) {
			try {
				importBus(other, zero, exportBOs.get(i));
			}
			catch (Exception e) {
				log("Exception:" + _tenantName + ", PID_ORGINAL" + exportIds.get(i) + "," + e.getMessage());
				error = true;
			}
		}
		// A connection between two selected objects is listed from both ends, and handledConns
		// stops it from being imported twice. A connection is marked only on success, so a failed
		// one is retried if another object lists it.
		Map<String, Boolean> handledConns = new HashMap<String, Boolean>();
		for (int i = 0; i < ids.size(); i++) {
			List<String> connections = getAllConnections(zero, ids.get(i));
			for (int j = 0; j < connections.size(); j++) {
				try {
					String connection = connections.get(j);
					if (handledConns.get(connection) == null) {
						String xml = exportConnection(other, zero, connection);
						String file = getFile(xml, false/* bo */);
						exportConnections.add(file);
						importConnection(other, zero, file);
						handledConns.put(connection, Boolean.TRUE);
					}
				} catch (Exception e) {
					log("Exception:" + _tenantName + ", PID_CONN" + connections.get(j) + "," + e.getMessage());
					error = true;
				}
			}
		}
		// Only the set sizes are compared, so equal sizes skip the repair even when the ids
		// differ. For example, 10 ids in zero and 7 in other give missing 3, and the loop stops
		// after three successful imports; failed imports do not count toward that number.
		Set<String> c1 = getAllModifiedConnections(zero, lastUpgradeTime);
		Set<String> c2 = getAllModifiedConnections(other, lastUpgradeTime);
		if (c1.size() != c2.size()) {
			int missing = (c1.size() - c2.size());
			int count = 0;
			log("Final connection check -> " + missing + " connections are missing");
			for (String physicalId : c1) {
				if (!c2.contains(physicalId)) {
					try {
						importConnection(other, zero,
							getFile(exportConnection(other, zero, physicalId), false/* bo */));
						count++;
					} catch (Exception e) {
						log("Exception:" + _tenantName + ", PID_CONN" + physicalId + "," + e.getMessage());
						error = true;
					}
				}
				if (count == missing)
					break;
			}
		} else {
			log("Final connection check " + _tenantName + "-> Same number of connections");
		}
		System.out.println("All Export Files are in " + FIXFOLDER.getAbsolutePath());
		if (error) {
			throw new MatrixException("LUFixPatch run has error -" + _tenantName);
		}
	}

	/**
	 * Each line's last '|' field, the physicalid, is kept. Lines with fewer than two fields are
	 * skipped.
	 */
	private Set<String> getAllModifiedConnections(Context ctx, String lastUpgradeTime) throws MatrixException {
		Set<String> physicalIds = new HashSet<String>();
		String cmd = "query connection  where $1 select $2 dump $3";
		String objSelect = "physicalid";
		String response = MQLCommand.exec(ctx, cmd, new String[] { "modified > '" + lastUpgradeTime + "'", objSelect, "|" });
		String[] lines = response.split("\n");
		for (String line : lines) {
			String[] objDet = line.split("\\|");
			if (objDet != null && objDet.length > 1) {
				physicalIds.add(objDet[objDet.length - 1]);
			}
		}
		return physicalIds;
	}


	private List<String> getAllBOs(Context context, String lastUpgradeTime) throws MatrixException {
		List<String> physicalIds = new ArrayList<String>();
		String cmd = "temp query bus $1 $2 $3 where $4 select $5 dump $6";
		String objSelect = "physicalid";
		String busWhere = "((ownership != '' and (ownership.businessobject != '' or ownership.relationship != '')) or (access != ''))  and modified > '" + lastUpgradeTime + "'";
		String response = MQLCommand.exec(context, cmd,new String[] { "*", "*","*", busWhere, objSelect, "|" });
		String[] lines = response.split("\n");
		for (String line : lines) {
			String[] objDet = line.split("\\|");
			if (objDet != null && objDet.length > 1) {
				physicalIds.add(objDet[objDet.length - 1]);
			}
		}
		return physicalIds;
	}

	/**
	 * Every field of each non-empty line is added, so all the physicalids from both selects come
	 * back, and duplicates are possible.
	 */
	private List<String> getAllConnections(Context context, String pid) throws MatrixException {
		List<String> physicalIds = new ArrayList<String>();
		String cmd = "print bus $1 select $2 $3 dump $4";
		String objSelect = "to.physicalid";
		String objSelects2 = "from.physicalid";
		String response = MQLCommand.exec(context,cmd,new String[] {pid,objSelect,objSelects2,"|" });
		String[] lines = response.split("\n");
		for (String line : lines) {
			if ( line == null || line.isEmpty()) {
				continue;
			}
			String[] objs = line.split("\\|");
			for (String obj : objs) {
				physicalIds.add(obj);
			}
		}
		return physicalIds;
	}

	/**
	 * !relationship keeps connections out of this export, because connections are imported
	 * separately afterwards.
	 */
	private String exportBus(Context other, Context zero, String id) throws MatrixException {
		String cmd = "export " + (Utils.isExportByOid(other) ? "exportbyoid " : "")
				+ "businessObject * * * where 'physicalid == " + id + "' xml force !archive !captured !relationship";
		log(cmd);
		return MQLCommand.exec(zero, cmd, new String[] {});
	}

	private String exportConnection(Context other, Context zero, String id) throws MatrixException {
		String cmd = "export " + (Utils.isExportByOid(other) ? "exportbyoid " : "") + "connection * where 'physicalid == "
				+ id + "' xml !archive";
		log(cmd);
		return MQLCommand.exec(zero, cmd, new String[] {});
	}

	private void importBus(Context other, Context zero, String path) throws MatrixException {

		String cmd = "import " + (Utils.isExportByOid(other) ? "exportbyoid " : "")
				+ "bus * * * force !relationship from file " + path;
		log(cmd);
		Utils.execWithoutTrigger(other, cmd);
	}

	private void importConnection(Context other, Context zero, String path) throws MatrixException {
		String cmd = "import " + (Utils.isExportByOid(other) ? "exportbyoid " : "") + "connection * from file " + path;
		log(cmd);
		Utils.execWithoutTrigger(other, cmd);
	}

	/**
	 * Writes the export to a uniquely named file in FIXFOLDER using the platform default charset,
	 * then writes the stripped copy at that path plus "MOD". The unaltered path is returned.
	 */
	private String getFile(String data, boolean isBO) throws Exception {
		data = data.replace("ematrixml.dtd", DTD_PATH);
		File file = File.createTempFile("export_" + _tenantName, ".xml", FIXFOLDER);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data.getBytes());
		}
		String absolutePath = file.getAbsolutePath();
		alterExportedFile(absolutePath);
		return absolutePath;
	}

	/**
	 * Drops every line from one containing "<ownershipList" through the next containing
	 * "</ownershipList>", inclusive. A line holding both tags is dropped on its own, and any other
	 * text on the dropped lines goes with it.
	 */
	private String alterExportedFile(String filename) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		FileWriter fw = new FileWriter(filename + ALTERED);
		try {
			String readLine;final String NEWLINE = "\n";
			boolean continueForOwnershipTag = false;
			while ((readLine = br.readLine()) != null) {
				if (readLine.indexOf(OWNERSHIPLIST_XML_START_TAG) != -1) {
					continueForOwnershipTag = true;
				}
				boolean write = !continueForOwnershipTag;
				if (write) {
					fw.write(readLine);
					fw.write(NEWLINE);
				}
				if (readLine.indexOf(OWNERSHIPLIST_XML_END_TAG) != -1) {
					continueForOwnershipTag = false;
				}

			}
		} finally {
			if (br != null) {
				br.close();
			}
			if (fw != null) {
				fw.close();
			}
		}
		return null;
	}

	/**
	 * The file is reopened for each appended line, and write failures are ignored so that logging
	 * never stops the run.
	 */
	void log(String message) {
		if (LOGFILE_PATH == null) {
			return;
		}
		final String NEWLINE = "\n";
		try {
			FileOutputStream fos = new FileOutputStream(LOGFILE_PATH, true);
			fos.write(message.getBytes());
			fos.write(NEWLINE.getBytes());
			fos.close();
		} catch (Exception e) {
			;
		}
	}
}
