package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxCheckServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import com.lanvebex.ppr.model.services.i3DxSymbolicLinkServices;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMDataCollectPlanRowLinkMngt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.Vault;

public class VPLMDataCollectPlanRowLinkMngt implements IVPLMDataCollectPlanRowLinkMngt{
  /******************************************************************************************************************************************/
  //                                                          Private static constants
  /******************************************************************************************************************************************/
  
  private static final String _TypeDCPR = "PLMSpecifyHowToCollectDataCnx";
  private static final String _TypePrimaryCapableRscLink = "DELAsmProcessCanUseCnx";
  private static final String _TypeSecondaryCapableRscLink = "SecondaryCandidateResourceLink";
  private static final String _TypeILMBOM = "MfgProductionPlanning";
  private static final String _TypeReqCnx = "PLMReqSpecifyHowToCnx";  
  
  private static final String typePrimaryCapableRscLink = "DELAsmProcessCanUseCnx";
  private static final String typeSecondaryCapableRscLink = "SecondaryCandidateResourceLink";

  private static final String _type              = "type";
  private static final String _kind              = "kind";
  private static final String _pid               = "physicalid";
  
  /******************************************************************************************************************************************/
  //                                                      Interface methods implementation
  /******************************************************************************************************************************************/  
  
  //resource
  public void AssignResource(matrix.db.Context Context, List< List<INavBusObject> >InputResources, List<INavBusObject> inputListCapableResourceLinkDCPR, List<List<INavBus>> inputListOcc) throws Exception{
      
      //======================================================= checks
      if(Context == null || InputResources == null || inputListCapableResourceLinkDCPR == null || inputListOcc == null || inputListCapableResourceLinkDCPR.size() < 1 || InputResources.size() != inputListCapableResourceLinkDCPR.size() || inputListCapableResourceLinkDCPR.size() != inputListOcc.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignResource : null or empty input argument");
      
      List<INavBus> listDCPRNavBus = new ArrayList<INavBus>();
      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
          listDCPRNavBus.add((INavBus) inputListCapableResourceLinkDCPR.get(i));
            
      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
      {
          List<INavBusObject> ResourcesPerDCPR = InputResources.get(i);
          INavBusObject CapableResourceLinkDCPR = inputListCapableResourceLinkDCPR.get(i);
          List<INavBus> LOccurrence = inputListOcc.get(i);
          
          i3DxCheckServices.CheckTypeOfObject(Context, CapableResourceLinkDCPR, new ArrayList<String>(Arrays.asList(_TypeDCPR)));                     
          i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
          
          INavBusObject HeaderOperation       = (INavBusObject) LOccurrence.get(2) ;                   
          INavBusObject OCC                   = null;
          INavBusObject ExportedOCC           = null;
          List<INavBusObject> CapRscLinks     = PRIVATE_GetCnxUnderRef( Context, HeaderOperation, typePrimaryCapableRscLink);
          //Get further secondary cnx
          List <INavBusObject> SecondCapRscLinks = PRIVATE_GetCnxUnderRef( Context, HeaderOperation, typeSecondaryCapableRscLink);
          for (INavBusObject resource : ResourcesPerDCPR)
          {
            i3DxCheckServices.CheckTypeOfObject(Context, resource, new ArrayList<String>(Arrays.asList(typePrimaryCapableRscLink, typeSecondaryCapableRscLink)));
            boolean isCapable = false;
            for (INavBusObject CapRscLink: CapRscLinks)
            {
            if ( i3DxCheckServices.IsSameObject(resource, CapRscLink))
            {
              isCapable = true;
              break;
            }
            }
            if (!isCapable)
                {
            for (INavBusObject SecondCapRscLink: SecondCapRscLinks)
            {
              if ( i3DxCheckServices.IsSameObject(resource, SecondCapRscLink))
              {
                isCapable = true;
                break;
              }
            }
          }
          if (!isCapable) throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignResource : one of the CapRscLink cannot be linked because it is not under the header operation of the given occurrence");
          
          }

      }  
      
        //=======================================================     
      List<List<String>> ListExportResources = new ArrayList<List<String>>();
      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
      {
          List<INavBusObject> ResourcesPerDCPR = InputResources.get(i);
          List<String> ExportResourcesPerDCPR = new ArrayList<String>();
          for (INavBusObject resource : ResourcesPerDCPR)
          {                      
              String ResourceEXPORT = i3DxSymbolicLinkServices.getOrCreateSymbolicIDOnObject(Context, resource);
              ExportResourcesPerDCPR.add(ResourceEXPORT);
          }
          ListExportResources.add(ExportResourcesPerDCPR);
      }               
       CreateExtensionAddValues(Context, listDCPRNavBus, "DELLmiLinkOnRsc", "V_LinkOnRsc", ListExportResources);
  
  }//end of AssignResource
  
  public List<List<INavBusObject>> GetAssignedResource(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLinkDCPR, List<List<INavBus>> inputListOcc) throws Exception{
      
      //======================================================= checks
      if(Context == null || inputListCapableResourceLinkDCPR == null || inputListCapableResourceLinkDCPR.size() < 1 || inputListOcc == null || inputListOcc.size() < 1 || inputListCapableResourceLinkDCPR.size() != inputListOcc.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedResource : null or empty input argument");
      
      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
      {
          INavBusObject CapableResourceLinkDCPR = inputListCapableResourceLinkDCPR.get(i);
          i3DxCheckServices.CheckTypeOfObject(Context, CapableResourceLinkDCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
          i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
      }
      
      List<List<INavBusObject>> AssignedResources = new ArrayList<List<INavBusObject>>();
      List<String> ListIsPointing   = new ArrayList<String>();
      //Need for navigation
      List<INavBus> listDCPRNavBus = new ArrayList<INavBus>();
      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
          listDCPRNavBus.add((INavBus) inputListCapableResourceLinkDCPR.get(i));   
      String extensionName = "DELLmiLinkOnRsc";
      String attributeName = "V_LinkOnRsc";
      String fullAttName = extensionName + "." + attributeName;
      List<String> lAttributes = new ArrayList<String>();
      lAttributes.add(fullAttName); 
      
      
      Map<INavBus, Map<String, String>> NavBusAttributesDCPR = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, listDCPRNavBus,  lAttributes);      

      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
      {
        Map<String, String> NavBusAttributes =  NavBusAttributesDCPR.get(inputListCapableResourceLinkDCPR.get(i));            
        String LinkPointing =   NavBusAttributes.get(fullAttName) ;
        
        if (LinkPointing == null) LinkPointing = "";
        ListIsPointing.add(LinkPointing);
      }
      
      if(ListIsPointing.size() != inputListCapableResourceLinkDCPR.size()) 
          throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedResource : IsPointing list is not of a good size");
      
      for(int i=0; i<inputListOcc.size(); i++){
        List<INavBusObject> ResourcesPerDCPR = new ArrayList<INavBusObject>();        
        List<INavBus> LOccurrence = inputListOcc.get(i);
        if (LOccurrence!=null){
              
              INavBusObject HeaderOperation    = (INavBusObject) LOccurrence.get(2);
              //navigate to resource
              INavBusObject OCC                 = null;
              INavBusObject ExportedOCC         = null;
              //====================================================================
              List<INavBusObject> CapRscLinks =   PRIVATE_GetCnxUnderRef( Context, HeaderOperation, typePrimaryCapableRscLink);
              List<INavBusObject> SecondCapRscLinks =    PRIVATE_GetCnxUnderRef( Context, HeaderOperation, typeSecondaryCapableRscLink);
              List<INavBusObject> AssignedCapRscLinks = new ArrayList<INavBusObject>();
              AssignedCapRscLinks.addAll(CapRscLinks);
              AssignedCapRscLinks.addAll(SecondCapRscLinks);
              List<INavBus> listAssignedCapRscLinks = new ArrayList<INavBus>();
            //Export for matching to PPR               
              for(int u=0; u<AssignedCapRscLinks.size(); u++)
                  listAssignedCapRscLinks.add( (INavBus)AssignedCapRscLinks.get(u));
            
            String extensionName2 = "SymbolicID";
            String attributeName2 = "V_SymbolicID";
            String fullAttName2 = extensionName2 + "." + attributeName2;
            List<String> lAttributes2 = new ArrayList<String>();
            lAttributes2.add(fullAttName2);
           
            Map<INavBus, Map<String, String>> NavBusAttributes23 = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, listAssignedCapRscLinks,  lAttributes2);
            
            Set set = NavBusAttributes23.entrySet();
            Iterator it = set.iterator();
            //========================================================================
            //return resource linked to current dcpr
            String tagSpliter = "\u0007";
            String ListSymbolicPointing = ListIsPointing.get(i);
            List<String> ResourceLinks = new ArrayList<String>();
            while (ListSymbolicPointing.indexOf(tagSpliter) >= 0)
            {
                int index = ListSymbolicPointing.indexOf(tagSpliter);
                String myResourceLink = ListSymbolicPointing.substring(0, index).trim();
                ResourceLinks.add(myResourceLink);                
                ListSymbolicPointing = ListSymbolicPointing.substring(ListSymbolicPointing.indexOf(tagSpliter)+1, ListSymbolicPointing.length());
            }
            if (ListSymbolicPointing.length() > 0) ResourceLinks.add(ListSymbolicPointing);
            while (it.hasNext()) //iterate through AssignedCapRscLinks to retrieve PPR resource
             {
              Map.Entry entry = (Map.Entry)it.next();
              Map<String, String> mymap = (Map<String, String>)entry.getValue();
              if(mymap != null)
               {
                //Get symbolic ID definition
                String SymbolicId = mymap.get("SymbolicID.V_SymbolicID");  
                  if ((SymbolicId != null) && ResourceLinks.contains(SymbolicId))
                  {
                    //push to the list
                    ResourcesPerDCPR.add((INavBusObject) entry.getKey());
                    
                  }
              }
             }
            }
        
        AssignedResources.add(ResourcesPerDCPR);
      }   //end for i

        return AssignedResources;
        
  }//end of GetAssignedResource 
  
  public List<List<INavBusObject>> GetAssignedDCPRFromResource(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLink, List<List<INavBus>> inputListOcc) throws Exception{
      
      //======================================================= checks
      if(Context == null || inputListCapableResourceLink == null || inputListCapableResourceLink.size() < 1 || inputListOcc == null || inputListOcc.size() < 1 || inputListCapableResourceLink.size() != inputListOcc.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedDCPRFromResource : null or empty input argument");
      
      //check occurrence 5 or 7, then types
      for(int i=0; i<inputListCapableResourceLink.size(); i++)
      {
          List<INavBus> LOccurrence = inputListOcc.get(i);
          if (LOccurrence.size()!=7 && LOccurrence.size()!=5)
              throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedDCPRFromResource : each occurrence size should be 5 or 7");
          INavBusObject CapableResourceLinkDCPR = inputListCapableResourceLink.get(i);
          i3DxCheckServices.CheckTypeOfObject(Context, CapableResourceLinkDCPR, new ArrayList<String>(Arrays.asList(_TypePrimaryCapableRscLink,_TypeSecondaryCapableRscLink)));
          i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
      }
      
      String AttributeName = "DELLmiLinkOnRsc"+"."+"V_LinkOnRsc";
      List<List<INavBusObject>> list = GetAssignedDCPRFromXXX  (Context, inputListCapableResourceLink, AttributeName ,inputListOcc);
      
      return list;
        
  }//end of GetAssignedDCPRFromResource
  
  public void RemoveLinkToAllResources(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLinkDCPR) throws Exception
  {
    //======================================================= checks
    if(Context == null || inputListCapableResourceLinkDCPR == null || inputListCapableResourceLinkDCPR.size() < 1 )
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToAllResources : null or empty input argument");
      
    for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
    {
        INavBusObject CapableResourceLinkDCPR = inputListCapableResourceLinkDCPR.get(i);
        i3DxCheckServices.CheckTypeOfObject(Context, CapableResourceLinkDCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
    }
      
    //======================================================= process
    for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
        removeExtension(Context, inputListCapableResourceLinkDCPR.get(i), "DELLmiLinkOnRsc");
  }//end of RemoveLinkToAllResources
  
public void RemoveLinkToResource(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLinkDCPR, List<INavBusObject> inputListCapableResourceLink) throws Exception
{ 
      
      //======================================================= checks
      if(Context == null  || inputListCapableResourceLinkDCPR == null || inputListCapableResourceLinkDCPR.size() < 1 || inputListCapableResourceLink == null || inputListCapableResourceLinkDCPR.size() != inputListCapableResourceLink.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToResource : null or empty input argument");
      
      for(int i=0; i<inputListCapableResourceLinkDCPR.size(); i++)
      {
          INavBusObject CapableResourceLinkDCPR = inputListCapableResourceLinkDCPR.get(i);
          INavBusObject CapableResourceLink     = inputListCapableResourceLink.get(i);
          
          i3DxCheckServices.CheckTypeOfObject(Context, CapableResourceLinkDCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
          i3DxCheckServices.CheckTypeOfObject(Context, CapableResourceLink, new ArrayList<String>(Arrays.asList(_TypePrimaryCapableRscLink,_TypeSecondaryCapableRscLink)));
          
      }
      
      //======================================================= process
      String attributeName = "DELLmiLinkOnRsc"+"."+"V_LinkOnRsc";
      RemoveLinkToXXX  (Context, attributeName, inputListCapableResourceLinkDCPR, inputListCapableResourceLink);
        
        
    }//end of RemoveLinkToResource
  
  //ilmbom
  public void AssignMBOM(matrix.db.Context Context, List<List<INavBusObject>> ListInputListIlmBOM, List<INavBusObject> inputListIlmBOMDCPR, List<List<INavBus> > inputListOcc) throws Exception
  {
      //======================================================= checks
      if(Context == null  || ListInputListIlmBOM == null || inputListIlmBOMDCPR == null || inputListOcc == null || inputListIlmBOMDCPR.size() < 1 || ListInputListIlmBOM.size() != inputListIlmBOMDCPR.size() || inputListIlmBOMDCPR.size() != inputListOcc.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignMBOM : null or empty input argument");
      
        List<INavBus> listDCPRNavBus = new ArrayList<INavBus>();
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
          listDCPRNavBus.add((INavBus) inputListIlmBOMDCPR.get(i));
      
      List<List<String>> myInputResourcePathIds = new ArrayList<List<String>>();
      
      //Bulk navigation     
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
      {
          INavBusObject IlmBOMDCPR = inputListIlmBOMDCPR.get(i);
          List<INavBus> LOccurrence = inputListOcc.get(i);
          
          i3DxCheckServices.CheckTypeOfObject(Context, IlmBOMDCPR, new ArrayList<String>(Arrays.asList(_TypeDCPR))); 
          i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
          
          List<String> path = new ArrayList<String>();
          if (LOccurrence.size()== 7)
          {
              path.add( i3DxSymbolicLinkServices.getOxid(LOccurrence.get(1)).getPhysicalid());
              path.add( i3DxSymbolicLinkServices.getOxid(LOccurrence.get(3)).getPhysicalid());
          }
          else if (LOccurrence.size()== 5)
          {
              path.add( i3DxSymbolicLinkServices.getOxid(LOccurrence.get(1)).getPhysicalid());
          }
          else  throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignMBOM : size of occurrence is not correct");                    
          
          myInputResourcePathIds.add(path);
        }
        
        List<List<Map<String,String>>> myResultList = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(Context, myInputResourcePathIds, "52", false);
            
        if (myResultList.size() != inputListOcc.size()) throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignMBOM : Navigation failed");  
            
        for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
        {
            List<Map<String,String>> rscReturnList = myResultList.get(i);        
            List<INavBusObject> ListIlMbom = ListInputListIlmBOM.get(i);
    
            for(int j=0; j<ListIlMbom.size();j++)
            {
                INavBusObject mbomInD = ListIlMbom.get(j);
                boolean foundRsc = false;
                String physicalId = i3DxSymbolicLinkServices.getOxid(mbomInD).getPhysicalid();
    
                for(Map<String,String> map : rscReturnList)
                {
                    String phyIdCandidateRsc = map.get(_pid);
                    if(phyIdCandidateRsc.equals(physicalId))
                    {
                            foundRsc = true;
                            break;
                    }
                }
                if(!foundRsc)
                        throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignMBOM : one of the IL cannot be linked because it is not pointing the header/Step operation of the given occurrence");
            }    
        }

        //=======================================================     
      List<List<String>> ListExportIL = new ArrayList<List<String>>();
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
      {
          List<INavBusObject> Resources = ListInputListIlmBOM.get(i);
          List<String> ExportResources = new ArrayList<String>();
          for (INavBusObject resource :  Resources)
          {              
            String ResourceEXPORT = i3DxSymbolicLinkServices.getOrCreateSymbolicIDOnObject(Context, resource);
            ExportResources.add(ResourceEXPORT);
          }
          ListExportIL.add(ExportResources);      
        } 
        CreateExtensionAddValues(Context, listDCPRNavBus, "DELLmiLinkOnMBOM", "V_LinkOnMBOM", ListExportIL);  
  }//end of AssignMBOM
  
  public List<List<INavBusObject>> GetAssignedMBOM(matrix.db.Context Context,  List<INavBusObject> inputListIlmBOMDCPR, List<List<INavBus> > inputListOcc) throws Exception
{

    //======================================================= checks

    if(Context == null  || inputListIlmBOMDCPR == null || inputListIlmBOMDCPR.size() < 1 || inputListOcc == null || inputListOcc.size() < 1  || inputListIlmBOMDCPR.size() != inputListOcc.size())
       throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedMBOM : null or empty input argument");


    List<INavBus> listDCPRNavBus = new ArrayList<INavBus>();
    for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
        listDCPRNavBus.add((INavBus) inputListIlmBOMDCPR.get(i));

    List<List<String>> myInputResourcePathIds = new ArrayList<List<String>>();

    for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
    {
        INavBusObject IlmBOMDCPR = inputListIlmBOMDCPR.get(i);
        List<INavBus> LOccurrence = inputListOcc.get(i);

        i3DxCheckServices.CheckTypeOfObject(Context, IlmBOMDCPR, new ArrayList<String>(Arrays.asList(_TypeDCPR)));            
        i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));

        List<String> path = new ArrayList<String>();
        if (LOccurrence.size() == 7 )
        {
            path.add( i3DxSymbolicLinkServices.getOxid(LOccurrence.get(1)).getPhysicalid());
            path.add( i3DxSymbolicLinkServices.getOxid(LOccurrence.get(3)).getPhysicalid());
        }
        else if (LOccurrence.size() == 5)
        {
            path.add( i3DxSymbolicLinkServices.getOxid(LOccurrence.get(1)).getPhysicalid());
        }
        else 
            throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignMBOM : size of occurrence is not correct");                                

        myInputResourcePathIds.add(path);
        }

        List<List<Map<String,String>>> myResultList = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(Context, myInputResourcePathIds,"52", false);
        if (myResultList.size() != inputListOcc.size()) throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignMBOM : Navigation failed");

        List<List<INavBusObject>> pprListToReturn = new ArrayList<List<INavBusObject>>();
        for(int i=0; i<inputListIlmBOMDCPR.size(); i++){        
            List<? extends INavBusObject> convertedPPRRscList = new i3DxPPRBaseNavigationSevices().createNavBusObjects(Context, myResultList.get(i));            
            pprListToReturn.add((List<INavBusObject>)convertedPPRRscList);            
        } 

        List<List<INavBusObject>> AssignedMBOM = new ArrayList<List<INavBusObject>>();        

        List<String> ListIsPointing   = new ArrayList<String>();
        String extensionName = "DELLmiLinkOnMBOM";
        String attributeName = "V_LinkOnMBOM";
        String fullAttName = extensionName + "." + attributeName;
        List<String> lAttributes = new ArrayList<String>();
        lAttributes.add(fullAttName); 

        Map<INavBus, Map<String, String>> NavBusAttributesDCPR = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, listDCPRNavBus,  lAttributes);

        for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
        {
          Map<String, String> NavBusAttributes =  NavBusAttributesDCPR.get(inputListIlmBOMDCPR.get(i));            
          String LinkPointing =   NavBusAttributes.get(fullAttName) ;
          if (LinkPointing == null) LinkPointing = "";
          ListIsPointing.add(LinkPointing);
        }

        if(ListIsPointing.size() != inputListIlmBOMDCPR.size()) 
            throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedMBOM : IsPointing list is not of a good size");

        for(int i=0; i<inputListOcc.size(); i++){
          List<INavBusObject> ResourcesPerDCPR = new ArrayList<INavBusObject>();
          List<INavBusObject> ppertdRsc = pprListToReturn.get(i);
          List<INavBus> ListMyRsc=  new ArrayList<INavBus>();
          for(INavBusObject rsc : ppertdRsc)
          {        
              ListMyRsc.add((INavBus)rsc);
          }

          String extensionName2 = "SymbolicID";
          String attributeName2 = "V_SymbolicID";
          String fullAttName2 = extensionName2 + "." + attributeName2;
          List<String> lAttributes2 = new ArrayList<String>();
          lAttributes2.add(fullAttName2);

          Map<INavBus, Map<String, String>> NavBusAttributes23 = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, ListMyRsc,  lAttributes2);

          Set set = NavBusAttributes23.entrySet();
          Iterator it = set.iterator();

          List<String> ListIL   = new ArrayList<String>();
          String tempListLinks = ListIsPointing.get(i);
          
          String tagSpliter = "\u0007";
          while (tempListLinks.indexOf(tagSpliter) >= 0)
          {
              int index = tempListLinks.indexOf(tagSpliter);
              String myLink = tempListLinks.substring(0, index).trim();
              ListIL.add(myLink);                
              tempListLinks = tempListLinks.substring(tempListLinks.indexOf(tagSpliter)+1, tempListLinks.length());
          }
          if (tempListLinks.length() > 0) ListIL.add(tempListLinks); 
          
          while (it.hasNext())
            {
             Map.Entry entry = (Map.Entry)it.next();
             Map<String, String> mymap = (Map<String, String>)entry.getValue();
             if(mymap != null)
             {
               //Get symbolic ID definition
               String Id = mymap.get("SymbolicID.V_SymbolicID");  

               if ((Id != null) && ListIL.contains(Id))
               {
                 //push to the list
                 ResourcesPerDCPR.add((INavBusObject) entry.getKey());

               }
             }
           }
        AssignedMBOM.add(ResourcesPerDCPR);
       }//for loop
        
        return AssignedMBOM;
  }//end of GetAssignedMBOM
  
  public List<List<INavBusObject>> GetAssignedDCPRFromMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR, List<List<INavBus> > inputListOcc) throws Exception
{
      //======================================================= checks
      if(Context == null  || inputListIlmBOMDCPR == null || inputListIlmBOMDCPR.size() < 1 || inputListOcc == null || inputListOcc.size() < 1   || inputListIlmBOMDCPR.size() != inputListOcc.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedDCPRFromMBOM : null or empty input argument");
      
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
      {
          INavBusObject IlmBOMDCPR = inputListIlmBOMDCPR.get(i);
          i3DxCheckServices.CheckTypeOfObject(Context, IlmBOMDCPR, new ArrayList<String>(Arrays.asList(_TypeILMBOM)));
          i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
      }
      
      String AttributeName = "DELLmiLinkOnMBOM" + "." + "V_LinkOnMBOM";
      List<List<INavBusObject>> list = GetAssignedDCPRFromXXX  (Context, inputListIlmBOMDCPR, AttributeName, inputListOcc);
      
      return list;
        
}//end of GetAssignedDCPRFromMBOM

public void RemoveLinkToAllMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR) throws Exception
{    
      //======================================================= checks
      if(Context == null || inputListIlmBOMDCPR == null || inputListIlmBOMDCPR.size() < 1)
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToAllMBOM : null or empty input argument");
      
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++){
          INavBusObject IlmBOMDCPR = inputListIlmBOMDCPR.get(i);
          i3DxCheckServices.CheckTypeOfObject(Context, IlmBOMDCPR, new ArrayList<String>(Arrays.asList(_TypeDCPR))); 
      }
      
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
        removeExtension(Context, inputListIlmBOMDCPR.get(i), "DELLmiLinkOnMBOM");      
}//end of RemoveLinkToAllMBOM

public void RemoveLinkToMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR, List<INavBusObject> inputListIlmBOM) throws Exception
{   
      //======================================================= checks
      if(Context == null  || inputListIlmBOMDCPR == null || inputListIlmBOMDCPR.size() < 1 || inputListIlmBOM == null || inputListIlmBOMDCPR.size() != inputListIlmBOM.size())
           throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToMBOM : null or empty input argument");
      
      for(int i=0; i<inputListIlmBOMDCPR.size(); i++)
      {
          INavBusObject IlmBOMDCPR = inputListIlmBOMDCPR.get(i);
          INavBusObject ilmBOM     = inputListIlmBOM.get(i);
          
          i3DxCheckServices.CheckTypeOfObject(Context, IlmBOMDCPR, new ArrayList<String>(Arrays.asList(_TypeDCPR)));
          i3DxCheckServices.CheckTypeOfObject(Context, ilmBOM, new ArrayList<String>(Arrays.asList( _TypeILMBOM)));
      }
      
      
      //====================================================== process
      String attributeName = "DELLmiLinkOnMBOM" + "." + "V_LinkOnMBOM";
      RemoveLinkToXXX  (Context, attributeName, inputListIlmBOMDCPR, inputListIlmBOM);
          
}//end of RemoveLinkToMBOM

  //Association DCPR
