/*
 * Creates, reroutes and deletes the links that tie manufacturing (MBOM) function references and
 * instances to product structures: full and partial scope links, implement links, assignment
 * filters and explicit predecessor data requirements. Public entry points check their inputs and
 * object types with dictionary kind tests, query existing links with bulk navigation calls, and
 * report one status object per item (ScopeLinkOutputInfo or LinkOutputAndErrorInfo), throwing only
 * for malformed input or unexpected failures. Optional business-logic (BL) checks are driven by
 * environment variables read once at class load, and each check runs only when its variable equals
 * "1". Creating or deleting a scope link also handles the implement links on MBOM instances below
 * the reference: creation trims or deletes links that no longer fit the new scope, and deletion
 * removes them. Several steps depend on parallel lists whose indexes must stay aligned with the
 * query results built from them.
 */
package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.implement.MdProxy;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.DataRequirementInfos;
import com.lanvebex.platform.model.mbom.services.MBOMDataRequirementServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.mbom.services.MBOMUpperScopesInfos;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices.BLoutput;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkImpactDiagnosis;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings("nls")
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {

    /**
     * Tracing logger. Most methods log entry on the way in, log exceptions with catching before
     * rethrowing them, and log exit with the result where they return normally.
     */
    private final XLogger _logger = XLoggerFactory.getXLogger( MBOMAuthoring.class );

    /**
     * Dictionary service behind the isKindOf checks that validate reference, instance and path
     * element types. A type passes when it is the named type or one of its subtypes.
     */
    private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();

    /**
     * The BL switches are static finals read from the process environment when the class loads, so
     * a changed value is seen only after a restart. Each is compared with "1", so any other value,
     * or an unset variable, skips the matching BL call.
     */
    private static final String isScopeCreationBLActivated	 		= System.getenv("ScopeLinkCreationBL");
    private static final String isScopeDeletionBLActivated	 		= System.getenv("ScopeLinkDeletionBL");
    private static final String isPartialScopeCreationBLActivated	= System.getenv("PartialScopeLinkCreationBL");
    private static final String isPartialScopeDeletionBLActivated	= System.getenv("PartialScopeLinkDeletionBL");
    private static final String isILCreationBLActivated	 			= System.getenv("ImplementLinkCreationBL");
    private static final String isILDeletionBLActivated				= System.getenv("ImplementLinkDeletionBL");
    private static final String isFilterCreationBLActivated			= System.getenv("AssignmentFilterCreationBL");
    private static final String isFilterDeletionBLActivated			= System.getenv("AssignmentFilterDeletionBL");
    /**
     * Tested only for null. When the variable has any value, every implement-link and
     * assignment-filter creation request is answered with patternNOTAuthorized and nothing is
     * created.
     */
    private static final String noSupportILOnMBOM		            = System.getenv("DELMIA_ManageModelWithoutILOnMBOM");
    /**
     * Tested only for null. When set, internalMBOMCreateImplementLinks first requires the
     * mandatory scope on the implemented reference before it goes on to the other checks.
     */
    private static final String checkExistingScope                  = System.getenv("DEL_DoCheckOnScopeExistenceBeforeILCreation");

    private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";
    /**
     * Shared public dictionary, used to resolve connection classes by name (contextual implement
     * links, prerequisite connections) and the relation class passed to whereUsed.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary() ;
    private static final String _relationNameForBLAssignementFilter	 	= "PLMAssignmentFilterCnx" ;
    /**
     * Core dictionary, used by deleteContextualImplementLinks for its class-level isKindOf test on
     * the input instance types.
     */
    private final IPLMDictionaryCoreItf _dictionary = new IPLMDictionaryCoreFactory().getDictionary() ;
    /**
     * Tested only for null. When set, isAuthorizedScope also accepts Installation types for
     * partial scopes.
     */
    private static final String isPartialScopeAuthorizeOnInstall    = System.getenv("DELMIA_AuthorizeInstallPartialScope");

    /**
	 * Creates full scope links between MBOM references without children and their pointed products.
	 */
	@Override
	public List<ScopeLinkOutputInfo> createScopeLinkOnMBOMReferenceWithoutChild(Context iContext,
																		 List<INavBusObject> iListOfImplementingReference,
																		 List<INavBusObject> iListOfPointedProducts) throws CommonWebException, Exception
	{
		// Passing false makes each accepted pair go through internalCreateScopeLink.
		// createPartialScopeLinkOnMBOMReferenceWithoutChild shares this code and passes true
		// instead.
		return internalCreateScopeLinkOnMBOMReferenceWithoutChild( iContext, iListOfImplementingReference, iListOfPointedProducts, false ) ;
	}

	/**
	 * Creates full or partial scope links between MBOM references without children and their pointed products.
	 */
	private List<ScopeLinkOutputInfo> internalCreateScopeLinkOnMBOMReferenceWithoutChild(Context iContext,
			List<INavBusObject> iListOfImplementingReference,
			List<INavBusObject> iListOfPointedProducts,
			boolean iIsPartialScope
			) throws CommonWebException, Exception
	{
        // Input lists are logged as given, before any validation, so a rejected call still leaves
        // a trace of what it received.
        _logger.entry( new Object[] { iListOfImplementingReference, iListOfPointedProducts } ) ;

        // This one message list is handed to every error entry built below and is never filled in
        // this method.
        List<String> lHelperMessages = new ArrayList<>() ;
        List<ScopeLinkOutputInfo> lResultingListOfLinks = new ArrayList<>() ;

        // Empty input case
        if( iContext==null || iListOfImplementingReference==null || iListOfImplementingReference.isEmpty() ||
            iListOfPointedProducts==null || iListOfPointedProducts.isEmpty() || (iListOfImplementingReference.size()!= iListOfPointedProducts.size()) ) {

            // A null context, a null or empty list, or two lists of different lengths rejects the
            // whole call with an exception. No per-pair status is returned in that case.
            _logger.trace("[createScopeLinkOnMBOMReferenceWithoutChild]: input list is invalid ") ;

            throw new CommonWebException( "[MBOMAuthoring::createScopeLinkOnMBOMReferenceWithoutChild]: either of the inputs is null or of unexpected size" ) ;
        }


        // Expected per-pair problems are recorded as status entries. Anything thrown inside this
        // block, including the duplicate-reference and null-element checks, is logged and rethrown
        // to the caller.
        try
        {

            ScopeLinkOutputInfo lOutputInfo ;
            // Keyed by the physical id of the MBOM reference. When the final loop finds an input's
            // id here, it returns the stored error for that input and makes no creation attempt.
            HashMap<String, ScopeLinkOutputInfo> lIndexedListOfError = new HashMap<String, ScopeLinkOutputInfo>() ;
            // Holds the references that passed the type and childless checks, in input order. The
            // scope query below gets this list, and the result loop assumes entry i of that query
            // describes element i of this list.
            List<INavBusObject> lImplementingReferencesShorted = new ArrayList<INavBusObject>() ;

            // Check type of input products and references.
            // references must be:
            //    - VPMReference or Part  for pointed products;
            //    - function reference type  for implementing reference
            for( int i=0 ; i< iListOfImplementingReference.size() ; i++ )
            {

                INavBusObject lMBOMReference	= iListOfImplementingReference.get(i) ;
                INavBusObject lPointedProduct	= iListOfPointedProducts.get(i) ;
                // Single-element product list attached to an error entry, so the caller can see
                // which target was refused for this reference.
                List<INavBusObject> lTempProductInList	= new ArrayList<INavBusObject>() ;
                lTempProductInList.add( lPointedProduct ) ;

                // One null element in either list aborts the whole call, even when earlier pairs
                // were valid.
                if(lMBOMReference==null || lPointedProduct==null) {
                    _logger.trace("[createScopeLinkOnMBOMReferenceWithoutChild]: value in either of the input list is null");

                    throw new CommonWebException( "[MBOMAuthoring::createScopeLinkOnMBOMReferenceWithoutChild]: Value in either of the input lists is null" ) ;
                }

                boolean lIsInputTypeIncorrect = false ;
                String lImplementingReferenceType = ((IOxIdentifiable) lMBOMReference).getOxid().getType() ;
                String lPointedProductType        = ((IOxIdentifiable) lPointedProduct ).getOxid().getType() ;

                // The reference must be a kind of DELFmiFunctionReference and the product a kind
                // of VPMReference or Part. For example, a function reference paired with a Part
                // passes, while a Part given on the reference side is marked invalidArg.
                if( _dicoServices.isKindOf( iContext, lImplementingReferenceType, "DELFmiFunctionReference") ) {

                    if( ! _dicoServices.isKindOf( iContext, lPointedProductType, "VPMReference") && ! _dicoServices.isKindOf( iContext, lPointedProductType, "Part") )
                    {
                        lIsInputTypeIncorrect = true ;
                    }

                } else {
                    lIsInputTypeIncorrect = true ;
                }

                if( lIsInputTypeIncorrect )
                {
                    lOutputInfo = new ScopeLinkOutputInfo( lHelperMessages, ScopeLinkOutputInfo.errorStatus.invalidArg, lMBOMReference, lTempProductInList) ;
                    lIndexedListOfError.put(((IOxIdentifiable) lMBOMReference).getOxid().getPhysicalid(), lOutputInfo  );

                }   else if(hasChildren(iContext, lMBOMReference))  {

                    // A reference that has at least one function-instance child found by the
                    // one-level expand in hasChildren is refused with invalidArg, because this
                    // entry point scopes only leaf references.
                    lOutputInfo = new ScopeLinkOutputInfo( lHelperMessages, ScopeLinkOutputInfo.errorStatus.invalidArg, lMBOMReference, lTempProductInList) ;
                    lIndexedListOfError.put(((IOxIdentifiable) lMBOMReference).getOxid().getPhysicalid(), lOutputInfo  );

                } else {
                    // The same reference twice among the accepted pairs fails the whole call.
                    // Membership uses List.contains, so it follows the equals of the INavBusObject
                    // implementation. Pairs already rejected for type or children are not counted
                    // here.
                    if( lImplementingReferencesShorted.contains(lMBOMReference) )
                    {
                        _logger.trace("[createScopeLinkOnMBOMReferenceWithoutChild]: we have at least twice the same MBOM reference in input");
                        throw new CommonWebException( "[MBOMAuthoring::createScopeLinkOnMBOMReferenceWithoutChild]: Input list has at least twice the same MBOM reference" ) ;
                    }

                    lImplementingReferencesShorted.add(lMBOMReference) ;
                }
            }


            // Execute below block of code only if 'lImplementingReferencesShorted' list is not empty
            if( lImplementingReferencesShorted.size()!=0)
            {

                // Receives one LinkRelationInformation per accepted reference. An entry may be
                // null when the reference has no scope.
                List<LinkRelationInformation> lScopeLinksOutput	 = new ArrayList<>() ;


                // Indicator for partial and full scopes : forward semantic
                boolean[] lPartialScopeIndicator = new boolean[3] ;
                // Only index 0 is true, the same {true,false,false} option pattern the other scope
                // queries in this class use. Arrays.fill with Boolean.FALSE unboxes to false, so
                // indexes 1 and 2 stay false.
                Arrays.fill(lPartialScopeIndicator, Boolean.FALSE) ;
                lPartialScopeIndicator[0] = true ;

                // One bulk query for all accepted references avoids a round trip per pair. An
                // existing scope found here, solved or not, blocks creation for that reference.
                lScopeLinksOutput =  MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(iContext, lImplementingReferencesShorted, lPartialScopeIndicator) ;


                // Execute below statement only if 'lScopeLinksOutput' is not empty
                if( lScopeLinksOutput.size()!=0 ){

                    LinkRelationInformation         lLinkScopeInformation ;
                    List<INavBus> lPointedProducts ;
                    List<Object>  lPointedProductsTemp ;

                    for( int i=0 ; i< lScopeLinksOutput.size() ; i++ )
                    {
                        // Continue reading the below statements only if this index in list has actual value
                        if( lScopeLinksOutput.get(i)!= null )
                        {
                            // Only non-null entries are examined. A null entry means no scope is
                            // recorded for that reference, so the reference stays a creation
                            // candidate.
                            lLinkScopeInformation = lScopeLinksOutput.get(i) ;
                            // getPointedObjects yields a list of paths. The raw cast lets the code
                            // look at the first path, and then at that path's first element.
                            lPointedProductsTemp  = (List) lLinkScopeInformation.getPointedObjects() ;

                            // Execute below statements only if 'lPointedProductsTemp' is not empty
                            if( lPointedProductsTemp.size()!=0 )  {

                                // Keeps only the first pointed path. Any further paths for the
                                // same reference are not inspected.
                                lPointedProductsTemp = (List<Object>) lPointedProductsTemp.get(0) ;
                                lPointedProducts = new ArrayList<INavBus>() ;
                                INavBus lPointedProduct=null ;

                                // If argument is instance of INavBusObject
                                if( lPointedProductsTemp.get(0) instanceof INavBusObject )
                                {
                                    lPointedProduct = ( INavBus ) lPointedProductsTemp.get(0) ;

                                }
                                // If argument is instance of INavBusConnection
                                else if( lPointedProductsTemp.get(0) instanceof INavBusConnection ) {

                                    lPointedProduct = ( (INavBusConnection) lPointedProductsTemp.get(0) ).getFrom() ;

                                }

                                // A non-empty physical id on the pointed product is what
                                // identifies an existing scope. An element with an empty id is
                                // skipped and does not block creation.
                                String lPointedProductPid = ((IOxIdentifiable) lPointedProduct).getOxid().getPhysicalid() ;

                                if( !lPointedProductPid.isEmpty() )
                                {

                                    lPointedProducts.add( lPointedProduct ) ;
                                    // The first solved flag chooses between
                                    // SLAlreadyExistingBroken and SLAlreadyExistingSolved. Either
                                    // way the reference is excluded from creation.
                                    Boolean lIsPartialLinkSolved							= lLinkScopeInformation.getStatusIsSolved().get(0) ;
                                    // Index i here is the position in
                                    // lImplementingReferencesShorted. That is why the scope query
                                    // above must return its results in the same order as that
                                    // list.
                                    INavBusObject lImplementingReferenceInvolvedinError     = lImplementingReferencesShorted.get(i) ;
                                    String lImplementingReferencePID                        = ((IOxIdentifiable) lImplementingReferenceInvolvedinError).getOxid().getPhysicalid() ;

                                    // Check status of the existing scope link: it decides the error status reported to the client.
                                    if( !lIsPartialLinkSolved )
                                    {
                                        _logger.debug("[createScopeLinkOnMBOMReferenceWithoutChild]: it exist a scope link that is not solved on product {}", lPointedProductPid ) ;
                                        lOutputInfo = new ScopeLinkOutputInfo( lHelperMessages, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken , lImplementingReferenceInvolvedinError, lPointedProducts ) ;
                                        lIndexedListOfError.put( lImplementingReferencePID, lOutputInfo ) ;

                                    }   else	{
                                        _logger.debug("[createScopeLinkOnMBOMReferenceWithoutChild]: it exist a solved scope link on product {}", lPointedProductPid ) ;
                                        lOutputInfo = new ScopeLinkOutputInfo( lHelperMessages, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingSolved , lImplementingReferenceInvolvedinError, lPointedProducts ) ;
                                        lIndexedListOfError.put( lImplementingReferencePID, lOutputInfo ) ;

                                    }
                                }

                            }
                        }
                    }
                }
            }

            // Prepare to create scope links
            for (int i = 0; i < iListOfImplementingReference.size(); i++) {

                // This pass walks the original inputs, so the output has exactly one entry per
                // input pair at the same index. Each entry is either a stored error or the result
                // of a creation attempt.
                String pid = ((IOxIdentifiable) iListOfImplementingReference.get(i)).getOxid().getPhysicalid() ;

                if( lIndexedListOfError.containsKey(pid)) {

                    lResultingListOfLinks.add( lIndexedListOfError.get(pid) );

                }   else {

                    INavBusObject lMBOMReference  = iListOfImplementingReference.get(i) ;
                    INavBusObject lPointedProduct = iListOfPointedProducts.get(i) ;
                    ScopeLinkOutputInfo lScopeLinkOutput = null;


                    _logger.debug("[createScopeLinkOnMBOMReferenceWithoutChild]: creating scope for  {}", pid );

                    // The flag chooses between a DELFmiProcessImplementCnx connection (full scope)
                    // and a semantic relation placed on the reference (partial scope).
                    if( iIsPartialScope ) {
                        lScopeLinkOutput = internalCreatePartialScopeLink( iContext, lMBOMReference, lPointedProduct ) ;

                    }   else {

                        lScopeLinkOutput = internalCreateScopeLink( iContext, lMBOMReference, lPointedProduct ) ;
                    }

                    // Both internal creators turn their own exceptions into an error status, so a
                    // failure on one pair does not stop the remaining pairs.
                    lResultingListOfLinks.add( lScopeLinkOutput );

                }
            }
        }
        catch( Exception e )
        {
            // Only exceptions that escape the per-pair handling reach this catch. They are logged
            // and rethrown unchanged.
            _logger.catching( e ) ;
            _logger.debug( "[createScopeLinkOnMBOMReferenceWithoutChild]: creation of scope failed" ) ;
            _logger.exit() ;
            throw e ;
        }

        _logger.exit( lResultingListOfLinks ) ;
        return lResultingListOfLinks ;

	}





	/**
     * internal method to check if MBOMReference has children
     *
     * @param iContext
     * @param iMBOMReference
     * @return
     * @throws CommonWebException
     * @throws Exception
     **/
    private boolean hasChildren(Context iContext, INavBusObject iMBOMReference) throws CommonWebException, Exception
    {
         // Returns true as soon as the one-level expand below the reference returns any row. The
         // result comes from the row count, not from inspecting the rows.
         _logger.entry( new Object[] { iContext, iMBOMReference } ) ;

        boolean lHasRefChildren = false ;

        try
        {
            // The expand is driven by the reference's physical id, so the reference must carry an
            // Oxid with a physical id.
            String lMBOMReferencePID = ((IOxIdentifiable) iMBOMReference).getOxid().getPhysicalid() ;
            _logger.trace("[hasChildren]: physical id of implementing MBOM reference {}", lMBOMReferencePID) ;

            // Expand Children of Implementing Reference
            // 1. Expand
            boolean lDoExpand            = true;
            // 2. Expand lower links
            boolean lExpandLowerLinks    = false;
            // 3. Expand how many levels
            short lDepth                 = 1;
            // 4. Filter objects by type
            List<String> lObjectsTypes  = new ArrayList<String>();
            // The instance and reference type filters limit the expand to function instances and
            // function references. Rows of other types do not count as children.
            lObjectsTypes.add("DELFmiFunctionInstance");
            // 5. Filter objects by type
            List<String> lObjectsRefTypes  = new ArrayList<String>();
            lObjectsRefTypes.add("DELFmiFunctionReference");
            // 6. Filter relations by name
            List<String> lRelationshipNames = new ArrayList<String>();
            // 7. Reversed filters
            List<String> lLinkTypes  = new ArrayList<String>();

            _logger.debug("[hasChildren]: expand MBOM");
            // Depth 1 looks at direct children only. Any returned row, of either kind, marks the
            // reference as having children.
            List<Object> lTreeExpand = (List) NavigationTemplates.expand(iContext, lMBOMReferencePID, lDoExpand, lExpandLowerLinks, lDepth, lObjectsRefTypes, lObjectsTypes, lRelationshipNames, lLinkTypes);

            if( lTreeExpand.size() != 0 )
                lHasRefChildren = true ;
        }
        catch( Exception e )
        {
            // Expand failures propagate, so the calling scope creation aborts rather than treating
            // the reference as childless.
            _logger.catching( e ) ;
            _logger.debug("[hasChildren]: failed to check for children on MBOMReference") ;
            _logger.exit() ;
            throw e ;
        }

        _logger.exit( lHasRefChildren ) ;
        return lHasRefChildren ;
    }


    /**
     * internal method for creating scope link on implementing references
     *
     * @param iContext
     * @param iMBOMReference
     * @param iPointedProduct
     * @return ScopeLinkOutputInfo
     * @throws Exception
     **/
    private ScopeLinkOutputInfo internalCreateScopeLink( Context        iContext,
    														 INavBusObject  iMBOMReference,
                                                         INavBusObject  iPointedProduct
                                                        ) throws Exception
    {
        // Creates one full scope link, running the pattern check first and then the optional
        // establishment BL. It returns a status object in every case, including exceptions.
        _logger.entry( new Object[] { iMBOMReference, iPointedProduct } ) ;

        ScopeLinkOutputInfo lOutputInfo = null;

        // Alert list passed to every result built here and never filled in this method.
        List<String> lAlertMessages           = new ArrayList<>() ;
        List<INavBusObject> lTempProductInList        = new ArrayList<INavBusObject>() ;
        // The pointed product is wrapped once and echoed in every result variant, so the caller
        // can tell which target each outcome refers to.
        lTempProductInList.add( iPointedProduct ) ;

        try
        {
            // Creation goes ahead only while this stays true. A BL return code below zero or equal
            // to 2 clears it.
            boolean lIsSuccess  = true;
            String lHintMessage = null ;
            String lNLSInfo     = null ;
            // Stays 0 when the BL switch is off, so the result then reports a BL code of 0 with
            // null messages.
            int lReturnCode		= 0;
            // Class of the scope-link connection. internalDeleteScopeLink searches for this same
            // class name when it looks for a scope to delete.
            String lsScopeLinkRel	 = "DELFmiProcessImplementCnx";

            /* [START BLOCK] - Pre-operations : Execution of scope creation BL (old BL)*/

            // Run the establishment BL only if 'isScopeCreationBLActivated' equals 1.
            // Source of the BL is the implementing reference and target is the pointed product.

            _logger.debug("[internalCreateScopeLink]: Creation BL validation");

			 // Validate target pattern
            if( ! isAuthorizedScope( iContext, iMBOMReference, "FullScope" ) ) {

				// The type pattern check comes before the BL, so a reference type not allowed for
				// full scopes never triggers the BL and gets patternNOTAuthorized.
				return  new ScopeLinkOutputInfo(
						lAlertMessages,
						ScopeLinkOutputInfo.errorStatus.patternNOTAuthorized,
						lHintMessage,
						lReturnCode,
						lNLSInfo,
						iMBOMReference,
						lTempProductInList);
			}

			// The BL runs only when ScopeLinkCreationBL is exactly "1". It gets the reference as
			// owner and source and the product as target.
			if( isScopeCreationBLActivated!=null && isScopeCreationBLActivated.equals("1")  )
            {
                List<INavBusObject> lTempProductObjectList	= new ArrayList<INavBusObject>() ;
                List<INavBusObject> lTempImplementList		= new ArrayList<INavBusObject>() ;

                lTempImplementList.add( iMBOMReference ) ;
                lTempProductObjectList.add( iPointedProduct ) ;


                // Invoke the establishment Business Logic with the implementing reference as source
                // and the pointed product as target.
                MdAuthoringBaseServices.BLoutput lBloutput =  MdAuthoringBaseServices.runEstablishmentBL( iContext, "PLM_ImplementLink_Target", iMBOMReference, lTempImplementList, lTempProductObjectList ) ;
                // A return code below zero becomes failedInBL and a code of 2 becomes
                // notAuthorizedByBL. Any other value, for example 0, 1 or 3, lets creation
                // continue. The BL message and NLS info are kept for the result either way.
                lReturnCode  = lBloutput.getRc() ;
                lHintMessage = lBloutput.getMessage() ;
                lNLSInfo     = lBloutput.getNlsMessageInfos() ;

                if( lReturnCode < 0  )
                {
                    lOutputInfo = new ScopeLinkOutputInfo( lAlertMessages, ScopeLinkOutputInfo.errorStatus.failedInBL, lHintMessage, lReturnCode, lNLSInfo, iMBOMReference,lTempProductInList ) ;
                    lIsSuccess = false;

                } else if( lReturnCode == 2 )   {

                    lOutputInfo = new ScopeLinkOutputInfo( lAlertMessages, ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL, lHintMessage, lReturnCode, lNLSInfo, iMBOMReference,lTempProductInList ) ;
                    lIsSuccess = false;

                }

            }
            /* [END BLOCK] - Pre-operations : Creation BL */

            /* - main operation : Create Scope Link connection on implementing reference */
            if( lIsSuccess )
            {
                _logger.debug("[internalCreateScopeLink]:create scope link connection");

                // Get connection class to be used to create Scope link
                IPLMDictionaryPublicClassItf lToBeUsedConnectionClass	= new IPLMDictionaryPublicFactory().getDictionary().getClass(iContext, lsScopeLinkRel) ;

                // One empty attribute table per from-object, so the connection is created with no
                // extra attributes.
                Hashtable lRelationshipAttributes=new Hashtable() ;
                List<Hashtable> lListOfRelationshipAttributes=new ArrayList<Hashtable>() ;
                lListOfRelationshipAttributes.add(lRelationshipAttributes) ;

                // A single from-object means a single connection is expected back from the
                // creation call.
                List<INavBusObject> lFromObjects = new ArrayList<INavBusObject>() ;
                lFromObjects.add( iMBOMReference ) ;

                // The lists are read by position: index 0 pairs the reference with role Reference5
                // and link PLM_ImplementLink_Source, and index 1 pairs the product with Reference3
                // and PLM_ImplementLink_Target. Reordering any one of the three lists alone would
                // swap the roles.
                List<INavBusObject> lRolesSrcObjectList = new ArrayList<>() ;
                lRolesSrcObjectList.add( iMBOMReference ) ;
                lRolesSrcObjectList.add( iPointedProduct ) ;

                List<String> lObjectRolesVector = new ArrayList<>() ;
                lObjectRolesVector.add( "Reference5" ) ;//from implementing reference
                lObjectRolesVector.add( "Reference3" ) ;//to pointed product

				List<String>  lLinkName = new ArrayList<>() ;
				lLinkName.add( "PLM_ImplementLink_Source" );
				lLinkName.add( "PLM_ImplementLink_Target" );

                //Dont invoke pre-operations BL on the new connection being created
                // 'PLM_ImplementLink_Source' - will represent the link going out of implementing reference path
            	// 'PLM_ImplementLink_Target' - will represent the link coming out Pointing product
                boolean lByPassCreationBL = true ;

                // The creation service reads the DesactivationInitBL option from this map.
                Map lOptions=new HashMap();
                lOptions.put("DesactivationInitBL", lByPassCreationBL);


                // Create the scope link connection between the implementing reference and the pointed product.
                IBLParameters lParameters                    = null ;
                IPLMDictionaryPublicInterfaceItf lInterface	 = null ;
                Hashtable lSpecificObjectAttributes			 = new Hashtable() ;
                List<Hashtable> lSpecificObjectAttributesList= new ArrayList<Hashtable>() ;
                lSpecificObjectAttributesList.add( lSpecificObjectAttributes );

				// Each list is wrapped in an outer list with one entry per connection to create.
				// Here there is one connection, so each outer list has one element.
				List<List<INavBusObject>> la2DRolesSrcObjectsVector		 = new ArrayList( 1 ) ;
				la2DRolesSrcObjectsVector.add( lRolesSrcObjectList );

				List<List<String>> la2DObjectRolesVector = new ArrayList<>( 1 );
				la2DObjectRolesVector.add(lObjectRolesVector);

				List<List<String>> la2DLinkName   = new ArrayList<>( 1 ) ;
				la2DLinkName.add( lLinkName );

                // Creates the connection owned by the reference, with the two semantic-relation
                // ends described by the role and link lists.
                List<INavBusObject> lConnectionInformationList =  MdBOWithNODelegationServices.createPLMConnectionsBetweenReferences( iContext,
                                                                                                                                       lParameters,
                                                                                                                                       lToBeUsedConnectionClass,
                                                                                                                                       lInterface,
                                                                                                                                       null,
                                                                                                                                       lFromObjects,
                                                                                                                                       (List) lSpecificObjectAttributesList,
                                                                                                                                       lOptions,
                                                                                                                                       la2DRolesSrcObjectsVector,
                                                                                                                                       la2DObjectRolesVector,
                                                                                                                                       la2DLinkName ) ;

                INavBusObject lScopeLink                 = null ;

                // Exactly one connection is accepted. An empty list, or more than one connection,
                // is reported as failed.
                if( lConnectionInformationList.size()==1 )
                    lScopeLink = lConnectionInformationList.get(0) ;

                if( null == lScopeLink ){

                    lOutputInfo = new ScopeLinkOutputInfo( lAlertMessages, ScopeLinkOutputInfo.errorStatus.failed, lHintMessage, lReturnCode, lNLSInfo, iMBOMReference,lTempProductInList ) ;

                    _logger.trace("[internalCreateScopeLink]: template connection creation from type {} failed on {} implementing reference", lsScopeLinkRel, iMBOMReference);
                    _logger.exit();

                    return lOutputInfo ;
                }
                else {
                    _logger.debug("[internalCreateScopeLink]: scope connection creation succeeded");
                    // The success result carries the new scope link along with any BL message and
                    // code.
                    lOutputInfo = new ScopeLinkOutputInfo( lAlertMessages, ScopeLinkOutputInfo.errorStatus.ok, lScopeLink, lHintMessage, lReturnCode, lNLSInfo, iMBOMReference,lTempProductInList ) ;

                }
            }
        }
        catch( Exception e )
        {
            // Exceptions are not rethrown. They become status any, so batch callers can carry on
            // with the next pair.
            _logger.catching( e ) ;
            _logger.debug("[internalCreateScopeLink]: scope connection creation failed" ) ;
            lOutputInfo = new ScopeLinkOutputInfo( lAlertMessages, ScopeLinkOutputInfo.errorStatus.any, iMBOMReference,lTempProductInList ) ;
        }

        _logger.exit( lOutputInfo ) ;

        return lOutputInfo ;

    }

    /**
     * see {@link MBOMAuthoring#internalCreateImplementLinks(Context, List, List, boolean)} method.
     *
     * @param iContext
     * @param iListOfImplementLinks
     * @param iListOfSolvedScopeLinks
     * @return
     * @throws CommonWebException
     * @throws Exception
     */
    @Override
    public List<LinkOutputAndErrorInfo> createImplementLinks( Context iContext, List<INavBusConnection> iListOfImplementLinks,
            											  	  List<List<INavBusConnection>> iListOfSolvedScopeLinks) throws CommonWebException, Exception
    {
    	// Passes true so that scope consistency is checked. ManageExistingIL calls the same
    	// internal method with false when it recreates trimmed links.
    	_logger.entry( new Object[] { iListOfImplementLinks, iListOfSolvedScopeLinks} ) ;
    	List<LinkOutputAndErrorInfo> lLinkOutputAndErrorInfoList =  internalCreateImplementLinks(iContext, iListOfImplementLinks, iListOfSolvedScopeLinks, true) ;

    	_logger.exit( lLinkOutputAndErrorInfoList ) ;
    	return lLinkOutputAndErrorInfoList ;
    }

  
  /**
   * Validates each MBOM instance and its product path, collects a status per instance physical id
   * for the cases that cannot proceed, and creates semantic-relation implement links for the rest.
   * Phases: type checks, detection of an existing implement link, then an optional upper-scope
   * check. The final loop returns one entry per input in input order.
   */
  private List<LinkOutputAndErrorInfo> internalCreateImplementLinks(Context iContext,
      List<INavBusConnection> mbomInstances, List<List<INavBusConnection>> lImplementingPathInstances,
      boolean iTakeScopeConsistencyIntoAccountFlag) throws CommonWebException, Exception {
    
    _logger.entry(mbomInstances, lImplementingPathInstances, iTakeScopeConsistencyIntoAccountFlag);
    
    List<LinkOutputAndErrorInfo> returnRelInfos = new ArrayList<LinkOutputAndErrorInfo>();
    
    // check inputs
    if (iContext == null || mbomInstances == null || mbomInstances.isEmpty()
        || lImplementingPathInstances == null || lImplementingPathInstances.isEmpty()
        || mbomInstances.size() != lImplementingPathInstances.size()) {
      // Null context, null or empty lists, or lists of different size reject the whole call with
      // an exception.
      _logger.trace("[internalCreateImplementLinks]: Case invalidarg because input are not valid");
      throw new CommonWebException(
          "[MBOMAuthoring::internalCreateImplementLinks]: either of input lists is null or empty or size mismatch");
    }
    
    // When the no-IL-on-MBOM switch is set, every pair is answered with patternNOTAuthorized
    // before any other check runs.
    if (noSupportILOnMBOM != null) {
      
      // indicates that implement link creation for MBOM instances is not managed
      LinkOutputAndErrorInfo returnRepInstance = null;
      for (int i = 0; i < mbomInstances.size(); i++) {
        INavBusConnection currentInstance = mbomInstances.get(i);
        List<INavBusConnection> listOfPaths = lImplementingPathInstances.get(i);
        
        List<INavBusConnection> lImplementingPathInstances_input = new ArrayList<INavBusConnection>();
        lImplementingPathInstances_input.add(currentInstance);
        
        List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
        for (int j = 0; j < listOfPaths.size(); j++) {
          // Inserting at index j on a list built in order gives the same result as appending.
          lImplementingPathInstances_output.add(j, listOfPaths.get(j));
        }
        returnRepInstance = new LinkOutputAndErrorInfo(lImplementingPathInstances_input,
            lImplementingPathInstances_output, status.patternNOTAuthorized);
        returnRelInfos.add(returnRepInstance);
      }
      return returnRelInfos;
      
    } else {
      
      // Keyed by instance physical id. An entry means that input gets this status and no creation
      // is attempted. Two inputs with the same physical id would share one entry.
      Map<String, LinkOutputAndErrorInfo> ComputedStatusMap = new HashMap<String, LinkOutputAndErrorInfo>();
      LinkOutputAndErrorInfo returnRepInstance = null;
      // The two candidate lists grow and shrink together, so index i in one always matches index i
      // in the other.
      List<INavBusConnection> notHandledInstances = new ArrayList<INavBusConnection>();
      List<List<INavBusConnection>> notHandledLImplementingPathInstances = new ArrayList<List<INavBusConnection>>();
      
      try {
        
        _logger.trace(
            "[internalCreateImplementLinks]: check compatibility between path to implement and scope on reference of MBOM instance");
        // creating the Output Map only
        for (int i = 0; i < mbomInstances.size(); i++) {
          INavBusConnection currentInstance = mbomInstances.get(i);
          List<INavBusConnection> listOfPaths = lImplementingPathInstances.get(i);
          
          List<INavBusConnection> list_Of_input_iImplInsts = new ArrayList<INavBusConnection>();
          list_Of_input_iImplInsts.add(currentInstance);
          
          List<INavBus> list_Of_input_lImplementingPathInstances = new ArrayList<INavBus>();
          // The path is copied for output before the null and empty checks, so status entries echo
          // the caller's path elements.
          if (listOfPaths != null) {
            for (final INavBus listOfPath : listOfPaths) {
              list_Of_input_lImplementingPathInstances.add(listOfPath);
            }
          }
          
          // A null instance, or a null or empty path, fails the whole call. A null element inside
          // a path only marks that pair invalid.
          if (currentInstance == null || listOfPaths == null || listOfPaths.isEmpty()) {
            _logger.trace(
                "[internalCreateImplementLinks]: Case invalidarg because input list contains null values");
            throw new CommonWebException(
                "[MBOMAuthoring::internalCreateImplementLinks]: invalid input list since it contains null values or empty list");
          }
          
          Oxid currentOxid = ((IOxIdentifiable) currentInstance).getOxid();
          
          String typeInstance = currentOxid.getType();
          // The instance must be a function instance, and every path element a VPMInstance or an
          // EBOM. For example [VPMInstance, EBOM] passes and [VPMInstance, null] fails. The loop
          // stops at the first element that fails.
          if (_dicoServices.isKindOf(iContext, typeInstance, "DELFmiFunctionInstance")) {
            // each path element has to be a VPMInstance or an EBOM
            boolean allPathElemsCompatibleWithConstEffect = true;
            for (int y = 0; y < listOfPaths.size() && allPathElemsCompatibleWithConstEffect; y++) {
              INavBusConnection currentPathElem = listOfPaths.get(y);
              
              if (currentPathElem == null) {
                allPathElemsCompatibleWithConstEffect = false;
              } else {
                String currentPathElemType = ((IOxIdentifiable) currentPathElem).getOxid().getType();
                allPathElemsCompatibleWithConstEffect = (_dicoServices.isKindOf(iContext,
                    currentPathElemType, "VPMInstance")
                    || _dicoServices.isKindOf(iContext, currentPathElemType, "EBOM"));
              }
              
            }
            if (!allPathElemsCompatibleWithConstEffect) {
              // incompatible path to implement
              returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                  list_Of_input_lImplementingPathInstances, status.invalidArg);
              ComputedStatusMap.put(currentOxid.getPhysicalid(), returnRepInstance);
            } else {
              // A second valid occurrence of the same instance connection fails the whole call,
              // judged by List.contains.
              if (notHandledInstances.contains(currentInstance)) {
                _logger.trace(
                    "[internalCreateImplementLinks]: Case invalidarg because we have at least twice the same MBOM Instance in input");
                throw new CommonWebException(
                    "[MBOMAuthoring::internalCreateImplementLinks]: input list has at least twice the same MBOM Instance");
              }
              notHandledInstances.add(currentInstance);
              notHandledLImplementingPathInstances.add(listOfPaths);
            }
          } else {
            // Not valid - current MBOM instance reference is compatible with
            // DELFmiFunctionInstance only
            returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                list_Of_input_lImplementingPathInstances, status.invalidArg);
            ComputedStatusMap.put(currentOxid.getPhysicalid(), returnRepInstance);
          }
          
        }
        // Here we should have an 1-1 correspondence between notHandledInstances and
        // notHandledLImplementingPathInstances
        
        // End of check compatibility between path to implement and scope on reference of MBOM
        // instance
        
        if (notHandledInstances.size() != notHandledLImplementingPathInstances.size()) {
          // Both lists are appended together above, so a size mismatch here would mean the pairing
          // has been broken.
          _logger.trace(
              "[internalCreateImplementLinks]: Problem with input lists");
          throw new CommonWebException(
              "[MBOMAuthoring::internalCreateImplementLinks]: Problem with input lists");
        }
        
        // The existing-link query is skipped when no candidate remains.
        if (notHandledInstances.size() > 0) {
        // -----------------------------------------------------------------------------
        _logger.debug("[internalCreateImplementLinks]: Get Map list to Check existing implement Links");
        // -----------------------------------------------------------------------------
        // Using the batch getImplementedInstancesPaths
        // We have to use Solveness flag
        boolean computeStatusFlag = true;
        // Going by the local names, only the status flag is on, so each returned entry carries
        // solved flags while the other outputs stay off.
        boolean computeSubConstFlag = false;
        boolean canCoexistWithEffDomain = false;
        boolean outputOnlyFirstBoolean = false;
        boolean[] outputOptionsBoolean = { computeStatusFlag, computeSubConstFlag,
            canCoexistWithEffDomain, outputOnlyFirstBoolean };
        
        // Entry i describes notHandledInstances.get(i). A null entry means the instance has no
        // implement link yet.
        List<LinkRelationInformation> outputListMBOMStatusInfos = getImplementedInstancesPathsFromList(
            iContext, notHandledInstances, outputOptionsBoolean);
        
        // instances that already carry an implement link
        List<INavBusConnection> redundantInstances = new ArrayList<INavBusConnection>();
        for (int i = 0; i < outputListMBOMStatusInfos.size(); i++) {
          
          LinkRelationInformation currentImplementedLinkRelInfo = outputListMBOMStatusInfos
              .get(i);
          
          if (null == currentImplementedLinkRelInfo) {
            continue;
          }
          List<Boolean> listSolveness = currentImplementedLinkRelInfo.getStatusIsSolved();
          
          // An entry without any solved flag is treated like no link, and the instance stays a
          // candidate.
          if (1 > listSolveness.size()) {
            continue;
          }
          // The first flag tells a solved link from a broken one. Both cases block creation and
          // only the status differs.
          boolean solveness = listSolveness.get(0).booleanValue();
          
          INavBusConnection currentInstance = notHandledInstances.get(i);
          List<INavBusConnection> listPath = notHandledLImplementingPathInstances.get(i);
          
          List<INavBusConnection> list_Of_input_iImplInsts = new ArrayList<INavBusConnection>();
          list_Of_input_iImplInsts.add(currentInstance);
          
          List<INavBus> list_Of_input_lImplementingPathInstances = new ArrayList<INavBus>();
         
          for (INavBusConnection currentPathElem : listPath) {
            list_Of_input_lImplementingPathInstances.add(currentPathElem);
          }
          
          // solveness status
          if (solveness) {
            // Solved link
            _logger.debug(
                "[internalCreateImplementLinks]: it already exist a solved implement link on MBOM instance {}",
                currentInstance);
            // Instances that already carry a link are collected first and removed after the loop.
            // Removing them during the scan would shift the indexes that tie results to
            // candidates.
            redundantInstances.add(currentInstance);
            returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                list_Of_input_lImplementingPathInstances, status.ILAlreadyExistingSolved);
            ComputedStatusMap.put(((IOxIdentifiable) currentInstance).getOxid().getPhysicalid(), returnRepInstance);
            
          } else {
            // Broken link
            _logger.debug(
                "[internalCreateImplementLinks]: it already exist a broken implement link on MBOM instance {}",
                currentInstance);
            redundantInstances.add(currentInstance);
            returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                list_Of_input_lImplementingPathInstances, status.ILAlreadyExistingBroken);
            ComputedStatusMap.put(((IOxIdentifiable) currentInstance).getOxid().getPhysicalid(), returnRepInstance);
          }
          
          _logger.debug(
              "[internalCreateImplementLinks]:  implement link already exists on MBOM instance {}",
              currentInstance);
          
        } // END for (int i=0 ; i< outputListMBOMStatusInfos.size() ; i++)
        
        // indexOf finds each redundant instance, and removing the same index from both lists keeps
        // the pairing intact.
        for (final INavBusConnection redundantInstance : redundantInstances) {
          int indexInputInstance = notHandledInstances.indexOf(redundantInstance);
          if (0 <= indexInputInstance) {
            notHandledInstances.remove(indexInputInstance);
            notHandledLImplementingPathInstances.remove(indexInputInstance);
          }
        }
        }
        
        // Upper-scope consistency is checked only when the caller asks for it and candidates
        // remain.
        if (iTakeScopeConsistencyIntoAccountFlag && (notHandledInstances.size() > 0)) {
          // -----------------------------------------------------------------------------
          _logger.debug(
              "[internalCreateImplementLinks]: get upper scope from MBOM instances");
          // -----------------------------------------------------------------------------
          Map<INavBusConnection, MBOMUpperScopesInfos> upperScopes = MBOMScopeAndImplServices.getUpperScopeInformationFromMBOMInstances(
              iContext, notHandledInstances);
          
          // The upper-scope map is keyed by the instance connection object, not by physical id.
          for (int i = 0; i < notHandledInstances.size(); i++) {
            
            INavBusConnection currentInstance = notHandledInstances.get(i);
            List<INavBusConnection> listPath = notHandledLImplementingPathInstances.get(i);
            
            List<INavBusConnection> list_Of_input_iImplInsts = new ArrayList<INavBusConnection>();
            list_Of_input_iImplInsts.add(currentInstance);
            
            List<INavBus> list_Of_input_lImplementingPathInstances = new ArrayList<INavBus>();
          
            for (final INavBusConnection aListPath : listPath) {
              list_Of_input_lImplementingPathInstances.add(aListPath);
            }
            
            // Statuses for this phase are stored under the instance physical id, so the final loop
            // can find them by id.
            String referenceUID = ((IOxIdentifiable) currentInstance).getOxid().getPhysicalid();
            
            // fill map keyed by the physicalid of the MBOM instance
            if (upperScopes.containsKey(currentInstance)) {
            	// Exactly one non-null upper scope is required. Zero scopes give noExistingScope
            	// (unless a status is already stored), more than one gives multiExistingScopes,
            	// and a single null scope gives brokenExistingScope.
            	MBOMUpperScopesInfos currentMBOMUpperScopesInfos = upperScopes
                  .get(currentInstance);
              List<INavBusObject> listUpperScope = currentMBOMUpperScopesInfos
                  .getListUpperScopes();
              if (listUpperScope == null || listUpperScope.isEmpty()) {
                // List should not be null nor empty
                if (!ComputedStatusMap.containsKey(referenceUID)) {
                  returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                      list_Of_input_lImplementingPathInstances, status.noExistingScope);
                  ComputedStatusMap.put(referenceUID, returnRepInstance);
                  _logger.debug(
                      "[internalCreateImplementLinks]: no upper scope exists {}", referenceUID);
                }
              } else if (listUpperScope.size() > 1) {
                // multi scopes
                returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                    list_Of_input_lImplementingPathInstances, status.multiExistingScopes);
                ComputedStatusMap.put(referenceUID, returnRepInstance);
                _logger.debug(
                    "[internalCreateImplementLinks]: multi upper scopes exist {}",
                    referenceUID);
              } else if (listUpperScope.size() == 1) {
                INavBusObject upperScope = listUpperScope.get(0);
                if (upperScope == null) {
                  
                  // Not valid
                  _logger.debug(
                      "[internalCreateImplementLinks]: scope already exist , but broken {}",
                      referenceUID);
                  returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                      list_Of_input_lImplementingPathInstances, status.brokenExistingScope);
                  ComputedStatusMap.put(referenceUID, returnRepInstance);
                } else {
                  
                  _logger.trace(
                      "[internalCreateImplementLinks]: check compatibility between path to implement and scope on reference of MBOM instance");
                  List<INavBusConnection> lContainmentRel_SubStructure_Implemented_forInstance = listPath;
                  Oxid upperScopeOxid = ((IOxIdentifiable) upperScope).getOxid();
                  
                  // The path must start at the upper scope. For scope P, a path [P→A, A→B] has P
                  // as the from end of its first element and is accepted, while [Q→A] gets
                  // ILPathInvalid.
                  INavBusConnection firstRelation = lContainmentRel_SubStructure_Implemented_forInstance
                      .get(0);
                  
                  Oxid firstEndPointOfPath = ((IOxIdentifiable) firstRelation.getFrom()).getOxid();
                  
                  if (firstEndPointOfPath.getPhysicalid().equals(upperScopeOxid.getPhysicalid())) {
                    
                    // everything is ok
                    _logger.debug("[internalCreateImplementLinks]: valid upper scope found {}",
                        referenceUID);
                  } else {
                    
                    // problem - path and scope are not compatible
                    _logger.debug(
                        "[internalCreateImplementLinks]: Problem of compatibility between path to implement and scope on reference of MBOM instance",
                        referenceUID);
                    returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                        list_Of_input_lImplementingPathInstances, status.ILPathInvalid);
                    ComputedStatusMap.put(referenceUID, returnRepInstance);
                  }
                  
                }
              }
            } else {
              // An instance that is not in the upper-scope map at all is treated as having no
              // scope.
              if (!ComputedStatusMap.containsKey(referenceUID)) {
                returnRepInstance = new LinkOutputAndErrorInfo(list_Of_input_iImplInsts,
                    list_Of_input_lImplementingPathInstances, status.noExistingScope);
                ComputedStatusMap.put(referenceUID, returnRepInstance);
                _logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",
                    referenceUID);
              }
            }
          }
        }
        
        // Walks the original inputs, so the output keeps input order. An instance with a stored
        // status gets that status, and every other instance is created.
        for (int i = 0; i < mbomInstances.size(); i++) {
          INavBusConnection currentInstance = mbomInstances.get(i);
          String referenceUID = ((IOxIdentifiable) currentInstance).getOxid().getPhysicalid();
          List<INavBusConnection> listPath = lImplementingPathInstances.get(i);
          // building final output list
          if (ComputedStatusMap.containsKey(referenceUID)) {
            returnRepInstance = ComputedStatusMap.get(referenceUID);
            returnRelInfos.add(returnRepInstance);
          } else {
            // no problem with path compatibility and scope consistency (if needed)
            // implement link creation
            _logger.debug("[internalCreateImplementLinks]: implement link creation");
            // Creation turns its own exceptions into a status, so one failing pair does not abort
            // the batch.
            returnRepInstance = createImplementLinkWithNoCheck(iContext, currentInstance,
                listPath);
            returnRelInfos.add(returnRepInstance);
          }
          
        }
        
      } catch (Exception e) {
        // Anything else thrown during the checks reaches the caller after being logged.
        e.printStackTrace();
        _logger.catching(e);
        _logger.debug("[internalCreateImplementLinks]: implement link creation failed");
        _logger.exit();
        throw e;
      }
      _logger.exit(returnRelInfos);
      return returnRelInfos;
    }
    
  }
  
  /**
   * Creates one implement link as a semantic relation on the MBOM instance, pointing at the
   * product path, after the optional BL. It returns a status object whatever the outcome.
   */
  private LinkOutputAndErrorInfo createImplementLinkWithNoCheck(Context iContext,
      INavBusConnection iImplInst, List<INavBusConnection> lImplementingPathInstances)
      throws Exception {
    
    _logger.entry(iImplInst, lImplementingPathInstances);
    
    // The switch is tested here too, so the method answers patternNOTAuthorized by itself, whoever
    // calls it.
    if (noSupportILOnMBOM != null) {
      // indicates that implement link creation for MBOM instances is not managed
      List<INavBusConnection> lImplementingPathInstances_input = new ArrayList<INavBusConnection>();
      lImplementingPathInstances_input.add(0, iImplInst);
      
      List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
      for (int j = 0; j < lImplementingPathInstances.size(); j++) {
        lImplementingPathInstances_output.add(j, lImplementingPathInstances.get(j));
      }
      LinkOutputAndErrorInfo returnRepInstance = new LinkOutputAndErrorInfo(
          lImplementingPathInstances_input, lImplementingPathInstances_output,
          status.patternNOTAuthorized);
      
      return returnRepInstance;
    }
    
    // Standard Output
    List<INavBusConnection> implementedInstance_output = new ArrayList<INavBusConnection>();
    // Output lists are built from the inputs up front, so every return path reports the same
    // instance and path.
    implementedInstance_output.add(0, iImplInst);
    
    List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
    for (final INavBusConnection lImplementingPathInstance : lImplementingPathInstances) {
      lImplementingPathInstances_output.add(lImplementingPathInstance);
    }
    
    // default output
    String ret_message = null;
    String ret_nlsinfos = null;
    int errorCode = 0;
    // Stays failed unless the BL blocks creation or the relation is created.
    status ret_status = status.failed;
    
    // input checking
    if (iContext == null || iImplInst == null || lImplementingPathInstances == null
        || lImplementingPathInstances.isEmpty()) {
      _logger.debug(
          "[createImplementLinksWithNoCheck]: Case invalidarg because inputs are not valid");
      ret_status = status.invalidArg;
    }
    
    try {
      boolean allVerifications = true;
      
      // -----------------------------------------------------------------------------
      // BL execution
      if (isILCreationBLActivated != null && isILCreationBLActivated.equals("1")) {
        // BL must return 2 if creation should not be done
        
        BLoutput validationAtt = MdAuthoringBaseServices.runEstablishmentBL(iContext,
            "PLM_ImplementLink_Target", iImplInst, implementedInstance_output,
            lImplementingPathInstances_output);
        // A code below zero means failedInBL, and 2 means notAuthorizedByBL. Any other value lets
        // creation go ahead, and the message and code are copied into the result.
        errorCode = validationAtt.getRc();
        ret_message = validationAtt.getMessage();
        ret_nlsinfos = validationAtt.getNlsMessageInfos();
        
        if (errorCode < 0) {
          allVerifications = false;
          ret_status = status.failedInBL;
        } else if (errorCode == 2) {
          allVerifications = false;
          ret_status = status.notAuthorizedByBL;
        }
      }
      // -----------------------------------------------------------------------------
      // implement link creation
      if (allVerifications) {
        
        // Implement links made here are semantic relations stored on the instance connection, not
        // separate connection objects.
        ISRService srService = SemanticRelationsServices.getSRServices();
        List<PathHolder> paths = new ArrayList<PathHolder>(1);
        List<INavBus> path_CreateIL = new ArrayList<INavBus>();
        
        for (int j = 0; j < lImplementingPathInstances.size(); j++) {
          INavBusConnection relation = lImplementingPathInstances.get(j);
          path_CreateIL.add(j, relation);
        }
        // The whole product path becomes one PathHolder, so the relation targets the full path and
        // not only its last element.
        PathHolder implementlinkPath = new PathHolder(path_CreateIL);
        paths.add(0, implementlinkPath);
        // The target end is role Reference3 with format PLM_ImplementLink_Target. Deletion later
        // removes the key "PLM_ImplementLink_TargetReference3", which is the format followed by
        // the role.
        SRHolder semanticRelationHolder = new SRHolder(paths, "Reference3", "PLM_ImplementLink_Target");
        
        srService.createSR(iContext, ((IOxIdentifiable) iImplInst).getOxid(), semanticRelationHolder);
        try {
          // Logging runs after createSR. A logging failure therefore reaches the outer catch and
          // reports failed even though the relation has already been written.
          String nlsErrorCode = "SR PLM_ImplementLink_Target created";
          Hashtable<String, String> dynamicAttributes = new Hashtable<String, String>(); 
          // there is no attribute on implement link
          MdEventLogServicesWithUserFactManagement
              .logUpdateEventWithUserFactManagement(iContext, nlsErrorCode, iImplInst,
                  iImplInst.getFrom(), iImplInst.getTo(), true, (Hashtable) dynamicAttributes);
        } catch (CommonWebException ce) {
          throw ce;
        }
        
        _logger.debug(
            "[createImplementLinksWithNoCheck]: implement link created successfully");
        // Succeeded is set only after both the relation and its event log entry are written.
        ret_status = status.succeeded;
      }
    } catch (Exception e) {
      _logger.catching(e);
      _logger.debug(
          "[createImplementLinksWithNoCheck]: something wrong happend during implement link creation");
      ret_status = status.failed;
    }
    // The result always carries the BL message, code and NLS info. All three stay null or 0 when
    // the BL is off.
    LinkOutputAndErrorInfo returnRepInstance = new LinkOutputAndErrorInfo(
        implementedInstance_output, lImplementingPathInstances_output, ret_status, ret_message,
        errorCode, ret_nlsinfos);
    _logger.exit(returnRepInstance);
    return returnRepInstance;
  }
  
  /**
   * Called from internalMBOMCreateImplementLinks with the MBOM instance path as implemented and
   * the product path as iImplementingInst. It picks a contextual connection or a semantic relation
   * on the last instance, after the optional BL, and returns a status instead of throwing.
   */
  private LinkOutputAndErrorInfo createMBOMImplementLinkWithNoCheck(Context iContext,
      List<INavBusConnection> implemented, List<INavBusConnection> iImplementingInst)
      throws Exception {

    /**
     * @description method to create mbom implement link between a listof implement elements and
     *              solution elements.
     * @param Context 'iContext' : the context's current session.
     * @param List<INavBusConnection> 'implemented' : List of implemented (could be list of
     *        instances ).
     * @param List<INavBusConnection> 'iImplementingInst' : List of implementing (could be list of
     *        instances or features).
     * @return LinkOutputAndErrorInfo : [output] The IL created status; contains Errorcode and
     *         message.
     * @throws Exception Exception raised by the method.
     * @see LinkOutputAndErrorInfo
     */

    _logger.entry(implemented, iImplementingInst);
    // Both paths are copied into INavBus lists up front, because they appear in every result this
    // method returns.
    List<INavBus> implementedInstance_output = new ArrayList<INavBus>();

    for (int i = 0; i < implemented.size(); i++) {
      implementedInstance_output.add(implemented.get(i));
    }

    List<INavBus> lImplementingPathInstances_output = new ArrayList<INavBus>();
    for (int j = 0; j < iImplementingInst.size(); j++) {
      lImplementingPathInstances_output.add(iImplementingInst.get(j));
    }

    // When the no-IL-on-MBOM switch is set, the method returns patternNOTAuthorized before any
    // check.
    if (noSupportILOnMBOM != null) {
      // indicates that implement link creation for MBOM instances is not managed
      return new LinkOutputAndErrorInfo(implementedInstance_output,
          lImplementingPathInstances_output, status.patternNOTAuthorized);
    }

    // default output
    String ret_message = null, ret_nlsinfos = null;

    int errorCode = 0;
    status ret_status = status.failed;

    if (iContext == null || implemented == null || implemented.isEmpty()
        || iImplementingInst == null || iImplementingInst.isEmpty()) {
      _logger.debug(
          "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: Case invalidarg because inputs are not valid");
      ret_status = status.invalidArg;
    }

    try {
      boolean allVerifications = true;

      // The contextual-support test on the MBOM path chooses the creation mode and also which
      // object is given to the BL as its source.
      boolean issupported = isSupportingContextualImplementLink(iContext, implemented);

      // -----------------------------------------------------------------------------
      // BL execution
      if (isILCreationBLActivated != null && isILCreationBLActivated.equals("1")) {
        BLoutput validationAtt = null;
        // BL must return 2 if creation should not be done
        if (!issupported) {
          // Without contextual support, the BL source is the last instance of the MBOM path. With
          // it, the source is the from end of the first instance, which is the root the path hangs
          // from.
          validationAtt = MdAuthoringBaseServices.runEstablishmentBL(iContext,
              "PLM_ImplementLink_Target", implementedInstance_output.get(implementedInstance_output.size() - 1),
              implementedInstance_output, lImplementingPathInstances_output);
        } else {
          INavBusConnection lindImplInst = implemented.get(0);
          if (lindImplInst != null) {
            validationAtt = MdAuthoringBaseServices.runEstablishmentBL(iContext,
                "PLM_ImplementLink_Target", lindImplInst.getFrom(), implementedInstance_output,
                lImplementingPathInstances_output);
          }
        }
        // If no BL output was produced, for example because the first instance is null, creation
        // is blocked and the status stays failed.
        if (validationAtt != null) {
          errorCode = validationAtt.getRc();
          ret_message = validationAtt.getMessage();
          ret_nlsinfos = validationAtt.getNlsMessageInfos();

          if (errorCode < 0) {
            allVerifications = false;
            ret_status = status.failedInBL;
          } else if (errorCode == 2) {
            allVerifications = false;
            ret_status = status.notAuthorizedByBL;
          }
        } else {
          allVerifications = false;
        }
      }

      // -----------------------------------------------------------------------------
      // implement link creation
      if (allVerifications) {
        // Contextual paths get a DELMBOMContextualImplementCnx connection. Other paths get a
        // semantic relation on their last instance.
        if (implemented != null && !implemented.isEmpty()) {
          if (!issupported) {
            createImplementLinkSROnInstance(iContext, implemented, iImplementingInst);
          } else if (issupported) {
            createContextualImplementLink(iContext, implemented, iImplementingInst);
          }

          _logger.debug(
              "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: implement link created successfully");
          ret_status = status.succeeded;
        } else {
          _logger.debug(
              "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: something wrong happend during implement link creation");
          ret_status = status.failed;
        }
      }
    } catch (Exception e) {
      // Exceptions from either creation mode turn into status failed and are not rethrown.
      _logger.catching(e);
      _logger.debug(
          "[MBOMAuthoring.createMBOMImplementLinkWithNoCheck]: something wrong happend during implement link creation");
      ret_status = status.failed;
    }
    LinkOutputAndErrorInfo returnRepInstance = new LinkOutputAndErrorInfo(
        implementedInstance_output, lImplementingPathInstances_output, ret_status, ret_message,
        errorCode, ret_nlsinfos);
    _logger.exit(returnRepInstance);
    return returnRepInstance;
  }

  /**
   * Creates a DELMBOMContextualImplementCnx owned by the from end of the first MBOM instance. The
   * MBOM instance path is the source end (Reference5, PLM_ImplementLink_Source) and the product
   * path the target end (Reference3, PLM_ImplementLink_Target).
   */
  private INavBusObject createContextualImplementLink(Context iContext,
      List<INavBusConnection> implemented, List<INavBusConnection> iImplementingInst)
      throws Exception {
    INavBusObject bo = null;
    if (implemented != null && !implemented.isEmpty()) {
      IBLParameters iBLPars = null;
      // Resolves the contextual implement connection class through the shared public dictionary.
      IPLMDictionaryPublicClassItf connectionClassItf = _dico
          .getClass(iContext, "DELMBOMContextualImplementCnx");

      INavBusConnection iImplInst = implemented.get(0);
      if (iImplInst != null) {
        INavBusObject iSource = iImplInst.getFrom();

        Hashtable<String, String> pdati = new Hashtable<String, String>();
        List<List<INavBusConnection>> iImplementingPaths = new ArrayList<List<INavBusConnection>>();
        // Path order matters: the MBOM path comes first and the product path second, matching the
        // role and link name lists below index by index.
        iImplementingPaths.add(implemented);
        iImplementingPaths.add(iImplementingInst);
        List<String> iTargetRoles = new ArrayList<String>();
        iTargetRoles.add("Reference5");
        iTargetRoles.add("Reference3");
        List<String> iConnectionNames = new ArrayList<String>();
        iConnectionNames.add("PLM_ImplementLink_Source");
        iConnectionNames.add("PLM_ImplementLink_Target");
        // Returns the connection object created, or throws for a null or empty MBOM path or a null
        // first instance.
        bo = MdBOWithNODelegationServices.createPLMConnectionBetweenPathsOfInstances(iContext,
            iBLPars, connectionClassItf, null, null, iSource, (Hashtable) pdati, null, 
            iImplementingPaths,
            iTargetRoles, iConnectionNames);
      } else {
        throw new CommonWebException(CommonWebException.badInput_ErrorCode,
            new String[] { "iImplementingPathInst" },
            "firest instance ofiImplementingPathInst is null");
      }
      return bo;
    } else {
      throw new CommonWebException(CommonWebException.badInput_ErrorCode,
          new String[] { "iImplementingPathInst" }, "iImplementingPathInst is null or empty");
    }
  }


	/**
	 * Places the implement link as a semantic relation on the last instance of
	 * iImplementingPathInst (the MBOM path), pointing at the whole iImplementedPathInst (the
	 * product path).
	 */
	private void createImplementLinkSROnInstance(Context iContext, List<INavBusConnection> iImplementingPathInst,
			List<INavBusConnection> iImplementedPathInst) throws Exception {

		if (iImplementingPathInst == null || iImplementingPathInst.isEmpty()) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] {"iImplementingPathInst"}, "iImplementingPathInst is null or empty");
		}

		// The last MBOM instance carries the relation, so it must not be null.
		INavBusConnection implementing=iImplementingPathInst.get(iImplementingPathInst.size()-1);
		if (implementing==null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					new String[] {"iImplementingPathInst"}, "Last instance of iImplementingPathInst is null");
		}

		ISRService iSrService =SemanticRelationsServices.getSRServices();
		List<PathHolder> listPathHolders = new ArrayList<PathHolder>(1);
		List<INavBus> path = new ArrayList<INavBus>();
		for (int i = 0; i < iImplementedPathInst.size(); i++)
		{
			path.add(iImplementedPathInst.get(i));
		}
		// The full product path is wrapped as a single PathHolder target.
		PathHolder pathHolder = new PathHolder(path);
		listPathHolders.add(pathHolder);
		SRHolder srHolder=new SRHolder(listPathHolders, "Reference3", 
				"PLM_ImplementLink_Target");
		// The relation is created first, and the event log entry follows.
		iSrService.createSR(iContext, ((IOxIdentifiable)implementing).getOxid(), srHolder);

		try {
			Hashtable<String, Object> extensions = new Hashtable<String, Object>();
			MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(iContext,
					"SR PLM_ImplementLink_Target created",
					implementing, implementing.getFrom(), implementing.getTo(), true, extensions);
		} catch (CommonWebException e) {
			throw e;
		}

	}

	@Override
	public List<LinkOutputAndErrorInfo> createMBOMImplementLinks(Context iContext, List<List<INavBusConnection>> iImplementPaths,
			List<List<INavBusConnection>> iReferencePaths) throws CommonWebException, Exception 
	{
		_logger.entry(new Object[] { iImplementPaths, iReferencePaths });

	    // Returns the list built by the internal method, whose entries follow the order of the
	    // checks, not the input order.
	    List<LinkOutputAndErrorInfo> RtnArray	= this.internalMBOMCreateImplementLinks(iContext, iImplementPaths,
			iReferencePaths);

		_logger.exit(RtnArray);

		return RtnArray;
	}

	/**
	 * Checks each pair of MBOM path and product path in stages: mandatory scope (optional),
	 * function-instance types, continuous in-process targets, product path types, scope
	 * consistency, and existing links. Pairs that pass every stage are created. Rejections are
	 * appended to the result as each stage finds them and creation results are appended last, so
	 * each entry has to be matched through the paths it carries.
	 */
	private List<LinkOutputAndErrorInfo> internalMBOMCreateImplementLinks(Context iContext, List<List<INavBusConnection>> iImplementPaths,
			List<List<INavBusConnection>> iReferencePaths) throws CommonWebException, Exception 
	{
		_logger.entry(new Object[] { iImplementPaths, iReferencePaths });

		// Holds both rejections and creation outcomes. Their order follows the stage at which each
		// pair was settled.
		List<LinkOutputAndErrorInfo> 	errorImplementLinksMA		= new ArrayList<LinkOutputAndErrorInfo>();

		// Null or empty inputs, or lists of different size, reject the whole call with an
		// exception.
		if (iContext ==null||
		iImplementPaths == null || iImplementPaths.isEmpty() ||
		iReferencePaths == null || iReferencePaths.isEmpty() ||
		iImplementPaths.size() != iReferencePaths.size()) {
			_logger.trace("[MBOMAuthoring.internalMBOMCreateImplementLinks]: Case invalidarg because input are not valid");
					throw new CommonWebException("[MBOMAuthoring.internalMBOMCreateImplementLinks]: either of input lists is null or empty or size mismatch");
		}

		// Collects the first MBOM instance of single-instance, non-contextual paths whose pointing
		// object has no scope of its own. These are checked later against upper scopes, using the
		// parallel list allRelevantRefsWithNoScope.
		List<INavBusConnection> firstInstances = new ArrayList<INavBusConnection>();
		List<List<INavBusConnection>> allRelevantRefsWithNoScope	= new ArrayList<List<INavBusConnection>>();

		try {
			// Implement links are first checked to know if they could be created or not.
			// When implement links on MBOM are not supported, every path is rejected.
			if(noSupportILOnMBOM!=null)
			{
				// When the switch is set, every pair gets patternNOTAuthorized and the method
				// returns before any query.
				for(int count=0;count<iImplementPaths.size();count++){
					List<INavBusConnection> iImplementPath = iImplementPaths.get(count);
					List<INavBusConnection> iReferencePath = iReferencePaths.get(count);

					List<INavBus> NavImplementPath = new ArrayList<INavBus>();
					for(int i=0;i<iImplementPath.size();i++){
						NavImplementPath.add(iImplementPath.get(i));
					}

					List<INavBus> NavReferencePath = new ArrayList<INavBus>();
					for(int i=0;i<iReferencePath.size();i++){
						NavReferencePath.add(iReferencePath.get(i));	
					}

					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(NavImplementPath,NavReferencePath,LinkOutputAndErrorInfo.status.patternNOTAuthorized));
				}

				return errorImplementLinksMA;
			}

			List<List<INavBusConnection>>	authorizedImplementPaths	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>> authorizedReferencePaths	= new ArrayList<List<INavBusConnection>>();

			// Check existence of scope when needed on reference side
			if(checkExistingScope!=null){
				
				// Pairs that pass this stage are copied into the authorized lists. The rest get
				// missingMandatoryScopeOnRef or invalidArg.
				Boolean	accepted		= true;
				
				for(int count=0;count<iImplementPaths.size();count++){
					List<INavBusConnection> iImplementPath = iImplementPaths.get(count);
					List<INavBusConnection> iReferencePath = iReferencePaths.get(count);

					// 1bis/-->Check existence of scope when needed on reference side<--
					//  if not, create implement link is denied
					List<INavBus> NavImplementPath = new ArrayList<INavBus>();
					if(iImplementPath!=null)
						for(INavBusConnection navInst : iImplementPath)
							NavImplementPath.add(navInst);

					List<INavBus> NavReferencePath = new ArrayList<INavBus>();
					if(iReferencePath!=null)
						for(INavBusConnection navInst : iReferencePath)
							NavReferencePath.add(navInst);

					// Both paths must be non-empty. The object checked for a mandatory scope is
					// the to end of the last MBOM instance.
					if (iImplementPath!=null && iImplementPath.size()>0 && iReferencePath!=null && iReferencePath.size()>0) {
						INavBusConnection implementedInst=iImplementPath.get(iImplementPath.size()-1);
						if(implementedInst!=null){
							// Reports true when no scope is needed or a scope exists, and false
							// when a scope is required but missing.
							accepted = isILCreationAuthorizedAccordingToScopeExistence(iContext, implementedInst.getTo());
						}
						if(accepted==false){
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(NavImplementPath,NavReferencePath,
									LinkOutputAndErrorInfo.status.missingMandatoryScopeOnRef));
						} else {
							authorizedImplementPaths.add(iImplementPath);
							authorizedReferencePaths.add(iReferencePath);
						}
						
					} else {
						errorImplementLinksMA.add(new LinkOutputAndErrorInfo(NavImplementPath,NavReferencePath,
								LinkOutputAndErrorInfo.status.invalidArg));
					}
					
					// Reset after each pair, so a refusal cannot carry over to a later pair whose
					// last instance is null and is never checked.
					accepted=true;
				}
			} else {
				// Without the mandatory-scope switch every pair goes on unchanged.
				for(int count=0;count<iImplementPaths.size();count++){
					List<INavBusConnection> iImplementPath = iImplementPaths.get(count);
					List<INavBusConnection> iReferencePath = iReferencePaths.get(count);
					authorizedImplementPaths.add(iImplementPath);
					authorizedReferencePaths.add(iReferencePath);
				}
			}

			// The parameters are replaced so that later stages see only the pairs that passed this
			// one.
			iImplementPaths = authorizedImplementPaths;
			iReferencePaths = authorizedReferencePaths;
			
			Boolean	isDelFmiFunctionInstancePath = true;
			Boolean	isValid = true;
			
			List<List<INavBusConnection>>	allRelevantIns	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>>	allRelevantRefs	= new ArrayList<List<INavBusConnection>>();

			// 1/-->We accept only DELFmiFunctionInstance<--
			//  if not, create implement link is denied for that path
			for(int count=0;count<iImplementPaths.size();count++){
				List<INavBusConnection> iImplementPath	= iImplementPaths.get(count);
				List<INavBusConnection> iReferencePath	= iReferencePaths.get(count);

				// An empty MBOM path is rejected outright. Null elements inside the path are
				// skipped, not rejected.
				isDelFmiFunctionInstancePath = !iImplementPath.isEmpty();
				int instNb = 0;
				while(instNb<iImplementPath.size() && isDelFmiFunctionInstancePath){
					INavBusConnection implInst = iImplementPath.get(instNb);
					if(implInst!=null){
						String implInstType = ((IOxIdentifiable)implInst).getOxid().getType();
						if ( ! _dicoServices.isKindOf(iContext, implInstType, "DELFmiFunctionInstance"))
							isDelFmiFunctionInstancePath = false;
					}
					instNb++;
				}


				// Light copies into INavBus lists, needed because the status constructor takes
				// INavBus paths.
				List<INavBus> impPath_NavObjLightCopy	= new ArrayList<INavBus>();
				for(INavBusConnection navInst : iImplementPath)
					impPath_NavObjLightCopy.add(navInst);

				List<INavBus> refPath_NavObjLightCopy	= new ArrayList<INavBus>();
				for(INavBusConnection navInst : iReferencePath)
					refPath_NavObjLightCopy.add(navInst);

				// The invalidArg entry is added here, and the later stages are skipped for this
				// pair through the isDelFmiFunctionInstancePath guard.
				if(!isDelFmiFunctionInstancePath){
					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(impPath_NavObjLightCopy,refPath_NavObjLightCopy,
							LinkOutputAndErrorInfo.status.invalidArg));
				}


				// 2/-->We do not accept Function Instances linked to MBOM continuous in-process items<--
				//  if not, create implement link is denied
				Boolean isInShipping = false;

				if(isDelFmiFunctionInstancePath)
				{
					// If the to end of the last MBOM instance is a kind of
					// MBOMContinuousInProcessItem, the pair is refused with patternNOTAuthorized.
					INavBusConnection transferedInst=iImplementPath.get(iImplementPath.size()-1);
					if(transferedInst != null) {
						INavBusObject relatedObj = transferedInst.getTo();

						if( null != relatedObj) {
							Oxid oxidParent = ((IOxIdentifiable)relatedObj).getOxid();
							if (null==oxidParent) {
								_logger.debug("ERROR: MBOMAuthoring.internalMBOMCreateImplementLinks: bad input, MBOM is null");
								throw new CommonWebException(CommonWebException.badInput_ErrorCode,
										new String[] {"iMBOMreference"}, "[MBOMAuthoring.internalMBOMCreateImplementLinks]: bad input, MBOM is null");   				
							}
							String stringTypeParent = oxidParent.getType();			

							// The knowledge dictionary lookup is needed for isaKindOf on the
							// parent type. A missing dictionary fails the whole call.
							IKweDictionary kweDict = KweInterfacesServices.getKweDictionary();
							if (null==kweDict) {
								_logger.debug("ERROR: MBOMAuthoring.internalMBOMCreateImplementLinks: knowledge dictionary is not found");
								throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,
										new String[] {"IKweDictionary"}, "knowledge dictionary is not found");   
							}

							if(kweDict.findType(iContext, stringTypeParent).isaKindOf("MBOMContinuousInProcessItem")){
								isInShipping = true;
								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(impPath_NavObjLightCopy,refPath_NavObjLightCopy,
										LinkOutputAndErrorInfo.status.patternNOTAuthorized));
							}
						}
					}

					if(!isInShipping)
					{
						// 3/-->We accept only reference on VPMInstance or EBOM<--
						//  if not, create implement link is denied
						Boolean isReferenceOnVPMInstOrBOM = true;
						int refNb=0;
						// Every non-null element of the product path must be a VPMInstance or an
						// EBOM. Null elements are skipped.
						while(refNb<iReferencePath.size() && isReferenceOnVPMInstOrBOM == true)
						{
							INavBusConnection refInst=iReferencePath.get(refNb);
							if(refInst!=null){
								String refInstType = ((IOxIdentifiable)refInst).getOxid().getType();

								if ( ! _dicoServices.isKindOf(iContext, refInstType, "VPMInstance") && ! _dicoServices.isKindOf(iContext, refInstType, "EBOM") )
									isReferenceOnVPMInstOrBOM = false;
							}
							refNb++;
						}
						if(isReferenceOnVPMInstOrBOM == false){
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(impPath_NavObjLightCopy,refPath_NavObjLightCopy,
									LinkOutputAndErrorInfo.status.invalidArg));
						}
						else
						{
							// Pairs that pass are kept in two parallel lists, to be checked
							// against scopes next.
							allRelevantIns.add(iImplementPath);
							allRelevantRefs.add(iReferencePath);
						}
					}
				}
			}

			List<List<INavBusConnection>>	allRelevantImplementedIns	= new ArrayList<List<INavBusConnection>>();
			List<List<INavBusConnection>>	allRelevantImplementingIns	= new ArrayList<List<INavBusConnection>>();

			// 4/-->Check if instance, path to implement and path on reference are valid all together<--
			//   if not, create implement link is denied
			for(int i=0;i<allRelevantIns.size();i++)
			{
				List<INavBusConnection> iImplementPath = allRelevantIns.get(i);
				List<INavBusConnection> iReferencePath = allRelevantRefs.get(i);

				// The from end of the first MBOM instance is the object whose scope is checked.
				// The from end of the first product instance is the product root that scope must
				// match.
				INavBusConnection InstImplementPath = iImplementPath.get(0);
				INavBusConnection InstReferencePath = iReferencePath.get(0);

				if(InstImplementPath!=null && InstReferencePath!=null){

					INavBusObject pointingObj = InstImplementPath.getFrom();
					INavBusObject refObj = InstReferencePath.getFrom();

					// getScopeFullOrPartial gives back ok with the scoped object,
					// SLAlreadyExistingBroken, or noExistingScope.
					ScopeLinkOutputInfo errorEnumCheckILPathOfCreateIL=getScopeFullOrPartial(iContext,pointingObj);
					List<INavBus> listImplScopes = errorEnumCheckILPathOfCreateIL.getScopedObject();
					ScopeLinkOutputInfo.errorStatus scopeStatus = errorEnumCheckILPathOfCreateIL.getErrorStatusValue();

					if(scopeStatus==ScopeLinkOutputInfo.errorStatus.noExistingScope){
						// Only non-contextual paths of a single instance may fall back to the
						// upper-scope check. Any other path without a scope is refused with
						// noExistingScope.
						if(!isSupportingContextualImplementLink(iContext, iImplementPath) && 1==iImplementPath.size()){
							firstInstances.add(InstImplementPath); // we store all the MBOM first Instances
							allRelevantRefsWithNoScope.add(iReferencePath);
						}
						else {
							List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iImplementPath)
								implemPathCopy.add(navInst);

							List<INavBus> refPathCopy		= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iReferencePath)
								refPathCopy.add(navInst);

							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy ,
									LinkOutputAndErrorInfo.status.noExistingScope));
						}
					}
					else if(scopeStatus==ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken){ 					
						List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
						for(INavBusConnection navInst : iImplementPath)
							implemPathCopy.add(navInst);

						List<INavBus> refPathCopy		= new ArrayList<INavBus>();
						for(INavBusConnection navInst : iReferencePath)
							refPathCopy.add(navInst);

						errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy ,
								LinkOutputAndErrorInfo.status.brokenExistingScope));
					}
					else {
						// The scoped object and the product root are compared by getId. A match
						// makes the pair a creation candidate, and a mismatch gives ILPathInvalid.
						String listImplementScopes = ((IOxIdentifiable)listImplScopes.get(0)).getOxid().getId();
						String refObjPhysId = ((IOxIdentifiable)refObj).getOxid().getId();
						
						if(listImplementScopes.equals(refObjPhysId)){
							allRelevantImplementingIns.add(iImplementPath);
							allRelevantImplementedIns.add(iReferencePath);

						} else {
							List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iImplementPath)
								implemPathCopy.add(navInst);

							List<INavBus> refPathCopy		= new ArrayList<INavBus>();
							for(INavBusConnection navInst : iReferencePath)
								refPathCopy.add(navInst);
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy,
									LinkOutputAndErrorInfo.status.ILPathInvalid));
						}
					}

				} else {
					List<INavBus> implemPathCopy	= new ArrayList<INavBus>();
					for(INavBusConnection navInst : iImplementPath)
						implemPathCopy.add(navInst);

					List<INavBus> refPathCopy		= new ArrayList<INavBus>();
					for(INavBusConnection navInst : iReferencePath)
						refPathCopy.add(navInst);

					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(implemPathCopy,refPathCopy,
							LinkOutputAndErrorInfo.status.invalidArg));
				}
			}

			// One bulk upper-scope query serves all the collected first instances. The resulting
			// map is keyed by instance connection.
			Map<INavBusConnection, MBOMUpperScopesInfos> mapScopesMBOMCopy = MBOMScopeAndImplServices.getUpperScopeInformationFromMBOMInstances(iContext,firstInstances);

			for(int i = 0; i<firstInstances.size();i++){
				INavBusConnection firstIns = firstInstances.get(i);
				List<INavBusConnection> iReferencePath = allRelevantRefsWithNoScope.get(i);
				List<INavBus> iImplementingPath = new ArrayList<INavBus>();
				iImplementingPath.add(firstIns);

				Oxid instOxid=((IOxIdentifiable)firstIns).getOxid();
				List<INavBus> iReferencePathNav = new ArrayList<INavBus>();

				for(INavBusConnection navInst : iReferencePath)
					iReferencePathNav.add(navInst);

				String strInstOxid = instOxid.getPhysicalid();
				// The same rules as in internalCreateImplementLinks: no scope gives
				// noExistingScope, several give multiExistingScopes, one null scope gives
				// brokenExistingScope, and one scope must equal the product root.
				if(mapScopesMBOMCopy.containsKey(firstIns)){

					MBOMUpperScopesInfos upperInfos = mapScopesMBOMCopy.get(firstIns);
					List<INavBusObject> listUpperScopes = upperInfos.getListUpperScopes();

					if(listUpperScopes == null || listUpperScopes.isEmpty()){
						errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
								LinkOutputAndErrorInfo.status.noExistingScope));
						_logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",strInstOxid);
					}
					else{
						if(listUpperScopes.size()>1){
							errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
									LinkOutputAndErrorInfo.status.multiExistingScopes));
							_logger.debug("[internalCreateImplementLinks]: multi upper scopes exist {}",strInstOxid);
						} else if(listUpperScopes.size()==1){
							INavBusObject upperScope = listUpperScopes.get(0);

							if(upperScope == null){
								_logger.debug("[internalCreateImplementLinks]: scope already exist , but broken {}",strInstOxid);
								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
										LinkOutputAndErrorInfo.status.brokenExistingScope));
							}
							else {
								_logger.trace("[internalCreateImplementLinks]: check compatibility between path to implement and scope on reference of MBOM instance");

								// The root of the product path, taken from the from end of its
								// first instance, must have the upper scope's physical id.
								String scopeID = ((IOxIdentifiable)iReferencePath.get(0).getFrom()).getOxid().getPhysicalid();
								String upperScopeID = ((IOxIdentifiable)upperScope).getOxid().getPhysicalid();
								if(scopeID.equals(upperScopeID)){
									// The candidate MBOM path is rebuilt from the first instance
									// alone, which is the whole path since only single-instance
									// paths reach this point.
									List<INavBusConnection> iImplCopy=new ArrayList<INavBusConnection>();
									iImplCopy.add(firstIns);
									allRelevantImplementingIns.add(iImplCopy);
									allRelevantImplementedIns.add(iReferencePath);
									_logger.debug("[internalCreateImplementLinks]: valid upper scope found {}",strInstOxid);

								} else {
									_logger.debug("[internalCreateImplementLinks]: Problem of compatibility between path to implement and scope on reference of MBOM instance",strInstOxid);
									errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
											LinkOutputAndErrorInfo.status.ILPathInvalid));
								}
							}
						} else {
							LinkOutputAndErrorInfo errorImplementLinks = new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
									LinkOutputAndErrorInfo.status.noExistingScope);
							errorImplementLinksMA.add(errorImplementLinks);

							errorImplementLinksMA.add(errorImplementLinks);
							_logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",strInstOxid);
						}
					}
				} else {
					errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementingPath,iReferencePathNav,
							LinkOutputAndErrorInfo.status.noExistingScope));
					_logger.debug("[internalCreateImplementLinks]: no upper scope exists {}",strInstOxid);
				}
			}
			
			// Now all paths have been checked;
			// all ILs that could be created are in allRelevantImplementedIns/allRelevantImplementingIns;
			// all others are in errorImplementLinksMA

			List<List<INavBusConnection>>	validRelevantImplementedIns	= new ArrayList<List<INavBusConnection>>();
			// Paths that pass the existing-link check are moved into these two parallel lists
			// before creation.
			List<List<INavBusConnection>>	validRelevantImplementingIns	= new ArrayList<List<INavBusConnection>>();
			
			// 5-->Check if there is no Existing implement link Broken or Solved<--
			//  if yes, create implement link is denied and we provide correct error
			if(allRelevantImplementingIns.size()>0){
				
				_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: Get Map list to Check existing implement Links");
				// Entry i describes allRelevantImplementingIns.get(i). A null entry means no link
				// exists yet and the pair may be created.
				List<LinkRelationInformation>getImplementedInstancesPathsFromMBOMPathsL=getImplementedInstancesPathsFromMBOMPaths(iContext,allRelevantImplementingIns,new boolean[]{true,false,false});

				for(int i= 0;i<getImplementedInstancesPathsFromMBOMPathsL.size();i++)
				{
					LinkRelationInformation	pathImplemented		= getImplementedInstancesPathsFromMBOMPathsL.get(i);
					List<INavBusConnection>	implementingPath	= allRelevantImplementingIns.get(i);
					List<INavBusConnection>	implementedPath		= allRelevantImplementedIns.get(i);

					List<INavBus> iImplementPathToBuildError	= new ArrayList<INavBus>();
					List<INavBus> iReferencePathToBuildError	= new ArrayList<INavBus>();

					for(int instNb = 0; instNb<implementingPath.size();instNb++){
						iImplementPathToBuildError.add(implementingPath.get(instNb));
					}
					for(int instNb = 0; instNb<implementedPath.size();instNb++){
						iReferencePathToBuildError.add(implementedPath.get(instNb));
					}
					if(pathImplemented!=null){
						List<Boolean> isSolved=pathImplemented.getStatusIsSolved();
						if(1<=isSolved.size()){
							// A solved or broken existing link both block creation and are
							// reported with their own status.
							if(isSolved.get(0).booleanValue()){
								_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: it already exist a solved implement link on MBOM instance");

								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementPathToBuildError,iReferencePathToBuildError,
										LinkOutputAndErrorInfo.status.ILAlreadyExistingSolved));
							}else{
								_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: it already exist a broken implement link on MBOM instance");

								errorImplementLinksMA.add(new LinkOutputAndErrorInfo(iImplementPathToBuildError,iReferencePathToBuildError,
										LinkOutputAndErrorInfo.status.ILAlreadyExistingBroken));
							}
							_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]:  implement link already exists on MBOM instance");
						}
					}
					else{
						// Only pairs that have no existing link reach creation.
						validRelevantImplementedIns.add(implementedPath);
						validRelevantImplementingIns.add(implementingPath);
						
					}
				}
			}

			// Create the implement links that passed all checks
			for(int i=0;i<validRelevantImplementingIns.size();i++)
			{
				List<INavBusConnection> 	iImplementPath = validRelevantImplementingIns.get(i);
				List<INavBusConnection> 	iReferencePath = validRelevantImplementedIns.get(i);
				_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: implement link creation");

				// Creation outcomes are appended after all rejections.
				LinkOutputAndErrorInfo	InfoILCreation	= this.createMBOMImplementLinkWithNoCheck(iContext, iImplementPath, iReferencePath);
				errorImplementLinksMA.add(InfoILCreation);
			}
		} catch(Exception e){
			e.printStackTrace();
			_logger.catching(e);
			_logger.debug("[MBOMAuthoring.internalMBOMCreateImplementLinks]: implement link creation failed");
			_logger.exit();
			throw e;
		}

		_logger.exit(errorImplementLinksMA);

		return errorImplementLinksMA;
	}

	/*
	 *   Checks whether implement link creation is allowed on this object,
	 *   according to the existence of its mandatory scope
	 */
	private Boolean isILCreationAuthorizedAccordingToScopeExistence(Context iContext, INavBusObject instance) throws Exception {

		// Returns true when the object needs no scope. Otherwise it returns false unless the
		// single scope entry has a pointed object or is marked broken. A missing status counts as
		// solved, so no entry, or no pointed object with a solved or absent status, gives false.
		boolean	RtnBool = false;
		if(isScopeMandatoryFoMBOM(iContext, instance))
		{
			// Only the first option flag is set, as in the other scope queries here.
			boolean[] isBroken={true,false,false};
			List<INavBus> lisInstanceToCheck= new ArrayList<INavBus>();
			lisInstanceToCheck.add((INavBus)instance); 

			List<LinkRelationInformation> scopeInfos	= MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(iContext,(List) lisInstanceToCheck,isBroken);
			// No result, or a result that is not exactly one entry, leaves the answer false.
			if(scopeInfos!=null && scopeInfos.size()==1)
			{
				LinkRelationInformation	scopeInfo	= scopeInfos.get(0);
				if(scopeInfo!=null)
				{
					List<Boolean>			statusIsSolved	= scopeInfo.getStatusIsSolved();
					List<List<INavBus>>		pointedObjects	= scopeInfo.getPointedObjects();
					Boolean					isSolved		= true;
					INavBus					scopeUpHier		= null;

					if(!statusIsSolved.isEmpty())
						isSolved = statusIsSolved.get(0);

					if(!pointedObjects.isEmpty())
					{
						List<INavBus>	tmpList1	= pointedObjects.get(0);
						if(!tmpList1.isEmpty())
							scopeUpHier	= tmpList1.get(0);
					}

					// Example: a solved scope with a pointed object gives true, a broken scope
					// with nothing pointed gives true, and a solved scope with nothing pointed
					// gives false.
					if(scopeUpHier==null && isSolved)
						RtnBool	= false;
					else
						RtnBool	= true;
				}
			}
		}
		else
			RtnBool	= true;

		return RtnBool;
	}

	/**
	 * Uses knowledge-type inheritance: any type that is a kind of one of the listed types does not
	 * need a scope, and every other MBOM type does. A missing Oxid or knowledge dictionary throws.
	 */
	public Boolean isScopeMandatoryFoMBOM(Context context, INavBusObject iMBOMreference)
	throws CommonWebException, Exception 
  { 
    boolean scopeMandatory = true;
    IKweType          kweInstType  = null; 
    
    //-- get the knowledgeware type of the MBOM reference
    Oxid oxid = ((IOxIdentifiable)iMBOMreference).getOxid ();
    if (null == oxid)
    {
      _logger.debug("ERROR: MBOMAuthoring.isScopeMandatoryFoMBOM: bad input, MBOM is null");
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iMBOMreference"}, "[MBOMAuthoring.isALeafTypeOfMBOM]: bad input, MBOM is null");  
    }
    String iMBOMType = oxid.getType(); 

    IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
    if (null == dictionary)
    {
      _logger.debug("ERROR: MBOMAuthoring.isScopeMandatoryFoMBOM: knowledge dictionary is not found");
      throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[]{"IKweDictionary"}, "knowledge dictionary is not found");  
    }    
    
    // findType resolves the type name, so isaKindOf also matches subtypes of the listed types.
    kweInstType = dictionary.findType(context, iMBOMType);
    if (  (kweInstType.isaKindOf("Provide"))
        ||(kweInstType.isaKindOf("DELServicePartReference"))
        ||(kweInstType.isaKindOf("Transform"))
        ||(kweInstType.isaKindOf("Fasten"))
        ||(kweInstType.isaKindOf("Installation"))
        ||(kweInstType.isaKindOf("Disassemble"))
        ||(kweInstType.isaKindOf("Unfasten"))
        ||(kweInstType.isaKindOf("ElementaryEndItem"))
        ||(kweInstType.isaKindOf("ProcessContinuousProvide"))
        ||(kweInstType.isaKindOf("DELContinuousServicePartReference"))
        ||(kweInstType.isaKindOf("RemoveMaterial"))
        ||(kweInstType.isaKindOf("DiscreteByProduct"))
        ||(kweInstType.isaKindOf("ContinuousByProduct"))
        ||(kweInstType.isaKindOf("MBOMContinuousInProcessItem"))
        ||(kweInstType.isaKindOf("DELServiceAttachingItemReference"))
        )  
    {
      scopeMandatory = false;
    }
    
    return scopeMandatory; 
  }

	/**
	 * Reads the scope of one MBOM reference and turns it into a status: ok with the scoped object,
	 * SLAlreadyExistingBroken with no object, or noExistingScope. No result, or a result that is
	 * not exactly one entry, counts as no scope.
	 */
	private ScopeLinkOutputInfo getScopeFullOrPartial(Context context,INavBusObject iMBOMreference)
	throws Exception 
  {
	  ScopeLinkOutputInfo out = null;
    boolean[] outputLinkToReturned=new boolean[]{true,false,false};
    List<INavBusObject> iMBOMreferenceList = new ArrayList<INavBusObject>();
    iMBOMreferenceList.add(iMBOMreference);
    ArrayList<LinkImpactDiagnosis> impactedILs = new ArrayList<LinkImpactDiagnosis>();
    // Defaults to solved, so an entry without status flags and without a pointed object reads as
    // noExistingScope, not broken.
    Boolean isSolved = true ;
    INavBus scopedPart = null;
    List<INavBus> relatedObjectsList = new ArrayList<INavBus>();   
    
    //-- search the scope link
    List<LinkRelationInformation> scopeLink = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(context,iMBOMreferenceList, outputLinkToReturned);
    if (  scopeLink != null 
        &&scopeLink.size() == 1)       
    {
      LinkRelationInformation linkFound = scopeLink.get(0);
      if (null != linkFound)
      {      
        List<Boolean> isSolvedFromLink = linkFound.getStatusIsSolved ();
        List<List<INavBus>> scopedObjectFromLink = linkFound.getPointedObjects();  
        if (!isSolvedFromLink.isEmpty () )
        {
          isSolved = isSolvedFromLink.get(0);
        }
        if (!scopedObjectFromLink.isEmpty ())
        {
          List<INavBus> scopedObject = scopedObjectFromLink.get(0);
          if (!scopedObject.isEmpty ())
          {          
            scopedPart = scopedObject.get(0);
            // When the pointed element is a connection, its from end is the scoped product.
            if (  scopedPart instanceof INavBusConnection 
                &&scopedPart != null )
            {
              scopedPart = ((INavBusConnection) scopedPart).getFrom();
            }          
          }    
        
        }  
        // A found scoped object wins over the solved flag. The broken status is used only when
        // there is no object and the flag is false.
        if (scopedPart != null)
        {
          ScopeLinkOutputInfo.errorStatus errKo = ScopeLinkOutputInfo.errorStatus.ok;
          relatedObjectsList.add(scopedPart);           
          out = new ScopeLinkOutputInfo(impactedILs,errKo,iMBOMreference,relatedObjectsList); 
        }
        else if (!isSolved)
        {
          ScopeLinkOutputInfo.errorStatus errKo = ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken;
          out = new ScopeLinkOutputInfo(impactedILs,errKo,iMBOMreference,relatedObjectsList);   
        }      
        else
        {
          ScopeLinkOutputInfo.errorStatus errKo = ScopeLinkOutputInfo.errorStatus.noExistingScope;
          out = new ScopeLinkOutputInfo(impactedILs,errKo,iMBOMreference,relatedObjectsList);   
        }
      }    
      else
      {
        ScopeLinkOutputInfo.errorStatus errKo = ScopeLinkOutputInfo.errorStatus.noExistingScope;
        out = new ScopeLinkOutputInfo(impactedILs,errKo,iMBOMreference,relatedObjectsList);   
  
      }
    }    
    else
    {
      ScopeLinkOutputInfo.errorStatus errKo = ScopeLinkOutputInfo.errorStatus.noExistingScope;
      out = new ScopeLinkOutputInfo(impactedILs,errKo,iMBOMreference,relatedObjectsList);   
    }
    return out; 
  }


	/**
	 * Full scope link. The partial variant goes through the same method with true.
	 */
	public ScopeLinkOutputInfo createScopeLink(Context context,INavBusObject iMBOMreference, INavBusObject scopedobject)
	throws CommonWebException, Exception
	{
		return createScopeLinkAndManageILs(context,iMBOMreference, scopedobject, false);
	}

	/**
	 * Validates the pair, refuses when a scope already exists, creates the scope, then gathers the
	 * MBOM instances below the reference and trims or deletes their implement links that the new
	 * scope makes obsolete. The final result carries the impact diagnoses and the BL data of the
	 * creation.
	 */
	private ScopeLinkOutputInfo createScopeLinkAndManageILs(Context context,INavBusObject functionReference, INavBusObject productReference, boolean bIsPartialScope)
	throws CommonWebException, Exception 
	{
		ScopeLinkOutputInfo out = null;

		_logger.entry(new Object[] { functionReference, productReference });
		try
		{
			_logger.debug("createScopeLink between {} and {}", functionReference, productReference);
			List<LinkImpactDiagnosis> impactedILs = new ArrayList<LinkImpactDiagnosis>();
			
			// Check input
			if (null == context || null == functionReference || null == productReference) 
			{
				_logger.trace("[createScopeLink]: input is invalid: {} {}", functionReference, productReference);
				// Invalid input gets a status and not an exception. This result has no reference
				// or target attached.
				return new ScopeLinkOutputInfo(impactedILs,
				                               ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
			// check functionREferenceType
			String _functionReferenceType = ((IOxIdentifiable)functionReference).getOxid().getType();
			if ( !_dicoServices.isKindOf(context, _functionReferenceType,"DELFmiFunctionReference")) 
			{
				_logger.trace("[createScopeLink]: input type is invalid: {}", functionReference);
				return new ScopeLinkOutputInfo(impactedILs,
							           ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
			// check ProductReferenceType
			String _productReferenceType = ((IOxIdentifiable)productReference).getOxid().getType();
			if ( !_dicoServices.isKindOf(context, _productReferenceType,"VPMReference") && (!_dicoServices.isKindOf(context, _productReferenceType,"Part")))
			{
				_logger.trace("[createScopeLink]: input type is invalid: {}", productReference);
				return new ScopeLinkOutputInfo(impactedILs,
                                                               ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
			
			// Search if there is an existing scope link
			List<LinkRelationInformation> _scopeLink = new ArrayList<LinkRelationInformation>();
			// Same option pattern as the other scope queries: only the first flag is set.
			boolean[] outputLinkToReturned=new boolean[]{true,false,false};
			List<INavBusObject> functionReferenceList = new ArrayList<INavBusObject>();
			functionReferenceList.add(functionReference);
			_scopeLink = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(context,functionReferenceList, outputLinkToReturned);
			// The first entry whose pointed element has a non-empty physical id settles the call,
			// as broken or solved. No scope is created in that case.
			if (!( _scopeLink.size() == 0))
			{
				for (int j=0; j<_scopeLink.size();++j)
				{
					LinkRelationInformation sll = _scopeLink.get(j);
					if (sll != null)
					{
						List<List<INavBus>> linkList = sll.getPointedObjects();
						if (!( linkList.size() ==0))
						{
							List<INavBus> linkedObject = linkList.get(0);
							INavBus from = null;
							// The pointed element may be the product object or a connection whose
							// from end is the product.
							if (linkedObject.get(0) instanceof INavBusObject)
							{
								from = linkedObject.get(0);
							}
							else if (linkedObject.get(0) instanceof INavBusConnection)
							{
								from = ((INavBusConnection)linkedObject.get(0)).getFrom();
								
							}
							String productId = ((IOxIdentifiable)from).getOxid().getPhysicalid();
							if (!productId.isEmpty())
								//if one link is found 
					    {
						     //check if the link is solved or not
						     boolean isSolved =  sll.getStatusIsSolved().get(0);
						     if (!isSolved)
						     {
						    	_logger.debug("[createScopeLink]: it exist a scope link that is not solved on product {}", productId);
						    	out = new ScopeLinkOutputInfo(impactedILs,
						    	                              ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken);
						    	_logger.exit(out);
						    	return out;
						     }
						     else // the link is solved
						     {
						    	 _logger.debug("[createScopeLink]: it exist a solved scope link on product {}", productId);
						    	 out = new ScopeLinkOutputInfo(impactedILs,
				                                               ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingSolved);
						    	 _logger.exit(out);
						    	 return out;
						     }
					      
					    }
					}				
				}
			  }
			}
			
			
			//-- normal case of scope link:
			if (bIsPartialScope) 
			{
				// Both creators return a status object and do not throw for ordinary failures.
				out = internalCreatePartialScopeLink(context, functionReference, productReference);
			}
			else
			{
				out = internalCreateScopeLink(context, functionReference, productReference);
			}
			
			// Anything other than ok, including a null result, is returned as is and no implement
			// link is touched.
			ScopeLinkOutputInfo.errorStatus BL_errorValue = null;
			if (null != out)
			{
				BL_errorValue = out.getErrorStatusValue();
			} 
			
			if (BL_errorValue != ScopeLinkOutputInfo.errorStatus.ok)
			{
				_logger.exit();
				return out;
			}

			ScopeLinkOutputInfo.errorStatus retValue = ScopeLinkOutputInfo.errorStatus.ok;
			List<INavBusConnection> potentiallyImpactedMBOMNodes = new ArrayList<INavBusConnection>();
			_logger.debug("[createScopeLink]: get potential impacted MBOM instance by this scope creation");
			// Starts from an empty visited list. The result holds the instance connections reached
			// through references that have no scope of their own.
			potentiallyImpactedMBOMNodes = GetImpactedInstancesFromMBOMReference(context,functionReference,potentiallyImpactedMBOMNodes);
			_logger.trace("[createScopeLink]: list of potential impacted MBOM instances {}", potentiallyImpactedMBOMNodes);
			
			if (potentiallyImpactedMBOMNodes.isEmpty()) 
			{
				_logger.debug("[createScopeLink]: No potential MBOM instance impacted");
				_logger.exit();
				return out;
				
			}
			
			if (  (null != potentiallyImpactedMBOMNodes) 
					&&!(potentiallyImpactedMBOMNodes.isEmpty ()))
			{
				// Four option flags with only the first set, matching the other implement-link
				// queries in this class.
				boolean[] outputInfo2returned = new boolean[]{true,false,false,false};
				_logger.debug("[createScopeLink]: get implemented product occurrences from the potential impacted MBOM instances");
				// Entry i describes potentiallyImpactedMBOMNodes.get(i). ManageExistingIL depends
				// on that alignment.
				List<LinkRelationInformation> findAllResult = getImplementedInstancesPathsFromList(context, potentiallyImpactedMBOMNodes, outputInfo2returned);

				_logger.debug("[createScopeLink]: manage existing implement links");

				//-- for each (impactedFunction, ProPositionInstance)
				impactedILs = ManageExistingIL(context, functionReference, productReference, findAllResult, potentiallyImpactedMBOMNodes);

				//-- if one in error => ERROR
				for (int ind=0;ind<impactedILs.size();ind++)
				{
					// One failed impact turns the whole result into status any. The scope link
					// itself stays created.
					if (impactedILs.get(ind).getImpactStatusValue() == LinkImpactDiagnosis.impactStatus.failed)
					{
						_logger.debug("[createScopeLink]: at least one of the implement links has not be correctly managed");
						retValue = ScopeLinkOutputInfo.errorStatus.any;
						break;
					}
				}
			}

			// The BL message, code and NLS info from the scope creation are carried into the final
			// result.
			String MQLMsg = out.getMessageFromBL();
			String NLSMsg = out.getNlsMessageInfosFromBL();
			int _BLrc = out.getBLrc();

			//final out
			out = new ScopeLinkOutputInfo(impactedILs, retValue,
			                              MQLMsg,_BLrc, NLSMsg);

			// The final result has no reference or target attached, only the impact list, the
			// status and the BL data.
			if (retValue == ScopeLinkOutputInfo.errorStatus.ok)
			{
				_logger.debug("[createScopeLink]: succeeded");
			}
			else
			{
				_logger.debug("[createScopeLink]: Scope was correctly created but at least one of the implement links has not be correctly managed");
			}

			_logger.exit(out);
			return out;
		}
		catch (Exception _exception)
		{
          _logger.catching(_exception);
          _logger.debug("[MBOMAuthoring::createScopeLink]: creation of scope failed");
          _logger.exit();
          throw _exception;
		}
	}


	/**
	 * Recursively collects the function-instance connections below a reference. It expands one
	 * level, keeps the instance rows, and descends into child references that have no scope of
	 * their own, so a child that has its own scope ends the descent on that branch. Each level
	 * returns a new list extending the one passed in.
	 */
	private List<INavBusConnection> GetImpactedInstancesFromMBOMReference(Context busiContext,INavBusObject iMBOMReference,List<INavBusConnection> previousVisitedNodes)
   throws CommonWebException, Exception 
  { 
    _logger.entry(new Object[] {busiContext,iMBOMReference,previousVisitedNodes  }); 

    //-- clone the result list to prevent it modification
    List<INavBusConnection> result = new ArrayList<INavBusConnection> (previousVisitedNodes);
    
    try
    {
      // The expand starts from the physical id of the reference.
      String referencePid = ((IOxIdentifiable)iMBOMReference).getOxid().getPhysicalid();
      _logger.trace("[GetImpactedInstancesFromMBOMReference]: physical id of implementing MBOM reference {}", referencePid);
      
      // Going by the names: include the root, skip leaves, one level deep.
      boolean getRoot = true;
      boolean getLeaves = false;
      int level = 1;
      List<String> relation2expand = new ArrayList<String>();
      // The DELFmiFunctionReference and DELFmiFunctionInstance filters limit the expand to
      // function references and function instances.
      relation2expand.add("DELFmiFunctionReference");
      List<String> objectToReturn = new ArrayList<String>();
      objectToReturn.add("DELFmiFunctionInstance");
      // physicalid, type and kind are requested for both objects and relations, because the rows
      // are later turned into Oxids and sorted by kind.
      List<String> objectSelectables = new ArrayList<String>();
      objectSelectables.add("physicalid");
      objectSelectables.add("type");
      objectSelectables.add("kind");
      List<String> relationSelectables = new ArrayList<String>();
      relationSelectables.add("physicalid");
      relationSelectables.add("type");
      relationSelectables.add("kind");
  
      _logger.debug("[GetImpactedInstancesFromMBOMReference]: expand MBOM");
      List<Map<String,String>> MBOM_low_level = NavigationTemplates.expand(busiContext, referencePid, getRoot, getLeaves, (short) level, relation2expand, objectToReturn, objectSelectables, relationSelectables);
 
      List<Map<String,String>> instancesList         = new ArrayList<Map<String,String>>();
      List<Map<String,String>> MBOMConnectionList    = new ArrayList<Map<String,String>>();

      
      for (int i =0; i<MBOM_low_level.size();i++)
      {
          Map<String,String> _node =MBOM_low_level.get(i);
          
          // Rows of kind businessobject are child references and all others are instance
          // connections. contains drops rows that are exactly equal maps, which happens when the
          // same row is returned twice.
          if ((_node.get("kind").equals(BaseKind.businessobject.toString())) && (!(instancesList.contains(_node))))
          {
              instancesList.add(_node);
          }
          else if ((!(_node.get("kind").equals(BaseKind.businessobject.toString()))) && (!(MBOMConnectionList.contains(_node))))
          {
        	  MBOMConnectionList.add(_node);
          }
      }
      
      INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();  

      List<INavBusObject> instancesBusObjList = new ArrayList<INavBusObject>();
      
      //-- get the list of Instance
      for (Integer j = 0 ; j<instancesList.size() ; j++)
      {
        Map<String,String> _instance = instancesList.get(j);
        // Any row without all three selectables fails the call with an internal error code.
        if (  !_instance.containsKey("physicalid")
            ||!_instance.containsKey("type")
            ||!_instance.containsKey("kind"))
        {
          throw new CommonWebException(CommonWebException.internal_ErrorCode);
        }
        
        Oxid oxid = new Oxid(_instance.get("physicalid"),_instance.get("type"),BaseKind.businessobject);
        INavBusObject curBusNode = null;
          

        // References are wrapped as navigation objects so their scopes can be queried in bulk
        // below.
        curBusNode = navBusProvider.createNavBusObject (busiContext, oxid);
        instancesBusObjList.add (curBusNode);
      }		
      
      //-- get the list of MBOMConnection under the iMBOM
      List<INavBusConnection> busConnectionsList = new ArrayList<INavBusConnection>();
      for (Integer j = 0 ; j<MBOMConnectionList.size() ; j++)
      {
        Map<String,String> _connection = MBOMConnectionList.get(j); 
        if (  !_connection.containsKey("physicalid")
            ||!_connection.containsKey("type")
            ||!_connection.containsKey("kind"))
        {
          throw new CommonWebException(CommonWebException.internal_ErrorCode);
        }

        Oxid oxid = new Oxid(_connection.get("physicalid"), _connection.get("type"), BaseKind.connection);
        INavBusConnection curBusNode = null;

        //-- a connection that no longer exists is skipped instead of failing the whole call
        try 
        {
          curBusNode = navBusProvider.createNavBusConnection (busiContext, oxid); 
        } 
        catch (CommonWebException oe)                                  
        {
          _logger.debug("[GetImpactedInstancesFromMBOMReference]: instance is unexisting");
          
          curBusNode = null;
        }
        // Connections that could not be built are left out of the result instead of being added as
        // null.
        if (null != curBusNode)
          busConnectionsList.add (curBusNode);
      }        

      // With no instance rows there is nothing to add and no child reference to descend into, so
      // the list passed in is returned.
      if (MBOMConnectionList.isEmpty())
      {
        _logger.debug("[GetImpactedInstancesFromMBOMReference]: no instance under the MBOM reference");
        _logger.exit(result);
        return result;
      }

      //-- add these connection to the visited ones
      for (INavBusConnection instanceConnection : busConnectionsList)
      {
        // The contains test keeps the list free of duplicates when two branches reach the same
        // instance.
        if (!result.contains (instanceConnection))
          result.add (instanceConnection);
      }

      boolean[] outputLinkToReturned=new boolean[]{true,false,false};
      _logger.debug("[GetImpactedInstancesFromMBOMReference]: check if reference of instance has a scope it-self");
      List<LinkRelationInformation> scopeLink= new ArrayList<LinkRelationInformation>();
      // Scope query results are assumed to line up with instancesBusObjList by index.
      scopeLink = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(busiContext, instancesBusObjList, outputLinkToReturned);
      

      //-- From these MBOM occurrences, the ones which have no scope => to check recursively
      List<INavBusObject> noScopeList = RemoveScopingReferencesFromList(scopeLink, instancesBusObjList);
      
      //-- expand on non scoping MBOM references
      _logger.debug("[GetImpactedInstancesFromMBOMReference]: expand on non scoping MBOM references");
      // The result list is passed into each recursive call and replaced by its return value, so
      // the instances found under every scope-free child build up in one list.
      for (int i=0; i<noScopeList.size(); i++)
			{
				INavBusObject curInstance = noScopeList.get(i);
				result = GetImpactedInstancesFromMBOMReference(busiContext,curInstance,result);
			}
      _logger.exit(result);
      return result;
    }
    catch (Exception e) 
    {
    	_logger.catching (e);
			_logger.exit (result);
      
			throw e;
    }
  }

	
  /**
   * Returns the references whose scope entry is null. When the two list sizes differ, it also
   * returns the references at indexes beyond the end of scopeList. Example: three references with
   * entries [null, info] return reference 0 (no scope) and reference 2 (no entry).
   */
  private List<INavBusObject> RemoveScopingReferencesFromList(List<LinkRelationInformation> scopeList,List<INavBusObject> references)
      throws CommonWebException, Exception
      {
    _logger.entry(new Object[] {references});
    List<INavBusObject> refFromList= new ArrayList<INavBusObject>();

    try
    {
      //-- references covered by the scopeList
      List<INavBusObject> checkedRefsList = new ArrayList<INavBusObject>();
      boolean checkScopedRef = false;

      // A size mismatch means some references have no entry, so the references that do have one
      // are tracked in order to add the rest afterwards.
      if (references.size() != scopeList.size())
      {
        checkScopedRef = true;
      }

      for (int i=0;i<scopeList.size ();i++)
      {
        LinkRelationInformation scopeAttributes = scopeList.get(i);
        //-- does the part has scoping link
        if (scopeAttributes == null)
        {
          //-- then it will be returned even if the autre check fails.
          refFromList.add(references.get(i));
        }
        if (checkScopedRef)
        {
          checkedRefsList.add(references.get(i));
        }
      }

      if (checkScopedRef)
      {
        // References not covered by scopeList are assumed to have no scope, so they are returned
        // for further descent.
        for (int i=0;i<references.size();i++)
        {
          //-- not included in the scopeList
          if (!checkedRefsList.contains(references.get(i)))
          {
            refFromList.add(references.get(i));
          }
        }
      }

      _logger.exit(refFromList);
      return refFromList;
    }
    catch (Exception ex)
    {
      _logger.exit(refFromList);
      throw ex;
    }
  }


	/**
	 * ManageExistingIL : manage existing implement links on the potential impacted MBOM instances (trim or delete them)
	 *   					
	 * @param context
	 * @param mbomReference
	 * @param implementedReference
	 * @param impactedImplementLinks
	 * @param potentialImpactedMBOMInstances
	 * @return the impact diagnosis of the trimmed or deleted implement links
	 * @throws CommonWebException 
	 */
	private List<LinkImpactDiagnosis> ManageExistingIL(Context context, INavBusObject mbomReference, INavBusObject implementedReference, List<LinkRelationInformation> impactedImplementLinks, List<INavBusConnection> potentialImpactedMBOMInstances) throws CommonWebException, Exception {

		// For each impacted instance whose implement link has exactly one path, it compares the
		// product references along that path with the newly scoped product. Links already rooted
		// at the new scope are left alone. Links whose path passes through it are trimmed to the
		// part after the match, and all others are deleted. Trimmed links are deleted and then
		// recreated with the shorter path.
		_logger.entry(new Object[]{context, mbomReference,implementedReference});

		try{
			List<LinkImpactDiagnosis> lImpactDiagnosis = new ArrayList<LinkImpactDiagnosis>();

			// build a list of existing reference followed by its pid
			Map<String, List<INavBusConnection>> ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef = new HashMap<String, List<INavBusConnection>>();


			// Instances that have exactly one implemented path. The loop below handles only these.
			List<INavBusConnection> impactedGoodIL = new ArrayList<INavBusConnection>();	
			List<INavBusConnection> listReallyImpactedMBOMInstances = new ArrayList<INavBusConnection>();
			int i=0;
			// Index i walks the link list and the instance list together, so the caller must pass
			// them aligned.
			while (i < impactedImplementLinks.size()) {

				LinkRelationInformation infos = impactedImplementLinks.get(i);
				INavBusConnection oneImpactedMBOMReference = potentialImpactedMBOMInstances.get(i);
				if (infos != null) {
					// get the PID
					List<List<INavBusConnection>> listOfBusConn = infos.getPointedObjects();
					String PIDOfImpactedMBOMReference = ((IOxIdentifiable) oneImpactedMBOMReference).getOxid().getPhysicalid();

					// list of pointed paths holds exactly one path
					if (!(listOfBusConn.isEmpty()) && (listOfBusConn.size() == 1)) {
						// The path is stored under the instance physical id and read back by that
						// id in the loop below.
						ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef.put(PIDOfImpactedMBOMReference, listOfBusConn.get(0));
						impactedGoodIL.add(oneImpactedMBOMReference);
					}
				}
				i=i+1;				
			}
			// With no single-path link there is nothing to trim or delete, and an empty diagnosis
			// list is returned.
			if (ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef.isEmpty()) {
				_logger.exit();
				return lImpactDiagnosis;
			}
			_logger.trace("[ManageExistingIL]: real impacted MBOM instances among the potential ones {}", impactedGoodIL);


			_logger.debug("[ManageExistingIL]: Scan of the existing IL for trimming or deletion");
			//Manage existing implement link: scan loaded MBOM structure and check if there are behind former instances for which implement link have to be trimmed or deleted
			List<INavBusConnection> FILsConnectionPath = null;
			INavBusConnection FILFirstConnection = null;
			// Used as the type filter when looking up the product reference at either end of a
			// path element.
			String implementedVPMRefType = "VPMReference";
			List<String> listSelect = new ArrayList<String>();
			listSelect.add("physicalid");
			List<INavBusConnection> listMBOMInstOnWhichToTrimIL = new ArrayList<INavBusConnection>();
			List<INavBusConnection> listMBOMInstOnWhichToDeleteIL = new ArrayList<INavBusConnection>();
			List<List<INavBusConnection>> listNewImplementedPaths = new ArrayList<List<INavBusConnection>>();
			Map<String,List<INavBusConnection>> FILsConnectionPathForDel = new HashMap<String, List<INavBusConnection>>();
			Map<String,List<INavBusConnection>> FILsConnectionPathForTrim = new HashMap<String, List<INavBusConnection>>();
			//scoped VPMReference->PID from the given IPR
			String implementedVPMRefGivenPID = ((IOxIdentifiable) implementedReference).getOxid().getPhysicalid();
			// Each instance is settled as skipped, trimmed or deleted. Worked example with path
			// [c1,c2,c3]: a match on the to end of c1 gives a trimmed path [c2,c3], a match on the
			// last element c3 means the link is deleted, and no match at all means it is deleted.
			for(INavBusConnection oneImpactedMBOMReference : impactedGoodIL){
				//loop on impacted MBOM instances

				_logger.trace("[ManageExistingIL]: there are {} IL" , impactedGoodIL.size());
				// set once a match has been found
				boolean isIplmrefdifferentofImplemnetedRef = false;
				// Collects the path elements that follow the element matching the scoped product.
				// These form the trimmed path.
				List<INavBusConnection> newFILsConnectionPath = new ArrayList<INavBusConnection>();
				String PIDOfImpactedMBOMRef = ((IOxIdentifiable) oneImpactedMBOMReference).getOxid().getPhysicalid();
				// get Implemented Reference Path
				FILsConnectionPath = ILlistOfImplementedRefPathWithPIDOfImpactedMBOMRef.get(PIDOfImpactedMBOMRef);
				if(FILsConnectionPath==null)
					continue;
				else		
				{
					boolean deletedLink = false;
					if (FILsConnectionPath.isEmpty())
					{
					}
					else 
					{
						//get root
						List<String> listOfIdentifidPartPID =new ArrayList<String>();
						// The from-side reference of the first path element is the root the
						// existing link starts from.
						FILFirstConnection = FILsConnectionPath.get(0);
						String PIDFirst = ((IOxIdentifiable) FILFirstConnection).getOxid().getPhysicalid();
						listOfIdentifidPartPID.add(PIDFirst);

						// Looks up the VPMReference on the from side of the first connection and
						// reads its physical id.
						List<Map<String, Object>> rootRefIdMap = NavigationTemplates.getFromBusinessObjects_fromRelationships(context, listOfIdentifidPartPID, implementedVPMRefType,listSelect);
						// build PID of root product reference based on id attributes map
						List<String> PIDInstancePathRoot = buildPIDFromListOfMapOfIDAttributes(rootRefIdMap);

						_logger.trace("[ManageExistingIL]: PID of product reference Root of path elem {}" , PIDInstancePathRoot.get(0));	
						_logger.trace("[ManageExistingIL]: PID of implemented scope product reference  {}", implementedVPMRefGivenPID);	
						// When the link already starts at the newly scoped product it is left as
						// it is and not added to the impacted list.
						if (PIDInstancePathRoot.get(0).equals(implementedVPMRefGivenPID)) {
							isIplmrefdifferentofImplemnetedRef=true;
							_logger.debug("[ManageExistingIL]: existing IL already define in same scope");	
							continue;
						}
						// Every instance that reaches this point has its link deleted below,
						// whether it is then recreated trimmed or not.
						listReallyImpactedMBOMInstances.add(oneImpactedMBOMReference);
					}
					// Reuses i from the outer scan as the path index, which is safe because that
					// scan has already finished.
					for(i=0;i<FILsConnectionPath.size();i++)
					{
						if(deletedLink == true)
							break;
						INavBusConnection currentImplementedConnection = FILsConnectionPath.get(i);
						String PIDInstancePath = ((IOxIdentifiable) currentImplementedConnection).getOxid().getPhysicalid();	
						if(isIplmrefdifferentofImplemnetedRef == false)
						{
							_logger.trace("[ManageExistingIL]: physical id of path elem {}", PIDInstancePath);	
							List<String> listOfIdentifidPartPID =new ArrayList<String>();
							listOfIdentifidPartPID.add(PIDInstancePath);

							// get the VPMReference of related instance reference
							List<Map<String, Object>> FILRefIdMap = NavigationTemplates.getToBusinessObjects_fromRelationships(context, listOfIdentifidPartPID, implementedVPMRefType,listSelect);

							// build PID of implemented product reference based on id attributes map
							List<String> PIDInstancePathRef = buildPIDFromListOfMapOfIDAttributes(FILRefIdMap);

							// The to-side VPMReference of each path element is compared with the
							// newly scoped product until a match is found.
							_logger.trace("[ManageExistingIL]: PID of product reference of path elem {}" ,PIDInstancePathRef.get(0));
							_logger.trace("[ManageExistingIL]: PID of implemented product reference {}" , implementedVPMRefGivenPID);
							if (PIDInstancePathRef.get(0).equals(implementedVPMRefGivenPID)) {
								isIplmrefdifferentofImplemnetedRef =true;
								// A match on the last element leaves nothing to keep, so the link
								// is marked for deletion instead of trimming.
								if (i==FILsConnectionPath.size()-1) {
									listMBOMInstOnWhichToDeleteIL.add(oneImpactedMBOMReference);
									FILsConnectionPathForDel.put(PIDOfImpactedMBOMRef, FILsConnectionPath);
									_logger.debug("[ManageExistingIL]: this IL will be deleted");
								}
								_logger.debug("[ManageExistingIL]: a match has been found between the scoped Product reference and one of the corresponding references in the path of instances");	
								// continue skips appending the matching element, so the trimmed
								// path starts just after it.
								continue;
							}
						} 
						else
						{
							// a match has been found
							if((newFILsConnectionPath != null) && !newFILsConnectionPath.contains(currentImplementedConnection))
								newFILsConnectionPath.add(currentImplementedConnection);

						}
						_logger.trace("[ManageExistingIL]: new path {}" , newFILsConnectionPath);	
						//get the last element
						if ((i==FILsConnectionPath.size()-1) && (isIplmrefdifferentofImplemnetedRef == true) && (newFILsConnectionPath.size()>=1)) {
							// Reached at the last element after a match with a non-empty
							// remainder. The remainder is copied because newFILsConnectionPath
							// belongs to this instance only.
							_logger.debug("[ManageExistingIL]: this IL will be trimmed");
							_logger.trace("[ManageExistingIL]: MBOM instance where IL will be trimmed {}" , oneImpactedMBOMReference);
							isIplmrefdifferentofImplemnetedRef=false;
							List<INavBusConnection> pathToAdd =new ArrayList<INavBusConnection>();
							pathToAdd.addAll(newFILsConnectionPath);
							// active trim IL
							listNewImplementedPaths.add(pathToAdd);
							_logger.trace("[ManageExistingIL]: number of new path {}" , listNewImplementedPaths.size());	
							// The instance list and the new path list grow together, which the
							// size test before recreation relies on.
							listMBOMInstOnWhichToTrimIL.add(oneImpactedMBOMReference);
							_logger.trace("[ManageExistingIL]: number of MBOM instances to trim {}", listMBOMInstOnWhichToTrimIL.size());	
							FILsConnectionPathForTrim.put(PIDOfImpactedMBOMRef, FILsConnectionPath);
							_logger.debug("[ManageExistingIL]: this IL has been trimmed");

						}
						else if ((i==FILsConnectionPath.size()-1) && (isIplmrefdifferentofImplemnetedRef == false)) {
							// Reached at the last element without any match, so the whole link is
							// outside the new scope and is deleted.
							listMBOMInstOnWhichToDeleteIL.add(oneImpactedMBOMReference);
							FILsConnectionPathForDel.put(PIDOfImpactedMBOMRef, FILsConnectionPath);
							_logger.debug("[ManageExistingIL]: this IL will be deleted");
							_logger.trace("[ManageExistingIL]: MBOM instance where IL will be deleted {}" , PIDOfImpactedMBOMRef);
						}
					}  
				}
			}


			_logger.trace("[ManageExistingIL]: delete existing implement links on all links that should be deleted or trimmed {} " , listReallyImpactedMBOMInstances);								

			// Every really impacted instance has its link deleted here, including the ones that
			// will be recreated trimmed.
			if (!(listReallyImpactedMBOMInstances.isEmpty())){
				List<LinkOutputAndErrorInfo> outputAndErrorInfosProD = deleteImplementLinks(context, listReallyImpactedMBOMInstances);
				for(LinkOutputAndErrorInfo deletedImplementLink: outputAndErrorInfosProD)
				{
					_logger.debug("[ManageExistingIL]: the IL has been deleted");

					List<INavBusConnection> implementingInstances = deletedImplementLink.getImplementingInstance();

					// Deleted-path lookup by implementing instance id. Trim candidates have no
					// entry in this map.
					List<INavBusConnection> implementedInstancesPath = FILsConnectionPathForDel.get(((IOxIdentifiable)implementingInstances.get(0)).getOxid().getPhysicalid());

					LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstances, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.deleted, deletedImplementLink);
					if(deletedImplementLink.getImplementingInstance() == null)
						_logger.debug("[ManageExistingIL]: NULL Implementing PID");
					else
						_logger.debug("[ManageExistingIL]: on MBOM instance {}" ,deletedImplementLink.getImplementingInstance() );	

					// Only instances marked for deletion get a deleted diagnosis. Trim candidates
					// are reported as trimmed further down.
					if (listMBOMInstOnWhichToDeleteIL.containsAll(implementLinkImpact.getImplementingInstancePath()))
						lImpactDiagnosis.add(implementLinkImpact);
				}
			}
			if (listMBOMInstOnWhichToTrimIL.isEmpty())
				_logger.debug("[ManageExistingIL]: listMBOMInstOnWhichToTrimIL is empty");
			else 
				_logger.trace("[ManageExistingIL]: listMBOMInstOnWhichToTrimIL size is {}" , listMBOMInstOnWhichToTrimIL.size());
			if (listNewImplementedPaths.isEmpty())
				_logger.debug("[ManageExistingIL]: listNewImplementedPaths is empty");
			else 
				_logger.trace("[ManageExistingIL]: listNewImplementedPaths size is {}" , listNewImplementedPaths.size());


			// The recreation runs only when both trim lists are non-empty and of equal size, which
			// keeps instance i paired with path i.
			if ( (listMBOMInstOnWhichToTrimIL != null)
					&& (listNewImplementedPaths != null)
					&& !(listMBOMInstOnWhichToTrimIL.isEmpty())
					&& !(listNewImplementedPaths.isEmpty())
					&& (listMBOMInstOnWhichToTrimIL.size() == listNewImplementedPaths.size())){



				_logger.debug("[ManageExistingIL]: launch create implement link");
			    
				// create implement links

				List<INavBusConnection> implementInstanceErr = new ArrayList<INavBusConnection>();
				// false skips the upper-scope check for the recreated trimmed links.
				List<LinkOutputAndErrorInfo> outputAndErrorInfos = internalCreateImplementLinks(context, listMBOMInstOnWhichToTrimIL, listNewImplementedPaths, false);

				// Each returned entry, whatever its status, is recorded as a trimmed diagnosis
				// carrying that entry, and its instance is marked in implementInstanceErr.
				for(LinkOutputAndErrorInfo failed: outputAndErrorInfos){

					_logger.debug("[ManageExistingIL]: the trimmed IL creation failed");

					List<INavBusConnection> implementingInstances = failed.getImplementingInstance();

					INavBusConnection iplmgInstaces = implementingInstances.get(0);


					List<INavBusConnection> implementedInstancesPath = FILsConnectionPathForTrim.get(((IOxIdentifiable) iplmgInstaces).getOxid().getPhysicalid());
					// The original path comes from the trim map, so the diagnosis shows both the
					// old path and the recreation result.
					LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstances, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.trimmed, failed);
					if(failed.getImplementingInstance() == null)
						_logger.debug("[ManageExistingIL]: NULL Implementing PID");

					lImpactDiagnosis.add(implementLinkImpact);
					implementInstanceErr.add(iplmgInstaces);

				}
				// internalCreateImplementLinks returns one entry per input, so this loop adds
				// succeeded diagnoses only for trim candidates missing from that result.
				for(i = 0;i<listMBOMInstOnWhichToTrimIL.size();i++) {
					_logger.debug("[ManageExistingIL]: the trimmed IL have been correctly created");
					INavBusConnection elemsWithOutError = listMBOMInstOnWhichToTrimIL.get(i);
					if(!implementInstanceErr.contains(elemsWithOutError))
					{
						List<INavBusConnection> implementedInstancesPath = new ArrayList<INavBusConnection>();
						if(elemsWithOutError == null)
							_logger.debug("[ManageExistingIL]: NULL Implementing PID");
						else
						{
							String PIDinstance = ((IOxIdentifiable) elemsWithOutError).getOxid().getPhysicalid();
							_logger.debug("[ManageExistingIL]: Implementing PID is {}",PIDinstance);
							implementedInstancesPath = FILsConnectionPathForTrim.get(PIDinstance);
						}
						List<INavBusConnection> implementingInstancesV = new ArrayList<INavBusConnection>();
						implementingInstancesV.add(elemsWithOutError);
						List<INavBusConnection> listNewImplementedPaths1 = new ArrayList<INavBusConnection>();
						// The new trimmed path for index i is copied into the succeeded status.
						for(INavBusConnection enur :listNewImplementedPaths.get(i))
							listNewImplementedPaths1.add(enur);
						LinkOutputAndErrorInfo outputAndErrorInfoValid = new LinkOutputAndErrorInfo(implementingInstancesV, listNewImplementedPaths1, LinkOutputAndErrorInfo.status.succeeded);

						LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstancesV, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.trimmed, outputAndErrorInfoValid);

						lImpactDiagnosis.add(implementLinkImpact);
					}

				}
			}
			_logger.exit();
			return lImpactDiagnosis;
		} catch (Exception e) {
			_logger.catching(e);
			_logger.debug("[ManageExistingIL]: failed to  manage existing implement links");

			_logger.exit();
			throw e;
		}
	}


	/**
	 * Build list of PID from list of map which contains Id attributes
	 * @param resultMaps
	 * @return
	 * @throws Exception
	 */
	private List<String> buildPIDFromListOfMapOfIDAttributes(List<Map<String, Object>> resultMaps) throws Exception {
		// Reads physicalid from each row in order. An empty input gives an empty list, and any row
		// without physicalid fails the whole call.
		_logger.entry(new Object[]{});

		try{
			Integer sizeMap = resultMaps.size();
			_logger.trace("[buildPIDFromListOfMapOfIDAttributes]: number of map {}: ", sizeMap);	

			List<String> PIDlist = new ArrayList<String>();

			for (Integer i =0; i<sizeMap; i++) {
				Map<String,Object> map = resultMaps.get(i);
				String PID;
				String key = "physicalid";
				if (map.containsKey(key)) {
					PID = (String) map.get(key);
					_logger.trace("[buildPIDFromListOfMapOfIDAttributes]: pid {}: ", PID);	
					PIDlist.add(PID);
				}
				else {
					throw new CommonWebException("[buildPIDFromListOfMapOfIDAttributes]", "Map of attribute is not valid");
				}
			}
			_logger.exit(PIDlist);	
			return PIDlist;
		} catch (Exception e) {
			_logger.catching(e);
			throw e;
		}

	}


	/**
	 * Delete a scope link on a MBOM Reference
	 * 
	 * @param context
	 * @param mbomReference
	 * @return
	 * @throws CommonWebException 
	 */
	public ScopeLinkOutputInfo deleteScopeLink(Context context, INavBusObject mbomReference) throws CommonWebException, Exception {
		// Full scope deletion. deletePartialScopeLink shares the same code with true.
		return deleteScopeLinkWithDeleteOnImpactedILs(context, mbomReference,false);
	}


	/**
	 * Delete a scope link on a MBOM Reference and delete associated Implement Link on MBOM instances.
	 * 
	 * @param context
	 * @param mbomReference
	 * @param partial
	 * @return
	 * @throws CommonWebException 
	 */
	private ScopeLinkOutputInfo deleteScopeLinkWithDeleteOnImpactedILs(Context context, INavBusObject mbomReference, boolean partial) throws CommonWebException, Exception {

		// Validates the reference, finds its current scope, deletes it (full or partial), then
		// deletes the implement links on the MBOM instances below the reference and on its own
		// instances. It returns ok or any together with the impact diagnoses.
		_logger.entry(new Object[]{mbomReference});

		try{
			// The MBOM reference itself is what the results report as the reference.
			INavBusObject implementedReference = mbomReference;

			List<INavBus> impactedObject = new ArrayList<INavBus>();
			List<LinkImpactDiagnosis> lImpactDiagnosis = new ArrayList<LinkImpactDiagnosis>();

			// Invalid input and wrong types are answered with invalidArg statuses, not exceptions.
			if ((context == null) || (mbomReference ==null)) {
				ScopeLinkOutputInfo scopeLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.invalidArg, implementedReference, impactedObject);

				_logger.exit();
				return scopeLinkOutputInfo;
			}

			// mbomReference not a DELFmiFunctionReference
			if (!_dicoServices.isKindOf(context, ((IOxIdentifiable)mbomReference).getOxid().getType(), "DELFmiFunctionReference")) {
				ScopeLinkOutputInfo scopeLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.invalidArg, implementedReference, impactedObject);

				_logger.exit();
				return scopeLinkOutputInfo;
			}



			INavBusObject oldimplementedReference = null;

			//  test if scope link exists

			//get actual scope on MBOM reference
			_logger.debug("[deleteScopeLink]: get actual scope");
			boolean[] selectScopeLink = {true, false, false};
			List<LinkRelationInformation> scopeList = null;
			List<INavBusObject> listScopeMBOMInst = new ArrayList<INavBusObject>();
			listScopeMBOMInst.add(mbomReference);

			// The partial flag picks the partial or the full scope query. Both use the same option
			// pattern.
			if(partial)
				scopeList=  getPartialScopedReferencesFromList(context, listScopeMBOMInst, selectScopeLink);
			else
				scopeList=  getScopedReferencesFromList(context, listScopeMBOMInst, selectScopeLink);

			// A null or empty result, or a null first entry, counts as no scope, and nothing is
			// deleted.
			if(scopeList==null) {
				_logger.debug("[deleteScopeLink]: no scope on MBOM reference");

				ScopeLinkOutputInfo equivalenceLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.noExistingScope, implementedReference, impactedObject);

				_logger.exit();
				return equivalenceLinkOutputInfo;
			}
			else if(scopeList.isEmpty()) {
				_logger.debug("[deleteScopeLink]: no scope on MBOM reference");

				ScopeLinkOutputInfo equivalenceLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.noExistingScope, implementedReference, impactedObject);

				_logger.exit();
				return equivalenceLinkOutputInfo;
			}
			LinkRelationInformation infoScopeInst = scopeList.get(0);
			if (infoScopeInst == null) {
				_logger.debug("[deleteScopeLink]: no scope on MBOM reference");

				ScopeLinkOutputInfo equivalenceLinkOutputInfo = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.noExistingScope, implementedReference, impactedObject);

				_logger.exit();
				return equivalenceLinkOutputInfo;
			}

			List<List<INavBusConnection>> lOuidJ = null;
			List<Boolean> statusBoolean = null;
			lOuidJ =  infoScopeInst.getPointedObjects();
			statusBoolean =  infoScopeInst.getStatusIsSolved();
			// The old product is recorded only for a solved scope with exactly one pointed
			// element. A broken scope leaves impactedObject empty.
			if ((lOuidJ != null) && (statusBoolean != null) && (lOuidJ.size() == 1) && (lOuidJ.get(0).size() == 1) && (statusBoolean.size() == 1) && (statusBoolean.get(0) == true)) {
				if (lOuidJ.get(0).get(0) instanceof INavBusObject)
					oldimplementedReference = (INavBusObject) lOuidJ.get(0).get(0);
				else if (lOuidJ.get(0).get(0) instanceof INavBusConnection)
					oldimplementedReference = lOuidJ.get(0).get(0).getFrom();
				impactedObject.add(oldimplementedReference);
			}



			ScopeLinkOutputInfo scopeLinkOutputInfo = null;
			// Both deleters return a status, and only ok lets implement-link cleanup run.
			if(partial)
				scopeLinkOutputInfo =  internalDeletePartialScopeLink(context, mbomReference, implementedReference, impactedObject);
			else
				scopeLinkOutputInfo =  internalDeleteScopeLink(context, mbomReference, implementedReference, impactedObject);

			ScopeLinkOutputInfo.errorStatus status = null;
			if (scopeLinkOutputInfo != null)
				status = scopeLinkOutputInfo.getErrorStatusValue();

			if (status != ScopeLinkOutputInfo.errorStatus.ok) {
				_logger.exit();
				return scopeLinkOutputInfo;
			}

			_logger.debug("[deleteScopeLink]: manage impact on implement links");
			//delete implement links if any


			List<INavBusConnection> potentialImpactedMBOMInstances = new ArrayList<INavBusConnection>();

			_logger.debug("[deleteScopeLink]: get potential impacted MBOM instances");
			// Instances below the reference that are reached through references without their own
			// scope.
			potentialImpactedMBOMInstances = GetImpactedInstancesFromMBOMReference(context, mbomReference, potentialImpactedMBOMInstances);

			_logger.trace("[deleteScopeLink]: potential impacted MBOM instances {}", potentialImpactedMBOMInstances);



			// only if mbomReference is neither a Provide nor a DiscreteByProduct
			if (!_dicoServices.isKindOf(context, ((IOxIdentifiable)mbomReference).getOxid().getType(), "Provide") &&
					!_dicoServices.isKindOf(context, ((IOxIdentifiable)mbomReference).getOxid().getType(), "DiscreteByProduct")) {
				// Unless the reference is a Provide or a DiscreteByProduct, the function instances
				// that use it are added too, so links on its own instances are also removed.
				String implementLink = "DELFmiFunctionInstance";
				// whereUsed lists the instance connections of the reference's
				// DELFmiFunctionInstance relation class.
				List<INavBusConnection> listIBC = MdExpandBaseServicesProvider.getMdExpandBaseServices().whereUsed(context, mbomReference, _dico.getRelationClass(context, implementLink));

				if(listIBC != null && !listIBC.isEmpty()) {
					potentialImpactedMBOMInstances.addAll(listIBC);
				}
			}

			//Getting real impacted implement links

			List<INavBusConnection> impactedGoodIL = new ArrayList<INavBusConnection>();		

			List<LinkRelationInformation> impactedImplementLinks = null;
			if ((potentialImpactedMBOMInstances != null) && !(potentialImpactedMBOMInstances.isEmpty())) {
				_logger.debug("[deleteScopeLink]: get implement links on potential impacted MBOM instances");

				// Same option pattern as the other implement-link queries: only the first of the
				// four flags is set.
				boolean  [] selectGetImplLink = {true, false, false, false};
				// The result must line up with the instance list one to one. Otherwise index i
				// would point at the wrong instance, so a mismatch fails the call.
				impactedImplementLinks = getImplementedInstancesPathsFromList(context, potentialImpactedMBOMInstances, selectGetImplLink);
				if (impactedImplementLinks.size() != potentialImpactedMBOMInstances.size())
					throw new CommonWebException("[MBOMAuthoring::deleteScopeLink] : get implement links on potential impacted MBOM instances failed");

				_logger.debug("[deleteScopeLink]: check if there is at least one implement link impacted");

				// A non-null entry marks an instance that has an implement link to delete.
				for(int i = 0; i < impactedImplementLinks.size(); i++){
					//get one by one
					if(impactedImplementLinks.get(i)!= null)
						impactedGoodIL.add(potentialImpactedMBOMInstances.get(i));
				}
			}

			// With no implement link to remove, the scope deletion result is returned unchanged.
			if(impactedGoodIL.size()==0) {
				_logger.debug("[deleteScopeLink]: no impacted Implement Link, delete scope ok");
				return scopeLinkOutputInfo;
			}


			Map<INavBusConnection, List<String>> mapImplInstAndImplemntedInstPath = new HashMap<INavBusConnection, List<String>>();
			boolean errorInImplementLinks = false;
			if (impactedGoodIL.isEmpty())
			{
				_logger.debug("[deleteScopeLink]: No implement link on potential MBOM instance impacted");

				_logger.exit();
				return scopeLinkOutputInfo;
			}
			else if (!impactedGoodIL.isEmpty()) {

				//delete Implement Links

				_logger.debug("[deleteScopeLink]: Delete impacted implement links");
				// All impacted links are deleted in one batch.
				List<LinkOutputAndErrorInfo> outputAndErrorInfos = deleteImplementLinks(context, impactedGoodIL);

				// One result per instance is required, because results are matched to instances by
				// position.
				if (outputAndErrorInfos.size() != impactedGoodIL.size())
					throw new CommonWebException("[MBOMAuthoring::deleteScopeLink] : delete implement links on potential impacted MBOM instances failed");

				for(int i = 0; i < outputAndErrorInfos.size(); i++){
					//get one by one
					LinkOutputAndErrorInfo l = outputAndErrorInfos.get(i);
					if(l != null){
						// One deletion that did not succeed makes the overall status any, although
						// the scope is already gone.
						if (l.getStatusValue() != LinkOutputAndErrorInfo.status.succeeded)
							errorInImplementLinks = true;

						List<INavBusConnection> implementingInstances = l.getImplementingInstance();

						List<INavBusConnection> implementedInstancesPath = l.getImplementedInstancePath();

						_logger.trace("[deleteScopeLink]: implement link on {} has been deleted" ,implementingInstances);	
						LinkOutputAndErrorInfo.status iplmStatus = l.getStatusValue();
						String message = l.getMessageFromBL();
						String localizedMessageInfo = l.getNlsMessageInfosFromBL();
						int bLrc = l.getBLrc();

						List<String> imPplImpliPid = new ArrayList<String>();

						INavBusConnection imPplImpliInstances = implementingInstances.get(0);
						if (mapImplInstAndImplemntedInstPath.containsKey(imPplImpliInstances))
							imPplImpliPid = mapImplInstAndImplemntedInstPath.get(imPplImpliInstances);


						// Rebuilds the deletion entry with its BL data, plus an extra id list that
						// is empty here.
						LinkOutputAndErrorInfo linkek = new LinkOutputAndErrorInfo(implementingInstances, implementedInstancesPath, iplmStatus, message, bLrc, localizedMessageInfo, imPplImpliPid);


						LinkImpactDiagnosis implementLinkImpact = new LinkImpactDiagnosis(implementingInstances, implementedInstancesPath, LinkImpactDiagnosis.impactStatus.deleted, linkek);

						lImpactDiagnosis.add(implementLinkImpact); 




					}
				}
			}


			String message = scopeLinkOutputInfo.getMessageFromBL();
			String localizedMessageInfo = scopeLinkOutputInfo.getNlsMessageInfosFromBL();
			int bLrc = scopeLinkOutputInfo.getBLrc();

			ScopeLinkOutputInfo createScopeLinkManageIL = null;
			// The scope deletion's BL data is carried into the final result whatever happened to
			// the implement links.
			if (errorInImplementLinks) {

				createScopeLinkManageIL = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.any, message, bLrc, localizedMessageInfo, implementedReference, impactedObject);
			}

			else {

				createScopeLinkManageIL = new ScopeLinkOutputInfo(lImpactDiagnosis, ScopeLinkOutputInfo.errorStatus.ok, message, bLrc, localizedMessageInfo, implementedReference, impactedObject);

			}

			_logger.exit();
			return createScopeLinkManageIL;
		} catch (Exception e) {
			_logger.catching(e);
			_logger.debug("[deleteScopeLink]: deletion of scope failed");

			_logger.exit();
			throw e;
		}


	}

	
	/**
	 * Finds the DELFmiProcessImplementCnx scope object reached from the reference through its
	 * PLM_ImplementLink_Source relation, optionally asks the deletion BL, then logs and removes
	 * that object. Without such an object it reports noExistingScope.
	 */
	private ScopeLinkOutputInfo internalDeleteScopeLink(Context ctx, INavBusObject mbomInst, 
														INavBusObject productInput, List<INavBus> navBussesList) throws CommonWebException, Exception {

		_logger.entry(mbomInst);
		ScopeLinkOutputInfo.errorStatus status = ScopeLinkOutputInfo.errorStatus.failed;
		int rc = 0;
		String message = null;
		String nlsMessageInfos = null;
		// Stays empty, so the result never lists deleted relations.
		final List<INavBus> navBusDeletedScopeRelList = new ArrayList<INavBus>();
		
		try {

			// get PID from INavBusObject
			List<String> linkPid = new ArrayList<String>(1);
			// The query starts from the reference's physical id.
			linkPid.add(((IOxIdentifiable)mbomInst).getOxid().getPhysicalid());

			final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

			// walk along the Implement Link source SR to get the scope connections
			final List<Map<String, String>> navBusProductList = NavigationTemplates
					.getPointingThroughPath_fromBusOrRel(ctx, linkPid, PathQuery.QueryKind.ENDS_WITH_SEQUENCE,
							"SemanticRelation|PLM_ImplementLink_SourceReference5", "DELFmiProcessImplementCnx");
			// A non-empty result means a scope object exists. Only its first row is used.
			if (!navBusProductList.isEmpty()) {
				// scope exists
				List<INavBus> navBusSourceList = new ArrayList<INavBus>();
				navBusSourceList.add(mbomInst);

				final List<INavBus> navBusMbomsFromList = new ArrayList<INavBus>();

				// get Product Reference pointed by Relationship
				final String mbomPID = navBusProductList.get(0).get("physicalid");
				// The scope object's id is used to find the product reference it points at, which
				// is given to the BL as the target.
				final List<String> parametersList = new ArrayList<String>();
				parametersList.add(mbomPID);

				_logger.debug("[internalDeleteScopeLink]: get Product references pointed by the scope connections");
				// Map from scope object id to its target paths through
				// PLM_ImplementLink_TargetReference3.
				final Map<Object, List<List<Map<String, String>>>> rMap = (Map) NavigationTemplates
						.getPointedThroughPath_fromBusinessObjectsMap(ctx, parametersList,
								"SemanticRelation|PLM_ImplementLink_TargetReference3");
				for (int i = 0; i < parametersList.size(); i++) {
					final List<List<Map<String, String>>> rMapEntry = rMap.get(parametersList.get(i));
					if (!rMapEntry.isEmpty()) {

						final List<Map<String, String>> pathReffind = rMapEntry.get(0);
						final int pathReffindCnt = pathReffind.size();
						// Only a single-element target path ending in a business object is turned
						// into a BL target. Other path shapes add no target.
						if ((pathReffindCnt == 1) && (pathReffind.get(pathReffindCnt - 1)
								.get("kind").equals(BaseKind.businessobject.toString()))) {
							// prepare the navbus object of the Product scope to be passed to the BL
							_logger.debug("[internalDeleteScopeLink]: build NavBus of Product scope");
							final Map<String, String> mapRefFound = pathReffind.get(pathReffindCnt - 1);
							final Oxid mbomOxid = new Oxid(mapRefFound.get("physicalid"),
									mapRefFound.get("type"), BaseKind.businessobject);
																		
							final INavBusObject targetMbomToBeDeleted = navBusProvider.createNavBusObject(ctx, mbomOxid);
							navBusMbomsFromList.add(targetMbomToBeDeleted);
						}
					}
				}
	
				boolean activateBLReturn = true;
				// The deletion BL gets the reference as source and the found product references as
				// targets. A code below zero or equal to 2 blocks deletion.
				if (isScopeDeletionBLActivated != null && isScopeDeletionBLActivated.equals("1")) {
					MdAuthoringBaseServices.BLoutput bLoutput = MdAuthoringBaseServices.runDeletionCheckBL(ctx,
							"PLM_ImplementLink_Target", mbomInst, navBusSourceList,
							navBusMbomsFromList);
					rc = bLoutput.getRc();
					message = bLoutput.getMessage();
					nlsMessageInfos = bLoutput.getNlsMessageInfos();
					if (rc < 0) {
						activateBLReturn = false;
						status = ScopeLinkOutputInfo.errorStatus.failedInBL;
					}
					// BL does not allow the deletion
					else if (rc == 2) {
						activateBLReturn = false;
						status = ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL;
					}
				}

				if (activateBLReturn) {
					
					// delete the scope object found on the MBOM instance
					try {
						Hashtable<String, String> ht= new Hashtable<String, String>();
												
						// The delete event is logged while the scope object still exists, and the
						// object is removed afterwards.
						final INavBusObject mbomInstObjectLog = navBusProvider.createNavBusObject(ctx, new Oxid(navBusProductList.get(0).get("physicalid"),
								navBusProductList.get(0).get("type"), BaseKind.businessobject));
						// log business event
						MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(ctx, "A  Delete operation has been performed.", mbomInstObjectLog, mbomInst, null, false, (Hashtable) ht);

						// Removal goes through the platform BusinessObject API by physical id. A
						// MatrixException is wrapped in a plain Exception.
						BusinessObject mbomInstbusObject = new BusinessObject(navBusProductList.get(0).get("physicalid"));
						mbomInstbusObject.remove(ctx);
					}
					catch (CommonWebException wex) {
						throw wex;
					}
					catch (MatrixException mex) {
						throw new Exception(mex);
					}
					
					// ok is set only after the object has been removed.
					status = ScopeLinkOutputInfo.errorStatus.ok;
				}
			} else {
				// Nothing pointed at the reference, so no deletion is attempted.
				status = ScopeLinkOutputInfo.errorStatus.noExistingScope;
			}
			
			// Store objects in output
			ScopeLinkOutputInfo result = new ScopeLinkOutputInfo(navBusDeletedScopeRelList, status, message, rc,
					nlsMessageInfos, productInput, navBussesList);

			_logger.exit();
			return result;

		} catch (Exception e) {
			_logger.catching(e);
			_logger.debug("[internalDeleteScopeLink]: deletion of scope failed");
			_logger.exit();
			throw e;
		}
	}

		

	/**
	 * Removes the PLM_ImplementLink_Target semantic relation from each given MBOM instance after
	 * the optional deletion BL. It returns one status per input in input order, and a null or
	 * empty input list throws.
	 */
	@Override
	public List<LinkOutputAndErrorInfo> deleteImplementLinks(Context ctx,
															 List<INavBusConnection> implementConnectionList)
			throws CommonWebException, Exception {

		_logger.entry(implementConnectionList);
		List<LinkOutputAndErrorInfo> resultat = new ArrayList<LinkOutputAndErrorInfo>();

		if ((ctx != null) && (implementConnectionList != null) && (!implementConnectionList.isEmpty())) {

			try {
				
				// verify if one of the object has null value in the input list
				List<String> pidsList = new ArrayList<String>(implementConnectionList.size());
				// A null instance fails the whole call. Instances that are not function instances
				// stay out of pidsList and later get invalidArg.
				for (INavBusConnection rell : implementConnectionList) {
					if (rell != null) {
						Oxid oid = ((IOxIdentifiable)rell).getOxid();
								
						if (_dicoServices.isKindOf(ctx, oid.getType(), "DELFmiFunctionInstance")) {
							pidsList.add(oid.getPhysicalid());
						}
					}
					else {
						throw new CommonWebException(
								"[MBOMAuthoring.deleteImplementLinks] - null value in input MBOM instance list");
					}
				}

				_logger.debug("[MBOMAuthoring.deleteImplementLinks]: Get Implemented Paths for PIDs: {}", pidsList);
				// Map from instance physical id to its implemented paths, read with the same key
				// used to store the relation.
				Map<Object, List<List<Map<String, String>>>> rMap = (Map) NavigationTemplates
						.getPointedThroughPath_fromRelationshipsMap(ctx, pidsList,
								"SemanticRelation|PLM_ImplementLink_TargetReference3");

				ISRService srServices = SemanticRelationsServices.getSRServices();
				final INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

				for (int i = 0; i < implementConnectionList.size(); i++) {

					INavBusConnection busRelObjectInput = implementConnectionList.get(i);
					
					String mbomDeletedPIDStr = ((IOxIdentifiable)busRelObjectInput).getOxid().getPhysicalid();
					
					// Stays failed when the instance is missing from the map, or has more than one
					// implemented path.
					LinkOutputAndErrorInfo.status errorStatus = LinkOutputAndErrorInfo.status.failed;
					
					List<INavBus> deletedILConnectionsList = new ArrayList<INavBus>();
					deletedILConnectionsList.add(busRelObjectInput);

					List<INavBus> navBussesILConnectionList = new ArrayList<INavBus>();
					int rc = 0;
					String message = null;
					String nlsMessageInfos = null;
					
					// Instances filtered out above for their type are reported as invalidArg.
					if (!pidsList.contains(mbomDeletedPIDStr)) {
						errorStatus = LinkOutputAndErrorInfo.status.invalidArg;
					}
					else{
						_logger.debug("[MBOMAuthoring.deleteImplementLinks]: MBOMPID: {}", mbomDeletedPIDStr);
						if (rMap.containsKey(mbomDeletedPIDStr)) {
							// link has at least one IL
							List<List<Map<String, String>>> pathReffindList = rMap.get(mbomDeletedPIDStr);
			
							int pathReffindListSize = pathReffindList.size();
							// No path gives noIL, and exactly one path is deleted. Several paths
							// leave the status failed.
							if (pathReffindListSize == 0) {
								_logger.debug(
										"[MBOMAuthoring.deleteImplementLinks]: no Implement Link on MBOM instance: {}",
										mbomDeletedPIDStr);
								errorStatus = LinkOutputAndErrorInfo.status.noIL;
							} 
							else if (pathReffindListSize == 1) {
								
								boolean activatedBLReturn = true;
								boolean connectionsNotNull = true;
								for (int j = 0; j < pathReffindListSize; j++) {
									List<Map<String, String>> pathReffind = pathReffindList.get(j);
			
									int pathReffindCnt = pathReffind.size();
									// Each path element is rebuilt as a connection for the BL.
									// Elements that cannot be rebuilt are added as null.
									for (int idx = 0; idx < pathReffindCnt; idx++) {
										final Map<String, String> mapRefFound = pathReffind.get(idx);
										// create connection
										if (mapRefFound.containsKey("physicalid")
												&& mapRefFound.containsKey("type")) {
											Oxid FIoxid = new Oxid(mapRefFound.get("physicalid"),
													mapRefFound.get("type"),
													BaseKind.connection);
											INavBusConnection connec = null;
											try {
												connec = navBusProvider.createNavBusConnection(ctx, FIoxid);
											}
											catch (CommonWebException eCW) {
												// a connection that cannot be built is kept as null
												eCW.printStackTrace();

											}
											if (connec == null) {
												connectionsNotNull = false;
											}
											navBussesILConnectionList.add(connec);
										}
									}
								}								
								if (isILDeletionBLActivated != null && isILDeletionBLActivated.equals("1")) {
									// If some connection could not be rebuilt, the BL is skipped
									// and deletion goes ahead.
									if (!connectionsNotNull) {
										activatedBLReturn = true;
									}
									else {
										MdAuthoringBaseServices.BLoutput bLoutput = MdAuthoringBaseServices.runDeletionCheckBL(ctx,
												"PLM_ImplementLink_Target",busRelObjectInput, 
												deletedILConnectionsList, navBussesILConnectionList);
										rc = bLoutput.getRc();
										message = bLoutput.getMessage();
										nlsMessageInfos = bLoutput.getNlsMessageInfos();
										if (rc < 0) {
											activatedBLReturn = false;
											errorStatus = LinkOutputAndErrorInfo.status.failedInBL;
										}
										// BL does not allow to delete the instance
										else if (rc == 2) {
											activatedBLReturn = false;
											errorStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
										}
										else {
											activatedBLReturn = true;
										}
									}
								}
						
								if (activatedBLReturn) {
									
									// delete SR
									srServices.deleteSR(ctx, ((IOxIdentifiable)busRelObjectInput).getOxid(), 
										"PLM_ImplementLink_TargetReference3");
									// deleteSR takes the format followed by the role,
									// PLM_ImplementLink_Target plus Reference3, which is the pair
									// createSR used.
									errorStatus = LinkOutputAndErrorInfo.status.succeeded;
									
									try {									
										// log business event
							
										Hashtable<String, String> ht= new Hashtable<String, String>();
									
										// Logging runs after the relation is gone. A logging
										// failure aborts the whole batch through the outer catch.
										MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(ctx, "SR PLM_ImplementLink_Target deleted",
															busRelObjectInput, busRelObjectInput.getFrom(), busRelObjectInput.getTo(), true, (Hashtable) ht);
									}	catch (CommonWebException wex) {
										throw wex;
									}	
									_logger.debug(
											"[MBOMAuthoring.deleteImplementLinks]: Implement Link deleted on MBOM instance: {}",
											mbomDeletedPIDStr);
								}
							}
						}
					}
					
					// Each result carries the instance and the rebuilt path connections along with
					// the BL data.
					LinkOutputAndErrorInfo linkOutputInfo = new LinkOutputAndErrorInfo(
							deletedILConnectionsList,
							navBussesILConnectionList, errorStatus, message, rc, nlsMessageInfos);

					resultat.add(linkOutputInfo);
				}
			} catch (Exception e) {
				_logger.catching(e);
				_logger.debug("[MBOMAuthoring.deleteImplementLinks]: delete implement link failed");
				_logger.exit();
				throw e;
			}

			_logger.exit(resultat);
			return resultat;
		} else {
			throw new CommonWebException(
					"[MBOMAuthoring.deleteImplementLinks] - One of the input arguements is null or empty");
		}
	}


	/**
	 * Splits the input paths into contextual links, semantic relations on single instances, and
	 * malformed inputs. It deletes each group in bulk, then rebuilds the output in input order.
	 */
	@Override
	public List<LinkOutputAndErrorInfo> deleteMBOMImplementLinks(Context ctx,
			List<List<INavBusConnection>> implementConnectionsList)
			throws CommonWebException, Exception {

		_logger.entry(implementConnectionsList);
		List<LinkOutputAndErrorInfo> resultat = new ArrayList<LinkOutputAndErrorInfo>();

		if ((ctx != null) && (implementConnectionsList !=  null) && (!implementConnectionsList.isEmpty())) {
			try {
				// Saved to check, after sorting, that every input landed in exactly one group.
				int nbInput = implementConnectionsList.size();
				
				List<List<INavBusConnection>> miscList = new ArrayList<List<INavBusConnection>>();
				List<INavBusConnection> singleILConnectionList = new ArrayList<INavBusConnection>();
				List<List<INavBusConnection>> contextualConnectionList = new ArrayList<List<INavBusConnection>>();
				// Each index list stores original positions as strings. The sum of the three
				// counters always equals the number of inputs sorted so far, so it is the current
				// input index. Example: [contextual, null, single] gives contextual "0", misc "1"
				// and single "2".
				List<String> miscIndexList = new ArrayList<String>();
				List<String> singleILConnectionIndexList = new ArrayList<String>();
				List<String> contextualConnectionIndexList = new ArrayList<String>();
				int miscIndex = 0;
				int singleIndex = 0;
				int contextualIndex = 0;
				
				// misc = cases of malformed objects in input
				// singleILConnection = delete SR on the MBOM instance
				// contextualConnection = delete contextual Implement Links when the path supports them

				for (List<INavBusConnection> implementConnectionList : implementConnectionsList) {
					// The last element of the path decides the type and, for non-contextual paths,
					// carries the relation.
					if ((implementConnectionList != null) && (!implementConnectionList.isEmpty())) {
						INavBusConnection busRelObjectInput = implementConnectionList
								.get(implementConnectionList.size() - 1);
						if (busRelObjectInput != null) {
							String typePid = ((IOxIdentifiable)busRelObjectInput).getOxid().getType();
							if (_dicoServices.isKindOf(ctx, typePid, "DELFmiFunctionInstance")) {
								// Paths that support contextual links go to the contextual deleter
								// as whole paths. The others contribute only their last instance.
								if (isSupportingContextualImplementLink(ctx,implementConnectionList)) {
									contextualConnectionList.add(implementConnectionList);
									contextualConnectionIndexList.add(String.valueOf(contextualIndex + singleIndex + miscIndex));
									contextualIndex++;
								}
								else {
									singleILConnectionList.add(busRelObjectInput);
									singleILConnectionIndexList.add(String.valueOf(contextualIndex + singleIndex + miscIndex));
									singleIndex++;
								}
							}
							else {
								miscList.add(implementConnectionList);
								miscIndexList.add(String.valueOf(contextualIndex + singleIndex + miscIndex));
								miscIndex++;
							}
						}
						else {
							miscList.add(implementConnectionList);
							miscIndexList.add(String.valueOf(contextualIndex + singleIndex + miscIndex));
							miscIndex++;
						}
					}
					else {
						miscList.add(implementConnectionList);
						miscIndexList.add(String.valueOf(contextualIndex + singleIndex + miscIndex));
						miscIndex++;
					}
				}
				
				// Guards the index bookkeeping above, which the reassembly below depends on.
				if (nbInput != (contextualConnectionList.size() + singleILConnectionList.size() + miscList.size())) {
					throw new CommonWebException("[MBOMAuthoring.deleteMBOMImplementLinks] - issue in building of internal lists");
				}
				
				
				// Each helper returns one entry per input of its group, in the order given, so the
				// positions read below line up.
				List<LinkOutputAndErrorInfo> resultSingleInstancesList = deleteSROnInstanceImplementLinks(ctx, singleILConnectionList);
				List<LinkOutputAndErrorInfo> resultContextualLinksList = deleteContextualImplementLinks(ctx, contextualConnectionList);
				
				
				// rebuild output list same order as input
				int posContextual = 0;
				int posSingle = 0;
				// Rebuilds the output in input order by looking up which group recorded each
				// index.
				for (int i = 0; i < nbInput; i++) {
					if (contextualConnectionIndexList.contains(String.valueOf(i))) {
						resultat.add(resultContextualLinksList.get(posContextual));
						posContextual++;
					}
					else if (singleILConnectionIndexList.contains(String.valueOf(i))) {
						resultat.add(resultSingleInstancesList.get(posSingle));
						posSingle++;
					}
					else if (miscIndexList.contains(String.valueOf(i))) {
						// Malformed inputs are echoed back with invalidArg and nothing deleted.
						List<INavBusConnection> miscInput = miscList.get(miscIndexList.indexOf(String.valueOf(i)));
						List<INavBus> inputOutput = new ArrayList<INavBus>();
						for (INavBus bus : miscInput) {
							inputOutput.add(bus);
						}
						int rc = 0;
						String message = null;
						String nlsMessages = null;
						ArrayList<INavBus> deletedLinks = new ArrayList<INavBus>();
						
						LinkOutputAndErrorInfo linkOutputInfo = new LinkOutputAndErrorInfo(
								inputOutput,
								deletedLinks, LinkOutputAndErrorInfo.status.invalidArg, message, rc, nlsMessages);
						
						resultat.add(linkOutputInfo);
					}
					
				}	
			}
			catch (Exception e) {
				_logger.catching(e);
				_logger.debug("[MBOMAuthoring.deleteMBOMImplementLinks]: delete implement link failed");
				_logger.exit();
				throw e;
			}		
			_logger.exit(resultat);
			return resultat;
		} else {
			throw new CommonWebException(
					"[MBOMAuthoring.deleteMBOMImplementLinks] - One of the input arguements is null or empty");
		}
	}




	/**
	 * For each MBOM instance path, finds the contextual implement-link objects pointing at it,
	 * checks their target paths, optionally runs the deletion BL, and deletes the link objects. It
	 * returns one status per input path.
	 */
	private List<LinkOutputAndErrorInfo> deleteContextualImplementLinks(Context context, List<List<INavBusConnection>> navBusConxInputLV) throws Exception {
	    
	    List<LinkOutputAndErrorInfo> linkOutputAndErrorInfoList = new ArrayList<LinkOutputAndErrorInfo>();
	    
	    
	    try {

	        List<List<String>> connectionPIDToCheckLV = new ArrayList<List<String>>();
	        List<String> keyConxLstLV = new ArrayList<String>();
	        // Each path gives its list of physical ids and a key made by joining them. For example
	        // [a,b] gives the key "ab", so two paths with the same joined ids share a key.
	        for (List<INavBusConnection> connexPathList : navBusConxInputLV) {
	            List<String> pidsInpath = new ArrayList<String>();
	            String keyPid = "";
	            for (INavBusConnection mbomRef : connexPathList) {
	                if (mbomRef == null) {
	                    throw (new CommonWebException("[MBOMNavigation.deleteContextualImplementLinks] - MBOM instances in input list is null"));
	                } else {
	                    Oxid toCheckOxid = (((IOxIdentifiable) mbomRef).getOxid());
	                    // Every element must be a function instance, otherwise the whole call
	                    // fails.
	                    if (_dictionary.getClass(context, toCheckOxid.getType()).isKindOf(context, "DELFmiFunctionInstance")) {
	                        String pid = ((IOxIdentifiable)mbomRef).getOxid().getPhysicalid();
	                        pidsInpath.add(pid);
	                        keyPid +=pid;
	                        
	                         
	                    }else {
	                        throw (new CommonWebException("[MBOMNavigation.deleteContextualImplementLinks] - invalid type of instances in input list"));
	                    }

	                }
	            }
	            connectionPIDToCheckLV.add(pidsInpath);
	            keyConxLstLV.add(keyPid);
            }

	        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Get Implemented Paths by Contextual IL for PIDs paths: {}", connectionPIDToCheckLV);
	        // Rule key passed as given to the bulk pointing query. Its results line up with
	        // connectionPIDToCheckLV by index.
	        String keyRuleNC = "52";
	        String relToSearchNC = "SemanticRelation|PLM_ImplementLink_TargetReference3";
	        List<String> referencePIDtoSearchLV = new ArrayList<String>();
	        Map<String, List<String>> pidPathToReferencePID = new HashMap<String, List<String>>();
	        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: get connexions from input PIDs");
	        _logger.trace("[MBOMNavigation.deleteContextualImplementLinks]: input PIDs: {}", navBusConxInputLV);

	        // get connexion from keyRule from bus
	        List<List<Map<String, String>>> connectionsMapLVLV = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, connectionPIDToCheckLV, keyRuleNC, true) ;
	        // i ties each result list back to the key of the path it came from.
	        int i = 0;
	        for (List<Map<String, String>> referencesMapLV : connectionsMapLVLV) {
	            String pid = keyConxLstLV.get(i);
	            for (Map<String, String> referencesMap: referencesMapLV) {
	                
	                String referencePID = referencesMap.get("physicalid");
	                
	                List<String> lstReference = null;
	                // Collects the link object ids found for each path key, keeping duplicates.
	                if (pidPathToReferencePID.containsKey(pid)) {
	                    lstReference = pidPathToReferencePID.get(pid);
	                }else {
	                    lstReference = new ArrayList<String>();
	                }
                    lstReference.add(referencePID);
                    pidPathToReferencePID.put(pid, lstReference);
	                // The ids to search are deduplicated, because the next query is keyed by link
	                // id.
	                if (! referencePIDtoSearchLV.contains(referencePID)) {
	                    referencePIDtoSearchLV.add(referencePID);
	                }
	                _logger.trace("[MBOMNavigation.deleteContextualImplementLinks]: connexion PID: {}", referencePID);
	            }
	            i++;
	            
            }
		    

		   
		    _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: get pointed objects");
		    
		    
		    // get pointed objects
		    Map<String, List<List<Map<String, String>>>> mbomInstancePathByReferences = NavigationTemplates
		            .getPointedThroughPath_fromBusinessObjectsMap(context, referencePIDtoSearchLV, relToSearchNC);
		    
		    INavBusProvider navbusProvider = NavigationServicesProvider.getNavBusProvider();
		    
		    int j = 0;
		    // j walks the input paths in parallel with their keys, so the output keeps input
		    // order.
		    for (String pathKey : keyConxLstLV) {
		        
		        List<INavBusConnection> lstNavconnections = navBusConxInputLV.get(j);
		        List<INavBus> inputList = new ArrayList<INavBus>();
		        for (INavBus navBusConx : lstNavconnections) {
		            inputList.add(navBusConx);
                }
		        List<INavBusConnection> deletedConnex = new ArrayList<INavBusConnection>();
		        String blMessage = null;
		        String blNLSInfo = null;
		        LinkOutputAndErrorInfo.status returnStatus = LinkOutputAndErrorInfo.status.failed;
		        int rcInt = 0;
		        // A path with no link object found gets noIL.
		        if( pidPathToReferencePID.containsKey(pathKey)) {
		            List<String> referencePIDs = pidPathToReferencePID.get(pathKey);
		            if (referencePIDs != null && !referencePIDs.isEmpty()) {
		                for (String referencePID : referencePIDs ) {
		                    
		                    List<List<Map<String, String>>> mbomInstancePathToCheck = mbomInstancePathByReferences.get(referencePID);
		                    if (mbomInstancePathToCheck != null && !mbomInstancePathToCheck.isEmpty()) {
		                        
		                        for (List<Map<String, String>> mbomInstancePath : mbomInstancePathToCheck) {
		                            int mbomInstancePathSize = mbomInstancePath.size();
		                            // An empty target path means there is nothing to delete for
		                            // that link object.
		                            if (mbomInstancePathSize == 0) {
		                                returnStatus = LinkOutputAndErrorInfo.status.noIL;
		                                _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: no Implement Link on MBOM occurrence: {}", pathKey);
		                                continue;
		                            }
		                            if (mbomInstancePathSize >= 1) {
		                                
		                                
		                                
		                                boolean connectionsOK = true;
		                                boolean requestDeletion = true;  // Deletion BL won't be called if the connections are not gathered
		                                // Each target element is rebuilt as a connection. Failures
		                                // are kept as null and disable the BL call.
		                                for (int k=0; k < mbomInstancePathSize; k++) {
	                                        Map<String, String> connexionMap = mbomInstancePath.get(k);
	                                        if ( connexionMap.containsKey("physicalid") && connexionMap.containsKey("type")) {
	                                            
	                                            Oxid oxid = new Oxid(connexionMap.get("physicalid"),
	                                                    connexionMap.get("type"),
	                                                    BaseKind.connection);
	                                            
	                                            INavBusConnection navConnection = null;
	                                            try {
	                                                navConnection = navbusProvider.createNavBusConnection(context,
	                                                        oxid);
	                                            } catch (CommonWebException e) {
	                                                e.printStackTrace();
	                                            }
	                                            if (navConnection == null) {
	                                                connectionsOK = false;
	                                            }
	                                            deletedConnex.add(navConnection);
	                                        }
		                                    
                                        }
		                                
		                                
		                                
		                                if (isILDeletionBLActivated != null && isILDeletionBLActivated.equals("1")) {
		                                    if (connectionsOK) {
		                                        // The BL origin is the from end of the first MBOM
		                                        // instance, the object the contextual link hangs
		                                        // from.
		                                        INavBusConnection navPathForBL = lstNavconnections.get(0);
		                                        
		                                         INavBusObject origin = null;
		                                         if (navPathForBL != null) {
		                                             origin = navPathForBL.getFrom();
		                                         }
		                                         MdAuthoringBaseServices.BLoutput BLreturn = MdAuthoringBaseServices.runDeletionCheckBL(context, "PLM_ImplementLink_Target", origin, inputList, deletedConnex);
		                                         rcInt = BLreturn.getRc() ;
		                                         blMessage = BLreturn.getMessage() ;
		                                         blNLSInfo = BLreturn.getNlsMessageInfos();
		                                         
		                                         if (rcInt < 0) {
		                                             returnStatus = LinkOutputAndErrorInfo.status.failedInBL;
		                                             requestDeletion=false;
		                                         } else if (rcInt == 2) {
		                                             returnStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
		                                             requestDeletion=false;
		                                         }
		                                    }
		                                }
		                                
		                                // Deletion goes ahead when the BL is off, was skipped, or
		                                // returned a code other than below zero or 2.
		                                if (requestDeletion) {
		                                    
		                                
		                                try {
		                                    List<INavBusObject> objToDelete=new ArrayList<INavBusObject>();
		                                    // The link object is deleted through the authoring
		                                    // service only if it still exists. An object already
		                                    // gone is reported as failed.
		                                    BusinessObject boToDelete = new BusinessObject(referencePID);
		                                    if (boToDelete.exists(context)) {
		                                        objToDelete.add(navbusProvider.createNavBusObject(context, boToDelete));
		                                        Hashtable<String, Object> options = new Hashtable<String, Object>();
		                                        // The option is passed through to deleteObjects.
		                                        options.put("PARAM_SKIPRETRIVECONNECTIONOUTSIDESCOPE", true);
		                                        MdAuthoringBaseServices.deleteObjects(context, objToDelete, options);
		                                        returnStatus = LinkOutputAndErrorInfo.status.succeeded;
	                                            
		                                    }else { 
		                                        returnStatus = LinkOutputAndErrorInfo.status.failed;
		                                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: deletion of Implement Link on MBOM occurrence: {} has failed", pathKey);
		                                    }
                                        } catch (Exception e) {
                                            returnStatus = LinkOutputAndErrorInfo.status.failed;
                                            _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: deletion of Implement Link on MBOM occurrence: {} has failed", pathKey);
                                        }
		                                
                                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Implement Link deleted on MBOM instance: {}", pathKey);
                                        }
		                            }
	                            }
		                    } else {
		                        // No target paths for this link object leaves the path marked
		                        // failed.
		                        returnStatus = LinkOutputAndErrorInfo.status.failed;
		                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: deletion of Implement Link on MBOM occurrence: {} has failed", pathKey);
		                    }
		                    
		                }
		            } else {
		                returnStatus = LinkOutputAndErrorInfo.status.noIL;
		                _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: no Implement Link on MBOM occurrence: {}", pathKey);
	                    
                    }
		        } else {
		            returnStatus = LinkOutputAndErrorInfo.status.noIL;
                    _logger.debug("[MBOMNavigation::deleteContextualImplementLinks]: no Implement Link on MBOM occurrence: {}", pathKey);
                }
 
		        // When a path has several link objects, the status reflects the last one
		        // processed.
		        linkOutputAndErrorInfoList.add( new LinkOutputAndErrorInfo( inputList, deletedConnex,
		                returnStatus, blMessage, rcInt, blNLSInfo ) );
		        j++;
            }
		    
		    return linkOutputAndErrorInfoList;
		    
		    
		    
		} catch (Exception ex) {
			_logger.catching(ex);
			_logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: delete implement link failed");
			_logger.exit();
			throw ex;
		}

	}
		
	/**
	 * Same contract as deleteImplementLinks, used by deleteMBOMImplementLinks. It removes the
	 * PLM_ImplementLink_Target relation from each instance and returns one status per input in
	 * input order.
	 */
	private List<LinkOutputAndErrorInfo> deleteSROnInstanceImplementLinks(Context context, List<INavBusConnection> navBusConxInputLV) throws CommonWebException, Exception {
            List<LinkOutputAndErrorInfo> linkOutputAndErrorInfoList = new ArrayList<LinkOutputAndErrorInfo>();
                                
                                
                    try {
                        
                        // Instances that are not function instances are left out of the query, so
                        // they are missing from the map and end up failed.
                        List<String> connectionPIDToCheckLV = new ArrayList<String>(navBusConxInputLV.size());
                        for (INavBusConnection mbomRef : navBusConxInputLV) {
                            if (mbomRef == null) {
                                throw (new CommonWebException("[MBOMNavigation.deleteContextualImplementLinks] - null value in input MBOM instance list"));
                            } else {
                                
                                Oxid toCheckOxid = (((IOxIdentifiable) mbomRef).getOxid());
                                if (_dicoServices.isKindOf(context, toCheckOxid.getType(), "DELFmiFunctionInstance")) {
                                    String pid = ((IOxIdentifiable)mbomRef).getOxid().getPhysicalid();
                                    connectionPIDToCheckLV.add(pid);
                                }
                            }
                        }

                        
                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Get Implemented Paths for PIDs: {}", connectionPIDToCheckLV);
                        String relToSearchNC = "SemanticRelation|PLM_ImplementLink_TargetReference3";

                        // get pointed objects
                        Map<String, List<List<Map<String, String>>>> mbomInstancePathByReferences = NavigationTemplates
                                .getPointedThroughPath_fromRelationshipsMap(context, connectionPIDToCheckLV, relToSearchNC);
                        // The relation is removed through the semantic-relation service, with the
                        // same key used at creation.
                        ISRService srServices = SemanticRelationsServices.getSRServices();

                        INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
                        for (int i = 0; i < navBusConxInputLV.size(); i++) {
                            INavBusConnection navConnection = navBusConxInputLV.get(i);
                            String mbomPID = ((IOxIdentifiable) navConnection).getOxid().getPhysicalid();
                            LinkOutputAndErrorInfo.status returnStatus = LinkOutputAndErrorInfo.status.failed;
                            List<INavBus> inputListSR = new ArrayList<INavBus>();
                            inputListSR.add(navConnection);
                            List<INavBusConnection> deletedConnexSR = new ArrayList<INavBusConnection>();
                            String blMessage = null;
                            String blNLSInfo = null;
                            int rcInt = 0;
                            _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: MBOMPID: {}", mbomPID);
                            // Instances missing from the map keep the default failed status.
                            if (mbomInstancePathByReferences.containsKey(mbomPID)) {
                                List<List<Map<String, String>>> referencePIDsLVLV = mbomInstancePathByReferences.get(mbomPID);
                                int referencePIDsLVLVSize = referencePIDsLVLV.size();
                                
                                // No path gives noIL, and exactly one path goes on to deletion.
                                // Several paths leave the status failed.
                                if (referencePIDsLVLVSize == 0) {
                                    returnStatus = LinkOutputAndErrorInfo.status.noIL;
                                    _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: no Implement Link on MBOM instance: {}", mbomPID);
                                } else if (referencePIDsLVLVSize == 1) {

                                    boolean connectionsOK = true;
                                    boolean requestDeletion = true;  // Deletion BL won't be called if the connections are not gathered
                                    for (int j = 0; j < referencePIDsLVLVSize; j++) {
                                        List<Map<String, String>> mbomInstancePath = referencePIDsLVLV.get(j);
                                        
                                        int referencePathSize = mbomInstancePath.size();
                                        // Target elements are rebuilt as connections for the BL. A
                                        // rebuild failure leaves a null and skips the BL.
                                        for (int k=0; k < referencePathSize; k++) {
                                            Map<String, String> connexionMap = mbomInstancePath.get(k);
                                            if ( connexionMap.containsKey("physicalid") && connexionMap.containsKey("type")) {
                                                
                                                Oxid oxid = new Oxid(connexionMap.get("physicalid"),
                                                        connexionMap.get("type"),
                                                        BaseKind.connection);
                                                
                                                INavBusConnection navConxObj = null;
                                                try {
                                                    navConxObj = navBusProvider.createNavBusConnection(context,
                                                            oxid);
                                                } catch (CommonWebException e) {
                                                    e.printStackTrace();
                                                }
                                                if (navConxObj == null) {
                                                    connectionsOK = false;
                                                }
                                                deletedConnexSR.add(navConxObj);
                                            }
                                        }
                                    }
                                    
                                    
                                    
                                    // A BL code below zero or equal to 2 blocks deletion, and any
                                    // other code lets it go ahead.
                                    if (isILDeletionBLActivated != null && isILDeletionBLActivated.equals("1")) {
                                        if (connectionsOK) {
                                            
                                           
                                             MdAuthoringBaseServices.BLoutput returnBL = MdAuthoringBaseServices.runDeletionCheckBL(context, "PLM_ImplementLink_Target", navConnection, inputListSR, deletedConnexSR);
                                             rcInt = returnBL.getRc() ;
                                             blMessage = returnBL.getMessage() ;
                                             blNLSInfo = returnBL.getNlsMessageInfos();
                                             
                                             if (rcInt < 0) {
                                                 returnStatus = LinkOutputAndErrorInfo.status.failedInBL;
                                                 requestDeletion=false;    // Don't execute any deletion
                                             } else if (rcInt == 2) {
                                                 returnStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
                                                 requestDeletion=false;    // Don't execute any deletion
                                             }
                                        }
                                    }
                                    
                                    
                                    if (requestDeletion) {
                                        //Delete IL
                                        srServices.deleteSR(context, ((IOxIdentifiable)navConnection).getOxid(), "PLM_ImplementLink_TargetReference3");
                                        // Succeeded is set right after the relation is removed and
                                        // before logging, so a logging failure still propagates
                                        // through the outer catch.
                                        returnStatus = LinkOutputAndErrorInfo.status.succeeded;
                                        
                                        // Log
                                        try {
                                            Hashtable<String, String> parameters = new Hashtable<>();
                                            MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context,
                                                    "SR PLM_ImplementLink_Target deleted", navConnection, navConnection.getFrom(), navConnection.getTo(), true, (Hashtable) parameters);

                                        } catch (CommonWebException e) {
                                            throw e;
                                        }
                                        
                                        _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: Implement Link deleted on MBOM instance: {}", mbomPID);
                                        
                                        
                                    }

                                }
                            }
                            // Each result lists the instance and the target connections that were
                            // found.
                            linkOutputAndErrorInfoList.add( new LinkOutputAndErrorInfo( inputListSR, deletedConnexSR,
                                    returnStatus, blMessage, rcInt, blNLSInfo ) );

                        }
                        return linkOutputAndErrorInfoList;
                        } catch (Exception ex) {
                            _logger.catching(ex);
                            _logger.debug("[MBOMNavigation.deleteContextualImplementLinks]: delete implement link failed");
                            _logger.exit();
                            throw ex;
                        }
    }


    // /////////////////////////////////////////////////////////////////////////
    // createAssignmentFilter
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Create a Assignment filter KW from a MBOM Reference With a given path and the
     * set of relation that associate the MBOM scope object to the AFilter
     * {@inheritDoc}
     */
    @Override
    public List<LinkOutputAndErrorInfo> createAssignmentFilter(Context context, INavBusObject func_ref, List<List<INavBusConnection>> tabAllPathLinks)
            throws CommonWebException, Exception {
        // Attaches an assignment filter to an MBOM reference whose single upper product scope
        // matches each path root. It creates the filter object on the first accepted path and adds
        // a target relation to it for each later path. Returns one status per path, or a single
        // status when the whole request is refused.
        _logger.entry(func_ref, tabAllPathLinks);

        // One entry per input path, except early refusals, which return a single entry.
        List<LinkOutputAndErrorInfo> returnCode = new ArrayList<LinkOutputAndErrorInfo>();

        List<INavBus> errorObjectsList = null;
        INavBus scope_obj = null;
        String filterId = "";

        try {
            // Check Input
            errorObjectsList = new ArrayList<INavBus>();
            // The reference is echoed as the input of every result entry.
            errorObjectsList.add(func_ref);
            // Missing arguments give a single invalidArg entry, not an exception.
            if ((context == null) || (func_ref == null) || (tabAllPathLinks == null) || tabAllPathLinks.isEmpty()) // missing args
            {
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.invalidArg));
                return returnCode;
            } // end missing args

            // --------------------------
            // Activated by
            // DELMIA_ManageModelWithoutILOnMBOM
            // --------------------------
            if (noSupportILOnMBOM != null) {
                // With the no-IL switch set, every path is refused with patternNOTAuthorized.
                List<INavBus> errorMBOMList = new ArrayList<INavBus>();
                errorMBOMList.add(func_ref);
                for (int nbpath = 0; nbpath < tabAllPathLinks.size(); nbpath++) {
                    List<INavBusConnection> path = tabAllPathLinks.get(nbpath);
                    List<INavBus> errorPathList = new ArrayList<INavBus>();
                    for (int nbSeg = 0; nbSeg < path.size(); nbSeg++) {
                        INavBusConnection segment = path.get(nbSeg);
                        errorPathList.add(segment);
                    }
                    returnCode.add(new LinkOutputAndErrorInfo(errorMBOMList, errorPathList, status.patternNOTAuthorized));
                }
                return returnCode;
            } // END IF IL not supported

            // --------------------------
            // Arg check: all scope are DELFmiFunctionReference
            // --------------------------
            if (!isOfExpectedType(context, errorObjectsList, "DELFmiFunctionReference")) {
                // The reference must be a function reference.
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.invalidArg));
                return returnCode;
            }

            List<INavBus> scopeList = new ArrayList<INavBus>();
            scopeList.add(func_ref);
            // --------------------------
            // Fail if a scope is already attached to the MBOM reference
            // --------------------------
            List<LinkRelationInformation> scopeLinks = this.getScopedReferencesFromList(context, (List) scopeList,
                    new boolean[] { true, false, false });
            // A reference that already has a direct scope cannot take an assignment filter, and
            // the call returns failed.
            if ((scopeLinks != null) && (scopeLinks.size() == 1)) {
                LinkRelationInformation oneScopeLink = scopeLinks.get(0);
                if ((oneScopeLink != null) && (oneScopeLink.getPointedObjects().size() != 0)) {
                    // Error other connection to same MBOM ref exist
                    _logger.debug(
                            "[createAssignmentFilter]: Scope already exist on MBOM reference");
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.failed));
                    return returnCode;

                }

            }

            // --------------------------
            // Control existence and consistancy of Upper scope
            // Missing Scope Check
            // --------------------------
            List<?> listUpperProdScopes = MBOMScopeAndImplServices.getProductUpperScopes(context, func_ref,
                    new HashMap<>(), new HashMap<>(), new HashMap<>(), false).getListUpperScopes();
            // Exactly one upper product scope is required. None gives noExistingScope and several
            // give multiExistingScopes.
            if ((listUpperProdScopes == null) || listUpperProdScopes.isEmpty()) {
                // Raise Error: no scope ref exist on MBOM Ref
                _logger.debug("[createAssignmentFilter]: no upper scope exists {}");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.noExistingScope));
                return returnCode;
            } else if (listUpperProdScopes.size() > 1) {
                // Raise Error: no unique scope ref exist on MBOM Ref
                _logger.debug("[createAssignmentFilter]: multi upper scopes exist {}");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.multiExistingScopes));
                return returnCode;
            } else if (listUpperProdScopes.size() != 1) {
                // Raise Error: no unique scope ref exist on MBOM Ref
                _logger.debug("[createAssignmentFilter]: no upper scope exists {}");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.noExistingScope));
                return returnCode;
            }

            // A single null scope means the scope link is broken, reported as brokenExistingScope.
            scope_obj = (INavBus) listUpperProdScopes.get(0);

            // Control scope
            if (scope_obj == null) {
                // Raise Error: no scope ref exist on MBOM Ref (broken)
                _logger.debug("[createAssignmentFilter]: scope already exist , but broken");
                returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.brokenExistingScope));
                return returnCode;

            } // end missing or broken scope

            // ---------------------------
            // Get attached assignment
            // ---------------------------
            List<List<INavBus>> mapAssignationFiltersPointedLnk = new ArrayList<List<INavBus>>();

            // Reads the target paths of the filter already on this reference, to detect paths that
            // are already filtered.
            List<LinkRelationInformation> mapAssignationFiltersLinkRelationInformations = this.getAssignmentFiltersFromList(context, (List) scopeList,
                    new boolean[] { true, false, false, false, false });
            if ((mapAssignationFiltersLinkRelationInformations != null) && (mapAssignationFiltersLinkRelationInformations.size() == 1)) {
                LinkRelationInformation linkRelationInformation = mapAssignationFiltersLinkRelationInformations.get(0);
                if (linkRelationInformation != null) {
                    mapAssignationFiltersPointedLnk = linkRelationInformation.getPointedObjects();

                    if (mapAssignationFiltersPointedLnk.size() > 0) {
                        // ---------------------------------------
                        // Retrieve Assignment Filter (SR Based)
                        // ---------------------------------------
                        String mbomRefId = ((IOxIdentifiable) func_ref).getOxid().getPhysicalid();
                        List<String> mbomRefIdsList = new ArrayList<String>(1);
                        mbomRefIdsList.add(mbomRefId);

                        // The existing filter object is found through its source relation
                        // PLM_AssignmentFilter_SourceReference7, the same relation this method
                        // creates.
                        List<Map<String, String>> listOfAssignationFilterId = NavigationTemplates.getPointingThroughPath_fromBusOrRel(
                                context, mbomRefIdsList, PathQuery.QueryKind.ENDS_WITH_SEQUENCE, "SemanticRelation|PLM_AssignmentFilter_SourceReference7",
                                "PLMAssignmentFilterCnx");

                        // Pre-requisite : the filter has always a singlePath to the scope object
                        if (!listOfAssignationFilterId.isEmpty() && listOfAssignationFilterId.size() == 1 /* (singlePath) */) {
                            Map<String, String> mapIdAssignationFilter = listOfAssignationFilterId.get(0);
                            // filterId is set only when exactly one filter is found. Otherwise it
                            // stays empty, and the creation branch below tests that with
                            // equals("").
                            filterId = mapIdAssignationFilter.get("physicalid");
                        } // Else // inconsistency

                    }
                }
            }

            // ------------------------------
            // for each path check that it does not already exist
            // a similar Assignation Filter Applicability
            // ------------------------------

            for (int nbpath = 0; nbpath < tabAllPathLinks.size(); nbpath++) {
                // A null or empty path gives invalidArg for that path, and the loop goes on.
                List<INavBusConnection> currentPath = tabAllPathLinks.get(nbpath);

                if (currentPath == null) {
                    // Path Not Valid
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, null, status.invalidArg));
                    continue;
                }
                // construct Path
                List<INavBus> currentConstructedPath = new ArrayList<INavBus>();
                // Path Not Valid
                if (currentPath.isEmpty()) {
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.invalidArg));
                    continue;
                }
                for (INavBus pathElem : currentPath) {
                    // After copying, the path must be entirely VPMInstance or entirely EBOM.
                    // isOfExpectedType requires every element to match the one type, so a path
                    // mixing both is refused here.
                    currentConstructedPath.add(pathElem);
                } // end for each path element in construction
                // Path item type control
                if (!isOfExpectedType(context, currentConstructedPath, "VPMInstance")
                        && !isOfExpectedType(context, currentConstructedPath, "EBOM")) {
                    // Path Not Valid
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.invalidArg));
                    continue;
                }
                // Assignent Filter LWC already exist on MBomRef (same
                // scope) that may be applicable to same path
                boolean assignationScopeAlreadyExist = false;
                int i = 0;
                // Existing targets include the paths added earlier in this same call, so a path
                // repeated in the input gets ILAlreadyExistingSolved.
                for (int nbAF = mapAssignationFiltersPointedLnk.size(); (i < nbAF) && (!assignationScopeAlreadyExist); i++) {
                    assignationScopeAlreadyExist = arePathsEqual(currentConstructedPath, mapAssignationFiltersPointedLnk.get(i));
                }
                if (assignationScopeAlreadyExist) {
                    _logger.debug("[createAssignmentFilter]: Filter already exist");
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.ILAlreadyExistingSolved));
                    continue;
                }

                // ------------------------------
                // for each path check that it is applicable to the current
                // Function Reference from
                // where we retrieve its upper scope
                // ------------------------------
                boolean validPath = false;
                // The from end of the first path element must be the upper scope, compared by
                // Oxid. Otherwise the path gets ILPathInvalid.
                INavBus currentPathFirstLevelEl = tabAllPathLinks.get(nbpath).get(0).getFrom();
                if (areEqual(currentPathFirstLevelEl, scope_obj)) {
                    _logger.debug("[createAssignmentFilter]: valid upper scope found {}", scope_obj);
                    validPath = true;
                } else {
                    // Path Invalid
                    _logger.debug("[createAssignmentFilter]: scope exists , but invalid {}", scope_obj);
                    returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.ILPathInvalid));
                    continue;
                }

                // ------------------------------
                // Validation du connecteur LWCFilter via une BL
                // ------------------------------
                if (validPath) {
                    // declare work variables
                    String errorMessage = null;
                    String traceMessage = null;
                    int erroCode = 0;

                    _logger.debug("[createAssignmentFilter]: Creation BL validation");

                    // The filter BL gets the reference as source and the path as target. A code
                    // below zero or equal to 2 refuses this path only.
                    if ((isFilterCreationBLActivated != null) && isFilterCreationBLActivated.equals("1")) {
                        MdAuthoringBaseServices.BLoutput blOutPut = MdAuthoringBaseServices.runEstablishmentBL(context, "PLMAssignmentFilterCnx", func_ref,
                                errorObjectsList, currentConstructedPath);
                        erroCode = blOutPut.getRc();
                        errorMessage = blOutPut.getMessage();

                        if (erroCode < 0) {
                            // failed
                            returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.failedInBL, errorMessage, erroCode,
                                    traceMessage));
                            continue;// Exit current loop

                        } else if (erroCode == 2) {
                            returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.notAuthorizedByBL, errorMessage,
                                    erroCode, traceMessage));
                            continue; // Exit current loop
                        } // end validity returned code
                    } // end if BL activated

                    // ------------------------------
                    // CREATION of the CONNECTOR
                    // ------------------------------
                    // else at 1, 3, 4...accepted
                    ISRService srServices = SemanticRelationsServices.getSRServices();

                    // With no filter yet, one is created here and its id is kept, so later paths
                    // in the loop take the update branch.
                    if (filterId.equals("")) {
                        // Creation of Filter connector
                        _logger.debug("[createAssignmentFilter]:create Assignment Filter connection");
                        // Creation instance LWC
                        LWCTemplateFactory lWCTemplateFactory = new LWCTemplateFactory();

                        // The conversion service turns the reference into a knowledge wrapper,
                        // from which the filter connection is created.
                        IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
                        if (null == convertServices) {
                            throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdConvertServices" },
                                    "convertServices not found");
                        }

                        List<IKweInstance> kweWrappers = convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(context, (List) scopeList);

                        // The filter is created as a knowledge connection of class
                        // PLMAssignmentFilterCnx on the wrapped reference, then given its policy.
                        IKweInstance kweAssignationFilter = ((IPLMKweFactory) lWCTemplateFactory).createConnection(context,
                                "PLMAssignmentFilterCnx", kweWrappers.get(0));

                        // Set Policy of the filter
                        kweAssignationFilter.setValue(context, "policy",
                                KweInterfacesServices.getKweValueFactory().createString(context, "VPLM_SMB_CX_Definition"));

                        // Build Assignation Filter as LWC
                        LWCTemplate lwcAssignationFilter = (LWCTemplate) new MdProxy(context, kweAssignationFilter, null, null, func_ref, null)
                                .getKnowledgeProxy();
                        // The proxy must give an LWCTemplate, otherwise the whole call fails with
                        // a cast error code.
                        if (null == lwcAssignationFilter) {
                            _logger.debug("ERROR: MBOMAuthoring.createAssignmentFilter: template is not a LWCTemplate");
                            throw new CommonWebException(CommonWebException.castFailed_ErrorCode, new String[] { "IKweInstance", "LWCTemplate" },
                                    "template is not a LWCTemplate");
                        }

                        // The created filter is reused by the following paths
                        filterId = lwcAssignationFilter.doCreate();

                        // Without an id, no relation can be attached, so this path fails and the
                        // next path tries to create the filter again.
                        if ((null == filterId) || filterId.isEmpty()) {
                            // no Id computed create SR not possible
                            returnCode.add(new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.failed, errorMessage, erroCode,
                                    traceMessage));
                            continue;
                        }

                        // ---------------------
                        // Get Filter Identifier
                        // ---------------------
                        Oxid oxFilter = IdentificationServicesProvider.getOxidService().getOxidFromPid(context, filterId);

                        // Event Log creation
                        MdEventLogServicesWithUserFactManagement.logCreateEventWithUserFactManagement(context, "PLMAssignmentFilterCnx created",
                                NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oxFilter), func_ref, null, null, false,
                                new Hashtable<String, Object>());
                        // --------------------------------------------------
                        // Create the SR link descibing the source of the Filter
                        // --------------------------------------------------
                        List<PathHolder> pathHolders = new ArrayList<PathHolder>(1);
                        // The source relation links the filter to the MBOM reference under role
                        // Reference7, format PLM_AssignmentFilter_Source, which is how this method
                        // and deleteAssignmentFilter find the filter again.
                        List<INavBus> sourceElements = new ArrayList<INavBus>(1);
                        sourceElements.add(func_ref);
                        pathHolders.add(new PathHolder(sourceElements));
                        SRHolder SR_FuncRef_FilterApplicabilityHolder = new SRHolder(pathHolders, "Reference7",
                                "PLM_AssignmentFilter_Source");

                        srServices.createSR(context, oxFilter, SR_FuncRef_FilterApplicabilityHolder);

                        // --------------------------------------------------
                        // Create the SR link descibing the target of the Filter
                        // --------------------------------------------------
                        List<PathHolder> pathHolders2 = new ArrayList<PathHolder>(1);
                        // The target relation holds the whole path under role Reference3, format
                        // PLM_AssignmentFilter_Target.
                        List<INavBus> targetPath = new ArrayList<INavBus>();
                        for (int nbelement = 0; nbelement < currentPath.size(); nbelement++) {
                            targetPath.add(currentPath.get(nbelement));
                        }
                        pathHolders2.add(new PathHolder(targetPath));
                        SRHolder SR_FuncRef_FilterTargetHolder = new SRHolder(pathHolders2, "Reference3",
                                "PLM_AssignmentFilter_Target");

                        srServices.createSR(context, oxFilter, SR_FuncRef_FilterTargetHolder);

                        // -----------------------------------
                        // Creation completed success
                        // -----------------------------------
                        returnCode.add(
                                new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.succeeded, errorMessage, erroCode, traceMessage));
                        // Recording the new target lets a duplicate path later in the input be
                        // detected.
                        mapAssignationFiltersPointedLnk.add(currentConstructedPath);
                    } else {
                        // Update query of Target
                        List<PathHolder> pathHolders2 = new ArrayList<PathHolder>(1);
                        // With a filter already present, only a new target relation is added to
                        // it.
                        List<INavBus> SRtargetPath = new ArrayList<INavBus>();
                        for (int nbelement = 0; nbelement < currentPath.size(); nbelement++) {
                            SRtargetPath.add(currentPath.get(nbelement));
                        }
                        pathHolders2.add(new PathHolder(SRtargetPath));
                        SRHolder SR_FuncRef_FilterTargetHolder = new SRHolder(pathHolders2, "Reference3",
                                "PLM_AssignmentFilter_Target");

                        Oxid oxFilter = IdentificationServicesProvider.getOxidService().getOxidFromPid(context, filterId);
                        // One more target path is added to the filter, and an update event is
                        // logged.
                        srServices.createSR(context, oxFilter, SR_FuncRef_FilterTargetHolder);
                        // Event Log update
                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context,
                                "SR PLM_AssignmentFilter_Target created",
                                NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, oxFilter), null, null, false,
                                new Hashtable<String, Object>());

                        returnCode.add(
                                new LinkOutputAndErrorInfo(errorObjectsList, currentConstructedPath, status.succeeded, errorMessage, erroCode, traceMessage));
                        // Recorded for the duplicate check of later paths.
                        mapAssignationFiltersPointedLnk.add(currentConstructedPath);

                    }
                } // endif valid upper scope of Function Reference object connected

                // else path invalid --> already managed in else of validPath
            } // end for each path defined

        } catch (Exception e) {
            // Failures propagate after a debug trace. There is no catching log here.
            _logger.debug("[createAssignmentFilter]:  Assignment Filter connection creation failed");
            _logger.exit();
            throw e;

        } // END CREATE CONNECTIONS

        _logger.exit(returnCode);
        return returnCode;

    }

    /**
     * is of expected type
     */
    private boolean isOfExpectedType(Context context, List<INavBus> busList, String expectedType) throws Exception {

        // True only when the inputs are valid and every element is a kind of the expected type. A
        // null or empty list gives false, and the scan stops at the first mismatch.
        boolean isOfExpectedTyperes = false;

        if ((context != null) && (busList != null) && !busList.isEmpty() && (expectedType != null)) {
            // Browse list
            for (int i = 0; i < busList.size(); i++) {
                INavBus oneBus = busList.get(i);
                // Check type
                String oxidType = ((IOxIdentifiable) oneBus).getOxid().getType();
                isOfExpectedTyperes = _dicoServices.isKindOf(context, oxidType, expectedType);
                if (!isOfExpectedTyperes) {
                    // Type Not valid
                    break;
                }
            } // END FOR each list element

        } // END VALID INPUT

        return isOfExpectedTyperes;

    }

    /**
     * are paths equal, element by element
     */
    private boolean arePathsEqual(List<INavBus> path1, List<INavBus> path2) throws CommonWebException, Exception {

        // Paths are equal when they have the same non-zero length and every position holds the
        // same Oxid. An empty first path is never equal.
        boolean arePathsEqualRes = false;

        if ((path1 != null) && !path1.isEmpty() && (path2 != null) && (path1.size() == path2.size())) {
            arePathsEqualRes = true;
            for (int nbEl = 0; (nbEl < path1.size()) && arePathsEqualRes; nbEl++) {
                INavBus oneElOfPath1 = path1.get(nbEl);
                INavBus similarElOfPath2 = path2.get(nbEl);
                arePathsEqualRes = arePathsEqualRes & areEqual(oneElOfPath1, similarElOfPath2);
            } // END FOR each element in list
        } // END PATH EXIST

        return arePathsEqualRes;

    }

    /**
     * are equal
     */
    private boolean areEqual(INavBus object1, INavBus object2) throws CommonWebException, Exception {

        // Two objects are equal when both are non-null and their Oxids are equal, so different
        // wrapper instances of one object count as equal.
        boolean areequalres = false;

        if ((object1 != null) && (object2 != null)) {
            IOxIdentifiable identifiableObject1 = (IOxIdentifiable) object1;
            IOxIdentifiable identifiableObject2 = (IOxIdentifiable) object2;
            // Check same object
            if ((identifiableObject1 != null) && (identifiableObject2 != null)) {
                if (identifiableObject1.getOxid().equals(identifiableObject2.getOxid())) {
                    // Same Object
                    areequalres = true;
                }
            }
        }

        return areequalres;

    }


    //---------------------------------
    // ASSIGNMENT FILTER Deletion
    //---------------------------------


    /**
     * Deletes assignment filter connections to end items.
     * @param i_Context
     *                  ENOVIA Context
     * @param i_EndItemSideAssignmentFilter
     *                  INavBusObject for assignment filter side of filters
     * @param i_Paths
     *                  List of end item paths<br>
     *                  Each end item path must be understood as a list of INavBusConnection objects<br>
     * @return one status entry per end item path, or a single entry for invalid input
     * @throws CommonWebException
     * @throws Exception
     */
    public List<LinkOutputAndErrorInfo> deleteAssignmentFilter(Context i_Context,
                                                               INavBusObject i_EndItemSideAssignmentFilter,
                                                               List<List<INavBusConnection>> i_Paths) throws CommonWebException, Exception{

    	// Finds the assignment filter on the reference, then removes the target relation that
    	// matches each given path, after the optional deletion BL. When the last target is gone,
    	// the filter object itself is deleted. Returns one status per path, or a single one when
    	// the request is refused.
    	List<LinkOutputAndErrorInfo> res = new ArrayList<LinkOutputAndErrorInfo>();
        LinkOutputAndErrorInfo.status resStatus = null;
		List<INavBus> outputInputs = new ArrayList<INavBus>();
		Object objOxid = null;
		Object connOxid = null;

        INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

        try{

        	// The reference is echoed as the input of every result entry.
        	outputInputs.add(i_EndItemSideAssignmentFilter);
        	// Missing arguments give a single invalidArg entry.
        	if(i_Context==null || i_EndItemSideAssignmentFilter==null || i_Paths==null || i_Paths.isEmpty()){
        		resStatus = LinkOutputAndErrorInfo.status.invalidArg;
        		res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
        		return res;
        	}

        	if(!isOfExpectedType(i_Context, outputInputs, "DELFmiFunctionReference")){
        		resStatus = LinkOutputAndErrorInfo.status.invalidArg;
        		res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
        		return res;
        	}

        	Oxid oxidOBJ = ((IOxIdentifiable)i_EndItemSideAssignmentFilter).getOxid();
            List<String> partsOBJ = new ArrayList<String>(1);
            partsOBJ.add(oxidOBJ.getPhysicalid());
            // The filter is found through its source relation to the reference. Only the first row
            // is used.
            List<Map<String,String>> prodRefRAC_Filter = NavigationTemplates.getPointingThroughPath_fromBusOrRel(
            		i_Context,
            		partsOBJ,
            		PathQuery.QueryKind.ENDS_WITH_SEQUENCE,
            		"SemanticRelation|PLM_AssignmentFilter_SourceReference7",
            		"PLMAssignmentFilterCnx");
            // No filter means nothing to delete, reported as a single noIL entry.
            if(prodRefRAC_Filter.isEmpty()){
            	    resStatus = LinkOutputAndErrorInfo.status.noIL;
                	res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
            		return res;
            }

            String pidFilter =  (prodRefRAC_Filter.get(0)).get("physicalid");
            String typeFilter =  (prodRefRAC_Filter.get(0)).get("type");

            List<String> partsFilter = new ArrayList<String>(1);
            partsFilter.add(pidFilter);
            Map<?, ?> connRacFilter = null;
            List<List<INavBus>> prodRefRAC_FilterPlus = new ArrayList<List<INavBus>>();
            _logger.debug("[deleteAssignmentFilter]: get Product references pointed by the filter connections");
            // Map from the filter id to its target paths.
            connRacFilter =  NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(
            		i_Context,
            		partsFilter,
            		"SemanticRelation|PLM_AssignmentFilter_TargetReference3");

            List<List<Map<String, String>>> filters = (List<List<Map<String, String>>>) connRacFilter.get(partsFilter.get(0));

            if(filters!=null&&filters.size()>0){
                  // Each target path is rebuilt as connections. A path with an element that cannot
                  // be rebuilt is dropped as a whole, so it can never match.
                  for(int ac = 0; ac<filters.size();ac++){
                        List partialConRefList  = new ArrayList();
                        List<Map<String, String>>  cnxFilter = filters.get(ac);
                        if(cnxFilter!=null){
                              int cnxFilterSize = cnxFilter.size();
                              for (int fcs = 0; fcs<cnxFilterSize;fcs++){
                                    Map<String, String> oneRC = cnxFilter.get(fcs);
                                    if(oneRC.containsKey("physicalid")&&oneRC.containsKey("type")){

                                          String pid = oneRC.get("physicalid");
                                          String type = oneRC.get("type");
                                          Oxid oxidOBJRAC = new Oxid(pid,type,BaseKind.connection);
                                          INavBusConnection RACFilter = null;
                                          try{
                                        	  RACFilter = navBusProvider.createNavBusConnection(i_Context,oxidOBJRAC);
                                        	  partialConRefList.add(RACFilter);
                                          }
                                          catch(CommonWebException e){
                                        	  // an unreadable path is dropped as a whole
                                        	  partialConRefList.removeAll(partialConRefList);
                                        	  break;
                                          }
                                    }
                              }
                        	  if(partialConRefList.size()>0){
                        		  prodRefRAC_FilterPlus.add(partialConRefList);
                        	  }
                        }
                  }
            }

            List<INavBusConnection> condTrueList = null;
            int resSize = i_Paths.size();
            // Each input path is handled on its own and starts from status failed.
            for(int i = 0;i<resSize;i++){
            	 condTrueList = i_Paths.get(i);
            	 resStatus = LinkOutputAndErrorInfo.status.failed;
            	 boolean doIt = true;
        		 String blMsg = null;
        		 String nlsMessageInfos = null;
        		 int blRC = 0;
                 if(condTrueList==null){
                	 	doIt = false;
                	 	resStatus = LinkOutputAndErrorInfo.status.invalidArg;
                  		res.add(new LinkOutputAndErrorInfo(outputInputs, null, resStatus));
                 }
                 else{
                  	List<INavBus> condTrueNavList = new ArrayList<INavBus>();
                      if(condTrueList.isEmpty()){
                    	  doIt = false;
                    	  resStatus = LinkOutputAndErrorInfo.status.invalidArg;
                    	  res.add(new LinkOutputAndErrorInfo(outputInputs, condTrueNavList, resStatus));
                      }
                      else{
                    	  for (INavBus obj : condTrueList) {
                              condTrueNavList.add(obj);
                    	  }
                          // Same rule as creation: the path must be all VPMInstance or all EBOM.
                          if(isOfExpectedType(i_Context, condTrueNavList, "VPMInstance") || isOfExpectedType(i_Context, condTrueNavList, "EBOM")){
                              int j = -1;
                              int sizePList = prodRefRAC_FilterPlus.size();
                              int k = 0;
                              boolean findIL = false;
                              // j records the index of the first stored target equal to the input
                              // path.
                              while(k<sizePList && !findIL){
                               findIL = arePathsEqual(condTrueNavList, prodRefRAC_FilterPlus.get(k));
                               if(findIL){
                                j = k;
                              }
                              k++;
                              }
                              if(findIL){
									// The filter deletion BL runs with the reference as source and
									// the path as target. A code below zero or equal to 2 keeps
									// the target.
									if (isFilterDeletionBLActivated != null
										&& isFilterDeletionBLActivated.equals("1")) {
										
										MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices
											.runDeletionCheckBL(i_Context, "PLMAssignmentFilterCnx",
												i_EndItemSideAssignmentFilter,
												outputInputs, condTrueNavList);
										blRC = blOut.getRc();
										blMsg = blOut.getMessage();
										nlsMessageInfos = blOut.getNlsMessageInfos();
										
										if (blRC < 0) {
											doIt = false;
											resStatus = LinkOutputAndErrorInfo.status.failedInBL;
                                       } else if (blRC == 2) {
                                             doIt = false;
											resStatus = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
                                       }
                                    }
                                    if (doIt) {
                                          objOxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(i_Context, pidFilter);

                                          // The target relation is deleted by giving the exact
                                          // path it holds.
                                          PathHolder pathHold = new PathHolder(condTrueNavList);
                                          List<PathHolder> lPaths = new ArrayList<PathHolder>(1);
                                          lPaths.add(pathHold);
                                          List<SRHolder> lSRs = new ArrayList<SRHolder>(1);
                                          String fromTo_SRAlias = "Reference3";
                                          String format = "PLM_AssignmentFilter_Target";
                                          SRHolder srHold = new SRHolder(lPaths, fromTo_SRAlias, format);
                                          lSRs.add(srHold);

                                          SemanticRelationsServices.getSRServices().deleteSR(i_Context,(Oxid) objOxid,lSRs);
                                          
										// The matched target is removed from the local list, so a
										// repeated input path finds no match and the last-target
										// test sees what is left.
										if (j >= 0) {
											prodRefRAC_FilterPlus.remove(j);
                                          }
										// When no target remains, the delete event is logged and
										// then the filter object is removed by physical id.
										if (prodRefRAC_FilterPlus.size() == 0) {
											try {
												INavBusObject refObjAssignmentFilter = null;
												connOxid = new Oxid(pidFilter,typeFilter,BaseKind.businessobject);
												refObjAssignmentFilter = navBusProvider.createNavBusObject(i_Context,(Oxid)connOxid);

                                                Hashtable htInfo = new Hashtable();
                                               	MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(
                                                			i_Context,
                                                			"A  Delete operation has been performed.",
                                                			refObjAssignmentFilter,
                                                			i_EndItemSideAssignmentFilter,
                                                            null,
                                                            false,
                                                            htInfo);

	                                            BusinessObject busRef = new BusinessObject(pidFilter);
	                                            busRef.remove(i_Context);

                                            }
                                            catch (CommonWebException ce) {
                                            	throw ce;
                                            }
                                            catch (MatrixException ce2) {
                                            	throw new Exception(ce2);
                                            }
                                          }
            									  // Succeeded is set even when the filter object was
            									  // kept because other targets remain.
            									  resStatus = LinkOutputAndErrorInfo.status.succeeded;
                                    }
                              }
                              else{
                            	  // A path that is not among the filter targets gets noIL.
                            	  resStatus = LinkOutputAndErrorInfo.status.noIL;
                              }
                              res.add(new LinkOutputAndErrorInfo(outputInputs, condTrueNavList, resStatus, blMsg, blRC, nlsMessageInfos));
                          }
                          else{
                        	  resStatus = LinkOutputAndErrorInfo.status.invalidArg;
                        	  res.add(new LinkOutputAndErrorInfo(outputInputs, condTrueNavList, resStatus));
                          }
                     }
                  }
             }
        }
        catch(Exception ex){
        	_logger.debug("[deleteAssignmentFilter]: Assignment Filter Connection deletion failed");
             _logger.exit();
             throw ex;
        }
        return res;
    }


    //-------------------------------
    // add explicit predecessor to a mbom instance or reference and create DR link if needed
    //-------------------------------

    private boolean isSetContainingConnection(Set<INavBusConnection> iSet, INavBusConnection iConnection)
                                           throws CommonWebException, Exception
    {
        // Scans the set with equals and returns on the first match. An empty set gives false.
        boolean isContains = false;
        for(INavBusConnection anyConnection : iSet) {
            if(anyConnection.equals(iConnection)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Insert Predecessors to Successor<BR>
     * <UL>
     * <LI>only for MBOM Successors</LI>
     * <LI>do not sort predecessors</LI>
     *</UL>
     * Prerequisite: for each predecessor, iSuccessor is linked exactly once to its (new) father. The latter
     *               must not be directly connected to the former.
     * @param iContext ENOVIA Context
     * @param iSuccessor successor element (have to be a MBOM object or resource or a MBOM connection)
     * @param iPredecessors predecessor elements (have to be a MBOM object or resource or a MBOM connection)
     * @param hashedAttributes attributes passed to the connection creation
     * @return List of predecessor connections, in the order of iPredecessors
     * @throws MBOMWebException
     * @throws CommonWebException
     * @throws Exception
     */
    public List<INavBusConnection>  insertPredecessors( Context iContext,
                                                        INavBus iSuccessor,
                                                        List<INavBus> iPredecessors,
                                                        Hashtable<String,Object> hashedAttributes ) throws MBOMWebException,
                                                                                                           CommonWebException,
                                                                                                           Exception
    {
        // Inserts predecessors for an MBOM successor and returns the predecessor connections in
        // the order of iPredecessors. Reference predecessors get new instances, instance
        // predecessors are kept as they are, and explicit data requirements are created when the
        // successor uses them.
        List<INavBusConnection> resConnections = new ArrayList<INavBusConnection>();

        List<INavBusConnection> resToApply = new ArrayList<INavBusConnection>();
        // Records the kind of each predecessor in input order, so the output can merge created and
        // given connections back into that order.
        List<BaseKind> cnxUids = new ArrayList<BaseKind>(); // UT to not forget an instance when calling creation SUIT with a list
        //   with some new instance(s) within
        List<INavBusObject> businessObjectsPredecessor = new ArrayList<INavBusObject>(); // rebuild iPredecessors to use creation API
        List<INavBusConnection> connectionPredecessor = new ArrayList<INavBusConnection>();
        INavBusObject sucIntance = null;
        INavBusConnection sucConnection = null;
        List<INavBusConnection> createdConnection = new ArrayList<INavBusConnection>();
        // check inputs
        {
            // A null successor or predecessor, or a non-MBOM one, fails the call before anything
            // is created.
            if(iSuccessor==null)
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                                  new String[]{"iSuccessor"},
                                             "iSuccessor is null");
            }

            for(INavBus predecessor : iPredecessors)
            {
                if(predecessor==null)
                {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                            new String[]{"iPredecessors"},
                            "at least one element of iPredecessors is null");
                }
                else if(isAMBOM(iContext, predecessor))
                {
					// Instances (connections) and references (business objects) are collected
					// separately, because only references need new instances.
					if (((IOxIdentifiable) predecessor).getOxid().getKind()
						.equals(BaseKind.connection))
                    {
                        connectionPredecessor.add( (INavBusConnection) predecessor);
                        cnxUids.add(BaseKind.connection);
                    }
                    else
                    {
                        businessObjectsPredecessor.add((INavBusObject)predecessor);
                        cnxUids.add(BaseKind.businessobject);
                    }
                }
                else
                {
                    throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                                      new String[]{"iPredecessors"},
                                                      "at least one element of iPredecessors is not an MBOM");
                }
            }


            if(isAMBOM(iContext, iSuccessor))
            {

                // A connection successor is an instance, and anything else is a reference.
                if(((IOxIdentifiable)iSuccessor).getOxid().getKind().equals(BaseKind.connection)){
                	    sucConnection = (INavBusConnection) iSuccessor;
                }else{
                	   sucIntance = (INavBusObject)iSuccessor;
                }
            }
            else
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                                  new String[]{"iSuccessor"},
                                                  "iSuccessor is not an MBOM");
            }
        }

        // check specif test because of MBOM with DR that boost API
        boolean isWithDR = isAMBOMWithExplicitInput(iContext, iSuccessor);

        // A successor that uses explicit data requirements must be an instance. A successor that
        // does not use them only accepts reference predecessors.
        if(isWithDR)
        {
            if(sucConnection==null){
                throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode,
                        "Insert predecessor is not possible when successor is a MBOMWithDR, if successor is not an instance.");
            }
        }
        else
        {
            if(connectionPredecessor.size()>0){
                throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode,
                        "Insert predecessor is not possible when successor is a MBOMWithoutDR, and predecessor is an instance. You must give references for iPredecessor.");
            }
        }


        // object under which the new predecessor instances are created
        INavBusObject insIntance = null;
        // handling of addition of predecessor references only
        int countInst = 0;
        int countInitialCnx = 0;
        // New instances are created only when reference predecessors were given.
        if(businessObjectsPredecessor.size()>0)
        {
        	if(!isWithDR){
        		//when predecessor(s) must be added under the TO of this INavBusConnection
	            if(sucConnection!=null)
	            {
	               // Without data requirements, new instances go under the successor's reference:
	               // the to end of an instance, or the reference itself. With them, they go under
	               // the successor instance's parent, so they become its siblings.
	               insIntance = sucConnection.getTo();
	            }
	           //when predecessor(s) must be add on this business object when ambom with explicit is false
	            else if(sucIntance!=null)
	            {
	               insIntance= sucIntance;
	            }
	            else
	            {
	                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
	                                             new String[]{"iSuccessor"},
	                                             "iSuccessor is neither a reference nor an instance");
	            }
        	}
        	else{
        		insIntance = sucConnection.getFrom();
        	}

        	// All predecessor instances are created in one insert call, one wrapper per reference
        	// in order.
        	IConnectionAuthoringServices auth = AuthoringServicesProvider.getConnectionAuthoringServices();
        	int cnxInfosCount = 6;
        	List cnxInfos = new ArrayList(cnxInfosCount);
        	for(INavBusObject pre : businessObjectsPredecessor ) {
        	     cnxInfos.add(NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(insIntance, pre, null, null,null));
             }

               //on one shot
               createdConnection = auth.insert(iContext, cnxInfos, null, hashedAttributes);

         }

        // Worked example: predecessors [ref A, inst b, ref C] give kinds [bo, cnx, bo] and output
        // [created0, b, created1].
        for(BaseKind cnxType : cnxUids)
        {
            if(cnxType.equals(BaseKind.connection))
            {
                resToApply.add(connectionPredecessor.get(countInitialCnx));//(only for the return, because of
                                                // insertion order they remains untouched..
                countInitialCnx++;
            }
            else
            {
                resToApply.add(createdConnection.get(countInst));//(only for the return, because of insertion order they remains
                                               // untouched..
                countInst++;
            }
        }
        resConnections = resToApply;

        // Only successors with data requirements need the explicit prerequisite links built below.
        if(isWithDR)
        {
            if(sucConnection==null){
                throw new MBOMWebException(MBOMWebException.InsertPredecessor3_ErrorCode,
                        "Not possible to create Explicit Data Requirement.");
            }

            // Despite its name, this set holds the predecessor connections that will get a new
            // explicit data requirement.
            Set<INavBusConnection> ilsToDelete = new HashSet<INavBusConnection>();
            Set<INavBusConnection> existingSet = new HashSet<INavBusConnection>();
            Set<INavBusConnection> successors = new HashSet<INavBusConnection>();
            successors.add(sucConnection);
            // Reads the successor's current explicit predecessors, so existing ones are not
            // duplicated.
            Map<String, List<DataRequirementInfos>> explicitPred = MBOMDataRequirementServices
				.getExplicitPredecessors(iContext, successors);

            for(Map.Entry<String, List<DataRequirementInfos>> elem : explicitPred.entrySet()) {
            	List<DataRequirementInfos> info = elem.getValue();
            	if (info != null) {
            		for (DataRequirementInfos dr : info) {
            			existingSet.add(dr.getPredecessor());
            		}
            	}
            }

            // Given instance predecessors that are already explicit get no new data requirement.
            for(INavBusConnection cand : connectionPredecessor) {
                    if(isSetContainingConnection(existingSet, cand)) {
                        // already an explicit predecessor, nothing to do
                    }else {
                        //connection is considered like an explicit data requirement.
                        ilsToDelete.add(cand);
                    }
            }

            // Every newly created instance also gets a data requirement to the successor.
            ilsToDelete.addAll(createdConnection);// created connections also get an explicit data requirement
            for(INavBusConnection ilToDeleteCand : ilsToDelete) {
                    INavBusObject dr = createExplicitDataRequirement(iContext, ilToDeleteCand, sucConnection);
            }

        }
        return resConnections;
    }



    /**
     * Method to create E.DR
     * @param iContext
     * @param iPredecessorConnection
     * @param iSuccessorConnection
     * @return the created data requirement connection object
     * @throws MBOMWebException
     * @throws CommonWebException
     * @throws Exception
     */
    private INavBusObject createExplicitDataRequirement( Context iContext,
                                                         INavBusConnection iPredecessorConnection,
                                                         INavBusConnection iSuccessorConnection) throws MBOMWebException,
                                                                                                    CommonWebException,
                                                                                                    Exception{
        // Creates a DELFmiProcessPrerequisiteCnxCust connection owned by the common parent, with
        // the successor path as source and the predecessor path as target.
        INavBusObject resDRObject = null;

        if(iPredecessorConnection==null || iSuccessorConnection==null)
        {
            throw new MBOMWebException(MBOMWebException.InsertPredecessor3_ErrorCode,
                    "Not possible to create Explicit Data Requirement.");
        }

        // successor and predecessor instances must have the same father
        INavBusObject sucuintanceFather = iSuccessorConnection.getFrom();
        // Both instances must hang from the same parent, compared with equals. Otherwise insertion
        // is refused.
        if(!sucuintanceFather.equals(iPredecessorConnection.getFrom()))
        {
            throw new MBOMWebException(MBOMWebException.InsertPredecessor2_ErrorCode,
                                       "Insert predecessor is forbidden. Successor and predecessor instances must have same father.");
        }

        // source path first, then target path
        List defConnections = new ArrayList();
        // Source first, then target. The order matches the role list Reference5/Reference3 and the
        // format list below.
        List<INavBusConnection> defSource = new ArrayList<INavBusConnection>();
        defSource.add(iSuccessorConnection);
        List<INavBusConnection> defTarget = new ArrayList<INavBusConnection>();
        defTarget.add(iPredecessorConnection);

        defConnections.add(defSource);
        defConnections.add(defTarget);

        IBLParameters connectionCreationRules = null;
        // Resolves the prerequisite connection class through the shared dictionary.
        IPLMDictionaryPublicClassItf oClass = _dico.getClass(iContext, "DELFmiProcessPrerequisiteCnxCust");
        IPLMDictionaryPublicInterfaceItf oInterface = null;

        List executedBehaviors = null;

        Hashtable<String, Object> htAttributes = new Hashtable<String, Object>();
        Map connectionStatus = null;
        List<String> fromToSRAlias = new ArrayList<String>();
        fromToSRAlias.add("Reference5");
        fromToSRAlias.add("Reference3");
        List<String> format = new ArrayList<String>();
        format.add("DELFmi_PrerequisiteCst_Source");
        format.add("DELFmi_PrerequisiteCst_Target");
        // The parent of both instances owns the new data requirement.
        resDRObject =  MdBOWithNODelegationServices.createPLMConnectionBetweenPaths(iContext,
                                                                                    connectionCreationRules,
                                                                                    oClass,
                                                                                    oInterface,
                                                                                    executedBehaviors,
                                                                                    sucuintanceFather,
                                                                                    (Hashtable) htAttributes,
                                                                                    connectionStatus,
                                                                                    defConnections,
                                                                                    fromToSRAlias,
                                                                                    format);
        return resDRObject;
    }
    
    /**
     * Method to delete ExplicitDR between selected SuccessorConnection and PredecessorConnection
     * @param iContext
     * @param iSuccessor
     * @param iPredecessor
     * @throws MBOMWebException
     * @throws CommonWebException
     * @throws Exception
     */
   public void DeleteExplicitDRBetweenSucessorAndPredecessor(Context iContext, INavBusConnection iSuccessor, INavBusConnection iPredecessor ) throws MBOMWebException, CommonWebException, Exception {

		// Deletes every explicit data requirement from the successor whose target path starts with
		// the predecessor. The delete event is logged and the data requirement object is then
		// removed.
		if (iContext == null) {
               throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                       new String[]{"iContext"},
                    "iContext is null");
           }

       if (iSuccessor == null) {
           throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                        new String[]{"iSuccessor"},
                                        "iSuccessor is null");
       }
		
       if (iPredecessor == null) {
           throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                        new String[]{"iPredecessor"},
                                        "iPredecessor is null");
       }

       // The predecessor is matched by physical id against the first element of each target path.
       String predPID = ((IOxIdentifiable) iPredecessor).getOxid().getPhysicalid();
       List<String> successor = new ArrayList<String>();
       successor.add(((IOxIdentifiable) iSuccessor).getOxid().getPhysicalid());
       // Finds the data requirement objects whose source relation starts at the successor.
       List<Map<String,String>> connectedToSuc = NavigationTemplates.getPointingThroughPath_fromBusOrRel(iContext, successor,
    		   PathQuery.QueryKind.STARTS_WITH, "SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5", "DELFmiProcessPrerequisiteCnxCust");
       
		i3DxPPRBaseNavigationSevices pprBaseServices = new i3DxPPRBaseNavigationSevices();
		List<INavBus> navBuses = pprBaseServices.createNavBuses(iContext, connectedToSuc);
       List<String> dr = new ArrayList<String>();
       List<INavBusObject> sourceObject = new ArrayList<INavBusObject>();
       
       // Null wrappers are skipped, so sourceObject and dr stay aligned with each other.
       for(INavBus singleNavBusObject : navBuses) {
            if(singleNavBusObject != null) {
                INavBusObject conn = (INavBusObject)singleNavBusObject;
                sourceObject.add(conn);
                dr.add(((IOxIdentifiable) conn).getOxid().getPhysicalid());
            }
        }

       if(dr.size() > 0) {
            // Target paths for each data requirement, in the same order as dr.
            List<List<List<Map<String, String>>>> predecessorWithDR = NavigationTemplates.getPointedThroughPath_fromBusinessObjects(iContext, dr, "SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3");
            int drCnt = 0;
           	// Owners are looked up in bulk and read by the same index drCnt.
           	List<INavBusObject> drParent = MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(iContext, sourceObject);

            for(List<List<Map<String, String>>> information : predecessorWithDR) {
            	INavBusObject baseObject = sourceObject.get(drCnt);
            	String parentDrPID = dr.get(drCnt);

                for(List<Map<String, String>> getPredDR : information) {
	                // Target paths of one or two elements are examined, and the first element
	                // identifies the predecessor.
	                if(getPredDR.size() == 2 || getPredDR.size() == 1) {
	                          if(getPredDR.get(0).get("physicalid").equals(predPID)) {
	                                try {
	                                    Hashtable htInfo = new Hashtable();
	                                    // The event is logged before removal, with the owning
	                                    // parent as the related object.
	                                    MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(iContext, "A  Delete operation has been performed.", baseObject, drParent.get(drCnt), null, false, htInfo);
	                               	    BusinessObject busRef = new BusinessObject(parentDrPID);
	                               	    busRef.remove(iContext);
	                                   
	                               } catch (CommonWebException ce) {
	                               	  throw ce;
	                               } catch (MatrixException ce2) {
	                               	  throw new Exception(ce2);
	                               }
	                          }
	                   }
                 }
                ++drCnt;
            }
        }
	}

    /**
     * @see IMBOMAuthoringServices#rerouteScopeLinkOnManufacturedPart(Context ,
     * List , List<List<INavBus>>)
     */
    @Override
    public List<ScopeLinkOutputInfo> rerouteScopeLinkOnManufacturedPart(Context context, List<INavBusObject> references, List<List<INavBus>> paths) throws CommonWebException, Exception {

        // Argument verification
        if ((context == null) || (references == null) || references.isEmpty() || (paths == null) || paths.isEmpty() || (references.size() != paths.size())) {
            // Null or empty inputs, or lists of different size, reject the whole call.
            throw new CommonWebException("[MBOMAuthoring::rerouteScopeLinkOnManufacturedPart]: either the inputs are null or of unexpected size");
        }

        // Return list
        List<ScopeLinkOutputInfo>   out = new ArrayList<ScopeLinkOutputInfo>();

        // Compute the expected scope-target relation for each reference
        List<String>        targetPhysicalIds   = new ArrayList<String>();
        // One single-element id list per non-null reference. Skipped nulls shift the indexes, so
        // the results are keyed by physical id in scopeTargetMap rather than used by position.
        List<List<String>>  refPhysicalIdForBulk = new ArrayList<List<String>>();
        Map<String, String> scopeTargetMap      = new HashMap<String, String>();
        for (INavBusObject currentReference : references) {
            if (currentReference != null) {
                String refPhysicalId = ((IOxIdentifiable) currentReference).getOxid().getPhysicalid();
                List<String> tmp = new ArrayList<String>();
                tmp.add(refPhysicalId);
                refPhysicalIdForBulk.add(tmp);
            }
        }

        // Here we get the list of paths that contains the scoping through relationship reference of the references
        List<List<Map<String, String>>> targetAttributes = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, refPhysicalIdForBulk, "52", true);
        // An empty result means that reference has no scope object.
        for (int i = 0; i < targetAttributes.size(); i++) {
            List<Map<String, String>> currentInput = targetAttributes.get(i);
            if (!currentInput.isEmpty()) {
                // The path is expected to be of length 1, we look at the first one
                String targetPPReference = currentInput.get(0).get("physicalid");
                // Maps each reference to the scope object found for it, and collects those ids for
                // the next query.
                String refPhysicalId =  refPhysicalIdForBulk.get(i).get(0);
                scopeTargetMap.put(refPhysicalId, targetPPReference);
                targetPhysicalIds.add(targetPPReference);
            }
        }

        _logger.debug("[rerouteScopeLinkOnManufacturedPart]: get Product references pointed by the scope connections");
        // Current target paths of each scope object, keyed by scope object id.
        Map<String, List<List<Map<String, String>>>> targetReference = NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(context, targetPhysicalIds, "SemanticRelation|PLM_ImplementLink_TargetReference3");

        // Final list to be used to reprocess the beginning of the paths
        List<String> componentIds = null;
        // Empty list passed to every result, so no object is echoed back.
        List<INavBus> realPaths = new ArrayList<>();

        for(int i=0; i<references.size(); ++i) {
                INavBusObject currentReference = references.get(i);
                List<INavBus> input = paths.get(i);


                // Arguments check
                if ((currentReference == null) || (input == null) || input.isEmpty()) {
                        // A null reference or an empty path gives invalidArg for that index only.
                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                        // Go to next instance
                        continue;
                }

                // Business logic check
                if (!isAuthorizedScope(context, currentReference, "OccRefScope")) {
                    // Only ElementaryEndItem references may be rerouted.
                    out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                    // Go to next instance
                    continue;
                }

                // Check if input list elements look like a path composed of the MBOM Reference Id and the Ids of a MBOM Reference
                int    nb = input.size();
                // The path must be a run of connections ending with one object equal to the to end
                // of the last connection. [c1, c2, obj] passes when c2's to end equals obj, while
                // [c1, c2] and a lone [obj] fail.
                boolean correctPathArgument = true;
                componentIds = new ArrayList<>(nb);
                for(int j=0; (j<nb && correctPathArgument); j++) {
                        INavBus current = input.get(j);
                        correctPathArgument = false;
                        if(current != null) {
                                if((j < (nb-1)) && (current instanceof INavBusConnection)) {
                                        correctPathArgument = true;
                                }
                                else if((j != 0) && (j == nb-1) && (current instanceof INavBusObject)){
                                        INavBus before = input.get(j-1);
                                        INavBusConnection conTo = ((INavBusConnection)before);
                                        if(areEqual(conTo.getTo(), current)) {
                                                correctPathArgument = true;
                                        }
                                }
                        }

                        if(correctPathArgument) {
                                // Ids of the accepted path elements, kept in order for the
                                // comparisons below.
                                String currentId = ((IOxIdentifiable) current).getOxid().getPhysicalid();
                                componentIds.add(currentId);
                        }
                }

                if(correctPathArgument) {

                        // Check if a scope link has already been created
                        boolean existingSL = false;
                        int pos = -1;
                        // An earlier identical reference and path pair reuses that earlier result
                        // instead of repeating the work.
                        for(int j = 0; j<i; j++){
                            if(areEqual(currentReference, references.get(j)) && arePathsEqual(input, paths.get(j))) {
                                    existingSL = true; // Simply copy the data but don't redo computations to avoid errors related to invalidation due to actual changes
                                    pos = j;
                                    break;
                            }
                        }
                        if(existingSL) {
                                out.add(out.get(pos));
                                continue;
                        }

                        // Store input mapping Physical Identifier to Logical Identifier for next check and final
                        // Both will be needed to compare BSM IDs, it's also necessary to keep input order intact
                        Map<String, String> refMap = new HashMap<String, String>();
                        List<String> attrFilter = new ArrayList<>();
                        attrFilter.add("physicalid");
                        attrFilter.add("logicalid");
                        // Each physical id is mapped to its logical id so the current and new
                        // paths can be compared both ways.
                        List<Map<String, String>> inputBulkAttr = MdNavigationBaseServices.getAttributesFromBusinessObjectsAndRelationships(context, componentIds, attrFilter);
                        for(int z=0; z<inputBulkAttr.size(); ++z) {
                            Map<String, String> entry = inputBulkAttr.get(z);
                            refMap.put(entry.get("physicalid"), entry.get("logicalid"));
                        }

                        // Get the scope relation pointed instances
                        String currentScopeLinkId = ((IOxIdentifiable) currentReference).getOxid().getPhysicalid();
                        // No scope object, or one with no target path, gives noExistingScope.
                        boolean failure = !scopeTargetMap.containsKey(currentScopeLinkId);
                        String tmpTargetId = null;
                        List<List<Map<String, String>>> tmpTarget = null;
                        if(!failure) {
                                tmpTargetId = scopeTargetMap.get(currentScopeLinkId);
                                tmpTarget = targetReference.get(tmpTargetId);
                                failure = tmpTarget.isEmpty();
                        }

                        // If no target exists then the connection is broken and no scope link can even be connected
                        if(failure) {
                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.noExistingScope));
                                continue;
                        }
                        else{

                                // Check if the actual target is the same as the new path
                                boolean isEqual = true;

                                // Only the first target path is compared. A null element in it
                                // gives SLAlreadyExistingBroken.
                                List<Map<String, String>> currentPath = tmpTarget.get(0);
                                List<String> currentComponents = new ArrayList<>();
                                List<String> currentLogicalIds = new ArrayList<>();

                                int length = currentPath.size();
                                for(int j=0; (j<length && isEqual); ++j){
                                        Map<String, String> current = currentPath.get(j);
                                        if(current != null) {
                                                String currentComponentId = current.get("physicalid");
                                                String currentLogicalId = current.get("logicalid");

                                                currentComponents.add(currentComponentId);
                                                currentLogicalIds.add(currentLogicalId);
                                        }
                                        else {
                                            isEqual = false;
                                        }
                                }

                                if (isEqual) {
                                        // Check if the two lists are identical for current physical ids
                                        isEqual = currentComponents.equals(componentIds);

                                        // Identical physical ids mean the scope already points at
                                        // this path, reported as SLAlreadyExistingSolved with no
                                        // change.
                                        if (isEqual) {
                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingSolved));
                                                continue;
                                        }

                                        // Check if the logical IDs are identical (same BSM IDs due to SR delete/create)
                                        List<String> inputLogicalIds = new ArrayList<String>();
                                        for (String t : componentIds) {
                                            inputLogicalIds.add(refMap.get(t));
                                        }
                                        // Equal logical ids with different physical ids mean the
                                        // same structure rebuilt, so the link is rerouted.
                                        // Different logical ids give invalidArg.
                                        isEqual = currentLogicalIds.equals(inputLogicalIds);

                                        if(isEqual) {

                                                boolean blValidated = true;
                                                String message      = null;
                                                String infoMessage  = null;
                                                int rc              = 0;
                                                // Business logic
                                                if ((isScopeCreationBLActivated != null) && isScopeCreationBLActivated.equals("1")) {
                                                        // The reroute uses the scope creation BL switch,
                                                        // with the reference as source and the new path as
                                                        // target.
                                                        List<INavBusObject> reference = new ArrayList<>();
                                                        reference.add(currentReference);
                                                        MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices.runEstablishmentBL(context, "PLM_ImplementLink_Target", currentReference, reference, input);
                                                        rc = blOut.getRc();
                                                        message = blOut.getMessage();
                                                        infoMessage  = blOut.getNlsMessageInfos();
                                                        if (rc < 0) {
                                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.failedInBL, message, rc, infoMessage));
                                                                blValidated = false;
                                                        }
                                                        else if (rc == 2) {
                                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL, message, rc, infoMessage));
                                                                blValidated = false;
                                                        }
                                                        else {
                                                                blValidated = true;
                                                        }
                                                }

                                                if(blValidated) {
                                                        // The scope object is addressed by its id with type
                                                        // DELFmiProcessImplementCnx.
                                                        Oxid srInstanceId = new Oxid(tmpTargetId, "DELFmiProcessImplementCnx", BaseKind.businessobject);

                                                        // Delete using the SR Services
                                                        String relName  = "Reference3";
                                                        String linkName = "PLM_ImplementLink_Target";

                                                        ISRService service = SemanticRelationsServices.getSRServices();

                                                        String linkKey = linkName + relName;
                                                        // The old target relation is deleted and then
                                                        // recreated on the same scope object with the new
                                                        // path.
                                                        service.deleteSR(context, srInstanceId, linkKey);

                                                        // Create the link with the new properties
                                                        List<PathHolder> paths_2= new ArrayList<>(1);

                                                        List<INavBus> p = new ArrayList<>();
                                                        int size = input.size();
                                                        for(int z=0; z<size; ++z) {
                                                                p.add(input.get(z));
                                                        }
                                                        paths_2.add(new PathHolder(p));

                                                        SRHolder h = new SRHolder(paths_2, relName, linkName);

                                                        service.createSR(context, srInstanceId, h);

                                                        // Finally create the event
                                                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR PLM_ImplementLink_Target rerouted", NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, srInstanceId), null, null, false, new Hashtable<>());

                                                        // A successful reroute also carries the BL data.
                                                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.ok, message, rc, infoMessage));
                                                }
                                        }
                                        else {
                                                out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                                                // Go to next instance
                                                continue;
                                        }
                                }
                                else {
                                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.SLAlreadyExistingBroken));
                                        // Go to next instance
                                        continue;
                                }
                        }
                }
                else {
                        out.add(new ScopeLinkOutputInfo(realPaths, ScopeLinkOutputInfo.errorStatus.invalidArg));
                }
        }

        return out;
    }

    /**
     * IMBOMAuthoringServices#createPartialScopeLink
     */
    @Override
    public ScopeLinkOutputInfo createPartialScopeLink(Context context, INavBusObject reference, INavBusObject target) throws CommonWebException, Exception {
        // Same flow as createScopeLink, but creates the scope as a semantic relation on the
        // reference.
        return createScopeLinkAndManageILs(context, reference, target, true);
    }

    /**
     * IMBOMAuthoringServices#createPartialScopeLinkOnMBOMReferenceWithoutChild
     */
    @Override
    public List<ScopeLinkOutputInfo> createPartialScopeLinkOnMBOMReferenceWithoutChild(Context context, List<INavBusObject> references, List<INavBusObject> targets) throws CommonWebException, Exception {
            // Same batch checks as the full variant, with partial creation per pair.
            return internalCreateScopeLinkOnMBOMReferenceWithoutChild(context, references, targets, true);
    }
    /**
     * IMBOMAuthoringServices#deletePartialScopeLink
     */
    @Override
    public ScopeLinkOutputInfo deletePartialScopeLink(Context context, INavBusObject reference) throws CommonWebException, Exception {
            // Deletion path shared with deleteScopeLink, with partial set to true.
            return deleteScopeLinkWithDeleteOnImpactedILs(context, reference, true);
    }
    /**
     * Internal method to create a partial scope link
     **/
    private ScopeLinkOutputInfo internalCreatePartialScopeLink(Context context, INavBusObject reference, INavBusObject target) throws Exception {

        // Creates a partial scope as a PLM_ImplementLink_Target relation placed directly on the
        // reference and pointing at the target. It first refuses when a link on one of the
        // reference's instances is broken or points at a different product.
        _logger.entry(reference, target);
        ScopeLinkOutputInfo out = null;
        List<INavBus> paths = new ArrayList<>();
        // The target is echoed in every result.
        List<INavBus> allowedTargets = new ArrayList<>();
        allowedTargets.add(target);

        try {
                // business logic check
                if (!isAuthorizedScope(context, reference, "PartialScope")) {
                    // Only the types accepted for PartialScope can take a partial scope.
                    return new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.patternNOTAuthorized, reference, allowedTargets);
                }

                boolean isOK = true;
                String message = null;
                String infoMessage  = null;
                int rc = 0;
                _logger.debug("[internalCreatePartialScopeLink]: check there is no incompatible IL on instances of MBOM reference");
                // Get all instances of the reference
                boolean data[] = {false, false, false, false};
                // Instances of the reference found through whereUsed on the function-instance
                // relation class.
                List inputFunctionInstances = MdExpandBaseServicesProvider.getMdExpandBaseServices()
                        .whereUsed(context, reference, _dico.getRelationClass(context, "DELFmiFunctionInstance"));
                if(inputFunctionInstances != null && (!inputFunctionInstances.isEmpty())) {

                        // From each instance, look for an IL
                        List<LinkRelationInformation> paths_1 = getImplementedInstancesPathsFromList(context, inputFunctionInstances, data);

                        // Each link is checked on the last element of its first path, the
                        // connection the implement link reaches.
                        if(paths_1 != null) {

                                for(LinkRelationInformation lri : paths_1) {

                                        if(lri != null) {

                                                List<List<INavBus>> tmp2 = lri.getPointedObjects();
                                                if((null == tmp2) || (tmp2.isEmpty())) {
                                                        // Go to next instance
                                                        continue;
                                                }

                                                List<INavBus> current = tmp2.get(0);
                                                if((current == null) || (current.isEmpty())){
                                                        // Go to next instance
                                                        continue;
                                                }

                                                // The last element of the path is cast to a
                                                // connection.
                                                int position = current.size() - 1;

                                                // Get the last element of the path as it must be an implement link
                                                INavBusConnection ilr = (INavBusConnection)current.get(position);

                                                // broken
                                                if(ilr == null){
                                                        // implement link must be deleted before partial creating scope
                                                        _logger.debug("[internalCreatePartialScopeLink]: broken implement link, not possible to status, implement link must be deleted before creating scope");
                                                        // A broken link blocks creation with
                                                        // incompatibleExistingIL, and the link has to be
                                                        // deleted first.
                                                        return new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.incompatibleExistingIL, message, rc, infoMessage, reference, allowedTargets);
                                                }
                                                else{
                                                        // Verify that the connected product structure is the same
                                                        if (!target.equals(ilr.getTo())) {
                                                            // implement link must be deleted before creating scope
                                                            _logger.debug("[internalCreatePartialScopeLink]: incompatible implement link, implement link must be deleted before creating scope");
                                                            // A link whose last connection does not reach the
                                                            // target object blocks creation too.
                                                            return new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.incompatibleExistingIL, message, rc, infoMessage, reference, allowedTargets);
                                                        }
                                                }
                                        }
                                }
                        }
                }

                 // Business logic
                if ((isPartialScopeCreationBLActivated != null) && isPartialScopeCreationBLActivated.equals("1")) {
                        _logger.debug("[internalCreatePartialScopeLink]: Creation BL validation");

                        List<INavBusObject> sources = new ArrayList<>();
                        sources.add(reference);
                        List<INavBus> t = new ArrayList<>();
                        t.add(target);

                        // The partial scope BL gets the reference as source and the target as its
                        // only target. A code below zero or equal to 2 refuses.
                        MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices.runEstablishmentBL(context, "PLM_ImplementLink_Target", reference, sources, t);
                        rc = blOut.getRc();
                        message = blOut.getMessage();
                        infoMessage  = blOut.getNlsMessageInfos();
                        if (rc < 0) {
                                out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.failedInBL, message, rc, infoMessage, reference, allowedTargets);
                                isOK = false;
                        }
                        else if (rc == 2) {
                                out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL, message, rc, infoMessage, reference, allowedTargets);
                                isOK = false;
                        }
                        else {
                                isOK = true;
                        }
                }

                if(isOK) {
                        // Get the SRServices
                        String relName = "Reference3";
                        String linkName = "PLM_ImplementLink_Target";

                        ISRService service_1 = SemanticRelationsServices.getSRServices();

                        // Create the holder
                        List<PathHolder> paths_2 = new ArrayList<>(1);
                        // The relation target is a one-element path holding the target object.
                        List<INavBus> p = new ArrayList<>();
                        p.add(target);
                        paths_2.add(new PathHolder(p));

                        SRHolder h = new SRHolder(paths_2, relName, linkName);

                        // Create the link on the object
                        Oxid srInstanceId = ((IOxIdentifiable) reference).getOxid();
                        // The relation sits on the reference's own Oxid. The full scope, by
                        // contrast, creates a separate connection object.
                        service_1.createSR(context, srInstanceId, h);

                        // Finally create the event
                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR " + linkName + " created", reference, null, null, false, new Hashtable<>());

                        _logger.debug("[internalCreatePartialScopeLink]: partial scope creation succeeded");
                        // A success result also carries the BL data.
                        out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.ok, message, rc, infoMessage, reference, allowedTargets);
                }
        } catch (Exception e) {
            _logger.catching(e);
            _logger.debug("[internalCreatePartialScopeLink]: partial scope creation failed");
            // Exceptions become status any and are not rethrown.
            out = new ScopeLinkOutputInfo(paths, ScopeLinkOutputInfo.errorStatus.any, reference, allowedTargets);
        }
        _logger.exit(out);
        return out;
   }

   /**
    * Internal method to delete a partial scope link
    **/
    private ScopeLinkOutputInfo internalDeletePartialScopeLink(Context context, INavBusObject reference, INavBusObject target, List<INavBus> path) throws CommonWebException, Exception {

        // Reads the current partial target for the BL, optionally runs the deletion BL, then
        // removes the PLM_ImplementLink_Target relation from the reference. target and path are
        // echoed in the result.
        _logger.entry(reference);

        try {
                List<INavBus> paths = new ArrayList<>();

                // Init return structure
                ScopeLinkOutputInfo.errorStatus status = ScopeLinkOutputInfo.errorStatus.failed;

                // Status of function
                int rc = 0;
                String message = null;
                String infoMessage  = null;

                // Trigger remove BL and return SL only if remove BL is disabled or accepted
                boolean removeSL = true;
                List<INavBusObject> references = new ArrayList<>();
                references.add(reference);
                List<INavBus> targets = new ArrayList<>();
                List<INavBusObject> inputList = new ArrayList<>();
                inputList.add(reference);

                // The current target is used only as the BL's target list.
                List<LinkRelationInformation> scopedReferences = getPartialScopedReferencesFromList(context, inputList, new boolean[]{true, false, false});

                if((scopedReferences != null) && (scopedReferences.size() == 1) && (scopedReferences.get(0) != null)) {
                    // Get the pointed element
                    List<List<INavBus>> tmp = scopedReferences.get(0).getPointedObjects();
                    if(tmp.size() != 0) {
                        List<INavBus> current = tmp.get(0);
                        INavBus elem = null;
                        if(current.get(0) instanceof INavBusObject) {
                                elem = current.get(0);
                        }

                        targets.add(elem);
                    }
                }
                else{
                    status = ScopeLinkOutputInfo.errorStatus.noExistingScope;
                }

                // Business logic
                if ((isPartialScopeDeletionBLActivated != null) && isPartialScopeDeletionBLActivated.equals("1")) {
                        // A code below zero or equal to 2 keeps the relation.
                        MdAuthoringBaseServices.BLoutput blOut = MdAuthoringBaseServices.runDeletionCheckBL(context, "PLM_ImplementLink_Target", reference, references, targets);
                        rc = blOut.getRc();
                        message = blOut.getMessage();
                        infoMessage  = blOut.getNlsMessageInfos();
                        if (rc < 0) {
                                status = ScopeLinkOutputInfo.errorStatus.failedInBL;
                                removeSL = false;
                        }
                        else if (rc == 2) {
                                status = ScopeLinkOutputInfo.errorStatus.notAuthorizedByBL;
                                removeSL = false;
                        }
                        else {
                                removeSL = true;
                        }
                }

                if(removeSL) {
                        // Delete the SL
                        String relName = "Reference3";
                        String linkName = "PLM_ImplementLink_Target";

                        // Same format-plus-role key used when the relation was created.
                        String linkKey = linkName + relName;

                        Oxid instanceForEventHist = ((IOxIdentifiable) reference).getOxid();
                        // The relation is removed from the reference, and an update event is
                        // logged after that.
                        SemanticRelationsServices.getSRServices().deleteSR(context, instanceForEventHist, linkKey);

                        status = ScopeLinkOutputInfo.errorStatus.ok;

                        // Finally create the event history
                        MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(context, "SR " + linkName + " deleted", reference, null, null, false, new Hashtable<>());
                }

                // The caller passes the MBOM reference and the list of impacted objects as target
                // and path, so those are echoed back.
                ScopeLinkOutputInfo ret = new ScopeLinkOutputInfo(paths, status, message, rc, infoMessage, target, path);

                _logger.exit();
                return ret;
        }
        catch (Exception e) {
            _logger.catching(e);
            _logger.debug("[internalDeletePartialScopeLink]: deletion of scope failed");
            _logger.exit();
            throw e;
        }
    }
