package com.lanvebex.platform.restServices.monitoring;

import static com.lanvebex.platform.restServices.monitoring.Constants.*;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.annotation.WebFilter;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.time.Instant;
import java.util.UUID;

import org.slf4j.MDC;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Filter used to setup monitoring infrastructure
 */
@WebFilter(urlPatterns = {"/resources/*", "/ticket/*"}, asyncSupported = true)
public class MonitoringFilter implements Filter {

    private static final XLogger LOGGER=XLoggerFactory.getXLogger(MonitoringFilter.class);

    /**
     * Constructor
     */
    public MonitoringFilter() {
    }

    /**
     * From {@link Filter#init(FilterConfig)} interface
     *
     * @param config
     * @throws ServletException
     */
    @Override
    public void init(FilterConfig config) throws ServletException {
    }

    /**
     * From {@link Filter#destroy()} interface
     */
    @Override
    public void destroy() {
    }

    /**
     * From {@link Filter#doFilter(ServletRequest, ServletResponse, FilterChain)} intarface
     *
     * @param req
     * @param resp
     * @param chain
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {

        // MDC values are held per thread and server threads are pooled, so stale values from a
        // previous request are removed before the BEGIN line is logged.
        MDC.remove(FRAMECONTEXTID_KEY);

        MDC.remove(ENDTIME_KEY);
        MDC.remove(SERVICENAME_KEY);
        MDC.remove(REQUESTSIZE_KEY);
        MDC.remove(RESPONSESIZE_KEY);

        // default: true (not cleared when the request id attribute is set by REST services)
        boolean clearTenantIdOnExit=true;

        // request parameters
        MDC.remove(URL_KEY); // for session
        MDC.remove(HTTPMETHOD_KEY); // for session
        MDC.remove(SESSION_KEY);
        MDC.remove(USER_KEY); // for session
        MDC.remove(ROLE_KEY); // for session
        MDC.remove(REQUESTID_KEY);
        MDC.remove(CLIENTSTEPNAME_KEY);

        MDC.remove(STATUSCODE_KEY);
        MDC.remove(AUTHENTICATION_KEY); // for session
        MDC.remove(ODTNAME_KEY);
        MDC.remove(CLIENTSTACK_KEY);
        /*
         * Save relevant HTTP request/response data
         */
        if (req instanceof HttpServletRequest) {
            HttpServletRequest hsr=(HttpServletRequest)req;

            // internal attribute set by REST services
            Object iid=hsr.getAttribute("com.lanvebex.i3dx.requestId");
            // Any non-null value of this attribute makes the filter leave the tenant key alone,
            // both here and in the finally block.
            if (iid!=null) {
                // MDC managed in REST services
                clearTenantIdOnExit=false;
            } else {
                MDC.remove(TENANT_KEY); // for session
            }

            String url=hsr.getRequestURI();

            // Example: URI /resources/items with query a=1 gives /resources/items?a=1; a null or
            // empty query leaves the bare URI.
            String queryString=hsr.getQueryString(); // without '?'
            if(queryString!=null && !queryString.isEmpty()) {
                url=url + "?" + hsr.getQueryString();
            }

            MDC.put(URL_KEY,url.toString());
            MDC.put(HTTPMETHOD_KEY,hsr.getMethod());

            // if existing
            HttpSession session=hsr.getSession(false);
            // getSession(false) does not create a session just for logging, so the session id is
            // recorded only when one already exists.
            if(session!=null) {
                MDC.put(SESSION_KEY,session.getId());
            } else {
                LOGGER.trace("Request has no http session");
            }

            /*
             * headers
             */

            // for response
            String requestId=hsr.getHeader(REQUESTID_HEADER);
            // Without the header a random UUID is used, and either value is echoed back below so
            // client and log lines share one id.
            if (requestId==null) { // mainly needed for pure ReST client or when response received before send ends
                requestId=UUID.randomUUID().toString();
            }
            MDC.put(REQUESTID_KEY,requestId);
            // The header is set before the chain runs, because headers set after the response is
            // committed are ignored.
            if (resp instanceof HttpServletResponse) {
                ((HttpServletResponse)resp).setHeader(REQUESTID_HEADER,requestId); // return value either received from client or just created
            } else {
                LOGGER.error("Response has type {}, which is not HttpServletResponse",resp.getClass().getName());
            }

            String clientStepName=hsr.getHeader(CLIENTSTEPNAME_HEADER);
            if (clientStepName!=null) {
                MDC.put(CLIENTSTEPNAME_KEY, clientStepName);
            }

            String odtName = hsr.getHeader(ODTNAME_HEADER);
            if (odtName != null) {
                MDC.put(ODTNAME_KEY,odtName);
            }

            String clientStack = hsr.getHeader(CLIENTSTACK_HEADER);
            if (clientStack != null) {
                MDC.put(CLIENTSTACK_KEY, clientStack);
            }
        } else {
            LOGGER.error("Request has type {}, which is not HttpServletRequest",req.getClass().getName());
        }

