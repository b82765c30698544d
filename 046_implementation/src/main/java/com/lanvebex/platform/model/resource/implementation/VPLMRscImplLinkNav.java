package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscImplLinkNav;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxNavigationSevicesForWhoResources;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/***
 * <br>This class allows to leverage Navigation operations in all use cases related to implementation link<br> 
 * <br>It also allows to access business information objects of the facet<br>
 */
public class VPLMRscImplLinkNav  implements IVPLMRscImplLinkNav {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());


	private final static IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	private final static String _typeRscRef      = "VPMReference";      
	private final static String _typeProcessRef  = "DELLmiProductionSystemReference";
	private final static String _typeRscInst     = "VPMInstance";
	private final static String _typeCnxIL       = "DELSysImplementLinksDiscipline";
	private final static String _typePort        = "DELCtrlPortExt_PLMPort";
	private final static String _typeCnxScope    = "DELSysSpecificationLinksDiscipline";   
	private final static String _typeCnxStandard = "PLMDELProdSysImplCnx";   

	private final static String _SRTarget = "SemanticRelation|PLM_ImplementLink_TargetReference3";
	private final static String _SRSource = "SemanticRelation|PLM_ImplementLink_SourceReference5";
	private final static String _SRWhereRsc="SemanticRelation|DEL_LinkToWhereObjectReference"; 
	private final static String _SRWithRsc="SemanticRelation|DEL_LinkToWithObjectsReference"; 
	private final static String _SRWhoRsc="SemanticRelation|DEL_RepToResourceInstanceReference6"; 
	private final static String _SRPublish="SemanticRelation|PublishReference3"; 


	private final static String _PID    = "physicalid";
	private final static String _Kind   = "kind";
	private final static String _Type   = "type";
	private final static String _updatestamp ="updatestamp";
	private final static String _proxystamp = "proxystamp";
	private final static String _BusinessObject="businessobject";
	protected final static String _SEL_OWNER_TYPE_ADMINTYPE = "owner.type.admintype";
	protected static final String _SEL_OWNER_TYPE= "owner.type";
	protected static final String _SEL_OWNER_LOGICALLID= "owner.logicalid";
	protected static final String _SEL_OWNER_MAJORID= "owner.majorid";
	protected static final String _SEL_OWNER_PHYSICALID= "owner.physicalid";

	/**
	 * Constructor
	 */
	public VPLMRscImplLinkNav() {
		super();
	}


	@Override
	public List<List<INavBusObject>> getScopeFromImplementingRscReference(Context iContext, List  <INavBusObject>iRefBobjList) throws CommonWebException, Exception
	{				
		List<List<INavBusObject>> result = new ArrayList<List<INavBusObject>>();

		_log.entry(iContext, iRefBobjList);

		if (iContext == null || iRefBobjList == null  || iRefBobjList.isEmpty()  ) 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getScopeFromImplementingRscReference null input args");

		// Input
		INavBusObject iBobj = null;

		// Check input 
		List<List<String>> iPids = new ArrayList<List<String>>();
		List<String> busPath;
		List<String> scopePids = new ArrayList<String>();
		// index of the input each link PID was found from
		Map<String, Integer> scopeInputIndex = new HashMap<String, Integer>();

		for (int i = 0; i < iRefBobjList.size(); i ++) {

			iBobj = iRefBobjList.get(i);

			String typeI = getType(iBobj);
			IPLMDictionaryPublicClassItf vpmType  =  _dico.getClass(iContext,typeI);

			if ( !vpmType.isKindOf(iContext,_typeRscRef) ) // Check if inputs are of VPMReference type 
				throw new CommonWebException("VPLMRscImplLinkNav.getScopeFromImplementingRscReference : input argument is not of right type");

			String PIDI = getPID(iBobj);
			busPath = new ArrayList<String>();
			busPath.add(PIDI);
			iPids.add(busPath);


		}

		// Getting connexions of whole list of inputs
		List<List<String>> resultConnexions = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, iPids,"52", true);

		if (null == resultConnexions) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getScopeFromImplementingRscReference error occured in navigation from Ref to Link");
		}

		int inputIndex = 0;
		// Call to NavBusServices to navigate to Objects
		i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();

		for (List<String> connectionList : resultConnexions) {

			// scopes on input
			List<INavBusObject> scopeOfCurrentInput = new ArrayList<INavBusObject>();

			List<INavBus>   listOfNavBus = iNavigationServices.createNavBuses(iContext, connectionList); // get a list of connections


			for (int i = 0; i < listOfNavBus.size(); i ++) {

				INavBus iNavBus    = listOfNavBus.get(i);

				if (iNavBus != null) {
					INavBusObject iNavBusObject = (INavBusObject)iNavBus ; 
					scopeOfCurrentInput.add(iNavBusObject);

					String PIDValue = getPID(iNavBusObject);
					scopePids.add(PIDValue);
					scopeInputIndex.put(PIDValue, inputIndex);
				}

			}

			inputIndex++;
		}



		Map<String, List<List<Map<String, String>>>> mapOfScopes = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap ( iContext, scopePids,_SRTarget);

		for (int i = 0; i < iRefBobjList.size(); i ++) {

			result.add(new 	ArrayList<INavBusObject>());
		}


		for (int i = 0; i < scopePids.size(); i++) {

			String pid = scopePids.get(i);
			List<List<Map<String, String>>> scopes = mapOfScopes.get(pid); 

			if (!scopes.isEmpty()) {


				if (scopes.size() == 1) {


					List<INavBus>   listOfScopeNavBus = iNavigationServices.createNavBuses(iContext, scopes.get(0));

					if (!listOfScopeNavBus.isEmpty() && listOfScopeNavBus.size() == 1) {

						INavBusObject scopeBusObject = (INavBusObject)listOfScopeNavBus.get(0);
						if (null != scopeBusObject)
							result.get(scopeInputIndex.get(pid)).add(scopeBusObject);

					}
				}
				else {
					// no single scope for this link: nothing added for its input
				}
			}
			else {
				// no scope for this link: nothing added for its input
			}

		}


		_log.exit(result);		

		return result;

	}



	/**
	 * <br><b>Role : </b>This service computes all physical backup link instances of implementing Where Rsc designated by 
	 * the list of Connections passed in input<br>
	 * <br>
	 * @param iContext as Platform context 
	 * @param iRscLinkPaths list of connections path representing a list of backup links instances built on Implementing Where Rsc
	 * @see matrix.db.Context
	 * @return result as list of links as INavBusObject 
	 * @see IOxIdentifiable
	 * @throws CommonWebException when input is null or empty, or when internal error occurs
	 * @throws Exception when internal error occurs 
	 */

	public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplementingWhereRsc (Context iContext, List<List<INavBusConnection>>  iRscLinkPaths) throws CommonWebException, Exception
	{

		List<List<INavBusObject>> result = new ArrayList<List<INavBusObject>>();
		_log.entry(iContext, iRscLinkPaths);

		if (iContext == null || iRscLinkPaths == null  || iRscLinkPaths.isEmpty()  ) 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWhereRsc null input args");

		// Check input 
		List<List<String>> iPids = new ArrayList<List<String>>();

		for (List<INavBusConnection>linkPath : iRscLinkPaths) {

			//update the path of Buses
			List<String> busPath = new ArrayList<String>();

			for(int j = 0; j < linkPath.size(); j++)
			{
				INavBusConnection connection = linkPath.get(j);
				String PID_conn = getPID((INavBus) connection);
				busPath.add(PID_conn);

			}


			iPids.add(busPath);


		}

		List<List<String>> resultLinks = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, iPids,"251", true);

		if (null != resultLinks) {
			for (List<String> linkList : resultLinks) {

				// scopes on input
				List<INavBusObject> linksOfCurrentInput = new ArrayList<INavBusObject>();

				// Call to NavBusServices to navigate to Objects
				i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
				List<INavBus>   listOfNavBus = iNavigationServices.createNavBuses(iContext, linkList); // get a list of connections


				for (int i = 0; i < listOfNavBus.size(); i ++) {

					INavBus iNavBus    = listOfNavBus.get(i);

					if (iNavBus != null) {
						INavBusObject iNavBusObject = (INavBusObject)iNavBus ; 
						linksOfCurrentInput.add(iNavBusObject);
					}

				}

				result.add(linksOfCurrentInput);

			}

		}
		else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWhereRsc error occured in navigation");
		}

		_log.exit(result);		

		return result;
	}


	/**
	 * <br><b>Role : </b>This service computes all physical backup link instances of implementing With Rsc designated by 
	 * the list of Connections passed in input<br>
	 * <br>
	 * @param iContext as Platform context 
	 * @param iRscLinkPaths list of connections path representing a list of backup links instances built on Implementing With Rsc
	 * @see matrix.db.Context
	 * @return result as list of links as INavBusObject 
	 * @see IOxIdentifiable
	 * @throws CommonWebException when input is null or empty, or when internal error occurs
	 * @throws Exception when internal error occurs 
	 */

	public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplementingWithRsc ( Context iContext, List<List<INavBusConnection>>  iRscLinkPaths) throws CommonWebException, Exception
	{

		List<List<INavBusObject>> result = new ArrayList<List<INavBusObject>>();
		_log.entry(iContext, iRscLinkPaths);

		if (iContext == null || iRscLinkPaths == null  || iRscLinkPaths.isEmpty()  ) 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWithRsc null input args");

		// Check input 
		List<List<String>> iPids = new ArrayList<List<String>>();

		for (List<INavBusConnection>linkPath : iRscLinkPaths) {

			//update the path of Buses
			List<String> busPath = new ArrayList<String>();

			for(int j = 0; j < linkPath.size(); j++)
			{
				INavBusConnection connection = linkPath.get(j);
				String PID_conn = getPID((INavBus) connection);
				busPath.add(PID_conn);

			}


			iPids.add(busPath);


		}

		List<List<String>> resultLinks = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, iPids,"250", true);

		if (null != resultLinks) {
			for (List<String> linkList : resultLinks) {

				// scopes on input
				List<INavBusObject> linksOfCurrentInput = new ArrayList<INavBusObject>();

				// Call to NavBusServices to navigate to Objects
				i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
				List<INavBus>   listOfNavBus = iNavigationServices.createNavBuses(iContext, linkList); // get a list of connections


				for (int i = 0; i < listOfNavBus.size(); i ++) {

					INavBus iNavBus    = listOfNavBus.get(i);

					if (iNavBus != null) {
						INavBusObject iNavBusObject = (INavBusObject)iNavBus ; 
						linksOfCurrentInput.add(iNavBusObject);
					}

				}

				result.add(linksOfCurrentInput);

			}

		}
		else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWithRsc error occured in navigation");
		}

		_log.exit(result);		

		return result;
	}


	/**
	 * <br><b>Role : </b>This service computes all physical backup link instances of implementing Who Rsc designated by 
	 * the list of Connections passed in input<br>
	 * <br>
	 * @param iContext as Platform context 
	 * @param iRscLinkPaths list of connections path representing a list of backup links instances built on Implementing Who Rsc
	 * @see matrix.db.Context
	 * @return result as list of links as INavBusObject 
	 * @see IOxIdentifiable
	 * @throws CommonWebException when input is null, empty or of wrong type, or when internal error occurs
	 * @throws Exception when internal error occurs 
	 */

	public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplementingWhoRsc(Context iContext, List<List<INavBusConnection>>  iRscLinkPaths) throws CommonWebException, Exception
	{
		_log.entry(iContext, iRscLinkPaths);
		List<List<INavBusObject>> finalResult= new ArrayList<List<INavBusObject>>();

		if (iContext == null || iRscLinkPaths == null  || iRscLinkPaths.isEmpty()  ) 
			throw new CommonWebException(
					"VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWhoRsc : Null or empty input arguments");	

		List<String> selects = new ArrayList<String>();
		selects.add(_SEL_OWNER_TYPE_ADMINTYPE);
		selects.add(_SEL_OWNER_TYPE);
		selects.add(_SEL_OWNER_LOGICALLID);
		selects.add(_SEL_OWNER_MAJORID);

		for(int i=0;i<iRscLinkPaths.size();++i)
		{ 
			List<String> l = new ArrayList<String>();
			Set<String> iPids = new HashSet<String>();
			Set<String> iPidsWithRel = new HashSet<String>();
			Set<String> iPidsWithRelAndAgg = new HashSet<String>();
			List<List<String>> iPidsWithRelAndAgg2 = new ArrayList<List<String>>();
			List<String> ownerListForPath= new ArrayList<String>();
			Map<String,List<String>> map=new HashMap<String,List<String>>();
			Map<String,List<String>> map2= new HashMap<String,List<String>>();

			INavBusConnection iBobj = iRscLinkPaths.get(i).get(iRscLinkPaths.get(i).size()-1);
			if(iBobj==null){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWhoRsc : null input argument");	
			}
			String type = getType(iBobj);
			IPLMDictionaryPublicClassItf connexion = _dico.getClass(iContext,type);
			if (!connexion.isKindOf(iContext, _typeRscInst)){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplementingWhoRsc : input argument is not of right type");	
			}

			iPids.add(getPID(iBobj) + "|50");
			iPidsWithRel.add(getPID(iBobj) + "|52");
			for(INavBusConnection inb:iRscLinkPaths.get(i)){
				l.add(getPID(inb));
			}

			// 50

			List<PathQueryIterator> iterators = NavigationTemplates.getSRsFromLastPIDAndRole(iContext, iPids, selects);


			for (PathQueryIterator iterator : iterators) {
				try {
				while (iterator.hasNext()) {
					List<String> elementPids = new ArrayList<String>();
					PathWithSelect select = (PathWithSelect) iterator.next ();
					String owner =  select.getSelectData(_SEL_OWNER_PHYSICALID) ; // PID of the owner
					String elmtPid=select.getSelectData("element.physicalid");
					String elementPidListUsedToBuildKey[] = elmtPid.split("\u0007");
					if( elementPidListUsedToBuildKey !=null)
					{
						for(int j=0; j<elementPidListUsedToBuildKey.length; j++){
							elementPids.add(elementPidListUsedToBuildKey[j]);
						}

						iPidsWithRelAndAgg.add(owner+"|4");

						map.put(owner, elementPids);
						ownerListForPath.add(owner);
					}
				}
				} finally {
				if (iterator!=null)iterator.close();		
				}
			}

			// 4
			List<PathQueryIterator> iterators2 = NavigationTemplates.getSRsFromLastPIDAndRole(iContext, iPidsWithRelAndAgg, selects);

			for (PathQueryIterator iterator : iterators2) {
				try {
				while (iterator.hasNext()) {
					PathWithSelect select = (PathWithSelect) iterator.next ();
					String owner =  select.getSelectData(_SEL_OWNER_PHYSICALID) ; // PID of the owner
					String elmtPid=select.getSelectData("element.physicalid");
					String elementPidListUsedToBuildKey[] = elmtPid.split("\u0007");
					if( elementPidListUsedToBuildKey !=null)
					{
						for(int j=elementPidListUsedToBuildKey.length-3; j>-1;--j){
							map.get(elementPidListUsedToBuildKey[elementPidListUsedToBuildKey.length-1]).add(0,elementPidListUsedToBuildKey[j]);

						}
						if (map2.containsKey(elementPidListUsedToBuildKey[elementPidListUsedToBuildKey.length-1])) {
							map2.get(elementPidListUsedToBuildKey[elementPidListUsedToBuildKey.length-1]).add
							(owner);
						} 
						else{
							List<String> list = new ArrayList<String>();
							list.add(owner);
							map2.put(elementPidListUsedToBuildKey[elementPidListUsedToBuildKey.length-1],list);

						}

					}
				}
				} finally {
				if (iterator!=null)iterator.close();		
				}
			}



	
			for(String k:ownerListForPath){
			         List<String> tmp=map.get(k);
      boolean b=false;
      if(tmp.size()==l.size())
      {
       b=true;
       for(int g=0;g<tmp.size();++g)
       {
         if(!tmp.get(g).equals(l.get(g)))
         {
           b=false;
           break;
         }
       }
      }
      if(b && map2.containsKey(k)){
				for(String minsts : map2.get(k))
				{
          List<String> ku = new ArrayList<String>();
					ku.add(minsts);
					iPidsWithRelAndAgg2.add(ku);
				 }
				 }

			}
			// 52
			List<List<String>> resultRel = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, iPidsWithRelAndAgg2, "52", true);
			List<INavBusObject> result= new ArrayList<INavBusObject>();
			// Call to NavBusServices to navigate to scopes
			i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
			if(resultRel!=null){
				for (List<String> whereRel : resultRel) {

					List<INavBus>   listOfNavBus = iNavigationServices.createNavBuses(iContext, whereRel); // get a list of Objects

					for (int j = 0; j < listOfNavBus.size(); j ++) {
						INavBus iNavBus    = listOfNavBus.get(j);
						if (iNavBus != null) {
							INavBusObject iNavBusObject = (INavBusObject)iNavBus ; 
							result.add(iNavBusObject );
						}


					}


				}
			}
			// Owners of role 52 relations on the last instance whose element path matches the input path
			List<PathQueryIterator> iterators3 = NavigationTemplates.getSRsFromLastPIDAndRole(iContext, iPidsWithRel, selects);

			for (PathQueryIterator iterator : iterators3) {
				try {
				while (iterator.hasNext()) {
					List<String> elementPids = new ArrayList<String>();

					PathWithSelect select = (PathWithSelect) iterator.next ();
					String owner =  select.getSelectData(_SEL_OWNER_PHYSICALID) ; // PID of the owner
					String elmtPid=select.getSelectData("element.physicalid");
					String ownertype=select.getSelectData(_SEL_OWNER_TYPE);

					String elementPidListUsedToBuildKey[] = elmtPid.split("\u0007");
					if( elementPidListUsedToBuildKey !=null)
					{
						for(int j=0; j<elementPidListUsedToBuildKey.length; j++){
							elementPids.add(elementPidListUsedToBuildKey[j]);
						}

						boolean b=false;
						if(elementPids.size()==l.size())
						{
							b=true;

							for(int k=0;k<elementPids.size();++k)
							{
								if(!elementPids.get(k).equals(l.get(k)))
								{
									b=false;
									break;
								}
							}
						}
						if(b){
							List ownerPath = new ArrayList();
							Map<String, Object> Map = new HashMap<String, Object>();

							Map.put(_PID, owner);
							Map.put(_Kind,  BaseKind.businessobject);	
							Map.put(_Type,  ownertype);	

							ownerPath.add(Map);



							List<INavBus> listOfinstance = iNavigationServices.createNavBuses(iContext, ownerPath); // get a list of Objects

							if(listOfinstance!=null){
								if(listOfinstance.size()>0){
									result.add((INavBusObject) listOfinstance.get(0));

								}
							}
						}
					}
				}
				} finally {
				if (iterator!=null)iterator.close();		
				}
			}

			finalResult.add(result);

		}





		return finalResult;
	}


	/**
	 * <br><b>Role : </b>Computes the targets of the implement links passed in input.<br>
	 * <li>boolean array input indicates which options are requested to be computed too (currently : status and proxystamp)</li>
	 * <li>When required,resulting link's status and/or proxy stamp is computed </li>
	 * 
	 * <br>Only Applicable to implement Link<br>
	 * <br>
	 * @param iContext as Platform context 
	 * @return {@link List} of {@link LinkRelationInformation } (along the same order form the input list)
	 * @see {@link matrix.db.Context}
	 * @see {@link IOxIdentifiable} 
	 * @throws {@link CommonWebException} internal error
	 * @throws {@link Exception} whenever something wrong is detected
	 */
	public List<LinkRelationInformation> getImplementedFromLinks(  Context iContext, List<INavBusObject> iInputBusObjectList, boolean[] iIsRequired)throws CommonWebException, Exception {

		_log.entry(iContext, iInputBusObjectList , iIsRequired);

		List<LinkRelationInformation> result = new ArrayList<LinkRelationInformation>();

		if (iContext == null || iInputBusObjectList == null  || iInputBusObjectList.isEmpty()   || iIsRequired==null || iIsRequired.length!=2) 
			throw new CommonWebException(
					"VPLMRscImplLinkNav.getImplementedFromLinks : Null or empty input arguments");	

		List<String> iPids = new ArrayList<String>();
		for(int i=0;i<iInputBusObjectList.size();++i)
		{
			INavBusObject iBobj = iInputBusObjectList.get(i);
			if(iBobj==null){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getImplementedFromLinks : null input argument");	
			}
			String type = getType(iBobj);
			IPLMDictionaryPublicClassItf connexion = _dico.getClass(iContext,type);
			if (!(connexion.isKindOf(iContext, _typeCnxIL) ||  (connexion.isKindOf(iContext, _typeCnxStandard)&& !connexion.isKindOf(iContext, _typeCnxScope)))){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getImplementedFromLinks : input argument is not of right type");	
			}
			iPids.add(getPID(iBobj));			
		}
		// Use navigation helper to collect objects through binary navigation
		Map<String, List<List<Map<String, String>>>> targets = NavigationTemplates. getPointedThroughPath_fromBusinessObjectsMap ( iContext, iPids,_SRTarget);
		Map<String,List<Map<String, String>> > targetspid = new HashMap <String,List<Map<String, String>> >();
		for(String s:targets.keySet()){
			if(targets.get(s).size()>0){
				targetspid.put(s, targets.get(s).get(0));
			}
		}
		i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
		Map<String, List<INavBus>> targetNavBus = iNavigationServices.createNavBuses_bulk(iContext, targetspid);
		for(int i = 0; i < iPids.size(); i ++) {
			List<List<INavBus>> link = new ArrayList<List<INavBus>>();
			List<Boolean> links_status =  new ArrayList<Boolean>();
			List<Boolean> links_proxystamp_status =  new ArrayList<Boolean>();
			List<List<List<INavBus>>> iList =  new ArrayList<>();

			String pid = iPids.get(i);
			List<List<Map<String, String>>>  iLinkBusList = targets.get(pid);
			if(!iLinkBusList.isEmpty()){
				if (iLinkBusList.size() == 1) {

					List<INavBus> navi = targetNavBus.get(pid);
					link.add(navi);

					if(iIsRequired[0] ) {
						List<Boolean> iStatusList = iNavigationServices.getStatusFromListOfObjects(iContext, navi);

						boolean status =true;
						for (int j=0; j<iStatusList.size()&& status ; status&=(boolean)iStatusList.get(j),j++);
						links_status.add(status);

					}

					if(iIsRequired[1] ) 
					{
						Map<String, String > proxystampMap =new HashMap<String, String >();
						List<Map<String, String>>   linkNavBusList=iLinkBusList.get(0);

						for(int j=0;j<linkNavBusList.size();++j)
						{
							String proxystamp  = linkNavBusList.get(j).get(_proxystamp);
							proxystampMap.put(linkNavBusList.get(j).get(_PID), proxystamp);
						}
						
						List<String> pids = new ArrayList<String>();
						boolean failed = false;
						for(int k=0;k<navi.size() && !failed;++k){
							String pidL=null;
							try {
								pidL = getPID(navi.get(k));
							} catch (CommonWebException e) {
								// If a problem occurs we return false (comparison is cancelled)
								failed = true;
							}
							if( pidL != null ) {
								pids.add(pidL);
							}
						}

						if(!failed)
						{		
							Map<String, String > nowstampMap =new HashMap<String, String >();	

							List<String> attrNames = new ArrayList<String>();
							attrNames.add(_updatestamp);
							List<Map<String, String>> objectsAttributes =MdNavigationBaseServices.getAttributesFromRelationships(iContext, pids, attrNames);

							if(objectsAttributes.size()==pids.size()){
								for(int k=0;k<objectsAttributes.size();++k)
								{
									Map<String, String> currentAttrs = objectsAttributes.get(k);
									nowstampMap.put(pids.get(k), currentAttrs.get(_updatestamp) );
								}

								Boolean test = true;
								for(int m=0;m<pids.size() && test;++m){
									String pid2 = pids.get(m);
									String nowstamp=nowstampMap.get(pid2);
									String proxystamp=proxystampMap.get(pid2);
									if(proxystamp !=null)
									{
										if(!proxystamp.equals(nowstamp))
											test=false;
									}
								}
								links_proxystamp_status.add(test);
							}
							else {
								throw new CommonWebException("[VPLMRscImplLinkNav.getImplementedFromLinks]","Problem while retrieving updatestamp" );	
							}
						} // end of success of getting PIDs
						else
							links_proxystamp_status.add(false); 
					} // end of proxystamp processing	

					result.add(new LinkRelationInformation(link,links_status,links_proxystamp_status,iList,_SRTarget));

				} // end of size 1
				else {
					result.add(null);
				}

			} // end of not empty
			else {
				result.add(null);
			}
		} // for (int i = 0; i < iPids.size(); i ++)

		_log.exit(result);		
		return result;

	}


	/**
	 * <br><b>Role : </b>From each input process reference, this API will return the links scopes.<br>
	 * <br>
	 * @param iContext as Platform context 
	 * @param iRefBobjList list of process references from which scope needs to be found
	 * @see matrix.db.Context
	 * @return As list of links as INavBusObject.<br>
	 * Note that task of checking target or publication validity is not handled here
	 * @throws CommonWebException when input is null, empty or of wrong type, or when internal error occurs
	 * @throws Exception when internal error occurs<br>
	 */


	public List<List<INavBusObject>> getScopeFromImplementedProcessReference ( Context iContext, List <INavBusObject> iRefBobjList) throws CommonWebException, Exception {						
		List<List<INavBusObject>> result = new ArrayList<List<INavBusObject>>();

		_log.entry(iContext, iRefBobjList);

		if (iContext == null || iRefBobjList == null  || iRefBobjList.isEmpty()  ) 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getScopeFromImplementedProcessReference null input args");

		// Input
		INavBusObject iBobj = null;

		// Check input 
		List<List<String>> iPids = new ArrayList<List<String>>();
		List<String> busPath;
		List<String> scopePids = new ArrayList<String>();
		// index of the input each link PID was found from
		Map<String, Integer> scopeInputIndex = new HashMap<String, Integer>();

		for (int i = 0; i < iRefBobjList.size(); i ++) {

			iBobj = iRefBobjList.get(i);

			String typeI = getType(iBobj);
			IPLMDictionaryPublicClassItf vpmType  =  _dico.getClass(iContext,typeI);

			if ( !vpmType.isKindOf(iContext,_typeProcessRef) ) // Check if inputs are of production system reference type 
				throw new CommonWebException("VPLMRscImplLinkNav.getScopeFromImplementedProcessReference : input argument is not of right type");

			String PIDI = getPID(iBobj);
			busPath = new ArrayList<String>();
			busPath.add(PIDI);
			iPids.add(busPath);


		}

		// Getting connexions of whole list of inputs
		List<List<String>> resultConnexions = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, iPids,"51", true);

		if (null == resultConnexions) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getScopeFromImplementedProcessReference error occured in navigation from Ref to Link");
		}

		int inputIndex = 0;
		// Call to NavBusServices to navigate to Objects
		i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();

		for (List<String> connectionList : resultConnexions) {

			// scopes on input
			List<INavBusObject> scopeOfCurrentInput = new ArrayList<INavBusObject>();

			List<INavBus>   listOfNavBus = iNavigationServices.createNavBuses(iContext, connectionList); // get a list of connections


			for (int i = 0; i < listOfNavBus.size(); i ++) {

				INavBus iNavBus    = listOfNavBus.get(i);

				if (iNavBus != null) {
					INavBusObject iNavBusObject = (INavBusObject)iNavBus ; 
					scopeOfCurrentInput.add(iNavBusObject);

					String PIDValue = getPID(iNavBusObject);
					scopePids.add(PIDValue);
					scopeInputIndex.put(PIDValue, inputIndex);
				}

			}

			inputIndex++;
		}



		Map<String, List<List<Map<String, String>>>> mapOfScopes = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap ( iContext, scopePids,_SRSource);

		for (int i = 0; i < iRefBobjList.size(); i ++) {

			result.add(new 	ArrayList<INavBusObject>());
		}


		for (int i = 0; i < scopePids.size(); i++) {

			String pid = scopePids.get(i);
			List<List<Map<String, String>>> scopes = mapOfScopes.get(pid); 

			if (!scopes.isEmpty()) {


				if (scopes.size() == 1) {


					List<INavBus>   listOfScopeNavBus = iNavigationServices.createNavBuses(iContext, scopes.get(0));

					if (!listOfScopeNavBus.isEmpty() && listOfScopeNavBus.size() == 1) {

						INavBusObject scopeBusObject = (INavBusObject)listOfScopeNavBus.get(0);
						if (null != scopeBusObject)
							result.get(scopeInputIndex.get(pid)).add(scopeBusObject);

					}
				}
				else {
					// no single scope for this link: nothing added for its input
				}
			}
			else {
				// no scope for this link: nothing added for its input
			}

		}


		_log.exit(result);		

		return result;

	}



	/**
	 * <br><b>Role : </b>This service computes all physical link instances of implemented resources designated by the list of Connections passed in input.<br>
	 * <br>
	 * @param iContext as Platform context 
	 * @param iRscLinkPaths list of connections path representing a list of links instances built on implemented resources.
	 * @see matrix.db.Context
	 * @return result as list of links as INavBusObject<br>
	 * @throws CommonWebException when input is null or empty, or when internal error occurs
	 * @throws Exception when internal error occurs<br>
	 */

	public List<List<INavBusObject>> getLinksFromPathOfInstancesOfImplemented ( Context iContext, List<List<INavBusConnection>>  iRscLinkPaths) throws CommonWebException, Exception
	{

		List<List<INavBusObject>> result = new ArrayList<List<INavBusObject>>();
		_log.entry(iContext, iRscLinkPaths);

		if (iContext == null || iRscLinkPaths == null  || iRscLinkPaths.isEmpty()  ) 
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplemented null input args");

		// Check input 
		List<List<String>> iPids = new ArrayList<List<String>>();

		for (List<INavBusConnection>linkPath : iRscLinkPaths) {

			//update the path of Buses
			List<String> busPath = new ArrayList<String>();

			for(int j = 0; j < linkPath.size(); j++)
			{
				INavBusConnection connection = linkPath.get(j);
				String PID_conn = getPID((INavBus) connection);
				busPath.add(PID_conn);

			}


			iPids.add(busPath);


		}

		List<List<String>> resultLinks = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext, iPids,"51", true);

		if (null != resultLinks) {
			for (List<String> linkList : resultLinks) {

				// scopes on input
				List<INavBusObject> linksOfCurrentInput = new ArrayList<INavBusObject>();

				// Call to NavBusServices to navigate to Objects
				i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
				List<INavBus>   listOfNavBus = iNavigationServices.createNavBuses(iContext, linkList); // get a list of connections


				for (int i = 0; i < listOfNavBus.size(); i ++) {

					INavBus iNavBus    = listOfNavBus.get(i);

					if (iNavBus != null) {
						INavBusObject iNavBusObject = (INavBusObject)iNavBus ; 
						linksOfCurrentInput.add(iNavBusObject);
					}

				}

				result.add(linksOfCurrentInput);

			}

		}
		else {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode , "VPLMRscImplLinkNav.getLinksFromPathOfInstancesOfImplemented error occured in navigation");
		}




		_log.exit(result);		

		return result;
	}


	/**
	 * <br><b>Role : </b>Navigates from the input implement connections to their Where resources<br>
	 * 
	 * <li>Allow to get implemented links status</li>
	 * <li>Allow to get proxy stamp information</li>
	 * 
	 * @param _ctx as user's context
	 * @param iBusObjectList as list of INavBusObject to be considered as implementing links
	 * @param iIsRequired as a two-boolean array indicating if status must be computed and if proxy stamp comparison must be done
	 * 
	 * @return List  of LinkRelationInformation object
	  * @throws Exception in case of CommonWebException or internal error
	 */	
	public List<LinkRelationInformation>getImplementingWhereRscFromLinks(Context _ctx,List<INavBusObject> iBusObjectList, boolean[] iIsRequired) throws CommonWebException, Exception {
		_log.entry(_ctx, iBusObjectList , iIsRequired);

		List<LinkRelationInformation> result = new ArrayList<LinkRelationInformation>();

		if (_ctx == null || iBusObjectList == null  || iBusObjectList.isEmpty()   || iIsRequired==null || iIsRequired.length!=2) 
			throw new CommonWebException(
					"VPLMRscImplLinkNav.getImplementedFromLinks : Null or empty input arguments");	

		List<String> iPids = new ArrayList<String>();
		for(int i=0;i<iBusObjectList.size();++i)
		{
			INavBusObject iBobj = iBusObjectList.get(i);
			if(iBobj==null){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getImplementedFromLinks : null input argument");	
			}
			String type = getType(iBobj);
			IPLMDictionaryPublicClassItf connexion = _dico.getClass(_ctx,type);
			if (!(connexion.isKindOf(_ctx, _typeCnxIL) ||  (connexion.isKindOf(_ctx, _typeCnxStandard)&& !connexion.isKindOf(_ctx, _typeCnxScope)))){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getImplementedFromLinks : input argument is not of right type");	
			}
			iPids.add(getPID(iBobj));			
		}
		// Use navigation helper to collect objects through binary navigation
		Map<String, List<List<Map<String, String>>>> targets = NavigationTemplates. getPointedThroughPath_fromBusinessObjectsMap ( _ctx, iPids,_SRWhereRsc);
		Map<String,List<Map<String, String>> > targetspid = new HashMap <String,List<Map<String, String>> >();
		for(String s:targets.keySet()){
			if(targets.get(s).size()>0){
				targetspid.put(s, targets.get(s).get(0));
			}
		}
		i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
		Map<String, List<INavBus>> targetNavBus = iNavigationServices.createNavBuses_bulk(_ctx, targetspid);
		for(int i = 0; i < iPids.size(); i ++) {
			List<List<INavBus>> link = new ArrayList<List<INavBus>>();
			List<Boolean> links_status =  new ArrayList<Boolean>();
			List<Boolean> links_proxystamp_status =  new ArrayList<Boolean>();
			List<List<List<INavBus>>> iList =  new ArrayList<>();

			String pid = iPids.get(i);
			List<List<Map<String, String>>>  iLinkBusList = targets.get(pid);
			if(!iLinkBusList.isEmpty()){
				if (iLinkBusList.size() == 1) {

					List<INavBus> navi = targetNavBus.get(pid);
					link.add(navi);

					if(iIsRequired[0] ) {
						List<Boolean> iStatusList = iNavigationServices.getStatusFromListOfObjects(_ctx, navi);

						boolean status =true;
						for (int j=0; j<iStatusList.size()&& status ; status&=(boolean)iStatusList.get(j),j++);
						links_status.add(status);

					}

					if(iIsRequired[1] ) 
					{
						Map<String, String > proxystampMap =new HashMap<String, String >();
						List<Map<String, String>>   linkNavBusList=iLinkBusList.get(0);

						for(int j=0;j<linkNavBusList.size();++j)
						{
							String proxystamp  = linkNavBusList.get(j).get(_proxystamp);
							proxystampMap.put(linkNavBusList.get(j).get(_PID), proxystamp);
						}

						List<String> pids = new ArrayList<String>();
						boolean failed = false;
						for(int k=0;k<navi.size() && !failed;++k){
							String pidL=null;
							try {
								pidL = getPID(navi.get(k));
							} catch (CommonWebException e) {
								// If a problem occurs we return false (comparison is cancelled)
								failed = true;
							}
							if( pidL != null ) {
								pids.add(pidL);
							}
						}

						if(!failed)
						{		
							Map<String, String > nowstampMap =new HashMap<String, String >();	

							List<String> attrNames = new ArrayList<String>();
							attrNames.add(_updatestamp);
							List<Map<String, String>> objectsAttributes =MdNavigationBaseServices.getAttributesFromRelationships(_ctx, pids, attrNames);

							if(objectsAttributes.size()==pids.size()){
								for(int k=0;k<objectsAttributes.size();++k)
								{
									Map<String, String> currentAttrs = objectsAttributes.get(k);
									nowstampMap.put(pids.get(k), currentAttrs.get(_updatestamp) );
								}

								Boolean test = true;
								for(int m=0;m<pids.size() && test;++m){
									String pid2 = pids.get(m);
									String nowstamp=nowstampMap.get(pid2);
									String proxystamp=proxystampMap.get(pid2);
									if(proxystamp !=null)
									{
										if(!proxystamp.equals(nowstamp))
											test=false;
									}
								}
								links_proxystamp_status.add(test);
							}
							else {
								throw new CommonWebException("[VPLMRscImplLinkNav.getImplementedFromLinks]","Problem while retrieving updatestamp" );	
							}
						} // end of success of getting PIDs
						else
							links_proxystamp_status.add(false); 
					} // end of proxystamp processing	

					result.add(new LinkRelationInformation(link,links_status,links_proxystamp_status,iList,_SRTarget));

				} // end of size 1
				else {
					result.add(null);
				}

			} // end of not empty
			else {
				result.add(null);
			}
		} // for (int i = 0; i < iPids.size(); i ++)

		_log.exit(result);		
		return result;

	}
	
	/**
	 * <br><b>Role : </b>Navigates from the input implement connections to their With resources<br>
	 * 
	 * <li>Allow to get implemented links status</li>
	 * <li>Allow to get proxy stamp information</li>
	 * 
	 * @param _ctx as user's context
	 * @param iBusObjectList as list of INavBusObject to be considered as implementing links
	 * @param iIsRequired as a two-boolean array indicating if status must be computed and if proxy stamp comparison must be done
	 * 
	 * @return List  of LinkRelationInformation object
	  * @throws Exception in case of CommonWebException or internal error
	 */	
	public List<LinkRelationInformation>getImplementingWithRscFromLinks(Context _ctx,List<INavBusObject> iBusObjectList, boolean[] iIsRequired) throws CommonWebException, Exception {
		_log.entry(_ctx, iBusObjectList , iIsRequired);

		List<LinkRelationInformation> result = new ArrayList<LinkRelationInformation>();

		if (_ctx == null || iBusObjectList == null  || iBusObjectList.isEmpty()   || iIsRequired==null || iIsRequired.length!=2) 
			throw new CommonWebException(
					"VPLMRscImplLinkNav.getImplementedFromLinks : Null or empty input arguments");	

		List<String> iPids = new ArrayList<String>();
		for(int i=0;i<iBusObjectList.size();++i)
		{
			INavBusObject iBobj = iBusObjectList.get(i);
			if(iBobj==null){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getImplementedFromLinks : null input argument");	
			}
			String type = getType(iBobj);
			IPLMDictionaryPublicClassItf connexion = _dico.getClass(_ctx,type);
			if (!(connexion.isKindOf(_ctx, _typeCnxIL) ||  (connexion.isKindOf(_ctx, _typeCnxStandard)&& !connexion.isKindOf(_ctx, _typeCnxScope)))){
				throw new CommonWebException(
						"VPLMRscImplLinkNav.getImplementedFromLinks : input argument is not of right type");	
			}
			iPids.add(getPID(iBobj));			
		}
		// Use navigation helper to collect objects through binary navigation
		Map<String, List<List<Map<String, String>>>> targets = NavigationTemplates. getPointedThroughPath_fromBusinessObjectsMap ( _ctx, iPids,_SRWithRsc);
		Map<String,List<Map<String, String>> > targetspid = new HashMap <String,List<Map<String, String>> >();
		for(String s:targets.keySet()){
			if(targets.get(s).size()>0){
				targetspid.put(s, targets.get(s).get(0));
			}
		}
		i3DxPPRBaseNavigationSevices iNavigationServices = new i3DxPPRBaseNavigationSevices();
		Map<String, List<INavBus>> targetNavBus = iNavigationServices.createNavBuses_bulk(_ctx, targetspid);
		for(int i = 0; i < iPids.size(); i ++) {
			List<List<INavBus>> link = new ArrayList<List<INavBus>>();
			List<Boolean> links_status =  new ArrayList<Boolean>();
			List<Boolean> links_proxystamp_status =  new ArrayList<Boolean>();
			List<List<List<INavBus>>> iList =  new ArrayList<>();

			String pid = iPids.get(i);
			List<List<Map<String, String>>>  iLinkBusList = targets.get(pid);
			if(!iLinkBusList.isEmpty()){
				for (int lb=0;lb<iLinkBusList.size();++lb){

					List<INavBus> navi = targetNavBus.get(pid);
					link.add(navi);

					if(iIsRequired[0] ) {
						List<Boolean> iStatusList = iNavigationServices.getStatusFromListOfObjects(_ctx, navi);

						boolean status =true;
						for (int j=0; j<iStatusList.size()&& status ; status&=(boolean)iStatusList.get(j),j++);
						links_status.add(status);

					}

					if(iIsRequired[1] ) 
					{
						Map<String, String > proxystampMap =new HashMap<String, String >();
						List<Map<String, String>>   linkNavBusList=iLinkBusList.get(0);

						for(int j=0;j<linkNavBusList.size();++j)
						{
							String proxystamp  = linkNavBusList.get(j).get(_proxystamp);
							proxystampMap.put(linkNavBusList.get(j).get(_PID), proxystamp);
						}

						List<String> pids = new ArrayList<String>();
						boolean failed = false;
						for(int k=0;k<navi.size() && !failed;++k){
							String pidL=null;
							try {
								pidL = getPID(navi.get(k));
							} catch (CommonWebException e) {
								// If a problem occurs we return false (comparison is cancelled)
								failed = true;
							}
							if( pidL != null ) {
								pids.add(pidL);
							}
						}

						if(!failed)
						{		
							Map<String, String > nowstampMap =new HashMap<String, String >();	

							List<String> attrNames = new ArrayList<String>();
							attrNames.add(_updatestamp);
							List<Map<String, String>> objectsAttributes =MdNavigationBaseServices.getAttributesFromRelationships(_ctx, pids, attrNames);

							if(objectsAttributes.size()==pids.size()){
								for(int k=0;k<objectsAttributes.size();++k)
								{
									Map<String, String> currentAttrs = objectsAttributes.get(k);
									nowstampMap.put(pids.get(k), currentAttrs.get(_updatestamp) );
								}

								Boolean test = true;
								for(int m=0;m<pids.size() && test;++m){
									String pid2 = pids.get(m);
									String nowstamp=nowstampMap.get(pid2);
									String proxystamp=proxystampMap.get(pid2);
									if(proxystamp !=null)
									{
										if(!proxystamp.equals(nowstamp))
											test=false;
									}
								}
								links_proxystamp_status.add(test);
							}
							else {
								throw new CommonWebException("[VPLMRscImplLinkNav.getImplementedFromLinks]","Problem while retrieving updatestamp" );	
							}
						} // end of success of getting PIDs
						else
							links_proxystamp_status.add(false); 
					} // end of proxystamp processing	

					result.add(new LinkRelationInformation(link,links_status,links_proxystamp_status,iList,_SRTarget));
					break;
				}
			} // end of not empty
			else {
				result.add(null);
			}

		} 

		_log.exit(result);		
		return result;


	}

	/**
	 * <br><b>Role : </b>Navigates from the input implement connections to their Who resources<br>
	 * @param _ctx as user's context
	 * @param iBusObjectList as list of INavBusObject to be considered as implementing links
	 * @param iIsRequired as an array of booleans indicating which options must be computed
	 * 
	 * @return List  of LinkRelationInformation object
	 * @throws Exception in case of CommonWebException or internal error
	 */	
	@Override
	  public List<LinkRelationInformation>getImplementingWhoRscFromLinks(Context _ctx,List<INavBusObject> iBusObjectList, boolean[] iIsRequired) throws CommonWebException, Exception {
        _log.entry(_ctx,iBusObjectList,iIsRequired);
        boolean isRetrocompatible = false;
        List <LinkRelationInformation>result=null;

        i3DxNavigationSevicesForWhoResources iNavUsageFeat = new i3DxNavigationSevicesForWhoResources();
        result=iNavUsageFeat.getImplementingWhoRscFromLinks(_ctx,iBusObjectList,iIsRequired,isRetrocompatible);

        return result;

    }
    
	  
	// Helper APIs


	private Oxid getOxid(INavBus iNavBus) throws CommonWebException {
		Oxid oxid = null;
		if(null!=iNavBus && iNavBus instanceof IOxIdentifiable){
			oxid=((IOxIdentifiable)iNavBus).getOxid();    		
		}

		if(null==oxid)
		{
			throw new CommonWebException("Unable to get the Oxid of input object");	
		}

		return oxid;
	}

	private String getPID(INavBus iNavBus) throws CommonWebException {		
		return getOxid(iNavBus).getPhysicalid();

	}

	private String getType(INavBus iNavBus) throws CommonWebException {
		return getOxid(iNavBus).getType();
	}



}
