/*
 * Parses one binary spec stream into an array of features whose first element is the root. The
 * header check fixes the version and byte order, the startup table supplies feature types, and the
 * instance section reads each feature with its attribute values. A relations pass then resolves
 * feature references by number, and a final pass reads one zero per feature. The steps share the
 * reader, the version, the startup table and three lists of UUID parts, so they must run in the
 * order readAll uses.
 */
package com.lanvebex.platform.omb.links;

import com.lanvebex.platform.js0group.CATUuid;
import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.BmxStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.InvalidHeaderException;
import com.lanvebex.platform.omx.misc.NotImplementedException;
import com.lanvebex.platform.omx.misc.StreamException;
import com.lanvebex.platform.omx.misc.UnsupportedDataException;
import com.lanvebex.platform.omx.misc.UnsupportedVersionException;
import com.lanvebex.platform.osm.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Each instance wraps one stream and is used once through read; its fields carry parser state from
 * one section to the next.
 */
final class Extra {
    /**
     * The order of these constants matters, because readAttributeAndValue picks a kind by ordinal
     * from a format byte. For example, index 23 is tk_specobject and index 28 is tk_integer.
     */
    enum CATAttrKind {

        tk_null, tk_void, tk_short, tk_long, tk_ushort, tk_ulong, tk_float, tk_double, tk_boolean,
        tk_char, tk_octet, tk_any, tk_TypeCode, tk_Principal, tk_objref, tk_struct, tk_union,
        tk_enum, tk_string, tk_sequence, tk_array, tk_alias, tk_except, tk_specobject,
        tk_external, tk_list, tk_component, tk_error, tk_integer, tk_techno;

    }

    /**
     * Bits tested against the 16-bit status word assembled in readFeatProp1.
     */
    private final short OSM_BM1_EXTENDED = 8; /* Extended object (in an extension file) */
    private final static short OSM_BM1_HASUSERID = 0x0200; /* User Id */
    private final static short OSM_BM1_HASINDEXEDNAME = 0x0800; /* Object have index */
    private final static short OSM_BM1_BACKUPSTARTUP = 0x1000; /* For Extension Replication */
    /**
     * Stream versions accepted by readVersionAndEndianess, 35 to 38 inclusive; the lower one also
     * gates the backup startup key in readFeatProp1.
     */
    private final static int CATSpecNewStream_STREAMVERSION_V5R21c = 35;
    private final static int CATSpecNewStream_STREAMVERSION_V5R26a = 38;
    private final static int MAXVERSION = CATSpecNewStream_STREAMVERSION_V5R26a;
    private final static int MINVERSION = CATSpecNewStream_STREAMVERSION_V5R21c;
    /**
     * Tag passed to readInt when reading a binary block size; readRelation also uses it as the
     * exclusive upper bound of id lead bytes.
     */
    private final static int CATBin = 0xE5;
    private final static int CATAttr = 0xFD;
    private final static int CATFeatureInCatalog = 0x7D;
    /**
     * Marker that readers peek for; a match ends attribute and relation loops, or marks a value as
     * absent.
     */
    private final static byte CATNoValue = (byte) 0xFE;
    /**
     * Every read goes through this reader. The byte order set on its internal reader is shared:
     * the header sets it for the stream, while readFeatProp1 and readUuid switch it briefly and
     * restore it.
     */
    private final BmxStreamReader _bmx;
    /**
     * Set from the header before the range check; readFeatProp1 consults it.
     */
    private int _version = 0;

    /* enumeration of streamable simple types */

    private static final CATAttrKind[] _attrKindValues = CATAttrKind.values();

