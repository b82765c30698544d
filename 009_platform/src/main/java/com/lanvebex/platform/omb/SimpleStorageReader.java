/*
 * Reads a little-endian storage tree eagerly into memory. A storage is a run of entries, each
 * starting with a marker byte, and ends with '!'. A '+' entry starts a named child storage, parsed
 * recursively from the same reader; a '-' entry holds a named, size-prefixed byte stream. After
 * construction the input is no longer used, and lookups come from the two maps.
 */
package com.lanvebex.platform.omb;

import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.StreamException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class SimpleStorageReader extends VirtualStorageReader {
    
    public static final byte[] HEADER = {'O', 'M', 'B', 'S', 'S', '1'};
    
    private static final byte STORAGE_MARKER = '+';
    private static final byte STREAM_MARKER = '-';
    private static final byte END_OF_STORAGE = '!';
    
    public static SimpleStorageReader open(InputStream s, boolean checkHeader) throws StreamException, IOException {
        BinaryStreamReader t = new BinaryStreamReader(s);
        // Endianness is set before any read, so the header check and all sizes use little-endian
        // order.
        t.setEndianness(BinaryStream.Endian.Little);
        
        // Header checking is skipped when a caller such as VirtualStorageReader.open has already
        // consumed the header bytes.
        if (checkHeader) t.checkHeader(HEADER);
        return new SimpleStorageReader(t);
    }
    
    final Map<String, byte[]> _streams = new HashMap<String, byte[]>();
    final Map<String, SimpleStorageReader> _storages = new HashMap<String, SimpleStorageReader>();
    
    SimpleStorageReader(BinaryStreamReader t) throws StreamException, IOException {
        loop: while (true) switch (t.readByte()) {
        case END_OF_STORAGE: break loop;
        case STORAGE_MARKER:
            String name = t.readString();
            // The child constructor consumes bytes up to its own '!' marker, so the parent loop
            // resumes right after the nested storage.
            SimpleStorageReader r = new SimpleStorageReader(t);
            // A name repeated within one storage level throws InvalidDataException. The same name
            // may still appear at different levels, or as both a stream and a storage.
            InvalidDataException.check(null == _storages.put(name, r));
            break;
        case STREAM_MARKER:
            name = t.readString();
            byte[] data = t.readBytes(t.readSize());
            InvalidDataException.check(null == _streams.put(name, data));
            break;
        // Any byte other than the three markers aborts parsing with InvalidFormatException.
        default: throw new InvalidFormatException();
        }
    }
    
    @Override
    public VirtualStorageReader openStorage(String name) {
        return _storages.get(name);
    }
    
    @Override
    public InputStream openStream(String name) {
        byte[] bytes = _streams.get(name);
        // Unknown names give null. Each call wraps the stored bytes in a new stream, so readers
        // never share a position.
        if (null == bytes) return null;
        return new ByteArrayInputStream(bytes);
    }
    
}
