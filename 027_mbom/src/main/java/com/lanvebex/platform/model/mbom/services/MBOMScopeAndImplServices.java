/*
 * Resolves, for MBOM references and instances, the product or MBOM scope references found above
 * them by walking where-used links upward one level at a time. Each level asks the navigation
 * services which references scope the current fathers, resolves the first pointed object of each
 * answer to a reference, and sends any father without an answer to the next level. Lookups start
 * from a single reference: `getProductUpperScopes` fills an `MBOMUpperScopesInfos` through its
 * getters, and the "first upper" and "roots" variants fill a plain list. A separate path search
 * builds chains of product instances from a product reference up to a context reference. The only
 * shared state is the logger and the dictionary; callers pass in caller-owned maps, which act as
 * caches.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A final holder of static methods. The only state kept between calls is the two static fields
 * below, so calls share nothing else unless the caller passes the same maps or lists.
 */
public final class MBOMScopeAndImplServices

{
	

    private static final XLogger _loggerMBOMScopeAndImplServices = XLoggerFactory.getXLogger(MBOMScopeAndImplServices.class);
    /**
     * Built once when the class loads and used by every method only to look up relation classes by
     * name, which select the kind of instance link that where-used queries follow.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
    
    /**
     * Returns the upper scopes of one MBOM reference. It tries three sources in order: a whole
     * cached list in `iPreviousUpperScopesByRef`, a cached direct scope in `iPreviousScopeByRef`,
     * and a fresh scope query for the reference itself. If none of these yields a scope, it falls
     * back to the recursive upward search over fathers. Every return path except the first hands
     * back maps created in this call, so the caller's cache maps are read here but never written.
     */
    public static MBOMUpperScopesInfos getProductUpperScopes(Context iContext, INavBusObject iMBOMReference, 
			java.util.Map<INavBusObject, java.util.List<INavBusObject>> iPreviousUpperScopesByRef,
			java.util.Map<INavBusObject, java.util.List<INavBusObject>> iPreviousFathersByRef,
			java.util.Map<INavBusObject, INavBusObject> iPreviousScopeByRef,
			boolean iUseFullScopes) throws com.lanvebex.platform.model.CommonWebException, Exception
    
    {
        _loggerMBOMScopeAndImplServices.entry(new Object[]{iMBOMReference});

        java.util.List<INavBusObject> emptyFathers = null;

        java.util.List<INavBusObject> listUpperScopes = new java.util.ArrayList<INavBusObject>();

        _loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: nb Upper scopes in entry of getProductUpperScopes" + listUpperScopes.size());
        // These two maps belong to this call. On the direct-scope paths they hold at most the
        // single entry from the reference to its scope, and the child-to-father map stays empty.
        java.util.Map<INavBusObject, INavBusObject> mapbetweenMBOMrefAndProductScope = new java.util.HashMap<>();
        java.util.Map<INavBusObject, java.util.List<INavBusObject>> mapbetweenMBOMrefChildAndMBOMrefFather = new java.util.HashMap<>();
        
		// On a cache hit, the structure holds the very list stored in the caller's map, so later
		// changes to the returned list also show up in that cache entry.
		if (iPreviousUpperScopesByRef.containsKey(iMBOMReference))
		{
			listUpperScopes = iPreviousUpperScopesByRef.get(iMBOMReference);
			_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: get Upper scopes from already treated data");
			_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: nb Upper scopes" + listUpperScopes.size());
			MBOMUpperScopesInfos structure = new MBOMUpperScopesInfos(iMBOMReference, listUpperScopes, mapbetweenMBOMrefChildAndMBOMrefFather, mapbetweenMBOMrefAndProductScope);

			_loggerMBOMScopeAndImplServices.exit();
			return structure;
		}

        INavBusObject result = null;

		// A cached direct scope skips the navigation query entirely and goes straight to the
		// "scope found" branch below.
		if (iPreviousScopeByRef.containsKey(iMBOMReference))
		{
			result = iPreviousScopeByRef.get(iMBOMReference);
		}

		if (null == result) 
		{
			com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices services = MBOMServicesProvider.getNavigationServices();
			
			boolean useFullScope = true;
			boolean isAParentLink = false;
			boolean reverseLink = false;
			
			// The flags are passed in the order `useFullScope`, `isAParentLink`, `reverseLink`, as
			// named above. Every scope query in this class uses the same values true, false,
			// false.
			boolean[] keepResolvedObjects = {useFullScope,isAParentLink,reverseLink};

			java.util.List<INavBusObject> navigableObjet = new java.util.ArrayList<INavBusObject>();
			navigableObjet.add(iMBOMReference);

			java.util.List<LinkRelationInformation> scopes = null;
			
			// `iUseFullScopes` chooses between the combined lookup (scoped, with a partial-scope
			// fallback for references that get no answer) and the scoped lookup alone.
			if (iUseFullScopes)
			{
				scopes = getFullAndPartialScopedReferencesFromList(iContext, navigableObjet, keepResolvedObjects);
			} else
			{
				scopes = services.getScopedReferencesFromList(iContext, navigableObjet, keepResolvedObjects);
			}

	
			if (scopes != null && !scopes.isEmpty()) 
			{
				// Only one reference was queried, so only the first answer is examined. Within it,
				// only the first list of pointed objects is used.
				LinkRelationInformation innerlri = scopes.get(0);
	
				
				if(innerlri != null) 
				{
					java.util.List<java.util.List<INavBus>> pointedObjectsAndConnections = innerlri.getPointedObjects();
					java.util.List<INavBus> pointedObjectAndConnection;
	
					if (pointedObjectsAndConnections != null && !pointedObjectsAndConnections.isEmpty()) 
					{
						pointedObjectAndConnection = pointedObjectsAndConnections.get(0);
						
						if (pointedObjectAndConnection != null && !pointedObjectAndConnection.isEmpty())
						{
							// The solved status is read at index 0 only, which pairs it with the
							// first pointed list used here.
							boolean isReferenceScopeSolved = innerlri.getStatusIsSolved().get(0);
							// The reference has a scope link that cannot be resolved. A null entry
							// is recorded in the upper scopes as the marker for a broken scope,
							// and the reference is mapped to null, since `result` is still null
							// here. The upward search is not attempted.
							if (!isReferenceScopeSolved)
							{
								INavBusObject objectNull = null;
								
								// `isContaining` returns false for a null object, so this test
								// never stops the null marker from being appended.
								if (!isContaining(listUpperScopes,objectNull)) 
								{
									listUpperScopes.add(objectNull);
									_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: add null on upper scopes because broken scope");
    	 							_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: nb Upper scopes" + listUpperScopes.size());                       
								}

								mapbetweenMBOMrefAndProductScope.put(iMBOMReference, result);
								
								MBOMUpperScopesInfos structure = new MBOMUpperScopesInfos(iMBOMReference, listUpperScopes, mapbetweenMBOMrefChildAndMBOMrefFather, mapbetweenMBOMrefAndProductScope);
	
								_loggerMBOMScopeAndImplServices.exit();
								return structure;
							}
	           
							// A pointed connection is resolved to its `from` end, and a pointed
							// object is used as it is. Any other type leaves `result` null, which
							// leads to the upward search below.
							INavBus objInSet = pointedObjectAndConnection.get(0);
	
							if (null != objInSet) 
							{
								if (objInSet instanceof INavBusConnection) 
								{
									INavBusConnection connectionPT = (INavBusConnection) objInSet;
	
									result = connectionPT.getFrom();
								}
								else if (objInSet instanceof INavBusObject)
								{
									result=(INavBusObject)objInSet;
								}
							}
						}
					}
				}
			}
		}
		
  // -> if a reference agregant is a product reference
		if (null != result)
		{
	        // From here, `result` is either the cached direct scope or the one just resolved. It
	        // is added once (duplicates are detected by Oxid) and recorded as the reference's
	        // scope.
	        if (!isContaining(listUpperScopes, result)) 
	        {
	        	listUpperScopes.add(result);
	        	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: add scope on ref on upper scopes");
	        	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: nb Upper scopes" + listUpperScopes.size());
	         }
	        
    	    if (!mapbetweenMBOMrefAndProductScope.containsKey(iMBOMReference))
    	    {
    	    	mapbetweenMBOMrefAndProductScope.put(iMBOMReference, result);
    	    }
    	    
			MBOMUpperScopesInfos structure = new MBOMUpperScopesInfos(iMBOMReference, listUpperScopes, mapbetweenMBOMrefChildAndMBOMrefFather, mapbetweenMBOMrefAndProductScope);
		
		    _loggerMBOMScopeAndImplServices.exit();
    	    return structure;
		}

	    // There is no direct scope, so the search climbs from the reference's fathers. The
	    // recursion is seeded with the reference itself, because the recursive method looks at the
	    // fathers of the references it receives.
	    java.util.List<INavBusObject> nextMbomRefToTreats = new java.util.ArrayList<INavBusObject>();
	    nextMbomRefToTreats.add(iMBOMReference);
        _loggerMBOMScopeAndImplServices.trace("[getProductUpperScopes]: First Reference agregeante: " + ((IOxIdentifiable) iMBOMReference).getOxid().getPhysicalid());
		// The new infos are created with null lists and maps. The recursive method reads them back
		// through the getters and adds to them in place, and the same structure is what this
		// method returns.
		MBOMUpperScopesInfos structure = getProductUpperScopesRecurrent(iContext, nextMbomRefToTreats, new MBOMUpperScopesInfos(iMBOMReference,null,null,null),
				iPreviousFathersByRef, iPreviousScopeByRef,
				iUseFullScopes);
        
        _loggerMBOMScopeAndImplServices.exit();
        return structure;
    }
    
