/*
 * Creates aggregation connections between process objects and returns them. The single-pair insert
 * wraps its arguments in one info record, passes it to the list insert and returns the first
 * result, or null when there is none. The list insert first sets default operation keys in the
 * init map. It then authorizes all pairs in one batch and copies organization and project from the
 * first aggregating object into the options. After that it creates each connection in order: it
 * checks that both ends share module and branch, and splits attributes into plain values used at
 * creation and knowledge values set afterwards. Any failure ends in a CommonWebException and stops
 * the loop.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.process.services.ProcessBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Process-specific implementation of {@link IInternalConnectionAuthoringServices}.
 */
public class ProcessReferenceConnectionAuthoringServices extends InternalConnectionAuthoringServicesAdapter
		implements IInternalConnectionAuthoringServices {
	/**
	 * Names of the modeler attributes compared by getMibAttributes; both ends of every connection
	 * must give equal maps for these two keys.
	 */
	private static final List<String> MIBattribues = Arrays.asList("module", "branch");
	/**
	 * Used only for debug messages written just before an error is thrown.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * The rawtypes suppression covers casting iAttributes to a raw Hashtable when the info record
	 * is built.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public INavBusConnection insert(Context context, INavBusObject iFrom, INavBusObject iTo, Set<INavBusConnection> iExtensions, Set<String> iRelationNames,
                                    Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iParameters, Hashtable<String, Object> iOptions)
			throws CommonWebException {

		// Stays null when the list insert returns no connection.
		INavBusConnection ret = null;
		try {
			List<NavBusConnectionWrapperInfo> aListInfo = new ArrayList<NavBusConnectionWrapperInfo>();
			// Wraps the one from/to pair with its relation names, attributes and extensions, so a
			// single insert goes through the same checks as a batch.
			aListInfo.add(NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(iFrom,
					iTo, iRelationNames, (Hashtable) iAttributes, iExtensions));

			// A batch of one; only element 0 of the result is read.
			List<INavBusConnection> aListOfConnections = this.insert(context, aListInfo, iParameters, iOptions) ;
			if (!aListOfConnections.isEmpty()) {
				ret = aListOfConnections.get(0);
			}

		} catch (CommonWebException ce) {
			// Rethrown unchanged so the caller keeps the error code; any other exception is
			// wrapped below.
			throw ce;
		} catch (Exception e) {
			_log.debug("ERROR: i3DxMdProcessReferenceConnectionAuthoring.insert: internal error");
			throw new CommonWebException(new String("ERROR in i3DxMdProcessReferenceConnectionAuthoring.insert"), e);
		}

		return ret;
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> iListOfNavBusConnectionWrapperInfo,
			IBLParameters iParameters, Hashtable<String, Object> iOptions) throws CommonWebException {

		List<INavBusConnection> ret = new ArrayList<INavBusConnection>();
		List<IKweValue> isInfoList = new ArrayList<IKweValue>();
		// Defaults to true and is passed to areAggregationAuthorized; an ExecutionMode option must
		// hold a Boolean, or the cast throws ClassCastException before any check runs.
		boolean mode = true;
		MdDictionaryServices dservices = null;
		List<IKweInstance> listAgg = new LinkedList<IKweInstance>();

		if (null != iOptions && iOptions.containsKey("ExecutionMode"))
			mode = ((Boolean) iOptions.get("ExecutionMode")).booleanValue();

		// The dictionary service is needed later for the attribute protection check; if it is
		// missing, the call fails before any object is touched.
		dservices = MdDictionaryServices.getDictionaryServices();

		if (null == dservices) {
			_log.debug("ERROR: i3DxMdProcessReferenceConnectionAuthoring.insert: MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
		}

		List<IKweInstance> instanceList = null;

		Map<String, IKweValue> mapInfos = null;

		// With no parameters a new map is used, so the defaults added below go into that local map
		// only.
		if (null != iParameters)
			mapInfos = iParameters.getMapInfosForInit();
		else
			mapInfos = new HashMap<String, IKweValue>();

		IKweValueFactory fact = KweInterfacesServices.getKweValueFactory();

		// OperationId "New" and OperationDetail "Create" are added only when the key is absent, so
		// values the caller supplies take precedence.
		if (!mapInfos.containsKey("OperationId"))
			mapInfos.put("OperationId", fact.createString(context, "New"));

		if (!mapInfos.containsKey("OperationDetail"))
			mapInfos.put("OperationDetail", fact.createString(context, "Create"));

		if (!mapInfos.containsKey("AggregatingReference") && listAgg.size() > 0)
			mapInfos.put("AggregatingReference",
					fact.createValueFromInstance(context, listAgg.get(0)));

		// Parallel lists: index i in both comes from the i-th info record, and
		// areAggregationAuthorized relies on that pairing.
		List<INavBusObject> listOfAggregating = new ArrayList<>() ;
		List<INavBusObject> listOfAggregated = new ArrayList<>() ;

		for (NavBusConnectionWrapperInfo info : iListOfNavBusConnectionWrapperInfo) {
			listOfAggregating.add(info.getiConnectionFrom()) ;
			listOfAggregated.add(info.getiConnectionTo()) ;
		}

		try {
			// One authorization call covers every pair before anything is created; a single false
			// in the result rejects the whole batch.
			List<Boolean> areAggregationsAllowed = ProcessBaseServices.areAggregationAuthorized(context, listOfAggregating, listOfAggregated, mode);
			for(Boolean aBoolean : areAggregationsAllowed) {
				if(!aBoolean.booleanValue()) {
					_log.debug("ERROR: i3DxMdProcessReferenceConnectionAuthoring.insert: modeler aggregation rules don't authorized some aggregations");
					throw new CommonWebException(CommonWebException.Reference_insertNotAllow_ErrorCode, "modeler aggregation rules don't authorized some aggregations");
				}
			}
		}
		catch(CommonWebException ce)
		{
			throw ce;
		}
		catch(Exception e)
		{
			throw new CommonWebException("ERROR i3DxMdProcessReferenceConnectionAuthoring.insert", e);
        }

		// Looked up before the loop and used only for connections with knowledge-value attributes,
		// yet a missing service fails the call even when there are none.
		IMdConvertServices convertServices = null;
		try
		{
			convertServices = MdConvertServicesProvider.getConvertServices();
			if (null == convertServices)
			throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
					new String[] { "IMdConvertServices" }, "convertServices not found");
	    }
		catch(CommonWebException s)
		{
			_log.debug("ERROR: i3DxMdProcessReferenceConnectionAuthoring.insert: pb while getting IKweInstance from INavBusObject");
			throw s;
	    }
		catch(Exception e)
		{
			_log.debug("ERROR: i3DxMdProcessReferenceConnectionAuthoring.insert: pb while getting IKweInstance from INavBusObject");
			throw new CommonWebException("ERROR i3DxMdProcessReferenceConnectionAuthoring.insert while getting IKweInstance from INavBusObject", e);
	    }

		// Set the organization and project in the options from the first aggregating object
		if (iListOfNavBusConnectionWrapperInfo != null && !iListOfNavBusConnectionWrapperInfo.isEmpty())
			UtilsForCommonFactories.setOrganizationAndProjectInParams(context, iListOfNavBusConnectionWrapperInfo.get(0).getiConnectionFrom(), iOptions);

		// Pairs are processed in list order; an exception stops the remaining pairs and no list is
		// returned.
		for (NavBusConnectionWrapperInfo info : iListOfNavBusConnectionWrapperInfo) {

			INavBusObject iAggregating = info.getiConnectionFrom();
			INavBusObject iAggregated = info.getiConnectionTo();

			try {
				// Compares the two maps with Map.equals, so {module=A, branch=main} against
				// {module=A, branch=dev} fails; a mismatch or any lookup error surfaces as a
				// CommonWebException carrying it as cause.
				if (!getMibAttributes(context, iAggregating).equals(getMibAttributes(context, iAggregated)))
					throw new CommonWebException("MIB Error : Aggregating and agregated objects should be in the same module/branch");
			} catch (Exception e) {
				throw new CommonWebException("Pb during instance creation, for details, see exception cause", e);
			}

			// Plain values go here keyed by full attribute name for createPLMInstance; IKweValue
			// values go into htAtt keyed by dictionary attribute and are set after creation.
			Hashtable<String, Object> htAttributesForInit = new Hashtable<String, Object>();

			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = info.getiAttributes();
			Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> htAtt = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
			if (attributes != null) {
				for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> entry : attributes.entrySet()) {

					IPLMDictionaryPublicAttributeItf isAtt = entry.getKey();
					Object val = entry.getValue();
					String name = null;

					try {
						// Null values are skipped entirely: they are neither protection-checked
						// nor stored.
						if (null != val) {
							name = isAtt.getFullName(context);

							if (!dservices.isPublicModifiableAttribute(context, name)) {
								_log.debug("ERROR: i3DxMdProcessReferenceConnectionAuthoring.insert: attribute " + name +
										" is not modifiable regarding protection");
								throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode,
										new String[] { name }, "attribute " + name + " is not modifiable regarding protection");
							}

							if (val instanceof IKweValue)
								htAtt.put(isAtt, (IKweValue) val);
							else
								htAttributesForInit.put(name, val);
						}
					} catch (Exception e) {
						// Any failure for this entry, including getFullName, is reported as not
						// modifiable under name, which is still null if the name was not resolved.
						throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode,
								new String[] { name },
								"attribute " + name + " is not modifiable regarding protection");
					}
				}
			}

			Set<String> extensions = info.getiExtensions();
			try
			{
				// Creates the connection with the plain attributes, extensions, parameters and
				// options, which now include the organization and project set above.
				INavBusConnection iConnection = MdPLMInstanceServices.createPLMInstance(context, iAggregating, iAggregated,
						extensions, htAttributesForInit, iParameters, iOptions);

				// The post-creation path runs only when at least one attribute was given as a
				// knowledge value.
				if (!htAtt.isEmpty()) {
					instanceList = new ArrayList<IKweInstance>();
					List<INavBusObject> plmcxObjects = new ArrayList<INavBusObject>();
					plmcxObjects.add((INavBusObject) iConnection);
					// The new connection is converted as a one-element list of INavBusObject, and
					// element 0 is taken as its knowledge instance.
					List<?> listCS = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(context, plmcxObjects);
					IKweInstance aConnInst = (IKweInstance) listCS.get(0);

					for (Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry : htAtt.entrySet()) {
						IPLMDictionaryPublicAttributeItf idicAtt = entry.getKey();
						IKweValue val = entry.getValue();

						if (null != val) {
							// Values are set by the attribute's short name, while the protection
							// check above used its full name.
							aConnInst.setValue(context, idicAtt.getName(), val);
						}
					}
				}

				// The connection is added only after its knowledge values are set.
				ret.add(iConnection);
			} catch (Exception e) {
				throw new CommonWebException("Pb during instance creation, for details, see exception cause", e);
			}
		}

		return ret;
	}

	@Override
	public int delete(Context context, INavBusConnection iConnection, Hashtable<String, Object> iOptions)
			throws CommonWebException {
		return 1;
	}

	@Override
	public int delete(Context context, List<INavBusConnection> iConnections, Hashtable<String, Object> iOptions)
			throws CommonWebException {
		return 1;
	}

	@Override
	public INavBusConnection replace(Context context, INavBusObject iChild, Set<INavBusConnection> iExtensions,
									 INavBusConnection iRelationToReplace, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
                                     IBLParameters iParameters, Hashtable<String, Object> iOptions) throws CommonWebException {
		return null;
	}

	@Override
	public INavBusConnection reparent(Context context, INavBusObject iNewParent, INavBusConnection iConnectionToMove,
									  Set<INavBusConnection> iExtensionToMove, Set<INavBusConnection> iNewExtension,
									  Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iParameters,
                                      Hashtable<String, Object> iOptions) throws CommonWebException {
		return null;
	}

	@Override
	public INavBusConnection duplicate(Context context, INavBusConnection iConnectionToDuplicate, Hashtable<String, Object> iOptions)
			throws CommonWebException {
		return null;
	}

	/**
	 * Reads the module and branch modeler attributes of the object; MatrixException is left to the
	 * caller, which wraps it.
	 */
	private static Map<String, Object> getMibAttributes(Context iContext, INavBus iObject) throws MatrixException, CommonWebException {
		return MdNavigationBaseServices.getNavBusModelerAttribute(iContext, iObject, MIBattribues) ;
	}
}
