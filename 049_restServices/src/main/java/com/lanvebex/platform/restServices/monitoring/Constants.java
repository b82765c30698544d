package com.lanvebex.platform.restServices.monitoring;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Shared names for the monitoring log: MDC keys, request headers and the BEGIN/END messages.
 */
public class Constants {

    /**
     * XLogger to invoke to use monitoring infrastructure (file name is configured in log4j configuration file)
     */
    public static final XLogger I3DXMONITORINGLOGGER=XLoggerFactory.getXLogger("i3DXMonitoringServer");

    /*
     * MDC keys : must be kept in sync with log4j configuration of monitoring
     */
    // primary
    public static final String SERVER_KEY="serverProcess";
    /**
     * Renaming any key value breaks the matching field in the monitoring log output.
     */
    public static final String REQUESTID_KEY="requestId";
    public static final String STARTTIME_KEY="startTime";
    // from mapping
    public static final String FRAMECONTEXTID_KEY="frameContextId";
    public static final String SESSION_KEY="sessionId";
    public static final String USER_KEY="userName";
    public static final String ROLE_KEY="role";
    public static final String ENDTIME_KEY="endTime";
    public static final String URL_KEY="url";
    public static final String HTTPMETHOD_KEY="httpMethod";
    public static final String SERVICENAME_KEY="serviceName";
    public static final String REQUESTSIZE_KEY="requestSize";
    public static final String RESPONSESIZE_KEY="responseSize";
    public static final String CLIENTSTEPNAME_KEY="clientStepName";
    public static final String TENANT_KEY="tenant";
    public static final String STATUSCODE_KEY="statusCode";
    public static final String AUTHENTICATION_KEY="authentication";
    public static final String ODTNAME_KEY = "odtName";
    public static final String CLIENTSTACK_KEY = "clientStack";

    // HTTP header for request id (recreated if it does not exist)
    public static final String REQUESTID_HEADER="i3dx-requestid";
    // HTTP header for step name
    public static final String CLIENTSTEPNAME_HEADER="i3dx-clientStepName";
    // http header for odt name
    public static final String ODTNAME_HEADER = "odtName";
    // http header for client stack
    public static final String CLIENTSTACK_HEADER = "clientStack";
    /*
     * Additional constants
     */
    public static final String BEGIN="BEGIN";
    public static final String UPDATE="UPDATE";
    public static final String END="END";
}
