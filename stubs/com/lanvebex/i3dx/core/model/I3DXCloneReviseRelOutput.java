// Stand-in for the platform's API (not the platform's code): a cloned or revised relationship.
package com.lanvebex.i3dx.core.model;

public class I3DXCloneReviseRelOutput extends I3DXCloneReviseOutput {
    public I3DXCloneReviseRelOutput(String sourcePid, Object sourceObject, String targetPid, Object targetObject) {
        super(sourcePid, sourceObject, targetPid, targetObject);
    }
}
