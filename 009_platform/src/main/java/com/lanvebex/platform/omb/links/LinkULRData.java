/*
 * Decodes a ULR blob made of tagged sub-blobs. Slice reads (tag, blob) pairs in strictly rising
 * tag order until it meets tag 0. read then picks tags 5 to 10 from that map and turns the two
 * factory-id blobs into ints with toInt. The constructor validates the function group and the
 * proxy group with checkTriple. An absent tag yields a null array, or a factory id of 0.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class LinkULRData {
    static final short DelegateFactory = 2;
    public final int functionFactoryId; // 0 === not present.
    public final byte[] function;
    public final byte[] arguments; // Nullable.
    static final short MMProxyFactory = 3;
    public final int proxyFactoryId;
    public final byte[] proxy;
    public final byte[] proxySpecs;

    public LinkULRData(final int functionFactoryId, final byte[] function,
            final byte[] arguments, final int proxyFactoryId,
            final byte[] proxy, final byte[] proxySpecs)
            throws InvalidDataException {
        checkTriple(functionFactoryId, DelegateFactory, function, arguments);
        checkTriple(proxyFactoryId, MMProxyFactory, proxySpecs, proxy);
        this.functionFactoryId = functionFactoryId;
        this.function = function;
        this.arguments = arguments;
        this.proxyFactoryId = proxyFactoryId;
        this.proxy = proxy;
        this.proxySpecs = proxySpecs;
    }

    /**
     * Factory id 0 means the group is absent, so both arrays must be null. Otherwise the id must
     * equal the expected factory and specs must be non-empty, while data may be null. For example,
     * function factory 2 with a 3-byte function and no arguments passes, but factory 3 in the
     * function group fails. The constructor passes function and proxySpecs as specs, and arguments
     * and proxy as data.
     */
    static void checkTriple(final int factoryId, final int expectedFactoryId,
            final byte[] specs, final byte[] data) throws InvalidDataException {
        if (factoryId == 0) {
            InvalidDataException.check(null == specs && null == data);
        } else {
            InvalidDataException.check(factoryId == expectedFactoryId
                    && null != specs && 0 != specs.length);
        }
    }

    static final short FunctionCallFactoryID_BALISE = 5;
    static final short Function_BALISE = 6;
    static final short Argument_BALISE = 7;
    static final short ProxyFactoryID_BALISE = 8;
    static final short ProxySpecifications_BALISE = 9;
    static final short Proxy_BALISE = 10;

    public static LinkULRData read(final byte[] ULRData)
            throws InvalidFormatException, InvalidDataException {
        // A missing or empty blob is a caller error, not bad file data. LinkHandles never calls
        // this with an empty blob.
        if (null == ULRData || 0 == ULRData.length) {
            throw new IllegalArgumentException();
        }

        try {
            final Map<Short, byte[]> slice = Slice(ULRData);
            final int functionFactoryId = toInt(slice
                    .get(FunctionCallFactoryID_BALISE));
            final byte[] function = slice.get(Function_BALISE);
            final byte[] arguments = slice.get(Argument_BALISE);
            final int proxyFactoryId = toInt(slice
                    .get(ProxyFactoryID_BALISE));
            final byte[] proxy = slice.get(Proxy_BALISE);
            final byte[] proxySpecs = slice.get(ProxySpecifications_BALISE);
            return new LinkULRData(functionFactoryId, function, arguments,
                    proxyFactoryId, proxy, proxySpecs);
        } catch (final IOException e) {
            throw new InvalidDataException();
        }
    }

    /**
     * balise starts at 0, so the first tag must be positive and each later tag must exceed the one
     * before it. For example, 5, 6, 8, 9 then 0 is accepted, while 6 followed by 5, or 6 twice,
     * fails. The loop stops at the first 0 tag.
     */
    static Map<Short, byte[]> Slice(final byte[] ULRData) throws IOException,
            InvalidFormatException, InvalidDataException {
        final BinaryStreamReader reader = LinkRelativePath.buildReader(ULRData);
        final Map<Short, byte[]> result = new HashMap<Short, byte[]>();
        short balise = 0;
        do {
            final short lastBalise = balise;
            balise = reader.readShort();
            if (0 != balise) {
                InvalidDataException.check(balise > lastBalise);
                final byte[] buffer = reader.readBLOB();
                result.put(balise, buffer);
            }
        } while (0 != balise);
        return result;
    }

    /**
     * An absent tag gives 0, which means "no factory"; a present one is read as 4 little-endian
     * bytes.
     */
    static int toInt(final byte[] buffer) throws IOException,
            InvalidFormatException {
        return buffer == null ? 0 : (int) BinaryStreamReader
                .longFromLittleEndianBytes(buffer, 4);
    }
}
