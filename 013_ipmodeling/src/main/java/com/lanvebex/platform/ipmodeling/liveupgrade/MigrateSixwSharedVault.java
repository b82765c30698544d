/*
 * Moves custom connections of the types in _relTypeMask, taken from vaults matching _vaultMask,
 * across all tenants in three separate runs, one phase per run. The export phase writes, per
 * tenant, an XML export of connections not owned by creator that touch a creator-owned end, plus a
 * text file mapping each such end's physical id to its type, name and revision. The rewire phase
 * reads those text files, looks up each end's current physical id by type, name and revision
 * inside the tenant, and rewrites the physicalid lines of the export XML. The import phase loads
 * the rewritten XML back into each tenant. Each phase enables tenant breakout for the run and
 * temporarily activates inactive tenants.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.enovia.platform.tenant.TenantInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StdArgs;
import matrix.util.StringList;

public class MigrateSixwSharedVault {

	private Context	_ctx   	   = null;
	private StdArgs _argsSpec  = null;
	boolean			_cleanExportDir = false;
	boolean			_debug 	 	= false;

	String _exportDirPath;
	String _exportFileSuffix = "_customRels.xml";			// export file name is <tenantName><suffix>
	String _exportTenantDirSuffix = "_Migrate6w";			// tenant export dir name is <tenantName><suffix>
	String _exportDetailLogSuffix = "_exportDetail.log";	// export detail log file name is <tenantName><suffix>
	String _importDetailLogSuffix = "_importDetail.log";	// import detail log file name is <tenantName><suffix>
	String _exportExceptionLogSuffix = "_exportException.log"; // export exception log file name is <tenantName><suffix>
	String _importExceptionLogSuffix = "_importException.log"; // import exception log file name is <tenantName><suffix>
	String _ootbConEndFileSuffix = "_ootbConEnds.txt";		// OOTB connection end ID file name is <tenantName><suffix>
	
	String _relTypeMask = "OntoSubProperty,OntoRange";  	// select custom connections of types listed here
	String _vaultMask 	= "SIXW";                         	// select custom connections from vault with name matching this mask

	private Map<String, Map<String, String>> _ootbObjIdMap;	// per tenant (outer key) map of exported physical id (inner key) to current OOTB physical id (inner value)

	/**
	 * Set from the logexportimport option; when true, export and import pass log and exception
	 * file paths to MQL and rewire writes a per-tenant log file.
	 */
	boolean _logExportImport = false;

	/**
	 * Only registers the options that mxMain later reads; the context argument is not kept here,
	 * since mxMain receives and stores its own.
	 */
	public MigrateSixwSharedVault(Context context, String ...args) {

		_argsSpec = new StdArgs(MigrateSixwSharedVault.class);
		_argsSpec.addString("exportdir",
				"The directory where exported custom connections are located",
				true);
		_argsSpec.addBoolean("exportcustomrels",
				"Export all tenant custom connections",
				false);
		_argsSpec.addBoolean("rewirecustomrels",
				"Rewire all exported tenant custom connections to use global shared BOs",
				false);
		_argsSpec.addBoolean("importcustomrels",
				"Import all (rewired) tenant custom connections",
				false);
		_argsSpec.addBoolean("cleanexportdir",
				"Delete all .xml, .txt, and .log files in the export directory before starting",
				false);
		_argsSpec.addBoolean("logexportimport",
				"Log import/export details and errors to files",
				false);
		_argsSpec.addBoolean("debug",
				"Run with debug output enabled",
				false);
	}

	public void mxMain (Context context, String ... rawargs) throws Exception {

		// Returns without running any phase when the options cannot be processed.
		if (!_argsSpec.process(rawargs))
			return;

		boolean exportFlag = (boolean)_argsSpec.getValue("exportcustomrels", Boolean.valueOf(false));
		boolean rewireFlag = (boolean)_argsSpec.getValue("rewirecustomrels", Boolean.valueOf(false));
		boolean importFlag = (boolean)_argsSpec.getValue("importcustomrels", Boolean.valueOf(false));
		_exportDirPath = (String)_argsSpec.getValue("exportdir", "");
		_cleanExportDir = (boolean)_argsSpec.getValue("cleanexportdir", Boolean.valueOf(false));
		_logExportImport = (boolean)_argsSpec.getValue("logexportimport", Boolean.valueOf(false));
		_debug = (boolean)_argsSpec.getValue("debug", Boolean.valueOf(false));

		_ctx = context;

		// The export directory is created before any phase, because every phase builds its
		// per-tenant paths under it.
		File exportDir = new File(_exportDirPath);
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}

		if (_cleanExportDir) {
			cleanExportDir();
		}

		// MX_ALLOW_TENANT_BREAKOUT is set to true while processing; the original setting is restored afterwards
		String[] adminSettingParts = MQLCommand.exec(_ctx, "print system inivar MX_ALLOW_TENANT_BREAKOUT", new String[] {}).split("=");
		 
		// The inivar print is split on '='; for example, "MX_ALLOW_TENANT_BREAKOUT=true" gives
		// "true", while output with no '=' keeps the default "false".
		String tenantBreakoutValue = "false";
		
		if ( adminSettingParts.length > 1 ) {
			tenantBreakoutValue = adminSettingParts[1].trim();
		}

		// The inivar is only set when it was not already true, and the finally block turns it back
		// off under the same test, so an existing true setting is left alone.
		if ( ! Boolean.parseBoolean(tenantBreakoutValue) ) {

			MQLCommand.exec(context, "set system inivar set MX_ALLOW_TENANT_BREAKOUT true", new String[] {});
		}

		try {

			// Only one phase runs per call; if several flags are given, export takes precedence
			// over rewire, and rewire over import.
			if 		(exportFlag) 	exportCustomRels();
			else if (rewireFlag) 	rewireCustomRels();
			else if (importFlag) 	importCustomRels();
		}
		finally {

			if ( ! Boolean.parseBoolean(tenantBreakoutValue) ) {

				MQLCommand.exec(context, "set system inivar set MX_ALLOW_TENANT_BREAKOUT false", new String[] {});
			}
		}
	}

	/**
	 * Deletes every file directly inside each export directory whose name ends with the tenant
	 * suffix, then deletes that directory; other entries in the export directory stay.
	 */
	private void cleanExportDir() throws Exception {
		File exportDir = new File(_exportDirPath);
		if ( exportDir.exists() ) {
			for ( File tenantDir : exportDir.listFiles(exportTenantDirFilter) ) {
				for ( File tenantFile : tenantDir.listFiles() ) {
					tenantFile.delete();
				}
				tenantDir.delete();
			}
		}
	}

	/**
	 *  Exports the custom connections from all tenants and saves the type, name and revision
	 *  of their creator owned (OOTB) connection ends.
	 */
	private void exportCustomRels() throws Exception {

		// custom connections (owner != creator) with at least one end owned by creator
		String whereClause = "owner!=\"creator\" && (from.owner==\"creator\" || to.owner==\"creator\")";

		// The "*" pattern lists every tenant, and each one is exported in turn.
		List<TenantInfo> tenants = TenantInfo.getTenants(_ctx, StringList.create("*"), false, false);
		int tenantCount = tenants.size();
		System.out.println(tenantCount + " tenants to export");

		int tenant = 0;
		long tenantExportsStart = System.currentTimeMillis();
		for ( TenantInfo info : tenants ) {

			String tname = info.getName();
			System.out.println("Start export custom connections from tenant " + ++tenant +  " of " + tenantCount +  ": " + tname);
			
			long tenantExportStart = System.currentTimeMillis();

			// An inactive tenant is activated so that it can be pushed and queried; the finally
			// block later switches it back to inactive.
			if ( info.isInActive() ) {

				MQLCommand.exec( _ctx, "mod tenant $1 active" ,new String[] { tname } );
			}
				
			// Closing the pushed tenant at the end of the try returns the context from the
			// tenant's scope, so every MQL call inside the try runs against this tenant.
			try ( AutoCloseable closeable = info.pushTenant(_ctx, _ctx.getPassword()) ) {
					
				// For exportdir "/x" and tenant "T1", the directory is "/x/T1_Migrate6w" and the
				// export file is "/x/T1_Migrate6w/T1_customRels.xml".
				String exportTenantDirPath = _exportDirPath + File.separator + tname + _exportTenantDirSuffix;
				File exportTenantDir = new File(exportTenantDirPath);
				if ( !exportTenantDir.exists() ) {
					exportTenantDir.mkdir();
				}

				Utils.copyEMatrixDTD(_ctx, exportTenantDirPath);

				String exportFilePath = exportTenantDirPath + FileSystems.getDefault().getSeparator() + tname + _exportFileSuffix;
				long exportStart = System.currentTimeMillis();
				String exportCustomRelsCmd =
					"export exportbyoid connection $1 where '$2' from vault $3 xml bulk !archive into file $4";
				// Both forms run the same export; the logging form appends $5 and $6 for the
				// detail log and exception log paths.
				if ( ! _logExportImport ) {

					MQLCommand.exec( _ctx, exportCustomRelsCmd, new String[] {
						_relTypeMask,
						whereClause,
						_vaultMask,
						exportFilePath
					} );
				}
				else {
					exportCustomRelsCmd += " log $5 exception $6";
					String exportLogFilePath = exportTenantDirPath + FileSystems.getDefault().getSeparator() + tname + _exportDetailLogSuffix;
					String exportExcFilePath = exportTenantDirPath + FileSystems.getDefault().getSeparator() + tname + _exportExceptionLogSuffix;
					MQLCommand.exec( _ctx, exportCustomRelsCmd, new String[] {
							_relTypeMask,
							whereClause,
							_vaultMask,
							exportFilePath,
							exportLogFilePath,
							exportExcFilePath
					} );
				}

				long exportEnd = System.currentTimeMillis();

				// Without debug, the loop stops at the first relationship line, so the count is
				// only 0 or 1 and works as an existence test; with debug, it counts every
				// relationship line.
				int customConnectionCount = 0;
				try ( FileReader fileReader = new FileReader(exportFilePath); BufferedReader buffReader = new BufferedReader(fileReader) ) {
					String ln;
					while ( (ln = buffReader.readLine()) != null  ) {
						if ( ln.startsWith("<relationship id=") ) {
							customConnectionCount++;
							if ( ! _debug) break;
						}
					}
				}

				System.out.println(tname +" time (sec) to export " +
						(_debug? customConnectionCount+" " : "") + "custom connections: " + (exportEnd-exportStart)/1000.0);

				// When nothing was exported, the XML file is deleted and no ends file is written,
				// so the rewire and import phases find no file for this tenant.
				if ( customConnectionCount > 0 ) {
					
					int inConnectionEnd = 0;
					int inPhysicalId = 0;
					XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
					// Coalescing delivers each text node as one CHARACTERS event, so a physical id
					// is not split across several events and added to the set in pieces.
					xmlInputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
					// External entities such as the DTD are resolved as files in the tenant export
					// directory; a missing file makes the resolver return null.
					xmlInputFactory.setXMLResolver( new XMLResolver() {
						@Override
						public Object resolveEntity(String publicID, String systemID, String baseURI, String namespace) throws XMLStreamException {
							try { return new FileInputStream(exportTenantDirPath + File.separator + systemID); }
							catch (FileNotFoundException e) { }
							return null;
						}
					});
					
					// A set is used so that an end shared by many connections is looked up only
					// once in writePhysicalIdTnrFiles.
					Set<String> customConnectionEnds = new HashSet<String>();

					FileReader fileReader = new FileReader(exportFilePath);
					XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fileReader);
					
					long readExportFileStart = System.currentTimeMillis();

					try {
						while ( xmlStreamReader.hasNext() ) {
							switch ( xmlStreamReader.next() ) {
							case XMLStreamReader.START_ELEMENT:
								String currentElement = xmlStreamReader.getName().getLocalPart();
								// The two flags track nesting; text is collected only inside a
								// physicalid element that sits inside fromObjectId or toObjectId,
								// so the physical ids of the connections themselves are skipped.
								if ( currentElement.equals("fromObjectId") || currentElement.equals("toObjectId") ) {
									inConnectionEnd = 1;													// in from or to BO
								} else if ( currentElement.equals("physicalid") ) {
									inPhysicalId = 1;														// in physicalid of that BO
								}
								break;
							case XMLStreamReader.END_ELEMENT:
								String currentEndElement = xmlStreamReader.getName().getLocalPart();
								if ( currentEndElement.equals("fromObjectId") || currentEndElement.equals("toObjectId") ) {
									inConnectionEnd = 0;													// no longer in from or to BO
								} else if ( currentEndElement.equals("physicalid") ) {
									inPhysicalId = 0;														// no longer in physicalid of that BO
								}
								break;
							case XMLStreamReader.CHARACTERS:
								if ( inConnectionEnd == 1 && inPhysicalId == 1 ) {
									customConnectionEnds.add(xmlStreamReader.getText());					// customConnectionEnd is physical id
								}
							}
						}
					} finally {
						fileReader.close();
						xmlStreamReader.close();
					}

					long readExportFileEnd = System.currentTimeMillis();
					System.out.println(tname + " time (sec) to read " +
							customConnectionEnds.size() + " unique connection ends from export file: " +
							(readExportFileEnd-readExportFileStart)/1000.0);

					long writeTnrFilesStart = System.currentTimeMillis();
					// The returned count covers only ends owned by creator, so it can be smaller
					// than the set size printed above.
					int ootbConEndCount = writePhysicalIdTnrFiles(customConnectionEnds, info.getName(), exportTenantDirPath);
					long writeTnrFilesEnd = System.currentTimeMillis();
					System.out.println(tname + " time (sec) to save " +
							ootbConEndCount + " OOTB ends' TNR: " +
							(writeTnrFilesEnd-writeTnrFilesStart)/1000.0);
				}
				else {
					Path p = Paths.get(exportFilePath);
					Files.delete(p);
					System.out.println(tname + " no custom connections to save");
				}
			}
			finally {

				// The tenant is set back to inactive when the TenantInfo reports it as not active.
				if ( ! info.isActive() ) {

					// return tenant to its original state
					MQLCommand.exec( _ctx, "mod tenant $1 inactive" ,new String[] { info.getName() } );
				}

			}
			
			long tenantExportEnd = System.currentTimeMillis();
			System.out.println("Time (sec) to export tenant " + info.getName() + ": " +
					(tenantExportEnd-tenantExportStart)/1000.0);
		}
		long tenantsExportEnd = System.currentTimeMillis();
		System.out.println("Total time (sec) to export " + tenantCount + " tenants: " +
				(tenantsExportEnd-tenantExportsStart)/1000.0);
	}

	/**
	 * For each physical id, this prints owner, type, name and revision and writes one line
	 * "physicalid,type,name,revision", but only for objects owned by creator; it returns the
	 * number of lines written.
	 */
	private int writePhysicalIdTnrFiles(Set<String> customConnectionEnds, String tenantName, String tenantExportDirPath) throws Exception {
		int ootbConEndCount = 0;
		String ootbConEndFilePath = tenantExportDirPath + File.separator + tenantName + _ootbConEndFileSuffix;
		try ( FileWriter fileWriter = new FileWriter(ootbConEndFilePath); BufferedWriter bufferedWriter = new BufferedWriter(fileWriter) ) {
			for ( String customConnectionEnd : customConnectionEnds ) {
				String printResult = MQLCommand.exec(_ctx, "print bus $1 select owner type name revision dump $2",
						new String[]{customConnectionEnd, ","});
				// The -1 limit keeps trailing empty fields; for example, "creator,Part,P1," splits
				// into four parts with an empty revision, so index 3 always exists.
				String[] splitResult = printResult.split(",", -1);
				if ( splitResult[0].equalsIgnoreCase("creator") ) {
					ootbConEndCount++;
					bufferedWriter.write(customConnectionEnd + "," + splitResult[1] + "," + splitResult[2] + "," + splitResult[3]);
					bufferedWriter.newLine();
				}
			}
		}
		return ootbConEndCount;
	}

	/**
	 * Needs the export phase to have run first; it uses each tenant's ends file to build the ID
	 * map, then rewrites that tenant's export XML in place.
	 */
	private void rewireCustomRels() throws Exception {

		List<TenantInfo> tenants = TenantInfo.getTenants(_ctx, StringList.create("*"), false, false);
		_ootbObjIdMap = createOotbObjIdMap(tenants);  // for each tenant, map from original physical ID to OOTB ID

		for ( TenantInfo info : tenants ) {

			String tname = info.getName();
			String tenantExportDirPath = _exportDirPath + File.separator + tname + _exportTenantDirSuffix;
			File tenantExportDir = new File(tenantExportDirPath);

			if ( tenantExportDir.exists() ) {

				BufferedWriter fileWriter = null;
				try {
					if ( _logExportImport ) {
						String logFilePath = tenantExportDir.getPath() + FileSystems.getDefault().getSeparator() + tname + "_rewireCustomRels.log";
						File logFile = new File(logFilePath);
						FileWriter fileW = new FileWriter(logFile, false);
						fileWriter = new BufferedWriter(fileW);
					}

					// A tenant gets a map only when its ends file existed; otherwise the XML is
					// left unchanged and, when logging, the missing map is recorded.
					Map<String, String> idMap = _ootbObjIdMap.get(tname);	// idMap maps old ID (key) to OOTB ID (value)
					if ( idMap != null ) {

						String exportFileName = tname + _exportFileSuffix;
						String customRelsExportFilePath = tenantExportDir + File.separator + exportFileName;
						String customRelsTmpExportFilePath = customRelsExportFilePath + ".tmp";
						try ( FileReader fileReader = new FileReader(customRelsExportFilePath);
							  BufferedReader buffReader = new BufferedReader(fileReader);
							  FileWriter tmpFileWriter = new FileWriter(customRelsTmpExportFilePath);
							  BufferedWriter tmpBuffWriter = new BufferedWriter(tmpFileWriter) ) {

							String ln;
							while ( (ln = buffReader.readLine()) != null ) {
								// <physicalid>21001</physicalid>
								int physicalIdTagIdx = ln.indexOf("<physicalid>");
								if ( physicalIdTagIdx == -1 ) {
									tmpBuffWriter.write(ln);
									tmpBuffWriter.newLine();
								}
								else {
									// 12 is the length of "<physicalid>"; for
									// "<physicalid>21001</physicalid>" the substring is "21001".
									String exportedPhysicalIdVal =
										ln.substring(physicalIdTagIdx+12, ln.lastIndexOf("</physicalid>"));
									String rewireOootbPhysicalIdVal = idMap.get(exportedPhysicalIdVal);
									if ( rewireOootbPhysicalIdVal != null ) {
										// The replacement covers every occurrence of the old value
										// in the line; ids with no mapping are copied through
										// unchanged.
										ln = ln.replace(exportedPhysicalIdVal, rewireOootbPhysicalIdVal);
										if ( _logExportImport ) {
											fileWriter.write(exportFileName + " physicalid old " + exportedPhysicalIdVal + " new " + rewireOootbPhysicalIdVal);
											fileWriter.newLine();
										}
									}
									else {
										if ( _logExportImport ) {
											fileWriter.write(exportFileName + " physicalid old " + exportedPhysicalIdVal + " no new ID");
											fileWriter.newLine();
										}
									}

									tmpBuffWriter.write(ln);
									tmpBuffWriter.newLine();
								}
							}
						}

						// replace file
						Path originalExportFile = Paths.get(customRelsExportFilePath);
						// The rewritten content goes to a ".tmp" file first; the original is
						// deleted only after the temp file is fully written and closed, and then
						// the temp file is renamed over it.
						Files.delete(originalExportFile);
						Path tmpExportFile = Paths.get(customRelsTmpExportFilePath);
						Files.move(tmpExportFile, originalExportFile, StandardCopyOption.REPLACE_EXISTING);
					}
					else {
						if ( _logExportImport ) {
							fileWriter.write("No physicalid map for tenant " + tname);
							fileWriter.newLine();
						}
					}
				} finally {
					// The writer is only opened when logging is enabled, so it is only closed in
					// that case.
					if ( _logExportImport ) {
						fileWriter.close();
					}
				}
			}
		}
	}

	/**
	 * Builds, for each tenant that has an ends file, a map from each exported physical id to the
	 * physical id that object has now; the object is found inside the pushed tenant by its saved
	 * type, name and revision.
	 */
	private Map<String, Map<String, String>> createOotbObjIdMap(List<TenantInfo> tenants) throws Exception {
		Map<String, Map<String, String>> ootbIdMap = new HashMap<String, Map<String, String>>();

		for ( TenantInfo info : tenants ) {
			String tenantName = info.getName();
			String tenantExportDirPath = _exportDirPath + File.separator + tenantName + _exportTenantDirSuffix;
			String ootbConEndFilePath = tenantExportDirPath + File.separator + tenantName + _ootbConEndFileSuffix;
			File ootbConEndFile = new File(ootbConEndFilePath);
			if ( ootbConEndFile.exists() ) {
				boolean inactiveTenant = false;
				if ( info.isInActive() ) {
					MQLCommand.exec( _ctx, "mod tenant $1 active" ,new String[] { tenantName } );
					inactiveTenant = true;
				}
				try ( AutoCloseable closeable = info.pushTenant(_ctx, _ctx.getPassword()) ) {
					try ( FileReader fileReader = new FileReader(ootbConEndFile);
						  BufferedReader buffReader = new BufferedReader(fileReader) ) {
						Map<String, String> tenantOotbIdMap = new HashMap<String, String>();
						String ln;
						while ( (ln = buffReader.readLine()) != null ) {
							String[] lineParts = ln.split(",", -1);
							// Fields 1 to 3 are the type, name and revision written by
							// writePhysicalIdTnrFiles, and field 0 becomes the map key.
							String physicalIdValue = MQLCommand.exec(_ctx, "print bus $1 $2 $3 select physicalid dump", new String[]{lineParts[1], lineParts[2], lineParts[3]});
							tenantOotbIdMap.put(lineParts[0], physicalIdValue);
						}
						ootbIdMap.put(tenantName, tenantOotbIdMap);
					}
				} finally {
					if ( inactiveTenant ) {
						// return tenant to its original state
						MQLCommand.exec( _ctx, "mod tenant $1 inactive" ,new String[] { info.getName() } );
					}
				}
			}
		}
		return ootbIdMap;
	}

	/**
	 * Imports each tenant's export XML, which is rewired when the rewire phase ran before it, back
	 * into the tenant.
	 */
	private void importCustomRels() throws Exception {
		List<TenantInfo> tenants = TenantInfo.getTenants(_ctx, StringList.create("*"), false, false);
		for ( TenantInfo info : tenants ) {

			String tname = info.getName();
			String tenantExportDirPath = _exportDirPath + FileSystems.getDefault().getSeparator() + tname + _exportTenantDirSuffix;
			File tenantExportDir = new File(tenantExportDirPath);
			// Tenants without an export directory or an export file are skipped, which includes
			// tenants that had nothing to export.
			if ( tenantExportDir.exists() ) {
				String importFilePath =
					tenantExportDirPath + FileSystems.getDefault().getSeparator() + tname + _exportFileSuffix;
				File importFile = new File(importFilePath);
				if ( importFile.exists() ) {

					boolean inactiveTenant = false;
					
					if ( info.isInActive() ) {

						MQLCommand.exec( _ctx, "mod tenant $1 active" ,new String[] { tname } );
						inactiveTenant = true;
					}
		
					try ( AutoCloseable closeable = info.pushTenant(_ctx, _ctx.getPassword()) ) {
							
						// The file path is $3; the logging form adds $4 and $5 for the detail log
						// and exception log paths.
						String importCustomRelsCmd = "import exportbyoid connection $1 bulk commit $2 continue reimport from file $3";
						if ( ! _logExportImport ) {

							MQLCommand.exec( _ctx, importCustomRelsCmd, new String[] {
								"*",
								"100",
								importFilePath
							} );
						}
						else {
							importCustomRelsCmd += " use log $4 exception $5";

							String importLogFilePath  = tenantExportDirPath + FileSystems.getDefault().getSeparator() + tname + _importDetailLogSuffix;
							String importExcFilePath = tenantExportDirPath + FileSystems.getDefault().getSeparator() + tname + _importExceptionLogSuffix;

							MQLCommand.exec( _ctx, importCustomRelsCmd, new String[] {
									"*",
									"100",
									importFilePath,
									importLogFilePath,
									importExcFilePath
							} );
						}
					}
					finally {
		
						if ( inactiveTenant ) {

							// return tenant to its original state
							MQLCommand.exec( _ctx, "mod tenant $1 inactive" ,new String[] { tname } );
						}
					}
				}
			}
		}
	}

	/**
	 * Accepts only directories whose names end with _exportTenantDirSuffix, which are the
	 * per-tenant directories the export phase creates.
	 */
	FilenameFilter exportTenantDirFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			File file = new File(dir, name);
			return file.isDirectory() && file.getName().endsWith(_exportTenantDirSuffix);
		}
	};
}
