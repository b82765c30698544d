/*
 * Checks adding, listing, fetching and renaming derived outputs on representations created in a
 * fresh tenant. Content is written as a file into the directory named by a check-in ticket's
 * action URL, and the ticket's export string is handed to the check-in or add call. upload must
 * therefore run before the call that consumes its ticket. repWithDerivedOutput checks in a model
 * stream and adds one PDF derived output with filename, format, converter, checksum and stamp
 * attributes. The two cases then list it and read its size and content, or rename it in a batch
 * that fails partway.
 */
package com.lanvebex.platform.model.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputManagementProvider;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.lanvebex.platform.model.itf.DownloadTicketData;
import com.lanvebex.platform.model.itf.IDerivedOutputManagement;
import com.lanvebex.platform.model.itf.IStreamInformationDerivedOutput;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.StreamCommonCheckinProvider;
import com.lanvebex.platform.model.services.StreamManagementProvider;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.*;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.TicketWrapper;
import org.junit.jupiter.api.Test;

/** Derived outputs of a representation made in the stand-in's store, added and listed. */
class DerivedOutputManagementTest {

    /**
     * Gets a check-in ticket for the object, writes the content as a file of the given name inside
     * the directory the ticket's action URL points to, and returns the ticket's export string for
     * the call that consumes it.
     */
    static String upload(Context ctx, String id, String name, String content) throws Exception {
        TicketWrapper t = StreamManagementProvider.getPrecheckinServices().getCheckInTicket(ctx, id, 0);
        // File(URI) accepts only file URIs, so any other scheme in the action URL makes this line
        // throw IllegalArgumentException.
        Files.write(new File(new File(URI.create(t.getActionURL())), name).toPath(), content.getBytes());
        return t.getExportString();
    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes as 32 lowercase characters,
     * two per byte.
     */
    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // %02x keeps the leading zero, so 0x0a becomes "0a". A negative byte prints as its
        // unsigned value, so -1 becomes "ff".
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes())) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A session of its own, on a new tenant. */
    static Context connect() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        // The vault matches the one given when objects are created in these tests.
        ctx.setVault("vplm");
        ctx.connect();
        return ctx;
    }

    /** A representation whose model is checked in under the stream name given, with one derived output added through
     *  dom: view.pdf, holding "pdf content". */
    static INavBusObject repWithDerivedOutput(Context ctx, IDerivedOutputManagement dom, String name, String stream) throws Exception {
        StandInStore.Bus rep = ctx.store().create("VPMRepReference", name, "A", "vplm", "VPLM_SMB_Definition", "creator");
        INavBusObject nb = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx,
                IdentificationServicesProvider.getOxidService().getOxidFromIdAndKind(ctx, rep.id, BaseKind.businessobject));
        // The model stream is checked in before any derived output is added. The file it names is
        // written by upload while the arguments are evaluated.
        StreamCommonCheckinProvider.getStreamCommonCheckin().checkin(ctx, new ArrayList<>(List.of(StreamCommonCheckinProvider
                .getStreamCheckinInfosBuilder().buildModelAuthoringStreamCheckinInfo(nb, stream, "c1", "part", "model", "abc"))),
                upload(ctx, rep.id, stream, "model"));
        // The checksum is computed over exactly the content uploaded below, and the stamp is taken
        // from the representation just created.
        Set<DerivedOutputAttribute> attrs = new HashSet<>(List.of(DerivedOutputAttribute.createFilenameAttribute("view.pdf"),
                DerivedOutputAttribute.createFormatAttribute("PDF"), DerivedOutputAttribute.createConverterNameAttribute("conv"),
                DerivedOutputAttribute.createChecksumAttribute(md5("pdf content")), DerivedOutputAttribute.createCEStampAttribute(rep.cestamp)));
        // Java evaluates arguments before the call, so the view.pdf file is in place before
        // addDerivedOutputs_bulk uses its ticket.
        dom.addDerivedOutputs_bulk(ctx, upload(ctx, rep.id, "view.pdf", "pdf content"), new HashMap<>(Map.of(nb, new ArrayList<>(List.of(attrs)))));
        return nb;
    }

    @Test
    void addAndList() throws Exception {
        Context ctx = connect();
        IDerivedOutputManagement dom = DerivedOutputManagementProvider.getDerivedOutputManagement();
        INavBusObject nb = repWithDerivedOutput(ctx, dom, "R1", "up1");

        // Each key maps to a status. The representation has one derived output, so the first key
        // is the only one.
        Map<DerivedOutputStreamKey, Boolean> keys = dom.getDerivedOutputStreamKeysAndStatus_bulk(ctx, new ArrayList<>(List.of(nb)));
        DerivedOutputStreamKey key = keys.keySet().iterator().next();
        assertEquals(List.of("view.pdf", "PDF", true), List.of(key.getFilename(), key.getFormat(), keys.get(key)));
        IStreamInformationDerivedOutput info = StreamManagementProvider.getStreamInformationServices()
                .getStreamInformationsForDerivedOutputs(ctx, new ArrayList<>(List.of(nb))).get(nb).get(0);
        // 11 is the byte length of "pdf content": three letters, one space and seven letters.
        assertEquals(11L, info.getFileSize());
        DownloadTicketData ticket = dom.getDerivedOutputTicket(ctx, new ArrayList<>(keys.keySet()));
        // The download ticket's URL names the directory that holds the file under its stored name.
        assertEquals("pdf content", Files.readString(new File(new File(URI.create(ticket.getFcsUrl())), "view.pdf").toPath()));
    }

    @Test
    void renameStopsAtAMissingStreamAndKeepsTheManifestInStepWithTheFiles() throws Exception {
        Context ctx = connect();
        IDerivedOutputManagement dom = DerivedOutputManagementProvider.getDerivedOutputManagement();
        INavBusObject nb = repWithDerivedOutput(ctx, dom, "R2", "up2");
        DerivedOutputStreamKey view = dom.getDerivedOutputStreamKeysAndStatus_bulk(ctx, new ArrayList<>(List.of(nb))).keySet().iterator().next();

        Map<DerivedOutputStreamKey, String> names = new LinkedHashMap<>();
        names.put(view, "renamed.pdf");
        // A key for a filename that was never added. The LinkedHashMap keeps insertion order, so
        // the rename of view is attempted before this one.
        names.put(new DerivedOutputStreamKey(nb, "missing.pdf", "PDF", null, Set.of()), "other.pdf");
        // The missing stream makes the whole call throw.
        assertThrows(CommonWebException.class, () -> dom.updateFilesName(ctx, names));
        DerivedOutputStreamKey renamed = dom.getDerivedOutputStreamKeysAndStatus_bulk(ctx, new ArrayList<>(List.of(nb))).keySet().iterator().next();
        // The rename done before the failure is still in place after the exception.
        assertEquals("renamed.pdf", renamed.getFilename());
        DownloadTicketData ticket = dom.getDerivedOutputTicket(ctx, new ArrayList<>(List.of(renamed)));
        // The file on disk carries the new name too, so the listed name and the stored file agree.
        assertEquals("pdf content", Files.readString(new File(new File(URI.create(ticket.getFcsUrl())), "renamed.pdf").toPath()));
    }
}
