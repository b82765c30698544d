package com.lanvebex.platform.model.product.MCES;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.product.itf.IXCADMCESPOD;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Per-level layout of the MCES mapping file: header and body block sequences, block sizes,
 * attributes to query, and which MOD_TYPES are authorized.
 */
public class MCESProperties {
	/*
	 * Define all data types available for the MCES mapping file. 
	 */
	public enum MCES_DATA_TYPES {
		LEVEL, CADORIGIN, REPREFCES, PID, CES, LABEL
	}
	
	public static final String CES_ATTR 						= "cestamp";
	
	public static final int SIZEOF_LEVELBLOCK 					= 4;
	/**
	 * Also the exact token length evaluateCES looks for inside a cestamp.
	 */
	public static final int SIZEOF_DEFAULTBLOCK					= 32;
	public static final int SIZEOF_CADORIGINBLOCK				= 16;
	
	protected int																						_currentLevel;
	protected List<String> 																				_objectsPropertiesToRetrieve;
	protected List<MCES_DATA_TYPES> 																	_headerSequence, _bodySequence;
	protected Map<MCES_DATA_TYPES, Integer> 															_sizeMap;
	protected Map<MCES_DATA_TYPES, String> 																_attrMap;
	protected Map<IXCADMCESPOD.MOD_TYPES, Boolean>														_mapOfBlockingObjectsAuthorization;

	
	public MCESProperties(int MCESWantedLevel) {
		// A negative level is stored as 0 for evaluateLEVEL, but the switch below uses the raw
		// value. For example, -3 writes "0" and gets the default layout.
		_currentLevel											= (MCESWantedLevel < 0) ? 0 : MCESWantedLevel;
		
		_headerSequence											= new ArrayList<>();
		_bodySequence											= new ArrayList<>();
		_sizeMap												= new HashMap<>();
		_attrMap												= new HashMap<>();
		_mapOfBlockingObjectsAuthorization						= new HashMap<>();
		
		_objectsPropertiesToRetrieve							= new ArrayList<String>();
		_objectsPropertiesToRetrieve.add("XCADRepExtension.V_CADFileOrigin");
		_objectsPropertiesToRetrieve.add("physicalid");
		_objectsPropertiesToRetrieve.add(CES_ATTR);
		
		// LEVEL is always the first header block, ahead of anything a version appends.
		_sizeMap.put(MCES_DATA_TYPES.LEVEL, SIZEOF_LEVELBLOCK);
		_headerSequence.add(MCES_DATA_TYPES.LEVEL);
		
		_sizeMap.put(MCES_DATA_TYPES.PID, SIZEOF_DEFAULTBLOCK);
		_sizeMap.put(MCES_DATA_TYPES.CES, SIZEOF_DEFAULTBLOCK);
		
		// By default blocking object management is not authorized (Only single rows of CES children are saved);
		// Each version of MCES file format might have a different set of 'MOD_TYPES'; See 'defaultMCES' method for more details;
		for (IXCADMCESPOD.MOD_TYPES val: IXCADMCESPOD.MOD_TYPES.values())
			_mapOfBlockingObjectsAuthorization.put(val, false);
		
		// Every level, including 1 and 2, ends up in MCESv1. The result is header [LEVEL,
		// REPREFCES] and body [PID, CES].
		switch(MCESWantedLevel){
		case 1:
			MCESv1();
			break;
		case 2:
			// Version 2 currently falls back to the 'defaultMCES()' configuration without exception being thrown. 
			defaultMCES();
			break;
		default:
			defaultMCES();			
		}
			
	}
	
	private void defaultMCES(){
		MCESv1();
	}
	
	private void MCESv1(){
		// replace only changes keys that already exist. It relies on the constructor having put
		// PID and CES first.
		_sizeMap.replace(MCES_DATA_TYPES.PID, SIZEOF_DEFAULTBLOCK);
		_sizeMap.replace(MCES_DATA_TYPES.CES, SIZEOF_DEFAULTBLOCK);
		_sizeMap.put(MCES_DATA_TYPES.REPREFCES, SIZEOF_DEFAULTBLOCK);
		// CADORIGIN gets a size but is added to neither sequence.
		_sizeMap.put(MCES_DATA_TYPES.CADORIGIN, SIZEOF_CADORIGINBLOCK);
		
		_headerSequence.add(MCES_DATA_TYPES.REPREFCES);
		_bodySequence.add(MCES_DATA_TYPES.PID);
		_bodySequence.add(MCES_DATA_TYPES.CES);
	}
	
