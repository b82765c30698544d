/*
 * Parses an "OSM" link-attribute stream into a map from attribute name to LinkAttribute. The
 * header holds the eyecatcher, a version from 2 to 4, an endianness word, the attribute count and
 * an end-header marker. Each attribute has a name, a validation stamp, a 1- or 2-byte flag blob
 * whose 0x20 bit selects multi-valued or single-valued, and link ids each followed by an
 * end-external marker. A CATNoValue byte closes the stream, and LinkAttribute enforces the shape
 * rules.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.BmxStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.StreamException;
import com.lanvebex.platform.omx.misc.UnsupportedVersionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Specs {
    static final String OSM = "OSM";
    static final int VERSION_2 = 2;
    static final int VERSION_4 = 4;

    static final int CATPCCExternalsStream_MAXVERSION = VERSION_4;

    static final byte CATEndHeader = -5;
    static final byte CATEndDefinition = -4;
    static final byte CATEndExternal = -3;
    static final byte CATNoValue = -2;
    static final byte BINSIZE_230 = -26;

    /**
     * Each instance has valuated set and at least one link id. A multi-valued attribute has one
     * update stamp per id, and a single-valued one has exactly one id and a null stamp array.
     */
    public static final class LinkAttribute {
        public final boolean valuated;
        public final boolean multiValuated;
        public final int updateStamp;
        public final int[] updateStamps;
        public final int[] linkIds;

        public LinkAttribute(final boolean valuated,
                final boolean multiValuated, final int updateStamp,
                final int[] updateStamps, final int[] linkIds)
                throws InvalidDataException {
            this.valuated = valuated;
            this.multiValuated = multiValuated;
            this.updateStamp = updateStamp;
            this.updateStamps = updateStamps;
            this.linkIds = linkIds;

            InvalidDataException.check(valuated && null != linkIds
                    && linkIds.length != 0);
            if (multiValuated) {
                InvalidDataException.check(null != updateStamps
                        && updateStamps.length == linkIds.length);
            } else {
                InvalidDataException.check(linkIds.length == 1
                        && null == updateStamps);
            }
        }
    }

    public static Map<String, LinkAttribute> read(final InputStream inStream)
            throws IOException, StreamException {
        final BmxStreamReader linkStream = new BmxStreamReader(
                new BinaryStreamReader(inStream));
        linkStream.getInternal().checkHeader(OSM);
        final int version = linkStream.readInt();
        UnsupportedVersionException.check(version, VERSION_2, VERSION_4);
        // 1 marks little-endian data, anything else big-endian.
        final int endianness = linkStream.readInt();
        linkStream.getInternal().setEndianness(
                endianness == 1 ? BinaryStream.Endian.Little : BinaryStream.Endian.Big);

        final int nbLinkAttributes = linkStream.readInt();
        linkStream.getInternal().checkByte(CATEndHeader);
        final Map<String, LinkAttribute> result = new HashMap<String, Specs.LinkAttribute>();
        for (int n = 0; n < nbLinkAttributes; n++) {
            final String linkAttributeName = linkStream.readString();
            // Versions 2 and 3 carry one extra string before the end-definition marker and one
            // after it. Both are read and discarded.
            if (version < VERSION_4) {
                linkStream.readString();
            }
            linkStream.getInternal().checkByte(CATEndDefinition);
            if (version < VERSION_4) {
                linkStream.readString();
            }

            final int validationStamp = linkStream
                    .readInt();
            // The stored size byte is offset by BINSIZE_230 (-26). A stored -25 gives btb 1, -24
            // gives 2, and any other value fails the next check.
            final byte btb = (byte) (linkStream.getInternal().readByte() - BINSIZE_230);
            InvalidFormatException.check(btb == 1 || btb == 2);
            final byte[] blob = linkStream.getInternal().readBytes(btb);
            final boolean multiValuated = (blob[0] & 0x20) != 0;
            // The byte is only peeked, so a CATNoValue marker (an attribute with no value) is
            // refused without consuming it.
            InvalidFormatException.check(linkStream.getInternal().peekByte() != CATNoValue);

            // This reader never produces an unvaluated attribute, which LinkAttribute would reject
            // anyway.
            final boolean valuated = true;
            int[] linkIds = null;
            int[] updateStamps = null;
            if (multiValuated) {
                final int nbLinks = linkStream.readInt();
                InvalidDataException.check(nbLinks >= 0);
                // A zero count is followed by a lone end-external marker. The resulting empty id
                // list is then refused by the LinkAttribute constructor.
                if (nbLinks == 0) {
                    linkStream.getInternal().checkByte(CATEndExternal);
                }
                final List<Integer> readIds = new ArrayList<Integer>();
                final List<Integer> readStamps = new ArrayList<Integer>();
                for (int i = 0; i < nbLinks; ++i) {
                    readIds.add(readLinkId(linkStream));
                    // In a multi-valued attribute, each link id is followed by its own update
                    // stamp, which keeps readIds and readStamps the same length.
                    if (version >= VERSION_2) {
                        readStamps.add(linkStream
                                .readInt());
                    } else {
                        readStamps.add(0);
                    }
                }
                linkIds = toIntArray(readIds);
                updateStamps = toIntArray(readStamps);
            } else {
                // A single-valued attribute stores exactly one id and leaves updateStamps null, as
                // LinkAttribute requires.
                linkIds = new int[1];
                linkIds[0] = readLinkId(linkStream);
            }

            // Empty names are rejected. put returns any earlier entry, so a repeated name fails
            // the read.
            InvalidDataException.check(!linkAttributeName.isEmpty());
            InvalidDataException.check(null == result.put(linkAttributeName,
                    new LinkAttribute(valuated, multiValuated, validationStamp,
                            updateStamps, linkIds)));
        }
        // After the last attribute the stream must end with a CATNoValue byte.
        linkStream.getInternal().checkByte(CATNoValue);
        return result;
    }

    private static int[] toIntArray(final List<Integer> values) {
        final int[] array = new int[values.size()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = values.get(i);
        }
        return array;
    }

    /**
     * The end-external marker is checked before the id's value. An id of 0 or below is invalid
     * even when the marker is present.
     */
    static int readLinkId(final BmxStreamReader linkStream)
            throws IOException, StreamException {
        final int linkId = linkStream.readInt();
        linkStream.getInternal().checkByte(CATEndExternal);
        InvalidDataException.check(linkId > 0);
        return linkId;
    }
}
