// Stand-in for the platform's API (not the platform's code): a creation template (proxy): an object, port, connection or
// instance described first and created in the store by doCreate(), which returns the new id.
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweInstanceExtension;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.StandInKwe;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.ComposeeParameters;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.StandInTypes;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class LWCTemplate extends KweInstanceAdapter implements com.lanvebex.knowledge_itfs.IKweInstanceModifiedAttributes {
    enum Kind { REFERENCE, REPRESENTATION, COMPOSEE, INSTANCE }

    final Context ctx;
    final Kind kind;
    final String type;
    final String ownerId, aggregatingId, instanciatedId;
    private final Map<String, String> attributes = new LinkedHashMap<>(); // full name -> value
    private final List<LWCExtension> extensions = new ArrayList<>();
    private String name, revision, module, branch, _orga, _project, physicalid, logicalid, createdId;
    private int majorOrder, minorOrder;

    /** TYPE may be a specialising extension (an interface with a scope): the object is then of its scope type and carries it. */
    LWCTemplate(Context ctx, Kind kind, String type, String ownerId, String aggregatingId, String instanciatedId) {
        boolean scoped = "interface".equals(StandInTypes.kind(type)) && !StandInTypes.interfaces(type).isEmpty();
        this.ctx = ctx; this.kind = kind; this.type = scoped ? StandInTypes.interfaces(type).get(0) : type;
        this.ownerId = ownerId; this.aggregatingId = aggregatingId; this.instanciatedId = instanciatedId;
        if (scoped) addExtension(type);
    }

    /** The full names of the attributes set on this template. */
    public List<String> getModifiedAttributeNames() { return new ArrayList<>(attributes.keySet()); }

    /** Creates the described object in the store (once) and returns its physical id. */
    public String doCreate() throws IOException, MatrixException {
        if (createdId != null) return createdId;
        String[] itfs = extensionNames().toArray(new String[0]);
        if (kind == Kind.INSTANCE) {
            ConnectParameters p = new ConnectParameters();
            p.setSource(aggregatingId); p.setTarget(instanciatedId); p.setRelType(type); p.setFrom(true);
            p.setInterfaces(itfs); p.setAttributeList(getAttributeList());
            createdId = new BusinessObject(aggregatingId).connect(ctx, p).getName();
            if (logicalid != null) ctx.store().rel(createdId).props.put("logicalid", logicalid);
            return createdId;
        }
        String n = name != null ? name : attributes.get(StandInKwe.fullAttributeName(typeNames(), "PLM_ExternalID"));
        CreateParameters p = kind == Kind.COMPOSEE ? new ComposeeParameters(type, n, revision, null, null, ownerId)
                : new CreateParameters(type, n, revision, null, null);
        p.setPhysicalId(physicalid); p.setLogicalId(logicalid); p.setInterfaces(itfs); p.setAttributeList(getAttributeList());
        p.setModule(module); p.setBranch(branch); p.setOrganization(_orga); p.setProject(_project);
        p.setMajorOrder(majorOrder); p.setMinorOrder(minorOrder);
        BusinessObject bo = new BusinessObject();
        if (kind == Kind.COMPOSEE) bo.createAsComposee(ctx, (ComposeeParameters) p); else bo.create(ctx, p);
        return createdId = bo.getObjectId();
    }

    public AttributeList getAttributeList() {
        AttributeList l = new AttributeList();
        for (Map.Entry<String, String> a : attributes.entrySet()) l.add(new Attribute(new AttributeType(a.getKey()), a.getValue()));
        return l;
    }

    /** NAME may be short or full; a name unknown to the type and extensions is kept as given. */
    public void setAttributeValue(Context context, String name, String value) { attributes.put(fullName(name), value == null ? "" : value); }

    public void setAttributeValues(Context context, String name, StringList values) { attributes.put(fullName(name), String.join("\u0007", values)); }

    public void clearAttribute(String name) { attributes.remove(fullName(name)); }

    public List<IKweInstanceExtension> getExtensions() { return new ArrayList<>(extensions); }

    void addExtension(String extension) { if (!extensionNames().contains(extension)) extensions.add(new LWCExtension(this, extension)); }

    public void setName(String s) { name = s; }
    public void setRevision(String s) { revision = s; }
    public void setModule(String s) { module = s; }
    public void setBranch(String s) { branch = s; }
    public void setOrganization(String s) { _orga = s; }
    public void setProject(String s) { _project = s; }
    public void setPhysicalid(String s) { physicalid = s; }
    public void setLogicalid(String s) { logicalid = s; }
    public void setMajorOrder(int n) { majorOrder = n; }
    public int getMajorOrder() { return majorOrder; }
    public void setMinorOrder(int n) { minorOrder = n; }
    public int getMinorOrder() { return minorOrder; }

    public String getId() { return createdId != null ? createdId : physicalid; }

    public Object getRealObject() { return null; }

    protected IKweType getTypeInternal() { return KweInterfacesServices.getKweDictionary().findType(ctx, type); }

    protected IKweType[] listSupportedTypesInternal() { return new IKweType[] { getTypeInternal() }; }

    protected List<IKweInstanceExtension> getExtensionsInternal() { return getExtensions(); }

    protected IKweValue getValueInternal(Object context, String name) {
        String full = StandInKwe.fullAttributeName(typeNames(), name);
        if (full == null) return null;
        String v = attributes.get(full);
        return StandInKwe.valueOfStored(full, v != null ? v : StandInTypes.attributeDefault(full));
    }

    protected int setValueInternal(Object context, String name, IKweValue value) {
        String full = StandInKwe.fullAttributeName(typeNames(), name);
        if (full == null) return -1;
        attributes.put(full, value == null || value.isNull() ? "" : value.asString());
        return 0;
    }

    private List<String> extensionNames() {
        List<String> out = new ArrayList<>();
        for (LWCExtension e : extensions) out.add(e.name);
        return out;
    }

    private List<String> typeNames() {
        List<String> out = new ArrayList<>();
        out.add(type);
        out.addAll(extensionNames());
        return out;
    }

    private String fullName(String name) {
        String full = StandInKwe.fullAttributeName(typeNames(), name);
        return full == null ? name : full;
    }
}
