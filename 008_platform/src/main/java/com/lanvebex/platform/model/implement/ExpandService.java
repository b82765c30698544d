/*
 * Expands a structure of business objects and relationships from one or more roots and returns the
 * nodes as an iterator. The single-root profile overload walks the database expansion iterator
 * directly. The multi-root and advanced-profile overloads build a parameter map for a server-side
 * MQL procedure and run it in a separate frame context. They take the first non-empty text result
 * as JSON and hand it to ExpandIteratorMultiRoot. The multi-root path also creates a hidden
 * temporary set before the procedure and deletes it afterwards. processMqlResultStatus turns
 * failed MQL results into a CommonWebException for both procedure paths and the set helpers.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.mql.MQLResult;
import com.lanvebex.i3dx.mql.MQLServices;
import com.lanvebex.i3dx.mql.OutputType;
import com.lanvebex.i3dx.mql.ProcId;
import com.lanvebex.i3dx.mql.ProcedureResult;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IExpandAdvProfile;
import com.lanvebex.platform.model.itf.IExpandNode;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IExpandProfileInternal;
import com.lanvebex.platform.model.itf.IExpandService;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.matrixone.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExpandService implements IExpandService{
	
	private final static XLogger _logger = XLoggerFactory.getXLogger(ExpandService.class);

	@SuppressWarnings("deprecation")
	public Iterator<IExpandNode> expand(Context context,  Oxid root, IExpandProfile from)
			throws CommonWebException, MatrixException {
		final BusinessObject bo = new BusinessObject(root.getPhysicalid());
		bo.open(context);
		// The profile must be an IExpandProfileInternal, since only that interface exposes the
		// patterns, selects and clauses passed below; another implementation makes this cast throw
		// ClassCastException.
		final IExpandProfileInternal internalProfile = (IExpandProfileInternal)from;
		final ExpansionIterator iterator;
		// Hidden-object checking is passed as 0, access checking and duplicate prevention are on,
		// and results are paged by the profile's page size; ExpandIterator wraps this iterator
		// together with the root.
		iterator = bo.getExpansionIterator(context,
									  internalProfile.getRelationshipsPattern(),
			                          internalProfile.getBusinessTypesPattern(),
			                          internalProfile.getBusinessObjectsSelectStatements(),
			                          internalProfile.getRelationshipsSelectStatements(),
			                          internalProfile.getTo(),
			                          internalProfile.getFrom(),
			                          internalProfile.getDepthLevel(),
			                          internalProfile.getBusinessObjectsWhereClause(),
			                          internalProfile.getRelationshipsWhereClause(),
			                          ((short) 0), // This is the checkHiddenRequired
			                          true,	//checkAccess
			                          true,	//preventDuplicates
			                          internalProfile.getPageSize());
		return new ExpandIterator(iterator, root);
	}
	
	public Iterator<IExpandNode> expand(Context context,  List<Oxid> roots, IExpandProfile from) throws CommonWebException,
			MatrixException {
		return expandInternal(context, roots, from, null);
	}
	
	public Iterator<IExpandNode> expand(Context context,  List<Oxid> roots, IExpandProfile from,String filter) throws CommonWebException,
			MatrixException {
		return expandInternal(context, roots, from, filter);
	}
	
	private Iterator<IExpandNode> expandInternal(Context context, List<Oxid> roots, IExpandProfile from, String filterContent)throws CommonWebException, MatrixException {		
    	
    	
    	// The procedure runs in its own frame context, started here and shut down by the finally
    	// block after the temporary set is deleted.
    	Context multiContext =  context.getFrameContext("expandCtx");
        multiContext.start(true);
        MQLServices mqlServices = new MQLServices(multiContext, null,OutputType.TCL);
        
        String tempSetName = null;
        String jsonString = null;
        final IExpandProfileInternal profileInternal = (IExpandProfileInternal)from;
        		
        try {
			////////////////////CREATING TEMP SET////////////////////////////////
			String procId="expand_bus_set";
			String version="2.0.0";
			Map<String,String> params = new HashMap<String,String>();
						
			//Create hidden temp Set
			tempSetName = createTempHiddenSet(mqlServices);
			
			params.put("setname",tempSetName);
			
			JSONArray oxidsArray = new JSONArray();
			for(Oxid oxid:roots){
				oxidsArray.put(oxid.getPhysicalid());
			}
						
			// Lists are passed as JSON array text, for example two roots become ["id1","id2"].
			params.put("rootids",oxidsArray.toString());
			params.put("from", String.valueOf(profileInternal.getFrom()));
			params.put("to", String.valueOf(profileInternal.getTo()));
			params.put("relpattern", profileInternal.getRelationshipsPattern());
			params.put("typepattern", profileInternal.getBusinessTypesPattern());
			// A fresh filter name is set even without a filter; the filtered branch below replaces
			// it with one ending in _Conf.
			params.put("filterName", "Filter_"+UUID.getNewUUIDString());

			params.put("withroots", "true");
			params.put("preventduplicates", "true");
			
			// Depth 0 means no limit and is sent as all; any other depth, for example 3, is sent
			// as its decimal text.
			if(profileInternal.getDepthLevel()==0){
				params.put("recurselevel", "all");
			}else{
				params.put("recurselevel", String.valueOf(profileInternal.getDepthLevel()));
			}

			JSONArray selectArray = new JSONArray();
			StringList mqlSelection = profileInternal.getBusinessObjectsSelectStatements();
			int mqlNbAttrs = mqlSelection.size();
			for(int i=0;i< mqlNbAttrs;i++){
				selectArray.put(mqlSelection.get(i));
			}
			params.put("selectbo", selectArray.toString());
			params.put("wherebo", profileInternal.getBusinessObjectsWhereClause());


			JSONArray selectRelArray = new JSONArray();
			StringList relList = profileInternal.getRelationshipsSelectStatements();
			int nbRels = relList.size();
			for(int i=0;i< nbRels;i++){
				selectRelArray.put(relList.get(i));
			}
			params.put("selectrel", selectRelArray.toString());
			params.put("whererel", profileInternal.getRelationshipsWhereClause());

			params.put("dump", "true");
			params.put("terse", "true");
			
			//case with filter
			if(null!=filterContent && !filterContent.isEmpty()){
				//change procid and create filter object
				procId="expand_bus_set_config";
				// A non-empty filter switches to the expand_bus_set_config procedure and sends the
				// filter text as a one-element JSON array; null and empty filters both keep the
				// plain procedure.
				JSONArray filterArray = new JSONArray();
				filterArray.put(filterContent);
				params.put("filterContent", filterArray.toString());
				params.put("filterName", "Filter_"+UUID.getNewUUIDString()+"_Conf");
				
			}
			
			// Parameter dumping is guarded so the key loop runs only when debug logging is on.
			if(_logger.isDebugEnabled()){
				_logger.debug("Expand Parameters :");
				Set<String> paramKeys = params.keySet();
				for(String key:paramKeys){
					_logger.debug(" - {} : {} ",key,params.get(key));
				}
			}
			
			//Inject OXIDS into set
			MQLResult currentResult=null;
			ProcedureResult procRes = null;

			try{
				// A failure of the call itself is rethrown as an internal CommonWebException;
				// failures reported inside the returned results are checked separately by
				// processMqlResultStatus.
				procRes=mqlServices.execute(new ProcId(procId, version), params,(short) 2);
			}catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode,"xmql expand_bus_set failed", e);
			}
			
			processMqlResultStatus(procRes);
			int nb_res = procRes.size();
			// Takes the text of the first result that is neither null nor empty; empty strings are
			// turned into null so the loop moves on, and jsonString stays null when no result has
			// text.
			for(int i_res = 0; i_res < nb_res && null==jsonString;i_res++){
				currentResult=procRes.get(i_res);
				jsonString=currentResult.getResult();
				if(null!=jsonString && jsonString.isEmpty()){
					jsonString=null;
				}
			}	
		}finally{
			try{
				// The set is deleted while the frame context is still open, since deleteSet runs
				// through the same MQLServices; a deletion failure is only logged, so a completed
				// expansion still returns, and the inner finally shuts the context down either
				// way.
				if(null!=tempSetName){
					deleteSet(mqlServices, tempSetName);
				}
			}catch (CommonWebException e) {
				_logger.warn("Unable to delete temporary set {}", tempSetName, e);
			}finally{
				multiContext.shutdown();
			}
		}
		
		if(_logger.isDebugEnabled()){
			_logger.debug(" MQL Expand Result : {}",jsonString);
		}
		    	
    	// The iterator receives the same select lists that were sent to the procedure, alongside
    	// the roots and the JSON text, which may be null.
    	Iterator<IExpandNode> it = new ExpandIteratorMultiRoot(jsonString, roots,profileInternal.getBusinessObjectsSelectStatements(),profileInternal.getRelationshipsSelectStatements());
		
		return it;		
    }

    
	public Iterator<IExpandNode> expand(Context context, Oxid root,
			IExpandAdvProfile from) throws CommonWebException, MatrixException {
		
		
		
		// No temporary set is created on this path; the frame context is shut down in the finally
		// block after the procedure runs.
		final Context multiContext =  context.getFrameContext("expandFilterCtx");
		final MdDictionaryServices dictService = MdDictionaryServices.getDictionaryServices();
		
        MQLServices mqlServices = new MQLServices(multiContext, null, OutputType.TCL);
        
        String jsonString = null;
        StringList finalSelectedAttributesBOs = new StringList();
        StringList finalSelectedAttributesRELs = new StringList();
        try {

        	/*
        	 * Mql proc that lists business objects and relations that respect the following parameters.
– proc_id & proc_version: proc_id=”expand_bus”, proc_version=”2.0.0”

– rootid: element id of the element

– from:	boolean (true=forward, false=backward)

– relpattern: filter on rel type (i.e:
Filter1,Filter2)

– selectrel: list of attributes to return for rel

– whererel: where clause filter on rel
– withroots: boolean (true or false)

– typepattern: filter on types (i.e:
Type1,Type2)

– selectbo: list of attributes to return for BO

– wherebo: where clause filter on BO

– recurselevel: level for recursion

        	 */
			String procId="expand_bus_config";
			String version="2.0.0";
			Map<String, String> params = new HashMap<String, String>();
			
			// Without a filter expression the plain expand_bus procedure is used; otherwise
			// expand_bus_config is kept, and the filter is added further down.
			if(from.getFilterExpression()==null){
				procId="expand_bus";
			}
			
			
			params.put("rootid",root.getPhysicalid());
			_logger.debug("Expand profile Filter Expression : "+from.getFilterExpression()+" procId:"+procId);
			
			List relTypes = from.getRelationshipsPattern();
        	JSONArray selectRelArray = new JSONArray();
        	StringList advEntitiesRelAttr = new StringList();
        	StringList advEntitiesRelTypes = new StringList();
        	StringList advEntitiesRelWhereClause = new StringList();
			// Each relationship entity contributes its type, its where clause when not null, and
			// its attributes; attributes are kept once each in first-seen order, and physicalid
			// and type are appended when absent, but only when a pattern list exists.
			if(relTypes != null){				
				for(int x=0; x<relTypes.size();x++){
					// Entries must be RelationEntity objects; any other element makes this cast
					// throw.
					RelationEntity entity = (RelationEntity) relTypes.get(x);
					advEntitiesRelTypes.addElement(entity.getType());
					if(entity.getWhereClause()!=null){
						advEntitiesRelWhereClause.addElement(entity.getWhereClause());
					}
    	    		StringList reqAttrs = entity.getAttributes();
    	    		if(reqAttrs !=null){
    		    		for(int y=0;y<reqAttrs.size();y++){
    		    			if(!advEntitiesRelAttr.contains(reqAttrs.elementAt(y))){//only one instance of each attr
    		    				advEntitiesRelAttr.addElement((String)reqAttrs.elementAt(y));
    		    				selectRelArray.put(reqAttrs.elementAt(y));
    		    			}
    		    		}
    	    		}
				}
				if(!advEntitiesRelAttr.contains("physicalid")){
					advEntitiesRelAttr.addElement("physicalid");
					selectRelArray.put("physicalid");
				}
				if(!advEntitiesRelAttr.contains("type")){
					advEntitiesRelAttr.addElement("type");
					selectRelArray.put("type");
				}
			}
			
			finalSelectedAttributesRELs.addAll(advEntitiesRelAttr);
						
			String concatenatedRelTypes="";
			// Types are joined with commas, so A and B become A,B; an empty or null pattern list
			// gives an empty string.
			for(int i=0;i<advEntitiesRelTypes.size();i++){
				if(i>0){
					concatenatedRelTypes+=",";
				}
				concatenatedRelTypes+=advEntitiesRelTypes.elementAt(i);
			}
			params.put("relpattern", concatenatedRelTypes);
			params.put("selectrel", selectRelArray.toString());

			String relWhere="";
			// Where clauses are joined the same way, so two clauses c1 and c2 are sent as c1,c2.
			for(int i=0;i<advEntitiesRelWhereClause.size();i++){
				if(i>0){
					relWhere+=",";
				}
				relWhere+=advEntitiesRelWhereClause.elementAt(i);
			}
			params.put("whererel", relWhere);
			
			
			List boTypes  = from.getBusinessTypesPattern();
        	JSONArray selectBoArray = new JSONArray();
        	StringList advEntitiesBOAttr = new StringList();
        	StringList advEntitiesBOTypes = new StringList();
        	StringList advEntitiesBOWhereClause = new StringList();

        	// Business types are gathered like relationship types, with the same deduplication and
        	// the same physicalid and type additions.
        	if(boTypes != null){
				for(int x=0; x<boTypes.size();x++){
					BusinessEntity entity = (BusinessEntity) boTypes.get(x);
					advEntitiesBOTypes.addElement(entity.getType());
					if(entity.getWhereClause()!=null){
						advEntitiesBOWhereClause.addElement(entity.getWhereClause());
					}
    	    		StringList reqAttrs = entity.getAttributes();
    	    		if(reqAttrs !=null){
    		    		for(int y=0;y<reqAttrs.size();y++){
    		    			if(!advEntitiesBOAttr.contains(reqAttrs.elementAt(y))){
    		    				advEntitiesBOAttr.addElement((String)reqAttrs.elementAt(y));
    		    				selectBoArray.put(reqAttrs.elementAt(y));
    		    			}
    		    		}
    	    		}
    	    		//Add select of isOnceInstantiable if type is PLMCoreRepReference
    	    		if(dictService.isKindOf(multiContext, entity.getType(),"PLMCoreRepReference")){
    	    			// For types derived from PLMCoreRepReference that have the
    	    			// new-minor-revision property, the once-instantiable attribute is
    	    			// selected; the dedup list holds the bare name while the JSON select holds
    	    			// the attribute[...] form, so finalSelectedAttributesBOs carries the bare
    	    			// name.
    	    			boolean isVersionable = dictService.hasNewMinorRevisionAvailabilityProperty(multiContext, entity.getType());
    	    			_logger.debug("businesstypes "+entity.getType()+" has NewMinorRevision "+isVersionable );

    			    	if(isVersionable && !advEntitiesBOAttr.contains("PLMCoreRepReference.V_isOnceInstantiable")){
    			    		advEntitiesBOAttr.addElement("PLMCoreRepReference.V_isOnceInstantiable");
    			    		selectBoArray.put("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    			    	}
    	    		}
        	    	
				}
				if(!advEntitiesBOAttr.contains("physicalid")){
					advEntitiesBOAttr.addElement("physicalid");
					selectBoArray.put("physicalid");
				}
				if(!advEntitiesBOAttr.contains("type")){
					advEntitiesBOAttr.addElement("type");
					selectBoArray.put("type");
				}
			}
			
        	// Captured before the procedure runs, so the iterator gets the attribute names in the
        	// order they were added.
        	finalSelectedAttributesBOs.addAll(advEntitiesBOAttr);
			String concatenatedBOTypes="";
			for(int i=0;i<advEntitiesBOTypes.size();i++){
				if(i>0){
					concatenatedBOTypes+=",";
				}
				concatenatedBOTypes+=advEntitiesBOTypes.elementAt(i);
			}
			params.put("typepattern", concatenatedBOTypes);
			params.put("selectbo", selectBoArray.toString());
			
			String boWhere="";
			for(int i=0;i<advEntitiesBOWhereClause.size();i++){
				if(i>0){
					boWhere+=",";
				}
				boWhere+=advEntitiesBOWhereClause.elementAt(i);
			}
			params.put("wherebo", boWhere);
			
			if(from.getDepthLevel()==0){
				params.put("recurselevel", "all");
			}else{
				params.put("recurselevel", String.valueOf(from.getDepthLevel()));
			}
			params.put("label", "expand");
			// A filter name and the filter expression as a one-element JSON array are sent only
			// when an expression exists, matching the procedure chosen above.
			if(from.getFilterExpression()!=null){	//No filter expression no filter.
				params.put("filterName", "Filter_"+UUID.getNewUUIDString()+"<!--POSTFIX-->");
				JSONArray filterArray = new JSONArray();
				filterArray.put(from.getFilterExpression());
				params.put("filterContent", filterArray.toString());
			}
			
			/*
			 * from: Boolean, if true from parent to children,
if false from child to parents
			 */
			params.put("from",String.valueOf(from.getFrom()));
			
			params.put("withroots", "true");
			params.put("preventduplicates", "true");
			params.put("dump", "true");
			params.put("terse", "true");
			params.put("notsubstitute", "false");
			
			MQLResult currentResult=null;
			
			ProcedureResult procRes = null;

			try{
				procRes=mqlServices.execute(new ProcId(procId, version), params,(short) 2);
			}catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode,"xmql "+procId+" failed", e);
			}
			
			processMqlResultStatus(procRes);
			
			_logger.debug("Expand MQLResultSize : "+procRes.size());
			int nb_res = procRes.size();
						
			// Same first-non-empty-result rule as the multi-root path.
			for(int i_res = 0; i_res < nb_res && null==jsonString;i_res++){
				currentResult=procRes.get(i_res);
				jsonString=currentResult.getResult();
				if(null!=jsonString && jsonString.isEmpty()){
					jsonString=null;
				}
			}	
		}finally{
			multiContext.shutdown();
		}
		// The single root is wrapped in a list so the multi-root iterator can parse the result.
		List<Oxid> roots = new ArrayList<Oxid>();
		roots.add(root);
		
		_logger.debug("return Result : "+jsonString);
    	
    	Iterator<IExpandNode> it = new ExpandIteratorMultiRoot(jsonString,roots,finalSelectedAttributesBOs,finalSelectedAttributesRELs);	
	
    	return it;	
    }
	
    /**
     * Create a hidden tempory set.
     * 
     * @param mqlServices the mqlServices
     * @return the name of the created set
     * @throws CommonWebException
     */
	private String createTempHiddenSet(MQLServices mqlServices) throws CommonWebException{
		// The set name is a new hexadecimal UUID, so each call gets a distinct set.
		String tempSetName = UUID.getNewUUIDHEXString();
		Map<String,String> params = new HashMap<String,String>();
		params.put("setname", tempSetName);
		try {
			// A failed result raises CommonWebException inside the try, which the catch rewraps as
			// Unable to create Set, so callers see one error for both call and result failures.
			processMqlResultStatus(mqlServices.execute(new ProcId("add_set", "2.0.0"), params));
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Unable to create Set", e);
		}
		return tempSetName;

	}
	
    /**
     * Delete given set.
     * @param mqlServices the mqlServices
     * @param tempSetName the name of the set to delete
     * 
     * @throws CommonWebException
     */
	private void deleteSet(MQLServices mqlServices, String tempSetName) throws CommonWebException{
	
		Map<String,String> params = new HashMap<String,String>();
		params.put("setname", tempSetName);
		try {
			// As in set creation, call failures and failed results both surface as Unable to
			// delete Set.
			processMqlResultStatus(mqlServices.execute(new ProcId("delete_set", "2.0.0"), params));
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode,"Unable to delete Set", e);
		}
	
	}
	
    /**
     * Process given result.
     * If errors have occurred, business exception is raised.
     * @param procRes the result of the MQL.
     * 
     * @throws CommonWebException
     * @throws MatrixException 
     */
	private void processMqlResultStatus(ProcedureResult procRes) throws MatrixException, CommonWebException {
		// A null result set is treated as success and nothing is checked.
		if (procRes != null) {
			StringBuilder out = null;
			boolean firstLine = true;
			
			// Collects the error of every failed result, each followed by a blank-line separator,
			// so failures E1 and E2 give E1, two newlines, E2, two newlines; out stays null when
			// all succeed, and only then does the method return normally.
			for (Iterator<MQLResult> it = procRes.iterator(); it.hasNext();) {
				MQLResult result = it.next();
				if (!result.isSuccess()) {
					if (firstLine){
						out = new StringBuilder();
						firstLine = false;
					}
					out.append(result.getError());
					if (!firstLine){
						out.append("\n\n");
					}
				}
			}
			
			if (null != out){
				throw new CommonWebException(CommonWebException.internal_ErrorCode,
						out.toString());
			}
		}
	}

}
