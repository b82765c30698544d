// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

public class KweEvaluationException extends Exception {
    public KweEvaluationException(String message) {
        super(message);
    }

    public KweEvaluationException(String message, Throwable cause) {
        super(message, cause);
    }
}
