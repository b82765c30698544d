/*
 * Checks the platform's stream providers end to end against one representation object: check-in of
 * uploaded files, the name and count rules, checkout tickets, stream information, URLs, rename and
 * delete. Before each test, checkInModel connects a context under a new tenant name, creates the
 * representation, wraps it as a navigation object and checks in the master stream "part" of type
 * "model" with content "hello". upload must run before each check-in, since it puts the file into
 * the ticket's folder and gives the export string that the check-in takes. The tests then read the
 * results back through the rep's files and its StreamDescriptors attribute, or through the
 * providers.
 */
package com.lanvebex.platform.stream.implementation;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.ICommonCheckoutTicketData;
import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.IStreamInformation;
import com.lanvebex.platform.model.itf.IStreamInformationList;
import com.lanvebex.platform.model.itf.IStreamInformationServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.StreamCommonCheckinProvider;
import com.lanvebex.platform.model.services.StreamCommonCheckoutProvider;
import com.lanvebex.platform.model.services.StreamManagementProvider;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.TicketWrapper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Streams of a representation made in the stand-in's store, through the providers the platform calls. */
class StreamServicesTest {

    /**
     * Shared by upload, the info builders and every provider call; reset before each test.
     */
    Context ctx;
    /**
     * Gives the tests direct access to the object's id, its files and its attributes for checks.
     */
    StandInStore.Bus rep;
    /**
     * The navigation view of rep; every check-in, checkout and rename info is built from it.
     */
    INavBusObject nb;

