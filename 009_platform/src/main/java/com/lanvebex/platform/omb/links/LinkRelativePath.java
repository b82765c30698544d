/*
 * Decodes a little-endian relative-path blob. The blob holds a one-byte uuid length and the uuid
 * bytes, a length-prefixed name blob, and a one-byte length followed by the type string. Every
 * byte must be consumed, and the constructor accepts only non-null parts with the type "CATIA".
 * The buildReader helpers also serve LinkULRData, which uses the same little-endian layout.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.UnsupportedDataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class LinkRelativePath {
    public static final String CATIA = "CATIA";
    public final byte[] uuid;
    public final byte[] relativeName;
    public final String type;

    public LinkRelativePath(final byte[] uuid, final byte[] relativeName,
            final String type) throws UnsupportedDataException {
        this.uuid = Objects.requireNonNull(uuid);
        this.relativeName = Objects.requireNonNull(relativeName);
        this.type = Objects.requireNonNull(type);
        // Any type other than "CATIA" is reported as unsupported rather than invalid.
        UnsupportedDataException.check(this.type.equals(CATIA));
    }

    public static LinkRelativePath read(final byte[] bytes)
            throws IOException, InvalidFormatException, InvalidDataException {
        final ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        final BinaryStreamReader reader = buildReader(stream);
        // Both size prefixes are unsigned bytes, so the uuid and the type string can each be 0 to
        // 255 bytes long.
        final int uuidSize = reader.readUByte();
        final byte[] uuid = reader.readBytes(uuidSize);
        final byte[] relativeName = reader.readBLOB();
        final int classIdSize = reader.readUByte();
        final String type = reader.readString(classIdSize);
        // Leftover bytes after the type string mean a layout this reader does not know, so they
        // are rejected.
        UnsupportedDataException.check(stream.available() == 0);
        return new LinkRelativePath(uuid, relativeName, type);
    }

    public static BinaryStreamReader buildReader(final byte[] input) {
        return buildReader(new ByteArrayInputStream(input));
    }

    public static BinaryStreamReader buildReader(final InputStream input) {
        final BinaryStreamReader reader = new BinaryStreamReader(input);
        // NB: LE ordering!
        reader.setEndianness(BinaryStream.Endian.Little);
        return reader;
    }
}
