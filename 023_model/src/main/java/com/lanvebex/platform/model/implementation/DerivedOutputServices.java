package com.lanvebex.platform.model.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.MdBusinessObjectFactory;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputDefinition;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;
import com.lanvebex.platform.stream.implementation.StreamDescriptor;
import com.lanvebex.platform.stream.implementation.StreamDescriptorList;
import com.lanvebex.platform.stream.implementation.StreamDescriptorServices;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations;
import com.lanvebex.platform.stream.services.StreamServices;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Static helpers to read and update derived output objects, their stream manifests and checksums.
 */
public final class DerivedOutputServices {

	private static String _separatingCharacterKernel = "\u0007";

    private static final XLogger _logger = XLoggerFactory.getXLogger(DerivedOutputServices.class);


	/**
	 * Updates the streamsManifest values to the given Derived Output Objects. THe navbus object choosed is expected to be the Derived Output entity.
	 * @param context the context in which to perform the operations
	 * @param derivedOutputObjectsByStreamManifest map with couples of DO - Stream manifest list to set
	 * @throws CommonWebException
	 */
	protected static void updateStreamManifestValues(Context context, Map<INavBusObject, DerivedOutputStreamManifestList> derivedOutputObjectsByStreamManifest) throws CommonWebException
	{
		for (INavBusObject derivedOutputNavBus : derivedOutputObjectsByStreamManifest.keySet())
		{
			String streamsManifestValues = derivedOutputObjectsByStreamManifest.get(derivedOutputNavBus).toString();
			Map<String, Object> attributeValues = new HashMap<String, Object>();
			try
			{
				attributeValues.put("DerivedOutputEntity.DerivedOutputStreamManifest", streamsManifestValues);
				MdAuthoringBaseServices.setNavBusModelerAttributes(context, derivedOutputNavBus, attributeValues);
			}
			catch (Exception e)
			{
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during Stream Manifest modification", e);
			}
		}
	}

	/**
	 * Retrieve Derived Output objects and their data attached to the given representations.
	 * @param context the context in which to perform the operations
	 * @param representationList the list of representations from which to find the derived output objects
	 * @param createIfAbsent if true, missing derived output objects are to be created. They must be created in the same order as the representations list
	 * @param errorIfEmptyRetrieved if true, an exception is thrown when no derived output object is found and none is created
	 * @return a list of derived output entities map, in the same order as the represntation list
	 * @throws CommonWebException
	 */
	protected static <M extends Map> List<Map<INavBusObject, M>> retrieveDerivedOutputEntities(Context context, List<? extends INavBus> representationList, Boolean createIfAbsent, boolean errorIfEmptyRetrieved) throws CommonWebException {
		List<Map<INavBusObject, Map<String, Object>>> foundDerivedOutputEntity = new ArrayList<Map<INavBusObject, Map<String, Object>>>();
		List<INavBusObject> foundDerivedOutputs = new ArrayList<INavBusObject>(); // used to get de Derived Output attribute value
		List<String> doModelerAttributes = Arrays.asList("physicalid", "contenturl", "attachedbranch", "DerivedOutputEntity.DerivedOutputStreamManifest");
		try
		{
			List<INavBusObject> representations = new ArrayList<INavBusObject>();
			Map<INavBusObject, INavBusObject> foundDOVSRep = new HashMap<INavBusObject, INavBusObject>();
			Map<INavBusObject, Map<String, Object>> repValues = new HashMap<INavBusObject, Map<String, Object>>();
			for (INavBus rep : representationList)
			{
				representations.add((INavBusObject)rep);

			}
			List<String> attrs = new ArrayList<String>();
			attrs.add("physicalid");
			attrs.add("DerivedOutputEntity.DerivedOutputStreamManifest");
			attrs.add("contenturl");
			attrs.add("attachedbranch");
			Map<INavBusObject, List<Map<String, Object>>> matchingBOVSMap = BusinessObjectNavigationServices.getDirectBusinessObjectsToBusinessObjects(context,
					representations, "DerivedOutputRelationship", "DerivedOutputEntity", attrs);
			if (!matchingBOVSMap.isEmpty())
			{
				for (int i = 0; i < representations.size(); i++)
				{
					
					INavBusObject dOBUS=retrieveDerivedOutputEntity(context, representations.get(i), matchingBOVSMap.get(representations.get(i)), createIfAbsent, errorIfEmptyRetrieved);
					if (matchingBOVSMap.get(representations.get(i)).size() == 1 && !createIfAbsent)
						repValues.put(dOBUS, matchingBOVSMap.get(representations.get(i)).get(0));
					else if (null!=dOBUS)
					{
						foundDerivedOutputs.add(dOBUS);
					}
					foundDOVSRep.putIfAbsent(representations.get(i), dOBUS);
				}
			}
			// Stream manifest modeler attributes are retrieved here
			if (!foundDerivedOutputs.isEmpty())
				repValues.putAll(MdNavigationBaseServices.getNavBusModelerAttributes(context, foundDerivedOutputs, doModelerAttributes));
				for (int i = 0; i < representations.size(); i++)
				{
					Map<INavBusObject, Map<String, Object>> value=null;
					if(null!=foundDOVSRep.get(representations.get(i))) {
						value= new HashMap<INavBusObject, Map<String, Object>>();
						value.put(foundDOVSRep.get(representations.get(i)),repValues.get(foundDOVSRep.get(representations.get(i))));
					}
					foundDerivedOutputEntity.add(value);
				}
		}catch (MatrixException e) {
			e.printStackTrace();
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Error occurs while trying to get the Derived Output object", e);
		}
		return (List) foundDerivedOutputEntity;
	}

