package com.lanvebex.platform.model.services.links;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b><code>LinkRelationInformation</code></b> represent a synthesis of one
 * linked link. It may, if pointed objects exist, contain a copy of the def of
 * these objects, constituting possible "footprint" of potentially deleted
 * objects.<br>
 * 
 *
 * 
 * <b>A link relation information must have 0 or 1 copy of these attributes:</b>
 * The Remote Pointed Objects attribute is mutually exclusive with the 4
 * following ones. Indeed a Link Relation with remote IL won't get any status
 * for solved or synchronized. The Type of Scope attribute must always be
 * present. The Scope Solved and Synchronized Status must be present in the case
 * of Full Scope input. The Type of Scope Status must be absent in the case of
 * Full Scope input. Or they other way round in the case of the Partial Scope
 * input.
 * <ul>
 * <li>Symbolic link name</li>
 * <li>Scope solved status</li>
 * <li>Scope synchronized status</li>
 * <li>Type of Scope</li>
 * <li>Status as per upper scope</li>
 * </ul>
 * <b> In the case of FULL SCOPE input (consumer_IL it not empty) : 1 to 1
 * correspondence between the following lists : </b>
 * <ul>
 * <li>List of pointed objects</li>
 * <li>List of scope solved status</li>
 * <li>List of scope synchronized status</li>
 * </ul>
 * <b> In the case of PARTIAL SCOPE input with Full Scope Candidates (consumer_IL
 * it empty, same_IL is not empty) : 1 to 1 correspondence between the following
 * lists : </b>
 * <ul>
 * <li>List of pointed objects</li>
 * <li>List of Symbolic link names</li>
 * <li>List of Type of Scope</li>
 * </ul>
 * <b> In the case of PARTIAL SCOPE input with Partial Scope Candidates
 * (consumer_IL it empty, same_IL is not empty) : 1 to 1 correspondence
 * between the following lists : </b>
 * <ul>
 * <li>List of pointed objects</li>
 * <li>List of Symbolic link names</li>
 * <li>List of Type of Scope Status</li>
 * <li>List of Scope Solved Status</li>
 * <li>List of Scope Synchronized Status</li>
 * </ul>
 *
 * 
 * @see LinkImpactDiagnosis
 */
public class LinkRelationInformation
{
  // the list is empty if the pointed object is not found
  private List<List<INavBus>> _pointedObjects;

  /**
   * Filled only by the remote-IL constructor. Every other constructor leaves it empty, which keeps
   * it exclusive with the local pointed-object lists, as the class comment requires.
   */
  private List<List<IUniversalNavBus>> _remotePointedObjects;

  /**
   * Footprint of deleted pointed objects keyed by "<firstIndex>_<secondIndex>". For example,
   * replication 0 of pointed object 2 is "2_0". Each inner map holds the values read back by name,
   * such as "physicalid", "logicalid", "majorid" or "type".
   */
  private Map<String, Map<String, Object>> _deletedPointedObjects;

  /**
   * One status per pointed object, indexed like the first index of _pointedObjects. Nothing here
   * checks that the two sizes match.
   */
  private List<Boolean> _statusIsSolved;

  /**
   * Indexed like _statusIsSolved, one entry per pointed object.
   */
  private List<Boolean> _statusIsSynchronized;

  /**
   * Null when the role-less constructor or the no-argument constructor is used. Every other
   * constructor stores a non-null copy of the role.
   */
  private String _role;

  /*
   * This attribute is an substitution to _statusAsPerUpperScope. if this attribute has been set then there is no need to keep _statusAsPerUpperScope.
   */
  private TypeOfScope _typeOfScope;

  /**
   * One entry per pointed object, same first index as _pointedObjects. Each entry is a list of
   * candidate paths, and each path is a list of navigation objects.
   */
  private List<List<List<INavBus>>> _candidateReroutePaths;

  /**
   * Set only by the two constructors that take a statusAsPerUpperScope list. All other
   * constructors leave it null.
   */
  private List<statusAsPerScope> _statusAsPerUpperScope;

