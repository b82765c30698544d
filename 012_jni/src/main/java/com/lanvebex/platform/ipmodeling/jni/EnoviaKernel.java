/*
 * Java side of the native eMatrix.jni library: getKernel loads it and creates one lazily
 * initialized, shared instance, optionally starting database connections. Dispatch and monitor
 * methods resolve an EnoviaSessionWrapper from a class loader and user session, then call a native
 * method whose return value is a result length. doGetResult then fetches that many bytes through
 * getResult, so the native call must come first. Dispatch failures, and an explicit transaction
 * flagged as aborting, go through handleException. For a multi-thread session error, or for the
 * first failure of an aborting transaction, it writes one internal trace log entry and marks the
 * session as reported.
 */
package com.lanvebex.platform.ipmodeling.jni;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is package-private and getKernel keeps one shared instance in _kernel.
 */
public final class EnoviaKernel {
	
	// Property that can be specified on the java command line to set the root path of the application
	public static final String PROPERTY_INI_DIR = "enovia.inidir";
	// if there is no ini file and no iniDir property, call setIniDirPath before getKernel
	private static String iniDir = "";

	// memory allocation parameters
	public static final int MEMORY_KEEP_THRESHOLD = 512;
	public static final int MEMORY_BLOCK_SIZE = 16384;

	// NOTE: methods named do<something> are implemented in terms of native
	// methods named <something>

	/**
	 * Pass in the path under which valid mql.ini and eMatrixRegistry files can
	 * be found.
	 * 
	 * @param iniDir
	 *            root directory of the ini files. The following properties will
	 *            be set using the values in the ini files :
	 *            ENOVIA_INSTALL_Folder, ENOVIA_SECURITY_FILE, NETWORK_LEVEL,
	 *            MY_DOCUMENTS, TMP
	 */
	private native void initialize(String iniDir, EnoviaSessionWrapper session);

	/**
	 * The ini directory is chosen in this order: a value set by setIniDirPath, then the
	 * enovia.inidir system property, then the empty string. If the session wrapper cannot be
	 * obtained, native initialize still runs with a null session.
	 */
	public synchronized void _initialize() {

		if (iniDir == null || iniDir.equals("")) {
			iniDir = System.getProperty(PROPERTY_INI_DIR);

			// If Ini Dir does not exist in VM arguments.
			if (iniDir == null) {
				iniDir = "";
			}
		}
		EnoviaSessionWrapper session = null;
		try {
			session = EnoviaSessionWrapper.get(getClass().getClassLoader(), null);
		} catch (Throwable t) {
		}
		initialize(iniDir, session);
	}

	/**
	 * shuts down file server connections and persistent database connections.
	 * Subsequent calls to getResult method, which reads the message pipe will
	 * necessarily result in null because the message pipe will have been closed.
	 * This method should be called globally at the close of every application.
	 */
	public native void dbShutdown();
	
	/**
	 * starts up persistent database connections.
	 * This method should be called before any database operation.
	 * This method should be called once globally at the launch of every application.
	 */
	private native void dbStartup();

	public native void gdbInit(String path);

	public native long getTenantUsageNanoseconds();

	public native int monitorServer (EnoviaSessionWrapper session, byte[] msg);

	public native int monitorContext(EnoviaSessionWrapper session, boolean forceUpdate, byte[] msg);

	public native int monitorMethod(EnoviaSessionWrapper session, byte[] msg);

	public native int mxtraceLog(EnoviaSessionWrapper session, String source, String header, String msg, int level, byte[] msgtbl);

	public native String getEnvValue(String key);

	public native String computedClassPath();

	public native double getFreeSpace(String directory);

	public native int statelessDispatch(EnoviaSessionWrapper session, String svrName, String tranName, byte[] codeBlk);

	public native int allocContext(String type, EnoviaSessionWrapper session);

	public native void freeContext(byte[] ptrTbl, EnoviaSessionWrapper session);

	public native int statefulDispatch(EnoviaSessionWrapper session, String tranName, byte[] codeBlk);

	public native int getResult(byte[] outMessage, int inMessageLength);

	/**
	 * Unboxes before calling the native overload, so a null length throws NullPointerException.
	 */
	public int getResult(byte[] outMessage, Integer inMessageLength) {
		return getResult(outMessage, inMessageLength.intValue());
	}

	protected int objectPort = 0;

	EnoviaKernel() {
	}

	static EnoviaKernel _kernel = null;
	static boolean _startup = false;

