package com.lanvebex.platform.restServices;

import com.lanvebex.i3dx.log.I3DXAuditLog;
import com.lanvebex.platform.restServices.monitoring.Constants;
import com.matrixone.fcs.common.Resources;
import com.matrixone.servlet.Framework;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response.Status;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Mime64;

import org.slf4j.MDC;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is the ancestor of all Rest services. This class handles authentication.
 *
 *
 */
public abstract class RestService {
    
    /**
     * Separator of security context in the Authorization token: ${SECURITY_CONTEXT_SEPARATOR}
     */
    private static final String SECURITY_CONTEXT_SEPARATOR = "@SC@";
    private static final String SC_ARG =  "SecurityContext";
    
    private static final XLogger _logger = XLoggerFactory.getXLogger(RestService.class);
    
    private static final String HEADER_TO_LISTENER_MAPPING_RESOURCE = "headerToListenerMapping.properties";
    private static final HeaderListenerManager _headerListenerManager = new HeaderListenerManager();
    static {
        try {
            _headerListenerManager.load(RestService.class.getResource(HEADER_TO_LISTENER_MAPPING_RESOURCE));
        }catch(IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Apply the Servlet filters in order to obtain the context of the logged in user
     *
     * @param request
     * @return the framework context of the logged user
     * @throws IOException
     */
    @Deprecated
    protected Context authenticate(HttpServletRequest request) throws IOException {
        Context context = null;
    	Map<String,String> logEventData = new HashMap<String,String>();
    	String authEventResult = "";
        if (Framework.isLoggedIn(request)) {
            String contexName = "Rest:" + getClass().getSimpleName();
            final String odtName = request.getHeader("odtName");
            if (odtName != null) {
                contexName += "|ODT:" + odtName;
            }
            context = Framework.getContext(request.getSession(false),contexName);
            context.setPrivateClientTaskList();
            MDC.put("authentication", "session/success");
            authEventResult = "session/success";
        }
        else {
            MDC.put("authentication", "session/notLoggedIn");
            authEventResult = "session/notLoggedIn";
        }
        if (context == null) {
            Locale loc = Locale.forLanguageTag("en-US");
            String lang;
            if (((lang = request.getHeader("Accept-Language")) != null) && !"".equals(lang)) {
                loc = Locale.forLanguageTag(lang.split(",")[0].split(";")[0].trim());
            }
            final String authorisationHeader = request.getHeader("authorization");
            if (authorisationHeader != null && authorisationHeader.length() > "Basic ".length()) {
                final String authorisationToken = authorisationHeader.substring("Basic ".length());
                final String[] authValues = new String(Mime64.decode(authorisationToken)).split(":", 2);
                final String[] useCtx = authValues[0].replaceAll("%3A", ":").split(SECURITY_CONTEXT_SEPARATOR);
                
                final String username = useCtx[0];
                String ctxName = "";
                if (useCtx.length > 1) {
                    ctxName = useCtx[1];
                    if (!ctxName.startsWith("ctx::")) {
                        ctxName = "ctx::" + ctxName;
                    }
                }

                String password = "";
                if (authValues.length > 1) {
                    password = authValues[1];
                }
                _logger.warn("Basic authentication in use for class {} with user {} and role {}", this.getClass().getName(), username, ctxName);
                try {
                    context = new Context("");
                    context.setUser(username);
                    context.setPassword(password);
                    context.setLocale(loc);
                    context.setRole(ctxName);
                    context.connect();
                    MDC.put("authentication", "basic/success");
                    authEventResult = "basic/success";
                }
                catch (MatrixException e) {
                    _logger.catching(e);
                    MDC.put("authentication", "basic/failed");
                    logEventWithError (request, 1,e.getMessage(),"basic/failed");
                    throwException(Status.UNAUTHORIZED, "INF109",
                            "Error during basic authentication: " + e.getMessage(), request, e);
                }
            }
        }
        // Context cannot be retrieved
        if (context == null) {
            String errorMsg = null;
            MatrixException me = Framework.getError(request);
            if (me != null) {
                errorMsg = me.getMessage();
            }
            if (errorMsg == null) {
                // Try to get message from session
                final HttpSession session = request.getSession();
				if (session != null && session.getAttribute("error.message") != null) {
                    errorMsg = (String) session.getAttribute("error.message");
                    session.removeAttribute("error.message");
                }
            }
            if (me != null) {
                _logger.error("Context is null, due to exception", me);
                logEventWithError (request, 1,me.getMessage(),"session/error");
                throwException(Status.UNAUTHORIZED, "INF105",
                        "Error when trying to retrieve the context: " + me.getMessage(), request, me);
            }
            else if (errorMsg != null) {
                _logger.error("Context is null, due to {}", errorMsg);
                logEventWithError (request, 1,errorMsg,"session/error");
                throwException(Status.UNAUTHORIZED, "INF105",
                        "Error when trying to retrieve the context: " + errorMsg, request);
            }

            // If still here, unknown error
            logEventWithError (request, 1,null,"session/error");
            throwException(Status.UNAUTHORIZED, "INF100",
                    "Unknown or expired session", request);
        }

        // The context is not null at this stage, thus apply the optional security context given by the caller
        applySecurityContext(request, context);

        MDC.put("frameContextId", context.getSession().getSessionId());
        MDC.put("userName", context.getUser());
        MDC.put("tenant", context.getTenant());
        MDC.put("role", context.getRole());

        Constants.I3DXMONITORINGLOGGER.debug("UPDATE");
        logEventData.put("servlet_type", "REST");
        String serviceName = MDC.get("serviceName");
        if(serviceName!=null){
        	logEventData.put("service_name", serviceName);
        }
        logEventData.put("authentication", authEventResult);
        logEventData.put("kernel_user", context.getUser());
        logEventData.put("kernel_tenant", context.getTenant());      
        logEventData.put("framecontext_id", context.getSession().getSessionId());
        logEventData.put("role", context.getRole());
        I3DXAuditLog.logEvent("ER_CONTEXT_BUILT", logEventData);
        
        return context;
    }
    /**
     * Apply the security context given by the caller thanks to the optional header or query parameter SecurityContext <br>
     * if this parameter is not null and the original seccurity is different
     * then this method tries to reset the security context with a new one
     * @param pRequest The HTTP request
     * @param pContext The user context
     * @throws UnsupportedEncodingException
     */
    protected void applySecurityContext(HttpServletRequest pRequest, Context pContext) throws UnsupportedEncodingException {
        // The context is not null at this stage, thus apply the optional security context given by the caller
        // thanks to the optional header or query parameter SecurityContext
        String scName = pRequest.getParameter(SC_ARG);
        if(Resources.isNull(scName))
        {
            scName = pRequest.getHeader(SC_ARG);
        	if(scName != null) {
            scName = URLDecoder.decode(scName,"UTF-8");
        }
        }
        if(!Resources.isNull(scName)) {
            // if the security context name is given (as parameter or as http request header) -> reset it as the default context
            // in the case where it is different of the original one
            if (!(scName.startsWith("ctx::"))) {
                scName = "ctx::" + scName;
            }
            // Get current role (i.e. current security context)
            String curSC = pContext.getRole();

            if (Resources.isNull(curSC) || !scName.equals(curSC))
                try {
                    // Different security context
                    pContext.resetRole(scName);
                    _logger.debug("The Role (security context) reseted : old Role = {}, the new Role = {}", curSC, scName);
                }
                catch (MatrixException ex) {
                    _logger.catching(ex);
                    throwException(Status.UNAUTHORIZED, "INF101",
                            "Impossible to apply given security context: " + ex.getMessage(), pRequest, ex);
                }
        }
    }

    /**
     * @param serviceName name of the service processed by this instance
     */
    public static void declareServiceName(String serviceName) {
        MDC.put("serviceName", serviceName);
    }
    
    /**
     * Handle authentication for both basic and session modes. Basic mode is used only if session mode fails (or no session).
     * @param request the HTTP request
     * @param requireSecurityContext <code>true</code> if a Security Context in the request is mandatory, <code>false</code> otherwise
     * @return the context
     * @throws WebApplicationException Exception if no user session is detected and authentication failed from Authentication header.
     */
    protected Context getAuthenticatedContext(HttpServletRequest request, boolean requireSecurityContext)  {
    	 //	---- Context acquisition & authentication
        Context context = apply(request);

        // context should not be null (an exception should be thrown by authenticate() if it fails)
        if (null == context) { 
            throwException(Status.UNAUTHORIZED, "INF100", "Unknown or expired session", request);
        }
       
        String scName = request.getParameter(SC_ARG);
        if (Resources.isNull(scName)) {
            scName = request.getHeader(SC_ARG);
        }
        boolean scNotMissed = (scName != null && !scName.isEmpty());

        if (requireSecurityContext && !scNotMissed && scName == null) {
            throwException(Status.UNAUTHORIZED, "INF102", "Missing security context in request", request);
        } else if (!scNotMissed && scName!= null && scName.isEmpty()) {
            throwException(Status.UNAUTHORIZED, "INF103", "Empty security context", request);
        } else if (!requireSecurityContext && !scNotMissed && scName == null) {
            try {
                // Clear the role when no security context is required nor provided
                context.resetRole("");
                _logger.debug("The Role (security context) is cleared.");
            } catch (MatrixException ex) {
                _logger.catching(ex);
                throwException(Status.INTERNAL_SERVER_ERROR, "INF104",
                        "Impossible to clear the security context: " + ex.getMessage(), request, ex);
            }
        }

        try {
            String lang = request.getHeader("Accept-Language");
            if(null!=lang){
                context.setLocale(Framework.getLocale(lang));
                context.setLanguage(lang);
            }
        } catch (MatrixException ex) {
            _logger.catching(ex);
            throwException(Status.UNAUTHORIZED, "INF106",
                    "Error when setting the Accept-Language: " + ex.getMessage(), request, ex);
        }

        try {
            _headerListenerManager.processRequest(request, context);
        } catch (WebApplicationException waex) {
            _logger.catching(waex);
            throw waex;
        } catch (HeaderListenerNotFoundException ex) {
            _logger.catching(ex);
            throwException(Status.BAD_REQUEST, "INF108",
                    "Header " + ex.getHeaderName() + " not supported by this server", request, ex);
        } catch (Exception ex) {
            _logger.catching(ex);
            throwException(Status.INTERNAL_SERVER_ERROR, "INF107",
                    "Error while processing listeners on request: " + ex.getMessage(), request, ex);
        }

        return context;
    }
    
    private Context apply(HttpServletRequest request)  {
        Context context = null;
        
        try {
            context = authenticate(request);
        } catch (IOException e) {
            _logger.catching(e);
            throwException(Status.UNAUTHORIZED,"INF100",
                    		       "Error during authentication: " + e.getMessage(), request, e ); 
        }
        return context;
    }
    
    /**
     * Checks if a media type is accepted.
     * This method is aware of the q=0 parameter.
     * @param mediaType The mimetype to check
     * @param request The request
     * @return <code>true</code> if the mimetype is accepted.<br>
     *         <code>false</code> if not.<br>
     *         If no accept header was found, then <code>true</code> is returned.
     */
    protected static boolean isAccepted(String mediaType, HttpServletRequest request) {
        Enumeration<String> accepts = request.getHeaders("Accept");

        if (accepts == null || !accepts.hasMoreElements()) {
            return true;
        }

        while (accepts.hasMoreElements()) {
            String accept = accepts.nextElement();
            String[] accepted = accept.trim().split("[ ,]");

            for (String string : accepted) {
                String[] tokens = string.trim().split("[ ;]");
                if (tokens[0].equals(mediaType) || tokens[0].equals("*/*")) {
                    if (tokens.length >= 2 && tokens[1].equals("q=0")) {
                        return false;
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Log an audit event with an associated error
     * @param request The request
     * @param errorType The error type to this exception
     * @param message The error message
     * @param authResult The result of authentication 
     */
    private static void logEventWithError (HttpServletRequest request, int errorType, String message, String authResult) {
    	Map<String,String> logEventData = new HashMap<String,String>();
    	logEventData.put("servlet_type", "REST");
        String serviceName = MDC.get("serviceName");
        if(serviceName!=null){
        	logEventData.put("service_name", serviceName);
        }
        logEventData.put("authentication", authResult);
        I3DXAuditLog.logEvent("ER_CONTEXT_BUILT",logEventData,errorType, message);
    }

    protected static void throwException (Status status, String errorCode, String message, HttpServletRequest httpRequest) {
    	WebApplicationException exception = null;
        if(RestService.isAccepted("application/json", httpRequest) || RestService.isAccepted(MediaProviderJSON.TYPE, httpRequest)){
            exception = new JsonWebApplicationException(status,errorCode, message);
        }else{
            exception = new WebApplicationException(status);
        }
        _logger.error(message);
        _logger.throwing(exception);
    	throw exception;
    }

    protected static void throwException (Status status, String errorCode, String message, HttpServletRequest httpRequest, Throwable t) {
    	WebApplicationException exception = null;
        if(RestService.isAccepted("application/json", httpRequest) || RestService.isAccepted(MediaProviderJSON.TYPE, httpRequest)){
            exception = new JsonWebApplicationException(status,errorCode, message, t);
        }else{
            exception = new WebApplicationException(message, t, status);
        }
        _logger.error(message);
        _logger.throwing(exception);
        throw exception;
    }

}
