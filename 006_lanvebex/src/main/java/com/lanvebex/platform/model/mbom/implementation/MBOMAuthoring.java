package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Authoring operations on MBOM references: scope link creation with type, child and existing-scope
 * checks, and implement link creation.
 */
public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices {

    private final XLogger _logger = XLoggerFactory.getXLogger( MBOMAuthoring.class );

    private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();

    /**
     * These variables are read once when the class loads, so a change in the environment takes
     * effect only after a restart.
     */
    private static final String isScopeCreationBLActivated	 		= System.getenv("ScopeLinkCreationBL");
    private static final String isScopeDeletionBLActivated	 		= System.getenv("ScopeLinkDeletionBL");
    private static final String isPartialScopeCreationBLActivated	= System.getenv("PartialScopeLinkCreationBL");
    private static final String isPartialScopeDeletionBLActivated	= System.getenv("PartialScopeLinkDeletionBL");
    private static final String isILCreationBLActivated	 			= System.getenv("ImplementLinkCreationBL");
    private static final String isILDeletionBLActivated				= System.getenv("ImplementLinkDeletionBL");
    private static final String isFilterCreationBLActivated			= System.getenv("AssignmentFilterCreationBL");
    private static final String isFilterDeletionBLActivated			= System.getenv("AssignmentFilterDeletionBL");
    private static final String noSupportILOnMBOM		            = System.getenv("DELMIA_ManageModelWithoutILOnMBOM");
    private static final String checkExistingScope                  = System.getenv("DEL_DoCheckOnScopeExistenceBeforeILCreation");

    private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary() ;
    private static final String _relationNameForBLAssignementFilter	 	= "PLMAssignmentFilterCnx" ;
    private final IPLMDictionaryCoreItf _dictionary = new IPLMDictionaryCoreFactory().getDictionary() ;
    private static final String isPartialScopeAuthorizeOnInstall    = System.getenv("DELMIA_AuthorizeInstallPartialScope");

    /**
	 * Creates full scope links between MBOM references without children and their pointed products.
	 */
	@Override
	public List<ScopeLinkOutputInfo> createScopeLinkOnMBOMReferenceWithoutChild(Context iContext,
																		 List<INavBusObject> iListOfImplementingReference,
																		 List<INavBusObject> iListOfPointedProducts) throws CommonWebException, Exception
	{
		// This public entry always requests full scopes. Partial scopes go through the same
		// validation with the flag set to true.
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
        // All checks that throw, on null entries or on duplicate references, run over the whole
        // input before any link is created, so a thrown exception leaves nothing created. Wrong
        // types, references with children and existing scopes are reported per entry instead of
        // thrown.
        _logger.entry( new Object[] { iListOfImplementingReference, iListOfPointedProducts } ) ;

        List<String> lHelperMessages = new ArrayList<>() ;
        List<ScopeLinkOutputInfo> lResultingListOfLinks = new ArrayList<>() ;

        // Empty input case
        if( iContext==null || iListOfImplementingReference==null || iListOfImplementingReference.isEmpty() ||
            iListOfPointedProducts==null || iListOfPointedProducts.isEmpty() || (iListOfImplementingReference.size()!= iListOfPointedProducts.size()) ) {

            _logger.trace("[createScopeLinkOnMBOMReferenceWithoutChild]: input list is invalid ") ;

            throw new CommonWebException( "[MBOMAuthoring::createScopeLinkOnMBOMReferenceWithoutChild]: either of the inputs is null or of unexpected size" ) ;
        }


        try
        {

            ScopeLinkOutputInfo lOutputInfo ;
            HashMap<String, ScopeLinkOutputInfo> lIndexedListOfError = new HashMap<String, ScopeLinkOutputInfo>() ;
            List<INavBusObject> lImplementingReferencesShorted = new ArrayList<INavBusObject>() ;

            // Check type of input products and references.
            // references must be:
            //    - VPMReference or Part  for pointed products;
            //    - function reference type  for implementing reference
            for( int i=0 ; i< iListOfImplementingReference.size() ; i++ )
            {

                INavBusObject lMBOMReference	= iListOfImplementingReference.get(i) ;
                INavBusObject lPointedProduct	= iListOfPointedProducts.get(i) ;
                // Output entries take a list of products, so the single pointed product is wrapped
                // in a one-element list.
                List<INavBusObject> lTempProductInList	= new ArrayList<INavBusObject>() ;
                lTempProductInList.add( lPointedProduct ) ;

                if(lMBOMReference==null || lPointedProduct==null) {
                    _logger.trace("[createScopeLinkOnMBOMReferenceWithoutChild]: value in either of the input list is null");

                    throw new CommonWebException( "[MBOMAuthoring::createScopeLinkOnMBOMReferenceWithoutChild]: Value in either of the input lists is null" ) ;
                }

                boolean lIsInputTypeIncorrect = false ;
                String lImplementingReferenceType = ((IOxIdentifiable) lMBOMReference).getOxid().getType() ;
                String lPointedProductType        = ((IOxIdentifiable) lPointedProduct ).getOxid().getType() ;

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
                    // Errors are keyed by physical id, so a reference that appears twice with
                    // invalid input keeps only its last error. The output loop then reports that
                    // same entry at both indexes.
                    lIndexedListOfError.put(((IOxIdentifiable) lMBOMReference).getOxid().getPhysicalid(), lOutputInfo  );

                }   else if(hasChildren(iContext, lMBOMReference))  {

                    lOutputInfo = new ScopeLinkOutputInfo( lHelperMessages, ScopeLinkOutputInfo.errorStatus.invalidArg, lMBOMReference, lTempProductInList) ;
                    lIndexedListOfError.put(((IOxIdentifiable) lMBOMReference).getOxid().getPhysicalid(), lOutputInfo  );

                } else {
                    // Only references that passed every check are tested for duplicates, using
                    // List.contains. A repeated reference with children or a wrong type does not
                    // throw.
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

                List<LinkRelationInformation> lScopeLinksOutput	 = new ArrayList<>() ;


                // Indicator for partial and full scopes : forward semantic
                boolean[] lPartialScopeIndicator = new boolean[3] ;
                // Result is {true, false, false}: only the first flag is set.
                Arrays.fill(lPartialScopeIndicator, Boolean.FALSE) ;
                lPartialScopeIndicator[0] = true ;

                lScopeLinksOutput =  MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(iContext, lImplementingReferencesShorted, lPartialScopeIndicator) ;


                // Execute below statement only if 'lScopeLinksOutput' is not empty
                if( lScopeLinksOutput.size()!=0 ){

                    LinkRelationInformation         lLinkScopeInformation ;
                    List<INavBus> lPointedProducts ;
                    List<Object>  lPointedProductsTemp ;

                    // Index i is also used on lImplementingReferencesShorted below, so the results
                    // must come back in the order of the shortlisted references and never
                    // outnumber them. A shorter result list leaves the trailing references without
                    // an existing-scope check.
                    for( int i=0 ; i< lScopeLinksOutput.size() ; i++ )
                    {
                        // Continue reading the below statements only if this index in list has actual value
                        if( lScopeLinksOutput.get(i)!= null )
                        {
                            lLinkScopeInformation = lScopeLinksOutput.get(i) ;
                            lPointedProductsTemp  = lLinkScopeInformation.getPointedObjects() ;

                            // Execute below statements only if 'lPointedProductsTemp' is not empty
                            if( lPointedProductsTemp.size()!=0 )  {

                                // Pointed objects are nested lists, and only the first element of
                                // the first inner list is examined. A connection stands for its
                                // "from" end; an object stands for itself.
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

                                String lPointedProductPid = ((IOxIdentifiable) lPointedProduct).getOxid().getPhysicalid() ;

                                // An empty physical id means no existing scope was found for this
                                // reference, so it stays eligible for creation.
                                if( !lPointedProductPid.isEmpty() )
                                {

                                    lPointedProducts.add( lPointedProduct ) ;
                                    // Only the first solved status is read. A broken existing
                                    // scope and a solved one get different statuses, and neither
                                    // is created again.
                                    Boolean lIsPartialLinkSolved							= ( Boolean ) lLinkScopeInformation.getStatusIsSolved().get(0) ;
                                    INavBusObject lImplementingReferenceInvolvedinError     = (INavBusObject) lImplementingReferencesShorted.get(i) ;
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

                // Iterating the original input keeps one output entry per input index, in input
                // order. A reference with a recorded error is reported instead of created.
                // Example: inputs A, B, C with B already scoped give [created A, error B, created
                // C].
                String pid = ((IOxIdentifiable) iListOfImplementingReference.get(i)).getOxid().getPhysicalid() ;

                if( lIndexedListOfError.containsKey(pid)) {

                    lResultingListOfLinks.add( lIndexedListOfError.get(pid) );

                }   else {

                    INavBusObject lMBOMReference  = iListOfImplementingReference.get(i) ;
                    INavBusObject lPointedProduct = iListOfPointedProducts.get(i) ;
                    ScopeLinkOutputInfo lScopeLinkOutput = null;


                    _logger.debug("[createScopeLinkOnMBOMReferenceWithoutChild]: creating scope for  {}", pid );

                    if( iIsPartialScope ) {
                        lScopeLinkOutput = internalCreatePartialScopeLink( iContext, lMBOMReference, lPointedProduct ) ;

                    }   else {

                        lScopeLinkOutput = internalCreateScopeLink( iContext, lMBOMReference, lPointedProduct ) ;
                    }

                    lResultingListOfLinks.add( lScopeLinkOutput );

                }
            }
        }
        catch( Exception e )
        {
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
         // If the expansion fails, the exception is logged and rethrown, so the calling method
         // aborts the whole batch.
         _logger.entry( new Object[] { iContext, iMBOMReference } ) ;

        boolean lHasRefChildren = false ;

        try
        {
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
            lObjectsTypes.add("DELFmiFunctionInstance");
            // 5. Filter objects by type
            List<String> lObjectsRefTypes  = new ArrayList<String>();
            lObjectsRefTypes.add("DELFmiFunctionReference");
            // 6. Filter relations by name
            List<String> lRelationshipNames = new ArrayList<String>();
            // 7. Reversed filters
            List<String> lLinkTypes  = new ArrayList<String>();

            _logger.debug("[hasChildren]: expand MBOM");
            // The reference-type filter is passed before the instance-type filter. Expansion
            // covers one level only, and any returned element counts as a child.
            List<Object> lTreeExpand = NavigationTemplates.expand(iContext, lMBOMReferencePID, lDoExpand, lExpandLowerLinks, lDepth, lObjectsRefTypes, lObjectsTypes, lRelationshipNames, lLinkTypes);

            if( lTreeExpand.size() != 0 )
                lHasRefChildren = true ;
        }
        catch( Exception e )
        {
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
        _logger.entry( new Object[] { iMBOMReference, iPointedProduct } ) ;

        ScopeLinkOutputInfo lOutputInfo = null;

        List<String> lAlertMessages           = new ArrayList<>() ;
        List<INavBusObject> lTempProductInList        = new ArrayList<INavBusObject>() ;
        lTempProductInList.add( iPointedProduct ) ;

        try
        {
            // Stays true unless the BL rejects the pair. When it turns false, lOutputInfo already
            // holds the BL error and creation is skipped.
            boolean lIsSuccess  = true;
            String lHintMessage = null ;
            String lNLSInfo     = null ;
            int lReturnCode		= 0;
            String lsScopeLinkRel	 = "DELFmiProcessImplementCnx";

            /* [START BLOCK] - Pre-operations : Execution of scope creation BL (old BL)*/

            // Run the establishment BL only if 'isScopeCreationBLActivated' equals 1.
            // Source of the BL is the implementing reference and target is the pointed product.

            _logger.debug("[internalCreateScopeLink]: Creation BL validation");

			 // Validate target pattern
            if( ! isAuthorizedScope( iContext, iMBOMReference, "FullScope" ) ) {

				// The pattern check runs before any Business Logic, so an unauthorized pattern
				// never reaches the establishment BL and no connection is attempted.
				return  new ScopeLinkOutputInfo(
						lAlertMessages,
						ScopeLinkOutputInfo.errorStatus.patternNOTAuthorized,
						lHintMessage,
						lReturnCode,
						lNLSInfo,
						iMBOMReference,
						lTempProductInList);
			}

			// The null check comes first because the variable may be unset. Any value other than
			// exactly "1", including unset, skips the BL and goes straight to creation.
			if( isScopeCreationBLActivated!=null && isScopeCreationBLActivated.equals("1")  )
            {
                List<INavBusObject> lTempProductObjectList	= new ArrayList<INavBusObject>() ;
                List<INavBusObject> lTempImplementList		= new ArrayList<INavBusObject>() ;

                lTempImplementList.add( iMBOMReference ) ;
                lTempProductObjectList.add( iPointedProduct ) ;


                // Invoke the establishment Business Logic with the implementing reference as source
                // and the pointed product as target.
                MdAuthoringBaseServices.BLoutput lBloutput =  MdAuthoringBaseServices.runEstablishmentBL( iContext, "PLM_ImplementLink_Target", iMBOMReference, lTempImplementList, lTempProductObjectList ) ;
                // A return code below 0 means failure and 2 means refusal. Any other code, such as
                // 0 or 1, lets creation proceed, and the code, hint and NLS info are still copied
                // into the final output.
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

                Hashtable lRelationshipAttributes=new Hashtable() ;
                List<Hashtable> lListOfRelationshipAttributes=new ArrayList<Hashtable>() ;
                lListOfRelationshipAttributes.add(lRelationshipAttributes) ;

                List<INavBusObject> lFromObjects = new ArrayList<INavBusObject>() ;
                lFromObjects.add( iMBOMReference ) ;

                List<INavBusObject> lRolesSrcObjectList = new ArrayList<>() ;
                lRolesSrcObjectList.add( iMBOMReference ) ;
                lRolesSrcObjectList.add( iPointedProduct ) ;

                List<String> lObjectRolesVector = new ArrayList<>() ;
                // The role list, the role source list and the link name list are parallel. Index 0
                // is the implementing reference and index 1 the pointed product, so their order
                // must stay aligned.
                lObjectRolesVector.add( "Reference5" ) ;//from implementing reference
                lObjectRolesVector.add( "Reference3" ) ;//to pointed product

				List<String>  lLinkName = new ArrayList<>() ;
				lLinkName.add( "PLM_ImplementLink_Source" );
				lLinkName.add( "PLM_ImplementLink_Target" );

                //Dont invoke pre-operations BL on the new connection being created
                // 'PLM_ImplementLink_Source' - will represent the link going out of implementing reference path
            	// 'PLM_ImplementLink_Target' - will represent the link coming out Pointing product
                boolean lByPassCreationBL = true ;

                Map lOptions=new HashMap();
                lOptions.put("DesactivationInitBL", lByPassCreationBL);


                // Create the scope link connection between the implementing reference and the pointed product.
                IBLParameters lParameters                    = null ;
                IPLMDictionaryPublicInterfaceItf lInterface	 = null ;
                Hashtable lSpecificObjectAttributes			 = new Hashtable() ;
                List<Hashtable> lSpecificObjectAttributesList= new ArrayList<Hashtable>() ;
                lSpecificObjectAttributesList.add( lSpecificObjectAttributes );

				// Each outer list holds one entry per object in lFromObjects. With a single from
				// object, each holds exactly one entry.
				List<List<INavBusObject>> la2DRolesSrcObjectsVector		 = new ArrayList( 1 ) ;
				la2DRolesSrcObjectsVector.add( lRolesSrcObjectList );

				List<List<String>> la2DObjectRolesVector = new ArrayList<>( 1 );
				la2DObjectRolesVector.add(lObjectRolesVector);

				List<List<String>> la2DLinkName   = new ArrayList<>( 1 ) ;
				la2DLinkName.add( lLinkName );

                List<INavBusObject> lConnectionInformationList =  MdBOWithNODelegationServices.createPLMConnectionsBetweenReferences( iContext,
                                                                                                                                       lParameters,
                                                                                                                                       lToBeUsedConnectionClass,
                                                                                                                                       lInterface,
                                                                                                                                       null,
                                                                                                                                       lFromObjects,
                                                                                                                                       lSpecificObjectAttributesList,
                                                                                                                                       lOptions,
                                                                                                                                       la2DRolesSrcObjectsVector,
                                                                                                                                       la2DObjectRolesVector,
                                                                                                                                       la2DLinkName ) ;

                INavBusObject lScopeLink                 = null ;

                // Exactly one connection is expected for one source. Zero or several results are
                // both reported as failed.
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
                    lOutputInfo = new ScopeLinkOutputInfo( lAlertMessages, ScopeLinkOutputInfo.errorStatus.ok, lScopeLink, lHintMessage, lReturnCode, lNLSInfo, iMBOMReference,lTempProductInList ) ;

                }
            }
        }
        catch( Exception e )
        {
            _logger.catching( e ) ;
            _logger.debug("[internalCreateScopeLink]: scope connection creation failed" ) ;
            // Unlike the calling method, failures here are returned with status any instead of
            // thrown, so one bad pair does not stop creation for the remaining pairs.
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
    	_logger.entry( new Object[] { iListOfImplementLinks, iListOfSolvedScopeLinks} ) ;
    	// This entry point always passes true as the last argument of
    	// internalCreateImplementLinks.
    	List<LinkOutputAndErrorInfo> lLinkOutputAndErrorInfoList =  internalCreateImplementLinks(iContext, iListOfImplementLinks, iListOfSolvedScopeLinks, true) ;

    	_logger.exit( lLinkOutputAndErrorInfoList ) ;
    	return lLinkOutputAndErrorInfoList ;
    }

}