	/**
	 * Synchronized on the class so that loading the library and initializing happen once.
	 * withDBStartup is unboxed only while _startup is false, because the && short-circuits. If
	 * dbStartup throws, _startup stays false and the next call that asks for startup tries again.
	 */
	public static synchronized EnoviaKernel getKernel(Boolean withDBStartup) throws Throwable {

		if (_kernel == null) {
			System.loadLibrary("eMatrix.jni");
			_kernel = new EnoviaKernel();
			_kernel._initialize();
		}
		if (_startup == false && withDBStartup) {
			try {
				_kernel.dbStartup();
			} catch (Throwable t) {
				System.out.println("error calling dbStartup");
				throw t;
			}
			_startup = true;
		}

		return _kernel;
	}

	/**
	 * Only the reference is cleared; _startup stays true, so a later getKernel(true) builds a new
	 * instance without calling dbStartup again.
	 */
	public static synchronized void unload() {
		_kernel = null;
	}

	/**
	 * PART_1 plus a session id plus PART_2 forms the prefix of an aborting-transaction message.
	 * Both methods below use PART_2 as a marker to avoid prefixing a message twice.
	 */
	private static String TRANSACTION_ABORTING_MESSAGE_PART_1 = ": failure during explicit transaction, session id: ";
	private static String TRANSACTION_ABORTING_MESSAGE_PART_2 =
	 "        [THIS IS THE FIRST EXCEPTION IN AN EXPLICIT TRANSACTION. THE EXPLICIT TRANSACTION WILL FAIL]\n"+
	 "        [EXPLICIT ABORT IS REQUIRED / COMMIT REQUEST WILL FAIL]\n"+
	 "        [BELOW IS THE ERROR AND STACK TRACE OF THE CALL THAT LEAD TO THE EXCEPTION]\n"+
	 "        ";


	/**
	 * Runs after a dispatch that did not throw. It acts only when the session is aborting and
	 * nothing has been reported yet. If the session's info lacks PART_2, it gets the prefix here,
	 * so handleException sees PART_2 and adds no second prefix. Any failure is reduced to a
	 * console line.
	 */
	private void checkForTransactionAborting(EnoviaSessionWrapper session, ClassLoader loader, Object user,
			String tranId, String args, byte[] ppfmsg) {
		try {
			if (session.getTransactionAborting() && !session.getTransactionAbortingReported()) {
				try {
					if (tranId == null || tranId.equals("")) {
						tranId = session.getSessionId();
					}
				} catch (Throwable t3) {
				}

				String msg = session.getTransactionAbortingInfo();
				if (!msg.contains(TRANSACTION_ABORTING_MESSAGE_PART_2)) {
					msg = TRANSACTION_ABORTING_MESSAGE_PART_1 + session.getSessionId() + "\n"
						+ TRANSACTION_ABORTING_MESSAGE_PART_2 + msg;
				}
				Throwable ex = new Throwable(msg);
				handleException(session, loader, user, tranId, args, ppfmsg, ex);

				session.setTransactionAbortingReported();
			}

		} catch (Throwable t) {
			System.out.println("error in checkForTransactionAborting");
		}
	}
	
