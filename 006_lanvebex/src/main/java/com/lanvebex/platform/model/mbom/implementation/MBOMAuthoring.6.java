package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Deletes Implement Links and their scope objects on MBOM instances. An optional deletion check
 * can veto each deletion, and a business event is logged for each one.
 */
@SuppressWarnings("nls")
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {

	private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);
	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();



	/**
	 * Both switches are read once, when the class loads, so changing the environment later has no
	 * effect. The deletion check runs only when the value is exactly "1"; if it is unset or holds
	 * anything else, the check is skipped and deletion goes ahead.
	 */
	private static final String isScopeDeletionBLActivated = System.getenv("ScopeLinkDeletionBL");
	private static final String isILDeletionBLActivated = System.getenv("ImplementLinkDeletionBL");
	
	/**
	 * Removes the scope object reached from the MBOM instance through the Implement Link source
	 * relation. The status is noExistingScope when no scope is found, failedInBL or
	 * notAuthorizedByBL when the check refuses, and ok once the object is removed.
	 */
	private ScopeLinkOutputInfo internalDeleteScopeLink(Context ctx, INavBusObject mbomInst, 
														INavBusObject productInput, List<INavBus> navBussesList) throws CommonWebException, Exception {

		_logger.entry(mbomInst);
		ScopeLinkOutputInfo.errorStatus status = ScopeLinkOutputInfo.errorStatus.failed;
		int rc = 0;
		String message = null;
		String nlsMessageInfos = null;
		final List<INavBus> navBusDeletedScopeRelList = new ArrayList<INavBus>();
		
		try {

			// get PID from INavBusObject
			List<String> linkPid = new ArrayList<String>(1);
			// The instance must implement IOxIdentifiable; any other type fails here with a
			// ClassCastException.
			linkPid.add(((IOxIdentifiable)mbomInst).getOxid().getPhysicalid());

			final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

			// walk along the Implement Link source SR to get the scope connections
			final List<Map<String, String>> navBusProductList = NavigationTemplates
					.getPointingThroughPath_fromBusOrRel(ctx, linkPid, PathQuery.QueryKind.ENDS_WITH_SEQUENCE,
							"SemanticRelation|PLM_ImplementLink_SourceReference5", "DELFmiProcessImplementCnx");
			// Only the first scope row is used from here on, both for the product lookup and for
			// the object that gets removed.
			if (!navBusProductList.isEmpty()) {
				// scope exists
				List<INavBus> navBusSourceList = new ArrayList<INavBus>();
				navBusSourceList.add(mbomInst);

				final List<INavBus> navBusMbomsFromList = new ArrayList<INavBus>();

				// get Product Reference pointed by Relationship
				final String mbomPID = navBusProductList.get(0).get("physicalid");
				final List<String> parametersList = new ArrayList<String>();
				parametersList.add(mbomPID);

				_logger.debug("[internalDeleteScopeLink]: get Product references pointed by the scope connections");
				final Map<Object, List<List<Map<String, String>>>> rMap = NavigationTemplates
						.getPointedThroughPath_fromBusinessObjectsMap(ctx, parametersList,
								"SemanticRelation|PLM_ImplementLink_TargetReference3");
				for (int i = 0; i < parametersList.size(); i++) {
					final List<List<Map<String, String>>> rMapEntry = rMap.get(parametersList.get(i));
					if (!rMapEntry.isEmpty()) {

						final List<Map<String, String>> pathReffind = rMapEntry.get(0);
						final int pathReffindCnt = pathReffind.size();
						// A product is kept only when the target path is a single step ending on a
						// business object. Longer paths or other kinds add nothing, so the check
						// is then given an empty list.
						if ((pathReffindCnt == 1) && (pathReffind.get(pathReffindCnt - 1)
								.get("kind").equals(BaseKind.businessobject.toString()))) {
							// prepare the navbus object of the Product scope to be passed to the BL
							_logger.debug("[internalDeleteScopeLink]: build NavBus of Product scope");
							final Map<String, String> mapRefFound = pathReffind.get(pathReffindCnt - 1);
							final Oxid mbomOxid = new Oxid(mapRefFound.get("physicalid"),
									mapRefFound.get("type"), BaseKind.businessobject);
																		
							final INavBusObject targetMbomToBeDeleted = navBusProvider.createNavBusObject(ctx, mbomOxid);
							navBusMbomsFromList.add(targetMbomToBeDeleted);
						}
					}
				}
	
				boolean activateBLReturn = true;
				if (isScopeDeletionBLActivated != null && isScopeDeletionBLActivated.equals("1")) {
					MdAuthoringBaseServices.BLoutput bLoutput = MdAuthoringBaseServices.runDeletionCheckBL(ctx,
							"PLM_ImplementLink_Target", mbomInst, navBusSourceList,
							navBusMbomsFromList);
					rc = bLoutput.getRc();
					message = bLoutput.getMessage();
					nlsMessageInfos = bLoutput.getNlsMessageInfos();
					// The check result is read as follows: a negative rc means the check itself
					// failed, and 2 means it refused the deletion. Any other rc lets the deletion
					// proceed.
					if (rc < 0) {
						activateBLReturn = false;
						status = ScopeLinkOutputInfo.errorStatus.failedInBL;
					}
					// BL does not allow the deletion
					else if (rc == 2) {
						activateBLReturn = false;
						status = ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL;
					}
				}

				if (activateBLReturn) {
					
					// delete the scope object found on the MBOM instance
					try {
						Hashtable<String, String> ht= new Hashtable<String, String>();
												
						// The delete event is logged before the object is removed. If logging
						// throws, the object is left in place.
						final INavBusObject mbomInstObjectLog = navBusProvider.createNavBusObject(ctx, new Oxid(((String) (navBusProductList.get(0).get("physicalid"))),
								((String) (navBusProductList.get(0).get("type"))), BaseKind.businessobject));
						// log business event
						MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(ctx, "A  Delete operation has been performed.", mbomInstObjectLog, mbomInst, null, false, ht);

						BusinessObject mbomInstbusObject = new BusinessObject((String) (navBusProductList.get(0).get("physicalid")));
						mbomInstbusObject.remove(ctx);
					}
					catch (CommonWebException wex) {
						throw wex;
					}
					catch (MatrixException mex) {
						// Database errors are wrapped in a plain Exception, so callers see them as
						// generic failures rather than CommonWebException.
						throw new Exception(mex);
					}
					
					status = ScopeLinkOutputInfo.errorStatus.ok;
				}
			} else {
				status = ScopeLinkOutputInfo.errorStatus.noExistingScope;
			}
			
			// Store objects in output
			ScopeLinkOutputInfo result = new ScopeLinkOutputInfo(navBusDeletedScopeRelList, status, message, rc,
					nlsMessageInfos, productInput, navBussesList);

			_logger.exit();
			return result;

		} catch (Exception e) {
			_logger.catching(e);
			_logger.debug("[internalDeleteScopeLink]: deletion of scope failed");
			_logger.exit();
			throw e;
		}
	}

		

	@Override
	public List<LinkOutputAndErrorInfo> deleteImplementLinks(Context ctx,
															 List<INavBusConnection> implementConnectionList)
			throws CommonWebException, Exception {

		_logger.entry(implementConnectionList);
		List<LinkOutputAndErrorInfo> resultat = new ArrayList<LinkOutputAndErrorInfo>();

		// A null context, or a null or empty list, raises an exception instead of returning an
		// empty result.
		if ((ctx != null) && (implementConnectionList != null) && (!implementConnectionList.isEmpty())) {

			try {
				
				// verify if one of the object has null value in the input list
				List<String> pidsList = new ArrayList<String>(implementConnectionList.size());
				for (INavBusConnection rell : implementConnectionList) {
					// A single null entry aborts the whole call, and no result is returned for any
					// entry.
					if (rell != null) {
						Oxid oid = ((IOxIdentifiable)rell).getOxid();
								
						// Only DELFmiFunctionInstance connections are looked up. Any other type
						// stays in the output with status invalidArg.
						if (_dicoServices.isKindOf(ctx, oid.getType(), "DELFmiFunctionInstance")) {
							pidsList.add(oid.getPhysicalid());
						}
					}
					else {
						throw new CommonWebException(
								"[MBOMAuthoring.deleteImplementLinks] - null value in input MBOM instance list");
					}
				}

				_logger.debug("[MBOMAuthoring.deleteImplementLinks]: Get Implemented Paths for PIDs: {}", pidsList);
				Map<Object, List<List<Map<String, String>>>> rMap = NavigationTemplates
						.getPointedThroughPath_fromRelationshipsMap(ctx, pidsList,
								"SemanticRelation|PLM_ImplementLink_TargetReference3");

				ISRService srServices = SemanticRelationsServices.getSRServices();
				final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

				for (int i = 0; i < implementConnectionList.size(); i++) {

					INavBusConnection busRelObjectInput = implementConnectionList.get(i);
					
					String mbomDeletedPIDStr = ((IOxIdentifiable)busRelObjectInput).getOxid().getPhysicalid();
					
					LinkOutputAndErrorInfo.status errorStatus = LinkOutputAndErrorInfo.status.failed;
					
					List<INavBus> deletedILConnectionsList = new ArrayList<INavBus>();
					// The input connection is always returned as the first list of its result,
					// whether or not anything was deleted.
					deletedILConnectionsList.add(busRelObjectInput);
					
					// get mbom instance pid
					String strCurrentMbomPID = mbomDeletedPIDStr;

					List<INavBus> navBussesILConnectionList = new ArrayList<INavBus>();
					int rc = 0;
					String message = null;
					String nlsMessageInfos = null;
					
					if (!pidsList.contains(strCurrentMbomPID)) {
						errorStatus = LinkOutputAndErrorInfo.status.invalidArg;
					}
					else{
						_logger.debug("[MBOMAuthoring.deleteImplementLinks]: MBOMPID: {}", strCurrentMbomPID);
						// If the PID has no entry in the map, or has more than one path, the
						// status stays failed and nothing is deleted.
						if (rMap.containsKey(strCurrentMbomPID)) {
							// link has at least one IL
							List<List<Map<String, String>>> pathReffindList = rMap.get(strCurrentMbomPID);
			
							int pathReffindListSize = pathReffindList.size();
							if (pathReffindListSize == 0) {
								_logger.debug(
										"[MBOMAuthoring.deleteImplementLinks]: no Implement Link on MBOM instance: {}",
										strCurrentMbomPID);
								errorStatus = LinkOutputAndErrorInfo.status.noIL;
							} 
							else if (pathReffindListSize == 1) {
								
								boolean activatedBLReturn = true;
								boolean connectionsNotNull = true;
								for (int j = 0; j < pathReffindListSize; j++) {
									List<Map<String, String>> pathReffind = pathReffindList.get(j);
			
									int pathReffindCnt = pathReffind.size();
									// Every path element that carries both physicalid and type
									// becomes a connection. One that cannot be built is still
									// added as null, so the list keeps one entry per element.
									for (int idx = 0; idx < pathReffindCnt; idx++) {
										final Map<String, String> mapRefFound = pathReffind.get(idx);
										// create connection
										if (mapRefFound.containsKey("physicalid")
												&& mapRefFound.containsKey("type")) {
											Oxid FIoxid = new Oxid(mapRefFound.get("physicalid"),
													mapRefFound.get("type"),
													BaseKind.connection);
											INavBusConnection connec = null;
											try {
												connec = navBusProvider.createNavBusConnection(ctx, FIoxid);
											}
											catch (CommonWebException eCW) {
												// a connection that cannot be built is kept as null
												eCW.printStackTrace();

											}
											if (connec == null) {
												connectionsNotNull = false;
											}
											navBussesILConnectionList.add(connec);
										}
									}
								}								
								if (isILDeletionBLActivated != null && isILDeletionBLActivated.equals("1")) {
									if (!connectionsNotNull) {
										activatedBLReturn = true;
									}
									else {
										MdAuthoringBaseServices.BLoutput bLoutput = MdAuthoringBaseServices.runDeletionCheckBL(ctx,
												"PLM_ImplementLink_Target",busRelObjectInput, 
												deletedILConnectionsList, navBussesILConnectionList);
										rc = bLoutput.getRc();
										message = bLoutput.getMessage();
										nlsMessageInfos = bLoutput.getNlsMessageInfos();
										// Same rc rules as for scope deletion: a negative rc means
										// failedInBL, 2 means notAuthorizedByBL, and any other
										// value lets the deletion proceed.
										if (rc < 0) {
											activatedBLReturn = false;
											errorStatus = LinkOutputAndErrorInfo.status.failedInBL;
										}
										// BL does not allow to delete the instance
										else if (rc == 2) {
											activatedBLReturn = false;
											errorStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
										}
										else {
											activatedBLReturn = true;
										}
									}
								}
						
								if (activatedBLReturn) {
									
									// delete SR
									srServices.deleteSR(ctx, ((IOxIdentifiable)busRelObjectInput).getOxid(), 
										"PLM_ImplementLink_TargetReference3");
									errorStatus = LinkOutputAndErrorInfo.status.succeeded;
									
									try {									
										// log business event
							
										Hashtable<String, String> ht= new Hashtable<String, String>();
									
										MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(ctx, "SR PLM_ImplementLink_Target deleted",
															busRelObjectInput, busRelObjectInput.getFrom(), busRelObjectInput.getTo(), true, ht);
									}	catch (CommonWebException wex) {
										throw wex;
									}	
									_logger.debug(
											"[MBOMAuthoring.deleteImplementLinks]: Implement Link deleted on MBOM instance: {}",
											strCurrentMbomPID);
								}
							}
						}
					}
					
					LinkOutputAndErrorInfo linkOutputInfo = new LinkOutputAndErrorInfo(
							deletedILConnectionsList,
							navBussesILConnectionList, errorStatus, message, rc, nlsMessageInfos);

					resultat.add(linkOutputInfo);
				}
			} catch (Exception e) {
				_logger.catching(e);
				_logger.debug("[MBOMAuthoring.deleteImplementLinks]: delete implement link failed");
				_logger.exit();
				throw e;
			}

			_logger.exit(resultat);
			return resultat;
		} else {
			throw new CommonWebException(
					"[MBOMAuthoring.deleteImplementLinks] - One of the input arguements is null or empty");
		}
	}


	/**
	 * Sorts each input path into one of three groups. Paths that support contextual links are
	 * handled as a batch, other function-instance paths have their SR deleted on the instance, and
	 * malformed paths get invalidArg.
	 */
	@Override
	public List<LinkOutputAndErrorInfo> deleteMBOMImplementLinks(Context ctx,
			List<List<INavBusConnection>> implementConnectionsList)
			throws CommonWebException, Exception {

		_logger.entry(implementConnectionsList);
		List<LinkOutputAndErrorInfo> resultat = new ArrayList<LinkOutputAndErrorInfo>();

		if ((ctx != null) && (implementConnectionsList !=  null) && (!implementConnectionsList.isEmpty())) {
			try {
				int nbInput = implementConnectionsList.size();
				
				List<List<INavBusConnection>> miscList = new ArrayList<List<INavBusConnection>>();
				List<INavBusConnection> singleILConnectionList = new ArrayList<INavBusConnection>();
				List<List<INavBusConnection>> contextualConnectionList = new ArrayList<List<INavBusConnection>>();
				List<String> miscIndexList = new ArrayList<String>();
				List<String> singleILConnectionIndexList = new ArrayList<String>();
				List<String> contextualConnectionIndexList = new ArrayList<String>();
				int miscIndex = 0;
				int singleIndex = 0;
				int contextualIndex = 0;
				
				// misc = cases of malformed objects in input
				// singleILConnection = delete SR on the MBOM instance
				// contextualConnection = delete contextual Implement Links when the path supports them

				for (List<INavBusConnection> implementConnectionList : implementConnectionsList) {
					// A null or empty inner list is never dereferenced; it goes straight to the
					// malformed group.
					if ((implementConnectionList != null) && (!implementConnectionList.isEmpty())) {
						// Only the last connection of each path decides its type and group.
						INavBusConnection busRelObjectInput = implementConnectionList
								.get(implementConnectionList.size() - 1);
						if (busRelObjectInput != null) {
							String typePid = ((IOxIdentifiable)busRelObjectInput).getOxid().getType();
							if (_dicoServices.isKindOf(ctx, typePid, "DELFmiFunctionInstance")) {
								if (isSupportingContextualImplementLink(ctx,implementConnectionList)) {
									contextualConnectionList.add(implementConnectionList);
									contextualConnectionIndexList.add(String.valueOf(contextualIndex));
									contextualIndex++;
								}
								else {
									singleILConnectionList.add(busRelObjectInput);
									singleILConnectionIndexList.add(String.valueOf(singleIndex));
									singleIndex++;
								}
							}
							else {
								miscList.add(implementConnectionList);
								miscIndexList.add(String.valueOf(miscIndex));
								miscIndex++;
							}
						}
						else {
							miscList.add(implementConnectionList);
							miscIndexList.add(String.valueOf(miscIndex));
							miscIndex++;
						}
					}
					else {
						miscList.add(implementConnectionList);
						miscIndexList.add(String.valueOf(miscIndex));
						miscIndex++;
					}
				}
				
				// Every input must land in exactly one group. A mismatch means the sorting above
				// is broken, so the call fails instead of returning misaligned results.
				if (nbInput != (contextualConnectionList.size() + singleILConnectionList.size() + miscList.size())) {
					throw new CommonWebException("[MBOMAuthoring.deleteMBOMImplementLinks] - issue in building of internal lists");
				}
				
				
				List<LinkOutputAndErrorInfo> resultSingleInstancesList = deleteSROnInstanceImplementLinks(ctx, singleILConnectionList);
				List<LinkOutputAndErrorInfo> resultContextualLinksList = deleteContextualImplementLinks(ctx, contextualConnectionList);
				
				
				// rebuild output list same order as input
				int posContextual = 0;
				int posSingle = 0;
				for (int i = 0; i < nbInput; i++) {
					if (contextualConnectionIndexList.contains(String.valueOf(i))) {
						resultat.add(resultContextualLinksList.get(posContextual));
						posContextual++;
					}
					else if (singleILConnectionIndexList.contains(String.valueOf(i))) {
						resultat.add(resultSingleInstancesList.get(posSingle));
						posSingle++;
					}
					else if (miscIndexList.contains(String.valueOf(i))) {
						// Malformed inputs are echoed back with an empty deleted list, rc 0, no
						// message and status invalidArg.
						List<INavBusConnection> miscInput = miscList.get(miscIndexList.indexOf(String.valueOf(i)));
						List<INavBus> inputOutput = new ArrayList<INavBus>();
						for (INavBus bus : miscInput) {
							inputOutput.add(bus);
						}
						int rc = 0;
						String message = null;
						String nlsMessages = null;
						ArrayList<INavBus> deletedLinks = new ArrayList<INavBus>();
						
						LinkOutputAndErrorInfo linkOutputInfo = new LinkOutputAndErrorInfo(
								inputOutput,
								deletedLinks, LinkOutputAndErrorInfo.status.invalidArg, message, rc, nlsMessages);
						
						resultat.add(linkOutputInfo);
					}
					
				}	
			}
			catch (Exception e) {
				_logger.catching(e);
				_logger.debug("[MBOMAuthoring.deleteMBOMImplementLinks]: delete implement link failed");
				_logger.exit();
				throw e;
			}		
			_logger.exit(resultat);
			return resultat;
		} else {
			throw new CommonWebException(
					"[MBOMAuthoring.deleteMBOMImplementLinks] - One of the input arguements is null or empty");
		}
	}


}
