/*
 * Creates time-constraint relations between pairs of operation or work-order references, and
 * attaches extension interfaces to relations that already exist. Creation first checks list sizes
 * and extension kinds. It then walks the pairs index by index: optionally it deletes the reverse
 * relation found through the private lookup, then checks for an existing forward relation, then
 * creates one. The three add methods share one shape: check that the extension is of the expected
 * abstract kind, refuse a relation that already carries that kind, attach the interface, then set
 * its attributes. Deletion logs a delete event for each relation before removing it, and creation
 * reuses it for reverse relations.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.ppr.model.services.MdRelationshipBaseServices;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMExecTimeConstraintAuthoring;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMExecTimeConstraintNav;
import com.lanvebex.vplm.ProcessManagementItf.services.IVPLMExecTimeConstraintProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Besides the constant description, the only field is the logger; every method fetches the
 * knowledge dictionary afresh, so no state carries from one call to the next.
 */
@SuppressWarnings({ "nls", "unused" })
/**
 * This class allows the authoring of Time Constraints
 *
 */
public class VPLMExecTimeConstraintAuthoring implements IVPLMExecTimeConstraintAuthoring {

    /**
     * Logger
     */
    private final XLogger _log = XLoggerFactory
            .getXLogger(this.getClass());

    /**
     * Event Delete Description
     */
    private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";

