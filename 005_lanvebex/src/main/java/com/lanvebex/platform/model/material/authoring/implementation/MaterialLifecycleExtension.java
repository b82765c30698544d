/*
 * Hooks material deletion into lifecycle processing and answers each phase with a small JSON
 * string whose "result" field names the outcome. Preprocess acts only on the Delete command. It
 * keeps the completion-table entries whose type is a material core or covering kind and runs one
 * bulk query for objects pointing at them. Every kept entry that has any pointing path is marked
 * invalid for the command with a message. Preprocess returns partial when any entry was marked or
 * any exception occurs, and success otherwise; Beforeprocess and Postprocess always return
 * success. The user-agent context is set only around the query and is unset in a finally block.
 */
package com.lanvebex.platform.model.material.authoring.implementation;

import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.ENOLifecycleExtensionAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import jakarta.json.Json;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class MaterialLifecycleExtension.
 * <p> Lifecycle extension for Material Modeler on top of Knowledge. 
 * This extension enables to capture events occurring on Material Modeler </p>
 *   
 */
public class MaterialLifecycleExtension extends ENOLifecycleExtensionAdapter {
    protected static XLogger _Log = XLoggerFactory.getXLogger(MaterialLifecycleExtension.class);

    /**
     * Keys and values of the JSON answers: the "result" key carries success, failure or partial,
     * and "message" carries a text for failures.
     */
    private static final String _JSON_RESULT  = "result";
    private static final String _JSON_MESSAGE = "message";
    private static final String _JSON_SUCCESS = "success";
    private static final String _JSON_FAILURE = "failure";
    private static final String _JSON_PARTIAL = "partial";
    /**
     * preprocess definition for materialModeler openness.
     */
    @SuppressWarnings("unchecked")
	public String Preprocess(Context context, String command, boolean action, CompletionObject completionObj)
    {
    	_Log.debug(" [MATMODELER]enter openess ");

		try {
	    	// Any command other than Delete falls through to a plain success answer.
	    	if("Delete".equalsIgnoreCase(command)) {
	    		_Log.debug(" [MATMODELER]enter openess for delete");
	    		Hashtable<String, CompletionData> completionTable = new Hashtable<String, CompletionData>();
	    		// A null completion table is replaced by an empty one, which yields no candidates
	    		// and therefore success.
	    		if(completionObj.getCompletionTable()!=null) {
	    			completionTable = completionObj.getCompletionTable();
	    		}
	    		int size = completionTable.size();
	    		List<List<String>> traverseIDs = new ArrayList<>();
	    		
	    		String key="";
	    		Iterator<String> setOfKeys = completionTable.keySet().iterator(); 
	    		while (setOfKeys.hasNext()) {
	    			_Log.debug(" [MATMODELER] opening enter for loop");
	    			key = setOfKeys.next();
	    			String objectType = completionTable.get(key).getObjectType();
	    			// Only material core or covering entries are checked; entries of other types
	    			// are left untouched.
	    			if(this.isValidType(context, objectType)) {	
	    				List<String> theId = new ArrayList<>();
	        			_Log.debug(" [MATMODELER] add pid to the input list");
	    				// Each candidate id is put in its own one-element list, the start of one
	    				// path for the bulk query.
	    				theId.add(key);
	    				traverseIDs.add(theId);
	    			}
	    		}
	    		
	    		// With no material candidates the query is skipped and success is returned.
	    		if(traverseIDs.size()==0) {
	    			return _success();
	    		}
	    		
	    		boolean returnError = false;
	    		_Log.debug(" [MATMODELER] perform inverse links query");
	    		// The user-agent context is set just before the query; the finally block below
	    		// unsets it even if the query throws.
	    		UtilsForCommonFactories.setUserAgentContext(context);
	    		try {
				// Results come back in the same order as traverseIDs, so res.get(i) holds the
				// pointing paths for traverseIDs.get(i). Example: candidates [A, B] with results
				// [[], [path]] mark only B invalid and return partial.
				List<List<List<String>>> res = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(context, traverseIDs, "10", false);
	    		for(int i=0; i< res.size(); i++) {
	    			if(res.get(i).size()>0) {
	    				// The table entry is found again by the id stored as the single element of
	    				// the matching input list.
	    				CompletionData data = completionTable.get(traverseIDs.get(i).get(0));
	    				_Log.debug(" [MATMODELER] add as invalid ",traverseIDs.get(i).get(0));
	    				data.setValidForCommand(false);
	    				data.setValidForCommandMessage("can't delete an applied material");
	    				returnError=true;
	    			}
	    		}
	    		} finally {
	    			UtilsForCommonFactories.unsetUserAgentContext(context);
	    		}
	    		if(returnError) {
	    			_Log.debug(" [MATMODELER] return partial");
	        		return _partial();
	    		}
	    	}
	    	
	    	return _success();  
        } catch(Exception ex) {
        	// Any exception answers partial, even if no entry has been marked invalid yet.
        	return _partial();
        }    	
    }
    
    /**
     * beforeprocess definition for materialModeler openness.
     * not defined
     */
    public String Beforeprocess (Context context, String command, boolean action, CompletionObject completionObj){	
    	_Log.debug(" [MATMODELER] Beforeprocess ");

    	return _success();  
    }

    /**
     * postprocess definition for materialModeler openness.
     * not defined
     */
    public String Postprocess (Context context, String command, boolean action, CompletionObject completionObj){ 
    	_Log.debug(" [MATMODELER] Postprocess");

    	return _success();  
    }  
	/**
	 * IsValidType
	 * <p>Check if the input PLM type is valid for an delete operation of a materialModeler openness.</p>
	 * @param context - The context.
	 * @param objectType the plm String type of the type to check.
	 * @return true if the type is a material core or covering type.
	 */
	public boolean isValidType(Context context, String objectType){
		MdDictionaryServices dicoSvc = MdDictionaryServices.getDictionaryServices() ;
		_Log.debug(" [MATMODELER] isvalidtype for [{}]",objectType);
        try {
        	// A null or empty type returns false without consulting the dictionary.
        	if(null != objectType && !objectType.isEmpty()){
        		if (dicoSvc.isKindOf(context, objectType, "dsc_matref_ref_Core") || dicoSvc.isKindOf(context, objectType, "dsc_matref_ref_Covering")) {
        			_Log.debug(" [MATMODELER] isvalidtype for [{}] returns true",objectType);
        			return true;
        		}
	        }
        } catch (MatrixException e) {
            // A dictionary error makes the type count as not valid, so Preprocess skips that entry
            // rather than failing.
            return false;
    	}	
        return false;  // all other case return false

	}
    
	/**
	 * Produces the JSON object with "result" set to "success" and no message.
	 */
	private String _success( ) {
		return Json.createObjectBuilder( )
				.add( _JSON_RESULT, _JSON_SUCCESS )
				.build( )
				.toString( );
	}

	private String _failure( String msg ) {
 		return Json.createObjectBuilder( )
				.add( _JSON_RESULT, _JSON_FAILURE )
				.add( _JSON_MESSAGE, msg )
				.build( )
				.toString( );
    }
    
	/**
	 * Produces the JSON object with "result" set to "partial", the answer when some entries were
	 * refused.
	 */
	private String _partial( ) {
		return Json.createObjectBuilder( )
				.add( _JSON_RESULT, _JSON_PARTIAL )
				.build( )
				.toString( );
	}    
}
