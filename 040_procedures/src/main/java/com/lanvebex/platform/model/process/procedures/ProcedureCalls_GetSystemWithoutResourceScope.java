package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IProcessExpandProfileFactory;
import com.lanvebex.vplm.ProcessManagementItf.services.ProcessServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProcedureCalls_GetSystemWithoutResourceScope implements CompletionJava {
	private static XLogger _log = XLoggerFactory.getXLogger(ProcedureCalls_GetSystemWithoutResourceScope.class);

	protected static final String _SEL_SR_ELEMENT_PID = "element.physicalid";
	protected static final String _SEL_SR_ELEMENT_Kind = "element.kind";

	@Override
	public final List<String> main(Context context, List<String> listPID, List<String> listKind)
			throws CommonWebException, Exception {
		_log.entry("Entry ProcedureCalls_GetSystemWithoutResourceScope", listPID, listKind);

		List<String> listpidWithoutScope = new ArrayList<String>();
		List<INavBusObject> systInput = new ArrayList<INavBusObject>();
		List<String> completeListPID = new ArrayList<>();

		IKweDictionary myDictionnary = KweInterfacesServices.getKweDictionary();
		try {
			_log.trace("ProcedureCalls_GetSystemWithoutResourceScope is Invoked");

			if (listPID != null && !listPID.isEmpty()) {
				// Convert pids to Oxids
				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

				List<BaseKind> baseKinds = new ArrayList<>();
				for (int i = 1; i <= listPID.size(); i++) {
					baseKinds.add(BaseKind.businessobject);
				}
				List<Oxid> oxids = oxidService.getOxidsFromPidsAndKinds(context, listPID, baseKinds);

				List<INavBusObject> navBusObjs = new ArrayList<>();
				Map<String, INavBusObject> mapPIDbusObj = new HashMap<String, INavBusObject>();
				for (int i = 0, length = oxids.size(); i < length; i++) {
					Oxid oxid = oxids.get(i);
					if (null == oxid) {
						continue;
					}

					INavBusObject navbusobj = navBusProvider.createNavBusObject(context, oxid);
					_log.trace("System in input: {}", navbusobj);
					navBusObjs.add(navbusobj);
					mapPIDbusObj.put(oxid.getPhysicalid(), navbusobj);
				}

				_log.trace("Search for implementing SR from all expanded instances");

				Set<String> referencesPIDandRole = new HashSet<String>();
				ArrayList<String> listreferencePID = new ArrayList<String>();
				String role = "51";

				for (Iterator<String> iterPID = listPID.iterator(); iterPID.hasNext();) {
					String referencePID = iterPID.next();
					if (!(listreferencePID.contains(referencePID))) {
						_log.trace("Store reference  {} for getSRsFromLastPIDAndRole for research of scope",
								referencePID);

						// Create a unique data node PID|ROLE
						String dataNode_PID = referencePID + "|" + role;
						referencesPIDandRole.add(dataNode_PID);
						listreferencePID.add(referencePID);
					}
				}
				List<String> selectableslistSR = new ArrayList<String>();
				selectableslistSR.add(_SEL_SR_ELEMENT_PID);
				selectableslistSR.add(_SEL_SR_ELEMENT_Kind);
				List<PathQueryIterator> iterPathListSR;

				_log.trace("Before getSRsFromLastPIDAndRole");
				iterPathListSR = NavigationTemplates.getSRsFromLastPIDAndRole(context, referencesPIDandRole,
						selectableslistSR);
				_log.trace("After getSRsFromLastPIDAndRole");

				ArrayList<String> pidElements = new ArrayList<String>();

				Set<String> scopedPIDs = new HashSet<String>();
				for (PathQueryIterator iterPathListeSR : iterPathListSR) {
					while (iterPathListeSR.hasNext()) {
						String[] scopePath = ((PathWithSelect) iterPathListeSR.next()).getSelectData(_SEL_SR_ELEMENT_PID).split("\u0007");
						scopedPIDs.add(scopePath[scopePath.length - 1]);
					}
				}

				for (String businessID : listreferencePID) {
					if (!scopedPIDs.contains(businessID)) {
						_log.trace("Scope SR not found");
						INavBusObject navbusobj = mapPIDbusObj.get(businessID);
						if (null == navbusobj) {
							continue;
						}
						listpidWithoutScope.add(businessID);
						completeListPID.add(businessID);
						systInput.add(navbusobj);
						_log.trace("System in input without scope: {}", navbusobj);
						_log.trace("System in input without scope PID: {}", businessID);
					} else {
						_log.trace("Scope SR found");
					}
				}

				for (PathQueryIterator pathIterator : iterPathListSR) {
					pathIterator.close();
				}

				// Expand each system without scope to collect its instances and references
				IProcessExpandProfileFactory expandProfileFactory = ProcessServicesProvider.getExpandProfileFactory();
				IMdExpandBaseServices baseService = MdExpandBaseServicesProvider.getMdExpandBaseServices();
				IPLMDictionaryPublicFactory dicoPublicFact = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf dicoPublic = dicoPublicFact.getDictionary();
				Set<String> instanceGiven = new HashSet<String>();
				Set<INavBusConnection> instancesForSR = new HashSet<INavBusConnection>();

				for (Iterator<INavBusObject> iterSystInput = systInput.iterator(); iterSystInput.hasNext();) {
					INavBusObject systInputNavBusobj = iterSystInput.next();

					List topNodesConcept = new ArrayList();
					List topEdgesConcept = new ArrayList();

					topNodesConcept.add(dicoPublic.getClass(context, "DELLmiProductionSystemReference"));
					topNodesConcept.add(dicoPublic.getClass(context, "DELLmiOperationReference"));
					topNodesConcept.add(dicoPublic.getClass(context, "DELLmiPPRHeaderProcessReferenceAbstract"));
					topNodesConcept.add(dicoPublic.getClass(context, "DELTimeAnalysisRepReference"));
					topEdgesConcept.add(dicoPublic.getRelationClass(context, "DELLmiProductionSystemInstance"));
					topEdgesConcept.add(dicoPublic.getRelationClass(context, "DELLmiOperationInstance"));
					topEdgesConcept.add(dicoPublic.getRelationClass(context, "DELTimeAnalysisRepInstance"));

					INavBusTree myExpandedStruct = baseService.expand(context, systInputNavBusobj,
							expandProfileFactory.getExpandProfile(context, topNodesConcept, topEdgesConcept, null,
									null, (short) 0));

					Set<INavBusConnection> expandedStructEdges = myExpandedStruct.getEdgeSet();
					Set<INavBusObject> expandedStructNodes = myExpandedStruct.getNodeSet();

					instancesForSR.addAll(expandedStructEdges);

					for (Iterator<INavBusConnection> iterInstancesFromSR = expandedStructEdges
							.iterator(); iterInstancesFromSR.hasNext();) {
						INavBusConnection instance = iterInstancesFromSR.next();
						String instancePID = ((IOxIdentifiable) instance).getOxid().getPhysicalid();
						IKweType ktInstance = myDictionnary.findType(context,
								((IOxIdentifiable) instance).getOxid().getType());

						if (ktInstance.isaKindOf("DELLmiOperationInstance")
								|| ktInstance.isaKindOf("DELLmiProductionSystemInstance")) {
							instanceGiven.add(instancePID);
							_log.trace("Operation instance to be dealt with: {}", instance);
							_log.trace("Operation instance PID to be dealt with: {}", instancePID);
						}
						completeListPID.add(instancePID);
						_log.trace("Complete return list with expanded instance: {}", instance);
						_log.trace("Complete return list with expanded instance PID: {}", instancePID);
					}

					for (Iterator<INavBusObject> iterNodesFromSR = expandedStructNodes.iterator(); iterNodesFromSR
							.hasNext();) {
						INavBusObject reference = iterNodesFromSR.next();
						String referencePID = ((IOxIdentifiable) reference).getOxid().getPhysicalid();
						if (!completeListPID.contains(referencePID)) {
							completeListPID.add(referencePID);
						}
						_log.trace("Complete return list with expanded reference: {}", reference);
						_log.trace("Complete return list with expanded reference PID: {}", referencePID);
					}
				}

				_log.trace("Search for implementing SR from all expanded instances");

				Set<String> instancesPIDandRole = new HashSet<String>();
				for (Iterator<String> iterInstanceGiven = instanceGiven.iterator(); iterInstanceGiven.hasNext();) {
					String instancePID = iterInstanceGiven.next();
					_log.trace("Store instance  {} for getSRsFromLastPIDAndRole", instancePID);

					// Create a unique data node PID|ROLE
					String dataNode_PID = instancePID + "|" + role;
					instancesPIDandRole.add(dataNode_PID);
				}

				List<PathQueryIterator> iterPathList;
				_log.trace("Before getSRsFromLastPIDAndRole");
				iterPathList = NavigationTemplates.getSRsFromLastPIDAndRole(context, instancesPIDandRole,
						selectableslistSR);
				List<String> listElementSRPID4Complete = new ArrayList<String>();
				pidElements.removeAll(pidElements);
				_log.trace("After getSRsFromLastPIDAndRole");

				for (Iterator<PathQueryIterator> iterPathListe2 = iterPathList
						.iterator(); iterPathListe2.hasNext();) {
					PathQueryIterator iterPathListse2 = iterPathListe2.next();
					_log.trace("Implementing SR found");

					while (iterPathListse2.hasNext()) {
						PathWithSelect srWithSelele = (PathWithSelect) iterPathListse2.next();
						String pidLitaral = srWithSelele.getSelectData(_SEL_SR_ELEMENT_PID);

						if (!listElementSRPID4Complete.contains(pidLitaral)) {
							_log.trace("add in pathList: {}", pidLitaral);
							listElementSRPID4Complete.add(pidLitaral);
						}

						String[] pidLitaralTab = pidLitaral.split("\u0007");
						String[] kindLitaralTab = srWithSelele.getSelectData(_SEL_SR_ELEMENT_Kind).split("\u0007");
						int nbElem = pidLitaralTab.length;

						int iElem = 0;
						while (iElem < nbElem) {
							_log.trace("Enter in loop iElem : {}", iElem);
							String PIDElem = pidLitaralTab[iElem];
							String kindElem = kindLitaralTab[iElem];
							_log.trace("PIDElem kept: {}", PIDElem);
							_log.trace("kindElem kept: {}", kindElem);

							if (!(pidElements.contains(PIDElem)) && kindElem.equals("connection")) {
								pidElements.add(PIDElem);
							}
							iElem++;
							_log.trace("iElem : {}", iElem);
						}

					}
				}

				for (PathQueryIterator pathIterator : iterPathList) {
					pathIterator.close();
				}

				Map<String, String> mapElePIDRef = new HashMap<String, String>();
				Map<String, String> mapElePIDFatherRef = new HashMap<String, String>();

				Integer NbPID = pidElements.size();
				Boolean finish = false;
				Integer iInt = 0;
				Integer iIntPlus = 0;
				Integer iIntPlusMax = 500;
				Integer nbMaxRef = 500;

				if (iIntPlusMax > NbPID) {
					iIntPlusMax = NbPID;
				}

				if (NbPID == 0) {
					finish = true;
				}

				_log.trace("nbPID: {}", NbPID);
				_log.trace("finish: {}", finish);

				// Query the connections in batches of nbMaxRef physical ids
				while (!finish) {
					_log.trace("we do the query");

					RelationshipQuery rq = new RelationshipQuery();
					rq.setRelationshipType("PLMCoreInstance");
					rq.setVaultPattern("*");
					String strWhere = "physicalid matchlist '";

					for (iInt = iIntPlus; iInt < iIntPlusMax; iInt++) {
						String strPID = pidElements.get(iInt);

						if (iInt == iIntPlus) {
							strWhere += strPID;
						} else {
							strWhere += ("," + strPID);
						}
					}
					strWhere += "' ','";
					_log.trace("where clause: {}", strWhere);

					rq.setWhereExpression(strWhere);
					StringList relSelects = new StringList();
					relSelects.add("physicalid");
					relSelects.add("from.physicalid");
					relSelects.add("to.physicalid");
					RelationshipQueryIterator qitr = null;

					try {
						qitr = rq.getIterator(context, relSelects, (short) 100);
						if (null != qitr) {
							_log.trace("qitr is not null");

							while (qitr.hasNext()) {
								_log.trace("we have a next qitr");
								RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) qitr.next();
								String physicalidValue = relationshipWithSelect.getSelectData("physicalid");
								_log.trace("physicalid element: {}", physicalidValue);

								String physicalidValueTo = relationshipWithSelect.getSelectData("to.physicalid");
								_log.trace("physicalid reference element: {}", physicalidValueTo);

								String physicalidValueFrom = relationshipWithSelect.getSelectData("from.physicalid");
								_log.trace("physicalid father reference element: {}", physicalidValueFrom);

								mapElePIDRef.put(physicalidValue, physicalidValueTo);
								mapElePIDFatherRef.put(physicalidValue, physicalidValueFrom);

							}

						} else {
							_log.trace("qitr is null");
						}
					} catch (Exception ex) {
						String errormsg = ex.getMessage();
						System.out.println("==== query relationship failed " + errormsg);
						if (null != qitr)
							qitr.close();
						throw ex;
					}
					if (null != qitr)
						qitr.close();

					if (iIntPlusMax == NbPID) {
						finish = true;
					}

					iIntPlus = iIntPlusMax;
					iIntPlusMax += nbMaxRef;
					if (iIntPlusMax > NbPID) {
						iIntPlusMax = NbPID;
					}
				}

				int nbPath = listElementSRPID4Complete.size();
				_log.trace("Nb Path: {}", nbPath);

				for (Iterator<String> ilistElementSRPID4Complete = listElementSRPID4Complete
						.iterator(); ilistElementSRPID4Complete.hasNext();) {
					String Path = ilistElementSRPID4Complete.next();
					_log.trace("Implementing Path found: {}", Path);
					String[] tabPhysicalIDElement = Path.split("\u0007");
					boolean foundPidFather = false;

					if (tabPhysicalIDElement != null) {
						int iPid = 0;

						while (iPid < tabPhysicalIDElement.length && !foundPidFather) {
							String pidFather = mapElePIDFatherRef.get(tabPhysicalIDElement[iPid]);
							_log.trace("PID element father: {}", pidFather);
							int iPidRoot = 0;

							while (iPidRoot < listpidWithoutScope.size() && !foundPidFather) {
								String PIDRoot = listpidWithoutScope.get(iPidRoot);
								_log.trace("PID Root: {}", PIDRoot);

								if (PIDRoot.equals(pidFather)) {
									foundPidFather = true;
								}
								iPidRoot++;
							}

							iPid++;
						}

						if (foundPidFather) {
							_log.trace("SR Validated");
							boolean isCompleted = true;
							int iElement = 0;

							while (iElement < tabPhysicalIDElement.length) {
								if (isCompleted) {
									_log.trace("Complete return list with elements: ");
									_log.trace("\tPID elem: {}", tabPhysicalIDElement[iElement]);
									_log.trace("\tPID Father reference: {}",
											mapElePIDFatherRef.get(tabPhysicalIDElement[iElement]));
									_log.trace("\tPID elem reference: {}",
											mapElePIDRef.get(tabPhysicalIDElement[iElement]));

									if (null == tabPhysicalIDElement[iElement])
										isCompleted = false;
									if (null == mapElePIDFatherRef.get(tabPhysicalIDElement[iElement]))
										isCompleted = false;
									if (null == mapElePIDRef.get(tabPhysicalIDElement[iElement]))
										isCompleted = false;
								}
								iElement++;
							}

							if (isCompleted) {
								int i1 = 0;

								while (i1 < tabPhysicalIDElement.length) {
									_log.trace("Complete return list with elements: ");
									_log.trace("\tPID elem: {}", tabPhysicalIDElement[i1]);
									_log.trace("\tPID Father reference: {}",
											mapElePIDFatherRef.get(tabPhysicalIDElement[i1]));
									_log.trace("\tPID elem reference: {}", mapElePIDRef.get(tabPhysicalIDElement[i1]));

									if (!completeListPID.contains(tabPhysicalIDElement[i1])) {
										completeListPID.add(tabPhysicalIDElement[i1]);
									}
									if (!completeListPID
											.contains(mapElePIDFatherRef.get(tabPhysicalIDElement[i1]))) {
										completeListPID
												.add(mapElePIDFatherRef.get(tabPhysicalIDElement[i1]));
									}
									if (!completeListPID
											.contains(mapElePIDRef.get(tabPhysicalIDElement[i1]))) {
										completeListPID.add(mapElePIDRef.get(tabPhysicalIDElement[i1]));
									}
									i1++;
								}
							}
						} else {
							_log.trace("SR Invalidated");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			_log.trace("Exit with error");
			throw e;
		}

		return completeListPID;
	}
}
