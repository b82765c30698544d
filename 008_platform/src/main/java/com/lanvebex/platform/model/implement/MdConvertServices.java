/*
 * Converts between navigation objects or connections, which are identified by an Oxid, and
 * knowledge instances wrapped from database select results. The object and connection paths gather
 * each Oxid id, fetch a fixed set of select keys in one bulk call, check that the row count equals
 * the id count, and wrap each row with I3DXSpecializationFactory. The object-list path hands its
 * ids to convertIDsInLWCKweKernelObjectWrappers. The reverse path reads the id and the selected
 * "type" from each instance's underlying BusinessObjectWithSelect and asks the navigation provider
 * for an INavBusObject. The "light" variants select only a handful of keys for a single object or
 * connection.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * {@link IMdConvertServices} implementation
 * 
 */
public class MdConvertServices implements IMdConvertServices
{
  private final XLogger         _log                     = XLoggerFactory.getXLogger(getClass());

 /**
  * Select key for the branch. It is requested only when MIB is active globally (convertIDs) or
  * when the Oxid itself is MIB (the light methods).
  */
 private final String      attr_branch              = "attachedbranch";        

 /**
  * Select key for the content URL. It is added under the same MIB conditions as attr_branch, next
  * to "fullcontenturl".
  */
 private final String      attr_contentURL          = "contenturl";     

  /**
   * A null list returns null, while an empty list returns the empty list from the next line. Every
   * element must be non-null, castable to IOxIdentifiable, and carry an Oxid with a non-null id,
   * or the whole call fails before any database access. Only the collected ids are passed on to
   * convertIDsInLWCKweKernelObjectWrappers.
   */
  @Override
  public List<IKweInstance> convertINavBusObjectsInLWCKweKernelObjectWrappers(Context iContext, List<INavBusObject> iNavBusObjects) throws CommonWebException {
    List<IKweInstance> wReturned = new ArrayList<>();

    if (null == iNavBusObjects)
      return null;

    int wSize = iNavBusObjects.size();
    List<String> wPhysicalIds = new ArrayList<String>();

    for (int i = 0; i < wSize; i++) {
      INavBusObject wNavBusObject = iNavBusObjects.get(i);

      if (null == wNavBusObject) {
        _log.debug("ERROR: ConvertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers: bad input, at least one INavBusObject is null");
        throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "INavBusObject" }, "at least one INavBusObject is null");
      }

      String wPhysicalId = null;

