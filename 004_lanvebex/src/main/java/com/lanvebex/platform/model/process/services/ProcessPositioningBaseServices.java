package com.lanvebex.platform.model.process.services;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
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
import matrix.util.UUID;

/**
 * 
 * Contains all authoring services required to add properties and set values on SymbolicID and IsPositioning 
 * 
 */
public final class ProcessPositioningBaseServices
{
	// =======================================================================
	// PUBLIC METHODS
	// =======================================================================

	/**
	 * Returns the Symbolic ID of an object, creating it if it does not exist or is empty
	 * @param iContext
	 * @param iNavBus
	 * @return a symbolicId String
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static synchronized String getOrCreateSymbolicIDOnObject(Context iContext, INavBus iNavBus) throws CommonWebException, Exception
	{
		String returnedSymbolicID = "";
		boolean isSymbolicIDExits = false;

		BusinessInterfaceList lBusinessInterface = null;
		// getOxid throws CommonWebException when the bus is null, is not IOxIdentifiable, or has
		// no Oxid, so that check runs before any database call.
		String strObjID = getOxid(iNavBus).getPhysicalid();
		BaseKind strObjKind = getOxid(iNavBus).getKind();

		// Retrieve object ID kind
		if (strObjKind.equals(BaseKind.businessobject))
		{
			BusinessObject newObj = new BusinessObject(strObjID);
			lBusinessInterface =  newObj.getBusinessInterfaces(iContext) ;
		}
		else if (strObjKind.equals(BaseKind.connection))
		{
			Relationship relationship = new Relationship(strObjID);
			lBusinessInterface =  relationship.getBusinessInterfaces(iContext) ;
		}

		IKweDictionary dctKwe = KweInterfacesServices.getKweDictionary();

		//Verify if object has business interface: SymbolicID 
		for (int i = 0; i < lBusinessInterface.size(); i++) {
			String intName = ((BusinessInterface)lBusinessInterface.get(i)).getName();
			// isaKindOf also accepts interfaces derived from SymbolicID, so a subtype counts as
			// present. The loop does not stop at the first match.
			if(dctKwe.findType(iContext, intName).isaKindOf("SymbolicID"))
			{
				isSymbolicIDExits = true;
			}
		}

		// if Symbolic ID extention does not exits, it will be creatted and it be filled with new UUID String
		if(!isSymbolicIDExits)
		{
			try
			{
				returnedSymbolicID = PRIVATE_AddExtensionWithAttrValue(iContext, iNavBus, "SymbolicID", "SymbolicID.V_SymbolicID",  UUID.getNewUUIDHEXString());

				// Method needs to commit. Commit closes the current transaction, and a new one is started if none is active.
				iContext.commit();
				if (!iContext.isTransactionActive())
				{
					iContext.start(true);
				}
			}// end try
			catch (Exception exp01)
			{				
				throw exp01;
			}
		}// end if(isSymbolicIDExits)
		else
		{
			// An existing, non-empty SymbolicID is returned unchanged, so the ID stays stable
			// across calls. A new UUID is generated only when the interface is missing or its
			// value is empty.
			try 
			{
				//Get the value of Symbolic ID using MCAD Modeller Navigation Extention method
				List<INavBus> lNavBusObj = new ArrayList<INavBus>();
				lNavBusObj.add(iNavBus);
				List<String> lAttrFullName = new ArrayList<String>();
				lAttrFullName.add("SymbolicID.V_SymbolicID");
				Map<INavBus,Map<String,String>> mNavBusAttrValue = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, lNavBusObj, lAttrFullName);

				// The conditions short-circuit, so the lookup by iNavBus runs only on a non-empty
				// map. A stored empty string falls to the else branch and is replaced.
				if(mNavBusAttrValue != null && !mNavBusAttrValue.isEmpty() && !mNavBusAttrValue.get(iNavBus).get("SymbolicID.V_SymbolicID").toString().isEmpty())
				{
					returnedSymbolicID = mNavBusAttrValue.get(iNavBus).get("SymbolicID.V_SymbolicID");
				}
				else
				{
					// If SymbolicID is empty it will be filled with new UUID String
					//Set the value of Symbolic ID using MCAD Modeler Authoring Extention method


					String newUUIDSting = UUID.getNewUUIDHEXString();
					Map<String, String> attrFullNamesToValues = new HashMap<>(1); 
					attrFullNamesToValues.put("SymbolicID.V_SymbolicID", newUUIDSting); 

					MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, iNavBus, attrFullNamesToValues);
					//==================================================================
					//Get again the value of attribute to check that value has been fill
					mNavBusAttrValue = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, lNavBusObj, lAttrFullName);

					// If the read-back value is null or empty, returnedSymbolicID stays "".
					// Callers get an empty string rather than an exception.
					if (mNavBusAttrValue != null && !mNavBusAttrValue.isEmpty() && mNavBusAttrValue.get(iNavBus).get("SymbolicID.V_SymbolicID") != null && !mNavBusAttrValue.get(iNavBus).get("SymbolicID.V_SymbolicID").toString().isEmpty())
					{
						returnedSymbolicID = mNavBusAttrValue.get(iNavBus).get("SymbolicID.V_SymbolicID").toString();
					}//End if

				}// end else

			}// end try
			catch (Exception exp02) 
			{				
				throw exp02;
			}	

		}// end else

		return returnedSymbolicID;

	}// end getOrCreateSymbolicIDOnObject


	/**
	 * Creates IsPositioning if it's not exist and fill it with True or False
	 * @param iContext
	 * @param iNavBus
	 * @param posValue: the input IsPositioning value True or False
	 * @return a String True or False
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public static synchronized String PRIVATE_CreateOrSetIsPositioning(Context iContext, INavBus iNavBus,String posValue) throws CommonWebException, Exception
	{
		String returnedIsPositioning = "";
		boolean isPositioningExits = false;
		
		BusinessInterfaceList lBusinessInterface = null;
		String strObjID = getOxid(iNavBus).getPhysicalid();
		BaseKind strObjKind = getOxid(iNavBus).getKind();
		
		// Retrieve object ID kind
		if (strObjKind.equals(BaseKind.businessobject))
		{
			BusinessObject newObj = new BusinessObject(strObjID);
			lBusinessInterface =  newObj.getBusinessInterfaces(iContext) ;
		}
		else if (strObjKind.equals(BaseKind.connection))
		{
			Relationship relationship = new Relationship(strObjID);
			lBusinessInterface =  relationship.getBusinessInterfaces(iContext) ;
		}

		IKweDictionary dctKwe = KweInterfacesServices.getKweDictionary();

		//Verify if object has business interface: DELLmiIsPositioning
		for (int i = 0; i < lBusinessInterface.size(); i++) {
			String intName = ((BusinessInterface)lBusinessInterface.get(i)).getName();
			// isaKindOf also matches interfaces derived from DELLmiIsPositioning.
			if(dctKwe.findType(iContext, intName).isaKindOf("DELLmiIsPositioning"))
			{
				isPositioningExits = true;
			}
		}

		// if IsPositioning extension does not exist, it will be created and it be filled with input value
		if(!isPositioningExits)
		{
			try
			{
				// The returned value is what was read back after the write, not posValue itself.
				// It is "" if the read-back is empty.
				returnedIsPositioning = PRIVATE_AddExtensionWithAttrValue(iContext, iNavBus,  "DELLmiIsPositioning", "DELLmiIsPositioning.V_IsPositioning",posValue);

				// Method needs to commit. Commit closes the current transaction, and a new one is started if none is active.
				iContext.commit();
				// The caller still has an active transaction after this method returns, even
				// though the work above was committed.
				if (!iContext.isTransactionActive())
				{
					iContext.start(true);
				}
			}// end try
			catch (Exception exp01)
			{				
				throw exp01;
			}
		}// end if(isPositioning)
		else
		{
			try {
				//Set the value of IsPositioning using MCAD Modeler Authoring Extention method
				Map<String, String> attrFullNamesToValues = new HashMap<>(1); 
				// posValue is passed through unchecked. Any string the modeler accepts is stored,
				// not only True or False.
				attrFullNamesToValues.put("DELLmiIsPositioning.V_IsPositioning", posValue); 

				// This overwrites any existing IsPositioning value. Unlike the creation path, it
				// does not commit.
				MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, iNavBus, attrFullNamesToValues);
				//==================================================================
				//Get again the value of attribute to check that value has been fill

				List<INavBus> lNavBusObj = new ArrayList<INavBus>();
				lNavBusObj.add(iNavBus);
				List<String> lAttrFullName = new ArrayList<String>();
				lAttrFullName.add("DELLmiIsPositioning.V_IsPositioning");

				Map<INavBus,Map<String,String>> mNavBusAttrValue = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, lNavBusObj, lAttrFullName);

				// The result is "" when the attribute reads back null or empty.
				if(mNavBusAttrValue != null && !mNavBusAttrValue.isEmpty() && mNavBusAttrValue.get(iNavBus).get("DELLmiIsPositioning.V_IsPositioning") != null && !mNavBusAttrValue.get(iNavBus).get("DELLmiIsPositioning.V_IsPositioning").toString().isEmpty()) {
					returnedIsPositioning = mNavBusAttrValue.get(iNavBus).get("DELLmiIsPositioning.V_IsPositioning").toString();

				}// end if
			}// end try
			catch (Exception exp02) 
			{				
				throw exp02;
			}

		}// end else

		return returnedIsPositioning;

	}// end PRIVATE_CreateOrSetIsPositioning

	// =======================================================================
	// PRIVATE METHODS
	// =======================================================================
	/**
	 * This method creates the extension using "MdAuthoringBaseServices" class method
	 * and sets the value of the attribute using "MdAuthoringBaseServices" class method
	 * After getting the value of attribute
	 * @param iContext
	 * @param navBusObj
	 * @param interfaceExtName
	 * @param extAttrName
	 * @param filedValue
	 * @return the attribute value read back, or an empty String
	 * @throws CommonWebException
	 * @throws Exception
	 */
	private static String PRIVATE_AddExtensionWithAttrValue(Context iContext, INavBus navBusObj,String interfaceExtName,String extAttrName, String filedValue)throws CommonWebException, Exception
	{
		// The interface has to be added before the attribute is set, because extAttrName is
		// qualified by the interface name, as in "SymbolicID.V_SymbolicID".
		try {
			//Create Interface if it is not exist using MCAD Modeler Authoring Extention method
			MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, interfaceExtName, navBusObj);
		}catch(Exception e) {
			// Any failure while adding the interface surfaces as a CommonWebException with this
			// fixed message.
			throw new CommonWebException("i3DxMdCapableRscPositioningAuth.PRIVATE_AddExtensionWithAttrValue : the Extension can't be created");
		}

