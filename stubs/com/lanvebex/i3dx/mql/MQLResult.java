// Stand-in for the platform's API (not the platform's code): the outcome of one procedure run.
package com.lanvebex.i3dx.mql;

public class MQLResult {
    private final boolean success;
    private final String result, error;
    public MQLResult(boolean success, String result, String error) { this.success = success; this.result = result; this.error = error; }
    public boolean isSuccess() { return success; }
    public String getResult() { return result; }
    public String getError() { return error; }
}
