/*
 * Decodes a versioned link-handle table into a map from link id to Link. It first reads the
 * endianness marker, the "#*LH" eyecatcher and a version, then three or four reserved words, the
 * highest allowed relation id and a record count. Each record's fields depend on the version.
 * Features this reader cannot represent are rejected, and the relative-path and ULR blobs are
 * handed to LinkRelativePath and LinkULRData for decoding.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.StreamException;
import com.lanvebex.platform.omx.misc.UnsupportedDataException;
import com.lanvebex.platform.omx.misc.UnsupportedVersionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class LinkHandles {

    static final String EYECATCHER = "#*LH";
    static final short CONTEXTUAL_LINKS_VER = 2;
    static final short RELID_VER = 3;
    static final short LINK_AS_INPUT_VER = 3;
    static final short LINK_TYPE_VER = 4;
    static final short LINK_ULR_VER = 5;
    static final short LINK_ANY_STAMP = 6;
    static final short LINK_POST_VO = 7;
    static final short MAX_VERSION = 7;

    static final byte SynchroStampVersion_Compatibility = 1;

    static final int lt_external = 4;

    public static Map<Integer, Link> read(final InputStream inStream)
            throws IOException, StreamException {
        final BinaryStreamReader stream = new BinaryStreamReader(inStream);
        stream.setCompatibilityMode(BinaryStream.CompatibilityMode.Oms);

        stream.readAndSetEndianness();
        stream.checkHeader(LinkHandles.EYECATCHER);
        final short version = stream.readShort();
        // Only versions 3 to 7 pass this check. For example, version 4 reads the link type but has
        // no ULR blob, no typed stamps and no VO byte.
        UnsupportedVersionException.check(version, RELID_VER, LINK_POST_VO);
        final int reservedA = stream.readPositiveInt();
        final int maxRelID = stream.readPositiveInt();
        final int reservedB = stream.readPositiveInt();
        final int reservedC = version >= CONTEXTUAL_LINKS_VER ? stream
                .readPositiveInt() : 0;
        // All three reserved words must be zero; anything else marks content this reader does not
        // support.
        UnsupportedDataException
                .check(reservedA == 0 && reservedB == 0 && reservedC == 0);
        final int nbLinks = stream.readPositiveInt();
        final Map<Integer, Link> result = new HashMap<Integer, Link>();

        for (int i = 0; i < nbLinks; ++i) {
            final int id = stream.readPositiveInt();
            final int linkedObjectID = stream
                    .readPositiveInt();
            final byte[] relativePathBytes = stream
                    .readBLOB();
            // Files older than version 5 have no ULR blob. The empty array maps to a null ULRData
            // below.
            final byte[] ULRDataBytes = version >= LINK_ULR_VER ? stream
                    .readBLOB() : new byte[] {};

            Object synchroStampVersion = null;
            Object synchroStamp = null;
            // From version 6 both stamps are arbitrary typed values. Older files store one plain
            // int stamp, which is wrapped in a one-element array next to compatibility version 1.
            if (version >= LINK_ANY_STAMP) {
                synchroStampVersion = stream.readAny();
                synchroStamp = stream.readAny();
            } else {
                synchroStampVersion = new Byte[] { SynchroStampVersion_Compatibility };
                synchroStamp = new Integer[] { stream
                        .readInt() };
            }

            final int synchroStampSignature = stream
                    .readPositiveInt();
            final String type = stream.readString();
            final int idRel = stream.readPositiveInt();
            final boolean mandatoryALB = version >= RELID_VER ? stream
                    .readBoolean() : false;
            final int linkType = version >= LINK_TYPE_VER ? stream
                    .readPositiveInt() : lt_external;
            // Without a stored byte, 0 is used, which is VO_None.
            final byte voLegacy = version >= LINK_POST_VO ? stream.readByte()
                    : 0;

            // A record must have no linked object, no signature, no mandatory flag, no type string
            // and only the external link type. These checks also keep voLegacy within 0 to 5
            // before fromByte indexes with it.
            UnsupportedDataException.check(linkedObjectID == 0);
            UnsupportedDataException.check(synchroStampSignature == 0);
            UnsupportedDataException.check(mandatoryALB == false
                    && type.isEmpty());
            UnsupportedDataException.check(linkType == lt_external);
            UnsupportedDataException
                    .check(voLegacy >= Link.VOLegacyEnum.VO_None.value
                            && voLegacy <= Link.VOLegacyEnum.VO_ToPathAndLast.value);

            // An id above the header's maxRelID is invalid data, not merely unsupported data.
            InvalidDataException.check(id <= maxRelID);
            final Link.VOLegacyEnum VOLegacy = Link.VOLegacyEnum.fromByte(voLegacy);

            // An empty blob means no relative path, so only non-empty blobs are parsed.
            final LinkRelativePath relativePath = (relativePathBytes.length == 0) ? null
                    : LinkRelativePath.read(relativePathBytes);
            final LinkULRData ULRData = ULRDataBytes.length == 0 ? null
                    : LinkULRData.read(ULRDataBytes);
            final Link link = new Link(idRel, relativePath, ULRData,
                    synchroStampVersion, synchroStamp, VOLegacy);
            // put returns any earlier entry for this id, so a duplicate id fails the whole read.
            // The map key is the record id, while idRel is stored inside the Link.
            InvalidDataException.check(null == result.put(id, link));
        }
        return result;
    }
}