/** Check authorized type sub-classes */
	private boolean isAuthorizedScope(Context ctx, INavBusObject iMBOM, String sPartition) throws Exception 
	{
		// Returns true when the MBOM type is a kind of one of the types listed for the partition.
		// An unknown partition name gives false.
		boolean bRet = false;
		String sBOType = ((IOxIdentifiable)iMBOM).getOxid().getType(); 
		// PartialScope has its own list. Installation is added only when the install variable is
		// set.
		if (sPartition.equals("PartialScope")){
			if (_dicoServices.isKindOf(ctx,sBOType,"CreateAssembly")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateKit")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"DetailedFasten")||
				_dicoServices.isKindOf(ctx,sBOType,"ElementaryEndItem")||
				_dicoServices.isKindOf(ctx,sBOType,"ProcessContinuousCreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAssemblyReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceKitReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAttachingItemReference")||
				_dicoServices.isKindOf(ctx,sBOType,"MBOMContinuousPhaseReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionStructure")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageLength")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementLength")) {
			    bRet=true;
			}

			// When the variable is set, Install on PartialScope becomes authorized
			if ((isPartialScopeAuthorizeOnInstall!=null) && (_dicoServices.isKindOf(ctx,sBOType,"Installation"))) {
			    // The install switch adds Installation on top of the list above, and never removes
			    // a type.
			    bRet=true;
			}
		} else if (sPartition.equals("FullScope")){
			// FullScope accepts a wider list that includes the Provide and by-product types.
			if (_dicoServices.isKindOf(ctx,sBOType,"CreateAssembly")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateKit")||
				_dicoServices.isKindOf(ctx,sBOType,"CreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"ElementaryEndItem")||
				_dicoServices.isKindOf(ctx,sBOType,"ProcessContinuousCreateMaterial")||
				_dicoServices.isKindOf(ctx,sBOType,"ProcessContinuousProvide")||
				_dicoServices.isKindOf(ctx,sBOType,"ContinuousByProduct")||
				_dicoServices.isKindOf(ctx,sBOType,"Provide")||
				_dicoServices.isKindOf(ctx,sBOType,"DiscreteByProduct")||
				_dicoServices.isKindOf(ctx,sBOType,"DELContinuousServicePartReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAssemblyReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceKitReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServicePartReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceAttachingItemReference")||
				_dicoServices.isKindOf(ctx,sBOType,"DELServiceSpareItemReference")||
				_dicoServices.isKindOf(ctx,sBOType,"MBOMContinuousPhaseReference")||
				_dicoServices.isKindOf(ctx,sBOType,"MBOMContinuousInProcessItem")||	
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionStructure")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageGroup")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageLength")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkPackageArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementEach")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementArea")||
				_dicoServices.isKindOf(ctx,sBOType,"DELConstructionWorkElementLength")) {
			    bRet=true;
			}
		} else if (sPartition.equals("OccRefScope")){
			// OccRefScope, used when rerouting, accepts only ElementaryEndItem.
			if (_dicoServices.isKindOf(ctx,sBOType,"ElementaryEndItem")) {
	                    bRet = true;
	                }
		}
		return bRet;
	}


