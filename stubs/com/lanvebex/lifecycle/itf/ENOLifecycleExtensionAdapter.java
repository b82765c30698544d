// Stand-in for the platform's API (not the platform's code): base of the lifecycle extensions; the platform calls the three steps
// around a lifecycle command and reads the answer (a JSON text).
package com.lanvebex.lifecycle.itf;

import matrix.db.Context;

public abstract class ENOLifecycleExtensionAdapter {
    public abstract String Preprocess(Context context, String command, boolean action, CompletionObject completionObj);
    public abstract String Beforeprocess(Context context, String command, boolean action, CompletionObject completionObj);
    public abstract String Postprocess(Context context, String command, boolean action, CompletionObject completionObj);
}
