// Stand-in for the platform's API (not the platform's code): a relationship with the values of its selects,
// as read by a query or an expansion (which also gives the object reached and the level).
package matrix.db;

public class RelationshipWithSelect extends ObjectWithSelect {
    short level;
    BusinessObjectWithSelect target;
    boolean from;

    public RelationshipWithSelect() { }
    public RelationshipWithSelect(String id) { objectId = id; }

    public short getLevel() { return level; }
    /** The object reached through this relationship in an expansion. */
    public BusinessObjectWithSelect getTarget() { return target; }
    /** True when the expansion went from the source to the target (the source is the from end). */
    public boolean isFrom() { return from; }
    public String getName() { return objectId; }
    public void open(Context ctx) throws matrix.util.MatrixException { }
    public void close(Context ctx) throws matrix.util.MatrixException { }
}
