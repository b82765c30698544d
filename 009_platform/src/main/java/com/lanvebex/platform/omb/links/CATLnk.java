package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.js0group.CATUuid;
import com.lanvebex.platform.omb.VirtualStorageReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.StreamException;
import com.lanvebex.platform.osm.Feature;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * CATIA LNK file reader.
 */
public final class CATLnk {
    // Names of the storage and streams in the file
    private static final String LINKTABLE = "LinkTable";
    /**
     * Stream names carry a leading \003 control character as stored in the container, while the
     * LinkTable storage name has none.
     */
    private static final String LINKHANDLES = "\003LinkHandles";
    private static final String PLMCOMPLEMENTARYDATA = "\003PLMComplementaryData";
    private static final String SPECS = "\003Specs";
    private static final String EXTRA = "\003Extra";

    /**
     * Reads links.
     * @param stream A LNK stream.
     * @return A map associating an attribute key to the links it references.
     * @throws InvalidFormatException Failed to parse input stream.
     * @throws InvalidDataException Failed to read data from input stream (I/O).
     * @throws UnsupportedVersionException Unsupported LNK version.
     * @throws NullPointerException {@code stream} is {@code null}.
     */
    public static Map<String, Link[]> read(InputStream stream)
            throws StreamException, IOException {
        // For a plain LNK stream the Extra stream must be absent, and the root feature is left
        // null.
        return readBits(stream, false).linkMap;
    }

    /**
     * Reads a structured connection having links and their properties.
     * @param stream A LNK stream.
     * @return A feature implicitly having all attributes of the structured connection.
     * @throws InvalidFormatException Failed to parse input stream.
     * @throws InvalidDataException Failed to read data from input stream (I/O).
     * @throws UnsupportedVersionException Unsupported LNK version.
     * @throws NullPointerException {@code stream} is {@code null}.
     */
    public static Feature readStructuredConnection(InputStream stream)
        throws StreamException, IOException {
        // A structured connection must contain the Extra stream, otherwise an
        // IllegalArgumentException is thrown.
        return readBits(stream, true).rootFeature;
    }

    private static class Bits {
        public Map<String, Link[]> linkMap;
        public Feature rootFeature;
    }

    /**
     * Actual LNK implementation.
     * @param structured Whether the stream is expected to be a structured connection.
     * @param stream A LNK stream.
     * @return The link map and the root feature.
     * @throws InvalidFormatException Failed to parse input stream.
     * @throws InvalidDataException Failed to read data from input stream (I/O).
     * @throws UnsupportedVersionException Unsupported LNK version.
     * @throws NullPointerException {@code stream} is {@code null}.
     */
    public static Bits readBits(InputStream stream, boolean structured) throws StreamException, IOException {
        Objects.requireNonNull(stream);

        try {
            VirtualStorageReader container = VirtualStorageReader.open(stream);

            // Read link table
            VirtualStorageReader linkTable = container.openStorage(LINKTABLE);
            InvalidFormatException.check(linkTable != null); // required

            Map<Integer, Link> linkMap;
            try (InputStream ss = linkTable.openStream(LINKHANDLES)) {
                InvalidFormatException.check(ss != null); // required
                // LinkHandles maps integer ids to links, and Specs refers to links only through
                // these ids.
                linkMap = LinkHandles.read(ss);
            }

            try (InputStream ss = linkTable.openStream(PLMCOMPLEMENTARYDATA)) {
                InvalidFormatException.check(ss != null); // required
                // The result is not kept, but the stream must exist and must parse.
                PLMComplementaryData.read(ss);
            }

            // Read specs containing link keys
            Map<String, Specs.LinkAttribute> specs;
            try (InputStream ss = container.openStream(SPECS)) {
                InvalidFormatException.check(ss != null); // required
                specs = Specs.read(ss);
            }

            // Associate specs to link (attribute key, links)
            Map<String, Link[]> linkMap2 = new HashMap<>();
            // Every id listed by an attribute must resolve to a link, and the link order of each
            // attribute is kept.
            for (Map.Entry<String, Specs.LinkAttribute> entry : specs.entrySet()) {
                Specs.LinkAttribute spec = entry.getValue();
                Link[] links = new Link[spec.linkIds.length];
                for (int i = 0; i < spec.linkIds.length; ++i) {
                    links[i] = linkMap.get(spec.linkIds[i]);
                    InvalidDataException.check(links[i] != null);
                }
                InvalidDataException.check(null == linkMap2.put(entry.getKey(), links));
            }

            // Handle extra
            Feature rootFeature = null;
            try (InputStream ss = container.openStream(EXTRA)) {
                // The presence of the Extra stream must agree with the structured flag in both
                // directions.
                if ((ss != null) != structured)
                    throw new IllegalArgumentException("this is " + (structured ? "not" : "") + " a structured connection");
                if (ss != null) {
                    Feature[] features = Extra.read(ss);
                    // This adds link attributes to the Extra features in place, so it runs before
                    // the root is handed out.
                    restoreLinks(features, linkMap2, specs);
                    rootFeature = features[0]; // The first feature is root
                }
            }

            // Done
            Bits bits = new Bits();
            bits.linkMap = linkMap2;
            bits.rootFeature = rootFeature;
            return bits;
        } catch (EOFException eof) {
            final InvalidFormatException ife = new InvalidFormatException("unexpected EOF");
            ife.initCause(eof);
            throw ife;
        }
    }

