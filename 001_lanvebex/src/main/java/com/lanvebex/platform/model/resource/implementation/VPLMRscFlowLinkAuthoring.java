/*
 * Authors resource flow connections (DELRmiFlowCnx) between two material paths under one reference
 * instance, attaches the DELRmiFlowInternalInfo extension to existing flows, writes its V_FlowData
 * attribute, and deletes flows. Each public method walks its input list and checks types through
 * the knowledge dictionary. Each method returns results in input order: one LinkOutputAndErrorInfo
 * per item, or per flow for createRscFlowLinks. addInternalInfoExtensionOnRscFlow adds the
 * extension first and then calls setFlowDataOnInternalInfoExtension, because the attribute it
 * writes belongs to that extension. deleteRscFlows logs a delete event for each flow before
 * removing the underlying business object.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscFlowLinkAuthoring;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMRscFlowLinkAuthoring implements IVPLMRscFlowLinkAuthoring{

	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Event description passed to the delete event log for every removed flow.
	 */
	private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";  


	/**
	 * Entry i of the source, target and data-extension lists together describe flow i. A flow is
	 * created only when the first source connection and the first target connection start from the
	 * same object, and that object's type is a kind of VPMReference. For example, two source lists
	 * and two target lists with two data tables give two results, one per flow.
	 */
	public List<LinkOutputAndErrorInfo> createRscFlowLinks(Context context, List<List<INavBusConnection>> sourceConnectionLists, List<List<INavBusConnection>> targetConnectionLists,List<IPLMDictionaryPublicInterfaceItf> interfacesAddedOnFlow, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> STLT_Rli_DataExtension)throws CommonWebException,Exception
	{
		LinkOutputAndErrorInfo linkOutInfo 								= null;
		List<LinkOutputAndErrorInfo> linkOutInfoList 					= new ArrayList<LinkOutputAndErrorInfo>();


		IKweDictionary dict = KweInterfacesServices.getKweDictionary();

		int nbFlow = sourceConnectionLists.size();

		// The three per-flow lists must have equal sizes; interfacesAddedOnFlow may be null but
		// may hold at most one extension.
		if ( nbFlow != targetConnectionLists.size() || nbFlow != STLT_Rli_DataExtension.size())
		{
			throw(new Exception("number of parameters do not match with each others"));
		}

		if ( interfacesAddedOnFlow!=null && interfacesAddedOnFlow.size()>1)
		{
			throw(new Exception("number of extensions can't be "+ '>' + " 1")) ;
		}

		// The connection class is resolved once and reused for every flow created in the loop.
		IPLMDictionaryPublicClassItf delRmiFlowCnxClass = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, "DELRmiFlowCnx");

		for (int i = 0;i< nbFlow ;i++ ){
			List<INavBusConnection> srcList 	= sourceConnectionLists.get(i);
			List<INavBusConnection> trgList 	= targetConnectionLists.get(i);                    //Target List
			// Shallow copies of the caller's path lists go into the result, so later edits to the
			// result lists do not change the inputs.
			List<INavBusConnection> linkOutputsource 	= new ArrayList<INavBusConnection>(srcList.size());
			List<INavBusConnection> linkOutputtarget 	= new ArrayList<INavBusConnection>(trgList.size());
			for (INavBusConnection nbt : srcList) {linkOutputsource.add(nbt);}
			for (INavBusConnection nbt : trgList) {linkOutputtarget.add(nbt);}

			// Only the first connection of each path decides the owner; an empty path list makes
			// get(0) throw IndexOutOfBoundsException.
			INavBusObject navBusObjectInstance = (srcList.get(0)).getFrom();
			Oxid navBusObjectInstanceOxId = ((IOxIdentifiable) navBusObjectInstance).getOxid();

			String navBusObjectInstanceSrcPhyId		= navBusObjectInstanceOxId.getPhysicalid();
			INavBusObject navBusObjectInstanceTgt	= (trgList.get(0)).getFrom();
			String navBusObjectInstanceTgtPhyId = ((IOxIdentifiable) navBusObjectInstanceTgt).getOxid().getPhysicalid();


			// Physical ids are compared by character content, so two different objects with the
			// same physical id count as one instance.
			boolean instanceSrcAndTrgIsNotTheSame =   !navBusObjectInstanceSrcPhyId.contentEquals ( navBusObjectInstanceTgtPhyId  ) ;

			if ( instanceSrcAndTrgIsNotTheSame )
			{
				// The owners differ, so the pattern is refused but the copied paths are still
				// reported.
				linkOutInfo = new LinkOutputAndErrorInfo(linkOutputsource, linkOutputtarget,  LinkOutputAndErrorInfo.status.patternNOTAuthorized);
				linkOutInfoList.add(linkOutInfo);
			}else
			{

				String instanceType = navBusObjectInstanceOxId.getType();
				// The dictionary is checked only on the same-owner branch, so a batch whose flows
				// all have differing owners never needs it.
				if(null == dict) {
					_log.debug("ERROR: VPLMRscFlowLinkAuthoring.createTimeConstraintLinks: knowledge dictionary is not found");
					throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {"IKweDictionary"},"knowledge dictionary is not found");}

				if ( dict.findType(context, instanceType).isaKindOf("VPMReference")==false )
				{ // create pattern not authorized
					// Unlike the differing-owner case, this refusal reports null paths.
					linkOutInfo = new LinkOutputAndErrorInfo(null, null,  LinkOutputAndErrorInfo.status.patternNOTAuthorized);
					linkOutInfoList.add(linkOutInfo);

				}else {

					// Index 0 is the source path and index 1 the target path; the names and types
					// lists below must keep the same order.
					List<List<INavBusConnection>> linkedMultyPaths 			= new ArrayList<List<INavBusConnection>>();
					linkedMultyPaths.add(srcList);
					linkedMultyPaths.add(trgList);

					List<String> linkedMultyPath_PathNames	 				= new ArrayList<String>();

					linkedMultyPath_PathNames.add("DEL_MaterialPathIN");
					linkedMultyPath_PathNames.add("DEL_MaterialPathOUT");

					List<String> linkedMultyPath_PathTypes	 				= new ArrayList<String>();

					linkedMultyPath_PathTypes.add("Reference");
					linkedMultyPath_PathTypes.add("Reference");

					// The common instance is passed as owner, along with the i-th attribute table
					// and the single optional extension list.
					INavBusObject result = MdBOWithNODelegationServices.createPLMConnectionBetweenPathsOfInstances(context, null, delRmiFlowCnxClass, null, interfacesAddedOnFlow, navBusObjectInstance, STLT_Rli_DataExtension.get(i), null, 
							linkedMultyPaths, linkedMultyPath_PathTypes, linkedMultyPath_PathNames);
					// A null result from the service is reported as failed rather than thrown.
					if (result!=null)
					{
						linkOutInfo = new LinkOutputAndErrorInfo(linkOutputsource, linkOutputtarget, LinkOutputAndErrorInfo.status.succeeded, result);

					} else{
						linkOutInfo = new LinkOutputAndErrorInfo(linkOutputsource, linkOutputtarget, LinkOutputAndErrorInfo.status.failed);

					} linkOutInfoList.add(linkOutInfo);
				}}
		}
		return linkOutInfoList;
	}





	/**
	 * Adds the internal info extension to each flow not yet carrying one and, when data tables are
	 * given, writes V_FlowData from table i. Index i follows the position in iRscFlow and is
	 * advanced on every path, including the continue, so it stays aligned with the data tables.
	 */
	public List<LinkOutputAndErrorInfo> addInternalInfoExtensionOnRscFlow(Context context, List<INavBusObject> iRscFlow, List<Hashtable<String,String>> STLT_Rli_DataExtension) throws CommonWebException,Exception
	{
		LinkOutputAndErrorInfo linkOutInfo 						= null;
		List<LinkOutputAndErrorInfo> linkOutInfoList 				= new ArrayList<LinkOutputAndErrorInfo>();

		if ( iRscFlow==null || iRscFlow.size()<1 )
		{
			throw(new Exception("iRscFlow can't be null or < 1")) ;
		}

		// A null data list is allowed and means the extension is added without setting flow data.
		if( STLT_Rli_DataExtension != null && STLT_Rli_DataExtension.size()!=iRscFlow.size())
		{
			throw(new Exception("number of parameters do not match with each others"));
		}

		int i=0;
		for (INavBusObject iNavBusObject : iRscFlow) 
		{

			Oxid oid = ((IOxIdentifiable) iNavBusObject).getOxid();
			String type = oid.getType();


			// The dictionary is fetched again for each flow and checked before any type test.
			IKweDictionary dict = KweInterfacesServices.getKweDictionary();
			if(null == dict) {
				_log.debug("ERROR: VPLMRscFlowLinkAuthoring.addCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] {"IKweDictionary"},"knowledge dictionary is not found");
			}

			// Objects that are not flow connections are reported as not authorized and left
			// unchanged.
			if ( dict.findType( context,type).isaKindOf("DELRmiFlowCnx")==false )
			{ // create pattern not authorized
				linkOutInfo = new LinkOutputAndErrorInfo(null, null,  LinkOutputAndErrorInfo.status.patternNOTAuthorized);
				linkOutInfoList.add(linkOutInfo);
				i++;
				continue;
			}else {

				String physicalid = oid.getPhysicalid();
				BusinessObject bo = new BusinessObject(physicalid);
				// The existing extensions are read from the business object opened by physical id,
				// not from the navigation object.
				BusinessInterfaceList businessInterfaces =  bo.getBusinessInterfaces(context);

				boolean extensionAlreadyCreated_SonEncoreConnectionV2 = false;
				// The loop does not stop at the first match; any interface that is a kind of
				// DELRmiFlowInternalInfo marks the extension as present.
				for (int bi=0;bi<businessInterfaces.size();bi++)
				{
					BusinessInterface bi_obj = (BusinessInterface)businessInterfaces.get(bi);

					if ( dict.findType(context, bi_obj.getName()).isaKindOf("DELRmiFlowInternalInfo"))
					{
						extensionAlreadyCreated_SonEncoreConnectionV2=true;
					}
				}


				if (extensionAlreadyCreated_SonEncoreConnectionV2==true)
				{
					// A flow that already has the extension is reported as failed and its data is
					// not overwritten.
					linkOutInfo = new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.failed);
					linkOutInfoList.add(linkOutInfo);
				}
				else
				{
					// The interface must exist before its qualified attribute can be written
					// below.
					MdAuthoringBaseServices.addInterfaceOnNavBus(context, "DELRmiFlowInternalInfo", iNavBusObject);

					if ( STLT_Rli_DataExtension != null )
					{
						List<String> STLTConfigurationRulesValueList = new ArrayList<String> ();
						Hashtable<String,String> ht = STLT_Rli_DataExtension.get(i);

						// Only the "V_FlowData" key of the table is used; if that key is missing,
						// null is passed on as the value.
						STLTConfigurationRulesValueList.add( ht.get("V_FlowData") );

						List<INavBusObject> iRscFlowList	= new ArrayList<INavBusObject>();
						iRscFlowList.add(iNavBusObject);

						// Wrapped in single-element lists so the batch setter handles this one
						// flow.
						this.setFlowDataOnInternalInfoExtension(context, iRscFlowList, STLTConfigurationRulesValueList);
					}
					linkOutInfo = new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.succeeded);
					linkOutInfoList.add(linkOutInfo);

				}
			}
			i++;
		}

		return linkOutInfoList;
	}

	/**
	 * Writes the i-th string as DELRmiFlowInternalInfo.V_FlowData on the i-th flow, one flow per
	 * attribute call. All three inputs must be non-null and the two lists must have equal length.
	 * A null element, a missing Oxid, or a type that is not a kind of DELRmiFlowCnx stops the loop
	 * with an exception, so flows before it keep their new values.
	 */
	public void setFlowDataOnInternalInfoExtension(Context context, List<INavBusObject> iRscFlow, List<String> STLTConfigurationRules) throws CommonWebException,Exception
	{
		if ((context != null)&& (iRscFlow != null)&&(STLTConfigurationRules !=null))
		{
			if (iRscFlow.size() != STLTConfigurationRules.size() )
			{
				throw(new Exception("[VPLMRscFlowLinkAuthoring::setFlowDataOnInternalInfoExtension] number of parameters do not match with each others"));
			}

			for (int i = 0; i < iRscFlow.size(); ++i) 
			{
				INavBusObject nbo = iRscFlow.get(i);
				if(null == nbo){
					throw(new Exception("[VPLMRscFlowLinkAuthoring::setFlowDataOnInternalInfoExtension] the RscFlow should not be null")) ; 
				}

				Oxid oid = ((IOxIdentifiable) nbo).getOxid();
				if ( null == oid )
					throw(new Exception("[VPLMRscFlowLinkAuthoring::setFlowDataOnInternalInfoExtension] NavBus has no OxId")) ;

				String type = oid.getType();
				IKweDictionary dict = KweInterfacesServices.getKweDictionary();

				if (!dict.findType(context, type).isaKindOf("DELRmiFlowCnx") )
					throw(new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {type},"iNavBusObject is not from supported type ")) ;         //the source object is not from the right type

				// A fresh single-entry map is built for each flow, so each attribute call touches
				// only that flow.
				Map<INavBusObject,Map<String,String>> attrMap 	= new HashMap<INavBusObject,Map<String,String>>();
				Map<String,String>navbObjAttrMap 				= new HashMap<String,String>();
				// The attribute key is qualified with the extension name in the form
				// Interface.Attribute.
				navbObjAttrMap.put("DELRmiFlowInternalInfo.V_FlowData", STLTConfigurationRules.get(i));
				attrMap.put(nbo, navbObjAttrMap);
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, attrMap);
			}
		}else{throw(new Exception("[VPLMRscFlowLinkAuthoring::setFlowDataOnInternalInfoExtension] inputs should not be null")) ;  }

	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// DELETE
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


	public List<LinkOutputAndErrorInfo> deleteRscFlows(Context context,List<INavBusObject> iRscFlows) throws CommonWebException , Exception
	{
		// Each flow yields one succeeded entry; any exception from logging or removal propagates
		// and ends the batch, and flows already handled stay deleted.
		LinkOutputAndErrorInfo linkOutInfo 			= null;
		List<LinkOutputAndErrorInfo> linkOutInfoList 	= new ArrayList<LinkOutputAndErrorInfo>();

		// Owners are fetched in one batch, and entry i is used as the owner of flow i in the event
		// log, so the returned list must follow the input order.
		List<INavBusObject> tmpList 						= MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(context, iRscFlows);

		for (int i = 0; i < iRscFlows.size(); ++i) 
		{
			INavBusObject rscFlow = iRscFlows.get(i);

			Hashtable<String,Object> options 					= new Hashtable<>();
			// The event is logged before removal, while the flow still exists to be described.
			MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(context, EVENT_DELETE_DESC, rscFlow, tmpList.get(i), null, false,options);

			String physicalId 		= ((IOxIdentifiable) rscFlow).getOxid().getPhysicalid();
			// The flow is removed through a business object opened from its physical id.
			BusinessObject mxObj 	= new BusinessObject(physicalId);
			mxObj.remove(context);

			linkOutInfo = new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.succeeded);
			linkOutInfoList.add(linkOutInfo);

		}

		return linkOutInfoList;

	}








}
