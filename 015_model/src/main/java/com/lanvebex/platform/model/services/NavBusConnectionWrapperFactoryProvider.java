/*
 * A static factory that builds a connection wrapper info object from a source and target object,
 * the role names, the relation attributes keyed by dictionary attribute, and the connections.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import java.util.Hashtable;
import java.util.Set;

public class NavBusConnectionWrapperFactoryProvider {
	
	/**
	 * Get the NavBusConnectionWrapperInfo
	 */
	public static NavBusConnectionWrapperInfo getNavBusConnectionWrapperInfoProvider(INavBusObject source,INavBusObject target,Set<String> roles,Hashtable<IPLMDictionaryPublicAttributeItf,Object> relationAttributes,Set<INavBusConnection> connections) {

		// Each call builds a new object, passing the arguments through unchecked.
		return new NavBusConnectionWrapperInfo(source, target, roles, relationAttributes, connections);
		
	}

}
