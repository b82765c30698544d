/*
 * Carries a ready JAX-RS response with a JSON error body, so throwing it sends the given HTTP
 * status with an uncached body of the form {"error":{"code":...,"message":...}}. The constructors
 * build that response before calling the superclass, and getMessage returns the plain message
 * passed in. For example, NOT_FOUND, "E42" and "missing" give status 404 and the body
 * {"error":{"code":"E42","message":"missing"}}.
 */
package com.lanvebex.platform.restServices;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

public class JsonWebApplicationException extends WebApplicationException {

    private static final long serialVersionUID = 5599155713166455925L;
    
    /**
     * One instance is shared by every response built here, with no-cache set once in the static
     * block.
     */
    private static CacheControl NO_CACHE_CACHECONTROL = new CacheControl();
    
    static{
    	NO_CACHE_CACHECONTROL.setNoCache(true);
    }

    private final String _message;
    
    @Deprecated
	public JsonWebApplicationException(Response.Status httpStatus, int errorStatus, String message) {
        super(buildResponse(httpStatus, Integer.toString(errorStatus), message));
        this._message = message;
    }

	public JsonWebApplicationException(Response.Status httpStatus, String errorStatus, String message) {
		super(buildResponse(httpStatus, errorStatus, message));
		_message = message;
	}

	public JsonWebApplicationException(Response.Status httpStatus, String errorStatus, String message, Throwable exception) {
		super(exception, buildResponse(httpStatus, errorStatus, message));
		_message = message;
	}

    private static Response buildResponse(Response.Status httpStatus, String errorStatus, String message){
    	String content = buildJsonObject(errorStatus, message).toString();
        return Response.status(httpStatus)
            .type(MediaType.APPLICATION_JSON_TYPE)
            .entity(content)
            .cacheControl(NO_CACHE_CACHECONTROL)
            .build();
    }

    @Override
    public String getMessage(){
        return _message;
    }

    public static JsonObject buildJsonObject(String errorStatus, String message){
        JsonObjectBuilder builder = Json.createObjectBuilder();
        builder.add("code", errorStatus);
        builder.add("message", message);
        JsonObjectBuilder obuilder = Json.createObjectBuilder();
        return obuilder.add("error", builder).build();
    }

	@Deprecated
    public static JsonObject buildJsonObject(int errorStatus, String message){
        JsonObjectBuilder builder = Json.createObjectBuilder();
        builder.add("code", errorStatus);
        builder.add("message", message);
        JsonObjectBuilder obuilder = Json.createObjectBuilder();
        return obuilder.add("error", builder).build();
    }

}
