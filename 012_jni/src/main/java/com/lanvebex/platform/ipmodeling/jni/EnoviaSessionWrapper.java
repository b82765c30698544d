/*
 * Wraps a session object held only as a plain Object and forwards each named getter or setter to
 * it by reflection through EnoviaKernelUtils.invoke, casting each result to the type the caller
 * expects. Instances come only from the static factories. create() asks EnoviaKernelUtils for a
 * new session and records that session's class loader. The get overloads wrap an existing session,
 * either with a given loader or with the session's own. setSession can later swap the wrapped
 * object, and isNull lets the integer id accessors skip the call when no session is held.
 */
package com.lanvebex.platform.ipmodeling.jni;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EnoviaSessionWrapper
{
   // for setCredentials()
   private static final Map<String, String> DUMMY_CREDENTIALS = Collections.unmodifiableMap(new HashMap<String, String>());

   /**
    * May be null when a caller passes null to get(ClassLoader, Object) or to setSession; isNull
    * reports exactly this case.
    */
   private Object _matrixSession = null;
   /**
    * Set only at construction; setSession leaves it alone, so after a swap it may no longer be the
    * loader of the wrapped session.
    */
   private ClassLoader _loader;
   
   private EnoviaSessionWrapper (ClassLoader loader, Object session)
   {
      this._matrixSession = session;
      this._loader = loader;
   } 

   //=====================================================================
   // wrapper
   //=====================================================================
   public <T> T invoke(String methodName,Object... args) throws Throwable
   {
      return EnoviaKernelUtils.invoke(_matrixSession, methodName, args);
   }  
   
   public boolean isNull()
   {
      return (_matrixSession == null);
   }
   
   public void setTenant(String tenant) throws Throwable
   {
      invoke("setTenant", tenant);
   }
   
   public void setTenantId(int tenantId) throws Throwable
   {
      // Only the int id setters check for a missing session and silently do nothing; the String
      // setters below forward unconditionally.
      if(!isNull()) {
         invoke("setTenantId", tenantId);
      }
   }
      
   public void setUserId(int userId) throws Throwable
   {
      if(!isNull()) {
         invoke("setUserId", userId);
      }
   }
   
   public void setInitialUserId(int id) throws Throwable
   {
      if(!isNull()) {
         invoke("setInitialUserId", id);
      }
   }
   
   public void setJdbcInfo(String[] jdbcInfo) throws Throwable
   {
      // The cast to Object makes the array a single varargs element; without it the strings would
      // be spread as separate arguments, and the reflected call would look for a method taking
      // that many parameters.
      invoke("setJdbcInfo", (Object)jdbcInfo);
   }
   
   public void setTenantUid(String tenantUid) throws Throwable
   {
      invoke("setTenantUid", tenantUid);
   }

   public void setRole(String role) throws Throwable
   {
      invoke("setRole", role);
   }
   
   public void setCustomData(String customData) throws Throwable
   {
      invoke("setCustomData", customData);
   }

   public void setMACAddress(String macAddress) throws Throwable
   {
      invoke("setMACAddress", macAddress);
   }
   
   public void setIPAddress(String ipAddress) throws Throwable
   {
      invoke("setIPAddress", ipAddress);
   }
   
   public void setClientHost(String clientHostname) throws Throwable
   {
      invoke("setClientHost", clientHostname);
   }
   
   public void setPassword(String password) throws Throwable
   {
      invoke("setPassword", password);
   }
   
   public void setVault(String vault) throws Throwable
   {
      invoke("setVault", vault);
   }

   public void setUserName(String userName) throws Throwable
   {
      invoke("setUserName", userName);
   }

   public void setSessionId(String sessionId) throws Throwable
   {
      invoke("setSessionId", sessionId);
   }

   public void setTransactionStartTracing(boolean transactionStartTracing) throws Throwable
   {
      invoke("setTransactionStartTracing", transactionStartTracing);
   }
   
   public void clearTransactionAborting() throws Throwable
   {
      invoke("clearTransactionAborting");
   }
   
   public void setTransactionAborting(String transactionAbortingInfo) throws Throwable
   {
      invoke("setTransactionAborting", transactionAbortingInfo);
   }

   public boolean getTransactionAborting() throws Throwable
   {
      // The unboxing cast throws NullPointerException if the reflected method returns null.
      return (boolean)invoke("getTransactionAborting");
   }
   
   public String getTransactionAbortingInfo() throws Throwable
   {
      return (String)invoke("getTransactionAbortingInfo");
   }

   public void setTransactionAbortingReported() throws Throwable
   {
      invoke("setTransactionAbortingReported");
   }
   
   public boolean getTransactionAbortingReported() throws Throwable
   {
      return (boolean)invoke("getTransactionAbortingReported");
   }
   
   public void setTransactionAbortingStackTrace(String transactionAbortingStackTrace) throws Throwable
   {
      invoke("setTransactionAbortingStackTrace", transactionAbortingStackTrace);
   }

   public String getTransactionAbortingStackTrace() throws Throwable
   {
      return (String)invoke("getTransactionAbortingStackTrace");
   }

   public void setCredentials(Map<String, String> credentials) throws Throwable
   {
      // For example, setCredentials(null) forwards the empty DUMMY_CREDENTIALS map rather than
      // null.
      invoke("setCredentials", (credentials != null) ? credentials : DUMMY_CREDENTIALS);
   }
   
   public Map<String, String> getCredentials() throws Throwable
   {
      // Unchecked cast: the key and value types are not verified here, only when entries are later
      // read as Strings.
      return (Map<String, String>)invoke("getCredentials");
   }
   
   public String getXMLStackTrace() throws Throwable
   {
      return (String)invoke("getXMLStackTrace");
   }
   
   public String getTenant() throws Throwable
   {
      return (String)invoke("getTenant");
   }
   
   public String getUser() throws Throwable
   {
      return (String)invoke("getUser");
   }
   
   public String getSessionId() throws Throwable
   {
      return (String)invoke("getSessionId");
   }

   public String getTenantUid() throws Throwable
   {
      return (String)invoke("getTenantUid");
   }

   public int getTenantId() throws Throwable
   {
      // Falls back to 1 when no session is held or when any Exception occurs, including a
      // NullPointerException from unboxing a null result; Errors and other non-Exception
      // Throwables still propagate.
      int tenantId = 1;
      try{
         if(!isNull()) {
            tenantId = (int)invoke("getTenantId");
         }
      }
      catch(Exception e) {
      }
      return tenantId;
   }

   public int getUserId() throws Throwable
   {
      // Same fallback as getTenantId: 1 without a session or on any Exception.
      int userId = 1;
      try  {
         if(!isNull()) {
            userId = (int)invoke("getUserId");
         }
      }
      catch(Exception e) {
      }
      return userId;
   }
   
   public int getInitialUserId() throws Throwable
   {
      // Same fallback of 1 as the other int id getters.
      int initUserId = 1;
      try  {
         if(!isNull()) {
            initUserId = (int)invoke("getInitialUserId");
         }
      }
      catch(Exception e) {
      }
      return initUserId;
   }

   public String getRole() throws Throwable
   {
      return (String)invoke("getRole");
   }
   
   public String getCustomData() throws Throwable
   {
      return (String)invoke("getCustomData");
   }

   public String getMACAddress() throws Throwable
   {
      return (String)invoke("getMACAddress");
   }
   
   public String getIPAddress() throws Throwable
   {
      return (String)invoke("getIPAddress");
   }
   
   public String getClientHost() throws Throwable
   {
      return (String)invoke("getClientHost");
   }
   
   public String getApplication() throws Throwable
   {
      return (String)invoke("getApplication");
   }

   public String getPassword() throws Throwable
   {
      return (String)invoke("getPassword");
   }

   public String getVault() throws Throwable
   {
      return (String)invoke("getVault");
   }

   public String getUserName() throws Throwable
   {
      return (String)invoke("getUserName");
   }

   public String getLanguage() throws Throwable
   {
      return (String)invoke("getLanguage");
   }
   
   public String getTimezone() throws Throwable
   {
      return (String)invoke("getTimezone");
   }

   public String getOnlineInstance() throws Throwable
   {
      return (String)invoke("getOnlineInstance");
   }

   public String get3DIndexKey() throws Throwable
   {
      return (String)invoke("get3DIndexKey");
   }
   
   public String getStackTrace() throws Throwable
   {
      return (String)invoke("getStackTrace");
   }

   /**
    * Returns the raw wrapped object for callers that must pass the session on directly; it may be
    * null.
    */
   public Object getSession()
   {
      return _matrixSession;
   }
   
   public ClassLoader getLoader()
   {
      return _loader;
   }

   public static EnoviaSessionWrapper create() throws Throwable
   {
      Object sessionObject = EnoviaKernelUtils.createSession();
      // Records the loader of the class that actually created the session, so later callers can
      // resolve related classes through the same loader.
      ClassLoader loader = sessionObject.getClass().getClassLoader();
      return new EnoviaSessionWrapper(loader, sessionObject);
   }

   public static EnoviaSessionWrapper get(ClassLoader loader, Object sessionObject) throws Throwable
   {
      // No null check: wrapping a null session gives a wrapper whose isNull returns true.
      return new EnoviaSessionWrapper(loader, sessionObject);
   }

   public void setSession(Object sessionObject)
   {
      // Replaces only the session reference; the stored loader is kept as is.
      _matrixSession = sessionObject;
   }
   
   public static EnoviaSessionWrapper get(Object sessionObject) throws Throwable
   {
      // getClass is called on the argument, so a null session throws NullPointerException here,
      // unlike the two-argument overload.
      ClassLoader loader = sessionObject.getClass().getClassLoader();
      return get(loader, sessionObject);
   }
}
