/*
 * Lazily creates one extension-management object by reflection on first request and returns that
 * cached instance afterwards. Failures propagate, and the next call retries.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMExtensionMngt;

public class MBOMExtensionProvider {
	private final static String ExtensionImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMExtensionMngt";
	private static IMBOMExtensionMngt ExtensionItf = null;

    public synchronized static IMBOMExtensionMngt getMBOMExtensionItf() throws Exception {
		if (ExtensionItf == null) {
			try {
				ExtensionItf = (IMBOMExtensionMngt) Class
						.forName(ExtensionImpl).newInstance();
			} catch (Exception e) {
				throw e;
			}
		}
		return ExtensionItf;
	}
}
