/*
 * Manages the optional extension interfaces carried by manufacturing-BOM nav bus objects and
 * links: it adds them, removes them, tests whether they are present, and reads or writes a few of
 * their attributes. Most operations follow one path. They take the Oxid from the IOxIdentifiable
 * nav bus and check its type against a dictionary. They then open a BusinessObject or Relationship
 * by physical id, walk its business interfaces, and compare each interface name with isKindOf.
 * Writes go through MdAuthoringBaseServices (addInterfaceOnNavBus, removeInterfaceOnNavBus,
 * setNavBusModelerAttributes), and attribute reads go through MdNavigationBaseServices. The only
 * shared state is the logger and the two dictionary handles. Most add and remove methods run a
 * presence check first, so a repeated call changes nothing.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMExtensionMngt;
import com.lanvebex.platform.model.mbom.services.MBOMAttributesAccess;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class provides interface of getting and setting extension on Nav Bus
 * objects of MBOM.
 */
public class MBOMExtensionMngt implements IMBOMExtensionMngt {

	/**
	 * Logger named after the runtime class. Null-input failures are logged at trace level, and
	 * type or uniqueness failures at debug level, just before the matching CommonWebException is
	 * thrown.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Root link type for the four AsmProcessCanUseCnx setters. A link whose type does not derive
	 * from it is rejected before any of its interfaces are read.
	 */
	private static final String _typeAsmProcessCanUseCnxRsc = "DELAsmProcessCanUseCnx";
	/**
	 * Dictionary services fetched once for each instance. Most methods use them to test both
	 * object types and interface names. The ContQuantity and RefQuantity private lookups fetch a
	 * fresh copy instead of using this field.
	 */
	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
	/**
	 * Public dictionary shared by every instance. It resolves an interface name to a descriptor
	 * whose isKindOf takes the context. It is used by the AsmProcessCanUseCnx setters and the
	 * fastener checks, which skip any name that resolves to null.
	 */
	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();

	/**
	 * <b><br>
	 * Add quantity to be produced extension on AsmProcessCanUseCnx relation.<br>
	 * The extension added depends on the given magnitude.<br>
	 * Throws if another extension of the same abstract type is already present.
	 * </b>
	 * 
	 */
	public void setQuantityToBeProducedExtension(Context context, INavBusObject i_iAsmProcessCanUseCnx,
			ProcessQuantityMagnitude i_iProcessCnxPropertyType) throws CommonWebException, Exception {

		// The nav bus object must also implement IOxIdentifiable, because its Oxid supplies both
		// the type checked below and the physical id used to open it.
		Oxid oxidAsmProcessCanUseCnx = ((IOxIdentifiable) i_iAsmProcessCanUseCnx).getOxid();
		String type = oxidAsmProcessCanUseCnx.getType();

		// The knowledge dictionary is looked up on each call. A missing dictionary aborts with
		// serviceNotFound before the type check runs.
		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
		if (null == iKweDictionary) {
			_log.debug("ERROR: MBOMExtensionMngt.setQuantityToBeProducedExtension: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}

		// check the type passed as input is a descendent of
		// DELAsmProcessCanUseCnx
		IKweType ikweType = iKweDictionary.findType(context, type);
		// Types outside the DELAsmProcessCanUseCnx hierarchy fail with unsupportedType. The
		// offending type name goes into the exception arguments and message.
		if (!ikweType.isaKindOf(_typeAsmProcessCanUseCnxRsc)) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setQuantityToBeProducedExtension: unsupported type for iCapableLink");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		// Each of the five magnitudes selects one concrete extension of the
		// DELLmiQtyToBeProducedPerTime family. For example, Length_Mag gives
		// DELLmiQtyToBeProducedPerTime_Length and Weight_Mag gives
		// DELLmiQtyToBeProducedPerTime_Weight.
		String extensionToAdd = "";
		if (i_iProcessCnxPropertyType.equals(ProcessQuantityMagnitude.Each_Mag)) {
			extensionToAdd = "DELLmiQtyToBeProducedPerTime_Each";
		} else if (i_iProcessCnxPropertyType.equals(ProcessQuantityMagnitude.Length_Mag)) {
			extensionToAdd = "DELLmiQtyToBeProducedPerTime_Length";
		} else if (i_iProcessCnxPropertyType.equals(ProcessQuantityMagnitude.Volume_Mag)) {
			extensionToAdd = "DELLmiQtyToBeProducedPerTime_Volume";
		} else if (i_iProcessCnxPropertyType.equals(ProcessQuantityMagnitude.Weight_Mag)) {
			extensionToAdd = "DELLmiQtyToBeProducedPerTime_Weight";
		} else if (i_iProcessCnxPropertyType.equals(ProcessQuantityMagnitude.Area_Mag)) {
			extensionToAdd = "DELLmiQtyToBeProducedPerTime_Area";
		}

		// The link's physical id opens it as a BusinessObject so that its currently attached
		// interfaces can be listed.
		String physicalid = oxidAsmProcessCanUseCnx.getPhysicalid();
		BusinessObject businessObject = new BusinessObject(physicalid);
		// get all interfaces of the BO
		BusinessInterfaceList listInterfaces = businessObject.getBusinessInterfaces(context);

		// At most one member of the DELLmiQtyToBeProducedPerTimeAbstract family may sit on the
		// link. The first family member found decides the outcome: the same kind makes the call a
		// no-op, and any other kind throws. For example, a link carrying _Each returns quietly for
		// Each_Mag but throws ExtensionNotUnique for Weight_Mag. Interfaces outside the family are
		// ignored.
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			// Interface names the public dictionary cannot resolve come back null and are skipped,
			// so they neither count as present nor cause a rejection.
			IPLMDictionaryPublicInterfaceItf ikweInterface = _dico.getInterface(context, interfaceName);
			if (null != ikweInterface
					&& ikweInterface.isKindOf(context, "DELLmiQtyToBeProducedPerTimeAbstract")) {
				if (ikweInterface.isKindOf(context, extensionToAdd)) {
					// the extension is already present
					return;
				} else {
					// another descendent of DELLmiQtyToBeProducedPerTimeAbstract
					_log.debug(
							"ERROR: MBOMExtensionMngt.setQuantityToBeProducedExtension: another extension of same abstract type already exist iNavBusObject");
					throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode);
				}
			}
		}

		// Reached only when the loop found no member of the abstract family, so the link gains
		// exactly one quantity extension.
		MdAuthoringBaseServices.addInterfaceOnNavBus(context, extensionToAdd,
				i_iAsmProcessCanUseCnx);

	}

	/**
	 * <b><br>
	 * Add estimated time extension on AsmProcessCanUseCnx relation.<br>
	 * <br>
	 * </b>
	 * 
	 */
	public void setEstimatedTimeExtension(Context context, INavBusObject i_iAsmProcessCanUseCnx)
			throws CommonWebException, Exception {
		// Validation matches setQuantityToBeProducedExtension: the Oxid type must derive from
		// DELAsmProcessCanUseCnx, checked through the knowledge dictionary.
		Oxid oxidAsmProcessCanUseCnx = ((IOxIdentifiable) i_iAsmProcessCanUseCnx).getOxid();
		String type = oxidAsmProcessCanUseCnx.getType();

		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
		if (null == iKweDictionary) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setEstimatedTimeExtension: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}

		// check the type passed as input is a descendent of
		// DELAsmProcessCanUseCnx
		IKweType ikweType = iKweDictionary.findType(context, type);
		if (!ikweType.isaKindOf(_typeAsmProcessCanUseCnxRsc)) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setEstimatedTimeExtension: unsupported type for iCapableLink");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		// Unlike the quantity extension, estimated time has no competing siblings, so only its own
		// presence is tested.
		String extensionToAdd = "DELLmiEstimatedTime";

		String physicalid = oxidAsmProcessCanUseCnx.getPhysicalid();
		BusinessObject businessObject = new BusinessObject(physicalid);
		// get all interfaces of the BO
		BusinessInterfaceList listInterfaces = businessObject.getBusinessInterfaces(context);

