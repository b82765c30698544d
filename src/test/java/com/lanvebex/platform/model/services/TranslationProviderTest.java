/*
 * Follows one reference through language lookup, creation of a translation in the language that
 * maps to fr-FR, reading that translation back, and its sync status after the source name changes.
 * The context comes from CoreModelServicesTest.connect. A second createTranslation in the same
 * language must fail with TranslationAlreadyExist, and the first translation must remain the only
 * one.
 */
package com.lanvebex.platform.model.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.Itf.IVPLMLanguageMngt;
import com.lanvebex.platform.model.Itf.IVPLMTranslationMngt;
import com.lanvebex.platform.model.Itf.TranslationErrorCode;
import com.lanvebex.platform.model.Itf.TranslationException;
import java.util.List;
import matrix.db.Context;
import org.junit.jupiter.api.Test;

/** Translations of a reference through the providers the platform calls, and their languages. */
class TranslationProviderTest {

    @Test
    void translateReferenceAndFollowItsChanges() throws Exception {
        Context ctx = CoreModelServicesTest.connect();
        String ref = ctx.store().create("VPMReference", "Wheel", "A", "vplm", "", "creator").id;
        ctx.store().setAttribute(ref, "PLMEntity.V_Name", "Wheel");

        IVPLMLanguageMngt languages = IVPLMTranslationProvider.getLanguageMngtItf();
        // The interface code maps to a language id; the id maps back to an interface, whose
        // referential code must be fr-FR.
        int french = languages.getLanguageIDFromLanguageInterface(ctx, "0x040C");
        assertEquals("fr-FR", languages.getLanguageInterfaceFromReferentialCode(ctx, languages.getLanguageInterfaceFromLanguageID(ctx, french)));

        IVPLMTranslationMngt translations = IVPLMTranslationProvider.getPLMTranslationItf();
        TranslatedObjectsInfo info = new TranslatedObjectsInfo(ref);
        // The translation of V_Name holds the source text and then the translated text, read back
        // below as a two-item list.
        info.SetTranslationForReference("V_Name", "Wheel", "Roue");
        String translation = translations.createTranslation(ctx, info, french, ref);
        assertEquals(french, languages.getLanguageCodeFromPID(ctx, translation));
        assertEquals(List.of(translation), translations.getTranslations_Bulk(ctx, List.of(ref), List.of(french)).get(ref));
        assertEquals(List.of("Wheel", "Roue"), translations.getTranslationContent(ctx, translation, ref).GetTranslationForReference().get("V_Name"));
        // Right after creation, the translation is in sync with the reference.
        assertTrue(translations.getTranslationSynchroStatus(ctx, translation, translation).get(ref));

        // Changing the source name makes the status false; here the second argument is null.
        ctx.store().setAttribute(ref, "PLMEntity.V_Name", "Front wheel");
        assertFalse(translations.getTranslationSynchroStatus(ctx, translation, null).get(ref));

        // a second translation in the same language is refused and the first one is kept
        TranslationException refused = assertThrows(TranslationException.class, () -> translations.createTranslation(ctx, info, french, ref));
        assertEquals(TranslationErrorCode.TranslationAlreadyExist, refused.getErrorCode());
        // With a null language list the bulk read must still return only the first translation.
        assertEquals(List.of(translation), translations.getTranslations_Bulk(ctx, List.of(ref), null).get(ref));
    }
}
