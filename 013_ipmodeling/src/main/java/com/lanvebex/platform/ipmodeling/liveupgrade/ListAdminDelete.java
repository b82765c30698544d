/*
 * Builds a JSON snapshot of the admin object names for ten admin types, plus the user sets and
 * user tables of each role and person, and parses such a snapshot back into a map. mxMain reads
 * one expected count per type from its arguments. processAdmin lists each type and leaves its
 * entry null when the count matches, and putWS adds the per-role and per-person entries. Every
 * list is stored as the text of a JSON array rather than as an array, which is why JSONToMap
 * parses each value again from a string.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.matrixone.json.JSONArray;
import com.matrixone.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class ListAdminDelete {
	
	/**
	 * These are key prefixes for the per-role and per-person entries. JSONToMap finds those
	 * entries by the shared "USER" prefix, which none of the lowercase type keys start with.
	 */
	private static final String	USERSET_ADMINTYPE					= "USERSET";
	private static final String	SET_ADMINTYPE						= "set";
	private static final String	USERTABLE_ADMINTYPE					= "USERTABLE";
	private static final String	ROLE_ADMINTYPE						= "role";
	private static final String	PERSON_ADMINTYPE					= "person";
	private static final String	INTERFACE_ADMINTYPE					= "interface";
	private static final String	COMMAND_ADMINTYPE					= "command";
	private static final String	CHANNEL_ADMINTYPE					= "channel";
	private static final String	PAGE_ADMINTYPE						= "page";
	private static final String	PORTAL_ADMINTYPE					= "portal";
	private static final String	FORM_ADMINTYPE						= "form";
	private static final String	TABLE_ADMINTYPE						= "table";
	private static final String	MENU_ADMINTYPE						= "menu";

	/**
	 * Options are registered by the constructor, with each of the ten types as an optional string
	 * option, so process only knows them on an instance built by it.
	 */
	protected StdArgs			argProc								= new StdArgs("ListAdminDelete", false, false);
	public ListAdminDelete() {
		argProc.addString(ROLE_ADMINTYPE, ROLE_ADMINTYPE, false);
		argProc.addString(PERSON_ADMINTYPE, PERSON_ADMINTYPE, false);
		argProc.addString(INTERFACE_ADMINTYPE, INTERFACE_ADMINTYPE, false);
		argProc.addString(COMMAND_ADMINTYPE, COMMAND_ADMINTYPE, false);
		argProc.addString(CHANNEL_ADMINTYPE, CHANNEL_ADMINTYPE, false);
		argProc.addString(PAGE_ADMINTYPE, PAGE_ADMINTYPE, false);
		argProc.addString(PORTAL_ADMINTYPE, PORTAL_ADMINTYPE, false);
		argProc.addString(FORM_ADMINTYPE, FORM_ADMINTYPE, false);
		argProc.addString(TABLE_ADMINTYPE, TABLE_ADMINTYPE, false);
		argProc.addString(MENU_ADMINTYPE, MENU_ADMINTYPE, false);
	}
	

	/**
	 * Lists the admin objects of each type as JSON. A type whose current count
	 * equals the count given in its argument is put as null. The user sets and
	 * user tables of every role and person are added as well.
	 */
	public String mxMain(Context context, String... inArgs) throws Exception {
		// A false result from process aborts the run before any query is made.
		if (!argProc.process(inArgs)) {
			throw new Exception("bad args");
		}

		// An omitted option defaults to "0". A non-numeric value makes parseInt throw
		// NumberFormatException, which fails the whole call.
		int initRole = Integer.parseInt((String) argProc.getValue(ROLE_ADMINTYPE, "0"));
		int initPerson = Integer.parseInt((String) argProc.getValue(PERSON_ADMINTYPE, "0"));
		int initInterface = Integer.parseInt((String) argProc.getValue(INTERFACE_ADMINTYPE, "0"));
		int initCommand = Integer.parseInt((String) argProc.getValue(COMMAND_ADMINTYPE, "0"));
		int initChannel = Integer.parseInt((String) argProc.getValue(CHANNEL_ADMINTYPE, "0"));
		int initPage = Integer.parseInt((String) argProc.getValue(PAGE_ADMINTYPE, "0"));
		int initPortal = Integer.parseInt((String) argProc.getValue(PORTAL_ADMINTYPE, "0"));
		int initForm = Integer.parseInt((String) argProc.getValue(FORM_ADMINTYPE, "0"));
		int initTable = Integer.parseInt((String) argProc.getValue(TABLE_ADMINTYPE, "0"));
		int initMenu = Integer.parseInt((String) argProc.getValue(MENU_ADMINTYPE, "0"));

		// Each type is checked on its own. With table=12 and 12 current tables, "table" is put as
		// null; with 13 tables it gets the array text of all 13 names.
		JSONObject json = new JSONObject();
		json.put(ROLE_ADMINTYPE, processAdmin(context, ROLE_ADMINTYPE, initRole));
		json.put(PERSON_ADMINTYPE, processAdmin(context, PERSON_ADMINTYPE, initPerson));
		json.put(INTERFACE_ADMINTYPE, processAdmin(context, INTERFACE_ADMINTYPE, initInterface));
		json.put(PAGE_ADMINTYPE, processAdmin(context, PAGE_ADMINTYPE, initPage));
		json.put(FORM_ADMINTYPE, processAdmin(context, FORM_ADMINTYPE, initForm));
		json.put(TABLE_ADMINTYPE, processAdmin(context, TABLE_ADMINTYPE, initTable));
		json.put(COMMAND_ADMINTYPE, processAdmin(context, COMMAND_ADMINTYPE, initCommand));
		json.put(CHANNEL_ADMINTYPE, processAdmin(context, CHANNEL_ADMINTYPE, initChannel));
		json.put(PORTAL_ADMINTYPE, processAdmin(context, PORTAL_ADMINTYPE, initPortal));
		json.put(MENU_ADMINTYPE, processAdmin(context, MENU_ADMINTYPE, initMenu));
		putWS(context, json);
		
		return json.toString();
	}

	/**
	 * Roles are processed before persons, so a person with the same name as a role replaces that
	 * role's entries under the shared key.
	 */
	private static void putWS(Context context, JSONObject json) throws Exception {
		ArrayList<String> roleList = Utils.getAdminObjects(context, ROLE_ADMINTYPE);
		ArrayList<String> persons = Utils.getAdminObjects(context, PERSON_ADMINTYPE);
		for(String role:roleList){
			json.put(USERSET_ADMINTYPE + role, processWs(context, SET_ADMINTYPE, role));
			json.put(USERTABLE_ADMINTYPE + role, processWs(context, TABLE_ADMINTYPE, role));
		}
		for(String person:persons){
			json.put(USERSET_ADMINTYPE + person, processWs(context, SET_ADMINTYPE, person));
			json.put(USERTABLE_ADMINTYPE + person, processWs(context, TABLE_ADMINTYPE, person));
		}
	}

	
	/**
	 * The name is passed as the owner scope for either role or person. There is no count check
	 * here, so every owner gets an entry even when it has no objects.
	 */
	private static Object processWs(Context context, String type, String person) throws Exception {
		ArrayList<String> userSets = Utils.getAdminObjects(context,type,null,null, person);
		return convertToJSON(userSets);
	}



	/**
	 * Only the count is compared, so a rename, or a delete paired with a create, still yields
	 * null.
	 */
	private static Object processAdmin(Context context, String adminType, int initCount) throws Exception {
		ArrayList<String> compList = Utils.getAdminObjects(context, adminType);
		if (compList.size() == initCount) {
			return null;
		}
		return convertToJSON(compList);
	}

	/**
	 * This returns the array's string form, so the JSON built by mxMain holds each list as a
	 * string value.
	 */
	private static String convertToJSON(ArrayList<String> list) throws Exception {
		JSONArray array = new JSONArray();
		for (String sl : list) {
			array.put(sl);
		}

		return array.toString();
	}

	public static Map<String, List<String>> JSONToMap(String paramString)
			throws Exception {
		Map<String, List<String>> dataMap = new HashMap<String, List<String>>();
		JSONObject j1 = new JSONObject(paramString);
		String[] keys = new String[] { ROLE_ADMINTYPE, PERSON_ADMINTYPE,
				INTERFACE_ADMINTYPE, COMMAND_ADMINTYPE, CHANNEL_ADMINTYPE,
				PAGE_ADMINTYPE, PORTAL_ADMINTYPE, FORM_ADMINTYPE,
				TABLE_ADMINTYPE, MENU_ADMINTYPE };

		// A MatrixException while reading a type key is swallowed, and that type is left out of
		// the map. A null value is left out as well.
		for (String k : keys) {
			try {
				String jsonArrayString = (String) j1.get(k);
				if (jsonArrayString != null) {
					JSONArray jsonArray = new JSONArray(jsonArrayString);
					List<String> names = new ArrayList<String>(jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						names.add((String) jsonArray.get(i));
					}
					dataMap.put(k, names);
				}
			} catch (MatrixException e) {
			}
		}

		// This second pass takes every USERSET and USERTABLE entry, whatever owner name follows
		// the prefix.
		for (Iterator<String> single = j1.keys(); single.hasNext();) {
			String key = single.next();
			if (key.startsWith("USER")) {
				String jsonArrayString = (String) j1.get(key);
				if (jsonArrayString != null) {
					JSONArray jsonArray = new JSONArray(jsonArrayString);
					List<String> names = new ArrayList<String>(jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						names.add((String) jsonArray.get(i));
					}
					dataMap.put(key, names);
				}
			}
		}
		return dataMap;
	}
}
