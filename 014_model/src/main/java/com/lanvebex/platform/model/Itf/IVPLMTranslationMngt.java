package com.lanvebex.platform.model.Itf;

import com.lanvebex.platform.model.services.TranslatedObjectsInfo;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * One instance is shared by every caller of IVPLMTranslationProvider.getPLMTranslationItf, so an
 * implementation must not keep per-call state and must allow concurrent calls. It is created by
 * reflection through a public no-argument constructor. Most methods declare TranslationException
 * as well as Exception. Because TranslationException extends Exception, a caller that wants the
 * TranslationErrorCode must catch TranslationException before catching Exception, or the general
 * handler will take it. Methods that return a String hand back a PID, and bulk methods take PID
 * lists and return maps of string lists.
 */
public interface IVPLMTranslationMngt {
	
	 /**
	  * 
	  * <b>Description : </b> 
	  * <ul>
	  * <li>Creates a Translated Object to link a Reference
	  * <p>Sets the Reference and The translations information to the previously created Translated Object.</p>
	  * <p>Connect the Translation object created to the reference</p>
	     * </li>
	  * <li>
	  * If a translation is already connected this function will not change it</li>
	  * </ul>
	  * 
     * @param context_p user context.
     * @param translatedObjectsInfo_p objects with references, languages with translations.
     * @param languageID_p The language to assign.
     * @param translationReference_p PID of the translation reference.
     *        
     * @throw Exception
     */
  public String createTranslation(Context context_p, TranslatedObjectsInfo translatedObjectsInfo_p,int languageID_p, String translationReference_p) throws Exception, TranslationException;
    
  
  /**
   * 
   * <b>Description : </b>  Remove a language from a constraintfull Translation.
   * 
   * @param context_p user context.
   * @param translationReference_p PID of the constraintfull translation
   *        
   * @throw Exception
   */
  public void removeTranslation(Context context_p, String translationReference_p) throws Exception, TranslationException;
  
  /**
   * 
   * <b>Description : </b>  Removes all translated contents of a translated object
   * 
   * @param context_p user context.
   * @param translationReference_p PID of the translated object
   *        
   * @throw Exception
   */
  public void removeAllTranslationContent(Context context_p, String translationReference_p) throws Exception, TranslationException;
  
  /**
   * 
   * <b>Description : </b>  Add or modify the translated contents of a translated object
   * 
   * @param context_p user context.
   * @param translationReference_p PID of the translated object
   * @param iTranslation_Content translated contents to add or modify
   *        
   * @throw Exception
   */
  public void updateTranslationContent(Context context_p, String translationReference_p, TranslatedObjectsInfo iTranslation_Content)throws Exception, TranslationException;
  
  /**
   * 
   * <b>Description : </b>  Get the translated content from a translated object and a PID
   * 
   * @param context_p user context.
   * @param translationReference_p PID of the translated object
   * @param sPID_p PID of the element that has a translation
   *        
   * @throw Exception ,TranslationException
   */
  public TranslatedObjectsInfo getTranslationContent(Context context_p, String translationReference_p, String sPID_p) throws Exception, TranslationException;
  
  /**
   * 
   * <b>Description : </b>  Get the list of translation for a list of reference
   * 
   * @param context_p user context.
   * @param sVPMReferencePIDs_p List PID of References to get the translation of
   * @param iLanguageCodes list of language for which the translation is needed
   * 		If null, the translation for every languages is returned
   *        
   * @throw Exception,TranslationException
   */
  public Map<String,List<String>> getTranslations_Bulk(Context context_p, List<String> sVPMReferencePIDs_p, List<Integer> iLanguageCodes) throws Exception, TranslationException;
  
  /**
   * 
   * <b>Description : </b>  Get all the translated objects from a list of translated objects
   * 
   * @param iContext user context.
   * @param sTranslationReference_PID_p PID of translated objects
   *        
   * @throw Exception,TranslationException
   */
  public Map<String,List<String>> getTranslatedObjets_Bulk(Context iContext, List<String> sTranslationReference_PID_p) throws Exception, TranslationException;
  
  /**
   * 
   * <b>Description : </b>  Check if the translation is uptodate regarding the EDM data
   * @param iContext user context.
   * @param sTranslationReference_PID PID of the translated object
   * @param sLanguage_PID language PID 
   *        
   * @throw Exception ,TranslationException
   */
  public Map<String,Boolean> getTranslationSynchroStatus(Context iContext, String sTranslationReference_PID, String sLanguage_PID) throws Exception,TranslationException;
  
  /**
   * 
   * <b>Description : </b> clone the original translation and replace the reference with the translation
   * @param iContext user context.
   * @param sTranslationReference_PID PID of the original translation
   * @param sReference_PID PID of the evolution (i.e cloned)
   *        
   * @throw Exception
   */
  public String replaceByNewClonedTranslation(Context iContext, String sTranslationReference_PID, String sReference_PID) throws Exception,TranslationException;

}