    /**
     * Filled by readStartUpTable and indexed from 1 by readLinkToStartup, so it must be read
     * before any instance.
     */
    private List<Feature.Type> _startUpTable = null;
    /**
     * Distinct UUID parts in order of first appearance, taken from full UUIDs; a packed UUID
     * refers to them by index, so earlier full UUIDs must register them first.
     */
    private List<Integer> _listEthernet = new ArrayList<>();
    private List<Integer> _listPID = new ArrayList<>();
    private List<Integer> _listHour = new ArrayList<>();
    /**
     * The root feature gets this number, and readSpecObjectRelations uses it to skip the feature
     * definition relations of the root.
     */
    private final static int ROOT_NUMBER = 1;
    /**
     * Tag bytes decoded by readDouble; only CATDbl is followed by eight data bytes.
     */
    private final static byte CATDbl = (byte) 0xE6;/* double number (followed by 8 bytes) */
    private final static byte CATDblOne = (byte) 0xE7;/* double number 1. */
    private final static byte CATDblZero = (byte) 0xE8;/* double number 0. */
    private final static byte CATDblMinusOne = (byte) 0xE9;/* double number -1. */

    /**
     * Bits of the flag byte checked in readFeatureDefinitionRelations.
     */
    private final static byte OSM_CM_ISASTARTUP = 0x01;/* feature is a startup */
    private final static byte OSM_CM_HASASTARTUPID = 0x02;/* the startup id is read */
    private final static byte OSM_CM_HASAREFORSUPERTYPE = 0x04;/* has a ref for supertype */
    private final static byte OSM_CM_OUTSIDEREF = 0x08;/* ref to an outside object in extfile */
    private final static byte OSM_CM_HASAFATHER = 0x10;/* the father object id is read */
    private final static byte OSM_CM_MUSTCOMPUTEREF = 0x20;/* We must search ref in Ref1, Ref (no
                                                            * father). */
    private final static byte OSM_CM_HASOWNERTABLE = 0x40;/* the owner is a table */
    private final static byte OSM_CM_HASANOMBLINKREF = (byte) 0x80;/* has a ref to the omble
                                                                    * instance of the omble
                                                                    * aggregated object */

    private Extra(InputStream stream) {
        // The tagged reader wraps a raw binary reader; getInternal exposes that raw reader for
        // fixed-width reads.
        this._bmx = new BmxStreamReader(new BinaryStreamReader(stream));
    }

    public static Feature[] read(InputStream stream) throws IOException, StreamException {
        return new Extra(stream).readAll();
    }

    /**
     * The sections follow one another in the stream, and relations need the full feature list to
     * resolve numbers, so this order is required.
     */
    private Feature[] readAll() throws IOException, StreamException {
        readHeader();
        readStartUpTable();
        Feature[] features = readInstances();
        readRelations(features);
        readProperties(features);
        return features;
    }

    byte readByte() throws IOException, StreamException {
        return this._bmx.getInternal().readByte();
    }

    boolean peekValue(byte value) throws IOException, StreamException {
        return this._bmx.getInternal().peekValue(value);
    }

    // Instance section

    private Feature[] readInstances() throws IOException, StreamException {
        // Upper bound for every feature number in this section, compared unsigned.
        final int rootNumber = this._bmx.readInt();
        List<Feature> features = new ArrayList<>();

        Feature previousFeature = null;
        // Marker that ends the instance section.
        final byte eos = (byte) 0xDE;
        while (!peekValue(eos)) {
            // Only the first instance is read as the root, which has no property block and no
            // trailing UUID.
            final boolean root = previousFeature == null;
            final Feature feature = readInstance(root);
            // Compared unsigned, so a stored number such as 0xFFFFFFFF counts as very large and
            // fails rather than passing as -1.
            InvalidDataException.check(Integer.compareUnsigned(feature.number, rootNumber) <= 0);
            features.add(feature);
            if (previousFeature != null) {
                // Feature numbers should make an ascending sequence
                InvalidDataException.check(Integer.compareUnsigned(feature.number, previousFeature.number) > 0);
            }
            previousFeature = feature;
        }

        // Stream order is kept; readBits in CATLnk takes element 0 as the root.
        Feature[] arr = new Feature[features.size()];
        features.toArray(arr);
        return arr;
    }

