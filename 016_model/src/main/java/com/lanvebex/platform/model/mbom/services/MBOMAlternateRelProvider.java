/*
 * Lazily creates, by reflection, one shared alternate-relation implementation and hands it out.
 * Both accessors fill and return the same static field, and both lock on the class. Whichever is
 * called first creates the instance, and later calls to either one reuse it.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMAlternateRelAuthNavItf;

/**
 * Factory providing interfaces in the context of alternate relation services
 */
public class MBOMAlternateRelProvider {

	private static final String authoringNavImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMAlternateRelAuthNavImpl";
	/**
	 * Null until an accessor loads the class successfully. A failed load leaves it null, so the
	 * next call tries again.
	 */
	private static IMBOMAlternateRelAuthNavItf authoringItf = null;
	
	
	public synchronized static IMBOMAlternateRelAuthNavItf getAlternateRelAuthNavItf() throws Exception
	{
		if (authoringItf == null) {
			try
			{
				// The named class needs a no-argument constructor. If it does not implement the
				// interface, the cast throws ClassCastException.
				authoringItf = (IMBOMAlternateRelAuthNavItf) Class.forName(authoringNavImpl).newInstance();
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		
		return authoringItf;
	}
	
	public synchronized static IMBOMAlternateRelAuthNavItf getAllocatedResourceAuthNavItf() throws Exception
	{
		if (authoringItf == null) {
			try
			{
				authoringItf = (IMBOMAlternateRelAuthNavItf) Class.forName(authoringNavImpl).newInstance();
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		
		return authoringItf;
	}
	
	
}