        // The runtime MXBean name identifies the JVM process that served the request.
        MDC.put(SERVER_KEY, ManagementFactory.getRuntimeMXBean().getName());
        MDC.put(STARTTIME_KEY, Instant.now().toString());

        /*
         * Figures
         */

        int rs=req.getContentLength();
        // getContentLength returns -1 when the length is unknown, such as a chunked body, and the
        // key is then left unset.
        if (rs>=0) {
            MDC.put(REQUESTSIZE_KEY,Integer.toString(rs));
        }

        // Logged at debug level, so the BEGIN and END lines appear only when the monitoring logger
        // is enabled at debug.
        Constants.I3DXMONITORINGLOGGER.debug(BEGIN);

        // The finally block makes sure END is logged and the MDC is emptied even when the chain
        // throws.
        try {
            /*
             * Processing request
             */

            chain.doFilter(req,resp);
        } finally { // NOSONAR AR exception
            /*
             * Now to figures, status, ...
             */

            if (resp instanceof HttpServletResponse) {
                HttpServletResponse hsr=(HttpServletResponse)resp;

                // Response size comes only from the Content-Length header, so a response streamed
                // without it logs no size.
                String cl=hsr.getHeader("Content-Length");
                if (cl!=null) {
                    MDC.put(RESPONSESIZE_KEY,cl);
                }

                // getStatus returns the status set so far, which is 200 if nothing downstream
                // changed it.
                MDC.put(STATUSCODE_KEY, Integer.toString(hsr.getStatus()));
            }

            MDC.put(ENDTIME_KEY, Instant.now().toString());

            /*
             * Log everything
             */
            Constants.I3DXMONITORINGLOGGER.debug(END);

            /*
             * Clean MDC for thread reuse
             */
            MDC.remove(SERVER_KEY);
            // Cleanup mirrors the removals on entry so none of these keys leak into later work on
            // this pooled thread.
            MDC.remove(REQUESTID_KEY);
            MDC.remove(STARTTIME_KEY);

            MDC.remove(FRAMECONTEXTID_KEY);

            MDC.remove(SESSION_KEY);
            MDC.remove(USER_KEY);
            MDC.remove(ROLE_KEY);
            MDC.remove(ENDTIME_KEY);
            MDC.remove(URL_KEY);
            MDC.remove(HTTPMETHOD_KEY);
            MDC.remove(SERVICENAME_KEY);
            MDC.remove(REQUESTSIZE_KEY);
            MDC.remove(RESPONSESIZE_KEY);
            MDC.remove(CLIENTSTEPNAME_KEY);

            MDC.remove(STATUSCODE_KEY);
            MDC.remove(AUTHENTICATION_KEY);
            MDC.remove(ODTNAME_KEY);
            MDC.remove(CLIENTSTACK_KEY);

            // When REST services manage the MDC, the tenant key is theirs to remove.
            if(clearTenantIdOnExit) {
                MDC.remove(TENANT_KEY);
            }
        }

    }
}
