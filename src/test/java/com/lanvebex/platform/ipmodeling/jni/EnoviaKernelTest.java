package com.lanvebex.platform.ipmodeling.jni;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;
import org.junit.jupiter.api.Test;

/** The Java side of the kernel bridge, called as the native library calls it. */
class EnoviaKernelTest {

    /** A small program: made with (Context, String[]), its method answers from the context it runs in. */
    public static class Echo {
        private final String init;
        public Echo(Context ctx, String[] args) { init = String.join(" ", args); }
        public String mxMain(Context ctx, String[] args) { return ctx.getUser() + "@" + ctx.getTenant() + ": " + init + " " + String.join(" ", args); }
    }

    @Test
    void runsProgramsOnASessionAndReportsDispatchFailures() throws Throwable {
        String tenant = "jni-" + StandInStore.newId();
        EnoviaSessionWrapper session = EnoviaSessionWrapper.create();
        session.setUserName("creator");
        session.setPassword("creator");
        session.setTenant(tenant);
        ContextWrapper context = new ContextWrapper(session);
        assertEquals(tenant, session.getTenant()); // the wrapper now holds the context's session
        ((Context) context.getContext()).store().putProgram("JniEcho", Echo.class.getName(), null);

        Object jpo = EnoviaKernelUtils.newInstance("JniEcho", context, new String[] { "init" }, false, true);
        Object result = EnoviaKernelUtils.invokeObject(jpo, "mxMain", context, new String[] { "a", "b" }, false);
        assertEquals("creator@" + tenant + ": init a b", EnoviaKernelUtils.setResult(session, result));
        EnoviaKernelUtils.destroyObject(jpo, context);

        MatrixException unknown = assertThrows(MatrixException.class,
                () -> EnoviaKernelUtils.newInstance("NoSuchProgram", context, new String[0], false, true));
        assertTrue(EnoviaKernelUtils.getStackTrace(unknown).startsWith(MatrixException.class.getName() + ": Program 'NoSuchProgram'"));

        // without the native library the dispatch fails: the failure is element 0, the tenant usage 0
        List<Object> ret = new EnoviaKernel().doStatelessDispatch(session.getLoader(), session.getSession(), "JniEcho", "mxMain", new byte[0], true);
        assertInstanceOf(UnsatisfiedLinkError.class, ret.get(0));
        assertEquals(List.of(ret.get(0), 0L), ret);
    }
}
