package com.lanvebex.platform.model.services.links;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <b><code>ScopeLinkOutputInfo</code></b> represents information sent back to
 * external application to describe the status of successful and unsuccessful
 * scope link (i.e unlink / link) creation or deletion, as well as the status
 * of the scope of an upper link (i.e., SC relation) as per a lower link.
 * It contains a list of objects representing either:
 * -> The scoped objects of the scope link operation is designed for scoping
 *     but as well for unscoping.
 *
 * -> A list of identified Broken and Solved Semantic Links that may be
 *    impacted by a link creation.
 *
 * Depending on the scope link operation (i.e. link/unlink), some information
 * might be available or not. For example, scoping / unscoping objects and
 * related statut are always available, as well as the returned message if
 * provided by the business logic called. Respectively, Broken and Solved
 * Semantic links are available only for link operation.
 * 
 */
public class ScopeLinkOutputInfo {

  /**
   * Type of error status for the whole link operation.
   */
  public enum errorStatus {
    SLAlreadyExisting,           // existing SL returned by the BusLayer is Broken. Means that a new similar SL couldn't be added.
    SLAlreadyExistingSolved,     // existing SL returned by the BusLayer is Solved. Means that a new Solved similar SL couldn't be added.
    SLAlreadyExistingBroken,     // existing SL returned by the BusLayer is Broken. Means that a new Broken similar SL couldn't be added.
    noILToDelete,                // no informative link to delete.
    invalidArg,                  // invalid arguments, security checks failed.
    ok,                          // link creation succeeded, broken / solved semantic links might be present.
    any,                         // to filter on data having any error status
    noExistingScope,             // no existing scope
    notAuthorizedByBL,           // not authorized by the BL.
    patternNOTAuthorized,        // pattern restriction incompatible with semantics of the scope construct.
    failedInBL,                  // failed BL error.
    failed,                      // usual failure.
    multiCandidatesToRerouteIL,  // multi-candidates to reroute informative link status

    incompatibleExistingIL,      // incompatible existing informative link
    noImpactedIL;                // no impacted informative link
  }

  /**
   * The list-taking constructors never leave this null, since they copy the list or substitute an
   * empty one. The two constructors without a list leave it null, which getImpactDiagnosisList
   * handles.
   */
  private List<LinkImpactDiagnosis>               _impactDiagnosisList;  // A list of LinkImpactDiagnosis
  /**
   * Assigned as passed by every constructor, with no null check.
   */
  private errorStatus                             _errorStatus;          // error status
  /**
   * Set only by the constructors that take an INavBusObject connection; null otherwise.
   */
  private INavBusObject                           _connection;
  /**
   * Set only by the constructor that takes an INavBusConnection; null otherwise.
   */
  private INavBusConnection                       _relationship;
  /**
   * Null unless a constructor with BL message arguments was used.
   */
  private String                                  _messageFromBL;
  private String                                  _nlsMessageInfosFromBL;
  /**
   * Stays 0 when the constructor used takes no blReturnCode.
   */
  private int                                     _BLrc;

