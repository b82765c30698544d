/*
 * Collects, for MBOM or process targets, the physical ids of the how-to links that lead to
 * requirements, plus the connections and business objects those links point to. main keeps only
 * targets that exist and whose dictionary class derives from DELFmiFunctionReference or
 * DELLmiAbstractProductionEntity. It asks HowToCnxNav for the links of those objects, then asks it
 * again for what each link points to. Each pointed id is checked against the database before it is
 * kept. getPID and getKind both read through getOxid, so a pointed object without an Oxid makes
 * main fail. The result is one flat list with no markers between the kinds of id.
 */
package com.lanvebex.platform.model.commonprocedures.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.HowToLinkAuthNav.implementation.HowToCnxNav;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProcedureCalls_MBOMAndProcessHowToLinkTargetAndCnxs implements CompletionJava {

	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_MBOMAndProcessHowToLinkTargetAndCnxs.class);
	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	/**
	 * Static and not assigned by main, which keeps the class of each target checked in a local
	 * variable.
	 */
	private static IPLMDictionaryPublicClassItf dicoSourceType;
	private HowToCnxNav _HowToNavConst = new HowToCnxNav();

	@Override
	final public List<String> main(Context context, List<String> targets, List<String> arguments) throws CommonWebException, Exception {
		_logger.entry(("ProcedureCalls_MBOMAndProcessHowToLinkTargetAndCnxs is Invoked"));

		List<String> result = new ArrayList<String>();
		BusinessObject boObj;
		INavBusObject oObj;
		List<INavBusObject> arrMultiNavObj;
		List<List<INavBusObject>> arLinks;
		// Passed unchanged to every getHowToLinkTargetsFromListOfLinks call; nothing in main
		// modifies it.
		boolean bDirection[] = new boolean[] { true, true };
		List<LinkRelationInformation> arResponseLinks;

		// Any exception below is logged and then rethrown to the caller.
		try {
			// Null or empty targets skip all navigation and return an empty list.
			if (targets != null && !targets.isEmpty()) {

				System.out.println("we have some MBOM Or Process PID");
				arrMultiNavObj = new ArrayList<INavBusObject>();
				for (String sPid : targets) {
					_logger.debug("MBOM Or Process PID: {}", sPid);

					boObj = new BusinessObject(sPid);
					// Ids that do not resolve to an existing object are only logged and left out.
					if (boObj.exists(context)) {
						oObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, boObj);

						// A navigation object that is not IOxIdentifiable makes this cast throw
						// ClassCastException, which is logged and rethrown below; the null check
						// only covers a null object.
						IOxIdentifiable idObj = (IOxIdentifiable) oObj;
						if (idObj != null) {
							IOxIdentifiable firstResolvedObject = idObj;
							String sTypeOrName = firstResolvedObject.getOxid().getType();
							IPLMDictionaryPublicClassItf dicoSourceType = _dico.getClass(context, sTypeOrName);
							// Objects of any other class are dropped without a log line, so they
							// never reach the link lookup.
							if (dicoSourceType.isKindOf(context, "DELFmiFunctionReference") || dicoSourceType.isKindOf(context, "DELLmiAbstractProductionEntity")) {
								_logger.debug("MBOM Or Process exists");
								arrMultiNavObj.add(oObj);
							}
						}
					} else
						_logger.debug("MBOM Or Process don't exists");
				}

				System.out.println("getLinksToRequirementFromReferences Started");

				// Each inner list is one group of link objects; empty groups are skipped.
				arLinks = _HowToNavConst.getLinksToRequirementFromReferences(context, arrMultiNavObj);

				for (int iLoop = 0; iLoop < arLinks.size(); iLoop++) {
					if (!arLinks.get(iLoop).isEmpty()) {
						List<INavBusObject> oFrom = arLinks.get(iLoop);
						List<List<String>> arTempPids = new ArrayList<List<String>>();
						List<String> arBOPids = new ArrayList<String>();
						System.out.println("getHowToLinkTargetsFromListOfLinks Started");
						// Response i is read as belonging to link oFrom.get(i), so the loop below
						// pairs responses and links by index.
						arResponseLinks = _HowToNavConst.getHowToLinkTargetsFromListOfLinks(context, oFrom, bDirection);
						System.out.println("getHowToLinkTargetsFromListOfLinks Done");

						int size = arResponseLinks.size();

						for (int iCnt = 0; iCnt < size; iCnt++) {

							// Add the link object pid to the result
							result.add(getPID(oFrom.get(iCnt)));

							List<String> arPids = new ArrayList<String>();
							LinkRelationInformation Path = arResponseLinks.get(iCnt);
							if (null != Path) {
								// Only the first list of pointed objects is read; any further
								// lists are ignored.
								List<List<INavBus>> arHow = Path.getPointedObjects();
								if (null != arHow && arHow.size() > 0) {
									List<INavBus> arHowPossible = arHow.get(0);
									if (null != arHowPossible) {

										for (int iHPCnt = 0; iHPCnt < arHowPossible.size(); iHPCnt++) {
											BaseKind objKind = getKind(arHowPossible.get(iHPCnt));
											String sPid = getPID(arHowPossible.get(iHPCnt));
											// Business objects that no longer exist are left out
											// without error.
											if (objKind.equals(BaseKind.businessobject)) {
												boObj = new BusinessObject(sPid);
												if (null != boObj && boObj.exists(context)) {
													System.out.println("BusinessObject PID Appended");
													System.out.println(sPid);
													arBOPids.add(sPid);
												}
											} else if (objKind.equals(BaseKind.connection)) {
												try {
													Relationship oCnx = new Relationship(sPid);
													// Opening and then closing only proves that the
													// connection can be opened in this context; nothing
													// is read from it.
													oCnx.open(context);
													oCnx.close(context);
													System.out.println("Relationship PID Appended");
													System.out.println(sPid);
													arPids.add(sPid);
												} catch (Exception e) {
													// drop the link object when one of its connections cannot be opened
													result.remove(getPID(oFrom.get(iCnt)));
													// result.remove above drops only the first equal id,
													// and break stops checking this link's remaining
													// pointed objects.
													break;
												}
											}
										}

									}
								}
							}
							arTempPids.add(arPids);
						}

						// Per group, all link ids come first, then connection ids in link order,
						// then business object ids. For example, L1 pointing to C1 and B1 and L2
						// pointing to C2 give L1, L2, C1, C2, B1.
						for (int iLoop1 = 0; iLoop1 < arTempPids.size(); iLoop1++) {
							List<String> arFinalValueToBeAdded = arTempPids.get(iLoop1);
							for (int iLoop2 = 0; iLoop2 < arFinalValueToBeAdded.size(); iLoop2++)
								result.add(arFinalValueToBeAdded.get(iLoop2));
						}

						// add the business pid to result
						for (int iB = 0; iB < arBOPids.size(); iB++) {
							result.add(arBOPids.get(iB));
						}
					}
				}
			}
			_logger.exit();
		} catch (Exception e) {
			_logger.debug("ProcedureCalls_MBOMAndProcessHowToLinkTargetAndCnxs catch an error");
			e.printStackTrace();
			// exit is logged on the failure path too, so each entry trace has a matching exit.
			_logger.exit();
			throw e;
		}

		return result;
	}

	private String getPID(INavBus obj) throws CommonWebException {
		return getOxid(obj).getPhysicalid();
	}

	private BaseKind getKind(INavBus obj) throws CommonWebException {
		return getOxid(obj).getKind();
	}

	/**
	 * Throws CommonWebException when obj is null, is not IOxIdentifiable or has no Oxid, so getPID
	 * and getKind never see a null Oxid.
	 */
	private Oxid getOxid(INavBus obj) throws CommonWebException {
		Oxid oxid = null;
		if ((null != obj) && (obj instanceof IOxIdentifiable)) {
			IOxIdentifiable Inav = (IOxIdentifiable) obj;
			oxid = Inav.getOxid();
		}
		if (null == oxid) {
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oxid;
	}

}
