// Stand-in for the platform's API (not the platform's code): translations of objects in the store. A translation is a
// VPLMTranslation business object of one language (V_LanguageID), connected to its reference by a
// VPLMTranslationOf relationship; each translated attribute is kept on it as two attributes,
// "S|kind|pid|attr" (the value translated) and "T|kind|pid|attr" (its translation), kind R (the reference,
// pid empty), C (composed) or I (instance). Loaded by name by IVPLMTranslationProvider.getPLMTranslationItf.
package com.lanvebex.vplm.Implementation;

import com.lanvebex.platform.model.Itf.IVPLMTranslationMngt;
import com.lanvebex.platform.model.Itf.TranslationErrorCode;
import com.lanvebex.platform.model.Itf.TranslationException;
import com.lanvebex.platform.model.services.TranslatedObjectsInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import matrix.db.Context;
import matrix.db.StandInStore;

public class VPLMTranslationMngt implements IVPLMTranslationMngt {
    public static final String TYPE = "VPLMTranslation", REL = "VPLMTranslationOf", LANGUAGE = "VPLMTranslation.V_LanguageID";

    private static TranslationException error(TranslationErrorCode code, String msg) { return new TranslationException(code, msg); }

    private static StandInStore.Bus need(Context ctx, String pid) throws TranslationException {
        StandInStore.Bus t = ctx.store().bus(pid);
        if (t == null || !TYPE.equals(t.type)) throw error(TranslationErrorCode.TranslationRefInvalid, "'" + pid + "' is not a translation");
        return t;
    }

    /** The reference a translation is connected to, or null. */
    private static String referenceOf(Context ctx, String translation) {
        List<StandInStore.Rel> rels = ctx.store().relsFrom(translation, REL);
        return rels.isEmpty() ? null : rels.get(0).toId;
    }

    private static String translationOf(Context ctx, String reference, String language) {
        for (StandInStore.Rel r : ctx.store().relsTo(reference, REL))
            if (language.equals(ctx.store().bus(r.fromId).attributes.get(LANGUAGE))) return r.fromId;
        return null;
    }

    /** The current value of an attribute (full or short name) of a stored object, or null when it has none. */
    private static String current(Context ctx, String pid, String attr) {
        Object o = ctx.store().item(pid);
        if (o == null) return null;
        for (Map.Entry<String, String> a : StandInStore.attrsOf(o).entrySet())
            if (a.getKey().equals(attr) || a.getKey().endsWith("." + attr)) return a.getValue();
        return null;
    }

    /** The attributes to write ("S|..." and "T|..."; a null value removes) for the contents, checked against the objects. */
    private static Map<String, String> entries(Context ctx, String reference, TranslatedObjectsInfo info) throws TranslationException {
        Map<String, String> out = new LinkedHashMap<>();
        Map<String, Map<String, List<String>>> objects = new LinkedHashMap<>();
        objects.put("R|", info.GetTranslationForReference());
        info.GetTranslationForComposed().forEach((pid, m) -> objects.put("C|" + pid, m));
        info.GetTranslationForInstance().forEach((pid, m) -> objects.put("I|" + pid, m));
        for (Map.Entry<String, Map<String, List<String>>> o : objects.entrySet())
            for (Map.Entry<String, List<String>> a : o.getValue().entrySet()) {
                String pid = o.getKey().startsWith("R|") ? reference : o.getKey().substring(2);
                if (current(ctx, pid, a.getKey()) == null)
                    throw error(TranslationErrorCode.InexistingAttribute, "'" + pid + "' has no attribute '" + a.getKey() + "'");
                List<String> pair = a.getValue();
                boolean remove = pair == null || pair.size() < 2 || pair.get(0) == null || pair.get(1) == null;
                out.put("S|" + o.getKey() + "|" + a.getKey(), remove ? null : pair.get(0));
                out.put("T|" + o.getKey() + "|" + a.getKey(), remove ? null : pair.get(1));
            }
        return out;
    }

    private static void write(Context ctx, StandInStore.Bus t, Map<String, String> entries) throws Exception {
        for (Map.Entry<String, String> e : entries.entrySet())
            if (e.getValue() == null) t.attributes.remove(e.getKey());
            else ctx.store().setAttribute(t.id, e.getKey(), e.getValue());
    }

    /** The contents of a translation: [kind, pid, attr, value translated, translation] (pid of the reference for kind R). */
    private static List<String[]> contents(Context ctx, StandInStore.Bus t) {
        List<String[]> out = new ArrayList<>();
        for (Map.Entry<String, String> a : t.attributes.entrySet())
            if (a.getKey().startsWith("T|")) {
                String[] k = a.getKey().split("\\|", 4);
                String pid = "R".equals(k[1]) ? referenceOf(ctx, t.id) : k[2];
                out.add(new String[] { k[1], pid, k[3], t.attributes.get("S" + a.getKey().substring(1)), a.getValue() });
            }
        return out;
    }

