/*
 * Immutable record for one decoded link entry, built by the link-handle reader after it has
 * validated the stream. The nested enum maps a stored byte to one of six legacy modes by
 * declaration order.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.omx.misc.InvalidDataException;

public final class Link {
    enum VOLegacyEnum {
        VO_None((byte) 0),
        VO_NoOverload((byte) 1),
        VO_ToNeutral((byte) 2),
        VO_ToLast((byte) 3),
        VO_ToPath((byte) 4),
        VO_ToPathAndLast((byte) 5);

        /**
         * Uses the byte as an index into the constants' declaration order, so it is correct only
         * while the order matches the byte values 0 to 5. A negative or larger byte throws
         * ArrayIndexOutOfBoundsException; the reader range-checks the byte before calling this.
         */
        public static VOLegacyEnum fromByte(final byte b) {
            final int idx = b;
            return VOLegacyEnum.values()[idx];
        }

        private VOLegacyEnum(final byte value) {
            this.value = value;
        }

        public final byte value;
    }

    public final int IDRel;
    public final LinkRelativePath relativePath;
    public final LinkULRData ULRData;
    public final Object synchroStampVersion;
    public final Object synchroStamp;
    public final VOLegacyEnum VOLegacy;

    // a POJO
    public Link(final int IDRel, final LinkRelativePath relativePath,
            final LinkULRData ULRData, final Object synchroStampVersion,
            final Object synchroStamp, final VOLegacyEnum VOLegacy) throws InvalidDataException {
        this.IDRel = IDRel;
        this.relativePath = relativePath;
        this.ULRData = ULRData;
        this.synchroStampVersion = synchroStampVersion;
        this.synchroStamp = synchroStamp;
        this.VOLegacy = VOLegacy;
    }
}
