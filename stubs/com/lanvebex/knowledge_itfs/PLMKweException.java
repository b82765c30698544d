// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

public class PLMKweException extends Exception {
    public PLMKweException(String message) {
        super(message);
    }

    public PLMKweException(String message, Throwable cause) {
        super(message, cause);
    }
}
