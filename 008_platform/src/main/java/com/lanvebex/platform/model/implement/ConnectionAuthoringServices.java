/*
 * Carries out connection authoring (insert, delete, replace, reparent) by handing the physical
 * work to a modeler-specific IInternalConnectionAuthoringServices and wrapping it with user facts,
 * configuration bookkeeping, event logging and in-memory parent/child updates. Each public method
 * first looks up the modeler implementation for the connection or parent involved, then calls it,
 * and, when MIB is not activated, encloses the call between LWCServices.beginUserfact and
 * endUserfact and reports the result to IConfiguredOperationsServices (Add, Delete, Replace or
 * Reparent). Replace asks the modeler which algorithm to use and runs one of two private
 * strategies. Reparent duplicates the connection under the new parent and then removes the old one
 * through delete unless told to keep it. The caller's iOptions hashtable is shared across these
 * nested calls and carries flags between them, so callers see the keys these methods add.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusObjectModeler;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionOperationWrapperInfo;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionReparentWrapperInfo;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.util.MdConstants;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.factory.ConfigFilterablesFactory;
import com.matrixone.apps.interfaces.ICfgOperationImplementer;
import com.matrixone.apps.interfaces.IConfigFilterablesFactory;
import com.matrixone.apps.interfaces.IConfiguredOperationsServices;
import com.matrixone.apps.modeler_integration.IConfigNavListOfFilterables;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no per-call state beyond local variables; its only fields are a logger and constants, and
 * the two boolean flags are read from the environment once, when the class loads.
 */
public class ConnectionAuthoringServices implements IConnectionAuthoringServices
{

    /**
     * The logger name comes from the runtime class, so a subclass would log under its own name.
     */
    final private XLogger _logger = XLoggerFactory.getXLogger(getClass().getName());

    /**
     * Put into iOptions with value true by the duplicate-then-delete replace path, so the
     * modeler's duplicate and the configuration Replace both receive it.
     */
    public static final String PARAM_REPLACE_OPERATION                  = "PARAM_REPLACE_OPERATION";
    /**
     * Put into iOptions with value true at the start of both reparent methods, before any
     * validation, so the caller's hashtable keeps it even if the call then fails.
     */
    public static final String PARAM_REPARENT_OPERATION                 = "PARAM_REPARENT_OPERATION";
    public final static String PARAM_SPLIT_OPERATION                    = "PARAM_SPLIT_OPERATION";
    public final static String PARAM_KEEP_LOGICAL_ID                    = "PARAM_KEEP_LOGICAL_ID";
    /**
     * Set by replace to whether the replaced instance's type is a kind of PLMInstance; both
     * replace strategies read it to choose the user fact short name, REPLACE when true and
     * REPLACEER when false.
     */
    final private static String PARAM_TOBECONSIDEREDFORRUNMERGE         = "PARAM_TOBECONSIDEREDFORRUNMERGE";

    /**
     * Evaluated once at class load and true only when the variable holds exactly "1"; when true,
     * both reparent methods call LWCServices.runMerge at the end, provided MIB is not activated. A
     * change to the variable takes effect only after a restart.
     */
    private final static boolean ACTIVE_COMMON_REPARENT_MERGE_EVENT = System.getenv("ACTIVE_COMMON_REPARENT_MERGE_EVENT") != null && System.getenv("ACTIVE_COMMON_REPARENT_MERGE_EVENT").equals("1") ;

    /**
     * When the variable holds exactly "1", replace skips the modeler's checkIfReplaceIsAuthorized
     * call; any other value, or no variable, keeps the check.
     */
    private static final boolean DONT_CHECK_IF_REPLACE_ALLOWED = System.getenv("DONT_CHECK_IF_REPLACE_ALLOWED") != null && System.getenv("DONT_CHECK_IF_REPLACE_ALLOWED").equals("1");

    // ------------------------------------------------------------------
    // API IConnectionAuthoringServices
    // ------------------------------------------------------------------

    public INavBusConnection insert(Context iContext, INavBusObject iAggregatingObject, INavBusObject iNewChildObject,
            Set<INavBusConnection> iMySiblings, Set<String> iAvailableIds,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBLParameters, Hashtable<String, Object> iOptions)
                    throws CommonWebException {

        // Single insert: the modeler creates the connection from iAggregatingObject to
        // iNewChildObject, configuration services are told about it, and the parent's in-memory
        // children list receives it.
        _logger.debug("Enter in insert Method");

        _logger.debug("Input parameters are : ");
        _logger.debug(	"iAggregatingObject {} ",	iAggregatingObject);
        _logger.debug(	"iNewChildObject {} ",		iNewChildObject);
        try {
            // Context details are logged inside a try that swallows every exception, so a failure
            // while reading them never stops the operation.
            _logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
            _logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch(Exception e) {
        }

        // A default BLParameters is built when none is given, so that an operation id can always
        // be recorded below.
        if(null == iBLParameters)
            iBLParameters = new BLParameters(iContext);
		Map cMapInfosForInit = iBLParameters.getMapInfosForInit();
		// The operation is marked Implicit/Create only when the init map exists and has no
		// OperationId yet; an id the caller already set is kept.
		if(null != cMapInfosForInit && !cMapInfosForInit.containsKey("OperationId"))
			iBLParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Implicit.toString(), IBLParameters.IdInit_OperationDetail.Create.toString());

        INavBusConnection myNewInstance = null;
        // This check comes before any user fact is opened, so a null argument fails with nothing
        // to close.
        if(null == iAggregatingObject || null == iNewChildObject)
            throw new CommonWebException("ERROR: At least one argument is null");

        try {
            // user facts are only opened when MIB is not activated
            if (MdConstants.isMIBActivated() == false) {
                _logger.debug("Begin UserFact");
                LWCServices.beginUserfact(iContext, "MODIFY", "");
            }

            // The modeler implementation is resolved from the aggregating (parent) object, not
            // from the child.
            IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = getInternalConnectionAuthoringServiceModelerImpl(
                    iContext, iAggregatingObject);
            // The user fact opened above is closed before the exception is thrown, so no user fact
            // stays open when no modeler is found.
            if (null == cIInternalConnectionAuthoringServices) {
                if (MdConstants.isMIBActivated() == false) {
                    LWCServices.endUserfact(iContext);
                }
                throw new CommonWebException("ERROR: not able to retrieve the modeler");
            }
            try {
                _logger.debug("Calling internalConnectionAuthoringServices.insert");

                // The siblings, available ids, attributes and options go to the modeler unchanged;
                // this method adds no defaults to them.
                myNewInstance = cIInternalConnectionAuthoringServices.insert(iContext, iAggregatingObject,
                        iNewChildObject, iMySiblings, iAvailableIds, iAttributes, iBLParameters, iOptions);

                _logger.debug("Ending internalConnectionAuthoringServices.insert");
                if (MdConstants.isMIBActivated() == false) {
                    LWCServices.endUserfact(iContext);
                    _logger.debug("End UserFact");
                }
            } catch (CommonWebException exception) {
                // When the modeler fails with a CommonWebException the user fact is closed first
                // and the same exception is rethrown.
                if (MdConstants.isMIBActivated() == false) {
                    LWCServices.endUserfact(iContext);
                }
                throw exception;
            }
            // After a successful insert the new connection is wrapped in a one-element filterable
            // list and declared to configuration services through Add; this step runs only without
            // MIB and after the user fact has ended.
            if (MdConstants.isMIBActivated() == false) {
                List<INavBusConnection> cListconnection = new ArrayList<INavBusConnection>();
                cListconnection.add(myNewInstance);
                IConfigNavListOfFilterables cIConfigNavListOfFilterables = ConfigFilterablesFactory
                        .getConfigFilterablesFactory(iContext).createListOfFilterables(iContext, cListconnection);

                IConfiguredOperationsServices cIConfiguredOperationsServices = InternalAuthoringServicesProvider
                        .getConfiguredOperationsServices();
                _logger.debug("Calling configuredOperationsServices.Add");
                cIConfiguredOperationsServices.Add(iContext, cIConfigNavListOfFilterables);
                _logger.debug("Ending configuredOperationsServices.Add");
            }
        } catch (CommonWebException e) {
            // A CommonWebException passes through unchanged, while any other exception, such as
            // one raised by configuration services, is wrapped in a CommonWebException.
            throw e;
        } catch (Exception e) {
            throw new CommonWebException(e);
        }

        // The in-memory children of the parent are updated only after persistence succeeded; the
        // parent object must be an INavBusObjectModeler, and a children list that rejects changes
        // surfaces as a CommonWebException.
        try {
            ((INavBusObjectModeler) iAggregatingObject).addChildren(myNewInstance);


        } catch (UnsupportedOperationException e) {
            throw new CommonWebException(
                    "Error not able to add children to the agregating object  : Children List must support structural mofdification "
                            + e);
        }

        _logger.debug("My new instance : {}", myNewInstance);
        _logger.debug("Exit in insert method");
        return myNewInstance;
    }