public void AssignRequirement(matrix.db.Context Context, List<List<INavBusObject>> ListInputListROQ, List<INavBusObject> inputListROQDCPR, List<List<INavBus>> inputListOcc) throws Exception{

    //======================================================= checks
    if(Context == null || ListInputListROQ == null || inputListROQDCPR == null || inputListOcc == null || inputListROQDCPR.size() < 1 || ListInputListROQ.size() != inputListROQDCPR.size()|| inputListROQDCPR.size() != inputListOcc.size())
         throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignRequirement : null or empty input argument");

    List<INavBus> listDCPRNavBus = new ArrayList<INavBus>();
    for(int i=0; i<inputListROQDCPR.size(); i++)
        listDCPRNavBus.add((INavBus) inputListROQDCPR.get(i));

    for(int i=0; i<inputListROQDCPR.size(); i++)
    {
        List<INavBusObject> ListROQ     = ListInputListROQ.get(i);
        INavBusObject ROQDCPR           = inputListROQDCPR.get(i);
        List<INavBus> LOccurrence       = inputListOcc.get(i);

        i3DxCheckServices.CheckTypeOfObject(Context, ROQDCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
        i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));

        INavBusObject HeaderOperation = (INavBusObject) LOccurrence.get(2) ;
        INavBusObject StepOperation   = (INavBusObject) LOccurrence.get(4) ;            
        INavBusObject OCC             = null;
        INavBusObject ExportedOCC     = null;          
        List<INavBusObject> ROQHeaderLinks = PRIVATE_GetCnxUnderRef( Context, HeaderOperation, _TypeReqCnx);           
        List<INavBusObject> ROQStepLinks =   PRIVATE_GetCnxUnderRef( Context, StepOperation, _TypeReqCnx);

        for (INavBusObject ROQ : ListROQ)
        {
          i3DxCheckServices.CheckTypeOfObject(Context, ROQ, new ArrayList<String>(Arrays.asList(_TypeReqCnx)));
          boolean isAssigned = false;
          for (INavBusObject ROQHeader: ROQHeaderLinks)
          {
           if ( i3DxCheckServices.IsSameObject(ROQ, ROQHeader))
           {
             isAssigned = true;
             break;
           }
          }
          if (!isAssigned)
          {
            for (INavBusObject ROQStep: ROQStepLinks)
            {
              if ( i3DxCheckServices.IsSameObject(ROQ, ROQStep))
              {
               isAssigned = true;
               break;
              }
            }
          }
          if (!isAssigned) throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.AssignRequirement : one of the CapRscLink cannot be linked because it is not under the header operation of the given occurrence");
        }
    }
    //=======================================================     
    List<List<String>> ListExport_ROQ = new ArrayList<List<String>>();
    for(int i=0; i<inputListROQDCPR.size(); i++){
        List<INavBusObject> ROQs = ListInputListROQ.get(i);
        List<String> ExportROQs  = new ArrayList<String>();        
        for (INavBusObject ROQ :  ROQs){              
            String ROQEXPORT = i3DxSymbolicLinkServices.getOrCreateSymbolicIDOnObject(Context, ROQ);
            ExportROQs.add(ROQEXPORT);
        }
        ListExport_ROQ.add(ExportROQs);
    }
 
    CreateExtensionAddValues(Context, listDCPRNavBus, "DELLmiLinkOnReq",  "V_LinkOnReq", ListExport_ROQ); 
}//end of AssignRequirement

