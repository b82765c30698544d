// Stand-in for the platform's API (not the platform's code): how the stand-in's prompt calls the code the engine calls.
package com.lanvebex.knowledge_itfs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.i3dx.kwe.ERKweInstanceImpl;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.iPLMDictionaryUnification.StandInDictionary;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

/**
 * Entries of the knowledge engine for the stand-in's prompt:
 * <ul>
 * <li>{@link #createWithDelegate}: creates an object of a type through a creation delegate
 * (IKweDelegateInstanciation), the way the platform does for "new": it builds the proxy of the
 * object (type, interfaces, attributes), hands it in the instantiation context and calls
 * createNewObject(context, father, name, type, instantiation context).</li>
 * <li>{@link #loadLibrary} and {@link #callFunction}: loads a library of functions
 * (KweAddLibraryAbstract) and calls one of its functions on stored objects.</li>
 * </ul>
 */
public final class StandInKnowledgeEngine {

    private StandInKnowledgeEngine() {
    }

    /**
     * Runs the delegate class DELEGATE to create an object of TYPE (a type, or an extension type
     * created on the first type it applies to).
     *
     * @param attributes attribute values by short or full name; "name", "revision", "policy" and
     *            "vault" set these basics of the proxy
     * @param interfaces extensions the proxy carries (may be null)
     * @param fatherId the object the new one is created under (may be null)
     * @param arguments the values of the instantiation's argument 0 (e.g. module_name, branch_name),
     *            may be null
     * @param withProxy false to call the delegate with no proxy (it then builds its own)
     * @return the instance the delegate returns (null when it failed, as the delegates report it)
     */
    public static IKweInstance createWithDelegate(Context context, String delegate, String type, Map<String, String> attributes,
            List<String> interfaces, String fatherId, Map<String, String> arguments, boolean withProxy) throws Exception {
        // An extension type (e.g. a resource kind) is created on the type it applies to.
        List<String> itfs = interfaces == null ? new ArrayList<String>() : new ArrayList<String>(interfaces);
        String proxyType = type;
        if ("interface".equals(StandInDictionary.kind(type)) && !StandInDictionary.scopeTypes(type).isEmpty()) {
            proxyType = StandInDictionary.scopeTypes(type).get(0);
            if (!itfs.contains(type)) itfs.add(type);
        }
        I3DXBOProxy boProxy = newProxy(context, proxyType, attributes, itfs);
        IKweInstance proxy = withProxy ? boProxy : null;

        List<Map<String, IKweValue>> args = new ArrayList<Map<String, IKweValue>>();
        Map<String, IKweValue> arg0 = new HashMap<String, IKweValue>();
        if (arguments != null)
            for (Map.Entry<String, String> a : arguments.entrySet()) arg0.put(a.getKey(), StandInKwe.VALUE_FACTORY.createString(context, a.getValue()));
        args.add(arg0);

        IKweInstance father = fatherId == null ? null : new ERKweInstanceImpl(context, fatherId,
                context.store().bus(fatherId) != null ? "businessobject" : "relationship");
        IKweDelegateInstanciation d = (IKweDelegateInstanciation) Class.forName(delegate).getDeclaredConstructor().newInstance();
        return d.createNewObject(context, father, boProxy.get().getName(), type, new KweInstanciationContext(proxy, args));
    }

    /**
     * The proxy of an object to create, as the platform hands it to creation code: type, interfaces
     * and attribute values (by short or full name; "name", "revision", "policy" and "vault" set these
     * basics; the policy defaults to the type's policy in the table).
     */
    public static I3DXBOProxy newProxy(Context context, String type, Map<String, String> attributes, List<String> interfaces)
            throws MatrixException {
        if (!"type".equals(StandInDictionary.kind(type))) throw new MatrixException("Type '" + type + "' does not exist");
        Map<String, String> attrs = attributes == null ? new HashMap<String, String>() : new HashMap<String, String>(attributes);
        List<String> itfs = interfaces == null ? new ArrayList<String>() : interfaces;
        for (String i : itfs)
            if (!"interface".equals(StandInDictionary.kind(i))) throw new MatrixException("Interface '" + i + "' does not exist");
        String policy = attrs.remove("policy");
        CreateParameters params = new CreateParameters(type, attrs.remove("name"), attrs.remove("revision"),
                policy != null ? policy : StandInDictionary.policyOf(type), attrs.remove("vault"));
        params.setInterfaces(itfs.toArray(new String[0]));
        List<String> typeNames = new ArrayList<String>(itfs);
        typeNames.add(0, type);
        AttributeList list = new AttributeList();
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            String full = StandInKwe.fullAttributeName(typeNames, a.getKey());
            if (full == null) throw new MatrixException("Attribute '" + a.getKey() + "' is not an attribute of '" + type + "'");
            list.add(new Attribute(new AttributeType(full), a.getValue()));
        }
        params.setAttributeList(list);
        return new I3DXBOProxy(context, params);
    }

    /** Loads a library of functions (a KweAddLibraryAbstract class) as the engine does at start. */
    public static void loadLibrary(Context context, String libraryClass) throws Exception {
        ((KweAddLibraryAbstract) Class.forName(libraryClass).getDeclaredConstructor().newInstance()).add(context);
    }

    /**
     * Calls FUNCTION (declared by a loaded library) on the stored objects IDS: each argument must be
     * of the declared parameter type.
     */
    public static IKweValue callFunction(Context context, String function, String... ids) throws Exception {
        StandInKwe.Function f;
        synchronized (StandInKwe.DICTIONARY) {
            f = StandInKwe.DICTIONARY.functions.get(function);
        }
        if (f == null) throw new KweEvaluationException("Unknown function '" + function + "'");
        if (ids.length != f.parameterTypes.size())
            throw new KweEvaluationException(function + " takes " + f.parameterTypes.size() + " argument(s), not " + ids.length);
        IKweValue[] values = new IKweValue[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (context.store().item(ids[i]) == null) throw new MatrixException("Object '" + ids[i] + "' does not exist");
            IKweInstance inst = new ERKweInstanceImpl(context, ids[i], context.store().bus(ids[i]) != null ? "businessobject" : "relationship");
            if (inst.getType() == null || !inst.getType().isaKindOf(f.parameterTypes.get(i)))
                throw new KweEvaluationException("Argument " + (i + 1) + " of " + function + " must be a " + f.parameterTypes.get(i));
            values[i] = StandInKwe.VALUE_FACTORY.createValueFromInstance(context, inst);
        }
        IKweSignatureMethod m = (IKweSignatureMethod) Class.forName(f.className).getDeclaredConstructor().newInstance();
        return m.execute(context, values);
    }
}
