// Stand-in for the platform's API (not the platform's code): a kernel session, a plain holder of what is set on it.
package com.matrixone.jdl;

import java.util.*;

/**
 * What the kernel bridge sets on a session and reads back. What nobody sets stays empty ("" for text,
 * 0 for ids); language and time zone are this machine's. The transaction-aborting state is set with its
 * info, marked reported, and cleared. Sessions are made by MatrixSessionFactory (a context's session).
 */
public class MatrixSession {
    private String tenant = "", tenantUid = "", role = "", customData = "", macAddress = "", ipAddress = "", clientHost = "",
            password = "", vault = "", userName = "", sessionId = "", abortingInfo = "", abortingStackTrace = "";
    private int tenantId, userId, initialUserId;
    private String[] jdbcInfo = new String[0];
    private boolean startTracing, aborting, abortingReported;
    private Map<String, String> credentials = Collections.emptyMap();

    protected MatrixSession() { }

    public void setTenant(String v) { tenant = v; }
    public String getTenant() { return tenant; }
    public void setTenantId(int v) { tenantId = v; }
    public int getTenantId() { return tenantId; }
    public void setUserId(int v) { userId = v; }
    public int getUserId() { return userId; }
    public void setInitialUserId(int v) { initialUserId = v; }
    public int getInitialUserId() { return initialUserId; }
    public void setJdbcInfo(String[] v) { jdbcInfo = v; }
    public void setTenantUid(String v) { tenantUid = v; }
    public String getTenantUid() { return tenantUid; }
    public void setRole(String v) { role = v; }
    public String getRole() { return role; }
    public void setCustomData(String v) { customData = v; }
    public String getCustomData() { return customData; }
    public void setMACAddress(String v) { macAddress = v; }
    public String getMACAddress() { return macAddress; }
    public void setIPAddress(String v) { ipAddress = v; }
    public String getIPAddress() { return ipAddress; }
    public void setClientHost(String v) { clientHost = v; }
    public String getClientHost() { return clientHost; }
    public void setPassword(String v) { password = v; }
    public String getPassword() { return password; }
    public void setVault(String v) { vault = v; }
    public String getVault() { return vault; }
    public void setUserName(String v) { userName = v; }
    public String getUserName() { return userName; }
    /** The user the session is of. */
    public String getUser() { return userName; }
    public void setSessionId(String v) { sessionId = v; }
    public String getSessionId() { return sessionId; }
    public void setCredentials(Map<String, String> v) { credentials = v; }
    public Map<String, String> getCredentials() { return credentials; }
    public String getLanguage() { return Locale.getDefault().getLanguage(); }
    public String getTimezone() { return TimeZone.getDefault().getID(); }
    /** Not kept by the stand-in: empty. */
    public String getApplication() { return ""; }
    public String getOnlineInstance() { return ""; }
    public String get3DIndexKey() { return ""; }
    public String getStackTrace() { return ""; }
    public String getXMLStackTrace() { return ""; }

    public void setTransactionStartTracing(boolean v) { startTracing = v; }
    public void setTransactionAborting(String info) { aborting = true; abortingReported = false; abortingInfo = info; }
    public void clearTransactionAborting() { aborting = abortingReported = false; abortingInfo = abortingStackTrace = ""; }
    public boolean getTransactionAborting() { return aborting; }
    public String getTransactionAbortingInfo() { return abortingInfo; }
    public void setTransactionAbortingReported() { abortingReported = true; }
    public boolean getTransactionAbortingReported() { return abortingReported; }
    public void setTransactionAbortingStackTrace(String v) { abortingStackTrace = v; }
    public String getTransactionAbortingStackTrace() { return abortingStackTrace; }
}