/** Create MBOM Predecessors */
	public List<LinkOutputAndErrorInfo> insertMBOMPredecessors(Context ctx, INavBus iSuccessor, List<INavBus> iPredecessors,Hashtable<String, Object> hParams) throws MBOMWebException,CommonWebException,Exception 
	{
		// Does the same insertion as insertPredecessors, but returns a single status holding the
		// successor, the ordered predecessor connections, and the last data requirement created.
		List<LinkOutputAndErrorInfo> listLinkOutputAndErrorInfo = new ArrayList<LinkOutputAndErrorInfo>();
		List<INavBus> successorsForOutput = new ArrayList<INavBus>();
		successorsForOutput.add(iSuccessor);
		List<INavBus> outputBuses = new ArrayList<INavBus>();
		
		// Records the kind of each predecessor so the output keeps the input order.
		List < BaseKind > kindList = new ArrayList <>();
		
		//To store the predecessors which are connections (instances)
		List < INavBusConnection > connectionListPred = new ArrayList <>();
		//To store the predecessors which are business objects (references)
		List < INavBusObject > boListPred = new ArrayList <>();

		INavBusObject boSuccessor = null;
		INavBusConnection connSuccessor = null;
		INavBusObject explicitDataRequirement = null;

		// A null successor or predecessor, or a non-MBOM one, throws before anything is created.
		if (iSuccessor==null){
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iSuccessor"}, "iSuccessor is null");
		}

		for(INavBus predecessor : iPredecessors) {
			if(predecessor==null) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iPredecessors"}, "at least one element of iPredecessors is null");
			}
			if(!isAMBOM(ctx,predecessor)) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iPredecessors"}, "at least one element of iPredecessors is not an MBOM");
			} else if (((IOxIdentifiable)predecessor).getOxid().getKind().equals(BaseKind.connection)) {
				connectionListPred.add((INavBusConnection)predecessor);
				kindList.add(BaseKind.connection);
				
			} else {
				boListPred.add((INavBusObject)predecessor);
				kindList.add(BaseKind.businessobject);
			}
		}

		// An instance successor is kept as a connection, and a reference successor as an object.
		if(!isAMBOM(ctx,iSuccessor)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iSuccessor"}, "iSuccessor is not an MBOM");
		} else if (((IOxIdentifiable)iSuccessor).getOxid().getKind().equals(BaseKind.connection)) {
			connSuccessor = (INavBusConnection)iSuccessor;
		} else {
			boSuccessor = (INavBusObject)iSuccessor;
		}

		// Successors with data requirements must be instances. Successors without them only accept
		// reference predecessors.
		boolean isMBOMWithDataRequirementForSuccessor = isAMBOMWithExplicitInput(ctx,iSuccessor);
		//If isMBOMWithDataRequirementForSuccessor is true, we need the iSuccessor to be a connection. 
		if(isMBOMWithDataRequirementForSuccessor) {
			if(connSuccessor ==null) {
				throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode, "Insert predecessor is not possible when successor is a MBOMWithDR, if successor is not an instance.");
			}
		}
		else {
			if(connectionListPred.size()>0) {
				throw new MBOMWebException(MBOMWebException.InsertPredecessor1_ErrorCode, "Insert predecessor is not possible when successor is a MBOMWithoutDR, and predecessor is an instance. You must give references for iPredecessor.");
			}
		}

		List<INavBusConnection> listInsertedPred = new ArrayList<>();
		INavBusObject predCreated = null;

		if(boListPred.size() > 0 ) {
			INavBusObject sourceBusObject = null;
			//Get the sourceBusObject information, depending on iSuccessor and isMBOMWithDataRequirementForSuccessor
			if(!isMBOMWithDataRequirementForSuccessor) {
				if(connSuccessor != null ) {
					// Without data requirements, new instances go under the successor's reference.
					// With them, they go under the successor instance's parent.
					sourceBusObject = connSuccessor.getTo();
				} else if (boSuccessor != null) {
					sourceBusObject = boSuccessor;
				} else {
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iSuccessor"}, "iSuccessor is neither a reference nor an instance");
				}
			}
			else {
				//connSuccessor was checked to be non-null above
				sourceBusObject = connSuccessor.getFrom();
			}
			IConnectionAuthoringServices connectionAuthoringServices = 
					AuthoringServicesProvider.getConnectionAuthoringServices();
			List iListConnInfos 
			= new ArrayList< >(6);

			for(INavBusObject bo : boListPred) {
				Object navBusConnectionWrapper = 
						NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(sourceBusObject, bo, null, null, null);
				iListConnInfos.add(navBusConnectionWrapper);
			}
			// One insert call creates all predecessor instances in the order of boListPred.
			listInsertedPred = connectionAuthoringServices.insert(ctx, iListConnInfos, null ,hParams);
		}

		//Now we build the lists for LinkOutputAndErrorInfo
		int iPredForObj = 0;
		int iPredForConn = 0;

		// Created and given connections are merged back into input order using the recorded kinds.
		for(BaseKind item:kindList) {
				if(item.equals(BaseKind.connection)) {
					outputBuses.add(connectionListPred.get(iPredForConn));
					iPredForConn++;
				}
				else {
					outputBuses.add(listInsertedPred.get(iPredForObj));
					iPredForObj++;
				}
		}
		// Create Explicit Data Requirement
		if(isMBOMWithDataRequirementForSuccessor) {
			// Creates the Data Requirement if it does not already exist
			if(connSuccessor != null ) {
				Set<INavBusConnection> connectionListPredAndInsertPred = new HashSet<INavBusConnection>();
				Set<INavBusConnection> connectionListExplicitPred = new HashSet<INavBusConnection>();
				Set<INavBusConnection> connectionListSuccessor = new HashSet<INavBusConnection>();
				connectionListSuccessor.add(connSuccessor);
				// Existing explicit predecessors are read first, so no duplicate data requirement
				// is created.
				Map<String,List<DataRequirementInfos>> dataRequirementInfosAll = MBOMDataRequirementServices.getExplicitPredecessors(ctx,connectionListSuccessor);
				for(Map.Entry<String,List<DataRequirementInfos>> entry : dataRequirementInfosAll.entrySet()) {
					List<DataRequirementInfos> currentDataRequirementInfos = entry.getValue();
					if (currentDataRequirementInfos != null) {
						for(DataRequirementInfos dataRequirementInfos:currentDataRequirementInfos) {
							connectionListExplicitPred.add(dataRequirementInfos.getPredecessor());
						}
					}
				}

				// Given instance predecessors that are not yet explicit get a data requirement,
				// and so does every newly created instance.
				for(INavBusConnection connAlreadyExistingPred : connectionListPred) {
					if(!isSetContainingConnection(connectionListExplicitPred,connAlreadyExistingPred))
					{
						connectionListPredAndInsertPred.add(connAlreadyExistingPred);
					}
				}

				connectionListPredAndInsertPred.addAll(listInsertedPred);

				// Only the last created data requirement is kept. Its being non-null decides
				// between succeeded and failed.
				for(INavBusConnection connPred: connectionListPredAndInsertPred) {
					explicitDataRequirement = createExplicitDataRequirement(ctx,connPred,connSuccessor);
				}
				if (explicitDataRequirement != null)
					listLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(successorsForOutput, outputBuses, LinkOutputAndErrorInfo.status.succeeded, explicitDataRequirement));
				else
					listLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(successorsForOutput, outputBuses, LinkOutputAndErrorInfo.status.failed, explicitDataRequirement));
			}
			else {
				throw new MBOMWebException(MBOMWebException.InsertPredecessor3_ErrorCode, "Not possible to create Explicit Data Requirement.");
			}
		} else {
			// Without data requirements, the insertion alone counts as success.
			listLinkOutputAndErrorInfo.add(new LinkOutputAndErrorInfo(successorsForOutput, outputBuses, LinkOutputAndErrorInfo.status.succeeded, explicitDataRequirement));
		}

		return listLinkOutputAndErrorInfo;
	}
}
