package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Utility class to handle object rename events between source and target
 */
public class RenameUtils{

	/**
	 * Groups names linked by renames. Each name points to one family id, and a family set lists
	 * every name it has held.
	 */
	private class NameFamilies {
		Map<String,String> _id = new HashMap<String,String>();
		Map<String,Set<String>> _members = new HashMap<String,Set<String>>();

		/**
		 * If newName already belongs to another family, it is re-pointed here, and the old
		 * family's set still lists it.
		 */
		public void unite(String oldName, String newName ) {
			if (_id.get(oldName) == null ) {
				String uuid = UUID.randomUUID().toString();
				_id.put(oldName, uuid);
				Set<String> e = new HashSet<String>();
				e.add(oldName);
				_members.put(uuid, e);
			}
			String uuid = _id.get(oldName);
			//now link the new name
			_id.put(newName, uuid);
			_members.get(uuid).add(newName);
		}

		public Set<String> getFamily(String name) {
			String uuid = _id.get(name);
			if (uuid != null ) {
				return _members.get(uuid);
			}
			return null;
		}
	}

	boolean _loaded = false;
	/**
	 * Keyed by the first word of each event command.
	 */
	Map<String, NameFamilies>  _m = null;
	String _logPath = null;

	public RenameUtils(String logPath) {
		_logPath = logPath;
	}

	/** As a program (mxMain), without a log. */
	public RenameUtils() {
	}

	/**
	 * Read the events of eventmonitor "LIVE__UPGRADE__EVENT_MONITOR_RENAME" and link the old name to the new group uuid
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void reloadCache(Context context) throws Exception  {
		String m;
		String command;

		log(context,"Reloading Cache");

		_m = new  HashMap<String, NameFamilies>();

		// get events of the monitor
		command = "print eventmonitor $1 select $2 dump";
		m = MQLCommand.exec(context, command, "LIVE__UPGRADE__EVENT_MONITOR_RENAME", "events");
		StringTokenizer st = new StringTokenizer(m, "\n\r\f");
		NameFamilies currentMap=null;

		// loop on the event lines
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			log(context, s);
			String[] values = s.split("\\|");
			// Only lines with exactly 8 '|' fields are used. The eighth field holds the command
			// text.
			if( values.length == 8 ) {
				String m1 = values[7];

				m1 = m1.trim();
				// split the first three space separated words, double quotes group a word

				String[] cmd = new String[3];
				int index=0;
				int count = 0;
				int cursor = 0;
				boolean inQuotes = false;
				boolean inWord = false ;
				// A word is stored only when a following space or closing quote is seen. A last
				// word at the end of the text stays null. For `type "Old Name" New x`, cmd is
				// {type, Old Name, New}.
				while (cursor < m1.length() && index < 3) {
					if (m1.charAt(cursor) == ' ' && !inQuotes && inWord) {
						cmd[index++] = m1.substring(count,cursor);
						count = cursor+1;
						inWord=false;
					}
					else if (m1.charAt(cursor) == ' ') {// space inside quotes or between words: nothing to do
					}
					else if (m1.charAt(cursor) == '"') {
						if (inQuotes) {
							cmd[index++] = m1.substring(count,cursor);
							// The next non-space character sets the start of the following word.
							count = -1;
							inQuotes=false;
							inWord=false;
						}
						else {
							count =cursor+1;
							inQuotes=true;
							inWord=true;
						}
					}
					else {
						if (!inWord) {
							count = cursor;
							inWord = true;
						}
					}
					cursor++;
				}

				//from to
				String from = cmd[1];
				String to = cmd[2];
				currentMap = _m.get(cmd[0]); 
				if (currentMap == null ) { // create a new NameFamilies
					currentMap = new NameFamilies();
					_m.put(cmd[0], currentMap);
				}
				currentMap.unite(from, to);
			}
		}
		log(context,"Loading Completed");
	}

	/**
	 * Used in LU Export process for object exclusions of package entries
	 * 
	 * @param context
	 * @param adminType
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public String findObjectNameSource(Context context, String adminType, String name) throws Exception {
		// Loads the cache on first use. A cache loaded earlier gets one reload and retry on a
		// miss, so the loop runs at most twice.
		boolean globalLoop=true;
		boolean loaded = false;

		if (!_loaded) {
			reloadCache(context);
			loaded = true;
			_loaded= true;
		}

		// object exists with this name
		if (exist(context, adminType, name)) {
			return name;
		}

		do {
		// get the rename family of the name
		NameFamilies map = _m.get(adminType); 
		if (map != null) {
			// The family includes the name itself. Set order is unspecified, so any existing
			// member may be returned.
			Set<String> members = map.getFamily(name); // set of renamed names
			if (members != null) {
				for (Iterator<String> k=members.iterator();k.hasNext();){
					String renameName = k.next();
					if (exist(context, adminType, renameName)) {
						return renameName;
					}
				}
			}
		}
		if (loaded) {
			break;
		} 
		else {
			// retry once with a fresh cache
			reloadCache(context);
			loaded = true;
		}
		} while (globalLoop);
		// not renamed
		return name;

	}

	/**
	 * Used in LU Import process package entries
	 * 
	 * @param context
	 * @param adminType
	 * @param name
	 * @param originated
	 * @return
	 * @throws Exception
	 */
	// find the name corresponding to the given name for an alias
	public String findObjectNameTarget(Context context, String adminType, String name, String originated) throws Exception {
		// object exists with this name
		if (exist(context, adminType, name)) {
			// _m must already be loaded by reloadCache or findObjectNameSource. This method never
			// loads it.
			if (originated == null || getOriginated(context, adminType, name).equals(originated)) {
				return name;
			}
		}

		//take the renamed
		NameFamilies map = _m.get(adminType); 
		if (map != null) {
			Set<String> members = map.getFamily(name); // set of renamed names
			if (members != null) {
				for (Iterator<String> k=members.iterator();k.hasNext();){
					String renameName = k.next();
					if (exist(context, adminType, renameName)) {
						if (originated == null || getOriginated(context, adminType, renameName).equals(originated)) {
							return renameName;
						}
					}
				}
			}
		}
		// not renamed?
		return name;
	}

