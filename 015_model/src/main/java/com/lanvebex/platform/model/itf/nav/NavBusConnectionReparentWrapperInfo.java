package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;

import java.util.Hashtable;
import java.util.Set;

/**
 * Wrapper containing information for a reparent operation.
 *
 * 
 */
public class NavBusConnectionReparentWrapperInfo extends NavBusConnectionOperationWrapperInfo {

	/**
	 * Constructor
	 * @param connection the instance to be reparented
	 * @param connectionFrom The new father node
	 * @param sourcePathContext Father Context
	 * @param targetPathContext Child /New Father Context
	 * @param attributes Attributes after reparenting is done
	 * @throws CommonWebException Exception thrown in case of trouble
	 */
	public NavBusConnectionReparentWrapperInfo(INavBusObject connectionFrom,
			INavBusConnection connection,
			Set<INavBusConnection> sourcePathContext,
			Set<INavBusConnection> targetPathContext,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) throws CommonWebException {
		// connection.getTo() is evaluated before the superclass null checks run, so a null
		// connection throws NullPointerException rather than CommonWebException. The target stays
		// the current child, and only the source becomes connectionFrom.
		super(connectionFrom, connection.getTo(), connection, sourcePathContext, targetPathContext, attributes);
	}

}
