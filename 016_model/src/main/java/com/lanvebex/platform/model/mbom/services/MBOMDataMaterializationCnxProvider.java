/*
 * Lazily builds and caches one authoring and one navigation implementation for
 * data-materialization connections. Each is loaded by reflection from a fixed class name and cast
 * to its interface, and later calls return the cached object.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxNavItf;

public class MBOMDataMaterializationCnxProvider {
	private final static String authoringImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMDataMaterializationCnxAuth";
	private static IMBOMDataMaterializationCnxAuthItf authoringItf = null;
	
	private final static String navImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMDataMaterializationCnxNav";
	private static IMBOMDataMaterializationCnxNavItf navItf = null;

    /**
     * Both getters are static synchronized, so they share the class lock and concurrent first
     * calls cannot create two instances. A failed load, constructor or cast throws and leaves the
     * field null, so the next call retries.
     */
    public synchronized static IMBOMDataMaterializationCnxAuthItf getMBOMDataMaterializationCnxAuthItf()
			throws Exception {
		if (authoringItf == null) {
			try {
				authoringItf = (IMBOMDataMaterializationCnxAuthItf) Class
						.forName(authoringImpl).newInstance();
			} catch (Exception e) {
				throw e;
			}
		}
		return authoringItf;
	}

    public synchronized static IMBOMDataMaterializationCnxNavItf getMBOMDataMaterializationCnxNavItf()
			throws Exception {
		if (navItf == null) {
			try {
				navItf = (IMBOMDataMaterializationCnxNavItf) Class
						.forName(navImpl).newInstance();
			} catch (Exception e) {
				throw e;
			}
		}
		return navItf;
	}
}