    /**
     * Returns one scope answer per input reference, in input order. The plain scoped query is made
     * first; only the references whose answer is null are sent to the partial-scope query, and
     * those answers are put back into their original positions.
     */
    public static java.util.List<LinkRelationInformation> getFullAndPartialScopedReferencesFromList(Context iContext, java.util.List<INavBusObject> iObjectReferences, boolean[] iKeepResolvedObjects) throws com.lanvebex.platform.model.CommonWebException, Exception
    {
		java.util.List<LinkRelationInformation> result = new java.util.ArrayList<>();
	    com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices services = MBOMServicesProvider.getNavigationServices();
    
	    java.util.List<LinkRelationInformation> scopes = null;
	    
		scopes = services.getScopedReferencesFromList(iContext, iObjectReferences, iKeepResolvedObjects);
		
		java.util.List<INavBusObject> navigableObjet = new java.util.ArrayList<INavBusObject>();

		// The code indexes `scopes` by input position, so the scoped query must return at least
		// one entry per input. A null `scopes` list, or a shorter one, makes `get` fail here.
		for (int i = 0; i < iObjectReferences.size(); i++) 
		{
			LinkRelationInformation lriscope = scopes.get(i);

			if (lriscope == null) 
			{
				navigableObjet.add(iObjectReferences.get(i));
			}
		}

		java.util.List<LinkRelationInformation> partialScopes = new java.util.ArrayList<>();

		// The partial query is only made when at least one reference had no scoped answer.
		// Otherwise `partialScopes` stays empty and no index into it is ever taken.
		if (navigableObjet.size() > 0)
		{
			partialScopes = services.getPartialScopedReferencesFromList(iContext, navigableObjet, iKeepResolvedObjects);
		}

		// Merge by position. For example, with inputs [A,B,C] and scoped answers [a,null,c],
		// `navigableObjet` is [B] and the partial query returns [b]. B is then found at index 0 of
		// `navigableObjet`, giving [a,b,c]. The partial query must return one answer per queried
		// reference, in the same order.
		for (int i = 0; i < iObjectReferences.size(); i++) 
		{
			int index = getIndexOf(navigableObjet,iObjectReferences.get(i));
			
			if (index >= 0) 
			{
				LinkRelationInformation lriscope = partialScopes.get(index);
				result.add(lriscope);
			} 
			else 
			{
				LinkRelationInformation lriscope = scopes.get(i);
				result.add(lriscope);
			}
		}

		return result;
    }
    
    
    