	/**
	 * Retrieve Derived Output objects and their data attached to the given representations.
	 * @param context the context in which to perform the operations
	 * @param representationList the list of representations from which to find the derived output objects
	 * @param createIfAbsent if true, missing derived output objects are to be created. They must be created in the same order as the representations list
	 * @param errorIfEmptyRetrieved if true, an exception is thrown when no derived output object is found and none is created
	 * @return a list of derived output entities map, in the same order as the represntation list
	 * @throws CommonWebException
	 */
	protected static List<Map<INavBusObject, Map<String, Object>>> retrieveDerivedOutputEntitiesOld(Context context, List<INavBus> representationList, Boolean createIfAbsent, boolean errorIfEmptyRetrieved) throws CommonWebException {
		List<Map<INavBusObject, Map<String, Object>>> foundDerivedOutputEntity = new ArrayList<Map<INavBusObject, Map<String, Object>>>();
		try
		{
			List<INavBusObject> representations = new ArrayList<INavBusObject>();
			for (INavBus rep : representationList)
			{
				representations.add((INavBusObject)rep);

			}
			List<String> attrs = new ArrayList<String>();
			attrs.add("physicalid");
			attrs.add("DerivedOutputEntity.DerivedOutputStreamManifest");
			attrs.add("contenturl");
			attrs.add("attachedbranch");
			Map<INavBusObject, List<Map<String, Object>>> matchingBOVSMap = BusinessObjectNavigationServices.getDirectBusinessObjectsToBusinessObjects(context,
					representations, "DerivedOutputRelationship", "DerivedOutputEntity", attrs);
			if (!matchingBOVSMap.isEmpty())
			{
				for (int i = 0; i < representations.size(); i++)
				{
					foundDerivedOutputEntity.add(retrieveDerivedOutputEntityData(context, representations.get(i), matchingBOVSMap.get(representations.get(i)), createIfAbsent, errorIfEmptyRetrieved));
				}
			}

		}catch (MatrixException e) {
			e.printStackTrace();
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Error occurs while trying to get the Derived Output object", e);
		}
		return foundDerivedOutputEntity;
	}

