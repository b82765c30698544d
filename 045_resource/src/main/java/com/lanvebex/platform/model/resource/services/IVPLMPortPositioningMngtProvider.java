/*
 * Lazily creates and caches one IVPLMPortPositionMngt by loading a fixed implementation class by
 * name. The getter is synchronized on the class, so concurrent first calls create only one
 * instance.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMPortPositionMngt;

public class IVPLMPortPositioningMngtProvider  {
	private static final String authoringImpl  = "com.lanvebex.platform.model.resource.implementation.VPLMPortPositionMngt";
	private static IVPLMPortPositionMngt authoringItf=null;

	
	public synchronized static IVPLMPortPositionMngt getPortPositionMngtItf()throws Exception{
		if(authoringItf==null){
			try{
				authoringItf= (IVPLMPortPositionMngt)Class.forName(authoringImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return authoringItf;
	}

	
}