	/**
	 * Sends a log entry only in the two cases tested below; any other exception only has its
	 * message normalized, and nothing more is done with it.
	 */
	private void handleException(EnoviaSessionWrapper session, ClassLoader loader, Object user, String tranId,
			String args, byte[] ppfmsg, Throwable e) {

		boolean isTransactionAborting = false;
		String msg = "";
		String stackTrace = "";

		try {
			// If any session call fails here, including on a null session from doFreeContext, the
			// defaults stay in place: not aborting, empty message, no session stack trace.
			isTransactionAborting = session.getTransactionAborting() && !session.getTransactionAbortingReported();

			if (tranId == null || tranId.equals("")) {
				tranId = session.getSessionId();
			}
			msg = e.getMessage();
			if (isTransactionAborting) {
				stackTrace = session.getXMLStackTrace();
			}
		} catch (Throwable t) {
		}

		// exceptions without a message are handled as an empty message
		if (msg == null)
			msg = "";

		String trashedPrefix = "";
		if (isTransactionAborting && (e.getMessage() == null || !e.getMessage().contains(TRANSACTION_ABORTING_MESSAGE_PART_2))) {
			trashedPrefix = TRANSACTION_ABORTING_MESSAGE_PART_1 + tranId + "\n"
						+ TRANSACTION_ABORTING_MESSAGE_PART_2;
		}

		// Strips the eight-character marker, for example "Message:Session S in use by multiple
		// threads" becomes "Session S in use by multiple threads".
		if (msg.startsWith("Message:"))
			msg = msg.substring(8);

		msg = trashedPrefix + msg;
		
		// Logs a thread-sharing message only when it carries no known current-thread stack trace;
		// every unreported aborting failure is logged too.
		if ((msg.contains("Session") && msg.contains("in use by multiple threads") && (!msg.contains("Current thread stacktrace: ") || msg.contains("Current thread stacktrace: unknown")))  
		  || isTransactionAborting) {
			msg = msg + "\n";
			StackTraceElement[] elements = e.getStackTrace();
			boolean startAdding = false;
			String stack = "";

			// The session's XML stack trace is used when it is present. Otherwise Java frames are
			// copied starting at the first one that mentions com.matrixone.jni.MatrixKernel, and
			// if no frame matches, the stack stays empty.
			if (stackTrace.length() > 0) {
				stack = stackTrace;
			} else {

				for (int i = 0; i < elements.length; i++) {
					if (!startAdding && elements[i].toString().contains("com.matrixone.jni.MatrixKernel")) {
						startAdding = true;
					}
					if (startAdding)
						stack = stack + "        at " + elements[i] + "\n";
				}
			}
			msg = msg + "      stacktrace:\n" + stack;
			try {

				// The native log call gets a copy of the caller's array. A null ppfmsg throws here
				// and ends as the doMxtraceLog console message.
				byte[] ppfmsg2 = ppfmsg.clone();
				doMxtraceLog(loader, user, tranId, msg, args, mxcSystemErrorINTERNAL, ppfmsg2);

				// The reported flag is set only after logging succeeds, so a failed log leaves the
				// next check free to report again.
				if (isTransactionAborting) {
					session.setTransactionAbortingReported();
					session.setTransactionAbortingStackTrace(stack);
				}
			} catch (Throwable t2) {
				System.out.println("error calling doMxtraceLog");
			}
		}
	}

	/**
	 * Returns a list whose first element is the result bytes, null when getResults is false, or
	 * the Throwable thrown by dispatch; the second is tenant usage in nanoseconds, or 0 if that
	 * call fails. If the session cannot be resolved, the list holds only that Throwable.
	 */
	public List<Object> doStatelessDispatch(ClassLoader userLoader, Object userSession, String programName,
			String methodName, byte[] ppfmsg, Boolean getResults) throws Throwable {
		List<Object> ret = new ArrayList<Object>();
		byte[] errMessage = null;
		EnoviaSessionWrapper session;
		try {
			session = EnoviaSessionWrapper.get(userLoader, userSession);
		} catch (Throwable t) {
			ret.add(t);
			return ret;
		}

		try {
			int returnCode = statelessDispatch(session, programName, methodName, ppfmsg);
			if (getResults) {
				ret.add(doGetResult(returnCode));
			} else {
				ret.add(null);
			}
			// Reached only when dispatch and result fetching did not throw.
			checkForTransactionAborting(session, userLoader, userSession, programName, methodName, ppfmsg);
		} catch (Throwable e) {
			handleException(session, userLoader, userSession, programName, methodName, ppfmsg, e);
			ret.add(e);
		}

		// append the result of the getTenantUsageNanoseconds call
		try {
			long l = getTenantUsageNanoseconds();
			ret.add(l);
		} catch (Throwable t) {
			ret.add(0L);
		}

		return ret;
	}

	/**
	 * Same list contract as doStatelessDispatch, using contextData as the transaction name and an
	 * empty transaction id.
	 */
	public List<Object> doStatefulDispatch(ClassLoader userLoader, Object userSession, String contextData,
			byte[] ppfmsg, Boolean getResults) throws Throwable {
		List<Object> ret = new ArrayList<Object>();
		byte[] errMessage = null;
		EnoviaSessionWrapper session;
		try {
			session = EnoviaSessionWrapper.get(userLoader, userSession);
		} catch (Throwable t) {
			ret.add(t);
			return ret;
		}

		try {
			int returnCode = statefulDispatch(session, contextData, ppfmsg);
			if (getResults) {
				ret.add(doGetResult(returnCode));
			} else {
				ret.add(null);
			}
			checkForTransactionAborting(session, userLoader, userSession, "", contextData, ppfmsg);
		} catch (Throwable e) {
			String msg = e.getMessage();
			handleException(session, userLoader, userSession, "", contextData, ppfmsg, e);
			ret.add(e);
		}

		// append the result of the getTenantUsageNanoseconds call
		try {
			long l = getTenantUsageNanoseconds();
			ret.add(l);
		} catch (Throwable t) {
			ret.add(0L);
		}
		return ret;
	}

