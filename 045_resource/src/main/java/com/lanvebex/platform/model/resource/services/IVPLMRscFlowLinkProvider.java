/*
 * Supplies one cached authoring implementation and one cached navigation implementation for
 * resource flow links, each loaded by class name on first request. Both getters lock the same
 * class object.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.IVPLMRscFlowLinkAuthoring;
import com.lanvebex.platform.model.resource.itf.IVPLMRscFlowLinkNav;

public class IVPLMRscFlowLinkProvider  {
	private static final String authoringImpl  = "com.lanvebex.platform.model.resource.implementation.VPLMRscFlowLinkAuthoring";
	private static final String navImpl = "com.lanvebex.platform.model.resource.implementation.VPLMRscFlowLinkNav";
	
	private static IVPLMRscFlowLinkAuthoring authoringItf=null;
	private static IVPLMRscFlowLinkNav navItf=null;
	
	public synchronized static IVPLMRscFlowLinkAuthoring getRscFlowLinkAuthoringItf()throws Exception{
		if(authoringItf==null){
			try{
				authoringItf= (IVPLMRscFlowLinkAuthoring)Class.forName(authoringImpl).newInstance();
			}
			catch(Exception ex){
				// A failure in loading, instantiating or casting propagates unchanged and leaves
				// the field null, so a later call tries again.
				throw ex;
			}
		}
		return authoringItf;
	}

	public synchronized static IVPLMRscFlowLinkNav getRscFlowLinkNavItf()throws Exception{
		if(navItf==null){
			try{
				navItf= (IVPLMRscFlowLinkNav)Class.forName(navImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return navItf;
	}
}
