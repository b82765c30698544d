// Stand-in for the platform's API (not the platform's code): a file transfer ticket (the text handed to the
// file service and the URL it is sent to).
package matrix.db;

public class TicketWrapper {
    private final String exportString, actionURL;
    public TicketWrapper(String exportString, String actionURL) { this.exportString = exportString; this.actionURL = actionURL; }
    public String getExportString() { return exportString; }
    public String getActionURL() { return actionURL; }
    public String toString() { return actionURL + " " + exportString; }
}
