package com.lanvebex.platform.model.mbom.implementation;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkImpactDiagnosis;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MBOMAuthoring extends MBOMNavigation implements IMBOMAuthoringServices
{
	private final XLogger _logger = XLoggerFactory.getXLogger(MBOMAuthoring.class);
	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();

	/**
	 * Returns true unless the reference type is a kind of one of the listed types.
	 */
	public Boolean isScopeMandatoryFoMBOM(Context context, INavBusObject iMBOMreference)
	throws CommonWebException, Exception 
  { 
    boolean scopeMandatory = true;
    IKweType          kweInstType  = null; 
    
    //-- get the knowledgeware type of the MBOM reference
    Oxid oxid = ((IOxIdentifiable)iMBOMreference).getOxid ();
    // The reference must carry an oxid; without one the call fails with badInput rather than
    // returning a value.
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
    
    kweInstType = dictionary.findType(context, iMBOMType);
    // Any of these kinds makes the scope optional; every other type reports the scope as
    // mandatory.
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
	 * Reads the single scope link of an MBOM reference and reports it as ok with the scoped object
	 * in the related list, as SLAlreadyExistingBroken when nothing is pointed at and the link is
	 * unresolved, or as noExistingScope otherwise. The impact list is always empty.
	 */
	private ScopeLinkOutputInfo getScopeFullOrPartial(Context context,INavBusObject iMBOMreference)
	throws Exception 
  {
	  ScopeLinkOutputInfo out = null;
    boolean[] outputLinkToReturned=new boolean[]{true,false,false};
    List<INavBusObject> iMBOMreferenceList = new ArrayList<INavBusObject>();
    iMBOMreferenceList.add(iMBOMreference);
    ArrayList<LinkImpactDiagnosis> impactedILs = new ArrayList<LinkImpactDiagnosis>();
    Boolean isSolved = true ;
    INavBus scopedPart = null;
    List<INavBus> relatedObjectsList = new ArrayList<INavBus>();   
    
    //-- search the scope link
    List<LinkRelationInformation> scopeLink = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(context,iMBOMreferenceList, outputLinkToReturned);
    // Zero links and several links are both reported as noExistingScope.
    if (  scopeLink != null 
        &&scopeLink.size() == 1)       
    {
      LinkRelationInformation linkFound = (LinkRelationInformation) scopeLink.get(0);
      if (null != linkFound)
      {      
        List<Boolean> isSolvedFromLink = linkFound.getStatusIsSolved ();
        List<List<INavBus>> scopedObjectFromLink = linkFound.getPointedObjects();  
        if (!isSolvedFromLink.isEmpty () )
        {
          // isSolved starts as true, so a link without status entries is treated as solved.
          isSolved = (Boolean) isSolvedFromLink.get(0);
        }
        if (!scopedObjectFromLink.isEmpty ())
        {
          List<INavBus> scopedObject = scopedObjectFromLink.get(0);
          if (!scopedObject.isEmpty ())
          {          
            scopedPart = scopedObject.get(0);
            // A link that points at a connection is resolved to the connection's from end.
            if (  scopedPart instanceof INavBusConnection 
                &&scopedPart != null )
            {
              scopedPart = ((INavBusConnection) scopedPart).getFrom();
            }          
          }    
        
        }  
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


	public ScopeLinkOutputInfo createScopeLink(Context context,INavBusObject iMBOMreference, INavBusObject scopedobject)
	throws CommonWebException, Exception
	{
		// Always a full scope; the partial branch is reached only with bIsPartialScope set to
		// true.
		return createScopeLinkAndManageILs(context,iMBOMreference, scopedobject, false);
	}

	/**
	 * Creates a scope link from a function reference to a product reference, then reconciles the
	 * implement links of the MBOM instances the new scope may affect. Exceptions are logged and
	 * rethrown unchanged.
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
				return new ScopeLinkOutputInfo(impactedILs,
				                               ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
			// check functionREferenceType
			String _functionReferenceType = ((IOxIdentifiable)functionReference).getOxid().getType();
			// Checks run in this order, and each failure returns invalidArg with an empty impact
			// list before any lookup or write.
			if ( !_dicoServices.isKindOf(context, _functionReferenceType,"DELFmiFunctionReference")) 
			{
				_logger.trace("[createScopeLink]: input type is invalid: {}", functionReference);
				return new ScopeLinkOutputInfo(impactedILs,
							           ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
			// check ProductReferenceType
			String _productReferenceType = ((IOxIdentifiable)productReference).getOxid().getType();
			// The product side is accepted when it is a kind of either VPMReference or Part.
			if ( !_dicoServices.isKindOf(context, _productReferenceType,"VPMReference") && (!_dicoServices.isKindOf(context, _productReferenceType,"Part")))
			{
				_logger.trace("[createScopeLink]: input type is invalid: {}", productReference);
				return new ScopeLinkOutputInfo(impactedILs,
                                                               ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
			
			// Search if there is an existing scope link
			List<LinkRelationInformation> _scopeLink = new ArrayList<LinkRelationInformation>();
			boolean[] outputLinkToReturned=new boolean[]{true,false,false};
			List<INavBusObject> functionReferenceList = new ArrayList<INavBusObject>();
			functionReferenceList.add(functionReference);
			_scopeLink = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(context,functionReferenceList, outputLinkToReturned);
			// Only the first link that points at an object with a non-empty physical id matters.
			// It ends the call with SLAlreadyExistingBroken or SLAlreadyExistingSolved, and no new
			// scope link is created. Links that are null or point at nothing are skipped.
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
							if (linkedObject.get(0) instanceof INavBusObject)
							{
								from = (INavBus) linkedObject.get(0);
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
				out = internalCreatePartialScopeLink(context, functionReference, productReference);
			}
			else
			{
				out = internalCreateScopeLink(context, functionReference, productReference);
			}
			
			ScopeLinkOutputInfo.errorStatus BL_errorValue = null;
			if (null != out)
			{
				BL_errorValue = out.getErrorStatusValue();
			} 
			
			// A null result from the internal creation also lands here, since null is not ok, and
			// null is then returned.
			if (BL_errorValue != ScopeLinkOutputInfo.errorStatus.ok)
			{
				_logger.exit();
				return out;
			}

			ScopeLinkOutputInfo.errorStatus retValue = ScopeLinkOutputInfo.errorStatus.ok;
			List<INavBusConnection> potentiallyImpactedMBOMNodes = new ArrayList<INavBusConnection>();
			_logger.debug("[createScopeLink]: get potential impacted MBOM instance by this scope creation");
			potentiallyImpactedMBOMNodes = GetImpactedInstancesFromMBOMReference(context,functionReference,potentiallyImpactedMBOMNodes);
			_logger.trace("[createScopeLink]: list of potential impacted MBOM instances {}", potentiallyImpactedMBOMNodes);
			
			// There is nothing else to reconcile, so the creation result is returned as is,
			// keeping its message and return code.
			if (potentiallyImpactedMBOMNodes.isEmpty()) 
			{
				_logger.debug("[createScopeLink]: No potential MBOM instance impacted");
				_logger.exit();
				return out;
				
			}
			
			if (  (null != potentiallyImpactedMBOMNodes) 
					&&!(potentiallyImpactedMBOMNodes.isEmpty ()))
			{
				boolean[] outputInfo2returned = new boolean[]{true,false,false,false};
				_logger.debug("[createScopeLink]: get implemented product occurrences from the potential impacted MBOM instances");
				List<LinkRelationInformation> findAllResult = getImplementedInstancesPathsFromList(context, potentiallyImpactedMBOMNodes, outputInfo2returned);

				_logger.debug("[createScopeLink]: manage existing implement links");

				//-- for each (impactedFunction, ProPositionInstance)
				impactedILs = ManageExistingIL(context, functionReference, productReference, findAllResult, potentiallyImpactedMBOMNodes);

				//-- if one in error => ERROR
				for (int ind=0;ind<impactedILs.size();ind++)
				{
					// A single failed diagnosis turns the overall status into any. The scope link
					// created above is kept.
					if (((LinkImpactDiagnosis) impactedILs.get(ind)).getImpactStatusValue() == LinkImpactDiagnosis.impactStatus.failed)
					{
						_logger.debug("[createScopeLink]: at least one of the implement links has not be correctly managed");
						retValue = ScopeLinkOutputInfo.errorStatus.any;
						break;
					}
				}
			}

			// The creation messages and return code are carried over into the final result, while
			// the status is replaced by the outcome of the implement-link handling.
			String MQLMsg = out.getMessageFromBL();
			String NLSMsg = out.getNlsMessageInfosFromBL();
			int _BLrc = out.getBLrc();

			//final out
			out = new ScopeLinkOutputInfo(impactedILs, retValue,
			                              MQLMsg,_BLrc, NLSMsg);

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
	 * Collects, recursively, the function instance connections below an MBOM reference whose
	 * implement links must be checked when that reference gets a scope. previousVisitedNodes is
	 * never modified.
	 */
	private List<INavBusConnection> GetImpactedInstancesFromMBOMReference(Context busiContext,INavBusObject iMBOMReference,List<INavBusConnection> previousVisitedNodes)
   throws CommonWebException, Exception 
  { 
    _logger.entry(new Object[] {busiContext,iMBOMReference,previousVisitedNodes  }); 

    //-- clone the result list to prevent it modification
    List<INavBusConnection> result = new ArrayList<INavBusConnection> (previousVisitedNodes);
    
    try
    {
      String referencePid = ((IOxIdentifiable)iMBOMReference).getOxid().getPhysicalid();
      _logger.trace("[GetImpactedInstancesFromMBOMReference]: physical id of implementing MBOM reference {}", referencePid);
      
      boolean getRoot = true;
      boolean getLeaves = false;
      int level = 1;
      List<String> relation2expand = new ArrayList<String>();
      relation2expand.add("DELFmiFunctionReference");
      List<String> objectToReturn = new ArrayList<String>();
      objectToReturn.add("DELFmiFunctionInstance");
      List<String> objectSelectables = new ArrayList<String>();
      objectSelectables.add("physicalid");
      objectSelectables.add("type");
      objectSelectables.add("kind");
      List<String> relationSelectables = new ArrayList<String>();
      relationSelectables.add("physicalid");
      relationSelectables.add("type");
      relationSelectables.add("kind");
  
      _logger.debug("[GetImpactedInstancesFromMBOMReference]: expand MBOM");
      // Only one level is expanded per call; deeper levels are reached through the recursion
      // below.
      List<Map<String,String>> MBOM_low_level = NavigationTemplates.expand(busiContext, referencePid, getRoot, getLeaves, (short) level, relation2expand, objectToReturn, objectSelectables, relationSelectables);
 
      List<Map<String,String>> instancesList         = new ArrayList<Map<String,String>>();
      List<Map<String,String>> MBOMConnectionList    = new ArrayList<Map<String,String>>();

      
      for (int i =0; i<MBOM_low_level.size();i++)
      {
          Map<String,String> _node =(Map<String,String>) MBOM_low_level.get(i);
          
          // Rows are split by kind: business objects go to the instance list and every other kind
          // to the connection list. contains compares maps by content, so identical rows are kept
          // once.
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
        // A row lacking any of the three selectables requested above is an internal error and
        // aborts the whole call.
        if (  !_instance.containsKey("physicalid")
            ||!_instance.containsKey("type")
            ||!_instance.containsKey("kind"))
        {
          throw new CommonWebException(CommonWebException.internal_ErrorCode);
        }
        
        Oxid oxid = new Oxid(_instance.get("physicalid"),_instance.get("type"),BaseKind.businessobject);
        INavBusObject curBusNode = null;
          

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
        if (null != curBusNode)
          busConnectionsList.add (curBusNode);
      }        

      // The test is on the raw expand rows, not on the connections that could be opened. When
      // every connection was skipped, the call still goes on to check scopes and recurse.
      if (MBOMConnectionList.isEmpty())
      {
        _logger.debug("[GetImpactedInstancesFromMBOMReference]: no instance under the MBOM reference");
        _logger.exit(result);
        return result;
      }

      //-- add these connection to the visited ones
      for (INavBusConnection instanceConnection : busConnectionsList)
      {
        // Connections already collected on an earlier level are not added twice.
        if (!result.contains (instanceConnection))
          result.add (instanceConnection);
      }

      boolean[] outputLinkToReturned=new boolean[]{true,false,false};
      _logger.debug("[GetImpactedInstancesFromMBOMReference]: check if reference of instance has a scope it-self");
      List<LinkRelationInformation> scopeLink= new ArrayList<LinkRelationInformation>();
      // One lookup result per child business object, consumed by index in
      // RemoveScopingReferencesFromList.
      scopeLink = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList(busiContext, instancesBusObjList, outputLinkToReturned);
      

      //-- From these MBOM occurrences, the ones which have no scope => to check recursively
      List<INavBusObject> noScopeList = RemoveScopingReferencesFromList(scopeLink, instancesBusObjList);
      
      //-- expand on non scoping MBOM references
      _logger.debug("[GetImpactedInstancesFromMBOMReference]: expand on non scoping MBOM references");
      // Recursion stops at child references that carry a scope link. Their own children are never
      // visited, so instances beneath them are not reported as impacted. The accumulated list is
      // passed down, and each call returns a new, extended copy.
      for (int i=0; i<noScopeList.size(); i++)
			{
				INavBusObject curInstance = (INavBusObject)noScopeList.get(i);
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
   * Returns the references that have no scope link: those whose lookup entry is null and, when the
   * sizes differ, those with no entry at all.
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

      // Entries of scopeList are matched to references by index. When the sizes differ, references
      // past the end of scopeList have no lookup result and are treated as unscoped. Example:
      // references [A, B, C] with scopeList [null, link] gives [A, C]. A scopeList longer than
      // references makes references.get(i) throw IndexOutOfBoundsException.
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

}
