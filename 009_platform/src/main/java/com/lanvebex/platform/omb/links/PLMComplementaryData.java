/*
 * Validates the header of a complementary-data stream and returns nothing. It checks the
 * endianness marker, the "#*CD" eyecatcher and a version that must be exactly 1. The entry count
 * must be zero, so any stream that carries entries is rejected as unsupported.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.StreamException;
import com.lanvebex.platform.omx.misc.UnsupportedDataException;
import com.lanvebex.platform.omx.misc.UnsupportedVersionException;

import java.io.IOException;
import java.io.InputStream;

final class PLMComplementaryData {
    static final String EYECATCHER = "#*CD";

    public static void read(final InputStream inStream)
            throws StreamException, IOException {
        final BinaryStreamReader stream = new BinaryStreamReader(inStream);
        stream.setCompatibilityMode(BinaryStream.CompatibilityMode.Oms);
        stream.readAndSetEndianness();
        stream.checkHeader(EYECATCHER);
        UnsupportedVersionException.check(stream.readShort(), 1, 1);
        UnsupportedDataException.check(stream.readPositiveInt() == 0);
    }
}