    /**
     * Single delete: the connection is passed as a one-element list to the bulk delete, and
     * afterwards removed from its parent's in-memory children.
     */
    public int delete(Context iContext, INavBusConnection iInstance, Hashtable<String, Object> iOptions)
            throws CommonWebException {

        // The -1 start value is replaced by the bulk delete's return, which is 0 whenever that
        // method returns normally.
        int myStatus = -1;
        _logger.debug("Enter in delete method");
        _logger.debug("Input parameters are : ");
		 _logger.debug(	"iInstance {} ",            iInstance);

        try {
            _logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
            _logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch(Exception e) {
        }

        if (null != iInstance) {
            List<INavBusConnection> cList = new ArrayList<INavBusConnection>();
            cList.add(iInstance);

            myStatus = delete(iContext, cList, iOptions);

			// The parent is taken from the connection's from end and must be an
			// INavBusObjectModeler.
			INavBusObjectModeler l_ParentObjectModeler = (INavBusObjectModeler) iInstance.getFrom();
			l_ParentObjectModeler.removeChildren(iInstance);

            _logger.debug("Exit in delete method");

        } else {
            // A null connection fails before anything is deleted or logged.
            throw new CommonWebException("ERROR: INavBusConnection is null");
        }

        return myStatus;
    }


    /**
     * Bulk delete: configuration services first decide, per instance, whether deletion can be
     * handled logically; instances they cannot handle, plus non-filterable ones, are deleted
     * physically through the modeler after their delete events are logged.
     */
    public int delete(Context iContext, List<INavBusConnection> iInstances, Hashtable<String, Object> iOptions)
            throws CommonWebException {

		_logger.debug("Enter in bulk delete method");
        _logger.debug("Input parameters are : ");
        _logger.debug(	"iInstances {} ",                   iInstances);

        try {
            _logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
            _logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch(Exception e) {
        }

		// These providers rebuild INavBusConnection objects from the physical ids returned by
		// configuration services.
		INavBusProvider cINavBusProvider = NavigationServicesProvider.getNavBusProvider();
		IOxidService cIOxidService = IdentificationServicesProvider.getOxidService();
		List<INavBusConnection> cListOfPyhsicalConnectionToDelete = new ArrayList<INavBusConnection>();

        // The returned status is 0 on every normal return; failures are reported only as
        // exceptions.
        int myStatus = -1; //don't care

        // A null or empty list skips all work and ends in the exception thrown from the else
        // branch.
        if (null != iInstances && !iInstances.isEmpty()) {
        	Set<INavBus> allConnections = new HashSet<INavBus>();
    			allConnections.addAll(iInstances);
    			try {
    				// The returned access object is not used here; calling it over the full set
    				// means any exception it raises stops the delete before any change is made.
    				InternalAuthoringServicesProvider.getIModelerImplementationAccess(iContext, allConnections);
    			} catch (Exception e) {
    				throw new CommonWebException(e);
    			}

				// This flag becomes true only when an element is added to the physical list, so
				// that list is never empty when the flag is true.
				boolean physicalDeletionRequired = false;

				// Without MIB, configuration services sort instances into logical and physical
				// deletions; with MIB, every instance is deleted physically.
				if (MdConstants.isMIBActivated() == false) {
                  try {
                    IConfiguredOperationsServices cIConfiguredOperationsServices;

                    // The filterables list is built from all instances, and
                    // removeAllNonFilterableInstances both removes and returns the non-filterable
                    // ones, which are later queued for physical deletion.
                    IConfigNavListOfFilterables cIConfigNavListOfFilterables = ConfigFilterablesFactory
                            .getConfigFilterablesFactory(iContext).createListOfFilterables(iContext, iInstances);

                    // ------ removing non filterable instances
                    List<INavBusConnection> cListOfNonFilterableInstances= cIConfigNavListOfFilterables.removeAllNonFilterableInstances();
                  
                    cIConfiguredOperationsServices = InternalAuthoringServicesProvider
                            .getConfiguredOperationsServices();

                    _logger.debug("Calling configuredOperationsServices.Delete");

                        ICfgOperationImplementer.ConfiguredOperationGlobalResult cConfiguredOperationGlobalResult = cIConfiguredOperationsServices
                                .Delete(iContext, cIConfigNavListOfFilterables);

						// instances the configuration service could not handle are deleted physically
						if (!cConfiguredOperationGlobalResult.results.isEmpty()) {
							// Each result with status NEED_PHYSICAL_OP, NOT_AVAILABLE or UNALTERED
							// is queued for physical deletion, and any other status is left to
							// configuration services. For example, with three instances where one
							// comes back NEED_PHYSICAL_OP and two with another status, only the
							// first is queued.
							for (ICfgOperationImplementer.ConfiguredOperationResult cConfiguredOperationResult : cConfiguredOperationGlobalResult.results.values()) {
								if (cConfiguredOperationResult.instanceStatus == ICfgOperationImplementer.ConfiguredOperationStatus.NEED_PHYSICAL_OP
										|| cConfiguredOperationResult.instanceStatus == ICfgOperationImplementer.ConfiguredOperationStatus.NOT_AVAILABLE
										|| cConfiguredOperationResult.instanceStatus == ICfgOperationImplementer.ConfiguredOperationStatus.UNALTERED)
								{
									physicalDeletionRequired = true;
									// The queued connection is rebuilt from the result's
									// instancePID, so it is a new INavBusConnection object rather
									// than the caller's instance.
									cListOfPyhsicalConnectionToDelete.add(cINavBusProvider.createNavBusConnection(iContext,
											cIOxidService.getOxidFromPid(iContext, cConfiguredOperationResult.instancePID)));
								}
							}
						}

						_logger.debug("Ending configuredOperationsServices.Delete");

                    // Non-filterable instances are appended after those queued from configuration
                    // results.
                    if (!cListOfNonFilterableInstances.isEmpty()) {
                      
                        cListOfPyhsicalConnectionToDelete.addAll(cListOfNonFilterableInstances);
                        physicalDeletionRequired = true;
                    }
                  } catch (Exception e) {
                      throw new CommonWebException(e);
                  }
                } else {
                    // With MIB activated all given instances go straight to the physical list.
                    physicalDeletionRequired = true;
                    cListOfPyhsicalConnectionToDelete.addAll(iInstances);
                }

                if (physicalDeletionRequired) {
                    try {
                        // Event logging runs between pushContext and popContext, and the inner
                        // finally pops the context even when logging fails.
                        ContextUtil.pushContext(iContext);
                        try {
                        for (INavBusConnection inavBusConnectionDeleted : cListOfPyhsicalConnectionToDelete) {
                            // Each delete event is logged inside its own user fact, and the
                            // finally closes that user fact even if logging throws.
                            if (MdConstants.isMIBActivated() == false) {
                                _logger.debug("Begin UserFact");
                                LWCServices.beginUserfact(iContext,"MODIFY", "");
                                try {
                        	MdEventLogServices.logDeleteEvent(iContext, "A  Delete operation has been performed.", inavBusConnectionDeleted,
                                inavBusConnectionDeleted.getFrom(), inavBusConnectionDeleted.getTo(), true, iOptions);
                                } finally {
                                LWCServices.endUserfact(iContext);
                                }
                                _logger.debug("End UserFact");
                            }
                        }
                        } finally {
                        ContextUtil.popContext(iContext);
                        }
                        // The modeler is resolved from the first queued connection; the list is
                        // non-empty here because the flag is set only when something was queued.
                        IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = getInternalConnectionAuthoringServiceModelerImpl(
                                iContext, cListOfPyhsicalConnectionToDelete.get(0));

						if (null == cIInternalConnectionAuthoringServices) {
							throw new CommonWebException("ERROR: not able to retrieve the modeler");
						}
						// Options are created when null, and CFGOP_DONOTLOGEVENT is set because
						// the delete events were already logged above, so the modeler does not log
						// them again.
						if(iOptions == null)
							iOptions = new Hashtable<String, Object>();
						// events have already been logged above, the modeler must not log them again
						iOptions.put("CFGOP_DONOTLOGEVENT", "1");
						_logger.debug("Calling internalConnectionAuthoringServices.delete for physical delete");

						cIInternalConnectionAuthoringServices.delete(iContext, cListOfPyhsicalConnectionToDelete,
								iOptions);
						_logger.debug("Ending internalConnectionAuthoringServices.delete for physical delete");
						// The flag is removed right after the modeler call, so later calls that
						// reuse the same hashtable log events normally.
						iOptions.remove("CFGOP_DONOTLOGEVENT");


                    } catch (MatrixException e) {
                        // Only MatrixException is wrapped here; a CommonWebException from the
                        // modeler lookup or delete propagates as is.
                        throw new CommonWebException(e);
                    }
                }

            	myStatus = 0;//don't care

                // Every instance the caller passed is removed from its parent's in-memory
                // children, including those that configuration services handled logically.
                for (INavBusConnection inavBusConnectionDeleted : iInstances) {
                    INavBusObjectModeler l_ParentObjectModeler = (INavBusObjectModeler) inavBusConnectionDeleted
                            .getFrom();
                    l_ParentObjectModeler.removeChildren(inavBusConnectionDeleted);
                }

            _logger.debug("Exit in bulk delete method");
        } else {
            throw new CommonWebException("ERROR: List<INavBusConnection> is null or empty");
        }




        return myStatus;
    }

    /**
     * Replace by duplicate then delete: a new connection from the old parent to the new child is
     * created, configuration services are asked to map the old instance onto the new one, and the
     * old connection is physically deleted only when they cannot, or when the child is MIB. The
     * user fact is then closed and runMerge runs.
     */
    private INavBusConnection internalReplaceWithDuplicateDelete(Context iContext,
            IInternalConnectionAuthoringServices iIInternalConnectionAuthoringServices,
            INavBusObject iNewChildObject, Set<INavBusConnection> iMySiblings, INavBusConnection iInstanceToReplace,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBLParameters,
            Hashtable<String, Object> iOptions) throws CommonWebException {

        _logger.debug("Enter in internalReplaceWithDuplicateDelete");

        INavBusConnection myNewInstance;
        // The operation is recorded as Cloning/ReplaceReference unless the caller already set an
        // OperationId.
        if(null == iBLParameters)
            iBLParameters = new BLParameters(iContext);
		Map cMapInfosForInit = iBLParameters.getMapInfosForInit();
		if(null != cMapInfosForInit && !cMapInfosForInit.containsKey("OperationId"))
			iBLParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Cloning.toString(), IBLParameters.IdInit_OperationDetail.ReplaceReference.toString());

        // iOptions must not be null here; replace creates it when the caller passed null.
        iOptions.put(PARAM_REPLACE_OPERATION, true);

        try {

            _logger.debug("Calling modeler internalConnectionAuthoringServices.duplicate");
            // The duplicate keeps the old connection's parent as from end and points to the new
            // child; the same sibling set is passed for both sibling arguments.
            myNewInstance = iIInternalConnectionAuthoringServices.duplicate(iContext, iInstanceToReplace.getFrom(),
                    iNewChildObject, iInstanceToReplace, iMySiblings, iMySiblings, iAttributes, iBLParameters,
                    iOptions);
            _logger.debug("Ending modeler internalConnectionAuthoringServices.duplicate");


        } catch (Exception e) {
            throw new CommonWebException(e);
        }

        // Decides whether the old connection must be physically deleted (true) or left to
        // configuration services (false).
        boolean hasForceDuplicate = false;


		// A new child whose oxid is MIB forces the physical delete without consulting
		// configuration services.
		if (((IOxIdentifiable)iNewChildObject).getOxid().isMIB()) {
			hasForceDuplicate = true;
		} else {

			try {
				IConfiguredOperationsServices cIConfiguredOperationsServices = InternalAuthoringServicesProvider
						.getConfiguredOperationsServices();
				IConfigFilterablesFactory cIConfigFilterablesFactory = ConfigFilterablesFactory
						.getConfigFilterablesFactory(iContext);
				List<INavBusConnection> cInstancesList = new ArrayList<INavBusConnection>();
				List<INavBusConnection> cInstancesToReplaceList = new ArrayList<INavBusConnection>();
				Map<String, String> cMapOfReplacedInstances = new HashMap<String, String>();

				cInstancesToReplaceList.add(iInstanceToReplace);
				cInstancesList.add(myNewInstance);

				// Maps the old connection's physical id to the new one's, so configuration
				// services know which instance replaces which.
				cMapOfReplacedInstances.put(((IOxIdentifiable) iInstanceToReplace).getOxid().getPhysicalid(),
						((IOxIdentifiable) myNewInstance).getOxid().getPhysicalid());

				IConfigNavListOfFilterables cIConfigNavListOfFilterablesToReplace = cIConfigFilterablesFactory
						.createListOfFilterables(iContext, cInstancesToReplaceList);

				IConfigNavListOfFilterables cIConfigNavListOfFilterables = cIConfigFilterablesFactory
						.createListOfFilterables(iContext, cInstancesList);

				// Non-filterable instances are removed from both lists before Replace is called.
				cIConfigNavListOfFilterablesToReplace.removeAllNonFilterableInstances();
				cIConfigNavListOfFilterables.removeAllNonFilterableInstances();

				_logger.debug("Calling configuredOperationsServices.Replace");
				ICfgOperationImplementer.ConfiguredOperationGlobalResult cConfiguredOperationGlobalResult = cIConfiguredOperationsServices
						.Replace(iContext, cIConfigNavListOfFilterablesToReplace, cIConfigNavListOfFilterables,
								cMapOfReplacedInstances, iOptions);
				_logger.debug("Ending configuredOperationsServices.Replace");

				// Only the first result's status is checked, and an empty result also forces the
				// physical delete. For example, a first status of CONFIGURED leaves the flag
				// false, so the old connection is kept and only delete and create events are
				// logged for it.
				if (cConfiguredOperationGlobalResult.results.isEmpty()
						|| cConfiguredOperationGlobalResult.results.values().iterator().next().instanceStatus == ICfgOperationImplementer.ConfiguredOperationStatus.NEED_PHYSICAL_OP) {
					hasForceDuplicate = true;
				}
				_logger.debug("configuredOperationsServices.Replace returns NEED_PHYSICAL_OP");

			} catch (Exception e) {
				throw new CommonWebException(e);
			}
		}

        //Delete
        try {
            // The current time as a Timestamp string is passed as the user fact's extra parameter.
            Date aDate = new Date();
            Timestamp newTimeStamp = new Timestamp(aDate.getTime());

            // The flag accepts a Boolean or a String; Boolean.parseBoolean turns "true" in any
            // case into true and every other string, such as "yes", into false, and any other type
            // throws.
            boolean toBeConsideredForRunMerge = true;//default value is true when the key is not present
            Object oToBeConsideredForRunMerge = iOptions.get(PARAM_TOBECONSIDEREDFORRUNMERGE);
            if(oToBeConsideredForRunMerge != null)
            {
                if(oToBeConsideredForRunMerge instanceof Boolean)
                    toBeConsideredForRunMerge = (boolean)oToBeConsideredForRunMerge;
                else if(oToBeConsideredForRunMerge instanceof String)
                    toBeConsideredForRunMerge = Boolean.parseBoolean((String)oToBeConsideredForRunMerge);
                else
                    throw new CommonWebException("The input parameter : " + PARAM_TOBECONSIDEREDFORRUNMERGE + " is neither a boolean or a string ... ");
            }

            // REPLACE or REPLACEER names the user fact, depending on whether run merge should
            // consider the operation.
            String cShortName="REPLACE";
            if(!toBeConsideredForRunMerge)
                cShortName="REPLACEER";

            // The user fact begins here, and the finally block below ends it and runs runMerge.
            if (MdConstants.isMIBActivated() == false) {
                _logger.debug("Begin UserFact : {}", cShortName);
				LWCServices.beginUserfact(iContext,cShortName, newTimeStamp.toString());
            }

            if (hasForceDuplicate) {
            	// In the forced path a create event is logged only for a non-MIB child, and the
            	// old connection is deleted through the modeler.
            	if (!((IOxIdentifiable) iNewChildObject).getOxid().isMIB()) {
					MdEventLogServices.logCreateEvent(iContext,
							"A Duplicate related operation has been performed.", myNewInstance, myNewInstance.getFrom(), iNewChildObject,
							iInstanceToReplace,	true, iOptions);
				}
                _logger.debug("Calling internalConnectionAuthoringServices.delete");
				iIInternalConnectionAuthoringServices.delete(iContext, iInstanceToReplace, iOptions);
				_logger.debug("Ending internalConnectionAuthoringServices.delete");
            } else {
				// When configuration services took over the replace, the old connection is not
				// deleted; a delete event for it and a create event for the new one are logged
				// instead.
				MdEventLogServices.logDeleteEvent(iContext, "A Replace operation has been performed.", iInstanceToReplace,
						iInstanceToReplace.getFrom(), iInstanceToReplace.getTo(), true, iOptions);

                MdEventLogServices.logCreateEvent(iContext, "A Replace related operation has been performed.", myNewInstance,
						myNewInstance.getFrom(), iNewChildObject, iInstanceToReplace, true,iOptions);

            }

        } catch (Exception e) {
            throw new CommonWebException(e);
        } finally {
            // Runs on success and on failure: without MIB the user fact is ended and runMerge
            // follows, and any MatrixException or IOException from these calls is wrapped.
            try {
                if (MdConstants.isMIBActivated() == false) {
                    LWCServices.endUserfact(iContext);
                    _logger.debug("End UserFact");
					_logger.debug("Begining runMerge");
                    LWCServices.runMerge(iContext);
					_logger.debug("Ending runMerge");
                 }
            } catch (MatrixException e) {
                throw new CommonWebException(e);
            } catch (IOException e) {
                throw new CommonWebException(e);
			}
        }
        _logger.debug("Exit  internalReplaceWithDuplicateDelete");
        return myNewInstance;
    }

    /**
     * Replace by changing the target: configuration services may substitute a new instance for the
     * one being replaced, and the modeler then redirects that connection to the new child. Events
     * are logged and runMerge runs once the user fact closes.
     */
    private INavBusConnection internalReplaceWithChangeTo(Context iContext,
            IInternalConnectionAuthoringServices iIInternalConnectionAuthoringServices,
            INavBusObject iNewChildObject, Set<INavBusConnection> iMySiblings, INavBusConnection iInstanceToReplace,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBLParameters,
            Hashtable<String, Object> iOptions) throws CommonWebException {

        _logger.debug("Enter in internalReplaceWithChangeTo");

        INavBusConnection myNewInstance = null;
        // Starts as the caller's connection and is swapped only when configuration services report
        // a new instance.
        INavBusConnection myInstanceToReplace = iInstanceToReplace;

        // The physical id is read before the configuration call so that getNewInstancePID can look
        // up the instance created for it.
        String instancePID = ((IOxIdentifiable)iInstanceToReplace).getOxid().getPhysicalid();
        try {
            IConfigFilterablesFactory cIConfigFilterablesFactory = ConfigFilterablesFactory
                    .getConfigFilterablesFactory(iContext);
           INavBusProvider cINavBusProvider = NavigationServicesProvider.getNavBusProvider();
			IOxidService cIOxidService = IdentificationServicesProvider.getOxidService();
            IConfiguredOperationsServices cIConfiguredOperationsServices = InternalAuthoringServicesProvider
                    .getConfiguredOperationsServices();

            List<INavBusConnection> cListOfInstanceToUnconfigure = new ArrayList<INavBusConnection>();
            cListOfInstanceToUnconfigure.add(iInstanceToReplace);

            IConfigNavListOfFilterables cIConfigNavListOfFilterables = cIConfigFilterablesFactory
                    .createListOfFilterables(iContext, cListOfInstanceToUnconfigure);


            // The non-filterable instances are removed from the list and not sent to configuration
            // services.
            cIConfigNavListOfFilterables.removeAllNonFilterableInstances();




            // Only the Replace call depends on MIB; with MIB activated the caller's connection is
            // always the one replaced.
            if (MdConstants.isMIBActivated() == false) {
                _logger.debug("Calling configuredOperationsServices.Replace");
                ICfgOperationImplementer.ConfiguredOperationGlobalResult cConfiguredOperationGlobalResult = cIConfiguredOperationsServices
                        .Replace(iContext, cIConfigNavListOfFilterables, iOptions);
                _logger.debug("Ending configuredOperationsServices.Replace");

                // A first result of CONFIGURED means configuration services produced a new
                // instance; when its PID is present, that connection is rebuilt and replaced
                // instead of the caller's.
                if (!cConfiguredOperationGlobalResult.results.isEmpty()
                        && cConfiguredOperationGlobalResult.results.values().iterator()
                                .next().instanceStatus == ICfgOperationImplementer.ConfiguredOperationStatus.CONFIGURED) {
                    Optional<String> cResults = cConfiguredOperationGlobalResult.getNewInstancePID(instancePID);
                    if (cResults.isPresent()) {
                        myInstanceToReplace = cINavBusProvider.createNavBusConnection(iContext,
                                cIOxidService.getOxidFromPid(iContext, cResults.get()));
                    }
                    _logger.debug("configuredOperationsServices.Replace returns CONFIGURED");
                }
                else if(cConfiguredOperationGlobalResult.results.isEmpty()
                        || cConfiguredOperationGlobalResult.results.values().iterator().next().instanceStatus == ICfgOperationImplementer.ConfiguredOperationStatus.NEED_PHYSICAL_OP)
                {
                    _logger.debug("configuredOperationsServices.Replace returns NEED_PHYSICAL_OP");
                    myInstanceToReplace = iInstanceToReplace;
                }
            }
         } catch (Exception e) {
            throw new CommonWebException(e);
        }

        _logger.debug("Instance To Replace {}",myInstanceToReplace);
        _logger.debug("Source Instance {}",iInstanceToReplace);

        try
        {
            // Same flag parsing as in the duplicate-then-delete path: Boolean or String, with
            // other types rejected.
            Date aDate = new Date();
            Timestamp newTimeStamp = new Timestamp(aDate.getTime());


            boolean toBeConsideredForRunMerge = true;//default value is true when the key is not present
            Object oToBeConsideredForRunMerge = iOptions.get(PARAM_TOBECONSIDEREDFORRUNMERGE);
            if(oToBeConsideredForRunMerge != null)
            {
                if(oToBeConsideredForRunMerge instanceof Boolean)
                    toBeConsideredForRunMerge = (boolean)oToBeConsideredForRunMerge;
                else if(oToBeConsideredForRunMerge instanceof String)
                    toBeConsideredForRunMerge = Boolean.parseBoolean((String)oToBeConsideredForRunMerge);
                else
                    throw new CommonWebException("The input parameter : " + PARAM_TOBECONSIDEREDFORRUNMERGE + " is neither a boolean or a string ... ");
            }

            String cShortName="REPLACE";
            if(!toBeConsideredForRunMerge)
                cShortName="REPLACEER";

            // The user fact is opened before the modeler replace, and the finally after that call
            // closes it.
            if (MdConstants.isMIBActivated() == false) {
                _logger.debug("Begin UserFact : {}", cShortName);
                LWCServices.beginUserfact(iContext, cShortName, newTimeStamp.toString());
            }
        }
        catch(MatrixException e)
        {
            throw new CommonWebException(e);
        }

        try {

            //Replace
            _logger.debug("Calling modeler internalConnectionAuthoringServices.replace");
            // The modeler redirects the chosen connection, either the caller's or the one
            // configuration services returned, to the new child.
            myNewInstance = iIInternalConnectionAuthoringServices.replace(iContext, iNewChildObject, iMySiblings,
                    myInstanceToReplace, iAttributes, iBLParameters, iOptions);
            _logger.debug("Ending modeler internalConnectionAuthoringServices.replace");

            // Create and delete events are logged only when the new child's oxid is not MIB.
            if (!((IOxIdentifiable) iNewChildObject).getOxid().isMIB()) {
            MdEventLogServices.logCreateEvent(iContext, "A REPLACE operation has been performed.", myNewInstance,
					myNewInstance.getFrom(), iNewChildObject, myInstanceToReplace,true, iOptions);

			MdEventLogServices.logDeleteEvent(iContext, "A  REPLACE operation has been performed.", myInstanceToReplace,
					myInstanceToReplace.getFrom(), myInstanceToReplace.getTo(), true, iOptions);
            }

        } finally {

            // Runs even when the modeler replace throws: without MIB the user fact is ended and
            // runMerge follows, and MatrixException or IOException from them is wrapped.
            try
            {
                if (MdConstants.isMIBActivated() == false) {
                    LWCServices.endUserfact(iContext);
                    _logger.debug("End UserFact");
																		_logger.debug("Begining runmerge");
                    LWCServices.runMerge(iContext);
																		_logger.debug("Ending runmerge");
                }
            }
            catch(MatrixException e)
            {
                throw new CommonWebException(e);
            } catch (IOException e) {
                throw new CommonWebException(e);
			}

        }

        _logger.debug("Exit in internalReplaceWithChangeTo");
        return myNewInstance;
    }

    /**
     * Replaces the child of a connection, either by duplicate then delete or by changing
     * the target of the connection, depending on the algorithm chosen by the modeler.
     */
    public INavBusConnection replace(Context iContext, INavBusObject iNewChildObject,
            Set<INavBusConnection> iMySiblings, INavBusConnection iInstanceToReplace,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBLParameters,
            Hashtable<String, Object> iOptions) throws CommonWebException {

        INavBusConnection myNewInstance = null;

        _logger.debug("Enter in replace method");
        _logger.debug("Input parameters are : ");
        _logger.debug(	"iNewChildObject {} ",      iNewChildObject);
        _logger.debug(	"iInstance {} ",            iInstanceToReplace);

        try {
            _logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
            _logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch(Exception e) {
        }

        // Both arguments are required; iOptions is created when null because the private
        // strategies write keys into it.
        if (null == iNewChildObject || null == iInstanceToReplace) {
            throw new CommonWebException("ERROR: at least one mandatory argument is null or empty");
        } else {

            if(iOptions == null)
                iOptions = new Hashtable<String,Object>();


            boolean isVolatile = true;

            MdDictionaryServices cMdDictionaryServices = MdDictionaryServices.getDictionaryServices();
            try {

                // The run-merge flag is whether the replaced instance's type is a kind of
                // PLMInstance per the dictionary; it is stored in iOptions for the strategy that
                // runs next.
                boolean toBeConsideredForRunMerge = cMdDictionaryServices.isKindOf(iContext,
                        ((IOxIdentifiable)iInstanceToReplace).getOxid().getType(), "PLMInstance");
                    
                _logger.debug("Has To Be Considered By RunMerge : {}",toBeConsideredForRunMerge);
				iOptions.put(PARAM_TOBECONSIDEREDFORRUNMERGE, toBeConsideredForRunMerge);

            } catch (MatrixException ex) {
                throw new CommonWebException(ex);
            }

            // The modeler implementation is resolved from the connection being replaced.
            IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = getInternalConnectionAuthoringServiceModelerImpl(
                    iContext, iInstanceToReplace);
            if (null == cIInternalConnectionAuthoringServices) {
                throw new CommonWebException("ERROR: not able to retrieve the modeler");
            }
                // The modeler's answer picks the strategy; only the values 0 and 1 select one.
                int kindOf = cIInternalConnectionAuthoringServices.replaceAlgorithmKindOf(iContext, iInstanceToReplace, iNewChildObject, iOptions);
                _logger.debug("Replace Kind Of : {}",kindOf);

                // The authorization check runs after the algorithm is known and before any change
                // is made, unless the environment flag disables it.
                if(!DONT_CHECK_IF_REPLACE_ALLOWED)
                {
                    cIInternalConnectionAuthoringServices.checkIfReplaceIsAuthorized(iContext, iInstanceToReplace, iNewChildObject, iOptions);
                }               
                
				// 0: duplicate then delete, 1: change the target of the existing connection
				if (kindOf == 0) {

                    myNewInstance = internalReplaceWithDuplicateDelete(iContext, cIInternalConnectionAuthoringServices,
                            iNewChildObject, iMySiblings, iInstanceToReplace, iAttributes, iBLParameters, iOptions);
				} else if (kindOf == 1) {

                    myNewInstance = internalReplaceWithChangeTo(iContext, cIInternalConnectionAuthoringServices,
                            iNewChildObject, iMySiblings, iInstanceToReplace, iAttributes, iBLParameters, iOptions);
                }
                
                (( INavBusObjectModeler )iInstanceToReplace.getFrom()).removeChildren(iInstanceToReplace);
                (( INavBusObjectModeler )iInstanceToReplace.getFrom()).addChildren(myNewInstance);

                // At this point the parent's in-memory children hold the new connection in place
                // of the replaced one.
                _logger.debug("New bus Connection : {}", myNewInstance);
				_logger.debug("Exit replace method");
		}

        return myNewInstance;
    }

    /**
     * Single reparent: the connection is duplicated under the new parent with the same child,
     * configuration services are told about the move, and the old connection is then deleted
     * unless PARAM_KEEP_PREVIOUS_CONNECTION asks to keep it.
     */
    public INavBusConnection reparent(Context iContext, INavBusObject iNewParentObject,
            INavBusConnection iInstanceToReparent, Set<INavBusConnection> iInterfaceConnectionFromNewParent,
			Set<INavBusConnection> iInterfaceConnectionOthersFromReparented,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
            IBLParameters iBLParameters, Hashtable<String, Object> iOptions)
                    throws CommonWebException {

        INavBusConnection myNewInstance = null;

        _logger.debug("Enter in reparent method");
        _logger.debug("Input parameters are : ");
        _logger.debug(	"iNewParentObject {} ",     iNewParentObject);
        _logger.debug(	"iInstanceToReparent {} ",  iInstanceToReparent);

        try {
            _logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
            _logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch(Exception e) {
        }

        // Holds the normalised exception so the catch below can rethrow a CommonWebException
        // whatever the original type was.
        CommonWebException ex = null;

        boolean isMIBActivate = MdConstants.isMIBActivated();
		boolean keepPreviousConnection = false;

        // iOptions must not be null here, since the key is put before any other check.
        iOptions.put(PARAM_REPARENT_OPERATION, true);

        // Accepts a Boolean or a String parsed with Boolean.parseBoolean; true keeps the old
        // connection and leaves it in its parent's children, and other types throw.
        Object oKeepPrevious = iOptions.get("PARAM_KEEP_PREVIOUS_CONNECTION");
        if(oKeepPrevious != null)
        {
            if(oKeepPrevious instanceof Boolean)
                keepPreviousConnection = (boolean)oKeepPrevious;
            else if(oKeepPrevious instanceof String)
                keepPreviousConnection = Boolean.parseBoolean((String)oKeepPrevious);
            else
                throw new CommonWebException("The input parameter : PARAM_KEEP_PREVIOUS_CONNECTION is neither a boolean or a string ... ");

        }

        try {
			// The null check sits inside the outer try, whose catch rethrows a CommonWebException
			// unchanged.
			if (null == iNewParentObject || null == iInstanceToReparent) {
				throw new CommonWebException("ERROR: the new Parent or the Relationship to reparent is null.");
			}

                // The operation is recorded as Cloning/CopyPaste unless the caller already set an
                // OperationId.
                if(null == iBLParameters)
                    iBLParameters = new BLParameters(iContext);
    			Map cMapInfosForInit = iBLParameters.getMapInfosForInit();
    			if(null != cMapInfosForInit && !cMapInfosForInit.containsKey("OperationId"))
    				iBLParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Cloning.toString(), IBLParameters.IdInit_OperationDetail.CopyPaste.toString());


                // The modeler implementation is resolved from the connection being reparented.
                IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = getInternalConnectionAuthoringServiceModelerImpl(
						iContext, iInstanceToReparent);
                if (null == cIInternalConnectionAuthoringServices) {
                    throw new CommonWebException("ERROR: not able to retrieve the modeler");
                }
                    try {

                    	_logger.debug("Begin UserFact");
                    	if (isMIBActivate == false) {
							LWCServices.beginUserfact(iContext,"MODIFY", "");
						}

						_logger.debug("Calling internalConnectionAuthoringServices.duplicate");
						// The new parent becomes the from end, the child (the old connection's to
						// end) is kept, and both interface connection sets go to the modeler.
						myNewInstance = cIInternalConnectionAuthoringServices.duplicate(iContext, iNewParentObject,
								iInstanceToReparent.getTo(), iInstanceToReparent,
								iInterfaceConnectionFromNewParent, iInterfaceConnectionOthersFromReparented,
								iAttributes,
								iBLParameters, iOptions);
						_logger.debug("Ending internalConnectionAuthoringServices.duplicate");

						// Without MIB a create event is logged for the new connection inside the
						// same user fact.
						if (isMIBActivate == false) {
						MdEventLogServices.logCreateEvent(iContext, "A Duplicate related operation has been performed.", myNewInstance,
								iNewParentObject, iInstanceToReparent.getTo(),
								iInstanceToReparent,
								true, iOptions);
							}

                    } catch (Exception e) {
                        // Any exception is turned into a CommonWebException before being rethrown,
                        // and the finally still closes the user fact.
                        if (e instanceof CommonWebException)
                            ex = (CommonWebException) e;
                        else {
                            ex = new CommonWebException(e);
                        }
                        throw ex;
                    } finally {
                    	if (isMIBActivate == false) {
							LWCServices.endUserfact(iContext);
						}
                        _logger.debug("End UserFact");

					}

                    // Without MIB, configuration services receive the old and new connections with
                    // a physical id map from old to new, plus the keep flag, outside the user
                    // fact.
                    if (isMIBActivate == false) {
                        // configuration
                        IConfiguredOperationsServices cIConfiguredOperationsServices = InternalAuthoringServicesProvider
                                .getConfiguredOperationsServices();
                        IConfigFilterablesFactory cIConfigFilterablesFactory = ConfigFilterablesFactory
                                .getConfigFilterablesFactory(iContext);
                        List<INavBusConnection> cListOfNewInstanceConnections = new ArrayList<INavBusConnection>();
                        cListOfNewInstanceConnections.add(myNewInstance);

                        IConfigNavListOfFilterables cIConfigNavListOfFilterables = cIConfigFilterablesFactory
                                .createListOfFilterables(iContext, cListOfNewInstanceConnections);

                        List<INavBusConnection> cListOfOldInstanceConnections = new ArrayList<INavBusConnection>();
						cListOfOldInstanceConnections.add(iInstanceToReparent);
                        IConfigNavListOfFilterables cIConfigNavListOfFilterablesToReparent = cIConfigFilterablesFactory
                                .createListOfFilterables(iContext, cListOfOldInstanceConnections);

                        Map<String, String> cMapOfReparentedInstances = new HashMap<String, String>();
						cMapOfReparentedInstances.put(((IOxIdentifiable) iInstanceToReparent).getOxid().getPhysicalid(),
								((IOxIdentifiable) myNewInstance).getOxid().getPhysicalid());

                        try {
                            _logger.debug("Calling configuredOperationsServices.Reparent");
                            cIConfiguredOperationsServices.Reparent(iContext,
                                    cIConfigNavListOfFilterablesToReparent, cIConfigNavListOfFilterables,
                                    cMapOfReparentedInstances, keepPreviousConnection);

                            _logger.debug("Ending configuredOperationsServices.Reparent");

                        } catch (Exception e) {
                            throw new CommonWebException(e);
                        }
                    }





					// The new connection is stored in iOptions under PARAM_NEW_CONNECTION before
					// delete runs, so the delete receives it, and the entry stays in the caller's
					// hashtable afterwards.
					iOptions.put("PARAM_NEW_CONNECTION", myNewInstance);
					// The old connection is removed through the public single delete, which also
					// handles configuration and event logging for it.
					if (!keepPreviousConnection) {
						delete(iContext, iInstanceToReparent, iOptions);
					}

					// runMerge runs only when the environment flag is set and MIB is not
					// activated.
					if (ACTIVE_COMMON_REPARENT_MERGE_EVENT) {
						if (isMIBActivate == false) {
							_logger.debug("Begining runMerge");
							LWCServices.runMerge(iContext);
							_logger.debug("Ending runMerge");
						}
					}
                } catch (Exception e) {
                    // A CommonWebException is rethrown as is; anything else is wrapped.
                    if(!(e instanceof CommonWebException))
                        throw new CommonWebException(e);
                    else
                    {
                        throw (CommonWebException)e;
                    }
                }

			((INavBusObjectModeler) iNewParentObject).addChildren(myNewInstance);
			// The old connection leaves its parent's in-memory children only when it was not kept.
			if (!keepPreviousConnection) {
				((INavBusObjectModeler) iInstanceToReparent.getFrom()).removeChildren(iInstanceToReparent);
			}

			_logger.debug("New bus Connection : {}", myNewInstance);
			_logger.debug("Exit reparent method");
        return myNewInstance;
    }

	/**
	 * Bulk reparent: every entry's getiConnectionFrom is the destination parent and must be the
	 * same object id for all entries; the modeler duplicates all connections under it in one call
	 * and returns a map from old to new connection, which then drives configuration, deletion and
	 * in-memory updates.
	 */
	public List<INavBusConnection> reparent(Context iContext,
			List<NavBusConnectionReparentWrapperInfo> iListReparent,
			IBLParameters iBLParameters, Hashtable<String, Object> iOptions)
					throws CommonWebException {

		List<INavBusConnection> newConnectionList = null;
		// Replaced by the modeler's map, which may be null; every later use checks for null, and a
		// null map leads to an empty returned list.
		Map<INavBusConnection, INavBusConnection> newMapOfConnection = new HashMap<>();

		_logger.debug("Enter in reparent method");
		_logger.debug("Input parameters are : ");
		try {
			_logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
			_logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
		} catch(Exception e) {
		}


		boolean keepPreviousConnection = false;

		// iOptions must not be null here, since the key is put before any other check.
		iOptions.put(PARAM_REPARENT_OPERATION, true);

		Object oKeepPrevious = iOptions.get("PARAM_KEEP_PREVIOUS_CONNECTION");
		if(oKeepPrevious != null)
		{
			if(oKeepPrevious instanceof Boolean)
				keepPreviousConnection = (boolean)oKeepPrevious;
			else if(oKeepPrevious instanceof String)
				keepPreviousConnection = Boolean.parseBoolean((String)oKeepPrevious);
			else
				throw new CommonWebException("The input parameter : PARAM_KEEP_PREVIOUS_CONNECTION is neither a boolean or a string ... ");

		}

		try {
			// A null list fails here; an empty list fails at get(0) below, and the outer catch
			// turns that into a CommonWebException.
			if (null == iListReparent) {
				throw new CommonWebException("ERROR: the new Parent or the Relationship to reparent is null.");
			}


			if(null == iBLParameters)
				iBLParameters = new BLParameters(iContext);
			Map cMapInfosForInit = iBLParameters.getMapInfosForInit();
			if(null != cMapInfosForInit && !cMapInfosForInit.containsKey("OperationId"))
				iBLParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Cloning.toString(), IBLParameters.IdInit_OperationDetail.CopyPaste.toString());

			Set<INavBus> allConnection = new HashSet<>();
			Set<INavBus> duplicateConnection = new HashSet<>();
			// The first entry's getiConnectionFrom is the destination that every other entry is
			// compared with.
			INavBusObject destinationObject = iListReparent.get(0).getiConnectionFrom();
			Oxid destinationOxid = ((IOxIdentifiable) destinationObject).getOxid();

			for (NavBusConnectionReparentWrapperInfo l_NavBusConnectionReparentWrapperInfo : iListReparent) {
				INavBusConnection navBusConnectionFrom = l_NavBusConnectionReparentWrapperInfo.getiInstance();
				INavBusObject iConnectionFrom = l_NavBusConnectionReparentWrapperInfo.getiConnectionFrom();

				// Oxids are compared with equals; for destinations A, A, B the third entry throws,
				// before anything has been persisted.
				if(!((IOxIdentifiable) iConnectionFrom).getOxid().equals(destinationOxid)) {

					throw new CommonWebException("ERROR: Reparent failed, only reparent from to the same parent is supported");
				}

				// The set drops repeated connection instances.
				duplicateConnection.add(navBusConnectionFrom);
			}

			// The old connections plus the destination are checked together; the access object is
			// not kept, and an exception from it aborts the reparent.
			allConnection.addAll(duplicateConnection);
			allConnection.add(destinationObject);

			try {
				InternalAuthoringServicesProvider.getIModelerImplementationAccess(iContext,
						allConnection);
			} catch (Exception e) {
				throw new CommonWebException(e);
			}

			// The modeler implementation is resolved from the set of old connections.
			IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = getInternalConnectionAuthoringServiceModelerImpl(
					iContext, duplicateConnection);
			if (null == cIInternalConnectionAuthoringServices) {
				throw new CommonWebException("ERROR: not able to retrieve the modeler");
			}
				try {

					_logger.debug("Begin UserFact");
					if (!MdConstants.isMIBActivated()) {
						LWCServices.beginUserfact(iContext,"MODIFY", "");
					}

					_logger.debug("Calling internalConnectionAuthoringServices.duplicate");
					// The wrapper list is copied into a list of the operation wrapper type that
					// the modeler's bulk duplicate accepts.
					newMapOfConnection = cIInternalConnectionAuthoringServices.duplicate(iContext, new ArrayList<NavBusConnectionOperationWrapperInfo>(iListReparent),
							iBLParameters, iOptions);
					_logger.debug("Ending internalConnectionAuthoringServices.duplicate");

					// Without MIB one create event is logged per old/new pair, with the
					// destination as parent.
					if (!MdConstants.isMIBActivated() &&  newMapOfConnection != null) {
						for (INavBusConnection instanceToDuplicate : newMapOfConnection.keySet()){
							INavBusConnection myNewInstance1 = newMapOfConnection.get(instanceToDuplicate);
							MdEventLogServices.logCreateEvent(iContext, "A Duplicate related operation has been performed.", myNewInstance1,
								destinationObject, instanceToDuplicate.getTo(), instanceToDuplicate,
								true, iOptions);
						}
					}

				} catch (Exception e) {
					// Every exception, a CommonWebException included, is wrapped in a new
					// CommonWebException, and the finally closes the user fact.
					throw new CommonWebException(e);
				} finally {
					if (!MdConstants.isMIBActivated()) {
						LWCServices.endUserfact(iContext);
					}
					_logger.debug("End UserFact");

				}

				// The old and new lists come from the map's keys and values; the physical id map
				// pairs them explicitly, so their order in the two lists does not matter.
				if (!MdConstants.isMIBActivated() && newMapOfConnection != null) {
					// configuration
					IConfiguredOperationsServices cIConfiguredOperationsServices = InternalAuthoringServicesProvider
							.getConfiguredOperationsServices();
					IConfigFilterablesFactory cIConfigFilterablesFactory = ConfigFilterablesFactory
							.getConfigFilterablesFactory(iContext);

					List<INavBusConnection> navbusNewList = new ArrayList<>(newMapOfConnection.values());
					IConfigNavListOfFilterables cIConfigNavListOfFilterables = cIConfigFilterablesFactory
							.createListOfFilterables(iContext, navbusNewList);

					List<INavBusConnection> cListOfOldInstanceConnections = new ArrayList<>(
							newMapOfConnection.keySet());
					IConfigNavListOfFilterables cIConfigNavListOfFilterablesToReparent = cIConfigFilterablesFactory
							.createListOfFilterables(iContext, cListOfOldInstanceConnections);

					Map<String, String> cMapOfReparentedInstances = new HashMap<>();
					Set<INavBusConnection> oldInstances = newMapOfConnection.keySet();
					for (INavBusConnection instanceToReparent : oldInstances) {
						cMapOfReparentedInstances.put(
								((IOxIdentifiable) instanceToReparent).getOxid().getPhysicalid(),
								((IOxIdentifiable) newMapOfConnection.get(instanceToReparent)).getOxid().getPhysicalid());
					}

					try {
						_logger.debug("Calling configuredOperationsServices.Reparent");
						cIConfiguredOperationsServices.Reparent(iContext,
								cIConfigNavListOfFilterablesToReparent, cIConfigNavListOfFilterables,
								cMapOfReparentedInstances, keepPreviousConnection);
						_logger.debug("Ending configuredOperationsServices.Reparent");

					} catch (Exception e) {
						throw new CommonWebException(e);
					}
				}


				// For each old connection PARAM_NEW_CONNECTION is set to its counterpart before
				// delete, so each delete sees its own new connection; the entry is overwritten
				// every time round the loop.
				if (newMapOfConnection != null) {
					for (INavBusConnection inavBusConnection : newMapOfConnection.keySet()) {
						// commom behavior = delete old or keep it
						iOptions.put("PARAM_NEW_CONNECTION", newMapOfConnection.get(inavBusConnection));
						if (!keepPreviousConnection) {
							delete(iContext, inavBusConnection, iOptions);
						}
					}
				}

				// runMerge runs only when the environment flag is set and MIB is not activated.
				if (ACTIVE_COMMON_REPARENT_MERGE_EVENT) {
					if (!MdConstants.isMIBActivated() ) {
						_logger.debug("Begining runMerge");
						LWCServices.runMerge(iContext);
						_logger.debug("Ending runMerge");
					}
				}
		} catch (Exception e) {
			// Every failure in the block, the same-parent validation error included, reaches the
			// caller wrapped in a new CommonWebException.
			throw new CommonWebException(e);
		}

		// In-memory children are updated after persistence: each new connection is added to the
		// destination, and each old one is removed from its parent unless it was kept.
		if (newMapOfConnection != null) {
			for (INavBusConnection inavBusConnection : newMapOfConnection.keySet()) {
				((INavBusObjectModeler) iListReparent.get(0).getiConnectionFrom()).addChildren(newMapOfConnection.get(inavBusConnection));
				if (!keepPreviousConnection) {
					((INavBusObjectModeler) inavBusConnection.getFrom()).removeChildren(inavBusConnection);
				}

			}
			_logger.debug("New bus Connections : {}", newMapOfConnection.values());

		}

		_logger.debug("Exit reparent method");
		// The list follows the returned map's iteration order, which need not match the order of
		// iListReparent.
		newConnectionList = newMapOfConnection != null ? new ArrayList<>(newMapOfConnection.values()) : new ArrayList<>();
		return newConnectionList;
	}

	/**
	 * Bulk insert: all connections are created by one modeler call, declared to configuration
	 * services in one Add, and then added to the in-memory children of their own parents.
	 */
	public List<INavBusConnection> insert(Context iContext, List<NavBusConnectionWrapperInfo> iListConnectionInfo,
			IBLParameters iBLParameters, Hashtable<String, Object> iOptions)
					throws CommonWebException {

		List<INavBusConnection> newList = null;

        _logger.debug("Enter in bulk insert method");
        _logger.debug("Input parameters are : ");
        _logger.debug(	"iListConnectionInfo {} ",  iListConnectionInfo);
        try {
            _logger.debug(	"CEStamp: {} | Role: {} | User: {} ",iContext.getCEStamp(),iContext.getRole(),iContext.getUser());
            _logger.debug("Active change : {}", iContext.getCustomData("Change Id"));
        } catch(Exception e) {
        }

        // The operation is recorded as Implicit/Create unless the caller already set an
        // OperationId.
        if(null == iBLParameters)
            iBLParameters = new BLParameters(iContext);
        Map cMapInfosForInit = iBLParameters.getMapInfosForInit();
        if(null != cMapInfosForInit && !cMapInfosForInit.containsKey("OperationId"))
            iBLParameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Implicit.toString(), IBLParameters.IdInit_OperationDetail.Create.toString());

        // Options are created when null because the PARAM_MULTIPLEFATHERS lookup below reads from
        // them.
        if(null == iOptions)
        {
            iOptions = new Hashtable<String,Object>();
        }


        // check all father are identicl
        if(null != iListConnectionInfo) {
			boolean multipleFathers = false;

			// The value is unboxed with a cast, so it must be a Boolean when present.
			if(iOptions.containsKey("PARAM_MULTIPLEFATHERS"))
			{
				boolean cMultiplefathers = (boolean)iOptions.get("PARAM_MULTIPLEFATHERS");
				if(cMultiplefathers)
					multipleFathers = true;
			}


			// Without the multiple-fathers option every entry must have the same parent according
			// to equals; for parents P, P, Q the third entry throws with the insertNotSameParent
			// error code.
			if(!multipleFathers) {
            INavBusObject connectionFrom=null;
            for (NavBusConnectionWrapperInfo cNavBusConnectionWrapperInfo : iListConnectionInfo) {
                if(connectionFrom==null)
                    connectionFrom=cNavBusConnectionWrapperInfo.getiConnectionFrom();
                else if(!cNavBusConnectionWrapperInfo.getiConnectionFrom().equals(connectionFrom))
                    throw new CommonWebException(CommonWebException.insertNotSameParent_ErrorCode, "Not the same Parent used for All Connection to be inserted");
            }
			}
			else {
				_logger.info("Multiple fathers insert enabled");
			}
        } else {
            // A null list fails before the modeler is looked up.
            throw new CommonWebException("ERROR: At least one argument is null");
        }



        try {
            // The modeler is resolved from the first entry's parent; an empty list fails at
            // next(), and the exception is wrapped by the generic catch below.
            IInternalConnectionAuthoringServices cIInternalConnectioAuthoringServices = getInternalConnectionAuthoringServiceModelerImpl(
                    iContext, iListConnectionInfo.iterator().next().getiConnectionFrom());
            if (null == cIInternalConnectioAuthoringServices) {
                throw new CommonWebException("ERROR: not able to retrieve the modeler");
            }
                _logger.trace("Calling internalConnectionAuthoringServices.insert on:{}",newList);
                        newList = cIInternalConnectioAuthoringServices.insert(iContext, iListConnectionInfo, iBLParameters, iOptions);


                        _logger.trace("Ending internalConnectionAuthoringServices.insert on:{}",newList);

						// Without MIB all new connections are declared to configuration services
						// in a single Add call.
						if (!MdConstants.isMIBActivated()) {
                        	IConfigNavListOfFilterables cIConfigNavListOfFilterables = ConfigFilterablesFactory.getConfigFilterablesFactory(iContext).createListOfFilterables(iContext, newList);
                        IConfiguredOperationsServices cIConfiguredOperationsServices = InternalAuthoringServicesProvider
                                .getConfiguredOperationsServices();

                        _logger.trace("Calling configuredOperationsServices.Add with IConfigNavListOfFilterables");
                        cIConfiguredOperationsServices.Add(iContext, cIConfigNavListOfFilterables);
                        _logger.trace("Ending configuredOperationsServices.Add with IConfigNavListOfFilterables");
                    }
        } catch (CommonWebException e) {
            // A CommonWebException passes through unchanged, and any other exception is wrapped.
            throw e;
        } catch (Exception e) {
            throw new CommonWebException(e);
        }

        // Each new connection goes to its own from object's children, which also works when the
        // entries have different parents.
        for (INavBusConnection cINavBusConnection : newList) {
            (( INavBusObjectModeler )cINavBusConnection.getFrom()).addChildren(cINavBusConnection);
        }


		_logger.debug("New instance list : {}", newList);
		_logger.debug("Exit bulk insert method");
		return newList;
	}