  /**
   * Explicitly null in the first five constructors; the others store it as passed.
   */
  private INavBusObject                           _ScopingObject;
  /**
   * Stored by reference when given. It is null only from the remote constructor and the two
   * status-first constructors.
   */
  private List<INavBus>                           _ScopedObject;
  private List<IUniversalNavBus>                  _RemoteScopedObject;


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnosisList != null)
   * @post getImpactDiagnosisList().equals(impactDiagnosisList) &&
   *      getErrorStatusValue().equals(status)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status) {

    // Copies the outer list, so later changes by the caller do not alter this result. A null
    // argument still yields an empty list.
    _impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    // No scoping data in this form: the scoping object is null, the scoped list is empty and the
    // remote list stays null.
    _ScopingObject = null;
    _ScopedObject = new ArrayList<INavBus>();
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnosisList != null)
   * @post getConnection().equals(connection) &&
   *      getImpactDiagnosisList().equals(impactDiagnosisList) &&
   *      getErrorStatusValue().equals(status)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param connection
   * 			  the informative link created.
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status,
      INavBusObject connection) {

  	_impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
            (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    // Only the informative link is recorded; _relationship stays null.
    _connection = connection;
    _ScopingObject = null;
    _ScopedObject = new ArrayList<INavBus>();
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnosisList != null)
   * @post getRelationship().equals(relationship) &&
   *      getImpactDiagnosisList().equals(impactDiagnosisList) &&
   *      getErrorStatusValue().equals(status)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param relationship
   * 			  the related consumer link.
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status,
      INavBusConnection relationship) {
    
  	_impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
            (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    // The only constructor that records a consumer link. getConnection stays null for results
    // built here.
    _relationship = relationship;
    _ScopingObject = null;
    _ScopedObject = new ArrayList<INavBus>();
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnonsisList != null)
   * @post getConnection().equals(connection) &&
   *      getImpactDiagnosisList().equals(impactDiagnonsisList) &&
   *      getErrorStatusValue().equals(status) &&
   *      getMessageFromBL().equals(messageFromBL) &&
   *      getBLrc() == blReturnCode &&
   *      getNlsMessageInfosFromBL().equals(nlsMessageInfosFromBL)
   *
   * @param impactDiagnonsisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param connection
   * 			  the informative link created.
   * @param messageFromBL
   *            a message returned by the BL.
   * @param blReturnCode
   *            the return code provides by the BL for the error identification.
   * @param nlsMessageInfosFromBL
   *            a message returned by the BL (already translated in its nls). This
   *            field usually provides the string "user data" from an error
   *            received from the bl. it also contains information from BL about
   *            existing scope (recursive path): in case a scope operation fails
   *            because of recursion, the table of existing scope built during the
   *            tests, containing the path(s) of links and their role, from the
   *            end to the beginning. It is displayed this way: First dimension:
   *            the separator is a . (dot) (no confusion with the second
   *            dimension's separator as links are MGs) Second dimension array,
   *            the 1st element is the role of the link, the 2nd is the MG of the
   *            link
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnonsisList, errorStatus status,
      INavBusObject connection, String messageFromBL, int blReturnCode,
      String nlsMessageInfosFromBL) {
    _impactDiagnosisList = (null != impactDiagnonsisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagnonsisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    _connection = connection;
    _messageFromBL = messageFromBL;
    _nlsMessageInfosFromBL = nlsMessageInfosFromBL;
    // Stored as passed; the meaning of each code comes from the BL.
    _BLrc = blReturnCode;

    // No scoping data: the scoping object is null and the scoped list is empty.
    _ScopingObject = null;
    _ScopedObject = new ArrayList<INavBus>();
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagonsisList != null)
   * @post getImpactDiagnosisList().equals(impactDiagonsisList) &&
   *      getErrorStatusValue().equals(status) &&
   *      getMessageFromBL().equals(messageFromBL) &&
   *      getBLrc() == blReturnCode &&
   *      getNlsMessageInfosFromBL().equals(nlsMessageInfosFromBL)
   *
   * @param impactDiagonsisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param messageFromBL
   *            a message returned by the BL.
   * @param blReturnCode
   *            the return code provides by the BL for the error identification.
   * @param nlsMessageInfosFromBL
   *            a message returned by the BL (already translated in its nls). This
   *            field usually provides the string "user data" from an error
   *            received from the bl. it also contains information from BL about
   *            existing scope (recursive path): in case a scope operation fails
   *            because of recursion, the table of existing scope built during the
   *            tests, containing the path(s) of links and their role, from the
   *            end to the beginning. It is displayed this way: First dimension:
   *            the separator is a . (dot) (no confusion with the second
   *            dimension's separator as links are MGs) Second dimension array,
   *            the 1st element is the role of the link, the 2nd is the MG of the
   *            link
   */
  public ScopeLinkOutputInfo(List<?> impactDiagonsisList, errorStatus status,
      String messageFromBL, int blReturnCode, String nlsMessageInfosFromBL) {

    _impactDiagnosisList = (null != impactDiagonsisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagonsisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    _messageFromBL = messageFromBL;
    _nlsMessageInfosFromBL = nlsMessageInfosFromBL;
    _BLrc = blReturnCode;
    // No connection here, so getConnection returns null.
    _ScopingObject = null;
    _ScopedObject = new ArrayList<INavBus>();
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnosisList != null)
   * @post getConnection().equals(connection) &&
   *      getImpactDiagnosisList().equals(impactDiagnosisList) &&
   *      getErrorStatusValue().equals(status) &&
   *      getMessageFromBL().equals(messageFromBL) &&
   *      getBLrc() == blReturnCode &&
   *      getNlsMessageInfosFromBL().equals(nlsMessageInfosFromBL) &&
   *		  getScopingObject().equals(scopingObject) &&
   *  		getScopedObject().equals(scopedObjects)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param connection
   * 			  the informative link created.
   * @param messageFromBL
   *            a message returned by the BL.
   * @param blReturnCode
   *            the return code provides by the BL for the error identification.
   * @param nlsMessageInfosFromBL
   *            a message returned by the BL (already translated in its nls). This
   *            field usually provides the string "user data" from an error
   *            received from the bl. it also contains information from BL about
   *            existing scope (recursive path): in case a scope operation fails
   *            or unscope
   *            because of recursion, the table of existing scope built during the
   *            tests, containing the path(s) of links and their role, from the
   *            end to the beginning. It is displayed this way: First dimension:
   *            the separator is a . (dot) (no confusion with the second
   *            dimension's separator as links are MGs) Second dimension array,
   *            the 1st element is the role of the link, the 2nd is the MG of the
   *            link
   *
   * @param scopingObject
   *            the scoping Object i.e an informative link (1st direction) or an Informative Logical Port (2nd direction).
   * @param scopedObjects
   *            a list of scoped objects i.e Logical Object for scoping (1st direction) or consumed Link for scoping (2nd direction).
   *            normally, if the operation is a scope operation as opposed to unscope operation, the list should be of one element
   *            (that correspond to either a to-be-scoped Logical Object in the unscoping case or a to-be-consumed link in the scoping case.
   *            In the unscoping, if ALL is requested, a list of scoped objects is returned.
   *            if it is not all, the result is still a list containing the unique scoped object
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status,
      INavBusObject connection, String messageFromBL, int blReturnCode,
      String nlsMessageInfosFromBL, INavBusObject scopingObject,
      List<? extends INavBus> scopedObjects) {

    _impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    _connection = connection;
    _messageFromBL = messageFromBL;
    _nlsMessageInfosFromBL = nlsMessageInfosFromBL;
    _BLrc = blReturnCode;

    _ScopingObject = scopingObject;
    if (null != scopedObjects) {
      // scopedObjects is kept by reference, unlike impactDiagnosisList, so later changes by the
      // caller show through getScopedObject. Null becomes an empty list.
      _ScopedObject = (List) scopedObjects;
    } else {
      _ScopedObject = new ArrayList<INavBus>();
    }
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnosisList != null)
   * @post getImpactDiagnosisList().equals(impactDiagnosisList) &&
   *      getErrorStatusValue().equals(status) &&
   *      getMessageFromBL().equals(messageFromBL) &&
   *      getBLrc() == blReturnCode &&
   *      getNlsMessageInfosFromBL().equals(nlsMessageInfosFromBL) &&
   *		  getScopingObject().equals(scopingObject) &&
   *  		getScopedObject().equals(scopedObjects)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param messageFromBL
   *            a message returned by the BL.
   * @param blReturnCode
   *            the return code provides by the BL for the error identification.
   * @param nlsMessageInfosFromBL
   *            a message returned by the BL (already translated in its nls). This
   *            field usually provides the string "user data" from an error
   *            received from the bl. it also contains information from BL about
   *            existing scope (recursive path): in case a scope operation fails
   *            because of recursion, the table of existing scope built during the
   *            tests, containing the path(s) of links and their role, from the
   *            end to the beginning. It is displayed this way: First dimension:
   *            the separator is a . (dot) (no confusion with the second
   *            dimension's separator as links are MGs) Second dimension array,
   *            the 1st element is the role of the link, the 2nd is the MG of the
   *            link
   *
   * @param scopingObject
   *            the scoping Object i.e an informative link (1st direction) or an Informative Logical Port (2nd direction).
   * @param scopedObjects
   *            the a list of scoped objects i.e. (normally) Logical Object for scoping (1st direction) or consumed Link for scoping (2nd direction).
   *            normally, if the operation is a scope operation as opposed to unscope operation, the list should be of one element
   *            (that correspond to either a to-be-scoped Logical Object in the unscoping case or a to-be-consumed link in the scoping case.
   *            In the unscoping, if ALL is requested, a list of scoped objects is returned.
   *            if it is not all, the result is still a list containing the unique scoped object
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status,
      String messageFromBL, int blReturnCode, String nlsMessageInfosFromBL,
      INavBusObject scopingObject, List<? extends INavBus> scopedObjects) {

    _impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    _messageFromBL = messageFromBL;
    _nlsMessageInfosFromBL = nlsMessageInfosFromBL;
    _BLrc = blReturnCode;

    _ScopingObject = scopingObject;
    // Kept by reference, with null replaced by an empty list. No connection is set in this form.
    if (null != scopedObjects) {
      _ScopedObject = (List) scopedObjects;
    } else {
      _ScopedObject = new ArrayList<INavBus>();
    }
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre (impactDiagnosisList != null)
   * @post getImpactDiagnosisList().equals(impactDiagnosisList) &&
   *       getErrorStatusValue().equals(status) &&
   *		     getScopingObject().equals(scopingObject) &&
   *  		   getScopedObject().equals(scopedObjects)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param scopingObject
   *            the scoping Object i.e an informative link (1st direction) or an Informative Logical Port (2nd direction).
   * @param scopedObjects
   *            the a list of scoped objects i.e. (normally) Logical Object for scoping (1st direction) or consumed Link for scoping (2nd direction).
   *            normally, if the operation is a scope operation as opposed to unscope operation, the list should be of one element
   *            (that correspond to either a to-be-scoped Logical Object in the unscoping case or a to-be-consumed link in the scoping case.
   *            In the unscoping, if ALL is requested, a list of scoped objects is returned.
   *            if it is not all, the result is still a list containing the unique scoped object
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status,
      INavBusObject scopingObject, List<? extends INavBus> scopedObjects) {

    _impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;
    _ScopingObject = scopingObject;
    // Same reference-or-empty rule. The BL message fields stay null and the return code stays 0.
    if (null != scopedObjects) {
      _ScopedObject = (List) scopedObjects;
    } else {
      _ScopedObject = new ArrayList<INavBus>();
    }
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre only either remoteScopedObjects or scopedObjects should be filled in.
   * @post getScopingObject().equals(scopingObject) &&
   *       getErrorStatusValue().equals(status) &&
   *       getRemoteScopedObject().equals(remoteScopedObjects)
   *
   * @param impactDiagnosisList
   *            an \link LinkImpactDiagnosis :
   *            it holds a list of impacted Links {@link ScopeLink}, this
   *            attribute gets updated in the order of the initial linked link
   *            list table given to the linkCreation or linkDelete method as
   *            parameter. If an argument exception was detected, that is
   *            impactedLinks is empty.
   * @param status
   *            the main error status of the scope creation operation.
   * @param remoteScopedObjects
   *            a list of remote scoped objects.
   * @param scopingObject
   *            the scoping Object i.e an informative link (1st direction) or an Informative Logical Port (2nd direction).
   */
  public ScopeLinkOutputInfo(List<?> impactDiagnosisList, errorStatus status,
      List<IUniversalNavBus> remoteScopedObjects, INavBusObject scopingObject) {

    _impactDiagnosisList = (null != impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(
        (List) impactDiagnosisList) : new ArrayList<LinkImpactDiagnosis>();
    _errorStatus = status;

    _ScopingObject = scopingObject;
    // The only place _RemoteScopedObject is set. _ScopedObject stays null here, so getScopedObject
    // returns null for a remote result.
    if (null != remoteScopedObjects) {
      _RemoteScopedObject = remoteScopedObjects;
    } else {
      _RemoteScopedObject = new ArrayList<IUniversalNavBus>();
    }
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre scopingObject != null
   * @post getScopingObject().equals(scopingObject) &&
   *       getErrorStatusValue().equals(status)
   *
   * @param status
   *            the main error status of the scope creation operation.
   * @param scopingObject
   *            the scoping Object i.e an informative link (1st direction) or an Informative Logical Port (2nd direction).
   * @param messageFromBL
   *            a message returned by the BL.
   * @param blReturnCode
   *            the return code provides by the BL for the error identification.
   * @param nlsMessageInfosFromBL
   *            a message returned by the BL (already translated in its nls). This
   *            field usually provides the string "user data" from an error
   *            received from the bl. it also contains information from BL about
   *            existing scope (recursive path): in case a scope operation fails
   *            because of recursion, the table of existing scope built during the
   *            tests, containing the path(s) of links and their role, from the
   *            end to the beginning. It is displayed this way: First dimension:
   *            the separator is a . (dot) (no confusion with the second
   *            dimension's separator as links are MGs) Second dimension array,
   *            the 1st element is the role of the link, the 2nd is the MG of the
   *            link
   */
  public ScopeLinkOutputInfo(errorStatus status, INavBusObject scopingObject, String messageFromBL,
      int blReturnCode, String nlsMessageInfosFromBL) {

    // No diagnosis list is given, so _impactDiagnosisList and _ScopedObject stay null.
    // getImpactDiagnosisList still returns an empty list.
    _errorStatus = status;
    _ScopingObject = scopingObject;
    _messageFromBL = messageFromBL;
    _nlsMessageInfosFromBL = nlsMessageInfosFromBL;
    _BLrc = blReturnCode;
  }


  /**
   * Full Constructor for the {@link ScopeLinkOutputInfo}.
   * @pre scopingObject != null
   * @post getScopingObject().equals(scopingObject) &&
   *       getErrorStatusValue().equals(status)
   *
   * @param status
   *            the main error status of the scope creation operation.
   * @param scopingObject
   *            the scoping Object i.e an informative link (1st direction) or an Informative Logical Port (2nd direction).
   */
  public ScopeLinkOutputInfo(errorStatus status, INavBusObject scopingObject) {

    // Only the status and the scoping object are recorded. All other references stay null and the
    // BL return code stays 0.
    _errorStatus = status;
    _ScopingObject = scopingObject;
  }


  /**
   * Get the scoping object (i.e. informative link or informative logical port).
   *
   * @return the scoping object
   */
  public INavBusObject getScopingObject() {
    return _ScopingObject;
  }


  /**
   * get the list of scoped objects ( i.e. Logical Object or Link)
   *
   * @return a list of scoped objects
   */
  public List<INavBus> getScopedObject() {
    // Returns the stored list itself, so changes made through it affect this object. It is null
    // for remote or status-only results.
    return _ScopedObject;
  }


  /**
   * get the list of remote scoped objects ( i.e. Link). It should be used in exclusivity with getScopedObject.
   *
   * @return a list of remote scoped objects
   */
  public List<IUniversalNavBus> getRemoteScopedObject() {
    // Null except when the remote constructor built this object. Returned without a copy.
    return _RemoteScopedObject;
  }


  /**
   * Returns a copy of the list of link impact diagnoses.
   *
   * @return the list of link impact diagnoses (empty if none).
   */
  public List<LinkImpactDiagnosis> getImpactDiagnosisList() {
    // The null guard covers the two status-first constructors, which never set the list. Each call
    // returns a fresh copy, so callers cannot change the stored list.
    return (null != _impactDiagnosisList) ? new ArrayList<LinkImpactDiagnosis>(_impactDiagnosisList)
        : new ArrayList<LinkImpactDiagnosis>();
  }


  /**
   * Returns the error status value of the linkCreation operation.
   *
   * @return the the error status value identifier
   */
  public errorStatus getErrorStatusValue() {
    return _errorStatus;
  }


  /**
   * Returns the informative link.
   *
   * @return the informative link
   */
  public INavBusObject getConnection() {
    // Null unless a constructor taking a connection was used.
    return _connection;
  }


  /**
   * Returns the consumer link.
   *
   * @return the consumer link
   */
  public INavBusConnection getRelationship() {
    // Null unless the relationship constructor was used.
    return _relationship;
  }


  /**
   * Get a message provided by the Bl.
   *
   * @return a message string
   */
  public String getMessageFromBL() {
    return _messageFromBL;
  }


  /**
   * Get a message provided by the Bl in its nls configuration.
   *
   * @return a message string (translated in its nls configuration)
   */
  public String getNlsMessageInfosFromBL() {
    return _nlsMessageInfosFromBL;
  }


  /**
   * get the Bl return code.
   *
   * @return a return code
   */
  public int getBLrc() {
    // 0 when no return code was given.
    return _BLrc;
  }
}
