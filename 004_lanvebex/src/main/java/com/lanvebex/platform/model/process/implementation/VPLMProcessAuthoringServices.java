/*
 * Creates new child business objects in bulk under an aggregating object and links each child to
 * it. insertNew reads the parent's module and branch values through retrieveMibAttributes and
 * merges them into the caller's object attributes. It then has the business object factory build
 * the objects for each struct. extractWrappers turns each built object's connection structs into
 * wrapper infos, and the whole list goes to the connection authoring service in one insert call.
 * retrieveMibAttributes puts both the module and branch keys on every path, so callers read the
 * array lengths without null checks.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMProcessAuthoringServices;
import com.lanvebex.vplm.ProcessManagementItf.services.ProcessNavBusConnectionStruct;
import com.lanvebex.vplm.ProcessManagementItf.services.ProcessNavBusObjStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMProcessAuthoringServices implements IVPLMProcessAuthoringServices {
    /**
     * Keys that carry the module and branch values in attribute tables; insertNew drops any
     * caller-supplied entries under these names.
     */
    private static final String MODULE_ATT = "module_names";
    private static final String BRANCH_ATT = "branch_names";
    /**
     * Modeler attribute names queried on the parent; the order matters because index 0 is read as
     * the module and index 1 as the branch.
     */
    private static final List<String> MIBattribues = Arrays.asList(new String[]{"module", "branch"});
    private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());

    public VPLMProcessAuthoringServices() {
    }

    public List<INavBusConnection> insertNew(Context iContext, INavBusObject iAggregatingObject, List<ProcessNavBusObjStruct> iNewChildrenObjectsAndConnection, IBLParameters iBLParameters, Hashtable<String, Object> iObjectAttrValues, Hashtable<String, Object> iConnectionAttrValues) throws CommonWebException, Exception {
        this._logger.debug("Enter in bulk insertNew Method");
        this._logger.debug("Input parameters are : ");
        this._logger.debug("iAggregatingObject {} ", iAggregatingObject);
        // This iterator is used only for logging; a null list gives a null iterator, so the loop
        // is skipped and the null check below then throws.
        Iterator structIterator = iNewChildrenObjectsAndConnection == null ? null : iNewChildrenObjectsAndConnection.iterator();

        while(structIterator != null && structIterator.hasNext()) {
            ProcessNavBusObjStruct navBusObjStructToCreate = (ProcessNavBusObjStruct) structIterator.next();
            this._logger.debug("iNewChildObjectType {} ", navBusObjStructToCreate.getPrimaryType());
        }

        // Context details are logged on a best-effort basis; any failure while reading them is
        // swallowed so it cannot abort the insert.
        try {
            this._logger.debug("CEStamp: {} | Role: {} | User: {} ", new Object[]{iContext.getCEStamp(), iContext.getRole(), iContext.getUser()});
            this._logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch (Exception e) {
        }

        List<INavBusConnection> childConnectionResultList = null;
        // Both the parent and the struct list are mandatory; otherwise the else branch throws
        // CommonWebException.
        if (iAggregatingObject != null && iNewChildrenObjectsAndConnection != null) {
            Hashtable<String, Object> moduleAttributesValues = retrieveMibAttributes(iContext, iAggregatingObject);
            Hashtable<String, Object> subObjAttributes = new Hashtable();
            if (null != iObjectAttrValues) {
                // Copies the caller's object attributes except the module and branch keys, so
                // those two values can only come from the parent.
                Enumeration attrsEnum = iObjectAttrValues.keys();

                while (attrsEnum.hasMoreElements()) {
                    String attrName = (String) attrsEnum.nextElement();
                    if (!attrName.equals("module_names") && !attrName.equals("branch_names")) {
                        subObjAttributes.put(attrName, iObjectAttrValues.get(attrName));
                    }
                }
            }

            String[] moduleNames = (String[]) moduleAttributesValues.get("module_names");
            String[] branchName = (String[]) moduleAttributesValues.get("branch_names");
            // retrieveMibAttributes yields both arrays with length 1 or both with length 0; for
            // example, module M1 and branch B1 add {"M1"} and {"B1"}, otherwise the children get
            // neither key.
            if (moduleNames.length != 0 && branchName.length != 0) {
                subObjAttributes.put("module_names", moduleNames);
                subObjAttributes.put("branch_names", branchName);
            }

            new ArrayList();
            IMdBusinessObjectFactory businessObjectFactory = AuthoringServicesProvider.getBusinessObjectFactory();
            List<NavBusConnectionWrapperInfo> connectionWrapperInfos = new ArrayList();

            int i;
            for (structIterator = iNewChildrenObjectsAndConnection.iterator(); structIterator.hasNext(); ) {
                ProcessNavBusObjStruct navBusObjStructToCreate = (ProcessNavBusObjStruct) structIterator.next();
                // The factory may return several objects for one struct; every call receives the
                // same merged subObjAttributes table.
                List<INavBusObject> businessObjects = businessObjectFactory.newBusinessObjectsFromType(iContext, navBusObjStructToCreate.getBLParameters(), navBusObjStructToCreate.getPrimaryType(), navBusObjStructToCreate.getSecondaryType(), navBusObjStructToCreate.getExtensions(), null, navBusObjStructToCreate.getAttributes(), subObjAttributes);
                List<List<ProcessNavBusConnectionStruct>> childConnectionsStruct = navBusObjStructToCreate.getInstanceStructs();
                // Index i pairs the i-th created object with the i-th list of connection structs,
                // so getInstanceStructs must hold at least as many lists as objects were created;
                // for example, 2 objects with lists [[c1],[c2,c3]] give 3 wrappers.
                for (i = 0; i < businessObjects.size(); ++i) {
                    List<NavBusConnectionWrapperInfo> wrapperInfos = extractWrappers(iAggregatingObject, businessObjects.get(i), (List) childConnectionsStruct.get(i));
                    connectionWrapperInfos.addAll(wrapperInfos);
                }
            }

            // A single insert creates the connections for every struct at once, all sharing
            // iBLParameters and iConnectionAttrValues.
            List<INavBusConnection> childConnections = AuthoringServicesProvider.getConnectionAuthoringServices().insert(iContext, connectionWrapperInfos, iBLParameters, iConnectionAttrValues);
            this._logger.debug("New instance list : {}", childConnections);
            this._logger.debug("Exit bulk insertNew method");
            return childConnections;
        } else {
            throw new CommonWebException("ERROR: At least one mandatory argument is null");
        }
    }

    /**
     * Every failure from the modeler lookup, including a null result, is caught and turned into
     * empty arrays, so the method does not throw.
     */
    public static Hashtable<String, Object> retrieveMibAttributes(Context iContext, INavBusObject iElementObject) {
        Hashtable<String, Object> attributes = new Hashtable();

        try {
            Map<String, Object> mibAttributesResult = MdNavigationBaseServices.getNavBusModelerAttribute(iContext, iElementObject, MIBattribues);
            String moduleValue = "";
            String branchValue = "";
            // Exactly two entries are expected; a result of any other size falls back to empty
            // arrays.
            if (mibAttributesResult.size() == 2) {
                moduleValue = (String) mibAttributesResult.get(MIBattribues.get(0));
                branchValue = (String) mibAttributesResult.get(MIBattribues.get(1));
                // Both values must be non-null and non-empty; for example, module M1 with an empty
                // branch gives empty arrays for both keys.
                if (null != moduleValue && !moduleValue.isEmpty() && null != branchValue && !branchValue.isEmpty()) {
                    attributes.put("module_names", (new String[]{moduleValue}));
                    attributes.put("branch_names", (new String[]{branchValue}));
                } else {
                    attributes.put("module_names", new String[0]);
                    attributes.put("branch_names", new String[0]);
                }
            } else {
                attributes.put("module_names", new String[0]);
                attributes.put("branch_names", new String[0]);
            }
        } catch (Exception e) {
            attributes.put("module_names", new String[0]);
            attributes.put("branch_names", new String[0]);
        }

        return attributes;
    }

    /**
     * Builds one wrapper per connection struct, each linking the parent to this child;
     * childConnections must not be null because its size and iterator are used directly.
     */
    private static List<NavBusConnectionWrapperInfo> extractWrappers(INavBusObject iParentBusObject, INavBusObject iChildBusinessObject, List<ProcessNavBusConnectionStruct> childConnections) throws CommonWebException {
        List<NavBusConnectionWrapperInfo> connections = new ArrayList(childConnections.size());
        Iterator connectionIterator = childConnections.iterator();

        while (connectionIterator.hasNext()) {
            ProcessNavBusConnectionStruct connection = (ProcessNavBusConnectionStruct) connectionIterator.next();
            Set<String> _extensions = connection.getiExtensions();
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> _connectionAttributes = connection.getiAttributes();
            // Missing extensions or attributes default to empty collections
            if (null == _extensions) {
                _extensions = new HashSet();
            }

            if (null == _connectionAttributes) {
                _connectionAttributes = new Hashtable();
            }

            connections.add(NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(iParentBusObject, iChildBusinessObject, _extensions, _connectionAttributes, null));
        }

        return connections;
    }
}
