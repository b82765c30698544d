package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Class to handle person and role renames between the exported and the local context
 */
public class PandOUtils {
	public static final String PRJ_SUFFIX = "_PRJ";
	private static final int MD5_LENGTH = 32;
	/**
	 * One digest per instance. An instance must not be used by several threads at once.
	 */
	MessageDigest _mDigest = null;//not thread safe

	public PandOUtils() throws Exception {
		_mDigest = MessageDigest.getInstance("MD5");
	}

	// Function to calculate an MD5 HashValue
	private String hashMD5(String str) {
		try {
			// getBytes uses the platform default charset, so hashes of non-ASCII emails depend on
			// it.
			byte[] messageDigest = _mDigest.digest(str.getBytes());
			StringBuilder hexString = new StringBuilder();
			for (int i=0; i<messageDigest.length; i++) {
				// Adding 0x100 then dropping the first digit keeps leading zeros: byte 0x0a gives
				// "10a", then "0a". 16 bytes give 32 characters, which is MD5_LENGTH.
				hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
			}
			return hexString.toString();
		} catch (Exception ex) {}
		// On failure the input is returned unhashed.
		return str;
	}

	// checks whether the role name ends with an MD5 hash followed by the project suffix
	private boolean endWithMD5_PRJSuffix(String name) {
		// Tests the last 36 characters (32 hash plus "_PRJ"). Any 32 characters without '.' or ' '
		// pass; hex digits are not checked.
		if (name.length() >= (MD5_LENGTH+PRJ_SUFFIX.length()) && name.endsWith(PRJ_SUFFIX)) {
			String utilityPart = name.substring(name.length()-(MD5_LENGTH+PRJ_SUFFIX.length()),name.length());
			if (utilityPart.indexOf(".") == -1 && utilityPart.indexOf(" ") == -1 ) {
				return true;
			}
		}
		return false;
	}

	// get a user email
	private String  getEMail(Context context, String userName)  throws MatrixException {
		String eMail = "";
		String command = "print person $1 select $2 dump";
		String m = MQLCommand.exec(context, command, userName, "email");
		eMail = m.trim();
		return eMail;
	}

	// map of lower case email to user name
	private Map<String,String>  getEMailMap(Context context)  throws MatrixException {
		Map<String,String> eMailMap = new HashMap<String,String>();
		StringTokenizer st = null;
		String command = "list person $1 select $2 $3 dump $4";
		// Lines are "name|email". A person without an email splits into one field and is skipped.
		// On duplicate emails the last one wins.
		String m = MQLCommand.exec(context, command, "*", "name", "email", "|");
		st = new StringTokenizer(m, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if( line!=null && !line.isEmpty()){
				String[] values = line.split("\\|");
				if( values.length == 2 ) {
					eMailMap.put(values[1].toLowerCase(), values[0]);
				}
			}
		}
		return eMailMap;
	}

	// map of hashed email to user name
	private Map<String,String>  getHashnameMap(Context context)  throws MatrixException {
		Map<String,String> hashnameMap = new HashMap<String,String>();
		StringTokenizer st = null;
		String command = "list person $1 select $2 $3 dump $4";
		String m = MQLCommand.exec(context, command, "*", "name", "email", "|");
		st = new StringTokenizer(m, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if( line!=null && !line.isEmpty()){
				String[] values = line.split("\\|");
				if( values.length == 2 ) {
					// Hashes the email as stored, not lower-cased, unlike the keys in getEMailMap.
					hashnameMap.put(hashMD5(values[1]), values[0]);
				}
			}
		}
		return hashnameMap;
	}

	// person exist ?
	private boolean personExist(Context context, String personName)  throws MatrixException {
		boolean bExist = false;
		String command = "list person '$1' select $2";
		String m = MQLCommand.exec(context, command,personName, "name");
		// Existence is a substring test on the command output.
		if (m.indexOf(personName) != -1) bExist = true;
		return bExist;
	}

	// role exist ?
	private boolean roleExist(Context context, String roleName)  throws MatrixException {
		boolean bExist = false;
		String command = "list role '$1' select $2";
		String m = MQLCommand.exec(context, command,roleName, "name");
		if (m.indexOf(roleName) != -1) bExist = true;
		return bExist;
	}

	private boolean isRenamed(Context context, String userName) throws MatrixException {
		// check if username include @ or is 32 character length
		if (userName.indexOf("@")  == -1 && userName.length() != MD5_LENGTH ) return false;

		boolean bExist = false;
		String command = "list person '$1' select $2";
		String m = MQLCommand.exec(context, command,userName, "name");
		if (m.indexOf(userName) != -1) bExist = true;
		// an existing user is not renamed
		if (bExist) return false;
		// a missing user has been renamed
		return true;
	}

	// Role renamed ?
	private boolean isRoleRenamed(Context context, String roleName)  throws MatrixException {
		// check if role include @ or ends with an MD5 hash and the project suffix
		if (roleName.indexOf("@")  == -1 && !endWithMD5_PRJSuffix(roleName)) return false;
		boolean bExist = false;
		String command = "list role '$1' select $2";
		String m = MQLCommand.exec(context, command,roleName, "name");
		if (m.indexOf(roleName) != -1) bExist = true;
		// an existing role is not renamed
		if (bExist) return false;
		// a missing role has been renamed
		return true;
	}

