package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.DerivedOutputManagementProvider;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.lanvebex.platform.model.itf.IStreamInformation;
import com.lanvebex.platform.model.itf.IStreamInformationDerivedOutput;
import com.lanvebex.platform.model.itf.IStreamInformationList;
import com.lanvebex.platform.model.itf.IStreamInformationServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.services.IStreamDescriptorsURLServices;
import com.lanvebex.platform.stream.services.StreamInformation;
import com.lanvebex.platform.stream.services.StreamInformation.StreamType;
import com.lanvebex.platform.stream.services.StreamInformationDerivedOutput;
import com.lanvebex.platform.stream.services.StreamInformationList;
import com.lanvebex.platform.stream.services.StreamServices;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;
import com.matrixone.fcs.rest.FCSRedirectURL;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation of all services around the Stream passport concept.
 *
 */
public class StreamInformationServices implements IStreamInformationServices {

	// Lets define the separating kernel character
	private String _separatingCharacterKernel = "\u0007";

	private String Usage_AttrValueNavRep = "NavRep";
    private String extendedAuth = "_'EXTENDED'.1=";
    private String extendedVisu = "_'EXTENDED'.2=";

	private final String _authoringFileSize = "format[1].file.size";
	private final String _authoringFileName = "format[1].file.name";
	private final String _authoringFileCheckSum = "format[1].file.checksum";

	private final String _visuFileSize = "format[2].file.size";
	private final String _visuFileName = "format[2].file.name";
	private final String _visuFileCheckSum = "format[2].file.checksum";

	private String _vUsage = "PLMEntity.V_usage";

	private I3DxLogger _log;

	public StreamInformationServices() {
		_log = new I3DxLogger("I3DX_COMMON_LOGGER", this.getClass());
	}

	/**
	 * Obtain StreamInformations of a list of navbus objects
	 */
	public Map<INavBusObject, IStreamInformationList> getStreamInformations(Context context,
			List<INavBusObject> navBusObjects) throws CommonWebException, MatrixException {
		_log.entry();

		if (navBusObjects == null || context == null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null input");
		}

		Map<INavBusObject, IStreamInformationList> navBusObjectToStreamListMap = new HashMap<INavBusObject, IStreamInformationList>();
		Map<String, INavBusObject> nameToInput = new HashMap<String, INavBusObject>();	
		_log.debug("Inputs :");
		navBusObjects.forEach(nb -> {
			_log.debug("- {}", ((IOxIdentifiable) nb).getOxid());
		});
		navBusObjects.stream().forEach(oneNBO -> {
			nameToInput.put(((IOxIdentifiable) oneNBO).getOxid().getId(), oneNBO);
		});

		List<String> requestedObjects = new ArrayList<String>(nameToInput.keySet());

		Map<String, Map<String, Object>> repsAttr = retrieveAttributesOnObjects(context, navBusObjects);

		for (String oneRepID : requestedObjects) {
			Map<String, Object> attributesMap = repsAttr.get(oneRepID);

			if (shouldSkipRep(attributesMap)) {
				continue;
			}
			List<StreamInformation> arrayStreamInfo = createStreamInfoListForRep(context, attributesMap, nameToInput);

			if (arrayStreamInfo != null) {
				StreamInformationList streamInfoList = new StreamInformationList(arrayStreamInfo);
				streamInfoList = (StreamInformationList) setSynchronizationStatus(streamInfoList);
				navBusObjectToStreamListMap.put(nameToInput.get(oneRepID), streamInfoList);
			}
		}

		_log.exit();
		return navBusObjectToStreamListMap;
	}
	
