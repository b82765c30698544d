// Stand-in for the platform's API (not the platform's code): the parameters of a connection.
package matrix.db;

public class ConnectParameters extends matrix.util.ParamsBase {
    protected String source, target, relType;
    protected boolean from = true;

    public ConnectParameters() { }

    /** The object connected from (used when the connecting object is not given otherwise). */
    public String getSource() { return source; }
    public void setSource(String s) { source = s; }
    public String getTarget() { return target; }
    public void setTarget(String s) { target = s; }
    public String getRelType() { return relType; }
    public void setRelType(String s) { relType = s; }
    /** True (default): the connecting object is the from end. */
    public boolean isFrom() { return from; }
    public void setFrom(boolean b) { from = b; }
}