	/**
	 * Wrapper for find name target without originated check
	 * 
	 * @param context
	 * @param adminType
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public String findObjectNameTarget(Context context, String adminType, String name) throws Exception {
		return findObjectNameTarget(context, adminType, name, null);
	}

	/**
	 * Check if an object exist 
	 * 
	 * @param context
	 * @param adminType
	 * @param name
	 * @return
	 * @throws MatrixException
	 */
	private boolean exist(Context context, String adminType, String name)  throws MatrixException {
		boolean bExist = false;
		String m;
		try {
			// The admin type is formatted into the command text, while the name is passed as a
			// parameter.
			String command = String.format("print %s '$1' select $2", adminType);
			m = MQLCommand.exec(context, command, name, "name");
			if (m.indexOf(name) != -1) bExist = true;
		} catch (Exception ex) {
			// Only a "does not exist" error counts as absent. Any other error is rethrown.
			if (ex.getMessage().indexOf("does not exist") != -1) {
				bExist = false;
			}
			else throw ex;
		}
		return bExist;
	}

	/**
	 * Return originated date of the given object
	 * 
	 * @param context
	 * @param adminType
	 * @param name
	 * @return
	 * @throws MatrixException
	 */
	public static String getOriginated(Context context, String adminType, String name)  throws MatrixException {
		String m = null;
		try {
			String command = String.format("print %s '$1' select $2 dump", adminType);
			m = MQLCommand.exec(context, command,name, "originated.generic");
			m = m.trim();
		} catch (Exception ex) {
			if (ex.getMessage().indexOf("does not exist") == -1) {
				throw ex;
			}
		}
		// Null when the object does not exist.
		return m;
	}

	// time string
	private static String getTimeString() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String myDate= format.format(date);
		return myDate;
	}

	public void log(Context context, String message) {
		String tenant = context.getTenant();
		message = "<"+getTimeString() + ">" + message+"\n";
		// One log file per tenant in the log directory. Nothing is written when the directory is
		// null.
		appendToFile(context, _logPath, "rename_"+ tenant+ ".log", message);
	}

	private static void appendToFile(Context context, String directory, String filename, String data) {
		if (directory != null) {
			File f = new File(directory, filename);
			// Opened in append mode. Write errors are ignored.
			try (FileOutputStream out = new FileOutputStream(f, true);){
				out.write(data.getBytes());

			} 
			catch (Exception e) {
			}
		}
	}

	public void mxMain(Context context, String... args) throws Exception {
		reloadCache(context);
	}
}
