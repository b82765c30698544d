/*
 * Serves GET /lifecycle and runs a tenant action under a context authenticated from the request.
 * The action name is resolved to a JPO class name, first from an ADMINISTRATION vault property and
 * otherwise from DefaultAction. The JPO's mxMain is then invoked with the progArgs values, and its
 * text is returned. On any exception the response is status 1 followed by the exception text.
 */
package com.lanvebex.platform.rest.services;

import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;

import java.util.Arrays;
import java.util.List;

import matrix.db.JPO;
import matrix.db.MQLCommand;

@Path("/lifecycle")
/* The RestService class provides support methods for
 * getting the Context object to use for running MQL
 * commands.
 */
public class TenantLifecycleServices extends RestService {
	public enum DefaultAction {
		create(CreateTenants_mxJPO.class.getName()),
		delete(DeleteTenants_mxJPO.class.getName()),
		update(UpdateTenants_mxJPO.class.getName());

		private String _cls;

		private DefaultAction(String cls) {
			_cls = cls;
		}

		public static String lookup(String e) {
			// When no constant matches, get() throws NoSuchElementException; action catches it and
			// reports status 1.
			return Arrays.asList(DefaultAction.values()).stream().filter(ea -> ea.name().equals(e)).findAny().get()._cls;
		}

	}

	@GET
	public String action(@Context HttpServletRequest request,
			@QueryParam("action") String action,
			@QueryParam("progArgs") List<String> progArgs) {

		StringBuilder buf = new StringBuilder();
		try (matrix.db.Context ctx = getAuthenticatedContext(request, false) ) {
			// Brackets are rejected because the action is inserted inside a property[...] select
			// expression.
			if(action == null || action.indexOf('[') >= 0 || action.indexOf(']') >= 0)
				throw new IllegalArgumentException("Invalid action: " + action);
			// For example, action "create" selects property[CloudOps:Tenant:create].value; an
			// empty result falls back to the default class.
			String jpoName = MQLCommand.exec(ctx, "print vault $1 select $2 dump", new String[] { "ADMINISTRATION", "property[CloudOps:Tenant:" + action + "].value" } );
			if(jpoName == null || jpoName.isEmpty())
				jpoName = DefaultAction.lookup(action);
			String arguments[] = progArgs.toArray(new String[0]);
			buf.append((String)JPO.invoke(ctx, jpoName, JPO.NULL_ARGS, "mxMain", arguments, String.class));
		}
		catch(Exception e) {
			System.err.println("Server error: " + e.toString());
			buf.append("1" + System.getProperty("line.separator"));
			buf.append(e.toString());
		}
		
		return buf.toString();
	}
}
