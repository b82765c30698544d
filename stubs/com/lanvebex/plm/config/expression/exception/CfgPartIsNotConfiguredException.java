// Stand-in for the platform's API (not the platform's code): raised when a configured operation is asked on a part that is not configured.
package com.lanvebex.plm.config.expression.exception;

public class CfgPartIsNotConfiguredException extends Exception {
    public CfgPartIsNotConfiguredException(String message) { super(message); }
}