    /** Pre-check-in ticket, upload into its folder, check-in of a model authoring stream "part.model". */
    @BeforeEach
    void checkInModel() throws Exception {
        ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        // A tenant name from System.nanoTime gives each test a tenant name of its own.
        ctx.setTenant("T" + System.nanoTime());
        ctx.setVault("vplm");
        ctx.connect();
        rep = ctx.store().create("VPMRepReference", "R1", "A", "vplm", "VPLM_SMB_Definition", "creator");
        // The navigation object is reached through the oxid of rep's id as a business object.
        nb = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx,
                IdentificationServicesProvider.getOxidService().getOxidFromIdAndKind(ctx, rep.id, BaseKind.businessobject));
        // The argument list is built before upload writes "hello" as "up1", but both are done
        // before checkin runs, so the file is in place.
        StreamCommonCheckinProvider.getStreamCommonCheckin().checkin(ctx, list(model("part")), upload("up1", "hello"));
    }

    String upload(String fileName, String content) throws Exception {
        TicketWrapper t = StreamManagementProvider.getPrecheckinServices().getCheckInTicket(ctx, rep.id, 0);
        // new File(URI) accepts only a file URI, so the ticket's action URL must name a local
        // folder; the file is written there under fileName.
        Files.write(new File(new File(URI.create(t.getActionURL())), fileName).toPath(), content.getBytes());
        return t.getExportString();
    }

    IStreamCheckinInformations model(String persistencyName) throws Exception {
        // "up1" must match the name given to upload, and "c1" is the id that the checkout tests
        // later look up with getProjectionFileName.
        return StreamCommonCheckinProvider.getStreamCheckinInfosBuilder().buildModelAuthoringStreamCheckinInfo(nb, "up1", "c1",
                persistencyName, "model", "abc");
    }

    static <T> List<T> list(T x) {
        return new ArrayList<>(List.of(x));
    }

    String storedFile() {
        // The rep must hold exactly one file under key "1", so a check-in that replaces the master
        // must not leave a second file.
        assertEquals(1, rep.files.get("1").size());
        return new String(rep.files.get("1").values().iterator().next());
    }

    @Test
    void checkinUnderNameRules() throws Exception {
        assertEquals("hello", storedFile());
        // The stored descriptor lists the stream's type and name as 'model','part'.
        assertTrue(rep.attributes.get("StreamDescriptors").contains("'model','part'"));
        String before = rep.attributes.get("StreamDescriptors");
        CommonWebException e = assertThrows(CommonWebException.class, () -> StreamCommonCheckinProvider.getStreamCommonCheckin()
                .checkin(ctx, list(model("bad:name")), upload("up1", "other")));
        assertEquals(CommonWebException.forbiddenCharacterInFileName_ErrorCode, e.getErrorCode());
        // A refused check-in must leave both the descriptors and the stored file unchanged.
        assertEquals(before, rep.attributes.get("StreamDescriptors"));
        assertEquals("hello", storedFile());
        IStreamCheckinInformations linkable = StreamCommonCheckinProvider.getStreamCheckinInfosBuilder()
                .buildXCAD3DLinkableStreamCheckinInfo(nb, "up1", "c2", "li:nk", "CATPart", "abc");
        e = assertThrows(CommonWebException.class, () -> StreamCommonCheckinProvider.getStreamCommonCheckin()
                .checkin(ctx, list(linkable), upload("up1", "other")));
        assertEquals(CommonWebException.forbiddenCharacterInFileName_ErrorCode, e.getErrorCode());
        assertEquals(before, rep.attributes.get("StreamDescriptors"));
    }

    IStreamCheckinInformations extended(String persistencyName) throws Exception {
        // The persistency name is given as both the id and the name, so each stream in a batch
        // gets a distinct id.
        return StreamCommonCheckinProvider.getStreamCheckinInfosBuilder().buildExtendedStreamCheckinInfo(nb, "up1", persistencyName,
                persistencyName, "txt", "abc", false);
    }

    /** At most 50 extended streams on a rep: the stored ones count, and so does each one added in the same batch. */
    @Test
    void extendedStreamLimit() throws Exception {
        List<IStreamCheckinInformations> batch = new ArrayList<>();
        // 48 streams, all taken from the single uploaded file "up1".
        for (int i = 0; i < 48; i++) batch.add(extended("n" + i));
        StreamCommonCheckinProvider.getStreamCommonCheckin().checkin(ctx, batch, upload("up1", "x"));
        CommonWebException e = assertThrows(CommonWebException.class, () -> StreamCommonCheckinProvider.getStreamCommonCheckin()
                .checkin(ctx, new ArrayList<>(List.of(extended("a"), extended("b"), extended("c"))), upload("up1", "x")));
        assertEquals(StreamCommonCheckinRules._maxNumberOfExtendedStreamsReachedMessage, e.getInternalMessage());
        // 48 plus 2 makes exactly 50, which is still allowed.
        StreamCommonCheckinProvider.getStreamCommonCheckin().checkin(ctx, new ArrayList<>(List.of(extended("a"), extended("b"))), upload("up1", "x"));
        e = assertThrows(CommonWebException.class, () -> StreamCommonCheckinProvider.getStreamCommonCheckin()
                .checkin(ctx, list(extended("c")), upload("up1", "x")));
        assertEquals(StreamCommonCheckinRules._maxNumberOfExtendedStreamsReachedMessage, e.getInternalMessage());
    }

    @Test
    void preCheckinTicketRefusesUnknownObject() {
        // A ticket is refused for an id that does not exist in the store.
        assertThrows(CommonWebException.class, () -> StreamManagementProvider.getPrecheckinServices().getCheckInTicket(ctx, "NOPE", 0));
    }

    @Test
    void checkoutTicket() throws Exception {
        ICommonCheckoutTicketData co = StreamCommonCheckoutProvider.getStreamCommonCheckout().getCheckoutTicket(ctx,
                list(StreamCommonCheckoutProvider.getStreamCheckoutInfosBuilder().buildAuthoringStreamCheckoutInfo(nb, "c1")), false);
        // The projection name is the persistency name, a dot and the persistency type: "part" and
        // "model" give "part.model".
        assertEquals("part.model", co.getProjectionFileName("c1"));
        // The FCS URL names a local folder that holds only the checked-out file.
        File[] files = new File(URI.create(co.getFcsUrl())).listFiles();
        assertEquals(1, files.length);
        assertEquals("hello", Files.readString(files[0].toPath()));
    }

    @Test
    void checkoutExtendedStream() throws Exception {
        StreamCommonCheckinProvider.getStreamCommonCheckin().checkin(ctx, list(StreamCommonCheckinProvider.getStreamCheckinInfosBuilder()
                .buildExtendedStreamCheckinInfo(nb, "up1", "e1", "notes", "txt", "abc", false)), upload("up1", "my notes"));
        ICommonCheckoutTicketData co = StreamCommonCheckoutProvider.getStreamCommonCheckout().getCheckoutTicket(ctx,
                list(StreamCommonCheckoutProvider.getStreamCheckoutInfosBuilder().buildExtendedStreamCheckoutInfo(nb, "e1", "notes.txt")), false);
        // Name "notes" and type "txt" give "notes.txt", looked up by the check-in id "e1".
        assertEquals("notes.txt", co.getProjectionFileName("e1"));
    }

    @Test
    void streamInformation() throws Exception {
        IStreamInformation master = StreamManagementProvider.getStreamInformationServices().getStreamInformations(ctx, list(nb))
                .get(nb).getMasterStream();
        assertEquals("part", master.getPersistencyName());
        assertEquals("model", master.getPersistencyType());
        // The file size of 5 is the length of "hello".
        assertEquals(5L, master.getFileSize());
        assertTrue(master.getSynchronizationStatus());
    }

    /** A stored version 1 descriptor, its format written as the number that SDFormat.toString gives. */
    @Test
    void streamInformationFromVersion1Descriptor() throws Exception {
        // Writing the attribute directly skips the check-in, so only the version 1 parsing is
        // tested.
        rep.attributes.put("StreamDescriptors", "SDv1(1,'',model,1,'model','part')");
        IStreamInformation master = StreamManagementProvider.getStreamInformationServices().getStreamInformations(ctx, list(nb))
                .get(nb).getMasterStream();
        assertEquals("part", master.getPersistencyName());
        assertEquals("model", master.getPersistencyType());
    }

    /** Two stored authoring descriptors with the empty role and a visu: the first is the master, the second the linkable. */
    @Test
    void streamInformationWithTwoEmptyRoleAuthorings() throws Exception {
        rep.attributes.put("StreamDescriptors",
                "SDv2(1,'',model,'1','1','model','part'):SDv2(1,'',model,'1','1','model','other'):SDv2(2,'',cgr,'1','1','cgr','part')");
        IStreamInformationList streams = StreamManagementProvider.getStreamInformationServices().getStreamInformations(ctx, list(nb)).get(nb);
        assertEquals("part", streams.getMasterStream().getPersistencyName());
        assertEquals("other", streams.getLinkableStream().getPersistencyName());
        assertTrue(streams.getVisuStream().getSynchronizationStatus());
        // The checkout of "c1" must also pick the first empty-role authoring, "part".
        assertEquals("part.model", StreamCommonCheckoutProvider.getStreamCommonCheckout().getCheckoutTicket(ctx,
                list(StreamCommonCheckoutProvider.getStreamCheckoutInfosBuilder().buildAuthoringStreamCheckoutInfo(nb, "c1")), false).getProjectionFileName("c1"));
    }

    @Test
    void urls() throws Exception {
        IStreamInformationServices sis = StreamManagementProvider.getStreamInformationServices();
        IStreamInformation master = sis.getStreamInformations(ctx, list(nb)).get(nb).getMasterStream();
        Map<IStreamInformation, String> urls = sis.getURLsFromStreamInformations(ctx, list(master));
        Map<IStreamInformation, URL> fcsUrls = sis.getFCSURLsFromStreamInformations(ctx, list(master));
        // The plain URL comes back as a string and is opened through java.net.URL; both maps are
        // keyed by the same master object.
        assertEquals("hello", new String(new URL(urls.get(master)).openStream().readAllBytes()));
        assertEquals("hello", new String(fcsUrls.get(master).openStream().readAllBytes()));
    }

    @Test
    void rename() throws Exception {
        StreamManagementProvider.getStreamRenameServices().renameStream(ctx,
                list(StreamManagementProvider.getStreamRenamingInfosBuilder().buildAuthoringStreamInfoForRenaming(nb, "newname", "model")));
        assertEquals("newname", StreamManagementProvider.getStreamInformationServices().getStreamInformations(ctx, list(nb))
                .get(nb).getMasterStream().getPersistencyName());
        // The stored file's key ends with the new name, while its content and the file count stay
        // the same.
        assertTrue(rep.files.get("1").keySet().iterator().next().endsWith("newname"));
        assertEquals("hello", storedFile());
    }

    @Test
    void delete() throws Exception {
        // The stream to delete is chosen by a kind built from type "model" and name "part",
        // matching the master checked in before the test.
        VPLMStreamManagementProvider.getDeleteServices().delete(ctx, list(rep.id), list(StreamDescriptorKind.buildV5ModelInV6Kind("model", "part")));
        assertTrue(rep.files.get("1").isEmpty());
        // After the last stream is deleted, the descriptor attribute is left as the empty string,
        // not removed.
        assertEquals("", rep.attributes.get("StreamDescriptors"));
    }
}
