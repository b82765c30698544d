// Stand-in for the platform's API (not the platform's code): the audit log, written to the "I3DXAuditLog" logger.
package com.lanvebex.i3dx.log;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I3DXAuditLog {
    private static final Logger LOG = LoggerFactory.getLogger("I3DXAuditLog");

    public static void logEvent(String event, Map<String, String> data) {
        LOG.info("{} {}", event, data);
    }

    public static void logEvent(String event, Map<String, String> data, int errorType, String message) {
        LOG.warn("{} {} error {}: {}", event, data, errorType, message);
    }
}
