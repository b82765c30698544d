/*
 * Builds IMdBusinessObjectInputParameters instances, singly or in bulk, from either type data or
 * proxies, and turns type-based inputs into proxy-based ones by grouping them by primary type name
 * and handing each group to MdProxyFactory. It also assembles per-object IMdParameters lists from
 * a string-keyed map (XCAD, MIB, BL and an internal flag), finds the first parameter of a given
 * kind in such a list, and lazily creates three shared parameter objects by reflection. Instances
 * hold only a logger; the shared objects live in static fields used by every factory.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMIBParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** 
 * Factory to manage the creation of IMdBusinessObjectsInputParameters objects.
 */

public class MdBusinessObjectInputParametersFactory implements IMdBusinessObjectInputParametersFactory {

    /**
     * Fully qualified class names loaded by reflection in the create*Parameters methods; each
     * class needs a no-argument constructor reachable from here, or the call fails with a
     * CommonWebException.
     */
    private static final String __parametersImpl = "com.lanvebex.platform.model.product.PrdParameters";
    private static final String __XCADparametersImpl = "com.lanvebex.platform.model.implement.XCADParameters";
    private static final String __MIBparametersImpl  = "com.lanvebex.platform.model.implement.MIBParameters";

    /**
     * Created on first request and then returned to every caller of the matching create method,
     * across all factory instances.
     */
    private static IMdParameters _parameters      = null;
    private static IXCADParameters _XCADparameters = null;
    private static IMIBParameters _MIBparameters = null;

    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    
    /**
     * Keys read from the map given to createMdParamsList: the singular forms carry one String, the
     * plural forms a String array.
     */
    public static final String moduleParam  = "module_name";
    public static final String modulesParam = "module_names";
    public static final String sandboxParam = "sandbox_name";

    public static final String branchParam  = "branch_name";
    public static final String branchsParam = "branch_names";

    /**
     * Key whose Boolean value is passed to MdCommonInternalParameters.setDesactivationInitBL.
     */
    public static final String desactivationInitBL = "DesactivationInitBL";
    
	/**
	 * Wraps the arguments without copying or checking them.
	 */
	public IMdBusinessObjectInputParameters createBusinessObjectsInputParametersFromType(
			IPLMDictionaryPublicClassItf iPrimaryType,
			IPLMDictionaryPublicInterfaceItf iSecondaryType,
			List<IPLMDictionaryPublicInterfaceItf> iExtensions,
			INavBusObject iComposer,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
			List<IMdParameters> iMidAttrs) throws CommonWebException {
		return new MdBusinessObjectInputParameters(iPrimaryType, iSecondaryType, iExtensions, iComposer, iAttributes, iMidAttrs);
	}

	@Deprecated
	public IMdBusinessObjectInputParameters createBusinessObjectsInputParameters(
		    IPLMDictionaryPublicClassItf iPrimaryType,
		    IPLMDictionaryPublicInterfaceItf iSecondaryType,
		    List<IPLMDictionaryPublicInterfaceItf> iExtensions,
		    INavBusObject iComposer,
		    Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> iAttributes,
		    List<IMdParameters> iMidAttrs) throws CommonWebException {
		
		// copy the attributes into an Object-valued table
    	
    	Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributesCopy = null;
    	
    	// A null table stays null in the result rather than becoming an empty table.
    	if (null != iAttributes) {
    		
    		attributesCopy = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
    		
    		// The raw iterator lets each IKweValue entry be re-typed as an Object-valued entry;
    		// keys and values go into the new table unchanged.
    		Iterator iter = iAttributes.entrySet().iterator();

    		while(iter.hasNext()) {
    			@SuppressWarnings("unchecked")
    			Entry<IPLMDictionaryPublicAttributeItf, Object> entry = (Entry<IPLMDictionaryPublicAttributeItf, Object>) iter.next();
    			attributesCopy.put(entry.getKey(), entry.getValue());    			
    		}

    	}
		
		return new MdBusinessObjectInputParameters(iPrimaryType, iSecondaryType, iExtensions, iComposer, attributesCopy, iMidAttrs);
	}

