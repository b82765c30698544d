// Stand-in for the platform's API (not the platform's code): the knowledge engine behind the interfaces.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.StandInSelect;
import matrix.db.StandInTypes;

/**
 * The stand-in's knowledge engine: value types (String, Boolean, Integer, Real, Date, List, Enumere),
 * the types of the shared type table (matrix.db.StandInTypes), values, lists, the dictionary (types,
 * constants, magnitudes and units, functions declared by libraries) and the business-rule service.
 */
public final class StandInKwe {

    private StandInKwe() {
    }

    /** Java type held by values of each value type. */
    private static final String[][] VALUE_TYPES = { { "Undefined", null }, { "String", null }, { "Boolean", null },
            { "Integer", null }, { "Real", null }, { "Date", null }, { "List", null }, { "Enumere", null },
            { "Feature", null }, { "BRContext", "Feature" } };

    static final Dictionary DICTIONARY = new Dictionary();
    static final ValueFactory VALUE_FACTORY = new ValueFactory();

    /** Full name of attribute NAME (short or full) among the attributes of the given types, or null. */
    public static String fullAttributeName(List<String> typeNames, String name) {
        if (name == null) return null;
        for (String t : typeNames)
            for (String a : StandInTypes.attributes(t))
                if (a.equals(name) || a.endsWith("." + name)) return a;
        return null;
    }

    /** Value of a stored attribute text, typed by the table's datatype of the attribute. */
    public static IKweValue<?> valueOfStored(String fullAttribute, String text) {
        Type t = valueTypeOfDatatype(StandInTypes.attributeType(fullAttribute));
        return t.createValue(null, text);
    }

    /** The magnitude of the unit of the symbol and its factor to the MKS unit ({name, factor}), or null. */
    public static Object[] unitBySymbol(String symbol) {
        for (Magnitude m : DICTIONARY.magnitudes) for (Unit u : m.units) if (u.symbol.equals(symbol)) return new Object[] { m.name, u.factor };
        return null;
    }

    /** The types of the names that the dictionary knows. */
    public static IKweType[] types(List<String> names) {
        List<IKweType> out = new ArrayList<IKweType>();
        for (String n : names) if (DICTIONARY.type(n) != null) out.add(DICTIONARY.type(n));
        return out.toArray(new IKweType[0]);
    }

    static Type valueTypeOfDatatype(String datatype) {
        if ("integer".equals(datatype)) return DICTIONARY.type("Integer");
        if ("real".equals(datatype)) return DICTIONARY.type("Real");
        if ("boolean".equals(datatype)) return DICTIONARY.type("Boolean");
        if ("date".equals(datatype)) return DICTIONARY.type("Date");
        return DICTIONARY.type("String");
    }

    // ------------------------------------------------------------------ types
    static final class Type implements IKweEnumType {
        final String name;
        final boolean table;
        final Type parent;
        final List<String> enumValues = new ArrayList<String>();
        final Map<String, IKweAttribute> dynamic = new LinkedHashMap<String, IKweAttribute>();

        Type(String name, boolean table, Type parent) {
            this.name = name;
            this.table = table;
            this.parent = parent;
        }

        public String getName() {
            return name;
        }

        public boolean isaKindOf(String typeName) {
            if (typeName == null) return false;
            if (table) return StandInTypes.isKindOf(name, typeName);
            for (Type t = this; t != null; t = t.parent) if (t.name.equals(typeName)) return true;
            return false;
        }

        public boolean isaKindOf(IKweType type) {
            return type != null && isaKindOf(type.getName());
        }

        public Map<String, IKweAttribute> getAttributes(boolean withInherited) {
            Map<String, IKweAttribute> out = new LinkedHashMap<String, IKweAttribute>();
            if (table)
                for (String full : withInherited ? StandInTypes.attributes(name) : StandInTypes.ownAttributes(name)) {
                    String shortName = full.substring(full.lastIndexOf('.') + 1);
                    out.put(shortName, new Attribute(shortName, valueTypeOfDatatype(StandInTypes.attributeType(full)), false));
                }
            out.putAll(dynamic);
            return out;
        }

