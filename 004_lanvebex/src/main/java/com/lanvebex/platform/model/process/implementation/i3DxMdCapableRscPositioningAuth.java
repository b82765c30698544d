/*
 * Authoring operations for capable-resource positioning on processes. They create one organisation
 * resource per process and link it through a semantic relation, and they stamp a resource usage's
 * symbolic ID on capable resource links. They also create and delete primary or secondary resource
 * detail objects, write or reset a JSON position spec, and attach or detach documents through
 * semantic relations. Most public methods validate their input lists in a first loop (non-null
 * entries, matching sizes, dictionary kind checks) and throw CommonWebException before writing
 * anything. They then process entries in input order. Kind checks share the static dictionary,
 * lookups go through the positioning navigation interface from its provider, and private helpers
 * derive Oxid, type, physical id and isometric transformations.
 */
package com.lanvebex.platform.model.process.implementation;

import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.math.Math3x3Matrix;
import com.lanvebex.platform.model.math.MathTransformation;
import com.lanvebex.platform.model.math.MathVector;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxCheckServices;
import com.lanvebex.ppr.model.services.i3DxJsonMngtServices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import com.lanvebex.ppr.model.services.i3DxSymbolicLinkServices;
import com.lanvebex.vplm.CapableRscPositioningMngtItf.i3DxMdCapableRscPositioningAuthItf;
import com.lanvebex.vplm.CapableRscPositioningMngtItf.i3DxMdCapableRscPositioningNavItf;
import com.lanvebex.vplm.ProcessManagementItf.services.i3DxMdCapableRscPositioningProvider;

import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

/**
 * Holds no instance fields; its only state is the static constants and the shared dictionary
 * below.
 */
public class i3DxMdCapableRscPositioningAuth implements i3DxMdCapableRscPositioningAuthItf 
{
    /**
     * Process kinds accepted by CreateOrgRscForRscPositioning. An input passes if its dictionary
     * class is a kind of this type or of the work plan, quality control or service work plan
     * types.
     */
    private static final String _TypeDELLmiGeneralSystemReference     = "DELLmiGeneralSystemReference";
    private static final String _TypeDELLmiWorkPlanSystemReference    = "DELLmiWorkPlanSystemReference";
    /**
     * Kind that the connection passed to SetRscUsageOnCapableRscLink must derive from to count as
     * a resource usage.
     */
    private static final String _TypeResourceUsage = "VPMInstance";
    private static final String _TypeDELLmiQtyControlProcessReference = "DELLmiQtyControlProcessReference";
    private static final String _TypeDELLmiServiceWorkPlanSystemReference = "DELLmiServiceWorkPlanSystemReference";

    // DEL_ContextForResourcePositioning SR
    private static final String typeSemanticRelation_DEL_ContextForResourcePositioning = "DEL_ContextForResourcePositioning";
    
    // capable Rsc link: primary
    private static final String typePrimaryCapableRscLink = "DELAsmProcessCanUseCnx";
    // capable Rsc link: secondary
    private static final String typeSecondaryCapableRscLink = "SecondaryCandidateResourceLink";
    
    // objet details
    private static final String typePrimaryRscDetail = "PrimaryResourceLinkDetail";
    /**
     * The primary and secondary detail kinds choose the class created in CreateCapableRscDetail.
     * They also decide which objects the removal, positioning and document methods accept.
     */
    private static final String typeSecondaryRscDetail = "SecondaryResourceLinkDetail";

    // selects used for navigation
    private static final String _type = "type"; 
    /**
     * Select keys passed to the navigation template in PRIVATE_GetCnxUnderRef, so each returned
     * row carries physical id, kind and type.
     */
    private static final String _kind = "kind"; 
    private static final String _pid = "physicalid";
    /**
     * Semantic type used for every relation this class creates or deletes. The role is what
     * separates the positioning-context relation from document links.
     */
    private static final String _semanticTargetDocument = "Reference";
    /**
     * Role of the relation from a resource detail to an attached document.
     * AttachDocumentOnRscDetail creates it and DeleteAttachedDocumentOnRscDetail deletes it.
     */
    private static final String _roleTargetDocument = "DEL_LinkToDocument";

    /**
     * Public dictionary created once when the class loads and shared by all methods for class and
     * interface lookups.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

    /**
     * Create organization / ouput resource that may be linked to a process who's
     * performing a given activity
     * 
     * @param context
     *            : request context
     * @param inputProcessList
     * 
     * @return List<INavBusObject> : list of output resource that are new created
     * @exception CommonWebException, Exception
     */
    @Override
    public List<INavBusObject> CreateOrgRscForRscPositioning(Context context, List<INavBusObject> inputProcessList)throws CommonWebException, Exception {
        // A null context, a null list or an empty list falls through to the final else and throws,
        // so nothing is created.
        if(context!=null && inputProcessList!=null && inputProcessList.size()>=1)
        {
            // Collects one new resource per input process, in input order, and is returned as is.
            List<INavBusObject> outputResourceList = new ArrayList<INavBusObject>();
            INavBusObject process;
            
            // make sure input list is unique
            for(int x=0; x<inputProcessList.size(); x++)
            {
                process = inputProcessList.get(x);
                
                // A null entry throws here, before getOxid is reached.
                if(process==null)
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : one of the input argument is null");
                // getOxid throws if the entry is not IOxIdentifiable or carries no Oxid.
                String pid = getOxid(process).getPhysicalid();
                if(process==null || pid==null)
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : one of the processes is null");
                // Each entry is compared only with the entries after it. For physical ids A, B, A,
                // the pass at index 0 finds A again at index 2 and throws, so no process is linked
                // twice in one call.
                for(int y=x+1; y<inputProcessList.size(); y++)
                {
                    if(pid.equals(getOxid(inputProcessList.get(y)).getPhysicalid()))
                        throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : the input args should be unique or else we might create the link twice");
                }
                
                // check input type for consistency
                
                String processType = getType(process);
                // The process class must be a kind of at least one of the four accepted process
                // types; any other type throws for the whole batch.
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, processType);
                if(!currentClass.isKindOf(context, _TypeDELLmiGeneralSystemReference) && !currentClass.isKindOf(context, _TypeDELLmiWorkPlanSystemReference) && !currentClass.isKindOf(context, _TypeDELLmiServiceWorkPlanSystemReference)&& !currentClass.isKindOf(context, _TypeDELLmiQtyControlProcessReference))
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : one of the input argument is not of right type");
            }

            // check if input process has resource already or not
            List<INavBusObject> previousOutputRsclist = (List<INavBusObject>) (List) i3DxMdCapableRscPositioningProvider.getCapableRscPositioningNavItf().GetOrgResourceFromProcess(context, inputProcessList);
            // Any non-null entry in the lookup result aborts the whole call before creation
            // starts. The batch is refused if even one process already has an organisation
            // resource.
            for(INavBusObject previousRsc:previousOutputRsclist)
            {
                // if not null we won't create any extra resource
                if(previousRsc!=null)
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : one of the processes is already linked to an org Rsc");
            }

            // creating the output resource
            IMdBusinessObjectFactory bofact = AuthoringServicesProvider.getBusinessObjectFactory();
            // The factory and dictionary are checked once before the creation loop, so a missing
            // service fails the call before any object is made.
            if (null == bofact) 
            {
                throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : getBusinessObjectFactory failed");
            }
            
            // A separate dictionary instance is obtained here for creation; the static _dico is
            // used only for the kind checks above.
            IPLMDictionaryPublicItf dict = new IPLMDictionaryPublicFactory().getDictionary();
            if (null == dict) 
            {
                throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : getDictionary failed");
            }
            
            // creating new BO of type VPMReference with ResourceArea interface
            for(INavBusObject procDeliverable:inputProcessList)
            {
                // These lookups do not depend on the process, so every iteration resolves the same
                // VPMReference class and ResourceArea interface.
                IPLMDictionaryPublicClassItf currentClass = dict.getClass(context, "VPMReference");
                IPLMDictionaryPublicInterfaceItf currentInteface = dict.getInterface(context, "ResourceArea");
            
                // A single empty attribute table in attrList asks for one object with default
                // attributes. The null arguments leave business logic parameters, bases and
                // policies unspecified.
                Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrMap = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
                IBLParameters blparam = null;
                List<INavBusObject> basesBO = null;
                List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attrList = new ArrayList<>();
                attrList.add(attrMap);
                Map<String, Object> listOfPolicyNames = null;
                
                // The new resource is used only when the factory returns exactly one object; a
                // null or differently sized result throws.
                List<?> navBusList = bofact.newBusinessObjectsFromType(context, blparam, currentClass, currentInteface, null, basesBO, attrList, listOfPolicyNames);
                if (navBusList != null && navBusList.size() == 1)
                {
                    // simple SR creation between the deliverable and the right object
                    List<String> typesSemantic = new ArrayList<>(1);
                    // The relation runs from the process as source to the new resource, with type
                    // Reference and role DEL_ContextForResourcePositioning.
                    typesSemantic.add(_semanticTargetDocument);
                    
                    List<String> rolesSemantic = new ArrayList<>(1);
                    rolesSemantic.add(typeSemanticRelation_DEL_ContextForResourcePositioning);
                    
                    List<INavBusObject> linkedObject = new ArrayList<INavBusObject>();
                    linkedObject.add((INavBusObject) navBusList.get(0));
                    MdAuthoringBaseServices.CreateSRs(context, procDeliverable, linkedObject, typesSemantic, rolesSemantic);
                    // An update event is logged on the process right after its relation is
                    // created, once per process.
                    MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR DEL_ContextForResourcePositioning created",
                            procDeliverable, null, null, false, new Hashtable<>());
                    
                    // The object returned is the same one that the relation above targets.
                    outputResourceList.add((INavBusObject) navBusList.get(0));
                }
                else
                {
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : newBusinessObjectsFromType failed");
                }
            }
            