  /**
   * Held by reference. Neither setSymbolicIDs nor getSymbolicIDs copies it, so the caller and this
   * object share one list.
   */
  private List<String> _symbolicIDs;

  /**
   * Null unless the constructor taking a consistency list, or its setter, provides one. It is also
   * held by reference without a copy.
   */
  private List<Boolean> _statusIsInconsistentInstRefScope;  // In As Designed, if first value is false, second

  // if true an InstRef is inconsictent towards the Scope.
  // it implicitly assumes that the first value of the list element is equal to true.


  /**
   * Type of status as per the upper scope.
   */
  public enum statusAsPerScope {
    ok,                    // returned status as per the upper Scope is ok. (Including the cases where its status is Absent)
    largerToUpperScope,    // returned status as per the upper Scope is invalid due to a larger scope.
    shorterToUpperScope,   // returned status as per the upper Scope is invalid due to a shorter scope.
    noUpperScope,          // returned status as per the upper Scope is Invalid as the upper scope is empty.
    outOfScope,            // returned status as per the upper Scope is invalid as the informative Link is out of scope.
    notPossibleToStatus;   // returned status as per the upper Scope is invalid due to incompatible link/instanceRef scope type.
  }


  /**
   * Type of Scope
   */
  public enum TypeOfScope {
    FullScope,       // the type of scope is full.
    PartialScope;    // the type of scope is partial.
  }


