/*
 * Loads the symbolic link service implementation by reflection on the first request, then returns
 * that same shared instance on every later call.
 */
package com.lanvebex.platform.model.PPRBase.services;

import com.lanvebex.platform.model.PPRBase.itf.IPPRSymbolicLinkServicesItf;

/**
 * Entry point of IPPRSymbolicLinkService ("com.lanvebex.ppr.model.implementation.PPRSymbolicLinkServicesImpl") implementation provider
 *
 */
public class IPPRSymbolicLinkServicesProvider
{
	/**
	 * The class is named only as a string, so it is resolved at runtime and a missing class fails
	 * on first request.
	 */
	private static final String authoringImpl = "com.lanvebex.ppr.model.implementation.PPRSymbolicLinkServicesImpl" ;
	private static IPPRSymbolicLinkServicesItf authoringItf = null;
	
	/**
     * get the Interface of the PPR Symbolic link Services
     * @throws Exception
     */
	public static synchronized IPPRSymbolicLinkServicesItf getIPPRSymbolicLinkServicesItf() throws Exception {
        // Being synchronized, concurrent first calls create just one instance.
        if(authoringItf == null) {
            try {
                authoringItf = (IPPRSymbolicLinkServicesItf) Class.forName(authoringImpl).newInstance();
              
            } catch(Exception ex) {
            	// The field stays null, so the next call retries loading.
            	throw ex ;
            }
        }
        return authoringItf;
    }
}
