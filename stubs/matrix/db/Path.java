// Stand-in for the platform's API (not the platform's code): a path of the store (e.g. a semantic relation).
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class Path {
    /** One element of a path: the physical id and the kind (1 business object, 2 connection). */
    public static class Element {
        public String PhysicalId;
        public int Kind;
        public Element() { }
        public Element(String physicalId, int kind) { PhysicalId = physicalId; Kind = kind; }
    }

    protected String id;
    private String newName;

    public Path() { }
    public Path(String id) { this.id = id; }

    protected StandInStore.PathObj path(Context ctx) throws MatrixException {
        StandInStore.PathObj p = ctx.store().path(id);
        if (p == null) throw new MatrixException("Path '" + id + "' does not exist");
        return p;
    }

    /** Creates a path of a type, owned by a business object or connection, through the given elements. */
    public static Path create(Context ctx, String type, String ownerId, List<String> elementIds) throws MatrixException {
        return new Path(ctx.store().createPath(type, ownerId, elementIds).id);
    }

    public void open(Context ctx) throws MatrixException { path(ctx); }
    public void close(Context ctx) throws MatrixException { }
    public String getId() { return id; }
    public String getType(Context ctx) throws MatrixException { return path(ctx).type; }

    /** The new name, written by update(). */
    public void setName(String name) { newName = name; }

    public void update(Context ctx) throws MatrixException {
        StandInStore.PathObj p = path(ctx);
        if (newName != null) { p.name = newName; p.modified = new Date(); }
    }

    public void remove(Context ctx) throws MatrixException { ctx.store().deletePath(path(ctx).id); }

    public void setAttributeValues(Context ctx, AttributeList attrs) throws MatrixException {
        BusinessObject.setAttributes(ctx, path(ctx).id, attrs, "Path");
    }

    public void addBusinessInterface(Context ctx, BusinessInterface bi) throws MatrixException {
        bi.open(ctx);
        ctx.store().addInterface(path(ctx).id, bi.getName());
    }

    public void removeBusinessInterface(Context ctx, BusinessInterface bi) throws MatrixException {
        ctx.store().removeInterface(path(ctx).id, bi.getName());
    }

    public static PathWithSelectList getSelectPathData(Context ctx, String[] ids, StringList selects) throws MatrixException {
        StandInStore s = ctx.store();
        return ObjectWithSelect.fillAll(s, Arrays.stream(ids).map(s::path).toList(), selects, PathWithSelect::new, new PathWithSelectList());
    }

    public static PathWithSelectList getSelectPathData(Context ctx, String[] ids, StringList selects, boolean b) throws MatrixException {
        return getSelectPathData(ctx, ids, selects);
    }

    public String toString() { return id; }
}
