package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionary;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionaryProtection;
import com.lanvebex.iPLMDictionaryUnification.IPLMDictionaryAccessUtil.IPLMDictionarySimpleType;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryAttributeItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryClassItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryUniqueKeyItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnum;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryModeler;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryPathType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Service class in charge of handling the dictionary
 * 
 */
public final class MdDictionaryServices {
	/**
	 * A Separator for parsing mql result
	 */
	private static final String mql_dump_separator = "|";
	/**
     * Local logger
     */
	private static final XLogger _logger = XLoggerFactory.getXLogger(MdDictionaryServices.class);
	
	/* various type of dictionary */
	private final IVPLMCoreDictionary m_VPLMCoreDictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
	/**
	 * Each dictionary handle is created once with the single instance and shared by all callers.
	 */
	private final IPLMDictionaryCoreItf m_DictionaryCore = (new IPLMDictionaryCoreFactory()).getDictionary();
	private final IPLMDictionaryPublicItf m_PublicDictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
	private final IPLMDictionaryItf m_Dictionary = new IPLMDictionary();
	
	
	/**
	 * private attributes of type Internal to be taken into account for queries.
	 */
	final static Set<String> _PrivateReadableAttributesExceptions = initPrivateAttributesExceptions();
	
	/**
	 * List of potential attributes that are really basics and not in the dictionary
	 */
	static final Set<String> _AdditionalBasics = initAdditionalBasic();
	
	/**
	 * List of timestamp attributes which format and security must be handled differently
	 */
	static final Set<String> _TimeStampBasics = initTimeStampBasic();
	
	
	/** 
	 * The only instance of services.
	 */
	private static MdDictionaryServices m_singleton = null;
	
	/**
     * Singular of object data model. Not translatable.
     */
    public static final String composer = "composer";

	/**
	 * Accessor method to the unique instance. Usage :
	 * <pre>
	 * MdDictionaryServices theServices = MdDictionaryServices.getDictionaryServices();
	 * 
	 * <strike>MdDictionaryServices theServices = new MdDictionaryServices();
	 * </pre>
	 */
	synchronized static public MdDictionaryServices getDictionaryServices(){
		// Synchronized, so concurrent first calls create only one instance.
		if ( null == m_singleton) {
			m_singleton = new MdDictionaryServices();
		}
		return m_singleton;
	}
	
	/**
	 * Check if the input attribute is public or not
	 * 
	 * @param input_attribute the requested attribute
	 * @return true if the attribute is public or false otherwise
	 * @throws MatrixException
	 */
	public boolean isPublicAttribute(Context theContext, IPLMDictionaryCoreAttributeItf input_attribute) throws MatrixException{
		// The protection comes back as an int and is mapped to the enum before the name-based
		// check.
		final IPLMDictionaryProtection protection = IPLMDictionaryProtection.fromInt(input_attribute.getProtection(theContext));
		return isPublicAttribute(input_attribute.getName(), protection);
	}
	/**
	 * Check if the input attribute is public or not
	 * 
	 * @param input_attribute the requested attribute
	 * @return true if the attribute is public or false otherwise
	 * @throws MatrixException
	 */
	public boolean isPublicAttribute(Context theContext, String input_attribute) throws CommonWebException, MatrixException{
		return isPublicAttribute(input_attribute, getProtectionFacetFromAttrName(theContext, input_attribute));
	}
	
	private boolean isPublicAttribute(String input_attribute, IPLMDictionaryProtection protection){
		final boolean isPublic;
		// These four protection levels hide an attribute unless its exact name appears in the
		// exceptions set. Every other level, including any added later to the enum, counts as
		// public.
		if(protection == IPLMDictionaryProtection.INTERNAL || protection == IPLMDictionaryProtection.INTERNALRO ||
				protection == IPLMDictionaryProtection.PRIVATE || protection == IPLMDictionaryProtection.UNDEFINED){
			isPublic = _PrivateReadableAttributesExceptions.contains(input_attribute);
		}
		else{
			isPublic = true;
		}
		return isPublic;
	}
	
	/**
	 * Check if the input attribute is modifiable by an external program.
	 * @param theContext the service context
	 * @param theAttribute an attribute of a core dictionary 
	 * @return {@code true} if the attribute is public
	 * @throws MatrixException a generic interface with the underlying framework
	 */
	public boolean isPublicModifiableAttribute(Context theContext, IPLMDictionaryCoreAttributeItf theAttribute) throws MatrixException{
		final IPLMDictionaryProtection protection = IPLMDictionaryProtection.fromInt(theAttribute.getProtection(theContext));
		return isPublicModifiableAttribute(protection);
	}
	/**
	 * Check if the input attribute is modifiable by an external program.
	 * @param theContext the service context
	 * @param theAttribute an attribute of a public dictionary 
	 * @return {@code true} if the attribute is public
	 * @throws MatrixException a generic interface with the underlying framework
	 */
	public boolean isPublicModifiableAttribute(Context theContext, IPLMDictionaryPublicAttributeItf theAttribute) throws MatrixException{
		final IPLMDictionaryProtection protection = IPLMDictionaryProtection.fromInt(theAttribute.getProtection(theContext));
		return isPublicModifiableAttribute(protection);
	}
	
