// Stand-in for the platform's API (not the platform's code): makes creation templates. An instance without a type takes the
// instance type of its aggregating reference: for "XReference", "XInstance" (or "XRepInstance" for a
// representation), looked up along the reference's parent types in the type table.
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.platform.model.Oxid;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.StandInStore;
import matrix.db.StandInTypes;
import matrix.util.MatrixException;

public class LWCTemplateFactory implements IPLMKweFactory {
    public LWCTemplate createReference(Object ctx, String type) { return new LWCTemplate((Context) ctx, LWCTemplate.Kind.REFERENCE, type, null, null, null); }

    public LWCTemplate createRepresentation(Object ctx, String type) { return new LWCTemplate((Context) ctx, LWCTemplate.Kind.REPRESENTATION, type, null, null, null); }

    public LWCTemplate createPort(Object ctx, String type, IKweInstance owner) throws PLMKweException { return composee(ctx, type, owner); }

    public LWCTemplate createConnection(Object ctx, String type, IKweInstance owner) throws PLMKweException { return composee(ctx, type, owner); }

    public LWCTemplate createComposedBusinessObject(Object ctx, String type, String compositionKind, IKweInstance composer) throws PLMKweException {
        return composee(ctx, type, composer);
    }

    public LWCTemplate createInstance(Object ctx, String type, IKweInstance aggregating, IKweInstance instanciated) throws PLMKweException {
        return instance((Context) ctx, type, aggregating, instanciated, "Instance");
    }

    public LWCTemplate createRepInstance(Object ctx, String type, IKweInstance aggregating, IKweInstance instanciated) throws PLMKweException {
        return instance((Context) ctx, type, aggregating, instanciated, "RepInstance");
    }

    public IKweInstance createExtension(Object ctx, IKweInstance target, String extension) throws PLMKweException {
        if (target instanceof com.lanvebex.i3dx.kwe.I3DXProxy && "interface".equals(StandInTypes.kind(extension)))
            return ((com.lanvebex.i3dx.kwe.I3DXProxy) target).addExtension(extension);
        if (!(target instanceof LWCTemplate)) throw new PLMKweException("An extension is added to a template only, not to " + target);
        if (!"interface".equals(StandInTypes.kind(extension))) throw new PLMKweException("'" + extension + "' is not an interface");
        ((LWCTemplate) target).addExtension(extension);
        for (IKweInstance e : ((LWCTemplate) target).getExtensions()) if (((LWCExtension) e).name.equals(extension)) return e;
        return null;
    }

    /** A template of a new instance like the relationship, from the father to the child; SAMECONTENT keeps its logical id. */
    public LWCTemplate cloneRelTemplate(Context ctx, RelationshipWithSelect rel, IKweInstance father, IKweInstance child, boolean sameContent)
            throws MatrixException {
        StandInStore.Rel r = ctx.store().needRel(rel.getName());
        LWCTemplate t = new LWCTemplate(ctx, LWCTemplate.Kind.INSTANCE, r.type, null, idOf(father), idOf(child));
        if (sameContent) t.setLogicalid(r.props.get("logicalid"));
        for (Map.Entry<String, String> a : r.attributes.entrySet()) t.setAttributeValue(ctx, a.getKey(), a.getValue());
        for (String i : r.interfaces) if (!StandInTypes.interfaces(r.type).contains(i)) t.addExtension(i);
        return t;
    }

    private static LWCTemplate composee(Object ctx, String type, IKweInstance owner) throws PLMKweException {
        String ownerId = idOf(owner);
        if (ownerId == null) throw new PLMKweException("A " + type + " needs a stored owner");
        return new LWCTemplate((Context) ctx, LWCTemplate.Kind.COMPOSEE, type, ownerId, null, null);
    }

    private static LWCTemplate instance(Context ctx, String type, IKweInstance aggregating, IKweInstance instanciated, String suffix)
            throws PLMKweException {
        String agg = idOf(aggregating), inst = idOf(instanciated);
        if (agg == null || inst == null) throw new PLMKweException("An instance needs a stored aggregating and instanciated reference");
        if (type == null) type = instanceType(ctx.store().bus(agg).type, suffix);
        return new LWCTemplate(ctx, LWCTemplate.Kind.INSTANCE, type, null, agg, inst);
    }

    private static String instanceType(String refType, String suffix) throws PLMKweException {
        for (String t : StandInTypes.ancestors(refType)) {
            String candidate = (t.endsWith("Reference") ? t.substring(0, t.length() - "Reference".length()) : t) + suffix;
            if ("relationship".equals(StandInTypes.kind(candidate))) return candidate;
        }
        throw new PLMKweException("No " + suffix + " type for a " + refType);
    }

    /** The stored id behind a knowledge instance (its id, or its oxid or business object), or null. */
    static String idOf(IKweInstance i) {
        if (i == null) return null;
        if (i.getId() != null) return i.getId();
        Object o = i.getRealObject();
        if (o instanceof Oxid) return ((Oxid) o).getId();
        if (o instanceof BusinessObject) return ((BusinessObject) o).getObjectId();
        return null;
    }
}
