package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.implement.nav.NavBusService;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.IMappingXCADServices;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.product.PrdDebugServices;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.factories.UtilsForPrdFactories;
import com.lanvebex.platform.model.product.itf.IPMRServices;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.navigation.implementation.ProductAttributesAccess;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdExtraParamsServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.xcad.mapping.MappingXCAD;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADInstance;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADModelerServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADTable;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.implementation.StreamDescriptor;
import com.lanvebex.platform.stream.implementation.StreamDescriptorList;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations;
import com.lanvebex.platform.stream.services.StreamServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

import org.slf4j.profiler.Profiler;

/**
 * Internal services to insert, delete and duplicate instances,
 * one at a time or in bulk.
 */
public class PrdConnectionAuthoringServices extends InternalConnectionAuthoringServicesAdapter
		implements IInternalConnectionAuthoringServices
{

	private final I3DxLogger	_logger						= new I3DxLogger("I3DX_PRODUCT_LOGGER",
			this.getClass());
	/**
	 * Extra parameter disabling the start of the profiling in duplicate
	 */
	private static final String PARAM_DO_NOT_START_PROFILING = "PARAM_DO_NOT_START_PROFILING";


	/**
	 * Activate the check on isometry with negative determinant.<br>
	 * The check is activated using a specific environment variable.<br>
	 * <p>
	 * Expected value: 0 or 1
	 * </p>
	 */
	private static final boolean ACTIVATE_NEGATIVE_ISOMETRY_CHECK = System
			.getenv("ACTIVATE_NEGATIVE_ISOMETRY_CHECK") != null
					? (System.getenv("ACTIVATE_NEGATIVE_ISOMETRY_CHECK").equals("1")) : (false);


	/**
	 * Checks that all the given instances are VPLM controlled, unless a library synchronization is running.
	 * @throws CommonWebException if one instance is not VPLM controlled
	 */
	private void checkIsVPLMControled_bulk(Context context, List<INavBusConnection> iListInstance) throws CommonWebException{
		//If we are in Synchronization Library we do not make check 
		boolean isLibInSync = false;
		// An IS_IN_SYNC custom value of "true", in any case, skips the check entirely. Null, empty
		// or any other value runs it.
		String s_IsInSync = context.getCustomData("IS_IN_SYNC");
		if(null != s_IsInSync && !s_IsInSync.isEmpty())
		{
			isLibInSync= s_IsInSync.equalsIgnoreCase("true");
		}

		if(!isLibInSync){
			//Get VPLM Attribute : V_isVPLMControlled
			Map<INavBus, Map<String, Object>> getValues=null;
			try {
				//build the list of navbusconnection
				List<INavBus> listNavBusconnection =  new ArrayList<INavBus>();
				// A null list is treated as empty, and the attribute fetch then runs on no
				// instances.
				if(null!= iListInstance){
					iListInstance.forEach(e->{
						listNavBusconnection.add((INavBus) e);
					});
				}

				List<String> listAttributs = Arrays.asList("PLMInstance.V_isVPLMControlled");
				getValues =  MdNavigationBaseServices.getNavBusModelerAttributes(context, listNavBusconnection, listAttributs);
			} catch (MatrixException e) {
				throw new CommonWebException("getNavBusModelerAttributes fails get V_isVPLMControlled for instance",e);

			}

			INavBus navBusInstance=null;
			for(Map.Entry<INavBus, Map<String, Object>> entry : getValues.entrySet() ){
				navBusInstance = entry.getKey();
				String isInsVPLMControled = (String)getValues.get(navBusInstance).get("PLMInstance.V_isVPLMControlled");
				// check if the instance Is VPLMControlled
				if(!Boolean.parseBoolean(isInsVPLMControled)){
					String instancePLMId = IdentificationServicesProvider.getAliasService().getAlias(context, navBusInstance, null);
					String[] args = {instancePLMId};

					throw new CommonWebException (CommonWebException.isNotVPLMControlled_ErrorCode,args,
							"Operation not allow instance is not VPLMControlled");
				}
			}
		}
	}



	/**
	 * Creates an instance between two objects.
	 * 
	 * <br>
	 * Input parameter evolution :
	 * <br>
	 * extraParams.put : <br>
	 * <li> PARAM_CADORIGIN + PARAM_XCADID : if provided register the instance occurrence in xCAD mapping table with 
	 * xCAD identifer</li> 
	 * <li> PARAM_XCADMAPPINGOWNER : object owner of mapping file, optional parameter helping to find 
	 * the representation owner of xCAD mapping file</li>
	 */
	@SuppressWarnings("unchecked")
	@Override
	public INavBusConnection insert(Context context, INavBusObject iParent, INavBusObject iNewChildObject,
			Set<INavBusConnection> iSourcePathContext, Set<String> iExtensions,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBLParameters,
			Hashtable<String, Object> iExtraParams) throws CommonWebException {

		//start profiling
		MdProfilingServices.startProfile("PrdConnectionAuthoringServices.insert", "PRODUCT_XCAD");

		if(context != null )
		{
			if(iParent != null && iNewChildObject != null)
			{
				// When no table is passed, a fresh one is used, so the xCAD checks below see no
				// parameters.
				if(iExtraParams == null)
				{
					iExtraParams = new Hashtable<String, Object>();
				}

				CommonPositionMatrix iPMV_Matrix =null;
				// PARAM_V_MATRIX must be a CommonPositionMatrix. Any other non-null value is
				// rejected before the instance is created.
				if(iExtraParams.get("PARAM_V_MATRIX")!= null){
					Object v_matrix = MdExtraParamsServices.getExtraParameter("PARAM_V_MATRIX", iExtraParams);
					if( v_matrix instanceof CommonPositionMatrix)
					{
						iPMV_Matrix= (CommonPositionMatrix) v_matrix;
					}else{
						throw new CommonWebException(
								"The input parameter : "+ "PARAM_V_MATRIX" + " is not a PositionMatrix ...");
					}
				}


				//Convert the dictionary attributes into attributes keyed by name
				Hashtable<String, Object> iPublicAttributes = MdConvertServicesProvider.getConvertServices().convertHashtableDicoPublicAttributeIntoHashtableString(context, iAttributes);


				// CREATE INSTANCE OR REP INSTANCE
				// ===============================
				// 	if success = create an instance between the two objects.
				// Otherwise, contributor of the instance will throw an exception
				INavBusConnection newCreatedInstance = createInstanceOrRepInstance(context, iParent, iNewChildObject,
						iSourcePathContext, iExtensions, iPublicAttributes, iBLParameters, iExtraParams, iPMV_Matrix);

				MdProfilingServices.stepProfile("Set default PLM_ExternalId", "PRODUCT_XCAD");

				// 	if no external id has been provided
				// 	set default external ID on instance
				if(!iPublicAttributes.containsKey("PLMInstance.PLM_ExternalID"))
				{
					PrdInstanceServices.setDefaultInstancePLMExternalId(context, newCreatedInstance, false);
				}

				// XCAD INSTANCE REGISTRATION
				// ==========================
				if(iExtraParams.get("PARAM_CADORIGIN") != null && iExtraParams.get("PARAM_XCADID") != null)
				{
					MdProfilingServices.stepProfile("register mapping", "PRODUCT_XCAD");
					try {
						//get xCAD Id from the hashtable
						String xCADId = MdExtraParamsServices.getExtraStringParameter("PARAM_XCADID", iExtraParams);
						//get cad origin from the hashtable
						String iCADOrigin = MdExtraParamsServices.getExtraStringParameter("PARAM_CADORIGIN", iExtraParams);
						//get xCAD mapping owner from the hashtable
						INavBusObject owner = (INavBusObject) MdExtraParamsServices.getExtraParameter("PARAM_XCADMAPPINGOWNER", iExtraParams);

						//MappingOwner not specified by user we need to find the mapping file associate to the instance


						if(owner == null)
						{
							//find representation with the xCAD mapping file
							owner = ProductBrowseProvider.getPrdXCADNavigationServices().
									getRepresentationWithXCADFile(context, iParent, iCADOrigin);

							if (owner == null){
								throw new CommonWebException("Failed to get representation with XCAD file for father object");
							}
						}

						//register new instance in mapping file
						MappingXCADServices xcadService =  (MappingXCADServices) AuthoringServicesProvider.getMappingXCADServices();

						// optional xCAD custom data of the mapped instance
						String xCADCustomData = MdExtraParamsServices.getExtraStringParameter("PARAM_XCADCUSTOMDATA", iExtraParams);

						xcadService.register(context, owner, iParent, newCreatedInstance, xCADId, xCADCustomData, false, iCADOrigin);

					}
					catch (MatrixException e) {
						throw new CommonWebException("Mapping XCAD Services fails",e);
					}

				}else if(iExtraParams.get("PARAM_CADORIGIN") != null || iExtraParams.get("PARAM_XCADID") != null){
					throw new CommonWebException("Missing parameter (CADORIGIN or XCADID) for Instance creation from XCAD");	
				}

				//stop profiling
				MdProfilingServices.endProfile("PrdConnectionAuthoringServices.insert", "PRODUCT_XCAD");

				return newCreatedInstance;

			}else{
				throw new CommonWebException(
						"One the input mandatory attribute is not initialized");
			}
		}else{
			throw new CommonWebException(
					"One the input mandatory attribute is not initialized");
		}

	}

	/**
	 * Creates the PLM instance between the father and the child, positioned by the given matrix if any.
	 * 
	 * @return the created instance
	 * @throws CommonWebException 
	 */
	@SuppressWarnings("unchecked")
	private INavBusConnection createInstanceOrRepInstance(Context context, INavBusObject iFather, INavBusObject iChild,
			Set<INavBusConnection> iSourcePathContext, Set<String> iExtensions, Hashtable<String, Object> iAttributes,
			IBLParameters iParameters, Hashtable<String, Object> iExtraParams, CommonPositionMatrix iV_Matrix) throws CommonWebException
	{

		MdProfilingServices.stepProfile("Compute position matrix", "PRODUCT_XCAD");

		//A position matrix is only allowed when instantiating a VPMReference
		if(null != iV_Matrix){
			MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();
			boolean doesHerited = false;
			try {
				doesHerited = dicoServices.isKindOf(context, ((IOxIdentifiable)iChild).getOxid().getType(), "VPMReference");
			} catch (MatrixException e) {
				throw new CommonWebException("Not able to run isKindOf method for iNewChildObject type",e);
			}

			if(!doesHerited){
				throw new CommonWebException("Failed to insert : "+ "PARAM_V_MATRIX" + " given but not a " + "VPMReference" + " to instantiate"); 	
			}

			//get and convert matrix values
			IProductAttributesAccess iProductAttributesAccessServices = ProductBrowseProvider.getProductAttributesAccessServices();
			Map<String,Object> map = ((ProductAttributesAccess)iProductAttributesAccessServices).computeMatrix(iV_Matrix, ACTIVATE_NEGATIVE_ISOMETRY_CHECK);

			// Add converted values to instance creation attribute context
			iAttributes.putAll(map);
		}

		MdProfilingServices.stepProfile("Create PLMInstance", "PRODUCT_XCAD");
		Profiler currentProfile = MdProfilingServices.getProfile("PRODUCT_XCAD");
		// The nested profile is started only when a PRODUCT_XCAD profile is active.
		if( null != currentProfile ){
			currentProfile.startNested("I3DX_COMMON_PROFILE");
		}
		INavBusConnection newConnection = null;
		try {
			newConnection = MdPLMInstanceServices.createPLMInstance(context, iFather, iChild, iExtensions, iAttributes, iParameters, iExtraParams);
		} catch (MatrixException e) {

			throw new CommonWebException("MdPLMInstanceServices.createPLMInstance fails",e);
		}

		return newConnection;
	}

	/**
	 * Create a list of connections.
	 * <br>
	 * Input parameter evolution :
	 * <br>
	 * extraParams.put: <br>
	 * <li> PARAM_CADORIGIN + PARAM_XCADIDS : if provided register the instances occurrences in xCAD mapping table with 
	 * xCAD identifers</li> 
	 * <li>PARAM_XCADMAPPINGOWNER : object owner of mapping file where xCAD mapping will be registered. Useful when
	 * a lot of instance is created under the same representation.
	 */
	@Override
	public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> iListConnectionInfo,
			IBLParameters iBLParameters, Hashtable<String, Object> iExtraParams) throws CommonWebException {
		//start profile
		MdProfilingServices.startProfile("PrdConnectionAuthoringServices.insertbulk", "PRODUCT_XCAD");
		// A null or empty input list is rejected before any work is done.
		if (iListConnectionInfo == null || iListConnectionInfo.size() == 0) {
			throw new CommonWebException(" Input parameter : iListConnectionInfo is mandatory");
		}

		// Works on a copy so that the per-instance entries written below (parent organization and
		// project, stable logical ID) do not leak into the caller's table. List values inside the
		// table are still shared with the caller.
		Hashtable<String, Object> iExtraParams_SO_Internal = new Hashtable<String, Object>();
		if (iExtraParams != null) {
			iExtraParams_SO_Internal.putAll(iExtraParams);
		}



		// Storing cadOrigin and xCADIdentifiers connections and custom data if inputs are defined
		boolean hasXCadIds = false;
		List<String> xCADIds = new ArrayList<String>();
		boolean hasCustomDatas = false;
		List<String> xCADCustomDatas = new ArrayList<String>();
		if (iExtraParams_SO_Internal.get("PARAM_CADORIGIN") != null && iExtraParams_SO_Internal.get("PARAM_XCADIDS") != null) {
			hasXCadIds = true;

			// Get xCAD ids
			xCADIds = (List<String>) MdExtraParamsServices.getExtraParameter("PARAM_XCADIDS", iExtraParams_SO_Internal);
			// xCAD IDs are matched to inputs by index, so the sizes must be equal. Custom data is
			// read only when xCAD IDs are present, and must also have one entry per input.
			if (iListConnectionInfo.size() != xCADIds.size()) {
				throw new CommonWebException("Bad number of XCADIDS provided");
			}

			// Get Custom datas
			if (iExtraParams_SO_Internal.get("PARAM_XCADCUSTOMDATAS") != null) {
				hasCustomDatas = true;
				xCADCustomDatas = (List<String>) MdExtraParamsServices.getExtraParameter("PARAM_XCADCUSTOMDATAS",
						iExtraParams_SO_Internal);
				if(iListConnectionInfo.size() != xCADCustomDatas.size()){
					throw new CommonWebException("Bad number of Custom datas provided");
				}
			}

		} else if (iExtraParams_SO_Internal.get("PARAM_CADORIGIN") != null || iExtraParams_SO_Internal.get("PARAM_XCADIDS") != null) {
			throw new CommonWebException("Missing parameter (CADORIGIN or XCADID) for Instance creation from XCAD");
		}

		
		// Storing position matrices if PARAM_V_MATRICES is defined
		List<CommonPositionMatrix> positionMatrices = new ArrayList<CommonPositionMatrix>();
		// Null elements are accepted here and mean no matrix for that input. Any other type fails
		// the whole bulk call before anything is created.
		if(iExtraParams_SO_Internal.get("PARAM_V_MATRICES") != null){

			for(Object o : (List<?>) MdExtraParamsServices.getExtraParameter("PARAM_V_MATRICES", iExtraParams_SO_Internal)){
				CommonPositionMatrix m_value = null;
				if(null != o){
					if( o instanceof CommonPositionMatrix){
						m_value= (CommonPositionMatrix) o;
					}else{
						throw new CommonWebException(
								"The input parameter : "+ "PARAM_V_MATRICES" + " should contains only null object or PositionMatrix object...");
					}}
				positionMatrices.add(m_value);
			}

			if(iListConnectionInfo.size() != positionMatrices.size() ){
				throw new CommonWebException("Bad number of PositionMatrices provided");
			}
		}


		// Handling stable logicalIDs
		List<Integer> groupsSize = new ArrayList<Integer>() ;		
		boolean isStableLogical_ID_BulkCreation_Activate = false;

		// Stable logical ID groups are enabled only when both PARAM_STABLELOGICALIDS and
		// MODELER_KEY are present. The key is checked before any group size is read.
		if(iExtraParams_SO_Internal.get("PARAM_STABLELOGICALIDS") != null && iExtraParams_SO_Internal.get("MODELER_KEY") != null){
			UtilsForPrdFactories.checkProductModelerKey(iExtraParams_SO_Internal);
			
			groupsSize =(List<Integer>) iExtraParams_SO_Internal.get("PARAM_STABLELOGICALIDS") ;
			isStableLogical_ID_BulkCreation_Activate = true;
			// Removed set from the context 
			if(iExtraParams_SO_Internal.containsKey("PARAM_STABLELOGICALID")) {
				iExtraParams_SO_Internal.remove("PARAM_STABLELOGICALID");
			}
		}

		// Retrieve the attributs of iFathers (organization and project)
		List<INavBus> listFathers = new ArrayList<INavBus>();
		// Fathers are deduplicated with NavBusService.contains, so organization and project are
		// fetched once per distinct father in a single call.
		for(NavBusConnectionWrapperInfo connInfo : iListConnectionInfo) {
			if(!NavBusService.contains(listFathers,  connInfo.getiConnectionFrom()))
			{
				listFathers.add(connInfo.getiConnectionFrom());
			}
		}

		List<String> listfatherAttributs = Arrays.asList("organization",
				"project");

		Map<INavBus, Map<String, Object>> listAttributes;
		try
		{
			listAttributes =  MdNavigationBaseServices.getNavBusModelerAttributes(context, listFathers, listfatherAttributs);
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}

		List<INavBusConnection> iListNewConnection = new ArrayList<INavBusConnection>();
		Map<INavBusConnection, String> xCadIdPerConnection = new HashMap<INavBusConnection, String>();
		Map<INavBusConnection, String> customDataPerConnection = new HashMap<INavBusConnection, String>();
			
		// Instances created without external id
		List<INavBusConnection> instancesWithoutExtId = new ArrayList<INavBusConnection>();
		IMdConvertServices convService = MdConvertServicesProvider.getConvertServices();
		//Create the instances
		int groupIndex = 0;
		int instanceIndex = 0;	
		for(int i = 0; i < iListConnectionInfo.size(); i++) {
			_logger.trace("Handling connection [{}]", i);
			INavBusConnection newConnection = null;

			NavBusConnectionWrapperInfo aConnectionInfo = iListConnectionInfo.get(i);
			
			INavBusObject iFather = iListConnectionInfo.get(i).getiConnectionFrom();
			_logger.trace("Aggregating object (father): [{}]", iFather);
			INavBusObject iChild = aConnectionInfo.getiConnectionTo();
			_logger.trace("Aggregated object (child): [{}]", iChild);
			Set<INavBusConnection> iSourcePathContext = aConnectionInfo.getiInsertPathContext();
			Set<String> iExtensions = aConnectionInfo.getiExtensions();
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes = aConnectionInfo.getiAttributes();

			Hashtable<String, Object> iPublicAttributes =convService.convertHashtableDicoPublicAttributeIntoHashtableString(context, iAttributes);

			CommonPositionMatrix iPositionMatrix = null;
			// An empty list means PARAM_V_MATRICES was not given. When it is given, its size
			// equals the input size, so get(i) is in range. A null element means that input is
			// created without a matrix.
			if( positionMatrices.size() != 0){
				iPositionMatrix = positionMatrices.get(i);
				_logger.trace("Position Matrix found: [{}]", iPositionMatrix != null ? iPositionMatrix.toString(): null);
			}

			// Contains returns the stored key that matches iFather, because the attribute map is
			// keyed by the objects passed to the fetch.
			Map<String,Object> father_attrs = listAttributes
					.get(NavBusService.Contains(listAttributes.keySet(), iFather));

			// Add the parent attributes to the extra parameters
			iExtraParams_SO_Internal.put("PARAM_PARENT_ORGANIZATION",father_attrs.get("organization"));
			iExtraParams_SO_Internal.put("PARAM_PARENT_PROJECT",father_attrs.get("project"));
			

			// Stable logicalID handling
			if(isStableLogical_ID_BulkCreation_Activate) {
			
				// Stable logical IDs are handed out by group. Every instance of a group gets the
				// same UUID, and groupsSize must have an entry for each group reached. Example:
				// groupsSize [2,3] over five inputs gives UUID A to inputs 0 and 1. At input 2,
				// instanceIndex equals 2, so the code moves to group 1 and inputs 2 to 4 share
				// UUID B.
				_logger.debug("Instance with index [{}] in group [{}] of size [{}]", instanceIndex, groupIndex, groupsSize.get(groupIndex));
				if(instanceIndex == 0) {
					// Current instance is from new group, during first iteration
					String uuid = UUID.getNewUUIDHEXString();						
					iExtraParams_SO_Internal.put("PARAM_STABLELOGICALID", uuid);	
				}
				else if (instanceIndex == groupsSize.get(groupIndex)){
					// Switch to next group of stable logical ID
					groupIndex++;
					instanceIndex = 0;

					// Current instance is from new group
					String uuid = UUID.getNewUUIDHEXString();						
					iExtraParams_SO_Internal.put("PARAM_STABLELOGICALID", uuid);	 							
				}

				_logger.debug("Current stable logicalid id : [{}]", (String) iExtraParams_SO_Internal.get("PARAM_STABLELOGICALID"));


			}
			
			newConnection = createInstanceOrRepInstance(context, iFather, iChild, iSourcePathContext, iExtensions, iPublicAttributes,
					iBLParameters, iExtraParams_SO_Internal ,iPositionMatrix);
			iListNewConnection.add(newConnection);
			_logger.trace("Connection created: [{}]", newConnection);
			
			// Store connection that don't have External id
			if(!iPublicAttributes.containsKey("PLMInstance.PLM_ExternalID"))
			{
				instancesWithoutExtId.add(newConnection);
			}

			if(hasXCadIds) {
				xCadIdPerConnection.put(newConnection, xCADIds.get(i));
				_logger.trace("[XCAD] XCADId: [{}]", xCADIds.get(i));
				if(hasCustomDatas) {
					customDataPerConnection.put(newConnection, xCADCustomDatas.get(i));
					_logger.trace("[XCAD] CustomDatas: [{}]", xCADCustomDatas.get(i));
				}
			}
			instanceIndex++;


		}
		// One created connection is expected per input. xCAD IDs and custom data are later looked
		// up by these connections.
		if (iListConnectionInfo.size() != iListNewConnection.size()) {
			throw new CommonWebException("Not the same number of connections created as the number of inputs");
		}


		MdProfilingServices.stepProfile("Set default PLM_ExternalId","PRODUCT_XCAD");
		// External IDs are defaulted in one bulk call, after all instances exist, and only for
		// inputs that did not supply PLMInstance.PLM_ExternalID.
		if(instancesWithoutExtId.size() != 0)
		{
			PrdInstanceServices.setDefaultInstancePLMExternalIdBulk(context, instancesWithoutExtId, false);
		}

		if(iExtraParams_SO_Internal.get("PARAM_CADORIGIN") != null && iExtraParams_SO_Internal.get("PARAM_XCADIDS") != null) {
			MdProfilingServices.stepProfile("bulk register mapping", "PRODUCT_XCAD");
			try {

				//Retrieve Representation Owners and List of Instances per Representation Owner
				Map<INavBusObject, Map<INavBusObject, List<INavBusConnection>>> repOwnerInstances = retrieveMappingOwners(	context, iListNewConnection,
						iExtraParams_SO_Internal);

				String iCADOrigin = MdExtraParamsServices.getExtraStringParameter("PARAM_CADORIGIN", iExtraParams_SO_Internal);

				// Registration is done once per mapping owner and father pair, with that pair's
				// xCAD IDs keyed by connection.
				for (INavBusObject owner : repOwnerInstances.keySet()) {
					Map<INavBusObject, List<INavBusConnection>> ownerMap = repOwnerInstances.get(owner);
					for (INavBusObject key : ownerMap.keySet()) {
						List<INavBusConnection> connections = ownerMap.get(key);
						Map<INavBusConnection, String> xCADIdsFromConnection = new HashMap<>();
						Map<INavBusConnection, String> customDatasFromConnection = new HashMap<>();
						for (INavBusConnection aConnection : connections) {
							xCADIdsFromConnection.put(aConnection, xCadIdPerConnection.get(aConnection));
							if (customDataPerConnection.get(aConnection) != null) {
								customDatasFromConnection.put(aConnection, customDataPerConnection.get(aConnection));
							}
						}
						// A null map tells register there is no custom data, rather than passing
						// an empty one.
						if (customDatasFromConnection.isEmpty()) {
							customDatasFromConnection = null;
						}
						MappingXCADServices xcadService =  (MappingXCADServices) AuthoringServicesProvider.getMappingXCADServices();
						xcadService.register(context, owner, key, xCADIdsFromConnection, customDatasFromConnection, false, iCADOrigin);
					}
				}

			} catch (MatrixException e) {
				throw new CommonWebException("Mapping XCAD Services fails", e);
			}
		}
		
		
		// Stop Profiling
		MdProfilingServices.endProfile("PrdConnectionAuthoringServices.insertbulk", "PRODUCT_XCAD");

		return iListNewConnection;
	}


	/**
	 * Retrieve a map where the representation owner is the first key of outer map,
	 * inner map consists of a list of connections per fathers represented by the keys of its one.
	 * 
	 * @return a map of maps of connections, see above
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	private Map<INavBusObject, Map<INavBusObject, List<INavBusConnection>>> retrieveMappingOwners(Context context,
			List<INavBusConnection> connections, Hashtable<String, Object> extraParams)
					throws CommonWebException, MatrixException {
		Map<INavBusObject, Map<INavBusObject, List<INavBusConnection>>> result = new HashMap<>();
		INavBusObject mappingOwner = (INavBusObject) MdExtraParamsServices.getExtraParameter("PARAM_XCADMAPPINGOWNER", extraParams);
		List<INavBusObject> mappingOwners;
		//If the representation owner is unique we don't need the representation owner for each object
		if (mappingOwner != null) {
			_logger.trace("Input params contain [{}], the same mapping owner will be used for all objects: [{}]", "PARAM_XCADMAPPINGOWNER", mappingOwner);
			Map<INavBusObject, List<INavBusConnection>> ownerMap = new HashMap<>();
			for (int i = 0; i < connections.size(); i++) {
				INavBusConnection connection = connections.get(i);
				INavBusObject father = connection.getFrom();
				List<INavBusConnection> list;
				// Contains returns the key already stored for an equivalent father. Reusing it
				// keeps every connection of that father in one list instead of under separate
				// keys.
				INavBusObject foundObject = NavBusService.Contains(ownerMap.keySet(), father);
				if(foundObject != null)
				{
					list = ownerMap.get(foundObject);
					father = foundObject;
				}else{
					list = new ArrayList<>();
				}
				_logger.trace("- Connection [{}] is associated to father [{}]", i, father);

				list.add(connection);
				ownerMap.put(father, list);
			}
			result.put(mappingOwner, ownerMap);
			//One representation owner is given for each instance
		} else if ((mappingOwners = (List<INavBusObject>) MdExtraParamsServices.getExtraParameter("PARAM_XCADMAPPINGOWNERS", extraParams)) != null
				&& mappingOwners.size() == connections.size()) {
			_logger.trace("Input params contain [{}]", "PARAM_XCADMAPPINGOWNERS", mappingOwner);
			for (int i = 0; i < connections.size(); i++) {
				INavBusConnection connection = connections.get(i);
				Map<INavBusObject, List<INavBusConnection>> ownerMap;
				// Owners are reused the same way, so connections sharing an owner end up in one
				// inner map.
				INavBusObject owner = NavBusService.Contains(result.keySet(), mappingOwners.get(i));
				if(owner != null)
				{
					ownerMap = result.get(owner);
				}else{
					owner = mappingOwners.get(i);
					ownerMap = new HashMap<>();
				}


				INavBusObject father = connection.getFrom();
				List<INavBusConnection> list;
				INavBusObject foundObject = NavBusService.Contains(ownerMap.keySet(), father);
				if (foundObject != null) {
					list = ownerMap.get(foundObject);
					father = foundObject;
				} else {
					list = new ArrayList<>();
				}
				_logger.trace("- Connection [{}] is associated to father [{}] and owner [{}]", i, father, owner);

				list.add(connection);
				ownerMap.put(father, list);
				result.put(owner, ownerMap);
			}
			//Need a call to retrieve the representation owners
		} else {
			_logger.trace("We need a call to retrieve mapping owners");
			List<INavBusObject> fathers = new ArrayList<>();
			for( INavBusConnection connection : connections){
				fathers.add(connection.getFrom());
			}
			String iCADOrigin = MdExtraParamsServices.getExtraStringParameter("PARAM_CADORIGIN", extraParams);
			Map<INavBusObject, INavBusObject > repsOwner = ProductBrowseProvider.getPrdXCADNavigationServices().getRepresentationsWithXCADFileAllInputs(context, fathers, iCADOrigin);

			Set<INavBusObject> owners = repsOwner.keySet();
			for (int i = 0; i < connections.size(); i++) {
				INavBusConnection connection = connections.get(i);
				INavBusObject father = connection.getFrom();
				// The lookup result is keyed by the objects it was given. The stored key is used
				// when one matches, and the raw father otherwise.
				INavBusObject foundFather = NavBusService.Contains(owners, father);

				if(foundFather==null){
					foundFather=father;
				}

				Map<INavBusObject, List<INavBusConnection>> ownerMap;
				INavBusObject representationOwner = repsOwner.get(foundFather);

				INavBusObject repOwner = NavBusService.Contains(result.keySet(), representationOwner);

				if(repOwner != null)
				{
					ownerMap = result.get(repOwner);
				}else{
					repOwner = representationOwner;
					ownerMap = new HashMap<>();
				}

				_logger.trace("- Connection [{}] is associated to father [{}] and owner [{}]", connection.toString(), foundFather, repOwner);

				List<INavBusConnection> connectionList;
				if(ownerMap.get(foundFather) != null) {
					connectionList = ownerMap.get(foundFather);
				}
				else {
					connectionList = new ArrayList<>();

				}
				connectionList.add(connection);
				ownerMap.put(foundFather, connectionList);	
				result.put(repOwner, ownerMap);
			}
		}

		return result;
	}

	/**
	 * Delete a list of connections.
	 * 
	 */
	@Override
	public int delete(Context context, List<INavBusConnection> iListConnectionToDelete,
			Hashtable<String, Object> iExtraParams) throws CommonWebException {


		//start profiling
		MdProfilingServices.startProfile("PrdConnectionAuthoringServices.delete", "PRODUCT_XCAD");

		//check that the connections are VPLM controlled
		checkIsVPLMControled_bulk(context, iListConnectionToDelete);		

		// PARAM_REPLACE_OPERATION tells a replace apart from a real delete for the xCAD mapping
		// step.
		boolean isReplaceRef = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION", iExtraParams);

		// xCAD Instance delete
		if(iExtraParams != null && iExtraParams.get("PARAM_CADORIGIN") != null && !isReplaceRef) {
			MdProfilingServices.stepProfile("unregister mapping", "PRODUCT_XCAD");
			try {
				for(INavBusConnection aConnection : iListConnectionToDelete) {
					INavBusObject father = aConnection.getFrom();

					String iCADOrigin = (String) iExtraParams.get("PARAM_CADORIGIN");

					INavBusObject owner = ProductBrowseProvider.getPrdXCADNavigationServices().
							getRepresentationWithXCADFile(context, father, iCADOrigin);			


					//unregister instance in mapping
					IMappingXCADServices xcadService =  AuthoringServicesProvider.getMappingXCADServices();
					String xCADIdentifier = xcadService.getXCADIdentifer(context, owner, father, aConnection, iCADOrigin);
					xcadService.unregister(context, owner, father, Arrays.asList(xCADIdentifier), iCADOrigin);

				}
			}
			catch (MatrixException e) {
				throw new CommonWebException("Mapping XCAD Services fails",e);
			}

		}
		MdProfilingServices.stepProfile("Create PLMInstance", "PRODUCT_XCAD");
		Profiler currentProfile = MdProfilingServices.getProfile("PRODUCT_XCAD");
		if( null != currentProfile ){
			currentProfile.startNested("I3DX_COMMON_PROFILE");
		}

		try {
			MdPLMInstanceServices.deletePLMInstance(context, iListConnectionToDelete, iExtraParams);
		} catch (CommonWebException e) {
			throw new CommonWebException("MdPLMInstanceServices.deletePLMInstance fails",e);
		}

		//stop profiling
		MdProfilingServices.endProfile("PrdConnectionAuthoringServices.delete", "PRODUCT_XCAD");

		// Always returns 0. Failures are reported only through exceptions.
		return 0;

	}

	@Override
	public int delete(Context context, INavBusConnection iConnection, Hashtable<String, Object> iExtraParams)
			throws CommonWebException {

		// The single-instance form delegates to the bulk delete, so the VPLM control and xCAD
		// steps apply the same way.
		return delete(context, Arrays.asList(iConnection), iExtraParams);
	}

	/**
	 * Duplicate a connection.
	 */
	@Override
	public INavBusConnection duplicate(Context context, INavBusConnection iToDuplicateInstance,
			Hashtable<String, Object> iExtraParams) throws CommonWebException {
		//start profiling
		MdProfilingServices.startProfile("PrdConnectionAuthoringServices.duplicate", "PRODUCT_XCAD");

		INavBusConnection ret = super.duplicate(context, iToDuplicateInstance, iExtraParams);

		//stop profiling
		MdProfilingServices.endProfile("PrdConnectionAuthoringServices.duplicate", "PRODUCT_XCAD");

		return ret;
	}

	/**
	 * Duplicate a connection.
	 * 
	 * <br>
	 * Input parameter evolution :
	 * <br>
	 * iExtraParams.put : <br>
	 * <li> PARAM_CADORIGIN + PARAM_XCADID : if provided register the instance occurrence in xCAD mapping table with 
	 * xCAD identifer</li> 
	 */
	@Override
	public INavBusConnection duplicate(Context context, INavBusObject iNewFatherObject, INavBusObject iNewChildObject,
			INavBusConnection iToDuplicateInstance, Set<INavBusConnection> iSourcePathContext,
			Set<INavBusConnection> iTargetPathContext,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBLParameters,
			Hashtable<String, Object> iExtraParams) throws CommonWebException {

		if( iExtraParams == null ){
			iExtraParams = new Hashtable<String, Object>();
		}

		// PARAM_DO_NOT_START_PROFILING suppresses only the start of the profile. No matching end
		// is called in this method.
		boolean _doNotStartProfiling = MdExtraParamsServices.getExtraBooleanParameter(PARAM_DO_NOT_START_PROFILING, iExtraParams);
		boolean _isRplaceRef =  MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION", iExtraParams);
		boolean _isReparentInstance =  MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPARENT_OPERATION", iExtraParams);

		//if replace the logicalId is kept
		boolean _keepLogicalId = _isRplaceRef || MdExtraParamsServices.getExtraBooleanParameter("PARAM_KEEP_LOGICAL_ID", iExtraParams);

		if(!_doNotStartProfiling){
			//start profiling
			MdProfilingServices.startProfile("PrdConnectionAuthoringServices.duplicate", "PRODUCT_XCAD");
		}
		_logger.entry("duplicate");

		_logger.debug("Input parameters are : ");
		_logger.debug("New parent Object = " + iNewFatherObject.toString());
		_logger.debug("New Child Object = " + iNewChildObject.toString());
		_logger.debug("Instance = " + iToDuplicateInstance.toString());
		if (null != iSourcePathContext) {
			_logger.debug("SourcePathContext = " + iSourcePathContext.toString());
		}
		if (null != iTargetPathContext) {
			_logger.debug("TargetPathContext = " + iTargetPathContext.toString());
		}
		_logger.debug("Attributes = " + PrdDebugServices.prettyPrint(iAttributes));
		if (null != iBLParameters) {
			_logger.debug("BL Parameters = " + iBLParameters.toString());
		}
		_logger.debug("Extras Parameters =  " + PrdDebugServices.prettyPrint(iExtraParams));
		// Only a replace requires the source instance to be VPLM controlled. A plain duplicate or
		// reparent does not.
		if( _isRplaceRef){
			//if we are in replace check that the instance is VPLMControlled
			checkIsVPLMControled_bulk(context, Arrays.asList(iToDuplicateInstance));		
		}
		MdProfilingServices.stepProfile("Stock attributes", "PRODUCT_XCAD");
		Hashtable<String, Object> iPublicString = new Hashtable<String, Object>();
		try{
			iPublicString = MdConvertServicesProvider.getConvertServices().convertHashtableDicoPublicAttributeIntoHashtableString(context, iAttributes);
		}catch (Exception e) {
			throw new CommonWebException("Not able to convert input attributes",e);
		}

		MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();
		boolean doesHerited = false;
		try {
			doesHerited = dicoServices.isKindOf(context, ((IOxIdentifiable)iToDuplicateInstance).getOxid().getType(), "VPMInstance");
		} catch (MatrixException e) {
			throw new CommonWebException("Not able to run isKindOf method for iNewChildObject type",e);
		}

		MdProfilingServices.stepProfile("Report position matrix if instance", "PRODUCT_XCAD");

		// If instance deplaced between two object both represented by product instance.
		if(_isReparentInstance && ((iSourcePathContext != null && ! iSourcePathContext.isEmpty()) || 
				(iTargetPathContext != null && ! iTargetPathContext.isEmpty() )) && doesHerited)
		{
			LinkedHashSet<INavBusConnection> srcPathSet = null;
			if(iSourcePathContext != null && ! iSourcePathContext.isEmpty()){
				//Sanity check : check if the last connection of the Source path is the connection to be replace/replace/moved,
				//otherwise throw an exception
				INavBusConnection lastConnection = null;
				// Walks the whole set to reach its last element. The check below needs the element
				// order, which is guaranteed only once the set is confirmed to be a LinkedHashSet.
				for( Iterator<INavBusConnection> it = iSourcePathContext.iterator(); it.hasNext(); ){
					lastConnection = it.next();
				}
				if( lastConnection != null && ! lastConnection.equals(iToDuplicateInstance)){
					throw new CommonWebException("Last instance in source path is not the instance to replace");
				}
				// The path order matters when computing the new position, so only an ordered
				// LinkedHashSet is accepted.
				if( !(iSourcePathContext instanceof LinkedHashSet) ){
					throw new CommonWebException(" Input parameter : iSourcePathContext should be LinkedHashSet to keep the instances order in the path");
				}
				srcPathSet = (LinkedHashSet<INavBusConnection>) iSourcePathContext;
			}else{
				// Without a source path, the path is just the instance being moved.
				srcPathSet = new LinkedHashSet<>();
				srcPathSet.add(iToDuplicateInstance);
			}

			IProductAttributesAccess rootPAAService = ProductBrowseProvider.getProductAttributesAccessServices();
			Map<String, Object> repositionParams = new HashMap<String,Object>();
			try{
				//Compute the raw new position. Note that if the target path only contains one element, this is equivalent to calling the old method
				if(null != iTargetPathContext && ! iTargetPathContext.isEmpty()){
					if ( !(iTargetPathContext instanceof LinkedHashSet)  ){
						throw new CommonWebException(" Input parameter : iTargetPathContext should be LinkedHashSet to keep the instances order in the path");
					}
					LinkedHashSet<INavBusConnection> linkedTargetSetCheck = (LinkedHashSet<INavBusConnection>) iTargetPathContext;
					// With a target path, the position is computed from that path. Otherwise only
					// the new father is used.
					repositionParams = ((ProductAttributesAccess)rootPAAService).computeReparentPosition(context, srcPathSet, linkedTargetSetCheck);
				}else{
					repositionParams = ((ProductAttributesAccess)rootPAAService).computeReparentPosition(context, srcPathSet, iNewFatherObject);
				}
			}
			catch (MatrixException e) {
				throw new CommonWebException("Failed to computeReparentPosition.",e);
			}

			iPublicString.putAll(repositionParams);
		}

		// The SRs of the old instance and of its father are read before duplication, while they
		// still point at the old subtree. They are rerooted onto the new instance at the end.
		Map<INavBus, Map<PrdNavBusContainer, Optional<CommonPositionMatrix>>> ownerToSRs_InReplace = null;
		if(_isRplaceRef){
			// Get the SRs from replace context
			IPMRServices pdbService =  ProductBrowseProvider.getPMRServices();
			// SRs are gathered for both possible owners: the replaced instance and its father.
			Set<INavBus> ownerList = new HashSet<INavBus>();
			ownerList.add(iToDuplicateInstance);
			ownerList.add(iToDuplicateInstance.getFrom());
			ownerToSRs_InReplace = ((PMRServices)pdbService).getPMRSRsFromOwnersForReroot(context, ownerList);
		}


		if(doesHerited){
			//Attributes to reset manually on the duplicated instance
			List<String> listPostFilterOnChildCreate = new ArrayList<String>();
			listPostFilterOnChildCreate.add("LPAbstractInstance.V_hasInstanciationValue");
			listPostFilterOnChildCreate.add("LPAbstractInstance.V_hasPGPRep");
			// On replace, V_IsFixedInstance is not reset, so the new instance keeps the fixed
			// state of the replaced one.
			if(!_isRplaceRef){
				listPostFilterOnChildCreate.add("LPAbstractInstance.V_IsFixedInstance");
			}


			// This writes into the caller's extra parameter table when one was given.
			iExtraParams.put("PARAM_DUPLICATE_ATTRIBUTES_MANUAL_RESET", listPostFilterOnChildCreate);
		}


		MdProfilingServices.stepProfile("Duplicate PLMInstance", "PRODUCT_XCAD");
		Profiler currentProfile = MdProfilingServices.getProfile("PRODUCT_XCAD");
		if( null != currentProfile ){
			currentProfile.startNested("I3DX_COMMON_PROFILE");
		}

		// Create a list that will store attributes which have changed while duplicating instances
		List<String> listAffAttrs = new ArrayList<String>();

		INavBusConnection newConnection = null;
		try {
			newConnection = MdPLMInstanceServices.duplicatePLMInstance(context, iNewFatherObject, iNewChildObject, iToDuplicateInstance, iPublicString, iBLParameters,
					listAffAttrs, _keepLogicalId, iExtraParams);
		} catch (MatrixException e) {
			throw new CommonWebException("MdPLMInstanceServices.createPLMInstance fails",e);
		}

		// If reparent we have to check if PLM_EXTERNALID is unset (default value)
		if(_isReparentInstance){

			MdProfilingServices.stepProfile("Set default PLM_ExternalId", "PRODUCT_XCAD");

			Map<INavBus, Map<String, Object>> listAttributes = new HashMap<INavBus, Map<String, Object>>();
			try
			{
				List<String> listfatherAttributs = Arrays.asList("PLMInstance.PLM_ExternalID");
				// Both external IDs are read in one call, so the old and new values can be
				// compared.
				listAttributes =  MdNavigationBaseServices.getNavBusModelerAttributes(context, Arrays.asList(iToDuplicateInstance,newConnection), listfatherAttributs);
			} catch (MatrixException e) {
				throw new CommonWebException("getNavBusModelerAttributes fails get PLM_ExternalId for old and new instance", e);
			}
			//Used in Replace test on Old Value for setting default PLM externalID 
			String _oldExternalId = (String) listAttributes.get(iToDuplicateInstance).get("PLMInstance.PLM_ExternalID");
			String _newExternalId = (String) listAttributes.get(newConnection).get("PLMInstance.PLM_ExternalID");
			Boolean _IsAffectedPLM_EXID = false;
			for (String str : listAffAttrs) {
				if(str.contains("PLM_ExternalID")){
					_IsAffectedPLM_EXID = true;
				}
			}

			// The default external ID is reset only in one case: the duplicate came out with the
			// same external ID as the source, and PLM_ExternalID is not among the attributes
			// reported as changed during duplication. A null old ID leaves the new instance as it
			// is.
			if(_oldExternalId !=null && _oldExternalId.equals(_newExternalId) && _IsAffectedPLM_EXID.equals(false)){
				PrdInstanceServices.setDefaultInstancePLMExternalId(context, newConnection, true);
			}
		}

		if( iExtraParams.get("PARAM_CADORIGIN") != null )
		{
			MdProfilingServices.stepProfile("register mapping", "PRODUCT_XCAD");
			try {				

				String iCADOrigin = MdExtraParamsServices.getExtraStringParameter("PARAM_CADORIGIN", iExtraParams);

				IMappingXCADServices xcadService =  AuthoringServicesProvider.getMappingXCADServices();
				INavBusObject repOwner = ProductBrowseProvider.getPrdXCADNavigationServices().getRepresentationWithXCADFile(context, iNewFatherObject, iCADOrigin);

				// On replace the logical ID is kept, so the instance already has a mapping line.
				// That line is reused and pointed at the new child reference instead of
				// registering a new xCAD ID. This is why delete skips unregistering during a
				// replace.
				if(_keepLogicalId){

					String xCADIdentifier = xcadService.getXCADIdentifer(context, repOwner, iNewFatherObject, newConnection, iCADOrigin);

					// A replace from xCAD needs the instance to be already registered in the
					// mapping file.
					if(xCADIdentifier == null)
					{
						throw new CommonWebException (" You're calling replace Reference from xCAD on an ref instance : " + newConnection
								+ "that has not been registered in the mapping file");
					}

					MappingXCADTable mappingTable = MappingXCADModelerServices.getMappingTable(context, repOwner);

					MappingXCAD _newMapping_Instance = mappingTable.getRootReference().getMappingFromXCADId(xCADIdentifier);

					// Only an instance mapping line can take a new reference ID. Any other kind of
					// line fails the duplicate.
					if(_newMapping_Instance instanceof MappingXCADInstance){
						String id =((IOxIdentifiable)iNewChildObject).getOxid().getId();

						// Set new created instance as a new reference between mapped instance and target reference
						((MappingXCADInstance) _newMapping_Instance).setReferenceId(id);						
						// Set CeStamp		
						_newMapping_Instance.setCEStamp(context.getCEStamp());

						MappingXCADModelerServices.setMappingTable(context, repOwner, mappingTable);
					}
					else{
						throw new CommonWebException ("The Mapping Line associated to the xCAD Identifier : " + xCADIdentifier + "is not an instance.");
					}
				}

				else{
					// Without a kept logical ID, a new mapping line is created, which needs an
					// xCAD ID.
					if( iExtraParams.get("PARAM_XCADID") != null )
					{
						
						xcadService.register(context, repOwner, iNewFatherObject,  newConnection, MdExtraParamsServices.getExtraStringParameter("PARAM_XCADID", iExtraParams), false, iCADOrigin);
					}

					else{
						throw new CommonWebException ("Missing parameter XCADID for Instance duplication with different logicalId from XCAD");
					}
				}
			}
			catch (MatrixException e) {
				throw new CommonWebException("Mapping XCAD Services fails",e);
			}

		}
		else if(iExtraParams.get("PARAM_CADORIGIN") != null || iExtraParams.get("PARAM_XCADID") != null){
			throw new CommonWebException("Missing parameter (CADORIGIN or XCADID) for Instance duplication from XCAD");	
		}

		// SRs are rerooted only for a replace that found SRs on the instance or on its father.
		if(ownerToSRs_InReplace != null && _isRplaceRef && (! ownerToSRs_InReplace.isEmpty())){
			rerootPMRSRs(context, iToDuplicateInstance, newConnection, ownerToSRs_InReplace);
		}

		return newConnection;


	}

	/**
	 * Checks if a replacement of reference instance is authorized.
	 * 
	 * @param context
	 *            The context.
	 * @param connection
	 *            The instance whose reference is replaced.
	 * @param target
	 *            The replacing reference.
	 * 
	 * @param iExtraParams Extra Parameters (not used)
	 * 
	 * @throws CommonWebException
	 *             If the replacement isn't authorized.
	 */
	@Override
	public void checkIfReplaceIsAuthorized(Context context,
			INavBusConnection connection,
			INavBusObject target,
			Hashtable<String, Object> iExtraParams) throws CommonWebException {

		if(context == null || connection == null || connection.getTo() == null || target == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"Null input");
		}

		try {
			// Check if the target is a representation reference
			final MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();
			boolean doesHerited = false;
			// Only representation references are checked. Any other target is always authorized by
			// this method.
			doesHerited = dicoServices.isKindOf(context, ((IOxIdentifiable)target).getOxid().getType(), "VPMRepReference");

			if (doesHerited){
				// Get stream descriptors AT values
				final INavBusObject targetObj = connection.getTo();
				final List<INavBusObject> objs = Arrays.asList(targetObj, target);
				final Map<INavBusObject, StreamDescriptorList> descsMap =
						StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(context, objs);
				final StreamDescriptorList targetDescs = descsMap.get(targetObj);
				final StreamDescriptorList replacerDescs = descsMap.get(target);

				if (targetDescs != null && !targetDescs.isEmpty() && replacerDescs != null && !replacerDescs.isEmpty()){

					//Check that both side are registered, otherwise, the substitution will automatically be possible
					StreamDescriptor targetDesc = StreamServices.getStreamDescriptorFromNature(targetDescs, StreamCheckoutInformations.CheckOutType.Linkable, null);
					if (targetDesc == null){
						targetDesc = StreamServices.getStreamDescriptorFromNature(targetDescs, StreamCheckoutInformations.CheckOutType.Authoring, null);
					}
					final StreamDescriptor replacerDesc = StreamServices.getStreamDescriptorFromNature(replacerDescs, StreamCheckoutInformations.CheckOutType.Authoring, null);


					// If either side has no matching stream, nothing is compared and the
					// replacement is allowed.
					if (targetDesc != null && replacerDesc != null){
						//Extract their format, role, and late type
						final SDFormat targetFormat = targetDesc.getFormat();
						final SDFormat replacerFormat = replacerDesc.getFormat();
						final SDRole targetRole = targetDesc.getRole();
						final SDRole replacerRole = replacerDesc.getRole();
						final String targetLateType = targetDesc.getLateType();
						final String replacerLateType = replacerDesc.getLateType();

						//Check that they are all equal. If they are not, throw an exception
						if (!targetLateType.equalsIgnoreCase(replacerLateType) || !targetFormat.equals(replacerFormat) || !replacerRole.equals(targetRole)){
							throw new CommonWebException(CommonWebException.replaceNotAllowed_ErrorCode,
									"Replacing a stream ["
											+targetFormat+", "
											+targetRole+", "
											+targetLateType+"] by a stream ["
											+replacerFormat+", "
											+replacerRole+", "
											+replacerLateType+"] is not allowed");
						}
					}
				}
			}
		} catch (MatrixException e) {
			throw new CommonWebException("Not able to run isKindOf method for iNewChildObject type",e);
		}
	}


	/**
	 * Reroots the PMR SRs owned by the father of the replaced instance and by the replaced instance itself,
	 * when the former and the new references share the same logicalid.
	 * 
	 * <br>
	 * Algorithm:
	 * <ul>
	 * 	<li> - Get the children of both subtrees and their logicalids/majorids </li>
	 * 	<li> - Find the instances in the new tree whose logicalids match instances in the old tree</li>
	 * 	<li> - Copy the SRs, replacing the matching instances in their expressions </li>
	 * 	<li> - Copy the position of the SRs owned by the instance to the new SRs </li>
	 * 	<li> - Set repositionable flag of the new SRs owned by the father and delete the former ones </li>
	 * </ul>
	 * </br>
	 * @param iFromInstance: 
	 * 
	 * 		instance rooting the previous subtree we are deleting
	 * 
	 * @param iNewInstance: 
	 * 
	 * 		instance rooting the new subtree, which should contain references to certain subtrees of the previous subtree
	 * 		(and thus not to reconnect)
	 * 
	 * @param ownerToSRs_InPathContext_external:
	 * 
	 * 		all SRs potentially impacted by disconnecting the first path context
	 * 
	 * @throws CommonWebException
	 */
	public void rerootPMRSRs(Context context, INavBusConnection iFromInstance, INavBusConnection iNewInstance,
			Map<INavBus, Map<PrdNavBusContainer, Optional<CommonPositionMatrix>>> ownerToSRs_InPathContext_external) throws CommonWebException {
		_logger.entry();
		// Both instances must lead to a reference. Otherwise there is no subtree to compare.
		if(context == null || iFromInstance == null || iFromInstance.getTo() == null || iNewInstance == null || iNewInstance.getTo() == null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"Null input");
		}
		if (_logger.isDebugEnabled()){
			_logger.debug("Inputs :");
			_logger.debug("- iFromInstance = {}",iFromInstance);
			_logger.debug("- iNewInstance = {}",iNewInstance);

			if (ownerToSRs_InPathContext_external != null){
				_logger.debug("- iOwnerToSRsToObject:");
				for (INavBus key : ownerToSRs_InPathContext_external.keySet()) {
					_logger.debug("-- {} owns:",key);
					Map<PrdNavBusContainer, Optional<CommonPositionMatrix>> sRs = ownerToSRs_InPathContext_external.get(key);
					if (sRs != null && !sRs.isEmpty()){

						Set<PrdNavBusContainer> sRsKeySet = sRs.keySet();
						for (PrdNavBusContainer sr : sRsKeySet) {
							_logger.debug("--- {} with value:",sr);
							if(key instanceof INavBusConnection){
								_logger.debug("--- Position Matrix: {}", (sRs.get(sr)).orElse(null));
							}
						}
					}
				}
			}
		}

		INavBusObject nbOldTo = iFromInstance.getTo();
		INavBusObject nbNewTo = iNewInstance.getTo();

		INavBusObject nbFather = iFromInstance.getFrom();

		//Get the children LogicalId/Majorid of both trees
		//First get the children
		List<INavBus> nodes = new ArrayList<>();
		nodes.add(iFromInstance);
		nodes.add(iNewInstance);

		nodes.add(nbOldTo);
		nodes.add(nbFather);
		nodes.add(nbNewTo);

		List<INavBus> oldTreeNodes = new ArrayList<>();
		List<INavBus> newTreeNodes = new ArrayList<>();

		// Both subtrees are added to one node list, without duplicates, so their logical IDs come
		// back from a single attribute fetch.
		recursiveSearch(oldTreeNodes, nbOldTo);
		for (INavBus child : oldTreeNodes) {
			if(!NavBusService.contains(nodes, child))
				nodes.add(child);
		}
		recursiveSearch(newTreeNodes, nbNewTo);
		for (INavBus child : newTreeNodes) {
			if(!NavBusService.contains(nodes, child))
				nodes.add(child);
		}

		List<String> attribList = new ArrayList<>();
		attribList.add("logicalid");
		attribList.add("majorid");
		Map<INavBus, Map<String, Object>> myAttributsMapFromAllNavBusIds = new HashMap<INavBus, Map<String, Object>>();

		try {
			myAttributsMapFromAllNavBusIds = MdNavigationBaseServices.getNavBusModelerAttributes(context, nodes, attribList);
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}

		// Rerooting applies only when the old and new child references share a logical ID. A null
		// attribute map, a missing logical ID or differing IDs return without touching any SR.
		if(myAttributsMapFromAllNavBusIds == null || myAttributsMapFromAllNavBusIds.get(nbOldTo).get("logicalid") == null
				|| myAttributsMapFromAllNavBusIds.get(nbNewTo).get("logicalid") == null ||
				!((String)myAttributsMapFromAllNavBusIds.get(nbOldTo).get("logicalid")).
				equals((String)myAttributsMapFromAllNavBusIds.get(nbNewTo).get("logicalid"))){
			return;
		}

		Map<INavBusConnection, INavBusConnection> replaceMap = new HashMap<INavBusConnection, INavBusConnection>();
		Map<String, INavBus> oldTreeLogicalIds = new HashMap<String, INavBus>();
		//First add the children of the old tree to this map
		for (INavBus iOldChild : oldTreeNodes) {
			if(myAttributsMapFromAllNavBusIds.get(iOldChild) != null){

				String myLogicalId = (String)myAttributsMapFromAllNavBusIds.get(iOldChild).get("logicalid");
				_logger.debug("Instance {} has the logicalid {}", iOldChild, myLogicalId);
				// If two old-tree instances share a logical ID, the later one in depth-first order
				// wins.
				oldTreeLogicalIds.put(myLogicalId, iOldChild);
			}
		}

		//Now compare new tree with this map
		for (INavBus iNewChild : newTreeNodes) {


			//Find the object in the new tree with the same logicalid as an object in the old tree
			INavBus SameLogicalOldTree = oldTreeLogicalIds.get((String)myAttributsMapFromAllNavBusIds.get(iNewChild).get("logicalid"));
			//Found a matching instance
			if(SameLogicalOldTree != null && !iNewChild.equals(SameLogicalOldTree) && SameLogicalOldTree instanceof INavBusConnection && iNewChild instanceof INavBusConnection){
				_logger.debug("Objects {} and {} share the same logicalid {}", SameLogicalOldTree, iNewChild);
				// When several new instances share a logical ID with the same old instance, only
				// the first one found is kept.
				if(!replaceMap.keySet().contains((INavBusConnection)SameLogicalOldTree))
					replaceMap.put((INavBusConnection)SameLogicalOldTree, (INavBusConnection)iNewChild);
			}
		}
		//Now we know what we have to replace
		//The replaced instance itself is replaced by the new instance
		replaceMap.put(iFromInstance, iNewInstance);
		_logger.debug("Former instance {} should be replaced by the new instance {}", iFromInstance, iNewInstance);

		INavBus fromFound = NavBusService.Contains(ownerToSRs_InPathContext_external.keySet(), nbFather);

		Map<PrdNavBusContainer, Optional<CommonPositionMatrix>> sRsOwnedByFrom = null;
		Map<PrdNavBusContainer, Optional<CommonPositionMatrix>> sRsOwnedByInstance = null;
		if(fromFound != null)
			sRsOwnedByFrom = ownerToSRs_InPathContext_external.get(fromFound);

		if(sRsOwnedByFrom != null && !sRsOwnedByFrom.isEmpty()){
			createAndDeleteSRs(context, (INavBus)nbFather, replaceMap, sRsOwnedByFrom, myAttributsMapFromAllNavBusIds);
		}

		INavBus instanceFound = NavBusService.Contains(ownerToSRs_InPathContext_external.keySet(), iFromInstance);
		if(instanceFound != null)
			sRsOwnedByInstance = ownerToSRs_InPathContext_external.get(instanceFound);
		if(sRsOwnedByInstance != null && !sRsOwnedByInstance.isEmpty()){
			createAndDeleteSRs(context, iNewInstance, replaceMap, sRsOwnedByInstance, myAttributsMapFromAllNavBusIds);
		}
	}

	/**
	 * 
	 * Copies and delete the former SR, and make the SR follow the new object
	 * 
	 * @param iNavBus: The node owning the SRs to replace
	 * @param iReplaceMap: the instances to replace by their replacing instances
	 * @param iSrsOwnedByObj: the list of SRs to replace
	 * @param myAttributsMapFromAllNavBusIds: the logicalids and majorids of connections
	 * @throws CommonWebException
	 */
	private void createAndDeleteSRs(Context context, INavBus iNavBus ,Map<INavBusConnection, INavBusConnection> iReplaceMap,
			Map<PrdNavBusContainer, Optional<CommonPositionMatrix>> iSrsOwnedByObj, Map<INavBus, Map<String, Object>> myAttributsMapFromAllNavBusIds) throws CommonWebException {
		IPMRServices pdbService =  ProductBrowseProvider.getPMRServices();

		// A non-connection owner is treated as the root.
		boolean isObjAConnection = (iNavBus instanceof INavBusConnection); //false if it's on a root

		Map<PrdNavBusContainer, CommonPositionMatrix> sRsAndPositions = new HashMap<PrdNavBusContainer, CommonPositionMatrix>();

		List<PrdNavBusContainer> desiredSRsToDelete = new ArrayList<PrdNavBusContainer>();
		for (PrdNavBusContainer aSR : iSrsOwnedByObj.keySet()) {
			_logger.debug("Copying SR {}", aSR);

			// On a root owner (not a connection), each connection-list SR is copied with a
			// repositionable flag and the original is queued for deletion. On an instance owner,
			// the copy takes over the original's position matrix instead.
			if(aSR.isConnectionList()){
				if(!isObjAConnection){
					desiredSRsToDelete.add(aSR);
				}

				// Build the new expression of the SR
				List<INavBusConnection> subExpression = new ArrayList<>();

				for (INavBus iNavBusObj : (List<INavBus>) (List<?>) aSR.getNavBusList())
				{
					// Contains returns the key already stored in the map, so the replacing
					// instance is looked up with the same key object.
					INavBusConnection currentInstance = NavBusService.Contains(iReplaceMap.keySet(), (INavBusConnection)iNavBusObj);

					//If one element of the SR's expression is going to be replaced
					if (currentInstance != null){
						//Copy and replace this element in the new expression
						INavBusConnection replacerInstance = iReplaceMap.get(currentInstance);
						_logger.debug("- The element [{}] should be replaced by {}", currentInstance, replacerInstance);

						subExpression.add(replacerInstance);
					}
					else{
						_logger.debug("- The element [{}] stays the same than in the original path",iNavBusObj);
						// The element is not to be replaced, let's just copy it
						subExpression.add((INavBusConnection)iNavBusObj);

					}

				}

				PrdNavBusContainer subSR = new PrdNavBusContainer(subExpression);
				if(isObjAConnection){
					//It's a PMRReferenceToOccurrence, we have to copy the position
					if(iSrsOwnedByObj.get(aSR).isPresent()){
						//Get the position matrix of the current SR
						CommonPositionMatrix preSRPosition = iSrsOwnedByObj.get(aSR).get();
						_logger.debug("- Former position on SR : {}", preSRPosition);
						sRsAndPositions.put(subSR, preSRPosition);
					}else{
						_logger.debug ("- Null position on SR : {}, abort reroot", aSR);
					}
				}

				if(!isObjAConnection){
					_logger.debug("- Set repositionable on SR : {}", subSR);
					//set the repositionable flag of the new direct SR
					((PMRServices)pdbService).setRepositionableInternal(context, subSR, true);
				}
			}
		}

		if(isObjAConnection && !sRsAndPositions.isEmpty()){
			//Register the positions of the new SRs
			((PMRServices)pdbService).setPositionsInternal(context, sRsAndPositions, true);
		}
		else if(!desiredSRsToDelete.isEmpty()){
			//Delete the former SRs owned by the root
			Map<INavBus, List<PrdNavBusContainer>> ownerToDesiredSRsToDelete = new HashMap<INavBus, List<PrdNavBusContainer>>();
			ownerToDesiredSRsToDelete.put(iNavBus, desiredSRsToDelete);
			((PMRServices)pdbService).deleteSRs(context, ownerToDesiredSRsToDelete, true, "PMRReferenceToOccurrence", "Reference2");
		}
	}

	/**
	 * Collects recursively all the instances below the given object
	 * 
	 * @param curInstances the list filled with the found instances
	 * @param iNavBusObj the object to explore
	 * @throws CommonWebException
	 */
	private void recursiveSearch(List<INavBus> curInstances, INavBusObject iNavBusObj) throws CommonWebException{
		if(iNavBusObj != null && iNavBusObj.listChildren() != null && !iNavBusObj.listChildren().isEmpty()){
			// Adds the subtree in depth-first pre-order: each instance comes before the instances
			// below its child.
			for (INavBusConnection navBusConnection : (List<INavBusConnection>) (List<?>) iNavBusObj.listChildren()) {
				curInstances.add(navBusConnection);
				recursiveSearch(curInstances,navBusConnection.getTo());
			}
		}
		return;
	}


}
