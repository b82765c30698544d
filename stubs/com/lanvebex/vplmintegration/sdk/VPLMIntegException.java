// Stand-in for the platform's API (not the platform's code): the integration layer's checked error.
package com.lanvebex.vplmintegration.sdk;

public class VPLMIntegException extends Exception {
    public VPLMIntegException(String message) { super(message); }
    public VPLMIntegException(Throwable cause) { super(cause == null ? null : cause.getMessage(), cause); }
}
