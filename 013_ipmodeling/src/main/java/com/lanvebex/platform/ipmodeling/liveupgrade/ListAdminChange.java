/*
 * Collects the names of admin objects changed between two dates, with one Utils query per admin
 * kind, and returns them as the text of a single JSON object whose keys are the kind names. Types,
 * relationships, interfaces, roles and menus are reordered so that each entry comes after every
 * entry it depends on that is also in the changed list. Types, relationships, interfaces and roles
 * depend on their parents, and menus depend on their children. The other kinds keep the order
 * Utils returns. JSONToMap reads such a text back into a map from the same eighteen keys to their
 * lists of names.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MenuObject;
import matrix.db.Person;
import matrix.db.Role;
import matrix.db.User;
import matrix.util.StdArgs;
import matrix.util.StringList;

public class ListAdminChange {

    final private static String ROLE_ADMINTYPE = "role";
    final private static String PERSON_ADMINTYPE = "person";
    final private static String WORKSPACE = "_ws";

    final private static String ATTRIBUTE_ADMINTYPE = "attribute";
    final private static String TYPE_ADMINTYPE = "type";
    final private static String RELATIONSHIP_ADMINTYPE = "rel";
    final private static String INTERFACE_ADMINTYPE = "interface";
    final private static String LOCALATTRIBUTE_ADMINTYPE = "local_attribute";

    final private static String COMMAND_ADMINTYPE = "command";
    final private static String CHANNEL_ADMINTYPE = "channel";
    final private static String PAGE_ADMINTYPE = "page";
    final private static String PORTAL_ADMINTYPE = "portal";
    final private static String FORM_ADMINTYPE = "form";

    final private static String TABLE_ADMINTYPE = "table";
    final private static String MENU_ADMINTYPE = "menu";
    final private static String EXPRESSION_ADMINTYPE = "expression";
    final private static String POLICY_ADMINTYPE = "policy";

    /**
     * The leading space matters: appended to "table" it gives the query kind "table system", while
     * the JSON key stays plain "table".
     */
    final private static String SYSTEM_ADMINTYPE = " system";

    protected StdArgs argProc = new StdArgs("ListAdminChange", false, false);

    public ListAdminChange() {
        argProc.addString("fromdate", "from date", true);
        argProc.addString("todate", "to date", true);
    }

    /**
     * Lists the admin objects modified between the "fromdate" and "todate" arguments, returned as a JSON object
     * mapping each admin type to an array of admin names.
     */
    public String mxMain(Context context, String... args) throws Exception {
        // A failed parse stops the run before any query is made.
        if (!argProc.process(args)) {
            throw new Exception("bad args");
        }
        String fromdate = (String) argProc.getValue("fromdate", "");
        String todate = (String) argProc.getValue("todate", "");

        /* create JSON Response */
        JsonObjectBuilder response = Json.createObjectBuilder();
        // Each value is an array builder that the object builder turns into a JSON array on
        // build(). Workspace changes go under the role or person key with "_ws" appended.
        response.add(ROLE_ADMINTYPE, processUser(context, ROLE_ADMINTYPE, fromdate, todate));
        response.add(PERSON_ADMINTYPE, processUser(context, PERSON_ADMINTYPE, fromdate, todate));
        response.add(ROLE_ADMINTYPE + WORKSPACE, processUserWs(context, ROLE_ADMINTYPE, fromdate, todate));
        response.add(PERSON_ADMINTYPE + WORKSPACE, processUserWs(context, PERSON_ADMINTYPE, fromdate, todate));

        response.add(ATTRIBUTE_ADMINTYPE, processAttribute(context, ATTRIBUTE_ADMINTYPE, fromdate, todate));
        response.add(TYPE_ADMINTYPE, processTypeRelInterface(context, TYPE_ADMINTYPE, fromdate, todate));
        response.add(RELATIONSHIP_ADMINTYPE, processTypeRelInterface(context, RELATIONSHIP_ADMINTYPE, fromdate, todate));
        response.add(INTERFACE_ADMINTYPE, processTypeRelInterface(context, INTERFACE_ADMINTYPE, fromdate, todate));
        response.add(LOCALATTRIBUTE_ADMINTYPE, processAttribute(context, LOCALATTRIBUTE_ADMINTYPE, fromdate, todate));
        response.add(PAGE_ADMINTYPE, processAdmin(context, PAGE_ADMINTYPE, fromdate, todate));
        response.add(FORM_ADMINTYPE, processAdmin(context, FORM_ADMINTYPE, fromdate, todate));
        response.add(TABLE_ADMINTYPE, processAdmin(context, TABLE_ADMINTYPE + SYSTEM_ADMINTYPE, fromdate, todate));
        response.add(COMMAND_ADMINTYPE, processAdmin(context, COMMAND_ADMINTYPE, fromdate, todate));

        response.add(CHANNEL_ADMINTYPE, processAdmin(context, CHANNEL_ADMINTYPE, fromdate, todate));
        response.add(PORTAL_ADMINTYPE, processAdmin(context, PORTAL_ADMINTYPE, fromdate, todate));
        // Menus need their own method because they are ordered by their children, not by their
        // parents.
        response.add(MENU_ADMINTYPE, processMenu(context, fromdate, todate));
        response.add(EXPRESSION_ADMINTYPE, processAdmin(context, EXPRESSION_ADMINTYPE, fromdate, todate));
        response.add(POLICY_ADMINTYPE, processAdmin(context, POLICY_ADMINTYPE, fromdate, todate));
        return (response.build()).toString();
    }

    /**
     * Used for kinds that need no ordering, so names go out in the order Utils.getAdminObjects
     * returns them.
     */
    private static JsonArrayBuilder processAdmin(Context ctx, String strAdminType, String strStartDate, String strEndDate) throws Exception {
        ArrayList<String> typeEventList = Utils.getAdminObjects(ctx, strAdminType, strStartDate, strEndDate);
        return convertToJSON(typeEventList);
    }

    /* sort the list of types by appropriate hierarchy */
    private static JsonArrayBuilder processTypeRelInterface(Context ctx, String strAdminType, String strStartDate, String strEndDate) throws Exception {
        ArrayList<String> typeEventList = Utils.getAdminObjects(ctx, strAdminType, strStartDate, strEndDate);

        // Holds the names not yet emitted. Only the presence of a key is checked, and every value
        // is true.
        Map<String, Boolean> typeEventMap = new HashMap<String, Boolean>();
        for (String typeEventName : typeEventList) {
            typeEventMap.put(typeEventName, true);
        }

        ArrayList<String> sortedTypeEvents = new ArrayList<>();
        // Parents are fetched once per name before the loop, so a name that is requeued many times
        // costs no further queries.
        Map<String, StringList> typeEventParentMap = getTypeRelInterfaceParentsMap(ctx, strAdminType, typeEventList);

        // Each pass takes the head of the list. If any of its parents is still pending, it goes
        // back to the tail; otherwise it is emitted and dropped from the pending set. For example,
        // with input [B, A] where A is a parent of B, B is requeued to give [A, B], then A is
        // emitted, then B, so the result is [A, B]. Parents that are outside the changed list
        // never delay a name.
        while (typeEventList.size() > 0) {
            String dep_obj = typeEventList.remove(0);
            StringList depList = typeEventParentMap.get(dep_obj);
            int delayed = 0;

            // The scan stops at the first pending parent, so a name is appended to the tail at
            // most once per pass. A null parent list counts as having no parents.
            for (int iDep = 0; (depList != null) && (iDep < depList.size()) && (delayed == 0); iDep++) {
                String objInDep = (String) depList.get(iDep);
                if (null != typeEventMap.get(objInDep)) {
                    typeEventList.add(dep_obj);
                    delayed = 1;
                }
            }

            // Removing the emitted name from the map is what lets the names waiting on it pass on
            // their next turn.
            if (0 == delayed) {
                typeEventMap.remove(dep_obj);
                sortedTypeEvents.add(dep_obj);
            }
        }
        return convertToJSON(sortedTypeEvents);
    }

    /**
     * Maps each changed name to the parents returned by Utils.getTypeRelInterfaceParents for the
     * given kind. If a name is listed twice, it is looked up twice and the later list is kept.
     */
    private static Map<String, StringList> getTypeRelInterfaceParentsMap(Context ctx, String strAdminType, ArrayList<String> typeEventList)
            throws Exception {
        Map<String, StringList> typeEventMap = new HashMap<String, StringList>();

        for (String typeEventName : typeEventList) {
            StringList parentList = Utils.getTypeRelInterfaceParents(ctx, strAdminType, typeEventName);
            typeEventMap.put(typeEventName, parentList);
        }
        return typeEventMap;
    }

    /**
     * The boolean passed to Utils selects local attributes (true) or global ones (false). Any
     * other kind leaves the list empty, which yields an empty array.
     */
    private static JsonArrayBuilder processAttribute(Context ctx, String strAdminType, String strStartDate, String strEndDate) throws Exception {
        List<String> jsonAttributeList = new ArrayList<>();
        if (strAdminType.equals(ATTRIBUTE_ADMINTYPE)) {
            jsonAttributeList = Utils.getAttributeAdminObjects(ctx, strStartDate, strEndDate, false);
        } else if (strAdminType.equals(LOCALATTRIBUTE_ADMINTYPE)) {
            jsonAttributeList = Utils.getAttributeAdminObjects(ctx, strStartDate, strEndDate, true);
        }
        return convertToJSON((ArrayList<String>) jsonAttributeList);
    }

    /**
     * Persons are never delayed, so they keep the query order. Roles use the same requeue ordering
     * as processTypeRelInterface, with the parents that Role.getParents reads as dependencies, so
     * a changed parent role is emitted before its changed children.
     */
    private static JsonArrayBuilder processUser(Context ctx, String strAdminType, String strStartDate, String strEndDate) throws Exception {
        ArrayList<String> userList = Utils.getAdminObjects(ctx, strAdminType, strStartDate, strEndDate);
        Map<String, Boolean> userNamesMap = new HashMap<String, Boolean>();
        ArrayList<User> userEventList = new ArrayList<>();
        boolean is_role = ROLE_ADMINTYPE.equals(strAdminType);
        for (String userName : userList) {
            userNamesMap.put(userName, true);
            // Role and Person objects are built from names only, and getParents is called only for
            // roles.
            User userPerson = ROLE_ADMINTYPE.equals(strAdminType) ? new Role(userName) : new Person(userName);
            userEventList.add(userPerson);
        }
        List<String> jsonChangedUserList = new ArrayList<>();
        while (userEventList.size() > 0) {
            User dep_obj = userEventList.remove(0);
            int delayed = 0;

            if (is_role) {
                StringList depList = null;
                if (ROLE_ADMINTYPE.equals(strAdminType)) {
                    depList = ((Role) dep_obj).getParents(ctx);
                }

                for (int iDep = 0; (depList != null) && (iDep < depList.size()) && (delayed == 0); iDep++) {
                    String objInDep = (String) depList.get(iDep);
                    if (null != userNamesMap.get(objInDep)) {
                        userEventList.add(dep_obj);
                        delayed = 1;
                    }
                }
            }

            if (0 == delayed) {
                // Removal is by name because the pending map is keyed by name, not by User object.
                userNamesMap.remove(dep_obj.getName());
                jsonChangedUserList.add(dep_obj.getName());
            }
        }
        return convertToJSON((ArrayList<String>) jsonChangedUserList);
    }

    /**
     * Uses the same requeue ordering as the type ordering, but a menu waits at the tail while any
     * of its children that is itself in the changed list is still pending. As a result, children
     * are emitted before the menus that hold them.
     */
    private static JsonArrayBuilder processMenu(Context ctx, String strStartDate, String strEndDate) throws Exception {
        ArrayList<String> menuList = Utils.getAdminObjects(ctx, MENU_ADMINTYPE, strStartDate, strEndDate);
        Map<String, Boolean> menuNamesMap = new HashMap<String, Boolean>();
        ArrayList<MenuObject> menuEventList = new ArrayList<>();
        for (String menuName : menuList) {
            menuNamesMap.put(menuName, true);
            menuEventList.add(new MenuObject(ctx, menuName));
        }
        List<String> jsonChangedMenuList = new ArrayList<>();
        while (menuEventList.size() > 0) {
            MenuObject dep_obj = menuEventList.remove(0);
            int delayed = 0;
            ArrayList<String> depList = new ArrayList<>();

            // The children are copied into a plain list so the scan below can index them.
            for (Iterator<String> iter = dep_obj.getChildren().iterator(); iter.hasNext();) {
                String parent_name = iter.next();
                depList.add(parent_name);
            }

            for (int iDep = 0; (iDep < depList.size()) && (delayed == 0); iDep++) {
                String objInDep = depList.get(iDep);
                if (null != menuNamesMap.get(objInDep)) {
                    menuEventList.add(dep_obj);
                    delayed = 1;
                }
            }

            if (0 == delayed) {
                menuNamesMap.remove(dep_obj.getName());
                jsonChangedMenuList.add(dep_obj.getName());
            }
        }

        return convertToJSON((ArrayList<String>) jsonChangedMenuList);
    }

    /**
     * Takes the identity kind ("role" or "person") and returns the workspace changes Utils reports
     * for it, unsorted.
     */
    private static JsonArrayBuilder processUserWs(Context ctx, String strIdentity, String strStartDate, String strEndDate) throws Exception {
        ArrayList<String> wsList = Utils.getWsModified(ctx, strIdentity, strStartDate, strEndDate);

        return convertToJSON(wsList);
    }

    /**
     * Adds the items in list order; an empty list gives an empty JSON array.
     */
    private static JsonArrayBuilder convertToJSON(ArrayList<String> listItems) throws Exception {
        JsonArrayBuilder response = Json.createArrayBuilder();
        for (String item : listItems) {
            response.add(item);
        }
        return response;
    }

    /**
     * Each of the eighteen keys must be present and hold an array: for a missing key getJsonArray
     * returns null, so the size call throws. A non-string element makes getString throw. Each list
     * keeps the order of its array.
     */
    public static Map<String, List<String>> JSONToMap(String jsonString) throws Exception {
        Map<String, List<String>> map = new HashMap<>();

        JsonReader jsonReader = Json.createReader(new StringReader(jsonString));
        JsonObject jsonObject = jsonReader.readObject();
        jsonReader.close();

        String[] keys = { "role", "person", ROLE_ADMINTYPE + WORKSPACE, PERSON_ADMINTYPE + WORKSPACE,
                INTERFACE_ADMINTYPE, COMMAND_ADMINTYPE, CHANNEL_ADMINTYPE, PAGE_ADMINTYPE,
                PORTAL_ADMINTYPE, FORM_ADMINTYPE, TABLE_ADMINTYPE, MENU_ADMINTYPE, EXPRESSION_ADMINTYPE,
                POLICY_ADMINTYPE, ATTRIBUTE_ADMINTYPE, TYPE_ADMINTYPE, RELATIONSHIP_ADMINTYPE,
                LOCALATTRIBUTE_ADMINTYPE };

        for (String key : keys) {
            JsonArray jsonArray = jsonObject.getJsonArray(key);
            List<String> value = new ArrayList<>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                value.add(jsonArray.getString(i));
            }
            map.put(key, value);
        }

        return map;
    }
}
