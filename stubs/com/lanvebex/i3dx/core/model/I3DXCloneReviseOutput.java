// Stand-in for the platform's API (not the platform's code): one source -> target pair made by a clone or a revise.
package com.lanvebex.i3dx.core.model;

public abstract class I3DXCloneReviseOutput {
    private final String sourcePid, targetPid;
    private final Object sourceObject, targetObject;

    protected I3DXCloneReviseOutput(String sourcePid, Object sourceObject, String targetPid, Object targetObject) {
        this.sourcePid = sourcePid;
        this.sourceObject = sourceObject;
        this.targetPid = targetPid;
        this.targetObject = targetObject;
    }

    public String getSourcePid() { return sourcePid; }
    public String getTargetPid() { return targetPid; }
    /** The source as read by the platform (a BusinessObjectWithSelect or a RelationshipWithSelect). */
    public Object getSourceObject() { return sourceObject; }
    public Object getTargetObject() { return targetObject; }
}
