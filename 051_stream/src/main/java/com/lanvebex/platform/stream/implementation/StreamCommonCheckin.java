/*
 * Validates a batch of stream checkin entries against the streams already stored on their objects,
 * then sends every accepted entry to the checkin service in one call. checkin first turns entries
 * that carry only an ID into navigation objects. It sorts each entry into a per-object map for its
 * stream kind and rejects duplicates and mixed checkin types. It then reads the stored stream
 * descriptors of every object involved and applies per-kind update or addition rules through the
 * private RulesCheck helpers, which append accepted entries to one shared list. Finally it checks
 * that list in with the receipt and refreshes each object's update stamp.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.IStreamCommonCheckin;
import com.lanvebex.platform.model.itf.StreamFormat;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;
import com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations.CheckOutType;
import com.lanvebex.platform.stream.services.StreamServices;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Keeps no state between calls apart from the logger; every map used by checkin is local to one
 * call.
 */
public class StreamCommonCheckin implements IStreamCommonCheckin {

	private I3DxLogger _log = new I3DxLogger("I3DX_COMMON_LOGGER",this.getClass());

	// Main Method. Calls other private methods containing internal logic.
	public void checkin(Context iContext,  
			List<IStreamCheckinInformations> iCheckinInfoList,    
			String iReceipt) throws CommonWebException, MatrixException {

		// Paired with the exit call at the end of the method; when any check throws, the method
		// leaves before that exit is logged.
		_log.entry();

		// Check for inputs validity
		checkInputs(iCheckinInfoList, iReceipt);

		// Initialize CheckIn Type
		HashMap<INavBusObject, CheckInType> checkInTypeByPhysicalId = new HashMap<INavBusObject, CheckInType>();

		// Initialize the Informations that will be used to analyze if the provided Stream Checkin informations make sense
		HashMap<INavBusObject, StreamCheckinInformations> authoringStreamCheckinInfoByPid   = new  HashMap<INavBusObject, StreamCheckinInformations>();
		// Each per-kind map keeps at most one entry per object, because a second entry of the same
		// kind for the same object throws in the classification loop below.
		HashMap<INavBusObject, StreamCheckinInformations> linkableStreamCheckinInfoByPid     = new  HashMap<INavBusObject, StreamCheckinInformations>();
		HashMap<INavBusObject, StreamCheckinInformations> visuStreamCheckinInfoByPid         = new  HashMap<INavBusObject, StreamCheckinInformations>();
		HashMap<INavBusObject, StreamCheckinInformations> jpegThumbnailCheckinInfoByPid      = new  HashMap<INavBusObject, StreamCheckinInformations>();
		HashMap<INavBusObject, StreamCheckinInformations> navRepCheckinInfoByPid						 = new HashMap<INavBusObject, StreamCheckinInformations>();

		// Initialize maps with all Extended Streams by NAME
		HashMap<INavBusObject, Map<String, StreamCheckinInformations>> extendedStreamCheckinInfoByPid        = new HashMap<INavBusObject, Map<String,StreamCheckinInformations>>();
		// The inner maps are keyed by the file name built as persistency name, a dot, then
		// persistency type, so one object can carry several extended streams that differ by name.
		HashMap<INavBusObject, Map<String, StreamCheckinInformations>> extendedStreamCheckinInfoVisuByPid     = new HashMap<INavBusObject, Map<String, StreamCheckinInformations>>();

		// Initialize the Descriptors that will be used to analyze if the provided Stream Checkin informations match with Stream in database
		HashMap<INavBusObject, StreamDescriptor> authoringStreamDescriptorByPid   = new HashMap<INavBusObject, StreamDescriptor>();
		// Descriptor maps are filled only for objects whose stored descriptor list holds an
		// authoring descriptor; a missing entry later reads as null and is handled as an addition.
		HashMap<INavBusObject, StreamDescriptor> visuStreamDescriptorByPid        = new HashMap<INavBusObject, StreamDescriptor>();
		HashMap<INavBusObject, StreamDescriptor> linkableStreamDescriptorByPid    = new HashMap<INavBusObject, StreamDescriptor>();
		HashMap<INavBusObject, StreamDescriptor> jpegThumbnailStreamDescriptorByPid = new HashMap<INavBusObject, StreamDescriptor>();
		HashMap<INavBusObject, StreamDescriptor> navRepStreamDescriptorByPid         = new HashMap<INavBusObject, StreamDescriptor>();

		// Initialize maps with all Extended Streams by NAME
		HashMap<INavBusObject, Map<String,StreamDescriptor>> extendedStreamDescriptorByPid = new HashMap<INavBusObject, Map<String,StreamDescriptor>>();
		HashMap<INavBusObject, Map<String,StreamDescriptor>> extendedStreamDescriptorVisuByPid = new HashMap<INavBusObject, Map<String,StreamDescriptor>>();

		// List that will be used to do the trx service call to Checkin
		List<StreamCheckinInformations> listOfStreamCheckinInfo = new ArrayList<StreamCheckinInformations>();

		// Map to avoid duplicate oid queries
		Map<String, List<IStreamCheckinInformations>> mapIds = new HashMap<String, List<IStreamCheckinInformations>>();
		// ids and kinds are parallel lists with one businessobject kind per distinct ID, as the
		// batched identification call below expects.
		List<String> ids = new ArrayList<String>();
		List<BaseKind> kinds = new ArrayList<BaseKind>();
		// Only entries without an object need resolving. For example, entries A and B with ID X
		// and C with ID Y give ids [X, Y] and map X to [A, B] and Y to [C].
		for (IStreamCheckinInformations ci : iCheckinInfoList) {
			if (null == ci.getObject()) {
				List<IStreamCheckinInformations> list = mapIds.get(ci.getID());
				if (null == list) {
					list = new ArrayList<IStreamCheckinInformations>();
				}
				list.add(ci);
				mapIds.put(ci.getID(), list);
				// Several entries may name the same ID; listing it once keeps a single lookup per
				// ID.
				if (!ids.contains(ci.getID())) {
					ids.add(ci.getID());
					kinds.add(BaseKind.businessobject);
				}
			}
		}
		// One batched lookup builds the identifiers for every unresolved ID instead of one query
		// per entry.
		List<Oxid> oxids = IdentificationServicesProvider.getOxidService().getOxidsFromIdsAndKinds(iContext, ids, kinds);
		INavBusProvider navService = NavigationServicesProvider.getNavBusProvider();
		if (oxids!=null && !oxids.isEmpty()) {
			_log.debug("Required additionnal query to build these Oxids:");
		}
		// Each returned identifier becomes one navigation object, shared by all entries grouped
		// under its ID.
		for (Oxid oxid : oxids) {
			_log.debug("- {}", oxid);
			INavBusObject obj = navService.createNavBusObject(iContext, oxid);
			// Sets the object on every entry with this ID, so later maps keyed by object gather
			// these entries together. The cast requires the entry to be a
			// StreamCheckinInformations.
			for (IStreamCheckinInformations ci : mapIds.get(oxid.getId())) {
				((StreamCheckinInformations)ci).setObject(obj);
			}
		}
		_log.info("Starting input IStreamCheckinInformations treatment");
		_log.trace("Inputs :");
		// Every element is cast to StreamCheckinInformations here, so the method accepts only that
		// implementation of the interface.
		for (IStreamCheckinInformations iCheckinInfo : iCheckinInfoList) {
			StreamCheckinInformations checkinInfo = (StreamCheckinInformations) iCheckinInfo;
			CheckInType checkInType = checkinInfo.getCheckInType();
			_log.trace("- [{}]", iCheckinInfo.toString());

			// Renaming checkins are forbidden here
			if (checkInType.equals(CheckInType.Rename)) {
				// Rename entries are rejected while sorting, before any database read or checkin,
				// so one such entry in the list stops the whole batch.
				throw new CommonWebException(
						"Checkin using renaming informations is prohibited (used on rep ["+
								iCheckinInfo.getID() + "]). Use IStreamCheckinInfosBuilder instead");
			}


			// Authoring Stream
			if ( isAuthoring(checkinInfo) ) {

				// Only one authoring entry per object is allowed. The message names the type
				// already recorded for the object, which comes from an earlier authoring or visu
				// entry.
				if (authoringStreamCheckinInfoByPid.get(iCheckinInfo.getObject()) != null) {
					throw new CommonWebException("Multiple authoring checkins for a single physical id ("
							+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
				}
				authoringStreamCheckinInfoByPid.put(iCheckinInfo.getObject(),checkinInfo);
				// Authoring and visu entries of one object must share a checkin type. For example,
				// an XCAD3D authoring entry followed by a Rep2D visu entry for the same object
				// throws at the visu entry.
				if (checkInTypeByPhysicalId.get(iCheckinInfo.getObject()) != null) {
					if (!checkInType.equals(checkInTypeByPhysicalId.get(iCheckinInfo.getObject()))) {
						throw new CommonWebException("Multiple checkin types for a single physical id ("
								+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
					}
				} else {
					checkInTypeByPhysicalId.put(iCheckinInfo.getObject(),((StreamCheckinInformations)iCheckinInfo).getCheckInType());
				}

			}

			// Visu Stream
			else if (isVisu(checkinInfo) ) {
				// Same one-per-object rule as for authoring, and the visu type is compared with or
				// recorded in the same type map.
				if (visuStreamCheckinInfoByPid.get(iCheckinInfo.getObject()) != null) {
					throw new CommonWebException("Multiple visu checkins for a single physical id ("
							+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
				}
				visuStreamCheckinInfoByPid.put(iCheckinInfo.getObject(),checkinInfo);
				if (checkInTypeByPhysicalId.get(iCheckinInfo.getObject()) != null) {
					if (!checkInType.equals(checkInTypeByPhysicalId.get(iCheckinInfo.getObject()))) {
						throw new CommonWebException("Multiple checkin types for a single physical id ("
								+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
					}
				} else {
					checkInTypeByPhysicalId.put(iCheckinInfo.getObject(),((StreamCheckinInformations)iCheckinInfo).getCheckInType());
				}
			}

			// Linkable Stream
			else if (isLinkable(checkinInfo) ) {
				// Linkable, nav rep, jpeg thumbnail and extended entries never record a type, so
				// their checkin type is not compared, and the reported type may be null.
				if (linkableStreamCheckinInfoByPid.get(iCheckinInfo.getObject()) != null) {
					throw new CommonWebException("Multiple linkable checkins for a single physical id ("
							+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
				}
				linkableStreamCheckinInfoByPid.put(iCheckinInfo.getObject(),checkinInfo);
			}

			// Nav Rep Stream
			else if (isNavRep(checkinInfo) ) {
				if (navRepCheckinInfoByPid.get(iCheckinInfo.getObject()) != null) {
					throw new CommonWebException("Multiple nav rep checkins for a single physical id ("
							+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
				}
				navRepCheckinInfoByPid.put(iCheckinInfo.getObject(),checkinInfo);
			}

			// JpegThumbnail Stream
			else if (isJpegThumbnail(checkinInfo) ) {
				if (jpegThumbnailCheckinInfoByPid.get(iCheckinInfo.getObject()) != null) {
					throw new CommonWebException("Multiple jpeg thumbnail checkins for a single physical id ("
							+checkInType+" and " + checkInTypeByPhysicalId.get(iCheckinInfo.getObject())+")");
				}
				jpegThumbnailCheckinInfoByPid.put(iCheckinInfo.getObject(),checkinInfo);
			}

			// Extended Stream
			else if (isExtended(checkinInfo) ) {
				// The object's extended map is created on first use and stored back after each
				// addition.
				Map<String, StreamCheckinInformations> checkinInfoExtendedStreams = extendedStreamCheckinInfoByPid.get(iCheckinInfo.getObject());
				if (checkinInfoExtendedStreams == null) {
					checkinInfoExtendedStreams = new HashMap<String, StreamCheckinInformations>();
				}
				// The key joins name and type, so persistency name a with type b gives a.b; two
				// extended entries giving the same key on one object throw.
				String fileName = checkinInfo.getPersistencyName()+"."+checkinInfo.getPersistencyType();
				if (checkinInfoExtendedStreams.keySet().contains(fileName)) {
					throw new CommonWebException("Multiple extended stream checkins with a single filename ("
							+fileName+")");
				}
				checkinInfoExtendedStreams.put(fileName,checkinInfo);
				extendedStreamCheckinInfoByPid.put(iCheckinInfo.getObject(), checkinInfoExtendedStreams);
			}

			// ExtendedVisu Stream
			else if (isExtendedVisu(checkinInfo) ) {
				// Extended visu entries have a map of their own, so the same file name may appear
				// once as extended and once as extended visu on one object.
				Map<String, StreamCheckinInformations> checkinInfoExtendedStreamsVisu = extendedStreamCheckinInfoVisuByPid.get(iCheckinInfo.getObject());
				if (checkinInfoExtendedStreamsVisu == null) {
					checkinInfoExtendedStreamsVisu = new HashMap<String, StreamCheckinInformations>();
				}
				String fileName = checkinInfo.getPersistencyName()+"."+checkinInfo.getPersistencyType();
				if (checkinInfoExtendedStreamsVisu.keySet().contains(fileName)) {
					throw new CommonWebException("Multiple extended stream checkins with a single filename ("
							+fileName+")");
				}
				checkinInfoExtendedStreamsVisu.put(fileName,checkinInfo);
				extendedStreamCheckinInfoVisuByPid.put(iCheckinInfo.getObject(), checkinInfoExtendedStreamsVisu);
			}
		}

		// Collects every object that received at least one sorted entry. An entry that matches
		// none of the kind tests is in no map and is never checked in.
		HashSet<INavBusObject> listOfPhysicalIds = new HashSet<INavBusObject>();
		listOfPhysicalIds.addAll(authoringStreamCheckinInfoByPid.keySet());
		for (INavBusObject ph : visuStreamCheckinInfoByPid.keySet()) {
			if (!listOfPhysicalIds.contains(ph)) {
				listOfPhysicalIds.add(ph);
			}
		}
		for (INavBusObject ph : extendedStreamCheckinInfoByPid.keySet()) {
			if (!listOfPhysicalIds.contains(ph)) {
				listOfPhysicalIds.add(ph);
			}
		}
		for (INavBusObject ph : extendedStreamCheckinInfoVisuByPid.keySet()) {
			if (!listOfPhysicalIds.contains(ph)) {
				listOfPhysicalIds.add(ph);
			}
		}
		for (INavBusObject ph : jpegThumbnailCheckinInfoByPid.keySet()) {
			if (!listOfPhysicalIds.contains(ph)) {
				listOfPhysicalIds.add(ph);
			}
		}
		for (INavBusObject ph : navRepCheckinInfoByPid.keySet()) {
			if (!listOfPhysicalIds.contains(ph)) {
				listOfPhysicalIds.add(ph);
			}
		}
		for (INavBusObject ph : linkableStreamCheckinInfoByPid.keySet()) {
			if (!listOfPhysicalIds.contains(ph)) {
				listOfPhysicalIds.add(ph);
			}
		}

		_log.info("Retrieving existing stream format and SDs on all objects");

		//
		// Retrieving streams Descriptors
		//

		Map<INavBusObject, StreamDescriptorList> mapStreamDescriptorsByPid =
				StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(
						iContext,new ArrayList<INavBusObject>(listOfPhysicalIds));

		// Iterates a HashSet, so objects are processed in no set order. That order also sets the
		// order of entries in the final checkin list.
		for (INavBusObject physicalId : listOfPhysicalIds) {
			StreamDescriptorList listOfStreamDescriptors = mapStreamDescriptorsByPid.get(physicalId);
			// An object with no stored descriptor list gets no descriptor entries, so all of its
			// streams are handled as additions in the rule checks.
			if (listOfStreamDescriptors == null) {
				continue;
			}
			// Retrieve existing SDs
			StreamDescriptor existingStreamAuthoringDescriptor = StreamServices.getStreamDescriptorFromNature(
					listOfStreamDescriptors,CheckOutType.Authoring,"");
			// Stores null when no authoring descriptor exists, and that null later makes the
			// authoring stream count as absent.
			authoringStreamDescriptorByPid.put(physicalId, existingStreamAuthoringDescriptor);
			// Other descriptors are looked up only when an authoring descriptor exists; without
			// one, every other stream of the object is treated as new.
			if (existingStreamAuthoringDescriptor != null) {
				// Retrieve existing SDs
				StreamDescriptor existingStreamVisuDescriptor = StreamServices.getStreamDescriptorFromNature(
						listOfStreamDescriptors,CheckOutType.Visualizable,"");
				visuStreamDescriptorByPid.put(physicalId, existingStreamVisuDescriptor);
				// Retrieve existing SDs
				StreamDescriptor existingStreamLinkableDescriptor = StreamServices.getStreamDescriptorFromNature(
						listOfStreamDescriptors,CheckOutType.Linkable,"");
				linkableStreamDescriptorByPid.put(physicalId, existingStreamLinkableDescriptor);
				// Retrieve existing SDs
				StreamDescriptor existingNavRepDescriptor = StreamServices.getStreamDescriptorFromNature(
						listOfStreamDescriptors,CheckOutType.NavRep,"");
				navRepStreamDescriptorByPid.put(physicalId, existingNavRepDescriptor);
				// Retrieve existing SDs
				StreamDescriptor existingJpegTumbnailDescriptor = StreamServices.getStreamDescriptorFromNature(
						listOfStreamDescriptors,CheckOutType.JpegThumbnail,"");
				jpegThumbnailStreamDescriptorByPid.put(physicalId, existingJpegTumbnailDescriptor);
				// Retrieve existing SDs
				Map<String, StreamDescriptor> existingExtendedStreamDescriptors = extendedStreamDescriptorByPid.get(physicalId);
				StreamDescriptor existingExtendedStreamDescriptor = null;
				Map<String, StreamCheckinInformations> existingExtendedStreamCheckinInformations = extendedStreamCheckinInfoByPid.get(physicalId);
				// Descriptors are fetched only for the extended file names being checked in, not
				// for every extended stream stored on the object.
				for (String key: Optional.ofNullable(existingExtendedStreamCheckinInformations).orElse(new HashMap<String,StreamCheckinInformations>()).keySet()) {
					existingExtendedStreamDescriptor = StreamServices.getStreamDescriptorFromNature(
							listOfStreamDescriptors,CheckOutType.Extended,key);
					existingExtendedStreamDescriptors = Optional.ofNullable(existingExtendedStreamDescriptors).orElse(new HashMap<String, StreamDescriptor>());
					existingExtendedStreamDescriptors.put(key,existingExtendedStreamDescriptor);
				}
				// Stores null when the object has no extended entries; the rule loop replaces that
				// null with an empty map.
				extendedStreamDescriptorByPid.put(physicalId, existingExtendedStreamDescriptors);
				// Retrieve existing SDs
				Map<String, StreamDescriptor> existingExtendedStreamVisuDescriptors = extendedStreamDescriptorVisuByPid.get(physicalId);
				StreamDescriptor existingExtendedStreamVisuDescriptor = null;
				Map<String, StreamCheckinInformations> existingExtendedStreamVisuCheckinInformations = extendedStreamCheckinInfoVisuByPid.get(physicalId);
				for (String key: Optional.ofNullable(existingExtendedStreamVisuCheckinInformations).orElse(new HashMap<String, StreamCheckinInformations>()).keySet()) {
					existingExtendedStreamVisuDescriptor = StreamServices.getStreamDescriptorFromNature(
							listOfStreamDescriptors,CheckOutType.ExtendedVisu,key);
					existingExtendedStreamVisuDescriptors = Optional.ofNullable(existingExtendedStreamVisuDescriptors).orElse(new HashMap<String, StreamDescriptor>());
					existingExtendedStreamVisuDescriptors.put(key,existingExtendedStreamVisuDescriptor);
				}
				extendedStreamDescriptorVisuByPid.put(physicalId, existingExtendedStreamVisuDescriptors);
			}
		}

		//
		// Do the checkin rules checking stream by stream
		//

		_log.info("Starting rules checking");

		// Second pass over the same objects; every check here may throw, and any throw stops the
		// batch before the checkin call.
		for (INavBusObject physicalId : listOfPhysicalIds) {
			_log.debug("Processing rules checking for pid [{}]", physicalId);

			StreamDescriptor existingStreamAuthoringDescriptor = authoringStreamDescriptorByPid.get(physicalId);
			StreamFormat existingStreamAuthoring = null;
			if (existingStreamAuthoringDescriptor != null) {
				existingStreamAuthoring = StreamServices.getStreamFormatFromStreamDescriptor(
						existingStreamAuthoringDescriptor);
			}

			// Retrieving new informations
			StreamCheckinInformations checkinInfoAuthoring = authoringStreamCheckinInfoByPid.get(physicalId);
			StreamCheckinInformations checkinInfoVisu = visuStreamCheckinInfoByPid.get(physicalId);
			StreamCheckinInformations checkinInfoLinkable = linkableStreamCheckinInfoByPid.get(physicalId);
			StreamCheckinInformations checkinInfoJpegThumbnail = jpegThumbnailCheckinInfoByPid.get(physicalId);
			StreamCheckinInformations checkinInfoNavRep = navRepCheckinInfoByPid.get(physicalId);
			// Null for objects with neither an authoring nor a visu entry; the 3D and 2D tests
			// below run only when an authoring entry exists, and such an object always has a
			// recorded type.
			CheckInType checkInType = checkInTypeByPhysicalId.get(physicalId);
			Map<String, StreamDescriptor> existingExtendedStreamDescriptors = extendedStreamDescriptorByPid.get(physicalId);
			// An empty map makes every extended key miss, so each extended entry of this object
			// goes down the addition path.
			if (existingExtendedStreamDescriptors == null) {
				existingExtendedStreamDescriptors = new HashMap<String, StreamDescriptor>();
			}
			Map<String, StreamDescriptor> existingExtendedStreamVisuDescriptors = extendedStreamDescriptorVisuByPid.get(physicalId);
			if (existingExtendedStreamVisuDescriptors == null) {
				existingExtendedStreamVisuDescriptors = new HashMap<String, StreamDescriptor>();
			}
			// The extended and extended visu streams the object already holds in the database,
			// e.g. 2 extended plus 1 extended visu give 3. Each addition checked below adds one to
			// this shared count.
			int[] nbExistingExtendedStreams = { 0 };
			for (StreamDescriptor descriptor : Optional.ofNullable(mapStreamDescriptorsByPid.get(physicalId)).orElse(new StreamDescriptorList())) {
				if (descriptor.getRole().equals(SDRole.EXTENDED)) {
					nbExistingExtendedStreams[0]++;
				}
			}
			// Empty maps stand in for absent ones so the emptiness tests and loops below need no
			// null checks.
			Map<String, StreamCheckinInformations> checkinInfoExtendedStreams = extendedStreamCheckinInfoByPid.get(physicalId);
			if (checkinInfoExtendedStreams == null) {
				checkinInfoExtendedStreams = new HashMap<String, StreamCheckinInformations>();
			}
			Map<String, StreamCheckinInformations> checkinInfoExtendedStreamsVisu = extendedStreamCheckinInfoVisuByPid.get(physicalId);
			if (checkinInfoExtendedStreamsVisu == null) {
				checkinInfoExtendedStreamsVisu = new HashMap<String, StreamCheckinInformations>();
			}

			// Rule Checking on new inputs (compared to all possibilities)
			StreamCommonCheckinRules.checkinRulesFileName(checkinInfoAuthoring, checkinInfoVisu, checkinInfoLinkable);

			if (existingStreamAuthoring != null) {
				_log.trace("\tAuthoring stream found in datatabase with:");
				_log.trace("\t\tFormat = [{}]",existingStreamAuthoring.getFormat());
				_log.trace("\t\tFilename = [{}]",existingStreamAuthoring.getFilename());
				_log.trace("\t\tFileType = [{}]",existingStreamAuthoring.getFiletype());
			} else {
				_log.trace("\tAuthoring stream not found");
				// Adding an authoring stream without a visu stream throws for XCAD3D and Rep2D;
				// the restricted variants and every other checkin type are allowed through.
				if (checkinInfoAuthoring != null) {
					if (checkinInfoVisu == null) {
						// Restricted 3D and 2D checkins don't require a visu stream
						if (is3DCheckIn(checkInType) && !isRestricted(checkInType)) {
							throw new CommonWebException("Trying to add an authoring stream on 3DPart without visu stream");
						} else if (is2DCheckIn(checkInType) && !isRestricted(checkInType)) {
							throw new CommonWebException("Trying to add an authoring 2D stream without visu stream");
						}
					}
				} else if (checkinInfoVisu != null
						|| checkinInfoLinkable != null
						|| checkinInfoJpegThumbnail != null
						|| checkinInfoNavRep != null
						|| !checkinInfoExtendedStreamsVisu.isEmpty()
						|| !checkinInfoExtendedStreams.isEmpty()) {
					// No authoring stream is stored or given, yet the object gets some other
					// stream, so the batch is refused.
					throw new CommonWebException("Trying to add a stream when no authoring stream is" +
							" added (or existing) on the Representation");
				}
			}

			// Rule Checking on authoring inputs
			listOfStreamCheckinInfo = authoringRulesCheck(listOfStreamCheckinInfo, checkinInfoAuthoring,
					existingStreamAuthoring, checkinInfoVisu, checkInType);

			// Rule Checking on visu inputs
			listOfStreamCheckinInfo = visuRulesCheck(listOfStreamCheckinInfo,
					checkinInfoVisu,visuStreamDescriptorByPid.get(physicalId),
					checkinInfoAuthoring,existingStreamAuthoringDescriptor);

			// Rule Checking on linkable inputs
			listOfStreamCheckinInfo = linkableRulesCheck(listOfStreamCheckinInfo, checkinInfoLinkable,
					linkableStreamDescriptorByPid.get(physicalId), checkinInfoAuthoring, existingStreamAuthoringDescriptor);

			// Rule Checking on jpegThumbnail inputs
			listOfStreamCheckinInfo = jpegThumbnailRulesCheck(listOfStreamCheckinInfo, checkinInfoJpegThumbnail,
					jpegThumbnailStreamDescriptorByPid.get(physicalId));

			// Rule Checking on nav rep inputs
			listOfStreamCheckinInfo = navRepRulesUpdateCheck(listOfStreamCheckinInfo, checkinInfoNavRep,
					navRepStreamDescriptorByPid.get(physicalId));

			// Rule Checking on extended inputs
			for (String key: checkinInfoExtendedStreams.keySet()) {
				// The entry from the key set is never null, but the stored descriptor may be,
				// which selects the addition path.
				listOfStreamCheckinInfo = extendedRulesCheck(listOfStreamCheckinInfo, checkinInfoExtendedStreams.get(key),
						existingExtendedStreamDescriptors.get(key), nbExistingExtendedStreams);
			}

			// Extended visu entries go through the same rule method and share the same counter, so
			// the limit applies to both kinds together.
			for (String key: checkinInfoExtendedStreamsVisu.keySet()) {
				listOfStreamCheckinInfo = extendedRulesCheck(listOfStreamCheckinInfo, checkinInfoExtendedStreamsVisu.get(key),
						existingExtendedStreamVisuDescriptors.get(key), nbExistingExtendedStreams);
			}
		}

		// Call the TRX Call 
		_log.info("Performing checkin");
		// The single checkin call for the whole batch, made with the receipt and all entries that
		// passed the rules.
		try {
			VPLMStreamManagementProvider.getCheckinServices().checkin(iContext,iReceipt,listOfStreamCheckinInfo);
		} catch (Exception e) {
			// Any exception from the service, runtime ones included, is wrapped with its cause
			// into one CommonWebException.
			throw new CommonWebException("Error while checkin files",e);
		}

		// Stamps are refreshed only after the checkin call returns, once for each object that
		// received entries.
		for (INavBusObject busObject : listOfPhysicalIds) {
			StreamServices.updateStampUpdate(iContext, busObject);
		}

		_log.exit("");

	}

	/**
	 * Appends the authoring entry to the shared list when it passes, then returns that same list.
	 * An update runs the update, 3D/2D and naming rules; an addition runs only the naming rule.
	 */
	private List<StreamCheckinInformations> authoringRulesCheck(List<StreamCheckinInformations> iStreamCheckinInfo,
			StreamCheckinInformations checkinInfoAuthoring, StreamFormat existingStreamAuth,
			StreamCheckinInformations  checkinInfoVisu,CheckInType checkInType) throws CommonWebException {

		List<StreamCheckinInformations>	oStreamCheckinInfo = iStreamCheckinInfo;

		// With an authoring stream already stored and no new authoring entry, nothing is added,
		// which leaves the stored stream unchanged.
		if (existingStreamAuth != null) { // Update case for Authoring stream
			if (checkinInfoAuthoring != null) {
				_log.debug("\tUpdate case for authoring stream");
				printNewStreamInfos(checkinInfoAuthoring);



				// Compares the new authoring entry against the stored format before the
				// type-specific rules run.
				StreamCommonCheckinRules.checkinRulesUpdateAuthoring(checkinInfoAuthoring, 
						existingStreamAuth);

				// Restricted checkin types skip the 3D and 2D rules
				if (is3DCheckIn(checkInType) && !isRestricted(checkInType)) {
					// 3DPart
					StreamCommonCheckinRules.checkinRules3DPart(checkinInfoAuthoring,
							checkinInfoVisu);
				} else if (is2DCheckIn(checkInType) && !isRestricted(checkInType)) {
					// 2D
					StreamCommonCheckinRules.checkinRules2D(checkinInfoAuthoring,
							checkinInfoVisu);	
				}	

				// Common rules
				if (isCATIAV5inV6(checkinInfoAuthoring)) {
					StreamCommonCheckinRules.checkinRuleNamingISO646(checkinInfoAuthoring);
				}

				// Added only after every rule has returned without throwing.
				oStreamCheckinInfo.add(checkinInfoAuthoring);

			}
		} else { // Addition Case for Authoring Stream
			// This path is reached only with a non-null authoring entry. With nothing stored and
			// nothing given, the object must carry another stream to be processed, and that case
			// has already thrown in checkin.
			_log.debug("\tAddition case for authoring stream");
			printNewStreamInfos(checkinInfoAuthoring);

			if (isCATIAV5inV6(checkinInfoAuthoring)) {
				StreamCommonCheckinRules.checkinRuleNamingISO646(checkinInfoAuthoring);
			}

			oStreamCheckinInfo.add(checkinInfoAuthoring);

		}
		return oStreamCheckinInfo;
	}

	/**
	 * Adds the visu entry, if any, to the shared list. A stored visu format selects the update
	 * rule; otherwise it is an addition.
	 */
	private List<StreamCheckinInformations> visuRulesCheck(List<StreamCheckinInformations> iStreamCheckinInfo,
			StreamCheckinInformations checkinInfoVisu,StreamDescriptor existingStreamVisuDescriptor,
			StreamCheckinInformations checkinInfoAuthoring, StreamDescriptor authoringDescriptor) throws CommonWebException {

		List<StreamCheckinInformations>	oStreamCheckinInfo = iStreamCheckinInfo;	
		StreamCheckinInformations chkInfos = checkinInfoVisu;

		if (chkInfos != null) {

			StreamFormat existingStreamVisu = null;

			if (existingStreamVisuDescriptor != null) {
				existingStreamVisu = StreamServices.getStreamFormatFromStreamDescriptor(
						existingStreamVisuDescriptor);
			}

			if (existingStreamVisu != null) { // Update case for Visu Stream
				_log.trace("\tVisu stream found in datatabase with:");
				printExistingStreamInfos(existingStreamVisu);
				_log.debug("\tUpdate case for visu stream");
				printNewStreamInfos(chkInfos);
				StreamCommonCheckinRules.checkinRulesUpdateVisuAndLinkable(
						chkInfos, existingStreamVisu);
			} else {
				_log.debug("\tAddition case for visu stream");
				printNewStreamInfos(chkInfos);
			}

			// Unlike authoring and linkable, the visu entry always goes through the naming rule,
			// whatever its role.
			StreamCommonCheckinRules.checkinRuleNamingISO646(chkInfos);

			// The rule returns the entry to keep, and that returned entry, not the input, is
			// appended. It is given the authoring entry and the stored authoring descriptor,
			// either of which may be null.
			chkInfos = StreamCommonCheckinRules.checkinRuleSynchroStampExistingCase(checkinInfoAuthoring,
					chkInfos,authoringDescriptor);
			oStreamCheckinInfo.add(chkInfos);

		} else {
			_log.trace("\tVisu stream not provided");
		}

		return oStreamCheckinInfo;
	}

	/**
	 * Follows the same update-or-add pattern as the visu check, then adjusts the persistency name.
	 * The naming rule applies only when isCATIAV5inV6 holds.
	 */
	private List<StreamCheckinInformations> linkableRulesCheck(List<StreamCheckinInformations> iStreamCheckinInfo,
			StreamCheckinInformations checkinInfoLinkable,StreamDescriptor linkableStreamDescriptor,
			StreamCheckinInformations checkinInfoAuthoring, StreamDescriptor authoringDescriptor) throws CommonWebException {

		List<StreamCheckinInformations>	oStreamCheckinInfo = iStreamCheckinInfo;	
		StreamCheckinInformations chkLinkable = checkinInfoLinkable;

		if (chkLinkable != null) {

			StreamFormat existingStreamLinkable = null;

			if (linkableStreamDescriptor != null) {
				existingStreamLinkable = StreamServices.getStreamFormatFromStreamDescriptor(
						linkableStreamDescriptor);
			}

			if (existingStreamLinkable != null) { // Update case for Linkable Stream
				_log.trace("\tlinkable stream found in datatabase with:");
				printExistingStreamInfos(existingStreamLinkable);
				_log.debug("\tUpdate case for linkable stream");
				printNewStreamInfos(chkLinkable);
				StreamCommonCheckinRules.checkinRulesUpdateVisuAndLinkable(
						chkLinkable, existingStreamLinkable);
			}else {
				_log.debug("\tAddition case for linkable stream");
				printNewStreamInfos(chkLinkable);
			}

			chkLinkable = StreamCommonCheckinRules.checkinRuleSynchroStampExistingCase(checkinInfoAuthoring,
					chkLinkable,authoringDescriptor);
			// Runs after the stamp rule, so the name adjustment applies to the entry that rule
			// returned.
			chkLinkable = StreamCommonCheckinRules.checkinRuleLinkablePersistencyName(chkLinkable);

			if (isCATIAV5inV6(chkLinkable)) {
				StreamCommonCheckinRules.checkinRuleNamingISO646(chkLinkable);
			}

			oStreamCheckinInfo.add(chkLinkable);

		} else {
			_log.trace("\tLinkable stream not provided");
		}

		return oStreamCheckinInfo;
	}

	/**
	 * A stored thumbnail selects the update rule. In both cases the entry's synchro stamp is
	 * aligned with its watermark stamp before it is appended.
	 */
	private List<StreamCheckinInformations> jpegThumbnailRulesCheck(List<StreamCheckinInformations> iStreamCheckinInfo,
			StreamCheckinInformations checkinInfoJpegThumbnail,StreamDescriptor jpegSD) throws CommonWebException {


		List<StreamCheckinInformations>	oStreamCheckinInfo = iStreamCheckinInfo;	
		StreamCheckinInformations chkJpegThumbnail = checkinInfoJpegThumbnail;

		if (chkJpegThumbnail != null) {

			StreamFormat existingStreamJpegThumbnail = null;

			if (jpegSD != null) {
				existingStreamJpegThumbnail = StreamServices.getStreamFormatFromStreamDescriptor(
						jpegSD);
			}

			if (existingStreamJpegThumbnail != null) { // Update case for JpegThumbnail Stream
				_log.trace("\tJpeg thumbnail stream found in datatabase with:");
				printExistingStreamInfos(existingStreamJpegThumbnail);
				_log.debug("\tUpdate case for Jpeg thumbnail stream");
				printNewStreamInfos(chkJpegThumbnail);
				StreamCommonCheckinRules.checkinRulesUpdateJpegThumbnail(chkJpegThumbnail, 
						existingStreamJpegThumbnail);

			}else {
				_log.debug("\tAddition case for Jpeg thumbnail stream");
				printNewStreamInfos(chkJpegThumbnail);
			}

			// The returned entry replaces the input, so the stamp alignment is what gets checked
			// in.
			chkJpegThumbnail = StreamCommonCheckinRules.checkinRuleSynchroStampEqualsWatermarkStamp(chkJpegThumbnail);
			oStreamCheckinInfo.add(chkJpegThumbnail);

		} else {
			_log.trace("\tJpeg Thumbnail stream not provided");
		}

		return oStreamCheckinInfo;
	}

	/**
	 * Handles the nav rep entry in the same way as the jpeg thumbnail entry, update rule and stamp
	 * alignment included.
	 */
	private List<StreamCheckinInformations> navRepRulesUpdateCheck(List<StreamCheckinInformations> iStreamCheckinInfo,
			StreamCheckinInformations checkinInfoNavRep,StreamDescriptor navRepSD) throws CommonWebException {


		List<StreamCheckinInformations>	oStreamCheckinInfo = iStreamCheckinInfo;	
		StreamCheckinInformations chkNavRep = checkinInfoNavRep;

		if (chkNavRep != null) {

			StreamFormat existingStreamNavRep = null;

			if (navRepSD != null) {
				existingStreamNavRep = StreamServices.getStreamFormatFromStreamDescriptor(
						navRepSD);
			}

			if (existingStreamNavRep != null) { // Update case for NavRep Stream
				_log.trace("\tNav Rep stream found in datatabase with:");
				printExistingStreamInfos(existingStreamNavRep);
				_log.debug("\tUpdate case for Nav Rep stream");
				printNewStreamInfos(chkNavRep);
				// The nav rep update goes through the same update rule as the jpeg thumbnail.
				StreamCommonCheckinRules.checkinRulesUpdateJpegThumbnail(chkNavRep, 
						existingStreamNavRep);

			}else {
				_log.debug("\tAddition case for Nav Rep stream");
				printNewStreamInfos(chkNavRep);
			}

			chkNavRep = StreamCommonCheckinRules.checkinRuleSynchroStampEqualsWatermarkStamp(chkNavRep);
			oStreamCheckinInfo.add(chkNavRep);

		} else {
			_log.trace("\tNav Rep stream not provided");
		}

		return oStreamCheckinInfo;
	}

	/**
	 * Used for both extended and extended visu entries. Updates reuse the authoring update rule;
	 * additions raise the shared count and test it against the limit.
	 */
	private List<StreamCheckinInformations> extendedRulesCheck(List<StreamCheckinInformations> iStreamCheckinInfo,
			StreamCheckinInformations checkinInfoExtended,StreamDescriptor extendedSD,
			int[] nbExistingExtendedStreams) throws CommonWebException {


		List<StreamCheckinInformations>	oStreamCheckinInfo = iStreamCheckinInfo;
		StreamCheckinInformations chkExtended = checkinInfoExtended;

		if (chkExtended != null) {

			StreamFormat existingStreamExtended = null;

			if (extendedSD != null) {
				existingStreamExtended = StreamServices.getStreamFormatFromStreamDescriptor(
						extendedSD);
			}

			if (existingStreamExtended != null) { // Update case for Extended Stream
				_log.trace("\tExtended stream found in datatabase with:");
				printExistingStreamInfos(existingStreamExtended);
				_log.debug("\tUpdate case for Extended stream");
				printNewStreamInfos(chkExtended);
				// A stored extended stream of the same file name is updated under the same rule as
				// an authoring stream.
				StreamCommonCheckinRules.checkinRulesUpdateAuthoring(
						chkExtended, existingStreamExtended);
			}else {
				_log.debug("\tAddition case for Extended stream");
				printNewStreamInfos(chkExtended);
				// The caller's count is incremented, so it carries over to the next call. With a
				// starting count of 3, the added extended streams are checked against 4, 5, 6.
				nbExistingExtendedStreams[0] = nbExistingExtendedStreams[0] +1;
				// Only additions are counted, so updating stored extended streams never hits the
				// limit.
				StreamCommonCheckinRules.checkNumberOfExtendedStreams(nbExistingExtendedStreams[0]);
			}

			// For Extended Streams, synchro stamp equals watermark stamp
			chkExtended = StreamCommonCheckinRules.checkinRuleSynchroStampEqualsWatermarkStamp(chkExtended);
			oStreamCheckinInfo.add(chkExtended);

		} else {
			_log.trace("\tExtended stream not provided");
		}

		return oStreamCheckinInfo;
	}

	/**
	 * Trace output of a new entry; the entry must be non-null because each getter is called on it.
	 */
	private void printNewStreamInfos(StreamCheckinInformations  ip){
		_log.trace("\t\tFilename = [{}]",ip.getFilename() );
		_log.trace("\t\tCheckinType = [{}]",ip.getCheckInType());
		_log.trace("\t\tPersistencyName = [{}]",ip.getPersistencyName() );
		_log.trace("\t\tPersistencyType = [{}]",ip.getPersistencyType() );
	}

	/**
	 * Trace output of a stored stream's format, file name and file type.
	 */
	private void printExistingStreamInfos(StreamFormat ip){
		_log.trace("\t\tFormat = [{}]",ip.getFormat() );
		_log.trace("\t\tFilename = [{}]",ip.getFilename() );
		_log.trace("\t\tFileType = [{}]",ip.getFiletype() );
	}

	/**
	 * Tests only the role of the entry's descriptor kind.
	 */
	private boolean isCATIAV5inV6(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getRole().equals(SDRole.CATIAV5INV6)) {
			return true;
		}
		return false;
	}

	/**
	 * The argument must be non-null because equals is called on it; both the plain and restricted
	 * 3D types count.
	 */
	private boolean is3DCheckIn(CheckInType checkInType) {
		if (checkInType.equals(StreamCheckinInformations.CheckInType.XCAD3D)
				|| checkInType.equals(StreamCheckinInformations.CheckInType.XCAD3DRestricted)) {
			return true;
		}
		return false;
	}
	/**
	 * Covers the restricted 3D and 2D types, which the authoring rules exempt from the visu
	 * requirement and the 3D/2D rules.
	 */
	private boolean isRestricted(CheckInType checkInType) {
		if (checkInType.equals(StreamCheckinInformations.CheckInType.XCAD3DRestricted)
				|| checkInType.equals(StreamCheckinInformations.CheckInType.Rep2DRestricted)) {
			return true;
		}
		return false;
	}
	/**
	 * Both the plain and restricted 2D types count; like the 3D test, a null type is not accepted.
	 */
	private boolean is2DCheckIn(CheckInType checkInType) {
		if (checkInType.equals(StreamCheckinInformations.CheckInType.Rep2D)
				|| checkInType.equals(StreamCheckinInformations.CheckInType.Rep2DRestricted)) {
			return true;
		}
		return false;
	}

	/**
	 * Authoring format, but neither the Linkable checkin type nor the EXTENDED role, since those
	 * entries are handled as linkable or extended.
	 */
	private boolean isAuthoring(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.Authoring)
			&& !ip.getCheckInType().equals(StreamCheckinInformations.CheckInType.Linkable)
			&& !ip.getStreamDescriptorKind().getRole().equals(SDRole.EXTENDED)) {
			return true;
		}
		return false;
	}

	/**
	 * An entry with Authoring format, Linkable type and EXTENDED role matches both this and
	 * isExtended; checkin tests this one first, so such an entry is treated as linkable.
	 */
	private boolean isLinkable(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.Authoring)
			&& ip.getCheckInType().equals(StreamCheckinInformations.CheckInType.Linkable)) {
			return true;
		} 
		return false;
	}

	/**
	 * AuthoringVisu format without the EXTENDED role; with that role the entry is an extended visu
	 * instead.
	 */
	private boolean isVisu(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.AuthoringVisu)
			&& !ip.getStreamDescriptorKind().getRole().equals(SDRole.EXTENDED)) {
			return true;
		}
		return false;
	}

	/**
	 * Tests the format only, so any role with this format counts as a thumbnail.
	 */
	private boolean isJpegThumbnail(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.JpegThumbnail)) {
			return true;
		}
		return false;
	}

	/**
	 * checkin tests this after the authoring, visu, linkable, nav rep and thumbnail kinds, so only
	 * entries missed by those reach it.
	 */
	private boolean isExtended(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.Authoring)
				&& ip.getStreamDescriptorKind().getRole().equals(SDRole.EXTENDED)) {
			return true;
		}
		return false;
	}
	/**
	 * AuthoringVisu format with the EXTENDED role; exactly the entries that isVisu leaves out.
	 */
	private boolean isExtendedVisu(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.AuthoringVisu)
				&& ip.getStreamDescriptorKind().getRole().equals(SDRole.EXTENDED)) {
			return true;
		}
		return false;
	}

	/**
	 * Tests the format only, like the thumbnail test.
	 */
	private boolean isNavRep(StreamCheckinInformations ip) {
		if (ip.getStreamDescriptorKind().getFormat().equals(SDFormat.NavRep)) {
			return true;
		}
		return false;
	}

	/**
	 * Rejects a null list or any null element before work starts. An empty list passes, so checkin
	 * then calls the lookup, descriptor and checkin services with empty lists.
	 */
	private void checkInputs(List<IStreamCheckinInformations> iCheckinInfoList,    
			String iReceipt) throws CommonWebException {
		if (iCheckinInfoList == null) {
			throw new CommonWebException("Cannot checkin Files without a Representation");
		}
		for (IStreamCheckinInformations ip : iCheckinInfoList) {
			if (ip == null) {
				throw new CommonWebException("Cannot checkin Files with a null IStreamCheckinInformations");
			}
		}
		// The receipt is passed unchanged to the checkin service, so it must be neither null nor
		// empty.
		if (iReceipt == null || iReceipt.equals("") ) {
			throw new CommonWebException("Cannot checkin File without a FCS receipt");
		}
	}

}