	/**
	 * Get internal connection authoring service impl
	 *
	 * @param iContext the context
	 * @param iConnection the iConnection
	 * @return modeler interface
	 * @throws CommonWebException
	 */
	private IInternalConnectionAuthoringServices getInternalConnectionAuthoringServiceModelerImpl(
			Context iContext,
			INavBus iConnection) throws CommonWebException {

		// Stays null when no modeler access is found for the connection; callers turn a null
		// result into the "not able to retrieve the modeler" exception.
		IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = null;

		// The access object is looked up for the connection, and the modeler implementation is
		// requested from it and cast to IInternalConnectionAuthoringServices.
		IModelerImplementationAccess cIModelerImplementationAccess = InternalAuthoringServicesProvider
				.getIModelerImplementationAccess(iContext, iConnection);
		if (null != cIModelerImplementationAccess) {
			cIInternalConnectionAuthoringServices = (IInternalConnectionAuthoringServices) cIModelerImplementationAccess
					.getModelerImplementation(iContext, iConnection, IInternalConnectionAuthoringServices.class);
		}

		return cIInternalConnectionAuthoringServices;
	}

	/**
	 * Get internal connection authoring service impl
	 * @param iContext the context
	 * @param iConnection the iConnection
	 * @return modeler interface
	 * @throws CommonWebException
	 */
	private IInternalConnectionAuthoringServices getInternalConnectionAuthoringServiceModelerImpl(
			Context iContext,
			Set<INavBus> iConnection) throws CommonWebException {

		// Set variant used by bulk reparent; it returns null in the same cases as the
		// single-connection lookup.
		IInternalConnectionAuthoringServices cIInternalConnectionAuthoringServices = null;

		// The lookup receives the whole set, so one implementation is returned for all connections
		// in it.
		IModelerImplementationAccess cIModelerImplementationAccess = InternalAuthoringServicesProvider
				.getIModelerImplementationAccess(iContext, iConnection);
		if (null != cIModelerImplementationAccess) {
			cIInternalConnectionAuthoringServices = (IInternalConnectionAuthoringServices) cIModelerImplementationAccess
					.getModelerImplementation(iContext, iConnection, IInternalConnectionAuthoringServices.class);
		}

		return cIInternalConnectionAuthoringServices;
    }

}