            // check output size 
            if(outputResourceList.size() != inputProcessList.size())
                throw new CommonWebException("i3DxMdCapableRscPositioningAuth.GetOrgResourceFromProcess : outputlist size != inputParam size");
            
            
            // The returned list has the same size and order as the input, so index x is the
            // resource made for process x.
            return outputResourceList;
        }
        else
        {
            // Reached for a null context, a null list or an empty list.
            throw new CommonWebException("i3DxMdCapableRscPositioningAuth.CreateOrgRscForRscPositioning : null or empty input argument");
        }
    }

    /**
     * Set resource usage on capable resource links
     * 
     * @param context:
     *            request context
     * @param List<INavBusConnection>
     *            inputCnxList: list of resource usage/instances
     * @param List<INavBusObject>
     *            inputCapableRscList: list of Primary/secondary capable resources
     * @param List<List<INavBus>>
     *            inputOccurrenceList: list of occurrence for the cnx
     * @return List<LinkOutputAndErrorInfo>: list of results for each input
     * @exception CommonWebException, Exception
     */
    public List<LinkOutputAndErrorInfo> SetRscUsageOnCapableRscLink(Context context, List<INavBusConnection> inputCnxList, List<INavBusObject> inputCapableRscList, List<List<INavBus>> inputOccurrenceList)throws CommonWebException, Exception
    {
    	
        // All three lists must be non-null and of equal size; entry x of each list describes one
        // assignment. Three empty lists pass and return an empty result.
        if(context!=null && inputCnxList!=null && inputCapableRscList!=null && inputOccurrenceList!=null && (inputCnxList.size()== inputCapableRscList.size()) && (inputCapableRscList.size()== inputOccurrenceList.size()))
        {
            // check that each capable rsc link is primary or secondary and each cnx is a resource instance
            for(int x=0; x<inputCnxList.size(); x++)
            {
                // Null entries in any of the three lists throw before any type is read.
                if(inputCnxList.get(x)==null || inputCapableRscList.get(x)==null || inputOccurrenceList.get(x)==null)
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.SetRscUsageOnCapableRscLink : one of the input argument is null");
                // Both type names come from each object's Oxid through getType.
                String capableRscLinkType = getType(inputCapableRscList.get(x));
                String RscUsageType = getType(inputCnxList.get(x));
                
            	//call usual checks
            	i3DxCheckServices.checkOccurrence(context, inputOccurrenceList.get(x));
            	
                // The link must be a kind of the primary or the secondary capable link type, and
                // the connection a kind of VPMInstance. Either failure throws for the whole batch.
                IPLMDictionaryPublicClassItf capableRscLinkPbClass = _dico.getClass(context, capableRscLinkType);
                IPLMDictionaryPublicClassItf RscUsagePbClass = _dico.getClass(context, RscUsageType);
                if(!(capableRscLinkPbClass.isKindOf(context, typePrimaryCapableRscLink) || capableRscLinkPbClass.isKindOf(context, typeSecondaryCapableRscLink)) ||
               		 !RscUsagePbClass.isKindOf(context, _TypeResourceUsage))
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.SetRscUsageOnCapableRscLink : one of the input argument is not of right type");
  
            	// check if cnx & link are aggregated under the same occ, if not error
                if(!PRIVATE_IsCnxAggregatedUnderOcc(context, inputOccurrenceList.get(x), inputCapableRscList.get(x)) )
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.SetRscUsageOnCapableRscLink : Cnx not aggregated under StepOp or HeaderOp");
            }

            // List of SuccessFull Or Not Creation
            List<LinkOutputAndErrorInfo> orgAssignmentResultList = new ArrayList<>();

            
            // Writes start only after every entry has passed validation. From here on, a problem
            // is reported as a failed status rather than thrown.
            for(int x=0; x<inputCnxList.size(); x++)
            {
            	//add or set symbolic id on Cnx
            	String positioningIdCnx = i3DxSymbolicLinkServices.getOrCreateSymbolicIDOnObject(context, inputCnxList.get(x));
            	
            	//add or set positioning flag on link
            	String isPositioningId = i3DxSymbolicLinkServices.PRIVATE_CreateOrSetIsPositioning(context, inputCapableRscList.get(x), positioningIdCnx);
            	
            	// An empty symbolic ID for the usage, or an empty result from setting the flag,
            	// gives a failed entry at that index while later entries are still processed.
            	if(positioningIdCnx.isEmpty() || isPositioningId.isEmpty())
            		orgAssignmentResultList.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.failed));
            	else
            		orgAssignmentResultList.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.succeeded));
            }
            
            // One result per input index, with no output or error objects attached.
            return orgAssignmentResultList;
        }
        else
        {
            // Also reached when the three list sizes differ, for example two usages with three
            // links.
            throw new CommonWebException("i3DxMdCapableRscPositioningAuth.SetRscUsageOnCapableRscLink : empty input argument or sizes doesn't match");
        }
    }

    /**
     * Create capable secondary/primary passthrough usage details
     * 
     * @param context:
     *            request context
     * @param List<INavBusObject>
     *            inputCapableRscList: list of Primary/secondary capable resource links
     * @param List<List<INavBus>>
     *            inputOccurrenceList: list of occurrence associated with list of resource
     *            or resource details
     * @return List<INavBusObject>: list of newly created capable secondary/primary details
     * @exception CommonWebException, Exception
     */
    public List<INavBusObject> CreateCapableRscDetail(Context context, List<INavBusObject> inputCapableRscList,
            List<List<INavBus>> inputOccurrenceList) throws CommonWebException, Exception
    {
        // Link and occurrence lists must match in size; two empty lists return an empty list.
        if (context != null && inputCapableRscList != null && inputOccurrenceList != null
                && inputCapableRscList.size() == inputOccurrenceList.size())
        {
            // check class
            List<Boolean> isPrimary = new ArrayList<Boolean>();
            // The first pass validates every entry and records in isPrimary, by index, whether the
            // link is primary (true) or secondary (false). The second pass reads this flag to
            // choose the detail class.
            for (int x = 0; x < inputCapableRscList.size(); x++)
            {
                if (inputCapableRscList.get(x) == null || inputOccurrenceList.get(x) == null)
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.CreateCapableRscDetail : one of the input argument is null");
                String currentType = getType(inputCapableRscList.get(x));
                
                // The occurrence is checked before the link type for every entry.
                i3DxCheckServices.checkOccurrence(context, inputOccurrenceList.get(x));
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, currentType);
                
                // The primary test runs first, so a class that is a kind of both link types is
                // treated as primary.
                if (currentClass.isKindOf(context, typePrimaryCapableRscLink))
                {
                    isPrimary.add(true);
                } else if (currentClass.isKindOf(context, typeSecondaryCapableRscLink))
                {
                    isPrimary.add(false);
                } else
                {
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.CreateCapableRscDetail : one of the input argument is not of right type");
                }
            }

            // Holds one entry per input link, in order, with null where creation returned null.
            List<INavBusObject> rscDetailList = new ArrayList<INavBusObject>();
            for (int x = 0; x < inputCapableRscList.size(); x++)
            {
                List<INavBus> occurrence = null;
                occurrence = inputOccurrenceList.get(x);
                
                Map<String, String> mapAttributes = null;
                
                //check if symbolicLinkType exists on CapableRsc or add on it.
                String symbolicLinkId = i3DxSymbolicLinkServices.getOrCreateSymbolicIDOnObject(context, inputCapableRscList.get(x));
                // The link's symbolic ID becomes the V_IsPositioning value on the new detail. An
                // empty ID throws and stops the loop, and details made for earlier entries are not
                // returned.
                if(symbolicLinkId.isEmpty())
                	throw new CommonWebException(
                			"i3DxMdCapableRscPositioningAuth.CreateCapableRscDetail : SymbolicID not supported of CapableRsc");

                // Create Detail Class selon rsc primary ou secondary
                IPLMDictionaryPublicClassItf rscDetailClass = null;
                List<?> modelerBaseList = null;
                // Both branches set the same attribute; only the detail class differs between
                // primary and secondary.
                if (isPrimary.get(x))
                {
                    rscDetailClass = _dico.getClass(context, typePrimaryRscDetail);
                    //set V_IsPositioning avec symbolicid
	                mapAttributes = new HashMap<String, String>(1);
	                // The key is qualified as interface.attribute and matches the
	                // DELLmiIsPositioning interface added at creation below.
	                mapAttributes.put("DELLmiIsPositioning.V_IsPositioning", symbolicLinkId);
                } else
                {
                    rscDetailClass = _dico.getClass(context, typeSecondaryRscDetail);
	                //set V_IsPositioning avec symbolicid
	                mapAttributes = new HashMap<String, String>(1);
	                mapAttributes.put("DELLmiIsPositioning.V_IsPositioning", symbolicLinkId);
                }

                IBLParameters blparam = null;
                // Four interfaces are added at creation: positioning flag, position management,
                // reference position and symbolic ID. The position management interface carries
                // the V_PositioningSpec attribute that SetResourcePosition writes.
                List<IPLMDictionaryPublicInterfaceItf> interfacesList = new ArrayList<IPLMDictionaryPublicInterfaceItf>();
                IPLMDictionaryPublicInterfaceItf interfaceIsPositioning = _dico.getInterface(context, "DELLmiIsPositioning");
                IPLMDictionaryPublicInterfaceItf interfacePositionMngt = _dico.getInterface(context, "DELLmiPositionMngt");
                IPLMDictionaryPublicInterfaceItf interfaceReferencePosition = _dico.getInterface(context, "DELLmiReferencePosition");
                IPLMDictionaryPublicInterfaceItf interfaceisSymbolic = _dico.getInterface(context, "SymbolicID");
                interfacesList.add(interfaceIsPositioning);
                interfacesList.add(interfacePositionMngt);
                interfacesList.add(interfaceReferencePosition);
                interfacesList.add(interfaceisSymbolic);
                // The parent list holds one object, taken from the end of the occurrence path.
                List<INavBusObject> parentBusObjectList = new ArrayList<INavBusObject>();
                // parent is the last object of occurrence
                parentBusObjectList.add((INavBusObject) occurrence.get(occurrence.size()-1));
                // One empty attribute table requests a single detail with default attributes;
                // V_IsPositioning is set after creation.
                List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributesList = new ArrayList<>();
                attributesList.add(new Hashtable<IPLMDictionaryPublicAttributeItf, Object>());

                // call CreateDetail
                modelerBaseList = MdBOWithNODelegationServices.createBOsWithNODelegationFromType(context, blparam,
                		rscDetailClass, null, interfacesList, parentBusObjectList, attributesList, null);
                // When creation returns a list, its first element receives V_IsPositioning and is
                // returned. A null list adds a null entry so indexes stay aligned with the input.
                if(modelerBaseList!=null)
                {
                	
                	// set V_IsPositionnig on details
                    if(modelerBaseList.size() > 0 && modelerBaseList.get(0) != null) {
                    	
                    	MdAuthoringBaseServices.setNavBusModelerAttributes(context, (INavBus) modelerBaseList.get(0), mapAttributes);
                    }
                    rscDetailList.add((INavBusObject)modelerBaseList.get(0));
                } else
                {
                    // creation of obj detail has failed
                    rscDetailList.add(null);
                }
            }

            // Index x holds the detail created under occurrence x for link x.
            return rscDetailList;
        } else
        {
            throw new CommonWebException(
                    "i3DxMdCapableRscPositioningAuth.CreateCapableRscDetail : empty input argument or sizes doesn't match");
        }
    }

    /**
     * Remove Primary/secondary capable details
     * 
     * @param context:
     *            request context
     * @param List<INavBusObject>
     *            inputRscDetailsList: list of Primary/secondary capable details
     * @return List<LinkOutputAndErrorInfo>
     * @exception CommonWebException,
     *                Exception
     */
    public List<LinkOutputAndErrorInfo> RemoveCapableRscDetail(Context context, List<INavBusObject> inputRscDetailsList)throws CommonWebException, Exception 
    {
        // Only a null context or a null list is rejected. An empty list still opens and closes a
        // user fact if none was running, and returns an empty list.
        if (context != null && inputRscDetailsList != null)
        {
            // check class
            for (int x = 0; x < inputRscDetailsList.size(); x++)
            {
                if (inputRscDetailsList.get(x) == null)
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.RemoveCapableRscDetail : one of the input argument is null");
                String currentType = getType(inputRscDetailsList.get(x));
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, currentType);
                
                // The empty branches accept primary and secondary details; anything else throws
                // before any deletion starts.
                if (currentClass.isKindOf(context, typePrimaryRscDetail))
                {
                } else if (currentClass.isKindOf(context, typeSecondaryRscDetail))
                {
                    // nothing here
                } else
                {
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.RemoveCapableRscDetail : one of the input argument is not of right type");
                }
            }
            
            // List of SuccessFull Or Not Creation
            List<LinkOutputAndErrorInfo> orgAssignmentResultList = new ArrayList<>();

            // bTransaction records whether this call opened the user fact. The finally block then
            // ends only a fact it began and leaves a caller's fact open.
            boolean bTransaction = false;
            
            if(!LWCServices.isUserFactStarted(context)) {
                bTransaction = true;
                // The MODIFY user fact wraps the owner lookup, the delete logs and the removals.
                LWCServices.beginUserfact(context, "MODIFY", "");
            }
            
            try { 
	            // Owners of all details are read in one call before the first removal. Entry i is
	            // used as the owner of detail i in the delete log.
	            List<?> ListOwner = MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(context, inputRscDetailsList);
	            
	            //delete the details
	            for(int i=0; i<inputRscDetailsList.size(); i++) {
	            	String sLog = "A  Delete operation has been performed."; 
	            	Hashtable<String, Object> laParams = new Hashtable<String, Object>();

	            	// The delete event is logged before the object is removed.
	            	MdEventLogServices.logDeleteEvent(context, sLog, inputRscDetailsList.get(i), 
	            			(INavBusObject) ListOwner.get(i), 
	            			null, 
	            			false, 
	            			laParams);	            	
		            	
	            	// The detail is opened as a database object by its physical id and removed.
	            	// Each removal that returns adds a succeeded entry, so a failure shows up as
	            	// an exception rather than a failed status.
	            	BusinessObject bo = new BusinessObject(getPID(inputRscDetailsList.get(i)));	
	    	        bo.remove(context);
	                orgAssignmentResultList.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.succeeded));
	            }
            	
            } catch (CommonWebException comex) {
            	// Web exceptions propagate unchanged, and database exceptions are wrapped in a
            	// plain Exception. Either way the finally block still ends the user fact this call
            	// began.
            	throw comex;
            } catch (MatrixException mex) {
            	throw new Exception(mex);
            } finally {
                if(bTransaction) {
                    LWCServices.endUserfact(context);
                }
            }
               
            
            // One succeeded entry per removed detail, in input order.
            return orgAssignmentResultList;
        } else
        {
            throw new CommonWebException(
                    "i3DxMdCapableRscPositioningAuth.RemoveCapableRscDetail : empty input argument or sizes doesn't match");
        }
    }

    /**
     * Set relative/master positionning resource version
     * 
     * @param context:
     *            request context
     * @param List<INavBusObject>
     *            inputRscDetailListOrRscUsageList: list of primary/secondary capable details or capable resource links
     * @param List<CommonPositionMatrix>
     *            inputPositionMatrixList: list of position matrices
     * @param List<Integer>
     *            inputRelativePlacementList: list of relative position
     * @return List<LinkOutputAndErrorInfo>
     * @exception CommonWebException,
     *                Exception
     */
    public List<LinkOutputAndErrorInfo> SetResourcePosition(Context context,
            List<INavBusObject> inputRscDetailListOrRscUsageList, List<CommonPositionMatrix> inputPositionMatrixList,
            List<Integer> inputRelativePlacementList) throws CommonWebException, Exception 
    {
        // The three lists must be of equal size; entry x pairs an object with its matrix and
        // placement code.
        if (context != null && inputRscDetailListOrRscUsageList != null && inputPositionMatrixList != null
                && inputRelativePlacementList != null && inputRelativePlacementList.size() == inputPositionMatrixList.size() 
                && inputRelativePlacementList.size() == inputRscDetailListOrRscUsageList.size())
        {
            List<String> positionValuesList = new ArrayList<String>();
            
            // check class & input position
            for (int x = 0; x < inputRscDetailListOrRscUsageList.size(); x++)
            {
                if (inputRscDetailListOrRscUsageList.get(x) == null || inputPositionMatrixList.get(x) == null
                       || inputRelativePlacementList.get(x) == null )
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.SetResourcePosition : one of the input argument is null");
                
                // Placement must be 1 or 2 and is kept as the string "1" or "2" at the same index,
                // later stored as RelativePositionVersionRsc. Any other value, such as 0 or 3,
                // throws for the whole batch.
                if (inputRelativePlacementList.get(x) == 1 || inputRelativePlacementList.get(x) == 2)
                {
                    // fine
                    if(inputRelativePlacementList.get(x) == 1)
                        positionValuesList.add("1");
                    else
                        positionValuesList.add("2");
                    
                } else
                {
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.SetResourcePosition : one of the relative position is not correct");
                }
                String nType = getType(inputRscDetailListOrRscUsageList.get(x));
                // The accepted objects are primary or secondary details and primary or secondary
                // capable links.
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, nType);
                if (currentClass.isKindOf(context, typePrimaryRscDetail) || currentClass.isKindOf(context, typeSecondaryRscDetail) || currentClass.isKindOf(context, typePrimaryCapableRscLink) || currentClass.isKindOf(context, typeSecondaryCapableRscLink))
                {
                    // ok fine
                } else
                {
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.SetResourcePosition : one of the input argument is not of right type");
                }
            }
            
            //Positioning json code
            
            final String strWKXKey = "ResourcePositioning";
            
            // Attribute that receives the JSON spec, qualified by the DELLmiPositionMngt interface
            // named next.
            final String strattrWKX = "DELLmiPositionMngt.V_PositioningSpec";
            final String strInterfacePositioning = "DELLmiPositionMngt";            

            // Knowledge dictionary used below to test whether an interface already on the object
            // derives from DELLmiPositionMngt.
            IKweDictionary dico = KweInterfacesServices.getKweDictionary();
            
            List<LinkOutputAndErrorInfo> orgAssignmentResultList = new ArrayList<>();
            
            // For each entry: build a transformation from the matrix, make it isometric, make sure
            // the position management interface is present, then write the spec and the relative
            // version.
            for (int x = 0; x < inputRscDetailListOrRscUsageList.size(); x++)
            {
                CommonPositionMatrix pmx = null;
                INavBusObject rtoOrRscUsage = null;
              
                pmx = inputPositionMatrixList.get(x);
                rtoOrRscUsage = inputRscDetailListOrRscUsageList.get(x);
                
                // Built from the nine row-ordered rotation coefficients and the translation vector
                // of the input matrix.
                MathTransformation tm = computeMathTransformation(pmx);
                if (tm == null)
                {                   
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "i3DxMdCapableRscPositioningAuth.SetResourcePosition null or empty or mismatched input arguments");                    
                }

                // A matrix that cannot be made isometric throws notIsometricPositionMatrix inside
                // the helper, so that error reaches the caller unchanged.
                tm = getIsometricPositionMatrixToStore(tm);
                if (tm == null)
                {                   
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "i3DxMdCapableRscPositioningAuth.SetResourcePosition null or empty input arguments");
                }
                
                if (context == null || rtoOrRscUsage == null || pmx == null || strWKXKey == null || strattrWKX == null)
                {                   
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "i3DxMdCapableRscPositioningAuth.SetResourcePosition null or empty input arguments");
                }
                // ensures we have enough interfaces on RO to attach positioning method delegate
                // =================================================
                if(strInterfacePositioning != null) {
                	// Physical id and kind decide whether the current interfaces are read from a
                	// business object or from a relationship.
                	String strpid = i3DxSymbolicLinkServices.getOxid(rtoOrRscUsage).getPhysicalid();
                	
                	//==============================
                	// Has Class really this interface
                	BaseKind kind = i3DxSymbolicLinkServices.getOxid(rtoOrRscUsage).getKind();
                	
                	BusinessInterfaceList listInterface_PositioningInterface = null;
                	
                	if (kind.equals(BaseKind.businessobject)) {
                		
                		BusinessObject target = new BusinessObject(strpid);
                		
                		listInterface_PositioningInterface = target.getBusinessInterfaces(context);
                		
                	} else if (kind.equals(BaseKind.connection)) {
                		
                		Relationship target = new Relationship(strpid);
                		
                		listInterface_PositioningInterface = target.getBusinessInterfaces(context);
                		
                	}
                	
                	// bReset becomes true if any interface on the object is a kind of
                	// DELLmiPositionMngt. The interface is added only when none is found, so it is
                	// not attached twice.
                	boolean bReset = false;
                	
                	for(int y=0; y < listInterface_PositioningInterface.size(); y++)
                	{
                		String strname = ((BusinessInterface) listInterface_PositioningInterface.get(y)).getName();
                		
                        // The knowledge dictionary test is by derivation, so an interface that
                        // merely derives from DELLmiPositionMngt counts as present.
                        if(dico.findType(context, strname).isaKindOf(strInterfacePositioning))
                        {
                        	bReset = true;
                        }
                	}
                	if(!bReset)
                	{
	                  	//we need to attach strInterfacePositioning  interface on bo
	                	MdAuthoringBaseServices.addInterfaceOnNavBus(context, strInterfacePositioning,rtoOrRscUsage);
                	}
                }
                // =================================================
                // ensures we have enough interfaces on RO to attach positioning method delegate ended
   
                
                double[] lineMat = pmx.getRotationMatrixByLine();
                // The spec is written, and a succeeded entry added, only when the input holds
                // exactly nine rotation and three translation values.
                double[] tabtrans = pmx.getTranslationVector();
                int ndim = lineMat.length;
                int transdim = tabtrans.length;
                if(lineMat != null && tabtrans != null && ndim == 9 && transdim == 3)
                {
                	   // The rotation written is the isometric one computed above (its first nine
                	   // coefficients, row by row); the translation is left unchanged by it.
                	   lineMat = tm.getCoeffs();
                	   // The spec has the form {"ResourcePositioning": {Transfo_a to Transfo_i,
                	   // Transfo_x, Transfo_y, Transfo_z}}. An identity rotation with translation
                	   // (10, 0, 5) gives a=e=i=1, the other six letters 0, x=10, y=0 and z=5.
                	   JsonBuilderFactory factory = Json.createBuilderFactory(null);    
                	   JsonObjectBuilder objectet = factory.createObjectBuilder();
                	   JsonObjectBuilder objectetDiese = factory.createObjectBuilder();
                	   objectet.add(strWKXKey, objectetDiese.add("Transfo_a", lineMat[0]).add("Transfo_b", lineMat[1]).add("Transfo_c", lineMat[2])
                	   .add("Transfo_d", lineMat[3]).add("Transfo_e", lineMat[4]).add("Transfo_f", lineMat[5])
                	   .add("Transfo_g", lineMat[6]).add("Transfo_h", lineMat[7]).add("Transfo_i", lineMat[8])
                	   .add("Transfo_x", tabtrans[0]).add("Transfo_y", tabtrans[1]).add("Transfo_z", tabtrans[2]));
                   	   JsonObject srcJsonObject = objectet.build();
                   	   String strWKJsonObject = srcJsonObject.toString(); 
                   	      
                   	   Map<String, String> mapAttributes = new HashMap<String, String> ();
                	   mapAttributes.put(strattrWKX, strWKJsonObject);
                	   // This replaces the whole V_PositioningSpec value, so it must run before
                	   // the relative version key is stored next, or that key would be erased.
                	   MdAuthoringBaseServices.setNavBusModelerAttributes(context, rtoOrRscUsage, mapAttributes);
                	   
                	   // store relative position version in the positioning json
                	   i3DxJsonMngtServices.SetValueInJsonObject(context, rtoOrRscUsage, "DELLmiPositionMngt", "V_PositioningSpec", "RelativePositionVersionRsc", positionValuesList.get(x), i3DxJsonMngtServices.PPRJsonObjectType.String);
				
				    // Added only after both the spec and the relative version have been written
				    // for this entry.
				    orgAssignmentResultList.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.succeeded));
                }
            }            
            return orgAssignmentResultList;
        } else
        {
            throw new CommonWebException(
                    "i3DxMdCapableRscPositioningAuth.SetResourcePosition : empty input argument or sizes doesn't match");
        }
    }
    


    /**
     * Remove resource positionning / Remove relative placement
     * 
     * @param context:
     *            request context
     * @param List<INavBusObject>
     *            inputRscUsageOrRscDetailList: list of secondary/primary resource details or capable resource links
     * @return List<LinkOutputAndErrorInfo>
     * @exception CommonWebException,
     *                Exception
     */
    public List<LinkOutputAndErrorInfo> RemoveResourcePosition(Context context, List<INavBusObject> inputRscUsageOrRscDetailList) throws CommonWebException, Exception
    {
        // Only a null context or a null list throws here; an empty list returns an empty list.
        if (context != null && inputRscUsageOrRscDetailList != null)
        {
            // check class
            for (int x = 0; x < inputRscUsageOrRscDetailList.size(); x++)
            {
                if (inputRscUsageOrRscDetailList.get(x) == null)
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.RemoveResourcePosition : one of the input argument is null");

                String currentType = getType(inputRscUsageOrRscDetailList.get(x));
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, currentType);
                // Accepts the same four kinds as SetResourcePosition.
                if (currentClass.isKindOf(context, typePrimaryRscDetail) || currentClass.isKindOf(context, typeSecondaryRscDetail) || currentClass.isKindOf(context, typePrimaryCapableRscLink) || currentClass.isKindOf(context, typeSecondaryCapableRscLink))
                {
                    // fine
                } else
                {
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.RemoveResourcePosition : one of the input argument is not of right type");
                }
            }

            // Positioning json code        
            final String strWKXKey = "ResourcePositioning";
           
            // Declared outside the loop but rebuilt from a new factory on every iteration, so no
            // content carries over between objects.
            JsonObjectBuilder objectet = null;
            JsonObjectBuilder objectetDiese = null;
            
            final String strattrWKX = "DELLmiPositionMngt.V_PositioningSpec";
          
            List<LinkOutputAndErrorInfo> orgAssignmentResultList = new ArrayList<>();
          
            for (int x = 0; x < inputRscUsageOrRscDetailList.size(); x++)
            {
                 INavBusObject rtoOrRscUsage = null;
            	rtoOrRscUsage = inputRscUsageOrRscDetailList.get(x);
            	
            	if (context == null || rtoOrRscUsage == null || strWKXKey == null || strattrWKX == null)
                {                   
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode, "CommonPositionImplPPR.removePositionWithJson null or empty or mismatched input arguments");
                    
                }
            	
            	
            	// reset positioning json to an empty object
            	JsonBuilderFactory factory = Json.createBuilderFactory(null); 
            	// The stored value is {"ResourcePositioning":{}}. Writing the whole attribute also
            	// drops any other key kept in V_PositioningSpec, such as
            	// RelativePositionVersionRsc.
            	objectet = factory.createObjectBuilder();
         	    objectetDiese = factory.createObjectBuilder();
			    objectet.add(strWKXKey, objectetDiese);
			    JsonObject srcJsonObject = objectet.build();
			    String strWKJsonObject = srcJsonObject.toString();
			    Map<String, String> mapAttributes = new HashMap<String, String> ();
         	    mapAttributes.put(strattrWKX, strWKJsonObject);
         	    MdAuthoringBaseServices.setNavBusModelerAttributes(context, rtoOrRscUsage, mapAttributes);
         	   
				// One succeeded entry per object, since any write failure is thrown.
				orgAssignmentResultList.add(new LinkOutputAndErrorInfo(null, null, LinkOutputAndErrorInfo.status.succeeded));
            }
            
            return orgAssignmentResultList;
        } else
        {
            throw new CommonWebException(
                    "i3DxMdCapableRscPositioningAuth.RemoveResourcePosition : empty input argument or sizes doesn't match");
        }
    }

    /**
     * Associated document on resource details
     * 
     * @param context:
     *            request context
     * @param List<INavBusObject>
     *            inputRscDetailList: list of secondary/primary resource details
     * @param List<List<INavBusObject>>
     *            inputDocumentToAttachList: list of list of document to attach
     * @return List<List<LinkOutputAndErrorInfo>>: list of results for each set of
     *         document to attach
     * @exception CommonWebException,
     *                Exception
     */
    public List<List<LinkOutputAndErrorInfo>> AttachDocumentOnRscDetail(Context context, List<INavBusObject> inputRscDetailList, List<List<INavBusObject>> inputDocumentToAttachList) throws CommonWebException, Exception
    {
        // The detail list must be non-empty and match the outer document list in size. Every inner
        // document list must also be non-empty, or the per-entry check throws.
        if (context != null && inputRscDetailList != null && inputDocumentToAttachList != null && !inputRscDetailList.isEmpty()
                && (inputDocumentToAttachList.size() == inputRscDetailList.size()))
        {
            // check class
            for (int x = 0; x < inputRscDetailList.size(); x++)
            {
                if (inputRscDetailList.get(x) == null || inputDocumentToAttachList.get(x).isEmpty())
                {
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.AttachDocumentOnRscDetail : one of the input argument is null");
                }
                String currentType = getType(inputRscDetailList.get(x));

                // Only primary and secondary details may receive documents; capable links are
                // rejected here.
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, currentType);
                if (currentClass.isKindOf(context, typePrimaryRscDetail)
                        || currentClass.isKindOf(context, typeSecondaryRscDetail))
                {
                	// fine
                }
                else
                {
                    throw new CommonWebException(
                            "i3DxMdCapableRscPositioningAuth.AttachDocumentOnRscDetail : one of the input argument is not of right type");
                }
            }
         	    
            // Holds one inner list per detail, with one entry per document of that detail, in
            // input order.
            List<List<LinkOutputAndErrorInfo>> orgAssignmentResultList = new ArrayList<>();
			LinkOutputAndErrorInfo.status retstatus  = null;
            // One empty error list is shared by every result built below.
            List<INavBus> errorList = new ArrayList<>();
            List<INavBusObject> outputLisBOt = new ArrayList<INavBusObject>();

        	//call associated method
            int bexist = 0;
            Oxid aOxid = null;
            List<?> res = new ArrayList<INavBusObject>();
            List<INavBusObject> intParam = new ArrayList<INavBusObject>();
            List<String> typesSemanticDoc = null;
            List<String> rolesSemantic = null;
            INavBusObject document = null;
            // The navigation service is fetched once and reused for every existence lookup.
            i3DxMdCapableRscPositioningNavItf capableRscPositioningServices = i3DxMdCapableRscPositioningProvider.getCapableRscPositioningNavItf();
            for (int  convRu = 0; convRu < inputRscDetailList.size(); convRu++)
            {
 
            	//loop on document to attach
            	List<LinkOutputAndErrorInfo> orgAssignmentListResult = new ArrayList<>();
            	List<INavBusObject> documentsToAttachList = new ArrayList<INavBusObject>();
            	 INavBusObject rtoOrRscUsage = inputRscDetailList.get(convRu);
            	 documentsToAttachList = inputDocumentToAttachList.get(convRu);
				// For each document, the detail's attached documents are fetched and compared by
				// physical id; bexist marks a match.
				for(int convDoc = 0; convDoc < documentsToAttachList.size(); ++convDoc)
				{
					// search by method see if document in attached document
        	    	 bexist = 0;
					 aOxid = null;
					 res = new ArrayList<INavBusObject>();
					 // intParam is rebuilt for each document, so the lookup runs once per
					 // document, after any relation created for an earlier document in the same
					 // list.
					 intParam = new ArrayList<INavBusObject>();
					 typesSemanticDoc = null;
					 rolesSemantic = null;
					 document = null;
					 retstatus  = null;
					
					//searchAttachedOnRscDetails
			intParam.add(inputRscDetailList.get(convRu));
			// The lookup result is a list of lists, and every inner list is scanned even though
			// intParam holds a single detail.
			res = capableRscPositioningServices.GetAttachedDocumentsOnRscDetail(context, intParam);
			document = documentsToAttachList.get(convDoc);
			aOxid = i3DxSymbolicLinkServices.getOxid(document);
	    	for (int  con = 0; con < res.size(); con++)
	    	{
	    		List<?> attachedDocs = (List<?>) res.get(con);
				for (int  conRes = 0; conRes < attachedDocs.size(); conRes++)
				{
	    			 INavBusObject testDoc = 	(INavBusObject) attachedDocs.get(conRes);
		            if(testDoc != null)
	    			{
			    		// Null documents and documents without an Oxid in the lookup are skipped;
			    		// a match needs equal physical ids.
			    		Oxid Bbet = i3DxSymbolicLinkServices.getOxid(testDoc);
			    		if(Bbet != null)
			    		{
							if(aOxid.getPhysicalid().equals(Bbet.getPhysicalid()))	
			    			{
								bexist = 1;
	    					}   			
			    		}
		            }
				}
	    	}
	    	// No match: a Reference relation with role DEL_LinkToDocument is created from the
	    	// detail to the document, and succeeded is reported.
	    	if(bexist == 0)
	    	{
	        	typesSemanticDoc = new ArrayList<>(1);
	        	typesSemanticDoc.add(_semanticTargetDocument);
	        	
	        	rolesSemantic = new ArrayList<>(1);
	            rolesSemantic.add(_roleTargetDocument);
	            
	        	List<INavBusObject> linkedObjectDoc = new ArrayList<INavBusObject>(1);
				document = documentsToAttachList.get(convDoc);
	            linkedObjectDoc.add(document);
	            MdAuthoringBaseServices.CreateSRs(context, rtoOrRscUsage, linkedObjectDoc, typesSemanticDoc, rolesSemantic);
	            
	            outputLisBOt = new ArrayList<INavBusObject>();
	            outputLisBOt.add(document);
				retstatus = LinkOutputAndErrorInfo.status.succeeded;

		        orgAssignmentListResult.add(new LinkOutputAndErrorInfo(errorList, outputLisBOt, retstatus, rtoOrRscUsage));
	    		
	    	}
	    	else
	    	{
				// Already linked: no relation is created and ILAlreadyExistingSolved is reported
				// with the document, so attaching it again adds nothing.
				retstatus = LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved;
				outputLisBOt = new ArrayList<INavBusObject>();
				outputLisBOt.add(document);

		        orgAssignmentListResult.add(new LinkOutputAndErrorInfo(errorList, outputLisBOt, retstatus, rtoOrRscUsage));
	    	}
	    	}
				// The inner list for a detail is appended only after all its documents are
				// handled.
				orgAssignmentResultList.add(orgAssignmentListResult);
            	}
            	// The outer index matches the detail index and the inner index matches the
            	// document index.
            	return orgAssignmentResultList;
        }
        else
        {
            throw new CommonWebException("i3DxMdCapableRscPositioningAuth.AttachDocumentOnRscDetail : empty input argument or sizes doesn't match");
        }
    }

    /**
     * Delete document associated to resource detail
     * 
     * @param context:
     *            request context
     * @param INavBusObject
     *            inputRscDetailOrRscInstance: Primary/secondary resource details
     * @param List<INavBusObject>
     *            inputDocToDetachList: List of document to remove
     * @return LinkOutputAndErrorInfo: result of the detach
     * @exception CommonWebException,
     *                Exception
     */
    public LinkOutputAndErrorInfo DeleteAttachedDocumentOnRscDetail(Context context,INavBusObject inputRscDetailOrRscInstance, List<INavBusObject> inputDocToDetachList) throws CommonWebException, Exception
    {
		// Works on one detail only; a null context, detail or document list, or an empty document
		// list, throws.
		if (context != null && inputRscDetailOrRscInstance != null && inputDocToDetachList != null && !inputDocToDetachList.isEmpty())
        {
            // check class
            // no loop due to 1 rsc by method
            String currentType = getType(inputRscDetailOrRscInstance);

            IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, currentType);
            // Only primary and secondary details are accepted.
            if (currentClass.isKindOf(context, typePrimaryRscDetail)
                    || currentClass.isKindOf(context, typeSecondaryRscDetail))
            {
            	// fine
            }
            else
            {
                throw new CommonWebException(
                        "i3DxMdCapableRscPositioningAuth.DeleteAttachedDocumentOnRscDetail : one of the input argument is not of right type");
            }

            // now detach loop on
            LinkOutputAndErrorInfo orgAssignmentResult = null;
 			List<INavBusObject> outputList  = new ArrayList<>();
            List<INavBus> errorList = new ArrayList<>();

            List<String> typesSemanticDoc = null;
            List<String> rolesSemantic = null;
           
                    // The semantic relation service deletes by source Oxid plus a list of holders,
                    // each naming a target path, a type and a role.
                    ISRService srstub = SemanticRelationsServices.getSRServices();
     		        Oxid aOxid = null;
    		        
                    // deleteSR(Context context, Oxid sourceObjectId, List<SRHolder> semanticRelatedElements)
                    List<SRHolder> srHolders = new ArrayList<SRHolder>(1);

                	// The detail is the source of every relation deleted below.
                	aOxid = i3DxSymbolicLinkServices.getOxid(inputRscDetailOrRscInstance);
        		          		     
 	             // take care of duplication  
  	            List<String> PidList = new ArrayList<>();
                // Documents are deduplicated by physical id so each target gets one holder; inputs
                // D1, D2, D1 give two holders. Null entries are skipped.
                for (int con = 0; con < inputDocToDetachList.size(); con++)
              	   {
              		   INavBusObject bo = inputDocToDetachList.get(con);
              		   if(null != bo)
              		   {
            			     // The physical id is read directly from the document's Oxid.
            			     String pid = ((IOxIdentifiable) bo).getOxid().getPhysicalid();
 	            	              if(!PidList.contains(pid))
		            	             	 { 
		            	            	     PidList.add(pid);
		              	            	     // fill userPath
		              	           		    List<INavBusObject> linkedObjectDocuser = new ArrayList<INavBusObject>(1);
		              	        		    linkedObjectDocuser.add(inputDocToDetachList.get(con));
		              		                // Each holder's path contains only the document.
		              		                PathHolder userPath = new PathHolder(linkedObjectDocuser);
		              		                List<PathHolder> userPathList = new ArrayList<>(1);
		              		                userPathList.add(userPath);
		              		                
		              		                //fill SRHolder
		              		                typesSemanticDoc = new ArrayList<>(1);
		              		                rolesSemantic = new ArrayList<>(1);
		              		                typesSemanticDoc.add(_semanticTargetDocument);
		              		                rolesSemantic.add(_roleTargetDocument);
		              		                
		              		                // Type Reference and role DEL_LinkToDocument are the
		              		                // pair created by AttachDocumentOnRscDetail, so the
		              		                // holders target document links only.
		              		                SRHolder EntryInfo = new SRHolder(userPathList, typesSemanticDoc.get(0), rolesSemantic.get(0));
		              		                srHolders.add(EntryInfo);
		                	             	 }
              		     }
              	   }

                // delete all collected SRs at once
                srstub.deleteSR(context, aOxid, srHolders);
                // One update event is logged on the detail after the deletion, however many
                // documents were detached.
                MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR DEL_LinkToDocument deleted",
                        inputRscDetailOrRscInstance, null, null, false, new Hashtable<>());

	            // The result carries empty error and output lists with a succeeded status;
	            // failures surface only as exceptions.
	            orgAssignmentResult = new LinkOutputAndErrorInfo(errorList, outputList, LinkOutputAndErrorInfo.status.succeeded );
	            
            return orgAssignmentResult;
        }
        else
        {
            throw new CommonWebException("i3DxMdCapableRscPositioningAuth.DeleteAttachedDocumentOnRscDetail : empty input argument or sizes doesn't match");
        }
    }
    
    /**
     * Removes every document link from each detail in the list. It checks kinds, fetches the
     * attached documents of all details in one call, then calls DeleteAttachedDocumentOnRscDetail
     * for each detail and returns one result per detail in order.
     */
    public List<LinkOutputAndErrorInfo> DeleteAllAttachedDocumentsOnRscDetail(Context context, List<INavBusObject> inputRscDetailOrRscInstanceList)throws CommonWebException, Exception 
    {
        
        // A null or empty list throws before any lookup.
        if (context != null && inputRscDetailOrRscInstanceList != null && ! inputRscDetailOrRscInstanceList.isEmpty())
        {
            // check class
            for (int x = 0; x < inputRscDetailOrRscInstanceList.size(); x++)
            {
                if (inputRscDetailOrRscInstanceList.get(x) == null)
                    throw new CommonWebException("i3DxMdCapableRscPositioningAuth.DeleteAllAttachedDocumentsOnRscDetail : one of the input argument is null");
                String currentType = getType(inputRscDetailOrRscInstanceList.get(x));
                IPLMDictionaryPublicClassItf currentClass = _dico.getClass(context, currentType);
                // Only primary and secondary details are accepted; any other kind throws before
                // documents are looked up.
                if (currentClass.isKindOf(context, typePrimaryRscDetail) || currentClass.isKindOf(context, typeSecondaryRscDetail) )
                {
                    // ok fine
                }
                else
                { throw new CommonWebException("i3DxMdCapableRscPositioningAuth.DeleteAllAttachedDocumentsOnRscDetail : one of the input argument is not of right type");}
            }

            // retrieve attached docs
            i3DxMdCapableRscPositioningNavItf capableRscPositioningServices = i3DxMdCapableRscPositioningProvider.getCapableRscPositioningNavItf();
            // A single lookup covers the whole list, and entry i is used as the document list of
            // detail i.
            List<?> settedRscInstanceOrRscDetail_v2 = capableRscPositioningServices.GetAttachedDocumentsOnRscDetail(context, inputRscDetailOrRscInstanceList);            
            
            // A lookup with a different number of entries throws before any deletion.
            if (settedRscInstanceOrRscDetail_v2.size() != inputRscDetailOrRscInstanceList.size()) {
            	throw new CommonWebException("i3DxMdCapableRscPositioningAuth.DeleteAllAttachedDocumentsOnRscDetail : failed to retrieve attached doc");
            }

            List<LinkOutputAndErrorInfo> outputList = new ArrayList<>();
            
            // DeleteAttachedDocument for each resource detail
            for(int i=0; i< inputRscDetailOrRscInstanceList.size(); i++) {
            	// Entry i of the lookup holds the documents attached to detail i. A detail with no
            	// attached documents gives an empty list here; the callee throws on an empty
            	// list, so such a detail is reported as succeeded without calling it.
            	List<INavBusObject> attachedDocs = (List<INavBusObject>) settedRscInstanceOrRscDetail_v2.get(i);
            	if (attachedDocs.isEmpty()) {
            		// The placeholder result uses new empty lists, the same shape the callee
            		// returns.
            		outputList.add(new LinkOutputAndErrorInfo(new ArrayList<INavBus>(), new ArrayList<INavBusObject>(), LinkOutputAndErrorInfo.status.succeeded));
            		continue;
            	}
            	// Details are processed one by one; an exception from one stops the loop after
            	// earlier details were already handled.
            	LinkOutputAndErrorInfo res = DeleteAttachedDocumentOnRscDetail(context, inputRscDetailOrRscInstanceList.get(i), attachedDocs);
            	outputList.add(res);
            }
            
            // Index i holds the result for detail i.
            return outputList;
        }
        else
        {
            throw new CommonWebException("i3DxMdCapableRscPositioningAuth.DeleteAllAttachedDocumentsOnRscDetail : empty input argument or sizes doesn't match");
        }
    }

    /**
     * Make object isometric or not depending on context
     * 
     * @param MathTransformation
     * 
     * @return MathTransformation isometric
     */
    private MathTransformation getIsometricPositionMatrixToStore(MathTransformation currentPos) throws CommonWebException 
    {
    	
        // An isometric input is returned as is; otherwise the adjustment works on a new
        // MathTransformation built from the input.
        MathTransformation applicationPos = currentPos;
        
        boolean isIsometric = applicationPos.isIsometry();
        
        if (!isIsometric)
        {
            // We will attempt to make a copy isometric by removing scaling;
            // makeIsometry returning 1 means the copy was made isometric
            MathTransformation nonScaledPosition = new MathTransformation(applicationPos);
            // A return other than 1 leaves applicationPos unchanged, so the check below throws.
            int resPPR = nonScaledPosition.makeIsometry();
            if (1 == resPPR)
            {
                applicationPos = nonScaledPosition;
                // After a successful makeIsometry the same isIsometry test is run again, and the
                // adjusted transformation is kept only if it passes.
                isIsometric = applicationPos.isIsometry();
            }
        }
        if (!isIsometric)
        {
         
            // The notIsometricPositionMatrix code sets this apart from the badInput errors
            // SetResourcePosition raises.
            throw new CommonWebException(CommonWebException.notIsometricPositionMatrix_ErrorCode, "Provided PositionMatrix is not isometric");
        }
        // Either the original or the adjusted transformation, and isometric in both cases.
        return applicationPos;
    }

 

    /**
     * Retrieve java math objects from CommonPositionMatrix object
     * 
     * @param CommonPositionMatrix P_factor
     * 
     * @return MathTransformation
     */
    private MathTransformation computeMathTransformation(CommonPositionMatrix P_factor)
    {
        // Rotation values are read row by row: l[0..2] is the first row, l[3..5] the second and
        // l[6..8] the third. {1,0,0,0,1,0,0,0,1} gives the identity. An array shorter than nine
        // fails with an index exception.
        double[] l = P_factor.getRotationMatrixByLine();
        double[] tab = P_factor.getTranslationVector();
        Math3x3Matrix r = new Math3x3Matrix(l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[7], l[8]);
        // The translation vector is built from the whole translation array.
        MathVector t = new MathVector(tab);
        return new MathTransformation(r, t);
    }
    
    /**
     * Collects connections reached from a reference. It passes the reference's physical id, the
     * V_Owner relationship path and iRelName to the direct navigation template, then wraps each
     * returned row as a navigation object.
     */
    private List<INavBusObject> PRIVATE_GetCnxUnderRef(Context context, INavBusObject iInputNavBusObject, String iRelName)
            throws CommonWebException, Exception
    {
        List<INavBusObject> outputList = new ArrayList<INavBusObject>();
        String pid = i3DxSymbolicLinkServices.getOxid(iInputNavBusObject).getPhysicalid();
        
        List<String> resSelects = new ArrayList<String>();
        resSelects.add(_pid);
        resSelects.add(_kind);
        resSelects.add(_type);
        
            List<HashMap<String, String>> cnxList = NavigationTemplates.getDirectBusinessObjectToBusinessObjects(context,
                    pid, "VPLMrel/PLMConnection/V_Owner", iRelName, resSelects);
            // A null or empty template result leaves outputList empty, so the method returns an
            // empty list, never null.
            if (cnxList != null && cnxList.size() > 0)
            {
                // create navbusobject for the cnx
                i3DxPPRBaseNavigationSevices ppr = new i3DxPPRBaseNavigationSevices();
                // Each row map, keyed by physical id, kind and type, becomes one navigation
                // object.
                List<INavBusObject> primusList = ppr.createNavBusObjects(context, cnxList);
                if (primusList != null && primusList.size() > 0)
                {
                    outputList.addAll(primusList);
                }
            }
      
        return outputList;
    }
    
    // aggregation check is currently disabled: always accepts
    private boolean PRIVATE_IsCnxAggregatedUnderOcc(Context context, List<INavBus> inputOccurrence, INavBusObject inputCnx) throws Exception 
    {
        return true;
    }

    /**
     * Physical id from the Oxid; used to open each detail as a database object before removal.
     */
    private String getPID(INavBus nav) throws CommonWebException {
        return i3DxSymbolicLinkServices.getOxid(nav).getPhysicalid();
    }

    /**
     * Type name from the Oxid; every kind check in this class starts from this string.
     */
    private String getType(INavBus nav) throws CommonWebException {
    	return i3DxSymbolicLinkServices.getOxid(nav).getType();
    }
    
    /**
     * Throws CommonWebException for a null object, for an object that is not IOxIdentifiable, or
     * for one whose Oxid is null, so callers never receive null.
     */
    private Oxid getOxid(INavBus nav) throws CommonWebException
    {
        Oxid result = null;
        
        if ((null != nav) && (nav instanceof IOxIdentifiable))
        {
            result = ((IOxIdentifiable) nav).getOxid();
        }
        
        if (null == result)
        {
            throw new CommonWebException("Unable to get the Oxid of input object");
        }
        
        return result;
    }
    
	
};
