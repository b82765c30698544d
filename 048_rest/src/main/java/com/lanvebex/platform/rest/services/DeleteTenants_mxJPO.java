/*
 * Deletes one tenant through MQL and returns a status line followed by a message. An optional
 * second argument "force" first marks the tenant inactive so that an active tenant can be deleted.
 */
package com.lanvebex.platform.rest.services;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class DeleteTenants_mxJPO {
	public String mxMain(Context context, String ... args) throws Exception {
		String lineBreak = System.getProperty("line.separator");
		boolean forceDelete = false;
		String tenantId = "";
		if(args.length == 1) {
			tenantId = args[0];
		} else if(args.length == 2) {
			// Only the exact string "force" is accepted; any other second argument returns status
			// 1 before MQL runs.
			if(args[1].equals("force")) {
				forceDelete = true;
				tenantId = args[0];
			} else
				return "1" + lineBreak + "Invalid second argument: " + args[1];
		} else {
			return "1" + lineBreak 
					+ "First required argument: Tenant ID" + lineBreak
					+ "Second optional argument: force (force delete of active tenant)";
		}

		StringBuilder buf = new StringBuilder();
		MQLCommand mql = new MQLCommand();
		try {
			if(forceDelete)
				mql.executeCommand(context, "mod tenant $1 inactive", new String[] { tenantId } );
			mql.executeCommand(context, "delete tenant $1", new String[] { tenantId } );
			// The error is read once, after both commands have run.
			String err = mql.getError();
			if(!err.isEmpty()) {
				// "does not exist" is mapped to 0, so deleting a missing tenant counts as success,
				// with the error text still appended.
				if(err.contains("does not exist")) {
					// The tenant didn't exist. Treat this as not an error
					buf.append("0" + lineBreak);
				} else {
					buf.append("1" + lineBreak);
				}
				buf.append(err);
			} else {
				buf.append("0" + lineBreak);
				buf.append("Deleted tenant " + tenantId);
			}
		}
		catch(MatrixException e) {
			buf.append("1" + lineBreak);
			buf.append("Exception deleting tenant " + tenantId + lineBreak);
			buf.append(e.toString());
		}

		return buf.toString();
	}
}
