/*
 * Creates, deletes and duplicates PLM instance connections, handing the actual database work to
 * MdPLMInstanceServices. Before an instance is created, a defaulting step gives flow and
 * system-type exposition instances a random V_Identifier when the caller supplied none.
 * Duplication first rejects disallowed parent/child type pairs, then duplicates the instance, then
 * reroutes the functional or logical PLM connections of the original parent. Rerouting runs in
 * order: reroutePLMConnections collects the data, computeNewMappingInterfaces pairs old
 * expositions with new ones, and reroute rewrites the paths. The caller's iExtraParams table, and
 * sometimes its attribute table, are modified along the way.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.fl.FLBaseServices;
import com.lanvebex.platform.model.fl.itf.IFLNavigationServices;
import com.lanvebex.platform.model.fl.services.FLServicesProvider;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.implement.nav.NavBusConnectionOxid;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdExtraParamsServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Connection authoring for functional and logical models. Each public override ends in an
 * MdPLMInstanceServices call, either directly or through another override, and keeps no per-call
 * state in fields.
 */
public class FLConnectionAuthoringServices extends InternalConnectionAuthoringServicesAdapter {
	
    /**
     * Shared logger. Entry and exit are logged around each public operation, and debug lines trace
     * its inputs.
     */
    private I3DxLogger _logger = new I3DxLogger("I3DX_FLOGICAL_LOGGER", this.getClass());
    
    /**
     * Extra-parameter key that the three-argument duplicate sets to true and the nine-argument
     * duplicate reads to decide whether the duplicate keeps its identifier.
     */
    private static final String _PARAM_KEEP_LOGICAL_ID = "PARAM_KEEP_LOGICAL_ID";

    /**
     * Creates one instance of iAggregatedChild under iAggregatingParent. MatrixException raised
     * during attribute lookup or creation is rewrapped as CommonWebException, and the created
     * connection is returned as is.
     */
    @Override
    public INavBusConnection insert(final Context ctx, final INavBusObject iAggregatingParent, final INavBusObject iAggregatedChild, final Set<INavBusConnection> iPathBefore, final Set<String> iExtensions, final Hashtable<IPLMDictionaryPublicAttributeItf, Object> iOverridedAttributes,
                                final IBLParameters iParameters, final Hashtable<String, Object> iExtraParams) throws CommonWebException {
        INavBusConnection result;
        try {
        	_logger.entry();
        	_logger.debug("Inputs : ");
        	// Both objects are cast to IOxIdentifiable only for logging, and only when they are
        	// non-null.
        	if (null!=iAggregatingParent) {
        		_logger.debug(" - Aggregating Object : ", ((IOxIdentifiable) iAggregatingParent).getOxid().toString());
        	}
        	if (null!=iAggregatedChild) {
        		_logger.debug(" - new child Object : ", ((IOxIdentifiable) iAggregatedChild).getOxid().toString());
        	}
			_logger.debug(" - Extensions = {}", iExtensions);
			_logger.debug(" - Extensions = {}", iOverridedAttributes);
            _logger.debug(" - BL Parameters = {}", iParameters);

            // Whether a default V_Identifier is added depends on the PARAM_INSTANCE_TYPE value the
            // caller already put in iExtraParams. The returned table may be a new one, or the
            // caller's table with an entry added.
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = setDefaultVIdentifierForExpositionInstance(ctx, iExtraParams, iOverridedAttributes);
            
      	    final IMdConvertServices cnvt = MdConvertServicesProvider.getConvertServices();
      	    
      	    // Organization and project are derived from the parent and written into iExtraParams
      	    // before creation, so the creation call sees them.
      	    UtilsForCommonFactories.setOrganizationAndProjectInParams(ctx, iAggregatingParent, iExtraParams);

			_logger.exit();
            
            // A null or empty attribute table is passed as null rather than as an empty converted
            // table. Only a non-empty table is converted from dictionary attributes to string
            // keys.
            result = MdPLMInstanceServices.createPLMInstance(ctx, iAggregatingParent, iAggregatedChild, iExtensions, ((null != attributes) &&  (!attributes.isEmpty()))?
                                                                     cnvt.convertHashtableDicoPublicAttributeIntoHashtableString(ctx, attributes) : null,
                                                                     null, iExtraParams);
        } catch (final MatrixException e) {
            throw new CommonWebException(e);
        }
        
        return result;
    }

