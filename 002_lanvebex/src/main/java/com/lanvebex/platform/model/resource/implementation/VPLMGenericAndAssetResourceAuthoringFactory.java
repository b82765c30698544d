package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceAuthoring;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceNav;
import com.lanvebex.platform.model.resource.services.GenericAndAssetResourceBaseServices;
import com.lanvebex.platform.model.resource.services.VPLMGenericAndAssetResourceServicesProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.ppr.model.services.MdRelationshipBaseServices;
import com.lanvebex.vplm.HistorizationLinkRefRefAuthNav.implementation.HistorizationLinkRefRefAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

/**
 * VPLM Authoring Factory Extensions for Generic Resources and Asset implementation.
 * <br><b>role</b> : include VPLM authoring services methods for Generic Resources to build Asset Resources.
 */
public class VPLMGenericAndAssetResourceAuthoringFactory extends HistorizationLinkRefRefAuth implements IVPLMGenericAndAssetResourceAuthoring
{
    
	/**
	 * The same description is logged for every relationship deleted by this class.
	 */
	private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed."; 

	
	
    /**
     * Adds the serial number interface on the iNavBusObject instance if it does not have it yet, then sets the serial number.
     * (interface and attributes names are hardcoded in this method).
     * <br><B>Pre-Processing</B> : throw CommonWebException if input NavBusObject instance is not considered as a resource.
     * @param context : current context.
     * @param iGenericResourceObject : iGenericResourceObject object
     * @param attributeNameValues : serial number value, not set when null or empty
     * @throws CommonWebException and Exception
     * {@inheritDoc}
     */
    @Override
	public void transformOrUpdateToResourceAsset( Context context , INavBusObject iGenericResourceObject , String attributeNameValues) throws CommonWebException,  Exception
    {
        // Step 1 : Pre condition
        String TYPE_INTERFACE_ASSET = "DELSerialNumber";

        String genericRefType = GenericAndAssetResourceBaseServices.typeOfResource(context, iGenericResourceObject);
        // An empty type string means the object is not a resource; the check runs before anything
        // is written.
        if(genericRefType.equals("") )
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iNavBusObject"}, "iNavBusObject is not a resource");

        try
        {
            // Step 2 : add interface only if it does not exist already on the generic resource
            IOxIdentifiable oxidBusObject = (IOxIdentifiable)iGenericResourceObject;
            // The serial number interface is added at most once: the scan below stops at the first
            // existing interface that is DELSerialNumber or a kind of it.
            boolean isAsset = false;
            Oxid oxid = oxidBusObject.getOxid();
            IKweDictionary dico = KweInterfacesServices.getKweDictionary();
            // Without the knowledge dictionary the interface types cannot be checked, so the call
            // stops before changing anything.
            if( null == dico)
                throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,new String[]{"IKweDictionary"}, "knowledge dictionary is not found");
            String genericRef = oxid.getPhysicalid();
            BusinessObject businessObject = new BusinessObject(genericRef);
            // get current interfaces of this bus object
            BusinessInterfaceList busIntfObjList = businessObject.getBusinessInterfaces(context);
            BusinessInterface busIntf;
            {
                for(int i=0;i<busIntfObjList.size();i++)
                {
                    busIntf = (BusinessInterface)busIntfObjList.get(i);

                    // isaKindOf also matches interfaces derived from DELSerialNumber, so an object
                    // carrying such a subtype does not get the base interface added.
                    if(dico.findType(context, busIntf.getName()).isaKindOf(TYPE_INTERFACE_ASSET))
                    {
                        isAsset = true;
                        break;
                    }
                }
                if(!isAsset)
                {
                    MdAuthoringBaseServices.addInterfaceOnNavBus(context,TYPE_INTERFACE_ASSET, iGenericResourceObject);
                }
            }

            // Step 3 : set the attribute value normally
            if( (attributeNameValues != null) && (!attributeNameValues.isEmpty()))
            {
                // Set the attribute reference and value
                Map<String, Object> mSNValues = new HashMap<>();
                // The key is "interface.attribute", and it matches the interface added above.
                mSNValues.put("DELSerialNumber.V_SerialNumber", attributeNameValues);

                // The setter takes values per object; here there is a single object with a single
                // attribute.
                HashMap<INavBusObject, Map<String, Object>> exposedValues = new HashMap<>();
                exposedValues.put(iGenericResourceObject, mSNValues);
                MdAuthoringBaseServices.setNavBusModelerAttributes(context, exposedValues);
            }

        }catch(Exception e)
        {
        	// The exception is rethrown unchanged, so callers see the original exception type.
        	throw e;
        }
    }


    /**
     * Add a connection between the input iAggregatingObject reference and iNewChildObject whose attributes will be set with input iAttributesValues values.
     * <br><B>Pre-Processing</B> : throws CommonWebException if input iAggregatingObject can't aggregate iNewChildObject reference
     * (Modeler Level aggregation rules).
     */
	public INavBusConnection insertResource(Context context, INavBusObject iAggregatingObject, INavBusObject iNewChildObject, Set<INavBusConnection> iBackAggregation,
			Set<String> iGrantedAccessToUsers, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributesValues, 
			IBLParameters BLParameters, Hashtable<String, Object> iLimitations) throws CommonWebException, Exception {

		// Modeler aggregation rules are checked first, so nothing is inserted when they are not
		// met.
		if(!GenericAndAssetResourceBaseServices.isAggregationAuthorized(context, iAggregatingObject, iNewChildObject))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iAggregatingObject","iNewChildObject"}, "iAggregatingObject can't aggregate iNewChildObject");

		// All remaining inputs are passed to the connection authoring service unchanged.
		return AuthoringServicesProvider.getConnectionAuthoringServices().insert(context, iAggregatingObject, iNewChildObject, iBackAggregation, iGrantedAccessToUsers, iAttributesValues, BLParameters, iLimitations);
	}



    /**
     * Replace a newChildRessourceObject on connectionToReplace, whose attributes will be set with input iAttributesValues values.
     * <br><B>Pre-Processing</B> : throws CommonWebException if iContext, iNewChildObject or iConnectionToReplace is null.
     * Throws CommonWebException if the parent of iConnectionToReplace can't aggregate iNewChildObject reference
     * (Modeler Level aggregation rules).
     * @param iContext: current context.
     * @param iNewChildObject: newChildRessourceObject to replace.
     * @param iBackAggregation: back refs to update.
     * @param iConnectionToReplace: initialConnection to replace.
     * @param iAttributesValues: attribute and thiers values to be replaced.
     * @throws CommonWebException and Exception.
     * {@inheritDoc}
     */
	public INavBusConnection replaceResource(Context iContext, INavBusObject iNewChildObject, Set<INavBusConnection> iBackAggregation, INavBusConnection iConnectionToReplace,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributesValues,IBLParameters iParameters,Hashtable<String, Object> iLimitations) throws CommonWebException, Exception {

		// The if body is empty; only the else branch acts, and it rejects any null among the three
		// inputs.
		if(null != iContext && null != iNewChildObject && null != iConnectionToReplace)
			;
		else
			throw new CommonWebException(CommonWebException.badInput_ErrorCode," Either iContext or iNewChildObject or iConnectionToReplace is null .");


		//Parent of iConnectionToReplace
		INavBusObject parent = iConnectionToReplace.getFrom();

		if(!GenericAndAssetResourceBaseServices.isAggregationAuthorized(iContext, parent, iNewChildObject))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iAggregatingObject","iNewChildObject"}, "iAggregatingObject can't aggregate iNewChildObject. replaceResource() failed.");

		INavBusConnection nc = AuthoringServicesProvider.getConnectionAuthoringServices().replace(iContext, iNewChildObject, iBackAggregation, iConnectionToReplace, iAttributesValues,iParameters,iLimitations);

		return nc;

	}


    /**
     * Reparent a connection on a new iNewParentObject , whose attributes will be set with input attribute values.
     * <br><B>Pre-Processing</B> : throws CommonWebException if iContext, iNewParentObject or iInstanceToReparent is null.
     * Throws CommonWebException if iNewParentObject can't aggregate the child of iInstanceToReparent
     * (Modeler Level aggregation rules).
     * @param iContext: current context.
     * @param iNewParentObject: newRessourceObject to reparent on.
     * @param iInstanceToReparent: iInstanceToReparent to reparent
     * @param iBackAggregation: back refs to update.
     * @param iGrantedAccessToUsers: granted to users.
     * @param iAttributesValues: attribute and their values to be replaced.
     * @param iParameters : IBLParameters instance.
     * @param iLimitations : Hashtable<String, Object>.
     * {@inheritDoc}
     */
    @Override
	public INavBusConnection reparentResource(Context iContext, INavBusObject iNewParentObject, INavBusConnection iInstanceToReparent, 
			Set<INavBusConnection> iBackAggregation, Set<INavBusConnection> iGrantedAccessToUsers, 
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributesValues, IBLParameters iParameters,Hashtable<String, Object> iLimitations) throws CommonWebException, Exception {

		if(null != iContext && null != iNewParentObject && null != iInstanceToReparent)
			;
		else
			throw new CommonWebException(CommonWebException.badInput_ErrorCode," Either iContext or iNewParentObject or iInstanceToReparent is null .");


		// The child being moved is the to end of the instance, and the new parent must be allowed
		// to aggregate it.
		if(!GenericAndAssetResourceBaseServices.isAggregationAuthorized(iContext, iNewParentObject, iInstanceToReparent.getTo()))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iNewParentObject","iInstanceToReparent"}, "iNewParentObject can't aggregate iInstanceToReparent reference. reparentResource() failed.");

		INavBusConnection nc = AuthoringServicesProvider.getConnectionAuthoringServices().reparent	(iContext, iNewParentObject, iInstanceToReparent, 
		iBackAggregation, iGrantedAccessToUsers,iAttributesValues ,iParameters , iLimitations);

		return nc;
	}



    /**
     * Creates an Exception Shift Relation between a resource and a shift or cycle
     * <br><B>Pre-Processing</B> : <ul><li>throws CommonWebException if iStartEndDate is null</li>
     * <li>throws CommonWebException if iAssetObject is not a resource</li><li>throws CommonWebException if iShiftOrCycleObj is not a shift or cycle</li></ul>
     * <br><B>Post-Processing</B> : throws CommonWebException if the created connection does not go from iAssetObject to iShiftOrCycleObj
     * @param iAssetObject : correspond to the from of the connection
     * @param iShiftOrCycleObj : correspond to the to of the connection
     * @param iStartEndDate : Pair<String, String>
     * @throws CommonWebException and Exception
     * {@inheritDoc}
     */
    @Override
	public INavBusConnection createExceptionShiftRelation( Context context, INavBusObject iAssetObject, INavBusObject iShiftOrCycleObj, Pair<String, String> iStartEndDate) throws CommonWebException,  Exception
    {
        // Only the pair itself is checked; a null start or end string goes into the attribute map
        // as it is.
        if(iStartEndDate == null)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iStartEndDate"}, "iStartEndDate is null, iStartEndDate must be setted, because an exception shift relation has no sense without start and end date");
        }
        
     // Step 1 : Pre condition Check of the Generic Resource and asset resource   
        try
        {
            String genericRefType = GenericAndAssetResourceBaseServices.typeOfResource(context, iAssetObject);
            if(genericRefType.equals("") )
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iFrom"}, "iFrom is not a resource");
        }catch(Exception e)
        {
        	throw e;
        }
        
        try
        {
        	// the target must be a shift or a cycle
            boolean isShiftOrCycle = GenericAndAssetResourceBaseServices.isAShiftOrCycle(context, iShiftOrCycleObj);
            if(!isShiftOrCycle )
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo is not a shift or cycle");
        }catch(Exception e)
        {
        	throw e;
        }
        

        // Step 2 : Populate a structure with start/end date values
        Map<String, Object> attrValues = new HashMap<>();
        // The pair key is the start date and the pair value is the end date.
        attrValues.put("DELRmiCycleRelationAbstract.V_StartDate", iStartEndDate.getKey());
        attrValues.put("DELRmiCycleRelationAbstract.V_EndDate", iStartEndDate.getValue());

        // Step 3 : Create relationship
        INavBusConnection relCS = MdRelationshipBaseServices.createRelationship(context, "DELRmiShiftRelation", iAssetObject, iShiftOrCycleObj, null, attrValues);

        // These checks confirm that the created connection goes from the asset to the shift or
        // cycle and not the other way.
        if(areEquals(relCS.getFrom(), iAssetObject) == false)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iFrom"}, "iFrom doesn't correspond to the INavBusConnection from");
        if( areEquals(relCS.getTo(), iShiftOrCycleObj ) == false)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo doesn't correspond to the INavBusConnection to");

        return relCS;
    }

	/**
     * Creates a Shift Relation between a resource and a shift or cycle, with an empty end date
     * <br><B>Pre-Processing</B> : <ul><li>throws CommonWebException if iStartDate is null</li>
     * <li>throws CommonWebException if iAssetObjectFrom is not a resource</li><li>throws CommonWebException if iShiftObjectTo is not a shift or cycle</li></ul>
     * <br><B>Post-Processing</B> : throws CommonWebException if the created connection does not go from iAssetObjectFrom to iShiftObjectTo
     * @param iAssetObjectFrom : correspond to the from of the connection
     * @param iShiftObjectTo : correspond to the to of the connection
     * @param iStartDate : start date 
     * @throws CommonWebException and Exception
     * {@inheritDoc}
     */
    @Override
	public INavBusConnection createShiftRelation( Context context, INavBusObject iAssetObjectFrom, INavBusObject iShiftObjectTo, String iStartDate) throws CommonWebException, Exception
    {
    	// Only the start date is required, and its null check runs before the resource and target
    	// checks.
    	if(iStartDate==null)
    	{
    		throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iStartEndDate"}, "iStartEndDate is null, iStartEndDate must be setted, because an exception shift relation has no sense without start and end date");	
    	}
     // Step 1 : Pre condition Check of the Generic Resource and asset resource
        try{
	        String genericRefType = GenericAndAssetResourceBaseServices.typeOfResource(context, iAssetObjectFrom);
	        if(genericRefType.equals("") )
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iFrom"}, "iFrom is not a resource");
        }catch(Exception e)
        {
        	throw e;
        }
        
        try{
	        boolean isShiftOrCycle = GenericAndAssetResourceBaseServices.isAShiftOrCycle(context, iShiftObjectTo);
	        if(!isShiftOrCycle )
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo is not a shift or cycle");
       }catch(Exception e)
       {
    	   throw e;
       }


        // Step 2 : Populate a structure with start/end date values
        Map<String, Object> attrValues = new HashMap<>();
        attrValues.put("DELRmiCycleRelationAbstract.V_StartDate", iStartDate);
        // A plain shift relation has the same type as an exception shift relation; it differs only
        // in this empty end date, so only the start date is required.
        attrValues.put("DELRmiCycleRelationAbstract.V_EndDate", "");

        // Step 3 : Create relationship
        INavBusConnection relCS = MdRelationshipBaseServices.createRelationship(context, "DELRmiShiftRelation", iAssetObjectFrom, iShiftObjectTo, null, attrValues);

        if(areEquals(relCS.getFrom(), iAssetObjectFrom) == false)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iFrom"}, "iFrom doesn't correspond to the INavBusConnection from");
        if( areEquals(relCS.getTo(), iShiftObjectTo ) == false)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo doesn't correspond to the INavBusConnection to");

        return relCS;
    }


	/**
     * Creates a Cycle Relation between a resource and a shift or cycle
     * <br><B>Pre-Processing</B> : <ul><li>throws CommonWebException if iStartEndDate is null</li>
     * <li>throws CommonWebException if iAssetObjectFrom is not a resource</li><li>throws CommonWebException if iShiftObjectTo is not a shift or cycle</li></ul>
     * <br><B>Post-Processing</B> : throws CommonWebException if the created connection does not go from iAssetObjectFrom to iShiftObjectTo
     * @param iAssetObjectFrom : correspond to the from of the connection
     * @param iShiftObjectTo : correspond to the to of the connection
     * @param iStartEndDate : start and end dates
     * @throws CommonWebException and Exception
     * {@inheritDoc}
     */
    @Override
	public INavBusConnection createCycleRelation(Context context, INavBusObject iAssetObjectFrom, INavBusObject iShiftObjectTo, Pair<String, String> iStartEndDate) throws CommonWebException,  Exception

    {
        if(iStartEndDate == null)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iStartEndDate"}, "iStartEndDate is null, iStartEndDate must be setted, because an exception shift relation has no sense without start and end date");
        }

        HashMap<String,Object> attrValues = new HashMap<> ();
        attrValues.put("DELRmiCycleRelationAbstract.V_StartDate", iStartEndDate.getKey());
        attrValues.put("DELRmiCycleRelationAbstract.V_EndDate", iStartEndDate.getValue());

        // Flags (false, false) create a DELRmiCycleRelation whose target must be a shift or cycle.
        return _createCycleAbstractRelation(context, iAssetObjectFrom, iShiftObjectTo, attrValues, false, false);
    }


	/**
     * Creates an Exception Cycle Relation from a resource to itself
     * <br><B>Pre-Processing</B> : <ul><li>throws CommonWebException if iStartEndDate is null</li>
     * <li>throws CommonWebException if iAssetObjectFrom is not a resource</li></ul>
     * <br><B>Post-Processing</B> : throws CommonWebException if the created connection does not go from and to iAssetObjectFrom
     * @param iAssetObjectFrom : correspond to the from and the to of the connection
     * @param iExceptionData : exception data value 
     * @param iStartEndDate : start and end dates
     * @throws CommonWebException and Exception
     * {@inheritDoc}
     */
    @Override
	public INavBusConnection createExceptionCycleRelation(Context context,INavBusObject iAssetObjectFrom,String iExceptionData,Pair<String, String> iStartEndDate) throws CommonWebException, Exception {
		if (iStartEndDate == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iStartEndDate"}, "iStartEndDate is null, iStartEndDate must be setted, because an exception shift relation has no sense without start and end date");

		}

		 // Step 2 : Populate a structure with start/end date values
        HashMap<String,Object> attrValues = new HashMap<> ();
        attrValues.put("DELRmiCycleRelationAbstract.V_StartDate", iStartEndDate.getKey());
        attrValues.put("DELRmiCycleRelationAbstract.V_EndDate", iStartEndDate.getValue());
        // iExceptionData is not checked and is stored as given, null included.
        attrValues.put("DELRmiCycleExceptionRelation.V_ExceptionData", iExceptionData);


		// Step 3 : Create relationship
		return _createCycleAbstractRelation(context, iAssetObjectFrom,iAssetObjectFrom, attrValues, true, false);
	}

	
    /**
     * @param context :current context
     * @param iAssetObjectFrom : correspond to the from of the connection
     * @param iShiftObjectTo : correspond to the to of the connection
     * @param attrValues : HashMap instance values
     * @param iExceptionCycle : is a method called by a Cycle Exception Object
     * @param iExceptionShift : is a method called by a Shift Exception Object
     * @throws CommonWebException and Exception
     */
    @SuppressWarnings("null")
	private INavBusConnection _createCycleAbstractRelation(	Context context, INavBusObject iAssetObjectFrom, INavBusObject iShiftObjectTo, HashMap<String,Object> attrValues, boolean iExceptionCycle, boolean iExceptionShift) throws CommonWebException, Exception 
	{
		 // Step 1 : Pre condition Check of the Generic Resource and asset resource
        try{
	        String genericRefType = GenericAndAssetResourceBaseServices.typeOfResource(context, iAssetObjectFrom);
	        if(genericRefType.equals("") )
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iFrom"}, "iFrom is not a resource");
	    }catch(Exception e)
        {
        	throw e;
        }
        
        // Only the (true, false) combination checks the target as a resource, which is what a
        // resource-to-itself exception cycle needs; every other combination requires a shift or
        // cycle target.
        if(iExceptionCycle && !iExceptionShift)
        {

            try{
            	String genericRefType = GenericAndAssetResourceBaseServices.typeOfResource(context, iShiftObjectTo);
                if(genericRefType.equals("") )
                     throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo is not a resource");

            }catch(Exception e)
            {
            	throw e;
            }
        }
        else
        {
	        
        	try{
	        	boolean isShiftOrCycle = GenericAndAssetResourceBaseServices.isAShiftOrCycle(context, iShiftObjectTo);
	            if(!isShiftOrCycle )
	                throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo is not a shift or cycle");  
            }catch(Exception e)
            {
            	throw e;
            }
        }

        // Every branch below assigns a type, so the empty initial value is never passed to
        // createRelationship.
        String relTypeSymbName = "";
        
        // iExceptionShift takes precedence: when it is true the type is DELRmiShiftRelation
        // whatever iExceptionCycle says. The callers shown here always pass false for it.
        if(!iExceptionShift)
        {
	        if (iExceptionCycle)
	        {
				relTypeSymbName = "DELRmiCycleExceptionRelation";
	        }else
	        {
	        	relTypeSymbName = "DELRmiCycleRelation";
	
	        }
        }else
        {
        	relTypeSymbName = "DELRmiShiftRelation";
        }
        		
         
        INavBusConnection relCS = MdRelationshipBaseServices.createRelationship(context, relTypeSymbName, iAssetObjectFrom, iShiftObjectTo, null, attrValues);
        // Same direction check as the public creators; the relationship already exists when it
        // throws.
        if(areEquals(relCS.getFrom(), iAssetObjectFrom) == false)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iFrom"}, "iFrom doesn't correspond to the INavBusConnection from");
        if( areEquals(relCS.getTo(), iShiftObjectTo ) == false)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iTo"}, "iTo doesn't correspond to the INavBusConnection to");

        return relCS;
	}
	

    @Override
	public void deleteShiftRelationsFromResourceAsset( Context context , List<INavBusObject> iAssetResourceObjects) throws CommonWebException, Exception
    {
        // Flags (true, true) collect the relationships returned by factory.getShiftRelations.
        _deleteDefaultShiftOrExceptionRelations(context, iAssetResourceObjects, true, true);
    }

    @Override
	public void deleteExceptionsRelationsFromResourceAsset( Context context , List<INavBusObject> iAssetResourceObjects) throws CommonWebException, Exception
	{
        // Flags (false, true) collect the relationships returned by
        // factory.getExceptionShiftRelations.
        _deleteDefaultShiftOrExceptionRelations(context, iAssetResourceObjects, false, true);
	}

    @Override
	public void deleteShiftAndExceptionsRelationsFromResourceAsset( Context context , List<INavBusObject> iAssetResourceObjects) throws CommonWebException, Exception
	{
		// Shift relations are deleted in a first full pass and exception shift relations in a
		// second; each pass fetches its own relationships.
		deleteShiftRelationsFromResourceAsset(context, iAssetResourceObjects);
		deleteExceptionsRelationsFromResourceAsset(context, iAssetResourceObjects);
	}

    @Override
	public void deleteCycleExceptionsRelationsFromResourceAsset(Context context ,List<INavBusObject> iAssetResourceObjects)throws CommonWebException,Exception
    {
    	// Flags (false, false) collect the relationships returned by
    	// factory.getExceptionCycleRelations.
    	_deleteDefaultShiftOrExceptionRelations(context, iAssetResourceObjects, false, false);
    }


    @Override
	public void deleteCycleAndExceptionsRelationsFromResourceAsset(	Context context, List<INavBusObject> iAssetResourceObjects)throws CommonWebException,Exception 
    {
    	// Cycle relations are deleted in a first full pass and cycle exception relations in a
    	// second.
    	deleteCycleRelationsFromResourceAsset(context, iAssetResourceObjects);
    	deleteCycleExceptionsRelationsFromResourceAsset(context, iAssetResourceObjects);


    }


    @Override
	public void deleteCycleRelationsFromResourceAsset(Context context , List<INavBusObject> iAssetResourceObjects)throws CommonWebException, Exception
    {
    	// Flags (true, false) collect the relationships returned by factory.getCycleRelations.
    	_deleteDefaultShiftOrExceptionRelations(context, iAssetResourceObjects, true, false);
    }

    @Override
	public void deleteShiftAndExceptionsRelations( Context context , List<INavBusConnection> iShiftOrExceptions) throws CommonWebException, Exception
    {
        // Connections are processed in list order and the first failure stops the loop;
        // connections already handled stay logged and removed.
        Iterator<INavBusConnection> connIter = iShiftOrExceptions.iterator();
        while(connIter.hasNext()) {
        	
            INavBusConnection conn = connIter.next();
            // The physical id is read before anything is deleted and is the only handle used to
            // rebuild the Relationship for removal.
            String relPhysicalId = ((IOxIdentifiable)conn).getOxid().getPhysicalid();
			try {

				try {
					
					
					// An empty event dictionary is passed; no extra event data is recorded.
					Hashtable<String, Object> dicoEvent = new Hashtable<String, Object>();

		
					// The delete event is logged before the removal, while the relationship and
					// its from and to ends can still be read.
					MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(context,EVENT_DELETE_DESC, conn, conn.getFrom(),
							conn.getTo(), true,dicoEvent);
		
					Relationship ExRel = new Relationship(relPhysicalId);

					ExRel.remove(context);
	
		
				} catch (CommonWebException e) {
					throw e;
				} catch (MatrixException ex) {
					throw new Exception(ex);
				}
		
			} catch (MatrixException e) {
				throw new CommonWebException("deleteRelationship fails", e);
			}
        	
        }
    }
