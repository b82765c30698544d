/*
 * Lazily loads the value factory implementation by class name through its no-argument constructor
 * and caches it for all later calls.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdValueFactory;

public class MdValueFactoryProvider
{

	private static IMdValueFactory _mdValueFactory = null;

	/**
	 * Retrieves the IMdValueFactory Interface.
	 
	 * @return The IMdValueFactory Interface.
	 * @throws CommonWebException 
	 */
	public synchronized static IMdValueFactory getIMdValueFactory ()
			throws CommonWebException
	{
		if (null == _mdValueFactory)
		{
			try
			{
				_mdValueFactory = (IMdValueFactory) Class
						.forName("com.lanvebex.platform.model.implement.MdValueFactory")
						.getDeclaredConstructor()
						.newInstance();
			}
			catch (Exception e)
			{
				// Any reflective or constructor failure is wrapped as the cause, and the field
				// stays null so a later call retries.
				throw new CommonWebException(e);
			}
		}

		return _mdValueFactory;
	}

}
