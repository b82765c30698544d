/*
 * Gives callers one shared IVPLMRscLinkOnPlantAuthAndNavItf created from a fixed class name. The
 * cast precedes the assignment, so a class not implementing the interface throws
 * ClassCastException and nothing is cached.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMRscLinkOnPlantAuthAndNavItf;

public class IVPLMRscLinkOnPlantItfProvider {
	private static final String navImpl = "com.lanvebex.platform.model.resource.implementation.VPLMRscLinkOnPlantAuthAndNavItf";
	
	private static IVPLMRscLinkOnPlantAuthAndNavItf navItf=null;
	
	public synchronized static IVPLMRscLinkOnPlantAuthAndNavItf getLinkOnPlantItf()throws Exception{
		if(navItf==null){
			try{
				navItf= (IVPLMRscLinkOnPlantAuthAndNavItf)Class.forName(navImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return navItf;
	}
}