	/**
	 * Retrieve Derived Output objects attached to the given representation. If the matchingList contains more than one value, an exception is triggered.
	 * @param context the context in which to perform the operations
	 * @param representation the Representation from which to find the derived output object
	 * @param matchingList the derived output values found for the representation
	 * @param createIfAbsent if true, missing derived output object is to be created.
	 * @param errorIfEmptyRetrieved if true, an exception is thrown when no derived output object is found and none is created
	 * @return the derived output object. Null is it is not found and createIfAbsent is false.
	 * @throws CommonWebException
	 */
	private static INavBusObject retrieveDerivedOutputEntity(Context context, INavBusObject representation, List<Map<String, Object>> matchingList, Boolean createIfAbsent, boolean errorIfEmptyRetrieved) throws CommonWebException, MatrixException {
		INavBusObject valueToReturn = null;
		// checking if multiple derived Output are found
		if (matchingList.size() > 1)
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Model Error! More than one ("+matchingList.size()+") derived output objects have been found for the Reprensentation "+ ((IOxIdentifiable) representation).getOxid().getId());

		if(!matchingList.isEmpty()) {

			// checking that the map is not empty
			Map<String, Object> derivedOutBusValues = null;
			derivedOutBusValues =  matchingList.get(0);
			if (!derivedOutBusValues.isEmpty()) {
				String physicalid = (String) derivedOutBusValues.get("physicalid");
				String contenturl = (String) derivedOutBusValues.get("contenturl");
				String branch = (String) derivedOutBusValues.get("attachedbranch");
				Oxid oxid =null;
				if(!contenturl.isEmpty() && !branch.isEmpty()) {
					oxid = new Oxid(contenturl+"/"+branch, "DerivedOutputEntity", BaseKind.businessobject);
				}else if(!physicalid.isEmpty()) {
					oxid = new Oxid(physicalid, "DerivedOutputEntity", BaseKind.businessobject);
				}
				valueToReturn =  new NavBusObjectOxid(context,oxid);
			}
		}else {
			if (createIfAbsent) { // Not Found and need to be created
				String name = (UUID.randomUUID()).toString();
				try {
					List<IMdProxy> proxies;
					List<INavBusObject> busObjects;
					List<INavBusObject> subType= new ArrayList<INavBusObject>();
					subType.add(representation);
					IPLMDictionaryPublicClassItf doIPLMClass = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, "DerivedOutputEntity");
					List<Hashtable<Object, Object>> attrBO = new ArrayList<Hashtable<Object, Object>>();
					Hashtable<Object, Object> doToName = new Hashtable<Object, Object>();
					IKweValueFactory kweValuefcty = KweInterfacesServices.getKweValueFactory();
					doToName.put(doIPLMClass.getAttribute(context, "name"), kweValuefcty.createString(context, name));
					attrBO.add(doToName);
					IMdBusinessObjectFactory doFactory = new MdBusinessObjectFactory();
					Map<String, Object> options = null;
					if(((IOxIdentifiable) representation).getOxid().isMIB()) {
						options = new HashMap<>();
						String modules = MqlUtil.mqlCommand(context, "print bus $1 select module dump", new String[] {((IOxIdentifiable) representation).getOxid().getId()});
						String branch = ((IOxIdentifiable) representation).getOxid().getId().split("/")[1];
						options.put("module_names", new String[] {modules});
						options.put("branch_names", new String[] {branch});
					}
					proxies = AuthoringServicesProvider.getProxyFactory().createBusinessObjectsProxyFromType(context, null, doIPLMClass, null, null, subType, null, attrBO.size(), options);
					UtilsForCommonFactories.setOrganizationAndProject(context, representation, new Hashtable<String, Object>(), proxies.get(0));
					busObjects = doFactory.createBusinessObjectsFromProxies(context, proxies, options);
					valueToReturn =  busObjects.get(0);
				} catch (MatrixException e) {
					e.printStackTrace();
					throw new CommonWebException(e);
				} catch (Exception e) {
					e.printStackTrace();
					throw new CommonWebException(e);
				}
			} else if (errorIfEmptyRetrieved) { // Not Retrieved but error is expected
				throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,"No derived output found on this representation: "+ ((IOxIdentifiable) representation).getOxid().getId());
			}
		}
		return valueToReturn;
	}
	
	/**
	 * Retrieve Derived Output objects and their data attached to the given representation. If the matchingList contains more than one value, an exception is triggered.
	 * @param context the context in which to perform the operations
	 * @param representation the Representation from which to find the derived output object
	 * @param matchingList the derived output values found for the representation
	 * @param createIfAbsent if true, missing derived output object is to be created.
	 * @param errorIfEmptyRetrieved if true, an exception is thrown when no derived output object is found and none is created
	 * @return the derived output object and its data. Null is it is not found and createIfAbsent is false.
	 * @throws CommonWebException
	 */
	private static Map<INavBusObject, Map<String, Object>> retrieveDerivedOutputEntityData(Context context, INavBusObject representation, List<Map<String, Object>> matchingList, Boolean createIfAbsent, boolean errorIfEmptyRetrieved) throws CommonWebException, MatrixException {
		Map<INavBusObject, Map<String, Object>> valueToReturn = null;
		// checking if multiple derived Output are found
		if (matchingList.size() > 1)
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Model Error! More than one ("+matchingList.size()+") derived output objects have been found for the Reprensentation "+ ((IOxIdentifiable) representation).getOxid().getId());

		if(!matchingList.isEmpty()) {

			// checking that the map is not empty
			Map<String, Object> derivedOutBusValues = null;
			derivedOutBusValues =  matchingList.get(0);
			if (!derivedOutBusValues.isEmpty()) {
				String physicalid = (String) derivedOutBusValues.get("physicalid");
				String contenturl = (String) derivedOutBusValues.get("contenturl");
				String branch = (String) derivedOutBusValues.get("attachedbranch");
				Oxid oxid =null;
				if(!contenturl.isEmpty() && !branch.isEmpty()) {
					oxid = new Oxid(contenturl+"/"+branch, "DerivedOutputEntity", BaseKind.businessobject);
				}else if(!physicalid.isEmpty()) {
					oxid = new Oxid(physicalid, "DerivedOutputEntity", BaseKind.businessobject);
				}
				INavBusObject DOBusObject = new NavBusObjectOxid(context,oxid);
				valueToReturn =  new HashMap<INavBusObject, Map<String,Object>>();
				valueToReturn.put(DOBusObject,derivedOutBusValues);
			}
		}else {
			if (createIfAbsent) { // Not Found and need to be created
				List<String> attrs = Arrays.asList("physicalid", "contenturl", "attachedbranch", "DerivedOutputEntity.DerivedOutputStreamManifest");
				String name = (UUID.randomUUID()).toString();
				try {
					List<IMdProxy> proxies;
					List<INavBusObject> busObjects;
					List<INavBusObject> subType= new ArrayList<INavBusObject>();
					subType.add(representation);
					IPLMDictionaryPublicClassItf doIPLMClass = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, "DerivedOutputEntity");
					List<Hashtable<Object, Object>> attrBO = new ArrayList<Hashtable<Object, Object>>();
					Hashtable<Object, Object> doToName = new Hashtable<Object, Object>();
					IKweValueFactory kweValuefcty = KweInterfacesServices.getKweValueFactory();
					doToName.put(doIPLMClass.getAttribute(context, "name"), kweValuefcty.createString(context, name));
					attrBO.add(doToName);
					IMdBusinessObjectFactory doFactory = new MdBusinessObjectFactory();
					Map<String, Object> options = null;
					
					if(((IOxIdentifiable) representation).getOxid().isMIB()) {
						options = new HashMap<String, Object>();
						String modules = MqlUtil.mqlCommand(context, "print bus $1 select module dump", new String[] {((IOxIdentifiable) representation).getOxid().getId()});
						String branch = ((IOxIdentifiable) representation).getOxid().getId().split("/")[1];
						options.put("module_names", new String[] {modules});
						options.put("branch_names", new String[] {branch});
					}
					proxies = AuthoringServicesProvider.getProxyFactory().createBusinessObjectsProxyFromType(context, null, doIPLMClass, null, null, subType, null, attrBO.size(), options);
					UtilsForCommonFactories.setOrganizationAndProject(context, representation, new Hashtable<String, Object>(), proxies.get(0));
					busObjects = doFactory.createBusinessObjectsFromProxies(context, proxies, options);
					List<INavBus> busRefrenceList = new ArrayList<INavBus>();
					busRefrenceList.add((INavBus)busObjects.get(0));
					Map <INavBusObject, Map<String,Object>> mapAttr = MdNavigationBaseServices.getNavBusModelerAttributes(context, busRefrenceList, attrs);
					valueToReturn = new HashMap<INavBusObject, Map<String,Object>>();
					valueToReturn.put(busObjects.get(0), mapAttr.get(busObjects.get(0)));
				} catch (MatrixException e) {
					e.printStackTrace();
					throw new CommonWebException(e);
				} catch (Exception e) {
					e.printStackTrace();
					throw new CommonWebException(e);
				}
			} else if (errorIfEmptyRetrieved) { // Not Retrieved but error is expected
				throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,"No derived output found on this representation: "+ ((IOxIdentifiable) representation).getOxid().getId());
			}
		}
		return valueToReturn;
	}


	/**
	 * Builds a List of DerivedOutputStreamKey from a StreamManifest without setting fileSize.
	 * @param representation representation
	 * @param streamsManifestList stream Manifest List
	 * @return the list of DerivedOutputStreamKey built with the given data
	 */
	protected static List<DerivedOutputStreamKey> createStreamKeysFromStreamManifest(INavBusObject representation, DerivedOutputStreamManifestList streamsManifestList) {
		List<DerivedOutputStreamKey> streamKeys = new ArrayList<DerivedOutputStreamKey>();
		for (DerivedOutputStreamManifest streamManifest : streamsManifestList) {
			DerivedOutputStreamKey streamKey = streamManifest.generateStreamKey(representation);
			streamKeys.add(streamKey);
		}
		return streamKeys;
	}


	/**
	 * Retrieve and set file sizes found on the derived output stream files.
	 * @param context the context in which to perform the operations
	 * @param streamKeys the list of DerivedOutputStreamKeys in which to set the fileSize. The required fields filename and format must be filled.
	 * @param repsByDerivedOutput map with couples of REP - DO
	 * @throws CommonWebException
	 */
	protected static void retrieveAndSetFileSizes(Context context, List<DerivedOutputStreamKey> streamKeys, Map<INavBusObject, INavBusObject> repsByDerivedOutput) throws CommonWebException {
		List<String> attributesToRetrieve = new ArrayList<String>();
		for (DerivedOutputStreamKey streamKey : streamKeys) {
			if (!attributesToRetrieve.contains("format[" + streamKey.getFormat() + "].file")) {
				attributesToRetrieve.add("format[" + streamKey.getFormat() + "].file.size");
				attributesToRetrieve.add("format[" + streamKey.getFormat() + "].file");
			}
		}
		List<INavBusObject> derivedOutputs = new ArrayList<INavBusObject>();
		derivedOutputs.addAll(repsByDerivedOutput.values());
		Map<INavBusObject, Map<String, Object>> derivedOutputAttributeValues;
		try {
			derivedOutputAttributeValues = MdNavigationBaseServices.getNavBusModelerAttributes(context, derivedOutputs, attributesToRetrieve);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving checksum values", e);
		}
		for (DerivedOutputStreamKey streamKey : streamKeys) {
			INavBusObject deriveOutputBusObject = repsByDerivedOutput.get(streamKey.getNavBusObject());
			Map<String, Object> derivedOutputAttributes = derivedOutputAttributeValues.get(deriveOutputBusObject);
			streamKey.setDerivedOutputObject(deriveOutputBusObject);
			String fileSizes = (String)derivedOutputAttributes.get("format[" + streamKey.getFormat() + "].file.size");
			String filesNames = (String)derivedOutputAttributes.get("format[" + streamKey.getFormat() + "].file");

			if (fileSizes!=null && !fileSizes.equals(""))
			{
				String[] filesNamesArray = new String[] {filesNames};
				String[] filesSizesArray = new String[] {fileSizes};

				if(fileSizes.contains(_separatingCharacterKernel))
				{
					filesNamesArray = filesNames.split(_separatingCharacterKernel);
					filesSizesArray = fileSizes.split(_separatingCharacterKernel);
				}

				for(int i=0 ;i<filesNamesArray.length ; i++)
				{
					if(filesNamesArray[i].endsWith(":"+streamKey.getFilename())||filesNamesArray[i].endsWith(":"+streamKey.getFilename()+"."+streamKey.getFormat()))
					{
						streamKey.setFileSize(Long.parseLong(filesSizesArray[i]));
					}
				}
			}
		}
	}

	/**
	 * Get Derived Output synchronization's status for the given synchro time stamps.
	 * @param streamKeys list of DerivedOutputStreamKeys containing the Representations or their Oxids.
	 * @param derivedOutputsPerObject map with couples of IDs - DO, where IDs can either be Representations or their Oxids
	 * @param streamsManifestsPerDerivedOutput map with couples of DO - Stream manifest
	 * @param parentSynchroStampValues map with couples of REP - SynchroStamps.
	 * @return A map containing a boolean value for each DerivedOutputStreamKey.
	 * @throws CommonWebException
	 */
	protected static Map<DerivedOutputStreamKey, Boolean> getDerivedOutputStatus(List<DerivedOutputStreamKey> streamKeys, Map<?, INavBusObject> derivedOutputsPerObject, Map<INavBusObject, DerivedOutputStreamManifestList> streamsManifestsPerDerivedOutput, Map<INavBusObject, String> parentSynchroStampValues) throws CommonWebException{

		Map<DerivedOutputStreamKey, Boolean> isDerivedOutputSynchronized = new HashMap<DerivedOutputStreamKey, Boolean>();
		for (DerivedOutputStreamKey key : streamKeys) {
			INavBusObject derivedOutputBusObject = null;
			String parentSynchroStamp = parentSynchroStampValues.get(key.getNavBusObject());
			if (null != key.getNavBusObject())
			{
				derivedOutputBusObject = derivedOutputsPerObject.get(key.getNavBusObject());

			}
			else
			{
				derivedOutputBusObject = derivedOutputsPerObject.get(key.getId());
				parentSynchroStamp = findParentSynchroStamp(parentSynchroStampValues, key.getId());

			}
			DerivedOutputStreamManifestList streamsManifest = streamsManifestsPerDerivedOutput.get(derivedOutputBusObject);
			int streamToCheckIndex = streamsManifest.getIndexEquivalentStreamKey(key);
			if (streamToCheckIndex == -1)
			{
				throw new CommonWebException("Stream to check (" + key + ") was not found");
			}
			isDerivedOutputSynchronized.put(key, streamsManifest.get(streamToCheckIndex).getSynchroStamp().equals(parentSynchroStamp));
		}
		return isDerivedOutputSynchronized;
	}

	private static String findParentSynchroStamp(Map<INavBusObject, String> parentSynchroStampValues, Object id) {
		for (Map.Entry<INavBusObject, String> entry : parentSynchroStampValues.entrySet()) {
			Oxid oxid = ((IOxIdentifiable) entry.getKey()).getOxid();
			if (oxid.equals(id) || oxid.getId().equals(id)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Get the main stream checksum of each given Representation.
	 * @param context the context in which to perform the operations
	 * @param navbusList the Representations to retrieve the checksums from
	 * @return A map with couples of REP - main stream checksum.
	 * @throws CommonWebException
	 */
	protected static Map<INavBusObject, String> getMainStreamChecksumValues(Context context, List<? extends INavBus> navbusList) throws CommonWebException{
		 List<Map<String, String>> streamsValues = DerivedOutputServices.getRepReferencesData(context, navbusList);
		 Map<INavBusObject, String> streamChecksum = new HashMap<INavBusObject, String>();
		 for(int i=0; i<navbusList.size(); i++) {
			 streamChecksum.put((INavBusObject) navbusList.get(i), streamsValues.get(i).get("checksum"));
		 }
		 return streamChecksum;
	}
	
	/**
	 * Retrieve checksum values for the given Representations.
	 * @param context the context in which to perform the operations
	 * @param representationReferenceList the list of Representation to retrieve the checksum values from
	 * @return a Map containing checksum values, with couples Oxid_filename_format - checksum
	 * @throws CommonWebException
	 */
	protected static Map<String, String> getChecksumValues(Context context, List<INavBus> representationReferenceList) throws CommonWebException
	{
		List<String> attrToRetrieve = Arrays.asList("physicalid", "contenturl", "attachedbranch",
				"format.file.name", "format.file.format",
				"format.file.checksum");	
		Map<INavBusObject, Map<String, Object>> representationValues;
		try
		{
			representationValues = NavigationTemplates.getNavBusModelerAttributes(context, representationReferenceList, attrToRetrieve);
		}
		catch (Exception e)
		{
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving checksum values");
		}
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<INavBusObject, Map<String, Object>> entry : representationValues.entrySet())
		{
			INavBusObject representation = entry.getKey();
			Map<String, Object> values = entry.getValue();
			String reference = ((IOxIdentifiable) representation).getOxid().getId();
			String[] filesnamesValues = ((String) values.get("format.file.name")).split("\\\u0007");
			String[] filesformatsValues = ((String) values.get("format.file.format")).split("\\\u0007");
			String[] checksumsValues = ((String) values.get("format.file.checksum")).split("\\\u0007");
			for (int i = 0; i < filesnamesValues.length; i++)
			{
				String checksum = checksumsValues[i];
				result.put(reference + "_" + filesnamesValues[i] + "_" + filesformatsValues[i], checksum);
			}
		}
		return result;
	}


	/**
	 * Check checksums provided by the client and the ones computed by the server.
	 * @param context the context in which to perform the operations
	 * @param streamData the stream data sent by the client
	 * @throws CommonWebException thrown if the checksums are different
	 */
	@SuppressWarnings("unused")
	protected static void checkChecksums(Context context, Map<INavBusObject, List<Map<String, DerivedOutputAttribute>>> streamData ) throws CommonWebException
	{
		Map<String, String> checksumValues = getChecksumValues(context, new ArrayList<INavBus>((Collection<? extends INavBus>) streamData.keySet()));
		for (Map.Entry<INavBusObject, List<Map<String, DerivedOutputAttribute>>> streamEntry : streamData.entrySet())
		{
			String reference = ((IOxIdentifiable) streamEntry.getKey()).getOxid().getId();
			for (int index = 0; index < streamEntry.getValue().size(); index++)
			{
				Map<String, DerivedOutputAttribute> dodata = streamEntry.getValue().get(index);	
				String fcsChecksum = checksumValues.get(reference + "_" + dodata.get("filename").getAttributeValue() + "_" + dodata.get("format").getAttributeValue());
				_logger.debug("  - FCS checksum {} ", fcsChecksum);
				String providedChecksum = "{MD5}" + dodata.get("checksum").getAttributeValue();
				_logger.debug("  - Provided checksum {} ", providedChecksum);
				if (!providedChecksum.equals(fcsChecksum))
				{
					_logger.debug("Checksum validation failed : the Provided checksum {} and the FCS checksum {} are different.", providedChecksum, fcsChecksum);
					throw new CommonWebException(CommonWebException.internal_ErrorCode , "Checksum validation failed, the file have been corrupted. Try to upload it again");
				}
			}
		}

	}




	@SuppressWarnings("unchecked")
	protected static void deleteStreams(Context context, List<List<String>> removedStreams) throws CommonWebException {
		try {
			StreamDescriptorServices.deleteStreams(context, (ArrayList<List<String>>) removedStreams);
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during Stream deletion",e);
		}
	}

	/**
	 * Retrieve somes key data for the given Representation. For now, it returns the representation cestamp value and the checksum from the main stream of the representation
	 * @param context the context in which to perform the operations
	 * @param reference the Representation to retrieve the data from
	 * @return a map containing cestamp and checksum values
	 * @throws CommonWebException
	 */
	protected static Map<String, String> getRepReferenceData(Context context, INavBusObject reference) throws CommonWebException{
		List<INavBus> referenceList = new ArrayList<INavBus>();
		referenceList.add((INavBus)reference);
		return getRepReferencesData(context, referenceList).get(0);
	}

	/**
	 * Retrieve datas for the given Representations. For now, it returns the representation cestamp value and the checksum from the main stream of the representation
	 * @param context the context in which to perform the operations
	 * @param referenceList the Representations to retrieve the data from
	 * @return a list of the retrieved data, in the same order as the representation list
	 * @throws CommonWebException
	 */
	protected static List<Map<String, String>> getRepReferencesData(Context context, List<? extends INavBus> referenceList) throws CommonWebException{
		List<Map<String,String>> listDataToReturn = new ArrayList<Map<String,String>>();
		List<String> attributesNames = new ArrayList<String>();
		attributesNames.add("physicalid");
		attributesNames.add("type");
		attributesNames.add("cestamp");
		Boolean isMIB = false;
		List<String> referencesIds = new ArrayList<String>();
		List<INavBusObject> references = new ArrayList<INavBusObject>();
		// Identify if MIB and the type of the object
		for(INavBus refBus: referenceList) {
			if (null == refBus) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "The representation Reference cannot be null.");
			}
			referencesIds.add(((IOxIdentifiable)refBus).getOxid().getId());
			references.add((INavBusObject) refBus);
			
			if(((IOxIdentifiable)refBus).getOxid().isMIB()) {
				isMIB = true;
			}
		}
		// Retrive attributes values
		Map <INavBusObject, Map<String,Object>> mapAttr;
		try {
			if(isMIB) {
				attributesNames.add("contenturl");
				attributesNames.add("attachedbranch");
			}
			mapAttr = MdNavigationBaseServices.getNavBusModelerAttributes(context, referenceList, attributesNames);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving checksum values");
		}
		// Processing retrieved attributes values
		for(Map<String,Object> values : mapAttr.values()) {
			String physicalIdentifier = (String) values.get("physicalid");
			String repType = (String) values.get("type");
			String cestamp = (String) values.get("cestamp");
			String branch = null;
			String contendUrl = null;

			if(isMIB) {
				contendUrl = (String) values.get("contenturl");
				branch = (String) values.get("attachedbranch");
			}
			// check if the representation type can have derived output
			MdDictionaryServices dicoServices = MdDictionaryServices.getDictionaryServices();
			boolean canHaveDO =false;
			for(int index = 0; (index<DerivedOutputDefinition.LIST_DO_AUTHORIZED_TYPES.size() && !canHaveDO); index++) {
				String type = DerivedOutputDefinition.LIST_DO_AUTHORIZED_TYPES.get(index);
				try {
					boolean kindOf = dicoServices.isKindOf(context, repType, type);
					if(kindOf) {
						canHaveDO = true;
					}
				} catch (MatrixException e) {
					e.printStackTrace();
					throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while checking Rep type");
				}
			}
				if(!canHaveDO) {
					throw new CommonWebException("The representation "+physicalIdentifier+" is not allowed to have derived output streams!");
				}
				Map<String, String> dataToReturn = new HashMap<String, String>();
				dataToReturn.put("cestamp", cestamp);
				listDataToReturn.add(dataToReturn);
		}

		// Retrieve the Stream descriptor checksum
		Map<INavBusObject, StreamDescriptorList> repsStreamDescriptors = null;
		try {
			repsStreamDescriptors = StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(context, references);
		} catch (MatrixException e) {
			throw new CommonWebException("Error while retrieving stream descriptors on representations");
		}
		for (int index = 0; index<referencesIds.size(); index++) {
			StreamDescriptorList repStreamDescriptors = repsStreamDescriptors.get(references.get(index));
			StreamDescriptor streamDescriptorFromNature = StreamServices.getStreamDescriptorFromNature(repStreamDescriptors, StreamCheckoutInformations.CheckOutType.Authoring, "");
			listDataToReturn.get(index).put("checksum", streamDescriptorFromNature.getWaterMarkStamp());
		}

		return listDataToReturn;
	}

	/**
	 * Creates a BusinessObjectProxy of a new stream to be added. It adds the manifest of the new stream to the given manifest list
	 * @param derivedOutputType the type of the derived output to create
	 * @param info the attribute values of the new stream to add
	 * @param streamManifests containing the current stream manifest of the derived output.
	 * @throws CommonWebException
	 */
	protected static BusinessObjectProxy createBOPToAdd(String derivedOutputType, Map<String, DerivedOutputAttribute> info, DerivedOutputStreamManifestList streamManifests) throws CommonWebException {
		return createBOP(null, derivedOutputType, info,streamManifests);
	}

	/**
	 * Creates a BusinessObjectProxy of the stream to be updated. It replaces the manifest of the stream to update by the new one in the given manifest list
	 * @param streamKey the key of the stream to update
	 * @param derivedOutputType the type of the derived output to create
	 * @param info the attribute values of the new stream
	 * @param streamManifests containing the current stream manifest of the derived output.
	 * @throws CommonWebException if the given streamKey has not been found in the manifest List
	 */
	protected static BusinessObjectProxy createBOPToUpdate(DerivedOutputStreamKey streamKey, String derivedOutputType, Map<String, DerivedOutputAttribute> info, DerivedOutputStreamManifestList streamManifests) throws CommonWebException {
		return createBOP(streamKey, derivedOutputType, info, streamManifests);
	}

	private static BusinessObjectProxy createBOP(DerivedOutputStreamKey streamKey, String derivedOutputType, Map<String, DerivedOutputAttribute> info, DerivedOutputStreamManifestList streamsManifest) throws CommonWebException {
		String corelationId = null;
		if (info.containsKey("corelationID")) {
			corelationId = info.get("corelationID").getAttributeValue();
			info.remove("corelationID");
		}
		DerivedOutputStreamManifest newStreamManifest = new DerivedOutputStreamManifest(info);
		Boolean streamAdded= streamKey==null;
		int streamIndexInList = streamAdded ? streamsManifest.getIndexEquivalentStreamManifest(newStreamManifest) : streamsManifest.getIndexEquivalentStreamKey(streamKey);
		if (streamIndexInList == -1)
		{
			if (!streamAdded)
			{
				throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, "The Derived output stream key ("+streamKey+") has not been found.");
			}
			streamsManifest.add(newStreamManifest);
		}
		else if (streamAdded) {
			streamsManifest.remove(streamIndexInList);
			streamsManifest.add(streamIndexInList, newStreamManifest);
		}
		else
		{
			streamsManifest.remove(streamIndexInList);
			streamsManifest.add(streamIndexInList, newStreamManifest);
		}

		BusinessObjectProxy streamBOP = new BusinessObjectProxy(derivedOutputType , newStreamManifest.getFormat(), newStreamManifest.getFilename(), true, false);
		if (corelationId!=null) {
			streamBOP.setCorelationID(corelationId);
		}
		return streamBOP;
	}
	
}
