/*
 * Supplies the single shared IVPLMRscParameterListMngt, creating it by class name on first use.
 * Class.forName also initializes the class, and newInstance requires a public no-argument
 * constructor.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMRscParameterListMngt;

public class IVPLMRscParameterListMngtProvider  {
	private static final String authoringImpl  = "com.lanvebex.platform.model.resource.implementation.VPLMRscParameterListMngt";
	private static IVPLMRscParameterListMngt authoringItf=null;

	
	public synchronized static IVPLMRscParameterListMngt getRscParameterListMngtItf()throws Exception{
		if(authoringItf==null){
			try{
				authoringItf= (IVPLMRscParameterListMngt)Class.forName(authoringImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return authoringItf;
	}

	
}