	/**
	 * Retrieve file URLs for the stream information provided as input. 
	 */
	public Map<IStreamInformation, String> getURLsFromStreamInformations (final Context context, List<IStreamInformation> streamInformations)
			throws CommonWebException, MatrixException {
		_log.entry();
		List<BusinessObjectProxy> businessProxies = new ArrayList<>();
		Map<BusinessObjectProxy, IStreamInformation> proxiesStreamInfo = new HashMap<>();

		for (IStreamInformation streaminfo : streamInformations) {
			_log.debug("Stream information navbus : {}", streaminfo.getNavBusObject());
			_log.debug("- File : {}.{}", streaminfo.getPersistencyName(), streaminfo.getPersistencyType());		
			
			// Create businessObjectProxy for URL retrieval.
			BusinessObjectProxy businessObjProxy = new BusinessObjectProxy(((IOxIdentifiable) streaminfo.getNavBusObject()).getOxid().getId(), getFormatFromStreamType(((StreamInformation) streaminfo).getStreamType()),
					((StreamInformation) streaminfo).getFileName(), true, false);
			_log.debug("- BusinessObjectProxy : {}", businessObjProxy.toString());
			businessProxies.add(businessObjProxy);
			proxiesStreamInfo.put(businessObjProxy, streaminfo);
		}

		List<String> urls = FCSRedirectURL.getURL( context, businessProxies );
		Map<IStreamInformation, String> resultMap = new HashMap<>();

		for (int i = 0 ; i < urls.size() ; i++) {
			BusinessObjectProxy bop = businessProxies.get(i);
			resultMap.put(proxiesStreamInfo.get(bop), urls.get(i));
			_log.debug("For BOP [{}], retrieved URL [{}]", bop, urls.get(i));
		}

		_log.exit();
		return resultMap;
	}
	
	/**
	 * Retrieve URLs for FCS for the stream information provided as input. 
	 */
	public Map<IStreamInformation, URL> getFCSURLsFromStreamInformations (final Context context, List<IStreamInformation> streamInformations)
			throws CommonWebException, MatrixException {
		_log.entry();
		IStreamDescriptorsURLServices streamDescriptorsURLServices = VPLMStreamManagementProvider.getURLServices();

		List<StreamAccessKey> accessKeys = new ArrayList<>();
		Map<StreamAccessKey, IStreamInformation> keysStreamInfo = new HashMap<>();

		for (IStreamInformation streaminfo : streamInformations) {
			_log.debug("Stream information navbus : {}", streaminfo.getNavBusObject());
			_log.debug("- File : {}.{}", streaminfo.getPersistencyName(), streaminfo.getPersistencyType());		

			// Create access key for URL retrieval.
			StreamAccessKey accessKey = ((StreamInformation) streaminfo).getStreamAccessKey();
			_log.debug("- StreamAccessKey : {}", accessKey);

			accessKeys.add(accessKey);
			keysStreamInfo.put(accessKey, streaminfo);
		}

		List<URL> urls = streamDescriptorsURLServices.getURLs( context, accessKeys );
		Map<IStreamInformation, URL> resultMap = new HashMap<>();

		if (accessKeys.size() != urls.size()) {
			throw new CommonWebException("Error while retrieving FCS URLs: unexpected number of URLs retrieved");
		}
		
		for (int i = 0 ; i < accessKeys.size() ; i++) {
			StreamAccessKey key = accessKeys.get(i);
			resultMap.put(keysStreamInfo.get(key), urls.get(i));
			_log.debug("For StreamAccessKey [{}], retrieved FCS URL [{}]", key, urls.get(i));
		}

		_log.exit();
		return resultMap;
	}
	