	/**
	 * Builds the proxy-based form, so the type, composer and attribute fields of the result are
	 * null.
	 */
	public IMdBusinessObjectInputParameters createBusinessObjectsInputParametersFromProxy(
			IMdProxy iProxy, List<IMdParameters> iMidAttrs) throws CommonWebException {
		return new MdBusinessObjectInputParameters(iProxy, iMidAttrs);
	}


	public List<IMdBusinessObjectInputParameters> bulk_createBusinessObjectsInputParameters(
			List<IPLMDictionaryPublicClassItf> iPrimaryTypes,
			List<IPLMDictionaryPublicInterfaceItf> iSecondaryTypes,
			List<List<IPLMDictionaryPublicInterfaceItf>> iExtensionsList,
			List<INavBusObject> iComposers,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributesList,
			List<List<IMdParameters>> iMdParametersList) throws CommonWebException {

		List<IMdBusinessObjectInputParameters> params = new ArrayList<IMdBusinessObjectInputParameters>();
		IMdBusinessObjectInputParameters param;

		// iPrimaryTypes must be non-null and sets the number of results; every other list is
		// optional, field by field.
		for(int i = 0; i < iPrimaryTypes.size(); ++i) {
			IPLMDictionaryPublicClassItf primaryType = iPrimaryTypes.get(i);
			IPLMDictionaryPublicInterfaceItf secondaryType = null;

			// An optional list is used only if it is non-null, non-empty and exactly as long as
			// iPrimaryTypes; otherwise that field is null for every object. For example, three
			// primary types with two composers give three objects with no composer.
			if(null != iSecondaryTypes && !iSecondaryTypes.isEmpty() && iSecondaryTypes.size() == iPrimaryTypes.size()) {
				secondaryType = iSecondaryTypes.get(i);
			}

			List<IPLMDictionaryPublicInterfaceItf> extensions = null;
			if(null != iExtensionsList && !iExtensionsList.isEmpty() && iExtensionsList.size() == iPrimaryTypes.size()) {
				extensions = iExtensionsList.get(i);
			}

			INavBusObject composer = null;
			if(null != iComposers && !iComposers.isEmpty() && iComposers.size() == iPrimaryTypes.size()) {
				composer = iComposers.get(i);
			}

			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = null;
			if(null != iAttributesList && !iAttributesList.isEmpty() && iAttributesList.size() == iPrimaryTypes.size()) {
				attributes = iAttributesList.get(i);
			}

			List<IMdParameters> mdParameters = null;
			if(null != iMdParametersList && !iMdParametersList.isEmpty() && iMdParametersList.size() == iPrimaryTypes.size()) {
				mdParameters = iMdParametersList.get(i);
			}

			param = new MdBusinessObjectInputParameters(primaryType, secondaryType, extensions, composer, attributes, mdParameters);
			params.add(param);
		}		
		return params;
	}

	public List<IMdBusinessObjectInputParameters> bulk_createBusinessObjectsInputParameters(
			List<IMdProxy> iProxies,
			List<List<IMdParameters>> iMdParametersList) throws CommonWebException {

		// The size check runs only when parameter lists are supplied; a null or empty
		// iMdParametersList gives every proxy a null parameter list.
		if(null != iMdParametersList && !iMdParametersList.isEmpty()) {	
			if(iProxies.size() != iMdParametersList.size()) {		
				throw new CommonWebException(" bulk_createBusinessObjectsInputParameters failed : iProxies and iMdParametersList should have the same size.");	
			}
		}

		List<IMdBusinessObjectInputParameters> result = new ArrayList<IMdBusinessObjectInputParameters>();

		// Output order follows iProxies, one input object per proxy; iProxies itself must be
		// non-null.
		for(int i = 0; i < iProxies.size(); ++i) {

			IMdBusinessObjectInputParameters param = null;

			if(null != iMdParametersList && !iMdParametersList.isEmpty()) {						
				param = new MdBusinessObjectInputParameters(iProxies.get(i), iMdParametersList.get(i));
			}
			else {
				param = new MdBusinessObjectInputParameters(iProxies.get(i), null);
			}

			result.add(param);
		}
		return result;
	}

	public IMdParameters createPrdParameters() throws CommonWebException {
		// The first call loads and instantiates the class, and any reflection or constructor
		// failure is rethrown as CommonWebException with the original as cause; after a success
		// the cached object is returned.
		if (null == _parameters) {
			try {
				_parameters = (IMdParameters) Class.forName(__parametersImpl).getDeclaredConstructor().newInstance();
			}catch(Exception e) {
				throw new CommonWebException(e.getMessage(),e);
			}
		}
		return _parameters;
	}

