/*
 * Builds checkout and download tickets, and lists the available streams, for the CAD
 * representations attached to product references. Most public methods first call
 * internalRetrieveDataRepNavigationFromRefs, which reads reference attributes, keeps only
 * references whose origin attribute contains xCadOrigin, and navigates each one to the single rep
 * whose file origin equals it. They then turn the requested stream natures into
 * StreamDescriptorKinds or StreamDescriptors and gather StreamAccessKeys from the checkout
 * service. Finally they request one ticket for the whole key list and return it in
 * CheckoutTicketData, paired with oxids and projection filenames built in key order.
 * Derived-output natures go through IDerivedOutputManagement instead. The only shared state is the
 * logger and an environment flag read once at class load.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputManagementProvider;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.lanvebex.platform.model.itf.DownloadTicketData;
import com.lanvebex.platform.model.itf.IDerivedOutputManagement;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.CheckoutTicketData;
import com.lanvebex.platform.model.product.itf.IXCADStreamAccess;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.implementation.StreamDescriptor;
import com.lanvebex.platform.stream.implementation.StreamDescriptorList;
import com.lanvebex.platform.stream.implementation.StreamDescriptorServices;
import com.lanvebex.platform.stream.services.IStreamDescriptorsCheckout;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class XCADStreamAccess implements IXCADStreamAccess {
    /**
     * Reference attribute tested with contains(xCadOrigin) to select references; it is also named
     * in the inconsistent-descriptor error messages.
     */
    private static final String CADOriginAttrName = "XCADExtension.V_CADOrigin";
    /**
     * Rep attribute compared with equals to xCadOrigin to choose which rep under a reference is
     * used; the rep-level checkout methods also require it on every input rep.
     */
    private static final String CADFileOriginAttrName =
            "XCADRepExtension.V_CADFileOrigin";
    /**
     * Reference usage attribute, passed to getStreamDescriptorKind, where one usage value chooses
     * between part and product kinds.
     */
    private static final String usageAttrName = "PLMEntity.V_usage";
    /**
     * Read once at class load and true only when the variable exists and equals "1"; when true
     * getXCADAuthoringFileMD5 throws on a missing rep or stream, otherwise it returns null.
     */
    private static final boolean PRD_CORRECT_BEHAVIOUR = (null != System.getenv("PRD_CORRECT_BEHAVIOUR")) && System.getenv("PRD_CORRECT_BEHAVIOUR").equals("1");
    
    private final XLogger _xlog = XLoggerFactory.getXLogger(XCADStreamAccess.class);

    /**
     * {@inheritDoc}
     * 
     * @see com.lanvebex.platform.model.product.itf.IXCADStreamAccess#getCheckoutTicket(Context,
     *      List<Oxid>, String, StreamNature...)
     */
    public CheckoutTicketData getCheckoutTicket(Context ctx,
            List<Oxid> referenceOxids, String xCadOrigin, StreamNature... inputStreamNatures)
            throws CommonWebException, MatrixException {
        // Groups reps by StreamDescriptorKind so the checkout service is queried once per kind
        // rather than once per rep, then concatenates the keys of all kinds into one ticket
        // request; returns null when no reference carries the origin.
        _xlog.debug("Entering getCheckoutTicket");
        List<Oxid> checkoutOxids = new ArrayList<>();
        // Keyed by kind id; each entry holds parallel lists in which index j of referencesOxids
        // and index j of repPhysicalids come from the same reference.
        Map<String,Data4StreamAccessKeysBulk> buildSStreamAccessKind = new HashMap<>();
        // 1: Retrieve Rep associated to input Referenced Oxid
        // 1 bis: build a list of StreamAccessKeys
        // --------------------
        IStreamDescriptorsCheckout streamDescriptorCheckout = VPLMStreamManagementProvider
                .getCheckoutServices();
        List<StreamAccessKey> streamAccessKeys = new ArrayList<>();
        StreamDescriptorKind sdkind4Query = null;
        // 2 bis: from Rep list, retrieved OXID stream keys
        // -----------------------

        DataRepsNavigation dataReps = internalRetrieveDataRepNavigationFromRefs(
                ctx, referenceOxids, xCadOrigin );

        if(dataReps == null)
            return null;

        // The three dataReps lists are read at the same index i, which relies on the helper adding
        // exactly one rep per selected reference, in order. Example: refs A and B with natures
        // Authoring and Visualization and no origin override give two entries, one kind per
        // nature, each holding [A,B] and their reps.
        for (int i = 0; i < dataReps.refOxids.size(); i++) {
            for (StreamNature nature : inputStreamNatures) {
                // Derived-output natures add nothing here; getCheckoutTicketDerivedOutput handles
                // them.
                if (nature.isDerivedOutput()) {
                    // Not handled
                } else {
                    // An unsupported origin and nature combination throws here and aborts the
                    // whole request.
                    sdkind4Query = getStreamDescriptorKind(xCadOrigin, nature,
                            dataReps.refUsageAttrValues.get(i));

                    // References that share a kind id collapse into one entry, so the service call
                    // below covers all of them together.
                    Data4StreamAccessKeysBulk data4BulkOptim =
                            buildSStreamAccessKind.get(sdkind4Query.getId());
                    if (null == data4BulkOptim) {
                        data4BulkOptim = new Data4StreamAccessKeysBulk();
                        data4BulkOptim.sdkind = sdkind4Query;
                        buildSStreamAccessKind.put(sdkind4Query.getId(),
                                data4BulkOptim);
                    }
                    data4BulkOptim.referencesOxids.add(dataReps.refOxids.get(i));
                    data4BulkOptim.repPhysicalids.add(dataReps.repPhysicalids.get(i));

                }
            }
        }
        // HashMap iteration order is unspecified, so the order of kinds in streamAccessKeys, and
        // of the group oxids appended to checkoutOxids, does not follow the input; within one kind
        // it follows the references.
        for (String keyId : buildSStreamAccessKind.keySet()) {           
            List<StreamAccessKey> streamAccessKeysByKind = streamDescriptorCheckout
                    .retrievesStreamAccessKeysFromSDKind(ctx,
                            buildSStreamAccessKind.get(keyId).repPhysicalids,
                            buildSStreamAccessKind.get(keyId).sdkind);
            // A null entry means one rep has no descriptor of that kind, and that single rep fails
            // the whole call.
            if (streamAccessKeysByKind.contains(null)) {
                throw new CommonWebException(
                        CommonWebException.internal_ErrorCode,
                        "StreamDescriptors attr value is inconsistent with related "
                                + CADOriginAttrName + " attr value");
            } else {
                if (null == streamAccessKeys) {
                    streamAccessKeys = streamAccessKeysByKind;
                } else {
                    streamAccessKeys.addAll(streamAccessKeysByKind);
                }
                checkoutOxids.addAll(buildSStreamAccessKind.get(keyId).referencesOxids);
            }
        }

        // 3 : call
        // IStreamDescriptorsCkeckout
        // from VPLMStreamManagementProvider.getCheckoutServices()
        // method: "TicketWrapper
        // getCheckoutTicket(Context iContext, List<StreamAccessKey>
        // iStreamAccessKey);
        // -----------------------
        TicketWrapper ticketWrapper = streamDescriptorCheckout.getCheckoutTicket(
                ctx, streamAccessKeys);
        // Projection filenames are built from the same list given to the ticket request, so they
        // follow the key order.
        return new CheckoutTicketData( ticketWrapper, checkoutOxids,
                buildProjectionFilenamesFromStreamAccessKeys(streamAccessKeys));

    }

    /**
     * Takes rep oxids directly and works with descriptors rather than kinds, so a requested stream
     * missing on a rep is dropped instead of failing. A null context or empty origin throws; empty
     * reps or natures return null.
     */
    public CheckoutTicketData getCheckoutTicketForXCADRep(Context ctx,
            List<Oxid> repOxids, String xCadOrigin, StreamNature... inputStreamNatures)
            throws CommonWebException, MatrixException {
        if (ctx == null) {
            throw new CommonWebException("Matrix One Context is null");
        } 
        if (xCadOrigin == null || xCadOrigin.isEmpty()) {
            throw new CommonWebException("The input CAD Origin is null or empty");
        }
        if (repOxids == null || repOxids.isEmpty()) {
            return null;
        }
        if(null == inputStreamNatures || inputStreamNatures.length == 0) {
            return null;
        }        
        for (StreamNature nature : inputStreamNatures) {
            // The empty branch accepts the two natures; any other nature, derived outputs
            // included, throws before any server call.
            if (nature.equals(StreamNature.Authoring) || nature.equals(StreamNature.Visualization)) { 
            }else {
                throw new CommonWebException("The following input stream nature nature is not supported, only Authoring & Visualization are accepted : " + nature.toString());
            }
        }
        
        IStreamDescriptorsCheckout streamDescriptorCheckout = VPLMStreamManagementProvider.getCheckoutServices();
       
        ArrayList<String> repOxidPId = new ArrayList<>();
        // Physical ids keep the order of repOxids, and the loop below reads
        // streamDescriptorList.get(i) for repOxids.get(i), so the returned descriptor lists must
        // follow that order.
        repOxids.forEach( repOxid -> repOxidPId.add(repOxid.getPhysicalid()));
        // Retrieve stream attr values belonging to the input reps
        List<StreamDescriptorList> streamDescriptorList = StreamDescriptorServices.retrieveStreamDescriptorAttributeValues(ctx,
                repOxidPId);
        //Construct streamKeyAccess for all the required natures knowing that it is possible that can be not be existing in some cases.
        //i.e. : some case of:
        // 1- no 3D on rep
        // 2- pgdt only without any 3d
        // 3- 2D only without 3D.
        Map<Oxid, List<StreamAccessKey>> repStreamAccesses = new HashMap<>();
        //A stream access key is constructed from an Oxid of a rep and a stream descriptor from the same rep
        for (int i=0; i<repOxids.size(); i++) {
            Oxid currentRepOxid = repOxids.get(i);
            StreamDescriptorList streamDescriptorListForRep = streamDescriptorList.get(i);
            List<StreamAccessKey> repStreamsAccessKey = new ArrayList<>();
            //Construct a stream access key for the required natures
            for (StreamNature nature : inputStreamNatures) {
                // Authoring maps to SDFormat.Authoring and Visualization to AuthoringVisu; a rep
                // lacking that descriptor simply gets no key for the nature.
                StreamDescriptor sd = getStreamDescriptorFromNature(streamDescriptorListForRep, nature);
                if(sd != null) //can be null in some cases as described above
                    repStreamsAccessKey.add(sd.buildStreamKeyAccess(currentRepOxid.getPhysicalid()));

            }
            // A rep with none of the requested streams is left out of both the ticket and
            // oxids4Ticket, so the result can list fewer reps than the input.
            if(repStreamsAccessKey.size() > 0) //No empty stream access are allowed to the stream/checkout ws.
                repStreamAccesses.put(currentRepOxid, repStreamsAccessKey);
        }
        List<Oxid> oxids4Ticket = new ArrayList<>(); //List that will contain duplicated Oxid for each stream access; each OXID can have several stream access
        List<StreamAccessKey> streamAccessKeys4Ticket = new ArrayList<>(); //List of stream access, corresponds to the oxids lists (oxids4Ticket[i] <-> streamAccessKeys4Ticket[i] )
        
        //For each rep, construct the indexed list of stream access keys
        for (Oxid repOxid: repStreamAccesses.keySet()) {
            // Example: R1 with Authoring and Visualization keys a1 and v1, and R2 with only a2,
            // give oxids [R1,R1,R2] and keys [a1,v1,a2]; the order of reps follows HashMap
            // iteration.
            for (StreamAccessKey access : repStreamAccesses.get(repOxid)) {
                oxids4Ticket.add(repOxid);
                streamAccessKeys4Ticket.add(access);
            }
        }

        TicketWrapper ticketWrapper;
        // One ticket covers every kept key; when every rep was dropped, the empty key list is
        // still sent.
        ticketWrapper = streamDescriptorCheckout.getCheckoutTicket(ctx, streamAccessKeys4Ticket);
        // Filenames come from the same key list, so index i of oxids, keys and filenames refers to
        // one stream.
        return new CheckoutTicketData(ticketWrapper, oxids4Ticket,
                buildProjectionFilenamesFromStreamAccessKeys(streamAccessKeys4Ticket));
        

    }
    
    /**
    * {@inheritDoc}
    *
    * @see com.lanvebex.platform.model.product.itf.IXCADStreamAccess#getCheckoutTicketDerivedOutput(Context,
    *      List<Oxid>, String, List<Set<StreamNature>>)
    */
    public DownloadTicketData getCheckoutTicketDerivedOutput(Context ctx,
            List<Oxid> referenceOxids, String xCadOrigin, List<Set<StreamNature>> inputStreamNatures)
            throws CommonWebException, MatrixException {
        // inputStreamNatures holds one set per rep found by navigation, matched by position;
        // because references without the origin are dropped first, the sets must correspond to the
        // selected references only.
        _xlog.debug("Entering getCheckoutTicketDerivedOutput");
        List<StreamAccessKey> streamAccessKeysDerivedOut = new ArrayList<>();
    
        DataRepsNavigation dataReps = internalRetrieveDataRepNavigationFromRefs(
                ctx, referenceOxids, xCadOrigin );
    
        if(dataReps == null)
            return null;
        
        List<String> repPhysicalIds = dataReps.repPhysicalids;
        
        // A count mismatch throws, whether too few references matched the origin or the caller
        // passed a wrong number of sets.
        if(inputStreamNatures.size()!= repPhysicalIds.size()) {
            throw new CommonWebException (
                    CommonWebException.internal_ErrorCode,
                    "CADOrigin [" + xCadOrigin + "] not found on at least one rep, or wrong number of StreamNature sets");
        }        
        
        // Keyed by rep physical id; if two references led to the same rep, the later set replaces
        // the earlier one.
        HashMap<String,Set<StreamNature>> natureForRep = new HashMap<>();

        for(int i=0; i<repPhysicalIds.size(); i++) {
            natureForRep.put(repPhysicalIds.get(i), inputStreamNatures.get(i));
        }
    
        System.out.println(natureForRep.keySet());
        
        IDerivedOutputManagement derivedOutputManagement =  DerivedOutputManagementProvider.getDerivedOutputManagement();

        // The bulk call maps each derived-output key to its up-to-date flag; only the keys are
        // kept, so status plays no part in selection here.
        List <DerivedOutputStreamKey> derivedOutputStreamKeys = new ArrayList<>(derivedOutputManagement.getDerivedOutputStreamKeysAndStatus_bulk(ctx, toNavBusObjects(ctx, repPhysicalIds)).keySet());
        
        boolean add=false;
        
        List <DerivedOutputStreamKey> dosAdd = new ArrayList<>();
        for(int i=0;i<derivedOutputStreamKeys.size();i++) {
            
            DerivedOutputStreamKey dos = derivedOutputStreamKeys.get(i);
            
            System.out.println(dos.getPhysicalId());
            
            // The natures requested for the rep owning this derived output are looked up by the
            // key's physical id.
            for(StreamNature nature : natureForRep.get(dos.getPhysicalId())) {                
                if (nature.isDerivedOutput())  {
                    // A match is StreamNature equality with a derived nature built from the key's
                    // format; non-derived natures in the set are ignored.
                    if (nature.equals(new StreamNature(true, dos.getFormat()))) {
                        dosAdd.add(dos);
                        add=true;
                        _xlog.debug("Stream Nature [{}] found under rep [{}]",nature.getNature(),dos.getPhysicalId() );
                    } else {
                        _xlog.debug("Stream Nature [{}] NOT found under rep [{}]",nature.getNature(),dos.getPhysicalId());
                    }
                }
            }

        }
        // At least one match yields a download ticket for the matched keys only; no match throws
        // instead of returning an empty ticket.
        if (add) {
            return derivedOutputManagement.getDerivedOutputTicket(ctx, dosAdd);
        } else {
            throw new CommonWebException ( 
                CommonWebException.internal_ErrorCode, "No Derived Output found corresponding to this Stream Nature");
        }    
    }    
    
    /**
     * The navigation objects of the given physical ids, in the same order.
     */
    private static List<INavBusObject> toNavBusObjects(Context ctx, List<String> physicalIds)
            throws CommonWebException, MatrixException {
        List<INavBusObject> objects = new ArrayList<>();
        // All physical ids are resolved to oxids in one call, and each oxid is wrapped as a
        // navigation object.
        for (Oxid oxid : IdentificationServicesProvider.getOxidService().getOxidsFromIds(ctx, physicalIds))
            objects.add(NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, oxid));
        return objects;
    }

    /**
     * One group per StreamDescriptorKind in getCheckoutTicket; its two lists are always appended
     * together, so they keep the same length.
     */
    private static class Data4StreamAccessKeysBulk {
        public StreamDescriptorKind sdkind;
        public List<Oxid> referencesOxids;
        public List<String> repPhysicalids;
        Data4StreamAccessKeysBulk() {
            referencesOxids = new ArrayList<>();
            repPhysicalids = new ArrayList<>();
        }
    }
    /**
     * Three parallel lists with one entry per selected reference; refOxids and refUsageAttrValues
     * are filled in the filter step, repPhysicalids in the navigation step.
     */
    private static class DataRepsNavigation {
        public List<Oxid> refOxids;
        public List<String> repPhysicalids;
        public List<String> refUsageAttrValues;
        DataRepsNavigation() {
            refOxids = new ArrayList<>();
            repPhysicalids = new ArrayList<>();
            refUsageAttrValues = new ArrayList<>();
        }
    };
    
    /**
     * DataReps is the list of reps associated to the Ref Oxid list associated to xCad origin passed in parameter. <br>
     * Additionaly, usage attr value of Ref is also read
     * 
     * @param context
     * @param referenceOxids
     * @param xCadOrigin
     * @return the navigation data, or null if no reference carries xCadOrigin
     * @throws CommonWebException if no rep with xCadOrigin is found under a selected reference
     * @throws MatrixException
     */
    private DataRepsNavigation internalRetrieveDataRepNavigationFromRefs(Context context,
            List<Oxid> referenceOxids, String xCadOrigin)
                    throws CommonWebException, MatrixException {
        
        // physicalid is selected so the matching rep can be returned by id.
        List<String> repSelectedAttrNames = Arrays.asList(
                CADFileOriginAttrName,
                "physicalid");
        
        List<String> refSelectedAttrNames = Arrays.asList( CADOriginAttrName, usageAttrName); 

        // 1: Retrieve Rep associated to input Referenced Oxid, get Usage Attr value for ref objects
        // --------------------
        
        List<String> referencePhysicalids = new ArrayList<>();
        for (Oxid oxid : referenceOxids) {
            referencePhysicalids.add(oxid.getPhysicalid());
        }
        // One attribute map comes back per input id and is read against referenceOxids by index i,
        // so the order must match.
        List<HashMap<String, String>> selAttrValues = NavigationTemplates
                .getAttributesFromBusinessObjects(context, referencePhysicalids, refSelectedAttrNames);
        
        // The list is reused to hold only the selected references' ids for the navigation call.
        referencePhysicalids.clear();
        int refCount = selAttrValues.size();

        DataRepsNavigation dataReps = new DataRepsNavigation(); 
        
        for (int i = 0; i < refCount; i++) {
            // This is a substring test, so a reference whose origin attribute holds the origin
            // inside a longer value is also selected, unlike the exact equals used for reps below.
            if (selAttrValues.get(i).get(CADOriginAttrName).contains(xCadOrigin)) {
                dataReps.refOxids.add(referenceOxids.get(i));
                referencePhysicalids.add(referenceOxids.get(i).getPhysicalid());
                dataReps.refUsageAttrValues.add(selAttrValues.get(i).get(usageAttrName));
            }
        }
        
        // Null rather than an empty object signals no match; callers choose the outcome:
        // getCheckoutTicket returns null, retrieveStreamNatures throws.
        if (referencePhysicalids.isEmpty()) {
            return null;
        }
        // 1: Navigate to get associated reps for each rec instance
        List<List<HashMap<String, String>>> repIdsPerRef = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(
                context,
                referencePhysicalids,
                "PLMCoreRepInstance",
                "PLMCoreRepReference",
                repSelectedAttrNames);
        
        // ---------------------------------------
        // Check xCadOrigin is found on each Rep
        // ---------------------------------------
        
        int repsCount = repIdsPerRef.size();
        // repIdsPerRef holds one list per selected reference. For each, the last rep whose file
        // origin equals xCadOrigin wins, so exactly one id is added per reference and
        // repPhysicalids stays aligned with refOxids.
        for (int i = 0; i < repsCount; i++) {
            List<HashMap<String, String>> currentRepAttrs = repIdsPerRef.get(i);
            String repOid = null;

            // Parse list of attribute values belonging to each associated rep
            for (HashMap<String, String> repAttr : currentRepAttrs) {
                String repCadOrigin = repAttr.get(CADFileOriginAttrName);
                if (repCadOrigin.equals(xCadOrigin)) {
                    repOid = repAttr.get("physicalid");
                }
            }

            // A single reference without a matching rep fails the whole call.
            if (repOid == null) {
                throw new CommonWebException(
                        CommonWebException.internal_ErrorCode,
                        xCadOrigin + " is not associated to the rep " + repOid);
            }
            dataReps.repPhysicalids.add(repOid);
        }
        return dataReps;
               
    }
    
    /**
     * Follows the reference to its rep, reads that rep's descriptors, and takes the watermark of
     * its Authoring descriptor; it returns the value only when it carries the {MD5} marker, with
     * the marker removed and uppercased.
     */
    public String getXCADAuthoringFileMD5(Context ctx, Oxid xCadRefOxid, String xCadOrigin)
            throws CommonWebException, MatrixException {
        
        String MD5 = null; 
        // 1: Retrieve rep from reference
        // --------------------
        DataRepsNavigation dataReps = internalRetrieveDataRepNavigationFromRefs(ctx, Arrays.asList(xCadRefOxid), xCadOrigin);

        // With the flag off, a reference without the origin returns null, the same result as a
        // file without an MD5.
        if(dataReps == null) {
            if (PRD_CORRECT_BEHAVIOUR) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during Ref to Rep navigation: no rep found");
            } else {                
                return MD5;
            }
        }

        List<String> repIds = dataReps.repPhysicalids;

        // Get Stream Descriptor List
        List<StreamDescriptorList> seStreamDescriptorList = 
                StreamDescriptorServices.retrieveStreamDescriptorAttributeValues(ctx, repIds);
        // Mono rep
        if (seStreamDescriptorList.size() != 1) {
            // Exactly one descriptor list is expected, because one reference gives one rep.
            if (PRD_CORRECT_BEHAVIOUR) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode,  "No stream associtated to the xCAD Private Representation of physical id : " + repIds.get(0));
            } else {                
                return MD5;
            }
        }
        StreamDescriptorList seStreamDescriptorListForRep = seStreamDescriptorList.get(0);

        // If several Authoring descriptors exist, the last one's watermark is used.
        for (StreamDescriptor sdItem : seStreamDescriptorListForRep) {
            if (sdItem.getFormat() == SDFormat.Authoring) {
                MD5 = sdItem.getWaterMarkStamp();
            }
        }
        
        if (MD5 == null) {
            if (PRD_CORRECT_BEHAVIOUR) {
                throw new CommonWebException(CommonWebException.internal_ErrorCode,  "No authoring stream associtated to the xCAD Private Representation of physical id : " + repIds.get(0));
            } else {                
                return MD5;
            }
        }

        // Example: a watermark "{MD5}ab12" becomes "AB12"; a watermark without the marker yields
        // null even though an authoring stream exists.
        if (!MD5.contains("{MD5}")) {
            MD5 = null;
        } else {
            MD5 = MD5.replace("{MD5}", "").toUpperCase();
        }
        
        return MD5;
    }

    /**
     * Returns the last descriptor whose format matches the nature; natures other than Authoring
     * and Visualization always get null.
     */
    private StreamDescriptor getStreamDescriptorFromNature(StreamDescriptorList streamDescriptor,
            StreamNature nature) {
        StreamDescriptor streamDescriptor_ = null;
        for (StreamDescriptor sd : streamDescriptor) {
            if (nature.equals(StreamNature.Authoring)) {
                if (sd.getFormat().equals(SDFormat.Authoring)) {
                    streamDescriptor_ = sd;
                }
            } else if ((nature.equals(StreamNature.Visualization)) && sd.getFormat().equals(SDFormat.AuthoringVisu)){               
                streamDescriptor_ = sd;
            }
        }       
        return streamDescriptor_;
    }
    
    /**
     * Picks a default kind per nature, then lets the origin checked below override it with the
     * usage deciding between part and product kinds. For that origin every nature gets a kind, so
     * only other origins with natures other than Authoring or Visualization reach the exception.
     */
    private StreamDescriptorKind getStreamDescriptorKind(String xCadOrigin,
            StreamNature streamNature, String usage) throws CommonWebException {

        StreamDescriptorKind sdkind = null;
        
        if (streamNature.equals(StreamNature.Authoring)) {
            //Default behaviour for all XCAD providers is Autoring3DXCADDocument.
            sdkind=StreamDescriptorKind.buildAuthoringXCAD3DDocumentKind(null,null); 
        } else if (streamNature.equals(StreamNature.Visualization)) {
            sdkind=StreamDescriptorKind.buildAuthoringVisuKind("");
        }
        
       // For this origin, any usage other than the part value gives the product kind for every
       // nature, Visualization included.
       if ("CATIAV5".equals(xCadOrigin)) {
            if ("3DPart".equals(usage)) {
               //V5 CATPART
                if (streamNature.equals(StreamNature.Visualization)) {
                    sdkind = StreamDescriptorKind.buildAuthoringVisuV5inV6Kind("cgr");
                } else 
                    sdkind = StreamDescriptorKind.buildV5CATPartInV6Kind();
            } else { 
                //V5 CATPRODUCT
                sdkind = StreamDescriptorKind.buildV5CATProductInV6Kind();
            }      
        }
       
        // Null here means the nature had no default kind and the origin did not override it.
        if (null == sdkind) {
            throw new CommonWebException(
                    CommonWebException.internal_ErrorCode,
                    "Combination of provided CADOrigin and StreamNature is not supported.");
        }
       
        return sdkind;
    }
    
    /**
     * From a StreamAccessKey list returns a filename list
     * 
     * @param saks
     *            List of <StreamAccessKey>
     * @return List of <String> for projection filename
     */
    private List<String> buildProjectionFilenamesFromStreamAccessKeys(
            List<StreamAccessKey> saks) {
        // Sized to the key count; one filename per key, in key order.
        List<String> filenames = new ArrayList<>(saks.size());
        for (StreamAccessKey sak : saks) {
            filenames.add(sak.getProjectionFilename());
        }
        return filenames;
    }
  
    /**
     * The three rep-level methods differ only in the StreamDescriptorKind they pass to
     * internalCheckoutTicketForRepXCAD.
     */
    @Override
    public CheckoutTicketData getCheckoutTicketForRepCGRFiles(Context ctx,
            List<Oxid> xCadReps, String xCadOrigin) throws CommonWebException, MatrixException {
        return internalCheckoutTicketForRepXCAD(ctx, xCadReps, xCadOrigin, StreamDescriptorKind.buildV5CGRInV6Kind(null, null) );
    }
    
    @Override
    public CheckoutTicketData getCheckoutTicketForRepCATShapeFiles(
            Context ctx, List<Oxid> xCadReps, String xCadOrigin)
            throws CommonWebException, MatrixException {
        return internalCheckoutTicketForRepXCAD(ctx, xCadReps, xCadOrigin, StreamDescriptorKind.buildV5CATShapeInV6Kind(null,null));
    }
    @Override
    
    public CheckoutTicketData getCheckoutTicketForRepModelFiles(Context ctx,
            List<Oxid> xCadReps, String xCadOrigin) throws CommonWebException,
            MatrixException {
        return internalCheckoutTicketForRepXCAD(ctx, xCadReps, xCadOrigin, StreamDescriptorKind.buildV5ModelInV6Kind(null,null));       
    }
    
    /**
     * Works on rep oxids directly with one fixed kind. The origin must equal the literal below,
     * both as the argument and as each rep's file origin attribute.
     */
    private CheckoutTicketData internalCheckoutTicketForRepXCAD(Context ctx,
            List<Oxid> xCadReps, String xCadOrigin, StreamDescriptorKind sdkind) throws CommonWebException, MatrixException {

        if (xCadOrigin == null || !xCadOrigin.equals("CATIAV5")) {
            throw new CommonWebException(
                    CommonWebException.internal_ErrorCode,
                    "Checkout ticket for rep xCAD is available only for rep with cad origin equals to CATIAV5");
            
        }
        // 0 : call IStreamDescriptorsCkeckout from VPLMStreamManagementServices
        // -----------------------
        IStreamDescriptorsCheckout streamDescriptorCheckout = VPLMStreamManagementProvider
                .getCheckoutServices();

        // 1: get all rep attributes from rep list
        // -----------------------
        List<String> repSelectedAttrNames = Arrays.asList(
                CADFileOriginAttrName, "physicalid");
        // Holds the physical ids of the input reps, which are used for both the attribute read and
        // key retrieval.
        List<String> referencePhysicalids = new ArrayList<>();
        for (Oxid oxid : xCadReps) {
            referencePhysicalids.add(oxid.getPhysicalid());
        }
        List<HashMap<String, String>> selAttrValues = NavigationTemplates
                .getAttributesFromBusinessObjects(ctx, referencePhysicalids,
                        repSelectedAttrNames);

        // 2 : check attr value equals to input xCadOrigin
        // -----------------------
        int repCount = selAttrValues.size();

        for (int i = 0; i < repCount; i++) {
            // Each rep must carry exactly that origin; one mismatch fails all reps.
            if (!selAttrValues.get(i).get(CADFileOriginAttrName)
                    .equals("CATIAV5")) {
                throw new CommonWebException(
                        CommonWebException.internal_ErrorCode,
                        "Checkout ticket for rep xCAD is available only for rep with cad origin equals to CATIAV5");
            }
        }

        // 2 bis: get a list of Stream Access Key for each rep
        List<StreamAccessKey> streamAccessKeys = streamDescriptorCheckout.retrievesStreamAccessKeysFromSDKind(ctx, referencePhysicalids, sdkind);

        // A null list, or a null entry for a rep lacking a descriptor of the kind, fails the whole
        // request.
        if ((streamAccessKeys == null)
                || (streamAccessKeys.contains(null))) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode,
                    "StreamDescriptors attr value is inconsistent with related "
                            + CADOriginAttrName + " attr value");
        }

        // 3 : call IStreamDescriptorsCkeckout from VPLMStreamManagementServices
        // method: "TicketWrapper
        // getCheckoutTicket(Context iContext, List<StreamAccessKey>
        // iStreamAccessKey);
        // -----------------------
        TicketWrapper ticketWrapper;
        ticketWrapper = streamDescriptorCheckout.getCheckoutTicket(ctx, streamAccessKeys);
        
             
        // The caller's xCadReps list is returned as the oxid list, next to filenames built in key
        // order.
        return new CheckoutTicketData(ticketWrapper, xCadReps,
                buildProjectionFilenamesFromStreamAccessKeys(streamAccessKeys));
        
    }

	@Override
	public List<StreamNature> retrieveStreamNatures(Context ctx,
			Oxid oxIdReference, String xCadOrigin) throws MatrixException,
			CommonWebException {
		// The single-reference form wraps the oxid in a one-element list and shares the list
		// logic.
		return retrieveStreamNatures(ctx, Arrays.asList(oxIdReference), xCadOrigin);
	}

	@Override
	public List<StreamNature> retrieveStreamNatures(Context ctx,
			List<Oxid> oxIdsReference, String xCadOrigin)
			throws MatrixException, CommonWebException {

        // Lists the ordinary descriptor natures of every selected rep first, then each rep's
        // derived outputs with status and attributes; no selected reference throws.
        DataRepsNavigation dataReps = internalRetrieveDataRepNavigationFromRefs(
                ctx, oxIdsReference, xCadOrigin );
			
        List<StreamNature> streamNatureList = new ArrayList<StreamNature>();
        if(dataReps == null) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "No stream or derived output with CADOrigin '" + xCadOrigin + "' found under the provided reference.");
        }
     // Get Stream Descriptor List
        List<StreamDescriptorList> seStreamDescriptorList = 
		        StreamDescriptorServices.retrieveStreamDescriptorAttributeValues(ctx, dataReps.repPhysicalids);
        
        //normal streams (cgr, catshape etc)
        for(StreamDescriptorList streamDescList : seStreamDescriptorList) { 
            _xlog.debug("Adding usual streams to the result list:");
            for(StreamDescriptor streamDescriptor : streamDescList) {
                // The nature name is the SDFormat enum name; filename joins persistency name and
                // type with a dot, and MD5 is the whole watermark, marker kept, or null when the
                // marker is missing.
                StreamNature natureTmp = new StreamNature(false, streamDescriptor.getFormat().name());
                List<String> attrNames = Arrays.asList("filename", "MD5");
                List<String> attrValues = 
                        Arrays.asList(streamDescriptor.getPersistencyName()+"."+streamDescriptor.getPersistencyType(),
                                streamDescriptor.getWaterMarkStamp().contains("{MD5}")?streamDescriptor.getWaterMarkStamp():null);
                natureTmp.addAdditionalAttributes(attrNames, attrValues);
                streamNatureList.add(natureTmp);
                _xlog.debug("{}", natureTmp.toString());
                
                }
        }
        
        //derived output streams
        
        IDerivedOutputManagement derivedOutputManagement =  DerivedOutputManagementProvider.getDerivedOutputManagement();
        // One bulk call per rep rather than one for all, so each rep's derived outputs are added
        // together after it.
        for (String repPhysicalId :  dataReps.repPhysicalids) {
            _xlog.debug("Adding DerivedOutput from Rep [{}] to the result list:", repPhysicalId);
            Map<DerivedOutputStreamKey, Boolean> derivedOutputStatus = derivedOutputManagement.getDerivedOutputStreamKeysAndStatus_bulk(ctx, toNavBusObjects(ctx, Arrays.asList(repPhysicalId)));
            for(DerivedOutputStreamKey dos : derivedOutputStatus.keySet()) {
                StreamNature nature = new StreamNature(true, dos.getFormat());
                // The Boolean flag becomes a Status attribute of "up-to-date" or "not up-to-date".
                if(derivedOutputStatus.get(dos)) {
                    nature.addAdditionalAttribute("Status", "up-to-date");
                } else {
                    nature.addAdditionalAttribute("Status", "not up-to-date");
                }
                Set<DerivedOutputAttribute> attrSet = dos.getStreamAttributes();
                for(DerivedOutputAttribute doa : attrSet) {
                    // Every stream attribute is copied onto the nature except the one named
                    // "cestamp".
                    if (!doa.getAttributeName().equals("cestamp")) {
                        nature.addAdditionalAttribute(doa.getAttributeName(), doa.getAttributeValue());
                    }
                }
                _xlog.debug("{}", nature.toString());
                streamNatureList.add(nature);
            }    
            
        }
		// Descriptor natures come first, then derived outputs rep by rep, each rep's in map
		// iteration order.
		return streamNatureList;
	}
    
}
