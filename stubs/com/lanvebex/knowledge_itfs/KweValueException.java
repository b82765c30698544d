// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

public class KweValueException extends RuntimeException {
    public KweValueException(String message) {
        super(message);
    }

    public KweValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