	/**
	 * Names with '@' are looked up as emails, others as MD5 hashes of emails. An unmatched name is
	 * returned unchanged.
	 */
	private  String findRenameUser(Context context, Context exportedContext, String userName) throws MatrixException {
		String targetUserName = userName; 
		//if my name include @ then this is an email
		if (userName.indexOf("@") == -1) {
			Map<String,String> hashnameMap = getHashnameMap(exportedContext);
			String newUserName = hashnameMap.get(userName);
			if (newUserName != null && !"".equals(newUserName) ) targetUserName = newUserName;
		}
		else {
			Map<String,String> eMailMap = getEMailMap(exportedContext);
			String newUserName = eMailMap.get(userName.toLowerCase());
			if (newUserName != null && !"".equals(newUserName) ) targetUserName = newUserName;
		}
		return targetUserName;
	}

	private  String findRenameRole(Context context, Context exportedContext, String roleName) throws MatrixException {
		String targetRoleName = roleName; 
		// without @, an MD5 hash is expected at the end of the role.
		if (roleName.indexOf("@") == -1) {
			Map<String,String> hashnameMap = getHashnameMap(exportedContext);
			for (String hashMD5 : hashnameMap.keySet()) {
				if (roleName.endsWith(hashMD5+PRJ_SUFFIX)) {
					String newUserName = hashnameMap.get(hashMD5);
					if (newUserName != null && !"".equals(newUserName) ) {
						//create the new role and test existence
						String newRoleName = roleName.replace(hashMD5, newUserName);
						if (roleExist(exportedContext, newRoleName)) { //we have found the new role name
							targetRoleName = newRoleName;
							break;
						}
					}
				}
			}
		}
		else {
			Map<String,String> eMailMap = getEMailMap(exportedContext);
			for (String email : eMailMap.keySet()) {
				if (roleName.toLowerCase().endsWith(email+PRJ_SUFFIX.toLowerCase())) {
					String newUserName = eMailMap.get(email);
					if (newUserName != null && !"".equals(newUserName) ) {
						//create the new role and test existence
						String newRoleName = roleName.substring(0, roleName.length() - (email+PRJ_SUFFIX).length()) + newUserName + PRJ_SUFFIX;
						if (roleExist(exportedContext, newRoleName)) { //we have found the new role name
							targetRoleName = newRoleName;
							break;
						}
					}
				}
			}
		}

		return targetRoleName;
	}

	// to get the export userName
	public String getPersonExportUseName(Context context, Context exportedContext, String userName) {
		String usename = userName;
		try {
			// if userName is not renamed, do a simple export 
			if (!isRenamed(context, userName)) return userName;
			// OK user is renamed find its export user name
			usename = findRenameUser(exportedContext, context, userName);
			if ("".equals(usename)) usename=userName;
		} catch (Exception  e) {usename=userName;}
		return usename;
	}

	// to get the import userName
	public String getPersonImportUseName(Context context, Context exportedContext, String userName, String usenameExpored) {
		String usename = userName;
		try {		
			// if usernameExported exists in the exported context, use it instead
			if (personExist(exportedContext, usenameExpored)) usename=usenameExpored;
		} catch (Exception e) {}
		return usename;		
	}

	// to get the export roleName
	public String getRoleExportUseName(Context context, Context exportedContext, String roleName) {
		String usename = roleName;
		try {
			// if roleName is not renamed, do a simple export 
			if (!isRoleRenamed(context, roleName)) return roleName;
			// OK roleName is renamed find its export role name
			usename = findRenameRole(exportedContext, context, roleName);
			if ("".equals(usename)) usename=roleName;
		} catch (Exception  e) {usename=roleName;}
		return usename;
	}

	// to get the import roleName
	public String getRoleImportUseName(Context context, Context exportedContext, String roleName, String roleNameExpored) {
		String usename = roleName;
		try {		
			// if roleNameExported exists in the exported context, use it instead
			if (roleExist(exportedContext, roleNameExpored)) usename=roleNameExpored;
		} catch (Exception e) {}
		return usename;		
	}

	public String findLocalName(Context context, Context exportedContext, String type, String name) throws Exception {
		String targetName = name;
		if ("person".equals(type)) {
			// a name without @, not 32 characters long (MD5 hash) and not existing locally
			if (name.indexOf("@") == -1 && name.length() != MD5_LENGTH && !personExist(context, name)) {
				String email = getEMail(exportedContext,name);
				String md5hash=  hashMD5(email);
				if (personExist(context, email)) {
					targetName = email;
				}
				else if (personExist(context, md5hash)) {
					targetName = md5hash;
				}
			}
		}
		// role named after a user name: look for the role named after the user email or its hash
		else {
			if (name.indexOf("@") == -1 && name.endsWith(PRJ_SUFFIX) && !endWithMD5_PRJSuffix(name)) {
				if (!roleExist(context, name)) {
					// extract the user name from the role name
					String exportedUSer = name.substring(name.lastIndexOf(".")+1, name.length()-PRJ_SUFFIX.length());
					// get the exported user eMail and hash
					String eMail = getEMail(exportedContext,exportedUSer);
					String md5hash=  hashMD5(eMail);
					// replace substitutes every occurrence of the user name, including inside the
					// rest of the role name.
					String testRoleName = name.replace(exportedUSer, eMail);
					if (roleExist(context, testRoleName)) {
						targetName = testRoleName;
					}
					else if (roleExist(context, name.replace(exportedUSer, md5hash))) {
						targetName = name.replace(exportedUSer, md5hash);
					}
				}
			}
		}
		return targetName;
	}
}
