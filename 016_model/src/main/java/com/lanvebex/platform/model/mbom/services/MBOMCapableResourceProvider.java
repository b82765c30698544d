/*
 * Lazily creates, by reflection, one authoring and one navigation implementation, each cached in
 * its own static field. Both methods lock on the class, so concurrent first calls still create
 * only one instance per field. The two getters are independent, so either can be called first.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMCapableResourceAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMCapableResourceNavItf;

/**
 * Factory providing interfaces in the context of capable resource services
 */
public class MBOMCapableResourceProvider {

	private static final String authoringImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMCapableResourceAuthImpl";
	private static final String NavigationImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMCapableResourceNavImpl";
	/**
	 * Stays null until its getter loads the class successfully. If loading or the cast fails, it
	 * stays null and the next call retries.
	 */
	private static IMBOMCapableResourceAuthItf authoringItf = null;
	private static IMBOMCapableResourceNavItf navigationItf= null;
	
	public synchronized static IMBOMCapableResourceAuthItf getMBOMCapableResourceAuthItf() throws Exception
	{
		if (authoringItf == null) {
			try
			{
				// Loads the class by its full name and calls its no-argument constructor. Any
				// failure reaches the caller unchanged, including a ClassCastException when the
				// class does not implement the interface.
				authoringItf = (IMBOMCapableResourceAuthItf) Class.forName(authoringImpl).newInstance();
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		return authoringItf;
	}
	public synchronized static IMBOMCapableResourceNavItf getMBOMCapableResourceNavItf() throws Exception
	{
		if (navigationItf == null) {
			try
			{
				navigationItf = (IMBOMCapableResourceNavItf) Class.forName(NavigationImpl).newInstance();
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		return navigationItf;
	}
}
