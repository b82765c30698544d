/*
 * Resolves how-to connection objects, whose dictionary class derives from PLMReqSpecifyHowToCnx or
 * PLMReqGlobalSpecifyHowToCnx, to the physical ids of the connections and business objects they
 * point to. main filters the targets to existing objects of those kinds. It asks HowToCnxNav once
 * for the pointed objects of all of them, and keeps each id only after checking it against the
 * database. The input links' own ids are never put in the result. getPID and getKind read through
 * getOxid, so a pointed object without an Oxid makes main fail.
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

public class ProcedureCalls_MBOMAndProcessHowToLinkTargetFromCnx implements CompletionJava {

	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_MBOMAndProcessHowToLinkTargetFromCnx.class);
	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	/**
	 * Not used by main: each target's class is held in a local variable there.
	 */
	private static IPLMDictionaryPublicClassItf dicoSourceType;
	private HowToCnxNav _HowToNavConst = new HowToCnxNav();

	@Override
	final public List<String> main(Context context, List<String> targets, List<String> arguments) throws CommonWebException, Exception {
		_logger.entry(("ProcedureCalls_MBOMAndProcessHowToLinkTargetFromCnx is Invoked"));

		List<String> result = new ArrayList<String>();
		BusinessObject boObj;
		INavBusObject oObj;
		List<INavBusObject> arrMultiNavObj;
		List<LinkRelationInformation> arResponseLinks;
		// Any exception below is logged and then rethrown to the caller.
		try {

			// Null or empty targets skip all navigation and return an empty list.
			if (targets != null && !targets.isEmpty()) {

				System.out.println("we have some Cnx PID");
				arrMultiNavObj = new ArrayList<INavBusObject>();
				for (String sPid : targets) {
					_logger.debug("Cnx PID: {}", sPid);

					boObj = new BusinessObject(sPid);
					// Each target id is wrapped as a BusinessObject and must exist; missing ones
					// are only logged.
					if (boObj.exists(context)) {
						oObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, boObj);
						// A navigation object that is not IOxIdentifiable makes this cast throw
						// ClassCastException, which is logged and rethrown below.
						IOxIdentifiable idObj = (IOxIdentifiable) oObj;
						if (idObj != null) {
							IOxIdentifiable firstResolvedObject = idObj;
							String sTypeOrName = firstResolvedObject.getOxid().getType();
							IPLMDictionaryPublicClassItf dicoSourceType = _dico.getClass(context, sTypeOrName);
							// Targets of any other class are dropped without a log line.
							if (dicoSourceType.isKindOf(context, "PLMReqSpecifyHowToCnx") || dicoSourceType.isKindOf(context, "PLMReqGlobalSpecifyHowToCnx")) {
								_logger.debug("Cnx exists");
								arrMultiNavObj.add(oObj);
								System.out.println("Cnx Appended");
							}
						}
					} else
						_logger.debug("Cnx don't exists");
				}

				System.out.println("getHowToLinkTargetsFromListOfLinks Started");
				// Passed unchanged to the navigation call; nothing in main modifies it.
				boolean bDirection[] = new boolean[] { true, true };

				List<String> arBOPids = new ArrayList<String>();
				List<List<String>> arTempPids = new ArrayList<List<String>>();

				// All kept links go into a single call; if no target qualified, the list passed is
				// empty.
				arResponseLinks = _HowToNavConst.getHowToLinkTargetsFromListOfLinks(context, arrMultiNavObj, bDirection);

				System.out.println("getHowToLinkTargetsFromListOfLinks Done");

				int size = arResponseLinks.size();

				for (int iCnt = 0; iCnt < size; iCnt++) {
					List<String> arPids = new ArrayList<String>();
					LinkRelationInformation Path = arResponseLinks.get(iCnt);
					if (null != Path) {
						List<List<INavBus>> arHow = Path.getPointedObjects();
						if (null != arHow && arHow.size() > 0) {
							// Only the first list of pointed objects is read; any further lists
							// are ignored.
							List<INavBus> arHowPossible = arHow.get(0);
							if (null != arHowPossible) {

								for (int iHPCnt = 0; iHPCnt < arHowPossible.size(); iHPCnt++) {
									BaseKind objKind = getKind(arHowPossible.get(iHPCnt));
									String sPid = getPID(arHowPossible.get(iHPCnt));
									// Business objects that no longer exist are left out without
									// error.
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
											// connection can be opened in this context.
											oCnx.open(context);
											oCnx.close(context);
											System.out.println("Relationship PID Appended");
											System.out.println(sPid);
											arPids.add(sPid);
										} catch (Exception e) {
											// Nothing is removed from result here: only this
											// connection is skipped, and the rest of this link's
											// pointed objects are still checked.
											continue;
										}
									}
								}

							}
						}
					}
					arTempPids.add(arPids);
				}

				// Connection ids come first, in link order, then all business object ids. For
				// example, H1 pointing to C1 and B1 and H2 pointing to C2 give C1, C2, B1. Nothing
				// removes duplicates, so an object pointed to by two links appears twice.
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
			_logger.exit();
		} catch (Exception e) {
			_logger.debug("ProcedureCalls_MBOMAndProcessHowToLinkTargetFromCnx catch an error");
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
	 * Throws CommonWebException when obj is null, is not IOxIdentifiable or has no Oxid, so the
	 * callers never see a null Oxid.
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