        public List<String> getValues() {
            return new ArrayList<String>(enumValues);
        }

        /** A value of this type from a Java object or its text. */
        public IKweValue createValue(Object context, Object v) {
            if (v instanceof IKweValue) return ((IKweValue<?>) v);
            Object o = v;
            try {
                if (v instanceof String && !isaKindOf("String") && !isaKindOf("Enumere")) {
                    String s = ((String) v).trim();
                    if (isaKindOf("Integer")) o = s.isEmpty() ? null : Integer.valueOf(s);
                    else if (isaKindOf("Real")) o = s.isEmpty() ? null : Double.valueOf(s);
                    else if (isaKindOf("Boolean")) o = s.isEmpty() ? null : Boolean.valueOf(s);
                    else if (isaKindOf("Date")) o = s.isEmpty() ? null : StandInSelect.parseDate(s);
                }
            } catch (NumberFormatException e) {
                o = null;
            }
            if (o instanceof Integer && isaKindOf("Real")) o = Double.valueOf((Integer) o);
            return new Value(this, o);
        }

        public IKweValue createNonNullValue(Object context, Object v) {
            if (v != null) return createValue(context, v);
            if (isaKindOf("List")) return new Value(this, new KweList());
            if (isaKindOf("String")) return new Value(this, "");
            if (isaKindOf("Integer")) return new Value(this, 0);
            if (isaKindOf("Real")) return new Value(this, 0.0);
            if (isaKindOf("Boolean")) return new Value(this, Boolean.FALSE);
            if (isaKindOf("Date")) return new Value(this, new Date());
            if (!enumValues.isEmpty()) return new Value(this, enumValues.get(0));
            return new Value(this, null);
        }

        public String toString() {
            return name;
        }
    }

    static final class Attribute implements IKweAttribute {
        final String name;
        final IKweType type;
        final boolean dyn;

        Attribute(String name, IKweType type, boolean dyn) {
            this.name = name;
            this.type = type;
            this.dyn = dyn;
        }

        public String getName() {
            return name;
        }

        public IKweType getType() {
            return type;
        }

        public boolean isDynamic() {
            return dyn;
        }
    }

    // ------------------------------------------------------------------ values
    static final class Value implements IKweValue<Object> {
        final Type type;
        Object v;
        boolean set;

        Value(Type type, Object v) {
            this.type = type;
            this.v = v;
            this.set = v != null;
        }

        public IKweType getType() {
            return type;
        }

        public boolean isNull() {
            return v == null;
        }

        public boolean isSet() {
            return set;
        }

        public String asString() {
            if (v == null) return "";
            if (v instanceof IKweInstance && !(v instanceof KweList)) return String.valueOf(((IKweInstance) v).getId());
            if (v instanceof Date) return StandInSelect.date((Date) v);
            return String.valueOf(v);
        }

        private KweValueException wrong(String wanted) {
            return new KweValueException("The value of type " + type.getName() + " is not a " + wanted);
        }

        public int intValue() throws KweValueException {
            if (v instanceof Number) return ((Number) v).intValue();
            throw wrong("Integer");
        }

        public double realValue() throws KweValueException {
            if (v instanceof Number) return ((Number) v).doubleValue();
            throw wrong("Real");
        }

        public String stringValue() throws KweValueException {
            if (v instanceof String || (v == null && (type.isaKindOf("String") || type.isaKindOf("Enumere")))) return (String) v;
            throw wrong("String");
        }

        public boolean booleanValue() throws KweValueException {
            if (v instanceof Boolean) return (Boolean) v;
            throw wrong("Boolean");
        }

        public Date dateValue() throws KweValueException {
            if (v instanceof Date || (v == null && type.isaKindOf("Date"))) return (Date) v;
            throw wrong("Date");
        }

        public IKweInstance instanceValue() throws KweValueException {
            if (v instanceof IKweInstance) return (IKweInstance) v;
            throw wrong("instance");
        }

        public boolean compare(IKweValue other) {
            if (!(other instanceof Value)) return false;
            Object o = ((Value) other).v;
            if (v instanceof Number && o instanceof Number) return ((Number) v).doubleValue() == ((Number) o).doubleValue();
            return Objects.equals(v, o);
        }