	/**
	 * Check if the input attribute is modifiable by an external program.
	 * @param theContext the service context
	 * @param input_attribute the input attribute of type typeName.attributeName or the basic one (e.g. physicalid)
	 * @return true if the attribute is public
	 * @throws MatrixException a generic interface with the underlying framework
	 */
	public boolean isPublicModifiableAttribute(Context theContext, String input_attribute) throws CommonWebException, MatrixException{
		return isPublicModifiableAttribute(getProtectionFacetFromAttrName(theContext, input_attribute));
	}
	
	private boolean isPublicModifiableAttribute(IPLMDictionaryProtection protection){
		// Only these three levels allow external modification. An attribute can be public for
		// reading yet still fail this check.
		return protection == IPLMDictionaryProtection.USER || protection == IPLMDictionaryProtection.FREE || protection == IPLMDictionaryProtection.EXTERNALIN;
	}
	
	private IPLMDictionaryProtection getProtectionFacetFromAttrName(Context aContext, String input_attribute) throws CommonWebException, MatrixException {		
		// get the attribute type
		IPLMDictionaryCoreClassItf classItf = null;
		IPLMDictionaryCoreRelationClassItf relationClassItf = null;		
		IPLMDictionaryCoreInterfaceItf atttribute_interfaceItf = null;
		String attributeType;
		IPLMDictionaryProtection protectionFacet = null;
		// Split on a literal dot, so "Part.V_name" gives two parts and "physicalid" gives one.
		// Trailing empty parts are dropped by split, so "Part." counts as one part. Three or more
		// parts are rejected below.
		final String[] attribute_parts = input_attribute.split("\\.");
		final int nb_parts = attribute_parts.length;	
		if(nb_parts == 2 || nb_parts==1) { // not a basic attribute
			if(nb_parts==2) {
				attributeType = attribute_parts[0]; 
				final String attributeName = attribute_parts[1];
				// Lookup order is business type, then relation type, then interface, and the first
				// match wins. A name defined in more than one kind therefore resolves as a
				// business type first.
				if (null == (classItf = m_DictionaryCore.getClass(aContext, attributeType))) { // Business type
					if (null == (relationClassItf = m_DictionaryCore.getRelationClass(aContext, attributeType))) { // Relation type	
						if (null == (atttribute_interfaceItf = m_DictionaryCore.getInterface(aContext, attributeType))) { // Interface
							throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));								
						}							
					}
				}
				// Exactly one of the three references is non-null here, because otherwise the
				// exception above has already been thrown.
				final IPLMDictionaryCoreEntityItf classOrRelationclassOrInterfaceItf = classItf != null? classItf:(relationClassItf!= null ? relationClassItf:atttribute_interfaceItf);
				final IPLMDictionaryCoreAttributeItf theAttribute = classOrRelationclassOrInterfaceItf.getAttribute(aContext, attributeName);
				if (null == theAttribute) {
					throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));								
				}
				protectionFacet = IPLMDictionaryProtection.fromInt(theAttribute.getProtection(aContext));
			}					
			if(nb_parts==1) { // attribute should be basic
				final String attributeName =  attribute_parts[0];
				final IPLMDictionaryAttributeItf theAttribute = this.getBasicAttribute(aContext, attributeName);
				// Attributes known to the dictionary as basics take their protection from it. Only
				// other single-part names fall back to reading the Protection property through
				// MQL.
				if(theAttribute != null) {
					protectionFacet = theAttribute.getProtection(aContext);
				}
				else {
					// read the protection property of the attribute through MQL
					final List<String> args = new ArrayList<String>();
		    
				    args.add(attributeName);
				    args.add("property[Protection].value");	
				    args.add(mql_dump_separator);
		    
				    StringBuilder cmd = (new StringBuilder("print attribute $1 select $2 dump '$3'"));
				    final MQLCommand mql = new MQLCommand();
		    
				    if (mql.executeCommand(aContext, cmd.toString(), args)) {
				    	String result = mql.getResult();
				    	// Drops the last character of the dump output before parsing. If nothing
				    	// is left after that, the attribute is reported as unknown.
				    	result = result.substring(0, result.length() - 1);
				    	if(0 == result.length()) {
				    		throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));
				    	}
				    	// The separator is escaped because split takes a regular expression and a
				    	// bare "|" would match everywhere. A dumped value such as "User" yields
				    	// exactly one element.
				    	final String[] output_attributes = result.split("\\" + mql_dump_separator);
				    	// Only one property is selected, so anything other than exactly one field
				    	// is treated as an unknown attribute rather than guessing which field
				    	// holds the protection.
				    	if(output_attributes.length != 1) {
				    		// should not be possible because the attribute is a single one
				    		throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));
				    	}
				    	else {
				    		protectionFacet = IPLMDictionaryProtection.fromString(output_attributes[0]);
				    	}
			    	}
				    else {
				    	// A failed command is logged and then reported with the same
				    	// unknown-attribute error as a missing attribute, so callers cannot tell
				    	// the two apart.
				    	_logger.error(mql.getError());
				    	throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));
				    }
		    	}
			}
		}
		else {
			throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));
		}
		return protectionFacet;
	}
	
	/**
	 * Check whether an attribute is a valid one, including basic attributes
	 * @param theContext
	 * @param input_attribute
	 * @return
	 */
	public boolean isValidAttribute(Context theContext, String input_attribute) throws CommonWebException, MatrixException  {
		// Basic attributes are accepted before the dotted split. Names such as "from.physicalid"
		// would otherwise be read as attribute "physicalid" of a type called "from".
		if(isBasicAttribute(input_attribute)) {
			return true;
		}

		IPLMDictionaryCoreClassItf classItf = null;
		IPLMDictionaryCoreRelationClassItf relationClassItf = null;		
		IPLMDictionaryCoreInterfaceItf atttribute_interfaceItf = null;		
		String attributeType;
		boolean flag = true;

		final String[] attribute_parts = input_attribute.split("\\.");
		final int nb_parts = attribute_parts.length;	
		if(nb_parts == 2 || nb_parts==1) { // not a basic attribute
			if(nb_parts==2) {
				attributeType = attribute_parts[0]; 
				final String attributeName = attribute_parts[1];
				if (null == (classItf = m_DictionaryCore.getClass(theContext, attributeType))) { // Business type
					if (null == (relationClassItf = m_DictionaryCore.getRelationClass(theContext, attributeType))) { // Relation type	
						if (null == (atttribute_interfaceItf = m_DictionaryCore.getInterface(theContext, attributeType))) { // Interface
							flag = false;								
						}							
					}
				}
				if(flag) { // validate attribute
					final IPLMDictionaryCoreEntityItf classOrRelationclassOrInterfaceItf = classItf != null? classItf:(relationClassItf!= null ? relationClassItf:atttribute_interfaceItf);
					final IPLMDictionaryCoreAttributeItf theAttribute = classOrRelationclassOrInterfaceItf.getAttribute(theContext, attributeName);
					flag = (null != theAttribute);
				}
			}					
			if(nb_parts==1) { // attribute should be basic
				final String attributeName =  attribute_parts[0];
				final IPLMDictionaryAttributeItf theAttribute = getBasicAttribute(theContext, attributeName);
				if(theAttribute != null) {
					flag = true;
				}
				else {
					final List<String> args = new ArrayList<String>();
		    
				    args.add(attributeName);
				    args.add(mql_dump_separator);
		    
				    StringBuilder cmd = (new StringBuilder("print attribute $1 dump '$2'"));
		    
				    final MQLCommand mql = new MQLCommand();
		    
				    // Unlike the protection lookup, a failed command or empty output here yields
				    // false instead of an exception.
				    if (mql.executeCommand(theContext, cmd.toString(), args)) {
				    	String result = mql.getResult();
				    	result = result.substring(0, result.length() - 1);
				    	if(0 == result.length()) {
				    		flag = false;
				    	}						    	
			    	}
				    else {
				    	flag = false;
				    }
		    	}
			}
		}
		else {
			throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute name"));
		}
		return flag;
	}
	
	
	
	/**
	 * Method which check a local attribute by taking into account the type settend in input
	 * 
	 * @param theContext
	 * @param input_attribute
	 * @param type
	 * @return
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public Boolean isValidLocalAttribute(Context theContext, String input_attribute, String type) throws CommonWebException, MatrixException  {

		Boolean flag = true;
		IPLMDictionaryCoreClassItf classItf = null;
		IPLMDictionaryCoreRelationClassItf relationClassItf = null;		
		IPLMDictionaryCoreInterfaceItf atttribute_interfaceItf = null;		
		
		// A dotted local name leaves the flag false for good, because later steps only clear the
		// flag or run while it is still true. The type is still looked up either way.
		if(input_attribute.contains(".")){
			flag = false;
		}
		
		final String attributeType = type; 
		final String attributeName = input_attribute;
		if (null == (classItf = m_DictionaryCore.getClass(theContext, attributeType))) { // Business type
			if (null == (relationClassItf = m_DictionaryCore.getRelationClass(theContext, attributeType))) { // Relation type	
				if (null == (atttribute_interfaceItf = m_DictionaryCore.getInterface(theContext, attributeType))) { // Interface
					flag = false;								
				}							
			}
		}
		if(flag) { // validate attribute
			final IPLMDictionaryCoreEntityItf classOrRelationclassOrInterfaceItf = classItf != null? classItf:(relationClassItf!= null ? relationClassItf:atttribute_interfaceItf);
			final IPLMDictionaryCoreAttributeItf theAttribute = classOrRelationclassOrInterfaceItf.getAttribute(theContext, attributeName);
			flag = (null != theAttribute);
		}		
		return flag;
	}
	
	/**
	 * Method which gives the full name of an attribute based only on its short name
	 * 
	 * @param theContext
	 * @param input_attribute
	 * @param type
	 * @return
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public String getFullNameAttributeFromLocalNameAndType(Context theContext, String input_attribute, String type) throws CommonWebException, MatrixException  {

		IPLMDictionaryCoreClassItf classItf = null;
		IPLMDictionaryCoreRelationClassItf relationClassItf = null;		
		IPLMDictionaryCoreInterfaceItf atttribute_interfaceItf = null;		
		String attributeFullname = "";
		
		// Local names must not be qualified. A dotted name is rejected before any dictionary
		// access.
		if(input_attribute.contains(".")){
			throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute local name"));
		}
		
		final String attributeType = type; 
		final String attributeName = input_attribute;
		if (null == (classItf = m_DictionaryCore.getClass(theContext, attributeType))) { // Business type
			if (null == (relationClassItf = m_DictionaryCore.getRelationClass(theContext, attributeType))) { // Relation type	
				if (null == (atttribute_interfaceItf = m_DictionaryCore.getInterface(theContext, attributeType))) { // Interface
					throw (new CommonWebException(CommonWebException.unknownType_ErrorCode, new String[] { attributeType }, "Unknown type"));								
				}							
			}
		}
		final IPLMDictionaryCoreEntityItf classOrRelationclassOrInterfaceItf = classItf != null? classItf:(relationClassItf!= null ? relationClassItf:atttribute_interfaceItf);
		final IPLMDictionaryCoreAttributeItf theAttribute = classOrRelationclassOrInterfaceItf.getAttribute(theContext, attributeName);
		if(theAttribute != null){
			attributeFullname = theAttribute.getFullName(theContext);
		}
		else{
			// Only the direct parent is searched when the entity does not declare the attribute
			// itself, so the lookup goes up one level and no further.
			final IPLMDictionaryCoreAttributeItf theAttributeParent = null == classOrRelationclassOrInterfaceItf.getParent(theContext) ? null : classOrRelationclassOrInterfaceItf.getParent(theContext).getAttribute(theContext, attributeName);
			if (null == theAttributeParent) {
				throw(new CommonWebException(CommonWebException.unknownAttribute_ErrorCode, new String[] {input_attribute}, "Wrong attribute local name"));
			}
			attributeFullname = theAttributeParent.getFullName(theContext);
		}

		// Removes these prefixes from the full name. replaceAll treats its pattern as a regular
		// expression, so the dot matches any character, not only a literal dot.
		attributeFullname = attributeFullname.replaceAll("BusinessType.", "");
		attributeFullname = attributeFullname.replaceAll("RelationType.", "");
		
		return attributeFullname;
	}
	
	/**
	 * Create a new list containing only public attributes.
	 * 
	 * @param context
	 * @param attributeNames
	 * @return an ordered list containing the public attributes found in the input list
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public List< String > getPublicAttributes(Context context, List< String >  attributeNames) throws CommonWebException, MatrixException{
		List< String > publicList = new ArrayList< String >();
		// Keeps input order and duplicates. An unknown name stops the whole call with an exception
		// rather than being left out.
		for(String attr_name : attributeNames){
			if(isPublicAttribute(context, attr_name)){
				publicList.add(attr_name);
			}
		}
		return publicList;
	}
	
	
	
	/**
	 * Return the list of public attributes of the given business type
	 * 
	 * @param context an execution context
	 * @param businessType the business type
	 * @return the list of public of the business type
	 * 
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	
	public List< IPLMDictionaryPublicAttributeItf > getPublicAttributesFromType(Context context, String businessType) throws CommonWebException, MatrixException{
		IPLMDictionaryPublicClassItf plmDicoPublicTypesItf = null;
		IPLMDictionaryPublicRelationClassItf plmDicoPublicTypesItfRelationship = null;
		List< IPLMDictionaryPublicAttributeItf > theTypesattributes = null;
		
		plmDicoPublicTypesItf = m_PublicDictionary.getClass(context, businessType);
		// Business classes are tried before relation classes. A name that matches neither raises
		// unknownType.
		if(plmDicoPublicTypesItf != null){
			theTypesattributes = plmDicoPublicTypesItf.getAttributes(context, true);
		}
		else{
			plmDicoPublicTypesItfRelationship = m_PublicDictionary.getRelationClass(context, businessType);
			if(plmDicoPublicTypesItfRelationship != null){
				theTypesattributes = plmDicoPublicTypesItfRelationship.getAttributes(context, true);
			}
			else{
				throw(new CommonWebException(CommonWebException.unknownType_ErrorCode, new String[] {businessType}, "The input type is unkown"+ businessType));
			}
		}
		
		return theTypesattributes;
	}
	
	/**
	 * Check whether the input attribute is a basic one
	 * @throws MatrixException 
	 */
	public boolean isBasicAttribute(String attribute_name) throws MatrixException {

		// Checks run in order: class basics, relation basics, the extra static list, then any name
		// starting with "format". For example, "format.file.name" counts as basic.
		boolean isbasic = null != m_Dictionary.getClassBasicAttribute(attribute_name);
		if(!isbasic) {
			isbasic = null != m_Dictionary.getRelationClassBasicAttribute(attribute_name);
		}
		
		if(!isbasic) {// basic attribute not known in dic
			isbasic = _AdditionalBasics.contains(attribute_name);
		}
		if(!isbasic) {
			isbasic = attribute_name.startsWith("format");
		}

		return isbasic;
	}
	
	
	/**
	 * Check if attribute is one of the TimeStamp basic
	 * 
	 * @param attribute_name
	 * @return
	 * @throws MatrixException
	 */
	public boolean isBasicTimeStampAttribute(String attribute_name) throws MatrixException {

		boolean isbasic = false;

		isbasic = _TimeStampBasics.contains(attribute_name);

		return isbasic;
	}
	
	private IPLMDictionaryAttributeItf getBasicAttribute(Context theContext, String attributeName) throws MatrixException {
		IPLMDictionaryAttributeItf theAttribute = m_Dictionary.getClassBasicAttribute(attributeName);
		if(null == theAttribute) {
			theAttribute = m_Dictionary.getRelationClassBasicAttribute(attributeName);
		}
		return theAttribute;
	}
	
	/**
	 * Check whether a type is compatible with a parent. 
	 * @param aContext
	 * @param type
	 * @param parent
	 * @return 
	 * @throws MatrixException 
	 */
	public boolean isKindOf(Context aContext, String type, String parent) throws MatrixException {

		IPLMDictionaryCoreClassItf classItf;
		IPLMDictionaryCoreRelationClassItf relationClassItf = null;		
		IPLMDictionaryCoreInterfaceItf atttribute_interfaceItf = null;	
		
		classItf = m_DictionaryCore.getClass(aContext, type);
		if (null == classItf) {
			relationClassItf = m_DictionaryCore.getRelationClass(aContext, type);				
		}
		if (null == classItf && null == relationClassItf) {
			atttribute_interfaceItf = m_DictionaryCore.getInterface(aContext, type);				
		}
		final IPLMDictionaryCoreEntityItf classOrRelationclassOrInterfaceItf = classItf != null? classItf:(relationClassItf!= null ? relationClassItf:atttribute_interfaceItf );
		// The check uses the first kind found for the type, in the order class, relation class,
		// interface.
		return classOrRelationclassOrInterfaceItf.isKindOf(aContext, parent);
	}
	
	/**
	 * Provide a comma separated vault list to be used for searches.
	 * @param aContext the service context
	 * @param theType a valid business type
	 * @return a valid comma separated vault list or "*" if no vault can be found
	 * @throws MatrixException
	 */
	public String getVaultPatternForSearch(Context aContext, String theType) throws MatrixException{
		final IPLMDictionaryCoreClassItf theItf = m_DictionaryCore.getClass(aContext, theType);
		final List<String> vaults = new ArrayList<String>();
		// Vaults are collected into the supplied list; the second list is filled but not used
		// afterwards.
		m_DictionaryCore.retrieveVaults(aContext,theItf, null, vaults,new ArrayList<String>());
		// retrieve the string
		final StringJoiner joiner = new StringJoiner(",");
		for(final String vault:vaults){
			joiner.add(vault);
		}
		// Falls back to "*" when no vault is found. Otherwise, for example, ["v1","v2"] becomes
		// "v1,v2".
		return vaults.isEmpty()? "*":joiner.toString();
	}
	
	/**
	 * Retrieve the items of the first enabled unique key declared for the given type.
	 * 
	 * @param aContext a valid context
	 * @param theType a valid business type
	 * @return an possibly empty list of declared unique key attributes
	 * @throws MatrixException
	 */
	public List<String> getDeclaredUniqueKeyItems(Context aContext, String theType) throws MatrixException {
		final List<String> items = new ArrayList<String>();
		final IPLMDictionaryClassItf theClass = m_Dictionary.getClass(aContext, theType);
		if(null != theClass){
			// Unique keys are read from the package that owns the class, not from the class
			// itself.
			final List<IPLMDictionaryUniqueKeyItf> keys = m_Dictionary.getPackage(aContext, theClass.getPackageName(aContext)).getUniqueKeys(aContext);
			if(!keys.isEmpty()){
				for(final IPLMDictionaryUniqueKeyItf key: keys){
					// Only the first enabled key whose class name matches exactly is used. Keys
					// declared on other classes in the same package are skipped even when they are
					// enabled.
					if(key.isEnabled(aContext) && key.getClass(aContext).getName().equals(theClass.getName())){
						items.addAll(key.getUniqueKeyItems(aContext));
						break;
					}
				}
			}
		}
		return items;
	}
	/**
	 * Whether the input class has the following property businessobject->property[NewMinorRevisionAvailability].value
	 * 
	 * @param theContext
	 * @param theType
	 * @return
	 * @throws MatrixException
	 */
	public boolean hasNewMinorRevisionAvailabilityProperty(Context theContext, String theType) throws MatrixException{
		final IPLMDictionaryCoreClassItf classItf = m_DictionaryCore.getClass(theContext, theType);
		final boolean supports_the_operation = classItf.supportsOperation(theContext,"NewMinorRevisionAvailability");
		// Logged at debug level only, with the type and the outcome.
		_logger.debug("hasNewMinorRevisionAvailabilityProperty : " + theType + " :" + supports_the_operation);
	
		return supports_the_operation;
	}
	
	/**
     * Computes the default extensions which match the collaborative space, sec
     * urity context role, proxy role, and type of the object.
     * 
     * @param context
     *            the current context.
     * @param type
     *            the business object type.
     * @param plmCoreObjectType
     *            the PLM core object type.
     * @return the default extension interfaces of the given object.
     * @exception MatrixException
     *                if an error occurs
     */
    public List<IPLMDictionaryPublicInterfaceItf> computeDefaultInterfaces(Context context, String type,String plmCoreObjectType)
            throws MatrixException {
        final IPLMDictionaryPublicFactory plmDicoPublicFactory = new IPLMDictionaryPublicFactory();
        final IPLMDictionaryPublicItf plmDicoPublicItf = plmDicoPublicFactory.getDictionary();
        IPLMDictionaryPublicEntityItf plmDicoPublicTypesEntityItf= null;

        
        // Falls back to the relation class when the name is not a business class. The entity may
        // still be null if neither kind matches.
        plmDicoPublicTypesEntityItf = plmDicoPublicItf.getClass(context, type);
        if (null == plmDicoPublicTypesEntityItf) {
        	plmDicoPublicTypesEntityItf = plmDicoPublicItf.getRelationClass(context, type);
        	
        }
        // The role is expected as "ctx::Role.Org.Space" or "Role.Org.Space". Without a role, null
        // is returned rather than an empty list.
        final String securityContextWithoutPrefix = context.getRole();
        if (securityContextWithoutPrefix == null || securityContextWithoutPrefix.isEmpty()) {
        	return null;
        } else {
            String securityContext = securityContextWithoutPrefix;
            if (securityContext.startsWith("ctx::")) {
            	// Five is the length of the "ctx::" prefix. For example, "ctx::Role.Org.Space"
            	// becomes "Role.Org.Space".
            	securityContext = securityContext.substring(5);
            }
            final String[] cspcTokens = securityContext.split("\\.");
            // Exactly three dot-separated tokens are required and passed in order. A name
            // containing an extra dot gives more tokens and returns null.
            if (cspcTokens.length != 3) {
            	return null;
            } else {
            	return plmDicoPublicItf.computeExtensionsToApply(context, cspcTokens[0], cspcTokens[1], cspcTokens[2], plmCoreObjectType,plmDicoPublicTypesEntityItf);
            }
            
        }

    }
    
    /**
     * Maps numeric type codes to simple types. Codes 6 and 7, and any code not listed, map to
     * UNDEFINED.
     */
    public IPLMDictionarySimpleType convertIntToDictionarySimpleType(int iType) {
    	final IPLMDictionarySimpleType simpleType;
    	switch(iType) {
    	case 1:
    	    simpleType = IPLMDictionarySimpleType.BOOLEAN;
    		break;
    	case 2:
    	    simpleType = IPLMDictionarySimpleType.INTEGER;
    		break;
    	case 3:
    	    simpleType = IPLMDictionarySimpleType.DOUBLE;
    		break;
    	case 4:
    	    simpleType = IPLMDictionarySimpleType.STRING;
    		break;
    	case 5:
    	    simpleType = IPLMDictionarySimpleType.BINARY;
    		break;
    	case 8:
    	    simpleType = IPLMDictionarySimpleType.ENUMERATION;
    		break;
    	case 9:
    	    simpleType = IPLMDictionarySimpleType.DATE;
    		break;
    	case 10:
    	    simpleType = IPLMDictionarySimpleType.CLOB;
    		break;
    	default:
    	    simpleType = IPLMDictionarySimpleType.UNDEFINED;
    		break;
    	}
    	return simpleType;
    }
    
    /**
     * Get the base kind from the business type 
     * @param theContext
     * @param input_type
     * @return
     * @throws CommonWebException
     * @throws MatrixException
     */
    public BaseKind getBaseKindFromType(Context theContext, String input_type) throws CommonWebException, MatrixException {
    	String result = null;
    	BaseKind baseKind = null;
    	final MQLCommand mql = new MQLCommand();
		
		boolean isRel = false;
		
	    final List<String> mqlCmdArgs = new ArrayList<String>(1);
	    mqlCmdArgs.add(input_type);
		StringBuilder cmd = (new StringBuilder("list rel $1"));
	    
		// Each command is run within its own open and close on the same MQL session.
		mql.open(theContext);
		if( mql.executeCommand(theContext,cmd.toString(), mqlCmdArgs )){
			result = mql.getResult();
		    // The listing must echo the input name itself, compared after trimming and ignoring
		    // case; a non-empty result alone is not enough.
		    if (result != null && result.length() > 0 && result.trim().equalsIgnoreCase(input_type)) {
		    	isRel = true;
		    }
		}
		mql.close(theContext);
		
		
		cmd = (new StringBuilder("list type $1"));
		boolean isBus = false;
		// baseKind has not been assigned yet at this point, so the type query always runs after
		// the relation query.
		if(baseKind == null){
			mql.open(theContext);
			if( mql.executeCommand(theContext,cmd.toString(), mqlCmdArgs )){
				result = mql.getResult();
			    if (result != null && result.length() > 0 && result.trim().equalsIgnoreCase(input_type)) {
			    	isBus = true;
			    }
			}
			mql.close(theContext);
		}
		
		// A name found as both a relationship and a type, or as neither, leaves the result null.
		if(isRel && !isBus){
			baseKind = BaseKind.connection;
		}
		else if(isBus && !isRel){
			baseKind = BaseKind.businessobject;
		}
    	return baseKind;
    }
	
	private static Set<String> initAdditionalBasic(){
		final Set<String> _Additional = new HashSet<String>();
		_Additional.add("vault");
		_Additional.add("from.physicalid");
		_Additional.add("from.type");
		_Additional.add("to.physicalid");
		_Additional.add("to.type");
		// "vault" is added twice; the set keeps a single entry.
		_Additional.add("vault");
		_Additional.add("id");

		// Manageable Document
		_Additional.add("history");
		_Additional.add("majororder");
		_Additional.add("minororder");
		_Additional.add("module");
		_Additional.add("interface");

		_Additional.add("fullcontenturl");

		_Additional.add("contenturl");

		_Additional.add("branch");
		_Additional.add("attachedbranch");

		// Same content, branch and attachedbranch selectables through the "from." end; the "to."
		// end follows below.
		final String severalPIDs = "from.";
		_Additional.add(severalPIDs + "contenturl");
		_Additional.add(severalPIDs + "branch");
		_Additional.add(severalPIDs + "attachedbranch");

		_Additional.add("to." + "contenturl");
		_Additional.add("to." + "branch");
		_Additional.add("to." + "attachedbranch");
		
		_Additional.add("paths[SemanticRelation].path.attribute[LastPIDAndRole]");
		_Additional.add("relationship");
		_Additional.add("relationship.type");
		_Additional.add("relationship.from.physicalid");
		_Additional.add("relationship.to.physicalid");
		
		_Additional.add("iscomposee");
		return _Additional;
	}
	
	private static Set<String> initTimeStampBasic(){
		final Set<String> _TimeStamp = new HashSet<String>();
		_TimeStamp.add("originated");
		_TimeStamp.add("modified");
		_TimeStamp.add("created");
		
		return _TimeStamp; 
	}
	
	private static Set<String> initPrivateAttributesExceptions(){
		final Set<String> _Exceptions = new HashSet<String>();
		// insertion of private attributes.
		_Exceptions.add("cestamp");
		return _Exceptions; 
	}
	
	
	/**
	 * Retrieve the enumerators present in input enumName in the modeler modelerName of the Dictionary 
	 * @param context
	 * @param modelerName
	 * @param enumName
	 * @return
	 * @throws MatrixException
	 */
	public List<IVPLMCoreDictionaryModeler> getEnumeratorsFromDictionary(Context context, String modelerName, String enumName) throws MatrixException{
		List<IVPLMCoreDictionaryModeler> output_enumerators = null;
		
		// Returns null, not an empty list, when the modeler or the enum is missing. The first enum
		// with an exactly matching name wins.
		final IVPLMCoreDictionaryModeler modeler = m_VPLMCoreDictionary.getModeler(context, modelerName);

		if(modeler != null) {
			final  List<IVPLMCoreDictionaryEnum> enumeratorsList = modeler.getEnums(context);
			for( final IVPLMCoreDictionaryEnum myenum : enumeratorsList) {
				if(myenum.getName(context).equals(enumName)) {
					output_enumerators = myenum.getEnumerators();
					break;
				}
			}
		}
		return output_enumerators;
	}
	
	
	/**
	 * Method which retrieve all the pathTypes of the type input_type under interest
	 * 
	 * @param context
	 * @param modelerName
	 * @param input_type
	 * @return
	 * @throws MatrixException
	 */
	public List<IVPLMCoreDictionaryPathType> getPathTypesFromDictionary(Context context, String modelerName, String input_type) throws MatrixException{
		List<IVPLMCoreDictionaryPathType> output_pathTypes = null;
		
		final IVPLMCoreDictionaryModeler modeler = m_VPLMCoreDictionary.getModeler(context, modelerName);

		
		if(modeler != null) {
			// The types list is cast through a raw List to the element type used below. The first
			// type with an exactly matching name supplies the path types, and null is returned if
			// none matches.
			final  List<IVPLMCoreDictionaryType> typesList = (List<IVPLMCoreDictionaryType>) (List) modeler.getTypes(context);
			for( final IVPLMCoreDictionaryType type : typesList) {
				if(type.getName(context).equals(input_type)) {
					output_pathTypes = type.getPathTypes(context);
					break;
				}
			}
		
		}
		return output_pathTypes;
	}
	
	/**
	 * Method which builds a map containing the PublicDicoItf attributes of a type in input of the method associated to a value that should be inserted
	 * 
	 * @param context
	 * @param input_businessType
	 * @param input_attributeToValueMap
	 * @return
	 * @throws MatrixException
	 */
	public Map<IPLMDictionaryPublicAttributeItf, Object> formatAttributesToPublicDicoType(Context context, final String input_businessType, final Map<String, Object> input_attributeToValueMap) throws MatrixException {
		final IPLMDictionaryPublicFactory plmDicoPublicFactory = new IPLMDictionaryPublicFactory();
		final IPLMDictionaryPublicItf plmPublicDicoItf = plmDicoPublicFactory.getDictionary();
		Map<IPLMDictionaryPublicAttributeItf, Object> output_attributeToValueMap = new HashMap<IPLMDictionaryPublicAttributeItf, Object>();
		
		final IPLMDictionaryPublicClassItf classItf = plmPublicDicoItf.getClass(context, input_businessType);
		
		
		// Each key is first tried as an attribute of the class. Failing that, the text before the
		// first dot is taken as an interface name, and the full key is looked up on that
		// interface.
		for(String attributeName : input_attributeToValueMap.keySet()) {
			IPLMDictionaryPublicAttributeItf attributeItf = classItf.getAttribute(context, attributeName);
			if(attributeItf != null) {
				output_attributeToValueMap.put(attributeItf, input_attributeToValueMap.get(attributeName));
			} else {
				// Checking if it's an extension
				String extensionName = attributeName.split("\\.")[0];
				
				// An empty key, or one starting with a dot, yields an empty prefix and is skipped
				// silently.
				if(null != extensionName && !extensionName.isEmpty()) {
					IPLMDictionaryPublicInterfaceItf interfaceItf = plmPublicDicoItf.getInterface(context, extensionName);
					if(interfaceItf != null) {
						IPLMDictionaryPublicAttributeItf extAttributeItf = interfaceItf.
								getAttribute(context, attributeName);
						// If the interface exists but lacks the attribute, the entry is dropped
						// without logging. Only an unknown interface is logged.
						if(extAttributeItf != null) {
							output_attributeToValueMap.put(extAttributeItf, input_attributeToValueMap.get(attributeName));
						}
					} else {
						_logger.info("Impossible to find the following attribute in the PLM Dico : " + attributeName);
					}
				}
			}
		}
		
		return output_attributeToValueMap;
	}
	
	public Map<String, Object> formatAttributesFromPublicDicoTypeToString(Context context, Map<IPLMDictionaryPublicAttributeItf, Object> input_attributeToValueMap) throws MatrixException{
		Map<String, Object> output_attributeToValueMap = new HashMap<String, Object>();
		
		// Keys become full names. If two attributes share a full name, the later one in iteration
		// order overwrites the earlier, and HashMap iteration order is unspecified.
		for(IPLMDictionaryPublicAttributeItf attributeItf : input_attributeToValueMap.keySet()) {
			String fullName = attributeItf.getFullName(context);
			output_attributeToValueMap.put(fullName, input_attributeToValueMap.get(attributeItf));
		}
		
		return output_attributeToValueMap;
	}

	/**
	 * Private, so getDictionaryServices is the only way to obtain an instance.
	 */
	private MdDictionaryServices() {}
}
