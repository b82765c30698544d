package com.lanvebex.platform.model.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.lanvebex.platform.model.itf.DownloadTicketData;
import com.lanvebex.platform.model.itf.IDerivedOutputManagement;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;
import com.matrixone.fcs.mcs.Checkin;
import com.matrixone.fcs.mcs.Checkout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements IDerivedOutputManagement
 * and contains all elements to communicate with Derived Output
 */
public class DerivedOutputManagement implements IDerivedOutputManagement	{
	
	private static final XLogger _logger = XLoggerFactory.getXLogger(DerivedOutputManagement.class);

	/**
	 * Contructor
	 */
	public DerivedOutputManagement() {}

	/**
	 * Transform a list contained Derived Output attributes into a specific list that contained Derived Output format and their attributes
	 * @param listOfAttributes Derived Output with attributes to process
	 * @return Transformed map of format-attributes list
	 */
	private List<Map<String, DerivedOutputAttribute>> createDerivedOutputsAttributesMap(List<Set<DerivedOutputAttribute>> listOfAttributes) {
		// There is one map per attribute set, in list order. Attributes sharing a name overwrite
		// each other, and the last one iterated wins.
		List<Map<String, DerivedOutputAttribute>> returnList = new ArrayList<Map<String, DerivedOutputAttribute>>();
		for (Set<DerivedOutputAttribute> set : listOfAttributes) {
			Map<String, DerivedOutputAttribute> map = new HashMap<String, DerivedOutputAttribute>();
			for (DerivedOutputAttribute att : set) {
				map.put(att.getAttributeName(), att);
			}
			returnList.add(map);
		}
		return returnList;
	}

	/**
	 * Method to add cestamp map, where cestamp is an individual String and not a list of String
	 * @param providedAttributesMap The initial attributes map
	 * @return A brand new map containing the same key but with single String
	 * @throws CommonWebException in case of reps have to be checked before adding derived outputs and MUST have CEStamp provided
	 */
	private Map<INavBusObject, String> createCEStampMapWithINavBusObject(	Map<INavBusObject, List<Map<String, DerivedOutputAttribute>>> providedAttributesMap) throws CommonWebException {
		Map<INavBusObject, String> cestampsMap = new HashMap<INavBusObject, String>();
		for (Map.Entry<INavBusObject, List<Map<String, DerivedOutputAttribute>>> objectEntry : providedAttributesMap.entrySet()) {
			String cestamp = null;
			INavBusObject object = objectEntry.getKey();
			List<Map<String, DerivedOutputAttribute>> mapList = objectEntry.getValue();
			for (Map<String, DerivedOutputAttribute> attributesMap : mapList) {
				// Every attribute map of a rep must carry a "cestamp" attribute. A single missing
				// one fails the whole request.
				if (!attributesMap.containsKey("cestamp")) {
					throw new CommonWebException(CommonWebException.attributesOnMissingInterface_ErrorCode, "The CEStamp of the Rep Reference "
							+ ((IOxIdentifiable) object).getOxid().getId() + " must be provided");
				}
				DerivedOutputAttribute attributeCEStamp = attributesMap.get("cestamp");
				cestamp = attributeCEStamp.getAttributeValue();
				// The map is changed in place, so the caller's maps no longer contain "cestamp"
				// afterwards.
				attributesMap.remove("cestamp");
			}
			// When a rep has several maps, the value from the last map is kept. A rep with an
			// empty list has no CEStamp and fails the whole request.
			if (null == cestamp) {
				throw new CommonWebException(CommonWebException.attributesOnMissingInterface_ErrorCode, "The CEStamp of the Rep Reference "
						+ ((IOxIdentifiable) object).getOxid().getId() + " must be provided");
			}
			cestampsMap.put(object, cestamp);
		}
		return cestampsMap;
	}

	@Override
	public DownloadTicketData getDerivedOutputTicket(Context iContext, List<DerivedOutputStreamKey> iDerivedOutputStreamKeys) throws CommonWebException {
		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iDerivedOutputStreamKeys);
		DownloadTicketData downloadTicketData = null;
		try {
			// This is reset in the finally block, so it is undone even when an exception is
			// thrown.
			UtilsForCommonFactories.setUserAgentContext(iContext);
			List<INavBusObject> listOfObjects = new ArrayList<INavBusObject>();
			this.addNavBusObjectsToDerivedOutputStreamKeys(iContext, iDerivedOutputStreamKeys);
			for (DerivedOutputStreamKey key : iDerivedOutputStreamKeys) {
				if (null != key.getNavBusObject()) {
					listOfObjects.add(key.getNavBusObject());
				} else {
					throw new CommonWebException("updateSynchroStamps: The representation reference of (" + key + ") is null");
				}
			}
			/* Get distinct objects, to avoid attribute overriding when multiple streams on same rep to update */
			List<INavBusObject> cleanedList = listOfObjects.stream().distinct().collect(Collectors.toList());
			// The returned list is read by position: element i belongs to cleanedList.get(i).
			// distinct() keeps the first occurrence of each rep, so order follows the first key on
			// each rep.
			List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, cleanedList, false, true);

