package com.lanvebex.platform.model.services;

import com.lanvebex.knowledge_itfs.IKweDelegateInstanciation;
import com.lanvebex.platform.model.CommonWebException;

/**
 * This class implements singleton pattern and avoid the higher layer to
 * use the  specialized implementation of the Model Delegate services
 *
 */
public class MdDelegateInstanciationProvider 
{
	// the Model Delegate instanciation services instance
	private static IKweDelegateInstanciation _DelegateInstanciationServices = null;
	
	/**
	* singleton pattern
	* @return the implementation that is used
	* @throws CommonWebException during any reflection error
	 */
	public static synchronized IKweDelegateInstanciation getProxyFactory() throws CommonWebException
	{
		// Created lazily on the first call. Synchronized, so only one instance is built.
		if(null == _DelegateInstanciationServices )
		{
			try
			{
				// The implementation is loaded by reflection
				Class<?> obj = Class.forName("com.lanvebex.platform.model.implement.MdDelegateInstanciation");
				// Requires an accessible no-argument constructor.
				_DelegateInstanciationServices =  (IKweDelegateInstanciation) obj.newInstance();
			}
			catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) 
			{
				// The field stays null on failure, so the next call retries the load.
				throw new CommonWebException(e);
			}
		}
		return _DelegateInstanciationServices;	
	}

}