        @SuppressWarnings("unchecked")
        public int sortCompare(IKweValue other) {
            Object o = other instanceof Value ? ((Value) other).v : null;
            if (v == null || o == null) return v == null ? (o == null ? 0 : -1) : 1;
            if (v instanceof Number && o instanceof Number) return Double.compare(((Number) v).doubleValue(), ((Number) o).doubleValue());
            if (v instanceof Comparable && v.getClass() == o.getClass()) return ((Comparable<Object>) v).compareTo(o);
            return asString().compareTo(((Value) other).asString());
        }

        private boolean accepts(Object o) {
            if (o == null) return true;
            if (type.isaKindOf("Real") || type.isaKindOf("Integer")) return o instanceof Number;
            if (type.isaKindOf("String") || type.isaKindOf("Enumere")) return o instanceof String;
            if (type.isaKindOf("Boolean")) return o instanceof Boolean;
            if (type.isaKindOf("Date")) return o instanceof Date;
            if (type.isaKindOf("List")) return o instanceof KweList;
            return o instanceof IKweInstance;
        }

        private boolean put(Object o) {
            if (!accepts(o)) return false;
            if (o instanceof Number && type.isaKindOf("Integer")) o = ((Number) o).intValue();
            else if (o instanceof Number) o = ((Number) o).doubleValue();
            v = o;
            set = true;
            return true;
        }

        public boolean valuate(IKweValue other) {
            return other instanceof Value && !other.isNull() && put(((Value) other).v);
        }

        public boolean valuateWithErrors(IKweValue other) {
            return valuate(other);
        }

        public boolean valuateOrSetToNULL(IKweValue other) {
            if (other == null || other.isNull()) {
                v = null;
                set = true;
                return true;
            }
            return valuate(other);
        }

        public boolean setIntValue(int i) {
            return put(i);
        }

        public boolean setRealValue(double d) {
            return (type.isaKindOf("Real")) && put(d);
        }

        public boolean setStringValue(String s) {
            return put(s);
        }

        public boolean setBooleanValue(boolean b) {
            return put(b);
        }

        public boolean setDateValue(Date d) {
            return put(d);
        }

        public boolean setInstanceValue(IKweInstance i) {
            return put(i);
        }

        public String toString() {
            return asString();
        }
    }

    /** The list held by a List value (positions from 1). */
    static final class KweList extends KweInstanceAdapter implements IKweList {
        final List<IKweValue> items = new ArrayList<IKweValue>();

        public void InsertItem(int position, IKweValue value) {
            items.add(Math.max(0, Math.min(position - 1, items.size())), value);
        }

        public int GetSize() {
            return items.size();
        }

        public IKweValue GetItem(int position) {
            return position >= 1 && position <= items.size() ? items.get(position - 1) : null;
        }

        protected IKweType getTypeInternal() {
            return DICTIONARY.type("List");
        }

        protected IKweType[] listSupportedTypesInternal() {
            return new IKweType[] { getTypeInternal() };
        }

        protected IKweValue getValueInternal(Object context, String name) {
            return "Size".equals(name) ? VALUE_FACTORY.createInteger(context, items.size()) : null;
        }

        protected int setValueInternal(Object context, String name, IKweValue value) {
            return 1;
        }

        public Object getRealObject() {
            return items;
        }

        public String toString() {
            return items.toString();
        }
    }

    // ------------------------------------------------------------------ dictionary
    static final class Unit implements IKweUnit {
        final String name, symbol;
        final double factor;