    private Feature readInstance(boolean isRoot) throws IOException, StreamException {
        Feature feature = null;
        // Lead byte 0 introduces a spec object and 2 a literal; any other byte is a format error.
        switch (readByte()) {
            case 0:
                feature = readSpecObject(isRoot);
                break;
            case 2:
                feature = readSpecLiteral(isRoot);
                break;
            default:
                throw new InvalidFormatException();
        }
        // Read FeatureDefinition uuid if not root
        if (!isRoot) {
            // The trailing UUID is dropped, but a full-form UUID still registers its parts for
            // later packed UUIDs.
            readUuid();
        }
        return feature;
    }

    private Feature readSpecObject(boolean isRoot) throws StreamException, IOException {
        Feature feature;
        if (isRoot) {
            feature = new Feature();
            feature.number = ROOT_NUMBER;
        } else {
            feature = readFeatProp();
        }
        // Only a feature named catalogManager keeps the string that follows each attribute; for
        // every other feature that string is discarded.
        Map<String, Feature.Attribute> attributes = readValRoots(!feature.name.equals("catalogManager"));
        feature.attributes.putAll(attributes);
        return feature;
    }

    private Map<String, Feature.Attribute> readValRoots(boolean canSkipIfTrue) throws IOException, StreamException {
        Map<String, Feature.Attribute> map = new HashMap<>();
        // Attributes continue until the no-value marker; a key that repeats within one feature
        // fails the check.
        while (!peekValue(CATNoValue)) {
            AbstractMap.SimpleEntry<String, Feature.Attribute> valRoot = readAttributeAndValue(canSkipIfTrue);
            if (valRoot.getValue() != null) {
                // Do not tolerate duplicated keys (a warning would be more friendly)
                InvalidDataException.check(null == map.putIfAbsent(valRoot.getKey(), valRoot.getValue()));
            }
        }

        return map;
    }

    private AbstractMap.SimpleEntry<String, Feature.Attribute> readAttributeAndValue(
        boolean canSkipIfCatalogManager) throws IOException, StreamException {
        // Get attribute key
        String key = readAttrKey();
        // Get value's position
        int position = this._bmx.readInt();

        // Read data format
        byte[] data = readBinary();
        // The format block must hold at least one byte, because data[0] is read next.
        InvalidFormatException.check(data.length > 0);
        // Bit 0x20 of the first byte marks a list, whose element kind still comes from data[1].
        // For example, {0x20, 28} is a list of tk_integer.
        boolean secondBit = (data[0] & 0x20) != 0;
        // data[1] is a signed byte, so a value of 0x80 or more turns negative and fails the range
        // check; a one-byte block maps to tk_null.
        int kindIndex = data.length > 1 ? data[1] : 0;
        InvalidFormatException.check(kindIndex >= 0 && kindIndex < _attrKindValues.length);
        CATAttrKind kind = _attrKindValues[kindIndex];
        final CATAttrKind attributeKind = secondBit
            ? CATAttrKind.tk_list
            : kind;
        // A one-byte block implies a possible value id and is rejected below unless a flags byte
        // clears it.
        boolean hasPossibleValueId = data.length == 1;
        boolean multiValued = false, freeExtraValues = false;
        // In the flags byte, bit 0 means extra values follow, bit 1 multi-valued and bit 4
        // possible value id. For example, 0x01 sets only the extra values.
        if (data.length >= 3) {
            byte flags = data[2];
            multiValued = ((flags >> 1) & 1) != 0;
            hasPossibleValueId = ((flags >> 4) & 1) != 0;
            freeExtraValues = (flags & 1) != 0;
        }
        UnsupportedDataException.check(!hasPossibleValueId);
        // Multi-valued attributes and tk_techno are refused here.
        UnsupportedDataException.check(!multiValued && attributeKind != CATAttrKind.tk_techno);

        // Get unit
        String attrUnit = this._bmx.readString();
        Feature.Attribute attribute = null;

        // The list is read with no feature map; readSpecAttributeValues replaces it once all
        // features exist.
        if (secondBit) {
            // Flag 0x20 indicates a list
            attribute = readListValRoot(kind, null /* no relations (they will be resolved later) */);
        } else if (attributeKind == CATAttrKind.tk_specobject || attributeKind == CATAttrKind.tk_component) {
            // Relations are resolved later
            InvalidFormatException.check(peekValue(CATNoValue));
            attribute = new Feature.Attribute((Feature) null);
        } else {
            UnsupportedDataException.check(attributeKind != CATAttrKind.tk_external);

            // Check if value is unavailable
            boolean hasValue = !peekValue(CATNoValue);

            // Read value depending on kind
            Object value;
            switch (attributeKind) {
                case tk_integer:
                    value = hasValue ? _bmx.readInt() : 0;
                    break;
                case tk_boolean:
                    // Booleans are stored as ints and must be 0 or 1.
                    int v = hasValue ? _bmx.readInt() : 0;
                    InvalidFormatException.check(v == 0 || v == 1);
                    value = v != 0;
                    break;
                case tk_double:
                    value = hasValue ? readDouble() : 0.0;
                    break;
                case tk_string:
                    value = hasValue ? _bmx.readString() : "";
                    break;
                default:
                    throw new InvalidFormatException();
            }

            // Extra values are skipped group by group. A positive count n means n doubles, and a
            // negative count means -n strings. For example, -2 reads two strings.
            if (freeExtraValues) {
                // Read extra values
                int nExtraValues = this._bmx.readInt();
                for (int i = 0; i < nExtraValues; ++i) {
                    int n = this._bmx.readInt();
                    for (int j = 1; j <= n; ++j)
                        readDouble();
                    for (int j = 1; j <= -n; ++j)
                        _bmx.readString();
                }
            }

            attribute = new Feature.Attribute(value);
        }

        // Discard trailing string unless reading catalogManager
        if (canSkipIfCatalogManager && !peekValue(CATNoValue)) {
            this._bmx.readString();
        }

        return new AbstractMap.SimpleEntry<String, Feature.Attribute>(key,
            attribute);
    }

