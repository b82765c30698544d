/*
 * Loads the resource implementation link navigation class by name on the first call and returns
 * that same instance afterwards; the synchronized getter keeps concurrent first calls from
 * creating two.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMRscImplLinkNav;

public class IVPLMRscImplLinkProvider  {
	private static final String navImpl = "com.lanvebex.platform.model.resource.implementation.VPLMRscImplLinkNav";
	
	private static IVPLMRscImplLinkNav navItf=null;
	
	public synchronized static IVPLMRscImplLinkNav getRscImplLinkNavItf()throws Exception{
		if(navItf==null){
			try{
				navItf= (IVPLMRscImplLinkNav)Class.forName(navImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return navItf;
	}
}
