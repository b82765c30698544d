/*
 * Tests three decoders on input built in the test itself: a Base64 text holding a compressed
 * block, a hex target identifier that carries a 16-byte physical id, and a tagged storage of named
 * sub-storages and streams. The clob helper writes the compressed text that the first test feeds
 * to CLOBToBLOB. The other tests write their bytes inline and check the decoded result, the
 * reserved or malformed inputs, and a source that gives one byte per read.
 */
package com.lanvebex.platform.storage;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.index.mapping.MpgIndexServices;
import com.lanvebex.platform.omb.VirtualStorageReader;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.pc2.PLMCoreStreamStorage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Deflater;
import org.junit.jupiter.api.Test;

/** The storage decoders on input made here. */
class StorageDecodersTest {

    /**
     * Builds the text CLOBToBLOB reads: byte 0x21, the declared length as four little-endian
     * bytes, then the zlib-wrapped deflate output, all Base64-encoded with the standard alphabet.
     */
    private static String clob(byte[] data, int declaredLength) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        byte[] buf = new byte[1024];
        // Only one deflate call is made, so the compressed form must fit in 1024 bytes; the
        // 40-byte text used here does.
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x21);
        // Each write keeps the low 8 bits, lowest byte first, so a declared length of 40 gives
        // 0x28, 0x00, 0x00, 0x00.
        for (int i = 0; i < 4; i++) out.write(declaredLength >> (8 * i));
        out.write(buf, 0, n);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    void clobToBlobInflatesAndRejectsBadInput() throws Exception {
        byte[] data = "some stream content, some stream content".getBytes(StandardCharsets.UTF_8);
        // With the declared length equal to the real length of 40, the inflated bytes must come
        // back unchanged.
        assertArrayEquals(data, PLMCoreStreamStorage.CLOBToBLOB(clob(data, data.length)));
        // a declared length that the data does not reach, and the reserved values
        assertThrows(Exception.class, () -> PLMCoreStreamStorage.CLOBToBLOB(clob(data, data.length + 5)));
        // The two malformed texts must fail with different exception types,
        // IllegalArgumentException for "empty" and InvalidFormatException for text outside the
        // Base64 alphabet.
        assertThrows(IllegalArgumentException.class, () -> PLMCoreStreamStorage.CLOBToBLOB("empty"));
        assertThrows(InvalidFormatException.class, () -> PLMCoreStreamStorage.CLOBToBLOB("not base64 !"));
    }

    @Test
    void physicalIdFromTargetIdentifier() {
        // Writes the identifier's bytes in order, then turns them into lowercase hex after the
        // text "PREFIX", the form the decoder is given.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x01); b.write(0x01);                    // endian and version markers
        b.write(0); b.write(0); b.write(0); b.write(0);  // length
        b.write(0x01);                                   // version
        b.write(0x81); b.write(0); b.write(0); b.write(0); b.write(0); // one record
        // Each string is written as a 4-byte little-endian length and then its ASCII bytes; only
        // the low length byte is set, which holds for lengths under 256.
        for (String s : new String[] {"REPO"}) { b.write(s.length()); b.write(0); b.write(0); b.write(0); b.writeBytes(s.getBytes()); }
        b.write(0x83);                                   // depth 3
        for (String s : new String[] {"conv", "dom", "name"}) { b.write(s.length()); b.write(0); b.write(0); b.write(0); b.writeBytes(s.getBytes()); }
        b.write(0x01);                                   // raw 16-byte id
        // The 16 id bytes run from 0xA0 to 0xAF, which the decoder must return as uppercase hex
        // even though the input is lowercase.
        for (int i = 0; i < 16; i++) b.write(0xA0 + i);
        StringBuilder hex = new StringBuilder("PREFIX");
        // For a Byte argument, %02x prints the unsigned byte, so (byte) 0xA0 gives "a0" and not a
        // sign-extended value.
        for (byte x : b.toByteArray()) hex.append(String.format("%02x", x));
        assertEquals("A0A1A2A3A4A5A6A7A8A9AAABACADAEAF", MpgIndexServices.GetPhysicalIDFromVTargetIdentifier(hex.toString()));
        String id = "16430fa52c3a3433a6f9542e877591ff";
        // A bare 32-character hex id is returned as it is, in its own case.
        assertEquals(id, MpgIndexServices.GetPhysicalIDFromVTargetIdentifier(id));
        // Null and a short non-identifier text both give the empty string, not an exception.
        assertEquals("", MpgIndexServices.GetPhysicalIDFromVTargetIdentifier(null));
        assertEquals("", MpgIndexServices.GetPhysicalIDFromVTargetIdentifier("abc"));
    }

    @Test
    void physicalIdFromTargetIdentifierWithLeadingZeroByte() {
        // the same layout as above, but its first byte (the endian marker) is 0x00
        StringBuilder hex = new StringBuilder("PREFIX" + "00" + "01" + "00000000" + "01" + "8100000000" + "04000000" + "5245504f" + "83"
                + "04000000" + "636f6e76" + "03000000" + "646f6d" + "04000000" + "6e616d65" + "01");
        // The hex text above holds the same bytes as the previous test except the first; the
        // result must be the same, so a leading "00" after the prefix must be kept while decoding.
        for (int i = 0; i < 16; i++) hex.append(String.format("%02x", 0xA0 + i));
        assertEquals("A0A1A2A3A4A5A6A7A8A9AAABACADAEAF", MpgIndexServices.GetPhysicalIDFromVTargetIdentifier(hex.toString()));
    }

    @Test
    void virtualStorageReadsSimpleStorage() throws Exception {
        // Storage layout: the "OMBSS1" header; '+' with a 1-byte name length and name opens a
        // sub-storage; '-' with a name and a 1-byte data length and data is a stream; each '!'
        // closes one storage.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes("OMBSS1".getBytes());
        b.write('+'); b.write(4); b.writeBytes("Sub1".getBytes());
        b.write('-'); b.write(3); b.writeBytes("Str".getBytes()); b.write(2); b.write('h'); b.write('i');
        b.write('!');
        // The second '!' closes the root after the first one closes Sub1.
        b.write('!');
        VirtualStorageReader r = VirtualStorageReader.open(new ByteArrayInputStream(b.toByteArray()));
        // "Str" lives only inside Sub1, so looking it up at the root gives null.
        assertNull(r.openStream("Str"));
        assertArrayEquals("hi".getBytes(), r.openStorage("Sub1").openStream("Str").readAllBytes());
        // A header other than "OMBSS1" must make open fail.
        assertThrows(Exception.class, () -> VirtualStorageReader.open(new ByteArrayInputStream("XYZ123".getBytes())));
    }

    @Test
    void virtualStorageReadsAStreamThatDeliversOneByteAtATime() throws Exception {
        // \003 and \006 are the 1-byte lengths 3 and 6, and ISO-8859-1 maps each char to exactly
        // one byte.
        byte[] storage = "OMBSS1-\003Str\006abcdef!".getBytes(StandardCharsets.ISO_8859_1);
        InputStream oneByteAtATime = new ByteArrayInputStream(storage) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Returning at most one byte per read means the reader must keep reading until it
                // has each full name and stream.
                return super.read(b, off, Math.min(len, 1));
            }
        };
        assertArrayEquals("abcdef".getBytes(), VirtualStorageReader.open(oneByteAtATime).openStream("Str").readAllBytes());
    }
}