    /**
     * Ensures that a flow or system-type exposition instance gets a V_Identifier. For example, if
     * PARAM_INSTANCE_TYPE is "RFLPLMFlowExpositionInstance" and iOverridedAttributes is null, the
     * method returns a new table holding only FunctionalAbstractFlowInstance.V_Identifier mapped
     * to a random UUID. If the caller already set that attribute, the table comes back unchanged.
     */
    private Hashtable<IPLMDictionaryPublicAttributeItf, Object> setDefaultVIdentifierForExpositionInstance(
			final Context ctx, final Hashtable<String, Object> iExtraParams,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iOverridedAttributes) throws MatrixException {
    	// With null extra parameters, or with no instance type, the input is returned untouched,
    	// and it may be null.
    	if (null!=iExtraParams && iExtraParams.containsKey("PARAM_INSTANCE_TYPE")) {
    		final IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
    		// One flag serves both branches. Only one branch runs per call, so the flag cannot
    		// carry over between them.
    		Boolean isVIdentifierFound = false;
            // Any other instance-type value skips both branches and leaves the attributes as
            // given.
            if (iExtraParams.get("PARAM_INSTANCE_TYPE").equals("RFLPLMFlowExpositionInstance")) {
            	IPLMDictionaryPublicClassItf flType = dictionary.getClass(ctx, "RFLPLMFlowExpositionInstance");
            	IPLMDictionaryPublicAttributeItf attributeFLIdentifier = flType.getAttribute(ctx, "FunctionalAbstractFlowInstance.V_Identifier");
                // set default V_Identifier
                if (null==iOverridedAttributes) {
                	iOverridedAttributes = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
                }

                // Matching is by attribute name, not object identity, so a caller-supplied
                // attribute object for the same name still counts as present.
                for(Map.Entry<IPLMDictionaryPublicAttributeItf, Object> entryAtt: iOverridedAttributes.entrySet()) {
                	IPLMDictionaryPublicAttributeItf paiVal = entryAtt.getKey();
                	if (paiVal.getName().equals(attributeFLIdentifier.getName())) {
                    	isVIdentifierFound = true;
            		}
                }
                if (!isVIdentifierFound) {

                	// The value is a UUID object rather than a string. It goes through the same
                	// attribute-to-string conversion as the rest of the table before creation.
                	iOverridedAttributes.put(attributeFLIdentifier, UUID.randomUUID());
                }
            } else if (iExtraParams.get("PARAM_INSTANCE_TYPE").equals("RFLVPMSystemTypeExpositionInstance")) {
            	IPLMDictionaryPublicClassItf stType = dictionary.getClass(ctx, "RFLVPMSystemTypeExpositionInstance");
            	IPLMDictionaryPublicAttributeItf attributeSTIdentifier = stType.getAttribute(ctx, "LogicalAbstractSystemTypeInstance.V_Identifier");
                // set default V_Identifier
            	if (null==iOverridedAttributes) {
                	iOverridedAttributes = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
                }
                for(Map.Entry<IPLMDictionaryPublicAttributeItf, Object> entryAtt: iOverridedAttributes.entrySet()) {
                	IPLMDictionaryPublicAttributeItf paiVal = entryAtt.getKey();
                	if (paiVal.getName().equals(attributeSTIdentifier.getName())) {
                    	isVIdentifierFound = true;
            		}
                }
                if (!isVIdentifierFound) {

                	iOverridedAttributes.put(attributeSTIdentifier, UUID.randomUUID());
                }
            }
    	}
		// When the caller passed a non-null table, this is that same table, now possibly holding
		// the added identifier.
		return iOverridedAttributes;
	}

	/**
	 * Deletes all given connections in one call and returns 0 whenever no exception is thrown. A
	 * failure is logged and rethrown wrapped, and in that case exit is not logged.
	 */
	@Override
    public int delete(final Context ctx, final List<INavBusConnection> iNavConnections, final Hashtable<String, Object> iExtraParams) throws CommonWebException {
        try {
        	_logger.entry();
            _logger.debug(" - iNavConnections to delete = {}", iNavConnections);
            
            MdPLMInstanceServices.deletePLMInstance(ctx, iNavConnections, iExtraParams); 
        } catch (CommonWebException e) {
			_logger.debug("ERROR: FLConnectionAuthoringServices.delete");
			throw new CommonWebException(e);
        }

        _logger.exit();
        return 0;
    }

