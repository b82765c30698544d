/*
 * Lazily loads the proxy factory implementation by class name and caches that single instance in a
 * static field for every later caller.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxyFactory;

public class MdProxyFactoryProvider
{

	private static IMdProxyFactory _proxyFactory = null;

	@Deprecated
	public static synchronized IMdProxyFactory getProxyFactory ()
			throws CommonWebException
	{
		// A failed load leaves the field null, so the next call tries again.
		if (null == _proxyFactory)
		{
			try
			{
				_proxyFactory = (IMdProxyFactory) Class
								.forName("com.lanvebex.platform.model.implement.MdProxyFactory")
								.newInstance();
			}
			catch (IllegalAccessException e)
			{
				throw new CommonWebException(e);
			}
			catch (InstantiationException e)
			{
				throw new CommonWebException(e);
			}
			catch (ClassNotFoundException e)
			{
				throw new CommonWebException(e);
			}
		}

		return _proxyFactory;
	}
}