public List<List<INavBusObject>> GetAssignedRequirement(matrix.db.Context Context, List<INavBusObject> inputListROQDCPR, List<List<INavBus>> inputListOcc) throws Exception{

    //======================================================= checks
    if(Context == null || inputListROQDCPR == null || inputListROQDCPR.size() < 1 || inputListOcc == null || inputListOcc.size() < 1 || inputListROQDCPR.size() != inputListOcc.size())
         throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedRequirement : null or empty input argument");

    //========================================================
    for(int i=0; i<inputListROQDCPR.size(); i++)
    {
        INavBusObject DCPR =  inputListROQDCPR.get(i);
        i3DxCheckServices.CheckTypeOfObject(Context, DCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
        i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
    }

    List<List<INavBusObject>>   AssignedROQ = new ArrayList<List<INavBusObject>>();
    List<String>                ListIsPointing   = new ArrayList<String>();

    //Need for navigation
    List<INavBus> listDCPRNavBus         = new ArrayList<INavBus>();
    for(int i=0; i<inputListROQDCPR.size(); i++)
        listDCPRNavBus.add((INavBus) inputListROQDCPR.get(i));

    String extensionName = "DELLmiLinkOnReq";
    String attributeName = "V_LinkOnReq";
    String fullAttName   = extensionName + "." + attributeName;
    List<String> lAttributes = new ArrayList<String>();
    lAttributes.add(fullAttName); 

    Map<INavBus, Map<String, String>> NavBusAttributesDCPR = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, listDCPRNavBus,  lAttributes);      

    for(int i=0; i<inputListROQDCPR.size(); i++)
    { 
      Map<String, String> NavBusAttributes =  NavBusAttributesDCPR.get(inputListROQDCPR.get(i));            
      String LinkPointing =   NavBusAttributes.get(fullAttName) ;        
      if (LinkPointing == null) LinkPointing = "";
      ListIsPointing.add(LinkPointing);
    }

    if(ListIsPointing.size() != inputListROQDCPR.size()) 
        throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedRequirement : IsPointing list is not of a good size");
                  
    for(int i=0; i<inputListOcc.size(); i++){
      List<INavBusObject>  ROQs  = new ArrayList<INavBusObject>();        
      List<INavBus>        LOccurrence = inputListOcc.get(i);          
      if (LOccurrence!=null && LOccurrence.size() >= 3){

            INavBusObject HeaderOperation   = (INavBusObject) LOccurrence.get(LOccurrence.size()-3);
            INavBusObject OCC               = null;
            List<INavBusObject> ROQ_Links = PRIVATE_GetCnxUnderRef( Context, HeaderOperation, _TypeReqCnx);

            List<INavBus> ListNavBus_ROQ = new ArrayList<INavBus>();
            ListNavBus_ROQ.addAll(ROQ_Links);

            String extensionName2 = "SymbolicID";
            String attributeName2 = "V_SymbolicID";
            String fullAttName2 = extensionName2 + "." + attributeName2;
            List<String> lAttributes2 = new ArrayList<String>();
            lAttributes2.add(fullAttName2);

            Map<INavBus, Map<String, String>> NavBusAttributes23 = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, ListNavBus_ROQ,  lAttributes2);

            Set set     = NavBusAttributes23.entrySet();
            Iterator it = set.iterator();

            String ListSymbolicPointing   = ListIsPointing.get(i);      
            List<String> ROQLinks         = new ArrayList<String>();

            String tagSpliter = "\u0007";
            while (ListSymbolicPointing.indexOf(tagSpliter) >= 0){
                int index = ListSymbolicPointing.indexOf(tagSpliter);
                String myResourceLink = ListSymbolicPointing.substring(0, index).trim();
                ROQLinks.add(myResourceLink);                
                ListSymbolicPointing = ListSymbolicPointing.substring(ListSymbolicPointing.indexOf(tagSpliter)+1, ListSymbolicPointing.length());
            }
            if (ListSymbolicPointing.length() > 0) ROQLinks.add(ListSymbolicPointing);

            while (it.hasNext()){
              Map.Entry entry  = (Map.Entry)it.next();
              Map<String,String> mymap = (Map<String, String>)entry.getValue();
              if(mymap != null)
              {
                String SymbolicId = mymap.get("SymbolicID.V_SymbolicID");          //Get symbolic ID definition
                if ((SymbolicId != null) && ROQLinks.contains(SymbolicId))
                    ROQs.add((INavBusObject) entry.getKey());              
              }
            }
        }  
      AssignedROQ.add(ROQs);
    }//for i
  return AssignedROQ;  
}//end of GetAssignedRequirement