	private void MCESv2(){
		MCESv1();
		// Upgrade 'ObjectsPropertiesToRetrieve' variable;
		_objectsPropertiesToRetrieve.add("LABEL");
		// Upgrade the 'MCESProperties' size map;
		int labelBlockSize = 256;
		_sizeMap.put(MCES_DATA_TYPES.LABEL, labelBlockSize);
		// Upgrade the body sequence;
		_bodySequence.add(MCES_DATA_TYPES.LABEL);
		_mapOfBlockingObjectsAuthorization.replace(IXCADMCESPOD.MOD_TYPES.ADD, true);
	}
	
	public int getSizeOfBlock(MCES_DATA_TYPES type){
		// Unboxing throws NullPointerException for a type with no size, such as LABEL under the v1
		// layout.
		return _sizeMap.get(type);
	}
	
	public List<String> getObjectsPropertiesToRetrieve(){
		// Returns the internal list, not a copy.
		return _objectsPropertiesToRetrieve;
	}
	
	public List<MCES_DATA_TYPES> getHeaderSequence(){
		return _headerSequence ;
	}
	
	public List<MCES_DATA_TYPES> getBodySequence(){
		return _bodySequence;
	}
	
	public Boolean isModificationAuthorized(IXCADMCESPOD.MOD_TYPES mod) {
		return _mapOfBlockingObjectsAuthorization.get(mod);
	}
	
	/**
	 * Method 'dispatchHeaderEvaluators'
	 * 
	 * This is the header evaluators dispatcher; Every time a new MCES_DATA_TYPES is being introduced to the 
	 * above enumeration, please don't forget to adapt the following dispatcher; For each enum value a specific 
	 * evaluateX() method is being called; See 'MCESv1' configuration method for more information on the specific 
	 * behavior to each evaluators.
	 * 
	 * @param objAttr Map<String, Object> of queried object attributes. Each key represents the object attribute label;
	 * @param dataType a MCES_DATA_TYPES labeled enum data type. Such data refer to the value of a single block
	 * 					of information in the MCES file.
	 * @return a String defined by the evaluators assigned to the input MCES_DATA_TYPES. Otherwise the method will
	 * 			throw a CommonWebException exception.  
	 * @throws CommonWebException if no evaluator is assigned to the input MCES_DATA_TYPES.
	 */
	public String dispatchHeaderEvaluators(Map<String, Object> objAttr, MCES_DATA_TYPES dataType) throws CommonWebException {
		String value	= "";
		
		// Dispatching process;
		switch (dataType) {
		case LEVEL: 
			value	= evaluateLEVEL();
			break;
		case CES:
			value	= evaluateCES(objAttr);
			break;
		// REPREFCES reuses the CES evaluator on the same attributes. PID and LABEL are not header
		// types and fall into the default branch.
		case REPREFCES:
			value	= evaluateCES(objAttr);
			break;
		case CADORIGIN:
			value	= evaluateCADOrigin(objAttr);
			break;
		default:
			throw new CommonWebException("MCESProperties.dispatchHeaderEvaluators",
										 "No evaluators assigned to the input MCES_DATA_TYPES. ");
		}
		return value;
	}
	
	/**
	 * Method 'dispatchBodyEvaluators'
	 * 
	 * This is the body evaluators dispatcher; Every time a new MCES_DATA_TYPES is being introduced to the 
	 * above enumeration, please don't forget to adapt the following dispatcher; For each enum value a specific 
	 * evaluateX() method is being called; See 'MCESv1' configuration method for more information on the specific 
	 * behavior to each evaluators.
	 * 
	 * @param objAttr Map<String, Object> of queried object attributes. Each key represents the object attribute label;
	 * @param dataType a MCES_DATA_TYPES labeled enum data type. Such data refer to the value of a single block
	 * 					of information in the MCES file.
	 * @return a String defined by the evaluators assigned to the input MCES_DATA_TYPES. Otherwise the method will
	 * 			throw a CommonWebException exception.  
	 * @throws CommonWebException if no evaluator is assigned to the input MCES_DATA_TYPES.
	 */
	public String dispatchBodyEvaluators(Map<String, Object> objAttr, MCES_DATA_TYPES dataType) throws CommonWebException {
		String value	= "";
		
		// Dispatching process;
		switch (dataType) {
		case CES:
			value	= evaluateCES(objAttr);
			break;
		case PID: 
			value	= evaluatePID(objAttr);
			break;
		case LABEL:
			value	= evaluateLABEL(objAttr);
			break;
		default:
			throw new CommonWebException("MCESProperties.dispatchBodyEvaluators",
										 "No evaluators assigned to the input MCES_DATA_TYPES. ");
		}
		return value;
	}
	