	public IXCADParameters createXCADParameters() throws CommonWebException {
		if (null == _XCADparameters){
			try {
				_XCADparameters = (IXCADParameters) Class.forName(__XCADparametersImpl).getDeclaredConstructor().newInstance();
			}catch(Exception e){
				throw new CommonWebException(e.getMessage(),e);
			}
		}
		return _XCADparameters;
	}	

	public IMIBParameters createMIBParameters() throws CommonWebException {
		if (null == _MIBparameters){
			try {
				_MIBparameters = (IMIBParameters) Class.forName(__MIBparametersImpl).getDeclaredConstructor().newInstance();
			}catch(Exception e){
				throw new CommonWebException(e.getMessage(),e);
			}
		}
		return _MIBparameters;
	}	

	/**
	 * Returns the first IMIBParameters in list order, or null for a null, empty or non-matching
	 * list; later matches are ignored.
	 */
	public IMIBParameters retrieveMIBParameter(List<IMdParameters> mdParameters) {
		IMIBParameters mibParameters = null;		

		if(null != mdParameters && !mdParameters.isEmpty()) {
			for(IMdParameters currentParam : mdParameters) {
				if(currentParam instanceof IMIBParameters) {
					mibParameters = (IMIBParameters) currentParam;
					break;
				}
			}
		}
		return mibParameters;
	}

	/**
	 * Same first-match search as retrieveMIBParameter, for IXCADParameters.
	 */
	public IXCADParameters retrieveXCADParameter(List<IMdParameters> mdParameters) {
		IXCADParameters xCADParameters = null;		

		if(null != mdParameters && !mdParameters.isEmpty()) {
			for(IMdParameters currentParam : mdParameters) {
				if(currentParam instanceof IXCADParameters) {
					xCADParameters = (IXCADParameters) currentParam;
					break;
				}
			}
		}
		return xCADParameters;
	}
	
	/**
	 * Same first-match search, for IBLParameters.
	 */
	public IBLParameters retrieveBLParameter(List<IMdParameters> mdParameters) {
		IBLParameters parameters = null;		

		if(null != mdParameters && !mdParameters.isEmpty()) {
			for(IMdParameters currentParam : mdParameters) {
				if(currentParam instanceof IBLParameters) {
					parameters = (IBLParameters) currentParam;
					break;
				}
			}
		}
		return parameters;
	}
	

	public List<IMdBusinessObjectInputParameters> convertMdBOInputParamsFromTypeToProxy(Context context, List<IMdBusinessObjectInputParameters> iInputParamsFromType_List) throws CommonWebException {

		_log.debug(">> convertMdBOInputParamsFromTypeToProxy <<");

		// result
		List<IMdBusinessObjectInputParameters> result = new ArrayList<IMdBusinessObjectInputParameters>();

		// proxies creation
		MdProxyFactory proxyFactory = new MdProxyFactory();

		// checks and initialization
		if(iInputParamsFromType_List == null || iInputParamsFromType_List.isEmpty()) {
			// A null or empty list is rejected before the context is checked, so a null context
			// with an empty list still reports the list error.
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectInputParametersFactory::convertMdBOInputParamsFromTypeToProxy - inputParamsFromType list can't be null/empty.");
		}

		// group input parameters by primary types
		Map<String, List<IMdBusinessObjectInputParameters>> specificinputParams = new HashMap<String, List<IMdBusinessObjectInputParameters>>(); 

		// Validation and grouping run over every input before any proxy is created, so one bad
		// entry aborts the whole call with nothing built.
		for (IMdBusinessObjectInputParameters iInputParamFromType : iInputParamsFromType_List) {

			if (null == iInputParamFromType) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectInputParametersFactory::convertMdBOInputParamsFromTypeToProxy - IMdBusinessObjectInputParameters object cannot be null.");
			}

			IPLMDictionaryPublicClassItf myPrimaryType = iInputParamFromType.getPrimaryType();

			// This check sits inside the loop but depends only on the argument, so it fails on the
			// first element.
			if(null == context) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectInputParametersFactory::convertMdBOInputParamsFromTypeToProxy - Context cannot be null.");
			}