    /**
     * Handles one level of the upward search. It gathers the distinct fathers of the given
     * references and records each child-to-fathers link. It takes cached scopes for fathers where
     * they exist and queries scopes for the rest. Fathers with no resolvable scope are sent to the
     * next level. Results accumulate in the lists and maps held by `iInfos`, which are shared by
     * every level, and the same `iInfos` is returned. The recursion ends when a level queues no
     * reference.
     */
    private static MBOMUpperScopesInfos getProductUpperScopesRecurrent(Context iContext, java.util.List<INavBusObject> iMBOMReferences, MBOMUpperScopesInfos iInfos,
    		java.util.Map<INavBusObject, java.util.List<INavBusObject>> iPreviousFathersByRef,
    		java.util.Map<INavBusObject, INavBusObject> iPreviousScopeByRef,
    		boolean iUseFullScopes) throws com.lanvebex.platform.model.CommonWebException, Exception
    {

        _loggerMBOMScopeAndImplServices.entry(new Object[] { } );

        if (null == iInfos) 
        {
            throw new com.lanvebex.platform.model.CommonWebException("[MBOMScopeAndImplServices::getProductUpperScopesRecurrent]: invalid argument");
        }
        // The list and both maps are the ones held by `iInfos` and are changed in place. Nothing
        // is copied, so each level adds to the same collections.
        java.util.List<INavBusObject> listUpperScopes = iInfos.getListUpperScopes();
        _loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: nb Upper scopes in entry of getProductUpperScopesRecurrent" + listUpperScopes.size());
    	java.util.Map<INavBusObject, java.util.List<INavBusObject>> mapbetweenMBOMrefChildAndMBOMrefFather = iInfos.getMapbetweenMBOMrefChildAndMBOMrefFather();
        java.util.Map<INavBusObject, INavBusObject> mapbetweenMBOMrefAndProductScope = iInfos.getMapbetweenMBOMrefAndProductScope();

    
        java.util.List<INavBusObject> aggregations = new java.util.ArrayList<INavBusObject>();
        java.util.List<INavBusObject> nextMbomRefToTreats = new java.util.ArrayList<INavBusObject>();
        java.util.List<INavBusObject> poorReferenceScopes = new java.util.ArrayList<INavBusObject>();
        
        com.lanvebex.platform.model.itf.IMdExpandBaseServices mdExpandBaseServicesItf = com.lanvebex.platform.model.services.MdExpandBaseServicesProvider.getMdExpandBaseServices();
        boolean useFullScope = true;
        // Looked up once per level and used as the relation class for every where-used query at
        // this level.
        com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(iContext,"DELFmiFunctionInstance");
        
        for (INavBusObject mbomRef : iMBOMReferences)
        {
			_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: MBOM: " + ((IOxIdentifiable) mbomRef).getOxid().getPhysicalid());
        	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: MBOM ref for which we are searching a scope PID in first loop: " + ((IOxIdentifiable) mbomRef).getOxid().getPhysicalid());
        	
        	// Fathers already known from the caller's cache are used instead of a where-used
        	// query. They go through the same de-duplication and child-to-father recording as the
        	// fathers found by the query below.
        	if (iPreviousFathersByRef.containsKey(mbomRef))
        	{
        		_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: already known ref");    
				java.util.List<INavBusObject> fathers = iPreviousFathersByRef.get(mbomRef);

				for (INavBusObject mbomRefFather : fathers)
				{
					java.util.List<INavBusObject> childsInMap = null;
		        	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: direct father: " + ((IOxIdentifiable) mbomRefFather).getOxid().getPhysicalid());    

					if (!isContaining(aggregations,mbomRefFather))
					{
						aggregations.add(mbomRefFather);						
			        	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: add next direct father");    
					}

					// The `isEmpty` test adds nothing to `containsKey`. Either way, an existing
					// father list for the child is extended without duplicates (checked by Oxid),
					// and otherwise a new one-element list is stored.
					if (!mapbetweenMBOMrefChildAndMBOMrefFather.isEmpty() && mapbetweenMBOMrefChildAndMBOMrefFather.containsKey(mbomRef))
					{
						childsInMap = mapbetweenMBOMrefChildAndMBOMrefFather.get(mbomRef);		
						if (!isContaining(childsInMap, mbomRefFather))
						{
							childsInMap.add(mbomRefFather);
						}							
					}
					else
					{
						java.util.List<INavBusObject> newListChild = new java.util.ArrayList<>();
						newListChild.add(mbomRefFather);		
						mapbetweenMBOMrefChildAndMBOMrefFather.put(mbomRef,newListChild);
					}
				}
        	}
        	else
        	{
        	
	            // Each where-used connection links a father reference (its `from` end) to this
	            // reference through an instance of the relation class. Null connections are
	            // skipped.
	            java.util.List<INavBusConnection> connections = 
	            		mdExpandBaseServicesItf.whereUsed(iContext, mbomRef,relationClass);
	            
	            _loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: nb instance where used the MBOM ref" + connections.size()); 
	            for (INavBusConnection connection : connections) 
	            {
	            	if (connection != null)
	                {
	                	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: instance:" + ((IOxIdentifiable) connection).getOxid().getPhysicalid());                	
	                	INavBusObject mbomRefFather=connection.getFrom();
	                	_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: reference" + ((IOxIdentifiable) mbomRefFather).getOxid().getPhysicalid() +" from instance" + ((IOxIdentifiable) connection).getOxid().getPhysicalid());                	
		        		java.util.List<INavBusObject> childsInMap = null;
		        		
		        		// `aggregations` collects each father once per level, compared by Oxid, so
		        		// a father shared by several children at this level is queried only once.
		        		if (!isContaining(aggregations,mbomRefFather))
		        		{
			     				aggregations.add(mbomRefFather);
			     				_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: add father MBOM");    
		        			}
		        		
		        		if (!mapbetweenMBOMrefChildAndMBOMrefFather.isEmpty() && mapbetweenMBOMrefChildAndMBOMrefFather.containsKey(mbomRef))
		        		{
			        		childsInMap = mapbetweenMBOMrefChildAndMBOMrefFather.get(mbomRef);	
		    		        if (!isContaining(childsInMap, mbomRefFather))
		    		        {
				     			childsInMap.add(mbomRefFather);
		    		        }		
		        		}
		        		else
		        		{
		        			java.util.List<INavBusObject> newListChild = new java.util.ArrayList<>();
		        			newListChild.add(mbomRefFather);		
		        			mapbetweenMBOMrefChildAndMBOMrefFather.put(mbomRef,newListChild);
		        		}
		            }	                      	            	
	            }
        	}
        }
        if(null != aggregations && !aggregations.isEmpty())
        {	
        	for (INavBusObject mbomRef : aggregations)
        	{
        		// A father with a cached scope is resolved at once and is not queried again or
        		// climbed from. Only fathers without a cached scope go into `poorReferenceScopes`.
        		if (iPreviousScopeByRef.containsKey(mbomRef))
    			{
    				INavBusObject objScope = iPreviousScopeByRef.get(mbomRef);
    				if (!isContaining(listUpperScopes, objScope)) 
    				{
    					listUpperScopes.add(objScope);
    					_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: add null on upper scopes because broken scope");
    					_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: nb Upper scopes" + listUpperScopes.size());
    				}

    				if (!mapbetweenMBOMrefAndProductScope.containsKey(mbomRef))
    				{
    					mapbetweenMBOMrefAndProductScope.put(mbomRef, objScope);
    				}
    			}
    			else
    			{
    				if (!isContaining(poorReferenceScopes,mbomRef))
    				{
    					poorReferenceScopes.add(mbomRef);
    				}
    			}
        	}

        	com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices services = MBOMServicesProvider.getNavigationServices();
     		boolean isAParentLink = false;
    		boolean reverseLink = false;
    		
    		java.util.List<LinkRelationInformation> scopes = new java.util.ArrayList<>();
    		
    		boolean[] keepResolvedObjects = {useFullScope,isAParentLink,reverseLink};

    		// The same full-versus-scoped choice as in `getProductUpperScopes` is used, so every
    		// level of one search uses the same kind of lookup.
    		if (iUseFullScopes)
    		{
    			scopes = getFullAndPartialScopedReferencesFromList(iContext, poorReferenceScopes, keepResolvedObjects);
    		}
    		else
    		{
    			scopes = services.getScopedReferencesFromList(iContext, poorReferenceScopes, keepResolvedObjects);
    		}
    		
    		// Answers are matched to `poorReferenceScopes` by position, so any size mismatch ends
    		// the search with an exception rather than pairing answers with the wrong reference.
    		// If every father had a cached scope, both sizes are 0 and the loop does nothing.
    		if(scopes.size() != poorReferenceScopes.size())
    		{
    			_loggerMBOMScopeAndImplServices.exit();
    			throw new com.lanvebex.platform.model.CommonWebException("ERROR in MBOMScopeAndImplServices::getProductUpperScopesRecurrent");
    		}
    		
    		java.util.List<java.util.List<INavBus>> pointedObjectsAndConnections;
    		int index = 0;
    		
    		for (LinkRelationInformation innerlri : scopes)
    		{
    			INavBusObject mbomRef = poorReferenceScopes.get(index);
    			_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: MBOM ref for which we are searching a scope PID: "
    					+ ((IOxIdentifiable) mbomRef).getOxid().getPhysicalid());
    			// Each answer starts as "solved, no scope". A non-null answer whose pointed lists
    			// are all null or empty keeps these values and so sends the father to the next
    			// level.
    			Boolean isReferenceScopeSolved = true;
    			INavBusObject productRefScope = null;

    			if (innerlri != null)
    			{
    				pointedObjectsAndConnections = innerlri.getPointedObjects();

    				if (pointedObjectsAndConnections != null)
    				{
    					// Every non-empty pointed list overwrites both the status (always read at
    					// index 0) and the scope. If there are several, the last non-empty list
    					// decides. A pointed element that is neither an object nor a connection
    					// leaves the scope null.
    					for (java.util.List<INavBus> pointed : pointedObjectsAndConnections)
    					{
    						if ((pointed != null) && !(pointed.isEmpty()))
    						{
    							isReferenceScopeSolved = innerlri.getStatusIsSolved().get(0);

    							if (!isReferenceScopeSolved)
    							{
    								productRefScope = null;
    							}
    							else
    							{
	    							if (pointed.get(0) instanceof INavBusObject)
	    							{
	    								productRefScope = (INavBusObject)pointed.get(0);
	    							}
	    							else if (pointed.get(0) instanceof INavBusConnection)
	    							{
	    								productRefScope = ((INavBusConnection)pointed.get(0)).getFrom();
	    							}
    							}
    						}
    					}
    					// -> if a reference agregant is a product reference
    					if (null != productRefScope)
    					{
    						// A resolved scope ends the climb for this father. The scope is added
    						// to the shared list at most once (checked by Oxid), and only the
    						// first scope recorded for a father is kept in the map.
    						if (!isContaining(listUpperScopes,productRefScope)) 
    						{
    							listUpperScopes.add(productRefScope);
    							_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: add scope on upper scopes");
    							_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: Product ref scope: " + ((IOxIdentifiable) productRefScope).getOxid().getPhysicalid());
    							_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: nb Upper scopes: " + listUpperScopes.size());    							
    						}

    						if (!mapbetweenMBOMrefAndProductScope.containsKey(mbomRef))
    						{
    							mapbetweenMBOMrefAndProductScope.put(mbomRef, productRefScope);
    						}
    					}
    					else	
    					{				
    						// An unsolved scope appends a null marker to the shared list. Because
    						// `isContaining` is false for null, each unsolved father appends
    						// another null.
    						if (!isReferenceScopeSolved)
    						{
    							if (!isContaining(listUpperScopes,productRefScope)) 
    							{
    								listUpperScopes.add(productRefScope);
    								_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: add null on upper scopes because upper scope broken");
    								_loggerMBOMScopeAndImplServices.trace("[getProductUpperScopesRecurrent]: nb Upper scopes" + listUpperScopes.size());                       
    							}

    							if (!mapbetweenMBOMrefAndProductScope.containsKey(mbomRef))
    							{
    								mapbetweenMBOMrefAndProductScope.put(mbomRef, productRefScope);
    							}
    						}
    						else
    						{
		    					// A solved answer that resolved to no object queues this father,
		    					// so its own fathers are searched at the next level.
		    					if (!isContaining(nextMbomRefToTreats,mbomRef))
		    					{
		    						nextMbomRefToTreats.add(mbomRef);
		    					}
    						}
    					}
    				}
    			}
    			else
    			{
    				// not scopes -> recur call on aggregations
    				if (!mapbetweenMBOMrefAndProductScope.containsKey(mbomRef))
    				{
    					// A father with no answer at all is mapped to null. Because of the
    					// `containsKey` guards, this null entry is not overwritten later if the
    					// same map key comes up again. The father is still queued for the next
    					// level.
    					mapbetweenMBOMrefAndProductScope.put(mbomRef, productRefScope);
    				}   

					if (!isContaining(nextMbomRefToTreats,mbomRef))
					{
						nextMbomRefToTreats.add(mbomRef);
					}
    			}
    	    	index = index + 1;
        	}

			// The recursive call adds to the same `iInfos`. Its return value is assigned only to
			// pass that structure back to the caller.
			if(!nextMbomRefToTreats.isEmpty())
            {
				iInfos = getProductUpperScopesRecurrent(iContext, nextMbomRefToTreats, iInfos,
						iPreviousFathersByRef, iPreviousScopeByRef,
						iUseFullScopes);
            }     	            	            	
        }
        