        Unit(String name, String symbol, double factor) {
            this.name = name;
            this.symbol = symbol;
            this.factor = factor;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    static final class Magnitude implements IKweMagnitude {
        final String name;
        final Unit[] units;

        Magnitude(String name, Unit... units) {
            this.name = name;
            this.units = units;
        }

        public IKweUnit[] getUnits() {
            return units.clone();
        }
    }

    /** A function declared by a library: implementing class, parameter types, return type. */
    static final class Function {
        final String className, name, returnType;
        final List<String> parameterTypes = new ArrayList<String>();

        Function(String className, String name, String returnType) {
            this.className = className;
            this.name = name;
            this.returnType = returnType;
        }
    }

    static final class Dictionary implements IKweDictionary {
        private final Map<String, Type> types = new HashMap<String, Type>();
        final Map<String, Function> functions = new LinkedHashMap<String, Function>();
        private final List<Magnitude> magnitudes = new ArrayList<Magnitude>();

        Dictionary() {
            for (String[] vt : VALUE_TYPES) types.put(vt[0], new Type(vt[0], false, vt[1] == null ? null : types.get(vt[1])));
            for (String m : new String[] { "Message", "NLSMessage", "Severity" })
                types.get("BRContext").dynamic.put(m, new Attribute(m, types.get("String"), true));
            magnitudes.add(new Magnitude("LENGTH", new Unit("Meter", "m", 1), new Unit("Millimeter", "mm", 1e-3),
                    new Unit("Centimeter", "cm", 1e-2), new Unit("Kilometer", "km", 1e3), new Unit("Inch", "in", 0.0254),
                    new Unit("Foot", "ft", 0.3048)));
            magnitudes.add(new Magnitude("AREA", new Unit("SquareMeter", "m2", 1), new Unit("SquareMillimeter", "mm2", 1e-6),
                    new Unit("SquareCentimeter", "cm2", 1e-4)));
            magnitudes.add(new Magnitude("VOLUME", new Unit("CubicMeter", "m3", 1), new Unit("Liter", "L", 1e-3),
                    new Unit("CubicMillimeter", "mm3", 1e-9)));
            magnitudes.add(new Magnitude("MASS", new Unit("Kilogram", "kg", 1), new Unit("Gram", "g", 1e-3),
                    new Unit("Ton", "t", 1e3), new Unit("Pound", "lb", 0.45359237)));
            magnitudes.add(new Magnitude("TIME", new Unit("Second", "s", 1), new Unit("Minute", "min", 60),
                    new Unit("Hour", "h", 3600)));
            magnitudes.add(new Magnitude("ANGLE", new Unit("Radian", "rad", 1), new Unit("Degree", "deg", Math.PI / 180)));
        }

        synchronized Type type(String name) {
            Type t = types.get(name);
            if (t == null && name != null && StandInTypes.exists(name)) {
                t = new Type(name, true, null);
                types.put(name, t);
            }
            return t;
        }

        public IKweType findType(Object context, String name) {
            return type(name);
        }

        public IKweValue findConstant(Object context, String name) {
            if ("NULL".equals(name)) return new Value(type("Undefined"), null);
            if ("TRUE".equalsIgnoreCase(name) || "FALSE".equalsIgnoreCase(name))
                return new Value(type("Boolean"), Boolean.valueOf(name));
            return null;
        }

        public IKweMagnitude findMagnitude(Object context, String name) {
            for (Magnitude m : magnitudes) if (m.name.equalsIgnoreCase(name)) return m;
            return null;
        }

        public IKweUnit findUnit(Object context, String name) {
            for (Magnitude m : magnitudes) for (Unit u : m.units) if (u.name.equalsIgnoreCase(name)) return u;
            return null;
        }

        public IKweUnit findUnitBySymbol(Object context, String symbol) {
            for (Magnitude m : magnitudes) for (Unit u : m.units) if (u.symbol.equals(symbol)) return u;
            return null;
        }

        /** Reads the functions of each class's static EKL_EXTERNAL_METHODS table. */
        public synchronized void addTypesToBuild(Object context, Class<?>... declarations) throws Exception {
            for (Class<?> c : declarations) {
                Object[][] rows = (Object[][]) c.getField("EKL_EXTERNAL_METHODS").get(null);
                for (Object[] row : rows) {
                    Function f = new Function((String) row[0], (String) row[1], (String) row[3]);
                    for (Object p : (Object[]) row[2]) f.parameterTypes.add((String) ((Object[]) p)[2]);
                    functions.put(f.name, f);
                }
            }
        }
    }

    // ------------------------------------------------------------------ business rules
    /** A business-rule context: an instance whose attributes can be added at run time. */
    static final class ContextInstance extends KweInstanceAdapter implements IKweDynamicAttributes {
        final Type type;
        final Map<String, IKweType> attributeTypes = new LinkedHashMap<String, IKweType>();
        final Map<String, IKweValue> values = new HashMap<String, IKweValue>();

        ContextInstance(Type type) {
            this.type = type;
            for (Map.Entry<String, IKweAttribute> a : type.getAttributes(true).entrySet())
                attributeTypes.put(a.getKey(), a.getValue().getType());
        }

        public void addAttribute(String name, IKweType t) {
            attributeTypes.put(name, t);
        }

        protected IKweType getTypeInternal() {
            return type;
        }

        protected IKweType[] listSupportedTypesInternal() {
            return new IKweType[] { type };
        }

        protected IKweValue getValueInternal(Object context, String name) {
            IKweValue v = values.get(name);
            if (v == null && attributeTypes.containsKey(name)) v = new Value((Type) attributeTypes.get(name), null);
            return v;
        }

        /** Sets an attribute; one not declared yet is declared with the value's type. */
        protected int setValueInternal(Object context, String name, IKweValue value) {
            if (!attributeTypes.containsKey(name)) attributeTypes.put(name, value == null ? DICTIONARY.type("Undefined") : value.getType());
            values.put(name, value);
            return 0;
        }

        public List<IKweAttribute> listAttributes(boolean withInherited) {
            List<IKweAttribute> out = new ArrayList<IKweAttribute>();
            for (Map.Entry<String, IKweType> a : attributeTypes.entrySet()) out.add(new Attribute(a.getKey(), a.getValue(), true));
            return out;
        }

        public Object getRealObject() {
            return null;
        }
    }

    /**
     * The business-rule service: runs the rules of the stand-in's rule table (/standin/rules.txt,
     * lines opening|type|action). An instance without a rule of the opening gets -2 (no opening).
     */
    static final class BRServices implements IKweBRServices {
        private static final List<String[]> RULES = new ArrayList<String[]>();
        private final ThreadLocal<List<Throwable>> errors = ThreadLocal.withInitial(ArrayList::new);

        static {
            try (java.io.InputStream in = StandInKwe.class.getResourceAsStream("/standin/rules.txt")) {
                if (in != null)
                    for (String l : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\\R")) {
                        String[] f = l.trim().split("\\|", 3);
                        if (!l.trim().startsWith("#") && f.length == 3) RULES.add(f);
                    }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        private static List<String> rules(String brId, IKweType type) {
            List<String> out = new ArrayList<String>();
            for (String[] r : RULES) if (r[0].equals(brId) && type != null && type.isaKindOf(r[1])) out.add(r[2].trim());
            return out;
        }

        public IKweInstance generateContext(Object context, String contextType, String brId, String user, String role,
                String project, String organization) {
            Type t = DICTIONARY.type(contextType);
            ContextInstance c = new ContextInstance(t == null ? DICTIONARY.type("BRContext") : t);
            String[][] facts = { { "User", user }, { "Role", role }, { "Project", project }, { "Organization", organization } };
            for (String[] f : facts) c.setValue(context, f[0], VALUE_FACTORY.createString(context, f[1]));
            return c;
        }

        public int hasOpening(Object context, String brId, IKweType type, IKweInstance brContext) {
            if (type == null) return -4;
            int n = rules(brId, type).size();
            return n == 0 ? -2 : n;
        }

        private String expand(Object context, String brId, String template, IKweInstance instance, IKweInstance brContext) {
            StringBuilder out = new StringBuilder();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\w+)\\}").matcher(template);
            while (m.find()) {
                String v;
                if ("type".equals(m.group(1))) v = instance.getType().getName();
                else if ("counter".equals(m.group(1))) {
                    Map<String, String> props = ((matrix.db.Context) context).store().properties("counter", brId);
                    synchronized (props) {
                        long n = Long.parseLong(props.getOrDefault("value", "0")) + 1;
                        props.put("value", Long.toString(n));
                        v = String.format("%08d", n);
                    }
                } else {
                    IKweValue p = brContext == null ? null : brContext.getValue(context, m.group(1));
                    v = p == null || p.isNull() ? "" : p.asString();
                }
                m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(v));
            }
            m.appendTail(out);
            return out.toString();
        }

        /** Runs the "set" rules of the opening on the instance: 0, or -2 when none applies. */
        public int executeRuleService(Object context, String brId, IKweInstance instance, IKweInstance brContext) {
            errors.get().clear();
            if (instance == null) return -4;
            List<String> rules = new ArrayList<String>(); // of its type and of the extensions it carries
            for (IKweType t : instance.listSupportedTypes()) for (String r : rules(brId, t)) if (!rules.contains(r)) rules.add(r);
            if (rules.isEmpty()) return -2;
            for (String r : rules) {
                if (!r.startsWith("set ")) continue;
                String[] kv = r.substring(4).split("=", 2);
                IKweValue current = instance.getValue(context, kv[0].trim());
                if (current != null && !current.isNull() && !current.asString().isEmpty()) continue;
                String v = expand(context, brId, kv.length > 1 ? kv[1] : "", instance, brContext);
                if (instance.setValue(context, kv[0].trim(), VALUE_FACTORY.createString(context, v)) != 0) {
                    errors.get().add(new IllegalStateException("Rule " + brId + ": cannot set " + kv[0].trim() + " on " + instance.getType()));
                    return -5;
                }
            }
            return 0;
        }

        /** Runs the "deny" rules of the opening: 2 when one denies, 0 when none does, -2 when none applies. */
        public int executeValidationService(Object context, String brId, IKweInstance instance, IKweInstance brContext) {
            errors.get().clear();
            if (instance == null) return -4;
            List<String> rules = rules(brId, instance.getType());
            if (rules.isEmpty()) return -2;
            for (String r : rules) {
                String[] f = r.split("\\s+");
                if (f.length != 3 || !"deny".equals(f[0]) || brContext == null) continue;
                IKweValue p = brContext.getValue(context, f[1]);
                IKweInstance other = p instanceof Value && ((Value) p).v instanceof IKweInstance ? (IKweInstance) ((Value) p).v : null;
                if (other != null && other.getType() != null && other.getType().isaKindOf(f[2])) {
                    errors.get().add(new IllegalStateException("Rule " + brId + ": " + f[1] + " of type " + other.getType() + " is not allowed under " + instance.getType()));
                    return 2;
                }
            }
            return 0;
        }

        public Report getLastErrorMessage() {
            final List<Throwable> copy = new ArrayList<Throwable>(errors.get());
            return new Report() {
                public List<Throwable> getErrors() {
                    return copy;
                }
            };
        }
    }

