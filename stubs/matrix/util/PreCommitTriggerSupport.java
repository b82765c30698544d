// Stand-in for the platform's API (not the platform's code): runs the triggers before an object is created.
package matrix.util;

import matrix.db.Context;

public class PreCommitTriggerSupport {
    /** The stand-in has no triggers (see MQLCommand): the new object's data goes on as given. */
    public static byte[] invokePrecreateTrigger(Context ctx, int opType, byte[] data, String user, String vault, boolean passInDirectMode) {
        return data;
    }
}