			/* Generate map which provides associated entity ID to the rep */
			Map<INavBusObject, INavBusObject> repDerivedOutputMap = new HashMap<INavBusObject, INavBusObject>();
			Map<INavBusObject, DerivedOutputStreamManifestList> derivedOutputsManifestList = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();
			for (int i = 0; i < list.size(); i++) {
				Map<INavBusObject, Map<String, String>> map = list.get(i);
				// Each map is read through its first key only, so each element is expected to hold
				// a single entity.
				INavBusObject entity = map.keySet().iterator().next();
				repDerivedOutputMap.put(cleanedList.get(i), entity);
				DerivedOutputStreamManifestList manifestStreamList = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
				derivedOutputsManifestList.put(entity, manifestStreamList);
			}

			/* Generate BusinessObjectProxy List with info given */
			List<BusinessObjectProxy> bopList = new ArrayList<BusinessObjectProxy>();
			List<String> fileNameList = new ArrayList<String>();
			for (DerivedOutputStreamKey derivedOutputStreamKey : iDerivedOutputStreamKeys) {
				INavBusObject entity = repDerivedOutputMap.get(derivedOutputStreamKey.getNavBusObject());
				// A key whose stream is not in its entity's manifest fails the whole request
				// before any checkout.
				if (derivedOutputsManifestList.get(entity).getIndexEquivalentStreamKey(derivedOutputStreamKey) == -1) {
					throw new CommonWebException("Stream to download with key (" + derivedOutputStreamKey + ") was not found");
				}
				BusinessObjectProxy bop = new BusinessObjectProxy(((IOxIdentifiable) entity).getOxid().getId(), derivedOutputStreamKey.getFormat(),
						derivedOutputStreamKey.getFilename(), false, false);
				bopList.add(bop);
				fileNameList.add(derivedOutputStreamKey.getFilename());
			}
			/* Calling Checkout DoIt operation to pre-authenticate user with download  */
			TicketWrapper ticketWrapper = null;
			List<Oxid> oxidsList = new ArrayList<Oxid>();
			try {
				// One checkout ticket covers every proxy. bopList, fileNameList and oxidsList are
				// built in key order, so entry i of each describes the same key.
				ticketWrapper = Checkout.doIt(iContext, iContext.getSession().getConnectString(), bopList);
				for (DerivedOutputStreamKey derivedOutputStreamKey : iDerivedOutputStreamKeys) {
					// One oxid is added per key, not per entity. Two streams on the same rep add
					// that entity's oxid twice.
					oxidsList.add(((IOxIdentifiable) repDerivedOutputMap.get(derivedOutputStreamKey.getNavBusObject())).getOxid());
				}
			} catch (MatrixException eMatrixException) {
				eMatrixException.printStackTrace();
				throw new CommonWebException(eMatrixException);
			}
			if (null == ticketWrapper) {
				// The finally block still resets the user agent context on this early return.
				return null;
			}
			downloadTicketData = new DownloadTicketData(ticketWrapper, oxidsList, fileNameList);
		} finally {
			/* Reset User Agent Context */
			UtilsForCommonFactories.unsetUserAgentContext(iContext);
		}
		return downloadTicketData;
	}

	@Override
	public Map<DerivedOutputStreamKey, Boolean> getDerivedOutputStatusWithStreamKeys(Context iContext, List<DerivedOutputStreamKey> iDerivedOutputStreamKeys)
			throws CommonWebException {
		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iDerivedOutputStreamKeys);
		List<INavBusObject> listOfObjects = new ArrayList<INavBusObject>();
		this.addNavBusObjectsToDerivedOutputStreamKeys(iContext, iDerivedOutputStreamKeys);
		for (DerivedOutputStreamKey key : iDerivedOutputStreamKeys) {
			if (null != key.getNavBusObject()) {
				listOfObjects.add(key.getNavBusObject());
			} else {
				throw new CommonWebException("updateSynchroStamps: The representation reference of (" + key + ") is null");
			}
		}
		/* Get distinct objects, to avoid attribute overriding when multiple streams on same rep to update */
		List<INavBusObject> cleanedList = listOfObjects.stream().distinct().collect(Collectors.toList());

		/* Retrieve datas from DerivedOutputEntity objects */
		List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, cleanedList, false, false);
		Map<INavBusObject, DerivedOutputStreamManifestList> dosmMap = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();

		/* Generate map which provides associated entity ID to the rep */
		Map<INavBusObject, INavBusObject> repDerivedOutputMap = new HashMap<INavBusObject, INavBusObject>();
		// Unlike the other methods, this loop tolerates a null entry. Reps without an entity are
		// left out of both maps, and no exception is raised for them.
		for (int i = 0; i < cleanedList.size(); i++) {
			Map<INavBusObject, Map<String, String>> map = list.get(i);
			if (null != map) {
				INavBusObject entity = map.keySet().iterator().next();
				DerivedOutputStreamManifestList stringStream = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
				repDerivedOutputMap.put(cleanedList.get(i), entity);
				dosmMap.put(entity, stringStream);
			}
		}

		/* Retrieve checksum value for all reps involved */
		Map<INavBusObject, String> repsChecksumMap = DerivedOutputServices.getMainStreamChecksumValues(iContext, cleanedList);
		Map<DerivedOutputStreamKey, Boolean> isAvailableValueMap = DerivedOutputServices.getDerivedOutputStatus(iDerivedOutputStreamKeys, repDerivedOutputMap, dosmMap, repsChecksumMap);
		// Keys whose rep had no entity are still passed on, but they are absent from
		// repDerivedOutputMap.
		return isAvailableValueMap;
	}

	@Override
	public void updateSynchroStamps(Context iContext, List<DerivedOutputStreamKey> iDerivedOutputStreamKeys, Map<INavBusObject, String> iContextualCEStampMap)
			throws CommonWebException {
		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iDerivedOutputStreamKeys);
		checkParameterIsNotNull(iContextualCEStampMap);
		try {
			// The context is set only when MIB is not activated. The finally block tests the same
			// flag, so set and unset stay paired.
			if (!MdConstants.isMIBActivated()) {
				UtilsForCommonFactories.setUserAgentContext(iContext);
			}

			List<INavBusObject> listOfObjects = new ArrayList<INavBusObject>();
			this.addNavBusObjectsToDerivedOutputStreamKeys(iContext, iDerivedOutputStreamKeys);
			for (DerivedOutputStreamKey key : iDerivedOutputStreamKeys) {
				if (null != key.getNavBusObject()) {
					listOfObjects.add(key.getNavBusObject());
				} else {
					throw new CommonWebException("updateSynchroStamps: The representation reference of (" + key + ") is null");
				}
			}
			/* Get distinct objects, to avoid attribute overriding when multiple streams on same rep to update */
			List<INavBusObject> cleanedList = listOfObjects.stream().distinct().collect(Collectors.toList());
			List<Map<String, String>> objectsAttributes = DerivedOutputServices.getRepReferencesData(iContext, cleanedList);
			for (int i = 0; i < cleanedList.size(); i++) {
				INavBusObject obj = cleanedList.get(i);
				Map<String, String> partialAttributes = objectsAttributes.get(i);
				// Every distinct rep needs an entry in iContextualCEStampMap, because checkCEStamp
				// calls equals on the provided value. All reps are checked before any manifest is
				// read or written.
				checkCEStamp(obj, iContextualCEStampMap.get(obj), partialAttributes.get("cestamp"));
			}

			List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, cleanedList, false, true);

			/* Generate map which provides associated entity ID to the rep. */
			Map<INavBusObject, INavBusObject> repDerivedOutputMap = new HashMap<INavBusObject, INavBusObject>();
			Map<INavBusObject, DerivedOutputStreamManifestList> derivedOutputsManifestList = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();
			for (int i = 0; i < list.size(); i++) {
				Map<INavBusObject, Map<String, String>> map = list.get(i);
				INavBusObject entity = map.keySet().iterator().next();
				repDerivedOutputMap.put(cleanedList.get(i), entity);
				DerivedOutputStreamManifestList manifestStreamList = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
				derivedOutputsManifestList.put(entity, manifestStreamList);
			}

			for (DerivedOutputStreamKey derivedOutputStreamKey : iDerivedOutputStreamKeys) {
				DerivedOutputStreamManifestList manifestStreamList = derivedOutputsManifestList.get(repDerivedOutputMap.get(derivedOutputStreamKey.getNavBusObject()));
				// The manifest is found through the rep's entity. A key that cannot be matched
				// aborts before anything is written.
				int indexDerivedStream = manifestStreamList.getIndexEquivalentStreamKey(derivedOutputStreamKey);
				if (indexDerivedStream != -1) {
					// Position in cleanedList matches position in objectsAttributes, both built
					// from the same distinct list.
					int indexDerivedObject = cleanedList.indexOf(derivedOutputStreamKey.getNavBusObject());
					Map<String, String> objectsAttribute = objectsAttributes.get(indexDerivedObject);
					DerivedOutputStreamManifest derivedOutputStream = manifestStreamList.get(indexDerivedStream);
					// The stream's synchro stamp becomes the rep's current checksum as read from
					// getRepReferencesData. The manifest object is changed in place and saved at
					// the end.
					derivedOutputStream.setSynchroStamp(objectsAttribute.get("checksum"));
				} else {
					throw new CommonWebException("updateSynchroStamps: Stream (" + derivedOutputStreamKey + ") was not found");
				}
			}
			// Manifests are written once, after every key has been found. An unknown key therefore
			// throws before anything is saved.
			DerivedOutputServices.updateStreamManifestValues(iContext, derivedOutputsManifestList);
		} finally {
			/* Reset User Agent Context if necessary */
			if (!MdConstants.isMIBActivated()) {
				UtilsForCommonFactories.unsetUserAgentContext(iContext);
			}
		}
	}

	@Override
	public void updateFilesName(Context iContext, Map<DerivedOutputStreamKey, String> iFileNamesMap) throws CommonWebException {

		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iFileNamesMap);
		try {
			UtilsForCommonFactories.setUserAgentContext(iContext);
			// The key order follows the map's iteration order. Later lookups use these copied
			// keys, which may receive their INavBusObject below.
			List<DerivedOutputStreamKey> fileStreamKeys = new ArrayList<DerivedOutputStreamKey>(iFileNamesMap.keySet());

			/* Recuperation of distinct objects associated to provided derived stream keys */
			List<INavBusObject> listOfObjects = new ArrayList<INavBusObject>();
			// When every key lacks a rep object, the objects are set on the map's own key
			// instances.
			this.addNavBusObjectsToDerivedOutputStreamKeys(iContext, fileStreamKeys);
			for (DerivedOutputStreamKey key : fileStreamKeys) {
				if (null != key.getNavBusObject()) {
					listOfObjects.add(key.getNavBusObject());
				} else {
					throw new CommonWebException("updatefilesname: The representation reference of (" + key + ") is null");
				}
			}
			List<INavBusObject> cleanedList = listOfObjects.stream().distinct().collect(Collectors.toList());
			List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, cleanedList, false, true);
			Map<INavBusObject, INavBusObject> repDerivedOutputMap = new HashMap<INavBusObject, INavBusObject>();
			Map<INavBusObject, DerivedOutputStreamManifestList> derivedOutputsManifestList = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();
			for (int i = 0; i < list.size(); i++) {
				Map<INavBusObject, Map<String, String>> map = list.get(i);
				INavBusObject entity = map.keySet().iterator().next();
				repDerivedOutputMap.put(cleanedList.get(i), entity);
				DerivedOutputStreamManifestList manifestStreamList = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
				derivedOutputsManifestList.put(entity, manifestStreamList);
			}

			/* Generation of a list related to the datas provided to allow update of all filenames within the datas */
			for (DerivedOutputStreamKey derivedOutputStreamKey : fileStreamKeys) {
				INavBusObject entity = null;
				entity = repDerivedOutputMap.get(derivedOutputStreamKey.getNavBusObject());
				DerivedOutputStreamManifestList manifestStreamList = derivedOutputsManifestList.get(entity);
				int indexDerivedStream = manifestStreamList.getIndexEquivalentStreamKey(derivedOutputStreamKey);
				if (indexDerivedStream != -1) {
					ArrayList<List<String>> mydata = new ArrayList<List<String>>();
					// The order must match $1..$4 in the rename command: entity id, format,
					// current file name, then the new name from iFileNamesMap.
					mydata.add(Arrays.asList(((IOxIdentifiable) entity).getOxid().getId(), derivedOutputStreamKey.getFormat(), derivedOutputStreamKey.getFilename(),
							iFileNamesMap.get(derivedOutputStreamKey)));

					updateFilenames(iContext, mydata);

					/* Update the manifest with the new name */
					DerivedOutputStreamManifest derivedOutputStream = manifestStreamList.get(indexDerivedStream);
					// The in-memory manifest is updated to the new name only after the rename
					// command succeeded.
					derivedOutputStream.setFileName(iFileNamesMap.get(derivedOutputStreamKey));
				} else {
					DerivedOutputServices.updateStreamManifestValues(iContext, derivedOutputsManifestList);
					throw new CommonWebException("updatefilesname: Stream (" + derivedOutputStreamKey + ") was not found");
				}
			}
			DerivedOutputServices.updateStreamManifestValues(iContext, derivedOutputsManifestList);
		} finally {
			/* Reset User Agent Context */
			UtilsForCommonFactories.unsetUserAgentContext(iContext);
		}
	}

	@Override
	public void deleteDerivedOutputs(Context iContext, List<DerivedOutputStreamKey> iDerivedOutputStreamKeys) throws CommonWebException {
		_logger.debug("deleteDerivedOutputs");
		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iDerivedOutputStreamKeys);
		try {
			UtilsForCommonFactories.setUserAgentContext(iContext);
			List<INavBusObject> listOfObjects = new ArrayList<INavBusObject>();
			this.addNavBusObjectsToDerivedOutputStreamKeys(iContext, iDerivedOutputStreamKeys);
			for (DerivedOutputStreamKey key : iDerivedOutputStreamKeys) {
				if (null != key.getNavBusObject()) {
					listOfObjects.add(key.getNavBusObject());
				} else {
					throw new CommonWebException("updateSynchroStamps: The representation reference of (" + key + ") is null");
				}
			}
			List<INavBusObject> cleanedList = listOfObjects.stream().distinct().collect(Collectors.toList());
			List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, cleanedList, false, true);
			Map<INavBusObject, DerivedOutputStreamManifestList> derivedOutputsManifestList = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();
			for (int i = 0; i < list.size(); i++) {
				Map<INavBusObject, Map<String, String>> map = list.get(i);
				INavBusObject entity = map.keySet().iterator().next();
				DerivedOutputStreamManifestList manifestStreamList = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
				derivedOutputsManifestList.put(entity, manifestStreamList);
			}
			List<List<String>> data = new ArrayList<List<String>>();
			for (DerivedOutputStreamKey derivedOutputStreamKey : iDerivedOutputStreamKeys) {
				INavBusObject entity = null;
				// The entity is found by the rep's position in cleanedList, which matches the
				// position in list.
				entity = list.get(cleanedList.indexOf(derivedOutputStreamKey.getNavBusObject())).keySet().iterator().next();
				DerivedOutputStreamManifestList manifestStreamList = derivedOutputsManifestList.get(entity);
				int indexDerivedStream = manifestStreamList.getIndexEquivalentStreamKey(derivedOutputStreamKey);
				if (indexDerivedStream != -1) {
					data.add(Arrays.asList(((IOxIdentifiable) entity).getOxid().getId(), derivedOutputStreamKey.getFormat(), derivedOutputStreamKey.getFilename()));
					// The stream is removed from the in-memory manifest immediately. If the same
					// key appears twice, the second lookup returns -1 and the request throws.
					manifestStreamList.remove(indexDerivedStream);
					derivedOutputsManifestList.put(entity, manifestStreamList);
				} else {
					throw new CommonWebException("Stream to delete (" + derivedOutputStreamKey + ") was not found");
				}
			}

			// Files are deleted before the manifests are saved, using one id, format and file name
			// triple per key.
			DerivedOutputServices.deleteStreams(iContext, data);

			DerivedOutputServices.updateStreamManifestValues(iContext, derivedOutputsManifestList);
		} finally {
			/* Reset User Agent Context */
			UtilsForCommonFactories.unsetUserAgentContext(iContext);
		}
	}

	@Override
	public void addDerivedOutputs_bulk(Context iContext, String iCheckinAction, Map<INavBusObject, List<Set<DerivedOutputAttribute>>> iDerivedOutputsToAdd)
			throws CommonWebException {
		_logger.debug("addDerivedOutputs");
		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iDerivedOutputsToAdd);
		checkParameterIsNotNull(iCheckinAction);
		try {
			if (!MdConstants.isMIBActivated()) {
				UtilsForCommonFactories.setUserAgentContext(iContext);
			}
			_logger.debug("Retrieving datas on the reps");
			// listOfObjects fixes the order. objectsAttributes and the entity list below are read
			// by the same index.
			ArrayList<INavBusObject> listOfObjects = new ArrayList<INavBusObject>(iDerivedOutputsToAdd.keySet());
			List<Map<String, String>> objectsAttributes = DerivedOutputServices.getRepReferencesData(iContext, listOfObjects);
			Map<INavBusObject, String> cestampsMap = new HashMap<INavBusObject, String>();
			Map<INavBusObject, String> repChecksumsMap = new HashMap<INavBusObject, String>();
			for (int i = 0; i < listOfObjects.size(); i++) {
				// These are the stored values. cestampsMap is compared with the caller's stamps,
				// and repChecksumsMap provides each new stream's synchro stamp.
				cestampsMap.put(listOfObjects.get(i), objectsAttributes.get(i).get("cestamp"));
				repChecksumsMap.put(listOfObjects.get(i), objectsAttributes.get(i).get("checksum"));
			}

			Map<INavBusObject, List<Map<String, DerivedOutputAttribute>>> attributesAndCEStampMap = new HashMap<INavBusObject, List<Map<String, DerivedOutputAttribute>>>();
			for (Map.Entry<INavBusObject, List<Set<DerivedOutputAttribute>>> iterator : iDerivedOutputsToAdd.entrySet()) {
				List<Map<String, DerivedOutputAttribute>> returnList = this.createDerivedOutputsAttributesMap(iterator.getValue());
				attributesAndCEStampMap.put(iterator.getKey(), returnList);
			}
			// This strips "cestamp" out of every attribute map, so it never reaches the proxies.
			// It throws if any map lacks it.
			Map<INavBusObject, String> cestampsMapWithINavBusObject = this.createCEStampMapWithINavBusObject(attributesAndCEStampMap);
			/*
			 * Checks that the provided CEStamps are equal to the current ones,
			 * and throws exception otherwise.
			 */
			for (INavBus navBusObject : listOfObjects) {
				_logger.debug("On rep [{}] :", navBusObject);
				_logger.debug("- CEStamp = [{}] :", cestampsMapWithINavBusObject.get(navBusObject));
				_logger.debug("- Main stream watermarkstamp = [{}] :", cestampsMapWithINavBusObject.get(navBusObject));
				// Every rep's provided stamp must equal its stored one, or the whole add fails
				// before checkin. A rep with an empty attribute list has already been rejected above.
				checkCEStamp((INavBusObject) navBusObject, cestampsMapWithINavBusObject.get(navBusObject), cestampsMap.get(navBusObject));
			}

			List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, listOfObjects, true, false);
			Map<INavBusObject, INavBusObject> repDerivedOutputMap = new HashMap<INavBusObject, INavBusObject>();
			Map<INavBusObject, DerivedOutputStreamManifestList> derivedOutputsManifestList = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();

			/* Generate map which provides associated entity ID to the rep */
			for (int i = 0; i < list.size(); i++) {
				Map<INavBusObject, Map<String, String>> map = list.get(i);
				INavBusObject entity = map.keySet().iterator().next();
				// A null entity leaves the rep out of both maps.
				if (null != entity) {
					repDerivedOutputMap.put(listOfObjects.get(i), entity);
					DerivedOutputStreamManifestList manifestStreamList = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
					derivedOutputsManifestList.put(entity, manifestStreamList);
				}
			}
			List<BusinessObjectProxy> listOfProxies = new ArrayList<BusinessObjectProxy>();

			_logger.debug("Creating Business Object Proxys");
			Map<INavBusObject, List<Map<String, DerivedOutputAttribute>>> validateChecksum = new HashMap<INavBusObject, List<Map<String, DerivedOutputAttribute>>>();
			for (Map.Entry<INavBusObject, List<Map<String, DerivedOutputAttribute>>> iterator : attributesAndCEStampMap.entrySet()) {
				/* Get the entity without the format */
				INavBusObject entity = repDerivedOutputMap.get(iterator.getKey());
				// Keyed by entity, so checkChecksums checks the same attribute maps that built the
				// proxies.
				validateChecksum.put(entity, iterator.getValue());
				/* Get entity manifest */
				DerivedOutputStreamManifestList manifestStreamList = derivedOutputsManifestList.get(repDerivedOutputMap.get(iterator.getKey()));
				List<Map<String, DerivedOutputAttribute>> listMap = iterator.getValue();
				for (int i = 0; i < listMap.size(); i++) {
					Map<String, DerivedOutputAttribute> map = listMap.get(i);
					// The synchro stamp is the rep checksum read at the start of this call, not
					// one read after checkin.
					map.put("synchroStamp", DerivedOutputAttribute.createMandatoryAttribute("synchroStamp", repChecksumsMap.get(iterator.getKey())));
					/* Create BOP for the derived output match to the given format */
					_logger.debug("BOP {} :", i + 1);
					_logger.debug("- derived output pid = [{}]", ((IOxIdentifiable) entity).getOxid().getId());
					_logger.debug("- derived output attributes :");
					for (String attKey : map.keySet()) {
						_logger.debug("- \t\t{} = [{}]", map.get(attKey).getAttributeName(), map.get(attKey).getAttributeValue());
					}
					_logger.debug("- derived output stream manifest = [{}]", manifestStreamList.toString());
					BusinessObjectProxy bop = DerivedOutputServices.createBOPToAdd(((IOxIdentifiable) entity).getOxid().getId(), map, manifestStreamList);
					listOfProxies.add(bop);
				}

			}
			/* Check in the proxies to create the derived outputs */
			try {
				_logger.debug("Calling Checkin.doIt");
				// All proxies are checked in through one call. Any exception, checked or not,
				// becomes an internal_ErrorCode CommonWebException.
				Checkin.doIt(iContext, iCheckinAction, listOfProxies, true);
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during checkin operation", e);
			}

			/* get DrivedOutput Entity streams and check checksum strategy */
			DerivedOutputServices.checkChecksums(iContext, validateChecksum);

			// Stream Manifest update
			_logger.debug("Updating the StreamManifest values:");
			for (INavBusObject entity : derivedOutputsManifestList.keySet()) {
				_logger.debug("Updating the StreamManifest for the derivedOutput  [{}] with the value [{}]", entity, derivedOutputsManifestList.get(entity));
			}
			// Manifests are saved only after checkin and the checksum check have both succeeded.
			DerivedOutputServices.updateStreamManifestValues(iContext, derivedOutputsManifestList);
		} finally {
			/* Reset User Agent Context if necessary */
			if (!MdConstants.isMIBActivated()) {
				UtilsForCommonFactories.unsetUserAgentContext(iContext);
			}
		}
	}

	@Override
	public Map<DerivedOutputStreamKey, Boolean> getDerivedOutputStreamKeysAndStatus_bulk(Context iContext, List<INavBusObject> iRepresentationList) throws CommonWebException {
		checkParameterIsNotNull(iContext);
		checkParameterIsNotNull(iRepresentationList);
		Map<INavBusObject, String> repsChecksumMap = DerivedOutputServices.getMainStreamChecksumValues(iContext, new ArrayList<INavBusObject>(iRepresentationList));
		List<Map<INavBusObject, Map<String, String>>> list = DerivedOutputServices.retrieveDerivedOutputEntities(iContext, new ArrayList<INavBusObject>(iRepresentationList),
				false, false);
		Map<INavBusObject, DerivedOutputStreamManifestList> dosmList = new HashMap<INavBusObject, DerivedOutputStreamManifestList>();
		Map<INavBusObject, INavBusObject> repreAndEntityMap = new HashMap<INavBusObject, INavBusObject>();
		Map<INavBusObject, INavBusObject> entityMap = new HashMap<INavBusObject, INavBusObject>();
		List<DerivedOutputStreamKey> finalResult = new ArrayList<DerivedOutputStreamKey>();
		// The loop covers every input rep, without distinct(), so a rep listed twice yields its
		// stream keys twice. A null map means the rep has no entity and contributes no keys.
		for (int i = 0; i < iRepresentationList.size(); i++) {
			Map<INavBusObject, Map<String, String>> map = list.get(i);
			if (null != map) {
				INavBusObject entity = map.keySet().iterator().next();
				DerivedOutputStreamManifestList stringStream = DerivedOutputStreamManifestList.fromString(map.get(entity).get("DerivedOutputEntity.DerivedOutputStreamManifest"));
				repreAndEntityMap.put(iRepresentationList.get(i), entity);
				dosmList.put(entity, stringStream);
				entityMap.put(iRepresentationList.get(i), entity);
				finalResult.addAll(DerivedOutputServices.createStreamKeysFromStreamManifest(iRepresentationList.get(i), stringStream));
			}
		}
		// File sizes are set on the generated keys before status is computed from the same keys.
		DerivedOutputServices.retrieveAndSetFileSizes(iContext, finalResult, entityMap);
		return DerivedOutputServices.getDerivedOutputStatus(finalResult, repreAndEntityMap, dosmList, repsChecksumMap);
	}

	@Override
	public String getDerivedOutputType() {
		// This is the type name of the entities that hold derived output streams, the same name
		// used in the "DerivedOutputEntity.DerivedOutputStreamManifest" key.
		return "DerivedOutputEntity";
	}


	/**
	 * Checks that the specified Object is not null
	 * @param iObjectToCheck The object to check
	 * @throws CommonWebException if <code>iObjectToCheck</code> is null
	 */
	static private void checkParameterIsNotNull(Object iObjectToCheck) throws CommonWebException {
		// All public methods reject a null argument with requestwithWrongInputArguments_ErrorCode
		// before doing any work.
		if (null == iObjectToCheck) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode, "Provided attribute can't be null");
		}
	}

	/**
	 * Verify whether the CEStamp is the same that the provided one.
	 * 
	 * @param iObjectToCheck Object checked
	 * @param iProvidedCEStamp Provided CEStamp
	 * @param iModelCEStamp CEStamp value from DB
	 * @throws CommonWebException Thrown in case of concurrent acces detected
	 */
	static private void checkCEStamp(INavBusObject iObjectToCheck, String iProvidedCEStamp, String iModelCEStamp) throws CommonWebException {
		_logger.debug("Comparing provided and actual CEStamps for rep [{}]: [{}] and [{}]", iObjectToCheck.toString(), iProvidedCEStamp, iModelCEStamp);
		// This is an exact, case-sensitive string comparison. iProvidedCEStamp must not be null,
		// and a null stored stamp never matches a provided one.
		if (!iProvidedCEStamp.equals(iModelCEStamp)) {
			throw new CommonWebException(CommonWebException.concurrentAccess_ErrorCode, "The CEStamp provided (" + iProvidedCEStamp + ") for Rep "
					+ iObjectToCheck.toString() + " is different from the current CEStamp (" + iModelCEStamp + ")");
		}
	}

	/**
	 * Generate a List<INavBus> from a list of stitchID
	 * @param iContext Context to use
	 * @param iPhIds Ids to translate
	 * @return List of INavBus equivalent from Ids list equivalent
	 * @throws CommonWebException Error raised in case of pHid cannot find a valid business object or IOxIdentifiable is not correctly generated
	 */
	@SuppressWarnings("unchecked")
	private List<INavBus> createNavBusObjectsFromPhIds(Context iContext, List<String> iPhIds) throws CommonWebException {
		// iContext is not checked here. Callers have already verified it.
		checkParameterIsNotNull(iPhIds);
		List<INavBus> returnList = new ArrayList<INavBus>();
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		try {
			List<Oxid> oxidList = null;
			List<BaseKind> baseKindList = new ArrayList<BaseKind>();
			INavBusProvider NavBusProvider = NavigationServicesProvider.getNavBusProvider();
			// getOxidsFromIdsAndKinds takes a parallel list of kinds, one businessobject kind per
			// id. For 3 ids it gets 3 kinds.
			for (int i = 0; i < iPhIds.size(); i++) {
				baseKindList.add(BaseKind.businessobject);
			}
			// The double cast is needed because the service's list element type is not Oxid. It is
			// unchecked, hence the annotation.
			oxidList = (List<Oxid>) (List<?>) oxidService.getOxidsFromIdsAndKinds(iContext, iPhIds, baseKindList);
			for (Oxid ox : oxidList) {
				INavBusObject navBusObject = NavBusProvider.createNavBusObject(iContext, ox);
				returnList.add(navBusObject);
			}
		} catch (Exception e) {
			// Any failure in lookup or creation becomes an internal_ErrorCode CommonWebException,
			// with the cause kept.
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during INavBusObject creation.", e);
		}
		return returnList;
	}

	/**
	 * Add INavBusObject in DeriviedOutputStreamKey where not encoded
	 * @param iContext Context to use
	 * @param iOutputKeys List of Stream to treat
	 * @throws CommonWebException Error raised in case of pHid cannot find a valid business object or IOxIdentifiable is not correctly generated
	 * 
	 * This method is use to add in complement of the current behavior the ability to retrieve pHid without INavBusObject. Sometimes the request only contain pHid without further information.
	 * So this method will retrieve the INavBusObject associated to the pHid sent. Behavior is implemented to be permissive thus is the behavior is unexpected, no error will be raised.
	 */
	private void addNavBusObjectsToDerivedOutputStreamKeys(Context iContext, List<DerivedOutputStreamKey> iOutputKeys) throws CommonWebException {
		checkParameterIsNotNull(iOutputKeys);
		List<String> pHIDS = new ArrayList<String>();
		/* Isolate element with no INavBusObject and add it to a list to treat it (Same index as iOutputKeys ) */
		for (DerivedOutputStreamKey derivedOutputStreamKey : iOutputKeys) {
			if (null == derivedOutputStreamKey.getNavBusObject()) {
				pHIDS.add(derivedOutputStreamKey.getId());
			}
		}
		/* If all kind are not navbusobject, we retrieve them (Else No assurance that we will not override existing ones) */
		if (!pHIDS.isEmpty() && pHIDS.size() == iOutputKeys.size()) {
			/* Retrieve a list of NAvBusobject associate to the Ids */
			List<INavBus> navBusObjects = this.createNavBusObjectsFromPhIds(iContext, pHIDS);
			// This only runs when every key lacked an INavBusObject. pHIDS then has the same
			// length and order as iOutputKeys, so index i of the result belongs to key i. Mixed
			// lists are left unchanged, and any key still without an object makes the caller throw
			// "representation reference ... is null".
			for (int i = 0; i < iOutputKeys.size(); i++) {
				iOutputKeys.get(i).setNavBusObject((INavBusObject) navBusObjects.get(i));
			}
		}
	}

	/**
	 * Call method associate to rename command (ModifyMainFile)
	 * @param iContext contexte to use
	 * @param iParameters Parameters to use when executing mqlcommand
	 * @throws CommonWebException Exception raise if an internal error occur
	 */
	private void updateFilenames(Context iContext, ArrayList<List<String>> iParameters) throws CommonWebException {
		// One MQLCommand is reused for every parameter list, so getError reports the command that
		// just ran.
		MQLCommand mqlCmd = new MQLCommand();
		for (List<String> inputParmatersList : iParameters) {
			// isError starts true so that when executeCommand throws, the finally block stays
			// quiet and the wrapped MatrixException is the one that propagates. A throw from
			// finally would replace it.
			boolean isError = true;
			try {
				/* mql string command to call */
				String command = "mod bus $1 rename format $2 file $3 $4";
				// The value returned by executeCommand is treated as success: false falls through
				// to the finally block, which throws with the command's error text.
				isError = mqlCmd.executeCommand(iContext, command, inputParmatersList);
			} catch (MatrixException eMatrixException) {
				throw new CommonWebException(eMatrixException);
			} finally {
				if (!isError) {
					throw new CommonWebException("FileName update failed with error [" + mqlCmd.getError() + "]");
				}
			}

		}
	}

}
