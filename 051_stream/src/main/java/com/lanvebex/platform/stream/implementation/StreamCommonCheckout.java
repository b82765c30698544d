package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.ICommonCheckoutTicketData;
import com.lanvebex.platform.model.itf.IStreamCheckoutInformations;
import com.lanvebex.platform.model.itf.IStreamCommonCheckout;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.services.IStreamDescriptorsCheckout;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations;
import com.lanvebex.platform.stream.services.StreamServices;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

/**
 * <code>StreamCommonCheckout</code> is a common build block for stream checkout.
 */
public class StreamCommonCheckout implements IStreamCommonCheckout {

    private I3DxLogger _log = new I3DxLogger("I3DX_COMMON_LOGGER", this.getClass());
    final static String physicalid = "physicalid";

    /**
     * Computes the {@link ICommonCheckoutTicketData} from the infos to check out. First it determines which SDs are matching
     * (checkout type and filename) in order to build the StreamAccesKeys needed to call
     * {@link IStreamDescriptorsCheckout#getCheckoutTicket (Context, List, boolean)}.<br>
     * <br>
     * The {@link ICommonCheckoutTicketData} contains following map:<br>
     * <ul>
     * <li>key = correlation ID</li>
     * <li>value = a Map containing:
     * <ul>
     * <li>Key = "navBusObject", value = {@link INavBusObject}</li>
     * <li>Key = "projectionFileName", value = virtual file's name</li>
     * </ul>
     * </li>
     * </ul>
     */
    @Override
    public ICommonCheckoutTicketData getCheckoutTicket(Context iContext,
            List<IStreamCheckoutInformations> iCheckoutStreamInfos, boolean iZipOutput)
                    throws CommonWebException, MatrixException {
        _log.entry("getCheckoutTicket");

        // A single null element is enough to reject the whole request, before any database access.
        if (null == iCheckoutStreamInfos || iCheckoutStreamInfos.contains(null)) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                    "null input for IStreamCheckoutInformations in getCheckoutTicket");
        }
        if (null == iContext) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                    "null context in input of getCheckoutTicket");
        }
        if (_log.isDebugEnabled()) {
            _log.debug("Inputs for getCheckoutTicket :");
            _log.debug("== iZipOutput set to {}", iZipOutput ? "true" : "false");
            _log.debug("== iInfos :");
            for (IStreamCheckoutInformations aCheckoutInfos : iCheckoutStreamInfos) {
                // Every element is cast to StreamCheckoutInformations, here and below, so other
                // implementations of the interface fail with a ClassCastException.
                _log.debug("=== {}", ((StreamCheckoutInformations) aCheckoutInfos).toString());
            }
        }

        IStreamDescriptorsCheckout aStreamDescriptorsCheckout = VPLMStreamManagementProvider.getCheckoutServices();
        // contains the stream access keys that will be provided to get the checkout ticket (at the end)
        List<StreamAccessKey> aListOfStreamAccessKeys = new ArrayList<StreamAccessKey>();

        // Retrieve all the SDs at one time
        List<INavBusObject> aListOfNavBusObject = new ArrayList<INavBusObject>();
        // The bus objects of all requests are gathered so the descriptors are fetched in one call
        // rather than once per request.
        iCheckoutStreamInfos.forEach(iCheckoutInfos -> {
            aListOfNavBusObject.add(((StreamCheckoutInformations) iCheckoutInfos).getObject());
        });
        _log.debug("Retrieving SDs for reps : {}", aListOfNavBusObject);
        // Results are keyed by bus object, and later lookups rely on INavBusObject equality. A rep
        // with no descriptors may map to null.
        Map<INavBusObject, StreamDescriptorList> aMap = StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(
                iContext, aListOfNavBusObject);

        // Trace the Map
        if (_log.isTraceEnabled()) {
            _log.trace("Following SDLists have been retrieved :");
            for (INavBusObject aNavBusObject : aMap.keySet()) {
                if (aMap.get(aNavBusObject) != null) {
                    _log.trace("For rep [{}] : {}", aNavBusObject, aMap.get(aNavBusObject).toString());
                }
                else {
                    _log.trace("For rep [{}] : null", aNavBusObject);
                }
            }
        }

        // Treat the checkout : create the streamAccessKey object, attach the corresponding navBusObject
        String aRepID = null;
        // Construct the data for the final built of the ticket
        Map<String, Map<String, Object>> aVirtualFilesData = new HashMap<String, Map<String, Object>>();
        List<String> aListOfCorrelationIDs = new ArrayList<String>();
        for (IStreamCheckoutInformations iStreamCheckoutInfos : iCheckoutStreamInfos) {
            StreamCheckoutInformations aStreamCheckoutInfos = (StreamCheckoutInformations) iStreamCheckoutInfos;
            String aCorrelationID = aStreamCheckoutInfos.getCorrelationId();
            INavBusObject anObject = aStreamCheckoutInfos.getObject();
            // The object must also implement IOxIdentifiable. Its id is passed to
            // buildStreamKeyAccess.
            aRepID = ((IOxIdentifiable) anObject).getOxid().getId();

            // Check uniqueness of correlation ID
            if (aListOfCorrelationIDs.contains(aCorrelationID)) {
                _log.trace("Same correlation ID [{}] has been used twice", aCorrelationID);
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Same correlation ID used twice");
            }
            aListOfCorrelationIDs.add(aCorrelationID);

            _log.trace("Processing info {}", aStreamCheckoutInfos.toString());

            // Get the SD depending on the stream kind
            StreamDescriptor aSD = StreamServices.getStreamDescriptorFromNature(aMap.get(anObject),
                    aStreamCheckoutInfos.getCheckOutType(), aStreamCheckoutInfos.getFilename());
            // A request with no matching descriptor is skipped without error. It appears neither
            // in the access keys nor in aVirtualFilesData.
            if (aSD != null) {
                _log.trace("== Found SD [{}]", aCorrelationID, aRepID, aSD.toString());

                // Compute the file name and build the streamAccessKey object
                StreamAccessKey aStreamAccessKey = aSD.buildStreamKeyAccess(aRepID);
                // Build the data for the final built of the ticket
                Map<String, Object> aData = new HashMap<String, Object>();
                // These two keys, "navBusObject" and "projectionFileName", form the
                // per-correlation-ID entry described in the method documentation.
                aData.put("navBusObject", aStreamCheckoutInfos.getObject());
                aData.put("projectionFileName", aStreamAccessKey.getProjectionFilename());
                aVirtualFilesData.put(aCorrelationID, aData);

                _log.debug("Adding file [{}] for correlation ID [{}] to the list of stream access keys to checkout",
                        aStreamAccessKey.getProjectionFilename(), aCorrelationID);
                aListOfStreamAccessKeys.add(aStreamAccessKey);
            }
            else {
                _log.trace("== No SD found");
            }
        }

        // Build the ticket at the end
        if (_log.isTraceEnabled()) {
            _log.trace("Following stream access keys will be checked out :");
            for (StreamAccessKey aStreamAccessKey : aListOfStreamAccessKeys) {
                _log.trace("=== On Rep [{}] : Filename [{}], Format [{}], ProjectionFileName [{}]",
                        aStreamAccessKey.getId(), aStreamAccessKey.getFilename(), aStreamAccessKey.getFormat(),
                        aStreamAccessKey.getProjectionFilename());
            }
        }
        TicketWrapper aTicketWrapper = null;
        // A ticket is requested only when at least one descriptor matched. Otherwise the result
        // holds a null ticket together with an empty virtual-file map.
        if (!aListOfStreamAccessKeys.isEmpty()) {
            aTicketWrapper = aStreamDescriptorsCheckout.getCheckoutTicket(iContext, aListOfStreamAccessKeys, iZipOutput);
        }

        _log.exit("getCheckoutTicket");
        return new CommonCheckoutTicketData(aTicketWrapper, aVirtualFilesData);
    }
}
