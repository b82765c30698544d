// Stand-in for the platform's API (not the platform's code): the outcome of a delete command: success, or the input that failed and why.
package com.lanvebex.i3dx.core.model;

public class I3DXDeleteOutputs {
    private final String errorTag;
    private final Object failingInput;

    public I3DXDeleteOutputs(String errorTag, Object failingInput) {
        this.errorTag = errorTag;
        this.failingInput = failingInput;
    }

    public boolean isSuccessfull() { return errorTag == null; }
    public String getErrorTag() { return errorTag; }
    public Object getFailingInput() { return failingInput; }
}