        _loggerMBOMScopeAndImplServices.exit();
        return iInfos;
    }
    
    /**
     * For a list of MBOM instances, returns for each instance the upper scope information of its father MBOM reference. 
     * 
     * @param iContext
     * @param iMBOMInstances
     * @return the mapping between MBOM instance and the upper scope information of its father reference
     * @throws Exception
     */
    public static java.util.Map<INavBusConnection,MBOMUpperScopesInfos> 
    getUpperScopeInformationFromMBOMInstances(matrix.db.Context iContext, 
											  java.util.List<INavBusConnection> iMBOMInstances)  throws Exception
    
    {
        _loggerMBOMScopeAndImplServices.entry(new Object[] { } );    	
    	
    	java.util.Map<INavBusConnection,MBOMUpperScopesInfos> result = new java.util.HashMap<>();
    	
    	try
    	{
	    	// A null context or a null list gives an empty map without any query.
	    	if (null!=iContext && null!=iMBOMInstances)
	    	{
		    	// The three cache maps are shared by every call made in the loop, so each lookup
		    	// sees the same map objects. `getProductUpperScopes` only reads them.
		    	java.util.Map<INavBusObject, java.util.List<INavBusObject>>  preierUpperScopesByRef=new java.util.HashMap<>();
		    	java.util.Map<INavBusObject, java.util.List<INavBusObject>> previousFathersByRef=new java.util.HashMap<>();
		    	java.util.Map<INavBusObject, INavBusObject> previousScopeByRef=new java.util.HashMap<>();
				for (int i=0;i<iMBOMInstances.size();i++)
				{
					INavBusConnection mbomInst=iMBOMInstances.get(i);
					
					if(null!=mbomInst)
					{
						// Instances are map keys, so a repeated instance is computed only once.
						// Two different instances with the same father reference are each computed
						// separately.
						if (!result.containsKey(mbomInst))
						{
						  // Each instance is resolved through its father reference (its `from`
						  // end), and the combined full and partial scope lookup is always used.
						  MBOMUpperScopesInfos upperScopeInf=getProductUpperScopes(iContext, mbomInst.getFrom(), preierUpperScopesByRef ,previousFathersByRef,previousScopeByRef,true);
							result.put(mbomInst, upperScopeInf);
						}
					}
				}
	    	}
    	}
		catch (Exception genE)
		{
			// The logger's exit is recorded before the exception is rethrown unchanged, so entry
			// and exit stay paired on failure.
			_loggerMBOMScopeAndImplServices.exit();
			throw genE;
		}	
		
		_loggerMBOMScopeAndImplServices.exit();
		return(result);
    }
    
    
    /**
     * For a couple of product reference and product context reference, retrieves the paths (set of links from occurrence link to the context reference)
     * 
     * @param iContext
     * @param iProductReference
     * @param iChildProductInstance upper product reference from which the paths start
     * @return list od paths
     * @throws Exception
     */
    public static java.util.List<java.util.List<INavBusConnection>> 
    getOccurrencesOfAProductReferenceInAProductContext(matrix.db.Context iContext, 
    												   INavBusObject iProductReference,
    												   INavBusObject iChildProductInstance) throws com.lanvebex.platform.model.CommonWebException, Exception
    {    
    	// Finds every chain of instance links from the product reference up to the context
    	// reference. Each chain is returned in order from the link whose `from` end is the context
    	// reference down to an instance of the product reference. Chains that never reach the
    	// context reference are dropped.
    	java.util.List<java.util.List<INavBusConnection>> finalResult = new java.util.ArrayList<>();	
    	java.util.List<INavBusConnection> pathToAdd;
    	java.util.List<java.util.List<INavBusConnection>> paths = new java.util.ArrayList<>();
    	
		// A missing product or context reference gives an empty list without any query.
		if (null==iProductReference || null==iChildProductInstance)
    	{
    		return finalResult;
    	}
    	
		com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf vpmInstanceDicoForMdExpand = _dico.getRelationClass(iContext,"VPMInstance");
		com.lanvebex.platform.model.itf.IMdExpandBaseServices mdExpandBaseServicesItf = com.lanvebex.platform.model.services.MdExpandBaseServicesProvider.getMdExpandBaseServices();
		
		// These are the direct instances of the product reference, found through the instance
		// relation class looked up by name. Each one is the first link of a candidate chain.
		java.util.List<INavBusConnection> iInstances = mdExpandBaseServicesItf.whereUsed(iContext, iProductReference, vpmInstanceDicoForMdExpand);


		// Builds the map from each instance to the instances of its father reference, climbing
		// until the context reference is reached. Fresh maps are passed in, so nothing is shared
		// with earlier calls.
		java.util.Map<INavBusConnection,java.util.List<INavBusConnection>> fathersByInstance = getCoupledProductInstChildInstFathers(iContext, iInstances, iChildProductInstance, 
    			new java.util.HashMap<INavBusConnection,java.util.List<INavBusConnection>>(),
    			new java.util.HashMap<INavBusObject, java.util.List<INavBusConnection>>());


    	java.util.List<java.util.List<INavBusConnection>> relativePaths=new java.util.ArrayList<java.util.List<INavBusConnection>>();
	    // Each direct instance starts a one-link chain. Chains are built from the product end
	    // upward, so in this list the newest link is always last.
	    for (INavBusConnection iInst : iInstances) 
	    {
	    	java.util.List<INavBusConnection> path=new  java.util.ArrayList<INavBusConnection>();
	    	path.add(iInst);
	    	relativePaths.add(path);
	    }

 
       // Without any direct instance there is nothing to extend, and `paths` stays the empty list
       // created above.
       if (null!=relativePaths&& !relativePaths.isEmpty())
        paths=addFathersInInversePaths(iContext,relativePaths, fathersByInstance);
     
       

        for (java.util.List<INavBusConnection> path : paths)
        {
            pathToAdd=new java.util.ArrayList<INavBusConnection>();

        	
        	if(null!=path && !path.isEmpty())
        	{
        		int size=path.size();

        		// A chain is kept only if its top link starts at the context reference. For
        		// example, with instance i1 of P in A and instance i2 of A in context C, the chain
        		// [i1,i2] ends with i2 from C. It is kept and returned as [i2,i1].
        		if (iChildProductInstance.equals(path.get(size-1).getFrom()))
        		{

	        		// reverse the order of the links
	        		for (int k=size-1;k>=0; k--)
	        		{
	        			pathToAdd.add(path.get(k));
	        		}
        		}
        	}
        	
        	// Chains that were null, empty or not rooted at the context reference leave
        	// `pathToAdd` empty and are skipped.
        	if(!pathToAdd.isEmpty())
        		finalResult.add(pathToAdd);
        	
        	
        }
    	
        
        return (finalResult);
    }


    /**
     * Computes fathers in product context of "parent product reference instances"
     * @param iContext
     * @param iParentProductRefInstances
     * @param ipcproductInst
     * @param iInfosMap
     * @param iSavedWunList already computed where-used instances by reference
     * @return the map between each instance and the instances of its father reference
     * @throws com.lanvebex.platform.model.CommonWebException
     * @throws Exception
     */
	private static java.util.Map<INavBusConnection, java.util.List<INavBusConnection>>  getCoupledProductInstChildInstFathers(Context iContext, 
																			java.util.List<INavBusConnection> iParentProductRefInstances, 
																			INavBusObject ipcproductInst, 
																			java.util.Map<INavBusConnection, java.util.List<INavBusConnection>> iInfosMap,
																			java.util.Map<INavBusObject, java.util.List<INavBusConnection>> iSavedWunList) throws com.lanvebex.platform.model.CommonWebException, Exception {

	
		// Without a context reference nothing can be matched, and the map is returned as it is.
		if (null == ipcproductInst) {
			return iInfosMap;
		}

		java.util.List<INavBusConnection> nextInstances = new java.util.ArrayList<>();

    	java.util.List<INavBusConnection> parentProductRefInstancesToTreats = new java.util.ArrayList<>();
    	
    	// Instances whose `from` end is the context reference are where a chain stops, so their
    	// fathers are never looked up. This is what ends the climb along that branch.
    	for (INavBusConnection parentProductRefInstance : iParentProductRefInstances ) {
    		if(!ipcproductInst.equals(parentProductRefInstance.getFrom())) {
    			parentProductRefInstancesToTreats.add(parentProductRefInstance);
    		}
    	}
        
        com.lanvebex.platform.model.itf.IMdExpandBaseServices mdExpandBaseServicesItf = com.lanvebex.platform.model.services.MdExpandBaseServicesProvider.getMdExpandBaseServices();
        com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf vpmInstanceDicoForMdExpand = _dico.getRelationClass(iContext,"VPMInstance");

        java.util.List<INavBusConnection> instances = null;
        
        for( INavBusConnection productRefInstance : parentProductRefInstancesToTreats ) 
        {
        	INavBusObject mbomDelarchitectureFatherRef = productRefInstance.getFrom();
        		
        		// `iSavedWunList` stores where-used results keyed by father reference for the
        		// whole recursion, so a reference reached through several instances or levels is
        		// queried only once.
        		if(iSavedWunList.containsKey(mbomDelarchitectureFatherRef))
        		{
        			instances = iSavedWunList.get(mbomDelarchitectureFatherRef);
        		}
        		else
        		{
        			instances = mdExpandBaseServicesItf.whereUsed(iContext, mbomDelarchitectureFatherRef, vpmInstanceDicoForMdExpand);
        			iSavedWunList.put(mbomDelarchitectureFatherRef, instances);
        		}
        		
	        	if (null != instances)
	        	{
		    		for (INavBusConnection instance : instances) {
		    			// `nextInstances` holds the distinct instances (by Oxid) of all father
		    			// references at this level. They form the input of the next level.
		    			if( !isContaining(nextInstances, instance) )
		    			{
		    				nextInstances.add(instance);	
		    			}    			
		    		}
		        	
					// Both branches have the same effect: an instance gets its fathers recorded
					// only the first time it is met. A null where-used result records nothing for
					// that instance.
					if (!iInfosMap.isEmpty())
					{
						if(!(iInfosMap.containsKey(productRefInstance)))
						{	
							iInfosMap.put(productRefInstance,instances);		
						}
					}
					else
					{
						iInfosMap.put(productRefInstance,instances);	
					}
	        	}
			
        }

		// The recursion stops when no father reference at this level has any instance. Instances
		// from the context reference are passed on but filtered out at the next level.
		if(null!=nextInstances && !nextInstances.isEmpty())
        {
        	iInfosMap=getCoupledProductInstChildInstFathers(iContext, nextInstances, ipcproductInst, iInfosMap, iSavedWunList);
        }

		return iInfosMap;

    }
	

    /**
     * Extends chains upward using the fathers map. A chain whose last link has fathers is replaced
     * by one copy per father with that father appended. For example, [i1] with i1→[i2,i3] becomes
     * [i1,i2] and [i1,i3]. Chains with no recorded or empty fathers are kept unchanged, and null
     * or empty chains are dropped. If any chain grew, the whole result is processed again, so
     * recursion ends in the first pass where no chain grows.
     */
    private static java.util.List<java.util.List<INavBusConnection>> addFathersInInversePaths(Context iContext, java.util.List<java.util.List<INavBusConnection>> iInversePaths, java.util.Map<INavBusConnection,java.util.List<INavBusConnection>> iFathersmap) throws com.lanvebex.platform.model.CommonWebException, Exception
    {
    	Boolean hasChilds=false;
        java.util.List<java.util.List<INavBusConnection>> result = new java.util.ArrayList<java.util.List<INavBusConnection>>();
        
        for (java.util.List<INavBusConnection> pathToTreat : iInversePaths)
        {
        	if (null!=pathToTreat && !pathToTreat.isEmpty())
        	{	
		        INavBusConnection lastConnection = pathToTreat.get(pathToTreat.size()-1);
		        
		        // Map lookup uses the connections' own equality, so the last link must be a key
		        // stored by `getCoupledProductInstChildInstFathers`.
		        if (iFathersmap.containsKey(lastConnection))
		        {
		        	java.util.List<INavBusConnection> fathers = iFathersmap.get(lastConnection);
		        	
		        	if (null!= fathers && !fathers.isEmpty())
		        	{
		        		java.util.List<INavBusConnection> newPathToTreat;

		        		for (INavBusConnection father : fathers)
		        		{
		        			hasChilds=true;
		        			newPathToTreat = new java.util.ArrayList<>();

		        			for (INavBusConnection connection : pathToTreat)
		        			{
		        				newPathToTreat.add(connection);
		        			}

		        			newPathToTreat.add(father);
		        			result.add(newPathToTreat);
		        			
		        		}
		        	}
		        	else
		        	{
		        		result.add(pathToTreat);
		        	}
		        }
		        else
		        {
		        	result.add(pathToTreat);
		        }
        	}
        	
        }

     	if(hasChilds)
        {
     		result=addFathersInInversePaths(iContext,result, iFathersmap);
        }
  

        return result;
    }

   
    /**
     * Membership is tested by comparing Oxids, not by reference equality. A null object is never
     * reported as contained, even when the list holds nulls. Every list element must be non-null
     * and `IOxIdentifiable`, or the comparison fails.
     */
    private static boolean isContaining (java.util.List<INavBusObject> iList, INavBusObject iObject) throws com.lanvebex.platform.model.CommonWebException, Exception
    {
        boolean result = false;
        
        if (iObject != null) 
        {
            Oxid oxid = ((IOxIdentifiable)iObject).getOxid();
            
            for (int i = 0; i < iList.size() && !result; i++) 
            {
                if (((IOxIdentifiable)iList.get(i)).getOxid().equals(oxid)) 
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * This is the connection version of the same membership test: matching is by Oxid, and a null
     * connection always gives false.
     */
    private static boolean isContaining (java.util.List<INavBusConnection> iList, INavBusConnection iObject) throws com.lanvebex.platform.model.CommonWebException, Exception
    {
        boolean result = false;
        
        if (iObject != null) 
        {
            Oxid oxid = ((IOxIdentifiable)iObject).getOxid();
            
            for (int i = 0; i < iList.size() && !result; i++) 
            {
                if (((IOxIdentifiable)iList.get(i)).getOxid().equals(oxid)) 
                {
                    result = true;
                }
            }
        }

        return result;
    }

    

    /**
	 * Gets firstly product or mbom object connected (recursively) to an instance reference 
	 * 
	 * Rq : user should check if these object are candidates to replace current one
	 * 
	 * @param iContext
	 * @param iInstance
	 * @return the typed upper scopes
	 * @throws com.lanvebex.platform.model.CommonWebException
	 * @throws Exception
	 */
	public static java.util.List<INavBusObject> 
	getFirstProductOrMBOMUpperScopesOrMBOMRoots(Context iContext,
						INavBusConnection iInstance) throws com.lanvebex.platform.model.CommonWebException, Exception

	{
		java.util.List<INavBusObject> result = new java.util.ArrayList<>();
		java.util.List<INavBusObject> iForbiddenValues=null;

		// The search starts from the reference that owns the instance (its `from` end). If that
		// end is missing, the call fails with a bad-input error naming `iInstance`.
		INavBusObject ref = iInstance.getFrom();

		if(null == ref)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,new String[] { "iInstance"},"instance to reparent is not valid."); 
		}
	
		// No exclusion list is passed, so the internal search never returns null on this path.
		result=internalGetFirstProductOrMBOMUpperScopesOrMBOMRoots(iContext, ref,iForbiddenValues);
		
		return result;	
	}

	
	/**
	 * <DL>
	 * <DT>Purpose:</DT>
	 * <DD>
	 *  For a List of MBOM reference, returns for each MBOM reference ID the first upper scopes References.
	 *  Check two type of scopes:
	 *  <UL>
	 *  Product scopes   (parent references are Mbom scope or product scopes or null)
	 *  MBOM scopes 
	 *  </UL>
	 * 
	 *  </DD>
	 * </DL>
	 * 
	 * @param iContext the context 
	 * @param iMBOMReferences a List of MBOM Reference to consider
	 * @param iExcluded A list of object, which if present should invalidate this test
	 * @param iRoots the already found upper scopes or roots
 	 *  
	 * @return a list of possible upper scopes objects, empty if no roots found top products or MBOM, null if an excluded object is met

     * @exception Exception, com.lanvebex.platform.model.CommonWebException
	 */
	
	private static java.util.List<INavBusObject> 
	getProductOrMBOMUpperScopesRecurrent(Context iContext, 
			java.util.List<INavBusObject> iMBOMReferences,
			java.util.List<INavBusObject> iExcluded,
			java.util.List<INavBusObject> iRoots) 
	throws com.lanvebex.platform.model.CommonWebException, Exception
	 {
		// Despite its text, this exception is raised by this method. The caller must supply a list
		// that collects the roots and scopes found; that same list is changed in place and
		// returned.
		if (null == iRoots) 
		{
			throw new CommonWebException("[MBOMScopeAndImplServices::getProductUpperScopesRecurrent]: invalid argument");
		}

	    java.util.List<INavBusObject> aggregations = new java.util.ArrayList<INavBusObject>();
	    
	    java.util.List<INavBusObject> poorReferenceScopes = new java.util.ArrayList<INavBusObject>();

	    com.lanvebex.platform.model.itf.IMdExpandBaseServices mdExpandBaseServicesItf = com.lanvebex.platform.model.services.MdExpandBaseServicesProvider.getMdExpandBaseServices();
	    com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(iContext,"DELFmiFunctionInstance");
	    
	    // Each reference is queried for its where-used instances. A reference with none is a root:
	    // the search fails (returns null) if that reference is excluded, and otherwise it is
	    // appended without a duplicate check.
	    for (INavBusObject mbomRef : iMBOMReferences)    
	    {

		    java.util.List<INavBusConnection> connections = 
		            		mdExpandBaseServicesItf.whereUsed(iContext, mbomRef,relationClass);

			if(connections.isEmpty()) 
			{
				if (null!=iExcluded)
				{
					if (isContaining (iExcluded,mbomRef))
					{
						return null;
					}
				}
				
				iRoots.add(mbomRef);
				
			}
					
	        for (INavBusConnection connection : connections) 
	        {
	           	if (connection != null)
	            {
	               	INavBusObject mbomRefFather=connection.getFrom();
	        		
	        		// A father is skipped if it is already collected at this level or already in
	        		// the roots, so a reference is never climbed through again once it has been
	        		// added to the roots.
	        		if (!isContaining(aggregations,mbomRefFather)&&!isContaining (iRoots,mbomRefFather))
	        		{
	        			aggregations.add(mbomRefFather);
	        		}   
	        		
	            }                     	            	
	        }
	    }
	    if(null != aggregations && !aggregations.isEmpty())
	    {	

			boolean useFullScope = true;
		    boolean isAParentLink = false;
			boolean reverseLink = false;
			
			java.util.List<LinkRelationInformation> scopes = new java.util.ArrayList<>();
			
			boolean[] keepResolvedObjects = {useFullScope,isAParentLink,reverseLink};
	
			// This path always uses the combined full and partial scope lookup. Answers are
			// matched to `aggregations` by position, so a size mismatch throws.
			scopes = getFullAndPartialScopedReferencesFromList (iContext, aggregations, keepResolvedObjects);
			
			if(scopes.size() != aggregations.size())
			{
				throw new com.lanvebex.platform.model.CommonWebException("ERROR in MBOMScopeAndImplServices::getProductUpperScopesRecurrent");
			}
		
			java.util.List<java.util.List<INavBus>> pointedObjectsAndConnections;
			int index = 0;
		
			for (LinkRelationInformation innerlri : scopes)  
	    	{	    		
				INavBusObject mbomRef = aggregations.get(index);
		    	Boolean isReferenceScopeSolved = true;
		    	INavBusObject productRefScope = null;

		    	if (innerlri != null)  
		    	{
		    		pointedObjectsAndConnections = innerlri.getPointedObjects();
		    		
		    		if (pointedObjectsAndConnections != null)  
		    		{
		                for (java.util.List<INavBus> pointed : pointedObjectsAndConnections) 
		                {
		    		    	if (pointed != null && !pointed.isEmpty())
		    		    	{
		    		    		isReferenceScopeSolved = innerlri.getStatusIsSolved().get(0);

		    		    		// An unsolved scope makes the father itself a result, unless it is
		    		    		// already present. The father is checked against the exclusions
		    		    		// only when it is about to be added.
		    		    		if (!isReferenceScopeSolved)
		    		    		{
		    		    			productRefScope = null;
		    		    			if (!isContaining (iRoots,mbomRef)) 
									{
										if (null != iExcluded)
										{
											if (isContaining (iExcluded,mbomRef))
											{
												return null;
											}	
										}
		    		    				iRoots.add(mbomRef);
		    		    			}
		    		    		}
		    		    		else
		    		    		{
		    		    			// For a solved scope, both the scope and the father are added:
		    		    			// the scope first, then the father, each at most once. If the
		    		    			// pointed element is neither an object nor a connection, the
		    		    			// scope stays null, the exclusion test is false for it, and a
		    		    			// null entry is appended.
		    		    			productRefScope = null;
	    							if (pointed.get(0) instanceof INavBusObject) 
	    							{
	    								productRefScope = (INavBusObject)pointed.get(0);
	    							}
	    							else if (pointed.get(0) instanceof INavBusConnection)
	    							{
	    								productRefScope = ((INavBusConnection)pointed.get(0)).getFrom();
	    							}
	    							
	    							if (null != iExcluded)
									{
										if (isContaining (iExcluded,productRefScope))
										{
											return null;
										}	
									}
									
	    							if (!isContaining (iRoots,productRefScope)) 
									{
										iRoots.add(productRefScope);
									}
									
									if (!isContaining (iRoots,mbomRef)) 
									{
										iRoots.add(mbomRef);
									}
		    		    		}
		    		    	}
		                }
		    		}
				}
				else
				{
					// Fathers with no scope answer are climbed from at the next level. A non-null
					// answer whose pointed lists are all empty adds nothing and is not climbed.
					if (!isContaining (poorReferenceScopes,mbomRef)) 
					{
						poorReferenceScopes.add(mbomRef);
					}
				}
		    	
		    	index = index + 1;
	    	}
		
			if(!poorReferenceScopes.isEmpty())
			{
				// A null result from a deeper level (an excluded object was met) replaces `iRoots`
				// and is returned as it is, so it reaches the caller.
				iRoots=getProductOrMBOMUpperScopesRecurrent(iContext, poorReferenceScopes, iExcluded, iRoots); 
		    }
	    } 

	    
	    return iRoots;
	 }

	/**
	 * <DL>
	 * <DT>Purpose:</DT>
	 * <DD>Gets firstly product or mbom object connected full hyperlink
	 * 
     * The implementation is based on a navigating recursive algorithm
	 * </DD>
	 * </DL>
	 * 
	 * @param iContext the context 
	 * @param iMBOMRef the MBOM Reference to use
	 * @param iExcluded A list of object, which if present should invalidate this test
 	 *  
	 * @return a list of possible upper scopes objects, empty if no roots found, null if an excluded object is met  

     * @exception Exception, com.lanvebex.platform.model.CommonWebException
	 */
	private static java.util.List<INavBusObject> 
	internalGetFirstProductOrMBOMUpperScopesOrMBOMRoots(
			Context iContext, 
			INavBusObject iMBOMRef,
			java.util.List<INavBusObject> iExcluded) 
			throws com.lanvebex.platform.model.CommonWebException, Exception 
	{	
		// The method first asks for the reference's own scope, using the combined lookup. Only
		// when that yields no pointed object does it climb through fathers via
		// `getProductOrMBOMUpperScopesRecurrent`, passing in this list to collect results.
		java.util.List<INavBusObject> result = new java.util.ArrayList<>();
		
    	boolean foundDirectScope = false;
		
		boolean useFullScope = true;
		boolean isAParentLink = false;
		boolean reverseLink = false;
		
		boolean[] keepResolvedObjects = {useFullScope,isAParentLink,reverseLink};
		
		java.util.List<INavBusObject> navigableObjet = new java.util.ArrayList<INavBusObject>();
		navigableObjet.add(iMBOMRef);

		java.util.List<LinkRelationInformation> scopes = getFullAndPartialScopedReferencesFromList (iContext, navigableObjet, keepResolvedObjects);

		if (scopes != null && !scopes.isEmpty()) 
		{
			LinkRelationInformation innerlri = scopes.get(0);
			if (innerlri != null) 
			{
				java.util.List<java.util.List<INavBus>> pointedObjectsAndConnections = innerlri.getPointedObjects();
				java.util.List<INavBus> pointedObjectAndConnection;

				if (pointedObjectsAndConnections != null && !pointedObjectsAndConnections.isEmpty()) 
				{
					pointedObjectAndConnection = pointedObjectsAndConnections.get(0);
					
					if (pointedObjectAndConnection != null && !pointedObjectAndConnection.isEmpty())
					{
						// A non-empty first pointed list counts as a direct scope whether or not
						// it is solved, so the upward climb is skipped in both cases.
						foundDirectScope = true;
						
						boolean isReferenceScopeSolved = innerlri.getStatusIsSolved().get(0);
						
						// An unsolved direct scope returns only the reference itself, or null if
						// that reference is excluded.
						if (!isReferenceScopeSolved)
						{
							if (null != iExcluded)
							{
								if (isContaining (iExcluded,iMBOMRef))
								{
									return null;
								}	
							}
							
							result.add(iMBOMRef);
						}
						else
						{
							INavBusObject productRefScope = null;
							
							if (pointedObjectAndConnection.get(0) instanceof INavBusObject) 
							{
								productRefScope = (INavBusObject)pointedObjectAndConnection.get(0);
							}
            				else if (pointedObjectAndConnection.get(0) instanceof INavBusConnection)
            				{
            					productRefScope = ((INavBusConnection)pointedObjectAndConnection.get(0)).getFrom();
            				}
            				
                			// A solved direct scope returns [scope, reference], in that order. The
                			// exclusion test is applied to the scope only, not to the reference.
                			if (null != iExcluded)
    						{
    							if (isContaining (iExcluded,productRefScope))
    							{
    								return null;
    							}	
    						}
                			
            				result.add(productRefScope);
            				result.add(iMBOMRef);
						}
					
					}
				}
			}
		}
		
		// Without a direct scope, the climb starts from the reference. The reference itself is
		// checked against the exclusions only if it turns out to have no where-used instance.
		if (foundDirectScope == false)
		{
			java.util.List<INavBusObject> nextMbomRefToTreats = new java.util.ArrayList<INavBusObject>();
			
			nextMbomRefToTreats.add(iMBOMRef);
			
			result = getProductOrMBOMUpperScopesRecurrent(iContext, nextMbomRefToTreats, iExcluded, result);
		}
	
		return result;
	}

	/**
	 * <DL>
	 * <DT>Purpose:</DT>
	 * <DD>Checks whether one of the excluded references is met while searching the first upper product or mbom scopes or mbom roots
	 * 
     * The implementation is based on a navigating recursive algorithm
	 * </DD>
	 * </DL>
	 * 
	 * @param iContext the context 
	 * @param iMBOMRef the MBOM Reference to use
	 * @param iExcludedReferences A list of object, which if present should invalidate this test
 	 *  
	 * @return true if an excluded reference is met, false otherwise  

     * @exception Exception, com.lanvebex.platform.model.CommonWebException
	 */
	public static boolean isNewReferenceCompatibleForReparent(Context iContext, 
			INavBusObject iMBOMRef,
			java.util.List<INavBusObject> iExcludedReferences) 
			throws com.lanvebex.platform.model.CommonWebException, Exception 
	{
		// Returns true only when the internal search returned null, that is, when an excluded
		// reference or scope was met. An empty result and a non-empty result both give false.
		boolean result=false;
		java.util.List<INavBusObject> listReturn=internalGetFirstProductOrMBOMUpperScopesOrMBOMRoots(iContext,iMBOMRef, iExcludedReferences);
		
		if (listReturn==null)
		{
			result=true;
		}
		
		return result;
	}
	
	/**
	 * Returns the first index whose element has the same Oxid as `iObject`, or -1 when either
	 * argument is null or there is no match.
	 */
	private static int getIndexOf (java.util.List<INavBusObject> iObjects, INavBusObject iObject) throws com.lanvebex.platform.model.CommonWebException, Exception
    {
		int result = -1;

		if(null!=iObject&& null!=iObjects)
		{	    	
		    Oxid oxid = ((IOxIdentifiable) iObject).getOxid();
		    
		    for (int i = 0; i < iObjects.size(); i++) 
		    {
		        if (((IOxIdentifiable)iObjects.get(i)).getOxid().equals(oxid)) 
		        {
		            return i;
		        }
		    }
		}
	    
	    return result;
	}

	/**
	 * Gets the direct father MBOM references of an MBOM reference 
	 * 
	 * @param iContext
	 * @param iMBOMRef
	 * @return the list of direct father MBOM references
	 * @throws com.lanvebex.platform.model.CommonWebException
	 * @throws Exception
	 */
	public static java.util.List<INavBusObject> 
	getUpperFirstLevelMBOMReferences(Context iContext,
						              INavBusObject iMBOMRef) throws com.lanvebex.platform.model.CommonWebException, Exception

	{
		java.util.List<INavBusObject> result = new java.util.ArrayList<INavBusObject>();
		
		// A null context or reference gives an empty list without a query.
		if (null != iContext && null != iMBOMRef) 
		{
			com.lanvebex.platform.model.itf.IMdExpandBaseServices mdExpandBaseServicesItf = com.lanvebex.platform.model.services.MdExpandBaseServicesProvider.getMdExpandBaseServices();
			com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(iContext,"DELFmiFunctionInstance");
			
			java.util.List<INavBusConnection> connectionInst = mdExpandBaseServicesItf.whereUsed(iContext, iMBOMRef,relationClass);			
			for (int i=0;i<connectionInst.size();i++)
			{
				INavBusConnection MBOMinstance=connectionInst.get(i);
				
				if (null != MBOMinstance) 
				{
					// Each non-null instance contributes its `from` reference. There is no
					// de-duplication, so a father that holds the reference through two instances
					// appears twice.
					INavBusObject MBOMrefFather = MBOMinstance.getFrom();
					result.add(MBOMrefFather);
				}									
							
			}		
		}

		
		return result;	
	}
	
	/*********************************************************************/
	/* SCOPES                                                            */
	/*********************************************************************/

	/**
	 * <DL>
	 * <DT>Purpose:</DT>
	 * <DD>Gets firstly product full scopes  (not direct father but full first product scope references).
	 * 
     * The implementation is based on a navigating recursive algorithm
	 * </DD>
	 * </DL>
	 * 
	 * @param iContext the context 
	 * @param iMBOMRef the MBOM Reference to use
	 * 
	 *  
	 * @return a list of full upper scopes objects

     * @exception Exception, com.lanvebex.platform.model.CommonWebException
	 */
	public static java.util.List<INavBusObject> 
	getFirstUpperFullScopes(Context iContext, INavBusObject iMBOMRef) 
				throws com.lanvebex.platform.model.CommonWebException, Exception 
	{	
		java.util.List<INavBusObject> result = new java.util.ArrayList<>();
		
		// This delegates to `internalGetFirstUpperScopes`, which uses only the scoped query, with
		// no partial-scope fallback.
		result=internalGetFirstUpperScopes(iContext,iMBOMRef);
	
		return result;
	}
	
	
	/**
	 * <DL>
	 * <DT>Purpose:</DT>
	 * <DD>Gets firstly full upper scopes recursively
	 * 
     * The implementation is based on a navigating recursive algorithm
	 * </DD>
	 * </DL>
	 * 
	 * @param iContext the context 
	 * @param iMBOMRefs the MBOM References to use
	 * @param iUpperscopes a list of already found upper scopes
	 *						 									
	 * @return a list of upper scopes objects, empty if no roots found  

     * @exception Exception, com.lanvebex.platform.model.CommonWebException
	 */
	private static java.util.List<INavBusObject> 
	getFirstUpperScopesRecurrent(Context iContext, 
			java.util.List<INavBusObject> iMBOMRefs,
			java.util.List<INavBusObject> iUpperscopes) 
	throws com.lanvebex.platform.model.CommonWebException, Exception
	 {
		// This list collects the scopes found and is changed in place and returned, so it must not
		// be null.
		if (null == iUpperscopes) 
		{
			throw new CommonWebException("[MBOMScopeAndImplServices::getFirstUpperScopesRecurrent]: invalid argument");
		}

	    java.util.List<INavBusObject> aggregations = new java.util.ArrayList<INavBusObject>();
	    java.util.List<INavBusObject> poorReferenceScopes = new java.util.ArrayList<INavBusObject>();

	    com.lanvebex.platform.model.itf.IMdExpandBaseServices mdExpandBaseServicesItf = com.lanvebex.platform.model.services.MdExpandBaseServicesProvider.getMdExpandBaseServices();
	    com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(iContext,"DELFmiFunctionInstance");
	    
	    // The fathers of every given reference are gathered into one de-duplicated list (by Oxid),
	    // so each level makes one scope query for all of them.
	    for (INavBusObject mbomRef : iMBOMRefs)    
	    {

		    java.util.List<INavBusConnection> connections = 
		            		mdExpandBaseServicesItf.whereUsed(iContext, mbomRef,relationClass);
	            
	        for (INavBusConnection connection : connections) 
	        {
	           	if (connection != null)
	            {
	               	INavBusObject mbomRefFather=connection.getFrom();
	            		
	            	if (!isContaining(aggregations,mbomRefFather))
	             	{
	            		aggregations.add(mbomRefFather);
	             	}                 		
	            }                     	            	
	        }
	    }	
	    
	    if(null != aggregations && !aggregations.isEmpty())
	    {	    	
			com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices services = MBOMServicesProvider.getNavigationServices();
			boolean useFullScope = true;
		    boolean isAParentLink = false;
			boolean reverseLink = false;
			
			java.util.List<LinkRelationInformation> scopes = new java.util.ArrayList<>();
			
			boolean[] keepResolvedObjects = {useFullScope,isAParentLink,reverseLink};
	
			// Only the scoped query is used here. Answers are matched to `aggregations` by
			// position, which is why a size mismatch throws.
			scopes = services.getScopedReferencesFromList(iContext, aggregations, keepResolvedObjects);
			
			if(scopes.size() != aggregations.size())
			{
				throw new com.lanvebex.platform.model.CommonWebException("ERROR in MBOMScopeAndImplServices::getFirstUpperScopesRecurrent");
			}
		
			java.util.List<java.util.List<INavBus>> pointedObjectsAndConnections;
			int index = 0;
		
			for (LinkRelationInformation innerlri : scopes)  
	    	{	    		
				INavBusObject mbomRef = aggregations.get(index);
		    	Boolean isReferenceScopeSolved = true;
		    	INavBusObject productRefScope = null;

		    	if (innerlri != null)  
		    	{
		    		pointedObjectsAndConnections = innerlri.getPointedObjects();
		    		
		    		if (pointedObjectsAndConnections != null)  
		    		{
		                for (java.util.List<INavBus> pointed : pointedObjectsAndConnections) 
		                {
		    		    	if (pointed != null && !pointed.isEmpty())
		    		    	{
		    		    		isReferenceScopeSolved = innerlri.getStatusIsSolved().get(0);

		    		    		// Only solved scopes are kept, each non-null scope at most once.
		    		    		// An unsolved answer, or one with no non-empty pointed list, adds
		    		    		// nothing and does not climb further.
		    		    		if (isReferenceScopeSolved)
		    		    		{
		    		    			
		    		    			productRefScope = null;
	    							if (pointed.get(0) instanceof INavBusObject) 
	    							{
	    								productRefScope = (INavBusObject)pointed.get(0);
	    							}
	    							else if (pointed.get(0) instanceof INavBusConnection)
	    							{
	    								productRefScope = ((INavBusConnection)pointed.get(0)).getFrom();
	    							}
	    							
								
	    							if (null != productRefScope)
	    							{
		    							if (!isContaining (iUpperscopes,productRefScope)) 
		    							{
		    								iUpperscopes.add(productRefScope);
		    							}
	    							}
		    		    		}
		    		    	}
		                }
		    		}
				}
				else
				{
					// A father with no answer at all is queued, so its own fathers are searched at
					// the next level.
					if (!isContaining (poorReferenceScopes,mbomRef)) 
					{
						poorReferenceScopes.add(mbomRef);
					}
				}
		    	index = index + 1;
	    	}	

			if(!poorReferenceScopes.isEmpty())
			{
		    	// no scope found on these references -> go up from them
				iUpperscopes=getFirstUpperScopesRecurrent(iContext, poorReferenceScopes, iUpperscopes); 
		    }
	    }   
	    
	    return iUpperscopes;
	 }

	
	/**
	 * <DL>
	 * <DT>Purpose:</DT>
	 * <DD>Returns for a MBOM reference ID the first upper full scopes References.
	 * Check two type of scopes:
	 *  <UL>
	 *  Product scopes   (parent references are Mbom scope or product scopes or null)
	 *  MBOM scopes 
	 *  </UL>
	 * 
	 *  </DD>
	 * </DL>
	 * 
	 * @param iContext the context 
	 * @param iMBOMRef the MBOM Reference to use
	 *  
	 * @return a list of possible upper full scopes objects 

     * @exception Exception, com.lanvebex.platform.model.CommonWebException
	 */
	private static java.util.List<INavBusObject>  
	internalGetFirstUpperScopes(Context iContext, 
          	INavBusObject iMBOMRef) throws com.lanvebex.platform.model.CommonWebException, Exception
 {
	
	// The method starts with the reference's own scope and climbs through fathers only when no
	// direct pointed object exists.
	java.util.List<INavBusObject> result = new java.util.ArrayList<>();
	boolean foundDirectScope = false;
	
	//	-> get its direct father
    // -> get the scoping ref
    // if null -> get upper fathers
	
	com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices services = MBOMServicesProvider.getNavigationServices();
	boolean useFullScope = true;
    boolean isAParentLink = false;
	boolean reverseLink = false;
	
	boolean[] keepResolvedObjects = {useFullScope,isAParentLink,reverseLink};
	
	java.util.List<INavBusObject> navigableObjet = new java.util.ArrayList<INavBusObject>();
	navigableObjet.add(iMBOMRef);

	java.util.List<LinkRelationInformation> scopes = services.getScopedReferencesFromList(iContext, navigableObjet, keepResolvedObjects);

	if (scopes != null && !scopes.isEmpty()) 
	{
		LinkRelationInformation innerlri = scopes.get(0);
		if (innerlri != null) 
		{
			java.util.List<java.util.List<INavBus>> pointedObjectsAndConnections = innerlri.getPointedObjects();
			java.util.List<INavBus> pointedObjectAndConnection;

			if (pointedObjectsAndConnections != null && !pointedObjectsAndConnections.isEmpty()) 
			{
				pointedObjectAndConnection = pointedObjectsAndConnections.get(0);
				
				if (pointedObjectAndConnection != null && !pointedObjectAndConnection.isEmpty())
				{
					// Finding any pointed object stops the climb. If that scope is unsolved, the
					// result stays empty instead of searching higher.
					foundDirectScope = true;
					boolean isReferenceScopeSolved = innerlri.getStatusIsSolved().get(0);

		    		if (isReferenceScopeSolved)
		    		{
    					INavBusObject productRefScope = null;
    					
    					if (pointedObjectAndConnection.get(0) instanceof INavBusObject) 
    					{
    						productRefScope = (INavBusObject)pointedObjectAndConnection.get(0);
    					}
        				else if (pointedObjectAndConnection.get(0) instanceof INavBusConnection)
        				{
        					productRefScope = ((INavBusConnection)pointedObjectAndConnection.get(0)).getFrom();
        				}

	    				if(null != productRefScope)
	    					result.add(productRefScope);
		    		}
				}
			}
		}
	}
	
	// With no direct scope, the recursion starts from the reference itself and adds to `result`,
	// which is empty at this point.
	if (foundDirectScope == false)
	{
		java.util.List<INavBusObject> nextMbomRefToTreats = new java.util.ArrayList<INavBusObject>();
		
		nextMbomRefToTreats.add(iMBOMRef);
		
		result = getFirstUpperScopesRecurrent(iContext, nextMbomRefToTreats, result);
	}

	return result;
 }
	
}