	/**
	 * Any failure is printed and yields null rather than an exception.
	 */
	public byte[] doAllocContext(ClassLoader userLoader, String username, Object userSession) throws RemoteException, Exception {
		byte[] ppfmsg = null;
		try {
			int returnCode = allocContext(username, EnoviaSessionWrapper.get(userLoader, userSession));
			ppfmsg = doGetResult(returnCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return ppfmsg;
	}

	/**
	 * If the session lookup fails, freeContext still runs with a null session.
	 */
	public void doFreeContext(ClassLoader userLoader, byte[] ppfmsg, Object userSession) throws RemoteException, Exception {
		EnoviaSessionWrapper session = null;
		try {
			session = EnoviaSessionWrapper.get(userLoader, userSession);
		} catch (Throwable t) {
		}
		try {
			freeContext(ppfmsg, session);
		} catch (Throwable t) {
			handleException(session, userLoader, userSession, "", "freeContext", ppfmsg, t);
			t.printStackTrace();
		}
	}

	/**
	 * A positive code gives a buffer of that many bytes filled by getResult, for example 5 gives a
	 * five-byte array. Zero or a negative code gives an empty array without calling getResult.
	 */
	private byte[] doGetResult(int returnCode) throws IOException {
		byte[] outmsg = new byte[0];
		if (returnCode > 0) {
			outmsg = new byte[returnCode];
			returnCode = getResult(outmsg, outmsg.length);
		}
		return outmsg;
	}

	/**
	 * The loop runs over len bytes, which is the buffer size when len is positive; a result of 41
	 * 07 1B becomes 41 00 00. When len is zero or negative, the loop does not run and the array is
	 * empty.
	 */
	public byte[] doMonitorServer(ClassLoader loader, Object user, byte[] msg) throws Throwable {
		int len = monitorServer(EnoviaSessionWrapper.get(loader, user), msg);			
		byte[] outmsg = doGetResult(len);
		// replace BEL and ESC control characters in the result with zero bytes
		for (int i = 0; i < len; i++) {
		    if (outmsg[i]== (byte)0x07  ||   outmsg[i]== (byte)0x1B) {
		      outmsg[i]= 0x00;
		    }
		}
		return outmsg;
	}

	public byte[] doMonitorContext(ClassLoader loader, Object user, boolean forceUpdate, byte[] msg) throws Throwable {
		int l = monitorContext(EnoviaSessionWrapper.get(loader, user), forceUpdate, msg);
		return doGetResult(l);
	}

	public byte[] doMonitorMethod(ClassLoader loader, Object user, byte[] msg) throws Throwable {
		int l= monitorMethod(EnoviaSessionWrapper.get(loader, user), msg);
		return doGetResult(l);
	}

	/**
	 * Level codes for mxtraceLog; handleException logs at 14.
	 */
	private static int mxcNoError = 0;
	private static int mxcWarning = 1;
	private static int mxcUserError = 2;
	private static int mxcSystemError = 3;
	private static int mxcFatalError = 4;
	private static int mxcNoErrorPush = 5;
	private static int mxcWarningPush = 6;
	private static int mxcUserErrorPush = 7;
	private static int mxcSystemErrorPush = 8;
	private static int mxcFatalErrorPush = 9;
	private static int mxcUNUSED_1 = 10;
	private static int mxcUNUSED_2 = 11;
	private static int mxcUNUSED_3 = 12;
	private static int mxcUNUSED_4 = 13;
	private static int mxcSystemErrorINTERNAL = 14; // used internally do not use

	public void doMxtraceLog(ClassLoader loader, Object user, String source, String header, String msg, int level, byte[] msgtbl)
			throws Throwable {
		mxtraceLog(EnoviaSessionWrapper.get(loader, user), source, header, msg, level, msgtbl);
	}

	/**
	 * True from the first getKernel until unload.
	 */
	public static boolean isInitialized() {
		return _kernel != null;
	}

	public static String getIniDirPath() {
		return iniDir;
	}

	/**
	 * Call before the first getKernel, because _initialize reads iniDir only then and keeps a
	 * non-empty value.
	 */
	public static void setIniDirPath(String dir) {
		EnoviaKernel.iniDir = dir;
	}
}
