/*
 * Decides which objects composed under a set of input objects to keep, and drops any whose
 * semantic-relation paths lead outside a given scope. ExpandAndGetObjToDuplicateWithoutOutOfScope
 * first expands each input one level along composee types read from the dictionary. Then, for each
 * expanded object whose type declares path roles, it follows those paths and drops the object if a
 * pointed object outside the inputs and related PIDs still exists. The private helpers read
 * dictionary properties up the class parent chain or across extending interfaces, resolve types
 * through a per-instance PID-to-type cache, and flatten navigation results into PID lists.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdAdvDuplicateServices;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public class i3dxMdAdvDuplicateServices implements IMdAdvDuplicateServices{

	/**
	 * Dictionary handle created once per class and shared by all instances, used to look up the
	 * class of each object type.
	 */
	private final static IPLMDictionaryPublicItf	_dico	= new IPLMDictionaryPublicFactory().getDictionary();
	
	protected static final String _SR = "SemanticRelation";
	protected static final String _ID = "id";
	protected static final String _PID = "physicalid";
	protected static final String _SEL_PATHS_PATH_ID ="paths[SemanticRelation].path.id";
	protected static final String _TYPE = "type";
	protected static final String _VAL = "value";
	protected static final String _LID = "logicalid";
	protected static final String _MID = "majorid";
	protected static final String _USTAMP = "proxystamp";
	protected static final String _ATTRIBUTE_ROLE_SEMANTICS = "attribute[Role]";
	
	/**
	 * Cache from physical id to type name, filled by getTypeFromPID; it is never cleared here, so
	 * it lives as long as this instance and is shared by every call made on it.
	 */
	Map<String,String> Map_PID_Type = new HashMap<String, String>();
	/**
	 * 
	 * @param context 	:Context
	 * @param listPIDs	:list of PIDs whose composed objects are expanded and filtered for out of scope
	 * @param relatedPIDs: list of PIDs also considered as in scope
	 * @param excludedTypes: types not to expand
	 * @return the list of kept PIDs and the list of their types
	 */
	@Override
	public List<List<String>> ExpandAndGetObjToDuplicateWithoutOutOfScope(Context context, List<String> listPIDs, List<String> relatedPIDs, List<String> excludedTypes) throws CommonWebException,Exception
	{
		// Maps a role name to the suffix appended to it when a SemanticRelation path is built;
		// roles absent from this map get no suffix, e.g. PLM_ImplementLink_Source becomes
		// SemanticRelation|PLM_ImplementLink_SourceReference5.
		Map<String,String> Role_RoleID = new HashMap<String, String>();
		Role_RoleID.put("PLM_ImplementLink_Source", "Reference5");
		Role_RoleID.put("DELFmi_PrerequisiteCst_Source","Reference5");
		Role_RoleID.put("DELFmi_PrerequisiteCst_Target", "Reference3");
		Role_RoleID.put("DELMfgSubstitute_Source", "Reference7");
		Role_RoleID.put("DEL_MaterialPathOUT", "Reference"); 
		Role_RoleID.put("DEL_MaterialPathIN", "Reference");
		Role_RoleID.put("DEL_LinkToConstrainingObject", "Reference");
		Role_RoleID.put("DEL_LinkToConstrainedObject", "Reference");
		
		// All lists must be non-null, and excludedTypes must be either null or hold at least one
		// entry; an empty excludedTypes list falls through to the exception at the end.
		if (context != null && listPIDs != null && relatedPIDs != null && (excludedTypes == null || excludedTypes.size() >= 1))
		{
			// Collects, without duplicates, the objects found one level below the inputs; the
			// inputs themselves are not added, so only these composed objects can appear in the
			// result.
			List<String> listExpandedPIDs = new ArrayList<String>(); 
			// Expand the list of PIDs containing the sub inputPids (composed ones)
			IKweDictionary iKweDictionary = KweInterfacesServices.getKweDictionary();
			
			for (int i = 0;i < listPIDs.size();i++)
			{
				String pid = listPIDs.get(i);
				// skip null pids
				if(pid != null)
				{
				   String boType = getTypeFromPID(context, pid); 

				   IKweType ikwetype = iKweDictionary.findType(context, boType); 

				   IPLMDictionaryPublicClassItf plmDctClass = null; 
				   String strComposee = null;
				   // Types that are not a kind of VPMReference read the composee list up the class
				   // parent chain, while VPMReference kinds read it from the extending interfaces
				   // instead.
				   if(!ikwetype.isaKindOf("VPMReference")) {
					   plmDctClass = _dico.getClass(context, boType);
					   strComposee = GetFirstPropretyFromDerivationType(context,plmDctClass,"ComposeeTypesForOOSfiltering");
				   }
				   else {
					   plmDctClass = _dico.getClass(context, boType);
					   strComposee = GetFirstPropretyFromExtensions(context, plmDctClass, "ComposeeTypesForOOSfiltering");
				   }

				   if(strComposee != null)
				   {
					   if(!strComposee.isEmpty())
					   {
						   List<String> expandTypesPlus = new ArrayList<String>();
						   // Splits the semicolon-separated list into trimmed type names; for
						   // example "A; B;" yields [A, B], because the empty tail after the last
						   // semicolon fails the length check below.
						   while(strComposee.indexOf(";") >= 0)
						   {
							   expandTypesPlus.add(strComposee.substring(0, strComposee.indexOf(";")).trim());
							   strComposee = strComposee.substring(strComposee.indexOf(";")+1,strComposee.length());
						   }
						   if(strComposee.trim().length() > 0)
						   {
							   expandTypesPlus.add(strComposee.trim());
						   }
						   // Excluded types are removed before expanding, so children of those
						   // types are never reached; with excludedTypes null nothing is removed.
						   RemoveFromFirstListWhatExistInSecond(expandTypesPlus, excludedTypes);
						   List<String> selList = new ArrayList<String>();
						   selList.add(_PID);
						   // Expands one level (depth 1) from pid, restricted to the composee
						   // types, and asks only for physicalid on each reached object.
						   List<Map<String,Object>> result = NavigationTemplates.expand(context, pid, true, false, (short)1, expandTypesPlus, null, selList, new ArrayList<String>());
						   if(result != null)
						   {
						      for(int j = 0; j < result.size();j++)
						      {
							     String pidInt = (String)result.get(j).get(_PID);
							     // Null or empty ids are skipped and repeats are ignored, so each
							     // composed object is handled once below.
							     if(pidInt!= null && !pidInt.isEmpty())
							     {
								    if(!listExpandedPIDs.contains(pidInt))
								    {
									   listExpandedPIDs.add(pidInt);
								    }
							     }
						      }
						   }
					   }
				   }
				}
			}
			// Scope an object may point into without being dropped: the related PIDs plus the
			// original inputs.
			List<String> allPids = new ArrayList<String>();
			allPids.addAll(relatedPIDs);
			allPids.addAll(listPIDs); 
			// List of PIDS that we navigate according to path
			Map<String,List<String>> mapRolePIDs = new HashMap<String, List<String>>();
			// List of PIDs to check out of scope
			List<String> listPIDsToCheck = new ArrayList<String>();
			// Types of the kept or filtered objects
			List<String> filteredTypes = new ArrayList<String>();

			// Retrieval, according to type, 
			//		the list of business object to change
			//		the dico navigation to get 
			for (int i = 0;i < listExpandedPIDs.size();i++)
			{
				String pid = listExpandedPIDs.get(i);
				// check pid is not null
				if(pid == null)
				{
					throw new CommonWebException("i3dxMdAdvDuplicateServices::RemoveOutOfScopeFromList : null input argument");
				}

				String boType = getTypeFromPID(context, pid);
				// Type lookups go through the cache, so objects resolved during expansion cost no
				// new query here.
				IPLMDictionaryPublicClassItf plmDctClass = _dico.getClass(context, boType);
				// for the same type we get only the first navigated role.
				String strTypes = GetFirstPropretyFromDerivationType(context,plmDctClass,"PathTypesForOOSfiltering");

				if(strTypes!= null)
				{
					if(!strTypes.isEmpty())
					{
						// calculate full path for each role
						List<String> listPaths = new ArrayList<String>();

						// Each role becomes one path key SemanticRelation|<role><suffix>; e.g.
						// "DEL_MaterialPathIN;Foo" yields
						// SemanticRelation|DEL_MaterialPathINReference and SemanticRelation|Foo.
						while(strTypes.indexOf(";") >= 0)
						{
							String ROLE = strTypes.substring(0, strTypes.indexOf(";"));
							String ReferenceID = Role_RoleID.get(ROLE.trim());
							if(ReferenceID == null)
							{
								ReferenceID = "";
							}
							listPaths.add(_SR +"|"+strTypes.substring(0, strTypes.indexOf(";")).trim() + ReferenceID);
							strTypes = strTypes.substring(strTypes.indexOf(";")+1,strTypes.length());
						}
						if(strTypes.length() > 0)
						{
							String ROLE = strTypes;
							String ReferenceID = Role_RoleID.get(ROLE.trim());
							if(ReferenceID == null)
							{
								ReferenceID = "";
							}
							listPaths.add(_SR + "|"+strTypes.trim() + ReferenceID);
						}
						// build map Role PIDs
						for(int j = 0; j < listPaths.size();j++)
						{
							// Groups PIDs by path so each distinct path is navigated once for all
							// the objects that use it.
							if(mapRolePIDs.containsKey(listPaths.get(j)))
							{
								mapRolePIDs.get(listPaths.get(j)).add(pid);
							}
							else
							{
								List<String> listPIDsTemp = new ArrayList<String>();
								listPIDsTemp.add(pid);
								mapRolePIDs.put(listPaths.get(j), listPIDsTemp);
							}
						}
						// Added once per PID since listExpandedPIDs holds no duplicates, so the
						// single remove below takes the object fully out.
						listPIDsToCheck.add(pid);
					}
				}				
			}
			// Perform the navigation and remove out of scope PIDs
			for (Map.Entry<String,List<String>> entry : mapRolePIDs.entrySet()) 
			{
				// Note : at same indexes, the attached objects correspond to the input objects list 
				List<List<List<Map<String, Object>>>> ListPointedObj = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context,  entry.getValue(), entry.getKey());
				// check compliance
				if(ListPointedObj.size() != entry.getValue().size())
				{
					// The navigation result must be index-aligned with the PIDs sent; any size
					// mismatch aborts the whole call, because no result could be matched to its
					// object.
					throw new CommonWebException("i3dxMdAdvDuplicateServices::RemoveOutOfScopeFromList : navigation Error");
				}
				for (int i = 0;i < ListPointedObj.size();i++)
				{
					String PID = entry.getValue().get(i);
					String typeCurrentObject = getTypeFromPID(context, PID);
					// A PID already dropped through another path is skipped, so it is not
					// evaluated again and its type is recorded once.
					if(listPIDsToCheck.contains(PID))
					{
						List<String> PointedPIDs = new ArrayList<String>();
						List<List<Map<String,Object>>> PointedObj_EXCEL = ListPointedObj.get(i);
						// Flattens the pointed objects of every sub-list for this object into one
						// PID list.
						for(int k=0;k<PointedObj_EXCEL.size();k++)
						{
							List<Map<String,Object>> PointedObj = PointedObj_EXCEL.get(k);
							PointedPIDs.addAll(createListPID(PointedObj));
						} 
						// if not in the input list : remove
						if(!IsPointedObjInInput(context, PointedPIDs,allPids))
						{
							// One existing pointed object outside allPids is enough to drop the
							// object; its type is still recorded, so callers also see the types of
							// dropped objects.
							listPIDsToCheck.remove(PID);
							// store type of filtered object
							if(!filteredTypes.contains(typeCurrentObject))
							{
								filteredTypes.add(typeCurrentObject);
							}
						}
					}
				}
			}
			//Update filteredTypes for all kept objects
			for(int i = 0; i < listPIDsToCheck.size();i++)
			{
				// Adds the types of the objects kept through every path, so filteredTypes lists,
				// once each, the types of both dropped and kept objects.
				String pid = listPIDsToCheck.get(i);
				String boType = getTypeFromPID(context, pid);
				if(!filteredTypes.contains(boType))
				{
					filteredTypes.add(boType);
				}
			}
			// Index 0 holds the kept PIDs and index 1 the types.
			List<List<String>> result = new ArrayList<List<String>>();
			result.add(listPIDsToCheck);
			result.add(filteredTypes);

			return result;
		}
		else
		{
			throw new CommonWebException("[i3dxMdAdvDuplicateServices::RemoveOutOfScopeFromList] : Null or empty input arguments");
		}
	}
	
	/**
	 * Removes in place every entry of listTARGET that is found in listKEY; the index steps back
	 * after each removal so the element shifted into the freed slot is still checked. Does nothing
	 * if either list is null.
	 */
	private void RemoveFromFirstListWhatExistInSecond(List<String> listTARGET, List<String> listKEY) throws CommonWebException,MatrixException
	{
		if(listTARGET != null && listKEY != null)
		{
			for(int i= 0; i < listTARGET.size(); i++)
			{
				if(listKEY.contains(listTARGET.get(i)))
				{
					listTARGET.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Returns false at the first pointed PID outside allPIDs that exists as a business object or,
	 * failing that, as a relationship; pointed PIDs that exist as neither are ignored, and an
	 * empty pointedPIDs list yields true.
	 */
	private boolean IsPointedObjInInput(Context context, List<String> pointedPIDs, List<String> allPIDs) throws CommonWebException,MatrixException
	{
		boolean result = true;
		for(int i = 0; i < pointedPIDs.size();i++)
		{
			String PID = pointedPIDs.get(i);
			if(!allPIDs.contains(PID))
			{
				BusinessObject bo = new BusinessObject(PID);
				Relationship  rel = new Relationship(PID);
				boolean bExist = false;
				if(null != bo )
				{
					bExist = bo.exists(context);
				}
				if(!bExist && null != rel)
				{
					bExist = rel.exists(context);
				}

				if(bExist)
				{
					// Out of scope detected
					return false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the first non-empty value of Property among the extending interfaces, starting from
	 * the second one returned; if none has such a value, the last value read is returned (possibly
	 * null or empty), and with fewer than two interfaces the result is null.
	 */
	private String GetFirstPropretyFromExtensions(Context context,IPLMDictionaryPublicEntityItf plmDctClass, String Property) throws CommonWebException,MatrixException
	{
		String strValue = null;
		// Get extending interfaces
		List<IPLMDictionaryPublicInterfaceItf> ExtentInterfaces = plmDctClass.getExtendingInterfaces(context, true, false, false);
		// we start the loop at second element
		for(int i = 1; i< ExtentInterfaces.size();i++)
		{
			strValue = ExtentInterfaces.get(i).getPropertyValue(context, Property);
			if(strValue != null)
			{
				if(!strValue.isEmpty())
				{
					break;
				}
			}
		}
		return strValue;
	}
	
	/**
	 * Reads Property on plmDctClass and then, while the value is null or empty, on each successive
	 * parent until getParent returns null; callers must handle both null and empty, since either
	 * can come back when no class in the chain sets it.
	 */
	private String GetFirstPropretyFromDerivationType(Context context,IPLMDictionaryPublicEntityItf plmDctClass, String Property) throws CommonWebException,MatrixException
	{
		IPLMDictionaryPublicEntityItf plmDctClassCurrent = null;
		plmDctClassCurrent = plmDctClass;
 		String strValue = plmDctClass.getPropertyValue(context, Property);
		
		while((strValue == null || strValue.isEmpty()) && plmDctClassCurrent != null)
		{
			plmDctClassCurrent = plmDctClassCurrent.getParent(context);
			if(plmDctClassCurrent != null)
			{
				strValue = plmDctClassCurrent.getPropertyValue(context, Property);
			}
		}
		return strValue;
	}
	
	/**
	 * Returns the cached type when it is present and non-empty; otherwise resolves pid as a
	 * business object through the Oxid service, takes the first returned Oxid, and caches its type
	 * before returning it.
	 */
	private String getTypeFromPID(Context context, String pid) throws CommonWebException, Exception
	{
		String strType = null;
		strType = Map_PID_Type.get(pid);
		if(strType == null || strType.isEmpty())
		{
		    List<String> listPID = new ArrayList<String>();
		    List<BaseKind> listKind = new ArrayList<BaseKind>();
		    listPID.add(pid);
		    listKind.add(BaseKind.businessobject);
		    List<Oxid> listOxids = IdentificationServicesProvider.getOxidService().getOxidsFromPidsAndKinds(context, listPID, listKind);
		    Oxid oxid = listOxids.get(0);
		    Map_PID_Type.put(pid, oxid.getType());
		    return oxid.getType();
		}
		else
		{
			return strType;
		}
	}
	
	/**
	 * Collects the non-empty physicalid values of the pointed objects in order, skipping null
	 * entries; a null list yields an empty list.
	 */
	private List<String> createListPID(List<Map<String, Object>> pointedObject) throws Exception
	{
		List<String> detectedPIDs = new ArrayList<String>();
		if(null == pointedObject)
		{
			return detectedPIDs;
		}
		int iSize = pointedObject.size();
		if(iSize > 0)
		{
			for (int i = 0; i < iSize; i++) 
			{
				Map<String,Object> objAttached = pointedObject.get(i);
				if(null != objAttached)
				{
					String strPID = (String) objAttached.get(_PID);
					if(null != strPID && !strPID.isEmpty())
					{
						detectedPIDs.add(strPID);
					}
				}
			}
		}
		return detectedPIDs;
	}
}