    public String createTranslation(Context ctx, TranslatedObjectsInfo info, int languageID, String reference) throws Exception {
        if (info == null || reference == null || reference.isEmpty()
                || (info.GetTranslatedReference() != null && !info.GetTranslatedReference().isEmpty() && !info.GetTranslatedReference().equals(reference)))
            throw error(TranslationErrorCode.InvalidInputParameter, "a reference and its translated contents must be given");
        try {
            VPLMLanguageMngt.need(languageID);
        } catch (Exception e) {
            throw error(TranslationErrorCode.InvalidInputParameter, e.getMessage());
        }
        StandInStore s = ctx.store();
        if (s.bus(reference) == null) throw error(TranslationErrorCode.TranslationRefInvalid, "Reference '" + reference + "' does not exist");
        if (translationOf(ctx, reference, String.valueOf(languageID)) != null)
            throw error(TranslationErrorCode.TranslationAlreadyExist, "'" + reference + "' already has a translation in language " + languageID);
        Map<String, String> entries = entries(ctx, reference, info);
        StandInStore.Bus t = s.create(TYPE, StandInStore.newId(), "", s.bus(reference).vault, "", ctx.getUser());
        s.setAttribute(t.id, LANGUAGE, String.valueOf(languageID));
        s.connect(REL, t.id, reference);
        write(ctx, t, entries);
        return t.id;
    }

    public void removeTranslation(Context ctx, String translation) throws Exception {
        need(ctx, translation);
        if (referenceOf(ctx, translation) == null) throw error(TranslationErrorCode.TranslationNotConnected, "'" + translation + "' translates nothing");
        ctx.store().delete(translation);
    }

    public void removeAllTranslationContent(Context ctx, String translation) throws Exception {
        StandInStore.Bus t = need(ctx, translation);
        t.attributes.keySet().removeIf(k -> k.startsWith("S|") || k.startsWith("T|"));
    }

    public void updateTranslationContent(Context ctx, String translation, TranslatedObjectsInfo info) throws Exception {
        StandInStore.Bus t = need(ctx, translation);
        if (info == null) throw error(TranslationErrorCode.InvalidInputParameter, "no contents given");
        String reference = referenceOf(ctx, translation);
        if (reference == null) throw error(TranslationErrorCode.TranslationNotConnected, "'" + translation + "' translates nothing");
        write(ctx, t, entries(ctx, reference, info));
    }

    public TranslatedObjectsInfo getTranslationContent(Context ctx, String translation, String pid) throws Exception {
        StandInStore.Bus t = need(ctx, translation);
        if (pid == null || pid.isEmpty()) throw error(TranslationErrorCode.InvalidInputParameter, "no object given");
        boolean all = pid.equals(referenceOf(ctx, translation));
        TranslatedObjectsInfo info = new TranslatedObjectsInfo(pid);
        for (String[] c : contents(ctx, t)) {
            List<String> pair = new ArrayList<>(Arrays.asList(c[3], c[4]));
            if ("R".equals(c[0]) && all) info.GetTranslationForReference().put(c[2], pair);
            else if ((all || pid.equals(c[1])) && !"R".equals(c[0]))
                ("C".equals(c[0]) ? info.GetTranslationForComposed() : info.GetTranslationForInstance())
                        .computeIfAbsent(c[1], k -> new LinkedHashMap<>()).put(c[2], pair);
        }
        return info;
    }

    public Map<String, List<String>> getTranslations_Bulk(Context ctx, List<String> references, List<Integer> languages) throws Exception {
        if (references == null) throw error(TranslationErrorCode.InvalidInputParameter, "no reference given");
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String ref : references) {
            List<String> ts = new ArrayList<>();
            for (StandInStore.Rel r : ctx.store().relsTo(ref, REL))
                if (languages == null || languages.contains(Integer.valueOf(ctx.store().bus(r.fromId).attributes.get(LANGUAGE)))) ts.add(r.fromId);
            out.put(ref, ts);
        }
        return out;
    }

    public Map<String, List<String>> getTranslatedObjets_Bulk(Context ctx, List<String> translations) throws Exception {
        if (translations == null) throw error(TranslationErrorCode.InvalidInputParameter, "no translation given");
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String tid : translations) {
            List<String> objects = new ArrayList<>();
            for (String[] c : contents(ctx, need(ctx, tid))) if (c[1] != null && !objects.contains(c[1])) objects.add(c[1]);
            String ref = referenceOf(ctx, tid);
            if (ref != null) { objects.remove(ref); objects.add(0, ref); }
            out.put(tid, objects);
        }
        return out;
    }

    /** For each translated object: true while none of its translated values changed since translated. */
    public Map<String, Boolean> getTranslationSynchroStatus(Context ctx, String translation, String language) throws Exception {
        StandInStore.Bus t = need(ctx, translation);
        if (language != null && !language.isEmpty()
                && !String.valueOf(new VPLMLanguageMngt().getLanguageCodeFromPID(ctx, language)).equals(t.attributes.get(LANGUAGE)))
            throw error(TranslationErrorCode.InvalidInputParameter, "'" + translation + "' is not of the language of '" + language + "'");
        Map<String, Boolean> out = new LinkedHashMap<>();
        for (String[] c : contents(ctx, t))
            out.merge(String.valueOf(c[1]), c[1] != null && Objects.equals(c[3], current(ctx, c[1], c[2])), Boolean::logicalAnd);
        return out;
    }

    public String replaceByNewClonedTranslation(Context ctx, String translation, String reference) throws Exception {
        StandInStore.Bus t = need(ctx, translation);
        StandInStore s = ctx.store();
        if (reference == null || s.bus(reference) == null) throw error(TranslationErrorCode.TranslationRefInvalid, "Reference '" + reference + "' does not exist");
        if (translationOf(ctx, reference, t.attributes.get(LANGUAGE)) != null)
            throw error(TranslationErrorCode.TranslationAlreadyExist, "'" + reference + "' already has a translation in this language");
        StandInStore.Bus clone = s.create(TYPE, StandInStore.newId(), "", t.vault, "", ctx.getUser());
        clone.attributes.putAll(t.attributes);
        s.connect(REL, clone.id, reference);
        return clone.id;
    }
}
