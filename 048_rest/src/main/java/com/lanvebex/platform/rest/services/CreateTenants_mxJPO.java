/*
 * Creates one tenant by running a Java class through the MQL "java" command. It returns a status
 * line, 0 for success or 1 for failure, followed by a message.
 */
package com.lanvebex.platform.rest.services;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class CreateTenants_mxJPO {

	public String mxMain(Context context, String ... args) throws Exception {
		String lineBreak = System.getProperty("line.separator");
		String cls = "com.lanvebex.enovia.platform.tenant.shared.ManagedCreateTenant";
		String cOpt = "-tenantName";

		if(args.length != 1)
			return "1" + lineBreak + "One required argument: Tenant ID";

		String tenantId = args[0];
		StringBuilder buf = new StringBuilder();
		try {
			MQLCommand mql = new MQLCommand();
			// $1, $2 and $3 are bound in order to the class name, the option and the tenant ID.
			mql.executeCommand(context, "java $1 $2 $3", new String[] { cls, cOpt, tenantId } );
			String err = mql.getError();
			if(!err.isEmpty()) {
				// A "not unique" error means the tenant already exists, so repeating a create
				// returns 0 while still including the error text.
				if(err.contains("not unique")) {
					// It already exists. Make this not be an error.
					buf.append("0" + lineBreak);
				} else {
					buf.append("1" + lineBreak);
				}
				buf.append(err);
			} else {
				buf.append("0" + lineBreak);
				buf.append("Added tenant " + tenantId);
			}

		}
		catch(MatrixException e) {
			// A MatrixException yields status 1 with the tenant ID and the exception text.
			buf.append("1" + lineBreak);
			buf.append("Exception adding tenant " + tenantId + lineBreak);
			buf.append(e.toString());
		}
		return buf.toString();
	}
}
