/*
 * Wraps one context object of the kernel's context class, built by reflection from the class
 * loader and session held by an EnoviaSessionWrapper. The constructor must run before getContext
 * has anything to return. The static methods call static methods of that same context class by
 * name through EnoviaKernelUtils.invoke.
 */
package com.lanvebex.platform.ipmodeling.jni;

import java.lang.reflect.Constructor;

public class ContextWrapper {

	private final Object _context;
	private final EnoviaSessionWrapper _sessionWrapper;

	/**
	 * Both classes come from the session's loader, so the constructor lookup matches the class of
	 * the session object passed in. Once the context exists, the wrapper's session is replaced by
	 * whatever the context's getSession returns, so every holder of this wrapper sees that session
	 * from then on. Reflection wraps constructor errors in InvocationTargetException, so the catch
	 * rethrows the cause to show callers the original exception.
	 */
	public ContextWrapper(EnoviaSessionWrapper session) throws Throwable {
		this._sessionWrapper = session;

		Class<?> sessionClass = EnoviaKernelUtils.getMatrixSessionClass(session.getLoader());
		Class<?> contextClass = getContextClass(session);
		final Constructor<?> ctor = contextClass.getConstructor(sessionClass);
		try {
			this._context = ctor.newInstance(session.getSession());
			_sessionWrapper.setSession(EnoviaKernelUtils.invoke(_context, "getSession"));
		} catch (Throwable t) {
			final Throwable cause = t.getCause();
			throw (cause != null ? cause : t);
		}
	}

	private static Class<?> getContextClass(EnoviaSessionWrapper session) throws ClassNotFoundException {
		return EnoviaKernelUtils.getContextClass(session.getLoader());
	}

	public EnoviaSessionWrapper getSessionWrapper() {
		return _sessionWrapper;
	}

	/**
	 * Static calls go through invoke with a null target; any failure, including a missing class or
	 * method, is silently dropped.
	 */
	public static void contextListenerChange(EnoviaSessionWrapper session) {
	    try {
          Class<?> contextClass = getContextClass(session);
          EnoviaKernelUtils.invoke(contextClass, "contextListenerChange");
       } catch (Throwable t) {
       } 
	}

	public static void updateFCStracelevel(EnoviaSessionWrapper session, boolean nochange) {
		try {
			Class<?> contextClass = getContextClass(session);
			EnoviaKernelUtils.invoke(contextClass, "updateFCStracelevel", nochange);
		} catch (Throwable t) {
		}
	}

	public static void setDebug(EnoviaSessionWrapper session, boolean nochange) {
		try {
			Class<?> contextClass = getContextClass(session);
			EnoviaKernelUtils.invoke(contextClass, "setDebug", nochange);
		} catch (Throwable t) {
		}
	}

	/**
	 * Unlike the two-argument overload, this one calls setDebugTenant and prints failures to
	 * standard output.
	 */
	public static void setDebug(EnoviaSessionWrapper session, boolean nochange,String tenantid) {
		try {
			Class<?> contextClass = getContextClass(session);
			EnoviaKernelUtils.invoke(contextClass, "setDebugTenant", nochange, tenantid);
	    } catch (Throwable t) {
	        System.out.println(t.getMessage());
	    	t.printStackTrace();
	    }
	}

	

	/**
	 * Package-private: EnoviaKernelUtils passes this raw object into its support-class calls and
	 * reads its class loader.
	 */
	Object getContext() {
		return _context;
	}
}
