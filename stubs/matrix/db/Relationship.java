// Stand-in for the platform's API (not the platform's code): a relationship (connection) of the store.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship {
    protected String id;
    protected String type = "";
    protected BusinessObject from, to;

    public Relationship() { }
    public Relationship(String id) { this.id = id; }

    protected StandInStore.Rel rel(Context ctx) throws MatrixException {
        StandInStore.Rel r = ctx.store().needRel(id);
        type = r.type;
        from = new BusinessObject(r.fromId);
        to = new BusinessObject(r.toId);
        return r;
    }

    public void open(Context ctx) throws MatrixException { rel(ctx); }
    public void close(Context ctx) throws MatrixException { }
    public boolean exists(Context ctx) throws MatrixException { return ctx.store().rel(id) != null; }

    /** The relationship's id. */
    public String getName() { return id; }
    public String getObjectId() { return id; }
    public String getTypeName() { return type; }
    /** The from end (read by open). */
    public BusinessObject getFrom() { return from; }
    public BusinessObject getTo() { return to; }

    public void remove(Context ctx) throws MatrixException { ctx.store().disconnect(rel(ctx).id); }

    public void setAttributeValue(Context ctx, String attr, String value) throws MatrixException {
        StandInStore.Rel r = rel(ctx);
        if (!r.attributes.containsKey(attr)) throw new MatrixException("Relationship has no attribute '" + attr + "'");
        ctx.store().setRelAttribute(r.id, attr, value);
    }

    /** Sets the known attributes; each unknown one is reported to the context as a warning task. */
    public void setAttributeValues(Context ctx, AttributeList attrs) throws MatrixException {
        BusinessObject.setAttributes(ctx, rel(ctx).id, attrs, "Relationship");
    }

    public String getAttributeValues(Context ctx, String attr) throws MatrixException {
        StandInStore.Rel r = rel(ctx);
        if (!r.attributes.containsKey(attr)) throw new MatrixException("Relationship has no attribute '" + attr + "'");
        return r.attributes.get(attr);
    }

    public AttributeList getAttributeValues(Context ctx) throws MatrixException { return BusinessObject.attributeList(rel(ctx).attributes); }
    public AttributeList getAttributes(Context ctx) throws MatrixException { return getAttributeValues(ctx); }

    public void addBusinessInterface(Context ctx, BusinessInterface bi) throws MatrixException {
        bi.open(ctx);
        ctx.store().addInterface(rel(ctx).id, bi.getName());
    }

    public void removeBusinessInterface(Context ctx, BusinessInterface bi) throws MatrixException {
        ctx.store().removeInterface(rel(ctx).id, bi.getName());
    }

    public BusinessInterfaceList getBusinessInterfaces(Context ctx) throws MatrixException { return BusinessObject.interfaceList(rel(ctx).interfaces); }
    public BusinessInterfaceList getBusinessInterfaces(Context ctx, boolean all) throws MatrixException { return getBusinessInterfaces(ctx); }

    public void setUpdateStamp(Context ctx, String stamp) throws MatrixException { rel(ctx).props.put("updatestamp", stamp); }

    public void setTo(Context ctx, String busId) throws MatrixException { ctx.store().setRelEnd(rel(ctx).id, false, busId); }
    public void setFrom(Context ctx, String busId) throws MatrixException { ctx.store().setRelEnd(rel(ctx).id, true, busId); }

    public RelationshipWithSelect select(Context ctx, StringList selects) throws MatrixException {
        return (RelationshipWithSelect) new RelationshipWithSelect().fill(ctx.store(), rel(ctx), selects);
    }

    public static RelationshipWithSelectList getSelectRelationshipData(Context ctx, String[] ids, StringList selects) throws MatrixException {
        StandInStore s = ctx.store();
        return ObjectWithSelect.fillAll(s, Arrays.stream(ids).map(s::rel).toList(), selects, RelationshipWithSelect::new, new RelationshipWithSelectList());
    }

    public static RelationshipWithSelectList getSelectRelationshipData(Context ctx, String[] ids, StringList selects, boolean b) throws MatrixException {
        return getSelectRelationshipData(ctx, ids, selects);
    }

    public static boolean checkCEStamp(Context ctx, String id, String stamp) throws MatrixException {
        return ctx.store().needRel(id).cestamp.equals(stamp);
    }

    public static String[] checkCEStamp(Context ctx, String[] ids, String[] stamps) throws MatrixException {
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) if (!checkCEStamp(ctx, ids[i], stamps[i])) failed.add(ids[i]);
        return failed.isEmpty() ? null : failed.toArray(new String[0]);
    }

    public String toString() { return id; }
}