		//Set the value of the attribute using MCAD Modeler Authoring Extention method
		Map<String,String> attrFullNamesToValues = new HashMap<>(1); 
		attrFullNamesToValues.put(extAttrName, filedValue); 

		MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, navBusObj, attrFullNamesToValues);
		//==================================================================
		//Get again the value of attribute to check that value has been fill
		List<INavBus> lNavBusObj = new ArrayList<INavBus>();
		lNavBusObj.add(navBusObj);
		List<String> lAttrFullName = new ArrayList<String>();
		lAttrFullName.add(extAttrName);
		// This stays "" unless the read-back finds a non-empty value. For example, writing a
		// 32-character UUID hex string returns those 32 characters once the write succeeds.
		String newAttrValue = "";
		Map<INavBus,Map<String,String>> mNavBusAttrValue = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, lNavBusObj, lAttrFullName);

		if(mNavBusAttrValue != null && !mNavBusAttrValue.isEmpty() && !mNavBusAttrValue.get(navBusObj).get(extAttrName).toString().isEmpty())
		{
			newAttrValue = mNavBusAttrValue.get(navBusObj).get(extAttrName).toString();
		}

		return newAttrValue;

	}// end PRIVATE_AddExtensionWithAttrValue


	/**
	 * This method retuns an oxid object and can throw an error if the oxid is null
	 * @param iNavBus
	 * @return oxid object
	 * @throws CommonWebException
	 */
	public static Oxid getOxid(INavBus iNavBus) throws CommonWebException
	{
		Oxid locaOxid=null;
		// Only IOxIdentifiable buses can give an Oxid. Every other bus ends in the exception
		// below.
		if (null!=iNavBus&&iNavBus instanceof IOxIdentifiable)
			locaOxid=((IOxIdentifiable)iNavBus).getOxid();
		if (null==locaOxid)
			throw new CommonWebException("Unable to get the Oxid of input object");
		return locaOxid;
	}

}// End ProcessPositioningBaseServices
