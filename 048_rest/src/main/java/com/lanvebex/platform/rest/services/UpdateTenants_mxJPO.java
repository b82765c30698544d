/*
 * Default update JPO that requires exactly one tenant ID and returns status 0 with a message that
 * nothing was changed.
 */
package com.lanvebex.platform.rest.services;

import matrix.db.Context;

public class UpdateTenants_mxJPO {

	public String mxMain(Context context, String ... args) throws Exception {
		String lineBreak = System.getProperty("line.separator");
		if(args.length != 1)
			return "1" + lineBreak + "One required argument: Tenant ID";

		String tenantId = args[0];
		StringBuilder buf = new StringBuilder();
		buf.append("0" + lineBreak);
		buf.append("Default: no updates made to " + tenantId);
		return buf.toString();
	}
}
