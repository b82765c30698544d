/*
 * Lazily creates one shared translation management instance and one shared language management
 * instance by reflection, from the class names in the constants. Both getters are synchronized, so
 * concurrent first calls cannot build two instances of the same implementation.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.Itf.IVPLMLanguageMngt;
import com.lanvebex.platform.model.Itf.IVPLMTranslationMngt;

public class IVPLMTranslationProvider {
    
    private static final String authoringImpl = "com.lanvebex.vplm.Implementation.VPLMTranslationMngt";
    private static final String LanguageImpl = "com.lanvebex.vplm.Implementation.VPLMLanguageMngt";

    private static IVPLMTranslationMngt authoringItf = null;
    private static IVPLMLanguageMngt LanguageItf = null;
    
    public static synchronized IVPLMTranslationMngt getPLMTranslationItf() throws Exception {
        if (authoringItf == null) {
            try{
            	// Class.forName loads the class by name and newInstance runs its no-argument
            	// constructor. A load, construction or cast failure reaches the caller before the
            	// field is assigned, so the field stays null and the next call tries again.
            	Class itf =  Class.forName(authoringImpl);
        		authoringItf =(IVPLMTranslationMngt) itf.newInstance();
            }
            catch(Exception e)
            {
                throw e;
            }
        }
        return authoringItf;
    }
    
	public static synchronized IVPLMLanguageMngt getLanguageMngtItf() throws Exception {
		if(LanguageItf==null)
		{
			try{
				Class itf =  Class.forName(LanguageImpl);
				LanguageItf =(IVPLMLanguageMngt) itf.newInstance();
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		return LanguageItf;
	}



}
