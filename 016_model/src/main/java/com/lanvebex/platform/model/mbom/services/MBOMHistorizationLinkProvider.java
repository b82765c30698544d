/*
 * Lazily creates and caches one authoring and one navigation implementation for historization
 * links, each found by a fixed class name through reflection. Both getters lock the same class
 * object, so neither runs while the other is creating its instance.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.mbom.itf.IMBOMHistorizationLinkAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMHistorizationLinkNavItf;

public class MBOMHistorizationLinkProvider {
	private final static String authoringImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMHistorizationLinkAuth";
	private static IMBOMHistorizationLinkAuthItf authoringItf = null;
	
	private final static String navImpl = "com.lanvebex.platform.model.mbom.implementation.MBOMHistorizationLinkNav";
	private static IMBOMHistorizationLinkNavItf navItf = null;
	
	public synchronized static IMBOMHistorizationLinkAuthItf getMBOMHistorizationLinkAuthItf()
			throws Exception {
		if (authoringItf == null) {
			try {
				authoringItf = (IMBOMHistorizationLinkAuthItf) Class
						.forName(authoringImpl).newInstance();
			} catch (Exception e) {
				throw e;
			}
		}
		return authoringItf;
	}

	/**
	 * This method name writes nav in lowercase, unlike getMBOMHistorizationLinkAuthItf, and Java
	 * matches method names case-sensitively.
	 */
	public synchronized static IMBOMHistorizationLinkNavItf getMBOMHistorizationLinknavItf()
			throws Exception {
		if (navItf == null) {
			try {
				navItf = (IMBOMHistorizationLinkNavItf) Class
						.forName(navImpl).newInstance();
			} catch (Exception e) {
				throw e;
			}
		}
		return navItf;
	}
}