		// Any attached interface that is a kind of DELLmiEstimatedTime, including a derived one,
		// counts as present and ends the call without adding anything.
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			IPLMDictionaryPublicInterfaceItf ikweInterface = _dico.getInterface(context, interfaceName);
			if (null != ikweInterface && ikweInterface.isKindOf(context, extensionToAdd)) {
				// the extension is already present
				return;
			}
		}
		// Runs only when no matching interface was found, so repeating the call does not attach
		// the extension twice.
		MdAuthoringBaseServices.addInterfaceOnNavBus(context, extensionToAdd,
				i_iAsmProcessCanUseCnx);

	}

	/**
	 * <b><br>
	 * Add relative position extension on AsmProcessCanUseCnx relation.<br>
	 * <br>
	 * </b>
	 * 
	 */
	public void setRelativePositionExtension(Context context, INavBusObject i_iAsmProcessCanUseCnx)
			throws CommonWebException, Exception {
		// The same type guard as the other AsmProcessCanUseCnx setters: the dictionary must exist
		// and the link type must derive from DELAsmProcessCanUseCnx.
		Oxid oxidAsmProcessCanUseCnx = ((IOxIdentifiable) i_iAsmProcessCanUseCnx).getOxid();
		String type = oxidAsmProcessCanUseCnx.getType();

		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
		if (null == iKweDictionary) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setRelativePositionExtension: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}

		// check the type passed as input is a descendent of
		// DELAsmProcessCanUseCnx
		IKweType ikweType = iKweDictionary.findType(context, type);
		if (!ikweType.isaKindOf(_typeAsmProcessCanUseCnxRsc)) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setRelativePositionExtension: unsupported type for iCapableLink");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		// A single fixed extension name with no exclusivity rule against other interfaces.
		String extensionToAdd = "DELLmi_relativePosition";

		String physicalid = oxidAsmProcessCanUseCnx.getPhysicalid();
		BusinessObject businessObject = new BusinessObject(physicalid);
		// get all interfaces of the BO
		BusinessInterfaceList listInterfaces = businessObject.getBusinessInterfaces(context);

		// Presence is tested with isKindOf rather than name equality, so an interface derived from
		// DELLmi_relativePosition also stops the add.
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			IPLMDictionaryPublicInterfaceItf ikweInterface = _dico.getInterface(context, interfaceName);
			if (null != ikweInterface && ikweInterface.isKindOf(context, extensionToAdd)) {
				// extension already present
				return;
			}
		}

		// Added only after the loop confirms its absence.
		MdAuthoringBaseServices.addInterfaceOnNavBus(context, extensionToAdd,
				i_iAsmProcessCanUseCnx);

	}

	/**
	 * <b><br>
	 * Add logistic extension on AsmProcessCanUseCnx relation.<br>
	 * <br>
	 * </b>
	 * 
	 */
	public void setLogisticExtension(Context context, INavBusObject i_iAsmProcessCanUseCnx)
			throws CommonWebException, Exception {
		// The same guard sequence as the other link setters; it fails before touching the database
		// object when the type is unsupported.
		Oxid oxidAsmProcessCanUseCnx = ((IOxIdentifiable) i_iAsmProcessCanUseCnx).getOxid();
		String type = oxidAsmProcessCanUseCnx.getType();

		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
		if (null == iKweDictionary) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setLogisticExtension: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}

		// check the type passed as input is a descendent of
		// DELAsmProcessCanUseCnx
		IKweType ikweType = iKweDictionary.findType(context, type);
		if (!ikweType.isaKindOf(_typeAsmProcessCanUseCnxRsc)) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setLogisticExtension: unsupported type for iCapableLink");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		// The logistic extension is added independently of any other extension already on the
		// link.
		String extensionToAdd = "DELLmiLogisticExt";

		String physicalid = oxidAsmProcessCanUseCnx.getPhysicalid();
		BusinessObject businessObject = new BusinessObject(physicalid);
		// get all interfaces of the BO
		BusinessInterfaceList listInterfaces = businessObject.getBusinessInterfaces(context);

		// The loop returns early on the first interface that is a kind of DELLmiLogisticExt, which
		// makes the method idempotent.
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			IPLMDictionaryPublicInterfaceItf ikweInterface = _dico.getInterface(context, interfaceName);
			if (null != ikweInterface && ikweInterface.isKindOf(context, extensionToAdd)) {
				// extension already present
				return;
			}
		}

		// Only reached when no logistic interface is attached.
		MdAuthoringBaseServices.addInterfaceOnNavBus(context, extensionToAdd,
				i_iAsmProcessCanUseCnx);

	}

	/**
	 * <b>Set the link replacement status extension <DELFmiReplaceStatusExt>
	 * <ul>
	 * <li>NotReplaced removes the extension if present</li>
	 * <li>Otherwise adds the extension if absent and sets the replacement
	 * status</li>
	 * <li>Throw an exception if the iMBOMInstance is not a kind of
	 * <DELFmiFunctionInstance></li>
	 * </ul>
	 * 
	 */
	public void setReplaceStatus(Context context, INavBusConnection i_MBOMInstance,
			ReplaceStatus i_ReplacementStatus) throws CommonWebException, Exception {
		// Constant
		final String LinkReplaceExtName = "DELFmiReplaceStatusExt";
		// The presence helper also validates its inputs. It throws badInput for a null context or
		// instance and unsupportedType when the instance is not a DELFmiFunctionInstance, so
		// nothing is modified in those cases.
		boolean ExtPresent = isExtensionAddedOnMBOMInstance(context, i_MBOMInstance, LinkReplaceExtName);
		// NotReplaced is stored as the absence of the extension. Choosing it removes the extension
		// when present and returns without writing any attribute.
		if (ReplaceStatus.NotReplaced == i_ReplacementStatus) {
			// remove the extension if present
			if (true == ExtPresent) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, LinkReplaceExtName,
						i_MBOMInstance);
			}
			return;
		}

		// add the extension
		if (false == ExtPresent) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, LinkReplaceExtName,
					i_MBOMInstance);
		}
		// set the replacement status
		final String attributeName = LinkReplaceExtName + ".V_ReplaceStatus";
		final Map<String, String> attributes = new HashMap<String, String>();
		// The enum's toString text is stored. getReplaceStatus maps back only the texts
		// ReplacedByAlternate and ValidatedReplace, so the two methods must agree on these
		// spellings.
		attributes.put(attributeName, i_ReplacementStatus.toString());
		MdAuthoringBaseServices.setNavBusModelerAttributes(context, i_MBOMInstance, attributes);
	}

	/**
	 * <b>Retrieve the link replacement status extension <DELFmiReplaceStatusExt>
	 * <ul>
	 * <li>Retrieve the replacement status if present or
	 * ReplaceStatus.NotReplaced if absent</li>
	 * <li>throw an exception if the iMBOMInstance is not a kind of
	 * <DELFmiFunctionInstance></li>
	 * </ul>
	 * 
	 */
	public ReplaceStatus getReplaceStatus(Context context, INavBusConnection i_MBOMInstance)
			throws CommonWebException, Exception {
		// constant
		final String LinkReplaceExtName = "DELFmiReplaceStatusExt";
		ReplaceStatus replacestatus = null;
		// Missing extension means NotReplaced, which is returned without reading any attribute;
		// the helper call also applies the null and type validation.
		final boolean ExtPresent = isExtensionAddedOnMBOMInstance(context, i_MBOMInstance, LinkReplaceExtName);
		if (false == ExtPresent) {
			return ReplaceStatus.NotReplaced;
		}

		// The physical id identifies the relationship whose extension attribute is read.
		String physicalId = ((IOxIdentifiable) i_MBOMInstance).getOxid().getPhysicalid();

		// find the attribute value of the extension LinkReplaceExt
		final String attributeName = LinkReplaceExtName + ".V_ReplaceStatus";
		final List<String> attributesToSelect = new ArrayList<String>();
		attributesToSelect.add(attributeName);

		// get the attribute value
		final Map<String, Object> replaceStatusMap = MdNavigationBaseServices
				.getAttributesFromRelationship(context, physicalId, attributesToSelect);
		// The result map is keyed by the same qualified name that was selected,
		// DELFmiReplaceStatusExt.V_ReplaceStatus.
		final Object replaceValue = replaceStatusMap.get(attributeName);
		final String replaceStatus = replaceValue.toString();
		// conversion from replaceStatus to replaceStatus enum

		if (replaceStatus.equals("ReplacedByAlternate")) {
			replacestatus = ReplaceStatus.ReplacedByAlternate;
		} else if (replaceStatus.equals("ValidatedReplace")) {
			replacestatus = ReplaceStatus.ValidatedReplace;
		}

		// Only the two stored texts ReplacedByAlternate and ValidatedReplace become enum values;
		// any other stored text leaves the result null.
		return replacestatus;
	}

	/**
	 * <b> <br>
	 * <ul>
	 * <li>EngineeringAssembly removes the extension <DELFmiUseCaseExt> if
	 * present
	 * <li>Otherwise adds the extension if absent and sets the use case
	 * <li>Throw an exception if the iMBOMInstance is not a kind of
	 * <DELFmiFunctionInstance>
	 * </ul>
	 * </b>
	 */
	@Override
	public void setUseCase(Context context, INavBusConnection i_MBOMInstance, UseCase i_ReplacementStatus)
			throws CommonWebException, Exception {
		// Constant
		final String UseCaseExtName = "DELFmiUseCaseExt";
		// The presence check also enforces the DELFmiFunctionInstance type and non-null inputs
		// before anything is changed.
		Boolean ExtPresent = isExtensionAddedOnMBOMInstance(context, i_MBOMInstance, UseCaseExtName);
		// EngineeringAssembly is the default use case and is represented by having no
		// DELFmiUseCaseExt. Setting it removes the extension when present.
		if (UseCase.EngineeringAssembly == i_ReplacementStatus) {
			// remove the extension if present
			if (true == ExtPresent) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, UseCaseExtName,
						i_MBOMInstance);
			}
			return;
		} else {
			// For every other use case the extension is attached first if missing, because
			// V_UseCase exists only on that extension.
			if (false == ExtPresent) {
				MdAuthoringBaseServices.addInterfaceOnNavBus(context, UseCaseExtName,
						i_MBOMInstance);
			}
			// set the use case
			final String attributeName = UseCaseExtName + ".V_UseCase";
			// The attribute map holds one entry, DELFmiUseCaseExt.V_UseCase, mapped to the use
			// case's toString text, which getUseCase parses back by exact string comparison.
			final Map<String, String> attributes = new HashMap<String, String>();
			attributes.put(attributeName, i_ReplacementStatus.toString());
			MdAuthoringBaseServices.setNavBusModelerAttributes(context, i_MBOMInstance, attributes);
		}
	}

	/**
	 * <b><br>
	 * <ul>
	 * <li>Retrieve the use case extension <DELFmiUseCaseExt> if present or
	 * UseCase.EngineeringAssembly if absent
	 * </ul>
	 * </b>
	 */
	public UseCase getUseCase(Context context, INavBusConnection i_MBOMInstance)
			throws CommonWebException, Exception {

		// constant
		final String LinkUseCaseExtName = "DELFmiUseCaseExt";
		UseCase replacestatus = null;
		final Boolean ExtPresent = isExtensionAddedOnMBOMInstance(context, i_MBOMInstance,
				LinkUseCaseExtName);
		// Without the extension the instance is treated as EngineeringAssembly, mirroring how
		// setUseCase removes it for that value.
		if (false == ExtPresent) {
			return UseCase.EngineeringAssembly;
		}
		final String physicalId = ((IOxIdentifiable) i_MBOMInstance).getOxid().getPhysicalid();
		// find the attribute value of the extension
		final String attributeName = LinkUseCaseExtName + ".V_UseCase";
		final List<String> attributesToSelect = new ArrayList<String>();
		attributesToSelect.add(attributeName);

		// get the attribute value
		final Map<String, Object> replaceStatusMap = MdNavigationBaseServices
				.getAttributesFromRelationship(context, physicalId, attributesToSelect);
		// The value is fetched by the same qualified key that was placed in the select list.
		final Object replaceValue = replaceStatusMap.get(attributeName);
		final String replaceStatus = replaceValue.toString();
		// conversion from the attribute value to the use case enum

		if (replaceStatus.equals("ManufacturingAssembly")) {
			replacestatus = UseCase.ManufacturingAssembly;
		} else if (replaceStatus.equals("EngineeringMadeFrom")) {
			replacestatus = UseCase.EngineeringMadeFrom;
		} else if (replaceStatus.equals("ManufacturingMadeFrom")) {
			replacestatus = UseCase.ManufacturingMadeFrom;
		} else if (replaceStatus.equals("ProducingCoProduct")) {
			replacestatus = UseCase.ProducingCoProduct;
		} else if (replaceStatus.equals("ProducingByProduct")) {
			replacestatus = UseCase.ProducingByProduct;
		} else if (replaceStatus.equals("AddOn")) {
			replacestatus = UseCase.AddOn;
		}
		// Six stored texts are recognised: ManufacturingAssembly, EngineeringMadeFrom,
		// ManufacturingMadeFrom, ProducingCoProduct, ProducingByProduct and AddOn. Any other text
		// returns null.
		return replacestatus;
	}

	/**
	 * <b>Find out if a given extension is present on a MBOM instance<br>
	 * <ul>
	 * <li>Throw a CommonWebException if an input is null or if the
	 * iMBOMInstance is not a kind of <DELFmiFunctionInstance></li>
	 * </ul>
	 * </b>
	 * 
	 * @return true if present false if absent
	 */
	private boolean isExtensionAddedOnMBOMInstance(Context context, INavBusConnection i_MBOMInstance,
			String i_ExtensionName) throws CommonWebException, Exception {

		// Shared guard for the replace-status and use-case methods. Null inputs fail with badInput
		// before the Oxid is read.
		if ((null == context) || (null == i_MBOMInstance)) {
			_log.trace("[isExtensionAddedOnMBOMInstance]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}
		boolean result = false;
		Oxid oxid = ((IOxIdentifiable) i_MBOMInstance).getOxid();
		final String type = oxid.getType();
		// Only DELFmiFunctionInstance kinds carry these link extensions; other types fail with
		// unsupportedType.
		if (!_dicoServices.isKindOf(context, type, "DELFmiFunctionInstance")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isExtensionAddedOnMBOMInstance: unsupported type for iMBOMInstance");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		// find if the mbom instance has the extension
		final String physicalId = oxid.getPhysicalid();
		// MBOM instances are connections, so the physical id is opened as a Relationship rather
		// than a BusinessObject.
		Relationship businessObjectAddOn = new Relationship(physicalId);
		// get all interfaces of the relationship
		final BusinessInterfaceList listInterfaces = businessObjectAddOn.getBusinessInterfaces(context);
		// The false == result condition ends the loop at the first interface that is a kind of the
		// requested extension. Derived interfaces therefore also count as present.
		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, i_ExtensionName)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Add the drill category extension on a Drill Ref if no drill info extension
	 * is present
	 */
	public void addDELDrillCategoryInfoExt(Context context, INavBusObject i_MBOMInstance,
			DELReferenceDrillCategory iDELReferenceDrillCategory) throws CommonWebException, Exception {

		int test = 0;
		// The category can only be set while no interface derived from DELDrillInfoAbstract is
		// attached. If one exists, the call does nothing and raises no error. The presence check
		// also rejects null inputs and non-Drill types.
		if (false == isDrillExtensionAdded(context, i_MBOMInstance, "DELDrillInfoAbstract")) {
			// Four categories map to extensions. Drilling has no branch here; getCategory reports
			// Drilling when none of these four extensions is present.
			String extensionToAdd = "";
			// the extension category is unique
			if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.CounterBoring)) {
				extensionToAdd = "DELDrillCounterboringInfo";
			} else if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.CounterDrilling)) {
				extensionToAdd = "DELDrillCounterdrillingInfo";
			} else if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.CounterSinking)) {
				extensionToAdd = "DELDrillCountersinkingInfo";
			} else if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.Tapering)) {
				extensionToAdd = "DELDrillTaperedInfo";
			}
			// A single category extension is attached, keeping a drill reference to at most one
			// category through this method.
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, extensionToAdd,
					i_MBOMInstance);
		}
	}

	/**
	 * add extension to a Drill REF to add threadded information
	 * 
	 */
	public void addDELThreadInfoExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// isThreaded runs the Drill type validation, so an unsupported object fails before
		// anything is added; an already threaded drill is left as is.
		if (false == isThreaded(context, i_MBOMInstance)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELThreadInfo",
					i_MBOMInstance);
		}
	}

	/**
	 * add an extension to a Drill Ref for representing V-Bottom
	 * 
	 */
	public void addDELDrillVBottomExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Added only when isVBottom reports no DELDrillVBottom-kind interface, making repeated
		// calls harmless.
		if (false == isVBottom(context, i_MBOMInstance)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELDrillVBottom",
					i_MBOMInstance);
		}
	}

	/**
	 * Find out if a given extension is present on a Drill Ref
	 */
	private boolean isDrillExtensionAdded(Context context, INavBusObject i_MBOMInstance,
			String i_ExtensionName) throws CommonWebException, Exception {
		// Shared presence test for drill references, used by the thread, V-bottom, fit-tolerance
		// and category methods.
		boolean result = false;
		if ((context == null) || (null == i_MBOMInstance)) {
			_log.trace("[isDrillExtensionAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final Oxid oxid = ((IOxIdentifiable) i_MBOMInstance).getOxid();
		final String type = oxid.getType();
		// Only objects whose type is a kind of Drill are accepted; other types fail with
		// unsupportedType.
		if (!_dicoServices.isKindOf(context, type, "Drill")) {
			_log.debug("ERROR: MBOMExtensionMngt.isDrillExtensionAdded: unsupported type for iDrillMBOMRef");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		final String physicalId = oxid.getPhysicalid();
		// Drill references are business objects, so the physical id is opened as a BusinessObject.
		BusinessObject businessObjectAddOn = new BusinessObject(physicalId);
		BusinessInterfaceList listInterfaces = businessObjectAddOn.getBusinessInterfaces(context);
		// The loop stops as soon as an interface derived from the requested name is found. Passing
		// an abstract name such as DELDrillInfoAbstract therefore detects any concrete descendant.
		int i = 0;
		// loop on the interfaces until the extension is found
		for (i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, i_ExtensionName)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * check if a Drill Ref has a thread extension
	 * 
	 */
	public boolean isThreaded(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Delegates to the drill presence helper, which also performs the null and Drill type
		// validation.
		return isDrillExtensionAdded(context, i_MBOMInstance, "DELThreadInfo");
	}

	/**
	 * check if a Drill Ref has a VBottom extension
	 * 
	 */
	public boolean isVBottom(Context context, INavBusObject i_MBOMInstance) throws CommonWebException,
			Exception {
		int test = 0;
		// Same delegation as isThreaded, with DELDrillVBottom as the extension name.
		return isDrillExtensionAdded(context, i_MBOMInstance, "DELDrillVBottom");
	}

	/**
	 * remove the thread extension if present
	 * 
	 */
	public void removeDELThreadInfoExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Removal is attempted only when the thread extension is present, so calling it on an
		// unthreaded drill does nothing.
		if (true == isThreaded(context, i_MBOMInstance)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELThreadInfo",
					i_MBOMInstance);
		}
	}

	/**
	 * remove the VBottom extension if present
	 * 
	 */
	public void removeDELDrillVBottomExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Guarded by isVBottom so that a drill without the extension is left untouched.
		if (true == isVBottom(context, i_MBOMInstance)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELDrillVBottom",
					i_MBOMInstance);
		}
	}

	/**
	 * remove a category extension
	 * 
	 */
	public void removeCategory(Context context, INavBusObject i_MBOMInstance,
			DELReferenceDrillCategory iDELReferenceDrillCategory) throws CommonWebException, Exception {
		// Validation is done here and repeated by getCategory below.
		if ((context == null) || (null == i_MBOMInstance)) {
			_log.trace("[IsExtensionAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxid = ((IOxIdentifiable) i_MBOMInstance).getOxid();
		final String type = oxid.getType();
		// Category removal is limited to Drill types, matching getCategory's own check.
		if (!_dicoServices.isKindOf(context, type, "Drill")) {
			_log.debug("ERROR: MBOMExtensionMngt.removeCategory: unsupported type for iDrillMBOMRef");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		// by default
		DELReferenceDrillCategory result = DELReferenceDrillCategory.Drilling;

		// The current category is read first, so that removal happens only for the category
		// actually attached.
		DELReferenceDrillCategory category = getCategory(context, i_MBOMInstance);

		// A mismatch does nothing. For example, a drill carrying CounterSinking with Tapering
		// requested is left unchanged. Requesting Drilling matches when no category extension
		// exists, but has no branch, so nothing is removed.
		if (category == iDELReferenceDrillCategory) {
			if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.CounterBoring)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
						"DELDrillCounterboringInfo", i_MBOMInstance);
			} else if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.CounterDrilling)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
						"DELDrillCounterdrillingInfo", i_MBOMInstance);
			} else if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.CounterSinking)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
						"DELDrillCountersinkingInfo", i_MBOMInstance);
			} else if (iDELReferenceDrillCategory.equals(DELReferenceDrillCategory.Tapering)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELDrillTaperedInfo",
						i_MBOMInstance);
			}
		}
	}

	/**
	 * retreive the Drill Category extension
	 * 
	 */
	public DELReferenceDrillCategory getCategory(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		// Null inputs fail with badInput before the type test.
		if ((context == null) || (null == i_MBOMInstance)) {
			_log.trace("[IsExtensionAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxid = ((IOxIdentifiable) i_MBOMInstance).getOxid();
		final String type = oxid.getType();
		// Only Drill types are read; other types fail with unsupportedType.
		if (!_dicoServices.isKindOf(context, type, "Drill")) {
			_log.debug("ERROR: MBOMExtensionMngt.getCategory: unsupported type for iDrillMBOMRef");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}
		// Drilling when no category extension is found
		DELReferenceDrillCategory result = DELReferenceDrillCategory.Drilling;

		final String physicalId = oxid.getPhysicalid();
		BusinessObject businessObjectAddOn = new BusinessObject(physicalId);
		// get all interfaces of the BO
		BusinessInterfaceList listInterfaces = businessObjectAddOn.getBusinessInterfaces(context);
		// The loop does not stop at a match, so when several category interfaces are attached the
		// last one in list order wins. For example, interfaces [DELDrillCounterboringInfo,
		// DELDrillTaperedInfo] give Tapering.
		int i = 0;
		// loop on the interfaces
		for (i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();

			// The else-if order decides the result for an interface derived from more than one
			// category: Counterboring is tested before Countersinking, Counterdrilling and
			// Tapered.
			if (_dicoServices.isKindOf(context, interfaceName, "DELDrillCounterboringInfo")) {
				result = (DELReferenceDrillCategory.CounterBoring);
			} else if (_dicoServices.isKindOf(context, interfaceName, "DELDrillCountersinkingInfo")) {
				result = (DELReferenceDrillCategory.CounterSinking);
			} else if (_dicoServices.isKindOf(context, interfaceName, "DELDrillCounterdrillingInfo")) {
				result = (DELReferenceDrillCategory.CounterDrilling);
			} else if (_dicoServices.isKindOf(context, interfaceName, "DELDrillTaperedInfo")) {
				result = (DELReferenceDrillCategory.Tapering);
			}

		}
		return result;
	}

	/**
	 * Find out if "DELFmiMagnitudeExt" is added to a continuous MBOM reference
	 * or a MBOMContinuousInProcessItem
	 * 
	 */
	@Override
	public boolean isDELFmiMagnitudeExtAdded(Context context, INavBusObject iMBOMInstance)
			throws CommonWebException, Exception {

		// Returns whether a DELFmiMagnitudeExt-derived interface is attached. setQuantity and
		// getQuantity use this to decide where a continuous quantity is stored.
		boolean isPresent = false;
		// Null inputs fail with badInput before the type test.
		if ((null == context) || (null == iMBOMInstance)) {
			_log.trace("[isDELFmiMagnitudeExtAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxid = ((IOxIdentifiable) iMBOMInstance).getOxid();
		final String type = oxid.getType();
		// Three reference kinds are accepted. A type matching none of them fails with
		// unsupportedType.
		if ((!_dicoServices.isKindOf(context, type, "DELFmiFunctionPPRContinuousReference"))
				&& (!_dicoServices.isKindOf(context, type, "DELFmiFunctionServiceContinuousReference"))
				&& (!_dicoServices.isKindOf(context, type, "MBOMContinuousInProcessItem"))) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiMagnitudeExtAdded: unsupported type for iMBOMRef");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		final String physicalId = oxid.getPhysicalid();
		BusinessObject businessObjectAddOn = new BusinessObject(physicalId);
		// get all interfaces of the BO
		BusinessInterfaceList listInterfaces = businessObjectAddOn.getBusinessInterfaces(context);
		// loop on the interfaces
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			// The first interface that is a kind of DELFmiMagnitudeExt ends the loop.
			if (_dicoServices.isKindOf(context, interfaceName, "DELFmiMagnitudeExt")) {
				isPresent = true;
				break;
			}
		}
		return isPresent;
	}

	/**
	 * Maps a dimension to the matching DELFmiContQuantity extension name. For example, MASS gives
	 * DELFmiContQuantity_Mass. Switching on a null enum throws NullPointerException, which is why
	 * the public callers reject a null dimension first.
	 */
	private String private_mapEnumToDELFmiContQuantityExtType(DELDimensionType i_type) {
		String extType = "";

		switch (i_type) {
			case AREA: {
				extType = "DELFmiContQuantity_Area";
				break;
			}
			case VOLUME: {
				extType = "DELFmiContQuantity_Volume";
				break;
			}
			case MASS: {
				extType = "DELFmiContQuantity_Mass";
				break;
			}
			case LENGTH: {
				extType = "DELFmiContQuantity_Length";
				break;
			}
		}

		return extType;
	}

	/**
	 * Adds the extension. Input interfaces are DELFmiFunctionIdentifiedInstance,
	 * Provide, DELServicePartReference
	 */
	public void addDELFmiContQuantityExtn(Context context, INavBus iProvideRefOrInstance,
			DELDimensionType iDELDimensionType) throws CommonWebException, Exception {

		// All three inputs, including the dimension, must be non-null.
		if ((null == context) || (null == iProvideRefOrInstance) || (null == iDELDimensionType)) {
			_log.trace("[MBOMExtensionMngt.addDELFmiContQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		// The object type is read once and tested against the three accepted kinds below.
		String objectType = ((IOxIdentifiable) iProvideRefOrInstance).getOxid().getType();
		// Kept in a variable because it both widens the accepted types and selects the
		// copy-from-target branch further down.
		final boolean isaDELFmiFunctionInstance = _dicoServices.isKindOf(context, objectType,
				"DELFmiFunctionIdentifiedInstance");

		// The object is accepted if it is a Provide, a DELServicePartReference or a
		// DELFmiFunctionIdentifiedInstance; anything else fails with unsupportedType.
		if ((true != _dicoServices.isKindOf(context, objectType, "Provide"))
				&& (true != _dicoServices.isKindOf(context, objectType, "DELServicePartReference"))
				&& (true != isaDELFmiFunctionInstance)) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.addDELFmiContQuantityExtn: iProvideRefOrInstance is not of type Provide or DELFmiFunctionInstance or DELServicePartReference.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		// Check if DELFmiContQuantityExt is present
		final String existingExt = private_RetrieveDELFmiContQuantityExtn(context, iProvideRefOrInstance);
		// An empty result from the lookup means no continuous quantity extension is attached yet,
		// so one may be added.
		if (0 == existingExt.length()) {
			// For an identified instance, the extension is not chosen from the argument. It is
			// copied from the instance's target, and the argument only has to agree with it.
			if (true == isaDELFmiFunctionInstance) {
				// The cast is valid because only connection types pass the
				// DELFmiFunctionIdentifiedInstance check in this path. A null target leads to no
				// change and no error.
				final INavBusObject to = ((INavBusConnection) iProvideRefOrInstance).getTo();
				if (null != to) {
					String ToType = ((IOxIdentifiable) to).getOxid().getType();
					// Only Provide or DELServicePartReference targets are copied from. Any other
					// target kind leaves the instance unchanged.
					if (_dicoServices.isKindOf(context, ToType, "Provide")
							|| _dicoServices.isKindOf(context, ToType, "DELServicePartReference")) {
						// Get DELFmiContQuantityExt from to provide
						final String extOnTo = private_RetrieveDELFmiContQuantityExtn(context, to);
						final String expectedExt = private_mapEnumToDELFmiContQuantityExtType(iDELDimensionType);
						final int length = extOnTo.length();
						// The requested dimension must equal the target's extension. A target with
						// no extension gives internalDefault, and a different one gives
						// ExtensionNotUnique. For example, a target with DELFmiContQuantity_Mass
						// and AREA requested expects _Area and throws.
						if (true != extOnTo.equals(expectedExt)) {
							if (0 == length) {
								throw new CommonWebException(
										CommonWebException.internalDefault_ErrorCode,
										"DELFmiContQuantityExt is not present on Provide reference of instance.");
							} else {
								throw new CommonWebException(
										CommonWebException.ExtensionNotUnique_ErrorCode,
										"Input extension " + expectedExt
												+ " doesn't match with Provide reference extension" + extOnTo);
							}
						}
						// Mimic extension on to to from
						MdAuthoringBaseServices.addInterfaceOnNavBus(context, extOnTo,
								iProvideRefOrInstance);

					}
				}
			} else {
				// Provide and service-part references take the extension that the dimension maps
				// to. An empty mapped name skips the add.
				final String extToAdd = private_mapEnumToDELFmiContQuantityExtType(iDELDimensionType);
				if (extToAdd.length() > 0) {
					MdAuthoringBaseServices.addInterfaceOnNavBus(context, extToAdd,
							iProvideRefOrInstance);
				}
			}
		} else {
			// An existing extension equal to the requested one makes the call a no-op. A different
			// one throws ExtensionNotUnique, because at most one continuous quantity extension is
			// allowed.
			if (existingExt.equals(private_mapEnumToDELFmiContQuantityExtType(iDELDimensionType))) {
				return;
			} else {
				// another DELFmiContQuantityExt already exist on
				// iProvideRefOrInstance
				_log.debug(
						"ERROR: MBOMExtensionMngt.addDELFmiContQuantityExtn: another extension of same type already exist iNavBusObject");
				throw new CommonWebException(
						CommonWebException.ExtensionNotUnique_ErrorCode,
						"Another extension " + existingExt
								+ " already exists on iProvideRefOrInstance"
								+ "It is not allowed to add more than one continuous quantity extensions.");

			}
		}
	}

	/**
	 * Retrieves the extension DELFmiContQuantityExt
	 */
	@Override
	public DELDimensionType retrieveDELFmiContQuantityExtn(Context context,
			INavBus iProvideRefOrInstance) throws CommonWebException, Exception {

		// The result stays null when no continuous quantity extension is found.
		DELDimensionType result = null;
		if ((null == context) || (null == iProvideRefOrInstance)) {
			_log.trace("[MBOMExtensionMngt.retrieveDELFmiContQuantity]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		String objectType = ((IOxIdentifiable) iProvideRefOrInstance).getOxid().getType();
		// Here the instance check uses DELFmiFunctionInstance, while addDELFmiContQuantityExtn
		// checks DELFmiFunctionIdentifiedInstance.
		if ((true != _dicoServices.isKindOf(context, objectType, "Provide"))
				&& (true != _dicoServices.isKindOf(context, objectType, "DELFmiFunctionInstance"))
				&& (true != _dicoServices.isKindOf(context, objectType, "DELServicePartReference"))) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.retrieveDELFmiContQuantity: iProvideRefOrInstance is not of type Provide or DELFmiFunctionInstance or DELServicePartReference.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		// The lookup returns the actual name of the first matching interface, or an empty string.
		final String existingExt = private_RetrieveDELFmiContQuantityExtn(context, iProvideRefOrInstance);
		// The comparison is by exact name, so only the four base names DELFmiContQuantity_Area,
		// _Length, _Mass and _Volume convert to a dimension.
		if (existingExt.length() > 0) {
			if (existingExt.equals("DELFmiContQuantity_Area")) {
				result = DELDimensionType.AREA;
			} else if (existingExt.equals("DELFmiContQuantity_Length")) {
				result = DELDimensionType.LENGTH;
			} else if (existingExt.equals("DELFmiContQuantity_Mass")) {
				result = DELDimensionType.MASS;
			} else if (existingExt.equals("DELFmiContQuantity_Volume")) {
				result = DELDimensionType.VOLUME;
			}
		}
		return result;
	}

	/**
	 * Removes the extension:DELFmiContQuantityExt
	 */
	@Override
	public void removeDELFmiContQuantityExtn(Context context, INavBus iProvideRefOrInstance,
			DELDimensionType iDELDimensionType) throws CommonWebException, Exception {

		// All three inputs must be present, because the dimension selects the name to remove.
		if ((null == context) || (null == iProvideRefOrInstance) || (null == iDELDimensionType)) {
			_log.trace("[MBOMExtensionMngt.removeDELFmiContQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		String objectType = ((IOxIdentifiable) iProvideRefOrInstance).getOxid().getType();
		// Accepts the same three kinds as retrieveDELFmiContQuantityExtn.
		if ((true != _dicoServices.isKindOf(context, objectType, "Provide"))
				&& (true != _dicoServices.isKindOf(context, objectType, "DELFmiFunctionInstance"))
				&& (true != _dicoServices.isKindOf(context, objectType, "DELServicePartReference"))) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.removeDELFmiContQuantityExtn: iProvideRefOrInstance is not of type Provide or discrete DELFmiFunctionInstance or DELServicePartReference.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		// retrieve existing joined extension
		final String existingExt = private_RetrieveDELFmiContQuantityExtn(context, iProvideRefOrInstance);
		// Removal requires that an extension exists and that it equals the mapped name. For
		// example, with _Volume attached and VOLUME passed, it is removed.
		if (existingExt.length() > 0) {
			final String extToRemove = private_mapEnumToDELFmiContQuantityExtType(iDELDimensionType);
			// Comparing with the attached name prevents removing a different dimension's extension
			// through a wrong argument.
			if (existingExt.equals(extToRemove)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, extToRemove,
						iProvideRefOrInstance);
			} else {
				_log.debug("ERROR: MBOMExtensionMngt.removeDELFmiContQuantityExtn: Input iDELDimensionType extn does not match with extension on iProvideRefOrInstance");
				// A mismatch fails with internalDefault, naming the requested extension.
				throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
						new String[] { extToRemove },
						"Extension " + extToRemove + " doesn't match with extenion on iProvideRefOrInstance");
			}
		} else {
			// The mapped name is computed only to report it in the error raised when nothing is
			// attached.
			final String extToRemove = private_mapEnumToDELFmiContQuantityExtType(iDELDimensionType);
			_log.debug(
					"ERROR: MBOMExtensionMngt.removeDELFmiContQuantityExtn: iDELDimensionType extn does not exist on iProvideRefOrInstance");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
					new String[] { extToRemove },
					"Extension " + extToRemove + " doesn't exist on iProvideRefOrInstance");
		}
	}

	/**
	 * Set the quantity associated to this link, DELFmiFunctionInstance
	 */
	@Override
	public void setQuantity(Context context, INavBusConnection i_MbomInstance, double iQuantityVal)
			throws CommonWebException, Exception {

		// The instance must be non-null and of kind DELFmiFunctionInstance. private_isaKindOf
		// would throw badInput on a null instance anyway, but this check reports both cases with
		// one message.
		if ((null == context) || (null == i_MbomInstance)
				|| (false == private_isaKindOf(context, i_MbomInstance, "DELFmiFunctionInstance"))) {
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"setQuantity() :Either One of the inputs is null or i_MbomInstance is not of type DELFmiFunctionInstance");
		}

		// Values at or below 1e-12 are rejected. For example, 1e-13 and -2.0 both fail with
		// badInput, while 0.001 is accepted.
		if ((iQuantityVal <= 0.0) || (iQuantityVal <= 0.000000000001)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"setQuantity() : iQuantityVal is not valid.");
		}

		// A null target means nothing is written and no error is raised.
		final INavBusObject to = i_MbomInstance.getTo();
		// Three storage cases. A continuous instance whose target has DELFmiMagnitudeExt gets
		// V_ContQuantity on its own DELFmiContQuantity extension. A continuous instance without it
		// gets ProcessInstanceContinuous.V_UsageContCoeff. Discrete instances are delegated to
		// MBOMAttributesAccess.setContQuantityExtnAttribute.
		if (null != to) {
			// Check if it is discrete or continuous
			if (true == private_isaKindOf(context, i_MbomInstance, "ProcessInstanceContinuous")) {
				// If Continuous, identify type and check the corresponding ext is attached
				if (true == isDELFmiMagnitudeExtAdded(context, to)) {
					// Check if DELFmiConQuantity_<> is attached, if not attach it on link
					String contQuantityExtType = private_RetrieveDELFmiContQuantityExtn(context, i_MbomInstance);
					// When the instance has no continuous quantity extension yet, one is chosen
					// from the target's DELFmiMagnitudeExt.V_DimensionType attribute.
					if (0 == contQuantityExtType.length()) {
						// Get magnitude of to
						final Object attributeVal = private_GetAttributeValue(context, to, "DELFmiMagnitudeExt.V_DimensionType");
						// The stored dimension text selects the extension. For example, VOLUME
						// gives DELFmiContQuantity_Volume and MASS gives DELFmiContQuantity_Mass.
						// An unrecognised text leaves nothing to attach.
						if (null != attributeVal) {
							if (attributeVal.equals("AREA")) {
								contQuantityExtType = "DELFmiContQuantity_Area";
							} else if (attributeVal.equals("LENGTH")) {
								contQuantityExtType = "DELFmiContQuantity_Length";
							} else if (attributeVal.equals("VOLUME")) {
								contQuantityExtType = "DELFmiContQuantity_Volume";
							} else if (attributeVal.equals("MASS")) {
								contQuantityExtType = "DELFmiContQuantity_Mass";
							}
							// The extension is attached before the attribute write below, because
							// V_ContQuantity belongs to it.
							if (contQuantityExtType.length() > 0) {
								MdAuthoringBaseServices.addInterfaceOnNavBus(context, contQuantityExtType,
										i_MbomInstance);
							}
						}
					}
					// Set cont quantity attribute
					final String attributeName = contQuantityExtType + ".V_ContQuantity";
					// The value is written as a Double under a key such as
					// DELFmiContQuantity_Volume.V_ContQuantity, through the overload that takes
					// attribute maps keyed by nav bus.
					final Map<INavBus, Map<String, Object>> attributesByNavbus = new HashMap<INavBus, Map<String, Object>>();
					final Map<String, Object> instanceAttributes = new HashMap<String, Object>();
					instanceAttributes.put(attributeName, iQuantityVal);
					attributesByNavbus.put(i_MbomInstance, instanceAttributes);
					MdAuthoringBaseServices.setNavBusModelerAttributes(context, attributesByNavbus);
				} else {
					// Set instance fraction attribute
					final String attributeName = "ProcessInstanceContinuous.V_UsageContCoeff";
					// Without a magnitude on the target, the value is stored as a usage
					// coefficient on the instance. getQuantity later multiplies it by the target's
					// own quantity.
					final Map<INavBus, Map<String, Object>> attributesByNavbus = new HashMap<INavBus, Map<String, Object>>();
					final Map<String, Object> instanceAttributes = new HashMap<String, Object>();
					instanceAttributes.put(attributeName, iQuantityVal);
					attributesByNavbus.put(i_MbomInstance, instanceAttributes);
					// Uses the same map-by-nav-bus overload as the continuous-quantity branch, so
					// both continuous paths write in the same way.
					MdAuthoringBaseServices.setNavBusModelerAttributes(context, attributesByNavbus);
				}
			} else {
				// if Discrete, assign quantity through MBOMAttributesAccess
				MBOMAttributesAccess.setContQuantityExtnAttribute(context, i_MbomInstance, iQuantityVal);
			}
		}
	}

	/**
	 * Fetch the quantity associated to this link, DELFmiFunctionInstance
	 */
	public double getQuantity(Context context, INavBusConnection i_MbomInstance)
			throws CommonWebException, Exception {
		// The same null and DELFmiFunctionInstance validation as setQuantity.
		if ((null == context) || (null == i_MbomInstance)
				|| (false == private_isaKindOf(context, i_MbomInstance, "DELFmiFunctionInstance"))) {
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"getQuantity() :Either One of the inputs is null or i_MbomInstance is not of type DELFmiFunctionInstance.");
		}

		// 1.0 is returned for discrete instances, for continuous instances with a null target, and
		// when no stored value is found in the magnitude branch.
		double retVal = 1.0;
		// Check if it is discrete or continuous; discrete instances return 1.0
		if (true == private_isaKindOf(context, i_MbomInstance, "ProcessInstanceContinuous")) {
			final INavBusObject to = i_MbomInstance.getTo();
			if (null != to) {
				// A target with DELFmiMagnitudeExt means the quantity is stored directly on the
				// instance's DELFmiContQuantity extension, which mirrors setQuantity.
				if (true == isDELFmiMagnitudeExtAdded(context, to)) {
					// Contiuous quantity is present in instance
					final String contQuantityExtType = private_RetrieveDELFmiContQuantityExtn(context, i_MbomInstance);
					if (contQuantityExtType.length() > 0) {
						final Object attributeVal = private_GetAttributeValue(context, i_MbomInstance,
								contQuantityExtType + ".V_ContQuantity");
						if (null != attributeVal) {
							// The stored value is parsed from its string form, so any attribute
							// type whose toString is numeric is accepted.
							retVal = Double.parseDouble(attributeVal.toString());
						}
					}
				} else {
					// contiuous quantity on to
					final String contQuantityExtType = private_RetrieveDELFmiContQuantityExtn(context, to);
					// Without a magnitude, the target's own continuous quantity, if present,
					// replaces the 1.0 default as the base value.
					if (contQuantityExtType.length() > 0) {
						final Object attributeVal = private_GetAttributeValue(context, to,
								contQuantityExtType + ".V_ContQuantity");
						if (null != attributeVal) {
							retVal = Double.parseDouble(attributeVal.toString());
						}
					}
					// Continuous coeff from instance
					double quantity = 0.0;
					// The instance coefficient defaults to 0.0 when it is not stored, so an unset
					// coefficient makes the whole result 0.0.
					final Object attributeVal = private_GetAttributeValue(context, i_MbomInstance,
							"ProcessInstanceContinuous.V_UsageContCoeff");
					if (null != attributeVal) {
						quantity = Double.parseDouble(attributeVal.toString());
					}
					// The result is the base times the coefficient. For example, a target
					// V_ContQuantity of 2.5 and a coefficient of 0.4 give 1.0; no extension on the
					// target and a coefficient of 0.4 give 0.4.
					retVal *= quantity;
				}
			}
		}

		return retVal;
	}

	/**
	 * Reads one attribute of one nav bus through a batch read with single-element lists. It
	 * returns null instead of throwing when the inputs or the Oxid are missing.
	 */
	private static Object private_GetAttributeValue(Context context, INavBus i_iNavBus,
			String attributeToRetrieve) throws CommonWebException, MatrixException {

		Object result = null;
		// A null context, a null nav bus or an empty attribute name yields null without querying.
		if ((null == context) || (null == i_iNavBus) || (attributeToRetrieve.length() <= 0)) {
			return result;
		}

		final Oxid oxidToGetAttributeValues = ((IOxIdentifiable) i_iNavBus).getOxid();
		if (null == oxidToGetAttributeValues) {
			return result;
		}

		List<Oxid> lstOxid = new ArrayList<Oxid>();
		lstOxid.add(oxidToGetAttributeValues);
		List<String> lstAttributes = new ArrayList<String>();
		lstAttributes.add(attributeToRetrieve);

		List<Map<String, Object>> navBusAttributesMap = MdNavigationBaseServices
				.getAttributesFromOxids(context, lstOxid, lstAttributes);
		// The value is taken only when exactly one non-null attribute map comes back. Any other
		// shape yields null.
		if ((null != navBusAttributesMap) && (1 == navBusAttributesMap.size())
				&& (null != navBusAttributesMap.get(0))) {
			result = (navBusAttributesMap.get(0).get(attributeToRetrieve));
		}
		return result;
	}

	/**
	 * A type test with strict input checks: a null context, a null nav bus or an empty type name
	 * throws badInput instead of returning false.
	 */
	private boolean private_isaKindOf(Context context, INavBus i_iNavBus, String typename)
			throws CommonWebException, Exception {
		if ((null == context) || (null == i_iNavBus) || (typename.length() <= 0)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"private_isaKindOf null or empty or mismatched input arguments");
		}
		boolean retVal = false;
		String objectType = ((IOxIdentifiable) i_iNavBus).getOxid().getType();
		// Delegates to the dictionary services with the Oxid's type, so subtypes of typename count
		// as matches.
		if (_dicoServices.isKindOf(context, objectType, typename)) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Returns the DELFmiContQuantityExt_<> extension found on nav bus
	 */
	private String private_RetrieveDELFmiContQuantityExtn(Context context, INavBus iProvideRefOrInstance)
			throws CommonWebException, Exception {

		// The empty string is the "not found" result that callers test with length().
		String result = "";
		if ((context == null) || (null == iProvideRefOrInstance)) {
			_log.trace("[MBOMExtensionMngt.private_RetrieveDELFmiContQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxid = ((IOxIdentifiable) iProvideRefOrInstance).getOxid();
		// Fetched again here instead of using the field, and checked for null, which fails with
		// serviceFailed.
		final MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();
		if (null == dicoServices) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.private_RetrieveDELFmiContQuantityExtn: MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
		}

		final String physicalId = oxid.getPhysicalid();
		BusinessInterfaceList listInterfaces = null;
		// The Oxid kind decides how the physical id is opened: business objects (Provide, service
		// parts, targets) versus connections (instances). Any other kind leaves the list null and
		// returns the empty string.
		final BaseKind kind = oxid.getKind();
		if (BaseKind.businessobject == kind) {
			BusinessObject obj = new BusinessObject(physicalId);
			listInterfaces = obj.getBusinessInterfaces(context);
		} else if (BaseKind.connection == kind) {
			Relationship rel = new Relationship(physicalId);
			listInterfaces = rel.getBusinessInterfaces(context);
		}
		if (null != listInterfaces) {
			// loop on the interfaces
			for (int i = 0; i < listInterfaces.size(); i++) {
				final BusinessInterface businessInterface = (BusinessInterface) listInterfaces
						.get(i);
				final String interfaceName = businessInterface.getName();
				// The first interface derived from any of the four DELFmiContQuantity dimensions
				// is returned by its actual name. Callers compare that name with the base names.
				if ((dicoServices.isKindOf(context, interfaceName, "DELFmiContQuantity_Area"))
						|| (dicoServices.isKindOf(context, interfaceName, "DELFmiContQuantity_Length"))
						|| (dicoServices.isKindOf(context, interfaceName, "DELFmiContQuantity_Mass"))
						|| (dicoServices.isKindOf(context, interfaceName, "DELFmiContQuantity_Volume"))) {
					return interfaceName;
				}
			}
		}

		return result;
	}

	/**
	 * For the given connection, DELFastenerClassification is added on NavBus.
	 */
	public void setFastenerClassificationExtension(Context context, INavBusConnection connection)
			throws CommonWebException, Exception {

		int temp = 0;
		// The presence check also validates that the connection's target is a Fasten or
		// DetailedFasten, so unsupported links fail before the add.
		if (false == isFastenerClassificationExtAdded(context, connection)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELFastenerClassification",
					connection);
		}

	}

	/**
	 * For the given connection fn inst -> logical part the interface
	 * FastenerCategoryInterface is added
	 */
	public void setFastenerCategoryExtension(Context context, INavBusConnection connection)
			throws CommonWebException, Exception {
		int temp = 0;
		// Added only when no FastenerCategoryInterface-kind interface is on the connection, after
		// the same target validation.
		if (false == isFastenerCategoryExtAdded(context, connection)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "FastenerCategoryInterface",
					connection);
		}
	}

	/**
	 * For the given connection, DELFastenerClassification is removed from
	 * NavBus.
	 */
	public void removeFastenerClassificationExt(Context context, INavBusConnection connection)
			throws CommonWebException, Exception {
		int temp = 0;
		// Removal runs only when the extension is detected, so a connection without it is left
		// unchanged.
		if (true == isFastenerClassificationExtAdded(context, connection)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELFastenerClassification",
					connection);
		}
	}

	/**
	 * For the given connection fn inst -> logical part the interface
	 * FastenerCategoryInterface is removed
	 */
	public void removeFastenerCategoryExt(Context context, INavBusConnection connection)
			throws CommonWebException, Exception {
		int temp = 0;
		// Guarded by the category presence check, which also performs the Fasten type validation.
		if (true == isFastenerCategoryExtAdded(context, connection)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "FastenerCategoryInterface",
					connection);
		}
	}

	/**
	 * Tests the connection for DELFastenerClassification. Unlike most checks here, the type rule
	 * applies to the connection's target rather than to the connection itself.
	 */
	public boolean isFastenerClassificationExtAdded(Context context, INavBusConnection connection)
			throws CommonWebException, Exception {

		boolean result = false;
		if ((context == null) || (null == connection)) {
			_log.trace("[isDELFmiMagnitudeExtAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}
		// get the logical part from the connection
		final INavBusObject logicalPart = connection.getTo();
		// The target's type, not the link's, is the one that must be a Fasten or DetailedFasten
		// below.
		final String instanceType = ((IOxIdentifiable) logicalPart).getOxid().getType();

		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
		if (null == iKweDictionary) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setFastenerClassificationExtension: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}
		// check the type of the logical part is a descendent of Fasten or
		// DetailedFasten
		IKweType ikwePartType = iKweDictionary.findType(context, instanceType);
		// The target must derive from Fasten or DetailedFasten according to the knowledge
		// dictionary; otherwise unsupportedType is thrown.
		if (!ikwePartType.isaKindOf("Fasten") && !ikwePartType.isaKindOf("DetailedFasten")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setFastenerClassificationExtension: unsupported type for MBOM instance");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType },
					"type " + instanceType + " is not supported");
		}

		// The identifier from getId, rather than getPhysicalid, is used to open the connection as
		// a Relationship.
		final String physicalId = ((IOxIdentifiable) connection).getOxid().getId();

		Relationship businessObjectAddOn = new Relationship(physicalId);
		final BusinessInterfaceList listInterfaces = businessObjectAddOn.getBusinessInterfaces(context);

		// loop on the interfaces
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			// Names are resolved through the public dictionary, and names it cannot resolve are
			// skipped.
			IPLMDictionaryPublicInterfaceItf ikweInterface = _dico.getInterface(context, interfaceName);
			if (null != ikweInterface) {
				// The loop has no early exit, so every interface is examined; the result becomes
				// true on any match.
				if (ikweInterface.isKindOf(context, "DELFastenerClassification")) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Same structure as isFastenerClassificationExtAdded, testing for FastenerCategoryInterface
	 * instead.
	 */
	public boolean isFastenerCategoryExtAdded(Context context, INavBusConnection connection)
			throws CommonWebException, Exception {
		boolean result = false;
		if ((context == null) || (null == connection)) {
			_log.trace("[isDELFmiMagnitudeExtAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}
		// get the logical part from the connection
		final INavBusObject logicalPart = connection.getTo();
		final String instanceType = ((IOxIdentifiable) logicalPart).getOxid().getType();

		IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
		if (null == iKweDictionary) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setFastenerCategoryExtension: knowledge dictionary is not found");
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
		}
		// check the type of the logical part is a descendent of Fasten or
		// DetailedFasten
		IKweType ikwePartType = iKweDictionary.findType(context, instanceType);
		// The same Fasten or DetailedFasten rule on the connection's target.
		if (!ikwePartType.isaKindOf("Fasten") && !ikwePartType.isaKindOf("DetailedFasten")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.setFastenerCategoryExtension: unsupported type for MBOM instance");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { instanceType },
					"type " + instanceType + " is not supported");
		}

		final String physicalId = ((IOxIdentifiable) connection).getOxid().getId();

		Relationship businessObjectAddOn = new Relationship(physicalId);
		final BusinessInterfaceList listInterfaces = businessObjectAddOn.getBusinessInterfaces(context);

		// loop on the interfaces
		for (int i = 0; i < listInterfaces.size(); i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			IPLMDictionaryPublicInterfaceItf ikweInterface = _dico.getInterface(context, interfaceName);
			if (null != ikweInterface) {
				// Any interface derived from FastenerCategoryInterface sets the result. The
				// remaining interfaces are still scanned.
				if (ikweInterface.isKindOf(context, "FastenerCategoryInterface")) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Function for adding an extension for drill fit-tolerance
	 * 
	 */
	public void addDELDrillFitToleranceInfoExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Guarded by the drill presence helper, which also applies the null and Drill type
		// validation.
		if (false == isDrillFitToleranceInfoExt(context, i_MBOMInstance)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELDrillFitToleranceInfo",
					i_MBOMInstance);
		}
	}

	/**
	 * Check whether DELDrillFitToleranceInfo extn exists for a MBOM reference
	 */
	public boolean isDrillFitToleranceInfoExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// A thin wrapper over the drill presence helper for DELDrillFitToleranceInfo.
		return isDrillExtensionAdded(context, i_MBOMInstance, "DELDrillFitToleranceInfo");
	}

	/**
	 * Remove extension DELDrillFitToleranceInfo
	 * 
	 */
	public void removeDELDrillFitToleranceInfoExt(Context context, INavBusObject i_MBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Removes only when the fit-tolerance extension is detected.
		if (true == isDrillFitToleranceInfoExt(context, i_MBOMInstance)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELDrillFitToleranceInfo",
					i_MBOMInstance);
		}
	}

	/**
	 * private method: Returns the DELFmiRefQuantity_<> extension found on nav bus
	 */
	private String private_RetrieveDELFmiRefQuantity(Context context, INavBusObject iManBOMInstance)
			throws CommonWebException, Exception {
		// An empty string signals that no DELFmiRefQuantity extension is attached; public callers
		// test its length.
		String result = "";
		// Param validation null or acceptable type
		if ((context == null) || (null == iManBOMInstance)) {
			_log.trace("[MBOMExtensionMngt.private_RetrieveDELFmiRefQuantity]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}
		Oxid oxid = ((IOxIdentifiable) iManBOMInstance).getOxid();
		final String type = oxid.getType();
		// Accepts ProcessContinuousCreateMaterial or MBOMContinuousPhaseReference kinds; other
		// types fail with unsupportedType.
		if ((!_dicoServices.isKindOf(context, type, "ProcessContinuousCreateMaterial"))
				&& (!_dicoServices.isKindOf(context, type, "MBOMContinuousPhaseReference"))) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.retrieveDELFmiRefQuantity: unsupported type for iProcessContinuousCreateMaterialOrPhase");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		final MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();
		if (null == dicoServices) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.private_RetrieveDELFmiRefQuantity: MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
		}

		final String physicalId = oxid.getPhysicalid();
		BusinessInterfaceList listInterfaces = null;
		final BaseKind kind = oxid.getKind();
		// Only business-object Oxids are read. For any other kind the list stays null and the
		// empty result is returned.
		if (BaseKind.businessobject == kind) {
			BusinessObject obj = new BusinessObject(physicalId);
			listInterfaces = obj.getBusinessInterfaces(context);
		}
		if (null != listInterfaces) {
			for (int i = 0; i < listInterfaces.size(); i++) {
				final BusinessInterface businessInterface = (BusinessInterface) listInterfaces
						.get(i);
				final String interfaceName = businessInterface.getName();
				// The first interface derived from one of the four DELFmiRefQuantity dimensions is
				// returned by its actual name.
				if ((dicoServices.isKindOf(context, interfaceName, "DELFmiRefQuantity_Area"))
						|| (dicoServices.isKindOf(context, interfaceName, "DELFmiRefQuantity_Length"))
						|| (dicoServices.isKindOf(context, interfaceName, "DELFmiRefQuantity_Mass"))
						|| (dicoServices.isKindOf(context, interfaceName, "DELFmiRefQuantity_Volume"))) {
					return interfaceName;
				}
			}
		}
		return result;
	}

	/**
	 * Adds the extension DELFmiRefQuantity_<> on
	 * iProcessContinuousCreateMaterialOrPhase if none is present
	 */
	public void addDELFmiRefQuantity(Context context, INavBusObject iProcessContinuousCreateMaterialOrPhase,
			DELDimensionType extnType) throws CommonWebException, Exception {
		// Input and type validation happen inside the private lookup, so invalid objects fail
		// before any add.
		final String existingExt = private_RetrieveDELFmiRefQuantity(context,
				iProcessContinuousCreateMaterialOrPhase);
		// Any existing DELFmiRefQuantity extension, whatever its dimension, makes this a silent
		// no-op. The ContQuantity add instead throws on a mismatch.
		if (0 == existingExt.length()) {
			// Finding out the type of input extension
			String extensionToAdd = "";
			// The dimension selects the extension. For example, LENGTH gives
			// DELFmiRefQuantity_Length.
			if (extnType.equals(DELDimensionType.AREA)) {
				extensionToAdd = "DELFmiRefQuantity_Area";
			} else if (extnType.equals(DELDimensionType.VOLUME)) {
				extensionToAdd = "DELFmiRefQuantity_Volume";
			} else if (extnType.equals(DELDimensionType.MASS)) {
				extensionToAdd = "DELFmiRefQuantity_Mass";
			} else if (extnType.equals(DELDimensionType.LENGTH)) {
				extensionToAdd = "DELFmiRefQuantity_Length";
			}
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, extensionToAdd,
					iProcessContinuousCreateMaterialOrPhase);
		}
	}

	/**
	 * Retrieves the dimension type of the extension DELFmiRefQuantity_<> if it
	 * exists, else null.
	 */
	public DELDimensionType retrieveDELFmiRefQuantity(Context context, INavBusObject iMBOMInstance)
			throws CommonWebException, Exception {
		// Stays null when no matching extension is attached.
		DELDimensionType result = null;
		// Param validation null or acceptable type
		if ((context == null) || (null == iMBOMInstance)) {
			_log.trace("[retrieveDELFmiRefQuantity]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}
		final String type = ((IOxIdentifiable) iMBOMInstance).getOxid().getType();
		// The type rule is checked here as well as in the private lookup called below.
		if (!_dicoServices.isKindOf(context, type, "ProcessContinuousCreateMaterial")
				&& !_dicoServices.isKindOf(context, type, "MBOMContinuousPhaseReference")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.retrieveDELFmiRefQuantity: unsupported type for iProcessContinuousCreateMaterialOrPhase");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		final String existingExt = private_RetrieveDELFmiRefQuantity(context, iMBOMInstance);

		if (existingExt.length() > 0) {

			// Independent if statements compare exact names, so at most one can match a given
			// name; only the four base names convert.
			if (existingExt.equals("DELFmiRefQuantity_Area")) {
				result = DELDimensionType.AREA;
			}
			if (existingExt.equals("DELFmiRefQuantity_Length")) {
				result = DELDimensionType.LENGTH;
			}
			if (existingExt.equals("DELFmiRefQuantity_Mass")) {
				result = DELDimensionType.MASS;
			}
			if (existingExt.equals("DELFmiRefQuantity_Volume")) {
				result = DELDimensionType.VOLUME;
			}
		}
		return result;
	}

	/**
	 * Deletes the extension: DELFmiRefQuantity_<> if it matches the given type,
	 * else ignores.
	 */
	public void removeDELFmiRefQuantity(Context context,
			INavBusObject iProcessContinuousCreateMaterialOrPhase, DELDimensionType extnType)
			throws CommonWebException, Exception {
		// Reading the current dimension first also runs the null and type validation.
		final DELDimensionType result = retrieveDELFmiRefQuantity(context,
				iProcessContinuousCreateMaterialOrPhase);
		// Enums are compared by identity. A mismatch, such as MASS attached with AREA requested,
		// leaves the object unchanged and raises no error.
		if (result == extnType) {
			if (extnType.equals(DELDimensionType.AREA)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
						"DELFmiRefQuantity_Area", iProcessContinuousCreateMaterialOrPhase);
			} else if (extnType.equals(DELDimensionType.VOLUME)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
						"DELFmiRefQuantity_Volume", iProcessContinuousCreateMaterialOrPhase);
			} else if (extnType.equals(DELDimensionType.MASS)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELFmiRefQuantity_Mass",
						iProcessContinuousCreateMaterialOrPhase);
			} else if (extnType.equals(DELDimensionType.LENGTH)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
						"DELFmiRefQuantity_Length", iProcessContinuousCreateMaterialOrPhase);
			}
		}
	}

	/**
	 * Checks whether the extension DELFmiLossQuantity_Ratio exists on input
	 */
	public boolean isDELFmiLossQuantity_RatioExist(Context context, INavBus iProcessInstanceContinuous)
			throws CommonWebException, Exception {
		// Tests a continuous instance for DELFmiLossQuantity_Ratio.
		boolean result = false;
		// Param validation null and acceptable type
		if ((context == null) || (null == iProcessInstanceContinuous)) {
			_log.trace("[isDELFmiLossQuantity_RatioExist]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxidDELFmiLossQuantity_Ratio = ((IOxIdentifiable) iProcessInstanceContinuous).getOxid();
		final String type = oxidDELFmiLossQuantity_Ratio.getType();
		// Only ProcessInstanceContinuous kinds are accepted.
		if (
		!_dicoServices.isKindOf(context, type, "ProcessInstanceContinuous")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiLossQuantity_RatioExist: unsupported type for iProcessInstanceContinuous");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}
		String extToCheck = "DELFmiLossQuantity_Ratio";
		final String physicalId = oxidDELFmiLossQuantity_Ratio.getPhysicalid();
		// Continuous instances are connections, so the physical id is opened as a Relationship.
		Relationship rel = new Relationship(physicalId);
		// get interfaces
		final BusinessInterfaceList listInterfaces = rel.getBusinessInterfaces(context);

		// loop on the interface
		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			// The loop ends at the first interface that is a kind of DELFmiLossQuantity_Ratio.
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
				result = true;
			}

		}

		return result;
	}

	/**
	 * Adds the extension DELFmiLossQuantity_Ratio
	 */
	public void addDELFmiLossQuantity_Ratio(Context context, INavBus iProcessInstanceContinuous)
			throws CommonWebException, Exception {
		int test = 0;
		// Added only when the presence check, which also validates the type, finds none.
		if (false == isDELFmiLossQuantity_RatioExist(context, iProcessInstanceContinuous)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELFmiLossQuantity_Ratio",
					iProcessInstanceContinuous);
		}
	}

	/**
	 * Removes the extension DELFmiLossQuantity_Ratio if found on input.
	 */
	public void removeDELFmiLossQuantity_Ratio(Context context, INavBus iProcessInstanceContinuous)
			throws CommonWebException, Exception {
		int test = 0;
		// Removed only when the presence check reports it.
		if (true == isDELFmiLossQuantity_RatioExist(context, iProcessInstanceContinuous)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELFmiLossQuantity_Ratio",
					iProcessInstanceContinuous);
		}
	}

	/**
	 * Adds the extension class DELFmiLimitQuantity_<> on iProcessInstanceContinuous.
	 */
	public void addDELFmiLimitQuantityExtn(Context context, INavBusConnection iProcessInstanceContinuous,
			DELDimensionType extnType) throws CommonWebException, Exception {
		// All three inputs must be non-null, since the dimension decides the extension name.
		if ((null == context) || (null == iProcessInstanceContinuous) || (null == extnType)) {
			_log.trace("[MBOMExtensionMngt.addDELFmiLimitQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final String objectType = ((IOxIdentifiable) iProcessInstanceContinuous).getOxid().getType();
		// Limit quantities apply only to ProcessInstanceContinuous links.
		if (true != _dicoServices.isKindOf(context, objectType, "ProcessInstanceContinuous")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.addDELFmiLimitQuantityExtn: iProcessInstanceContinuous is not of type ProcessInstanceContinuous.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		// The existing limit extension, if any, decides between adding, doing nothing and
		// rejecting.
		final String existingExt = private_retrieveDELFmiLimitQuantityExtn(context, iProcessInstanceContinuous);
		if (0 == existingExt.length()) {
			// Extension is absent, lets add it.
			final String extToAdd = private_mapEnumToDELFmiLimitQuantityExtType(extnType);

			// An empty mapped name skips the add; otherwise exactly one limit extension is
			// attached.
			if (extToAdd.length() > 0) {
				MdAuthoringBaseServices.addInterfaceOnNavBus(context, extToAdd,
						iProcessInstanceContinuous);

			}
		} else {
			// Requesting the attached dimension again is a no-op. A different dimension throws
			// ExtensionNotUnique. For example, _Mass attached with LENGTH requested is rejected.
			if (existingExt.equals(private_mapEnumToDELFmiLimitQuantityExtType(extnType))) {
				return;
			} else {
				// another DELFmiLimitQuantity_ extension already exists on
				// iProcessInstanceContinuous
				_log.debug(
						"ERROR: MBOMExtensionMngt.addDELFmiLimitQuantityExtn: another extension of same type already exist on iProcessInstanceContinuous");
				throw new CommonWebException(
						CommonWebException.ExtensionNotUnique_ErrorCode,
						"Another extension " + existingExt
								+ " already exists on iProcessInstanceContinuous"
								+ "It is not allowed to add more than one DELFmiLimitQuantity_ extensions.");

			}
		}
	}

	/**
	 * Removes the extension class DELFmiLimitQuantity_<> on iProcessInstanceContinuous.
	 */
	public void removeDELFmiLimitQuantityExtn(Context context, INavBusConnection iProcessInstanceContinuous,
			DELDimensionType extnType) throws CommonWebException, Exception {
		// All three inputs are required, because the dimension selects the extension to remove.
		if ((null == context) || (null == iProcessInstanceContinuous) || (null == extnType)) {
			_log.trace("[MBOMExtensionMngt.removeDELFmiLimitQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final String objectType = ((IOxIdentifiable) iProcessInstanceContinuous).getOxid().getType();
		if (true != _dicoServices.isKindOf(context, objectType, "ProcessInstanceContinuous")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.removeDELFmiLimitQuantityExtn: iProcessInstanceContinuous is not of type ProcessInstanceContinuous.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		final String existingExt = private_retrieveDELFmiLimitQuantityExtn(context, iProcessInstanceContinuous);
		// Removal requires an attached limit extension; otherwise internalDefault is thrown,
		// naming the requested one.
		if (existingExt.length() > 0) {
			final String extToRemove = private_mapEnumToDELFmiLimitQuantityExtType(extnType);

			// The attached name must equal the mapped name. For example, _Area attached and AREA
			// passed removes it.
			if (existingExt.equals(extToRemove)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, extToRemove,
						iProcessInstanceContinuous);
			} else {
				_log.debug(
						"ERROR: MBOMExtensionMngt.removeDELFmiLimitQuantityExtn: Input iDELDimensionType extn does not match with extension on iProcessInstanceContinuous");
				// A mismatch is reported with ExtensionNotUnique here, while the ContQuantity
				// removal uses internalDefault.
				throw new CommonWebException(
						CommonWebException.ExtensionNotUnique_ErrorCode,
						new String[] { extToRemove },
						"Extension " + extToRemove + " doesn't match with extenion on iProcessInstanceContinuous");
			}
		} else {
			// The mapped name is computed only so that the error can name the requested extension.
			final String extToRemove = private_mapEnumToDELFmiLimitQuantityExtType(extnType);
			_log.debug(
					"ERROR: MBOMExtensionMngt.removeDELFmiLimitQuantityExtn: extn does not exist on iProcessInstanceContinuous");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
					new String[] { extToRemove },
					"Extension " + extToRemove + " doesn't exist on iProcessInstanceContinuous");
		}
	}

	/**
	 * Retrieves the extension DELFmiLimitQuantity_<>
	 */
	public DELDimensionType retrieveDELFmiLimitQuantityExtn(Context context,
			INavBusConnection iProcessInstanceContinuous) throws CommonWebException, Exception {
		// Null is returned when no limit extension is attached or its name is not one of the four
		// base names.
		DELDimensionType result = null;
		// Test input
		if ((context == null) || (null == iProcessInstanceContinuous)) {
			_log.trace("[MBOMExtensionMngt.retrieveDELFmiLimitQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final String objectType = ((IOxIdentifiable) iProcessInstanceContinuous).getOxid().getType();
		if (true != _dicoServices.isKindOf(context, objectType, "ProcessInstanceContinuous")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.retrieveDELFmiLimitQuantityExtn: iProcessInstanceContinuous is not of type ProcessInstanceContinuous.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		final String existingExt = private_retrieveDELFmiLimitQuantityExtn(context, iProcessInstanceContinuous);
		// Converts the exact base names DELFmiLimitQuantity_Area, _Length, _Mass and _Volume into
		// dimensions.
		if (existingExt.length() > 0) {
			if (existingExt.equals("DELFmiLimitQuantity_Area")) {
				result = DELDimensionType.AREA;
			} else if (existingExt.equals("DELFmiLimitQuantity_Length")) {
				result = DELDimensionType.LENGTH;
			} else if (existingExt.equals("DELFmiLimitQuantity_Mass")) {
				result = DELDimensionType.MASS;
			} else if (existingExt.equals("DELFmiLimitQuantity_Volume")) {
				result = DELDimensionType.VOLUME;
			}
		}
		return result;
	}

	/**
	 * Maps a dimension to its DELFmiLimitQuantity name. For example, VOLUME gives
	 * DELFmiLimitQuantity_Volume. A null enum would throw NullPointerException in the switch, so
	 * the public callers reject null first.
	 */
	private String private_mapEnumToDELFmiLimitQuantityExtType(DELDimensionType i_type) {
		String extType = "";

		switch (i_type) {
			case AREA: {
				extType = "DELFmiLimitQuantity_Area";
				break;
			}
			case VOLUME: {
				extType = "DELFmiLimitQuantity_Volume";
				break;
			}
			case MASS: {
				extType = "DELFmiLimitQuantity_Mass";
				break;
			}
			case LENGTH: {
				extType = "DELFmiLimitQuantity_Length";
				break;
			}
		}
		return extType;
	}

	/**
	 * private method: Retrieves the extension DELFmiLimitQuantity_<>
	 */
	private String private_retrieveDELFmiLimitQuantityExtn(Context context,
			INavBusConnection iProcessInstanceContinuous) throws CommonWebException, Exception {

		// The empty string is the not-found value.
		String result = "";
		// Test input
		if ((context == null) || (null == iProcessInstanceContinuous)) {
			_log.trace("[MBOMExtensionMngt.private_retrieveDELFmiLimitQuantityExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxid = ((IOxIdentifiable) iProcessInstanceContinuous).getOxid();

		// Checks the instance-level dictionary field, failing with serviceFailed when it is null.
		if (null == _dicoServices) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.private_retrieveDELFmiLimitQuantityExtn: MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
		}

		final String physicalId = oxid.getPhysicalid();
		Relationship rel = null;
		BusinessInterfaceList listInterfaces = null;
		// The input is opened as a Relationship regardless of its Oxid kind.
		rel = new Relationship(physicalId);
		listInterfaces = rel.getBusinessInterfaces(context);
		if (null != listInterfaces) {
			// loop on the interfaces
			for (int i = 0; i < listInterfaces.size(); i++) {
				final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
				final String interfaceName = businessInterface.getName();
				// Returns the actual name of the first interface derived from any of the four
				// limit dimensions.
				if ((_dicoServices.isKindOf(context, interfaceName, "DELFmiLimitQuantity_Area"))
						|| (_dicoServices.isKindOf(context, interfaceName, "DELFmiLimitQuantity_Length"))
						|| (_dicoServices.isKindOf(context, interfaceName, "DELFmiLimitQuantity_Mass"))
						|| (_dicoServices.isKindOf(context, interfaceName, "DELFmiLimitQuantity_Volume"))) {
					return interfaceName;
				}
			}
		}

		return result;
	}

	/**
	 * Add DELFmiYieldQuantity_Ratio on iProcessContinuousCreateMaterialOrPhase
	 */
	public void addDELFmiYieldQuantityExtn(Context context,
			INavBusObject iProcessContinuousCreateMaterialOrPhase) throws CommonWebException, Exception {
		int test = 0;
		// Added only when the presence check reports none; that check also enforces the
		// ProcessContinuousCreateMaterial type.
		if (true != isDELFmiYieldQuantityExtnAdded(context, iProcessContinuousCreateMaterialOrPhase)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELFmiYieldQuantity_Ratio",
					iProcessContinuousCreateMaterialOrPhase);
		}
	}

	/**
	 * Check whether DELFmiYieldQuantity_Ratio exists on input
	 */
	public boolean isDELFmiYieldQuantityExtnAdded(Context context,
			INavBusObject iProcessContinuousCreateMaterialOrPhase) throws CommonWebException, Exception {
		// Tests for DELFmiYieldQuantity_Ratio.
		boolean result = false;
		// Test inputs
		if ((context == null) || (null == iProcessContinuousCreateMaterialOrPhase)) {
			_log.trace("[isDELFmiYieldQuantityExtnAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxidiProcessContinuousCreateMaterialOrPhase = ((IOxIdentifiable) iProcessContinuousCreateMaterialOrPhase).getOxid();
		final String type = oxidiProcessContinuousCreateMaterialOrPhase.getType();
		// Only ProcessContinuousCreateMaterial kinds are accepted here, even though the parameter
		// name also mentions phases.
		if ((!_dicoServices.isKindOf(context, type, "ProcessContinuousCreateMaterial"))) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiYieldQuantityExtnAdded: unsupported type for iProcessContinuousCreateMaterial");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELFmiYieldQuantity_Ratio";
		final String physicalId = oxidiProcessContinuousCreateMaterialOrPhase.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		// Interfaces are read only for business-object Oxids. For other kinds the list stays null
		// and the method returns false.
		if (BaseKind.businessobject == oxidiProcessContinuousCreateMaterialOrPhase.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}
		if (null != listInterfaces) {
			for (int i = 0; i < listInterfaces.size() && false == result; i++) {
				// Get the business interface
				final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
				final String interfaceName = businessInterface.getName();
				if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Deletes the extension DELFmiYieldQuantity_Ratio
	 */
	public void removeDELFmiYieldQuantityExtn(Context context, INavBusObject iProcessContinuousCreateMaterial)
			throws CommonWebException, Exception {
		int test = 0;
		// Removal runs only when the yield extension is detected.
		if (true == isDELFmiYieldQuantityExtnAdded(context, iProcessContinuousCreateMaterial)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELFmiYieldQuantity_Ratio",
					iProcessContinuousCreateMaterial);
		}
	}

	/**
	 * Adds the extension DELMBOMLotQuantityMgtEach if absent
	 */
	public void addDELMBOMLotQuantityMgtEachExtn(Context context, INavBusObject iMbomReference)
			throws CommonWebException, Exception {
		int test = 0;
		// Added only when absent; the presence check requires a
		// DELFmiFunctionPPRDiscreteReference.
		if (true != isDELMBOMLotQuantityMgtEachExtnExist(context, iMbomReference)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELMBOMLotQuantityMgtEach",
					iMbomReference);
		}
	}

	/**
	 * Removes the extension DELMBOMLotQuantityMgtEach
	 */
	public void removeDELMBOMLotQuantityMgtEachExtn(Context context, INavBusObject iMbomReference)
			throws CommonWebException, Exception {
		int test = 0;
		// Removed only if present, so repeated calls do nothing.
		if (true == isDELMBOMLotQuantityMgtEachExtnExist(context, iMbomReference)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELMBOMLotQuantityMgtEach",
					iMbomReference);
		}
	}

	/**
	 * Checks whether the extension DELMBOMLotQuantityMgtEach is present on nav bus.
	 */
	public boolean isDELMBOMLotQuantityMgtEachExtnExist(Context context, INavBusObject iMbomReference)
			throws CommonWebException, Exception {
		// Tests a discrete reference for DELMBOMLotQuantityMgtEach.
		boolean result = false;
		// Test input
		if ((context == null) || (null == iMbomReference)) {
			_log.trace("[isDELMBOMLotQuantityMgtEachExtnExist]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxidIMbomReference = ((IOxIdentifiable) iMbomReference).getOxid();
		final String type = oxidIMbomReference.getType();
		// Only DELFmiFunctionPPRDiscreteReference kinds pass; other types fail with
		// unsupportedType.
		if ((!_dicoServices.isKindOf(context, type, "DELFmiFunctionPPRDiscreteReference"))) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELMBOMLotQuantityMgtEachExtnExist: unsupported type for iMbomReference");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELMBOMLotQuantityMgtEach";
		final String physicalId = oxidIMbomReference.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		// The interfaces are listed only for business-object Oxids.
		if (BaseKind.businessobject == oxidIMbomReference.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}

		// loop on the interfaces
		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Adds the extension class DELMBOMLotQuantityMgt_<> on iMbomReference.
	 */
	public void addDELMBOMLotQuantityMgtContinuousExtn(Context context, INavBusObject iMbomReference,
			DELDimensionType extnType) throws CommonWebException, Exception {
		// All three inputs are required, because the dimension selects which lot extension to
		// attach.
		if ((null == context) || (null == iMbomReference) || (null == extnType)) {
			_log.trace("[MBOMExtensionMngt.addDELMBOMLotQuantityMgtContinuousExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final String objectType = ((IOxIdentifiable) iMbomReference).getOxid().getType();
		// Continuous lot quantity applies only to DELFmiFunctionPPRContinuousReference kinds.
		if (true != _dicoServices.isKindOf(context, objectType, "DELFmiFunctionPPRContinuousReference")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.addDELMBOMLotQuantityMgtContinuousExtn: iMbomReference is not of type DELFmiFunctionPPRContinuousReference.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		// The currently attached lot extension, if any, decides between adding, doing nothing and
		// throwing.
		final String existingExt = private_retrieveDELMBOMLotQuantityMgtContinuousExtn(context, iMbomReference);
		if (0 == existingExt.length()) {
			// Extension is absent, lets add it.
			final String extToAdd = private_mapEnumToDELMBOMLotQuantityMgtContinuousExtType(extnType);

			if (extToAdd.length() > 0) {
				MdAuthoringBaseServices.addInterfaceOnNavBus(context, extToAdd, iMbomReference);

			}
		} else {
			// The same dimension again is a no-op; a different one throws ExtensionNotUnique,
			// keeping at most one lot extension on the reference.
			if (existingExt.equals(private_mapEnumToDELMBOMLotQuantityMgtContinuousExtType(extnType))) {
				return;
			} else {
				// another DELMBOMLotQuantityMgt extension already exists on
				// iMbomReference
				_log.debug(
						"ERROR: MBOMExtensionMngt.addDELMBOMLotQuantityMgtContinuousExtn: another extension of same type already exist on iMbomReference");
				throw new CommonWebException(
						CommonWebException.ExtensionNotUnique_ErrorCode,
						"Another extension " + existingExt
								+ " already exists on iMbomReference"
								+ "It is not allowed to add more than one continuous quantity extensions.");

			}
		}
	}

	/**
	 * Removes the extension class DELMBOMLotQuantityMgt_<>
	 */
	public void removeDELMBOMLotQuantityMgtContinuousExtn(Context context, INavBusObject iMbomReference,
			DELDimensionType extnType) throws CommonWebException, Exception {
		if ((null == context) || (null == iMbomReference) || (null == extnType)) {
			_log.trace("[MBOMExtensionMngt.removeDELMBOMLotQuantityMgtContinuousExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final String objectType = ((IOxIdentifiable) iMbomReference).getOxid().getType();
		if (true != _dicoServices.isKindOf(context, objectType, "DELFmiFunctionPPRContinuousReference")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.removeDELMBOMLotQuantityMgtContinuousExtn: iMbomReference is not of type DELFmiFunctionPPRContinuousReference.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		// With nothing attached, internalDefault is thrown, naming the requested extension.
		final String existingExt = private_retrieveDELMBOMLotQuantityMgtContinuousExtn(context, iMbomReference);
		if (existingExt.length() > 0) {
			final String extToRemove = private_mapEnumToDELMBOMLotQuantityMgtContinuousExtType(extnType);

			// Removes only the extension that the requested dimension maps to; a different
			// attached dimension throws ExtensionNotUnique.
			if (existingExt.equals(extToRemove)) {
				MdAuthoringBaseServices.removeInterfaceOnNavBus(context, extToRemove, iMbomReference);
			} else {
				_log.debug("ERROR: MBOMExtensionMngt.removeDELMBOMLotQuantityMgtContinuousExtn: Input iDELDimensionType extn does not match with extension on iMbomReference");
				throw new CommonWebException(CommonWebException.ExtensionNotUnique_ErrorCode,
						new String[] { extToRemove },
						"Extension " + extToRemove + " doesn't match with extenion on iMbomReference");
			}
		} else {
			final String extToRemove = private_mapEnumToDELMBOMLotQuantityMgtContinuousExtType(extnType);
			_log.debug(
					"ERROR: MBOMExtensionMngt.removeDELMBOMLotQuantityMgtContinuousExtn: extn does not exist on iMbomReference");
			throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
					new String[] { extToRemove }, "Extension " + extToRemove + " doesn't exist on iMbomReference");
		}
	}

	/**
	 * Retrieves the extension DELMBOMLotQuantityMgt_<>. Input interface is
	 * DELFmiFunctionPPRContinuousReference.
	 */
	public DELDimensionType retrieveDELMBOMLotQuantityMgtContinuousExtn(Context context,
			INavBusObject iMbomReference) throws CommonWebException, Exception {

		// Null is the result when no lot extension is attached.
		DELDimensionType result = null;
		// Test input
		if ((context == null) || (null == iMbomReference)) {
			_log.trace("[MBOMExtensionMngt.retrieveDELMBOMLotQuantityMgtContinuousExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final String objectType = ((IOxIdentifiable) iMbomReference).getOxid().getType();
		if (true != _dicoServices.isKindOf(context, objectType, "DELFmiFunctionPPRContinuousReference")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.retrieveDELMBOMLotQuantityMgtContinuousExtn: iMbomReference is not of type DELFmiFunctionPPRContinuousReference.");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { objectType },
					"type " + objectType + " is not supported");
		}

		final String existingExt = private_retrieveDELMBOMLotQuantityMgtContinuousExtn(context, iMbomReference);
		// The lot names have no underscore before the dimension, for example
		// DELMBOMLotQuantityMgtLength, unlike the DELFmiContQuantity_ and DELFmiLimitQuantity_
		// families.
		if (existingExt.length() > 0) {
			if (existingExt.equals("DELMBOMLotQuantityMgtArea")) {
				result = DELDimensionType.AREA;
			} else if (existingExt.equals("DELMBOMLotQuantityMgtLength")) {
				result = DELDimensionType.LENGTH;
			} else if (existingExt.equals("DELMBOMLotQuantityMgtMass")) {
				result = DELDimensionType.MASS;
			} else if (existingExt.equals("DELMBOMLotQuantityMgtVolume")) {
				result = DELDimensionType.VOLUME;
			}
		}
		return result;
	}

	/**
	 * Checks for extension DELMBOMLotQuantityMgtArea/Length/Mass/Volume
	 */
	private String private_retrieveDELMBOMLotQuantityMgtContinuousExtn(Context context,
			INavBusObject iMbomReference) throws CommonWebException, Exception {
		// The empty string is the not-found value.
		String result = "";
		// Test input
		if ((context == null) || (null == iMbomReference)) {
			_log.trace("[MBOMExtensionMngt.private_retrieveDELMBOMLotQuantityMgtContinuousExtn]: input is null ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		Oxid oxidIMbomReference = ((IOxIdentifiable) iMbomReference).getOxid();

		if (null == _dicoServices) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.private_retrieveDELMBOMLotQuantityMgtContinuousExtn: MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
		}

		final String physicalId = oxidIMbomReference.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		// Interfaces are read only when the Oxid denotes a business object; otherwise the empty
		// result is returned.
		if (BaseKind.businessobject == oxidIMbomReference.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}
		if (null != listInterfaces) {
			// loop on the interfaces
			for (int i = 0; i < listInterfaces.size(); i++) {
				final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
				final String interfaceName = businessInterface.getName();
				// The first interface derived from any of the four lot dimensions is returned by
				// its actual name.
				if ((_dicoServices.isKindOf(context, interfaceName, "DELMBOMLotQuantityMgtArea"))
						|| (_dicoServices.isKindOf(context, interfaceName, "DELMBOMLotQuantityMgtLength"))
						|| (_dicoServices.isKindOf(context, interfaceName, "DELMBOMLotQuantityMgtMass"))
						|| (_dicoServices.isKindOf(context, interfaceName, "DELMBOMLotQuantityMgtVolume"))) {
					return interfaceName;
				}
			}
		}

		return result;
	}

	/**
	 * Maps a dimension to its DELMBOMLotQuantityMgt name. For example, AREA gives
	 * DELMBOMLotQuantityMgtArea. A null enum would throw NullPointerException in the switch, which
	 * the public callers prevent.
	 */
	private String private_mapEnumToDELMBOMLotQuantityMgtContinuousExtType(DELDimensionType i_type) {
		String extType = "";

		switch (i_type) {
			case AREA: {
				extType = "DELMBOMLotQuantityMgtArea";
				break;
			}
			case VOLUME: {
				extType = "DELMBOMLotQuantityMgtVolume";
				break;
			}
			case MASS: {
				extType = "DELMBOMLotQuantityMgtMass";
				break;
			}
			case LENGTH: {
				extType = "DELMBOMLotQuantityMgtLength";
				break;
			}
		}

		return extType;
	}

	/**
	 * Sets the extension DELFmiRatioOfDiscreteQuantity if neither it nor a
	 * continuous quantity extension is present
	 */
	public void addRatioOfDiscreteQuantityExtn(Context context, INavBusConnection iMbomDiscreteInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Both conditions must hold: no ratio extension and no DELFmiContQuantity extension. The
		// ratio check runs first and validates the DELFmiFunctionIdentifiedInstance type. If it
		// reports the extension present, the short-circuit skips the second lookup.
		if ((true != isRatioOfDiscreteQuantityExtnAdded(context, iMbomDiscreteInstance))
				&& (0 == private_RetrieveDELFmiContQuantityExtn(context, iMbomDiscreteInstance)
						.length())) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELFmiRatioOfDiscreteQuantity",
					iMbomDiscreteInstance);
		}
	}

	/**
	 * Removes the extension DELFmiRatioOfDiscreteQuantity
	 */
	public void removeRatioOfDiscreteQuantityExtn(Context context, INavBusConnection iMbomDiscreteInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Removed only when the presence check reports it.
		if (true == isRatioOfDiscreteQuantityExtnAdded(context, iMbomDiscreteInstance)) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELFmiRatioOfDiscreteQuantity",
					iMbomDiscreteInstance);
		}
	}

	/**
	 * Check if extension DELFmiRatioOfDiscreteQuantity is present on nav bus
	 */
	public boolean isRatioOfDiscreteQuantityExtnAdded(Context context, INavBusConnection iMbomDiscreteInstance)
			throws CommonWebException, Exception {
		// Tests an identified instance for DELFmiRatioOfDiscreteQuantity.
		boolean result = false;
		// Test input
		if ((null == context) || (null == iMbomDiscreteInstance)) {
			_log.trace("[isRatioOfDiscreteQuantityExtnAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}
		Oxid oxidIMbomDiscreteInstance = ((IOxIdentifiable) iMbomDiscreteInstance).getOxid();
		final String type = oxidIMbomDiscreteInstance.getType();
		// Only DELFmiFunctionIdentifiedInstance kinds are accepted.
		if (!_dicoServices.isKindOf(context, type, "DELFmiFunctionIdentifiedInstance")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isRatioOfDiscreteQuantityExtnAdded: unsupported type for DELFmiFunctionIdentifiedInstance");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELFmiRatioOfDiscreteQuantity";
		final String physicalId = oxidIMbomDiscreteInstance.getPhysicalid();
		Relationship rel = null;
		BusinessInterfaceList listInterfaces = null;
		// The instance is opened as a Relationship regardless of its Oxid kind.
		rel = new Relationship(physicalId);
		listInterfaces = rel.getBusinessInterfaces(context);
		if (null != listInterfaces) {
			// loop on the interfaces
			for (int i = 0; i < listInterfaces.size() && false == result; i++) {
				final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
				final String interfaceName = businessInterface.getName();
				if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * DELFmiInputForUnitTimeComputation is added on a
	 * DELConstructionWorkPackageEach iff it doesn't have it yet nor a
	 * DELFmiManualUnitTime extension
	 */
	public void addDELFmiInputForUnitTimeComputationExtn(Context context, INavBusObject iManBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		int excep = 0;
		// This presence check requires a DELConstructionWorkPackageEach. The manual-time check
		// below then requires DELConstructionWorkPackageAbstract, so both type rules apply before
		// anything is added.
		boolean extExists = isDELFmiInputForUnitTimeComputationExtnExist(context, iManBOMInstance);

		// add only if no manual time extension exists
		boolean manualTimeExists = isDELFmiManualUnitTimeExtnExist(context, iManBOMInstance);

		// The computation input and the manual unit time exclude each other. The extension is
		// added only when neither is attached.
		if (false == extExists && false == manualTimeExists) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELFmiInputForUnitTimeComputation",
					iManBOMInstance);
		}

	}

	/**
	 * Removes the extension DELFmiInputForUnitTimeComputation if present
	 */
	public void removeDELFmiInputForUnitTimeComputationExtn(Context context, INavBusObject iManBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Removal is attempted only after the presence check, which also validates the Each
		// package type.
		boolean extExists = isDELFmiInputForUnitTimeComputationExtnExist(context, iManBOMInstance);
		if (true == extExists) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
					"DELFmiInputForUnitTimeComputation", iManBOMInstance);
		}
	}

	/**
	 * check if the extension DELFmiInputForUnitTimeComputation exists on nav
	 * Bus
	 */
	public boolean isDELFmiInputForUnitTimeComputationExtnExist(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		// Tests an Each construction package for DELFmiInputForUnitTimeComputation.
		boolean result = false;
		// Test input
		if ((context == null) || (null == iManBOMInstance)) {
			_log.trace(
					"[isDELFmiInputForUnitTimeComputationExtnExist]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final Oxid oxid = ((IOxIdentifiable) iManBOMInstance).getOxid();
		final String type = oxid.getType();

		// Only DELConstructionWorkPackageEach kinds are accepted.
		if (!_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageEach")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiInputForUnitTimeComputationExtnExist: unsupported type for iConstructionMbom");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELFmiInputForUnitTimeComputation";
		final String physicalId = oxid.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		// Interfaces are listed only for business-object Oxids.
		if (BaseKind.businessobject == oxid.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}

		// The loop ends at the first interface that is a kind of
		// DELFmiInputForUnitTimeComputation.
		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * DELFmiInputForUnitTimeComputationLENGTH is added on a
	 * DELConstructionWorkPackageLength iff it doesn't have it yet nor a
	 * DELFmiManualUnitTime extension
	 */
	public void addDELFmiInputForUnitTimeComputationLENGTHExtn(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		int test = 0;
		int excep = 0;
		// The LENGTH variant applies the same exclusion rule as the Each variant, validated
		// against DELConstructionWorkPackageLength.
		boolean extExists = isDELFmiInputForUnitTimeComputationLENGTHExtnExist(context,
				iManBOMInstance);

		// add only if no manual time extension exists
		boolean manualTimeExists = isDELFmiManualUnitTimeExtnExist(context, iManBOMInstance);

		// Added only when neither the LENGTH input nor DELFmiManualUnitTime is attached.
		if (false == extExists && false == manualTimeExists) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context,
					"DELFmiInputForUnitTimeComputationLENGTH", iManBOMInstance);
		}

	}

	/**
	 * Removes the extension DELFmiInputForUnitTimeComputationLENGTH if present
	 */
	public void removeDELFmiInputForUnitTimeComputationLENGTHExtn(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		int test = 0;
		// The presence check validates the Length package type before any removal.
		boolean extExists = isDELFmiInputForUnitTimeComputationLENGTHExtnExist(context,
				iManBOMInstance);
		if (true == extExists) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
					"DELFmiInputForUnitTimeComputationLENGTH", iManBOMInstance);
		}
	}

	/**
	 * check if the extension DELFmiInputForUnitTimeComputationLENGTH exists on nav
	 * Bus
	 */
	public boolean isDELFmiInputForUnitTimeComputationLENGTHExtnExist(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		boolean result = false;
		// Test input
		if ((context == null) || (null == iManBOMInstance)) {
			_log.trace(
					"[isDELFmiInputForUnitTimeComputationLENGTHExtnExist]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final Oxid oxid = ((IOxIdentifiable) iManBOMInstance).getOxid();
		final String type = oxid.getType();

		// Only DELConstructionWorkPackageLength kinds are accepted.
		if (!_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageLength")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiInputForUnitTimeComputationLENGTHExtnExist: unsupported type for iConstructionMbom");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELFmiInputForUnitTimeComputationLENGTH";
		final String physicalId = oxid.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		if (BaseKind.businessobject == oxid.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}

		// The loop ends at the first interface derived from
		// DELFmiInputForUnitTimeComputationLENGTH.
		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * DELFmiInputForUnitTimeComputationAREA is added on a
	 * DELConstructionWorkPackageArea iff it doesn't have it yet nor a
	 * DELFmiManualUnitTime extension
	 */
	public void addDELFmiInputForUnitTimeComputationAREAExtn(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		int test = 0;
		int excep = 0;
		// The AREA variant, validated against DELConstructionWorkPackageArea, with the same
		// exclusion against manual unit time.
		boolean extExists = isDELFmiInputForUnitTimeComputationAREAExtnExist(context,
				iManBOMInstance);

		// add only if no manual time extension exists
		boolean manualTimeExists = isDELFmiManualUnitTimeExtnExist(context, iManBOMInstance);

		// Added only when neither the AREA input nor the manual extension is present.
		if (false == extExists && false == manualTimeExists) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context,
					"DELFmiInputForUnitTimeComputationAREA", iManBOMInstance);
		}

	}

	/**
	 * Removes the extension DELFmiInputForUnitTimeComputationAREA if present
	 */
	public void removeDELFmiInputForUnitTimeComputationAREAExtn(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		int test = 0;
		// Removed only if the AREA input extension is detected.
		boolean extExists = isDELFmiInputForUnitTimeComputationAREAExtnExist(context,
				iManBOMInstance);
		if (true == extExists) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context,
					"DELFmiInputForUnitTimeComputationAREA", iManBOMInstance);
		}
	}

	/**
	 * check if the extension DELFmiInputForUnitTimeComputationAREA exists on nav Bus
	 */
	public boolean isDELFmiInputForUnitTimeComputationAREAExtnExist(Context context,
			INavBusObject iManBOMInstance) throws CommonWebException, Exception {
		boolean result = false;
		// Test input
		if ((context == null) || (null == iManBOMInstance)) {
			_log.trace(
					"[isDELFmiInputForUnitTimeComputationAREAExtnExist]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final Oxid oxid = ((IOxIdentifiable) iManBOMInstance).getOxid();
		final String type = oxid.getType();

		// Only DELConstructionWorkPackageArea kinds are accepted.
		if (!_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageArea")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiInputForUnitTimeComputationAREAExtnExist: unsupported type for iConstructionMbom");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELFmiInputForUnitTimeComputationAREA";
		final String physicalId = oxid.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		if (BaseKind.businessobject == oxid.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}

		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * DELFmiManualUnitTime is added on a construction work package iff it
	 * doesn't have it yet nor the matching DELFmiInputForUnitTimeComputation
	 * extension
	 */
	public void addDELFmiManualUnitTimeExtn(Context context, INavBusObject iManBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Checked first, which also validates non-null input and the
		// DELConstructionWorkPackageAbstract type.
		boolean extExists = isDELFmiManualUnitTimeExtnExist(context, iManBOMInstance);
		boolean dataExists = false;
		boolean dataExists1 = false;
		boolean dataExists2 = false;

		// The concrete package kind selects which computation-input check applies. Because of the
		// else-if chain, at most one of the three flags can become true.
		final String type = ((IOxIdentifiable) iManBOMInstance).getOxid().getType();
		if (_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageEach")) {
			dataExists = isDELFmiInputForUnitTimeComputationExtnExist(context, iManBOMInstance);
		} else if (_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageLength")) {
			dataExists1 = isDELFmiInputForUnitTimeComputationLENGTHExtnExist(context, iManBOMInstance);
		} else if (_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageArea")) {
			dataExists2 = isDELFmiInputForUnitTimeComputationAREAExtnExist(context, iManBOMInstance);
		}

		// The manual extension is added only when it is absent and the kind-matching computation
		// input is absent. For example, a Length package carrying
		// DELFmiInputForUnitTimeComputationLENGTH is left unchanged.
		if ((false == extExists) && (false == dataExists) && (false == dataExists1)
				&& (false == dataExists2)) {
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELFmiManualUnitTime",
					iManBOMInstance);
		}

	}

	/**
	 * removeDELFmiManualUnitTime DELFmiManualUnitTime is removed from a
	 * construction work package if present
	 */
	public void removeDELFmiManualUnitTimeExtn(Context context, INavBusObject iManBOMInstance)
			throws CommonWebException, Exception {
		int test = 0;
		// Removed only when the presence check reports it.
		boolean extExists = isDELFmiManualUnitTimeExtnExist(context, iManBOMInstance);

		if (true == extExists) {
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "DELFmiManualUnitTime",
					iManBOMInstance);
		}
	}

	/**
	 * check if a construction work package has the DELFmiManualUnitTime
	 * extension
	 */
	public boolean isDELFmiManualUnitTimeExtnExist(Context context, INavBusObject iManBOMInstance)
			throws CommonWebException, Exception {
		// Tests any construction work package for DELFmiManualUnitTime.
		boolean result = false;
		// Test input
		if ((context == null) || (null == iManBOMInstance)) {
			_log.trace("[isDELFmiManualUnitTimeExtnExist]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"One of the inputs is null");
		}

		final Oxid oxid = ((IOxIdentifiable) iManBOMInstance).getOxid();
		final String type = oxid.getType();
		// Accepts every kind derived from DELConstructionWorkPackageAbstract, so it covers the
		// Each, Length and Area packages.
		if (!_dicoServices.isKindOf(context, type, "DELConstructionWorkPackageAbstract")) {
			_log.debug(
					"ERROR: MBOMExtensionMngt.isDELFmiManualUnitTimeExtnExist: unsupported type for iConstructionMbom");
			throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { type },
					"type " + type + " is not supported");
		}

		String extToCheck = "DELFmiManualUnitTime";
		final String physicalId = oxid.getPhysicalid();
		BusinessObject bus = null;
		BusinessInterfaceList listInterfaces = null;
		if (BaseKind.businessobject == oxid.getKind()) {
			bus = new BusinessObject(physicalId);
			// Get all interfaces of the BO
			listInterfaces = bus.getBusinessInterfaces(context);
		}

		// The loop ends at the first interface that is a kind of DELFmiManualUnitTime.
		for (int i = 0; i < listInterfaces.size() && false == result; i++) {
			final BusinessInterface businessInterface = (BusinessInterface) listInterfaces.get(i);
			final String interfaceName = businessInterface.getName();
			if (_dicoServices.isKindOf(context, interfaceName, extToCheck)) {
				result = true;
			}
		}

		return result;
	}
}