    // Link keys may carry the UUID of their Extra feature as prefix
    private static final String UUID_HEADER = "!UUID";

    /**
     * Splits "!UUID<id>!<name>" into the name and the parsed id, so "!UUIDabc!Length" gives
     * ("Length", parse of "abc"). A key without the prefix is returned unchanged with a null UUID.
     */
    private static AbstractMap.SimpleEntry<String, UUID> decodeKey(String p)
            throws InvalidFormatException {
        UUID uuid = null;
        if (p.startsWith(UUID_HEADER)) {
            int len = UUID_HEADER.length();
            int i = p.indexOf('!', len);
            // indexOf starts after the prefix, so it returns -1 when the closing '!' is missing.
            InvalidFormatException.check(i > 0);
            uuid = CATUuid.tryParse(p.substring(len, i));
            p = p.substring(i + 1);
        }
        return new AbstractMap.SimpleEntry<>(p, uuid);
    }

    private static void restoreLinks(
            Feature[] extraFeatures,
            Map<String, Link[]> linkMap,
            Map<String, Specs.LinkAttribute> specs) throws InvalidDataException, InvalidFormatException {
        // Associate UUID to features
        Map<UUID, Feature> uuidMap = new HashMap<>();
        for (Feature f : extraFeatures) {
            // UUIDs must be unique among the Extra features, since link keys select their owner by
            // UUID.
            InvalidDataException.check(null == uuidMap.put(f.uuid, f));
        }

        // Associate Extra features to links
        for (Map.Entry<String, Link[]> entry : linkMap.entrySet()) {
            final String key = entry.getKey();
            final AbstractMap.SimpleEntry<String, UUID> uuidKey = decodeKey(key);

            // HashMap accepts a null key, so a key without a UUID prefix resolves to a feature
            // stored under a null uuid, if there is one.
            final Feature owner = uuidMap.get(uuidKey.getValue());
            InvalidDataException.check(owner != null);

            final Link[] links = entry.getValue();
            // The key comes from the specs map, so the lookup always finds an entry. A
            // single-valued attribute keeps only the first link.
            final boolean isMultiple = specs.get(key).multiValuated;
            // The attribute is stored under the name without its UUID prefix and must not already
            // exist on the owner.
            InvalidDataException.check(null == owner.attributes.put(uuidKey.getKey(),
                    new Feature.Attribute(isMultiple ? links : links[0])));
        }
    }
}