    // ------------------------------------------------------------------ factory with business logic
    /** Creates proxies through the given template factory, then runs the initialization rule on them. */
    static final class FactoryWithBLs implements IPLMKweFactoryWithBLs {
        static final String INIT_RULE = "PLMIdentificationInitialization";

        private IKweInstance done(Object ctx, IPLMKweFactory f, Map<?, ?> infos, IKweInstance proxy, String secondary,
                List<String> extensions) throws PLMKweException {
            if (proxy == null) return null;
            List<String> exts = new ArrayList<String>();
            if (secondary != null) exts.add(secondary);
            if (extensions != null) exts.addAll(extensions);
            for (String e : exts) f.createExtension(ctx, proxy, e);
            return initialize(ctx, infos, proxy);
        }

        private IKweInstance initialize(Object ctx, Map<?, ?> infos, IKweInstance proxy) throws PLMKweException {
            BRServices br = (BRServices) KweInterfacesServices.getBRServices();
            IKweInstance brContext = br.generateContext(ctx, "BRContext", INIT_RULE, null, null, null, null);
            if (infos != null)
                for (Map.Entry<?, ?> e : infos.entrySet()) {
                    Object v = e.getValue();
                    brContext.setValue(ctx, String.valueOf(e.getKey()),
                            v instanceof IKweValue ? (IKweValue) v : VALUE_FACTORY.createString(ctx, v == null ? null : String.valueOf(v)));
                }
            int rc = br.executeRuleService(ctx, INIT_RULE, proxy, brContext);
            if (rc < 0 && rc != -2) throw new PLMKweException("Initialization rule failed on " + proxy.getType() + ": " + rc);
            return proxy;
        }

