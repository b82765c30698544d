/*
 * Static helpers used while building PLM business objects. They turn dictionary attribute tables
 * and MIB parameters into value maps, and they check proxies: the token check, plus the type and
 * discipline rules for Resource proxies. They also copy a parent object's organization and project
 * onto a proxy, push and pop the context around user-agent work, work out a vault pattern for a
 * set of types, and convert lists or arrays into typed knowledge list values. There is no instance
 * state: the two dictionaries in static fields are built once at class load and shared by every
 * call to retrieveVaultPattern. setOrganizationAndProject relies on
 * setOrganizationAndProjectInParams writing PARAM_PARENT_ORGANIZATION and PARAM_PARENT_PROJECT
 * into the parameter table, and then reads those keys back.
 */
package com.lanvebex.platform.model.util;

import com.lanvebex.i3dx.util.ContextUtil;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdCommonInternalParameters;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.itf.IMIBParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdExtraParamsServices;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UtilsForCommonFactories {
	private static XLogger _Log = XLoggerFactory.getXLogger(UtilsForCommonFactories.class);
	
	/**
	 * Public dictionary built once when the class loads; retrieveVaultPattern looks each type up
	 * here first.
	 */
	private final static IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	/**
	 * Core dictionary, consulted by retrieveVaultPattern only when the public dictionary returns
	 * no class for a type.
	 */
	private final static IPLMDictionaryCoreItf _coreDictionary = (new IPLMDictionaryCoreFactory()).getDictionary();

	 /** 
	 * Builds the Map of attributes to set on created object with provided values (no check of property data tyoe). 
	 * @return A Map with key containing the object attribute name and value containing the attribute VALUE  .  
	 */
	public static Map<String,Object> buildMapToSetNavBusAttributes (Context context, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes)throws CommonWebException{
		// Filled in the Hashtable's iteration order, which is unspecified, and returned even when
		// the input table is empty.
		Map<String,Object> mapaAttributesPrepared = new HashMap<String,Object>();
		try {
			Iterator<Map.Entry<IPLMDictionaryPublicAttributeItf, Object>> entries 
				= attributes.entrySet().iterator();
			Map.Entry<IPLMDictionaryPublicAttributeItf, Object> entry;
		    while (entries.hasNext()){
		  	    entry=entries.next();
		  	    // The key is the attribute's full name, resolved through the context. If two
		  	    // attributes resolve to the same full name, the one iterated last wins. Values are
		  	    // copied as they are, with no data type check.
		  	    mapaAttributesPrepared.put(entry.getKey().getFullName(context),entry.getValue());
		    }

		}catch (MatrixException e) {
			// getFullName can raise MatrixException; the partly built map is dropped and the
			// failure is wrapped.
			throw new CommonWebException("MdConstants.buildMapToSetNavBusAttributes failed", e);
		}
		return mapaAttributesPrepared;
	}
	
	public static Map<String,IKweValue> setMibForNewPLMObject(Context iContext, IMIBParameters mibParameters) throws CommonWebException {

        // Stays empty when mibParameters is null, so the caller gets an empty map rather than an
        // error.
        Map<String, IKweValue> oBjMIBParam = new HashMap<>();
        List<String> totalMibObj = null;
        IKweValueFactory iKweValueFactory = null;
        if (null != mibParameters) {
        	// The factory is fetched only when there are MIB parameters to convert.
        	iKweValueFactory = KweInterfacesServices.getKweValueFactory();
            final Map<String, String> availableMibNames = mibParameters.getMIBParameters();
            // The MIB map must hold exactly one entry: its key becomes module_name and its value
            // becomes branch_name. Example: {"modA" -> "main"} gives module_name=modA and
            // branch_name=main. A map with two entries fails the module check before the branch is
            // looked at.
            totalMibObj = new ArrayList<>(availableMibNames.keySet());
            List<String> totalMib = new ArrayList<>(availableMibNames.values());

            // Module name
            if ((null != totalMibObj) && (totalMibObj.size() == 1) && (!totalMibObj.get(0).isEmpty())) {
                IKweValue MibObj = iKweValueFactory.createString(iContext, totalMibObj.get(0));
                oBjMIBParam.put("module_name", MibObj);
            } else {
                String internalMessage = "Error MIB : Module name can not be Empty";
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, internalMessage);
            }
            // Branch name
            if ((null != totalMib) && (totalMib.size() == 1) && (!totalMib.get(0).isEmpty())) {
                IKweValue MIBNme = iKweValueFactory.createString(iContext, totalMib.get(0));
                oBjMIBParam.put("branch_name", MIBNme);
            } else {
                String internalMessage = "Error MIB : Branch name can not be Empty";
                throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, internalMessage);
            }
        }
        return oBjMIBParam;
    }
	
	public static void checkProxyToken(Context context, IMdBusinessObjectInputParameters inputBO) throws CommonWebException {
		IMdProxy refProxy = null;
		MdCommonInternalParameters internalParams = null;
		// The proxy is read before the parameters are scanned; it is what MdProxyServices
		// validates below.
		refProxy = inputBO.getProxy();
		List<IMdParameters> otherParams = inputBO.getMdParameters();
		if (null != otherParams && !otherParams.isEmpty()) {
			// If the list holds several MdCommonInternalParameters, the last one found is the one
			// used.
			for (IMdParameters param : otherParams) {
				if (param instanceof MdCommonInternalParameters) {
					internalParams = (MdCommonInternalParameters)param;
				}
			}
		}
		
		// the token check is skipped when the i3DX proxy modeler key is set
		if (null == internalParams
				|| internalParams.getProxyModelerKey() == null
				|| !internalParams.getProxyModelerKey().equals(MdConstants.i3DxProxyModelerKey)) {
			  // The token is checked for any input with no internal parameters, with no modeler
			  // key, or with a key other than the i3DX one.
			  MdProxyServices.checkProxyToken(context, refProxy);
		}
	}
	
	//Checks that a Resource proxy has a supported type and a discipline matching its Resource type.
	
	public static void PRIVATE_CheckForResource (Context iContext, IMdProxy iProxy) throws CommonWebException
	{
	  IKweInstance constructorKweInstanceFromProxy;  
	  IKweType[] supportedTypes;
	  IKweType baseResourceType;
	  int nTmp =0;
	  // The knowledge dictionary is used here only to resolve the base Resource type.
	  IKweDictionary baseDic = KweInterfacesServices.getKweDictionary();
	  try{
          //Check that refType isA Resource
          constructorKweInstanceFromProxy = MdProxyServices.getKnowledgeProxy(iProxy);
          // A proxy can support several types. The loop below picks the first one that is a kind
          // of Resource and stops as soon as it finds a match.
          supportedTypes = constructorKweInstanceFromProxy.listSupportedTypes();
          int iSize = supportedTypes.length;
          boolean foundResource = false;
          baseResourceType = baseDic.findType(iContext, "Resource");
          // type holds the base Resource type until a match is found, and it is only read when
          // foundResource is true.
          IKweType type = baseResourceType;
          while (nTmp < iSize && !foundResource){
           if (supportedTypes[nTmp].isaKindOf(baseResourceType) ){
        	foundResource=true;
            type= supportedTypes[nTmp];
           }
           nTmp++;
          }
          //Check isaKindOf(resource) is OK 
          if (foundResource){

                //Check whether proxy type is a VPMReference or an ErgoHuman
          	   IKweType proxyType = constructorKweInstanceFromProxy.getType();
          	   // Worker branch: the proxy's own type, not the matched supported type, must be a
          	   // kind of ErgoHuman.
          	   if (type.isaKindOf("Worker") ){//ONLY for worker
                        if ( !proxyType.isaKindOf("ErgoHuman") ){
                           String internalMessage = "not supported case, input proxy is a kind of Worker but not kind of ErgoHuman";
                           throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                       }                    
               }else{//for all other Resources
                 // Every other Resource must be a VPMReference and must not be an ErgoHuman, so
                 // ErgoHuman proxies are accepted only when the matched type is a Worker.
                 if (!proxyType.isaKindOf("VPMReference") || proxyType.isaKindOf("ErgoHuman")) {
                           String internalMessage = "not supported case, input proxy is a kind of Resource but not kind of VPMReference";
                        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                 };
                 
               }

                //discipline of reference-proxy must be correct
                String refDiscipline = constructorKweInstanceFromProxy.getValue(iContext, "V_discipline").stringValue();
                
               // The discipline is read once and compared against each rule below. These are
               // separate ifs, not else-ifs, so a type that is a kind of several of these names
               // must satisfy every matching rule. Because equals is called on the literal, a null
               // discipline fails any rule that applies.
               if (type.isaKindOf("WorkCenter")){
                        if (!"WorkCenter".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("ResourceFactory")){
                        if (!"ResourceFactory".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("ResourceDepartment")){
                        if (!"ResourceDepartment".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("ResourceLine")){
                        if (!"ResourceLine".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("ToolDevice")){
                        if (!"ToolDevice".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("DELRmiPathway")){
                        if (!"DELRmiPathway".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               // Here the expected discipline differs from the type name:
               // ResourceManufacturingSetup expects ManufacturingSetup. In the same way,
               // ResourceArea expects Area and Worker expects ErgoHuman.
               if (type.isaKindOf("ResourceManufacturingSetup")){
                        if (!"ManufacturingSetup".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("ResourceArea")){
                        if (!"Area".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("LogicController")){
                        if (!"LogicController".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("IndustrialMachine")){
                        if (!"IndustrialMachine".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Conveyor")){
                        if (!"Conveyor".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Worker")){
                        if (!"ErgoHuman".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Storage")){
                        if (!"Storage".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Inspect")){
                        if (!"Inspect".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               // Organizational accepts its own discipline or any of four others. So a type that
               // is a kind of both WorkCenter and Organizational, with discipline WorkCenter,
               // passes both rules.
               if (type.isaKindOf("Organizational")){
                        if (!"Organizational".equals(refDiscipline) 
                        && !"WorkCenter".equals(refDiscipline)
                        && !"ResourceFactory".equals(refDiscipline)
                        && !"ResourceDepartment".equals(refDiscipline)
                        && !"ResourceLine".equals(refDiscipline)
                        
                        ){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Robot")){
                        if (!"Robot".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("UserDefined")){
                        if (!"UserDefined".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("ControlDevice")){
                        if (!"ControlDevice".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Transport")){
                        if (!"Transport".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("NCMachine")){
                        if (!"NCMachine".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
               if (type.isaKindOf("Pool")){
                        if (!"Pool".equals(refDiscipline)){
                                String internalMessage = "Corrupted data: discipline is not correct on proxy" ;
                                throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, internalMessage);
                        }
               }
             
        
          }

		}catch (KweValueException e){
			// A KweValueException from the knowledge calls is logged at debug level and rethrown
			// wrapped in a CommonWebException.
			_Log.debug("creation of all Resource references failed");
			throw new CommonWebException(e);
		}
	 }
		
		/**
		 * Once the objects exist, removes the MdCommonInternalParameters entry from each input's
		 * own parameter list, changing the caller's lists in place; a null list of inputs does
		 * nothing.
		 */
		public static void removeInternalCommonParametersAfterBOsCreation(List<IMdBusinessObjectInputParameters> boInputParametersList){
			MdCommonInternalParameters internalParams = null;
			if( null!=boInputParametersList)
			for(IMdBusinessObjectInputParameters boInputParam:boInputParametersList)
			{
			List<IMdParameters> otherParams = boInputParam.getMdParameters();
			if (null != otherParams) {
				// The matching entry is only remembered inside the loop and removed after it, so
				// the list is not changed while the for-each is iterating over it.
				for (IMdParameters param : otherParams) {
					if (param instanceof MdCommonInternalParameters) {
						internalParams = (MdCommonInternalParameters)param;
					}
				}
				if(null!=internalParams)
				     otherParams.remove(internalParams);
		     }
			}
		}
		
		public static void setOrganizationAndProjectInParams(Context context,INavBus bo, Hashtable<String, Object> otherParams) { 
			try {
				// bo must also implement IOxIdentifiable. Its type name selects the dictionary
				// class whose organization and project attributes are read.
				String parentType = ((IOxIdentifiable) bo).getOxid().getType();
				IPLMDictionaryPublicClassItf boClass = (new IPLMDictionaryPublicFactory()).getDictionary().getClass(context, parentType);
				IPLMDictionaryPublicAttributeItf organizationAttr = boClass.getAttribute(context, "organization");
				IPLMDictionaryPublicAttributeItf projectAttr = boClass.getAttribute(context, "project");
				List<IPLMDictionaryPublicAttributeItf> listToRead = new ArrayList<>();
				listToRead.add(organizationAttr); listToRead.add(projectAttr); 
				// Bulk read for a single bo. The result is keyed by bo, so attrList.get(bo)
				// returns that object's attribute-to-value map.
				Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>>attrList = BrowseServicesProvider.getAttributesAccessServices().getPublicAttributes_bulk(context, Arrays.asList(new INavBus[] {bo}), listToRead);
				Map<IPLMDictionaryPublicAttributeItf, IKweValue> attrToValuesList = attrList.get(bo);
				// A count other than two, or a null otherParams, sends control to the warning
				// branch and leaves the table untouched.
				if (attrToValuesList.size() == 2 && otherParams != null) {
					String organization = attrToValuesList.get(organizationAttr).stringValue();
					String projectOwner = attrToValuesList.get(projectAttr).stringValue();
					// Null or empty values are skipped, so an entry the caller already placed
					// under these keys is kept rather than overwritten with a blank.
					if (organization != null && ! organization.isEmpty()) otherParams.put("PARAM_PARENT_ORGANIZATION", organization);
					if (projectOwner != null && ! projectOwner.isEmpty()) otherParams.put("PARAM_PARENT_PROJECT", projectOwner);
				} else {
					_Log.warn("wrong number of attribute retrieved for organization and project.");
				}
			} catch (Exception e) {
				// Every failure is logged as a warning and swallowed, including a failed cast on
				// bo or a missing attribute map. Callers get no exception; the keys are simply
				// absent.
				_Log.warn("unable to retrieve organization and project : {}",e.getMessage());
			}
		}
		
		public static void setOrganizationAndProject(Context context,INavBus bo, Hashtable<String, Object> otherParams, IMdProxy proxy)throws MatrixException, CommonWebException {
			// Fills otherParams first and then reads the same keys back. If the lookup wrote
			// nothing, values the caller placed there earlier are still used.
			UtilsForCommonFactories.setOrganizationAndProjectInParams(context,bo,otherParams);
			String organization = MdExtraParamsServices.getExtraStringParameter("PARAM_PARENT_ORGANIZATION", otherParams);
			String projectOwner = MdExtraParamsServices.getExtraStringParameter("PARAM_PARENT_PROJECT", otherParams);
			IKweInstance constructorKweInstanceFromProxy = MdProxyServices.getKnowledgeProxy(proxy);
			// A blank organization or project leaves that value on the proxy unchanged.
			if (organization != null && !organization.isEmpty()) MdProxyServices.setOrganization(constructorKweInstanceFromProxy, organization);
			if (projectOwner != null && !projectOwner.isEmpty()) MdProxyServices.setProject(constructorKweInstanceFromProxy, projectOwner);
		}
		
		public static void setUserAgentContext(Context context) throws CommonWebException {
			try {
				// The three reflection exceptions declared by ContextUtil.pushContext are wrapped,
				// so callers handle a single CommonWebException type.
				ContextUtil.pushContext(context);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				throw new CommonWebException(e);
			} 
		}
		
		public static void unsetUserAgentContext(Context context) throws CommonWebException {
			try {
				// The counterpart of setUserAgentContext: it calls popContext where that method
				// calls pushContext, with the same exception wrapping.
				ContextUtil.popContext(context);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				throw new CommonWebException(e);
			}
		}
		
		/**
		  * retrieve vaults defined in dictionary for these typenames ...
		 * @param context context should be UA context in case retrieveVaults called by V* webservices
		 * @param typesOfInterest set of type names
		 * @return the resulting vaults, in a single comma separated string
		 */
	public static String retrieveVaultPattern(Context context, Set<String> typesOfInterest) throws CommonWebException {
		if (context == null) {
			// A null context is rejected before any dictionary call.
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null Context");
		}
		// A null element also lifts all restriction, instead of producing a partial result from
		// the other types.
		if (typesOfInterest == null || typesOfInterest.contains(null)) {
			return "*"; // no usable type list: no vault restriction
		}
		Iterator<String> itTypes = typesOfInterest.iterator();
		// The HashSet drops vault names repeated across types. Its iteration order fixes the order
		// of names in the result, which is therefore not sorted.
		Set<String> resultVaultsAllTypes = new HashSet<String>();
		try {
			// Passed as null to every retrieveVaults call below.
			String vaultNeutralEntryReturnsBlankForRDODocNOSENSE = null;
			List<String> vaultsInclusiveOfGivenType = new ArrayList<String>();
			List<String> vaultsExclusiveOfGivenType = new ArrayList<String>();
			while (itTypes.hasNext()) {
				String type = itTypes.next();
				IPLMDictionaryPublicClassItf DicoClass = _dico.getClass(context, type);
				// Both lists are reused for every type, so they are cleared before each lookup;
				// otherwise one type's vaults would carry over into the next.
				vaultsInclusiveOfGivenType.clear();
				vaultsExclusiveOfGivenType.clear();
				if (DicoClass != null) {
					// For this Dictionary type
					_dico.retrieveVaults(context, DicoClass, vaultNeutralEntryReturnsBlankForRDODocNOSENSE, vaultsInclusiveOfGivenType, vaultsExclusiveOfGivenType);
				} else {// unusable for internal types (e.g. Dataset)
					// Fallback to the core dictionary. If neither dictionary knows the type, that
					// type adds no vaults.
					IPLMDictionaryCoreClassItf CoreClass = _coreDictionary.getClass(context, type);
					if (CoreClass != null) {
					// For this DictionaryCore type
						_coreDictionary.retrieveVaults(context, CoreClass, vaultNeutralEntryReturnsBlankForRDODocNOSENSE, vaultsInclusiveOfGivenType, vaultsExclusiveOfGivenType);
					}
				}
				// vaultsExclusiveOfGivenType is not used
				Iterator<String> it = vaultsInclusiveOfGivenType.iterator();
				// Example: type A gives [v1, v2] and type B gives [v2]; the set becomes {v1, v2}
				// and the result is v1,v2 in set order.
				while (it.hasNext()) {
					resultVaultsAllTypes.add(it.next());
				}
			}
		} catch ( MatrixException e) {
			throw new CommonWebException(e);
		}
		if (resultVaultsAllTypes.isEmpty()) {
			// When no type yields a vault, the result is the same * as for an unusable type list.
			return "*";
		} else{
			StringJoiner resultSJ = new StringJoiner(",");
			Iterator<String> it = resultVaultsAllTypes.iterator();
			while (it.hasNext()) {
				resultSJ.add(it.next());
			}
			return resultSJ.toString();
		}
	}

	  /**
		 * It converts a Java object (List or array) to a KweValue List object to be
		 * attached as attribute of business object
		 * 
		 * @param iContext    The current user Context
		 * @param attr        As {@link IPLMDictionaryPublicAttributeItf}, an itf for the
		 *                    attribute
		 * @param value       As {@link Object},The object input value
		 * @param objParamBOs As {@link Hashtable<String, Object>}
		 * @return The corresponding {@link IKweValue}
		 * @throws MatrixException If there is a preblem to create the List value
		 * @throws CommonWebException If the conversion of the elements fails
		 */
		public static IKweValue buildTypedIKweValueListFromDicoAttributeWithObjectValue(Context iContext,
				IPLMDictionaryPublicAttributeItf attr, Object value, Hashtable<String, Object> objParamBOs)
				throws MatrixException, CommonWebException
		{
			IKweValueFactory f = KweInterfacesServices.getKweValueFactory();
			IKweDictionary dico = KweInterfacesServices.getKweDictionary();
			// The NULL constant is what an empty date string becomes in the Date case below.
			IKweValue nullConstant = dico.findConstant(iContext, "NULL");
			//Converts an Object Value Into a List IKweValue Value
	        IKweValue returnValue =   dico.findType(iContext, "List").createNonNullValue(iContext,null);
	        
	        
	        try {
	        	// returnValue wraps this IKweList, so items inserted into iList fill the value
	        	// that is returned.
	        	IKweList iList = (IKweList) returnValue.instanceValue();
	        	
			// The attribute's primitive, not each element's class, chooses the conversion for
			// every element.
			String primitive = attr.getPrimitive(iContext);
			List<Object> listOfValues = new ArrayList<Object>();
			// A List input is used directly and an array is copied element by element. Any other
			// input leaves the list empty, so an empty knowledge list is returned.
			if (value instanceof List) {
				listOfValues = (List<Object>)value;
			}else if (value instanceof Object[]) {
				for (Object str : (Object[]) value) {
					listOfValues.add(str);
				}
			}
			// Positions given to InsertItem are one-based: element n goes to position n+1, so a
			// two-element input fills positions 1 and 2.
			for(int n = 0; n < listOfValues.size(); n++) {
			
			Object oElem = listOfValues.get(n);

			switch (primitive) {

			case "Boolean":

					// Each element must already be a Boolean; any other class fails the cast and
					// aborts the whole list.
					iList.InsertItem(n+1,f.createBoolean(iContext, (Boolean)oElem));

				break;

			case "Integer":
				
				// input may be received as Object (always) 
				// or as Integer

				iList.InsertItem(n+1, f.createInteger(iContext, (Integer)oElem ));


				break;
			// Example: the String "1.5" is parsed to 1.5, while an Integer 2 goes through Number
			// and becomes 2.0.
			case "Double":
				// input may be received as String or Double
				if (oElem instanceof String) {
					iList.InsertItem(n+1, f.createReal(iContext, Double.valueOf((String)oElem)));
				} else { // == Number
					iList.InsertItem(n+1, f.createReal(iContext, ((Number) oElem).doubleValue()));
				}


				break;
			case "String":



				// Elements must be Strings here; other classes fail the cast.
				iList.InsertItem(n+1, f.createString(iContext, (String)oElem));

				break;
			case "Date":


				// input may be received as Object (always)
				// empty String should be transformed into null KIE																
				// test input
				if ("".equals(oElem)) {
					iList.InsertItem(n+1, nullConstant);
				} else {
					// A new formatter is made for each element. The text must match the pattern,
					// with '@' between the date and the time and a time-zone suffix; otherwise a
					// ParseException aborts the list.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd'@'HH:mm:ss:z");
					iList.InsertItem(n+1,f.createDate(iContext, formatter.parse((String) oElem)));
				}

				break;
			default:
				// Any primitive other than the five handled above is stored as a string, so its
				// elements must be Strings.
				iList.InsertItem(n+1, f.createString(iContext, (String)oElem));
				break;
			}
			}
	        
	        } catch (Exception e){
	            // Any failure inside the try, casts and parsing included, discards the partial
	            // list and surfaces as a CommonWebException. Errors while creating the empty List
	            // before the try propagate as MatrixException.
	            throw new CommonWebException("buildTypedIKweValueListFromDicoAttributeWithObjectValue has failed : ",e);
	        }
			return returnValue;

		}

}
