// Stand-in for the platform's API (not the platform's code): the platform's checked error.
package matrix.util;

public class MatrixException extends Exception {
    public MatrixException() { }
    public MatrixException(String message) { super(message); }
    public MatrixException(String message, Throwable cause) { super(message, cause); }
    public MatrixException(Throwable cause) { super(cause == null ? null : cause.getMessage(), cause); }

    /** The error as the kernel reports it: its message ("" for none). */
    public String toJniFormat() { return getMessage() == null ? "" : getMessage(); }
}