        public IKweInstance createReference(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type, String secondary,
                List<String> extensions, Object options) throws PLMKweException {
            return done(ctx, f, infos, f.createReference(ctx, type), secondary, extensions);
        }

        public IKweInstance createRepresentation(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type, String secondary,
                List<String> extensions, Object options) throws PLMKweException {
            return done(ctx, f, infos, f.createRepresentation(ctx, type), secondary, extensions);
        }

        public IKweInstance createPort(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type, String secondary,
                List<String> extensions, Object options, IKweInstance owner) throws PLMKweException {
            return done(ctx, f, infos, f.createPort(ctx, type, owner), secondary, extensions);
        }

        public IKweInstance createConnection(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type, String secondary,
                List<String> extensions, Object options, IKweInstance owner) throws PLMKweException {
            return done(ctx, f, infos, f.createConnection(ctx, type, owner), secondary, extensions);
        }

        public IKweInstance createComposedBusinessObject(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type,
                List<String> extensions, Object options, String kind, IKweInstance composer) throws PLMKweException {
            return done(ctx, f, infos, f.createComposedBusinessObject(ctx, type, kind, composer), null, extensions);
        }

        public IKweInstance createInstance(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type, String secondary,
                IKweInstance aggregating, IKweInstance instanciated, List<String> extensions) throws PLMKweException {
            return done(ctx, f, infos, f.createInstance(ctx, type, aggregating, instanciated), secondary, extensions);
        }

