// Stand-in for the platform's API (not the platform's code): a user's session with the platform.
package matrix.db;

import java.io.InputStream;
import java.util.*;
import matrix.util.MatrixException;

/**
 * A session: user, password, role, vault, tenant ("user@@tenant" sets the tenant), custom data,
 * client tasks and one in-memory transaction over its store (one per server URL and tenant, see store()).
 * connect() checks the user and password against /standin/users.properties; a user for whom no password was
 * set at all (a program run on the server) is signed in without one.
 */
public class Context implements AutoCloseable {
    private final String url;
    private String user = "", password = "", role = "", vault = "", tenant = "", language = "en";
    private boolean passwordSet;
    private Locale locale = Locale.getDefault();
    private final Map<String, String> customData = new HashMap<>();
    private ClientTaskList clientTasks = new ClientTaskList();
    private final String ceStamp = StandInStore.newId();
    private Object snapshot;
    private int depth;
    private final Deque<String[]> pushed = new ArrayDeque<>();

    public Context() { this(""); }

    public Context(String url) { this.url = url == null ? "" : url; }

    public Context(String url, String host) { this(url); }

    /** A context on a kernel session (one a context made, see MatrixSessionFactory): its user, password, role, vault and tenant. */
    public Context(com.matrixone.jdl.MatrixSession s) {
        this(((Session) s).url);
        session = (Session) s;
        setUser(s.getUserName()); setPassword(s.getPassword()); setRole(s.getRole()); setVault(s.getVault()); setTenant(s.getTenant());
    }

    public String getUrl() { return url; }

    private String storeKey() { return url.isEmpty() ? tenant : url + "@@" + tenant; }

    /** The store this context works on (one per server URL and tenant); every call also names this context as the writer. */
    public StandInStore store() {
        StandInStore s = StandInStore.of(storeKey());
        s.setWriter(user, ceStamp);
        return s;
    }

