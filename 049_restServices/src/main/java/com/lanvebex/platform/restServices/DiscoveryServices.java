package com.lanvebex.platform.restServices;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This Class provide a common implementation for the DiscoveryService
 */
public class DiscoveryServices {

	private final static XLogger _logger = XLoggerFactory.getXLogger(DiscoveryServices.class);

	/**
	 * Build the public root url of this server (partial), to the rest service
	 *
	 * @param context
	 *            the context of the session, to query the environment variable
	 * @return the root of the public url to access the different public
	 *         resources.
	 * @throws MatrixException
	 */
	public static String getPublicURL(Context context) throws MatrixException {
		_logger.entry(context);
		if (null == context) {
			return null;
		}

		String serviceURL = null;
		String podDef = Environment.getValue(context, "PodDefinitionName");
		boolean podDefFound = (podDef != null && !podDef.isEmpty());
		if (podDefFound) {
			String svcURL = Environment.getValue(context, "SERVICE_URL");
			serviceURL = (svcURL == null || svcURL.isEmpty()) ? null : "https://" + context.getTenant() + svcURL;
		} else {
			serviceURL = Environment.getValue(context, "SERVICE_URL");
		}
		if (serviceURL == null || serviceURL.isEmpty()) {
			serviceURL = Environment.getValue(context, "MX_SERVICE_ADMIN");
		}
		if (serviceURL == null || serviceURL.isEmpty()) {
			StringBuilder sb = new StringBuilder();

			sb.append(Environment.getValue(context, "WebProtocol")).append("://");
			sb.append(Environment.getValue(context, "SRV_ENOVIA")).append(":");
			sb.append(Environment.getValue(context, "M1_TomcatPort")).append("/");
			sb.append(Environment.getValue(context, "WEBAPP_NAME"));
			serviceURL = sb.toString();
		}

		_logger.exit(serviceURL);
		return serviceURL;
	}

}