	/*
	 * Definition of the 'CESStamp' that will be parse into the MCES mapping 
	 * file; The first quote-delimited token of 32 characters is kept.
	 */
	public String evaluateCES(Map<String, Object> objAttr) throws CommonWebException {
		String fieldValue 	= "";
		String cestamp 		= (String) objAttr.get(CES_ATTR);
		
		// A null cestamp throws NullPointerException here. The loop stops at the first token of
		// exactly 32 characters; if none exists, the last token is returned. For example,
		// "a'bcd'e" gives "e", and an empty stamp gives "".
		StringTokenizer st 	= new StringTokenizer(cestamp, "'");
		String token		= "";
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.length() == SIZEOF_DEFAULTBLOCK) break;
		}
		fieldValue = token;
		return fieldValue;
	}
	
	// Be careful to use the physicalid variable name instead of PID paradigm (holding the 32 physicalid of the objects)
	public String evaluatePID(Map<String, Object> objAttr) throws CommonWebException {
		String fieldValue	= "";
		// null when the queried row has no physicalid.
		fieldValue			= (String) objAttr.get("physicalid");
		return fieldValue;
	}
	
	public String evaluateLABEL(Map<String, Object> objAttr) throws CommonWebException {
		String fieldValue	= "";
		// objAttr is ignored; the value is always the literal "label".
		fieldValue			= "label";
		return fieldValue;
	}
	
	public String evaluateLEVEL() {
		String fieldValue	= "";
		// Uses the clamped level, so it is never negative.
		fieldValue			= Integer.toString(_currentLevel);
		return fieldValue;
	}
	
	public String evaluateCADOrigin(Map<String, Object> objAttr) {
		String fieldValue	= "";
		// null when that key is absent from objAttr.
		fieldValue			= (String) objAttr.get("XCADRepExtension.V_CADFileOrigin");
		return fieldValue;
	}
	
	
	
	/*
	 * Deprecated
	 * 
	 * Method 'dispatchEvaluators'
	 * 
	 * This is the evaluators dispatcher working directly on an Oxid; For each enum value a specific 
	 * evaluateX() method is being called.
	 * 
	 * @param context the database context.
	 * @param o the Oxid of the object to evaluate.
	 * @param dataType a MCES_DATA_TYPES labeled enum data type. Such data refer to the value of a single block
	 * 					of information in the MCES file.
	 * @return a String defined by the evaluators assigned to the input MCES_DATA_TYPES. Otherwise the method will
	 * 			throw a CommonWebException exception.  
	 * @throws CommonWebException if no evaluator is assigned to the input MCES_DATA_TYPES or an evaluator fails.
	 */
	@Deprecated
	public String dispatchEvaluators(Context context, Oxid o, MCES_DATA_TYPES dataType) throws CommonWebException {
		// Works on one Oxid per call and fetches attributes itself, unlike the dispatchers that
		// use already queried maps.
		String value	= "";
		
		// Dispatching process;
		switch (dataType) {
		case CES:
			value	= evaluateCES(context, o);
			break;
		case PID: 
			value	= evaluatePID(o);
			break;
		case LABEL:
			value	= evaluateLABEL(context, o);
			break;
		default:
			throw new CommonWebException("MCESProperties.dispatchEvaluators",
										 "No evaluators assigned to the input MCES_DATA_TYPES. ");
		}
		return value;
	}
	/*
	 * Definition of the 'CESStamp' that will be parse into the MCES mapping 
	 * file;
	 */
	@Deprecated
	public String evaluateCES(Context context, Oxid o) throws CommonWebException {
		/*
		 * The 'cestamp' attribute is read as a relationship attribute of the given Oxid.
		 */
		String fieldValue 	= "";
		String cestamp;
		
		// Retrieve the 'cestamp' relationship attribute that holds 
		// the information;
		try {
			// The double-brace initializer builds a one-element list holding only CES_ATTR. The
			// cestamp is read from the relationship behind o.getId().
			cestamp = (String) MdNavigationBaseServices
					.getAttributesFromRelationship(
							context, 
							o.getId(), 
							new ArrayList<String>(){{add(CES_ATTR);}}
							)
					.get(CES_ATTR);
		} catch (MatrixException e) {
			throw new CommonWebException(
					"MCESProperties::evaluateCES - Failed to retrieve the CEStamp.",
					e);
		}

		// Parse the returned result with a StringTokenizer, keeping the first 
		// quote-delimited token of 32 characters;
		StringTokenizer st 	= new StringTokenizer(cestamp, "'");
		String token		= "";
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.length() == SIZEOF_DEFAULTBLOCK) break;
		}
		
		// Update the field value variable;
		fieldValue = token;
		
		return fieldValue;
	}
	/*
	 * Method that retrieves the physicalid from the Oxid.
	 */
	@Deprecated
	public String evaluatePID(Oxid o) throws CommonWebException {
		// No database access is needed; the physicalid comes straight from the Oxid.
		String fieldValue 	= o.getPhysicalid();
		return fieldValue;
	}
	
	@Deprecated
	public String evaluateLABEL(Context context, Oxid o) throws CommonWebException {
		String fieldValue 	= "label";
		
		return fieldValue;
	}
}
