/*
 * Creates time constraint links between two instance paths that start from the same root, and
 * manages the optional extensions on those links. The main create method checks each start/end
 * path pair and finds the reference that owns both paths. It can delete an inverse link first,
 * then asks the connection services to build the link; helpers compare paths by Oxid and find
 * existing links under an owner. The other methods add or remove overlap-quantity, category and
 * product-flow extensions, delete links or clone them under a composer, rebuild product flows
 * after reparenting by calling the create method, and write the overlap quantity attribute. Each
 * bulk method adds one status entry per processed input item, in input order, or throws.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionaryProtection;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkAuthoring;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkNav;
import com.lanvebex.vplm.ProcessManagementItf.services.IVPLMTimeConstraintLinkProvider;
import com.lanvebex.vplm.ProcessManagementItf.services.TimeConstraintObjectInfo;
import com.lanvebex.vplm.ProcessManagementItf.services.links.OperationProductFlowInfos;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Java Class VPLMTimeConstraintLinkAuthoring for providing services for
 * authoring (creation/modification) on time constraint link object
 */
public class VPLMTimeConstraintLinkAuthoring implements
		// implements the interface IVPLMTimeConstraintLinkAuthoring
		IVPLMTimeConstraintLinkAuthoring {
	/**
	 * Logger used only for debug messages, each written just before a missing knowledge dictionary
	 * or attributes service is reported by an exception.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * Shared public dictionary, built once when the class loads.
	 * reportProductFlowsAfterSisterOperationReparenting uses it to get the V_MaterialNeed
	 * attribute descriptor of the time constraint class.
	 */
	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory())
			.getDictionary();

	/**
	 * Description recorded with the delete event that deleteTimeConstraints logs before removing
	 * each link.
	 */
	private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";

	/**
	 * Read once when the class loads. When it equals "1", the create method uses the looser leaf
	 * rule: at least one leaf must be an operation instance. Any other value, or an unset variable
	 * (null), selects the rule that needs both leaves to be operation or production system
	 * instances. Changing the environment later has no effect on a loaded class.
	 */
	private static final String isOldPF = System
			.getenv("DELMIA_PPR_OLD_PRODUCTFLOW");

	/**
	 * Creates one link per start/end path pair with inverse replacement and same-path rejection
	 * turned on. It forwards to the boolean overload with checkInverse set to true.
	 */
	public List<LinkOutputAndErrorInfo> createTimeConstraintLinks(
			Context iContext, List<List<INavBusConnection>> iListOfStartPaths,
			List<List<INavBusConnection>> iListOfEndPaths,
			List<IPLMDictionaryPublicInterfaceItf> iExtensions,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr)
					throws CommonWebException, Exception {
		return createTimeConstraintLinks(iContext, iListOfStartPaths,
				iListOfEndPaths, iExtensions, iExtensionAttr, true);
	}

	/**
	 * 
	 * @param iContext
	 * @param iListOfStartPaths
	 *            list paths
	 * @param iListOfEndPaths
	 *            list paths
	 * @param iExtensions
	 * @param iExtensionAttr
	 * @param checkInverse
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	@Override
	public List<LinkOutputAndErrorInfo> createTimeConstraintLinks(
			Context iContext, List<List<INavBusConnection>> iListOfStartPaths,
			List<List<INavBusConnection>> iListOfEndPaths,
			List<IPLMDictionaryPublicInterfaceItf> iExtensions,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr,
			boolean checkInverse) throws CommonWebException, Exception {

		// Flags that drive the per-pair checks in the worker overload. The existing-link check is
		// turned off below, so calls through this entry point never report
		// ILAlreadyExistingSolved.
		TimeConstraintObjectInfo pTCInfo = new TimeConstraintObjectInfo();

		// Inverse replacement and same-path rejection are only switched on here. When checkInverse
		// is false, those flags keep whatever value a new TimeConstraintObjectInfo starts with.
		if (checkInverse == true) {
			pTCInfo.SetCheckAndReplaceInverseTimeConstraint(true);
			pTCInfo.SetCheckIfFromAndToSameObject(true);
		}
		pTCInfo.SetCheckExistingTimeConstraint(false);
		return createTimeConstraintLinks(iContext, iListOfStartPaths,
				iListOfEndPaths, iExtensions, iExtensionAttr, pTCInfo);

	}

	/**
	 * @param pContext
	 * @param iListOfStartPaths
	 * @param iListOfEndPaths
	 * @param iExtensions
	 * @param iExtensionAttr
	 * @param pTCInfo
	 *            object check for Time constraint link and object creation
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkOutputAndErrorInfo> createTimeConstraintLinks(
			Context pContext, List<List<INavBusConnection>> iListOfStartPaths,
			List<List<INavBusConnection>> iListOfEndPaths,
			List<IPLMDictionaryPublicInterfaceItf> iExtensions,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr,
			TimeConstraintObjectInfo pTCInfo)
					throws CommonWebException, Exception {

		// Owner reference under which the current pair's link is created. It is reset to null for
		// each pair before the divergence search.
		INavBusObject pFatherFrom = null;

		// Result list. Each pair index adds exactly one entry or the method throws, so entry i
		// reports on pair i.
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();
		IKweDictionary knowledgeDico = KweInterfacesServices
				.getKweDictionary();

		// The three lists are parallel: pair i uses start path i, end path i and attribute table
		// i. A size mismatch aborts before any pair is processed. iExtensionAttr must not be null
		// because its size is read here, while iExtensions may be null.
		int intEltTab1 = iListOfStartPaths.size();
		int intEltTab2 = iListOfEndPaths.size();
		int attrEltTab = iExtensionAttr.size();
		if (intEltTab1 != intEltTab2 || intEltTab1 != attrEltTab)
			throw new Exception(
					"number of parameters do not match with each others");
		// At most two extensions are accepted, and the same extension list is applied to every
		// link this call creates.
		if (iExtensions != null && iExtensions.size() > 2)
			throw new Exception("number of extensions can't be > 2");

		// With two extensions, they must come from different families. Two overlap-quantity
		// extensions, or two category extensions, are rejected. This matches the add methods
		// below, which refuse a second extension of a family already present.
		if (iExtensions != null && iExtensions.size() == 2) {
			IPLMDictionaryPublicInterfaceItf pExt1 = iExtensions.get(0);
			IPLMDictionaryPublicInterfaceItf pExt2 = iExtensions.get(1);
			String extName1 = pExt1.getName();
			String extName2 = pExt2.getName();
			IKweType pExtType1 = knowledgeDico.findType(pContext, extName1);
			IKweType pExtType2 = knowledgeDico.findType(pContext, extName2);
			if ((pExtType1.isaKindOf("DELLmiTCOverlapQty_Abstract") && pExtType2
					.isaKindOf("DELLmiTCOverlapQty_Abstract"))
					|| (pExtType1
							.isaKindOf("DELLmiTimeConstraintCategoryAbstract") && pExtType2
							.isaKindOf("DELLmiTimeConstraintCategoryAbstract")))
				throw new Exception(
						"the Extensions in input are of the same kind....");
			// here extensions are of two different kinds
		}

		/**
		 * Create Time Constraint Object
		 */
		IPLMDictionaryPublicClassItf timeConstraintClassItf = (new IPLMDictionaryPublicFactory())
				.getDictionary().getClass(pContext, "DELLmiTimeConstraintCnx");

		// Get TimeConstraintLinkNav Service
		IVPLMTimeConstraintLinkNav pTCLinkNav = IVPLMTimeConstraintLinkProvider
				.getTimeConstraintLinkNavItf();

		// Each pair is handled on its own. A refused pair records patternNOTAuthorized, invalidArg
		// or failed, and the loop moves on. A missing service or owner Oxid throws instead, which
		// drops the whole result list while links already created or deleted stay in place.
		for (int i = 0; i < intEltTab1; i++) {
			List<INavBusConnection> iNavBusObjectList1 = iListOfStartPaths
					.get(i);
			List<INavBusConnection> iNavBusObjectList2 = iListOfEndPaths.get(i);
			// Two shallow copies of each path are made. pFrom and pTo go into the result entries
			// and the existing-link lookups, while the Temp copies are used for the root check and
			// the path comparison. All four lists hold the caller's connection objects.
			List<INavBusConnection> pFromlistTemp = new ArrayList<INavBusConnection>(
					iNavBusObjectList1.size());
			List<INavBusConnection> pToListTemp = new ArrayList<INavBusConnection>(
					iNavBusObjectList2.size());
			List<INavBusConnection> pFrom = new ArrayList<INavBusConnection>(
					iNavBusObjectList1.size());
			pFrom.addAll(iNavBusObjectList1);
			List<INavBusConnection> pTo = new ArrayList<INavBusConnection>(
					iNavBusObjectList2.size());
			pTo.addAll(iNavBusObjectList2);
			for (INavBusConnection pNavBusConnection : iNavBusObjectList1)
				pFromlistTemp.add(pNavBusConnection);
			for (INavBusConnection pNavBusConnection : iNavBusObjectList2)
				pToListTemp.add(pNavBusConnection);
			// Root check: the first connection of each path must start from the same object,
			// compared by Oxid id. Each path therefore needs at least one connection; an empty
			// path makes get(0) throw IndexOutOfBoundsException.
			final INavBusConnection navBusConnection0 = pFromlistTemp.get(0);
			final IOxIdentifiable startPathNavBusObject = (IOxIdentifiable) navBusConnection0
					.getFrom();
			final Oxid startNodeOxid = startPathNavBusObject.getOxid();
			final String startOxidId = startNodeOxid.getId();

			final INavBusConnection navBusConnectionTo0 = pToListTemp.get(0);
			final INavBusObject fromTo = navBusConnectionTo0.getFrom();
			final Oxid endNodeOxid = ((IOxIdentifiable) fromTo).getOxid();
			final String fromToId = endNodeOxid.getId();
			// Paths from different roots have no common owner, so the pair is refused without
			// touching the database.
			if (startOxidId.contentEquals(fromToId) == false) { // no time
				// constraint

				outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
						status.patternNOTAuthorized, (INavBusObject) null));
				continue; // Continue for-loop
			}

			// The last connection of each path is the instance being linked (the leaf), and its
			// type decides whether the pair is allowed.
			INavBusConnection pIn = iNavBusObjectList1
					.get(iNavBusObjectList1.size() - 1);
			INavBusConnection pOut2 = iNavBusObjectList2
					.get(iNavBusObjectList2.size() - 1);

			Oxid pInOxid = ((IOxIdentifiable) pIn).getOxid();
			Oxid pOut2Oxid = ((IOxIdentifiable) pOut2).getOxid();
			String pInType = pInOxid.getType();
			String pOux2Type = pOut2Oxid.getType();

			IKweType inType = knowledgeDico.findType(pContext, pInType);
			IKweType outType = knowledgeDico.findType(pContext, pOux2Type);

			// Example of the two rules: an operation-instance leaf paired with a leaf of some
			// other type passes in the "1" mode but is refused otherwise. Two
			// production-system-instance leaves pass only in the default mode.
			if (isOldPF != null && isOldPF.equals("1")) {
				if (!((inType.isaKindOf("DELLmiOperationInstance")) || (outType
						.isaKindOf("DELLmiOperationInstance")))) {
					outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
							status.patternNOTAuthorized, (INavBusObject) null));
					continue;
				}
			} else {
				if (!((inType.isaKindOf("DELLmiOperationInstance")) || (inType
						.isaKindOf("DELLmiProductionSystemInstance")))
						|| !((outType.isaKindOf("DELLmiOperationInstance")) || (outType
								.isaKindOf("DELLmiProductionSystemInstance")))) {
					outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
							status.patternNOTAuthorized, (INavBusObject) null));
					continue;
				}
			}

			// Divergence search: connections at the same index are compared by Oxid id, and the
			// owner is the from object at the first index where they differ. Example: start [c1,
			// c2] and end [c1, c3] give j=0 equal and j=1 different, so the owner is c2.getFrom().
			// The loop stops at the shorter length.
			pFatherFrom = null;
			/*
			 * for each Connection in both lists, compare pair of connections
			 * (same position) If different, begin of a path under common father
			 */
			for (int j = 0; j < iNavBusObjectList1.size()
					&& j < iNavBusObjectList2.size(); j++) {
				INavBusConnection out1 = iNavBusObjectList1
						.get(j);
				INavBusConnection out2 = iNavBusObjectList2
						.get(j);
				Oxid oxOut1 = ((IOxIdentifiable) out1).getOxid();
				Oxid oxOut2 = ((IOxIdentifiable) out2).getOxid();
				String idOut1 = oxOut1.getId();
				String idOut2 = oxOut2.getId();
				if (!(idOut1.contentEquals(idOut2))) {
					pFatherFrom = out1.getFrom();
					break;
				}
			}
			// there no different path elements =>List1 is included in
			// List 2 or List 2 is included in List 1
			if (null == pFatherFrom) {
				// Example: [c1] and [c1, c4] never differ within one connection, so the owner is
				// the from object of the end path's first connection. The root check above made
				// that the same object as the start root.
				pFatherFrom = fromTo;
			}
			Oxid pFatherFromOx = ((IOxIdentifiable) pFatherFrom).getOxid();
			String pFatherFromType = pFatherFromOx.getType();

			IKweType pTypeFather = knowledgeDico.findType(pContext,
					pFatherFromType);
			// The owner must be an operation reference, a production system reference or a PPR
			// header process reference. Any other owner kind is refused.
			if (!(pTypeFather.isaKindOf("DELLmiOperationReference")
					|| pTypeFather.isaKindOf("DELLmiProductionSystemReference") || pTypeFather
					.isaKindOf("DELLmiPPRHeaderProcessReferenceAbstract"))) {
				outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
						status.patternNOTAuthorized, (INavBusObject) null));
				continue;
			}

			// Header work plan owners get an extra rule. The link is allowed only when at least
			// one path has a single connection, both leaves are DELLmiPPRSystemInstance kinds, and
			// this pair's attribute table holds V_MaterialNeed set to true.
			Boolean authorizedheaderProcess = false;
			Boolean materialNeedBoolean = false;
			if (pTypeFather.isaKindOf("DELLmiHeaderWorkPlanReference")
					|| pTypeFather
							.isaKindOf("DELLmiServiceHeaderWorkPlanReference")) {
				authorizedheaderProcess = true;
				int iNavBusObjectList1Size = iNavBusObjectList1.size();
				int iNavBusObjectList2Size = iNavBusObjectList2.size();
				if (((iNavBusObjectList1Size == 1) || (iNavBusObjectList2Size == 1))
						&& (inType
								.isaKindOf("DELLmiPPRSystemInstance")
								&& outType
										.isaKindOf("DELLmiPPRSystemInstance"))) {
					// The new Hashtable is replaced at once by the caller's table for this pair.
					// The search matches the attribute by its short name, and its value must be a
					// Boolean or the cast throws ClassCastException.
					Hashtable<IPLMDictionaryPublicAttributeItf, Object> currentExtAttr = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
					currentExtAttr = iExtensionAttr
							.get(i);
					Enumeration<IPLMDictionaryPublicAttributeItf> enumAtt = currentExtAttr
							.keys();

					IPLMDictionaryPublicAttributeItf pAtt;
					while (enumAtt.hasMoreElements()) {
						pAtt = enumAtt.nextElement();
						if (pAtt.getName().equals("V_MaterialNeed")) {
							boolean materialNeed = false;
							materialNeed = ((Boolean) currentExtAttr.get(pAtt))
									.booleanValue();
							if (materialNeed)
								materialNeedBoolean = true;
							break;
						}
					}
				}
			}

			// The condition reduces to: refuse when the owner is a header work plan and
			// V_MaterialNeed was not found true. Owners of other kinds pass straight through.
			if (authorizedheaderProcess == true
					&& (authorizedheaderProcess == false || materialNeedBoolean == false)) {
				outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
						status.patternNOTAuthorized, (INavBusObject) null));
				continue;
			}

			// Paths equal connection by connection would link an object to itself, which is
			// reported as invalidArg.
			if (pTCInfo.CheckIfFromAndToSameObject() == true
					&& arePathsEquals(pFromlistTemp, pToListTemp) == true) {
				outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
						status.invalidArg, (INavBusObject) null));
				continue;
			}

			// An existing link running the other way (constraining = end path, constrained = start
			// path) is found by swapping the arguments, and it is deleted before the new link is
			// made. The deletion stays even if the pair is refused or creation fails further down.
			if (pTCInfo.CheckAndReplaceInverseTimeConstraint() == true) // Loop and Find inverse Time Cnx
			{
				List<INavBusObject> inverseTCList = getTimeConstraints(
						pContext, pTo, pFrom);
				if (inverseTCList.size() > 0) {
					deleteTimeConstraints(pContext, inverseTCList);
				}
			}

			// Search for time constraint already create on both path
			if (pTCInfo.CheckExistingTimeConstraint() == true) {
				// When enabled (never through the boolean overload), a matching existing link is
				// reported with ILAlreadyExistingSolved instead of creating another one. The first
				// match is the one returned.
				List<INavBusObject> TCList = getTimeConstraints(pContext, pFrom,
						pTo);

				if (TCList.size() > 0) {
					outputInfo.add(new LinkOutputAndErrorInfo(pFromlistTemp,
							pToListTemp, status.ILAlreadyExistingSolved,
							TCList.get(0)));
					continue;
				}

			}

			// The attributes access service is only checked for presence here. Its absence aborts
			// the whole call, even for pairs already processed.
			if (null == BrowseServicesProvider.getAttributesAccessServices() == true) {
				_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.createTimeConstraintLinks: IAttributesAccess is not found");
				// throw back an exception
				throw new CommonWebException(
						CommonWebException.serviceNotFound_ErrorCode,
						new String[] { "IKweDictionary" },
						"IAttributesAccess is not found");
			}
			// Role names are positional. The first path given to the creation service becomes the
			// constraining side and the second the constrained side, the same pairing
			// getTimeConstraints relies on when it compares paths.
			List<String> linkLogicalNames = new ArrayList<String>();
			linkLogicalNames.add("DEL_LinkToConstrainingObject");
			linkLogicalNames.add("DEL_LinkToConstrainedObject");

			// The owner needs an Oxid for creation. Without one, the whole call aborts with
			// badInput.
			if (null == ((IOxIdentifiable) pFatherFrom).getOxid())
			{
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[] { "FatherReferenceOxid" }, "FatherReference has no Oxid");
			}

			// Owner support is asked once per pair, without caching. An owner that does not
			// support links gets patternNOTAuthorized with a null link.
			boolean isOwnerSupportingTC =
					pTCLinkNav.isOwnerSupportingTimeConstraint(pContext, pFatherFrom);

			INavBusObject pTimeConstraintObj = null;

			// paths and pLinkTypes are parallel to linkLogicalNames: the start path takes the
			// constraining role and the end path the constrained role, both as Reference links.
			List<List<INavBusConnection>> paths = new ArrayList<List<INavBusConnection>>();

			paths.add(iNavBusObjectList1);
			paths.add(iNavBusObjectList2);

			List<String> pLinkTypes = new ArrayList<String>();
			pLinkTypes.add("Reference");
			pLinkTypes.add("Reference");

			if (isOwnerSupportingTC == true) {
				// Creates a DELLmiTimeConstraintCnx connection aggregated under the owner, with
				// the given extensions and this pair's attributes, and attaches both paths. A null
				// result is reported as failed.
				pTimeConstraintObj = MdBOWithNODelegationServices
						.createPLMConnectionBetweenPathsOfInstances(pContext,
								null, timeConstraintClassItf, null, iExtensions,
								pFatherFrom, iExtensionAttr.get(i), null, paths, pLinkTypes, linkLogicalNames);

				if (pTimeConstraintObj != null) {
					outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
							status.succeeded, pTimeConstraintObj));
				} else
					// link or instance not created !!!
					outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
							status.failed, pTimeConstraintObj));
				continue;
			} else {// the owner does not support time constraints
				outputInfo.add(new LinkOutputAndErrorInfo(pFrom, pTo,
						status.patternNOTAuthorized, pTimeConstraintObj));
				continue; // Continue for-loop
			}

		}
		return outputInfo;
	}

	/**
	 * Returns links under the owner of pFromList whose constraining path equals pFromList and
	 * whose constrained path equals pToList. Null lists give an empty result. Only links
	 * aggregated under the from object of pFromList's first connection are searched, so pFromList
	 * must not be empty.
	 */
	private List<INavBusObject> getTimeConstraints(Context pContext, List<INavBusConnection> pFromList,
			List<INavBusConnection> pToList) throws Exception {

		List<INavBusObject> TCList = new ArrayList<INavBusObject>();

		if (pFromList == null || pToList == null) {
			return TCList;
		}

		// These shallow copies of the inputs are the lists compared against the stored paths.
		List<INavBusConnection> pFromListTmp = new ArrayList<INavBusConnection>(pFromList.size());
		List<INavBusConnection> pToListTmp = new ArrayList<INavBusConnection>(pToList.size());
		for (INavBusConnection pNavBusConnection : pFromList)
			pFromListTmp.add(pNavBusConnection);
		for (INavBusConnection pNavBusConnection : pToList)
			pToListTmp.add(pNavBusConnection);

		IVPLMTimeConstraintLinkNav pTCLinkNav = IVPLMTimeConstraintLinkProvider.getTimeConstraintLinkNavItf();

		INavBusObject pFatherObject = pFromList.get(0).getFrom();
		List<INavBusObject> pFatherList = new ArrayList<INavBusObject>();
		pFatherList.add(pFatherObject);

		// The service takes a list of owners and returns one list of links per owner. Only the
		// entry for the single owner passed is read.
		List<List<INavBusObject>> aggregatedTimeConstraintLinks = pTCLinkNav
				.getAllAggregatedTimeConstraintConnections(pContext, pFatherList);

		List<INavBusObject> existingTCList = aggregatedTimeConstraintLinks.get(0);
		if (existingTCList != null) {

			// Both flags are false because only the pointed paths are needed, not attribute
			// values.
			boolean[] isAttributeValuesToCheck = { false, false };

			// The returned list is read by index alongside existingTCList, so entry idx describes
			// link idx. A null entry skips that link.
			List<LinkRelationInformation> pFromListOfTC = pTCLinkNav
					.getConstrainedFromListOfConnection(pContext, existingTCList, isAttributeValuesToCheck);

			for (int idx = 0; idx < pFromListOfTC.size(); idx++) {

				LinkRelationInformation tcLinkToPointedList = pFromListOfTC.get(idx);
				if (tcLinkToPointedList != null) {
					INavBusObject TCObj = existingTCList.get(idx);

					// Only the first pointed path is compared. The constrained side is checked
					// first, and the constraining path is fetched for a link only when its
					// constrained side matches, which saves a service call for links that cannot
					// match.
					List<List<INavBusConnection>> constrainedList = tcLinkToPointedList.getPointedObjects();
					List<INavBusConnection> constrainedPath = constrainedList.get(0);

					boolean arePathsEqual = arePathsEquals(pToListTmp, constrainedPath);

					if (arePathsEqual == true) {
						List<INavBusObject> TCObjectlist = new ArrayList<INavBusObject>();
						TCObjectlist.add(TCObj);

						List<LinkRelationInformation> pToListOfTC = pTCLinkNav
								.getConstrainingFromListOfConnection(pContext, TCObjectlist, isAttributeValuesToCheck);

						LinkRelationInformation constrainingTCInfo = pToListOfTC.get(0);

						if (constrainingTCInfo != null) {
							List<List<INavBusConnection>> constrainingList = constrainingTCInfo.getPointedObjects();
							List<INavBusConnection> constrainingPath = constrainingList.get(0);
							boolean arePathsEqual2 = arePathsEquals(pFromListTmp, constrainingPath);

							if (arePathsEqual2 == true) {
								TCList.add(TCObj);

							}
						}

					}
				}
			}
		}
		return TCList;
	}

	/**
	 * Two paths are equal when they have the same length and every position holds connections with
	 * equal Oxids. A null or empty first path, a null second path, or different lengths give
	 * false, so two empty paths are not equal.
	 */
	private boolean arePathsEquals(List<? extends INavBus> pPathList, List<? extends INavBus> pNewPathList)
			throws CommonWebException, Exception {
		{
			boolean isPathsEquals = false;
			if (pPathList == null || pPathList.isEmpty() || pNewPathList == null
					|| pPathList.size() != pNewPathList.size())
				return false;

			isPathsEquals = true;
			// The loop stops at the first unequal position because its condition tests
			// isPathsEquals.
			for (int i = 0; i < pPathList.size() && isPathsEquals == true; i++) {
				isPathsEquals = isPathsEquals & areEquals(pPathList.get(i), pNewPathList.get(i));
			}
			return isPathsEquals;
		}
	}

	/**
	 * Compares two nav objects by Oxid equality, and either argument null gives false. Both must
	 * implement IOxIdentifiable or the casts throw ClassCastException.
	 */
	private boolean areEquals(INavBus pFirstObject, INavBus pSecondObject)
			throws CommonWebException, Exception {

		boolean isEquals = false;

		if (pFirstObject == null || pSecondObject == null)
			return isEquals;

		IOxIdentifiable oxId1 = (IOxIdentifiable) pFirstObject;
		IOxIdentifiable oxId2 = (IOxIdentifiable) pSecondObject;

		if (oxId1 == null || oxId2 == null)
			return isEquals;

		if (oxId1.getOxid().equals(oxId2.getOxid()) == true)
			isEquals = true;

		return isEquals;
	}

	/**
	 * @param iContext
	 *            user context
	 * @param iTimeConstraint
	 * @param iExtension
	 *            DELLmiTCOverlapQty_Abstract interface
	 * @param iExtensionAttr
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkOutputAndErrorInfo> addOverLapQuantityExtensionOnTimeConstraints(
			Context iContext, List<INavBusObject> iTimeConstraint,
			IPLMDictionaryPublicInterfaceItf iExtension,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iExtensionAttr)
					throws CommonWebException, Exception {
		// Adds one overlap-quantity extension to each given link. When attribute tables are given
		// they are parallel to the links (table i for link i), and a size mismatch throws badInput
		// before any change.
		INavBusObject pInput = null;
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();
		if (iExtensionAttr == null || iExtensionAttr.size() == iTimeConstraint.size()) {
			for (int i = 0; i < iTimeConstraint.size(); i++) {
				pInput = iTimeConstraint.get(i);

				// Check input
				Oxid pOxid = ((IOxIdentifiable) pInput).getOxid();
				String pType = pOxid.getType();
				// The knowledge dictionary is fetched again for every link. A missing dictionary
				// aborts the call and leaves extensions already added on earlier links.
				IKweDictionary knowledgeDico = KweInterfacesServices
						.getKweDictionary();

				if (null == knowledgeDico) {
					_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.addCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
					// throw back an exception
					throw new CommonWebException(
							CommonWebException.serviceNotFound_ErrorCode,
							new String[] { "IKweDictionary" },
							"knowledge dictionary is not found");
				}

				IKweType pTCtype = knowledgeDico.findType(iContext, pType);
				// Each link must be a time constraint connection and the extension an
				// overlap-quantity kind. Otherwise the entry is patternNOTAuthorized and the link
				// is left unchanged.
				if (pTCtype.isaKindOf("DELLmiTimeConstraintCnx") == false) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.patternNOTAuthorized));
					continue;
				}

				if (iExtension.isKindOf(iContext, "DELLmiTCOverlapQty_Abstract") == false) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.patternNOTAuthorized));
					continue;
				}

				// Set the extension on the time constraint
				String pExtensionName = iExtension.getName();
				String pTCOxid = pOxid.getId();
				// The link's current interfaces are read from the database object opened with the
				// link's Oxid id.
				BusinessObject businessObj = new BusinessObject(pTCOxid);
				BusinessInterfaceList anInterfaceList = businessObj
						.getBusinessInterfaces(iContext);
				boolean IsAlreadyAssociated = false;

				// Any interface of the overlap-quantity family blocks the add, whatever its exact
				// name. The entry is then failed, so this method never puts a second overlap
				// extension on a link.
				for (int j = 0; j < anInterfaceList.size(); j++) {
					BusinessInterface aBusinessInterface = (BusinessInterface) anInterfaceList
							.get(j);
					String testExtension = aBusinessInterface.getName();

					IKweType pTypeofInterfaceType = knowledgeDico.findType(
							iContext, testExtension);

					// if interface is already present, don't reassociate
					if (pTypeofInterfaceType
							.isaKindOf("DELLmiTCOverlapQty_Abstract")) {
						IsAlreadyAssociated = true;

					}
				}

				if (IsAlreadyAssociated == true) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.failed));
					continue;
				}

				// The interface is added before its attributes are set, so the attributes written
				// below exist on the link.
				MdAuthoringBaseServices.addInterfaceOnNavBus(iContext,
						pExtensionName, pInput);

				// Set the attributes on the extension

				if (iExtensionAttr != null) {
					// get the list of attributes the user wants to set
					Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> currentExtAttr = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
					currentExtAttr = iExtensionAttr.get(i);

					// create a new hash table with attribute names instead of
					// attribute ITF
					Map<String, IKweValue> currentExtAttrAsMap = new Hashtable<String, IKweValue>();

					for (IPLMDictionaryPublicAttributeItf specifiedAttr : currentExtAttr
							.keySet()) {

						// Keys are rewritten from attribute descriptors to full names, the form
						// setNavBusModelerAttributes takes. An empty table skips the call, but the
						// entry is still succeeded.
						currentExtAttrAsMap.put(
								specifiedAttr.getFullName(iContext),
								currentExtAttr.get(specifiedAttr));
					}

					if (currentExtAttrAsMap.size() > 0) {
						MdAuthoringBaseServices.setNavBusModelerAttributes(
								iContext, pInput, currentExtAttrAsMap);
					}
				}
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.succeeded));
			}
		} else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] { "iExtensionAttr,iTimeConstraint" },
					"the Attr should be null or same size as iTimeConstraint");
		}

		return outputInfo;
	}

	/**
	 * @param iContext
	 *            user context
	 * @param iTimeConstraint
	 * @param iExtension
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkOutputAndErrorInfo> deleteOverLapQuantityExtensionOnTimeConstraints(
			Context iContext, List<INavBusObject> iTimeConstraint,
			IPLMDictionaryPublicInterfaceItf iExtension)
					throws CommonWebException, Exception {
		// Removes the named overlap-quantity extension from each link. Unlike the add method,
		// removal needs an interface that is both in the overlap family and has exactly the
		// requested name. If none is found, the entry is failed and nothing is removed.
		INavBusObject pInput = null;
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();
		for (int i = 0; i < iTimeConstraint.size(); i++) {
			pInput = iTimeConstraint.get(i);

			// Check input
			Oxid pOxid = ((IOxIdentifiable) pInput).getOxid();
			String pType = pOxid.getType();
			IKweDictionary knowledgeDico = KweInterfacesServices
					.getKweDictionary();

			if (null == knowledgeDico) {
				_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.deleteOverLapQuantityExtensionOnTimeConstraints: knowledge dictionary is not found");
				// throw back an exception
				throw new CommonWebException(
						CommonWebException.serviceNotFound_ErrorCode,
						new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}

			IKweType pTCtype = knowledgeDico.findType(iContext, pType);
			if (pTCtype.isaKindOf("DELLmiTimeConstraintCnx") == false) {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}

			if (iExtension
					.isKindOf(iContext, "DELLmiTCOverlapQty_Abstract") == false) {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}
			// remove the extension on the time constraint
			String pExtensionName = iExtension.getName();

			String pTCOxid = pOxid.getId();
			// The database object is opened by the link's Oxid id to list the interfaces it
			// carries now.
			BusinessObject businessObj = new BusinessObject(pTCOxid);
			BusinessInterfaceList anInterfaceList = businessObj
					.getBusinessInterfaces(iContext);
			boolean IsAlreadyAssociated = false;

			for (int j = 0; j < anInterfaceList.size(); j++) {
				BusinessInterface aBusinessInterface = (BusinessInterface) anInterfaceList
						.get(j);
				String testExtension = aBusinessInterface.getName();

				IKweType pTypeofInterfaceType = knowledgeDico.findType(iContext,
						testExtension);

				// if interface is present, it can be removed
				if (pTypeofInterfaceType
						.isaKindOf("DELLmiTCOverlapQty_Abstract")
						&& testExtension.equals(pExtensionName)) {
					IsAlreadyAssociated = true;
				}
			}

			// Only a matching interface is removed. Links of another type, or a non-overlap
			// extension, were already reported as patternNOTAuthorized above.
			if (IsAlreadyAssociated == true) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext,
						pExtensionName, pInput);
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.succeeded));
				continue;
			} else {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.failed));
				continue;
			}
		}
		return outputInfo;
	}

	/**
	 * @param iContext
	 *            user context
	 * @param iTimeConstraint
	 * @param iExtension
	 * @param iExtensionAttr
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkOutputAndErrorInfo> addCategoryConditionExtensionOnTimeConstraints(
			Context iContext, List<INavBusObject> iTimeConstraint,
			IPLMDictionaryPublicInterfaceItf iExtension,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iExtensionAttr)
					throws CommonWebException, Exception {

		// Same flow as the overlap add method, but for the DELLmiTimeConstraintCategoryAbstract
		// family. Any category interface already present blocks the add with failed, and attribute
		// tables must be null or parallel to the links.
		INavBusObject pInput = null;
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();
		if (iExtensionAttr == null || iExtensionAttr.size() == iTimeConstraint.size()) {
			for (int i = 0; i < iTimeConstraint.size(); i++) {
				pInput = iTimeConstraint.get(i);

				// Check input
				Oxid pOxid = ((IOxIdentifiable) pInput).getOxid();
				String pType = pOxid.getType();
				IKweDictionary knowledgeDico = KweInterfacesServices
						.getKweDictionary();

				if (null == knowledgeDico) {
					_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.addCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
					// throw back an exception
					throw new CommonWebException(
							CommonWebException.serviceNotFound_ErrorCode,
							new String[] { "IKweDictionary" },
							"knowledge dictionary is not found");
				}

				IKweType pTCtype = knowledgeDico.findType(iContext, pType);
				if (pTCtype.isaKindOf("DELLmiTimeConstraintCnx") == false) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.patternNOTAuthorized));
					continue;
				}

				if (iExtension.isKindOf(iContext,
						"DELLmiTimeConstraintCategoryAbstract") == false) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.patternNOTAuthorized));
					continue;
				}

				// Set the extension on the time constraint
				String pExtensionName = iExtension.getName();

				String pTCOxid = pOxid.getId();
				BusinessObject businessObj = new BusinessObject(pTCOxid);
				BusinessInterfaceList anInterfaceList = businessObj
						.getBusinessInterfaces(iContext);
				boolean IsAlreadyAssociated = false;

				// Any category interface counts as already present, whatever its name, so a link
				// keeps at most the one category extension it already has.
				for (int j = 0; j < anInterfaceList.size(); j++) {
					BusinessInterface aBusinessInterface = (BusinessInterface) anInterfaceList
							.get(j);
					String testExtension = aBusinessInterface.getName();
					IKweType pTypeofInterfaceType = knowledgeDico.findType(
							iContext, testExtension);

					// if interface is already present, don't reassociate
					if (pTypeofInterfaceType
							.isaKindOf("DELLmiTimeConstraintCategoryAbstract")) {

						IsAlreadyAssociated = true;

					}
				}

				if (IsAlreadyAssociated == true) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.failed));
					continue;
				}

				// The extension goes on first so the attribute values below can be written onto
				// it.
				MdAuthoringBaseServices.addInterfaceOnNavBus(iContext,
						pExtensionName, pInput);

				// Set the attributes on the extension

				if (iExtensionAttr != null) {
					// get the list of attributes the user wants to set
					Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> currentExtAttr = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
					currentExtAttr = iExtensionAttr.get(i);

					// create a new hash table with attribute names instead of
					// attribute ITF
					Map<String, IKweValue> currentExtAttrAsMap = new Hashtable<String, IKweValue>();

					for (IPLMDictionaryPublicAttributeItf specifiedAttr : currentExtAttr
							.keySet()) {

						currentExtAttrAsMap.put(
								specifiedAttr.getFullName(iContext),
								currentExtAttr.get(specifiedAttr));
					}

					if (currentExtAttrAsMap.size() > 0) {
						MdAuthoringBaseServices.setNavBusModelerAttributes(
								iContext, pInput, currentExtAttrAsMap);
					}
				}
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.succeeded));
			}
		} else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] { "iExtensionAttr,iTimeConstraint" },
					"the Attr should be null or same size as iTimeConstraint");
		}
		return outputInfo;
	}

	/**
	 * @param iContext
	 *            user context
	 * @param iTimeConstraint
	 * @param iExtension
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkOutputAndErrorInfo> deleteCategoryConditionExtensionOnTimeConstraints(
			Context iContext, List<INavBusObject> iTimeConstraint,
			IPLMDictionaryPublicInterfaceItf iExtension)
					throws CommonWebException, Exception {

		// Mirrors the overlap removal for category extensions: the interface must be in the
		// category family and carry exactly the requested name.
		INavBusObject pInput = null;
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();
		for (int i = 0; i < iTimeConstraint.size(); i++) {
			pInput = iTimeConstraint.get(i);

			// Check input
			Oxid pOxid = ((IOxIdentifiable) pInput).getOxid();
			String pType = pOxid.getType();
			IKweDictionary knowledgeDico = KweInterfacesServices
					.getKweDictionary();

			if (null == knowledgeDico) {
				_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.deleteCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
				// throw back an exception
				throw new CommonWebException(
						CommonWebException.serviceNotFound_ErrorCode,
						new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}

			IKweType pTCtype = knowledgeDico.findType(iContext, pType);
			if (pTCtype.isaKindOf("DELLmiTimeConstraintCnx") == false) {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}

			if (iExtension.isKindOf(iContext,
					"DELLmiTimeConstraintCategoryAbstract") == false) {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}

			// Remove the extension from the time constraint
			String pExtensionName = iExtension.getName();

			String pTCOxid = pOxid.getId();
			BusinessObject businessObj = new BusinessObject(pTCOxid);
			BusinessInterfaceList anInterfaceList = businessObj
					.getBusinessInterfaces(iContext);
			boolean IsAlreadyAssociated = false;

			// Interface names are typed through the knowledge dictionary, so each interface on the
			// link costs one lookup.
			for (int j = 0; j < anInterfaceList.size(); j++) {
				BusinessInterface aBusinessInterface = (BusinessInterface) anInterfaceList
						.get(j);
				String testExtension = aBusinessInterface.getName();
				IKweType pTypeofInterfaceType = knowledgeDico.findType(
						iContext, testExtension);

				// the interface must be present to be removed
				if (pTypeofInterfaceType
						.isaKindOf("DELLmiTimeConstraintCategoryAbstract")
						&& testExtension.equals(pExtensionName)) {

					IsAlreadyAssociated = true;

				}
			}

			if (IsAlreadyAssociated == true) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext,
						pExtensionName, pInput);
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.succeeded));
				continue;

			} else {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.failed));
				continue;
			}
		}

		return outputInfo;
	}

	/**
	 * Deletes each link after logging a delete event against its owner. Null or empty input
	 * returns an empty list without any service call.
	 */
	@Override
	public List<LinkOutputAndErrorInfo> deleteTimeConstraints(Context iContext, List<INavBusObject> iLink)
			throws CommonWebException, Exception {

		List<LinkOutputAndErrorInfo> listOutputAndErrorInfo = new ArrayList<LinkOutputAndErrorInfo>();

		if (iLink == null || iLink.isEmpty()) {
			return listOutputAndErrorInfo;

		}

		// Owners are fetched in one bulk call and read by the same index as iLink, so the returned
		// list must be parallel to the input.
		List<INavBusObject> listSrcObj = MdExpandBaseServicesProvider
				.getMdExpandBaseServices()
				.getOwnerFromPLMConnectionList(iContext, iLink);

		for (int idx = 0; idx < iLink.size(); idx++) {

			INavBusObject aTCLink = iLink.get(idx);
			INavBusObject aSrcTCOwner = listSrcObj.get(idx);

			try {
				// The event is logged before removal, while the link still exists. A
				// CommonWebException from logging or removal is rethrown as is and a
				// MatrixException is wrapped in Exception; links removed earlier stay removed and
				// no result list is returned.
				Hashtable map = new Hashtable();
				MdEventLogServicesWithUserFactManagement
						.logDeleteEventWithUserFactManagement(iContext,
								EVENT_DELETE_DESC, aTCLink, aSrcTCOwner, null,
								false, map);
				// delete the connection
				Oxid pTcLinkOxid = (((IOxIdentifiable) aTCLink)
						.getOxid());
				String pTcOxidId = pTcLinkOxid.getId();
				BusinessObject tcLinkBusinessObj = new BusinessObject(
						pTcOxidId);
				// Removes the database object found by the link's Oxid id.
				tcLinkBusinessObj.remove(iContext);
			} catch (CommonWebException e) {
				throw e;
			} catch (MatrixException e) {
				throw new Exception(e);
			}
			listOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(null, null,
					status.succeeded));
		}

		return listOutputAndErrorInfo;
	}

	/**
	 * 
	 * @param iContext
	 * @param iListOfTimeConstraintLinksToClone
	 * @param iListOfCompositeObjects
	 * @param iListOfSourcePaths
	 * @param iListOfTargetPaths
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws Exception
	 */
	@Override
	public List<LinkOutputAndErrorInfo> CloneTimeConstraintLinkUnderComposer(
			Context iContext, List<INavBusObject> iListOfTimeConstraintLinksToClone,
			List<INavBusObject> iListOfCompositeObjects,
			List<List<INavBusConnection>> iListOfSourcePaths,
			List<List<INavBusConnection>> iListOfTargetPaths)
					throws CommonWebException, Exception {
		// Clones each given link under its composite object and reattaches the clone to the
		// matching source and target paths. All four lists are parallel and must have equal size;
		// otherwise a plain Exception is thrown before any work.
		List<LinkOutputAndErrorInfo> pLinkOutputAndErrorInfo = new ArrayList<LinkOutputAndErrorInfo>();

		int inputSize = iListOfTimeConstraintLinksToClone.size();
		int sizeOfTarget = iListOfTargetPaths.size();
		int sizeOfSource = iListOfSourcePaths.size();
		int sizeOfCompositeObject = iListOfCompositeObjects.size();
		if (((inputSize == sizeOfTarget) && (inputSize == sizeOfSource))
				&& (inputSize == sizeOfCompositeObject)) {

			// Caches owner support per composite, so the support service is asked once per
			// distinct owner. Keys are matched by the owner object's equals and hashCode.
			Map<INavBusObject, Boolean> ownerToTCSupport = new HashMap<INavBusObject, Boolean>();

			// Get TimeConstraintLinkNav Service
			IVPLMTimeConstraintLinkNav pTCLinkNav = IVPLMTimeConstraintLinkProvider
					.getTimeConstraintLinkNavItf();

			for (int idx = 0; idx < inputSize; ++idx) {

				// A null at this index in any of the four lists gives patternNOTAuthorized for
				// this index only.
				if (iListOfCompositeObjects.get(idx) == null
						|| iListOfTimeConstraintLinksToClone.get(idx) == null
						|| iListOfSourcePaths.get(idx) == null
						|| iListOfTargetPaths.get(idx) == null) {
					LinkOutputAndErrorInfo pLinkOutputAndErrorInfoTemp = new LinkOutputAndErrorInfo(
							null, null, status.patternNOTAuthorized);
					pLinkOutputAndErrorInfo.add(pLinkOutputAndErrorInfoTemp);
					continue;
				}

				INavBusObject pSelectedCompositeObj = iListOfCompositeObjects
						.get(idx);

				// if owner is already analyzed as an instance supporting TC, we
				// do not do it again and we use the stored result
				if (ownerToTCSupport.containsKey(pSelectedCompositeObj)) {
					// the owner if already in the map
					if (!ownerToTCSupport.get(pSelectedCompositeObj)) {
						// the owner do not support TC, no need to continue
						LinkOutputAndErrorInfo pLinkOutputAndErrorInfoTemp = new LinkOutputAndErrorInfo(
								null, null, status.patternNOTAuthorized);
						pLinkOutputAndErrorInfo.add(pLinkOutputAndErrorInfoTemp);
						continue; // go to next item, continue the for loop
					}// else : the onwer supports TC-> nothing to do
				} else {
					// the owner is not yet in the map, analyze and add it
					boolean isOwnerSupportingTC =
							pTCLinkNav
									.isOwnerSupportingTimeConstraint(
											iContext,
											pSelectedCompositeObj);

					// The result is cached before the branch, so a later index with the same
					// composite skips the service call and takes the same outcome.
					if (!isOwnerSupportingTC) {
						ownerToTCSupport.put(pSelectedCompositeObj, false);

						// the owner do not support TC, no need to continue
						LinkOutputAndErrorInfo pLinkOutputAndErrorInfoTemp = new LinkOutputAndErrorInfo(
								null, null, status.patternNOTAuthorized);
						pLinkOutputAndErrorInfo.add(pLinkOutputAndErrorInfoTemp);
						continue; // here we go to next item
					} else {
						ownerToTCSupport.put(pSelectedCompositeObj, true);
					}
				}

				INavBusObject pComposite = iListOfCompositeObjects.get(idx);

				Oxid oxidTimeConstraintTypeName = ((IOxIdentifiable) pComposite)
						.getOxid();
				String pCompositeType = oxidTimeConstraintTypeName
						.getType();

				IKweDictionary knowledgeDico = KweInterfacesServices
						.getKweDictionary();

				if (null == knowledgeDico) {
					_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.addCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
					// throw back an exception
					throw new CommonWebException(
							CommonWebException.serviceNotFound_ErrorCode,
							new String[] { "IKweDictionary" },
							"knowledge dictionary is not found");
				}

				IKweType pOwnerType = knowledgeDico.findType(iContext,
						pCompositeType);

				// Only operation and production system references may own the clone. Header
				// process references, which the create method accepts, are refused here.
				if (pOwnerType.isaKindOf("DELLmiOperationReference")
						|| pOwnerType
								.isaKindOf("DELLmiProductionSystemReference")) {

					List<INavBusConnection> pSourcePathListTemp = iListOfSourcePaths
							.get(idx);
					List<INavBusConnection> pTargetPathListTemp = iListOfTargetPaths
							.get(idx);

					// Shallow copies of both paths, used only in the result entries.
					List<INavBusConnection> pSourcePathListTemppFinal = new ArrayList<INavBusConnection>(
							pSourcePathListTemp.size());
					List<INavBusConnection> pTargetPathListTemppFinal = new ArrayList<INavBusConnection>(
							pTargetPathListTemp.size());
					for (INavBusConnection aINavBusConnection : pSourcePathListTemp)
						pSourcePathListTemppFinal.add(aINavBusConnection);
					for (INavBusConnection aINavBusConnection : pTargetPathListTemp)
						pTargetPathListTemppFinal.add(aINavBusConnection);

					// Check if time constraint class is the one expected
					Oxid oxidTypeTimeConstraintObject = ((IOxIdentifiable) iListOfTimeConstraintLinksToClone
							.get(idx)).getOxid();
					String pTypeTC = oxidTypeTimeConstraintObject.getType();
					IKweType pInputTCType = knowledgeDico.findType(iContext,
							pTypeTC);

					// The link to clone must be a time constraint connection. Otherwise this index
					// is refused and nothing is cloned.
					if (!pInputTCType.isaKindOf("DELLmiTimeConstraintCnx")) {
						pLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(
								null, null,
								status.patternNOTAuthorized));
						continue;
					}

					// here we check that for reference/owner, input must be the
					// root of input paths
					final INavBusConnection source0 = pSourcePathListTemp
							.get(0);
					final IOxIdentifiable startPathNavBusObject = (IOxIdentifiable) source0
							.getFrom();
					final Oxid startPathNavBusObjectOxid = startPathNavBusObject
							.getOxid();
					final String oxidstartPath = startPathNavBusObjectOxid
							.getId();

					final INavBusConnection targetConnection0 = pTargetPathListTemp
							.get(0);
					final IOxIdentifiable endPathObject = (IOxIdentifiable) targetConnection0
							.getFrom();
					final Oxid endPathNavBusObjectOxid = endPathObject
							.getOxid();
					final String oxidEndPath = endPathNavBusObjectOxid
							.getId();

					// As in creation, the source and target paths must start from the same object,
					// compared by Oxid id, and each needs at least one connection.
					if (oxidstartPath.contentEquals(oxidEndPath) == false) {
						// no time constraint under compoer
						pLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(
								pSourcePathListTemppFinal,
								pTargetPathListTemppFinal,
								status.patternNOTAuthorized));
						continue;
					}

					// create the time constraint under the composer !!!
					List<INavBusObject> pTCLink2 = new ArrayList<INavBusObject>();
					INavBusObject aTC = iListOfTimeConstraintLinksToClone
							.get(idx);
					pTCLink2.add(aTC);

					// Reference-side role names for cloning the link itself, in constraining then
					// constrained order. One name list is passed for the single link cloned per
					// index.
					List<String> pLinkReferenceName = new ArrayList<String>();
					pLinkReferenceName.add("DEL_LinkToConstrainingObjectReference");
					pLinkReferenceName.add("DEL_LinkToConstrainedObjectReference");
					List<List<String>> pListOfLinkReferenceName = new ArrayList<List<String>>();
					pListOfLinkReferenceName.add(pLinkReferenceName);

					List<INavBusObject> pCloneLinkList = MdAuthoringBaseServices
							.cloneLinkWithoutSRUnderComposer(iContext, pComposite,
									pTCLink2, pListOfLinkReferenceName);

					// Set the paths to the constraining and constrained objects
					INavBusObject newSR = null;
					// The clone is used only when the service returns a non-null first element.
					// The source path is then attached as constraining and the target path as
					// constrained; any other outcome reports failed for this index.
					if ((pCloneLinkList != null)
							&& (pCloneLinkList.size() > 0)
							&& (pCloneLinkList.get(0) != null)) {
						newSR = pCloneLinkList.get(0);

						List<List<INavBusConnection>> pStartAndEndPaths = new ArrayList<List<INavBusConnection>>();
						pStartAndEndPaths.add(pSourcePathListTemp);
						pStartAndEndPaths.add(pTargetPathListTemp);
						List<String> TypePairs = new ArrayList<String>();
						TypePairs.add("Reference");
						TypePairs.add("Reference");

						List<String> NamePairs = new ArrayList<String>();
						NamePairs.add("DEL_LinkToConstrainingObject");
						NamePairs.add("DEL_LinkToConstrainedObject");

						// Uses the same positional pairing as creation: source path with
						// DEL_LinkToConstrainingObject and target path with
						// DEL_LinkToConstrainedObject, both as Reference.
						MdAuthoringBaseServices
								.CreateSRsWithPathsOfInstances(iContext,
										newSR,
										pStartAndEndPaths,
										TypePairs,
										NamePairs);

						LinkOutputAndErrorInfo pLinkOutputAndErrorInfoTemp = new LinkOutputAndErrorInfo(
								pSourcePathListTemppFinal,
								pTargetPathListTemppFinal,
								status.succeeded, newSR);
						pLinkOutputAndErrorInfo.add(pLinkOutputAndErrorInfoTemp);
						continue; // for loop; go to next index in for loop

					}
					LinkOutputAndErrorInfo pLinkOutputAndErrorInfoTemp = new LinkOutputAndErrorInfo(
							pSourcePathListTemppFinal,
							pTargetPathListTemppFinal, status.failed);
					pLinkOutputAndErrorInfo.add(pLinkOutputAndErrorInfoTemp);
				} else {
					LinkOutputAndErrorInfo pLinkOutputAndErrorInfoTemp = new LinkOutputAndErrorInfo(
							null, null, status.patternNOTAuthorized);
					pLinkOutputAndErrorInfo.add(pLinkOutputAndErrorInfoTemp);
				}
			}
		} else {
			throw new Exception(
					"CloneTimeConstraintLinkUnderComposer: number of parameters do not match with each others");
		}

		return pLinkOutputAndErrorInfo;
	}

	/**
	 * @param iContext
	 * @param iListIdsOfOldInstances
	 * @param iListNewInstances
	 * @param iProductFlowToRecreate
	 * @return List of @LinkOutputAndErrorInfo
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<LinkOutputAndErrorInfo> reportProductFlowsAfterSisterOperationReparenting(
			Context iContext, List<String> iListIdsOfOldInstances,
			List<INavBusConnection> iListNewInstances,
			List<OperationProductFlowInfos> iProductFlowToRecreate)
					throws CommonWebException, Exception {
		// Recreates product flows after operations were reparented. For each flow, the first
		// instance on each side is swapped for its new instance, a link is created through
		// createTimeConstraintLinks, and the old flow's extensions and public attributes are
		// copied onto it. iListIdsOfOldInstances and iListNewInstances are parallel: the new
		// instance for old id k is at index k.
		List<LinkOutputAndErrorInfo> outputList = new ArrayList<LinkOutputAndErrorInfo>();

		// Basic verification that the two list have same size
		if (iListNewInstances.size() != iListIdsOfOldInstances.size()) {
			String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: iListNewInstances and iListIdsOfOldInstances have not same size";
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode, msg);
		}

		// Get service
		IAttributesAccess aAttributesAccess = null;
		// The service is needed later to read interfaces and copy attributes, so its absence
		// aborts before any flow is processed.
		if (null == (aAttributesAccess = BrowseServicesProvider
				.getAttributesAccessServices()) == true) {
			throw new CommonWebException(
					CommonWebException.internal_ErrorCode,
					"VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting IAttributesAccess service not found");
		}

		// Prepare information to call createTimeConstraintLinks
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributeHastable =
				new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
		// An empty attribute table and an empty extension list are shared by every create call.
		// The old flow's extensions and attributes are applied only after creation succeeds.
		List<IPLMDictionaryPublicInterfaceItf> emptyExtensionsList =
				new ArrayList<IPLMDictionaryPublicInterfaceItf>();

		// for each product flow to recreate
		for (OperationProductFlowInfos anOperationProductFlowInfos : iProductFlowToRecreate) {

			List<List<INavBusConnection>> refInputProductFlows =
					new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>> refOutputProductFlow =
					new ArrayList<List<INavBusConnection>>();
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> listAttributeHashTable =
					new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();

			List<INavBusConnection> connectionPathConstraining =
					anOperationProductFlowInfos.getConstrainingPath();
			List<INavBusConnection> connectionPathConstrained =
					anOperationProductFlowInfos.getConstrainedPath();

			String idOfOldIntanceConstrainingObject =
					anOperationProductFlowInfos.getIdFirstInstanceConstraining();
			String idOfOldIntanceConstrainedObject =
					anOperationProductFlowInfos.getIdFirstInstanceConstrained();

			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> anAttributeTableOfTheProductFlow =
					anOperationProductFlowInfos.getProductFlowAttributes();
			List<IPLMDictionaryPublicInterfaceItf> anExtensionsListOfTheProductFlow =
					anOperationProductFlowInfos.getProductFlowExtensions();

			// if the product flow was with attribute V_MaterialNeed set to FALSE, we do not
			// recreate it
			Boolean pMaterialNeedOnTC = false; // TRUE->Constraint ; FALSE->Display Link
			// The flag is read from the old flow's attribute table, keyed by the V_MaterialNeed
			// descriptor of the time constraint class. If it is present and false, the flow is
			// skipped with patternNOTAuthorized; if it is absent, the flow is recreated.
			IPLMDictionaryPublicAttributeItf constraintSystemValue = _dico.getClass(iContext,
					"DELLmiTimeConstraintCnx")
					.getAttribute(iContext,
							"DELLmiTimeConstraintCnx.V_MaterialNeed");

			if (anAttributeTableOfTheProductFlow.containsKey(constraintSystemValue)) {
				pMaterialNeedOnTC = anAttributeTableOfTheProductFlow
						.get(constraintSystemValue).booleanValue();

				if (pMaterialNeedOnTC == false) {
					// no need to recreate a product flow : V_MaterialNeed is off, not a
					// constraint
					outputList.add(new LinkOutputAndErrorInfo(null, null,
							status.patternNOTAuthorized));
					continue;
				}
			}

			INavBusConnection newConstrainingObject = null;
			// indexOf returns the first match, so with duplicate old ids the first new instance is
			// used. An old id missing from the list aborts the whole call: flows already recreated
			// stay, and later flows are not processed.
			if (iListIdsOfOldInstances.contains(idOfOldIntanceConstrainingObject)) {
				newConstrainingObject =
						iListNewInstances.get(
								iListIdsOfOldInstances.indexOf(idOfOldIntanceConstrainingObject));
			}

			INavBusConnection newConstrainedObject = null;
			if (iListIdsOfOldInstances.contains(idOfOldIntanceConstrainedObject)) {
				newConstrainedObject =
						iListNewInstances.get(
								iListIdsOfOldInstances.indexOf(idOfOldIntanceConstrainedObject));
			}

			if ((null == newConstrainingObject) || (null == newConstrainedObject)) {
				// Not all elements of this product flow needs to be recreated
				String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: "
						+ "At least one of the old first instance of connection path has no equivalent in iListNewInstances";
				throw new CommonWebException(
						CommonWebException.badInput_ErrorCode, msg);
			}

			// We now check that owner of both edge are the same
			INavBusObject constrainingOwner = newConstrainingObject.getFrom();
			// Both new first instances must have the same owner, compared by Oxid id. A null owner
			// leaves an empty id, and that case is refused too.
			String constrainingOwnerId = "";
			if (null != constrainingOwner) {
				constrainingOwnerId =
						((IOxIdentifiable) constrainingOwner).getOxid().getId();
			}

			INavBusObject constrainedOwner = newConstrainedObject.getFrom();
			String constrainedOwnerId = "";
			if (null != constrainedOwner) {
				constrainedOwnerId =
						((IOxIdentifiable) constrainedOwner).getOxid().getId();
			}

			if (constrainingOwnerId.isEmpty() || !(constrainingOwnerId.equals(constrainedOwnerId))) {
				String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: "
						+ "New first instance of both path of the connection haven't the same owner";
				throw new CommonWebException(
						CommonWebException.badInput_ErrorCode, msg);
			}

			// note: from here, data needed has been basically collected, no need to keep
			// complete or any other variable

			// First step: copy complete path with new first instance of both side
			// WARNING !!!!!!!!!!!!!!!
			// It is currently needed to discard the first element of previous path.
			// This will at the end the path to the old sister operation loop element
			List<INavBusConnection> revalidatedConstrainingObject =
					new ArrayList<INavBusConnection>();

			// New path = new first connection followed by the old path from index 1 on. Example:
			// old constraining path [old1, x, y] with new1 whose target has id R becomes [new1, x,
			// y], provided x starts from R. Only index 1 is checked, and a single-connection old
			// path becomes just [new1].
			revalidatedConstrainingObject.add(newConstrainingObject);

			String refToBeFound =
					((IOxIdentifiable) newConstrainingObject.getTo()).getOxid().getId();

			for (int i = 1; i < connectionPathConstraining.size(); i++) {

				if (1 == i) {
					INavBusConnection element = connectionPathConstraining.get(i);

					if (null == element) {
						String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: "
								+ "New Path can not be built";
						throw new CommonWebException(
								CommonWebException.badInput_ErrorCode, msg);
					}

					if (!(refToBeFound.equals(
							((IOxIdentifiable) element.getFrom()).getOxid().getId()))) {
						String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: "
								+ "New Path can not be built";
						throw new CommonWebException(
								CommonWebException.badInput_ErrorCode, msg);
					}
				}

				revalidatedConstrainingObject.add(connectionPathConstraining.get(i));
			}

			List<INavBusConnection> revalidatedConstrainedObject =
					new ArrayList<INavBusConnection>();

			// Same rebuild for the constrained side, with the same null and start-point check at
			// index 1.
			revalidatedConstrainedObject.add(newConstrainedObject);

			refToBeFound = ((IOxIdentifiable) newConstrainedObject.getTo())
					.getOxid().getId();

			for (int i = 1; i < connectionPathConstrained.size(); i++) {

				if (1 == i) {
					INavBusConnection element = connectionPathConstrained.get(i);

					if (null == element) {
						String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: "
								+ "New Path can not be built";
						throw new CommonWebException(
								CommonWebException.badInput_ErrorCode, msg);
					}

					if (!(refToBeFound.equals(
							((IOxIdentifiable) element.getFrom()).getOxid().getId()))) {
						String msg = "VPLMTimeConstraintLinkAuthoring.reportProductFlowsAfterSisterOperationReparenting bad inputs: "
								+ "New Path can not be built";
						throw new CommonWebException(
								CommonWebException.badInput_ErrorCode, msg);
					}
				}

				revalidatedConstrainedObject.add(connectionPathConstrained.get(i));
			}

			refInputProductFlows.add(revalidatedConstrainingObject);
			refOutputProductFlow.add(revalidatedConstrainedObject);

			// use the minimal safe set
			listAttributeHashTable.add(attributeHastable);

			// Uses the five-argument create, so any inverse link between the new paths is deleted
			// and identical paths are refused. Exactly one pair is passed, so the result holds one
			// entry, appended to the output whatever its status.
			List<LinkOutputAndErrorInfo> currentListOutputforProductFlow =
					createTimeConstraintLinks(iContext, refInputProductFlows, refOutputProductFlow,
							emptyExtensionsList, listAttributeHashTable);

			outputList.addAll(currentListOutputforProductFlow);
			// for one product flow (one side) only one link is created
			if ((null != currentListOutputforProductFlow)
					&& (currentListOutputforProductFlow.size() == 1)) {

				// Get information on link
				LinkOutputAndErrorInfo theNewProductFlowReport =
						currentListOutputforProductFlow.get(0);

				if ((null != theNewProductFlowReport)
						&& (theNewProductFlowReport.getStatusValue() == status.succeeded)) {
					INavBusObject newProductFlow = theNewProductFlowReport.getConnection();

					if (null != newProductFlow) {

						List<INavBus> newProductFlowList =
								new ArrayList<INavBus>();
						newProductFlowList.add(newProductFlow);

						// Get extension(s) of the old product flow to be applied on new one
						// before applying attribute, we need to add extension otherwise attribute are
						// not taken into account
						Map<INavBus,
								List<IPLMDictionaryPublicInterfaceItf>> mapInterfaceList =
								new HashMap<INavBus,
										List<IPLMDictionaryPublicInterfaceItf>>();
						// The bulk call returns the interfaces per object. Extensions the new link
						// already carries are matched by name below and are not added again.
						mapInterfaceList =
								aAttributesAccess.getAssociatedInterfaces_bulk(iContext,
										newProductFlowList);

						List<IPLMDictionaryPublicInterfaceItf> newProductFlowExtensions =
								new ArrayList<IPLMDictionaryPublicInterfaceItf>();

						if (mapInterfaceList.containsKey(newProductFlow)) {
							newProductFlowExtensions = mapInterfaceList.get(newProductFlow);
						}

						// add to the new product flow the extensions of the old one
						List<String> extensionToAddNames = new ArrayList<String>();

						// Example: old extensions {A, B} and a new link already holding {B} leave
						// only A to add.
						for (IPLMDictionaryPublicInterfaceItf anExtension : anExtensionsListOfTheProductFlow) {
							boolean isNeedeedToAddThisExtension = true;
							String anExtensionName = anExtension.getName();

							// is this extension already on the new product flow?
							for (IPLMDictionaryPublicInterfaceItf currentExtension : newProductFlowExtensions) {

								if (anExtensionName.equals(currentExtension.getName())) {
									isNeedeedToAddThisExtension = false;
								}
							}

							if (isNeedeedToAddThisExtension) {
								// extension to apply on the new product flow
								extensionToAddNames.add(anExtensionName);
							}
						}

						for (String anExtensionNameToAdd : extensionToAddNames) {
							MdAuthoringBaseServices.addInterfaceOnNavBus(iContext,
									anExtensionNameToAdd, newProductFlow);
						}

						// Recreate the attribute table: at this point we just consider public
						// attributes of the old link
						Map<IPLMDictionaryPublicAttributeItf, Object> attributesToApplyonNewObject =
								new HashMap<IPLMDictionaryPublicAttributeItf, Object>();

						// Only attributes whose protection maps to USER, FREE or EXTERNALIN are
						// copied; attributes with any other protection are not copied.
						for (Entry<IPLMDictionaryPublicAttributeItf, IKweValue> anAttribute : anAttributeTableOfTheProductFlow
								.entrySet()) {

							IPLMDictionaryPublicAttributeItf pAttributeForSetAction =
									anAttribute.getKey();

							IPLMDictionaryProtection aEnum =
									IPLMDictionaryAccessUtil.IPLMDictionaryProtection
											.fromInt(pAttributeForSetAction.getProtection(iContext));

							if ((aEnum == IPLMDictionaryProtection.USER)
									|| (aEnum == IPLMDictionaryProtection.FREE)
									|| (aEnum == IPLMDictionaryProtection.EXTERNALIN)) {

								attributesToApplyonNewObject.put(anAttribute.getKey(),
										anAttribute.getValue());
							}
						}

						// Set the public attributes on the new product flow
						aAttributesAccess.setNavBusPublicAttributes(iContext,
								newProductFlow, attributesToApplyonNewObject);
					}
					// else nothing to do, already managed
					// so just continue event if it should not happen
				}

				// else nothing to do, already managed.
				// So just continue event if it should not happen
			}

			// else nothing to do, already managed.
			// So just continue event if it should not happen

		}

		return outputList;
	}

	public List<LinkOutputAndErrorInfo> addProductFlowExtension(Context iContext,
			List<INavBusObject> iProductFlowList) throws CommonWebException, Exception {
		// Adds DELLmiProductFlowExtension to each link that passes four checks. It must be a time
		// constraint connection, must not have V_MaterialNeed read as "FALSE", and must have a
		// production system instance as the leaf of its constrained path or, failing that, of its
		// constraining path. It must also not already carry the extension.
		INavBusObject pInput = null;
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();

		IVPLMTimeConstraintLinkNav pTCLinkNav = IVPLMTimeConstraintLinkProvider
				.getTimeConstraintLinkNavItf();

		for (int i = 0; i < iProductFlowList.size(); i++) {
			pInput = iProductFlowList.get(i);

			// Check that we have a Product Flow Instance
			Oxid pOxid = ((IOxIdentifiable) pInput).getOxid();
			String pType = pOxid.getType();
			IKweDictionary knowledgeDico = KweInterfacesServices.getKweDictionary();

			if (null == knowledgeDico) {
				_log.debug(
						"ERROR: VPLMTimeConstraintLinkAuthoring.addProductFlowExtensionOnTimeConstraints: knowledge dictionary is not found");
				// throw back an exception
				throw new CommonWebException(
						CommonWebException.serviceNotFound_ErrorCode,
						new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}

			IKweType pTCtype = knowledgeDico.findType(iContext, pType);
			if (pTCtype.isaKindOf("DELLmiTimeConstraintCnx") == false) {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}

			// Check that the Product Flow Instance is a Material product Instance
			// By attribute
			String materialNeedAttrName = "DELLmiTimeConstraintCnx.V_MaterialNeed";
			List<String> attributesNameList = new ArrayList<String>();
			attributesNameList.add(materialNeedAttrName);

			// The attribute value is compared as text with "FALSE". Any other value, including
			// "TRUE", lets the link through to the context check.
			Map attributesNameValueMap = MdNavigationBaseServices
					.getAttributesFromBusinessObject(iContext, pOxid.getId(),
							attributesNameList);
			if (attributesNameValueMap.get(materialNeedAttrName).equals("FALSE")) {
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}

			// By context <-> the last instance of the constrained or constraining path must
			// be a production system
			boolean isValidContext = false;
			List<INavBusObject> inputList = new ArrayList<INavBusObject>(1);
			inputList.add(pInput);
			boolean[] isAttributeValuesToCheck = { false, false };
			// Leaf check: the last connection of the first constrained path is typed first. The
			// constraining path is examined only when that leaf exists and is not a production
			// system instance. A service result that is null or not exactly one entry leaves the
			// context invalid.
			List<LinkRelationInformation> depuisRelationInformationList = pTCLinkNav
					.getConstrainedFromListOfConnection(iContext, inputList, isAttributeValuesToCheck);
			if (null != depuisRelationInformationList && depuisRelationInformationList.size() == 1) {
				LinkRelationInformation depuisRelationInformation = depuisRelationInformationList.get(0);
				if (null != depuisRelationInformation) {
					List<List<INavBusConnection>> pointedObjectslist = depuisRelationInformation
							.getPointedObjects();
					List<INavBusConnection> pathDepuisList = pointedObjectslist.get(0);
					INavBusConnection depuisNavBusConnection = pathDepuisList.get(pathDepuisList.size() - 1);
					if (null != depuisNavBusConnection) {
						Oxid depuisNavBusObjectOxid = ((IOxIdentifiable) depuisNavBusConnection).getOxid();
						String depuisNavBusObjectType = depuisNavBusObjectOxid.getType();

						IKweType depuisNavBusObjectKweType = knowledgeDico.findType(iContext,
								depuisNavBusObjectType);
						if (depuisNavBusObjectKweType.isaKindOf("DELLmiProductionSystemInstance")) {
							isValidContext = true;
						} else {
							// otherwise check the last instance of the constraining path
							List<LinkRelationInformation> dansRelationInformationList = pTCLinkNav
									.getConstrainingFromListOfConnection(iContext, inputList, isAttributeValuesToCheck);
							if (null != dansRelationInformationList && dansRelationInformationList.size() == 1) {
								LinkRelationInformation dansRelationInformation = dansRelationInformationList.get(0);
								if (null != dansRelationInformation) {
									List<List<INavBusConnection>> pointedObjectslist2 = dansRelationInformation
											.getPointedObjects();
									List<INavBusConnection> pathDansList = pointedObjectslist2.get(0);
									INavBusConnection dansNavBusConnection = pathDansList
											.get(pathDansList.size() - 1);
									if (null != dansNavBusConnection) {
										Oxid dansNavBusObjectOxid = ((IOxIdentifiable) dansNavBusConnection).getOxid();
										String dansNavBusObjectType = dansNavBusObjectOxid.getType();

										IKweType dansNavBusObjectKweType = knowledgeDico.findType(iContext,
												dansNavBusObjectType);
										if (dansNavBusObjectKweType.isaKindOf("DELLmiProductionSystemInstance")) {
											isValidContext = true;
										}
									}
								}
							}
						}
					}
				}
			}

			// Links that pass the type and flag checks but have no production system leaf on
			// either side are refused here.
			if (false == isValidContext) {
				// the product flow does not match the criteria
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.patternNOTAuthorized));
				continue;
			}

			// we are allowed to add an extension of type Product Flow
			String pExtensionName = "DELLmiProductFlowExtension";

			String pTCOxid = pOxid.getId();
			BusinessObject businessObj = new BusinessObject(pTCOxid);
			BusinessInterfaceList anInterfaceList = businessObj.getBusinessInterfaces(iContext);
			boolean IsAlreadyAssociated = false;

			// Any interface of the product-flow kind counts as already present and yields failed
			// without a second add.
			for (int j = 0; j < anInterfaceList.size(); j++) {
				BusinessInterface aBusinessInterface = (BusinessInterface) anInterfaceList
						.get(j);
				String testExtension = aBusinessInterface.getName();

				IKweType pTypeofInterfaceType = knowledgeDico.findType(iContext,
						testExtension);

				// if interface is already present, don't reassociate
				if (pTypeofInterfaceType.isaKindOf("DELLmiProductFlowExtension")) {

					IsAlreadyAssociated = true;
				}
			}

			if (IsAlreadyAssociated == true) {
				// product flow already has the extension
				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.failed));
				continue;
			}

			MdAuthoringBaseServices.addInterfaceOnNavBus(iContext,
					pExtensionName, pInput);

			// No attribute to set for instance of the class

			outputInfo.add(new LinkOutputAndErrorInfo(null, null,
					status.succeeded));
		}
		return outputInfo;
	}

	public List<LinkOutputAndErrorInfo> removeProductFlowExtension(
			Context iContext, List<INavBusObject> iProductFlowList)
					throws CommonWebException, Exception {
		// Removes DELLmiProductFlowExtension from each time constraint link that carries it, and a
		// link without it gives failed. A null context or list returns an empty list without work.
		INavBusObject pInput = null;
		List<LinkOutputAndErrorInfo> outputInfo = new ArrayList<LinkOutputAndErrorInfo>();

		// remove extension on each object of the list
		if (iContext != null && iProductFlowList != null) {
			for (int i = 0; i < iProductFlowList.size(); i++) {
				pInput = iProductFlowList.get(i);

				// Check that we have a Product Flow Instance
				Oxid pOxid = ((IOxIdentifiable) pInput).getOxid();
				String pType = pOxid.getType();
				IKweDictionary knowledgeDico = KweInterfacesServices
						.getKweDictionary();

				if (null == knowledgeDico) {
					_log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.addProductFlowExtensionOnTimeConstraints: knowledge dictionary is not found");
					// throw back an exception
					throw new CommonWebException(
							CommonWebException.serviceNotFound_ErrorCode,
							new String[] { "IKweDictionary" },
							"knowledge dictionary is not found");
				}

				IKweType pTCtype = knowledgeDico.findType(iContext, pType);
				if (pTCtype.isaKindOf("DELLmiTimeConstraintCnx") == false) {
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.patternNOTAuthorized));
					continue;
				}

				String pTCOxid = pOxid.getId();
				BusinessObject businessObj = new BusinessObject(pTCOxid);
				BusinessInterfaceList anInterfaceList = businessObj
						.getBusinessInterfaces(iContext);
				boolean isAlreadyAssociated = false;

				for (int j = 0; j < anInterfaceList.size(); j++) {
					BusinessInterface aBusinessInterface = (BusinessInterface) anInterfaceList
							.get(j);
					String testExtension = aBusinessInterface.getName();

					IKweType pTypeofInterfaceType = knowledgeDico.findType(
							iContext, testExtension);

					// the extension must be present to be removed
					if (pTypeofInterfaceType
							.isaKindOf("DELLmiProductFlowExtension")) {

						isAlreadyAssociated = true;
					}
				}

				// Presence is tested by kind, but removal always names DELLmiProductFlowExtension
				// itself.
				if (isAlreadyAssociated == false) {
					// product flow does not have the extension
					outputInfo.add(new LinkOutputAndErrorInfo(null, null,
							status.failed));
					continue;
				}

				MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext,
						"DELLmiProductFlowExtension", pInput);

				outputInfo.add(new LinkOutputAndErrorInfo(null, null,
						status.succeeded));

			}
		}
		return outputInfo;
	}

	/*
	 * DELLmiTCOverlapQty_Each >> setTCOverlapQtyEachAttribute
	 * DELLmiTCOverlapQty_{Length, Volume, Area, Weight} >> setTCOverlapQtyAttribute
	 */
	public void setTCOverlapQtyEachAttribute(Context iContext,
			INavBusObject iNavBusObject, int value)
					throws CommonWebException, Exception {
		// all attribute are named V_OverlapQty (int on Each and double on other)
		setIntOrDoubleAttributeOnDELLmiTCOverlapQtyExt(iContext, iNavBusObject,
				value);
	}

	/**
	 * Both public setters pass the value to the shared helper. The type it expects follows the
	 * extension on the link, not the setter called: 3.0 given here for a link with the Each
	 * extension becomes "3.0", which fails the int parse.
	 */
	public void setTCOverlapQtyAttribute(Context iContext,
			INavBusObject iNavBusObject, double value)
					throws CommonWebException, Exception {
		// all attribute are named V_OverlapQty (int on Each and double on other)
		setIntOrDoubleAttributeOnDELLmiTCOverlapQtyExt(iContext, iNavBusObject,
				value);
	}

	/**
	 * Validates the link and the value, finds which overlap extension the link carries, and writes
	 * V_OverlapQty of that extension. A null object, a missing Oxid, a type other than
	 * DELLmiTimeConstraintCnx, or no overlap extension each throw before any write.
	 */
	private void setIntOrDoubleAttributeOnDELLmiTCOverlapQtyExt(Context iContext,
			INavBusObject iNavBusObject, Object value) throws CommonWebException, Exception {
		// Test 0 : Is iNavBusObject filled
		if (null == iNavBusObject) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] { "iNavBusObject" }, "iNavBusObject is null");
		}

		// Test 1 : All extensions leafs are containing this attribute with the same
		// name
		// this attribute is unique by construction of the database
		// not tested
		String attrName = "V_OverlapQty";

		String allowedTypeNameStr = "";
		Map<String, Object> attributeTable = new HashMap<String, Object>();

		// Test 2 : The iNavBusObject is an instance of the class DELLmiTimeConstraintCnx
		IOxIdentifiable aINavBusObjectOxIdentifiable = ((IOxIdentifiable) iNavBusObject);
		Oxid aINavBusObjectOxid = aINavBusObjectOxIdentifiable.getOxid();

		// test, has iNavBusObject an Oxid
		if (null == aINavBusObjectOxid) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] { "iNavBusObject" }, "iNavBusObject has no Oxid");
		}

		// The database object is opened by physical id here, unlike the other methods, which use
		// the Oxid id.
		String iNavBusObjectID = aINavBusObjectOxid.getPhysicalid();
		String iNavBusObjectTypeName = aINavBusObjectOxid.getType();

		IKweDictionary knowledgeDico = KweInterfacesServices
				.getKweDictionary();
		IKweType pType = knowledgeDico.findType(iContext,
				iNavBusObjectTypeName);
		// pType can not be null, Oxid getTypeName return the real object name, or
		// null, so it must be in the dictionary
		if (!(pType.isaKindOf("DELLmiTimeConstraintCnx"))) { // TimeConstraint class
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
					new String[] { iNavBusObjectTypeName }, "iNavBusObject is not from supported type ");
		}

		// Fill the attributeTable
		BusinessObject aMatrixBusinessObject = new BusinessObject(iNavBusObjectID);
		BusinessInterfaceList biList = aMatrixBusinessObject.getBusinessInterfaces(iContext);
		// If several overlap interfaces are present, the last one in the list decides. An overlap
		// interface that is none of the five leaf kinds leaves the name as it was.
		for (int i = 0; i < biList.size(); i++) {
			BusinessInterface bi = (BusinessInterface) biList.get(i);
			String biName = bi.getName();

			IKweType pTCType = knowledgeDico.findType(iContext, biName);
			// pTCType can not be null, as Business Interface are also in the dictionary
			if (pTCType.isaKindOf(
					"DELLmiTCOverlapQty_Abstract")) { // Test 3 : Only one extension of this domain exist on the Node
				if (pTCType.isaKindOf("DELLmiTCOverlapQty_Each")) {
					allowedTypeNameStr = "DELLmiTCOverlapQty_Each";
				}
				else if (pTCType.isaKindOf("DELLmiTCOverlapQty_Length")) {
					allowedTypeNameStr = "DELLmiTCOverlapQty_Length";
				}
				else if (pTCType.isaKindOf("DELLmiTCOverlapQty_Volume")) {
					allowedTypeNameStr = "DELLmiTCOverlapQty_Volume";
				}
				else if (pTCType.isaKindOf("DELLmiTCOverlapQty_Weight")) {
					allowedTypeNameStr = "DELLmiTCOverlapQty_Weight";
				}
				else if (pTCType.isaKindOf("DELLmiTCOverlapQty_Area")) {
					allowedTypeNameStr = "DELLmiTCOverlapQty_Area";
				}
			}
		}

		if (allowedTypeNameStr.isEmpty()) { // we can not find extension DELLmiTCOverlapQty_
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
					new String[] { iNavBusObjectTypeName },
					"iNavBusObject has no extension of DELLmiTCOverlapQty... type");
		}

		// Example: an Each extension gives the attribute name
		// DELLmiTCOverlapQty_Each.V_OverlapQty.
		attrName = allowedTypeNameStr + "." + attrName;

		if (allowedTypeNameStr.equals(
				"DELLmiTCOverlapQty_Each")) // only attribute of Each interface can receive Integer value on others it must be a double
		{
			// Accepts an Integer, or any value whose text parses as an int: "4" gives 4, while 4.0
			// gives "4.0", which fails. Zero is accepted. Every failure, including the negative
			// check, ends in the catch below and is reported as an int-format error.
			int aIntVal = -1;
			try {
				if (value instanceof Integer) {
					aIntVal = (Integer) value;
				}
				else {
					aIntVal = Integer.parseInt(value.toString());
				}
				if (aIntVal < 0) {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[] { "attribute value" }, "attribute value must be positive");
				}
			}
			catch (Exception e) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[] { "attribute value" }, "attribut value must be an int");
			}

			attributeTable.put(attrName, aIntVal);
		}
		else // others returns double, or the conversion will fail
		{
			// Accepts a Double, or text that parses as a double: Integer 2 becomes 2.0. Values at
			// or below 1e-11, zero included, are refused, and every failure is reported by the
			// catch below as a double-format error.
			double aDoubleVal = -1;
			try {
				if (value instanceof Double) {
					aDoubleVal = (Double) value;
				}
				else {
					aDoubleVal = Double.parseDouble(value.toString());
				}
				if (aDoubleVal <= 0.00000000001) {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode,
							new String[] { "attribute value" }, "attribute value must be positive");
				}
			}
			catch (Exception e) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,
						new String[] { "attribute value" }, "attribute value must be a double");
			}

			attributeTable.put(attrName, aDoubleVal);
		}

		// the validated and converted value is set on the attribute
		Map<String, Object> attributeValueTable = new HashMap<String, Object>();
		// The converted value is written through the bulk setter, keyed by the link, as the only
		// attribute in the call.
		attributeValueTable.put(attrName, attributeTable.get(attrName));

		Map<INavBusObject, Map<String, Object>> alliNavBusObjectToAttributesTable = new HashMap<INavBusObject, Map<String, Object>>();
		alliNavBusObjectToAttributesTable.put(iNavBusObject, attributeValueTable);

		MdAuthoringBaseServices.setNavBusModelerAttributes(iContext,
				alliNavBusObjectToAttributesTable);

	}

}