	/**
	 * Retrieve stream information for derived outputs of navigation objects.
	 */
	public Map<INavBusObject, List<IStreamInformationDerivedOutput>> getStreamInformationsForDerivedOutputs (Context context, List<INavBusObject> navigationObjects) throws CommonWebException, MatrixException {
		_log.entry();
		_log.debug("Inputs :");
		navigationObjects.forEach(nb -> {
			_log.debug("- {}", ((IOxIdentifiable) nb).getOxid());
		});
		
		Map<INavBusObject, List<IStreamInformationDerivedOutput>> navObjectsToDerivedOutputsMap= new HashMap<INavBusObject, List<IStreamInformationDerivedOutput>>();

		Map<DerivedOutputStreamKey, Boolean> docDerivedOutputIDs = DerivedOutputManagementProvider.getDerivedOutputManagement().getDerivedOutputStreamKeysAndStatus_bulk(context, navigationObjects);
		for (DerivedOutputStreamKey streamKey : new ArrayList<>(docDerivedOutputIDs.keySet())) {
			_log.debug("For DerivedOutputStreamKey [{}]", streamKey.toString());
			INavBusObject bo = streamKey.getNavBusObject();
			String docID = ((IOxIdentifiable) streamKey.getDerivedOutputObject()).getOxid().getId();

			List<IStreamInformationDerivedOutput> docOutputs = navObjectsToDerivedOutputsMap.get(bo);
			if (docOutputs == null) {
				docOutputs = new ArrayList<>();
			}
			String filename = streamKey.getFilename();
			String storedRole = streamKey.getFormat();
			Set<com.lanvebex.platform.model.itf.DerivedOutputAttribute> attrs = streamKey.getStreamAttributes();

			StreamInformationDerivedOutput derivedOutputStreamInfo = new StreamInformationDerivedOutput(streamKey.getNavBusObject(), streamKey.getDerivedOutputObject(), streamKey.getChecksum(), streamKey.getFileSize(), filename, filename, storedRole, docDerivedOutputIDs.get(streamKey), attrs,
					new StreamAccessKey(docID, streamKey.getFilename(), streamKey.getFormat(), streamKey.getFilename()));
			
			_log.debug("- Adding file [{}] to result list for object [{}]", filename, ((IOxIdentifiable) bo).getOxid());

			docOutputs.add(derivedOutputStreamInfo);
			navObjectsToDerivedOutputsMap.put(bo, docOutputs);
		}

		_log.exit();
		return navObjectsToDerivedOutputsMap;
	}

	/**
	 * Retrieve store stream format corresponding to input StreamType
	 */
	private String getFormatFromStreamType(StreamType streamtype) {
		switch (streamtype) {
		case Authoring:
			return "1";
		case CGRFromCollaborative:
			return "2";
		case Collaborative:
			return "1";
		case Extended:
			return "1";
		case ExtendedVisu:
			return "2";
		case Linkable:
			return "1";
		case V6FromCollaborative:
			return "1";
		case Visualization:
			return "2";
		default:
			return "0"; // unknown stream type
		}
	}

	/**
	 * 	
	 * Create the StreamInformation of a single navbus object from its attribute
	 * 
	 */