    /**
     * Create relation between constrainingObject and constrainedObject, if the relation already exit, the relation id is returned.
     * This method will delete the reverse relation
     * @param ctx: Matrix context
     * @param ConstrainingObject
     * @param ConstrainedObject
     * @param iExtension - Should be size 3 max, each of a different kind (OverlapQuantity, category, TransferQuantity)
     * @param iExtensionAttr
     * @return
     * @throws CommonWebException
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> createTimeConstraintRelations (Context ctx, List<INavBusObject> ConstrainingObject, List<INavBusObject> ConstrainedObject, List<IPLMDictionaryPublicInterfaceItf> iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr) throws CommonWebException, Exception{
        // Delegates with iDeleteReverseRel set to true, so this overload removes any relation
        // already running from the constrained object to the constraining object before creating
        // the forward one.
        return createTimeConstraintRelations(ctx, ConstrainingObject, ConstrainedObject, iExtension, iExtensionAttr,true);
    }

    /**
     * Create relation between constrainingObject and constrainedObject, if the relation already exit, the relation id is returned.
     * This method will delete the reverse relation
     * @param ctx: Matrix context
     * @param ConstrainingObject
     * @param ConstrainedObject
     * @param iExtension - Should be size 3 max, each of a different kind (OverlapQuantity, category, TransferQuantity)
     * @param iExtensionAttr
     * @param iDeleteReverseRel - if "true", then the reverse relation (if one) is deleted
     * @return
     * @throws CommonWebException
     * @throws Exception
     *
     * The objects must both be kinds of one of the following types:
     *  - DELLmiExecHeaderOperationReference
     *  - DELLmiWorkOrderReference
     */
    public List<LinkOutputAndErrorInfo> createTimeConstraintRelations (Context ctx, List<INavBusObject> ConstrainingObject, List<INavBusObject> ConstrainedObject, List<IPLMDictionaryPublicInterfaceItf> iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr, boolean iDeleteReverseRel) throws CommonWebException, Exception{

        List<LinkOutputAndErrorInfo> results = null;
        results = new ArrayList<LinkOutputAndErrorInfo>();

        // The dictionary is fetched once and serves both the extension-kind checks below and the
        // endpoint type checks inside the loop.
        IKweDictionary iKweDIct = KweInterfacesServices.getKweDictionary();

        // It is checked that the parameters in input match with each others. We do not verify if objects exist or not.
        int nbobjects = 0;
        nbobjects = ConstrainingObject.size();
        // The three per-pair lists are read together by index i, so their sizes must match: 2
        // constraining objects, 2 constrained objects and 1 attribute table make the call throw
        // before any work. iExtension is not per pair; the same extensions go on every relation
        // created.
        if ((nbobjects != ConstrainedObject.size()) || (nbobjects != iExtensionAttr.size())) {
            throw new Exception("number of parameters do not match with each others");
        }
        // At most one extension of each of the three kinds can be applied, so more than three is
        // rejected outright. A null iExtension means no extensions at all.
        if (null != iExtension && iExtension.size()>3) {
            throw new Exception("number of extensions can't be > 3");
        }
        // check that the extensions if any are of different kinds
        if (null != iExtension && iExtension.size()>=2) {
            IPLMDictionaryPublicInterfaceItf ifirstExt = iExtension.get(0);
            IPLMDictionaryPublicInterfaceItf isecondExt = iExtension.get(1);
            String itfName0 = ifirstExt.getName();
            String itfName1 = isecondExt.getName();
            // Extension kinds are resolved through the knowledge dictionary by interface name. The
            // extensions are compared pairwise, including the third when present. Two
            // extensions under the same abstract type fail the whole call before any relation is
            // touched.
            IKweType itype0 = iKweDIct.findType(ctx, itfName0);
            IKweType itype1 = iKweDIct.findType(ctx, itfName1);
            // Example: [OverlapQty X, Category Y] passes because no kind is shared, while
            // [Category Y, Category W] throws because both are category kinds.
            if (itype0.isaKindOf("DELLmiExecTCOverlapQty_Abstract") && itype1.isaKindOf("DELLmiExecTCOverlapQty_Abstract")||
                    itype0.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract") && itype1.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract")||
                    itype0.isaKindOf("DELLmiExecTCTransferQty_Abstract") && itype1.isaKindOf("DELLmiExecTCTransferQty_Abstract")) {
                throw new Exception("the Extensions in input are of the same kind....");
            }
            if (iExtension.size() == 3) {
                IPLMDictionaryPublicInterfaceItf isecondExt2 = iExtension.get(2);
                IKweType itype2 = iKweDIct.findType(ctx, isecondExt2.getName());
                // Example with three: [OverlapQty X, Category Y, OverlapQty Z] passes the
                // first-pair test above but fails here, because extensions 0 and 2 are both
                // overlap kinds.
                if (itype0.isaKindOf("DELLmiExecTCOverlapQty_Abstract") && itype2.isaKindOf("DELLmiExecTCOverlapQty_Abstract")||
                        itype0.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract") && itype2.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract")||
                        itype0.isaKindOf("DELLmiExecTCTransferQty_Abstract") && itype2.isaKindOf("DELLmiExecTCTransferQty_Abstract")||
                        itype1.isaKindOf("DELLmiExecTCOverlapQty_Abstract") && itype2.isaKindOf("DELLmiExecTCOverlapQty_Abstract")||
                        itype1.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract") && itype2.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract")||
                        itype1.isaKindOf("DELLmiExecTCTransferQty_Abstract") && itype2.isaKindOf("DELLmiExecTCTransferQty_Abstract")) {
                    throw new Exception("the Extensions in input are of the same kind....");
                }
            }
        }

        // Each pair i is handled on its own. An invalid pattern, a self-link or an existing
        // relation records an entry and moves on with continue, while exceptions from lookups,
        // deletion or creation abort the whole call. Entries are appended in input order, and no
        // entry is added when creation returns null.
        for (int i=0; i<nbobjects;i++) {
            INavBusObject obj1 = ConstrainingObject.get(i); // constraining operation or workorder reference
            INavBusObject obj2 = ConstrainedObject.get(i); // constrained operation
            // Both objects must implement IOxIdentifiable. The Oxid's type drives the pattern
            // check, and Oxid equality drives the self-link and existing-relation checks.
            Oxid oxid1 = ((IOxIdentifiable) obj1).getOxid();
            Oxid oxid2 = ((IOxIdentifiable) obj2).getOxid();
            String type1 = oxid1.getType();
            String type2 = oxid2.getType();

            // retrieve the dictionary
            if ( null == iKweDIct )
            {
                _log.debug("ERROR: VPLMExecTimeConstraintAuthoring.createTimeConstraintRelations: knowledge dictionary is not found");
                throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
                        new String[] { IKweDictionary.class.getSimpleName() },
                        "knowledge dictionary is not found");
            }
            // The types come from the Oxids, not from the objects' current interfaces. findType
            // maps each type name to a knowledge type, so subtypes of the two allowed references
            // also pass isaKindOf.
            IKweType itype1 = iKweDIct.findType(ctx, type1);
            IKweType itype2 = iKweDIct.findType(ctx, type2);
            // valid link patterns
            // Case 1    WorkOrderReference(s)  WorkOrderReference(s)
            // Case 2   DELLmiExecHeaderOperationReference(s)    DELLmiExecHeaderOperationReference(s)
            if (!( (itype1.isaKindOf("DELLmiExecHeaderOperationReference") && itype2.isaKindOf("DELLmiExecHeaderOperationReference")) || ( itype1.isaKindOf("DELLmiWorkOrderReference") && itype2.isaKindOf("DELLmiWorkOrderReference")) ) ) {
                // Not a valid pattern
                results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.patternNOTAuthorized));
                // Mixed pairs, such as an operation reference constraining a work-order reference,
                // land here. The entry carries no objects, so the caller can tell which pair
                // failed only by its position among the results.
                continue;
            }

            if (iDeleteReverseRel) {
                // A relation from an object to itself is refused with invalidArg. This check sits
                // inside the iDeleteReverseRel branch, so when the flag is false, equal Oxids go
                // on to the existence check and to creation.
                if (oxid1.equals(oxid2)) {
                    List<INavBusObject> error1 = new ArrayList<INavBusObject>();
                    List<INavBusObject> error2 = new ArrayList<INavBusObject>();
                    error1.add(obj1);
                    error2.add(obj2);
                    results.add(new LinkOutputAndErrorInfo(error1, error2,LinkOutputAndErrorInfo.status.invalidArg));
                    continue;
                }

                // check first the existence of the reverse relation
                List<INavBusConnection> nearcons = getTimeConstraintRelations( ctx,  obj2,  obj1);
                if (nearcons.size() > 0) {
                    // delete them
                    deleteTimeConstraintsRelations(ctx, nearcons);
                }
            }

            // first check that the relation does not already exist
            // we create only one relation per couple (mode1, mode2)
            List<INavBusConnection> cons = getTimeConstraintRelations( ctx,  obj1,  obj2);
            // Only one relation is kept per ordered pair. An existing A→B is reported as
            // ILAlreadyExistingSolved with the first match attached, and its extensions and
            // attributes are left as they are, whatever this call asked for.
            if (cons.size() > 0) {
                List<INavBusObject> error1 = new ArrayList<INavBusObject>();
                List<INavBusObject> error2 = new ArrayList<INavBusObject>();
                error1.add(obj1);
                error2.add(obj2);
                results.add(new LinkOutputAndErrorInfo(error1,error2,LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved,cons.get(0)));
                continue;  // relation already exists
            }
            else {
                String physicalid1 = oxid1.getPhysicalid();
                String physicalid2 = oxid2.getPhysicalid();

                // create it
                List<String> extensions = new ArrayList<String>();
                // Extensions are passed by interface name only; the same name list is rebuilt for
                // every pair in the call.
                if (null != iExtension) {
                    for (int j=0;j<iExtension.size();j++) {
                        extensions.add(iExtension.get(j).getName());
                    }
                }
                List<String> fields = new ArrayList<String>(3);
                fields.add("physicalid");
                fields.add("type");
                fields.add("kind");


                Map<String, Object> attributes =  new HashMap<String, Object>();
                // The attribute table for pair i becomes a map keyed by each attribute's full name
                // from getFullName(ctx). A null table leaves the map empty, so the relation is
                // created with no attribute values.
                Hashtable<IPLMDictionaryPublicAttributeItf, Object> aAttributes = iExtensionAttr.get(i);

                if(aAttributes!=null){
                    Iterator<IPLMDictionaryPublicAttributeItf> it = aAttributes.keySet().iterator();
                    /* building Map of attributes*/
                    while(it.hasNext()){
                        IPLMDictionaryPublicAttributeItf aItf = it.next();
                        attributes.put(aItf.getFullName(ctx), aAttributes.get(aItf));
                    }
                }
                // Relation type, both ends, extension names and attribute values go in one call,
                // so extensions and their attributes are set as part of creation rather than
                // afterwards.
                INavBusConnection rel=MdRelationshipBaseServices.createRelationship(ctx,"DELLmiExecTimeConstraintRelation"  , obj1 , obj2 , extensions,  attributes);
                if (null != rel) {
                    List<INavBusObject> error1 = new ArrayList<INavBusObject>();
                    List<INavBusObject> error2 = new ArrayList<INavBusObject>();
                    error1.add(obj1);
                    error2.add(obj2);
                    // A success entry carries both ends and the new connection, in the same shape
                    // as the already-existing case, so callers can read either outcome the same
                    // way.
                    results.add(new LinkOutputAndErrorInfo(error1,error2,LinkOutputAndErrorInfo.status.succeeded,rel));
                }
            }
        }
        return results;
    }


    /**
     * Get the list of TimeConstraint relations going from constrainingObject to constrainedObject
     * @param ctx
     * @param constrainingObject
     * @param constrainedObject
     * @return
     * @throws Exception
     */
    private List<INavBusConnection>  getTimeConstraintRelations(Context ctx, INavBusObject constrainingObject, INavBusObject constrainedObject) throws Exception {

        // get the OID of the to end point
        List<INavBusConnection> connections = new  ArrayList<INavBusConnection>();
        // A null end yields an empty list, which both call sites read as no matching relation.
        if (null==constrainingObject || null==constrainedObject) {
            return connections;
        }
        // Only the to-end Oxid is needed. The navigation service supplies every relation leaving
        // the constraining object, and this Oxid filters them down.
        Oxid oxidTo=((IOxIdentifiable)constrainedObject).getOxid();

        // use NavService
        IVPLMExecTimeConstraintNav mdNavRef= IVPLMExecTimeConstraintProvider.getExecTimeConstraintNavItf();
        List<INavBusObject> consinvolved = new ArrayList<INavBusObject>();
        consinvolved.add(constrainingObject);
        // The service takes a list and returns a map keyed by each input object, so the relations
        // are read back using the same constrainingObject instance as the key.
        Map<INavBusObject, List<INavBusConnection>> connectedrels = mdNavRef.getTimeConstraintRelationsFromConstrainingOpe(ctx , consinvolved);
        List<INavBusConnection> rels = connectedrels.get(constrainingObject);
        // filter on the final point
        if (rels.size() > 0) {
            for (int i=0; i<rels.size();i++) {
                INavBusConnection connection=rels.get(i);
                if (null !=connection) {
                    // Matching is by Oxid equality on the to end, so A→B and A→C are told apart
                    // even though both leave A. Null connections are skipped, and several matches
                    // can be returned.
                    if (((IOxIdentifiable)connection.getTo()).getOxid().equals(oxidTo)) connections.add(connection);
                }
            }
        }
        return connections;
    }

    /**
     * Allows to add Overlap Quantity extension to existing Time Constraint relations(s)
     * @param ctx: Matrix context
     * @param iTimeConstraint
     * @param iExtension
     * @param iExtensionAttr
     * @return
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> addOverLapQuantityExtensionOnTimeConstraints(Context ctx, List<INavBusConnection> iTimeConstraint, IPLMDictionaryPublicInterfaceItf iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iExtensionAttr ) throws CommonWebException, Exception {

        List<LinkOutputAndErrorInfo> results = null;
        results = new ArrayList<LinkOutputAndErrorInfo>();

        // check input
        if (null != iExtension ){
        	// Input rules: a non-null extension, at least one connection, and either no attribute
        	// list or one attribute table per connection. Each broken rule throws badInput from
        	// the matching else branch below, before any relation is changed.
        	if ( iTimeConstraint != null && iTimeConstraint.size() >= 1){
        		if( null == iExtensionAttr || iExtensionAttr.size() == iTimeConstraint.size() ){
        			    // get the knowledge dictionary
                        IKweDictionary iKweDIct = KweInterfacesServices.getKweDictionary();
         
                        // retrieve the dictionary
                        if ( null == iKweDIct )
                        {
                            _log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.addCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
                            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
                                    new String[] { IKweDictionary.class.getSimpleName() },
                                    "knowledge dictionary is not found");
                        }
         
                        // get the extension to add and check that it is an  OverlapQuantity
                        String itfnametoadd=iExtension.getName();
                        
                        // The extension kind is checked once for the whole call. A non-overlap
                        // extension throws typeNotAKindOf before any connection is touched.
                        IKweType itypenew = iKweDIct.findType(ctx, itfnametoadd);
                        if ( !itypenew.isaKindOf("DELLmiExecTCOverlapQty_Abstract") ) {
                            // no valid
                            throw new CommonWebException(CommonWebException.typeNotAKindOf_ErrorCode, new String[] { ""},
                                    "the extension is not an OverlapQuantity");
                        }
            
                        // add it on the Relations
                        // first check that the relation does not already have the extension
						for (int i = 0; i < iTimeConstraint.size(); i++) {
						    // Every connection yields exactly one entry, at its own index:
						    // patternNOTAuthorized when it is not a time-constraint relation,
						    // failed when an overlap kind is already present, succeeded otherwise.
						    INavBusConnection con = iTimeConstraint.get(i);
                            // check type
                            Oxid oxid = ((IOxIdentifiable) con).getOxid();
                            String type = oxid.getType();
                            // The relation's type, read from its Oxid, must be a kind of the
                            // time-constraint relation type; other connection types passed in the
                            // same list are reported and left unchanged.
                            IKweType itype = iKweDIct.findType(ctx, type);
							if (!itype
									.isaKindOf("DELLmiExecTimeConstraintRelation")) {
                                // no valid
                                results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.patternNOTAuthorized));
                            }
                            else {
                                // connection can have only one OverlapQuantity
                                String physicalid1 = oxid.getPhysicalid();
                
                                // The interfaces currently on the stored relation are read by
                                // physical id, and each one is resolved through the dictionary.
                                // Any overlap kind counts, so a relation that holds one overlap
                                // subtype also refuses a different overlap subtype.
                                BusinessInterfaceList businterfaces = (new Relationship(physicalid1)).getBusinessInterfaces(ctx);
                                boolean found = false;
                                for (int j=0; j<businterfaces.size(); j++) {
                                    IKweType itype1 = iKweDIct.findType(ctx, ((BusinessInterface) businterfaces.get(j)).getName());
                                    if (itype1.isaKindOf("DELLmiExecTCOverlapQty_Abstract")) {
                                        found=true;
                                    }
                                }
                                if (found) {
                                    results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.failed));
                                }
                                else {
                                    // add it
                                    MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, itfnametoadd, con);
                                    // Attributes are written only after the interface has been
                                    // added, with table i applied to connection i. Values are
                                    // copied into a Hashtable, which rejects null values, and an
                                    // empty table skips the write entirely.
                                    if(iExtensionAttr != null){
                                        Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> aValueHT = iExtensionAttr.get(i);
                                        Map<String, Object> aValueAttrMap = new Hashtable<String, Object>();
                                        Iterator<IPLMDictionaryPublicAttributeItf> itUpdtteAttr = aValueHT.keySet().iterator();
                                        while(itUpdtteAttr.hasNext()){
                                            IPLMDictionaryPublicAttributeItf aPLMAttr = itUpdtteAttr.next();
                                            aValueAttrMap.put(aPLMAttr.getFullName(ctx), aValueHT.get(aPLMAttr));
                                        }
                                        if(aValueAttrMap.size()>0){
                                            MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, con, aValueAttrMap);

                                        }
                                    }
                                    // success
                                    results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.succeeded));
                                }
                            }
                        }
        			
        		}
        		else {
        			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtensionAttr,iTimeConstraint"},
                            "the Attr should be null or same size as iTimeConstraint");
        		}
        	}
        	else {
        		// Reached for a null or empty connection list. A null extension is rejected by the
        		// outermost else, with the same message.
        		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtension,iTimeConstraint"},
                        "input var should not be null");
        	}
        }
        else {
        	   throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtension,iTimeConstraint"},
                       "input var should not be null");
        }
       
        return results;
    }

    /**
     * Allows to add Transfer Quantity extension to existing Time Constraint relations(s)
     * @param ctx: Matrix context
     * @param iTimeConstraint
     * @param iExtension
     * @param iExtensionAttr
     * @param iValidateType
     * @return
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> addTransferQuantityExtensionOnTimeConstraints(Context ctx, List<INavBusConnection> iTimeConstraint, IPLMDictionaryPublicInterfaceItf iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iExtensionAttr , boolean iValidateType) throws CommonWebException, Exception {

        List<LinkOutputAndErrorInfo> results = null;
        results = new ArrayList<LinkOutputAndErrorInfo>();

        // check input
        if (null != iExtension ){
            // Same input rules as the overlap method. iValidateType additionally checks the
            // relation's source object before the interface is attached.
            if ( iTimeConstraint != null && iTimeConstraint.size() >= 1){
                if( null == iExtensionAttr || iExtensionAttr.size() == iTimeConstraint.size() ){
                        // get the knowledge dictionary
                        IKweDictionary iKweDIct = KweInterfacesServices.getKweDictionary();

                        // retrieve the dictionary
                        if ( null == iKweDIct )
                        {
                            _log.debug("ERROR: VPLMExecTimeConstraintLinkAuthoring.addTransferQuantityExtensionOnTimeConstraints: knowledge dictionary is not found");
                            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
                                    new String[] { IKweDictionary.class.getSimpleName() },
                                    "knowledge dictionary is not found");
                        }

                        // get the extension to add and check that  TransferQuantity
                        String itfnametoadd=iExtension.getName();
                        IKweType itypenew = iKweDIct.findType(ctx, itfnametoadd);
                        // Only transfer-quantity kinds are accepted for the whole call. When
                        // iValidateType is true, the concrete subtype is later matched against the
                        // source's quantity kind.
                        if ( !itypenew.isaKindOf("DELLmiExecTCTransferQty_Abstract") ) {
                            // no valid
                            throw new CommonWebException(CommonWebException.typeNotAKindOf_ErrorCode, new String[] { ""},
                                    "the extension is not an TCTransferQty");
                        }

                        // add it on the Relations
                        // first check that the relation does not already have the extension
                        for (int i = 0; i < iTimeConstraint.size(); i++) {
                            INavBusConnection con = iTimeConstraint.get(i);
                            // check type
                            Oxid oxid = ((IOxIdentifiable) con).getOxid();
                            String type = oxid.getType();
                            IKweType itype = iKweDIct.findType(ctx, type);
                            if (!itype
                                    .isaKindOf("DELLmiExecTimeConstraintRelation")) {
                                // no valid
                                results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.patternNOTAuthorized));
                            }
                            else {
                                // connection can have only one TCTransferQty
                                String physicalid1 = oxid.getPhysicalid();

                                // Any transfer-quantity interface already on the relation,
                                // whatever its subtype, makes this connection fail without
                                // changes.
                                BusinessInterfaceList businterfaces = (new Relationship(physicalid1)).getBusinessInterfaces(ctx);
                                boolean found = false;
                                for (int j=0; j<businterfaces.size(); j++) {
                                    IKweType itype1 = iKweDIct.findType(ctx, ((BusinessInterface) businterfaces.get(j)).getName());
                                    if (itype1.isaKindOf("DELLmiExecTCTransferQty_Abstract")) {
                                        found=true;
                                    }
                                }
                                if (found) {
                                    results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.failed));
                                }
                                else {
                                    // check type
                                    if (iValidateType && (null != iExtension)) {
                                        // check that the link can accept this quantity type, look at the source side
                                        INavBusObject obj1 = con.getFrom();
                                        Oxid oxid1 = null;
                                        String physicalid = null;
                                        IKweType itypeFrom = null;
                                        BusinessInterfaceList intflist = null;
                                        boolean founded = false;
                                        // The source end is taken from the connection, and its
                                        // interfaces are loaded through a business object built
                                        // from its physical id.
                                        oxid1 = ((IOxIdentifiable) obj1).getOxid();
                                        // A source without an Oxid throws badInput and aborts the
                                        // whole call, unlike the per-connection failed entries.
                                        if (null == oxid1) throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iNavBusObject"},"iNavBusObject has no Oxid");
                                        physicalid = oxid1.getPhysicalid();
                                        intflist = (new BusinessObject(physicalid)).getBusinessInterfaces(ctx);
                                        // The loop stops at the first interface that is a quantity
                                        // kind, leaving itypeFrom set to that type for the
                                        // compatibility test. A source with no quantity interface
                                        // records failed and skips the connection.
                                        for (int j=0; j<intflist.size(); j++) {
                                            itypeFrom = iKweDIct.findType(ctx, ((BusinessInterface) intflist.get(j)).getName());
                                            if (itypeFrom.isaKindOf("DELLmiEOQuantityAbstract") ) {
                                                founded=true;
                                                break;
                                            }
                                        }
                                        if (!founded) {
                                            results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.failed));
                                            continue;
                                        }
                                        else {
                                            // test the compabitiliy with the being added element
                                            founded = false;
                                            // The extension subtype must match the unit of the
                                            // source quantity. For example, a length transfer
                                            // extension is accepted only when the source quantity
                                            // is a length kind, and an each extension on a weight
                                            // source fails. An extension that is none of the five
                                            // listed subtypes leaves founded false and fails.
                                            if (itypenew.isaKindOf("DELLmiExecTCTransferQty_Each")) {
                                                if (itypeFrom.isaKindOf("DELLmiEOQuantity_Each")) {
                                                    founded = true;
                                                }
                                            }
                                            else if (itypenew.isaKindOf("DELLmiExecTCTransferQty_Length")) {
                                                if (itypeFrom.isaKindOf("DELLmiEOQuantity_Length")) {
                                                    founded = true;
                                                }
                                            }
                                            else if (itypenew.isaKindOf("DELLmiExecTCTransferQty_Volume")) {
                                                if (itypeFrom.isaKindOf("DELLmiEOQuantity_Volume")) {
                                                    founded = true;
                                                }
                                            }
                                            else if (itypenew.isaKindOf("DELLmiExecTCTransferQty_Weight")) {
                                                if (itypeFrom.isaKindOf("DELLmiEOQuantity_Weight")) {
                                                    founded = true;
                                                }
                                            }
                                            else if (itypenew.isaKindOf("DELLmiExecTCTransferQty_Area")) {
                                                if (itypeFrom.isaKindOf("DELLmiEOQuantity_Area")) {
                                                    founded = true;
                                                }
                                            }
                                            if (!founded) {
                                                // invalid
                                                results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.failed));
                                                continue;
                                            }
                                        }
                                    }
                                    // add it
                                    MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, itfnametoadd, con);
                                    // Reached when validation is off or has passed. With
                                    // iValidateType false, any transfer kind is attached
                                    // regardless of the source quantity.
                                    if(iExtensionAttr != null){
                                        Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> aValueHT = iExtensionAttr.get(i);
                                        Map<String, Object> aValueAttrMap = new Hashtable<String, Object>();
                                        Iterator<IPLMDictionaryPublicAttributeItf> itUpdtteAttr = aValueHT.keySet().iterator();
                                        while(itUpdtteAttr.hasNext()){
                                            IPLMDictionaryPublicAttributeItf aPLMAttr = itUpdtteAttr.next();
                                            aValueAttrMap.put(aPLMAttr.getFullName(ctx), aValueHT.get(aPLMAttr));
                                        }
                                        if(aValueAttrMap.size()>0){
                                            MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, con, aValueAttrMap);

                                        }
                                    }
                                    // success
                                    results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.succeeded));
                                }
                            }
                        }

                }
                else {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtensionAttr,iTimeConstraint"},
                            "the Attr should be null or same size as iTimeConstraint");
                }
            }
            else {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtension,iTimeConstraint"},
                        "input var should not be null");
            }
        }
        else {
               throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtension,iTimeConstraint"},
                       "input var should not be null");
        }

        return results;
    }

    /**
     * Allows to add Category Condition extension to existing Time Constraint relations(s)
     * @param ctx: Matrix context
     * @param iTimeConstraint
     * @param iExtension
     * @param iExtensionAttr
     * @return
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> addCategoryConditionExtensionOnTimeConstraints(Context ctx, List<INavBusConnection> iTimeConstraint, IPLMDictionaryPublicInterfaceItf iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> iExtensionAttr ) throws CommonWebException, Exception {

        List<LinkOutputAndErrorInfo> results = null;
        results = new ArrayList<LinkOutputAndErrorInfo>();

        // check input
        if (null != iExtension ){
        	if ( iTimeConstraint != null && iTimeConstraint.size() >= 1){
        		// Same input rules as the overlap method: a non-null extension, a non-empty
        		// connection list, and attribute tables absent or one per connection.
        		if( null == iExtensionAttr || iExtensionAttr.size() == iTimeConstraint.size() ){
        			    // get the knowledge dictionary
                        IKweDictionary iKweDIct = KweInterfacesServices.getKweDictionary();
         
                        // retrieve the dictionary
                        if ( null == iKweDIct )
                        {
                            _log.debug("ERROR: VPLMTimeConstraintLinkAuthoring.addCategoryConditionExtensionOnTimeConstraints: knowledge dictionary is not found");
                            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
                                    new String[] { IKweDictionary.class.getSimpleName() },
                                    "knowledge dictionary is not found");
                        }
         
                        // get the extension to add and check that it is a category
                        String itfnametoadd=iExtension.getName();
                        IKweType itypenew = iKweDIct.findType(ctx, itfnametoadd);
                        // A non-category extension throws typeNotAKindOf before any relation is
                        // touched.
                        if ( !itypenew.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract") ) {
                            // no valid
                            throw new CommonWebException(CommonWebException.typeNotAKindOf_ErrorCode, new String[] { ""},
                                    "the extension is not an OverlapQuantity");
                        }
            
                        // add it on the Relations
                        // first check that the relation does not already have the extension
						for (int i = 0; i < iTimeConstraint.size(); i++) {
						    // Same per-connection flow as the overlap method, with category as the
						    // one-per-relation kind: a relation already holding any category kind
						    // records failed and keeps its interfaces.
						    INavBusConnection con = iTimeConstraint.get(i);
							// check type
                            Oxid oxid = ((IOxIdentifiable) con).getOxid();
                            String type = oxid.getType();
                            IKweType itype = iKweDIct.findType(ctx, type);
							if (!itype
									.isaKindOf("DELLmiExecTimeConstraintRelation")) {
                                // no valid
                                results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.patternNOTAuthorized));
                            }
                            else {
                                // connection can have only one category
                                String physicalid1 = oxid.getPhysicalid();
                
                                BusinessInterfaceList businterfaces = (new Relationship(physicalid1)).getBusinessInterfaces(ctx);
                                boolean found = false;
                                for (int j=0; j<businterfaces.size(); j++) {
                                    IKweType itype1 = iKweDIct.findType(ctx, ((BusinessInterface) businterfaces.get(j)).getName());
                                    if (itype1.isaKindOf("DELLmiExecTimeConstraintCategoryAbstract")) {
                                        found=true;
                                    }
                                }
                                if (found) {
                                    results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.failed));
                                }
                                else {
                                    // add it
                                    MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, itfnametoadd, con);
                                    // Attribute table i is applied to connection i only after the
                                    // category interface is added, and an empty table writes
                                    // nothing.
                                    if(iExtensionAttr != null){
                                        Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> aValueHT = iExtensionAttr.get(i);
                                        Map<String, Object> aValueAttrMap = new Hashtable<String, Object>();
                                        Iterator<IPLMDictionaryPublicAttributeItf> itUpdtteAttr = aValueHT.keySet().iterator();
                                        while(itUpdtteAttr.hasNext()){
                                            IPLMDictionaryPublicAttributeItf aPLMAttr = itUpdtteAttr.next();
                                            aValueAttrMap.put(aPLMAttr.getFullName(ctx), aValueHT.get(aPLMAttr));
                                        }
                                        if(aValueAttrMap.size()>0){
                                            MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, con, aValueAttrMap);

                                        }
                                    }
                                    // success
                                    results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.succeeded));
                                }
                            }
                        }
        			
        		}
        		else {
        			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtensionAttr,iTimeConstraint"},
                            "the Attr should be null or same size as iTimeConstraint");
        		}
        	}
        	else {
        		throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtension,iTimeConstraint"},
                        "input var should not be null");
        	}
        }
        else {
        	   throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iExtension,iTimeConstraint"},
                       "input var should not be null");
        }
       
        return results;
    }



    /**
     * Allows to delete existing  Time Constraint relations(s)
     * @param ctx: Matrix context
     * @param iTimeConsts: List of Time Constraint Relations
     * @return
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> deleteTimeConstraintsRelations(Context ctx, List<INavBusConnection> iTimeConsts ) throws CommonWebException, Exception {

        List<LinkOutputAndErrorInfo> results = null;
        results = new ArrayList<LinkOutputAndErrorInfo>();

        // An empty list returns an empty result without touching the database.
        java.util.Iterator<INavBusConnection> itr=iTimeConsts.iterator();
        while(itr.hasNext()){
            INavBusConnection connection=itr.next();
            try {
                Hashtable<String,Object> userFacts=new  Hashtable();
                // The delete event is logged with the connection and both of its ends before the
                // relation is removed, so a failure in logging leaves the relation in place.
                // userFacts starts empty for each connection.
                MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(ctx, EVENT_DELETE_DESC, connection , connection.getFrom(), connection.getTo(),true,userFacts);
                // Removal goes through a Relationship built from the connection's physical id, not
                // through the connection object itself.
                String physicalid = ((IOxIdentifiable)connection).getOxid().getPhysicalid();
                (new Relationship(physicalid)).remove(ctx);
            }catch(CommonWebException e){
                // CommonWebException passes through unchanged, while MatrixException is wrapped.
                // Either one stops the loop, relations removed earlier in the list are not
                // restored here, and the caller gets no result list for that partial run.
                throw e;
            }catch(MatrixException e){
                throw new Exception(e);
            }
            // Each removed relation adds one succeeded entry with no objects, so entries follow
            // the input order.
            results.add(new LinkOutputAndErrorInfo(null,null,LinkOutputAndErrorInfo.status.succeeded));

        }


       
        return results;
    }




}