    private Feature.Attribute readListValRoot(CATAttrKind kind, Map<Integer, Feature> specObjs) throws IOException, StreamException {
        // Get the number of the items (maybe unavailable)
        boolean hasItems = !peekValue(CATNoValue);
        // An absent count means an empty list; a negative count fails.
        int nItems = hasItems ? this._bmx.readInt() : 0;
        InvalidFormatException.check(nItems >= 0);

        // Confirm the number of extra values
        if (nItems != 0) {
            // A non-empty list must declare zero extra values.
            UnsupportedDataException.check(0 == this._bmx.readInt());
        }

        // Read each item depending on its type
        Object value = null;
        switch (kind) {
            case tk_integer: {
                List<Integer> items = new ArrayList<>();
                for (int i = 0; i < nItems; i++)
                    items.add(this._bmx.readInt());
                // Lists become int[], double[], String[], byte[] or Feature[], matched by kind.
                value = items.stream().mapToInt(Integer::intValue).toArray();
                break;
            }
            case tk_double: {
                List<Double> items = new ArrayList<>();
                for (int i = 0; i < nItems; i++)
                    items.add(readDouble());
                value = items.stream().mapToDouble(Double::doubleValue).toArray();
                break;
            }
            case tk_string: {
                List<String> items = new ArrayList<>();
                for (int i = 0; i < nItems; i++)
                    items.add(this._bmx.readString());
                value = items.toArray(new String[0]);
                break;
            }
            case tk_octet: {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int i = 0; i < nItems; i++)
                    bytes.write(_bmx.getInternal().readByte());
                value = bytes.toByteArray();
                break;
            }
            case tk_specobject:
            case tk_component: {
                List<Feature> items = new ArrayList<>();
                for (int i = 0; i < nItems; i++) {
                    // Each relation is followed by an int that is read and dropped.
                    items.add(readRelation(specObjs));

                    this._bmx.readInt();
                }
                value = items.toArray(new Feature[0]);
                break;
            }
            default:
                // Any other element kind fails as unsupported.
                UnsupportedDataException.check(false);
                break;

        }

