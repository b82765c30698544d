/*
 * Reads and writes the positioning and the preferred flag of mechanical ports. Every public method
 * first rejects a null or empty list. All but GetPreferredPort then resolve each port's Oxid type
 * in the knowledge dictionary, and one port that is not a kind of DELMechPortExt_PLMPort fails the
 * whole call before any read or write. Positions go through the inherited JSON position methods,
 * with ports and positions paired by index. SetPreferredPort finds each port's owner by inverse
 * navigation, asks GetPreferredPort for that owner's current preferred port, clears it through
 * UnsetPreferredPort, and then sets its own flag.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.IAttributesAccess;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import com.lanvebex.vplm.CommonPositionMngt.implementation.CommonPositionImplPPR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Manages the position and the preferred flag of ports.
 */
public class VPLMPortPositionMngt extends CommonPositionImplPPR implements IVPLMPortPositionMngt {

	/**
	 * logger
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * Physical ID attribute
	 */
	private final static String _PID = "physicalid";

	/**
	 * KIND attribute
	 */
	private final static String _Kind = "kind";

	/**
	 * Type attribute
	 */
	private final static String _Type = "type";

	/**
	 * Name attribute
	 */
	private final static String _Name = "name";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt#SetRscPositionOnPort(matrix.db.Context,
	 * java.util.List, java.util.List)
	 */
	@Override
	public void SetRscPositionOnPort(Context i_Context, List<INavBusObject> i_PortList, List<CommonPositionMatrix> i_Position)
			throws CommonWebException, Exception {
		// Ports and positions are matched by index, so both lists must be non-empty and equally
		// long; 3 ports with 2 positions is rejected before anything is touched.
		if ((i_Context == null) || (i_PortList == null) || (i_Position == null) || i_PortList.size() < 1 || i_Position.size() < 1
				|| (i_PortList.size() != i_Position.size())) {
			throw new Exception(
					"[VPLMPortPositionMngt.SetRscPositionOnPort] i_PortList and i_Position should not be null or empty and should be of the same size");
		}
		// check the input parameter port list contains only Port ( TBO or NavBus)
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		// All ports are validated before the first write, so one port of a wrong type leaves every
		// port unchanged.
		Iterator<INavBusObject> tmpNav = i_PortList.iterator();
		while (tmpNav.hasNext()) {
			IOxIdentifiable tmpId = (IOxIdentifiable) tmpNav.next();
			Oxid l_oxid = tmpId.getOxid();
			String l_Type = l_oxid.getType();
			// Although the check sits inside the loop, it runs on the first port, because the list
			// is already known to be non-empty.
			if (null == tmpKweDico) {
				_log.debug("[VPLMPortPositionMngt.SetRscPositionOnPort] knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}

			if (!tmpKweDico.findType(i_Context, l_Type).isaKindOf("DELMechPortExt_PLMPort")) {
				throw new Exception("[VPLMPortPositionMngt.SetRscPositionOnPort] one of the port is not of the authorized types");
			}
		}

		// all the port are of the Port type we fork to all of them the position
		for(int i = 0 ; i < i_PortList.size();i++) {
			// Port i receives position i, written through the inherited JSON writer into the same
			// attribute that GetRscPositionOnPort reads.
			super.setPositionWithJson(i_Context, i_PortList.get(i), i_Position.get(i), "MechPortPositioning", "DELMechPortExt_PLMPort.V_PositioningSpec", null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt#GetRscPositionOnPort(matrix.db.Context, java.util.List)
	 */
	@Override
	public List<CommonPositionMatrix> GetRscPositionOnPort(Context i_Context, List<INavBusObject> i_PortList) throws CommonWebException, Exception {
		// The result is parallel to i_PortList: entry i holds the position of port i.
		List<CommonPositionMatrix> portPositionList = new ArrayList<CommonPositionMatrix>();
		if ((i_Context == null) || (i_PortList == null) || i_PortList.size() < 1) {
			throw new Exception("[VPLMPortPositionMngt.GetRscPositionOnPort] i_PortList should not be null or empty");
		}
		// check the input parameter port list contains only Port ( TBO or NavBus)
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		Iterator<INavBusObject> tmpNav = i_PortList.iterator();
		while (tmpNav.hasNext()) {
			IOxIdentifiable tmpId = (IOxIdentifiable) tmpNav.next();
			Oxid l_oxid = tmpId.getOxid();
			String l_Type = l_oxid.getType();
			if (null == tmpKweDico) {
				_log.debug("[VPLMPortPositionMngt.GetRscPositionOnPort] knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}

			if (!tmpKweDico.findType(i_Context, l_Type).isaKindOf("DELMechPortExt_PLMPort")) {
				throw new Exception("[VPLMPortPositionMngt.GetRscPositionOnPort] one of the port is not of the authorized types");
			}
		}
		for(int i = 0; i < i_PortList.size(); i++) {
			INavBusObject portref = i_PortList.get(i);
			CommonPositionMatrix commonPositionMatrix = null;
			try {
				// a position that cannot be read is added as null
				commonPositionMatrix = super.getPositionWithJson(i_Context, portref, "MechPortPositioning", "DELMechPortExt_PLMPort.V_PositioningSpec");
			}
			catch (Exception E) {
				// Catching here lets the loop go on to the remaining ports instead of aborting the
				// whole read.
				_log.debug("[VPLMPortPositionMngt.GetRscPositionOnPort] not able to read Position for some reason");
			}
			// One entry is added per port, keeping indices aligned; a failure on port 2 of 3 gives
			// [pos, null, pos].
			portPositionList.add(commonPositionMatrix);
		}
		return portPositionList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt#SetPreferredPort(matrix.db.Context,
	 * java.util.List)
	 */
	@Override
	public void SetPreferredPort(Context i_Context, List<INavBusObject> i_PortList) throws CommonWebException, Exception {

		if ((i_PortList == null) || i_PortList.size() < 1) {
			throw new Exception("[VPLMPortPositionMngt.SetPreferredPort] i_PortList should not be null or empty");
		}

		// check the input parameter port list contains only Port ( TBO or NavBus)
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		Iterator<INavBusObject> tmpNav = i_PortList.iterator();
		while (tmpNav.hasNext()) {
			IOxIdentifiable tmpId = (IOxIdentifiable) tmpNav.next();
			Oxid l_oxid = tmpId.getOxid();
			String l_Type = l_oxid.getType();

			if (null == tmpKweDico) {
				_log.debug("[VPLMPortPositionMngt.SetPreferredPort] knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}
			if (!tmpKweDico.findType(i_Context, l_Type).isaKindOf("DELMechPortExt_PLMPort")) {
				throw new Exception("[VPLMPortPositionMngt.SetPreferredPort] one of the port is not of the authorized types");
			}
		}

		// First, we check that there is already a preferred port for that father: if yes, we remove its "preferred" flag
		Iterator<INavBusObject> tmpNav2 = i_PortList.iterator();
		while (tmpNav2.hasNext()) {
			INavBusObject i_portref = tmpNav2.next();
			// The port's physical id is the starting point for walking the owner relation
			// backwards.
			String l_Portref_PID = this.getPID(i_portref);
			String relName = "VPLMrel/PLMPort/V_Owner";
			String relType = "PLMCoreReference";
			List<String> l_WantedAtt = new ArrayList<String>(3);
			l_WantedAtt.add(_PID);
			l_WantedAtt.add(_Kind);
			l_WantedAtt.add(_Type);
			l_WantedAtt.add(_Name);
			// Navigates inversely from the port, over the V_Owner relation, to the
			// PLMCoreReference that owns it; each returned row carries the four attributes
			// requested above.
			List<Map<String, String>> l_res = NavigationTemplates.getInverseBusinessObjectToBusinessObjects(i_Context, l_Portref_PID, relName, relType, l_WantedAtt);
			INavBusObject fatherRef = null;
			// The owner is taken only when navigation gives exactly one row and that row converts
			// to exactly one object. Otherwise fatherRef stays null, and the getPID call inside
			// GetPreferredPort throws CommonWebException.
			if (l_res != null && l_res.size() == 1) { // convert from a tab to an instanciated object
				i3DxPPRBaseNavigationSevices getFatherNavBus = new i3DxPPRBaseNavigationSevices();
				List<INavBusObject> tmpFatherRef = getFatherNavBus.createNavBusObjects(i_Context, l_res);
				if ((tmpFatherRef != null) && (tmpFatherRef.size() == 1)) {
					fatherRef = tmpFatherRef.get(0);
				}
			}
			List<INavBusObject> iFatherRefList = new ArrayList<INavBusObject>();
			iFatherRefList.add(fatherRef);
			// GetPreferredPort returns one entry per owner, so with a single owner only index 0
			// matters; null there means the owner has no preferred port yet.
			List<INavBusObject> l_PrefPort_list = this.GetPreferredPort(i_Context, iFatherRefList);
			// The port currently preferred for this owner is cleared before the new flag is
			// written.
			if (l_PrefPort_list != null && l_PrefPort_list.get(0) != null) UnsetPreferredPort(i_Context, l_PrefPort_list);

			// Now We set the flag preferred=true
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("DELMechPortExt_PLMPort.V_IsPreferred", true);
			// The Boolean true goes into the same attribute that UnsetPreferredPort sets to false
			// and IsPreferredPort reads back as text.
			MdAuthoringBaseServices.setNavBusModelerAttributes(i_Context, i_portref, values);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt#GetPreferredPort(matrix.db.Context, java.util.List)
	 */
	@Override
	public List<INavBusObject> GetPreferredPort(Context i_Context, List<INavBusObject> i_FatherRefList) throws CommonWebException, Exception {
		// The output is parallel to i_FatherRefList. For owners [F1, F2] where only F1 has a
		// preferred port P2, the result is [P2, null].
		List<INavBusObject> FeaList = new ArrayList<INavBusObject>();
		if ((i_FatherRefList == null) || i_FatherRefList.size() < 1) {
			throw new Exception("[VPLMPortPositionMngt.GetPreferredPort] i_FatherRefList should not be null or empty");
		}

		// First we retrieve all connected port (for the given father)
		Iterator<INavBusObject> tmpNav = i_FatherRefList.iterator();
		while (tmpNav.hasNext()) {
			INavBusObject i_FatherRef = tmpNav.next();
			List<String> l_WantedAtt = new ArrayList<String>();
			l_WantedAtt.add(_PID);
			l_WantedAtt.add(_Kind);
			l_WantedAtt.add(_Type);
			l_WantedAtt.add(_Name);
			// getPID throws CommonWebException for a null owner or one that is not
			// IOxIdentifiable.
			String father_Ref_PID = this.getPID(i_FatherRef);
			List<String> tmpFatherASV = new ArrayList<String>();
			tmpFatherASV.add(father_Ref_PID);
			String l_Relationship = "VPLMrel/PLMPort/V_Owner";
			String l_BOTOfPorts = "DELMechPortExt_PLMPort";
			// Navigates forward from the owner over V_Owner to objects of the port extension type;
			// the result is a list of row lists, hence the unchecked cast below.
			List l_TableOfAttValues_RelatedTo_l_Ref = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(i_Context, tmpFatherASV, l_Relationship,
					l_BOTOfPorts, l_WantedAtt);
			List<INavBusObject> fatherPortList = new ArrayList<INavBusObject>();
			for (int ii = 0; ii < l_TableOfAttValues_RelatedTo_l_Ref.size(); ii++) {
				List<Map<String, String>> l_tmpList = (List<Map<String, String>>) l_TableOfAttValues_RelatedTo_l_Ref.get(ii);
				if(null != l_tmpList) {
					int l_Size = l_tmpList.size();
					if(l_Size > 0) {
						List<Map<String, String>> portList = null;
						for(int j = 0 ; j < l_Size; j++) {
							Map<String, String> tmpMap = l_tmpList.get(j);
							if(null != tmpMap) {
								// For example, rows whose kind is "a", "" and null keep only the
								// first.
								String l_Kind = tmpMap.get("kind");
								if(null != l_Kind && !l_Kind.isEmpty()) {
									if(null == portList) {
										portList = new ArrayList<Map<String, String>>();
									}
									// keep only the entries that have a kind
									portList.add(tmpMap);
								}
							}
						}
						// The rows of every group are converted and accumulated into one list
						// holding all of the owner's ports.
						i3DxPPRBaseNavigationSevices getAllFathersNavBusCreate = new i3DxPPRBaseNavigationSevices();
						fatherPortList.addAll(getAllFathersNavBusCreate.createNavBusObjects(i_Context, portList));
					}
				}
			}

			int isFeaNavBusInTheList = 0;
			if (fatherPortList != null && fatherPortList.size() > 0) {
				// Then, among all connected ports, we'll return the preferred one (the preferred flag being set on)
				List<Boolean> Result = this.IsPreferredPort(i_Context, fatherPortList);
				Iterator<Boolean> tmpNav2 = Result.iterator();
				int Index = -1;
				while (tmpNav2.hasNext()) {
					Boolean tmpBool = tmpNav2.next();
					Index++;
					if (tmpBool) {
						isFeaNavBusInTheList = 1;
						INavBusObject feaNavBus = fatherPortList.get(Index);
						FeaList.add(feaNavBus);
						// Only the first flagged port is returned; any later port with the flag
						// set is ignored.
						break;
					}
				}
			}
			// The flag guarantees exactly one entry per owner, which is null when the owner has no
			// ports or none is preferred.
			if (isFeaNavBusInTheList == 0) {
				FeaList.add(null);
			}
		}

		return FeaList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt#IsPreferredPort(matrix.db.Context, java.util.List)
	 */
	@Override
	public List<Boolean> IsPreferredPort(Context i_Context, List<INavBusObject> i_PortList) throws CommonWebException, Exception {
		List<Boolean> flags = new ArrayList<Boolean>();
		if ((i_PortList == null) || i_PortList.size() < 1) {
			throw new Exception("[VPLMPortPositionMngt.IsPreferredPort] i_PortList should not be null or empty");
		}

		// check the input parameter port list contains only Port ( TBO or NavBus)
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		Iterator<INavBusObject> tmpNav = i_PortList.iterator();
		while (tmpNav.hasNext()) {
			IOxIdentifiable tmpId = (IOxIdentifiable) tmpNav.next();
			Oxid l_oxid = tmpId.getOxid();
			String l_Type = l_oxid.getType();
			if (null == tmpKweDico) {
				_log.debug("[VPLMPortPositionMngt.IsPreferredPort] knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}
			if (!tmpKweDico.findType(i_Context, l_Type).isaKindOf("DELMechPortExt_PLMPort")) {
				throw new Exception("[VPLMPortPositionMngt.IsPreferredPort] one of the port is not of the authorized types");
			}
		}
		Iterator<INavBusObject> tmpNav2 = i_PortList.iterator();
		while (tmpNav2.hasNext()) {
			INavBusObject i_portref = tmpNav2.next();
			// Attributes are fetched one port at a time, each with a single-attribute request.
			IAttributesAccess attributesAccessServices = BrowseServicesProvider.getAttributesAccessServices();
			List<String> l_WantedAtt = new ArrayList<String>();
			l_WantedAtt.add("DELMechPortExt_PLMPort.V_IsPreferred");
			Oxid i_portref_Ref_Oxid = ((IOxIdentifiable) i_portref).getOxid();
			Map result = attributesAccessServices.getAttributes(i_Context, i_portref_Ref_Oxid, l_WantedAtt);
			// The flag comes back as a string and is compared ignoring case, so "TRUE" and "true"
			// both give true and any other text gives false.
			String l_Atts = (String) result.get("DELMechPortExt_PLMPort.V_IsPreferred");
			Boolean isPreferred = Boolean.valueOf(false);
			if (l_Atts.equalsIgnoreCase("true")) {
				isPreferred = Boolean.valueOf(true);
			}
			flags.add(isPreferred);
		}
		return flags;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt#UnsetPreferredPort(matrix.db.Context,
	 * java.util.List)
	 */
	@Override
	public void UnsetPreferredPort(Context i_Context, List<INavBusObject> i_PortList) throws CommonWebException, Exception {
		if ((i_PortList == null) || i_PortList.size() < 1) {
			throw new Exception("[VPLMPortPositionMngt.UnsetPreferredPort]i_PortList should not be null");
		}

		// check the input parameter port list contains only Port ( TBO or NavBus)
		IKweDictionary tmpKweDico = KweInterfacesServices.getKweDictionary();
		// As in the other methods, every port is type-checked before the first flag is written.
		Iterator<INavBusObject> tmpNav = i_PortList.iterator();
		while (tmpNav.hasNext()) {
			IOxIdentifiable tmpId = (IOxIdentifiable) tmpNav.next();
			Oxid l_oxid = tmpId.getOxid();
			String l_Type = l_oxid.getType();

			if (null == tmpKweDico) {
				_log.debug("[VPLMPortPositionMngt.UnsetPreferredPort] knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" },
						"knowledge dictionary is not found");
			}
			if (!tmpKweDico.findType(i_Context, l_Type).isaKindOf("DELMechPortExt_PLMPort")) {
				throw new Exception("[VPLMPortPositionMngt.UnsetPreferredPort] one of the port is not of the authorized types");
			}
		}
		Iterator<INavBusObject> tmpNav2 = i_PortList.iterator();
		while (tmpNav2.hasNext()) {
			INavBusObject i_portref = tmpNav2.next();
			Map<String, Object> values = new HashMap<String, Object>();
			// The flag is written as false without reading it first, so ports that were not
			// preferred are written too.
			values.put("DELMechPortExt_PLMPort.V_IsPreferred", false);
			MdAuthoringBaseServices.setNavBusModelerAttributes(i_Context, i_portref, values);
		}

	}

	/**
	 * Retrieve the PID of the business object instance for the input {@link INavBus} object
	 * 
	 * @param i_NavBus
	 *            the object
	 * @return the PID attribute of the BO
	 * @throws CommonWebException
	 *             is returned if OXID is not available
	 */
	private String getPID(INavBus i_NavBus) throws CommonWebException {
		// Get the OXID structure which contains the PID
		Oxid l_oxid = getOxid(i_NavBus);

		// Get the PID attribute from OXID
		return l_oxid.getPhysicalid();
	}

	/**
	 * Return the {@link Oxid} object instance for an {@link INavBus} object
	 * 
	 * @param i_NavBus
	 *            the object
	 * @return {@link Oxid} the Oxid structure
	 * @throws CommonWebException
	 *             is returned if OXID is not available
	 */
	private Oxid getOxid(INavBus i_NavBus) throws CommonWebException {
		// A null input and an object that is not IOxIdentifiable both fall through to the null
		// check below.
		Oxid l_oxid = null;
		// Get OXID instance from navBus if possible
		if (null != i_NavBus && i_NavBus instanceof IOxIdentifiable) {
			IOxIdentifiable l_oxIdentifiable = (IOxIdentifiable) i_NavBus;
			l_oxid = l_oxIdentifiable.getOxid();
		}
		// if OXID is null ==> throw an error
		if (null == l_oxid) {
			// getPID relies on this throw, so its callers never receive a null Oxid.
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return l_oxid;
	}

}