  /**
   * Full constructor.
   * @pre (pointedObjects.size() == statusIsSolved.size()) &&
   *     (pointedObjects.size() == statusIsSynchronized.size()) &&
   *     (pointedObjects.size() == candidateReroutePaths.size())
   * @post getPointedObjects().equals(pointedObjects) &&
   *       getFootPrintOfDeletedPointedObjects().isEmpty() &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusIsfSolved(), statusIsSolved.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusIsSychronized(),
   *       stattusIsSynchronized.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getCandidateReroutePaths(),
   *       candidateReroutePaths.equals())
   *
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object.
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object.
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved).
   * @param role
   *            the role string of the corresponding linked link (non null).
   */
  @SuppressWarnings("unchecked")
  public LinkRelationInformation(List<List<INavBus>> pointedObjects,
      List<Boolean> statusIsSolved, List<Boolean> statusIsSynchronized,
      List<?> candidateReroutePaths, String role) {

    // Each list argument is copied into a new ArrayList, so later changes to the caller's outer
    // list do not reach this object. The copy is shallow, so inner lists stay shared with the
    // caller. A null argument gives an empty list rather than a null field.
    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    // This constructor takes no footprint, so the map starts empty, matching the isEmpty clause of
    // the @post.
    _deletedPointedObjects = new HashMap<String, Map<String, Object>>();

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>((List<List<List<INavBus>>>) candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    // role must be non-null, since new String(null) throws NullPointerException. The stored value
    // is a distinct String equal to role.
    _role = new String(role);

    // Only local pointed objects are recorded here, so the remote list stays empty.
    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    // Starts with an empty list, so getSymbolicIDs does not return null for objects built here.
    // TypeOfScope, the upper-scope statuses and the consistency statuses stay null.
    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * Full constructor.
   * @post getPointedObjects().equals(pointedObjects) &&
   *       ForAllObjectsInPointedObjectsListParallel(getSymbolicIDs(), symbolicIDs.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getTypeOfScope(), typeOfScope.equals())
   *
   * @param deletedPointedObjects
   *            the footprint of deleted pointed object(s). It is link/ILs if
   *            option Instanciator is not used.
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   *            They are link/ILs if option Instanciator is not used.
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object (non
   *            null).
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object (non null).
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). (non null).
   * @param symbolicIDs
   *            a list storing each symbolic link name.
   * @param role
   *            the role string of the corresponding linked link (non null).
   * @param typeOfScope
   *            the type of scope.
   */
  public LinkRelationInformation(Map<String, ? extends Map<String, ?>> deletedPointedObjects,
      List<List<INavBus>> pointedObjects, List<Boolean> statusIsSolved,
      List<Boolean> statusIsSynchronized, List<List<List<INavBus>>> candidateReroutePaths,
      List<String> symbolicIDs, String role, TypeOfScope typeOfScope) {
    // The footprint map is copied shallowly: the outer map is new, but the per-object inner maps
    // are shared with the caller.
    if (null != deletedPointedObjects) {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>((Map) deletedPointedObjects);
    } else {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>();
    }

    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>(candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    _role = new String(role);

    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    if (null != symbolicIDs) {
      // Unlike the other list arguments, symbolicIDs is stored as passed, without a copy. In the
      // partial-scope case the class comment expects it to match pointedObjects one to one.
      setSymbolicIDs(symbolicIDs);
    } else {
      setSymbolicIDs(new ArrayList<String>());
    }

    // A null typeOfScope leaves the field null, and getTypeOfScope then returns null.
    if (typeOfScope != null) {
      _typeOfScope = typeOfScope;
    }
  }


  /**
   * Full constructor.
   * @post getPointedObjects().equals(pointedObjects)
   *
   * @param deletedPointedObjects
   *            the footprint of deleted pointed object(s) (non null)
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   *            (non null)
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object (non
   *            null)
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object (non null)
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). (non null)
   * @param role
   *            the role string of the corresponding linked link (non null).
   */
  public LinkRelationInformation(Map<String, ? extends Map<String, ?>> deletedPointedObjects,
      List<List<INavBus>> pointedObjects, List<Boolean> statusIsSolved,
      List<Boolean> statusIsSynchronized, List<?> candidateReroutePaths,
      String role) {

    // Same copy-or-empty rule as the other constructors. No TypeOfScope or upper-scope status is
    // given, so both fields stay null.
    if (null != deletedPointedObjects) {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>((Map) deletedPointedObjects);
    } else {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>();
    }

    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>((List) candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    _role = new String(role);

    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * Full constructor including IClients InstanceReferent Consistency Status
   * @post getPointedObjects().equals(pointedObjects)
   *
   * @param deletedPointedObjects
   *            the footprint of deleted pointed object(s) (non null)
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   *            (non null)
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object (non
   *            null)
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object (non null)
   * @param statusIsInconsistentInstRefScope
   *            list with result of consistency test for each InstanceReferent according to scope.
   *            First value of the couple is false meaning there is at least a failure to have an
   *            Instance Pointed Object or an Instance Path Referent accurate with the scope definition of the Informative Link.
   *            So second value is true but not in all cases if the candidate Instance Pointed Object is not accurate with the Instance Path Referent.
   *            (non null)
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). (non null)
   * @param role
   *            the role string of the corresponding linked link (non null).
   */
  public LinkRelationInformation(Map<String, ? extends Map<String, ?>> deletedPointedObjects,
      List<List<INavBus>> pointedObjects, List<Boolean> statusIsSolved,
      List<Boolean> statusIsSynchronized, List<Boolean> statusIsInconsistentInstRefScope,
      List<List<List<INavBus>>> candidateReroutePaths,
      String role) {

    if (null != deletedPointedObjects) {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>((Map) deletedPointedObjects);
    } else {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>();
    }

    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>(candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    _role = new String(role);

    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    setSymbolicIDs(new ArrayList<String>());

    // Stored as passed, without a copy or null check, so it may be null. This is the only
    // constructor that sets the consistency statuses.
    setstatusIsInconsistentInstRefScope(statusIsInconsistentInstRefScope);
  }


  /**
   * Constructor for partial scope case
   * @post getPointedObjects().equals(pointedObjects) &&
   *       getFootPrintOfDeletedPointedObjects().isEmpty() &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusIsfSolved(), statusIsSolved.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusIsSychronized(),
   *       stattusIsSynchronized.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getCandidateReroutePaths(),
   *       candidateReroutePaths.equals())&&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusAsPerScope(), statusAsPerUpperScope.equals())
   *
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object.
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object.
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). This attribute is also update during the partial scope case
   *            computation where then it contains INavBus (i.e. either link or LoDs) pointers related to each role
   *            (non null)
   * @param role
   *            the role string of the corresponding linked link (non null).
   * @param statusAsPerUpperScope
   *            a list of status as per the upper scope (non null)
   */
  public LinkRelationInformation(List<List<INavBus>> pointedObjects,
      List<Boolean> statusIsSolved, List<Boolean> statusIsSynchronized,
      List<List<List<INavBus>>> candidateReroutePaths, String role,
      List<statusAsPerScope> statusAsPerUpperScope) {

    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    _deletedPointedObjects = new HashMap<String, Map<String, Object>>();

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>(candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    // Only the partial-scope constructors fill the upper-scope statuses. Null becomes an empty
    // list here, and the @post expects one status per pointed object.
    if (null != statusAsPerUpperScope) {
      _statusAsPerUpperScope = new ArrayList<statusAsPerScope>(statusAsPerUpperScope);
    } else {
      _statusAsPerUpperScope = new ArrayList<statusAsPerScope>();
    }

    // role must be non-null here as well.
    _role = new String(role);

    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * Full constructor for partial scope case.
   * @post getPointedObjects().equals(pointedObjects) &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusAsPerScope(),
   *       statusAsPerUpperScope.equals())
   *
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   *            They are link/ILs.
   * @param deletedPointedObjects
   *            the footprint of deleted pointed object(s).
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object.
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object.
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). This attribute is also update during the partial scope case
   *            computation where then it contains INavBus (i.e. either link or LoDs) pointers related to each role
   *            (non null)
   * @param role
   *            the role string of the corresponding linked link (non null).
   * @param statusAsPerUpperScope
   *            the status, as per the upper scope, for the partial case.
   */
  public LinkRelationInformation(List<List<INavBus>> pointedObjects,
      Map<String, ? extends Map<String, ?>> deletedPointedObjects,
      List<Boolean> statusIsSolved, List<Boolean> statusIsSynchronized,
      List<List<List<INavBus>>> candidateReroutePaths, String role,
      List<?> statusAsPerUpperScope) {

    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    if (null != deletedPointedObjects) {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>((Map) deletedPointedObjects);
    } else {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>();
    }

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>(candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    // Copied like the other lists. No TypeOfScope is set, since the field comment makes
    // TypeOfScope the replacement for this list.
    if (null != statusAsPerUpperScope) {
      _statusAsPerUpperScope = new ArrayList<statusAsPerScope>((List) statusAsPerUpperScope);
    } else {
      _statusAsPerUpperScope = new ArrayList<statusAsPerScope>();
    }

    _role = new String(role);

    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * Full constructor without symbolicName.
   * @post getPointedObjects().equals(pointedObjects) &&
   *       getTypeOfScope().equals(typeOfScope)
   *
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   * @param deletedPointedObjects
   *            the footprint of deleted pointed object(s).
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object.
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object.
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). This attribute is also update during the partial scope case
   *            computation where then it contains INavBus (i.e. either link or LoDs) pointers related to each role
   *            (non null)
   * @param role
   *            the role string of the corresponding linked link (non null).
   * @param typeOfScope
   *            the type of scope.
   */
  public LinkRelationInformation(List<List<INavBus>> pointedObjects,
      Map<String, ? extends Map<String, ?>> deletedPointedObjects,
      List<Boolean> statusIsSolved, List<Boolean> statusIsSynchronized,
      List<List<List<INavBus>>> candidateReroutePaths, String role, TypeOfScope typeOfScope) {

    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>(pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    if (null != deletedPointedObjects) {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>((Map) deletedPointedObjects);
    } else {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>();
    }

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>(candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    // Assigned as given, null included. The upper-scope status list is left null because
    // TypeOfScope takes its place.
    _typeOfScope = typeOfScope;

    _role = new String(role);

    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * Full constructor for Remote IL
   * @post getRemotePointedObjects().equals(remotePointedObjects)
   *
   * @param remotePointedObjects
   *            a list of list of physically existing pointed remote navigation objects.
   * @param role
   *            the role string of the corresponding linked link (non null).
   */
  public LinkRelationInformation(List<List<IUniversalNavBus>> remotePointedObjects, String role) {
    // Remote-IL case: only the remote list and the role carry data. The local lists and the
    // footprint stay empty, and no solved or synchronized status is recorded, as the class comment
    // requires for remote ILs.
    if (null != remotePointedObjects) {
      _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>(remotePointedObjects);
    } else {
      _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();
    }

    _pointedObjects = new ArrayList<List<INavBus>>();

    _deletedPointedObjects = new HashMap<String, Map<String, Object>>();

    _statusIsSolved = new ArrayList<Boolean>();

    _statusIsSynchronized = new ArrayList<Boolean>();

    _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();

    // role must be non-null.
    _role = new String(role);

    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * Full constructor without role and symbolicName.
   * @post getPointedObjects().equals(pointedObjects) &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusIsfSolved(), statusIsSolved.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getStatusIsSychronized(),
   *       statusIsSynchronized.equals()) &&
   *       ForAllObjectsInPointedObjectsListParallel(getCandidateReroutePaths(),
   *       candidateReroutePaths.equals())
   *
   * @param deletedPointedObjects
   *            the footprint of deleted pointed object(s).
   * @param pointedObjects
   *            a list of list of physically existing pointed navigation objects.
   * @param statusIsSolved
   *            list with result of scope solved test for each pointed object.
   * @param statusIsSynchronized
   *            list with result of scope synchronized test for each pointed
   *            object.
   * @param candidateReroutePaths
   *            a list of one list of pointed objects for each instance reference
   *            of each pointed objects path that is conform to the current scope
   *            definition (solved). If pointedObjects only contains LOD, the last
   *            objects of each list is an InstanceReferent.
   */
  public LinkRelationInformation(Map<String, ? extends Map<String, ?>> deletedPointedObjects,
      List<? extends List<? extends INavBus>> pointedObjects, List<Boolean> statusIsSolved,
      List<Boolean> statusIsSynchronized, List<?> candidateReroutePaths) {
    // There is no role parameter, so _role stays null and getRole returns null for objects built
    // here.
    if (null != pointedObjects) {
      _pointedObjects = new ArrayList<List<INavBus>>((List) pointedObjects);
    } else {
      _pointedObjects = new ArrayList<List<INavBus>>();
    }

    if (null != deletedPointedObjects) {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>((Map) deletedPointedObjects);
    } else {
      _deletedPointedObjects = new HashMap<String, Map<String, Object>>();
    }

    if (null != statusIsSolved) {
      _statusIsSolved = new ArrayList<Boolean>(statusIsSolved);
    } else {
      _statusIsSolved = new ArrayList<Boolean>();
    }

    if (null != statusIsSynchronized) {
      _statusIsSynchronized = new ArrayList<Boolean>(statusIsSynchronized);
    } else {
      _statusIsSynchronized = new ArrayList<Boolean>();
    }

    if (null != candidateReroutePaths) {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>((List) candidateReroutePaths);
    } else {
      _candidateReroutePaths = new ArrayList<List<List<INavBus>>>();
    }

    // Local objects only; the remote list is empty.
    _remotePointedObjects = new ArrayList<List<IUniversalNavBus>>();

    setSymbolicIDs(new ArrayList<String>());
  }


  /**
   * No field is initialized, so all lists, the map and the role are null. Getters that copy a list
   * throw NullPointerException until the fields are assigned.
   */
  public LinkRelationInformation() {
  }


  /**
   * Returns the list of pointed objects.
   *
   * @return a list of pointed objects of the referenced link. It has 2 indices
   *         that relates the multi-pointed objects. The first index is the list
   *         of pointed objects, the second index relates to the pointed objects
   *         of each replication of the pointed object described by the first
   *         index. This list can contains pointed LODs.
   */
  @SuppressWarnings("unchecked")
  public <T extends INavBus> List<List<T>> getPointedObjects() {

    // Returns a shallow copy. Adding or removing entries does not affect this object, but the
    // inner lists are the stored ones.
    return new ArrayList<List<T>>((List<List<T>>) (List<?>) _pointedObjects);
  }


  /**
   * Returns the list of remote pointed objects.
   *
   * @return a list of pointed objects of the referenced link. It has 2 indices that
   * relates the multi-pointed objects. The first index is the list of pointed objects,
   * the second index relates to the pointed objects of each replication of the pointed object
   * described by the first index.
   */
  public List<List<IUniversalNavBus>> getRemotePointedObjects() {
    // Shallow copy; the inner lists are the stored ones.
    return new ArrayList<List<IUniversalNavBus>>(_remotePointedObjects);
  }


  /**
   * Returns the list of deleted pointed objects.
   *
   * @return a list of deleted pointed objects information of the referenced link
   */
  public Map<String, Map<String, Object>> getFootPrintOfDeletedPointedObjects() {
    // Shallow copy of the footprint map; the inner maps are the stored ones.
    return new HashMap<String, Map<String, Object>>(_deletedPointedObjects);
  }


  /**
   * Returns the Physical ID of a deleted pointed objects positioned by its
   * index.
   * 
   * @param firstIndex
   *            first index in pointed objects list representing a pointed object.
   * @param secondIndex
   *            second index in pointed objects list representing a replication of
   *            the pointed object.
   * @return the physical ID of the corresponding deleted pointed object.
   */
  public String getPIDOfDeletedPointedObject(Integer firstIndex, Integer secondIndex) {

    // Reads "physicalid" from the footprint entry at this index pair. If the pair has no entry,
    // the result is "Err_WrongIndex".
    return getDeletedPointedObjectInfo(firstIndex, secondIndex, "physicalid");
  }


  /**
   * Returns the Logical ID of a deleted pointed objects positioned by its index.
   * 
   * @param firstIndex
   *            first index in pointed objects list representing a pointed object.
   * @param secondIndex
   *            second index in pointed objects list representing a replication of
   *            the pointed object.
   * @return the logical ID of the corresponding deleted pointed object.
   */
  public String getLIDOfDeletedPointedObject(Integer firstIndex, Integer secondIndex) {

    // Same lookup with "logicalid".
    return getDeletedPointedObjectInfo(firstIndex, secondIndex, "logicalid");
  }


  /**
   * Returns the Major ID of a deleted pointed objects positioned by its index.
   * 
   * @param firstIndex
   *            first index in pointed objects list representing a pointed object.
   * @param secondIndex
   *            second index in pointed objects list representing a replication of
   *            the pointed object.
   * @return the major ID of the corresponding deleted pointed object.
   */
  public String getMIDOfDeletedPointedObject(Integer firstIndex, Integer secondIndex) {

    // Same lookup with "majorid".
    return getDeletedPointedObjectInfo(firstIndex, secondIndex, "majorid");
  }


  /**
   * Returns the Type of a deleted pointed objects positioned by its index.
   * 
   * @param firstIndex
   *            first index in pointed objects list representing a pointed object.
   * @param secondIndex
   *            second index in pointed objects list representing a replication of
   *            the pointed object.
   * @return the type of the corresponding deleted pointed object.
   */
  public String getTypeOfDeletedPointedObject(Integer firstIndex, Integer secondIndex) {

    // Same lookup with "type".
    return getDeletedPointedObjectInfo(firstIndex, secondIndex, "type");
  }


  /**
   * Returns the list of scope solved status.
   *
   * @return a list with the result of the scope solved test for each pointed
   *         object.
   */
  public List<Boolean> getStatusIsSolved() {
    // Copy of the solved statuses, indexed like the pointed objects.
    return new ArrayList<Boolean>(_statusIsSolved);
  }


  /**
   * Returns the getStatusIsSynchronized.
   *
   * @return the getStatusIsSynchronized.
   */
  public List<Boolean> getStatusIsSynchronized() {
    return new ArrayList<Boolean>(_statusIsSynchronized);
  }


  /**
   * Returns the list of candidate reroute paths.
   *
   * @return A list of one list of pointed objects for each instance reference
   *         of each pointed objects path that is conform to the current scope
   *         definition (solved). If an interrogated path is the same as the
   *         current path, no choice is returned. If it is not conform but can be
   *         rerouted, when no more than 1 InstanceReferent is encountered in the
   *         interrogated path, the list contains one element (the interrogated
   *         path itself). When more than 1 InstanceReferent is encountered in the
   *         interrogated path, the list contains more than one element, each
   *         element being one path conform to the current scope definition.
   */
  public List<List<List<INavBus>>> getCandidateReroutePaths() {
    // Shallow copy; candidate paths inside it are the stored lists.
    return new ArrayList<List<List<INavBus>>>(_candidateReroutePaths);
  }


  /**
   * Returns the role of the corresponding linked link.
   *
   * @return role of the corresponding linked link.
   */
  public String getRole() {
    // Null for objects built without a role.
    return _role;
  }


  /**
   * Returns the list of status regarding the upper scope.
   *
   * @return A list of status regarding the upper scope.
   */
  public List<statusAsPerScope> getStatusAsPerScope() {
    // Copies the upper-scope status list, which only the partial-scope constructors set.
    return new ArrayList<statusAsPerScope>(_statusAsPerUpperScope);
  }


  /**
   * Returns the type of the corresponding scope.
   *
   * @return type of scope.
   */
  public TypeOfScope getTypeOfScope() {
    // Null when no TypeOfScope was given.
    return _typeOfScope;
  }


  // Footprint entries are keyed by "<firstIndex>_<secondIndex>".
  private String getDeletedPointedObjectInfo(Integer firstIndex, Integer secondIndex,
      String infoName) {
    // Builds the footprint key. For example, firstIndex 3 and secondIndex 1 give "3_1". Null
    // Integer arguments throw NullPointerException at intValue().
    String key = Integer.toString(firstIndex.intValue()) + "_"
        + Integer.toString(secondIndex.intValue());

    // An index pair with no footprint yields the string "Err_WrongIndex", not null. A present
    // entry that lacks infoName yields null.
    if (_deletedPointedObjects.containsKey(key)) {
      Map<String, Object> deletedPtObj = _deletedPointedObjects.get(key);
      // The stored value must be a String, or the cast throws ClassCastException.
      return (String) deletedPtObj.get(infoName);
    } else {
      return "Err_WrongIndex";
    }
  }


  /**
   * List of symbolic link names of all the linked links (both solved and broken) .
   *
   * @return List of symbolic link name of the corresponding linked link.
   */
  public List<String> getSymbolicIDs() {
    // Returns the stored list itself, unlike the other list getters, which return copies.
    return _symbolicIDs;
  }


  /**
   * Sets the list of symbolic link name of the corresponding linked link.
   *
   * @param symbolicIDs
   *            the symbolic link name of the linked link.
   */
  public void setSymbolicIDs(List<String> symbolicIDs) {
    // Keeps the caller's list as is; null is accepted and is then returned by getSymbolicIDs.
    _symbolicIDs = symbolicIDs;
  }


  /**
   * Returns the _statusIsInconsistentInstRefScope.
   *
   * @return A list of status regarding the inconsitent IL according to an InstanceReferent.
   */
  public List<Boolean> getstatusIsInconsistentInstRefScope() {
    // Returns the stored list itself, null unless it was set.
    return _statusIsInconsistentInstRefScope;
  }


  /**
   * Sets the list of related to the consistency status for IL-InstanceReferents couples.
   *
   * @param statusIsInconsistentInstRefScope
   *            the Boolean list.
   */
  public void setstatusIsInconsistentInstRefScope(List<Boolean> statusIsInconsistentInstRefScope) {
    // Stores the reference without a copy; null is accepted.
    _statusIsInconsistentInstRefScope = statusIsInconsistentInstRefScope;
  }
}