			if(null == myPrimaryType) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MdBusinessObjectInputParametersFactory::convertMdBOInputParamsFromTypeToProxy - PrimaryType cannot be null.");
			}		

			// sort input parameters by primary types
			String myPrimaryTypeName = myPrimaryType.getName();

			// Groups keep input order within each primary type name, but the HashMap gives no set
			// order between groups, so the result need not follow the input order across types.
			if(!specificinputParams.containsKey(myPrimaryTypeName)) {
				specificinputParams.put(myPrimaryTypeName, new ArrayList<IMdBusinessObjectInputParameters>());
			}
			specificinputParams.get(myPrimaryTypeName).add(iInputParamFromType);
		}	

		List<IMdBusinessObjectInputParameters> myNewInputParams;

		for (Map.Entry<String, List<IMdBusinessObjectInputParameters>> me : specificinputParams.entrySet()) {
			
			List<IMdBusinessObjectInputParameters> typedParams = me.getValue();

			// The first entry's primary and secondary type stand for the whole group; secondary
			// types on later entries are not passed on.
			IPLMDictionaryPublicClassItf defaultPrimaryType = typedParams.get(0).getPrimaryType();
			IPLMDictionaryPublicInterfaceItf defaultSecondIFType = typedParams.get(0).getSecondaryType();
			List<INavBusObject> newComposers = new ArrayList<INavBusObject>();
			List<List<IPLMDictionaryPublicInterfaceItf>> newExtensions = new ArrayList<List<IPLMDictionaryPublicInterfaceItf>>();
			List<List<IMdParameters>> newMdParameters = new ArrayList<List<IMdParameters>>();
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
			List<IMdBusinessObjectInputParameters> iIntermediateInputParams = new ArrayList<IMdBusinessObjectInputParameters>();
			
			for(IMdBusinessObjectInputParameters iInputParam1 : typedParams) {
				List<IMdParameters> mdParameters = iInputParam1.getMdParameters();

				// Each input's parameter list is copied into a new list, null becoming empty, so
				// the lists handed to the proxy factory are separate from the caller's.
				List<IMdParameters> newMdParameters2 = new ArrayList<IMdParameters>();
				if(null != mdParameters) {
					newMdParameters2.addAll(mdParameters);
				}

				IBLParameters blParameters = null;

				for(IMdParameters mdParameter : newMdParameters2) {
					
					if(mdParameter instanceof IBLParameters) {
						blParameters = (BLParameters) mdParameter;
					}
					
				}

				// Null extensions become an empty list, keeping newExtensions at one entry per
				// input.
				List<IPLMDictionaryPublicInterfaceItf> exts = iInputParam1.getExtensions();
				if(exts == null) {
					exts = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
				}

				newExtensions.add(exts);
				newMdParameters.add(newMdParameters2);

				INavBusObject composer = iInputParam1.getComposer();

				// Null composers are skipped, so newComposers can hold fewer entries than the
				// group.
				if(null != composer) {
					newComposers.add(composer);
				}
				// Attributes are added even when null, one entry per input.
				attributes.add(iInputParam1.getAttributes());
				
				// The cast requires each input to be an MdBusinessObjectInputParameters; only
				// non-null linked inputs are collected, so this list can be shorter than the
				// group.
				IMdBusinessObjectInputParameters refParam = ((MdBusinessObjectInputParameters)iInputParam1).getAssociatedObjectInputParams();
				if(null != refParam)
				{
					iIntermediateInputParams.add(refParam);
				}
			}
			
			try
			{
				// One call per group, with typedParams.size() as the number of objects to create;
				// any exception is wrapped with the referenceCreationFailed error code.
				myNewInputParams = proxyFactory.createBusinessObjectsProxyFromTypeInternal(
						context, 
						defaultPrimaryType, 
						defaultSecondIFType, 
						newExtensions, 
						newComposers, 
						null, 
						attributes,
						typedParams.size(),
						newMdParameters);
			}
			catch (Exception e){
				throw new CommonWebException(CommonWebException.referenceCreationFailed_ErrorCode,
						"MdBusinessObjectInputParametersFactory::convertMdBOInputParamsFromTypeToProxy - Failed to create intermediate proxies.", e);
			}

			// Linked inputs are copied onto the new results by position, and only when the number
			// collected equals the number of results; a partial set attaches nothing.
			if(!iIntermediateInputParams.isEmpty() && myNewInputParams.size() == iIntermediateInputParams.size())
			{	//Insert the owner inputParams
				for(int i=0; i < myNewInputParams.size(); ++i)
				{
				((MdBusinessObjectInputParameters)myNewInputParams.get(i)).setAssociatedObjectInputParams(iIntermediateInputParams.get(i));
				}
			}
			
			if(null != myNewInputParams && !myNewInputParams.isEmpty()) {
				result.addAll(myNewInputParams);
			}
		}
		return result;
	}

	/**
	 * Builds one IMdParameters list per object to create; a null map returns an empty outer list,
	 * and so does a count of zero or less, since the loop body never runs.
	 */
	public static List<List<IMdParameters>> createMdParamsList(Map<String, Object> iParams, int iNbObjectsToCreate, IBLParameters iBlParameters) throws CommonWebException {

		List<List<IMdParameters>> mdParams = new ArrayList<List<IMdParameters>>();
		if(null == iParams) {
			return mdParams;
		}

		for(int i = 0; i< iNbObjectsToCreate; ++i) {

			List<IMdParameters> mdParams2 = new ArrayList<IMdParameters>();

			Set<String> keys = iParams.keySet();
			// XCAD choice, first match wins: PARAM_XCADID gives the same identifier to every
			// object, PARAM_XCADIDS gives object i the i-th entry of a List<String>, and
			// PARAM_CADORIGIN alone gives a null identifier; without PARAM_CADORIGIN no XCAD
			// parameters are added.
			if (keys.contains("PARAM_CADORIGIN") &&
					keys.contains("PARAM_XCADID")) {
				XCADParameters parameters = new XCADParameters();
				parameters.setXCADParameters((String) iParams.get("PARAM_XCADID"),
						(String) iParams.get("PARAM_CADORIGIN"));
				mdParams2.add(parameters);
			}
			else if (keys.contains("PARAM_CADORIGIN") &&
					keys.contains("PARAM_XCADIDS") ) {			
				List<String> ids = (List<String>) iParams.get("PARAM_XCADIDS");

				// The identifier list must have exactly one entry per object, e.g. three objects
				// need three identifiers.
				if(ids.size() != iNbObjectsToCreate) {
					throw new CommonWebException("MdBusinessObjectInputParametersFactory::createMdParamsList - The number of XCADIdentifiers and associated entities doesn't match. Abort.");
				}

				// correct size.
				XCADParameters parameters = new XCADParameters();
				parameters.setXCADParameters(ids.get(i), (String) iParams.get("PARAM_CADORIGIN"));
				mdParams2.add(parameters);
			}
			else if (keys.contains("PARAM_CADORIGIN")) {
				XCADParameters parameters = new XCADParameters();
				parameters.setXCADParameters(null, (String) iParams.get("PARAM_CADORIGIN"));
				mdParams2.add(parameters);
			}

		    	// A module key with neither branch key, or a branch key with neither module key,
		    	// is rejected; the map is the same on every pass, so the first pass throws.
		    	if( (keys.contains(moduleParam) && ((!keys.contains(branchParam)) && (!keys.contains(branchsParam))))
		    			|| ((keys.contains(modulesParam)) && ((!keys.contains(branchParam)) && (!keys.contains(branchsParam)))) ) { 
		    		throw new CommonWebException("Error MIB :  parameter BRANCH_NAMES is missing: If you give a module, you must give at least on branch");
		    	}
		    	else if( (keys.contains(branchParam) && (!keys.contains(moduleParam))&& ((!keys.contains(modulesParam))))
		    			|| ((keys.contains(branchsParam)) && (!keys.contains(moduleParam))&& ((!keys.contains(modulesParam)))) ) { 
		    		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iParams, parameter MODULE_NAMES missing"}, "Error MIB : parameter MODULE_NAMES is missing: it is impossible to give branches without modules. ");
		    	}

			// MIB parameters
			if(keys.contains(moduleParam) && keys.contains(branchParam) && keys.contains(sandboxParam)){

				// Single-module form, used only when module, branch and sandbox keys are all
				// present; it takes precedence over the plural keys, which also need a sandbox
				// name.
				MIBParameters mibParameters = new MIBParameters();
				mibParameters.setMIBParameters((String)iParams.get(moduleParam), (String)iParams.get(branchParam)); 
				mibParameters.setSandboxName((String)iParams.get(sandboxParam));
				mdParams2.add(mibParameters);
				
			}
			else if(keys.contains(modulesParam) && keys.contains(branchsParam) && keys.contains(sandboxParam)){			    	

				MIBParameters mibParameters = new MIBParameters();
				String sandboxName = (String)iParams.get(sandboxParam);

				// Module and branch values must be String arrays; a single module is reused for
				// every object, otherwise there must be one per object.
				String [] modules = (String[]) iParams.get(modulesParam);

				if(modules.length != iNbObjectsToCreate && modules.length != 1) {

					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iParams, parameter MODULE_NAMES invalid"}, "Error MIB : parameter MODULE_NAMES is invalid: If you give several modules, you must give as many as objects to create (they can be repeated)");
				}

				String moduleName = null;
				if(modules.length == 1) {
					moduleName = modules[0];
				}
				else {
					moduleName = modules[i];
				}

				String []branches = (String [])iParams.get(branchsParam);

				// Branch count is tied to module count only when one module per object was given.
				// With three objects, modules {A,B,C} and branches {X} throw here, while modules
				// {A} and branches {X,Y,Z} pass and the third object gets module A with branch Z.
				if(branches.length != modules.length && modules.length == iNbObjectsToCreate) {

					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iParams, parameter BRANCH_NAMES invalid"}, "Error MIB : parameter BRANCH_NAMES is invalid: number of branches must the same as modules");
				}
				// Independently, branches must number one or exactly the object count.
				if(branches.length != iNbObjectsToCreate && branches.length != 1) {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iParams, parameter BRANCH_NAMES invalid"}, "Error MIB : parameter BRANCH_NAMES is invalid: number of branches must be one or same number as object to create");
				}

				String branchName = null; 
				if(branches.length == 1) {
					branchName = branches[0];
				}else {
					branchName = branches[i];
				}
				mibParameters.setMIBParameters(moduleName,branchName);

				mibParameters.setSandboxName(sandboxName);
				mdParams2.add(mibParameters);
			}				

					
			// The same BL parameters instance is added to every object's list.
			if(null != iBlParameters) {
				mdParams2.add(iBlParameters);
			}
			// The flag value must be a Boolean; a new internal-parameters object is made for each
			// object.
			if(keys.contains(desactivationInitBL)) {
				MdCommonInternalParameters parameters = new MdCommonInternalParameters();
				parameters.setDesactivationInitBL(((Boolean)iParams.get(desactivationInitBL)));
				mdParams2.add(parameters);
			}
			mdParams.add(mdParams2);
		}
		return mdParams;
	}

	/**
	 * Delegates to the input object and returns it, so the call can be chained.
	 */
	public IMdBusinessObjectInputParameters setAssociatedObjectParametersOnCoupledRefParameters(
			IMdBusinessObjectInputParameters inputParams,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
			IBLParameters iBlParameters) throws CommonWebException {
		
		inputParams.setAssociatedObjectParametersOnCoupledRefParameters(iAttributes, iBlParameters);
		return inputParams;
	}
	
	/**
	 * Proxy variant of the same delegation; returns the object it was given.
	 */
	public IMdBusinessObjectInputParameters setAssociatedObjectParametersOnCoupledRefParameters(
			IMdBusinessObjectInputParameters iInputParams,
			IMdProxy iProxy,
			IBLParameters iBlParameters) throws CommonWebException
	{
		iInputParams.setAssociatedObjectParametersOnCoupledRefParameters(iProxy, iBlParameters);
		return iInputParams;
	}
	
	/**
	 * Ensures the input holds a non-null parameter list, writing back an empty list when needed;
	 * the cast requires the concrete MdBusinessObjectInputParameters.
	 */
	public static void initializeMdParametersList(IMdBusinessObjectInputParameters iInputParams)
	{
		List<IMdParameters> parameters = iInputParams.getMdParameters();
		
		if(null == parameters)
		{
			parameters = new ArrayList<IMdParameters>(); 
		}
		((MdBusinessObjectInputParameters)iInputParams).setMdParameters(parameters);
	}
}
