// Stand-in for the platform's API (not the platform's code): the languages of translations, from the stand-in's language
// table /standin/languages.txt; a language PID is a business object holding a V_LanguageID attribute (a
// VPLMLanguage or a VPLMTranslation). Loaded by name by IVPLMTranslationProvider.getLanguageMngtItf.
package com.lanvebex.vplm.Implementation;

import com.lanvebex.platform.model.Itf.IVPLMLanguageMngt;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;

public class VPLMLanguageMngt implements IVPLMLanguageMngt {
    public static final String CODE = "LanguageCode", LABEL = "LanguageLabel", COUNTRY = "CountryCode", INTERFACES = "LanguageInterfaces";

    /** id -> code, label, interfaces (List). */
    private static final Map<Integer, Object[]> LANGUAGES = new LinkedHashMap<>();

    static {
        try (InputStream in = VPLMLanguageMngt.class.getResourceAsStream("/standin/languages.txt")) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                LANGUAGES.put(Integer.valueOf(f[0].trim()), new Object[] { f[1].trim(), f[2].trim(), Arrays.asList(f[3].trim().split(",")) });
            }
        } catch (Exception e) {
            throw new IllegalStateException("/standin/languages.txt cannot be read", e);
        }
    }

    private static String code(Object[] l) { return (String) l[0]; }

    @SuppressWarnings("unchecked")
    private static List<String> interfaces(Object[] l) { return (List<String>) l[2]; }

    private static String country(Object[] l) { return code(l).split("-")[0].toUpperCase(); }

    private static Integer idOfInterface(String itf) {
        for (Map.Entry<Integer, Object[]> e : LANGUAGES.entrySet()) if (interfaces(e.getValue()).contains(itf)) return e.getKey();
        return null;
    }

    /** Code, label and country of a language. */
    private static Map<String, Object> properties(Object[] l) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put(CODE, code(l));
        p.put(LABEL, l[1]);
        p.put(COUNTRY, country(l));
        return p;
    }

    /** The language ID of a known language, or an exception. */
    static Object[] need(int id) throws Exception {
        Object[] l = LANGUAGES.get(id);
        if (l == null) throw new Exception("Unknown language ID " + id);
        return l;
    }

    public Map<Integer, Map<String, Object>> getAllLanguagesWithPropreties(Context ctx) {
        Map<Integer, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<Integer, Object[]> e : LANGUAGES.entrySet()) {
            Map<String, Object> p = properties(e.getValue());
            p.put(INTERFACES, new ArrayList<>(interfaces(e.getValue())));
            out.put(e.getKey(), p);
        }
        return out;
    }

    public String getLanguageInterfaceFromLanguageID(Context ctx, int id) throws Exception {
        return interfaces(need(id)).get(0);
    }

    public String getLanguageInterfaceFromReferentialCode(Context ctx, String itf) throws Exception {
        return code(LANGUAGES.get(getLanguageIDFromLanguageInterface(ctx, itf)));
    }

    public List<String> getAllLanguageInterfaceRelatedToCountryCode(Context ctx, String country) {
        List<String> out = new ArrayList<>();
        for (Object[] l : LANGUAGES.values()) if (country(l).equalsIgnoreCase(country)) out.addAll(interfaces(l));
        return out;
    }

    public List<String> getAllLanguageInterfaceRelatedToLanguageCode(Context ctx, String languageCode) {
        List<String> out = new ArrayList<>();
        for (Object[] l : LANGUAGES.values())
            if (languageCode != null && code(l).equalsIgnoreCase(languageCode.replace('_', '-'))) out.addAll(interfaces(l));
        return out;
    }

    public Map<String, Object> getAllInformationRelatedToInterface(Context ctx, String itf) {
        Integer id = idOfInterface(itf);
        return id == null ? new LinkedHashMap<>() : properties(LANGUAGES.get(id));
    }

    public Integer getLanguageIDFromLanguageInterface(Context ctx, String itf) throws Exception {
        Integer id = idOfInterface(itf);
        if (id == null) throw new Exception("Unknown language interface '" + itf + "'");
        return id;
    }

    public Integer getLanguageCodeFromPID(Context ctx, String pid) throws Exception {
        StandInStore.Bus b = ctx.store().bus(pid);
        if (b != null)
            for (Map.Entry<String, String> a : b.attributes.entrySet())
                if (a.getKey().endsWith(".V_LanguageID")) return Integer.valueOf(a.getValue());
        throw new Exception("'" + pid + "' is not a language or a translation");
    }
}
