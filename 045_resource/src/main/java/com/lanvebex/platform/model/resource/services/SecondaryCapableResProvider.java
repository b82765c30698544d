/*
 * Hands out one cached authoring and one cached navigation implementation for secondary capable
 * resources. Both are loaded from classes under com.lanvebex.vplm, not under the resource
 * implementation package used by the other providers.
 */
package com.lanvebex.platform.model.resource.services;

import com.lanvebex.platform.model.resource.itf.ISecondaryCapableRscAuthItf;
import com.lanvebex.platform.model.resource.itf.ISecondaryCapableRscNavItf;

public class SecondaryCapableResProvider {
	private static final String authoringImpl  = "com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation.SecondaryCapableRscAuthImpl";
	private static final String navImpl = "com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation.SecondaryCapableRscNavImpl";
	
	private static ISecondaryCapableRscAuthItf authoringItf=null;
	private static ISecondaryCapableRscNavItf navItf=null;
	
	
	/**
	 * The two instances are cached independently, so if one fails to load, the other can still be
	 * obtained.
	 */
	public synchronized static ISecondaryCapableRscAuthItf getSecondaryCapableResourceAuthItf()throws Exception{
		if(authoringItf==null){
			try{
				authoringItf= (ISecondaryCapableRscAuthItf)Class.forName(authoringImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return authoringItf;
	}
	
	public synchronized static ISecondaryCapableRscNavItf getSecondaryCapableResourceNavItf()throws Exception{
		if(navItf==null){
			try{
				navItf= (ISecondaryCapableRscNavItf)Class.forName(navImpl).newInstance();
			}
			catch(Exception ex){
				throw ex;
			}
		}
		return navItf;
	}
}