        return new Feature.Attribute(value);
    }

    /**
     * Reads the property block, then the type link that follows it in the stream.
     */
    private Feature readFeatProp() throws StreamException, IOException {
        Feature feature = readFeatProp1();
        feature.type = readLinkToStartup();
        return feature;
    }

    private Feature.Type readLinkToStartup() throws InvalidFormatException, IOException {
        int stynb = this._bmx.readInt();
        // Startup indices start at 1. With a three-entry table, index 3 maps to element 2, and 0
        // or 4 fail.
        InvalidFormatException.check(stynb >= 1 && stynb <= this._startUpTable.size());
        return this._startUpTable.get(stynb - 1);
    }

    private Feature readFeatProp1() throws IOException, StreamException {
        Feature feature = new Feature();

        // Low byte unsigned, high byte shifted up. For example, bytes 0x00 and 0x02 give 0x0200,
        // which is OSM_BM1_HASUSERID.
        short status = this._bmx.getInternal().readUByte();
        status |= (((short) this._bmx.getInternal().readByte()) << 8);

        this._bmx.readString(); // C++ crap

        if (this._version >= CATSpecNewStream_STREAMVERSION_V5R21c) {
            if ((status & OSM_BM1_BACKUPSTARTUP) == OSM_BM1_BACKUPSTARTUP) {
                readAttrKey(); // C++ crap
            }
        }

        feature.name = this._bmx.readString();

        if ((status & OSM_BM1_HASUSERID) == OSM_BM1_HASUSERID) {
            this._bmx.readString(); // C++ crap
        }

        // The feature number is stored in a 4-byte binary block.
        InvalidDataException.check(readBinarySize() == 4);

        // Sequential identifiers are stored in little endian
        BinaryStream.Endian currentEndianness;
        currentEndianness = this._bmx.getInternal().getEndianness();
        this._bmx.getInternal().setEndianness(BinaryStream.Endian.Little);
        // The number is read little-endian whatever the stream's byte order, and the previous
        // order is restored right after.
        feature.number = this._bmx.getInternal().readInt();
        this._bmx.getInternal().setEndianness(currentEndianness);
        feature.uuid = readUuid();
        
        // The optional index int, then an int and a byte, are read and dropped to advance the
        // stream.
        if ((status & OSM_BM1_HASINDEXEDNAME) == OSM_BM1_HASINDEXEDNAME) {
            this._bmx.readInt();
        }
        this._bmx.readInt();
        this._bmx.getInternal().readByte();
          
        UnsupportedDataException.check((status & OSM_CM_OUTSIDEREF) == 0);

        return feature;
    }

    /**
     * Reads either a full 16-byte UUID, which registers its parts, or a packed form that indexes
     * the parts already registered.
     */
    private UUID readUuid() throws IOException, StreamException {
        int data1, data2, data3, data4;

        if (peekValue(CATNoValue)) {
            InvalidFormatException.check(16 == readBinarySize());
            BinaryStream.Endian p = this._bmx.getInternal().getEndianness();
            // The full form is always read as four big-endian ints; the stream's byte order is
            // restored afterwards.
            this._bmx.getInternal().setEndianness(BinaryStream.Endian.Big);
            data1 = this._bmx.getInternal().readInt();
            data2 = this._bmx.getInternal().readInt();
            data3 = this._bmx.getInternal().readInt();
            data4 = this._bmx.getInternal().readInt();
            this._bmx.getInternal().setEndianness(p);

            // Register the UUID components referenced by later packed UUIDs
            int hour = data3 / 3600;
            // Duplicates are skipped, so each index stays fixed once assigned.
            if (!_listEthernet.contains(data1))
                _listEthernet.add(data1);
            if (!this._listPID.contains(data2))
                _listPID.add(data2);
            if (!this._listHour.contains(hour))
                _listHour.add(hour);
        } else {
            // Packed format
            int packedTime = this._bmx.readInt();
            // One unsigned byte holds three indices: bits 7-6 for Ethernet (0 to 3), bits 5-3 for
            // PID and bits 2-0 for hour. For example, 0x4A gives 1, 1 and 2.
            short hdata2 = this._bmx.getInternal().readUByte();

            try {
                int index_ether = hdata2 >> 6;
                int index_pid = (hdata2 >> 3) & 0x07;
                int index_hour = hdata2 & 0x07;
                data1 = this._listEthernet.get(index_ether);
                data2 = this._listPID.get(index_pid);
                int hour = this._listHour.get(index_hour);
                // The packed time is split unsigned. With packedTime 5000123 and hour 2, data4 is
                // 123 and data3 is 5 + 7200 = 7205.
                data4 = Integer.remainderUnsigned(packedTime, 1000000);
                data3 = Integer.divideUnsigned(packedTime, 1000000) + (hour * 3600);
            } catch (IndexOutOfBoundsException e) {
                // An index with no registered part yet is a format error.
                throw new InvalidFormatException();
            }

        }

        return CATUuid.from4Int(data1, data2, data3, data4);
    }

    private Feature readSpecLiteral(boolean isRoot) {
        throw new NotImplementedException();
    }

    // SpecType section

    private void readHeader() throws StreamException, IOException {
        // The stream must start with the bytes 'O', 'S', 'M'.
        InvalidHeaderException.check(_bmx.getInternal().readBytes(3), new byte[] { 'O', 'S', 'M' });
        readAdditionalInfos();
        // The binary block after the infos is read and dropped.
        readBinary();
    }

    private int readBinarySize() throws InvalidFormatException, IOException {
        return _bmx.readInt(CATBin, 24, 0);
    }

    private byte[] readBinary() throws InvalidFormatException, IOException {
        return this._bmx.getInternal().readBytes(readBinarySize());
    }

    private void readAdditionalInfos() throws IOException, InvalidFormatException,
            UnsupportedVersionException {
        // A 'B' byte must precede the version.
        InvalidFormatException.check(_bmx.getInternal().readByte() == 'B');
        readVersionAndEndianess();
        InvalidFormatException.check(_bmx.readString().equals("MCX1"));
        _bmx.readString(); // ignore
    }

    private void readVersionAndEndianess() throws InvalidFormatException, IOException,
            UnsupportedVersionException {
        int version = _bmx.readInt();
        this._version = version;
        // A version outside 35 to 38 throws, after _version has already been set.
        UnsupportedVersionException.check(version, MINVERSION, MAXVERSION);

        int endianess = _bmx.readInt();
        // 1 selects little-endian; any other value selects big-endian.
        this._bmx.getInternal().setEndianness(endianess == 1 ? BinaryStream.Endian.Little : BinaryStream.Endian.Big);
    }

    private void readStartUpTable() throws InvalidFormatException, IOException {
        this._startUpTable = new ArrayList<>();
        // A count followed by pairs of name and category strings; list position i - 1 holds
        // startup i.
        int numberOfStartup = _bmx.readInt();
        for (int i = 1; i <= numberOfStartup; i++) {
            final String name = _bmx.readString(), category = _bmx.readString();
            this._startUpTable.add(new Feature.Type(name, category));
        }
    }

    private String readAttrKey() throws StreamException, IOException {
        String key = _bmx.readString();
        // An empty key is rejected.
        InvalidDataException.check(!key.equals(""));
        return key;
    }

    private double readDouble() throws IOException, InvalidFormatException {
        // One tag byte decides the value. For example, 0xE7 yields 1.0 with nothing more read,
        // while 0xE6 reads eight more bytes.
        switch (_bmx.getInternal().readByte()) {
            case CATDbl:
                return _bmx.getInternal().readDouble();
            case CATDblOne:
                return 1;
            case CATDblZero:
                return 0;
            case CATDblMinusOne:
                return -1;
            default:
                throw new InvalidFormatException("double wrong format");
        }
    }

    void readRelations(Feature[] features) throws IOException, StreamException {
        // Numbers are unique because readInstances enforces a strictly ascending order, so toMap
        // finds no duplicate key.
        Map<Integer, Feature> lut = Arrays.stream(features)
                .collect(Collectors.toMap(f -> f.number, f -> f));

        // Relation blocks appear in the same order as the features.
        for (Feature f : features) {
            readSpecObjectRelations(f, lut);
        }
    }

    private void readSpecObjectRelations(Feature feature,
            Map<Integer, Feature> map) throws IOException, StreamException {
        if (feature.number != ROOT_NUMBER) {
            readFeatureDefinitionRelations(feature, map);
        }
        readSpecAttributeValues(feature, map);
    }

    private void readFeatureDefinitionRelations(Feature feature,
            Map<Integer, Feature> specObjs) throws IOException, StreamException {
        // The flag byte must carry no startup bits and no top bit, must have a supertype reference
        // and a father, and must have no outside or must-compute reference.
        byte hasOutsideReference = readByte();
        UnsupportedDataException.check(0 == (hasOutsideReference & (OSM_CM_ISASTARTUP | OSM_CM_HASASTARTUPID)));
        UnsupportedDataException.check(0 != (hasOutsideReference & OSM_CM_HASAREFORSUPERTYPE));
        UnsupportedDataException.check(0 == (hasOutsideReference & ~0x7F));
        // A byte equal to 1 is required, then a startup link that is read and dropped.
        UnsupportedDataException.check((byte) 1 == readByte());
        readLinkToStartup();
        UnsupportedDataException.check(0 == (hasOutsideReference & (OSM_CM_OUTSIDEREF | OSM_CM_MUSTCOMPUTEREF)));
        UnsupportedDataException.check(0 != (hasOutsideReference & OSM_CM_HASAFATHER));
        feature.father = readRelation(specObjs);
        // An owner table relation must be present when flagged; it is resolved and dropped.
        if (0 != (hasOutsideReference & OSM_CM_HASOWNERTABLE)) {
            UnsupportedDataException.check(!peekValue(CATNoValue));
            readRelation(specObjs);
        }
    }

    private void readSpecAttributeValues(Feature feature,
            Map<Integer, Feature> specObjs) throws IOException, StreamException {
        while (!peekValue(CATNoValue)) {
            final String key = readAttrKey();

            // Attribute should be in the extra features
            Feature.Attribute att = feature.attributes.get(key);
            // Only keys declared in the instance section may receive relations.
            InvalidDataException.check(att != null);

            if (peekValue((byte) CATAttr))
                throw new NotImplementedException();

            Feature.Attribute newAtt = null;
            // The placeholder's type decides the layout: a Feature[] placeholder reads a relation
            // list, and a null placeholder reads one relation.
            if (att.value instanceof Feature[])
                newAtt = readListValRoot(CATAttrKind.tk_specobject, specObjs);
            else {
                InvalidDataException.check(att.value == null);
                newAtt = new Feature.Attribute(readRelation(specObjs));
            }
            // The resolved value replaces the placeholder.
            feature.attributes.put(key, newAtt);
        }
    }

    Feature readRelationAsId(Map<Integer, Feature> specObjs) throws IOException, StreamException {
        Objects.requireNonNull(specObjs);
        // The id is a feature number; a number not in the section is unsupported.
        Feature feature = specObjs.get(this._bmx.readInt());
        UnsupportedDataException.check(feature != null);
        return feature;
    }

    Feature readRelation(Map<Integer, Feature> specObjs) throws IOException, StreamException {
        // The lead byte is peeked, not consumed, so readRelationAsId reads the whole id. Bytes 128
        // to 0xE4 start an id.
        short v = _bmx.getInternal().peekUByte();

        if (v >= 128 && v < CATBin) { // is id
            return readRelationAsId(specObjs);
        } else if (v == CATFeatureInCatalog) {
            throw new NotImplementedException();
        } else {
            throw new UnsupportedDataException();
        }
    }

    /**
     * Each feature must be followed by a single zero int in the properties section.
     */
    void readProperties(Feature[] features) throws IOException, StreamException {
        for (Feature f : features)
            readProperties(f);
    }

    void readProperties(Feature feature) throws IOException, StreamException {
        UnsupportedDataException.check(_bmx.readInt() == 0);
    }
}
