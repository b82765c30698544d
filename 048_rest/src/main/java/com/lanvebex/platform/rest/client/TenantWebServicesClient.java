/*
 * Command-line client that sends one GET request to the tenant lifecycle endpoint and exits with
 * the status the service reports. The static block fills ARG_SPEC once, and doWork then parses the
 * arguments against it. doWork builds the URL from the base URI, the action and each URL-encoded
 * program argument, and authenticates with Basic credentials. The service's first response line is
 * read as the integer status, and the remaining lines are printed to stdout. main turns any
 * exception into exit code 1.
 */
package com.lanvebex.platform.rest.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import matrix.util.StdArgs;

public class TenantWebServicesClient {
	/**
	 * The lowercase constant names are sent verbatim as the action value; __HIDDEN is the default
	 * registered with the argument spec and sends "action=hidden".
	 */
	enum Action implements StdArgs.EnumeratedArgs<Action> {
		create,
		delete,
		update,
		__HIDDEN;
	}
	static StdArgs ARG_SPEC = new StdArgs("TenantWebServicesClient", false, false);
	static {
		ARG_SPEC.addString("uri", "Base URI of the web service to call", true);
		ARG_SPEC.addEnumType("action", "Action to perform",Action.class, Action.__HIDDEN, true);
		ARG_SPEC.addString("username", "User name for web service authentication", true);
		ARG_SPEC.addString("password", "Password for web service authentication", false);
		ARG_SPEC.addStringList("progArgs", "Arguments to pass to the service program", true);
	}
	private static int doWork(String[] args) throws IOException {
		int rStatus = 1;
		// When argument processing fails, no request is made and the exit status is 1.
		if(!ARG_SPEC.process(args))
			return rStatus;
		String username = ARG_SPEC.<String>getValue("username", "");
		String password = ARG_SPEC.<String>getValue("password", "");
		Action action = ARG_SPEC.<Action>getValue("action", Action.__HIDDEN);
		List<String> progArgs = ARG_SPEC.<String> getValueList("progArgs", "", new String[0]);

		StringBuilder urlBldr = new StringBuilder();
		urlBldr.append(ARG_SPEC.<String>getValue("uri", ""));
		urlBldr.append("/resources/erkernel/tenant/lifecycle");
		urlBldr.append("?");

		switch(action) {
		case create:
			urlBldr.append("action=").append(Action.create);
			break;
		case delete:
			urlBldr.append("action=").append(Action.delete);
			break;
		case update:
			urlBldr.append("action=").append(Action.update);
			break;
		// Any other value, including __HIDDEN, sends "hidden", which the server treats as an
		// ordinary action name.
		default:
			urlBldr.append("action=hidden");
		}
		for(String nextArg : progArgs)
			urlBldr.append("&progArgs=" + URLEncoder.encode(nextArg, "UTF-8"));
		String targetURL = urlBldr.toString();

		HttpURLConnection connection = null;  
		URL targetAddress = new URL(targetURL);
		connection = (HttpURLConnection) targetAddress.openConnection();
		connection.setRequestMethod("GET");
		String userCredentials = username + ":" + password;
		// Basic scheme: "user:pass" is Base64-encoded; getBytes uses the platform default charset.
		String basicAuth = "Basic " + Base64.getEncoder().encodeToString(userCredentials.getBytes());
		connection.setConnectTimeout(0); /* wait forever */
		connection.setReadTimeout(0); /* wait forever */
		connection.setRequestProperty ("Authorization", basicAuth);

		String linebreak = System.getProperty("line.separator");
		// getResponseCode sends the request; only status 200 reads the body, and any other code
		// returns 1.
		if(connection.getResponseCode() == 200) {
			// Normal result
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String statLine = reader.readLine();
			// An empty body leaves rStatus at 1, and a non-numeric first line also gives 1.
			if(statLine != null) {
				try {
					rStatus = Integer.parseInt(statLine);
				} catch(NumberFormatException e) {
					rStatus = 1;
					System.err.println("Error: can't read return status code");
				}
			}
			StringBuffer response = new StringBuffer();
			String InputLine = null;
			// The remaining lines are echoed with the platform line separator.
			while ((InputLine = reader.readLine()) != null) {
				response.append(InputLine + linebreak);
			}
			reader.close();
			System.out.println(response.toString());
		} else {
			System.err.println("Request failed: HTTP error code " + connection.getResponseCode());
			rStatus = 1;
		}
		connection.disconnect();
		return rStatus;
	}
	public static void main( String[] args ) {
		int rStatus = 1;
		try {
			rStatus = doWork(args);
		}
		catch(Exception e) {
			// The exception text goes to stdout, not stderr, before exiting with 1.
			System.out.println(e.toString());
			System.exit(1);
		}
		System.exit(rStatus);
	}
}
