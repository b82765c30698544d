// Stand-in for the platform's API (not the platform's code): one object of a lifecycle command and its verdict.
package com.lanvebex.lifecycle.itf;

public class CompletionData {
    private final String objectType;
    private boolean validForCommand = true;
    private String validForCommandMessage = "";

    public CompletionData(String objectType) { this.objectType = objectType; }

    public String getObjectType() { return objectType; }
    public boolean isValidForCommand() { return validForCommand; }
    public void setValidForCommand(boolean valid) { validForCommand = valid; }
    public void setValidForCommandMessage(String message) { validForCommandMessage = message; }
}