public List<List<INavBusObject>> GetAssignedDCPRFromRequirement(matrix.db.Context Context, List<INavBusObject> inputListReq, List<List<INavBus>> inputListOcc) throws Exception{

    //======================================================= checks
    if(Context == null || inputListReq == null || inputListReq.size() < 1 || inputListOcc == null || inputListOcc.size() < 1 || inputListReq.size() != inputListOcc.size())
        throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedDCPRFromRequirement : null or empty input argument");

    for(int i=0; i<inputListReq.size(); i++)
    {
        INavBusObject ReqDCPR = inputListReq.get(i);
        i3DxCheckServices.CheckTypeOfObject(Context, ReqDCPR, new ArrayList<String>(Arrays.asList( _TypeReqCnx)));
        i3DxCheckServices.checkOccurrence(Context, inputListOcc.get(i));
    }

    String AttributeName = "DELLmiLinkOnReq" + "." + "V_LinkOnReq";
    List<List<INavBusObject>> list = GetAssignedDCPRFromXXX  (Context, inputListReq, AttributeName ,inputListOcc);
    return list;
}//end of GetAssignedDCPRFromRequirement

public void RemoveLinkToAllRequirement(matrix.db.Context Context, List<INavBusObject> inputListROQDCPR)throws Exception
{
    //======================================================= checks
    if(Context == null || inputListROQDCPR == null || inputListROQDCPR.size() < 1)
        throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToAllRequirement : null or empty input argument");

    //check 1 by 1
    for(int i=0; i<inputListROQDCPR.size(); i++)
    {
     INavBusObject ROQDCPR = inputListROQDCPR.get(i);
     i3DxCheckServices.CheckTypeOfObject(Context, ROQDCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
    }

    for(int i=0; i<inputListROQDCPR.size(); i++)
     removeExtension(Context, inputListROQDCPR.get(i), "DELLmiLinkOnReq");

    
}//end of RemoveLinkToAllRequirement

public void RemoveLinkToRequirement(matrix.db.Context Context, List<INavBusObject> inputListROQDCPR, List<INavBusObject> inputListReq) throws Exception{
 
    //======================================================= checks
    if(Context == null  || inputListROQDCPR == null || inputListROQDCPR.size() < 1 || inputListReq == null || inputListROQDCPR.size() != inputListReq.size())
         throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToRequirement : null or empty input argument");

    for(int i=0; i<inputListROQDCPR.size(); i++)
    {
     INavBusObject ROQDCPR = inputListROQDCPR.get(i);
     INavBusObject req     = inputListReq.get(i);

     i3DxCheckServices.CheckTypeOfObject(Context, ROQDCPR, new ArrayList<String>(Arrays.asList( _TypeDCPR)));
     i3DxCheckServices.CheckTypeOfObject(Context, req, new ArrayList<String>(Arrays.asList(_TypeReqCnx)));          
    }

    //====================== process
    String attributeName = "DELLmiLinkOnReq" + "." + "V_LinkOnReq";
    RemoveLinkToXXX  (Context, attributeName, inputListROQDCPR, inputListReq);
}//end of RemoveLinkToRequirement


/******************************************************************************************************************************************/
//                                                         Private methods
/******************************************************************************************************************************************/
private List<List<INavBusObject>> GetAssignedDCPRFromXXX( matrix.db.Context Context, List<INavBusObject> ListNavBusobjXXX, String AttributeName ,List<List<INavBus>> inputListOcc) throws Exception
{
  //Export for matching to PPR
  List<String> ListSymbolicId   = new ArrayList<String>();
  List<INavBus> ListNavBus = new ArrayList<INavBus>();
  for(int i=0; i<ListNavBusobjXXX.size(); i++)
      ListNavBus.add( (INavBus) ListNavBusobjXXX.get(i));

  String extensionName = "SymbolicID";
  String attributeName = "V_SymbolicID";
  String fullAttName = extensionName + "." + attributeName;
  List<String> lAttributes = new ArrayList<String>();
  lAttributes.add(fullAttName); 

  Map<INavBus, Map<String, String>> NavBusAttributes = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, ListNavBus,  lAttributes);

  for(int i=0; i<ListNavBusobjXXX.size(); i++)
  {
    Map<String, String> NavBusSymbolicId =  NavBusAttributes.get(ListNavBusobjXXX.get(i));
    String SymbolicId =   NavBusSymbolicId.get("SymbolicID.V_SymbolicID") ;         
    if (SymbolicId == null) SymbolicId = "";
    ListSymbolicId.add(SymbolicId);
  }

  if(ListSymbolicId.size() != ListNavBusobjXXX.size()) 
      throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.GetAssignedDCPRFromXXX : ListSymbolicID list is not of a good size");

  List<List<INavBusObject>> myDCPRIdListToReturn = new ArrayList<List<INavBusObject>>();

  //INavBus objects    
  List<List<INavBusObject>> myALLIlmbomListPerDCPR    = new ArrayList<List<INavBusObject>>();
  List<INavBusObject> myALLIl                         = new ArrayList<INavBusObject>();     
  Map<INavBus, INavBusObject> NavBusMapILDCPR         = new HashMap <INavBus, INavBusObject>();               

  for(int i=0; i<inputListOcc.size(); i++)
  {   
    List<INavBusObject> myListIl = new ArrayList<INavBusObject>();
    List<INavBus> LOccurrence       = inputListOcc.get(i);
    if (LOccurrence!=null)
    {    
        INavBusObject MyIlmBom      =  (INavBusObject) LOccurrence.get(LOccurrence.size()-1);
        myListIl = PRIVATE_GetCnxUnderRef(Context, MyIlmBom, _TypeDCPR);                    
            
    }
    myALLIlmbomListPerDCPR.add(myListIl);                
    myALLIl.addAll(myListIl);

    for (int j=0; j<myListIl.size();j++)
    {
      NavBusMapILDCPR.put((INavBus) myListIl.get(j), myListIl.get(j));
    }        
  }

  //List for NavBuses
  List<INavBus> listAllIlmBomPerUnOp       = new ArrayList<INavBus>();
  for(int u=0; u<myALLIl.size(); u++)
      listAllIlmBomPerUnOp.add( (INavBus)myALLIl.get(u));                
  
  List<String> lAttributes2 = new ArrayList<String>();
  lAttributes2.add(AttributeName);           
  Map<INavBus, Map<String, String>> NavBusAttributes2 = MdNavigationBaseServices.getNavBusModelerAttributes(Context, listAllIlmBomPerUnOp,  lAttributes2);        
  Map<INavBusObject, String> NavBusMapILDCPRPointing = new HashMap <INavBusObject, String>();               

  Set set = NavBusAttributes2.entrySet();
  Iterator it = set.iterator();
  while (it.hasNext())
  {
    Map.Entry entry = (Map.Entry)it.next();
            
    Map<String, String> mymap = (Map<String, String>)entry.getValue();
    String pointing =  mymap.get(AttributeName);
    if (pointing == null) pointing = "";
    INavBusObject MapKey = NavBusMapILDCPR.get(entry.getKey());        
    NavBusMapILDCPRPointing.put(MapKey, pointing );
  }

  for(int i=0; i<ListNavBusobjXXX.size(); i++){
    List<INavBusObject> ListOfILPerMbom = myALLIlmbomListPerDCPR.get(i);
    List<INavBusObject> ListOfDCPRPerIl = new ArrayList<INavBusObject>() ;         
    String tempListLinks = ListSymbolicId.get(i); //Symbolic ID of XXX
    for (INavBusObject il: ListOfILPerMbom){
      String myPointing = NavBusMapILDCPRPointing.get(il);             
      String tagSpl = "\u0007";
      List<String>ListPointing  = new ArrayList<String>();          
      if (myPointing == null) myPointing = "";

      while (myPointing.indexOf(tagSpl) >= 0){
        int index = myPointing.indexOf(tagSpl);
        String mySymbolic = myPointing.substring(0, index).trim();
        ListPointing.add(mySymbolic);                
        myPointing = myPointing.substring(myPointing.indexOf(tagSpl)+1, myPointing.length());
      }
      if (myPointing.length() > 0) ListPointing.add(myPointing);         
      //CHECK IF XXX IS in IS pointing list
      if ((tempListLinks != null) && ListPointing.indexOf(tempListLinks) >= 0) ListOfDCPRPerIl.add(il);              
          
    }//end for each il
    myDCPRIdListToReturn.add(ListOfDCPRPerIl);
      
  }//for i
      
  return myDCPRIdListToReturn;
}//end of GetAssignedDCPRFromXXX

