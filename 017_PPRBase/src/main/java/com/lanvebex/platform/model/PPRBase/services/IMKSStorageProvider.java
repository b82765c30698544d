package com.lanvebex.platform.model.PPRBase.services;

import com.lanvebex.platform.model.PPRBase.itf.IParameterMKSStorageFlagMngt;

/**
 * Entry point of PPR ModelAuthoring ("com.lanvebex.ppr.model.implementation.ParameterMKSStorageFlagMngt") implementation provider
 */
public class IMKSStorageProvider
{
	
	private static final String authoringImpl = "com.lanvebex.ppr.model.implementation.ParameterMKSStorageFlagMngt" ;
	/**
	 * Stays null after a failed load, so the next call tries again.
	 */
	private static IParameterMKSStorageFlagMngt authoringItf = null;
	
	/**
     * get the Interface of the PPR MKS Storage flag management.
     * @throws Exception
     */
	public static synchronized IParameterMKSStorageFlagMngt getIParameterMKSStorageFlagMngt() throws Exception {
        if(authoringItf == null) {
            try {
                // Needs the named class on the classpath with a public no-argument constructor;
                // otherwise the exception reaches the caller.
                authoringItf = (IParameterMKSStorageFlagMngt) Class.forName(authoringImpl).newInstance();
              
            } catch(Exception ex) {
            	throw ex ;
            }
        }
        return authoringItf;
    }

}
