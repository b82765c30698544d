package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweMagnitude;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PPRBase.itf.IParameterMKSStorageFlagMngt;
import com.lanvebex.platform.model.PPRBase.itf.IParameterMKSStorageFlagMngt.PrmValueKind;
import com.lanvebex.platform.model.PPRBase.services.IMKSStorageProvider;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscParameterListMngt;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.DataCollectServices;
import com.lanvebex.ppr.model.services.MdRelationshipBaseServices;
import com.lanvebex.ppr.model.services.i3DxCheckServices;
import com.lanvebex.ppr.model.services.i3DxJsonMngtServices;
import com.lanvebex.ppr.model.services.i3DxJsonMngtServices.PPRJsonObjectType;
import com.lanvebex.ppr.model.services.i3DxNavigationSevicesForResourceParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMRscParameterListMngt implements IVPLMRscParameterListMngt {

	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	private static final String _PID = "physicalid";
	private static final String _Kind = "kind";
	private static final String _Type = "type";
	private static final String type_RelationShip = "DELResourceParameterListRel";
	private static final String type_ParameterList = "DELResourceParameterListReference";
	private static final String type_ParameterAbstract = "DELResourcePrmAbstract";
	private static final String type_ParameterPlanReference = "DELResourceParameterPlanReference";
	private static final String Ext_DELRscPrmIOIntegerValue = "DELRscPrmIOIntegerValue";
	private static final String Ext_DELRscPrmIOTextValue = "DELRscPrmIOTextValue";
	private static final String Ext_DELRscPrmIORangeValue_Prefix = "DELRscPrmIORangeValue_";
	private static final String Attr_Values = "V_Values";
	private static final String Attr_PSTypeMagnitudeUnitOrForma = "V_PSTypeMagnitudeUnitOrFormat";
	private static final String JSonKey_Unit = "TypeMagnitudeUnitFormat.Unit";
	private static final String JSonKey_Magnitude = "TypeMagnitudeUnitFormat.Magnitude";
	private static final String JSonKey_Type = "TypeMagnitudeUnitFormat.Type";
	private static final String JSonKey_MaxLimit = "RangeLimits.maxLimit";
	private static final String JSonKey_MinLimit = "RangeLimits.minLimit";
	private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";
	private static final String _keyMinValueEditionInfo ="MinValueEditionInfo";
	private static final String _keyMaxValueEditionInfo ="MaxValueEditionInfo";
	private static final String _keyStack ="Stack";
	private static final String _keyMethod ="Method";
	private static final IKweDictionary _kweDico = KweInterfacesServices.getKweDictionary();
	
	
	
	//Environment variable
	private String DELMIA_RPP_VALUES_CONVERSION = System.getenv().get("DELMIA_RPP_VALUES_CONVERSION");


	@Override
	public List<LinkOutputAndErrorInfo> AttachParameterList(Context ctx, List<INavBusObject> rscReferences, List<INavBusObject> parameterListReferences) throws CommonWebException, Exception {
		
		if (ctx==null || rscReferences==null || rscReferences.isEmpty() || parameterListReferences==null || parameterListReferences.size()!=rscReferences.size()) throw new CommonWebException(
				"[VPLMRscParameterListMngt::AttachParameterList] : Null or empty input arguments");
		
		//1 load input argument (test for null value)
		for (int n=0;n<rscReferences.size();n++){
			INavBusObject curRsc =rscReferences.get(n);   //curRsc && curParameterList will be used only when denoting a pair
			INavBusObject curParameterList = parameterListReferences.get(n);
		if (curRsc==null || curParameterList==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::AttachParameterList] : null input argument");
		
		i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList("VPMReference") ) );
		i3DxCheckServices.CheckTypeOfObject( ctx,curParameterList,new ArrayList<String>(Arrays.asList(type_ParameterList) ) );
		
		}
	       
		//Step 3 & 4 - Check if there are already ParmList associated to this Rsc
		Map<INavBusObject, List<INavBusObject>> ListAssoc = this.GetParameterLists(ctx, rscReferences);
		
		//Step 5 -- Create a relationship
		boolean alreadyInList=false;
		List<LinkOutputAndErrorInfo> returnval = new ArrayList<>();
		for (int n=0;n<rscReferences.size();n++){
			INavBusObject curRsc =rscReferences.get(n);   
			INavBusObject curParameterList = parameterListReferences.get(n);
			if (curRsc==null || curParameterList==null){returnval.add(new LinkOutputAndErrorInfo(null, null, status.failed));continue;}
					
			alreadyInList=false;
			List<INavBusObject> curPMange = ListAssoc.get(curRsc);
			if(curPMange!=null){
				for (INavBusObject param:curPMange){
					if(getPID(param).equals(getPID(curParameterList))){
						alreadyInList=true;
					}
				}
			}
			if(!alreadyInList){
				if(MdRelationshipBaseServices.createRelationship( ctx,type_RelationShip,curRsc,curParameterList , null,null )!= null) 
					returnval.add(new LinkOutputAndErrorInfo(null, null, status.succeeded));
				else returnval.add(new LinkOutputAndErrorInfo(null, null, status.failed));
			}
			else returnval.add(new LinkOutputAndErrorInfo(null, null, status.failed));
		}
		return returnval;
	}	
	
        
	@Override
	public Map<INavBusObject, List<INavBusObject>> GetParameterLists(Context ctx, List<INavBusObject> rscReferences) throws CommonWebException, Exception {
		
		Map<INavBusObject, Map<INavBusObject, INavBusObject>> RelationshipMap = new i3DxNavigationSevicesForResourceParameter().GetParameterListsFromRsc(ctx, rscReferences);
		
		Map<INavBusObject, List<INavBusObject>> ReturnVal = new HashMap<INavBusObject, List<INavBusObject>>();
		
		for(Map.Entry<INavBusObject, Map<INavBusObject, INavBusObject>> entry: RelationshipMap.entrySet()){
			INavBusObject key = entry.getKey();
			Map<INavBusObject, INavBusObject> listOfParameterListValue = entry.getValue();
			if(listOfParameterListValue==null||listOfParameterListValue.size()<=0)continue;
			ReturnVal.put(key, new ArrayList<INavBusObject>(listOfParameterListValue.keySet()));
		}
		
		return ReturnVal;
	}

        
        
	@Override
	public List<LinkOutputAndErrorInfo> deleteAllAttachementToParameterList(Context ctx, List<INavBusObject> rscReferences) throws CommonWebException, Exception {
		
		List<LinkOutputAndErrorInfo> returnval= new ArrayList<>();
		if (ctx==null || rscReferences==null || rscReferences.isEmpty()){
			
			throw new Exception(
					"[VPLMRscParameterListMngt.deleteAllAttachementToParameterList] one of the inputs is null or empty"); 			
		}
		
		//1 load input argument (test for null value)
		for (int n=0;n<rscReferences.size();n++){
			INavBusObject curRsc =rscReferences.get(n);   
			
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::deleteAllAttachementToParameterList] : null input argument");
		
		i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList("VPMReference") ) );
			   
		}
		for (int n=0;n<rscReferences.size();n++){
			
			INavBusObject fromRscCurrentObject = rscReferences.get(n);
			
			if (fromRscCurrentObject==null){returnval.add(new LinkOutputAndErrorInfo(null, null,status.noIL));}
			else{
				String CurRsc_PID = getPID(fromRscCurrentObject);
				
				//Find all parameterLists associated to parametersources
				List<String> sListToRetrieveFromTemplate = new ArrayList<String>();
				sListToRetrieveFromTemplate.add(_PID);
				sListToRetrieveFromTemplate.add(_Kind);
				sListToRetrieveFromTemplate.add(_Type);
				sListToRetrieveFromTemplate.add("id");
				
				List<Map<String,String>> listOfParameterListConnect = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(ctx, CurRsc_PID, type_RelationShip, sListToRetrieveFromTemplate);
				boolean isRemoved = false;
				if(listOfParameterListConnect!=null){
					for (Map<String, String> curParmList : listOfParameterListConnect){                                           
						    String relId = curParmList.get("id");
                                                    if(relId != null) {
							Relationship obj_rel= new Relationship(relId);				
                                                        obj_rel.remove(ctx); 
							isRemoved = true;
                                                    }
					}
				}
				returnval.add(new LinkOutputAndErrorInfo(null, null, isRemoved ? status.succeeded : status.failed));
				
			}
		}//end for
		
		return returnval;		 
	}


	
	@Override
	public List<LinkOutputAndErrorInfo> removeParameterListFromRscReference(Context ctx, List<INavBusObject> rscReferences, List<INavBusObject> parameterListRef) throws CommonWebException, Exception {
		
		List<LinkOutputAndErrorInfo> returnval= new ArrayList<>();
		if (ctx==null || rscReferences==null || rscReferences.isEmpty() || parameterListRef==null || parameterListRef.isEmpty()){throw new Exception(
				"[VPLMRscParameterListMngt.removeParameterListFromRscReference] one of the inputs is null or empty"); 			
		}
		
		//1 load input argument (test for null value)
		for (int n=0;n<rscReferences.size();n++){
			INavBusObject curRsc =rscReferences.get(n);   
			
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::removeParameterListFromRscReference] : null input argument");
		
		i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList("VPMReference") ) );
			   
		}
		for (int n=0;n<rscReferences.size();n++){
			
			INavBusObject fromRscCurrentObject = rscReferences.get(n);
			INavBusObject ToParameterList = parameterListRef.get(n);
			String CurTo_PID = getPID(ToParameterList);
			if (fromRscCurrentObject==null){returnval.add(new LinkOutputAndErrorInfo(null, null,status.noIL));}
			else{
				String CurRsc_PID = getPID(fromRscCurrentObject);
				
				//Find all parameterLists associated to parametersources
				List<String> sListToRetrieveFromTemplate = new ArrayList<String>();
				sListToRetrieveFromTemplate.add(_PID);
				sListToRetrieveFromTemplate.add(_Kind);
				sListToRetrieveFromTemplate.add(_Type);
				sListToRetrieveFromTemplate.add("id");
				sListToRetrieveFromTemplate.add("to.physicalid");
				
				List<Map<String,String>> listOfParameterListRscConnect = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(ctx, CurRsc_PID, type_RelationShip, sListToRetrieveFromTemplate);
                                boolean isDeleted = false;
                                String relId= null;
				if(listOfParameterListRscConnect!=null){
					for (Map<String, String> curParmList : listOfParameterListRscConnect){
                                            
						    relId = curParmList.get("id");
						    String relPid = curParmList.get("physicalid");
						    String relToPid = curParmList.get("to.physicalid");
							
                                                    if(relId != null && relPid != null) {
							if (CurTo_PID.equals(relToPid)){
								Relationship obj_rel= new Relationship(relId);				
								obj_rel.remove(ctx);
								isDeleted = true;
								returnval.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
								break;
							}
                                                    }
					}
				}
				if(isDeleted==false){
					returnval.add(new LinkOutputAndErrorInfo(null, null,status.failed));
				}
				
			}
		}
		
		return returnval;		 
	}


	@Override
	public Map<INavBusObject, INavBusObject> CreateResourcePrmWithMagnitude(Context ctx, List<INavBusObject> parameterListReference, List<RscParameterType> ParameterType, List<String> TypeMagnitude, List<String> UnitFormat)
	throws CommonWebException, Exception {
		
		if (ctx==null || parameterListReference==null || parameterListReference.isEmpty() || ParameterType==null || ParameterType.size()!=parameterListReference.size() || TypeMagnitude==null || TypeMagnitude.size()!=parameterListReference.size() || UnitFormat==null || UnitFormat.size()!=parameterListReference.size()){
			throw new CommonWebException("[VPLMRscParameterListMngt::CreateResourcePrmWithMagnitude] : Null or empty input arguments");
		}  
		List<String> pIDToParameterList = new ArrayList<>();
		List<String> UnitName = new ArrayList<>();
		List<Integer> inIdx = new ArrayList<>();
		List<Integer> outIdx = new ArrayList<>();
		for (int n=0;n<parameterListReference.size();n++){
			INavBusObject fromRscCurrentObject = parameterListReference.get(n);
			
			if (fromRscCurrentObject==null)throw new CommonWebException(
					"[VPLMRscParameterListMngt::CreateResourcePrmWithMagnitude] : null input argument");
			   
			i3DxCheckServices.CheckTypeOfObject( ctx,fromRscCurrentObject,new ArrayList<String>(Arrays.asList(type_ParameterList) ) );
			String PIDToParmList = getPID(fromRscCurrentObject);
			pIDToParameterList.add(PIDToParmList);
			
			String curUnitName = GetUnitNameFromMagnitude(ctx, UnitFormat.get(n), TypeMagnitude.get(n));
			if (curUnitName==null || curUnitName.isEmpty()) throw new CommonWebException(
					"[VPLMRscParameterListMngt::CreateResourcePrmWithMagnitude] : units are not correct"); 
			UnitName.add(curUnitName);
			if (ParameterType.get(n)==RscParameterType.DELResourcePrmINPUT) inIdx.add(n);
			else if (ParameterType.get(n)==RscParameterType.DELResourcePrmOUTPUT) outIdx.add(n);

		}
		//Creating Extension
		Map<INavBusObject, INavBusObject> RscList = new HashMap<>();


		List<INavBusObject> inList = new ArrayList<>();
		List<INavBusObject> outList = new ArrayList<>();
		List hashtableListIn = new ArrayList<>();
		List hashtableListOut = new ArrayList<>();
		Hashtable hashtable = new Hashtable();
		for (int n=0;n<parameterListReference.size();n++){
		    if (ParameterType.get(n)==RscParameterType.DELResourcePrmINPUT){
		    	inList.add(parameterListReference.get(n));
		    	hashtableListIn.add(hashtable);
		    }
		    else if (ParameterType.get(n)==RscParameterType.DELResourcePrmOUTPUT){
		    	outList.add(parameterListReference.get(n));
		    	hashtableListOut.add(hashtable);
		    }
		  }
		List<INavBus> list = new ArrayList<>();
		List<INavBusObject> SrcList = new ArrayList<>();
		if(inList.size()>0){
			 List<? extends INavBus>  tempList 	= MdBOWithNODelegationServices.createBOsWithNODelegationFromType( ctx,
					                                                                   null,
					                                                                  _dico.getClass(ctx, "DELResourcePrmINPUT"),
					                                                                  null,
					                                                                  null,
					                                                                  inList,
					                                                                  hashtableListIn,
					                                                                  null );
				if(tempList!=null && tempList.size()>0){
					list.addAll(tempList);
					SrcList.addAll(inList);
			  	}
		}
			    
		if(outList.size()>0){
			 List<? extends INavBus>  tempList 	= MdBOWithNODelegationServices.createBOsWithNODelegationFromType( ctx,
					                                                                  null,
					                                                                 _dico.getClass(ctx, "DELResourcePrmOUTPUT"),
					                                                                  null,
					                                                                  null,
					                                                                  outList,
					                                                                  hashtableListOut,
					                                                                  null );
			if(tempList!=null && tempList.size()>0){
				list.addAll(tempList);
				SrcList.addAll(outList);
			}
		}
						
		if(null!=list){
			for(int i=0;i<list.size();i++){
				Hashtable currentHashTable = new Hashtable(); 
				MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement( ctx,
												   "PPRContextProcessCnxDisc created",
												   list.get(i),
												   SrcList.get(i),
												   null,
												   null,
												   false ,
												   currentHashTable);
				 int srcIdx = (i < inIdx.size() && list.size() > outIdx.size()) ? inIdx.get(i) : outIdx.get(i - (list.size() - outIdx.size()));
				 MdAuthoringBaseServices.addInterfaceOnNavBus(ctx,Ext_DELRscPrmIORangeValue_Prefix + TypeMagnitude.get(srcIdx),list.get(i));
				 String symbolicID= UUID.getNewUUIDHEXString();
				 PRIVATE_AddExtensionWithAttrValue(ctx,list.get(i),"SymbolicID","SymbolicID.V_SymbolicID",symbolicID);
				 
	        i3DxJsonMngtServices.SetValueInJsonObject(	ctx,(INavBusObject)list.get(i),type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,	JSonKey_Unit,	UnitName.get(srcIdx),PPRJsonObjectType.String);  
	        i3DxJsonMngtServices.SetValueInJsonObject(	ctx,(INavBusObject)list.get(i),type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,	JSonKey_Magnitude,TypeMagnitude.get(srcIdx),PPRJsonObjectType.String);
	        i3DxJsonMngtServices.SetValueInJsonObject(  ctx,(INavBusObject)list.get(i),type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,	JSonKey_MaxLimit,"Unset",PPRJsonObjectType.String);
	        i3DxJsonMngtServices.SetValueInJsonObject(	ctx,(INavBusObject)list.get(i),type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,	JSonKey_MinLimit,"Unset" ,PPRJsonObjectType.String);
				  
			    RscList.put(SrcList.get(i),(INavBusObject)list.get(i));
			} 
		}
		return RscList;
	}


	@Override
	public Map<INavBusObject, INavBusObject> CreateResourcePrmText(Context ctx, List<INavBusObject> parameterListReference, List<RscParameterType> ParameterType) throws CommonWebException, Exception {
		
		if (ctx==null || parameterListReference==null || parameterListReference.isEmpty() || ParameterType==null || ParameterType.size()!=parameterListReference.size()){
			 throw new CommonWebException("[VPLMRscParameterListMngt::CreateResourcePrmText] : Null or empty input arguments");			
		}
		List<String> pIDToParameterList = new ArrayList<>();
		for (int n=0;n<parameterListReference.size();n++){
			INavBusObject fromRscCurrentObject = parameterListReference.get(n);
			
			if (fromRscCurrentObject==null)throw new CommonWebException(
					"[VPLMRscParameterListMngt::CreateResourcePrmText] : null input argument");
			   
			i3DxCheckServices.CheckTypeOfObject( ctx,fromRscCurrentObject,new ArrayList<String>(Arrays.asList(type_ParameterList) ) );
			String PIDToParmList = getPID(fromRscCurrentObject);
			pIDToParameterList.add(PIDToParmList);
		}
		  //Creating Extension
		Map<INavBusObject, INavBusObject> RscList = new HashMap<>();


		List<INavBusObject> inList = new ArrayList<>();
		List<INavBusObject> outList = new ArrayList<>();
		List hashtableListIn = new ArrayList<>();
		List hashtableListOut = new ArrayList<>();
		Hashtable hashtable = new Hashtable();
		for (int n=0;n<parameterListReference.size();n++){
		    if (ParameterType.get(n)==RscParameterType.DELResourcePrmINPUT){
		    	inList.add(parameterListReference.get(n));
		    	hashtableListIn.add(hashtable);
		    }
		    else if (ParameterType.get(n)==RscParameterType.DELResourcePrmOUTPUT){
		    	outList.add(parameterListReference.get(n));
		    	hashtableListOut.add(hashtable);
		    }
		  }
		List<INavBus> list = new ArrayList<>();
		List<INavBusObject> SrcList = new ArrayList<>();
		if(inList.size()>0){
			 List<? extends INavBus>  tempList 	= MdBOWithNODelegationServices.createBOsWithNODelegationFromType( ctx,
					                                                                   null,
					                                                                  _dico.getClass(ctx, "DELResourcePrmINPUT"),
					                                                                  null,
					                                                                  null,
					                                                                  inList,
					                                                                  hashtableListIn,
					                                                                  null );
				if(tempList!=null && tempList.size()>0){
					list.addAll(tempList);
					SrcList.addAll(inList);
			  	}
		}
			    
		if(outList.size()>0){
			 List<? extends INavBus>  tempList 	= MdBOWithNODelegationServices.createBOsWithNODelegationFromType( ctx,
					                                                                  null,
					                                                                 _dico.getClass(ctx, "DELResourcePrmOUTPUT"),
					                                                                  null,
					                                                                  null,
					                                                                  outList,
					                                                                  hashtableListOut,
					                                                                  null );
			if(tempList!=null && tempList.size()>0){
				list.addAll(tempList);
				SrcList.addAll(outList);
			}
		}
						
		if(null!=list){
			for(int i=0;i<list.size();i++){
				Hashtable currentHashTable = new Hashtable(); 
				MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement( ctx,
												   "PPRContextProcessCnxDisc created",
												   list.get(i),
												   SrcList.get(i),
												   null,
												   null,
												   false ,
												   currentHashTable);
				 MdAuthoringBaseServices.addInterfaceOnNavBus(ctx,Ext_DELRscPrmIOTextValue,list.get(i));
				 String symbolicID= UUID.getNewUUIDHEXString();
				 PRIVATE_AddExtensionWithAttrValue(ctx,list.get(i),"SymbolicID","SymbolicID.V_SymbolicID",symbolicID);
				 
	        i3DxJsonMngtServices.SetValueInJsonObject(ctx,(INavBusObject)list.get(i),type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,	JSonKey_Type,"Text",PPRJsonObjectType.String);
				  
			    RscList.put(SrcList.get(i),(INavBusObject)list.get(i));
			} 
		}
		return RscList;
	}


	@Override
	public Map<INavBusObject, INavBusObject> CreateResourcePrmInteger(Context ctx, List<INavBusObject> parameterListRef,
			List<RscParameterType> ParameterType) throws CommonWebException, Exception {
		
		if (ctx==null || parameterListRef==null || parameterListRef.isEmpty() || ParameterType==null || ParameterType.size()!=parameterListRef.size()){
			throw new CommonWebException("[VPLMRscParameterListMngt::CreateResourcePrmText] : Null or empty input arguments");			
		}
		List<String> pIDToParameterList = new ArrayList<>();
		for (int n=0;n<parameterListRef.size();n++){
			INavBusObject fromRscCurrentObject = parameterListRef.get(n);
			
			if (fromRscCurrentObject==null)throw new CommonWebException(
					"[VPLMRscParameterListMngt::CreateResourcePrmText] : null input argument");
			   
			i3DxCheckServices.CheckTypeOfObject( ctx,fromRscCurrentObject,new ArrayList<String>(Arrays.asList(type_ParameterList) ) );
			String PIDToParmList = getPID(fromRscCurrentObject);
			pIDToParameterList.add(PIDToParmList);
		}
		  //Creating Extension
		Map<INavBusObject, INavBusObject> RscList = new HashMap<>();


		List<INavBusObject> inList = new ArrayList<>();
		List<INavBusObject> outList = new ArrayList<>();
		List hashtableListIn = new ArrayList<>();
		List hashtableListOut = new ArrayList<>();
		Hashtable hashtable = new Hashtable();
		for (int n=0;n<parameterListRef.size();n++){
		    if (ParameterType.get(n)==RscParameterType.DELResourcePrmINPUT){
		    	inList.add(parameterListRef.get(n));
		    	hashtableListIn.add(hashtable);
		    }
		    else if (ParameterType.get(n)==RscParameterType.DELResourcePrmOUTPUT){
		    	outList.add(parameterListRef.get(n));
		    	hashtableListOut.add(hashtable);
		    }
		  }
		List<INavBus> list = new ArrayList<>();
		List<INavBusObject> SrcList = new ArrayList<>();
		if(inList.size()>0){
			 List<? extends INavBus>  tempList 	= MdBOWithNODelegationServices.createBOsWithNODelegationFromType( ctx,
					                                                                   null,
					                                                                  _dico.getClass(ctx, "DELResourcePrmINPUT"),
					                                                                  null,
					                                                                  null,
					                                                                  inList,
					                                                                  hashtableListIn,
					                                                                  null );
				if(tempList!=null && tempList.size()>0){
					list.addAll(tempList);
					SrcList.addAll(inList);
			  	}
		}
			    
		if(outList.size()>0){
			 List<? extends INavBus>  tempList 	= MdBOWithNODelegationServices.createBOsWithNODelegationFromType( ctx,
					                                                                  null,
					                                                                 _dico.getClass(ctx, "DELResourcePrmOUTPUT"),
					                                                                  null,
					                                                                  null,
					                                                                  outList,
					                                                                  hashtableListOut,
					                                                                  null );
			if(tempList!=null && tempList.size()>0){
				list.addAll(tempList);
				SrcList.addAll(outList);
			}
		}
						
		if(null!=list){
			for(int i=0;i<list.size();i++){
				Hashtable currentHashTable = new Hashtable(); 
				MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement( ctx,
												   "PPRContextProcessCnxDisc created",
												   list.get(i),
												   SrcList.get(i),
												   null,
												   null,
												   false ,
												   currentHashTable);
				 MdAuthoringBaseServices.addInterfaceOnNavBus(ctx,Ext_DELRscPrmIOIntegerValue,list.get(i));
				 String symbolicID= UUID.getNewUUIDHEXString();
				 PRIVATE_AddExtensionWithAttrValue(ctx,list.get(i),"SymbolicID","SymbolicID.V_SymbolicID",symbolicID);
				 
	        i3DxJsonMngtServices.SetValueInJsonObject(ctx,(INavBusObject)list.get(i),type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,	JSonKey_Type,"Integer",PPRJsonObjectType.String);
				  
				RscList.put(SrcList.get(i),(INavBusObject)list.get(i));
			} 
		}
		return RscList;
	}

   


	@Override
	public Map<INavBusObject, List<INavBusObject>> GetParameters(Context ctx, List<INavBusObject> parameterListRef) throws CommonWebException, Exception {
		
		return new i3DxNavigationSevicesForResourceParameter().GetParametersFromParameterList(ctx, parameterListRef);
	}

	@Override
	public List<LinkOutputAndErrorInfo> RemoveParameter(Context ctx,
			List<INavBusObject> ParameterReference)
	throws CommonWebException, Exception {
		
		if (ctx==null || ParameterReference==null || ParameterReference.isEmpty()){
			 throw new CommonWebException("[VPLMRscParameterListMngt::RemoveParameter] : Null or empty input arguments");			 			
		}

		//1 load input argument (test for null value)
		for (int n=0;n<ParameterReference.size();n++){
			INavBusObject curRsc =ParameterReference.get(n);   

			if (curRsc==null)throw new CommonWebException(
					"[VPLMRscParameterListMngt::RemoveParameter] : null input argument");

			i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract) ) );

		}
		
		//Getting Parameter lists and the parameter list owner to fill the log of the mx events
		List<INavBusObject> listParameterOwners = MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(ctx, ParameterReference);
		
		List<LinkOutputAndErrorInfo> listDeleteStatus = new ArrayList<LinkOutputAndErrorInfo>();
		String CurOID = null;
		for (int i=0;i<ParameterReference.size();i++){
			INavBusObject cur = ParameterReference.get(i);
			//Fill log of deleted param
			try {
				Hashtable attr = new Hashtable();
				MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(ctx, EVENT_DELETE_DESC, cur, listParameterOwners.get(i), null, false, attr);
				
				CurOID = ((IOxIdentifiable)cur).getOxid().getId();
				new BusinessObject(CurOID).remove(ctx);
				}
				catch (CommonWebException e1){
				throw e1;
				}
				catch (Exception e) {
				throw e;
				}
			listDeleteStatus.add(new LinkOutputAndErrorInfo(null, null, status.succeeded));
		}
		return listDeleteStatus;
	}
        
       
      
	
	@Override
	public List<LinkOutputAndErrorInfo> SetUnit(Context ctx, List<INavBusObject> Rsc, List<String> Unit) throws CommonWebException, Exception {
		
		if (ctx==null || Rsc==null || Rsc.isEmpty() || Unit==null || Unit.size()!=Rsc.size()){
			throw new CommonWebException("[VPLMRscParameterListMngt::SetUnit] : Null or empty input arguments");
		}
				
		//1 load input argument (test for null value)
		for (int n=0;n<Rsc.size();n++){
			INavBusObject curRsc =Rsc.get(n);   
							
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::SetUnit] : null input argument");
						
			i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract) ) );
					
		}
		
		Map<INavBusObject, String> previousUnit = null;
		
		List<LinkOutputAndErrorInfo> returnval= new ArrayList<>();
		for (int n=0;n<Rsc.size();n++){
			INavBusObject cur = Rsc.get(n);
			String magnitude = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, cur,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_Magnitude);
			if (magnitude==null){
				returnval.add(new LinkOutputAndErrorInfo(null, null,status.failed));						
			}else{
				
				String requestedUnitName = GetUnitNameFromMagnitude(ctx, Unit.get(n), magnitude);
				if (requestedUnitName==null || requestedUnitName.isEmpty()) {
					returnval.add(new LinkOutputAndErrorInfo(null, null,status.failed));				
					continue;
				}
				
		   i3DxJsonMngtServices.SetValueInJsonObject( ctx,
		   										  cur,
		   										  type_ParameterAbstract,
		   										  Attr_PSTypeMagnitudeUnitOrForma,
		   										  JSonKey_Unit,
		   										  requestedUnitName,
		   										  PPRJsonObjectType.String);
		   
		   returnval.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
			}
		}
        return returnval;
	}
		
	@Override
	public Map<INavBusObject, String> GetUnit(Context ctx, List<INavBusObject> Rsc) throws CommonWebException, Exception {
		
				
		if (ctx==null || Rsc==null || Rsc.isEmpty() ){
			throw new CommonWebException("[VPLMRscParameterListMngt::GetUnit] : Null or empty input arguments");
		}
						
		//1 load input argument (test for null value)
		for (int n=0;n<Rsc.size();n++){
			INavBusObject curRsc =Rsc.get(n);   
										
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::GetUnit] : null input argument");
						
			i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract) ) );
								
		}
		
		Map<INavBusObject, String> toReturn = new HashMap<INavBusObject, String>();
		for(int i=0;i<Rsc.size();i++){
			INavBusObject curRsc = Rsc.get(i);

			String UnitName = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, curRsc,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_Unit);
		
			toReturn.put(curRsc, UnitName);
		}
		return toReturn;    
	}
		
	@Override
	public List<LinkOutputAndErrorInfo> SetRangeMaxLimit(Context ctx, List<INavBusObject> Rsc, List<RscParameterRangeLimit> IncludedMax)	throws CommonWebException, Exception {
		
		if (ctx==null || Rsc==null || Rsc.isEmpty() || IncludedMax==null || IncludedMax.size()!=Rsc.size()){
			throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeMaxLimit] : Null or empty input arguments");	
		}
						
		//1 load input argument (test for null value)
		for (int n=0;n<Rsc.size();n++){
			INavBusObject curRsc =Rsc.get(n);   
										
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::SetRangeMaxLimit] : null input argument");
		   i3DxCheckServices.CheckTypeOfObject(ctx, curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract)));					
		}
		
		Map<INavBusObject, String> previousUnit = null;
		
		List<LinkOutputAndErrorInfo> returnval= new ArrayList<>();
		for (int n=0;n<Rsc.size();n++){
   		INavBusObject cur = Rsc.get(n); 
   		String magnitude = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, cur,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_Magnitude);
   		if(magnitude==null || magnitude.isEmpty()){
   			returnval.add(new LinkOutputAndErrorInfo(null, null,status.failed));	
   		}else{
   			RscParameterRangeLimit range = IncludedMax.get(n);
   			String pureLimitRange = "";
   			switch (range) {
   			case Excluded:
					pureLimitRange = "Excluded";
					break;
   			case Include:
					pureLimitRange="Include";
					break;
   			case Unset:
					pureLimitRange="Unset";
					break;   			
   			}
   			i3DxJsonMngtServices.SetValueInJsonObject( ctx,
   					cur,
   					type_ParameterAbstract,
   					Attr_PSTypeMagnitudeUnitOrForma,
   					JSonKey_MaxLimit,
   					pureLimitRange,
   					PPRJsonObjectType.String);
   			returnval.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));	
   		}		
		}	
		return returnval;
		
	}
	
	@Override
	public Map<INavBusObject, RscParameterRangeLimit> GetRangeMaxLimit(Context ctx, List<INavBusObject> Rsc)	throws CommonWebException, Exception {
			
		if (ctx==null || Rsc==null || Rsc.isEmpty() ){
			throw new CommonWebException("[VPLMRscParameterListMngt::GetRangeMaxLimit] : Null or empty input arguments");	
		}
					
		//1 load input argument (test for null value)
		for (int n=0;n<Rsc.size();n++){
			INavBusObject curRsc =Rsc.get(n);   
										
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::GetRangeMaxLimit] : null input argument");
								
			i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract) ) );	
								
		}	
		
		Map<INavBusObject, RscParameterRangeLimit> returnvalue = new HashMap<INavBusObject, RscParameterRangeLimit>();
		for(int i=0;i<Rsc.size();i++){
			INavBusObject curRsc = Rsc.get(i);
			String RangeLimitInclude = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, curRsc,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_MaxLimit);		
			RscParameterRangeLimit toReturn = RscParameterRangeLimit.Unset ;
			if(RangeLimitInclude!=null)
		   switch (RangeLimitInclude) {
		   case "Excluded":
			   toReturn = RscParameterRangeLimit.Excluded;
			   break;
		   case "Include":
			   toReturn =RscParameterRangeLimit.Include;
			   break;
		   case "Unset":
			   toReturn =RscParameterRangeLimit.Unset;
			   break;
		   default:
			   break;
			} 
		   returnvalue.put(curRsc, toReturn);
			}
		return returnvalue;
	}
	
	@Override
	public List<LinkOutputAndErrorInfo> SetRangeMinLimit(Context ctx, List<INavBusObject> Rsc, List<RscParameterRangeLimit> IncludedMin) throws CommonWebException, Exception {
		if (ctx==null || Rsc==null || Rsc.isEmpty() || IncludedMin==null || IncludedMin.size()!=Rsc.size()){
			throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeMinLimit] : Null or empty input arguments");	
			}
									
		//1 load input argument (test for null value)
		for (int n=0;n<Rsc.size();n++){
			INavBusObject curRsc =Rsc.get(n);   
											
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::SetRangeMinLimit] : null input argument");
							
						
		   i3DxCheckServices.CheckTypeOfObject(ctx, curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract)));					
									
		}
					
		Map<INavBusObject, String> previousUnit = null;
			
		List<LinkOutputAndErrorInfo> returnval= new ArrayList<>();
		for (int n=0;n<Rsc.size();n++){
			INavBusObject cur = Rsc.get(n); 
			String unit = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, cur,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_Unit);
			if(unit==null || unit.isEmpty()){
				returnval.add(new LinkOutputAndErrorInfo(null, null,status.failed));	
			}else{
				RscParameterRangeLimit range = IncludedMin.get(n);
				String pureLimitRange = "";
				switch (range) {
				case Excluded:
					pureLimitRange = "Excluded";
					break;
					case Include:
						pureLimitRange="Include";
						break;
						case Unset:
							pureLimitRange="Unset";
							break;
				}				
			   i3DxJsonMngtServices.SetValueInJsonObject( ctx,
						          cur,
						          type_ParameterAbstract,
						          Attr_PSTypeMagnitudeUnitOrForma,
						          JSonKey_MinLimit,
						          pureLimitRange,
						          PPRJsonObjectType.String);
				returnval.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
			 }		
			}	
		return returnval;
	}
	
	@Override
	public Map<INavBusObject, RscParameterRangeLimit> GetRangeMinLimit(Context ctx, List<INavBusObject> Rsc)	throws CommonWebException, Exception {
			
		
		if (ctx==null || Rsc==null || Rsc.isEmpty() ){
			throw new CommonWebException("[VPLMRscParameterListMngt::GetRangeMinLimit] : Null or empty input arguments");	
		}
					
		//1 load input argument (test for null value)
		for (int n=0;n<Rsc.size();n++){
			INavBusObject curRsc =Rsc.get(n);   
										
		if (curRsc==null)throw new CommonWebException(
				"[VPLMRscParameterListMngt::GetRangeMinLimit] : null input argument");
					
			i3DxCheckServices.CheckTypeOfObject( ctx,curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract) ) );	
				
		}
		Map<INavBusObject, RscParameterRangeLimit> returnvalue = new HashMap<INavBusObject, RscParameterRangeLimit>();
		for(int i=0;i<Rsc.size();i++){
			INavBusObject curRsc = Rsc.get(i);
			String RangeLimitInclude = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, curRsc,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_MinLimit);		
			RscParameterRangeLimit toReturn = RscParameterRangeLimit.Unset ;
			if(RangeLimitInclude!=null)
				switch (RangeLimitInclude) {
				case "Excluded":
					toReturn = RscParameterRangeLimit.Excluded;
					break;
				case "Include":
					toReturn =RscParameterRangeLimit.Include;
					break;
				case "Unset":
				   	toReturn =RscParameterRangeLimit.Unset;
						break;
				default:
						break;
				} 
			   returnvalue.put(curRsc, toReturn);
			}
		return returnvalue;
	}
	
	@Override
	public Map<INavBusObject, List<INavBusObject>> getLinkedParameterUnderPlanFromParameterUnderList(Context ctx, List<List<INavBus>> ListParameterPlan, List<List<INavBus>> ListParameterList, List<INavBusObject> i_RscUsage) throws CommonWebException, Exception {
		
		//input Validation
		if (ctx==null || ListParameterPlan==null || ListParameterPlan.isEmpty() || i_RscUsage==null || i_RscUsage.size()!=ListParameterPlan.size() || ListParameterList==null || ListParameterList.size()!=ListParameterPlan.size()) throw new CommonWebException("[VPLMRscParameterListMngt::getLinkedParameterUnderPlanFromParameterUnderList] : Null or empty input arguments");
		List<INavBusObject> ListParameterPlanRef = new ArrayList<>();
		List<INavBusObject> ListParameterListRef = new ArrayList<>();
		
		//Get all CapRscLink properties that links the ParameterList RSC
		i3DxNavigationSevicesForResourceParameter NavServ = new i3DxNavigationSevicesForResourceParameter();
		List<List<INavBus>> CurListCapRscLink = NavServ.getCapRscLinkThatLinksBothOcc(ctx, ListParameterPlan, ListParameterList);
		if(CurListCapRscLink.size()!=ListParameterList.size())throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : the occurrences are not all linked with CapRscLink");
		for(List<INavBus> cur : CurListCapRscLink){
			if(cur == null || cur.size()<1) throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : the occurrences are not all linked with CapRscLink");
		}
		
		for (int i=0;i<i_RscUsage.size();i++){
			
			if(i_RscUsage.get(i)==null) throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : one of the input argument is null");
			
			//chack the parameter
			i3DxCheckServices.CheckTypeOfObject(ctx, i_RscUsage.get(i), new ArrayList<String>( Arrays.asList(type_ParameterAbstract)  ));
			
			//check the last instance of each list
			i3DxCheckServices.CheckTypeOfObject(ctx, ListParameterPlan.get(i).get(ListParameterPlan.get(i).size()-1), new ArrayList<String>( Arrays.asList(type_ParameterPlanReference)  ));
			List<INavBus> CurListParam = new ArrayList<>();
			
			//exclude the last instance and check the each instance
			for(int j=0;j<ListParameterList.get(i).size()-1;j++) CurListParam.add(ListParameterList.get(i).get(j));
			i3DxCheckServices.checkOccurrence(ctx, CurListParam);
			i3DxCheckServices.checkOccurrence(ctx, ListParameterPlan.get(i));
			
			ListParameterPlanRef.add((INavBusObject) ListParameterPlan.get(i).get(ListParameterPlan.get(i).size()-1));
			ListParameterListRef.add((INavBusObject) ListParameterList.get(i).get(ListParameterList.get(i).size()-1));
		}
		
		//checking if DELRscPrmAbstract is under the PrmList Ref
		
		Map<INavBusObject, List<INavBusObject>> ListOfParam = GetParameters(ctx, ListParameterListRef);
		
		for(int i=0;i<ListParameterListRef.size();i++){
			List<INavBusObject> curParm= ListOfParam.get(ListParameterListRef.get(i));
			boolean isUnderList=false;
			if(curParm!=null){
				for(INavBusObject parm : curParm ){
					if(getPID(parm).equals(getPID(i_RscUsage.get(i)))){
					isUnderList = true;
					break;	
					}
				}
				if(isUnderList==false) throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : one of the Param is not under the paramList");
			}
		}
		
		
		//Get all Parameter and the IsPositioningOn properties under the ParameterPlan
		Map<INavBusObject, List<INavBusObject>> LinkedParamMap = NavServ.getResourceParametersFromPrmPlan(ctx, ListParameterPlanRef);
		List<List<String>> ListIsPositioning = new ArrayList<List<String>>();
		for(int i=0;i<ListParameterPlanRef.size();i++){
			
			List<INavBusObject> CurListParamPlan = LinkedParamMap.get(ListParameterPlanRef.get(i));
			List<String> CurIsPositioning = new ArrayList<>();
			if(CurListParamPlan!=null && !CurListParamPlan.isEmpty()){
				
				 List<INavBus> CurList = new ArrayList<INavBus>();
				 CurList.addAll(CurListParamPlan);
				 
				 List<String> AttributeToRetrieve =  new ArrayList<String>();
				 AttributeToRetrieve.add("DELLmiLinkOnRsc"+".V_LinkOnRsc");
				 
				 //get ids of the parameter [SymbolicID of the Capability+"|"+SymbolicID of the parameter ]
				 Map <INavBus,Map<String,String>> CurMap = //retreive all the IsPositioning of all capabilities within the list of plan occurrences (the outer list must be having the same size of each inner lists) [ListInputOcc]
				 MdNavigationBaseServices.getNavBusModelerAttributes(ctx,
									  	  								CurList,
										 								 AttributeToRetrieve);
				 
				 for(int j=0;j<CurListParamPlan.size();j++){
					 Map<String,String> CurAttributes = CurMap.get(CurListParamPlan.get(j));
					 if(CurAttributes!=null){
						 String CurIsPositioningStr = CurAttributes.get(  "DELLmiLinkOnRsc"+".V_LinkOnRsc"  );
						 if(CurIsPositioningStr!=null) CurIsPositioning.add(CurIsPositioningStr);
						 else CurIsPositioning.add("");
					 }else{
						 CurIsPositioning.add("");
					 }
				 }
				 if(CurIsPositioning.size()!=CurListParamPlan.size())throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : "+"an error happened.. CurIsPositioning.size != CurListParamPlan.size");
				 ListIsPositioning.add(CurIsPositioning);
			}else{
				 ListIsPositioning.add(CurIsPositioning);
			}
		}
		
		if(ListIsPositioning.size()!=ListParameterPlanRef.size()) throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : "+"an error happened.. ListIsPositioning.size != ListParameterPlan.size");
		
		//Get the SymoblicID of all Parameters
		List<String> ListSymbolicID = new ArrayList<>();
		List<INavBus> CurParmList = new  ArrayList<>();
		CurParmList.addAll(i_RscUsage);
		List<String> AttributeToRetrieve2 =  new ArrayList<String>();
		AttributeToRetrieve2.add("SymbolicID.V_SymbolicID");
		Map <INavBus,Map<String,String>> ParamMap = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,
										  	  								CurParmList,
										  	  								AttributeToRetrieve2);
		
		for(int i=0;i<i_RscUsage.size();i++){
			Map<String,String> CurAttr = ParamMap.get(i_RscUsage.get(i));
			if(CurAttr!=null){
				 String CurSymbolicID = CurAttr.get("SymbolicID.V_SymbolicID");
				 if(CurSymbolicID!=null)ListSymbolicID.add(CurSymbolicID);
			}
		}
		if(ListSymbolicID.size()!=i_RscUsage.size()) throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : "+"an error happened.. ListSymbolicID.size != i_RscUsage.size");
		
		
		//Get the SymoblicID of all CapabilitiesUsage 
		List<List<String>> ListCapabilitySymolicID = new ArrayList<List<String>>();
		for(int i=0;i<CurListCapRscLink.size();i++){
			List<INavBus> CurLLink = CurListCapRscLink.get(i);
			List<String> CurrentCapabilitySymbolicID = new ArrayList<>();
			CurParmList.clear();
			AttributeToRetrieve2.clear();
			
			AttributeToRetrieve2.add("SymbolicID.V_SymbolicID");
			CurParmList.addAll(CurLLink);
			
			ParamMap = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,
						CurParmList,
						AttributeToRetrieve2);
			
			for(int j=0;j<CurLLink.size();j++){
				
				Map<String,String> CurAttr = ParamMap.get(CurLLink.get(j));
				if(CurAttr!=null){
					 String CurSymbolicID = CurAttr.get("SymbolicID.V_SymbolicID");
					 if(CurSymbolicID!=null)CurrentCapabilitySymbolicID.add(CurSymbolicID);
				}
				
			}
			ListCapabilitySymolicID.add(CurrentCapabilitySymbolicID);
		}
		
		if(ListCapabilitySymolicID.size()!=i_RscUsage.size()) throw new CommonWebException("VPLMRscParameterListMngt.getLinkedParameterUnderPlanFromParameterUnderList : "+"an error happened.. ListSymbolicID.size != i_RscUsage.size");
		
		
		//foreach parameter form parameterList ref get the capability link of every occurrences [ListOccurenceParamater]
		Map<INavBusObject, List<INavBusObject>> Ret = new HashMap<INavBusObject, List<INavBusObject>>();
		for(int i=0;i<ListParameterPlanRef.size();i++){
			
			List<INavBusObject> CurParamPlanList = new ArrayList<>();
			for(String currentCapabilitySymbolicID : ListCapabilitySymolicID.get(i)){
				
				//get PID+SID+ISPOsitioning
				String CurComp = currentCapabilitySymbolicID+"|"+ListSymbolicID.get(i);
				if(CurComp==null || CurComp.isEmpty())continue;
				List<String>CurIsPositioning = ListIsPositioning.get(i);
				for(int j=0;j<CurIsPositioning.size();j++){
					String CurIsPositioningStr = CurIsPositioning.get(j);
					if(CurIsPositioningStr!=null && CurIsPositioningStr.equals(CurComp)) CurParamPlanList.add(LinkedParamMap.get(ListParameterPlanRef.get(i)).get(j));
				}
				
			}
			Ret.put(i_RscUsage.get(i), CurParamPlanList);
		}
		return Ret;
	}

	@Override
	public List<LinkOutputAndErrorInfo> AddIntegerValue(Context ctx, List<INavBusObject> i_Prms, List<List<Integer>> Values) throws CommonWebException, Exception {
		
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty() || Values==null ||Values.size()!=i_Prms.size())throw new CommonWebException("[VPLMRscParameterListMngt::AddIntegerValue] : Null or empty input arguments");

		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add(Attr_Values);

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::AddIntegerValue] : null input argument");

			String CurParamType = getType(curRsc);
			
			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::AddIntegerValue] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
			}
		//2 Retriveing Attributes
		Map<INavBus, Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);

		//3 Adding Values
		Map<INavBus, Map<String, String>> AttrToSet = new HashMap<>();
		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();

		boolean isThereAtLeastOneUpdate=false;
		for(int i=0;i<ParamBusList.size();i++){

			INavBusObject parameterObj = i_Prms.get(i);
			String parameterBusOID = ((IOxIdentifiable)parameterObj).getOxid().getId();

			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			boolean isValidParameterType = false;

			//retrieve the kweType of each interface
			IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			for(int h=0;h<parameterInterfacelist.size();h++){
				BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
				String businessInterfaceType = parameterInterface.getName();

				IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
				if(GivenInterface!=null && GivenInterface.isaKindOf(Ext_DELRscPrmIOIntegerValue)) isValidParameterType = true;
			}
			//if it's not a kwetype or the kwetype is not a kind of Ext_DELRscPrmIOIntegerValue
			if(!isValidParameterType){

				String PrmJson = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, parameterObj, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, JSonKey_Type);
				
				if(!"Integer".equals(PrmJson)){
					toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
					continue;
				}

				//Add Extension DELRscPrmIOIntegerValue
				MdAuthoringBaseServices.addInterfaceOnNavBus(  ctx,
						Ext_DELRscPrmIOIntegerValue,
						parameterObj
						);
			}
			isThereAtLeastOneUpdate=true;
			toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));

			INavBus curBus = ParamBusList.get(i);

			List<Integer> toAdd= Values.get(i);
			String AlreadySetValues = curAttrib.get(curBus).get(Attr_Values);
			List<String> AlreadySet = new ArrayList<>();

			//values are stored separated by \u0007
			while(AlreadySetValues.indexOf("\u0007")>=0 ){

				AlreadySet.add(AlreadySetValues.substring(0, AlreadySetValues.indexOf("\u0007")).trim());
				AlreadySetValues = AlreadySetValues.substring(AlreadySetValues.indexOf("\u0007")+1, AlreadySetValues.length());
			}
			if(AlreadySetValues.length()>0)AlreadySet.add(AlreadySetValues);

			for(int k=0;k<toAdd.size();k++){

				String CurToAdd = toAdd.get(k).toString();

				if(AlreadySet.contains(CurToAdd) || CurToAdd.isEmpty())continue;

				if(AlreadySetValues.isEmpty()) AlreadySetValues= CurToAdd;
				else                          AlreadySetValues=AlreadySetValues+"\u0007"+CurToAdd;
				AlreadySet.add(CurToAdd);
			}

			Map<String, String> curAttrToAdd = new HashMap<>();
			curAttrToAdd.put(Ext_DELRscPrmIOIntegerValue+"."+Attr_Values, AlreadySetValues);
			AttrToSet.put(curBus, curAttrToAdd);
		}	
		if(isThereAtLeastOneUpdate) MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, AttrToSet);
		return toReturnLink;

	}

	@Override
	public Map<INavBusObject, List<Integer>> GetAllIntegerValues(Context ctx, List<INavBusObject> i_Prms) throws CommonWebException, Exception {
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty())throw new CommonWebException("[VPLMRscParameterListMngt::GetAllIntegerValues] : Null or empty input arguments");	

		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add(Attr_Values);

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::GetAllIntegerValues] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::GetAllIntegerValues] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}
		//2 Retriveing Attributes
		Map<INavBus, Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);

		Map<INavBusObject, List<Integer>> toReturn = new HashMap();
		for(int i=0;i<i_Prms.size();i++){

						        INavBusObject parameterObj = i_Prms.get(i);
						        String parameterBusOID = ((IOxIdentifiable)parameterObj).getOxid().getId();

          BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			boolean isValidParameterType = false;

			//retrieve the kweType of each interface
					IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			if(GlobalKweDictionary!=null){

				for(int h=0;h<parameterInterfacelist.size();h++){
						      BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
					String businessInterfaceType = parameterInterface.getName();

					IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
					if(GivenInterface!=null && GivenInterface.isaKindOf(Ext_DELRscPrmIOIntegerValue)) isValidParameterType = true;
				}
			}
			//if it's not a kwetype or the kwetype is not a kind of Ext_DELRscPrmIOIntegerValue
			if(!isValidParameterType){
				toReturn.put(i_Prms.get(i), null);
				continue;
			}

			String AlreadySetValues = curAttrib.get((INavBus) i_Prms.get(i)).get(Attr_Values);
			List<Integer> AlreadySet = new ArrayList<>();  

			while(AlreadySetValues.indexOf("\u0007")>=0 ){

				AlreadySet.add(Integer.parseInt(AlreadySetValues.substring(0, AlreadySetValues.indexOf("\u0007")).trim()));
				AlreadySetValues = AlreadySetValues.substring(AlreadySetValues.indexOf("\u0007")+1, AlreadySetValues.length());
			}
			if(AlreadySetValues.length()>0)AlreadySet.add(Integer.parseInt(AlreadySetValues));

			toReturn.put(i_Prms.get(i), AlreadySet);
		}
		return toReturn;
	}

	@Override
	public List<LinkOutputAndErrorInfo> RemoveIntegerValue(Context ctx,	List<INavBusObject> i_Prms,	List<Integer> Value) throws CommonWebException, Exception {
		
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty() || Value==null || Value.size()!=i_Prms.size())throw new CommonWebException("[VPLMRscParameterListMngt::RemoveIntegerValue] : Null or empty input arguments");

		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add(Attr_Values);

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::RemoveIntegerValue] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::RemoveIntegerValue] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}
		//2 Retriveing Attributes
		Map<INavBus, Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);

		Map<INavBusObject, Map<String, String>> AttrToSet = new HashMap<>();
		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		for(int i=0;i<ParamBusList.size();i++){

							INavBusObject parameterObj = i_Prms.get(i);
							String parameterBusOID = ((IOxIdentifiable)parameterObj).getOxid().getId();

			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			boolean isValidParameterType = false;

			//retrieve the kweType of each interface
						IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			if(GlobalKweDictionary!=null){

				for(int h=0;h<parameterInterfacelist.size();h++){
									  BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
					String businessInterfaceType = parameterInterface.getName();

					IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
					if(GivenInterface!=null && GivenInterface.isaKindOf(Ext_DELRscPrmIOIntegerValue)) isValidParameterType = true;
				}
			}
			//if it's not a kwetype or the kwetype is not a kind of Ext_DELRscPrmIOIntegerValue
			if(!isValidParameterType){		
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
				continue;
			}
			String AlreadySetValues = curAttrib.get((INavBus) i_Prms.get(i)).get(Attr_Values);
			List<Integer> AlreadySet = new ArrayList<>(); 

			while(AlreadySetValues.indexOf("\u0007")>=0 ){

				AlreadySet.add(Integer.parseInt(AlreadySetValues.substring(0, AlreadySetValues.indexOf("\u0007")).trim()));
				AlreadySetValues = AlreadySetValues.substring(AlreadySetValues.indexOf("\u0007")+1, AlreadySetValues.length());
			}
			if(AlreadySetValues.length()>0)AlreadySet.add(Integer.parseInt(AlreadySetValues));

			AlreadySet.remove(Value.get(i)); //Removing the value if present

			String toSetValues="";

			for(int j=0;j<AlreadySet.size();j++){

				String toAdd = AlreadySet.get(j).toString();	
				if(toSetValues.isEmpty()) toSetValues=toAdd;
				else             toSetValues=toSetValues+"\u0007"+toAdd;
			}
			Map<String, String> curAttrToAdd = new HashMap<>();
			curAttrToAdd.put(Ext_DELRscPrmIOIntegerValue+"."+Attr_Values, toSetValues);	
			AttrToSet.put(i_Prms.get(i), curAttrToAdd);	
			toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
		}

		MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, AttrToSet);

		return toReturnLink;
	}

	@Override
	public List<LinkOutputAndErrorInfo> RemoveAllIntegerValues(Context ctx, List<INavBusObject> i_Prms) throws CommonWebException, Exception {
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty()  )throw new CommonWebException("[VPLMRscParameterListMngt::RemoveAllIntegerValues] : Null or empty input arguments");

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::RemoveAllIntegerValues] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::RemoveAllIntegerValues] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}

		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		for(int i=0;i<ParamBusList.size();i++){

			String parameterBusOID = ((IOxIdentifiable)i_Prms.get(i)).getOxid().getId();

			//retrieve the businessInterface of each parameter
			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			//retrieve the kweType of each interface
			IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			boolean RemoveFlag=false;

			if(GlobalKweDictionary!=null){

				for(int h=0;h<parameterInterfacelist.size();h++){

					BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
					String businessInterfaceType = parameterInterface.getName();

					IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
					if(GivenInterface != null && GivenInterface.isaKindOf(Ext_DELRscPrmIOIntegerValue)){
						parameterBusObject.removeBusinessInterface(ctx, parameterInterface);//Remove the interface
						RemoveFlag= true;
						break;
					}

				}
			}
			if(RemoveFlag)
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
			else
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
		}
		return toReturnLink;
	}

	@Override
	public List<LinkOutputAndErrorInfo> AddStringValue(Context ctx, List<INavBusObject> i_Prms, List<List<String>> Values) throws CommonWebException, Exception {
		
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty() || Values==null ||Values.size()!=i_Prms.size())throw new CommonWebException("[VPLMRscParameterListMngt::AddStringValue] : Null or empty input arguments");	

		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add(Attr_Values);

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
								INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::AddStringValue] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::AddStringValue] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}
		//2 Retriveing Attributes
		Map<INavBus, Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);

		//3 Adding Values
		Map<INavBus, Map<String, String>> AttrToSet = new HashMap<>();
		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		
		boolean isThereAtLeastOneUpdate=false;
		for(int i=0;i<ParamBusList.size();i++){

			INavBusObject parameterObj = i_Prms.get(i);
			String parameterBusOID = ((IOxIdentifiable)parameterObj).getOxid().getId();

			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			boolean isValidParameterType = false;

			//retrieve the kweType of each interface
			IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			if(GlobalKweDictionary!=null){

				for(int h=0;h<parameterInterfacelist.size();h++){

					BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
					String businessInterfaceType = parameterInterface.getName();

					IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
					if(GivenInterface!=null && GivenInterface.isaKindOf(Ext_DELRscPrmIOTextValue)) isValidParameterType = true;
				}
			}
			//if it's not a kwetype or the kwetype is not a kind of Ext_DELRscPrmIOTextValue
			if(!isValidParameterType){

				String PrmJson = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, parameterObj, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, JSonKey_Type);

				if(!"Text".equals(PrmJson)){
					toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
					continue;
				}

				//Add Extension DELRscPrmIOTextValue
				MdAuthoringBaseServices.addInterfaceOnNavBus(  ctx,
						Ext_DELRscPrmIOTextValue,
						parameterObj
						);
			}
			toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
			isThereAtLeastOneUpdate=true;
			
			INavBus curBus = ParamBusList.get(i);

			List<String> toAdd= Values.get(i);
			String AlreadySetValues = curAttrib.get(curBus).get(Attr_Values);
			List<String> AlreadySet = new ArrayList<>();

			//values are stored separated by \u0007
			while(AlreadySetValues.indexOf("\u0007")>=0 ){

				AlreadySet.add(AlreadySetValues.substring(0, AlreadySetValues.indexOf("\u0007")).trim());
				AlreadySetValues = AlreadySetValues.substring(AlreadySetValues.indexOf("\u0007")+1, AlreadySetValues.length());
			}
			if(AlreadySetValues.length()>0)AlreadySet.add(AlreadySetValues);

			for(int k=0;k<toAdd.size();k++){

				String CurToAdd = toAdd.get(k);

				if(AlreadySet.contains(CurToAdd) || CurToAdd.isEmpty())continue;

				if(AlreadySetValues.isEmpty())AlreadySetValues= CurToAdd;
				else                          AlreadySetValues=AlreadySetValues+"\u0007"+CurToAdd;
				AlreadySet.add(CurToAdd);
			}


			Map<String, String> curAttrToAdd = new HashMap<>();
			curAttrToAdd.put(Ext_DELRscPrmIOTextValue+"."+Attr_Values, AlreadySetValues);
			AttrToSet.put(curBus, curAttrToAdd);
		}
		if(isThereAtLeastOneUpdate) MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, AttrToSet);
		return toReturnLink;
	}

	@Override
	public Map<INavBusObject, List<String>> GetAllStringValues(Context ctx,	List<INavBusObject> i_Prms) throws CommonWebException, Exception {
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty()  )throw new CommonWebException("[VPLMRscParameterListMngt::GetAllStringValues] : Null or empty input arguments");	

		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add(Attr_Values);

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::GetAllStringValues] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::GetAllStringValues] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}
		//2 Retriveing Attributes
		Map<INavBus, Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);

		Map<INavBusObject, List<String>> toReturn = new HashMap();
		for(int i=0;i<i_Prms.size();i++){

							INavBusObject parameterObj = i_Prms.get(i);
							String parameterBusOID = ((IOxIdentifiable)parameterObj).getOxid().getId();

			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			boolean isValidParameterType = false;

			//retrieve the kweType of each interface
		    IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
		    if(GlobalKweDictionary!=null){

		    	for(int h=0;h<parameterInterfacelist.size();h++){

		    		BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
		    		String businessInterfaceType = parameterInterface.getName();

		    		IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
		    		if(GivenInterface!=null && GivenInterface.isaKindOf(Ext_DELRscPrmIOTextValue)) isValidParameterType = true;
		    	}
		    }
			//if it's not a kwetype or the kwetype is not a kind of Ext_DELRscPrmIOTextValue
		    if(!isValidParameterType){
		    	toReturn.put(i_Prms.get(i), null);
		    	continue;
		    }

		    String AlreadySetValues = curAttrib.get((INavBus) i_Prms.get(i)).get(Attr_Values);
		    List<String> AlreadySet = new ArrayList<>();  

		    while(AlreadySetValues.indexOf("\u0007")>=0 ){

		    	AlreadySet.add(AlreadySetValues.substring(0, AlreadySetValues.indexOf("\u0007")).trim());
		    	AlreadySetValues = AlreadySetValues.substring(AlreadySetValues.indexOf("\u0007")+1, AlreadySetValues.length());
		    }
		    if(AlreadySetValues.length()>0)AlreadySet.add(AlreadySetValues);

		    toReturn.put(i_Prms.get(i), AlreadySet);
		}
		return toReturn;
	}

	@Override
	public List<LinkOutputAndErrorInfo> RemoveStringValue(Context ctx, List<INavBusObject> i_Prms, List<String> Value) throws CommonWebException, Exception {
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty() || Value==null || Value.size()!=i_Prms.size())throw new CommonWebException("[VPLMRscParameterListMngt::RemoveStringValue] : Null or empty input arguments");

		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add(Attr_Values);

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::RemoveStringValue] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::RemoveStringValue] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}
		//2 Retriveing Attributes
		Map<INavBus, Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);

		Map<INavBusObject, Map<String, String>> AttrToSet = new HashMap<>();
		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		for(int i=0;i<ParamBusList.size();i++){

			INavBusObject parameterObj = i_Prms.get(i);
			String parameterBusOID = ((IOxIdentifiable)parameterObj).getOxid().getId();

			//retrieve the businessInterface of each parameter
			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			boolean isValidParameterType = false;

			//retrieve the kweType of each interface
			IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			if(GlobalKweDictionary!=null){

				for(int h=0;h<parameterInterfacelist.size();h++){

					BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
					String businessInterfaceType = parameterInterface.getName();

					IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
					if(GivenInterface!=null && GivenInterface.isaKindOf(Ext_DELRscPrmIOTextValue)) isValidParameterType = true;
				}
			}
			//if it's not a kwetype or the kwetype is not a kind of Ext_DELRscPrmIOTextValue
			if(!isValidParameterType){                                                                           
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
				continue;
			}


			String AlreadySetValues = curAttrib.get((INavBus) i_Prms.get(i)).get(Attr_Values);
			List<String> AlreadySet = new ArrayList<>(); 

			while(AlreadySetValues.indexOf("\u0007")>=0 ){

				AlreadySet.add(AlreadySetValues.substring(0, AlreadySetValues.indexOf("\u0007")).trim());
				AlreadySetValues = AlreadySetValues.substring(AlreadySetValues.indexOf("\u0007")+1, AlreadySetValues.length());
			}
			if(AlreadySetValues.length()>0)AlreadySet.add(AlreadySetValues);

			AlreadySet.remove(Value.get(i));

			String toSetValues="";

			for(int j=0;j<AlreadySet.size();j++){

				String toAdd = AlreadySet.get(j);	
				if(toSetValues.isEmpty()) toSetValues=toAdd;
				else                                   toSetValues=toSetValues+"\u0007"+toAdd;
			}
			Map<String, String> curAttrToAdd = new HashMap<>();
			curAttrToAdd.put(Ext_DELRscPrmIOTextValue+"."+Attr_Values, toSetValues);
			AttrToSet.put(i_Prms.get(i), curAttrToAdd);	
			toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
		}

		MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, AttrToSet);

		return toReturnLink;
	
	}

	@Override
	public List<LinkOutputAndErrorInfo> RemoveAllStringValues(Context ctx, List<INavBusObject> i_Prms) throws CommonWebException, Exception {
		
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty()  )throw new CommonWebException("[VPLMRscParameterListMngt::RemoveAllStringValues] : Null or empty input arguments");

		List<INavBus> ParamBusList = new ArrayList<>();

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::RemoveAllStringValues] : null input argument");

			String CurParamType = getType(curRsc);

			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::RemoveAllStringValues] : input argument is not of right type");

			ParamBusList.add((INavBus)i_Prms.get(n));
		}

		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		for(int i=0;i<ParamBusList.size();i++){

			String parameterBusOID = ((IOxIdentifiable)i_Prms.get(i)).getOxid().getId();

			//retrieve the businessInterface of each parameter
			  BusinessObject parameterBusObject = new BusinessObject(parameterBusOID); 
			BusinessInterfaceList parameterInterfacelist = parameterBusObject.getBusinessInterfaces(ctx);

			//retrieve the kweType of each interface
			IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			boolean RemoveFlag=false;

			for(int h=0;h<parameterInterfacelist.size();h++){

				BusinessInterface parameterInterface = (BusinessInterface) parameterInterfacelist.get(h);
				String businessInterfaceType = parameterInterface.getName();

				IKweType GivenInterface = GlobalKweDictionary.findType(ctx, businessInterfaceType);//return the interface
				if(GivenInterface != null && GivenInterface.isaKindOf(Ext_DELRscPrmIOTextValue)){
					parameterBusObject.removeBusinessInterface(ctx, parameterInterface);//Remove the interface
					RemoveFlag= true;
					break;
				}
			}
			if(RemoveFlag)
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
			else
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));                                                                                          
		}
		return toReturnLink;
	}
	                            
	@Override
	public List<LinkOutputAndErrorInfo> SetMinWithUnit(Context ctx, List<INavBusObject> i_Prms, List<String> i_MinValue, List<RscParameterRangeLimit> i_IncludeLimit)
			throws CommonWebException, Exception {
		return this._SetMinMaxWithUnit(ctx, i_Prms, i_MinValue, i_IncludeLimit, "Min");
	}



	@Override
	public List<LinkOutputAndErrorInfo> SetMaxWithUnit(Context ctx, List<INavBusObject> i_Prms, List<String> i_MaxValue, List<RscParameterRangeLimit> i_IncludeLimit)
			throws CommonWebException, Exception {
				return this._SetMinMaxWithUnit(ctx, i_Prms, i_MaxValue, i_IncludeLimit, "Max");
	}

	private List<LinkOutputAndErrorInfo> _SetMinMaxWithUnit(Context ctx, List<INavBusObject> i_Prms, List<String> i_Value, List<RscParameterRangeLimit> i_IncludeLimit, String KindOfExtensionToUse)
			throws CommonWebException, Exception {

		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty() || i_Value==null || i_Value.size()!=i_Prms.size())throw new CommonWebException("[VPLMRscParameterListMngt::_SetMinMaxWithUnit] : Null or empty input arguments");	
		
		List<String> magnitudes = new ArrayList<>();
		
		
		List<String> ParamInMKS = new ArrayList<>();
		DataCollectServices service = new DataCollectServices();
		//Get Unit Info
		  Map<INavBusObject,String> unit=GetUnit(ctx, i_Prms);
		
		//checking the magnitude that should not be null
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject fromRscCurrentObject = i_Prms.get(n);
			
			if (fromRscCurrentObject==null)throw new Exception(
					"[VPLMRscParameterListMngt::_SetMinMaxWithUnit] : null input argument");
			   
			        i3DxCheckServices.CheckTypeOfObject( ctx,fromRscCurrentObject,new ArrayList<String>(Arrays.asList(type_ParameterAbstract) ) );
			                                              
			String type = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, fromRscCurrentObject,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_Magnitude);
			if (type==null||type.isEmpty()){
				ParamInMKS.add("");
				magnitudes.add("");
				continue;
			}
			else 
				magnitudes.add(type);
			   
				if (i_Value.get(n)==null && i_IncludeLimit.get(n) !=RscParameterRangeLimit.Unset) throw new Exception(
						"[VPLMRscParameterListMngt::_SetMinMaxWithUnit] : i_MaxValue and i_MinValue should not be null"); 
				if (i_Value.get(n)!=null && i_IncludeLimit.get(n) ==RscParameterRangeLimit.Unset) throw new Exception(
						"[VPLMRscParameterListMngt::_SetMinMaxWithUnit] : i_MaxValue and i_MinValue should be null if the boundary is set to Unset"); 
			
			if(null==unit.get(fromRscCurrentObject)||(unit.get(fromRscCurrentObject).isEmpty())){
				throw new CommonWebException(
						"[VPLMRscParameterListMngt::_SetMinMaxWithUnit] : you must set the Unit before seting the range values"); 
			}
				
			//1- check if the input value match the Unit/Magnitude defined in Json
			if ( i_Value.get(n)!=null && (!service.isRightUnit(ctx, i_Value.get(n), type, unit.get(fromRscCurrentObject))))throw new Exception("[VPLMRscParameterListMngt::_SetMinMaxWithUnit] : one of the units is not the same as the one set in JSon");
			String MinInMKS ="";//if the minvalue is null
			//2- Transform the input value in MKS unit system
			if(i_Value.get(n)!=null)
				MinInMKS = service.convertToMKS(ctx, i_Value.get(n), type);
			ParamInMKS.add(MinInMKS);
		}

		Map MapToSet = new HashMap<>();
		List<INavBusObject> pListToUpdate =new ArrayList<>();
		List<RscParameterRangeLimit> LimitList = new ArrayList<>();
		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		boolean isThereAtLeastOneUpdate = false;
		
		for (int j =0;j<i_Prms.size();j++){
                         
			String CurParam = ParamInMKS.get(j);
			INavBusObject CurPrms = i_Prms.get(j);
			
		         String CurObid = ((IOxIdentifiable)CurPrms).getOxid().getId();
		         BusinessInterfaceList InterfaceList = new BusinessObject(CurObid).getBusinessInterfaces(ctx);
               //GetMagnitude

			String CurMagnitude = magnitudes.get(j);
			if (null==CurMagnitude||(CurMagnitude.isEmpty())){
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
				continue;
			}
			
			//First check if the Parameter Has the original interface otherwise fail. But here only failed for the current param. 
			boolean found = false;          
		     IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
		     if(GlobalKweDictionary!=null){
		       for(int n=0;n<InterfaceList.size();n++){
			     BusinessInterface CurrentInterface = (BusinessInterface) InterfaceList.get(n);
			     String TypeOfInterface = CurrentInterface.getName();
			
			     IKweType GivenInterface = GlobalKweDictionary.findType(ctx, TypeOfInterface);//return the interface
			  
			     if(GivenInterface!=null){
			
			       if(GivenInterface.isaKindOf(Ext_DELRscPrmIORangeValue_Prefix+CurMagnitude))found =true;
			     }
		       }
		     }
	
			if(!found){
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
				continue;
			}
			isThereAtLeastOneUpdate=true;
			IParameterMKSStorageFlagMngt MKSStorageFlagMngtRef = IMKSStorageProvider.getIParameterMKSStorageFlagMngt();
			            pListToUpdate.add(i_Prms.get(j));                   
			LimitList.add(i_IncludeLimit.get(j));
               
			Map<String,Object> SetMapMinMax = new HashMap<>();
			if(i_IncludeLimit.get(j) !=RscParameterRangeLimit.Unset)   {  

				if(KindOfExtensionToUse.equals("Min")){
					SetMapMinMax.put(Ext_DELRscPrmIORangeValue_Prefix + CurMagnitude +".V_MinValue", Double.parseDouble(CurParam));
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMinValueEditionInfo+"."+_keyStack,"WEB",PPRJsonObjectType.String);   
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMinValueEditionInfo+"."+_keyMethod,"_SetMinMaxWithUnit",PPRJsonObjectType.String);   
					MKSStorageFlagMngtRef.SetMKSStorageFlag(ctx, CurPrms, PrmValueKind.Min);
				}
				else{
					SetMapMinMax.put(Ext_DELRscPrmIORangeValue_Prefix + CurMagnitude +".V_MaxValue", Double.parseDouble(CurParam));
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMaxValueEditionInfo+"."+_keyStack,"WEB",PPRJsonObjectType.String);
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMaxValueEditionInfo+"."+_keyMethod,"_SetMinMaxWithUnit",PPRJsonObjectType.String);
					MKSStorageFlagMngtRef.SetMKSStorageFlag(ctx, CurPrms, PrmValueKind.Max);
				}
				MapToSet.put((INavBus)CurPrms, SetMapMinMax  );
			} 
			if(KindOfExtensionToUse.equals("Min"))this.SetRangeMinLimit(ctx, new ArrayList<INavBusObject>(Arrays.asList(CurPrms)), new ArrayList<RscParameterRangeLimit>(Arrays.asList(i_IncludeLimit.get(j))));
			else this.SetRangeMaxLimit(ctx, new ArrayList<INavBusObject>(Arrays.asList(CurPrms)), new ArrayList<RscParameterRangeLimit>(Arrays.asList(i_IncludeLimit.get(j)))); 
			toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
		}
		if(isThereAtLeastOneUpdate) MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, MapToSet);
		
		return toReturnLink;
	}


	@Override
	public List<LinkOutputAndErrorInfo> SetRangeValue(Context ctx, List<INavBusObject> i_Prms, List<Double> i_MinValue, List<Double> i_MaxValue, List<RscParameterRangeLimit> i_IncludeminValue, List<RscParameterRangeLimit> i_IncludeMaxValue)
	throws CommonWebException, Exception {
		
		//0 inputs validation
		if (ctx==null || i_Prms==null || i_Prms.isEmpty() || i_IncludeMaxValue==null ||i_IncludeMaxValue.size()!=i_Prms.size() || i_IncludeminValue==null ||i_IncludeminValue.size()!=i_Prms.size()  || i_MinValue==null ||i_MinValue.size()!=i_Prms.size() || i_MaxValue==null ||i_MaxValue.size()!=i_Prms.size())throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeValue] : Null or empty input arguments");	

		//1 load input argument (test for null value)
		for (int n=0;n<i_Prms.size();n++){
			        INavBusObject curRsc =i_Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeValue] : null input argument");
			
			String CurParamType = getType(curRsc);
			
			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeValue] : input argument is not of right type"); 
			
			if ( i_MaxValue.get(n)==null || i_MinValue.get(n)==null) throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeValue] : i_MaxValue and i_MinValue should not be null"); 
			                 if ( i_MaxValue.get(n)<i_MinValue.get(n)) throw new CommonWebException("[VPLMRscParameterListMngt::SetRangeValue] : i_MaxValue should be >= i_MinValue"); 
		}


		Map MapToSet = new HashMap<>();
		List<INavBusObject> pListToUpdate =new ArrayList<>();
		List<RscParameterRangeLimit> LimitListMax = new ArrayList<>();
		List<RscParameterRangeLimit> LimitListMin = new ArrayList<>();
		List<LinkOutputAndErrorInfo> toReturnLink = new ArrayList<>();
		boolean isThereAtLeastOneUpdate=false;
		for (int j =0;j<i_Prms.size();j++){
			
			INavBusObject CurPrms = i_Prms.get(j);
			
			                 String CurObid = ((IOxIdentifiable)CurPrms).getOxid().getId();
			  BusinessObject   bo = new BusinessObject(CurObid);
			  BusinessInterfaceList InterfaceList = bo.getBusinessInterfaces(ctx);
               
			String CurMagnitude    = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, CurPrms,type_ParameterAbstract,Attr_PSTypeMagnitudeUnitOrForma,JSonKey_Magnitude);
			if (CurMagnitude==null || CurMagnitude.isEmpty()){
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
			}else{
			
			boolean found = false;          
			  IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			if(GlobalKweDictionary!=null){
				for(int n=0;n<InterfaceList.size();n++){
					BusinessInterface CurrentInterface = (BusinessInterface) InterfaceList.get(n);
					String TypeOfInterface = CurrentInterface.getName();

					IKweType GivenInterface = GlobalKweDictionary.findType(ctx, TypeOfInterface);//return the interface

					if(GivenInterface!=null){

						if(GivenInterface.isaKindOf(Ext_DELRscPrmIORangeValue_Prefix+CurMagnitude))found =true;
					}
				}
			}

			if(!found){
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.failed));
			}else{
			isThereAtLeastOneUpdate=true;
			    pListToUpdate.add(i_Prms.get(j));                   
			LimitListMax.add(i_IncludeMaxValue.get(j));

			LimitListMin.add(i_IncludeminValue.get(j));
			Map<String,Object> SetMapMinMax = new HashMap<>();
			if(i_IncludeminValue.get(j) !=RscParameterRangeLimit.Unset){

				                 SetMapMinMax.put(Ext_DELRscPrmIORangeValue_Prefix + CurMagnitude +".V_MinValue", i_MinValue.get(j));
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMinValueEditionInfo+"."+_keyStack,"WEB",PPRJsonObjectType.String);   
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMinValueEditionInfo+"."+_keyMethod,"SetRangeValue",PPRJsonObjectType.String);   
			}
			if(i_IncludeMaxValue.get(j) !=RscParameterRangeLimit.Unset){
                                       SetMapMinMax.put(Ext_DELRscPrmIORangeValue_Prefix + CurMagnitude +".V_MaxValue", i_MaxValue.get(j));
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMaxValueEditionInfo+"."+_keyStack,"WEB",PPRJsonObjectType.String);
					i3DxJsonMngtServices.SetValueInJsonObject( ctx, CurPrms, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, _keyMaxValueEditionInfo+"."+_keyMethod,"SetRangeValue",PPRJsonObjectType.String);
			} 
			               if(i_IncludeminValue.get(j) !=RscParameterRangeLimit.Unset || i_IncludeMaxValue.get(j) !=RscParameterRangeLimit.Unset){
			                      MapToSet.put((INavBus)CurPrms, SetMapMinMax  );
			         }
				toReturnLink.add(new LinkOutputAndErrorInfo(null, null,status.succeeded));
			}
		}
		}
		if(isThereAtLeastOneUpdate){
			MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, MapToSet);
			this.SetRangeMaxLimit(ctx, pListToUpdate, LimitListMax);
			this.SetRangeMinLimit(ctx, pListToUpdate, LimitListMin);
		}
         
		return toReturnLink;	
	}


	@Override
	public Map<INavBusObject, String> GetMinWithUnit(Context ctx, List<INavBusObject> Prms) throws CommonWebException, Exception {
		return this._GetMinMaxWithUnit(ctx, Prms, "Min");
	}



	@Override
	public Map<INavBusObject, String> GetMaxWithUnit(Context ctx, List<INavBusObject> Prms) throws CommonWebException, Exception {
		return this._GetMinMaxWithUnit(ctx, Prms, "Max");
	}
	
	public Map<INavBusObject, String> _GetMinMaxWithUnit(Context ctx, List<INavBusObject> Prms, String KindToGet) throws CommonWebException, Exception {
		
			 
				if (ctx==null || Prms==null || Prms.isEmpty()) throw new CommonWebException("[VPLMRscParameterListMngt::_GetMinMaxWithUnit] : Null or empty input arguments");
				
				List<String> AttrToRet = new ArrayList<>();
				AttrToRet.add("V_MinValue");
				AttrToRet.add("V_MaxValue");
				
				List<INavBus> ParamBusList = new ArrayList<>();
				
				for (int n=0;n<Prms.size();n++){
					        INavBusObject curRsc =Prms.get(n);   

					if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::_GetMinMaxWithUnit] : null input argument");
					
					i3DxCheckServices.CheckTypeOfObject(ctx, curRsc,new ArrayList<String>(Arrays.asList(type_ParameterAbstract)));
					
					ParamBusList.add((INavBus)Prms.get(n));
				}
				Map<INavBusObject,String> unit=GetUnit(ctx, Prms);
				
				Map<INavBus,Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);	
				
				Map<INavBusObject, RscParameterRangeLimit> LimitList = null;
				if(KindToGet.equals("Max")) LimitList = this.GetRangeMaxLimit(ctx, Prms);
				else LimitList = this.GetRangeMinLimit(ctx, Prms);
				
				Map<INavBusObject, String> toReturn = new HashMap<INavBusObject, String>();
				
				IParameterMKSStorageFlagMngt MKSStorageFlagMngtRef = IMKSStorageProvider.getIParameterMKSStorageFlagMngt();
				if(MKSStorageFlagMngtRef== null) throw new CommonWebException("[VPLMRscParameterListMngt::_GetMinMaxWithUnit] : the interface IParameterMKSStorageFlagMngt wasn't retrieved");
				
				for(int i=0;i<Prms.size();i++){
					         INavBusObject currentPamrter = Prms.get(i);
					         String CurrentUnit = unit.get(currentPamrter);
					         if(CurrentUnit==null || CurrentUnit.isEmpty()) {
						        toReturn.put(currentPamrter, null);
						        continue;
					           }
					         String CurrentParameterOid = ((IOxIdentifiable)currentPamrter).getOxid().getId();
					         
					   //Get the Extension
					   BusinessObject BOOcc = new BusinessObject(CurrentParameterOid);
					   BusinessInterfaceList InterfaceList = BOOcc.getBusinessInterfaces(ctx);
					         
					         //Ensure that the interface exist
					         boolean found = false;          

					   IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
					   
					   if(GlobalKweDictionary!=null){
					   for(int n=0;n<InterfaceList.size();n++){
						   BusinessInterface CurrentInterface = (BusinessInterface) InterfaceList.get(n);
						   String TypeOfInterface = CurrentInterface.getName();

						   IKweType GivenInterface = GlobalKweDictionary.findType(ctx, TypeOfInterface);//return the interface

						   if(GivenInterface!=null)
					        if(GivenInterface.getName().contains(Ext_DELRscPrmIORangeValue_Prefix))found =true;
					         }
					   }
					   
					         if(!found){
					        	 toReturn.put(currentPamrter, null);
					        	 continue;
					         }
					         
					         
					Map<String, String> CurAttr = curAttrib.get(ParamBusList.get(i));
					         
					String toReturnStr = null;
					DataCollectServices info = new DataCollectServices();
					String CurrentUnitStr = unit.get(Prms.get(i));
					IKweUnit uniteObj = null;
					
                                        if(!CurrentUnitStr.isEmpty()){
                                              uniteObj = _kweDico.findUnit(ctx,CurrentUnitStr);
					if(null==uniteObj)uniteObj=_kweDico.findUnitBySymbol(ctx,CurrentUnitStr);
                                        }
					if(null==uniteObj)
						toReturn.put(Prms.get(i), null);
					else{
						if(KindToGet.equals("Min")){
							if(CurAttr.get("V_MinValue")!=null){
								boolean _needConvertToUnit=MKSStorageFlagMngtRef.GetMKSStorageFlag(ctx, currentPamrter, PrmValueKind.Min);
								String storedMinValue = CurAttr.get("V_MinValue");								
								if (_needConvertToUnit) {
									toReturnStr= info.convertToUnit(uniteObj, storedMinValue);
									
								}else{
									toReturnStr = storedMinValue.trim();
									if(!toReturnStr.isEmpty()) toReturnStr = toReturnStr + " " +uniteObj.getSymbol();
								}
							}
						}
						else if(KindToGet.equals("Max")){
							if(CurAttr.get("V_MaxValue")!=null){
								boolean _needConvertToUnit=MKSStorageFlagMngtRef.GetMKSStorageFlag(ctx, currentPamrter, PrmValueKind.Max);
								String storedMaxValue = CurAttr.get("V_MaxValue");
								
								if (_needConvertToUnit) {
									toReturnStr=info.convertToUnit(uniteObj, storedMaxValue);									
								}else{
									toReturnStr = storedMaxValue.trim();
									if(!toReturnStr.isEmpty()) toReturnStr = toReturnStr + " " +uniteObj.getSymbol();
								}
							}
						}
						if(LimitList != null && LimitList.get(Prms.get(i))!=null && LimitList.get(Prms.get(i))==RscParameterRangeLimit.Unset) toReturnStr= null;

						toReturn.put(Prms.get(i), toReturnStr);
					}
				}	
				return toReturn;
			}


	@Override
	public Map<INavBusObject, List<Double>> GetRangeValue(Context ctx, List<INavBusObject> Prms) throws CommonWebException, Exception {
	
		if (ctx==null || Prms==null || Prms.isEmpty()) throw new CommonWebException("[VPLMRscParameterListMngt::GetRangeValue] : Null or empty input arguments");
		
		List<String> AttrToRet = new ArrayList<>();
		AttrToRet.add("V_MinValue");
		AttrToRet.add("V_MaxValue");
		
		List<INavBus> ParamBusList = new ArrayList<>();
		
		for (int n=0;n<Prms.size();n++){
			        INavBusObject curRsc =Prms.get(n);   

			if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::GetRangeValue] : null input argument");
			
			String CurParamType = getType(curRsc);
			
			if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::GetRangeValue] : input argument is not of right type");
			
			ParamBusList.add((INavBus)Prms.get(n));
		}
		
		Map<INavBus,Map<String, String>> curAttrib = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,ParamBusList,AttrToRet);	
		
		Map<INavBusObject, RscParameterRangeLimit> LimitListMax = this.GetRangeMaxLimit(ctx, Prms);
		Map<INavBusObject, RscParameterRangeLimit> LimitListMin = this.GetRangeMinLimit(ctx, Prms);
		
		Map<INavBusObject, List<Double>> toReturn = new HashMap<INavBusObject, List<Double>>();
		
		for(int i=0;i<Prms.size();i++){
			         INavBusObject currentPamrter = Prms.get(i);
			         String CurrentParameterOid = ((IOxIdentifiable)currentPamrter).getOxid().getId();
			         
			   //Get the Extension
			   BusinessObject BOOcc = new BusinessObject(CurrentParameterOid);
			   BusinessInterfaceList InterfaceList = BOOcc.getBusinessInterfaces(ctx);
			         
			         //Ensure that the interface exist
			         boolean found = false;          
			   IKweDictionary GlobalKweDictionary = KweInterfacesServices.getKweDictionary();
			   
			   if(GlobalKweDictionary!=null){
			   for(int n=0;n<InterfaceList.size();n++){
				   BusinessInterface CurrentInterface = (BusinessInterface) InterfaceList.get(n);
				   String TypeOfInterface = CurrentInterface.getName();
	
				   IKweType GivenInterface = GlobalKweDictionary.findType(ctx, TypeOfInterface);//return the interface
				  
				   if(GivenInterface!=null)
			        if(GivenInterface.getName().contains(Ext_DELRscPrmIORangeValue_Prefix))found =true;
			         }
			   }
			   
		         if(!found){
		        	 toReturn.put(currentPamrter, null);
		        	 continue;
		         }
			
			Map<String, String> CurAttr = curAttrib.get(ParamBusList.get(i));
			             
			Double min = null;
			Double max =null;
			if(CurAttr.get("V_MinValue")!=null){
				min = Double.parseDouble(CurAttr.get("V_MinValue"));
			}
			if(CurAttr.get("V_MaxValue")!=null){
				max=Double.parseDouble(CurAttr.get("V_MaxValue"));
			}
			if(LimitListMax != null && LimitListMax.get(Prms.get(i))!=null && LimitListMax.get(Prms.get(i))==RscParameterRangeLimit.Unset) max= null;
			if(LimitListMin != null && LimitListMin.get(Prms.get(i))!=null && LimitListMin.get(Prms.get(i))==RscParameterRangeLimit.Unset) min= null;
			
			List<Double> toRetitem = new ArrayList<Double>();
			toRetitem.add(min);
			toRetitem.add(max);
			toReturn.put(Prms.get(i), toRetitem);
		}
		
		return toReturn;
	}

	@Override
	public Map<INavBusObject, String> GetMagnitude(Context ctx, List<INavBusObject> Prms) throws CommonWebException, Exception {
		//0 inputs validation
		if (ctx==null || Prms==null || Prms.isEmpty())throw new CommonWebException("[VPLMRscParameterListMngt::GetMagnitude] : Null or empty input arguments");	
		
		//1 load input argument (test for null value)
				for (int n=0;n<Prms.size();n++){
					INavBusObject curRsc =Prms.get(n);   

					if (curRsc==null)throw new CommonWebException("[VPLMRscParameterListMngt::GetMagnitude] : null input argument");
					
					String CurParamType = getType(curRsc);
					
					if(!_dico.getClass(ctx,CurParamType).isKindOf(ctx, type_ParameterAbstract)) throw new CommonWebException("[VPLMRscParameterListMngt::GetMagnitude] : input argument is not of right type");

				}
				
				Map<INavBusObject, String> toReturn = new HashMap();
				for(int i=0;i<Prms.size();i++){
					//given RSCprm Object
					INavBusObject parameterObj = Prms.get(i);
									
       				//Retrieving the magnitude		
					String parmKweType = (String) i3DxJsonMngtServices.GetValueFromJsonObject(ctx, parameterObj, type_ParameterAbstract, Attr_PSTypeMagnitudeUnitOrForma, JSonKey_Magnitude);
					
					toReturn.put(Prms.get(i), parmKweType);
				}
				
				return toReturn;
	}
	
	/************************* Internal Purpose Method ************************/
	
	private String GetUnitNameFromMagnitude( Context ctx, String unit , String magnitude)throws Exception{
		
		String unitname = ""; // the unique name of unit
		String unitsymbol = ""; // the unit symbol
		
		//Get the unit belongs to this magnitude
		IKweMagnitude magnitudeObj = _kweDico.findMagnitude(ctx,magnitude);
		boolean found = false;
		if(null!=magnitudeObj){
			IKweUnit[] units = magnitudeObj.getUnits();
			int count = units.length;
			for(int i=0;i<count&&!found ;i++){
				IKweUnit curUnit = units[i];
				
				if(null!=curUnit){
					String curUnitName = curUnit.getName();
if(!curUnitName.isEmpty()&&curUnitName.equals(unit)) //handel unit name
                                                  found =true; 
else{
	unitsymbol = curUnit.getSymbol();
	if(!unitsymbol.isEmpty())
		if(unitsymbol.equals(unit))
			{
			found = true;
			}
		else
			if(unit.indexOf("("+unitsymbol+")") > -1) //Handle unit given as "name (symbol)"
				found = true; 
                                                }if(found) { unitname = curUnitName;}
                    

                        }
			}
		}
		
                if(found == false){
throw new Exception("[VPLMRscParameterListMngt::SetUnit] : the unit \""+unit+"\" is not valid for a \""+magnitude+"\" Row"); 	
	      }
return unitname;
	}
		
   private Oxid getOxid (INavBus aNavBus ) throws CommonWebException {
		
		Oxid anOid = null;
		if (null!= aNavBus && aNavBus instanceof IOxIdentifiable ){
			anOid = ((IOxIdentifiable)aNavBus).getOxid();
		}
		if (anOid==null) throw new CommonWebException("Unable to get the Oxid of input object");
		
		return anOid ;
	}
	
	private String getPID (INavBus aNavBus ) throws CommonWebException {
		
		Oxid anOid = getOxid( aNavBus);
		return anOid.getPhysicalid();
		
	}
	
	private String getType (INavBus aNavBus ) throws CommonWebException {
		
		Oxid anOid = getOxid( aNavBus);
		return anOid.getType();
		
	}
		
	private static String PRIVATE_AddExtensionWithAttrValue(Context ctx,INavBus boName,String extension,String navBusModelerattribute,String navBusModelerattributeValue) throws CommonWebException,Exception{
		
		try{
			MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, extension, boName);
		}catch(Exception e){
			throw new CommonWebException("VPLMRscParameterListMngt.PRIVATE_AddExtensionWithAttrValue : the Extension can't be created");
		}
		Map attributes = new HashMap(1);//1 is a capacity
		attributes.put(navBusModelerattribute,navBusModelerattributeValue);
		MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, boName, attributes);
		
		List<INavBus> anILNavBus = new ArrayList<INavBus>();
		List<String> listAtr = new ArrayList<String>();
		listAtr.add(navBusModelerattribute);
		anILNavBus.add(boName);
		
		Map<INavBus, Map<String, String>> results = MdNavigationBaseServices.getNavBusModelerAttributes(
				  ctx,
				  anILNavBus,
				  listAtr);
		String toRetrun = "";
		if(results!=null && !results.isEmpty()){
		  if(!results.get(boName).get(navBusModelerattribute).toString().isEmpty())	toRetrun = results.get(boName).get(navBusModelerattribute).toString();
		}
		return toRetrun;
		
	}
			
}
