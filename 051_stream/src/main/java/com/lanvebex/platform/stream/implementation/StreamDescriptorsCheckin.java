package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.services.IStreamDescriptorsCheckin;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;
import com.lanvebex.platform.stream.services.StreamServices;
import com.matrixone.fcs.mcs.Checkin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.MQLCommand;

public class StreamDescriptorsCheckin
    implements IStreamDescriptorsCheckin
{
    public StreamDescriptorsCheckin()
    {
    }

    /**
     * Checks in the given streams with the receipt and updates the stream descriptor lists
     * of their objects.
     * @param context
     * @param ticket
     * @param streamInformations
     * @throws CommonWebException
     */
    @Override
    public void checkin(Context context, String ticket, List<StreamCheckinInformations> streamInformations)
        throws CommonWebException
    {
        _log.entry();
        if (context == null) {
            throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
                                         "The context is mamdatory for the checkin");
        }
        if (ticket == null) {
            throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
                                         "The receipt is mamdatory for the checkin");
        }

        // we test if streams are not duplicated
        if (checkDuplicateExistance(streamInformations)) {
            throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
                                         "You are trying to checkin two times the same stream. Ambiguity can not be resolved.");
        }

        // we create the bop list used for the checkin of the files

        ArrayList<BusinessObjectProxy> listBop = new ArrayList<BusinessObjectProxy>();

        Set<INavBusObject> setNavBusToHandle = new HashSet<INavBusObject>();

        INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
        IOxidService oxidService = IdentificationServicesProvider.getOxidService();
        for (StreamCheckinInformations currentCheckinInfo : streamInformations) {

            BusinessObjectProxy BOP = new BusinessObjectProxy(currentCheckinInfo.getID(),
                                                              currentCheckinInfo.getStreamDescriptorKind()
                                                                  .getFormat().toString(),
                                                              currentCheckinInfo.getFilename(), true,
                                                              false);
            BOP.setCorelationID(currentCheckinInfo.getCorrelationID());
            listBop.add(BOP);

            // we fill in the CheckinInformations with the navbus object
            if (currentCheckinInfo.getObject() == null) {
                try {
                    currentCheckinInfo.setObject(navBusProvider.createNavBusObject(context,
                                                                                   oxidService.getOxidFromIdAndKind(context,
                                                                                                                    currentCheckinInfo.getID(),
                                                                                                                    BaseKind.businessobject)));
                }
                catch (Exception e) {
                    throw new CommonWebException("Error when retrieving objects from ids, please use StreamCheckinInformations created with INavBusObjects",
                                                 e);
                }
            }

            if (!setNavBusToHandle.contains(currentCheckinInfo.getObject())) {
                setNavBusToHandle.add(currentCheckinInfo.getObject());
            }
        }

        ArrayList<INavBusObject> listNavBusToHandle = new ArrayList<INavBusObject>(setNavBusToHandle);

        // get attributes on the current representations
        Map<INavBusObject, StreamDescriptorList> mapNavBusSDLists;
        try {
            mapNavBusSDLists = StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(context,
                                                                                                listNavBusToHandle);
        }
        catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Error while retrieving the streams informations", e);
        }

        // if at least one element of the map is null, an error occurred.
        if (mapNavBusSDLists.containsValue(null)) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Checkin - Error while retrieving the streams informations");
        }

        // initialize the StreamDescriptor informations lists
        Iterator<StreamCheckinInformations> streamInformationsIterator = streamInformations
            .iterator();
        ArrayList<List<String>> filenamesToUpdate = new ArrayList<List<String>>();
        ArrayList<List<String>> filesToDelete = new ArrayList<List<String>>();

        while (streamInformationsIterator.hasNext()) {

            StreamCheckinInformations currentStreamInformation = streamInformationsIterator.next();

            String ID = currentStreamInformation.getID();
            INavBusObject currentNavBus = currentStreamInformation.getObject();

            _log.trace("Current StreamInformation : {}",currentStreamInformation);

            StreamDescriptorList SDList = mapNavBusSDLists.get(currentNavBus);
            StreamDescriptor newSD = getStreamDescriptor(currentStreamInformation);
            String format = currentStreamInformation.getStreamDescriptorKind().getFormat()
                .toString();
            // if the SDlist is null, create an empty one
            if (SDList == null) {
                SDList = new StreamDescriptorList();
            }
            _log.trace("Current StreamDescriptors on rep {} : {}",
                       ((IOxIdentifiable) currentNavBus).getOxid(), SDList);

            // we check if the current stream can be found in the current SDList
            int indexOfStream = SDList
                .indexOfBasedOnKey(currentStreamInformation.getStreamDescriptorKind());

            if (indexOfStream != -1) {

                // It's an update since the SD of the stream already exist, it has already been
                // imported

                _log.trace("Stream found in the SD list at index {}, it's an update",indexOfStream);
                // if they are the same or switch between svg and udl, we allow the checkin
                if (!((SDList.get(indexOfStream).getLateType().equalsIgnoreCase("SVG") && newSD
                    .getLateType().equalsIgnoreCase("UDL"))
                    | (SDList.get(indexOfStream).getLateType().equalsIgnoreCase("UDL") && newSD
                        .getLateType().equalsIgnoreCase("SVG"))
                    | (SDList.get(indexOfStream).getLateType().equalsIgnoreCase("CATNonCATIADocument") && newSD
                        .getLateType().equalsIgnoreCase("CATV5ArchiveDocument")) | newSD
                    .getLateType().equals(SDList.get(indexOfStream).getLateType()))) {

                    throw new CommonWebException(
                                                 CommonWebException.internal_ErrorCode,
                                                 "Stream Update with wrong late type. You can't update a stream and change its latetype.");
                }
                // we check if the filenames have changed, if yes we update them
                // correctly format
                String currentFilename = SDList.get(indexOfStream).buildMatrixFilename(ID);
                _log.trace("Formated filename for existing stream = {}",currentFilename );
                
                if (currentFilename.equals(currentStreamInformation.getFilename())==true) {

                    // we don't need to manually update the stream
                    // we just need to update the SDList afterwards
                    _log.trace("We don't need to manually update the stream, only the SD List");

                    SDList.remove(indexOfStream);
                    SDList.add(indexOfStream, newSD);
                }
                else {
                    // we need to manually update the filename
                    _log.trace("We need to manually update the filename and the SD List");
                    filesToDelete
                        .add(Arrays.asList(new String[] { ID, format, currentFilename }));

                    SDList.remove(indexOfStream);
                    SDList.add(indexOfStream, newSD);

                    String newFormattedFilename = SDList.get(indexOfStream)
                        .buildMatrixFilename(ID);
                    _log.trace("New formated filename = {}",newFormattedFilename);

                    filenamesToUpdate
                        .add(Arrays
                            .asList(new String[] { ID, format,
                                 currentStreamInformation.getFilename(), newFormattedFilename }));

                }

            }
            else {
                // It's an addition since the SD does not already exist

                _log.trace("Stream not found in the SD list, it's an addition");
                if (newSD.isMainStream()) {
                    // we add the new stream descriptor as first position
                    SDList.add(0, newSD);
                }
                else {
                    // the stream is not a main stream, so add it in last position
                    SDList.add(newSD);
                }

                // in case of creation, it's always a manual renaming
                filenamesToUpdate.add(Arrays
                    .asList(new String[] { ID, format,
                         currentStreamInformation.getFilename(),
                         newSD.buildMatrixFilename(ID) }));

            }
            mapNavBusSDLists.put(currentNavBus, SDList);
        }

        // check that all final id have a main stream
        Iterator<INavBusObject> iterator = mapNavBusSDLists.keySet().iterator();
        while (iterator.hasNext()) {
            INavBusObject keyObject = iterator.next();
            StreamDescriptorList currentStreamDescriptorList = mapNavBusSDLists.get(keyObject);
            boolean hasMainStream = false;
            if (currentStreamDescriptorList != null) {
                int i = 0;
                //it goes through all stream or until it find a main stream you don't need to loop further
                while ((i < currentStreamDescriptorList.size()) && !hasMainStream) {
                    StreamDescriptor streamDescriptor = currentStreamDescriptorList.get(i);
                    hasMainStream = streamDescriptor.isMainStream();
                    i++;
                }                   
            }
            if (!hasMainStream) {
                throw new CommonWebException("The business object (physicalId = " + keyObject
                    + ") doesn't have main stream.");
            }
        } 

        // we do the checkin on files
        boolean isFileTicketInReadMode = true;
        try {
            Checkin.doIt(context, ticket, listBop, isFileTicketInReadMode);
        }
        catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Error during checkin operation", e);
        }

        // the delete and update filenames are done using MQL
        StreamDescriptorServices.deleteStreams(context, filesToDelete); // deletion must come
                                                                        // before the edition of
                                                                        // filenames
        updateFilenames(context, filenamesToUpdate);

        // we check md5 values only when forced by the environment
        if (force_check_md5 != null) {
            checkMD5(context, listNavBusToHandle, streamInformations);
        }

        //we update all stream descriptor attributes values at once
        StreamDescriptorServices.updateStreamDescriptorAttributesFromNavBusObjects(context,
                                                                                   mapNavBusSDLists);

        _log.exit();

    }

    

	private void checkMD5(Context context, List<INavBusObject> navBusToHandle,
                          List<StreamCheckinInformations> streamInformations)
        throws CommonWebException
    {
        List<String> listAttributeWithFileSeparator = Arrays.asList(new String[] { "format.file.name", "format.file.format", "format.file.checksum" });

        List<String> listID = new ArrayList<String>();
        navBusToHandle.stream().forEach((navBus) -> listID.add(((IOxIdentifiable)navBus).getOxid().getId()));

        List<Map<String, String>> listAttributes;
        int i = 0;
        try {
            listAttributes = NavigationTemplates.getAttributesFromBusinessObjects(context, listID,
                                                                                  listAttributeWithFileSeparator);
        }
        catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,"Error while retrieving checksum values");
        }
 
        for (i = 0; i < listAttributes.size(); i++) {

            Map<String, String> attrs = listAttributes.get(i);
            String ID = listID.get(i);
            String[] filenamesFromNavbus = attrs.get("format.file.name").split("\\\u0007");
            String[] formatFromNavbus = attrs.get("format.file.format")
                .split("\\\u0007");
            String[] md5FromNavbus = attrs.get("format.file.checksum").split("\\\u0007");

            for (int j = 0; j < streamInformations.size(); j++) {
                StreamCheckinInformations currentStreamInformation = streamInformations.get(j);
                if (currentStreamInformation.getID().equals(ID)) {
                    StreamDescriptor currentStreamDescriptor = getStreamDescriptor(currentStreamInformation);
                    String currentFilename = currentStreamDescriptor.buildMatrixFilename(ID);

                    int k = 0;
                    boolean foundFileInNavbus = false;
                    while (k < filenamesFromNavbus.length) {
                        if ((filenamesFromNavbus[k].equals(currentFilename))
                            && (formatFromNavbus[k].equals(currentStreamDescriptor.getFormat()
                                .toString()))) {
                            foundFileInNavbus = true;
                            break;

                        }
                        k++;
                    }
                    if (!foundFileInNavbus) {
                        throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                                     "Error while retrieving checksum");
                    }

                    // if the md5 in the stream does not match the md5 computed by fcs, it's an
                    // error (only done if given checksum is a MD5 hash)
                    String md5FromStream = currentStreamInformation.getWatermarkStamp();
                    if (md5FromStream.startsWith("{MD5}")) {
                        if (!md5FromNavbus[k].equals(md5FromStream)) {
                            throw new CommonWebException(
                                                         CommonWebException.internal_ErrorCode,
                                                         "Error on stream - The checksum (MD5) provided ("
                                                             + md5FromStream
                                                             + ") and the checksum provided by the FCS ("
                                                             + md5FromNavbus[k]
                                                             + ") are different.");
                        }
                    }
                }
            }
        }
    }

    private boolean checkDuplicateExistance(List<StreamCheckinInformations> listInformations)
    {
        int size = listInformations.size();
        for (int i = 0; i < size - 1; i++) {
            StreamCheckinInformations info1 = listInformations.get(i);

            for (int j = i + 1; j < size; j++) {
                StreamCheckinInformations info2 = listInformations.get(j);

                if (Objects.equals(info1.getID(), info2.getID())
                    && Objects.equals(info1.getStreamDescriptorKind().getFormat(), info2
                        .getStreamDescriptorKind().getFormat())
                    && Objects.equals(info1.getStreamDescriptorKind().getRole(), info2.getStreamDescriptorKind()
                        .getRole())
                    && Objects.equals(info1.getStreamDescriptorKind().getPersistencyName(), info2
                        .getStreamDescriptorKind().getPersistencyName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void updateFilenames(Context context, List<List<String>> listUpdating)
        throws CommonWebException
    {
        MQLCommand mqlUpdateFilenames = new MQLCommand();
        for (List<String> listUpdate : listUpdating) {
            try {
                mqlUpdateFilenames
                    .executeCommand(
                                    context,
                                    "mod bus $1 rename format $2 file $3 $4",
                                    listUpdate);
            }
            catch (Exception e) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                             "Error during filename modification", e);
            }
        }
    }

    private StreamDescriptor getStreamDescriptor(
                                                 StreamCheckinInformations currentStreamInformation)
        throws CommonWebException
    {
        return new StreamDescriptor(
                                    currentStreamInformation.getStreamDescriptorKind().getFormat(),
                                    currentStreamInformation.getStreamDescriptorKind().getRole(),
                                    currentStreamInformation.getStreamDescriptorKind().getLatetype(),
                                    currentStreamInformation.getWatermarkStamp(),
                                    currentStreamInformation.getSynchroStamp(),
                                    currentStreamInformation.getStreamDescriptorKind()
                                        .getPersistencyType(),
                                    currentStreamInformation.getStreamDescriptorKind()
                                        .getPersistencyName());
    }

    static final String force_check_md5 = System
        .getenv("STREAM_CHECKIN_FORCE_CHECK_MD5");
    private I3DxLogger _log = new I3DxLogger("I3DX_COMMON_LOGGER", getClass());
}
