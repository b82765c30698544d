/*
 * Removes chosen streams from business objects and brings their stream descriptor lists up to
 * date. Both overloads follow the same path: read the current descriptor lists, find each
 * requested kind, record an id/format/filename entry for it, and drop that descriptor from the
 * list in memory. Only after every kind has been found are the files deleted and the shortened
 * lists written back. The first overload pairs an id list with a kind list by position; the second
 * takes a map from navigation objects to their kinds.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.IStreamDescriptorsDelete;
import com.lanvebex.platform.stream.services.StreamServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class StreamDescriptorsDelete
    implements IStreamDescriptorsDelete
{
    /**
     * ids and kinds are read in parallel, so kinds.get(i) belongs to ids.get(i) and kinds must be
     * at least as long as ids. Repeated ids are allowed; each pair removes one descriptor from
     * that id's single list.
     */
    @Override
    public void delete(Context context, List<String> ids, List<StreamDescriptorKind> kinds)
        throws CommonWebException
    {
        // extract the distincts ids from the list
        HashSet<String> uniqueIDs = new HashSet<String>(ids);
        // This one list is both passed to the retrieval and used to pair its results, so HashSet
        // ordering does no harm: result i belongs to listID.get(i).
        ArrayList<String> listID = new ArrayList<String>(uniqueIDs);

        List<StreamDescriptorList> listSDLists;
        try {
            listSDLists = StreamDescriptorServices.retrieveStreamDescriptorAttributeValues(context,
                                                                                           listID);
        }
        catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Error while retrieving the streams informations", e);
        }

        Map<String, StreamDescriptorList> mapIDSDLists = new HashMap<String, StreamDescriptorList>();
        for (int i = 0; i < listSDLists.size(); i++) {
            mapIDSDLists.put(listID.get(i), listSDLists.get(i));
        }

        // Each id needs exactly one descriptor list. If fewer come back, the positional pairing
        // above cannot be relied on, so the whole deletion stops here.
        if (listSDLists.size() != listID.size()) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Delete - Error while retrieving the streams informations");
        }

        ArrayList<List<String>> listToDelete = new ArrayList<List<String>>();

        int size = ids.size();
        for (int i = 0; i < size; i++) {
            String currentID = ids.get(i);
            // Repeated ids get the same list object, so earlier removals are visible here. For ids
            // [A, A] with kinds [k1, k2], the second lookup searches A's list with k1 already
            // gone.
            StreamDescriptorList currentSDList = mapIDSDLists.get(currentID);

            int indexInListOfSD = currentSDList.indexOf(kinds.get(i));

            // A missing kind throws before deleteStreams has run, so no file is touched; removals
            // already made in memory are simply dropped.
            if (indexInListOfSD < 0) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                             "Given stream to delete: '"
                                                 + kinds.get(i).getPersistencyName()
                                                 + "."
                                                 + kinds.get(i).getPersistencyType()
                                                 + "' not found");
            }

            // The format and stored filename are read before the descriptor is removed below,
            // because after that the index no longer refers to it.
            listToDelete.add(Arrays.asList(new String[] {
                currentID,
                currentSDList.get(indexInListOfSD).getFormat().toString(),
                currentSDList.get(indexInListOfSD).buildMatrixFilename(currentID) }));

            // delete the stream from the SD
            currentSDList.remove(indexInListOfSD);
        }

        // do deletion of streams, before the update of the stream descriptor attributes
        StreamDescriptorServices.deleteStreams(context, listToDelete);

        // do the update in one shot from map
        StreamDescriptorServices.updateStreamDescriptorAttributes(context, mapIDSDLists);
    }

    /**
     * The map's key set decides both which objects are fetched and the order they are handled;
     * each object's kinds apply only to its own descriptor list.
     */
    @Override
    public void delete(Context context,
                       Map<INavBusObject, List<StreamDescriptorKind>> map_NavBus_descriptorKind)
        throws CommonWebException
    {
        Set<INavBusObject> set = map_NavBus_descriptorKind.keySet();
        ArrayList<INavBusObject> listNavBus = new ArrayList<INavBusObject>(set);

        Map<INavBusObject, StreamDescriptorList> mapNavBusSDLists;
        try {
            // The returned map holds the same lists that are edited below and later passed to the
            // attribute update, so the removals made in the loop are exactly what gets persisted.
            mapNavBusSDLists = StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(context,
                                                                                                listNavBus);
        }
        catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Error while retrieving the streams informations", e);
        }

        ArrayList<List<String>> listToDelete = new ArrayList<List<String>>();

        Iterator<INavBusObject> iterator = map_NavBus_descriptorKind.keySet().iterator();

        while (iterator.hasNext()) {
            INavBusObject currentNavBus = iterator.next();
            StreamDescriptorList currentSDList = mapNavBusSDLists.get(currentNavBus);

            List<StreamDescriptorKind> listKind = map_NavBus_descriptorKind.get(currentNavBus);
            for (StreamDescriptorKind currentKind : listKind) {

                int indexInListOfSD = currentSDList.indexOf(currentKind);

                if (indexInListOfSD < 0) {
                    throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                                 "Given stream to delete: '"
                                                     + currentKind.getPersistencyName()
                                                     + "."
                                                     + currentKind.getPersistencyType()
                                                     + "' not found");
                }

                // The id written into the entry is taken from the object's oxid, which gives the
                // same id/format/filename form as the id-based overload.
                listToDelete.add(Arrays.asList(new String[] {
                    ((IOxIdentifiable)currentNavBus).getOxid().getId(),
                    currentSDList.get(indexInListOfSD).getFormat().toString(),
                    currentSDList.get(indexInListOfSD).buildMatrixFilename(((IOxIdentifiable)currentNavBus).getOxid().getId()) }));

                // delete the stream from the SD
                currentSDList.remove(indexInListOfSD);
            }
        }

        // do deletion of streams, before the update of the stream descriptor attributes
        StreamDescriptorServices.deleteStreams(context, listToDelete);

        // do the update in one shot from map
        StreamDescriptorServices.updateStreamDescriptorAttributesFromNavBusObjects(context, mapNavBusSDLists);

    }
}