        public IKweInstance createRepInstance(Object ctx, IPLMKweFactory f, Map<?, ?> infos, String type, String secondary,
                IKweInstance aggregating, IKweInstance instanciated, List<String> extensions) throws PLMKweException {
            return done(ctx, f, infos, f.createRepInstance(ctx, type, aggregating, instanciated), secondary, extensions);
        }

        public IKweInstance createExtension(Object ctx, IPLMKweFactory f, Map<?, ?> infos, IKweInstance target, String extension)
                throws PLMKweException {
            IKweInstance ext = f.createExtension(ctx, target, extension);
            if (ext != null) initialize(ctx, infos, target);
            return ext;
        }

        public IKweInstance createInstanceFrom(Object ctx, IKweInstance template, Map<?, ?> infos, IKweInstance aggregating,
                IKweInstance instanciated, IKweInstance from) throws PLMKweException {
            return template == null ? null : initialize(ctx, infos, template);
        }
    }

    // ------------------------------------------------------------------ values factory
    static final class ValueFactory implements IKweValueFactory {
        public IKweValue createString(Object context, String v) {
            return new Value(DICTIONARY.type("String"), v);
        }

        public IKweValue createBoolean(Object context, boolean v) {
            return new Value(DICTIONARY.type("Boolean"), v);
        }

        public IKweValue createInteger(Object context, int v) {
            return new Value(DICTIONARY.type("Integer"), v);
        }

        public IKweValue createReal(Object context, double v) {
            return new Value(DICTIONARY.type("Real"), v);
        }

        public IKweValue createDate(Object context, Date v) {
            return new Value(DICTIONARY.type("Date"), v);
        }

        public IKweValue createValueFromInstance(Object context, IKweInstance v) {
            IKweType t = v == null ? null : v.getType();
            Type type = t instanceof Type ? (Type) t : DICTIONARY.type("Feature");
            return new Value(type, v);
        }

        public IKweValue createUnsetString(Object context) {
            return new Value(DICTIONARY.type("String"), null);
        }

        public IKweValue createUnsetBoolean(Object context) {
            return new Value(DICTIONARY.type("Boolean"), null);
        }

        public IKweValue createUnsetInteger(Object context) {
            return new Value(DICTIONARY.type("Integer"), null);
        }

        public IKweValue createUnsetReal(Object context) {
            return new Value(DICTIONARY.type("Real"), null);
        }

        public IKweValue createUnsetDate(Object context) {
            return new Value(DICTIONARY.type("Date"), null);
        }
    }
}