    /**
     * Wraps the single connection in a fixed-size one-element list so both delete paths share the
     * same logic.
     */
    @Override
    public int delete(final Context ctx, final INavBusConnection iNavConnection, final Hashtable<String, Object> iExtraParams) throws CommonWebException {
         return delete(ctx, Arrays.asList(iNavConnection), iExtraParams);
    }

    /**
     * Clones an instance onto the same parent and child it already links, so iInstanceToDuplicate
     * must be non-null. No attribute overrides are applied, and the duplicate keeps its
     * identifier.
     */
    @Override
    public INavBusConnection duplicate(final Context cx, final INavBusConnection iInstanceToDuplicate, final Hashtable<String, Object> iExtraParams)
            throws CommonWebException {
    	_logger.entry();
        if (null!=iInstanceToDuplicate) {
        	_logger.debug(" - iNavConnection to duplicate : ", ((IOxIdentifiable) iInstanceToDuplicate).getOxid().toString());
        }

        // Fresh parameters tagged with the "Cloning" operation id. Any parameters the caller may
        // hold are not used on this path.
        final IBLParameters iParam = new BLParameters(cx);
        iParam.setOperationIdAndDetailForInit("Cloning", null);
        // Written into the caller's table, so iExtraParams must be non-null. The flag stays in
        // that table after the call.
        iExtraParams.put(_PARAM_KEEP_LOGICAL_ID, true);

        // The original endpoints are reused as the new parent and new child. The input and output
        // sets and the attribute overrides are null.
        final INavBusConnection result = duplicate(cx, iInstanceToDuplicate.getFrom(), iInstanceToDuplicate.getTo(), iInstanceToDuplicate, null, null, null, iParam, iExtraParams);
        
        _logger.exit();
        return result;
    }

    /**
     * Duplicates iInstanceToDuplicate between iNewParentObject and iNewChildObject. The steps run
     * in order: the type check, then attribute conversion, then duplication, then rerouting of PLM
     * connections.
     */
    @Override
    public INavBusConnection duplicate(final Context ctx, final INavBusObject iNewParentObject, final INavBusObject iNewChildObject, final INavBusConnection iInstanceToDuplicate,
            final Set<INavBusConnection> iOtherInputs, final Set<INavBusConnection> iOtherOutputs, final Hashtable<IPLMDictionaryPublicAttributeItf, Object> iOverridedAttributes,
            final IBLParameters iParameters, final Hashtable<String, Object> iExtraParams) throws CommonWebException {
    	
        INavBusConnection result = null;
    	_logger.entry();
        if (null!=iNewParentObject) {
            _logger.debug(" - iNewParentObject : ", ((IOxIdentifiable) iNewParentObject).getOxid().toString());
        }
        if (null!=iNewChildObject) {
            _logger.debug(" - iNewChildObject : ", ((IOxIdentifiable) iNewChildObject).getOxid().toString());
        }
        if (null!=iInstanceToDuplicate) {
            _logger.debug(" - iInstanceToDuplicate : ", ((IOxIdentifiable) iInstanceToDuplicate).getOxid().toString());
        }
        _logger.debug(" - iOverridedAttributes : ", iOverridedAttributes);
        
        // Runs before anything is created, so a rejected pair leaves the database untouched. It
        // casts both the parent and the instance, so neither may be null.
        checkConsistencyBeforeDuplicate(ctx, iNewParentObject, iInstanceToDuplicate);
		
		// The identifier is kept when the caller marks the call as a replace operation or sets the
		// keep-logical-id flag. A missing key in either lookup is read through
		// MdExtraParamsServices.
		boolean isReplace = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION", iExtraParams);
		boolean isKeepLogicalID = MdExtraParamsServices.getExtraBooleanParameter(_PARAM_KEEP_LOGICAL_ID, iExtraParams);
		boolean keepId = isReplace || isKeepLogicalID;
		
		// The empty table is only an initial value and is replaced by the conversion result.
		Hashtable<String, Object> convertedAttributes = new Hashtable<String, Object>(); 
		try {
			convertedAttributes = MdConvertServicesProvider.getConvertServices().convertHashtableDicoPublicAttributeIntoHashtableString(ctx, iOverridedAttributes);
		} catch (CommonWebException e) {
			throw new CommonWebException("Not able to convert input attributes", e);
		}
		try {
			result = MdPLMInstanceServices.duplicatePLMInstance(ctx, iNewParentObject, iNewChildObject, iInstanceToDuplicate, convertedAttributes, iParameters, null, 
					keepId,
					iExtraParams);
		} catch (MatrixException e) {
			// Wraps a failure of duplicatePLMInstance. The message names createPLMInstance.
			throw new CommonWebException("MdPLMInstanceServices.createPLMInstance fails", e);
		}
		try {
			// Rerouting needs the duplicated connection. A null result skips it and is returned as
			// null.
			if (null!=result) {
				reroutePLMConnections(ctx, iNewChildObject, iInstanceToDuplicate, result);
			}
		} catch (CommonWebException e) {
			throw new CommonWebException("reroute PLMConnections fails", e);
		}
		
        _logger.exit();
        return result;
    }

