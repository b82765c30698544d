// Stand-in for the platform's API (not the platform's code): the objects (physical id -> data) a lifecycle command works on.
package com.lanvebex.lifecycle.itf;

import java.util.Hashtable;

public class CompletionObject {
    private final Hashtable<String, CompletionData> completionTable;

    public CompletionObject(Hashtable<String, CompletionData> completionTable) { this.completionTable = completionTable; }

    public Hashtable<String, CompletionData> getCompletionTable() { return completionTable; }
}
