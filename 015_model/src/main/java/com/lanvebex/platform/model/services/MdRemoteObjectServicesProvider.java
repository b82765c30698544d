/*
 * Lazily creates one remote-object services instance by reflection from a fixed class name and
 * hands the same cached instance to all later callers.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdRemoteObjectServices;

public class MdRemoteObjectServicesProvider
{
	private final static String _MdRemoteObjectServicesImpl ="com.lanvebex.platform.model.services.MdRemoteObjectServices";
	private static IMdRemoteObjectServices _MdRemoteObjectServices = null;

	public static synchronized IMdRemoteObjectServices  getMdRemoteObjectServices() throws CommonWebException
	{
		if (null == _MdRemoteObjectServices)
		{
			try
			{ 
				_MdRemoteObjectServices = (IMdRemoteObjectServices) Class.forName(_MdRemoteObjectServicesImpl).getDeclaredConstructor().newInstance(); 
			}
			catch (Exception e)
			{ 
				// Only the message reaches the thrown exception, so this printout is where the
				// original stack trace shows.
				e.printStackTrace();
				throw new CommonWebException(e.getMessage()); 
			}      
		}
		return _MdRemoteObjectServices;
	}

}