      // The cast assumes every INavBusObject implementation also implements IOxIdentifiable. Any
      // other implementation throws ClassCastException, which is not wrapped.
      Oxid wOxid = ((IOxIdentifiable) wNavBusObject).getOxid();
      if (null == wOxid) {
        _log.debug("ERROR: ConvertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers: bad input, at least one INavBusObject has no Oxid");
        throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "INavBusObject" }, "at least one INavBusObject has no Oxid");
      }

      wPhysicalId = wOxid.getId();
      if (null == wPhysicalId) {
        _log.debug("ERROR: ConvertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers: bad input, at least one INavBusObject has no Oxid");
        // A null id is reported with serviceFailed_ErrorCode, not badInput_ErrorCode, although the
        // log text matches the missing-Oxid case.
        throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] { "Oxid.getId" }, "get ID of INavBusObject failed");
      }

      wPhysicalIds.add(wPhysicalId);
    }

    // Skipping an empty id list avoids a bulk select with a zero-length array. The caller then
    // gets the empty list created at the top of the method.
    if (!wPhysicalIds.isEmpty()) {
      wReturned = convertIDsInLWCKweKernelObjectWrappers(iContext, wPhysicalIds);
    }

    return wReturned;
  }

  /**
   * Each instance's real object must be a BusinessObjectWithSelect whose select data includes
   * "type". Wrappers built by convertIDsInLWCKweKernelObjectWrappers meet this, because "type" is
   * in their select list. Every result is built with BaseKind.businessobject.
   */
  @Override
  public List<INavBusObject> convertLWCKweKernelObjectWrappersInINabusObjects(Context iContext, List<IKweInstance> iInstances) throws CommonWebException {
    List<INavBusObject> wNavBusObjects = new ArrayList<>();
    INavBusProvider wBusProvider = NavigationServicesProvider.getNavBusProvider();

    try {
      for (IKweInstance wInstance : iInstances) {
        String wId = wInstance.getId();
        String wType = ((BusinessObjectWithSelect) (wInstance.getRealObject())).getSelectData("type");
        wNavBusObjects.add(wBusProvider.createNavBusObject(iContext, new Oxid(wId, wType, BaseKind.businessobject)));
      }
    } catch (MatrixException e) {
      throw new CommonWebException(e);
    }

    return wNavBusObjects;
  }

  /**
   * Copies the ids into an array for the bulk select, then wraps each returned row. The select
   * list covers identity, revision, ownership, lifecycle, lock and stamp fields, plus
   * "attribute[].value", so that the wrappers can answer attribute queries.
   */
  @Override
  public List<IKweInstance> convertIDsInLWCKweKernelObjectWrappers(Context iContext, List<String> iIds) throws CommonWebException {
    List<IKweInstance> wReturned = new ArrayList<>();
    int wSize = iIds.size();
    String[] wIds = new String[wSize];

    for (int i = 0; i < wSize; i++) {
      String str = iIds.get(i);
      wIds[i] = str;
    }

    StringList iListOfAttributes = new StringList();
    iListOfAttributes.add("physicalid");
    iListOfAttributes.add("logicalid");
    iListOfAttributes.add("majorid");
    iListOfAttributes.add("type");
    iListOfAttributes.add("name");
    iListOfAttributes.add("interface");
    iListOfAttributes.add("owner");
    iListOfAttributes.add("organization");
    iListOfAttributes.add("project");
    iListOfAttributes.add("originated");
    iListOfAttributes.add("modified");
    iListOfAttributes.add("reserved");
    iListOfAttributes.add("reservedby");
    iListOfAttributes.add("current");
    iListOfAttributes.add("policy");
    iListOfAttributes.add("description");
    iListOfAttributes.add("majorrevision");
    iListOfAttributes.add("locker");
    iListOfAttributes.add("ispublished");
    iListOfAttributes.add("isbestsofar");
    iListOfAttributes.add("locked");
    iListOfAttributes.add("minorrevision");
    iListOfAttributes.add("revision");
    iListOfAttributes.add("revindex");
    iListOfAttributes.add("cestamp");
    iListOfAttributes.add("updatestamp");
    iListOfAttributes.add("versionid");
    iListOfAttributes.add("attribute[].value");
    // The content URL and branch keys are requested only when MIB is enabled globally, so wrappers
    // built elsewhere may lack them.
    if(MdConstants.isMIBActivated()){
      iListOfAttributes.add("fullcontenturl");
      iListOfAttributes.add(attr_contentURL);
      iListOfAttributes.add(attr_branch);
    }

    try {
      BusinessObjectWithSelectList wBusWithSelectList = BusinessObject.getSelectBusinessObjectData(iContext, wIds, iListOfAttributes);
      // The code treats a row count different from the input count as missing objects. For
      // example, three ids that return two rows throw queryFailed_ErrorCode, and no partial list
      // is returned.
      if (wBusWithSelectList.size() != wSize) {
        _log.debug("ERROR: ConvertServices.convertIDsInLWCKweKernelObjectWrappers: all PIDs are not existing");
        throw new CommonWebException(CommonWebException.queryFailed_ErrorCode, "all InavBusObject are not existing");
      }

      for (int i = 0; i < wBusWithSelectList.size(); i++) {
        wReturned.add(I3DXSpecializationFactory.wrapFromBusinessObject(iContext, (BusinessObjectWithSelect) wBusWithSelectList.get(i)));
      }

    } catch (MatrixException e) {
      // Database errors from the select or from wrapping are rethrown as CommonWebException.
      throw new CommonWebException(e);
    }

    return wReturned;
  }

  /**
   * A null context or an empty list is rejected up front. A null list fails at isEmpty with a
   * NullPointerException. Each connection must be non-null and carry an Oxid, and its id is copied
   * into the array in input order.
   */
  @Override
  public List<IKweInstance> convertINavBusConnectionsInLWCKweKernelObjectWrappers(Context aContext, List<INavBusConnection> aConnections) throws CommonWebException {
    List<IKweInstance> instances = new ArrayList<>();
    if (aContext == null || aConnections.isEmpty()) {
      throw new CommonWebException("IMdConvertServices.convertINavBusConnectionsInLWCKweKernelObjectWrappers : null or empty input arguments");
    }

    String[] ids = new String[aConnections.size()];
    for (int i = 0; i < aConnections.size(); i++) {
      INavBusConnection navBusConnection = aConnections.get(i);
      if (navBusConnection == null) {
        throw new CommonWebException("IMdConvertServices.convertINavBusConnectionsInLWCKweKernelObjectWrappers : null input arguments");
      }
      Oxid oxid = ((IOxIdentifiable) navBusConnection).getOxid();
      if (oxid == null) {
        throw new CommonWebException("IMdConvertServices.convertINavBusConnectionsInLWCKweKernelObjectWrappers : cannot retrieve oxid");
      }
      ids[i] = oxid.getId();
    }

    try {
      if (ids.length > 0) {
        // This select list is smaller than the one for business objects. It has no revision,
        // policy, state or description keys and no MIB keys.
        StringList listOfAttributes = new StringList();
        listOfAttributes.add("cestamp");
        listOfAttributes.add("interface");
        listOfAttributes.add("isbestsofar");
        listOfAttributes.add("logicalid");
        listOfAttributes.add("majorid");
        listOfAttributes.add("modified");
        listOfAttributes.add("name");
        listOfAttributes.add("organization");
        listOfAttributes.add("originated");
        listOfAttributes.add("owner");
        listOfAttributes.add("physicalid");
        listOfAttributes.add("project");
        listOfAttributes.add("reserved");
        listOfAttributes.add("reservedby");
        listOfAttributes.add("type");
        listOfAttributes.add("updatestamp");
        listOfAttributes.add("attribute[].value");

        RelationshipWithSelectList rels = Relationship.getSelectRelationshipData(aContext, ids, listOfAttributes);
        // As with objects, any missing relationship makes the whole call fail rather than return a
        // shorter list.
        if (rels.size() != ids.length) {
          throw new CommonWebException(CommonWebException.queryFailed_ErrorCode, "relationship not found for input INavBusConnection");
        }

        for (int i = 0; i < rels.size(); i++) {
          instances.add(I3DXSpecializationFactory.wrapFromRelationship(aContext, (RelationshipWithSelect) rels.get(i)));
        }
      }
    } catch (MatrixException e) {
      throw new CommonWebException(e);
    }
    return instances;
  }

  /**
   * Fetches a minimal select set for one object and wraps only the first returned row. The Oxid is
   * read before the try block, so a null Oxid surfaces as an unwrapped exception.
   */
  @Override
  public IKweInstance convertINavBusObjectInLightIKweInstance(Context aContext, INavBusObject aMdObject) throws CommonWebException {
    Oxid oxid = ((IOxIdentifiable) aMdObject).getOxid();

    BusinessObjectWithSelectList busObjectsList = null;
    StringList listOfAttributes = new StringList();
    listOfAttributes.add("interface");

    // The MIB keys here depend on this Oxid's own isMIB flag, not on the global MdConstants switch
    // used by convertIDs.
    if (oxid.isMIB()) {
      listOfAttributes.add("fullcontenturl");
      listOfAttributes.add(attr_contentURL);
      listOfAttributes.add(attr_branch);
    }
    listOfAttributes.add("physicalid");
    listOfAttributes.add("logicalid");
    listOfAttributes.add("type");
    IKweInstance object;
    try {
      busObjectsList = BusinessObject.getSelectBusinessObjectData(aContext, new String[] { oxid.getId() }, listOfAttributes);


      object = I3DXSpecializationFactory.wrapFromBusinessObject(aContext, (BusinessObjectWithSelect) busObjectsList.get(0));
    } catch (Exception e) {
      // Catching Exception rather than only MatrixException means runtime failures in the fetch,
      // the get(0) or the wrapping are also rethrown as CommonWebException.
      throw new CommonWebException("convertINavBusObjectInIKweInstance - Failed to create the wrapper.", e);
    }

    return object;
  }

  /**
   * Wraps an already-fetched relationship. No further select is issued, so the wrapper only sees
   * what the caller selected.
   */
  @Override
  public IKweInstance convertRelationshipWithSelectInIKweInstance(Context aContext, RelationshipWithSelect relWithSelect) throws CommonWebException {
    IKweInstance object;
    try {
      object = I3DXSpecializationFactory.wrapFromRelationship(aContext, relWithSelect);
    } catch (MatrixException e) {
      throw new CommonWebException("convertINavBusConnectionInIKweInstance - Failed to create the wrapper.", e);
    }

    return object;
  }

  /**
   * Runs a relationship query for a single id and returns the first result. The result is null
   * when the query yields nothing.
   */
  @Override
  public RelationshipWithSelect convertINavBusConnectionInLightRelationshipWithSelect(Context aContext, INavBusConnection aConnection) throws CommonWebException {

    Oxid oxid = ((IOxIdentifiable) aConnection).getOxid();
    RelationshipWithSelect relWithSelect = null;

    StringList listOfAttributes = new StringList();
    listOfAttributes.add("interface");

    if (oxid.isMIB()) {
      listOfAttributes.add("fullcontenturl");
      listOfAttributes.add(attr_contentURL);
      listOfAttributes.add(attr_branch);
    }
    listOfAttributes.add("physicalid");
    listOfAttributes.add("logicalid");
    listOfAttributes.add("type");

    try {
      String[] ids = { oxid.getId() };
      RelationshipQueryParams params = RelationshipQueryParams.getParams().setIds(new StringList(ids)).setSelectStatements(listOfAttributes);
      RelationshipQueryIterator it = params.exec(aContext);
      // The loop exits after its first element. Only one relationship is taken, and relWithSelect
      // stays null when the iterator is empty.
      for (Iterator it1 = it.iterator(); it1.hasNext();) {
        relWithSelect = (RelationshipWithSelect) it1.next();
        break;
      }

      // Closes the query iterator once the first result has been read.
      it.close();
    } catch (MatrixException e) {
      throw new CommonWebException("convertINavBusConnectionInRelationshipWithSelect - Failed to create the RelationshipWithSelect.", e);
    }

    return relWithSelect;
  }

  /**
   * Rekeys the table by each attribute's full name from the dictionary. A null input gives an
   * empty table. Two attributes with the same full name collapse to one entry, and the later key
   * in iteration order wins. Because Hashtable refuses null keys, a null full name throws
   * NullPointerException.
   */
  public Hashtable<String, Object> convertHashtableDicoPublicAttributeIntoHashtableString(Context context, Hashtable<IPLMDictionaryPublicAttributeItf, Object> inTable)
    throws CommonWebException {
    Hashtable<String, Object> table = new Hashtable<String, Object>();

    if (null != inTable) {
      for (IPLMDictionaryPublicAttributeItf attribute : inTable.keySet()) {
        String fullName = null;

        try {
          fullName = attribute.getFullName(context);
        } catch (MatrixException e) {
          throw new CommonWebException("Not able to get fullName of input attribute", e);
        }

        table.put(fullName, inTable.get(attribute));
      }
    }
    return table;
  }
}
