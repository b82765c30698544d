/*
 * Provides two independent lazily created singletons, the Oxid service and the alias service, each
 * loaded by class name and cached after its first successful call; both getters share the class
 * lock.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IAlias;
import com.lanvebex.platform.model.itf.IOxidService;

public class IdentificationServicesProvider {

	private static String _oxidservice_impl = "com.lanvebex.platform.model.implement.OxidService";
	private static String _aliasservice_impl = "com.lanvebex.platform.model.implement.Alias";

	private static IOxidService _oxidservice = null;
	private static IAlias _aliasservice = null;

	@SuppressWarnings("unchecked")
	public synchronized static IOxidService getOxidService() throws CommonWebException {
		if (null == _oxidservice) {
			try {
				Class<? extends IOxidService> attSvcClass = (Class<? extends IOxidService>)Class.forName(_oxidservice_impl);
				_oxidservice = (IOxidService)attSvcClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// Failures are reported with the internal error code and a fixed message, keeping
				// the original exception as the cause; the cache stays null, so a later call
				// retries.
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Oxid services", e);
			}
		}
		return _oxidservice;
	}

	@SuppressWarnings("unchecked")
	public synchronized static IAlias getAliasService() throws CommonWebException {
		// The alias service is created independently of the Oxid cache; creating one never creates
		// the other, and they interact only through the shared lock.
		if (null == _aliasservice) {
			try {
				Class<? extends IAlias> attSvcClass = (Class<? extends IAlias>)Class.forName(_aliasservice_impl);
				_aliasservice = (IAlias)attSvcClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Alias services", e);
			}
		}
		return _aliasservice;
	}
}