	private List<StreamInformation> createStreamInfoListForRep(Context context, final Map<String, Object> attributes,
			Map<String, INavBusObject> nameToInput) throws MatrixException, CommonWebException {
		List<StreamInformation> listStreamInformations = new ArrayList<StreamInformation>();
		_log.entry();

		StreamDescriptorList listStreams = (StreamDescriptorList) attributes.get("StreamDescriptors");
		String physicalid = (String) attributes.get("physicalid");
		String contenturl = (String) attributes.get("contenturl");
		String attachedbranch = (String) attributes.get("attachedbranch");

		if (listStreams == null || listStreams.isEmpty()) {
			return null;
		}
		String repName = "";
		if (contenturl != null && !contenturl.isEmpty()) {
			repName = contenturl +"/"+attachedbranch;
		} else {
			repName = physicalid;
		}
		_log.debug("Creating StreamInfoList for rep [{}] and list [{}]", repName, listStreams);

		Map<StreamType, StreamDescriptor> streamsToAdd = new HashMap<>();
		List<StreamDescriptor> extendedStreamsToAdd = new ArrayList<>();
		List<StreamDescriptor> extendedVisuToAdd = new ArrayList<>();
		Map<StreamType, Long> sizes = new HashMap<>();
		Map<String, Long> extendedSizes = new HashMap<>();
		Map<String, Long> extendedVisuSizes = new HashMap<>();
		Map<StreamType, String> names = new HashMap<>();
		Map<String, String> extendedNames = new HashMap<>();
		Map<String, String> extendedVisuNames = new HashMap<>();
		Map<StreamType, String> checksums = new HashMap<>();
		Map<String, String> extendedChecksums = new HashMap<>();
		Map<String, String> extendedVisuChecksums = new HashMap<>();
		StreamDescriptor authoring = null;
		StreamDescriptor secondAuthoring = null ;

		/* Analyse StreamDescriptors to get basic Stream information */
		_log.trace("Streams parsing:");
		for (StreamDescriptor stream : listStreams) {
			SDRole role = stream.getRole();
			SDFormat format = stream.getFormat();
			switch (format) {
			case Authoring:
				if (role.equals(SDRole.EXTENDED)) {
					_log.trace("- Found {} stream [{}]", SDRole.EXTENDED, stream);
					extendedStreamsToAdd.add(stream);
				} else if (role.equals(SDRole.Collaborative)) {
					_log.trace("- Found {} stream [{}]", StreamType.Collaborative, stream);
					streamsToAdd.put(StreamType.Collaborative, stream);
				} else if (role.equals(SDRole.DerivedFromCollaborative)) {
					_log.trace("- Found {} stream [{}]", StreamType.V6FromCollaborative, stream);
					streamsToAdd.put(StreamType.V6FromCollaborative, stream);
				} else if (authoring == null) {
					_log.trace("- Found first Authoring stream [{}] (potentially linkable)", stream);
					authoring = stream;
				} else {
					_log.trace("- Found second Authoring stream [{}] (potentially linkable)", stream);
					secondAuthoring = stream;
				}
				break;
			case AuthoringVisu:
				if (role.equals(SDRole.EXTENDED)) {
					_log.trace("- Found {} visu stream [{}]", SDRole.EXTENDED, stream);
					extendedVisuToAdd.add(stream);
				} else if (role.equals(SDRole.DerivedFromCollaborative)) {
					_log.trace("- Found {} stream [{}]", StreamType.CGRFromCollaborative, stream);
					streamsToAdd.put(StreamType.CGRFromCollaborative, stream);
				} else {
					_log.trace("- Found first {} stream [{}] (potentially linkable)", StreamType.Visualization, stream);
					streamsToAdd.put(StreamType.Visualization, stream);
				}
				break;
			default:
				break;
			}
		}

		if (authoring == null) {
			throw new CommonWebException ("Authoring Stream not found");
		}

		if (secondAuthoring == null) {
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Authoring, authoring);
			streamsToAdd.put(StreamType.Authoring, authoring);			
		// If first.Role == EMPTY && second.Role == CATIAV5INV6 then first is authoring & second is linkable.
		} else if (secondAuthoring.getRole().equals(SDRole.CATIAV5INV6) && authoring.getRole().equals(SDRole.Empty)){ 
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Authoring, authoring);
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Linkable, secondAuthoring);			
			streamsToAdd.put(StreamType.Linkable, secondAuthoring);
			streamsToAdd.put(StreamType.Authoring, authoring);
		// If first.Role == CATIAV5INV6 && second.Role == EMPTY then first is linkable & second is authoring.
		} else if (authoring.getRole().equals(SDRole.CATIAV5INV6) && secondAuthoring.getRole().equals(SDRole.Empty)){
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Authoring, secondAuthoring);
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Linkable, authoring);		
			streamsToAdd.put(StreamType.Linkable, authoring);
			streamsToAdd.put(StreamType.Authoring, secondAuthoring);
		// Any other pair (e.g. both roles EMPTY): first is authoring & second is linkable, as for the file sizes below.
		} else {
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Authoring, authoring);
			_log.trace("-- Post-treatment: {} stream is [{}]", StreamType.Linkable, secondAuthoring);
			streamsToAdd.put(StreamType.Linkable, secondAuthoring);
			streamsToAdd.put(StreamType.Authoring, authoring);
		}

		/* Retrieve size and checksum attributes */	
		_log.trace("Streams size and checksum parsing:");
		String authSize = (String) attributes.get(_authoringFileSize);
		String authName = (String) attributes.get(_authoringFileName);
		String authCheckSum = (String) attributes.get(_authoringFileCheckSum);
		_log.trace("- {} = [{}]", _authoringFileSize, authSize);
		_log.trace("- {} = [{}]", _authoringFileName, authName);
		_log.trace("- {} = [{}]", _authoringFileCheckSum, authCheckSum);

		String temp_UUID = StreamServices.getUUIDFromId(repName);

		if (authSize != null && authSize.equals("") == false) {

			String[] namesTab = {authName};
			String[] sizesTab = {authSize};
			String[] checksumsTab = {authCheckSum};
			if(authSize.contains(_separatingCharacterKernel)) {
				namesTab = authName.split(_separatingCharacterKernel);
				sizesTab = authSize.split(_separatingCharacterKernel);
				checksumsTab = authCheckSum.split(_separatingCharacterKernel);
			} 

			int idxAuth = -1; // Authoring stream representation index
			int idxSecondAuth = -1; // Secondary representation index (should be Linkable, but can be Authoring of V5 documents derived from "linkable" V6 documents)
			for (int ii = 0; ii < namesTab.length; ii++) {
				if (namesTab[ii].contains(temp_UUID+extendedAuth)) // retrieve extended streams only
				{
					extendedSizes.put(
							namesTab[ii].substring(namesTab[ii].indexOf(temp_UUID+extendedAuth)+(temp_UUID+extendedAuth).length()),
							Long.parseLong(sizesTab[ii]));
					extendedNames.put(
							namesTab[ii].substring(namesTab[ii].indexOf(temp_UUID+extendedAuth)+(temp_UUID+extendedAuth).length()),
							namesTab[ii]);
					extendedChecksums.put(
							namesTab[ii].substring(namesTab[ii].indexOf(temp_UUID+extendedAuth)+(temp_UUID+extendedAuth).length()),
							checksumsTab[ii]);
				} else if ((namesTab[ii].contains(temp_UUID + "_'Collaborative'.1="))) {
					sizes.put(StreamType.Collaborative, Long.parseLong(sizesTab[ii]));
					names.put(StreamType.Collaborative, namesTab[ii]);
					checksums.put(StreamType.Collaborative, checksumsTab[ii]);
				} else if ((namesTab[ii].contains(temp_UUID + "_'DerivedFromCollaborative'.1="))) {
					sizes.put(StreamType.V6FromCollaborative, Long.parseLong(sizesTab[ii]));
					names.put(StreamType.V6FromCollaborative, namesTab[ii]);
					checksums.put(StreamType.V6FromCollaborative, checksumsTab[ii]);
				} else if (idxAuth < 0) {
					idxAuth = ii;
				} else {
					idxSecondAuth = ii;
				}
			}
			if (idxAuth < 0) {
				throw new CommonWebException("No authoring stream retrieved from a provided object");
			}
			if (idxSecondAuth < 0) {
				sizes.put(StreamType.Authoring, Long.parseLong(sizesTab[idxAuth]));
				names.put(StreamType.Authoring, namesTab[idxAuth]);
				checksums.put(StreamType.Authoring, checksumsTab[idxAuth]);
			} else if (namesTab[idxAuth].contains("CATIAV5INV6")) { // the authoring from the Late Authoring is the second one in the returned arrays
				sizes.put(StreamType.Authoring, Long.parseLong(sizesTab[idxSecondAuth]));
				names.put(StreamType.Authoring, namesTab[idxSecondAuth]);
				checksums.put(StreamType.Authoring, checksumsTab[idxSecondAuth]);

				sizes.put(StreamType.Linkable, Long.parseLong(sizesTab[idxAuth]));
				names.put(StreamType.Linkable, namesTab[idxAuth]);
				checksums.put(StreamType.Linkable, checksumsTab[idxAuth]);
			} else {
				// assume the authoring stream representation comes before the linkable
				sizes.put(StreamType.Authoring, Long.parseLong(sizesTab[idxAuth]));
				names.put(StreamType.Authoring, namesTab[idxAuth]);
				checksums.put(StreamType.Authoring, checksumsTab[idxAuth]);

				// we don't have more than 2 auth reps at the moment
				sizes.put(StreamType.Linkable, Long.parseLong(sizesTab[idxSecondAuth]));
				names.put(StreamType.Linkable, namesTab[idxSecondAuth]);
				checksums.put(StreamType.Linkable, checksumsTab[idxSecondAuth]);
			}
		}

		String visuSize = (String) attributes.get(_visuFileSize);
		String visuName = (String) attributes.get(_visuFileName);
		String visuCheckSum = (String) attributes.get(_visuFileCheckSum);
		_log.trace("- {} = [{}]", _visuFileSize, visuSize);
		_log.trace("- {} = [{}]", _visuFileName, visuName);
		_log.trace("- {} = [{}]", _visuFileCheckSum, visuCheckSum);

		if (visuSize != null && visuSize.equals("") == false) {

			String[] namesTab = {visuName};
			String[] sizesTab = {visuSize};
			String[] checksumsTab = {visuCheckSum};
			if(visuSize.contains(_separatingCharacterKernel)) {
				namesTab = visuName.split(_separatingCharacterKernel);
				sizesTab = visuSize.split(_separatingCharacterKernel);
				checksumsTab = visuCheckSum.split(_separatingCharacterKernel);
			}

			for (int ii = 0; ii < namesTab.length; ii++) {
				if (namesTab[ii].contains(temp_UUID+extendedVisu)) // retrieve extended streams only
				{
					extendedVisuSizes.put(namesTab[ii].substring(namesTab[ii].indexOf(temp_UUID+extendedVisu)+(temp_UUID+extendedVisu).length()), Long.parseLong(sizesTab[ii]));
					extendedVisuNames.put(namesTab[ii].substring(namesTab[ii].indexOf(temp_UUID+extendedVisu)+(temp_UUID+extendedVisu).length()), namesTab[ii]);
					extendedVisuChecksums.put(namesTab[ii].substring(namesTab[ii].indexOf(temp_UUID+extendedVisu)+(temp_UUID+extendedVisu).length()), checksumsTab[ii]);
				} else if ((namesTab[ii].contains(temp_UUID + "_'DerivedFromCollaborative'.2="))) {
					sizes.put(StreamType.CGRFromCollaborative, Long.parseLong(sizesTab[ii]));
					names.put(StreamType.CGRFromCollaborative, namesTab[ii]);
					checksums.put(StreamType.CGRFromCollaborative, checksumsTab[ii]);
				} else {
					sizes.put(StreamType.Visualization, Long.parseLong(sizesTab[ii]));
					names.put(StreamType.Visualization, namesTab[ii]);
					checksums.put(StreamType.Visualization, checksumsTab[ii]);
				}
			}
		}

		// Build the streamInformations
		_log.trace("StreamInformations creation:");
		for (StreamType fileType : streamsToAdd.keySet()) {
			StreamDescriptor stream = streamsToAdd.get(fileType);

			if (stream == null) {
				continue;
			}

			StreamInformation streamInfo = new StreamInformation(nameToInput.get(repName), stream.getPersistencyName(),
					stream.getPersistencyType(), stream.getWaterMarkStamp(), checksums.get(fileType),
					stream.getSynchroStamp(), sizes.get(fileType), fileType, stream.getLateType(), names.get(fileType),
					stream.buildStreamKeyAccess(repName));

			switch (fileType) {
			case Linkable:
				streamInfo.setLinkable(true);
				streamInfo.setVisualizable(true);
				break;
			case Visualization:
				streamInfo.setVisualizable(true);
				break;
			case Authoring:
				streamInfo.setEditable(true);
				streamInfo.setLinkable(true);
				streamInfo.setVisualizable(true);
				if (stream.getRole().equals(SDRole.CATIAV5INV6)) {
					streamInfo.setV5(true);
				}
				break;
			case Collaborative:
				streamInfo.setCollaborative(true);
				break;
			case Extended: // extended streams are handled separately below
				break;
			case ExtendedVisu: // extended streams are handled separately below
				break;
			case CGRFromCollaborative:
				streamInfo.setCollaborative(true);
				streamInfo.setVisualizable(true);
				break;
			case V6FromCollaborative:
				streamInfo.setCollaborative(true);
				break;
			case DerivedOutput:
				streamInfo.setDerivedOutput(true);
				break;
			default:
				break;
			}
			_log.trace("- {}", streamInfo.toString());

			listStreamInformations.add(streamInfo);
		}

		_log.trace("Handling Extended streams:");
		for (StreamDescriptor stream : extendedStreamsToAdd) {
			if (stream == null) {
				continue;
			}

			StreamInformation streamInfo = new StreamInformation(nameToInput.get(repName), stream.getPersistencyName(),
					stream.getPersistencyType(), stream.getWaterMarkStamp(),
					extendedChecksums.get(stream.getPersistencyName()), stream.getSynchroStamp(),
					extendedSizes.get(stream.getPersistencyName()), StreamType.Extended, stream.getLateType(),
					extendedNames.get(stream.getPersistencyName()), stream.buildStreamKeyAccess(repName));

			streamInfo.setExtended(true);
			_log.trace("- {}", streamInfo.toString());
			listStreamInformations.add(streamInfo);
		}

		for (StreamDescriptor stream : extendedVisuToAdd) {
			if (stream == null) {
				continue;
			}

			StreamInformation streamInfo = new StreamInformation(nameToInput.get(repName), stream.getPersistencyName(),
					stream.getPersistencyType(), stream.getWaterMarkStamp(),
					extendedVisuChecksums.get(stream.getPersistencyName()), stream.getSynchroStamp(),
					extendedVisuSizes.get(stream.getPersistencyName()), StreamType.ExtendedVisu, stream.getLateType(),
					extendedVisuNames.get(stream.getPersistencyName()), stream.buildStreamKeyAccess(repName));

			streamInfo.setVisualizable(true);
			streamInfo.setExtended(true);
			_log.trace("- {}", streamInfo.toString());
			listStreamInformations.add(streamInfo);
		}

		_log.exit();
		return listStreamInformations;
	}

	/**
	 * Retrieve the needed attributes of the representations in order to compute
	 * the streams required.
	 * 
	 * @param context
	 * @param ids
	 * @return
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	private Map<String, Map<String, Object>> retrieveAttributesOnObjects(Context context, List<INavBusObject> ids)
			throws CommonWebException, MatrixException {
		_log.entry();

		// check if we should query the UUID of the MasterReps instead of the
		// Representations physicalIDs
		boolean areMasterReps = false;
		List<String> physicalIds = new ArrayList<String>();
		for (INavBusObject objID : ids) {
			Oxid objOxid = ((IOxIdentifiable) objID).getOxid();
			physicalIds.add(objOxid.getId());
			if (objOxid.isMIB()) {
				areMasterReps = true;
			}
		}

		Map<String, Map<String, Object>> requestedAndAttributes = new HashMap<String, Map<String, Object>>();

		List<String> refAttrNames;
		// for MasterReps use UUID as ID
		if (areMasterReps) {
			refAttrNames = Arrays.asList("StreamDescriptors", "physicalid", "contenturl", "attachedbranch",
					_authoringFileSize, _authoringFileName, _authoringFileCheckSum, _visuFileSize, _visuFileName,
					_visuFileCheckSum, _vUsage);
		} else {
			refAttrNames = Arrays.asList("StreamDescriptors", "physicalid", _authoringFileSize, _authoringFileName,
					_authoringFileCheckSum, _visuFileSize, _visuFileName, _visuFileCheckSum, _vUsage);
		}
		List<Map<String, Object>> attrs = (List<Map<String, Object>>) (List) NavigationTemplates
				.getAttributesFromBusinessObjects(context, physicalIds, refAttrNames);

		for (Map<String, Object> attrss : attrs) {
			String repophysicalid = (String) attrss.get("physicalid");
			String contentUrl = (String) attrss.get("contenturl");
			String attachedbranch = (String) attrss.get("attachedbranch");
			StreamDescriptorList listStream = StreamDescriptorList
					.fromString((String) attrss.get("StreamDescriptors"));
			attrss.replace("StreamDescriptors", listStream);
			if (contentUrl!= null && !contentUrl.isEmpty()) {
				requestedAndAttributes.put(contentUrl+"/"+attachedbranch, attrss);
			} else {
				requestedAndAttributes.put(repophysicalid, attrss);
			}
		}

		_log.exit();
		return requestedAndAttributes;
	}

	/**
	 * Takes a stream information list and set the synchronization stamp of its streamInformations
	 * @param streamInfoList The stream information list to modify
	 * @return A new streamInformationList (with modified StreamInformations)
	 * @throws CommonWebException
	 */
	private IStreamInformationList setSynchronizationStatus (IStreamInformationList streamInfoList) throws CommonWebException {
		boolean isSynchro = false;
		List<StreamInformation> listInfo = new ArrayList<>();
		StreamInformationList sil = (StreamInformationList) streamInfoList;
		for (IStreamInformation stream : sil.getStreams()) {
			StreamInformation si = (StreamInformation) stream;
			StreamInformation masterStream = null;
			String typeSynchro = si.getSynchroStamp();
			switch (si.getStreamType()) {
			case Authoring:
				isSynchro = true;
				break;
			case Collaborative:
				break;
			case Extended:
				isSynchro = true;
				break;
			case ExtendedVisu:
				isSynchro = true;
				break;
			case Linkable:
				masterStream = (StreamInformation) streamInfoList.getMasterStream();
				isSynchro = (typeSynchro == null || typeSynchro.equalsIgnoreCase(masterStream.getWatermarkStamp()));
				break;
			case Visualization:
				masterStream = (StreamInformation) streamInfoList.getMasterStream();
				isSynchro = (typeSynchro == null || typeSynchro.equalsIgnoreCase(masterStream.getWatermarkStamp()));
				break;
			default:
				break;
			}
			si.setSynchronizationStatus(isSynchro);
			listInfo.add(si);
		}

		// Collaborative can have Type != null
		StreamInformation collabStream = sil.getCollaborativeStream();
		if (collabStream != null) {
			StreamInformation si = collabStream;
			// Cannot throw NPE since a master is assumed to exist
			StreamInformation masterStream = sil.getMasterStream();
			isSynchro = sil.getVisuStream().getSynchronizationStatus();
			isSynchro = isSynchro && si.getSynchroStamp().equalsIgnoreCase(masterStream.getWatermarkStamp());
			si.setSynchronizationStatus(isSynchro);			
		}
		// v6FromCollaborative can have Type != null
		collabStream = sil.getV6FromCollaborativeStream();
		if (collabStream != null) {
			StreamInformation si = collabStream;
			StreamInformation v6Stream = sil.getCollaborativeStream();
			isSynchro = sil.getVisuStream().getSynchronizationStatus();
			isSynchro = isSynchro && sil.getCollaborativeStream().getSynchronizationStatus();
			isSynchro = isSynchro && si.getSynchroStamp().equalsIgnoreCase(v6Stream.getWatermarkStamp());
			si.setSynchronizationStatus(isSynchro);			
		}
		// visuFromCollaborative can have Type != null
		collabStream = sil.getVisuFromCollaborativeStream();
		if (collabStream != null) {
			StreamInformation si = collabStream;
			StreamInformation cgrStream = sil.getV6FromCollaborativeStream();
			isSynchro = sil.getVisuStream().getSynchronizationStatus();
			isSynchro = isSynchro && sil.getCollaborativeStream().getSynchronizationStatus();
			isSynchro = isSynchro && sil.getV6FromCollaborativeStream().getSynchronizationStatus();
			isSynchro = isSynchro && si.getSynchroStamp().equalsIgnoreCase(cgrStream.getWatermarkStamp());
			si.setSynchronizationStatus(isSynchro);			
		}

		return new StreamInformationList(listInfo);
	}

	private boolean shouldSkipRep(Map<String, Object> attributesMap) {
		if (attributesMap.get(_vUsage) == null) {
			return true;
		}

		if (attributesMap.get(_vUsage).equals(Usage_AttrValueNavRep)) {
			return true;
		}

		return false;
	}

}
