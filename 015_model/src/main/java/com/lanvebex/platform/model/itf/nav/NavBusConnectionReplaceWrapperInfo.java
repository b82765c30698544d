/*
 * Packages the data for a replace operation: both ends are taken from the connection being
 * replaced and passed, with the path contexts and attributes, to the shared operation wrapper.
 */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;

import java.util.Hashtable;
import java.util.Set;

/**
 * Wrapper containing information for a replace operation.
 *
 * 
 */
public class NavBusConnectionReplaceWrapperInfo extends NavBusConnectionOperationWrapperInfo {

	public NavBusConnectionReplaceWrapperInfo(INavBusObject connectionFrom,
			INavBusConnection connection,
			Set<INavBusConnection> sourcePathContext,
			Set<INavBusConnection> targetPathContext,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) throws CommonWebException {
		// connection must be non-null, because its ends are read before the superclass null checks
		// run.
		super(connection.getFrom(), connection.getTo(), connection, sourcePathContext, targetPathContext, attributes);
	}
}
