// Stand-in for the platform's API (not the platform's code): one file of a business object (id, format,
// file name) as named in a check-in or check-out.
package matrix.db;

public class BusinessObjectProxy {
    /** A proxy as asked and as found (copyBop: the file as held in the store). */
    public static class BopInOutPair {
        private final BusinessObjectProxy copy;
        public BopInOutPair(BusinessObjectProxy in, BusinessObjectProxy copy) { this.copy = copy; }
        public BusinessObjectProxy getCopyBop() { return copy; }
    }

    private String oid = "", format = "", fileName = "";
    private boolean append, replicated = true;
    private long fileSize;

    public BusinessObjectProxy() { }
    public BusinessObjectProxy(String oid) { this.oid = oid; }
    public BusinessObjectProxy(String oid, String format) { this.oid = oid; this.format = format; }
    public BusinessObjectProxy(String oid, String format, String fileName, boolean append, boolean unlock) {
        this.oid = oid; this.format = format; this.fileName = fileName; this.append = append;
    }

    public String getOID() { return oid; }
    public String getFormat() { return format; }
    public String getFileName() { return fileName; }
    public boolean isAppend() { return append; }
    public void setCorelationID(String s) { }
    public boolean isReplicated() { return replicated; }
    public void setReplicated(boolean b) { replicated = b; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long n) { fileSize = n; }
    public String toString() { return oid + " " + format + " " + fileName; }
}
