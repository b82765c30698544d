package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.IStreamDescriptorsCheckout;
import com.lanvebex.platform.stream.services.StreamServices;
import com.matrixone.fcs.mcs.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class StreamDescriptorsCheckout
    implements IStreamDescriptorsCheckout
{
    public StreamDescriptorsCheckout()
    {
    }

    @Override
    public TicketWrapper getCheckoutTicket(Context context, List<StreamAccessKey> list_accessKeys)
        throws MatrixException, CommonWebException
    {
        ArrayList<BusinessObjectProxy> listBOP = buildBOPList(context, list_accessKeys);

        return Checkout.doIt(context, context.getSession().getConnectString(), listBOP);
    }

    @Override
    public TicketWrapper getCheckoutTicket(Context context, List<StreamAccessKey> list_accessKeys,
                                           boolean includeSubs)
        throws MatrixException, CommonWebException
    {
        ArrayList<BusinessObjectProxy> listBOP = buildBOPList(context, list_accessKeys);

        return Checkout.doIt(context, includeSubs, null, context.getSession().getConnectString(),
                             listBOP);
    }

    @Override
    public ReplicationStatus getReplicationStatus(Context context, List<StreamAccessKey> list_accessKeys)
        throws MatrixException, CommonWebException
    {
        long sizedUp = 0;
        long filesToUp = 0;

        ArrayList<BusinessObjectProxy> listBOP = buildBOPList(context, list_accessKeys);

        Map<String, List<BusinessObjectProxy.BopInOutPair>> mapBopStatus = null;

        try {
            mapBopStatus = Checkout.getReplicationStatus(context, listBOP);
        }
        catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                                         "Replication status failure", e);
        }
        if (!mapBopStatus.isEmpty()) {
            // Iterate over map entries
            Iterator<String> iter = mapBopStatus.keySet().iterator();
            String key;
            while (iter.hasNext()) {
                key = iter.next();

                // Iterate over pairs for the current id
                List<BusinessObjectProxy.BopInOutPair> pairsList = mapBopStatus.get(key);
                Iterator<BusinessObjectProxy.BopInOutPair> pairsIter = pairsList.iterator();

                BusinessObjectProxy bopOut;
                while (pairsIter.hasNext()) {
                    bopOut = pairsIter.next().getCopyBop();
                    // Check if replicated
                    if (!bopOut.isReplicated()) {
                        filesToUp++;
                        sizedUp += bopOut.getFileSize();
                    }
                }
            }
        }


        return new ReplicationStatus(filesToUp, sizedUp);
    }

    private ArrayList<BusinessObjectProxy> buildBOPList(Context context,
                                                        List<StreamAccessKey> list_accessKeys)
        throws MatrixException, CommonWebException
    {
        List<String> listAttributes = new ArrayList<String>(MdConstants.compute_MIB_ID());
        listAttributes.add(StreamDescriptorsCheckout.file_name);
        listAttributes.add(StreamDescriptorsCheckout.file_format);
        // create a list of id, so to put only ones
        final int totalStreamKeyAccess = list_accessKeys.size();
        ArrayList<String> listID = new ArrayList<String>();

        StreamAccessKey currentStreamKey;
        String currentID;

        for (int i = 0; i < totalStreamKeyAccess; i++) {
            currentStreamKey = list_accessKeys.get(i);
            currentID = currentStreamKey.getId();
            if (!listID.contains(currentID)) {
                listID.add(currentID);
            }
        }

        // we create the list of BOP
        ArrayList<BusinessObjectProxy> listBOP = new ArrayList<BusinessObjectProxy>();

        List<Map<String, String>> listAttributes2 = NavigationTemplates.getAttributesFromBusinessObjects(context,
                                                                                                         listID,
                                                                                                         listAttributes);
        Map<String, Map<String, String>> mapOfAttributesRaw = new HashMap<String, Map<String, String>>();
        for (int i = 0; i < listAttributes2.size(); i++) {
            Map<String, String> attrs = listAttributes2.get(i);
            String key;
            if (attrs.get("contenturl") != null && attrs.get("contenturl").isEmpty() == false
                && attrs.get("attachedbranch").isEmpty() == false) {
                key = attrs.get("contenturl") + "/" + attrs.get("attachedbranch");
            }
            else {
                key = attrs.get("physicalid");
            }

            mapOfAttributesRaw.put(key, attrs);
        }

        BusinessObjectProxy bop;
        for (int i = 0; i < totalStreamKeyAccess; i++) {
            currentID = list_accessKeys.get(i).getId();

            Map<String, String> attrs = mapOfAttributesRaw.get(currentID);

            StreamAccessKey streamKey = list_accessKeys.get(i);
            // we check that the filename of the current stream exists on the object
            String filename = streamKey.getFilename();

            // find if the filename is present in the navbus
            String[] filenamesList = attrs.get(StreamDescriptorsCheckout.file_name).split("\\\u0007");
            boolean foundFilenameFromNavbus = false;
            int indexOfFound = -1;
            int j = 0;
            while (!foundFilenameFromNavbus && j < filenamesList.length) {
                if (filenamesList[j].equals(filename)) {
                    foundFilenameFromNavbus = true;
                    indexOfFound = j;

                }
                j++;
            }

            if (!foundFilenameFromNavbus) {
                throw new MatrixException("Invalid inputs");
            }

            // we check the format corresponds to the filename
            String[] fileformatList = attrs.get(StreamDescriptorsCheckout.file_format).split("\\\u0007");
            if (!fileformatList[indexOfFound].equals(streamKey.getFormat())) {
                throw new MatrixException("Invalid inputs");
            }

            bop = new BusinessObjectProxy(currentID, list_accessKeys.get(i).getFormat(), filename,
                                          false, false);
            listBOP.add(bop);
        }


        return listBOP;
    }


    @Override
    public List<StreamAccessKey> retrievesStreamAccessKeysFromSDKind(Context context,
                                                                     List<String> list_ID,
                                                                     StreamDescriptorKind descriptorKind)
        throws MatrixException, CommonWebException
    {
        List<StreamAccessKey> list_accessKey = new ArrayList<StreamAccessKey>();

        // we get attributes on the current representations
        List<StreamDescriptorList> listSDs = StreamDescriptorServices.retrieveStreamDescriptorAttributeValues(context,
                                                                                                              list_ID);
        int totalSD = listSDs.size();

        for (int i = 0; i < totalSD; i++) {
            StreamDescriptorList currentSDList = listSDs.get(i);
            int indexInListOfSD = currentSDList.indexOf(descriptorKind);
            if (indexInListOfSD != -1) {
                StreamDescriptor currentDescriptor = currentSDList.get(indexInListOfSD);
                StreamAccessKey streamAccessKey = currentDescriptor.buildStreamKeyAccess(list_ID.get(i));
                list_accessKey.add(streamAccessKey);
            }
            else {
                list_accessKey.add(null);
            }
        }

        return list_accessKey;
    }

    @Override
    public Map<INavBusObject, List<StreamAccessKey>> retrievesStreamAccessKeysFromSDKind(Context context,
                                                                                         Map<INavBusObject, List<StreamDescriptorKind>> map_NavBus_descriptorKind)
        throws MatrixException, CommonWebException
    {
        // prepare output data
        Map<INavBusObject, List<StreamAccessKey>> map_NavBus_accessKey = new HashMap<INavBusObject, List<StreamAccessKey>>();

        // we get attributes on the current representations
        List<INavBusObject> listNavBus = new ArrayList<INavBusObject>(
                                                                      map_NavBus_descriptorKind
                                                                          .keySet());
        Map<INavBusObject, StreamDescriptorList> mapNavBusSDLists = StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(context,
                                                                                                                                    listNavBus);

        Iterator<INavBusObject> iterator = listNavBus.iterator();

        while (iterator.hasNext()) {
            INavBusObject currentNavBus = iterator.next();
            StreamDescriptorList currentSDList = mapNavBusSDLists.get(currentNavBus);

            List<StreamDescriptorKind> listDescriptorKind = map_NavBus_descriptorKind
                .get(currentNavBus);
            List<StreamAccessKey> listAccessKeys = new ArrayList<StreamAccessKey>(
                                                                                  listDescriptorKind
                                                                                      .size());

            for (StreamDescriptorKind currentDescriptorKind : listDescriptorKind) {
                int index = currentSDList.indexOf(currentDescriptorKind);

                if (index != -1) {
                    StreamAccessKey streamAccessKey = currentSDList.get(index)
                        .buildStreamKeyAccess(((IOxIdentifiable)currentNavBus).getOxid().getId());
                    listAccessKeys.add(streamAccessKey);
                }
                else {
                    listAccessKeys.add(null);
                }
            }

            map_NavBus_accessKey.put(currentNavBus, listAccessKeys);
        }

        return map_NavBus_accessKey;
    }

    private final static String file_name = "format.file.name";
    private final static String file_format = "format.file.format";

}