    public static Properties users() {
        Properties p = new Properties();
        try (InputStream in = Context.class.getResourceAsStream("/standin/users.properties")) {
            if (in != null) p.load(in);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return p;
    }

    public void connect() throws MatrixException {
        String pw = users().getProperty(user);
        if (pw == null) throw new MatrixException("Authentication failed: user '" + user + "' does not exist");
        if (passwordSet && !pw.equals(password)) throw new MatrixException("Authentication failed for user '" + user + "'");
    }

    public void connect(boolean b) throws MatrixException { connect(); }

    public void disconnect() throws MatrixException { }

    public void shutdown() throws MatrixException { if (isTransactionActive()) abort(); }

    /** As shutdown; as its callers use it, it reports no checked error. */
    public void close() { try { shutdown(); } catch (MatrixException e) { throw new IllegalStateException(e.getMessage(), e); } }

    /** A new connected context of the same user, role, vault and tenant (for work on the side). */
    public Context getFrameContext(String name) throws MatrixException {
        Context c = new Context(url);
        c.user = user; c.password = password; c.role = role; c.vault = vault; c.tenant = tenant;
        c.language = language; c.locale = locale;
        return c;
    }

    public Context getFrameContext() throws MatrixException { return getFrameContext(""); }

    /** Switches user (and with "user@@tenant" the tenant), role and vault; the user must exist. */
    public void resetContext(String user, String password, String vault) throws MatrixException {
        setUser(user);
        if (!users().containsKey(this.user)) throw new MatrixException("User '" + this.user + "' does not exist");
        if (vault != null && !vault.isEmpty()) this.vault = vault;
    }

    public void pushContext(String user, String password, String vault) throws MatrixException {
        pushed.push(new String[] { this.user, this.password, this.vault, this.tenant });
        resetContext(user, password, vault);
    }

    public void popContext() throws MatrixException {
        if (pushed.isEmpty()) throw new MatrixException("No context pushed");
        String[] p = pushed.pop();
        user = p[0]; password = p[1]; vault = p[2]; tenant = p[3];
    }

    public String getUser() { return user; }

    /** "user@@tenant" also sets the tenant; "user@@" the empty tenant. */
    public void setUser(String u) {
        u = u == null ? "" : u;
        int i = u.indexOf("@@");
        if (i >= 0) { tenant = u.substring(i + 2); u = u.substring(0, i); }
        user = u;
    }

    public String getPassword() { return password; }
    public void setPassword(String p) { password = p == null ? "" : p; passwordSet = true; }
    public String getRole() { return role; }
    public void setRole(String r) { role = r == null ? "" : r; }
    public void resetRole(String r) throws MatrixException { setRole(r); }
    public String getVault() { return vault; }
    public void setVault(String v) { vault = v == null ? "" : v; }
    public String getTenant() { return tenant; }
    public void setTenant(String t) { tenant = t == null ? "" : t; }
    public String getLanguage() { return language; }
    public void setLanguage(String l) { language = l; }
    public Locale getLocale() { return locale; }
    public void setLocale(Locale l) { locale = l; }
    public String getCEStamp() { return ceStamp; }
    private Session session;
    public Session getSession() { if (session == null) session = new Session(ceStamp, url); return session; }
    public Date getServerTime() { return new Date(); }

    public String getCustomData(String key) { return customData.get(key); }
    public void setCustomData(String key, String value) { customData.put(key, value); }
    public void removeCustomData(String key) { customData.remove(key); }

    /** A copy of the tasks (warnings, messages) the platform reported to this context. */
    public ClientTaskList getClientTasks() { ClientTaskList l = new ClientTaskList(); l.addAll(clientTasks); return l; }
    public void addClientTask(ClientTask t) { clientTasks.add(t); }
    public void addClientTasks(ClientTaskList l) { if (l != null) clientTasks.addAll(l); }
    public void clearClientTasks() { clientTasks.clear(); }
    public void setPrivateClientTaskList(ClientTaskList l) { clientTasks = l == null ? new ClientTaskList() : l; }
    /** Gives this context a task list of its own, empty. */
    public void setPrivateClientTaskList() { clientTasks = new ClientTaskList(); }

    private java.io.File workspace;

    /** A directory of this context's own for work files (made on first use). */
    public java.io.File createWorkspace() throws MatrixException {
        try {
            if (workspace == null) workspace = java.nio.file.Files.createTempDirectory("standin-ws-").toFile();
            return workspace;
        } catch (java.io.IOException e) {
            throw new MatrixException("Cannot make a workspace: " + e.getMessage(), e);
        }
    }

    /** The server side settings of this context's session. */
    public static class ServerInterface {
        public void setIndexConfigCustom(Object session, String content) throws MatrixException {
            Environment.setValue(null, "searchindexcustom", content);
        }
        /** A date (month 1-12) as the server writes dates (StandInSelect.DATE_FORMAT). */
        public String convertTime(Object session, int year, int month, int day, int hour, int minute, int second) {
            return StandInSelect.date(new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime());
        }
        /** The server's time as MM/dd/yyyy HH:mm:ss. */
        public String getCurrentTime(Object session) {
            return new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date());
        }
    }

    public ServerInterface getInterface() { return new ServerInterface(); }

    // ---- transactions: a snapshot of the store taken at the outermost start, put back on abort
    public void start(boolean update) throws MatrixException {
        if (depth++ == 0) { snapshot = StandInStore.of(storeKey()).snapshot(); }
    }

    public void commit() throws MatrixException {
        if (depth == 0) throw new MatrixException("No transaction active");
        if (--depth == 0) snapshot = null;
    }

    public void abort() throws MatrixException {
        if (depth == 0) throw new MatrixException("No transaction active");
        StandInStore.of(storeKey()).restore(snapshot);
        snapshot = null;
        depth = 0;
    }

    public boolean isTransactionActive() { return depth > 0; }

    /** This context's session with the server: its id, and the connect string and host the file services are given. */
    public static class Session extends com.matrixone.jdl.MatrixSession {
        private final String id, url;
        Session(String id, String url) { this.id = id; this.url = url; setSessionId(id); }
        public String getConnectString() { return id; }
        public String getHost() { return "localhost"; }
        public String toString() { return id; }
    }

    // ---- the kernel's switches the kernel bridge sets (see the jni part's ContextWrapper), kept as set
    private static boolean debug, fcsTrace;
    private static final Set<String> debugTenants = Collections.synchronizedSet(new HashSet<>());
    private static int listenerChanges;
    public static synchronized void contextListenerChange() { listenerChanges++; }
    public static void updateFCStracelevel(boolean b) { fcsTrace = b; }
    public static void setDebug(boolean b) { debug = b; }
    public static void setDebugTenant(boolean b, String tenant) { if (b) debugTenants.add(tenant); else debugTenants.remove(tenant); }
}
