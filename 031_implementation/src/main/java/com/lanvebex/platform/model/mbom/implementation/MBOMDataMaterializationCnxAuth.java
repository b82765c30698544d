/*
 * Creates and deletes data materialization connections, and changes their usage, where each
 * connection ties a DELFmiFunctionReference source to a VPMReference or Drawing target. Creation
 * checks both types through the dictionary. It then asks the navigation interface from
 * MBOMDataMaterializationCnxProvider whether the source already has a connection to the same
 * physical target, optionally runs an establishment business logic, and builds the connection. For
 * a Drawing target it also sets the usage to "2D" through setOverload. Deletion gets the source
 * through the same navigation interface, optionally runs a deletion-check business logic, logs a
 * delete event and removes the object by physical id. The two link methods report most outcomes as
 * a LinkOutputAndErrorInfo status and use CommonWebException for bad input and unsupported types.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxNavItf;
import com.lanvebex.platform.model.mbom.services.MBOMDataMaterializationCnxProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices.BLoutput;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Authoring side of the connection, built on the navigation class it extends. Its only state is
 * the dictionary handles and constants below, fixed at construction or class load, so no call
 * leaves state behind in fields.
 */
public class MBOMDataMaterializationCnxAuth  extends MBOMDataMaterializationCnxNav implements IMBOMDataMaterializationCnxAuthItf{
	private final XLogger		_log = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * Public PLM dictionary shared by all instances, used for kind-of checks on the source
	 * reference, the output connection class and an incoming connection.
	 */
	private static final IPLMDictionaryPublicItf		_dico				= new IPLMDictionaryPublicFactory().getDictionary();
	private final MdDictionaryServices              _dicoServices       = MdDictionaryServices.getDictionaryServices();
	/**
	 * Knowledge dictionary, used only by setOverload to check a connection's type before its usage
	 * is changed.
	 */
	IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();
	/**
	 * Read once when the class loads, so a changed environment value needs a restart. Only the
	 * exact string "1" enables the business logic; null or any other value skips it.
	 */
	private static final String isDataMaterializationCnxCreationBLActivated = System.getenv("DataMaterializationCnxCreationBL"); // "1" runs the creation BL
	private static final String isDataMaterializationCnxDeletionBLActivated = System.getenv("DataMaterializationCnxDeletionBL");// "1" runs the deletion BL
    /**
     * Role names for the two ends of a created connection, in the same source-then-target order as
     * the semantics pair below and the target group built at creation.
     */
    private static final String _roleSource = "DELFmi_PrereqMaterialization_Source";
    private static final String _roleTarget = "DELFmi_PrereqMaterialization_Target";
	private static final String	semantics_ReferenceSource				= "Reference5";
	private static final String	semantics_ReferenceTarget			= "Reference3";
    /**
     * Kind checked before a deletion and before a usage change; creation builds connections of the
     * output class named on the next line.
     */
    private static final String _typeDatamaterializationCnx = "DELFmiProcessPrereqMaterializationCnx";
    private static final String _typeOutputDatamaterializationCnx = "DELFmiProcessOutputPrereqMaterializationCnx";
    private static final String	EVENT_DELETE_DESC = "A  Delete operation has been performed.";
    /**
     * Attribute that setOverload writes the usage value into.
     */
    private static final String _usageAttr="PLMEntity.V_usage";
    /**
     * Relation name passed to both the establishment run and the deletion-check run of the
     * business logic.
     */
    private static final String 	_relationNameForBL = "DataMaterializationLink";

/**
 * Returns invalidArg when the source is not a DELFmiFunctionReference or the target is neither a
 * VPMReference nor a Drawing. Returns ILAlreadyExistingSolved when the source already links to the
 * same physical target, and failedInBL or notAuthorizedByBL when the enabled establishment BL
 * rejects the link. Otherwise it returns succeeded with the new link. Null arguments and
 * MBOMContinuousPhaseReference sources throw CommonWebException.
 */
@Override
	public LinkOutputAndErrorInfo createDataMaterializationLink(Context context, INavBusObject inInstanceRef, INavBusObject targetRef, Hashtable<IPLMDictionaryPublicAttributeItf, Object> inAttributes)	throws CommonWebException, Exception {
		_log.entry(context, inInstanceRef, targetRef);
		LinkOutputAndErrorInfo retour = null;


List<INavBusObject> newLinkList = null;
		try{
            // Inputs checking
            if((context==null) || (inInstanceRef == null) || (targetRef == null) || (inAttributes == null))
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                             "IMBOMDataMaterializationCnxAuthItf.createDataMaterializationCnx null or empty or mismatched input arguments");

			// getType throws CommonWebException when the source has no Oxid, so an input that
			// cannot be identified is rejected before any dictionary lookup.
			String sourceType = getType(inInstanceRef);

			INavBusObject inNavObjectCreatedLink = null;
			IMBOMDataMaterializationCnxNavItf itrIL = MBOMDataMaterializationCnxProvider.getMBOMDataMaterializationCnxNavItf();


		    // Get the class ref
		    IPLMDictionaryPublicClassItf clsRefSrc = _dico.getClass(context, sourceType);

            List<INavBusObject> targetlist = new ArrayList<INavBusObject>();
            targetlist.add(targetRef);
            List<INavBusObject> sourcerefs = new ArrayList<INavBusObject>();

            // input object is not of required type -> invalid arg
            if(! (clsRefSrc.isKindOf(context, "DELFmiFunctionReference"))){
                    sourcerefs.add(inInstanceRef);
                    retour = new LinkOutputAndErrorInfo(sourcerefs,targetlist,status.invalidArg);
                    return retour;
            }
            sourcerefs.add(inInstanceRef);

            // MBOMContinuousPhaseReference is excluded
            if((clsRefSrc.isKindOf(context, "MBOMContinuousPhaseReference"))){
                
                        throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode,
                                new String[] { "MBOMContinuousPhaseReference" }, "type "+clsRefSrc+" is not supported");
            }

