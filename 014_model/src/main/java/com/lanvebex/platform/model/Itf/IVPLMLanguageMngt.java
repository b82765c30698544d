package com.lanvebex.platform.model.Itf;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Languages are identified here in several forms: an integer language ID or code, a language
 * interface string, a language code such as "fr-FR", a country code and a PID, and these methods
 * convert between them. One instance is shared by every caller of
 * IVPLMTranslationProvider.getLanguageMngtItf, so an implementation must not keep per-call state
 * and must allow concurrent calls. The implementing class is loaded by name and created through a
 * public no-argument constructor, so such a constructor must exist.
 */
public interface IVPLMLanguageMngt {
	
	/**
     * 
     * <b>Description :</b>  Gets each language with its code key and properties
     * 
     * @param context_p user context.
     *        
     * 
     * @return Map <Integer(language code),Map<String(attribute),Object(attribute value)>> result_p.
     * \n
     * @throw Exception
     */
	public Map<Integer,Map<String,Object>> getAllLanguagesWithPropreties(Context context_p)throws Exception ;
	
	/**
	 * 
	 * <b>Description : </b>Gets the language interface directly related to the language code referential
	 * <code>Example : </code>
	 * get the native language code K2 referential "1036" for "fr-FR"
	 * @param context_p user context.
	 * @param languageCode code language referential
	 * @return language interface associated with the Language code Referential
	 * @throws Exception
	 */
	public String getLanguageInterfaceFromLanguageID(Context context_p, int languageCode)throws Exception;
	   
	/**
	 * 
	 * <b>Description : </b> Gets the language interface based on a referential name
	 * <code>Example : </code>
	 * get the native language of K2 referential "en_US" is "fr-FR"
	 * @param context_p user context.
	 * @param languageInterface language interface ("K2","0x140C")
	 * @return language interface (exemple : "en-US","fr-FR", "ja-JP",...)
	 * @throws Exception
	 */
	public String getLanguageInterfaceFromReferentialCode(Context context_p , String languageInterface)throws Exception;
	
	/**
     * 
     * <b>Description : </b>
     * Gets the language interface from the a CountryCode
     * The same CountryCode (exemple : FR ) can be asociated to multiple language Code (exemple : fr_FR and fr_CA)
     * Each of theses language code are mapped to a Language Interface (exemple : fr_FR is mapped to K2 and 0x040C)
     * 
     * <code>Example : </code>
     * Return (K2,0x040C) for the code FR
     * 
     * @param context_p user context
     * @param code_p country code
     * 
     * @return List <String> result_p (can be empty)
     * \n
     * @throw
     * Exception all basic exception
     */
	public List<String> getAllLanguageInterfaceRelatedToCountryCode(Context context_p, String code_p)throws Exception;
	
	 /**
     * 
     * <b>Description : </b>
     * Gets the language interface referential associated from one language code
     * Each language code is mapped to a language interface
     * <code>Example : </code>
     * Return (K2,0x040C) for the code fr-FR
     * 
     * @param context_p user context
     * @param languageCode_p language code
     *        
     * 
     * @return List <String> result_p (can be empty)
     * \n
     * @throw Exception all basic exception
     */
	public List<String> getAllLanguageInterfaceRelatedToLanguageCode(Context context_p, String languageCode_p)throws Exception;
	
	/**
     * 
     * <b>Description :</b>  Gets language code , language label and associated country code (from the language interface referential)
     * 
     * @param context_p user context
     * @param languageInterface_p language interface
     * 
     * @return Map <String(attribute),Object(informations related to the attribute)> result_p.
     * \n
     * @throw Exception
     */
	public Map<String,Object> getAllInformationRelatedToInterface(Context context_p, String languageInterface_p) throws Exception;
	
	/**
     * 
     * <b>Description :</b>  Gets the language ID corresponding to a language interface
     * 
     * @param context_p user context.
     * @param languageInterface_p (exemple "4096")
     *        
     * 
     * @return Integer language ID.
     * \n
     * @throw Exception
     */
	public Integer getLanguageIDFromLanguageInterface(Context context_p, String languageInterface_p)throws Exception ;
	
	/**
	 * 
	 * <b>Description : </b>Gets the language code from the code PID (Language Pid : "0.AAABO..BUM", TranslationDefinitionPid : "OYZB0...023")
	 * @param context_p user context.
	 * @param code_p language PID associated with a language referential
	 * @return language code
	 * @throws Exception
	 */
	public Integer getLanguageCodeFromPID(Context context_p, String code_p)throws Exception;
}
