// Stand-in for the platform's API (not the platform's code): raised when a configured operation must be done as a physical one.
package com.matrixone.apps.exceptions;

public class ConfigObjectNeedsPhysicalOperation extends Exception {
    public ConfigObjectNeedsPhysicalOperation(String message) { super(message); }
}