//------------------------------------------------------------------------------------------------

    /**
     * <B>Pre-Processing</B> : <ul><li>throws CommonWebException if iResources or one of its elements is null</li>
     * <li>throws CommonWebException if the resource navigation factory is not found</li></ul>
     * @param context : current context
     * @param iResources : List<INavBusObject>
     * @param iIsDefault : if it is a default value
     * @param iShiftMode : true if it is a shift mode
     * @throws CommonWebException and Exception
     */
    private void _deleteDefaultShiftOrExceptionRelations(	Context context, List<INavBusObject> iResources,
			boolean iIsDefault, boolean iShiftMode) throws CommonWebException,
			Exception 
	{
        if(null == iResources)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"resources"}, "resources is null");
        }
        // All relationships of all resources are collected before anything is deleted, so a null
        // element or a missing navigation factory anywhere in the list throws before any
        // relationship is removed.
        List<INavBusConnection> toReturn = new ArrayList<> ();
        for( INavBusObject iUniqueResourceObject : iResources)
        {
            if(null == iUniqueResourceObject)
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"resources"}, "an iNavBusObject in resources is null");
            }

            {
                // The factory is fetched for each resource; when it is null the call throws
                // badInput before anything is deleted.
                IVPLMGenericAndAssetResourceNav factory = VPLMGenericAndAssetResourceServicesProvider.getGenericAndAssetResourceNavFactory();
                if (null != factory)
                {
                    List<INavBusConnection> shiftRels = new ArrayList<>();
                    // Flag mapping: (iIsDefault, iShiftMode) (true, true) reads getShiftRelations,
                    // (false, true) getExceptionShiftRelations, (true, false) getCycleRelations
                    // and (false, false) getExceptionCycleRelations.
                    if(iShiftMode) 
                    {
                        shiftRels = (iIsDefault) ?   factory.getShiftRelations(context, iUniqueResourceObject) : factory.getExceptionShiftRelations(context, iUniqueResourceObject);                       
                    }
                    else // cycle mode 
                    {
                        shiftRels = (iIsDefault) ? factory.getCycleRelations(context, iUniqueResourceObject) : factory.getExceptionCycleRelations(context, iUniqueResourceObject);
                    }
                    // Relationships from every resource are appended; a relationship returned for
                    // two resources would appear twice in the list.
                    toReturn.addAll( shiftRels);
                }
                else
                {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"VPLMGenericAndAssetResourceServicesProvider"}, "iVPLMGenericAndAssetResourceNav is null");

                }
            }
        }

        // Deletion runs once over the whole collected list; an empty input list reaches this call
        // with an empty list.
        deleteShiftAndExceptionsRelations( context ,  toReturn);
	}

	/**
     * <B>Pre-Processing</B> : <ul><li>throws CommonWebException if one List is null</li></ul>
     * @param iContext : current context
     * @param iAssetResourceTobeManifestedReferenceList : List<INavBusObject>
     * @param iAssetResourceManifestingReferenceList : List<List<INavBusObject>>
     * @throws CommonWebException and Exception
     * {@inheritDoc}
     */
    public List<List<ScopeLinkOutputInfo>> associateAssetResourceToGenericResource(		Context iContext,
			List<INavBusObject> iAssetResourceTobeManifestedReferenceList,
			List<List<INavBusObject>> iAssetResourceManifestingReferenceList)
			throws CommonWebException, Exception
	{
		// Only null lists are rejected here; unlike the dissociation below, the sizes of the two
		// lists are not compared.
		if(null == iAssetResourceTobeManifestedReferenceList || null == iAssetResourceManifestingReferenceList)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iGenericResourceReferenceList","iAssetResourceReferenceList"}, "iGenericResourceReferenceList or iAssetResourceReferenceList is null");
		}
        return associateImplementingReferencesToImplementedReferences(iContext,	iAssetResourceTobeManifestedReferenceList,iAssetResourceManifestingReferenceList);

	}
    @Override
	public List<List<ScopeLinkOutputInfo>> dissociateAssetResourceFromGenericResource(Context iContext,List<INavBusObject> iAssetResourceTobeUnmanifestedReferenceList,
			List<List<INavBusObject>> iAssetResourceManifestingReferenceList)
			throws CommonWebException, Exception {

		if(null == iAssetResourceTobeUnmanifestedReferenceList || null == iAssetResourceManifestingReferenceList)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iGenericResourceReferenceList","iAssetResourceReferenceList"}, "iGenericResourceReferenceList or iAssetResourceReferenceList is null");
		}
		// The two lists are parallel: element i of the first is dissociated from list i of the
		// second, so their sizes must match.
		if(iAssetResourceTobeUnmanifestedReferenceList.size() != iAssetResourceManifestingReferenceList.size())
			{
				throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[]{"iGenericResourceReferenceList","iAssetResourceReferenceList"}, "iGenericResourceReferenceList and iAssetResourceReferenceList Oxid have different sizes");
			}

		return dissociateImplementingReferenceFromImplementedReference(iContext, iAssetResourceTobeUnmanifestedReferenceList,iAssetResourceManifestingReferenceList);
	}

    @Override
	public ScopeLinkOutputInfo deleteBrokenHistorizationLink(Context iContext, INavBusObject iBusObject) throws CommonWebException, Exception 
    {
    	// A CommonWebException is rethrown unchanged; other exceptions leave through the throws
    	// clause.
    	try 
    	{
			return super.deleteBrokenHistorizationLink(iContext, iBusObject);
    	}
		catch(CommonWebException e) 
		{
			throw e;
		}
	}

	public List<INavBusConnection> insertResources(Context context, List<NavBusConnectionWrapperInfo> iNewConnections, IBLParameters iParameters, Hashtable<String, Object> iLimitations) throws CommonWebException {
		// One unauthorized pair rejects the whole batch, and nothing is inserted.
		Boolean isAggAuthorized = true;
		try {
			List<INavBusObject> from = new ArrayList<INavBusObject>();
			List<INavBusObject> to = new ArrayList<INavBusObject>();
			for(NavBusConnectionWrapperInfo ncwi : iNewConnections) {
				INavBusObject iAggregatingObject = ncwi.getiConnectionFrom();
				INavBusObject iNewChildObject = ncwi.getiConnectionTo();
				from.add(iAggregatingObject);
				to.add(iNewChildObject);
			}

			// The from and to lists are built in the order of iNewConnections, so index i in both
			// lists describes the same connection.
			List<Boolean> aggregationAuthorized = GenericAndAssetResourceBaseServices.areAggregationAuthorized(context, from, to);
			for (Iterator iterator = aggregationAuthorized.iterator(); iterator.hasNext();)
			{
				Boolean b = (Boolean) iterator.next();
				// A null element in the result would fail when unboxed, and that failure is then
				// wrapped like any other.
				if(!b) {
					isAggAuthorized = false;
					break;
				}
			}
			if(!isAggAuthorized) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, "some resources can't be aggregated with respect of modeler aggregation rules");
			}
			return AuthoringServicesProvider.getConnectionAuthoringServices().insert(context, iNewConnections, iParameters, iLimitations);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, e);
		}
	}

}
