/*
 * Navigates the process-prerequisite data materialization connections in three directions: from
 * target products or drawings to the connections pointing at them, from source function references
 * (and their prerequisite ports) to the connections pointing at them, and from connections back to
 * their sources or target references. Each public method first checks every input's physicalid and
 * type against the shared static dictionary and stops at the first failing input. It then makes
 * one bulk navigation call through NavigationTemplates and turns the returned row maps into nav
 * buses with i3DxPPRBaseNavigationSevices. The private getPID and getType helpers go through
 * getOxid, which throws when an object has no Oxid.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxNavItf;
import com.lanvebex.platform.model.mbom.services.MBOMDataRequirementServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MBOMDataMaterializationCnxNav implements IMBOMDataMaterializationCnxNavItf
{
	/**
	 * Per-instance logger; each public method brackets its work with entry and exit traces and
	 * logs a caught CommonWebException before rethrowing it.
	 */
	private final XLogger				_log								= org.slf4j.ext.XLoggerFactory.getXLogger(getClass());

	
	/**
	 * One dictionary shared by all instances, used only for the isKindOf type checks on inputs.
	 */
	private static final IPLMDictionaryPublicItf _dico       = new IPLMDictionaryPublicFactory().getDictionary();
	/**
	 * Semantic relation passed to the pointed-path lookup in
	 * getTargetRefListFromDataMaterializationCnx to reach the target side of a connection.
	 */
	private static final String _SRTargetProduct            = "SemanticRelation|DELFmi_PrereqMaterialization_TargetReference3";
	/**
	 * Semantic relation passed to the pointed-path lookup in
	 * getSourceMBOMFromDataMaterializationCnx to reach the source side of a connection.
	 */
	private static final String _SRSource            = "SemanticRelation|DELFmi_PrereqMaterialization_SourceReference5";    
	/**
	 * Dictionary type that inputs of the source and target lookups must be kind of; subtypes pass
	 * because the check uses isKindOf.
	 */
	private static final String _typeDatamaterializationCnx = "DELFmiProcessPrereqMaterializationCnx";
	private static final String _BusinessObject = "businessobject";
	
	/**
	 * Description : (Navigation): From a target product select connections 
	 *              
	 * @param requiremens list of INavBusObject (VPMReference or Drawing)
	 * @return for each input, the objects of the paths pointing to it
	 */
	public List<List<INavBusObject>> getDataMaterializationCnxfromTarget (Context context, List<INavBusObject> requiremens) throws CommonWebException, Exception
	{
		_log.entry(context, requiremens);
		List<List<INavBusObject>> outputObjectsList = new ArrayList<>();
		try {
			// Input check
			if ( context == null || requiremens == null || requiremens.isEmpty()) {
	            // An empty list is rejected with the bad-input code rather than producing an empty
	            // result.
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMDataMaterializationCnxNavItf.getDataMaterializationCnxfromTarget null input args" );
			}
            //the physicalid is used to navigate the pointing paths
            //and the object type to check that the input is a VPMReference or a Drawing
			List<List<String>> targetRefPaths = new ArrayList<>();
            // Each input becomes a one-element path holding its physicalid, queued in input order
            // for the single bulk call below.
            for(int i = 0; i<requiremens.size();i++) {
				INavBusObject requirement = requiremens.get(i);
				String requirementId = getPID(requirement);
				String requirementType = getType(requirement);
				List<String> path = new ArrayList<String>();
				IPLMDictionaryPublicClassItf nClass = _dico.getClass(context, requirementType);
				// A subtype of either type is accepted; the first input that is neither aborts the
				// whole call, so no partial result is returned.
				if(!nClass.isKindOf(context, "VPMReference") && !nClass.isKindOf(context, "Drawing")){
					throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getDataMaterializationCnxfromTarget : input argument is not of right type");
				}
				path.add(requirementId);
				targetRefPaths.add(path);
            }
            
            // One bulk navigation for all inputs instead of one query per object; its result is
            // read by index below.
            List<List<Map<String,String>>> listTmpPath = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, targetRefPaths, "149", true);
            
            for (int i=0; i<listTmpPath.size(); i++ ){
            	List<Map<String,String>>	tmpPath	= listTmpPath.get(i);
            	// Converts the rows of one path result into nav buses; null entries are dropped,
            	// so a list can be shorter than its path.
            	List<INavBus> mapResult	= new i3DxPPRBaseNavigationSevices().createNavBuses(context, tmpPath);
            	List<INavBusObject> pathObjects = new ArrayList<>();
            	for (int j = 0; j < mapResult.size(); ++j) {
            		INavBusObject resp = (INavBusObject) mapResult.get(j);
            		if (resp != null)
            			pathObjects.add(resp);
            	}
            	// Added even when empty, so the output has one list for each list the bulk call
            	// returned.
            	outputObjectsList.add(pathObjects);
            }
		}
		catch (CommonWebException i3dxException) {
			// Only CommonWebException is logged here; any other Exception propagates without the
			// catching trace.
			_log.catching(i3dxException);
			throw i3dxException;
		}
		_log.exit(outputObjectsList);
		return outputObjectsList;
	}
	
	/**
	 * Description : (Navigation): From a source function reference select connections 
	 *              
	 * @param specifications list of INavBusObject (DELFmiFunctionReference)
	 * @return for each function, the objects of the paths pointing to it and to its process prerequisite ports
	 */
	@Override
	public List<List<INavBusObject>> getDataMaterializationCnxfromSourceRef (Context context, List<INavBusObject> specifications) throws CommonWebException, Exception
	{
		_log.entry(context, specifications);
		List<List<INavBusObject>> outputObjectsList = new ArrayList<>();
		// Physicalids already queued, shared by functions and ports across all inputs, so each
		// object is navigated at most once.
		List<String> tempBOList = new ArrayList<String>();
		try {
			// Input check
			if ( context == null || specifications == null || specifications.isEmpty()) {
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMDataMaterializationCnxNavItf.getDataMaterializationCnxfromSource null input args" );
			}
            List<List<String>> sourceRefPaths = new ArrayList<>();
            // true for a function path, false for one of its port paths
            List<Boolean> listS = new ArrayList<>();
            // Any input that is not a function reference throws; nothing is returned for earlier
            // valid inputs.
            Iterator<INavBusObject> iteratorOfSpecification = specifications.iterator();
        	while(iteratorOfSpecification.hasNext()) {
        		INavBusObject nObj = iteratorOfSpecification.next();
				String requirementType = getType(nObj);
				IPLMDictionaryPublicClassItf dicitem = _dico.getClass(context, requirementType);
				if(dicitem.isKindOf(context, "DELFmiFunctionReference")){
					String dataid = getPID(nObj);
					// A repeated function is skipped entirely and gets no output list; for inputs
					// [F1, F1] the result holds a single list.
					if(!tempBOList.contains(dataid)){
				        List<String> path = new ArrayList<String>();
						path.add(dataid);
						sourceRefPaths.add(path);
						// The function path is queued with true before any of its ports, so the
						// first queued flag is always true.
						listS.add(true);

						//get list of ProcessPrerequisitePort of the function
			            List<INavBusObject> processPrerequisitePort = getProcessPrerequisitePortList(context, nObj);
						//get id of ProcessPrerequisitePort
						Iterator<INavBusObject> iteratorOfInputPort = processPrerequisitePort.iterator();
						
						while(iteratorOfInputPort.hasNext()) {
							INavBusObject nBus1 = iteratorOfInputPort.next();
							String processPrereq = null;
							// Ports are cast to IOxIdentifiable directly rather than through
							// getOxid, so a port without that interface fails with a
							// ClassCastException.
							processPrereq = ((IOxIdentifiable)nBus1).getOxid().getPhysicalid();
				            // A port already queued through an earlier function is not queued
				            // again, so its pointing objects land only in the first function's
				            // list.
				            if(!tempBOList.contains(processPrereq)){
				            	List<String> path1 = new ArrayList<String>();
								path1.add(processPrereq);
								sourceRefPaths.add(path1);
								listS.add(false);
								tempBOList.add(processPrereq);
				            }
						}
						// The function id is recorded after its ports, which is what makes the
						// duplicate check at the function level work for later inputs.
						tempBOList.add(dataid);
					}
				}
				else{
					throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getDataMaterializationCnxfromSource : input argument is not of right type");
				}
            }

            List<List<Map<String,String>>> listTmpPath = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, sourceRefPaths, "150", true);
            int tempSS = listS.size();
        	int tempA = listTmpPath.size();
        	// The flag list and the result list must line up index by index for the grouping
        	// below; any size mismatch aborts.
        	if(tempSS!=tempA){
        		throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getDataMaterializationCnxfromSource : pb in list management");
        	}
        	// Carried across iterations: a true flag opens a new list and the following false
        	// entries append to it. For paths [F1, P1, P2, F2] with flags [t, f, f, t] the output
        	// is [F1+P1+P2 objects, F2 objects]; since the first flag is true, the list is set
        	// before any append.
        	List<INavBusObject>	outputObjects	= null;
            for (int i=0; i<listTmpPath.size(); i++ ){
            	List<Map<String,String>>	tmpPath	= listTmpPath.get(i);
            	List<INavBus> mapResult	= new i3DxPPRBaseNavigationSevices().createNavBuses(context, tmpPath);
            	boolean testB = listS.get(i);
            	if(testB){
            		outputObjects	= new ArrayList<INavBusObject>();
            	}

            	for (int j = 0; j < mapResult.size(); ++j) {
            		INavBusObject resp = (INavBusObject) mapResult.get(j);
            		if (resp != null)
            			outputObjects.add(resp);
            	}
            	if(testB){
            		// The list is added when its function entry is reached, before its ports fill
            		// it; later appends still show in the output because the same list object is
            		// shared.
            		outputObjectsList.add(outputObjects);
            	}
            }
		}
		catch (CommonWebException i3dxException) {
			_log.catching(i3dxException);
			throw i3dxException;
		}
		_log.exit(outputObjectsList);
		return outputObjectsList;
	}
	
	
	/**
	 * Description : (Navigation): From a DELFmiProcessPrereqMaterializationCnx (one for each function) get the Source.  
	 *              
	 * @param dataMaterializationCnx list of INavBusObject (list of DELFmiProcessPrereqMaterializationCnx)
	 * @return a list of INavBusObject (source objects, null when a connection has no source)
	 * 
	 */
	@Override
	public List<INavBusObject> getSourceMBOMFromDataMaterializationCnx(Context context, List<INavBusObject> dataMaterializationCnx ) throws CommonWebException, Exception 
	{
		List<INavBusObject> outputObjectsList	= new ArrayList<INavBusObject>();;
		_log.entry(context, dataMaterializationCnx);
		try {
			// Input check
			if ( context == null || dataMaterializationCnx == null || dataMaterializationCnx.isEmpty()) {
	            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "IMBOMDataMaterializationCnxNavItf.getSourceFromDataMaterializationCnx null input args" );
			}
			int nbDelDataMaterializationCnx = dataMaterializationCnx.size();
			
			List<String> objectIDList = new ArrayList<String>();
			 for (int j=0 ; j<nbDelDataMaterializationCnx ; ++j) 
			 {	
				 String strID = getPID(dataMaterializationCnx.get(j));
				 String strType = getType(dataMaterializationCnx.get(j));
				 IPLMDictionaryPublicClassItf cDataMaterializationCnx = _dico.getClass(context, strType);
				 // Only connection objects are accepted; the first other type aborts the call.
				 if  (!cDataMaterializationCnx.isKindOf(context, _typeDatamaterializationCnx)) {
					 throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getSourceFromDataMaterializationCnx : input argument is not of right type");
				 }
				 objectIDList.add(strID);
			 }
			 if (objectIDList != null && !objectIDList.isEmpty()) {
				 // The result map is keyed by each connection's physicalid, each value holding the
				 // paths pointed to through the source relation.
				 Map<String, List<List<Map<String,String>>>> resultList = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, objectIDList, _SRSource);
				 //the source can either a ProcessPrerequisitePort and
				 //a FunctionReference. In other words the ProcessMaterialzationCnx
				 //are only created for Function and they clones the ProcessPrerequisite of the function
				 //So if the source(which are ProcessPrerequisitePortis ) is found
				 //then the parent of ProcessPrerequisitePort should be found
				 INavBusObject resultObject = null;
				 // Reset to null before each conversion below, so a path that yields no bus adds
				 // null rather than the previous source.
				 for (int j = 0; j < objectIDList.size(); ++j) {
					 List<List<Map<String,String>>> sources = resultList.get(objectIDList.get(j));
					 //if no source is attached to the ProcessMaterializationCnx then null value is returned
					 if(sources.isEmpty()) {
						 // The null keeps a place for a connection that has no source path.
						 outputObjectsList.add(null);
					 } else {
						 // Each source path adds at most one entry, so a connection with several
						 // source paths adds several entries. A path whose rows all disappear adds
						 // none, and then the output no longer lines up with the input by index.
						 for (int i=0; i<sources.size(); i++ ){
							List<Map<String,String>>	tmpSource	= sources.get(i);
 							/*
							 * look for the ProcessPort and get the parent function to return as a source
							 */
 							List<Map<String,String>>	tmpSourceForUpdated	= new ArrayList<Map<String,String>>();
							for (Map<String,String> m:tmpSource){
								String sourceID = m.get("physicalid");
								//this is a ProcessPort so we'll return the parent function
								if (m.get("type").equals("DELFmiProcessPrerequisitePort")){
									List<String>  sourceList = new ArrayList<String>();
									sourceList.add(sourceID);
									//get parent function
									String fctType = "DELFmiFunctionReference";
									List<String> selects = new ArrayList<String>();
									selects.add("physicalid");
									selects.add("kind");
									selects.add("type");
									// The selected physicalid, kind and type give the parent rows
									// the same shape as path rows, so createNavBuses can convert
									// them alike.
									List<List<Map<String,String>>> parentFcts = NavigationTemplates.getInverseBusinessObjectsToBusinessObjects(context, sourceList, "VPLMrel/PLMPort/V_Owner", fctType, selects);
									for (List<Map<String,String>> parentFctMap : parentFcts) {
										if (null != parentFctMap && !parentFctMap.isEmpty()) {
											for (Map<String, String> s : parentFctMap) {
												tmpSourceForUpdated.add(s); 
											}
										}
									}
								}
								else{
									tmpSourceForUpdated.add(m);
								}
							}
							
						List<INavBus> mapResult	= null;
						// When no parent function was found for any row, the path adds nothing to
						// the output.
						if (!tmpSourceForUpdated.isEmpty()){
							mapResult = new i3DxPPRBaseNavigationSevices().createNavBuses(context, tmpSourceForUpdated);
							resultObject = null;
							if (mapResult != null && !mapResult.isEmpty()) {
								// Only the first bus of the rebuilt path is used as the source of
								// the connection.
								resultObject = (INavBusObject) mapResult.get(0);
							}
							outputObjectsList.add(resultObject);
						}
						}
					 }
				 }
			}
		}
		catch (CommonWebException i3dxException) {
			_log.catching(i3dxException);
			throw i3dxException;
		}
		_log.exit(outputObjectsList);
		return outputObjectsList;
	}
	
	
	 /**
	  * Description : (Navigation): From a list of DELFmiProcessPrereqMaterializationCnx get the target references, with optional validity and timestamp checks.
	  *               
	  * @param data list of INavBusObject (list of DELFmiProcessPrereqMaterializationCnx)
	  * @param validityAndTimelineFlags : Set at true output status and/or output stamp. false return empty lists
	  * @return List of relation information, one for each input connection.
	  * 
	  */
	 @Override
	 public List<LinkRelationInformation> getTargetRefListFromDataMaterializationCnx(Context context, List<INavBusObject> data, boolean[] validityAndTimelineFlags) throws CommonWebException, Exception
	 {
		 _log.entry(context, data);
		 List<LinkRelationInformation> finalResult = new ArrayList<>();
		 // The flags array must have exactly two entries: index 0 asks for validity status, index
		 // 1 for timestamp checks.
		 if ( context == null || data == null || data.isEmpty() || validityAndTimelineFlags == null || validityAndTimelineFlags.length != 2) {
			 throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getTargetRefListFromDataMaterializationCnx : Null or empty input arguments");
		 }
		 
	     List<String> IDlist    = new ArrayList<>();
		 for (int i=0; i<data.size(); i++){
			INavBusObject requirement = data.get(i);
			// A null element is rejected here because getType would only report a missing Oxid.
			if ( requirement == null ) {
				throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getTargetRefListFromDataMaterializationCnx : null input argument");
			}
			String                                    inputType = getType(requirement);
			IPLMDictionaryPublicClassItf currentclass = _dico.getClass(context, inputType);
			//Here typecheking occurs : expect a path (eventually empty) corresponding to a dataMaterialization
	        //otherwise CWE
			if(!currentclass.isKindOf(context, _typeDatamaterializationCnx)){
				throw new CommonWebException("IMBOMDataMaterializationCnxNavItf.getTargetRefListFromDataMaterializationCnx : input argument is not of right type");
			}
			String dataid = getPID(requirement);
			IDlist.add(dataid);
		 }
		 // One bulk lookup for every connection, returning a map from physicalid to the paths
		 // pointed to through the target relation.
		 Map<String, List<List<Map<String,String>>>> hupla= NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, IDlist, _SRTargetProduct);
		 for (int i=0; i<data.size(); i++){
			INavBusObject                             candidate = data.get(i);
			String                                    inputType = getType(candidate);
			IPLMDictionaryPublicClassItf currentclass = _dico.getClass(context, inputType);
			String                                    tempID    = getPID(candidate);
			List<List<Map<String, String>>> result            = new ArrayList<>();
			if (currentclass.isKindOf(context,_typeDatamaterializationCnx)){
				result = hupla.get(tempID);
			}
			// Stays empty and is passed to LinkRelationInformation as it is.
			List<INavBus> pointing               = new ArrayList<INavBus>();
            List<Boolean> dataValidity           = new ArrayList<>();
			List<Boolean> dataTimeStamp          = new ArrayList<>();
			List<List<INavBus>> groupLabels      = new ArrayList<>();
			// A connection with no target path gets one empty group and no validity or timestamp
			// entries.
			if (!result.isEmpty()){
			for(int j=0; j< result.size(); j++){
				// Each target path adds one group; when a flag is set, the matching status list
				// gains one entry per group, keeping the lists parallel.
				i3DxPPRBaseNavigationSevices pnav = new i3DxPPRBaseNavigationSevices();
				List<Map<String, String>> oneConnection = result.get(j);
				List<INavBus> navBus = pnav.createNavBuses(context, oneConnection);
				groupLabels.add(navBus);
				if(validityAndTimelineFlags[0]){
					List<Boolean> pointingListOfStatus = pnav.getStatusFromListOfObjects(context, navBus);
					boolean linkValidity = true;
					// The loop body sits in the header: it ANDs the statuses and stops after the
					// first false. Statuses [true, false, true] stop after index 1 and give false;
					// an empty status list gives true.
					for(int i3=0; (i3<pointingListOfStatus.size()) && linkValidity; linkValidity &= pointingListOfStatus.get(i3),i3++);
					dataValidity.add(linkValidity);
				}
				if(validityAndTimelineFlags[1]){
					// Maps the physicalid of each row in the path to the proxystamp recorded on
					// that row.
					Map<String,String> linkTimeLine = new HashMap<>();
					List<Map<String, String>> lBOMap = result.get(j);
						for(int i2 = 0; i2< lBOMap.size(); i2++){  
							String pointingFragmentStamp = lBOMap.get(i2).get("proxystamp");
								linkTimeLine.put(lBOMap.get(i2).get("physicalid"), pointingFragmentStamp);
						}
					List<String> linkPhyids = new ArrayList<>();
					boolean isMissingTarget = false;
					// getPID throws for a label without an Oxid; that marks the target as missing,
					// ends the loop, and makes this path's timestamp false.
					for(int i3=0 ; i3<navBus.size() && !isMissingTarget; i3++){ //not calling getPID on empty labels
						String targetId = null; 
						try {
							targetId = getPID(navBus.get(i3));
						} catch (CommonWebException e) {
							isMissingTarget = true;
						}
						if (targetId != null )
							linkPhyids.add(targetId);
					}
					if (!isMissingTarget) {
						Map<String, String> targetToUpdatestamp = new HashMap<>();
						// Updatestamps are fetched in one call and matched to ids by position, so
						// the sizes must be equal or the call fails.
						List<Map<String, String>> attributes    = MdNavigationBaseServices.getAttributesFromBusinessObjectsAndRelationships(context, linkPhyids, new ArrayList<>(Arrays.asList("updatestamp")));
						if (attributes.size() == linkPhyids.size()) {
							for (int i3 = 0; i3 < attributes.size(); ++i3) {
								Map<String, String> currentattributes = attributes.get(i3);
								String targetId                       = linkPhyids.get(i3);
								String targetUpdatestamp              = currentattributes.get("updatestamp");
								targetToUpdatestamp.put(targetId, targetUpdatestamp);
							}
						} else {
							throw new CommonWebException("[IMBOMDataMaterializationCnxNavItf.getTargetRefListFromDataMaterializationCnx]", "Problem while retrieving updatestamp");
						}
						Boolean isActive = true;
						// The path counts as up to date only when every target's current
						// updatestamp equals its recorded proxystamp. One mismatch, such as
						// proxystamp 5 against updatestamp 6, makes it false and ends the loop.
						for(int i3=0 , size = linkPhyids.size(); i3<size && isActive; i3++){
							String targetId = linkPhyids.get(i3);
							String newOxidstamp = targetToUpdatestamp.get(targetId);
							String proxyOxidstamp = linkTimeLine.get(targetId);
							if (!proxyOxidstamp.equals(newOxidstamp)) 
					 			isActive = false;
						}
						dataTimeStamp.add(isActive);
					}
					else{
						dataTimeStamp.add(false);
					}
				}
			}}
			else{
				groupLabels.add(new ArrayList<INavBus>());
			}
			// Groups, statuses and the empty pointing list are bundled under the target relation
			// name, one object per input connection and in input order.
			LinkRelationInformation lris= new  LinkRelationInformation(groupLabels,dataValidity,dataTimeStamp,pointing,"DELFmi_PrereqMaterialization_Target");

			finalResult.add(lris);
		}
		 _log.exit(finalResult);
		 return finalResult;
	 }
	 
	 /**
		 * Description : (Navigation): From a process reference get its process prerequisite ports 
		 *              
		 * @param processRefentity INavBusObject of the process reference
		 * @return the list of process prerequisite ports
		 */
		public List<INavBusObject> getProcessPrerequisitePortList(Context context, INavBusObject processRefentity) throws CommonWebException,
				Exception {
			_log.entry(context, processRefentity);
			List<INavBusObject> processPrerequisitePortObjectsList = new ArrayList<INavBusObject>();

			try {
				// Delegates to the shared requirement service; only CommonWebException is logged
				// on the way out.
				processPrerequisitePortObjectsList = MBOMDataRequirementServices.getProcessPrerequisitePortList(context, processRefentity, 2);
			} catch (CommonWebException i3dxException) {
				_log.catching(i3dxException);
				throw i3dxException;
			} 
			_log.exit(processPrerequisitePortObjectsList);
			return processPrerequisitePortObjectsList;
		}
		
		/**
		 * Returns the Oxid only when the bus implements IOxIdentifiable and its Oxid is non-null;
		 * otherwise it throws. The target lookup relies on that exception to detect missing
		 * targets.
		 */
		private Oxid getOxid(INavBus bus) throws CommonWebException {
			Oxid oxid = null;
			if (null != bus && bus instanceof IOxIdentifiable)
				oxid = ((IOxIdentifiable) bus).getOxid();
			if (null == oxid)
				throw new CommonWebException("Unable to get the Oxid of input object");
			return oxid;
		}
		
		private String getPID(INavBus bus) throws CommonWebException {
			return getOxid(bus).getPhysicalid();
		}
		private String getType(INavBus bus) throws CommonWebException {
			return getOxid(bus).getType();
		}

}
