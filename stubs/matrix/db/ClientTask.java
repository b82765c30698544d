// Stand-in for the platform's API (not the platform's code): a message the platform hands back to a context.
package matrix.db;

public class ClientTask {
    public static final short reasonNotice = 1, reasonWarningMsg = 2, reasonErrorMsg = 3, reasonInfoMsg = 4;
    private final short reason;
    private final String data;
    public ClientTask(short reason, String data) { this.reason = reason; this.data = data; }
    public short getReason() { return reason; }
    public String getTaskData() { return data; }
    public String toString() { return data; }
}