private void RemoveLinkToXXX (matrix.db.Context Context, String AttributeName, List<INavBusObject> ListDcpr, List<INavBusObject> ListNavBusobjXXX) throws Exception{

    List<String> ListSymbolicId   = new ArrayList<String>();
    List<INavBus> ListNavBus = new ArrayList<INavBus>();
    for(int i=0; i<ListNavBusobjXXX.size(); i++)
        ListNavBus.add((INavBus) ListNavBusobjXXX.get(i));

    String extensionName = "SymbolicID";
    String attributeName = "V_SymbolicID";
    String fullAttName = extensionName + "." + attributeName;
    List<String> lAttributes = new ArrayList<String>();
    lAttributes.add(fullAttName); 
            
    Map<INavBus, Map<String, String>> NavBusAttributes = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, ListNavBus,  lAttributes);

    for(int i=0; i<ListNavBusobjXXX.size(); i++)
    {
        Map<String, String> NavBusSymbolicId =  NavBusAttributes.get(ListNavBusobjXXX.get(i));            
        String SymbolicId =   NavBusSymbolicId.get("SymbolicID.V_SymbolicID") ;         
        if (SymbolicId == null) SymbolicId = "";
        ListSymbolicId.add(SymbolicId);
    }
            
    if(ListSymbolicId.size() != ListNavBusobjXXX.size()) 
        throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToXXX : IsPointing list is not of a good size");

    List<String> ListIsPointing   = new ArrayList<String>();
            
    List <INavBus> ListDCPRNavBus = new ArrayList<INavBus>();
    for(int i=0; i<ListDcpr.size(); i++)
        ListDCPRNavBus.add((INavBus) ListDcpr.get(i));

    List<String> lAttributes1 = new ArrayList<String>();
    lAttributes1.add(AttributeName); 

    Map<INavBus, Map<String, String>> NavBusAttributes_DCPR = MdNavigationBaseServices.getNavBusModelerAttributes  (Context, ListDCPRNavBus,  lAttributes1);
            
    for(int i=0; i<ListDcpr.size(); i++)
    {
        Map<String, String> NavBusAttributesOfDCPR =  NavBusAttributes_DCPR.get(ListDcpr.get(i));            
        String LinkPointing =   NavBusAttributesOfDCPR.get(AttributeName) ;
        if (LinkPointing == null) LinkPointing = "";
        ListIsPointing.add(LinkPointing);
    }
    
    if(ListIsPointing.size() != ListDcpr.size()) 
        throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.RemoveLinkToXXX : IsPointing list is not of a good size");

    Map< INavBus, Map<String, String> > NavBusModelerMapToSend = new HashMap< INavBus, Map<String, String> >();            
    for(int i=0; i<ListDcpr.size(); i++){
        String tagSpliter = "\u0007";
        List<String> ListLinkSymbolicIDs = new ArrayList<String>();
        String tempListLinks = ListIsPointing.get(i); 
        String myXxxSymbolicID = ListSymbolicId.get(i);

        if ((tempListLinks == null || tempListLinks.isEmpty()) || (myXxxSymbolicID == null || myXxxSymbolicID.isEmpty())) continue;                

        while (tempListLinks.indexOf(tagSpliter) >= 0){
            int index = tempListLinks.indexOf(tagSpliter);
            String myLink = tempListLinks.substring(0, index).trim();
            ListLinkSymbolicIDs.add(myLink);                
            tempListLinks = tempListLinks.substring(tempListLinks.indexOf(tagSpliter)+1, tempListLinks.length());
        }
        if (tempListLinks.length() > 0) ListLinkSymbolicIDs.add(tempListLinks); 

        int myIndexToRemove = ListLinkSymbolicIDs.indexOf(myXxxSymbolicID);
        if (myIndexToRemove >= 0) ListLinkSymbolicIDs.remove(myIndexToRemove);

        String myListLinkToReplace = "";
        for (int j=0; j<ListLinkSymbolicIDs.size(); j++)
        { 
            String myId = ListLinkSymbolicIDs.get(j);
            if (myListLinkToReplace.isEmpty()) myListLinkToReplace = myId;
            else myListLinkToReplace = myListLinkToReplace + tagSpliter + myId;                    
        }
        Map<String, String> mymap = new HashMap<String, String>();
        mymap.put(AttributeName, myListLinkToReplace);
        NavBusModelerMapToSend.put((INavBus) ListDcpr.get(i), mymap);
    }                 
    
    MdAuthoringBaseServices.setNavBusModelerAttributes(Context, NavBusModelerMapToSend);           
}//end


  private void CreateExtensionAddValues(matrix.db.Context Context, List<INavBus> listNavBus, String Extension, String AttributeName , List<List<String>> tobeAdded) throws CommonWebException, Exception{

        if(listNavBus.size() != tobeAdded.size())
            throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.CreateExtensionAddValues : size doesn't match");

        String fullAttName          = Extension + "." + AttributeName;
        List<String> lAttributes    = new ArrayList<String>();
        lAttributes.add(fullAttName); 

        Map<INavBus, Map<String, String>> listNavBusModeler = MdNavigationBaseServices.getNavBusModelerAttributes(Context, listNavBus, lAttributes);
        Map< INavBus, Map<String, String> > listNavBusModelerToSend = new HashMap< INavBus, Map<String, String>>();

        Map<String, String> attrMap;

        boolean NeedToSend = false;
        for(int i = 0; i < listNavBus.size(); i++)
        {
            INavBus navBus = listNavBus.get(i);
            //check in input whether extension is there or not
            boolean hasInterface = false;
            BusinessInterfaceList interfaces = null;
            String physicalid = i3DxSymbolicLinkServices.getOxid(navBus).getPhysicalid();
            BaseKind kind = i3DxSymbolicLinkServices.getOxid(navBus).getKind();
            if(kind.equals(BaseKind.businessobject))
            {
             BusinessObject boin = new BusinessObject(physicalid);
             interfaces = boin.getBusinessInterfaces(Context);          
            }
            else if(kind.equals(BaseKind.connection))
            {
             Relationship relin = new Relationship(physicalid);
             interfaces = relin.getBusinessInterfaces(Context);                                      
            }
            
            IKweDictionary KweDictionaryNode = KweInterfacesServices.getKweDictionary();    
            
            for(int j=0; j<interfaces.size(); j++)
            {
             BusinessInterface interfaceInBO = (BusinessInterface) interfaces.get(j);
             String interfaceName = interfaceInBO.getName();                        
             boolean isKindOf = KweDictionaryNode.findType(Context,interfaceName).isaKindOf(Extension);
             if(isKindOf)
             {
              hasInterface = true;
             }                
            }
         
            if(!hasInterface)
            {
             try{MdAuthoringBaseServices.addInterfaceOnNavBus(Context, Extension, navBus);}
             catch(Exception exp)
             {
              throw new CommonWebException("VPLMDataCollectPlanRowLinkMngt.CreateExtensionAddValues : the Extension can't be created");
             }                 
            }
            NeedToSend = true;

            attrMap = listNavBusModeler.get(navBus);

            String listLinks = attrMap.get(fullAttName);
            String tagSpliter = "\u0007";  
            List<String> currentListResources = new ArrayList<String>();

            while (listLinks.indexOf(tagSpliter) >= 0)
            {
                int index = listLinks.indexOf(tagSpliter);
                String myResource = listLinks.substring(0, index).trim();
                currentListResources.add(myResource);                
                listLinks = listLinks.substring(listLinks.indexOf(tagSpliter)+1, listLinks.length());
            }
            if (listLinks.length() > 0) currentListResources.add(listLinks);                                       

            List<String> NewListResources = tobeAdded.get(i);

            for (String mynewRsc : NewListResources )
            {
                if (!currentListResources.contains(mynewRsc))
                {
                if(!NewListResources.isEmpty())
                {
                    if (listLinks.isEmpty()) listLinks = mynewRsc;
                    else listLinks = listLinks + tagSpliter + mynewRsc;
                }       
                }
            }     
            Map<String, String> mymap = new HashMap<String, String>();
            mymap.put(Extension + "." + AttributeName, listLinks);
            listNavBusModelerToSend.put(navBus, mymap);
        }


        if(NeedToSend){
          MdAuthoringBaseServices.setNavBusModelerAttributes(Context, listNavBusModelerToSend);      
        }
    }


    private List<INavBusObject> PRIVATE_GetCnxUnderRef( matrix.db.Context Context, INavBusObject myObject, String ConnectionType) throws CommonWebException, Exception 
    {
       List<INavBusObject> ListOfConnections =  new ArrayList<INavBusObject>();
       String physicalid = i3DxSymbolicLinkServices.getOxid(myObject).getPhysicalid();
       List<String> attributes =  new ArrayList<String>();
       attributes.add(_pid);
       attributes.add(_kind);
       attributes.add(_type);
       List<Map<String,String>> mymapselections = NavigationTemplates.getDirectBusinessObjectToBusinessObjects(Context, physicalid, "VPLMrel/PLMConnection/V_Owner", ConnectionType, attributes);        
       if (mymapselections != null && mymapselections.size() > 0) 
       {
           List<? extends INavBusObject> createNavBusObjects = new i3DxPPRBaseNavigationSevices().createNavBusObjects(Context, mymapselections);
           if(createNavBusObjects != null && createNavBusObjects.size() > 0) ListOfConnections.addAll(createNavBusObjects);      
       }
       return ListOfConnections; 
   }
    
    private void removeExtension(matrix.db.Context Context, INavBus navBus, String AppInterface) throws Exception
    {     
        String physicalid = i3DxSymbolicLinkServices.getOxid(navBus).getPhysicalid();
        BusinessObject boin = new BusinessObject(physicalid);
        String vaultname= boin.getVault();
        
        BusinessInterface businessInterface = new BusinessInterface(AppInterface, new Vault(vaultname));
        try
        {
          boin.removeBusinessInterface(Context, businessInterface);   
        }
        catch(Exception e){
         // failures on removal are ignored
          return;
        }
        
    }
}//End