			boolean isTargetDrawing = false;

			// Class of the connection to create
			IPLMDictionaryPublicClassItf clsOutputCnx = _dico.getClass(context, _typeOutputDatamaterializationCnx);

			// The target is cast directly, so a target that does not implement IOxIdentifiable
			// raises ClassCastException rather than CommonWebException.
			String targetType = ((IOxIdentifiable)targetRef).getOxid().getType();

			isTargetDrawing = _dicoServices.isKindOf(context,targetType,"Drawing");
		    // Example: a VPMReference target leaves isTargetDrawing false and gets plain creation.
		    // A Drawing target sets it true and later forces usage "2D". Any other target type
		    // returns invalidArg without reading existing links.
		    if(!(_dicoServices.isKindOf(context,targetType,"VPMReference") || isTargetDrawing) || (!_dicoServices.isKindOf(context,sourceType,"DELFmiFunctionReference"))){

                 retour = new LinkOutputAndErrorInfo(sourcerefs,targetlist,status.invalidArg);

            }
            else{
                _log.trace("MBOMDataMaterializationCnxAuth.createDataMaterializationCnx: check if Data Materialization already exist");
                boolean isAlreadyCreated = false;

				{
                    List<INavBusObject> outputExistingLinkList = new ArrayList<INavBusObject>();

                    List<INavBusObject> sourceRef = new ArrayList<INavBusObject>();
                    sourceRef.add(inInstanceRef);

					// Only one source is passed, so get(0) is its list of existing connections. A
					// null or empty list skips the duplicate search.
					outputExistingLinkList = itrIL.getDataMaterializationCnxfromSourceRef(context, sourceRef).get(0);

                    if ((null != outputExistingLinkList) && (!outputExistingLinkList.isEmpty())) {
						_log.trace("MBOMDataMaterializationCnxAuth.createDataMaterializationCnx: existing DM connections");
                        
						Oxid targetoxid = getOxid(targetRef);

                        // Targets are compared by physical id, so a different INavBusObject
                        // instance for the same target still counts as a duplicate.
                        List<LinkRelationInformation> targetRefList = itrIL.getTargetRefListFromDataMaterializationCnx(context, outputExistingLinkList, new boolean[] { false, false });
                        // The loop stops at the first match. Relation infos that are null, or that
                        // do not point to exactly one object, are skipped.
                        for (int j = 0; (j < targetRefList.size()) && (isAlreadyCreated == false); j++) {
							_log.trace("MBOMDataMaterializationCnxAuth.createDataMaterializationCnx: study existing target");

                            LinkRelationInformation relInfo = targetRefList.get(j);
                            if(null != relInfo) {
                                List<List<INavBusObject>> pointedObjects = relInfo.getPointedObjects();
                                if ((pointedObjects.size() == 1) && (pointedObjects.get(0).size() == 1)) { // List<List<IBAndNaviObject>>
                                                                                                           // can be "almost empty"
                                    INavBusObject pointedo = pointedObjects.get(0).get(0);
                                    if(null!=pointedo) {
										_log.trace("MBOMDataMaterializationCnxAuth.createDataMaterializationCnx: a target exist");

                                        Oxid oid = getOxid(pointedo);

										if((oid.getPhysicalid()).equals(targetoxid.getPhysicalid())) {
											_log.trace("MBOMDataMaterializationCnxAuth.createDataMaterializationCnx: existing target is the same as the input one");
                                            isAlreadyCreated = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }



                if(isAlreadyCreated == false){

					boolean isOk4Creation = true;
                    // The establishment BL runs only when the environment flag is "1"; otherwise
                    // creation goes ahead without it.
                    if ((isDataMaterializationCnxCreationBLActivated != null) && (isDataMaterializationCnxCreationBLActivated.equals("1"))) {

                            // Run BL for establishment
						String relationName = _relationNameForBL;
                            List<INavBusObject> theConnectionList = new ArrayList<INavBusObject>();
                            theConnectionList.add(inNavObjectCreatedLink);

                            List<INavBusObject> toList =  new ArrayList<INavBusObject>();
                            toList.add(targetRef);
                            BLoutput outputBO = MdAuthoringBaseServices.runEstablishmentBL(context, relationName, inInstanceRef, theConnectionList, toList);
                            int rc = outputBO.getRc();
                            String rawMessage = outputBO.getMessage();
                            String nlsMessageInfos = outputBO.getNlsMessageInfos();


                            // A negative rc means the BL failed and 2 means it refused. Any other
                            // value, such as 0 or 1, allows creation. Example: rc 2 returns
                            // notAuthorizedByBL with the BL's raw and NLS messages and creates
                            // nothing.
                            if(rc < 0){
                                    isOk4Creation = false;
                                    retour = new LinkOutputAndErrorInfo(sourcerefs,targetlist, status.failedInBL, rawMessage, rc, nlsMessageInfos);
                            }
                            else if(rc == 2){
                                    isOk4Creation = false;
                                    retour = new LinkOutputAndErrorInfo(sourcerefs,targetlist, status.notAuthorizedByBL, rawMessage, rc, nlsMessageInfos);
                            }
                            else{
                                    isOk4Creation = true;
                            }
                    }

					if(isOk4Creation){


						// Create connection by preserving Link Creation stuff: DM LINK IS CREATED
						List<String> semantics = new ArrayList<String>(2);
						semantics.add(semantics_ReferenceSource);
						semantics.add(semantics_ReferenceTarget);
						List<List<String>> inSemanticsList = new ArrayList<List<String>>(1);
						inSemanticsList.add(semantics);

						List<String> roleNames = new ArrayList<String>(2);
						roleNames.add(_roleSource);
						roleNames.add(_roleTarget);
						List<List<String>> inRoleNameList = new ArrayList<List<String>>(1);
						inRoleNameList.add(roleNames);

						List<INavBusObject> sourcelist = new ArrayList<INavBusObject>(1);
						sourcelist.add(inInstanceRef);

						List<List<INavBusObject>> inNavTargetGroups = new ArrayList<List<INavBusObject>>(1);
						List<INavBusObject> groupTarget = new ArrayList<INavBusObject>(2);
						// The group lists the source first and then the target, which lines up
						// with the Reference5/Reference3 semantics and the source/target role
						// order.
						groupTarget.add(inInstanceRef);
						groupTarget.add(targetRef);
						inNavTargetGroups.add(groupTarget);

						List<INavBusObject> intermediateRefList = new ArrayList<INavBusObject>();
                        IBLParameters _iBlParams = null;
						IPLMDictionaryPublicInterfaceItf plmDicoInterItf = null;

                        // The caller's attributes become the single attribute set for the one
                        // connection; no BL parameters or interface are supplied.
                        List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> inputAttributes = new ArrayList<>();
                        inputAttributes.add(inAttributes);

						newLinkList = MdBOWithNODelegationServices.createPLMConnectionsBetweenReferences(context, _iBlParams,
								clsOutputCnx, plmDicoInterItf, new ArrayList<IPLMDictionaryPublicInterfaceItf>(), sourcelist,inputAttributes, null, inNavTargetGroups, inSemanticsList, inRoleNameList);

						// Only the first created connection is used, which matches the single
						// source passed in.
						inNavObjectCreatedLink=newLinkList.get(0);

						if(inNavObjectCreatedLink!=null){
                            
							// Drawing targets get usage "2D" on the new connection. setOverload
							// throws when the connection's knowledge type is not a
							// DELFmiProcessPrereqMaterializationCnx kind, and that exception
							// propagates out of this method.
							if (isTargetDrawing) {
								if (setOverload(context, inNavObjectCreatedLink, "2D")) {
                                    retour = new LinkOutputAndErrorInfo(sourcerefs, targetlist, status.succeeded,inNavObjectCreatedLink);
								} else {
                                    retour = new LinkOutputAndErrorInfo(sourcerefs, targetlist, status.failed);
								}
							} else {
                                    retour= new LinkOutputAndErrorInfo(sourcerefs, targetlist, status.succeeded,inNavObjectCreatedLink);
							}
                        }else{
                                    retour= new LinkOutputAndErrorInfo(sourcerefs, targetlist, status.failed);
						}
					}
				}
                else{
                    retour=new LinkOutputAndErrorInfo(sourcerefs, targetlist, status.ILAlreadyExistingSolved);
				}

			}
		}
		catch(CommonWebException cwe){
			_log.catching(cwe);
			throw cwe;
		}
		
		 _log.exit(retour);
		 return retour;
	
	}
    /**
     * Returns null when the connection is not a DELFmiProcessPrereqMaterializationCnx kind.
     * Returns failedInBL or notAuthorizedByBL when the enabled deletion-check BL rejects the
     * removal. Otherwise it logs the delete event, removes the object and returns succeeded. When
     * the BL is disabled, the returned target list stays empty.
     */
    @Override
    public LinkOutputAndErrorInfo removeDataMaterializationCnx(Context context, INavBusObject inConnectionRef)
            throws CommonWebException, Exception {
        _log.entry(context, inConnectionRef);
        LinkOutputAndErrorInfo retour = null;

        try {
            if ((context == null) || (inConnectionRef == null))
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                        "IMBOMDataMaterializationCnxAuthItf.removeDataMaterializationCnx null or empty or mismatched input arguments");

            List<INavBusObject> sourceList = new ArrayList<INavBusObject>();
            List<INavBusObject> targetRefList =new ArrayList<INavBusObject>() ;

            boolean b_RemovalDone = false;
            int rc = 0;
            String rawMessage = null;
            String nlsMessageInfos = null;

			String inConnectionType = getType(inConnectionRef);

            IPLMDictionaryPublicClassItf plmDicoClassItf_connection = _dico.getClass(context, inConnectionType);

            if (plmDicoClassItf_connection.isKindOf(context, _typeDatamaterializationCnx)) { //DELFmiProcessPrereqMaterializationCnx
            	IMBOMDataMaterializationCnxNavItf itrIL = MBOMDataMaterializationCnxProvider.getMBOMDataMaterializationCnxNavItf();

                List<INavBusObject> input_ConnectionList = new ArrayList<INavBusObject>();
				input_ConnectionList.add( inConnectionRef);

				// Only one connection is queried, so the first entry is its source. That source is
				// used both as the BL source and as the event's parent object.
				List<INavBusObject> sourceOutputList = itrIL.getSourceMBOMFromDataMaterializationCnx(context, input_ConnectionList);

				sourceList.add(sourceOutputList.get(0));

                // Removal is allowed by default, and only a rejecting BL result below turns it
                // off.
                b_RemovalDone = true;

                String relationName = _relationNameForBL;

                if((isDataMaterializationCnxDeletionBLActivated!=null) && (isDataMaterializationCnxDeletionBLActivated.equals("1"))) {

                        List<LinkRelationInformation> targetRefInfoList = itrIL.getTargetRefListFromDataMaterializationCnx(context, input_ConnectionList, new boolean[] { false, false });
                        // targetRefList is reassigned for every pointed-object group, so it ends
                        // as the last group of the last non-null relation info. Example: groups
                        // [A] then [B] leave [B].
                        for (int j = 0; j < targetRefInfoList.size(); j++) {
                            LinkRelationInformation relInfo = targetRefInfoList.get(j);
                            if (null != relInfo) {
                                List<List<INavBusObject>> pointedObjects = relInfo.getPointedObjects();
                                for (int k = 0; k < pointedObjects.size(); k++) {
                                    List<INavBusObject> pointedObject_inNavFormat = pointedObjects.get(k);
                                    targetRefList=pointedObject_inNavFormat;
                                }
                            }
                        }
                        // Run BL for link deletion
                        BLoutput outputBO = MdAuthoringBaseServices.runDeletionCheckBL(context, relationName,inConnectionRef,sourceList,targetRefList);
                        rc = outputBO.getRc();
                        rawMessage = outputBO.getMessage();
                        nlsMessageInfos = outputBO.getNlsMessageInfos();

                        // Same rc rules as creation: a negative value fails and 2 refuses. Any
                        // other value lets removal continue, and the messages are kept for the
                        // success status.
                        if (rc < 0) {
                            b_RemovalDone = false;
                            retour = new LinkOutputAndErrorInfo(sourceList, targetRefList, status.failedInBL, rawMessage, rc, nlsMessageInfos);
                        } else if (rc == 2) {
                            b_RemovalDone = false;
                            retour = new LinkOutputAndErrorInfo(sourceList, targetRefList, status.notAuthorizedByBL, rawMessage, rc,
                                    nlsMessageInfos);
                        }
                }

                if (b_RemovalDone) {
					try {
						Hashtable<String,String> eventAttributes = new Hashtable<String,String>();
                        MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(context, EVENT_DELETE_DESC,
								inConnectionRef, sourceList.get(0), null, false, (Hashtable) eventAttributes);

						// remove the connection through its physical id
						String pid = getPID(inConnectionRef);
						// The object is removed through a new BusinessObject built from the
						// physical id, after the event is logged. A MatrixException from the
						// removal is rethrown wrapped in a plain Exception.
						new BusinessObject(pid).remove(context);

					} catch (CommonWebException cwe) {
						throw cwe;
					} catch (MatrixException e) {
						throw new Exception(e);
					}

                    status sta = status.succeeded;
                    // When the BL is enabled, the success status also carries the BL rc and
                    // messages.
                    if((isDataMaterializationCnxDeletionBLActivated!=null) && (isDataMaterializationCnxDeletionBLActivated.equals("1"))){
                        retour = new LinkOutputAndErrorInfo(sourceList, targetRefList, sta, rawMessage, rc,
                                nlsMessageInfos);
                    }
                    else{
                        retour = new LinkOutputAndErrorInfo(sourceList, targetRefList, sta);
                    }
                }
            }

        } catch (CommonWebException cwe) {
            _log.catching(cwe);
            throw cwe;
        }

        _log.exit(retour);
        return retour;
    }
	 

    /**
     * Accepts only the values "EIN", "", "3D-EIN", "NONE" or "2D", and only connections whose
     * knowledge type is a DELFmiProcessPrereqMaterializationCnx kind. It writes the value into
     * PLMEntity.V_usage and returns true. Any other value or type throws CommonWebException, so
     * callers never get false.
     */
    @Override
    public boolean setOverload(Context context, INavBusObject in_DMcnx, String usageValue)  throws CommonWebException, Exception
    {
        _log.entry(context, in_DMcnx);
        boolean b_Return = false;

        if ((context == null) || (in_DMcnx == null))
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                    "IMBOMDataMaterializationCnxAuthItf.setOverload null or empty or mismatched input arguments");
        
        // Check usage value
        if (usageValue.equals("EIN") || usageValue.equals("") || usageValue.equals("3D-EIN")
                || usageValue.equals("NONE") || usageValue.equals("2D")) {
        String cls = getType(in_DMcnx);

        // A type the knowledge dictionary does not know gives null and is treated as unsupported.
        IKweType kweType = kweDico.findType(context, cls);

        if (kweType != null && kweType.isaKindOf(_typeDatamaterializationCnx))
        {
        	// Modify connection usage
        	Map<INavBusObject,Map<String,String>> modelerAttributes = new HashMap<INavBusObject,Map<String,String>>(1);
            Map<String,String> attributes = new HashMap<String,String>(1);
            attributes.put(_usageAttr, usageValue);
            modelerAttributes.put(in_DMcnx, attributes);
            // The map holds exactly one object with one attribute, so this call changes only the
            // usage of in_DMcnx.
            MdAuthoringBaseServices.setNavBusModelerAttributes(context, modelerAttributes);

            b_Return = true;
        }
        else
        {
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, "type "+cls+" is not supported");
        }
        }
        else
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                    "IMBOMDataMaterializationCnxAuthItf.setOverload Invalid usage value:" + usageValue);
        }

        _log.exit(b_Return);
        return b_Return;
    }
    /**
     * These helpers all go through getOxid, so they throw the same CommonWebException for null or
     * non-identifiable input.
     */
    private String getPID(INavBus nbo) throws CommonWebException{
        return getOxid(nbo).getPhysicalid();
    }
    private String getType(INavBus nbo) throws CommonWebException{
        return getOxid(nbo).getType();
    }
    private Oxid getOxid(INavBus nbo) throws CommonWebException{
        Oxid oxid=null;
        // A null object, an object that does not implement IOxIdentifiable, or one that returns a
        // null Oxid all end in the exception below.
        if(null!=nbo  && nbo instanceof IOxIdentifiable) {
            oxid = ((IOxIdentifiable) nbo).getOxid();
        }
        if (null == oxid){
            throw new CommonWebException("Unable to get the Oxid of input object");
        }
        return oxid;
    }

}