    /**
     * Rejects two parent/child type pairs by reading the type from each object's Oxid. Dictionary
     * lookup failures become CommonWebException.
     */
    private void checkConsistencyBeforeDuplicate(final Context iContext, final INavBusObject iNewParentObject, final INavBusConnection iInstanceToDuplicate) throws CommonWebException {
    	final String parentType = ((IOxIdentifiable) iNewParentObject).getOxid().getType();
    	final String childType = ((IOxIdentifiable) iInstanceToDuplicate).getOxid().getType();
    	
    	FLBaseServices lBaseServices = new FLBaseServices();
    	try {
	    	// A functional-logical reference parent may not receive a flow or system-type
	    	// instance.
	    	if ( lBaseServices.isFLReference(iContext, parentType) && lBaseServices.isSystemTypeOrFlowInstance(iContext, childType) ) {
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ERROR:FLConnectionAuthoringServices.checkConsistencyBeforeDuplicate - Not Allowed to create a Flow/SystemType Instance under a FL Reference. ");
	    	} else if ( lBaseServices.isSystemTypeOrFlowReference(iContext, parentType) && lBaseServices.isFLExpositionInstance(iContext, childType)) {
	    		//need to create instance (Flow Instance or System Type Instance) and not exposition
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "ERROR:FLConnectionAuthoringServices.checkConsistencyBeforeDuplicate - Not Allowed to create a Flow/SystemType Exposition Instance under a Flow/SystemType Reference. ");
	    	}
    	} catch (MatrixException e) {
			throw new CommonWebException("checkConsistencyBeforeDuplicate is failing", e);
		}
	}

	/**
	 * Creates one instance per wrapper entry, in list order, and returns them in that order. Each
	 * entry may take its own primary instance type from FL_INSTANCE_PRIMARY_TYPE_LIST.
	 */
	@Override
    public List<INavBusConnection> insert(final Context ctx, final List<NavBusConnectionWrapperInfo> iListConnectionInfo, final IBLParameters iParameters, final Hashtable<String, Object> iExtraParams)
            throws CommonWebException {
    	
        List<INavBusConnection> results = new ArrayList<INavBusConnection>();
    	_logger.entry();

    	List<Object> primaryTypes = null;
    	// The type list is optional. A value that is not a List is ignored, as if the key were
    	// absent.
    	if (iExtraParams != null && iExtraParams.containsKey("FL_INSTANCE_PRIMARY_TYPE_LIST")) {
    		Object obj = iExtraParams.get("FL_INSTANCE_PRIMARY_TYPE_LIST");
    		if (obj instanceof List) {
    			primaryTypes = (List<Object>) obj;
    		}
    	}
    	// Types are matched to entries by position, so the counts must match. For example, three
    	// connections with a two-element list are rejected before anything is created.
    	if ((primaryTypes != null) && 
    			(primaryTypes.size() != iListConnectionInfo.size())) {
			_logger.debug("ERROR: FLConnectionAuthoringServices.insert - primaryTypes must be null or has the same size as the iListConnectionInfo");
			throw new CommonWebException("FL Modeler: primaryTypes must be null or has the same size as the iListConnectionInfo");
    	}
        try {

    		// Organization and project come from the first entry's source object and apply to
    		// every entry. An empty list fails here with IndexOutOfBoundsException.
    		UtilsForCommonFactories.setOrganizationAndProjectInParams(ctx, iListConnectionInfo.get(0).getiConnectionFrom(), iExtraParams);
    		
            for (int i = 0; i < iListConnectionInfo.size(); i++) {
            	NavBusConnectionWrapperInfo connectionInfo = iListConnectionInfo.get(i);
            	if (iExtraParams != null) {
            		// The previous entry's type, or one the caller set, is cleared each time. This
            		// stops an entry without its own type from inheriting V_Identifier defaulting.
            		iExtraParams.remove("PARAM_INSTANCE_TYPE");
            		if (primaryTypes != null) {
            			Object aType = primaryTypes.get(i);
            			// A null element fails this check as well, and the call aborts at that
            			// entry.
            			if (!(aType instanceof String)) {
			    			_logger.debug("ERROR: FLConnectionAuthoringServices.insert - primaryType must be a string");
            				throw new CommonWebException("FL Modeler: primaryType must be a string");
            			}
            			iExtraParams.put("PARAM_INSTANCE_TYPE", (String)aType);
            		}
            	}
            	
            	Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = connectionInfo.getiAttributes();
            	// The same defaulting as in the single insert, driven by the type just placed for
            	// this entry. The attribute table is converted even when it is null.
            	attributes = setDefaultVIdentifierForExpositionInstance(ctx, iExtraParams, attributes);
            	final IMdConvertServices cnvt = MdConvertServicesProvider.getConvertServices();
                results.add(MdPLMInstanceServices.createPLMInstance(ctx, connectionInfo.getiConnectionFrom(), connectionInfo.getiConnectionTo(), connectionInfo.getiExtensions(),
                						cnvt.convertHashtableDicoPublicAttributeIntoHashtableString(ctx, attributes), null, iExtraParams));
            }
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}

        _logger.exit();
        return results;
    }
    
    /**
     * After duplication, moves the second path of the original parent's PLM connections onto the
     * duplicated instance. Flow expositions of the new child select the functional case, and
     * system-type expositions select the logical case. When neither exists, isFunctional stays
     * null and nothing is rerouted.
     */
    private void reroutePLMConnections(final Context ctx, final INavBusObject iNewChildObject, final INavBusConnection iInstanceToDuplicate, final INavBusConnection iDuplicatedInstance) throws CommonWebException {
        _logger.debug("Enter in FLConnectionAuthoringServices.reroutePLMConnections method");
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		Boolean isFunctional = null;
		// initialize exposition connections of new parent PLMInstance
		List<Map<String, Object>> flowInsts = new ArrayList<Map<String, Object>>(), stInsts = new ArrayList<Map<String, Object>>(), allInsts = new ArrayList<Map<String, Object>>();
		List<INavBusConnection> newParentNBConnections =  new ArrayList<INavBusConnection>();
		try {
			// Both exposition kinds are read from the new child object, using the attributes
			// needed to build an Oxid.
			flowInsts = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(ctx, ((IOxIdentifiable) iNewChildObject).getOxid().getId(), "RFLPLMFlowExpositionInstance", MdConstants.getAttributesForOxidCreation());
			stInsts = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(ctx, ((IOxIdentifiable) iNewChildObject).getOxid().getId(), "RFLVPMSystemTypeExpositionInstance", MdConstants.getAttributesForOxidCreation());
			
			// Flow expositions take precedence. System-type expositions are used only when the
			// child has no flow expositions.
			if(!flowInsts.isEmpty()) allInsts.addAll(flowInsts);
			else allInsts.addAll(stInsts);
			
			for(Map<String, Object> foo: allInsts) {
				// Each attribute map becomes a connection Oxid and then a navigable connection.
				// Together these are the candidate new interfaces.
				newParentNBConnections.add(navBusProvider.createNavBusConnection(ctx, oxidService.buildOxidFromAttributesAndKind(foo, BaseKind.connection)));
			}
		} catch (MatrixException e) {
			throw new CommonWebException("FLConnectionAuthoringServices.reroutePLMConnections : Retrieve exposition instance failed : "+e);
		}

		List<Map<String, Object>> functionalPLMConnections = new ArrayList<Map<String, Object>>(), logicalPLMConnections = new ArrayList<Map<String, Object>>(), allPLMConnections = new ArrayList<Map<String, Object>>();
		List<INavBusObject> newParentNBObjects =  new ArrayList<INavBusObject>();
		try {
			if(!flowInsts.isEmpty()) {
				// PLM connection objects are found from the original instance's parent through
				// V_Owner. They are filtered to functional connections, matching the flow case
				// above.
				functionalPLMConnections = NavigationTemplates.getDirectBusinessObjectToBusinessObjects(ctx, ((IOxIdentifiable) iInstanceToDuplicate.getFrom()).getOxid().getId(), "VPLMrel/PLMConnection/V_Owner", "RFLPLMFunctionalConnection", MdConstants.getAttributesForOxidCreation());
				isFunctional = true;
			} else if(!stInsts.isEmpty()) {
				// The logical counterpart, searched only when the child has system-type
				// expositions and no flow ones.
				logicalPLMConnections = NavigationTemplates.getDirectBusinessObjectToBusinessObjects(ctx, ((IOxIdentifiable) iInstanceToDuplicate.getFrom()).getOxid().getId(), "VPLMrel/PLMConnection/V_Owner", "RFLVPMLogicalConnection", MdConstants.getAttributesForOxidCreation());
				isFunctional = false;
			}

	        // Only one of the two lists can be non-empty, because at most one of the searches
	        // above ran.
	        if(!functionalPLMConnections.isEmpty()) allPLMConnections.addAll(functionalPLMConnections);
	        else allPLMConnections.addAll(logicalPLMConnections);
			
			//parameters of finding "inFlow" or "outFlow" of new parent PLMInstance
			for(Map<String, Object> foo: allPLMConnections) {
				// Each PLM connection becomes a navigable business object, whose connected paths
				// are looked up next.
				newParentNBObjects.add(navBusProvider.createNavBusObject(ctx, oxidService.buildOxidFromAttributesAndKind(foo, BaseKind.businessobject)));
			}
		} catch (MatrixException e) {
			throw new CommonWebException("FLConnectionAuthoringServices.reroutePLMConnections : Retrieve PLMConnection failed : "+e);
		}
		
		List<INavBusConnection> plmConnexpos = new ArrayList<INavBusConnection>();
		Map<INavBusConnection, INavBusObject> connectionToPlmInstance = new HashMap<INavBusConnection, INavBusObject>();
		Map<INavBusObject, List<List<Oxid>>> plmInstanceToConnectionPath = new HashMap<INavBusObject, List<List<Oxid>>>();
		
		// With no owned PLM connections, both maps stay empty and the guards below skip mapping
		// and rerouting.
		if(!newParentNBObjects.isEmpty()) {
			IFLNavigationServices flNavigationServices = FLServicesProvider.getFLNavigationServices();
			try {
				// The result maps each PLM connection to its list of Oxid paths. The functional or
				// logical variant follows whichever search found objects.
				if(!functionalPLMConnections.isEmpty())
					plmInstanceToConnectionPath = flNavigationServices.getConnectedObjectsForFunctionalConnections(ctx, newParentNBObjects);
				else if (!logicalPLMConnections.isEmpty())
					plmInstanceToConnectionPath = flNavigationServices.getConnectedObjectsForLogicalConnections(ctx, newParentNBObjects);
			} catch (MatrixException e) {
				throw new CommonWebException("reroute PLMConnections failed: error while getting connected objects. "+e);
			}
			
			for(INavBusObject plmInstance: newParentNBObjects) {
				// Only PLM connections with exactly two paths are handled. The last Oxid of the
				// second path is the old exposition it points to, and that exposition is recorded
				// with its owning PLM connection.
				if (!(plmInstanceToConnectionPath.get(plmInstance).size()==2)) continue;
				List<Oxid> path = plmInstanceToConnectionPath.get(plmInstance).get(1);
				INavBusConnection foo = navBusProvider.createNavBusConnection(ctx, path.get(path.size()-1));
				plmConnexpos.add(foo);
				connectionToPlmInstance.put(foo, plmInstance);
			}
		}
		
		Map<INavBusConnection, INavBusConnection> newMapping = null;
		_logger.debug("Calling FLConnectionAuthoringServices.computeNewMappingInterfaces");
		// Mapping runs only when the kind is known and both old and new interfaces exist. When it
		// runs, isFunctional is non-null for the steps that follow.
		if(null!=isFunctional && !newParentNBConnections.isEmpty() && !plmConnexpos.isEmpty()) {
			newMapping = computeNewMappingInterfaces(ctx, newParentNBConnections, plmConnexpos, isFunctional);
		}
		
		_logger.debug("Calling FLConnectionAuthoringServices.reroute");
		// newMapping is non-null only when the guard above passed, so reroute always receives a
		// non-null isFunctional.
		if(null!=newMapping && !plmInstanceToConnectionPath.isEmpty() && !connectionToPlmInstance.isEmpty()) {
			reroute(ctx, connectionToPlmInstance, plmInstanceToConnectionPath, newMapping, iDuplicatedInstance, isFunctional);
		}
        _logger.debug("Exit FLConnectionAuthoringServices.reroutePLMConnections method");
	}

	/**
	 * For each old exposition that has a new counterpart, the owning PLM connection keeps its
	 * first path unchanged. Its second path is replaced by the duplicated instance followed by the
	 * mapped new exposition.
	 */
	private void reroute(final Context ctx, final Map<INavBusConnection, INavBusObject> connectionToPlmInstance, final Map<INavBusObject, List<List<Oxid>>> plmInstanceToConnectionPath, final Map<INavBusConnection, INavBusConnection> newMapping, final INavBusConnection duplicatedInstance, final Boolean isFunctional) throws CommonWebException
	{
        _logger.debug("Enter in FLConnectionAuthoringServices.reroute method");

        // set <From, To> according to new mapping
		for(INavBusConnection oldInterface: newMapping.keySet()) {
			// Keys of the mapping that do not belong to any recorded PLM connection are skipped.
			if(connectionToPlmInstance.containsKey(oldInterface)) {
				INavBusObject plmInstance = connectionToPlmInstance.get(oldInterface);
				
				List<List<INavBusConnection>> entries = new ArrayList<List<INavBusConnection>>();
				//there are not the same number of path elements
				if(!(plmInstanceToConnectionPath.get(plmInstance).size()==2)) continue;
				List<Oxid> oldPathBefore = plmInstanceToConnectionPath.get(plmInstance).get(0);
				List<Oxid> oldPathAfter = plmInstanceToConnectionPath.get(plmInstance).get(1);
				
				List<INavBusConnection> newPathBefore = new ArrayList<INavBusConnection>();
				List<INavBusConnection> newPathAfter = new ArrayList<INavBusConnection>();
				List<INavBusConnection> connec = new ArrayList<INavBusConnection>();

				// Each Oxid in both old paths is wrapped as a connection, the form the SR services
				// take.
				for(Oxid foo: oldPathBefore) {
					newPathBefore.add(new NavBusConnectionOxid(ctx, foo));
				}
				for(Oxid foo: oldPathAfter) {
					newPathAfter.add(new NavBusConnectionOxid(ctx, foo));
				}
				
				entries.add(newPathBefore);
				// The new second path has two elements: the duplicated instance, then the matching
				// exposition of the new child.
				connec.add(duplicatedInstance); connec.add(newMapping.get(oldInterface));
				entries.add(connec); //edit the SR of this instances
				
				//parameters
				List<String> pathTypes = null;
				List<String> pathProperties = null;
				// Both path elements use the same extension type and the same Reference4 property.
				// Only the type differs between the functional and logical cases.
				if (isFunctional) {
					pathTypes = Arrays.asList("RFLPLM_FunctionalCnx_Ext", "RFLPLM_FunctionalCnx_Ext");
					pathProperties =  Arrays.asList("Reference4", "Reference4");
				} else {
					pathTypes = Arrays.asList("LogicalPorts", "LogicalPorts");
					pathProperties =  Arrays.asList("Reference4", "Reference4");
				}

				try {
					// The SRs for both old paths are deleted before the new ones are created. The
					// first path is recreated unchanged beside the rerouted second path, and
					// either failure is rewrapped.
					MdAuthoringBaseServices.deleteSRsWithPathsOfInstances(ctx, ((IOxIdentifiable) plmInstance).getOxid(), Arrays.asList(newPathBefore, newPathAfter), pathProperties, pathTypes);
					MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(ctx, plmInstance, entries, pathProperties, pathTypes);
				} catch (CommonWebException | MatrixException e) {
					throw new CommonWebException("reroute PLMConnections failed: error while deleting or creating SR with path of instance. "+e);
				}
			}
			
		}
        _logger.debug("Exit FLConnectionAuthoringServices.reroute method");
	}
	
	// compute mapping
	private Map<INavBusConnection, INavBusConnection> computeNewMappingInterfaces(final Context ctx, final List<INavBusConnection> plmConnahg, final List<INavBusConnection> plmConnexpos, final Boolean isFunctional) throws CommonWebException
	{
        _logger.debug("Enter in FLConnectionAuthoringServices.computeNewMappingInterfaces method");
		//return <OldInterface, newInterface>
		Map<INavBusConnection, INavBusConnection> newMapping = new HashMap<INavBusConnection, INavBusConnection>();

		try {
			
			String instAbbrev, refAbbrev, directionExt, identifierExt;
			
			// Class, reference type and attribute names are chosen for flow expositions or for
			// system-type expositions.
			if(isFunctional) {
				instAbbrev = "RFLPLMFlowExpositionInstance";
				refAbbrev = "RFLPLMFlowReference";
				directionExt = "RFLPLMFlowExpositionInstance.V_Direction";
				identifierExt = "FunctionalAbstractFlowInstance.V_Identifier";
			} else {
				instAbbrev = "RFLVPMSystemTypeExpositionInstance";
				refAbbrev = "RFLVPMSystemTypeReference";
				directionExt = "RFLVPMSystemTypeExpositionInstance.V_Direction";
				identifierExt = "LogicalAbstractSystemTypeInstance.V_Identifier";
			}

			final IPLMDictionaryPublicItf dictionary = new IPLMDictionaryPublicFactory().getDictionary();
			IPLMDictionaryPublicClassItf instClass = dictionary.getClass(ctx, instAbbrev);
			IPLMDictionaryPublicAttributeItf directionAttr = instClass.getAttribute(ctx, directionExt);
			IPLMDictionaryPublicAttributeItf identifierAttr = instClass.getAttribute(ctx, identifierExt); 
			
			List<String> nomAs = null;
			// Direction and identifier are read in bulk for old and new connections together, so
			// lookups below are by connection key.
			Map<INavBusConnection, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> attributeMap = (Map) BrowseServicesProvider.getAttributesAccessServices().getPublicAttributes_bulk(ctx, Stream.concat(plmConnahg.stream(), plmConnexpos.stream()).collect(Collectors.toList()), Arrays.asList(directionAttr, identifierAttr));
			// For every connection, the referenced reference object is fetched with its physicalid
			// and external ID, which are the third matching criterion.
			Map<INavBusConnection, Map<String, Object>> branché = BusinessObjectNavigationServices.getToBusinessObjects_fromRelationships(ctx, Stream.concat(plmConnahg.stream(), plmConnexpos.stream()).collect(Collectors.toList()), refAbbrev, Arrays.asList("physicalid", "PLMInstance.PLM_ExternalID"));

			// The first pass requires the same direction, identifier and referenced external ID.
			// For example, old A and new B that both have direction d, identifier i and external
			// ID e are paired as A to B, even if C also shares direction d.
			for(INavBusConnection foo: plmConnexpos) {
				for(INavBusConnection bar: plmConnahg) {
					if(attributeMap.get(foo).get(directionAttr).asString().equals(attributeMap.get(bar).get(directionAttr).asString())
							&& attributeMap.get(foo).get(identifierAttr).asString().equals(attributeMap.get(bar).get(identifierAttr).asString())
							&& branché.get(foo).get("PLMInstance.PLM_ExternalID").toString().equals(branché.get(bar).get("PLMInstance.PLM_ExternalID").toString())) {
						newMapping.put(foo, bar); break;
					} else continue;
				}
				// The matched new exposition is removed so that no two old ones map to it. When
				// nothing matched, get returns null and no valid entry is removed.
				plmConnahg.remove(newMapping.get(foo));
			}

			// The second pass sees only old expositions left unmatched. It also sees only the new
			// ones not yet claimed.
			plmConnexpos.removeAll(newMapping.keySet());
			for(INavBusConnection foo: plmConnexpos) {
				for(INavBusConnection bar: plmConnahg) {
					// The identifier is no longer required. The same direction and the same
					// referenced object by physicalid are enough.
					if(attributeMap.get(foo).get(directionAttr).asString().equals(attributeMap.get(bar).get(directionAttr).asString())
							&& branché.get(foo).get("physicalid").toString().equals(branché.get(bar).get("physicalid").toString())) {
						newMapping.put(foo, bar); break;
					} else continue;
				}
				plmConnahg.remove(newMapping.get(foo));
			}
		} catch (MatrixException | CommonWebException e) {
			throw new CommonWebException("compute new mapping failed due to : "+e);
		}
        _logger.debug("Exit in FLConnectionAuthoringServices.computeNewMappingInterfaces method");
        _logger.debug("Computed new mapping : ", newMapping);


		// Old expositions with no match in either pass are absent from the keys, and reroute
		// leaves their paths untouched.
		return newMapping;
	}

}
