/*
 * Reaches kernel classes by name through a given class loader and calls their methods by
 * reflection. findClass caches classes by name. invoke picks a public method whose parameter types
 * accept the runtime types of the arguments and caches it per class and method name. The
 * higher-level helpers find support classes through the loader of the object that a ContextWrapper
 * holds, or through an EnoviaSessionWrapper's loader, and call their methods.
 */
package com.lanvebex.platform.ipmodeling.jni;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnoviaKernelUtils {

	private static final String JPO_SUPPORT_CLASS = "matrix.db.JPOSupport";
	private static final String CONTEXT_CLASS = "matrix.db.Context";
	private static final String MATRIX_SESSION_CLASS = "com.matrixone.jdl.MatrixSession";
	private static final String MATRIX_EXCEPTION_CLASS = "matrix.util.MatrixException";
	private static final String VERSION_CLASS = "matrix.util.Version";
	private static final String MATRIX_SESSION_FACTORY_CLASS = "com.matrixone.jdl.MatrixSessionFactory";

	private static final String PRE_COMMIT_TRIGGER_SUPPORT = "matrix.util.PreCommitTriggerSupport";

	/**
	 * The key is built from the class and name hash codes only. The argument types of the first
	 * call decide which overload is cached, and later calls with the same class and name reuse it
	 * whatever their arguments.
	 */
	private static final Map<String, Method> _methods = new HashMap<>();

	/**
	 * Looks the method up on the target's runtime class and calls it on the target.
	 */
	public static <T> T invoke(Object target, String name, Object... args) throws Throwable {
		return _invoke(target.getClass(), target, name, args);
	}

	public static <T> T invoke(Class<?> clazz, String name, Object... args) throws Throwable {
		return _invoke(clazz, null, name, args);
	}

	@SuppressWarnings("unchecked")
	private static <T> T _invoke(Class<?> clazz, Object target, String name, Object... args) throws Throwable {
		// For example "12345::67890", where the first number is the class hash and the second the
		// method-name hash.
		final String methodDescriptor = clazz.hashCode() + "::" + name.hashCode();
		Method method = null;
		synchronized (_methods) {
			if (!_methods.containsKey(methodDescriptor)) {
				final Class<?>[] paramTypes = new Class<?>[args.length];
				int i = 0;
				for (Object arg : args) {
					// A null argument is typed as Object, so it matches only a parameter declared
					// as Object.
					paramTypes[i++] = arg != null ? arg.getClass() : Object.class;
				}
				_methods.put(methodDescriptor, findMethod(clazz, name, paramTypes));
			}
			method = _methods.get(methodDescriptor);
		}
		try {
			return (T) method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so callers see the exception the called method threw.
			throw e.getTargetException();
		}
	}

	/**
	 * Takes the first public method, inherited ones included, whose name and parameter count match
	 * and whose count of unmatched parameters falls to zero. A parameter matches when it is
	 * assignable from the argument type, or when it is primitive and equals the argument class's
	 * static TYPE field. For example, a Boolean argument fits a boolean parameter because
	 * Boolean.TYPE is boolean.class. For a primitive parameter, an argument class with no TYPE
	 * field makes the lookup throw NoSuchFieldException.
	 */
	static Method findMethod(Class<?> clazz, String name, Class<?>... parameters) throws Exception {
		for (Method method : clazz.getMethods()) {
			if (name.equals(method.getName())) {
				int count = parameters.length;
				final int paramCount = method.getParameterTypes().length;
				if (count == 0 && paramCount == 0) {
					return method;
				} else if (count == paramCount) {
					int i = 0;
					for (Class<?> clazz2 : method.getParameterTypes()) {
						final Class<?> p = parameters[i++];
						if (clazz2.isAssignableFrom(p)) {
							--count;
						}
						if (clazz2.isPrimitive()) {
							if (clazz2 == p.getDeclaredField("TYPE").get(p)) {
								--count;
							}
						}
					}
					if (count == 0) {
						return method;
					}
				}
			}
		}

		// For example, NoSuchMethodException("matrix.db.Context.foo(java.lang.Boolean)") with the
		// null argument types shown as "null".
		throw new NoSuchMethodException(clazz.getName() + "." + name + argumentTypesToString(parameters));
	}

	private static String argumentTypesToString(Class<?>[] argTypes) {
		StringBuilder buf = new StringBuilder();
		buf.append("(");
		if (argTypes != null) {
			for (int i = 0; i < argTypes.length; i++) {
				if (i > 0) {
					buf.append(", ");
				}
				Class<?> c = argTypes[i];
				buf.append((c == null) ? "null" : c.getName());
			}
		}
		buf.append(")");
		return buf.toString();
	}

	public static String toJniFormat(Exception e) throws Throwable {
		String name = invoke(e, "toJniFormat");
		return name;
	}

	public static String getStackTrace(Throwable t) throws Throwable {
		// getStackTrace() gives frames, not text: the trace is printed as Java prints it.
		java.io.StringWriter text = new java.io.StringWriter();
		t.printStackTrace(new java.io.PrintWriter(text));
		return text.toString();
	}

	/**
	 * The primitive flags are boxed into the varargs array and matched to boolean parameters
	 * through TYPE. The support class comes from the loader of the context object.
	 */
	public static Object newInstance(String jpoName, ContextWrapper context, String[] params, boolean globalMode, boolean errorSignal)
			throws Throwable {
		return invoke(getJPOSupport(context), "newInstance", jpoName, context.getContext(), params, globalMode, errorSignal);
	}

	public static Object invokeObject(Object jpo, String methodName, ContextWrapper context, String[] params, boolean globalMode)
			throws Throwable {
		return invoke(getJPOSupport(context), "invokeObject", jpo, methodName, context.getContext(), params, globalMode);
	}

	/**
	 * opType is boxed to Integer and matched to an int parameter the same way.
	 */
	public static byte[] invokePrecreateTrigger(ContextWrapper context,int opType,byte[] data,String user,String vault,boolean passInDirectMode) throws Throwable {
		return invoke(getPreCommitTriggerSuppport(context), "invokePrecreateTrigger", context.getContext(),opType,data,user,vault,passInDirectMode);
	}
	
	public static void destroyObject(Object piMatrixPerson, ContextWrapper context) throws Throwable {
		// The context is used only to find the loader of the support class.
		invoke(getJPOSupport(context), "destroyObject", piMatrixPerson);
	}

	public static String setResult(EnoviaSessionWrapper piMatrixSession, Object result) throws Throwable {
		Class<?> jpoSupport = findClass(piMatrixSession.getLoader(), JPO_SUPPORT_CLASS);
		return invoke(jpoSupport, "setResult", result);
	}

	public static String getString(EnoviaSessionWrapper piMatrixSession, Object result) throws Throwable {
		Class<?> jpoSupport = findClass(piMatrixSession.getLoader(), JPO_SUPPORT_CLASS);
		return invoke(jpoSupport, "getString", result);
	}

	/**
	 * Keyed by name alone, so the first loader to resolve a name decides the class that every
	 * later loader receives.
	 */
	private static Map<String, Class<?>> classes = new ConcurrentHashMap<>();

	public static Class<?> findClass(ClassLoader loader, String name) throws ClassNotFoundException {

		Class<?> clazz = classes.get(name);
		if (clazz != null) {
			return clazz;
		}
		// A null loader falls back to Class.forName, which resolves through this class's own
		// loader.
		clazz = loader != null ? loader.loadClass(name) : Class.forName(name);
		classes.put(name, clazz);
		return clazz;

	}

	public static Class<?> getJPOSupport(ContextWrapper context) throws Exception {
		ClassLoader loader = context.getContext().getClass().getClassLoader();
		return findClass(loader, JPO_SUPPORT_CLASS);
	}

	
	public static Class<?> getPreCommitTriggerSuppport(ContextWrapper context) throws Exception {
		ClassLoader loader = context.getContext().getClass().getClassLoader();
		return findClass(loader, PRE_COMMIT_TRIGGER_SUPPORT);
	}

	public static Class<?> getContextClass(ClassLoader loader) throws ClassNotFoundException {
		return findClass(loader, CONTEXT_CLASS);
	}

	public static Class<?> getMatrixSessionClass(ClassLoader loader) throws ClassNotFoundException {
		return findClass(loader, MATRIX_SESSION_CLASS);
	}

	/**
	 * Falls back to Exception.class when the exception's loader cannot find the kernel exception
	 * class.
	 */
	public static Class<? extends Exception> getExceptionClass(Exception e) throws ClassNotFoundException {
		Class<? extends Exception> _exceptionClass = Exception.class;
		try {
			_exceptionClass = findClass(e.getClass().getClassLoader(), MATRIX_EXCEPTION_CLASS)
					.asSubclass(_exceptionClass);
		} catch (ClassNotFoundException e1) {
			// log error
			System.out.println("Can't find MatrixException class - something went wrong");
		}
		return _exceptionClass;
	}
	
	public static String getVersionString(EnoviaSessionWrapper piMatrixSession) throws Throwable {
		return invoke(findClass(piMatrixSession.getLoader(), VERSION_CLASS), "getVersionString");
	}

	public static Object createSession() throws Throwable {
		// Calls the factory's static create method with one empty-string argument, resolving the
		// factory class with no loader.
		return invoke(findClass(null, MATRIX_SESSION_FACTORY_CLASS), "create", "");
	}
}
