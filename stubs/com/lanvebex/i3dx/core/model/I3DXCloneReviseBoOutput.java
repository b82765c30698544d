// Stand-in for the platform's API (not the platform's code): a cloned or revised business object.
package com.lanvebex.i3dx.core.model;

public class I3DXCloneReviseBoOutput extends I3DXCloneReviseOutput {
    public I3DXCloneReviseBoOutput(String sourcePid, Object sourceObject, String targetPid, Object targetObject) {
        super(sourcePid, sourceObject, targetPid, targetObject);
    }
}
