/*
 * Decodes values from an InputStream in the stream's byte order: fixed-width numbers, UUIDs,
 * booleans, variable-length sizes, length-prefixed UTF-8 strings, blobs and tagged values through
 * readAny. Every read passes through read(byte[], int), which first hands out a byte held back by
 * peekByte, so peeking and reading can be mixed. Numbers go through a shared eight-byte scratch
 * buffer, are reversed when needed and are assembled low byte first. Malformed input raises
 * StreamException subclasses, and a truncated stream raises EOFException.
 */
package com.lanvebex.platform.omx;

import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.InvalidHeaderException;
import com.lanvebex.platform.omx.misc.NotImplementedException;
import com.lanvebex.platform.omx.misc.StreamException;
import com.lanvebex.platform.omx.misc.UnsupportedDataException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class BinaryStreamReader extends BinaryStream
{
	final InputStream _stream;

	public BinaryStreamReader(InputStream stream)
	{
		Objects.requireNonNull(stream);
		_stream = stream;
	}

	public void readAndSetEndianness() throws IOException, InvalidFormatException {
		// The flag is one boolean byte: 1 selects little-endian, 0 selects big-endian, and any
		// other value throws InvalidFormatException.
		setEndianness(readBoolean() ? Endian.Little : Endian.Big);
	}

	public boolean readBoolean() throws IOException, InvalidFormatException {
		switch (readByte()) {
			case 0: return false;
			case 1: return true;
			default: throw new InvalidFormatException();
		}
	}

	/**
	 * Scratch buffers like this one and _eightBytes are shared by every call, so one reader must
	 * not be used from several threads at once.
	 */
	final byte[] _oneByte = new byte[1];

	public byte readByte() throws IOException {
		read(_oneByte);
		return _oneByte[0];
	}

	/**
	 * Maps a signed byte to 0..255, for example -1 becomes 255.
	 */
	static short toUByte(byte b) {
		short s = b;
		if (0>s) {
			s += 256;
		}
		return s;
	}
	public short readUByte() throws IOException {
		return toUByte(readByte());
	}

	byte _peekedByte = 0;
	boolean _hasPeekedByte = false;

	/**
	 * Repeated peeks return the same byte until a read consumes it.
	 */
	public byte peekByte() throws IOException {
		if (! _hasPeekedByte) {
			_peekedByte = readByte();
			_hasPeekedByte = true;
		}
		return _peekedByte;
	}
	
	public short peekUByte() throws IOException {
		return toUByte(peekByte());
	}
	
	/**
	 * Consumes the byte only when it matches, so a caller can test for an optional marker.
	 */
	public boolean peekValue(byte value) throws IOException, StreamException
	{
		if (peekByte() == value)
		{
			InvalidFormatException.check(readByte() == value);
			return true;
		}
		return false;
	}

	public void read(byte[] buffer) throws IOException {
		read(buffer,buffer.length);
	}

	public void read(byte[] buffer, int size) throws IOException {
		if (0 == size) {
			return;
		}
		if (_hasPeekedByte) {
			buffer[0] = _peekedByte;
			if (1 != size) {
				readFully(buffer,1,size-1);
			}
			_hasPeekedByte = false;
		} else {
			// Reaching end of stream before size bytes arrive raises EOFException.
			readFully(buffer,0,size);
		}
	}

	/**
	 * InputStream.read may return fewer bytes than asked, so it loops until len reaches 0 and
	 * turns end of stream (-1) into EOFException.
	 */
	private void readFully(byte[] buffer, int off, int len) throws IOException {
		while (len > 0) {
			int n = _stream.read(buffer,off,len);
			if (n < 0) {
				throw new EOFException();
			}
			off += n;
			len -= n;
		}
	}

	static final byte[] _emptyBytes = new byte[0];

	// buffers grow with the data actually read rather than with the announced size
	static final int _chunkSize = 8192;

	/**
	 * Returns one shared empty array for length 0 and rejects negative lengths. Lengths above 8192
	 * are read in chunks, so a bad large length fails at end of stream before the full size is
	 * allocated.
	 */
	public byte[] readBytes(int length) throws IOException, InvalidFormatException {
		if (0==length) {
			return _emptyBytes;
		}
		InvalidFormatException.check(0<length);
		if (length <= _chunkSize) {
			byte[] bytes = new byte[length];
			read(bytes);
			return bytes;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(_chunkSize);
		byte[] chunk = new byte[_chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			read(chunk, n);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Doubles the capacity but caps it at the final total. For 20000 elements that gives 8192,
	 * then 16384, then 20000.
	 */
	private static int grownLength(int current, int total) {
		return (int)Math.min((long)total, Math.max(1L, 2L*current));
	}

	public String readString() throws IOException, InvalidFormatException {
		// In mode None the length is a variable-length size, and in the other modes it is an
		// unsigned 16-bit value.
		return readString(CompatibilityMode.None == _compatibilityMode ? readSize() : readUShort());
	}

	public String readString(int utf8size) throws IOException, InvalidFormatException {
		if (0 == utf8size) {
			return "";
		}
		byte[] bytes = readBytes(utf8size);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Reads groups of seven bits, lowest first, and a byte with its high bit set means more bytes
	 * follow. For 0x81 0x01, the first byte gives 1 and the second adds 1·128, so the result is
	 * 129. A sum that turns negative throws InvalidFormatException.
	 */
	public int readSize() throws IOException, InvalidFormatException {
		int size = 0;
		for (int i=1; ; i*=128) {
			byte b = readByte();
			boolean last;
			if (0<=b) {
				last=true;
			} else {
				b += 128;
				last=false;
			}
			int nsize=size+i*b;
			InvalidFormatException.check(0<=nsize);
			size=nsize;
			if (last) {
				return size;
			}
		}		
	}

	final byte[] _eightBytes = new byte[8];

	long readNum(int size) throws IOException{
		read(_eightBytes,size);
	
		// bytes are assembled as little-endian, so big-endian data is reversed first
		if ((_endianness!=_OSEndianness) != (Endian.Little!=_OSEndianness)) {
			reverseBytes(_eightBytes,size);
		}
		return longFromLittleEndianBytes(_eightBytes,size);
	}

	public short readShort() throws IOException{
		return (short)readNum(2);
	}

	public int readInt() throws IOException{
		return (int)readNum(4);
	}

	public static long longFromLittleEndianBytes(byte[] bytes, int size) {
		long l=0;
		int i=0;
		for (int j=0;j<size;++j) {
			l|=((long)(bytes[j]&0xff))<<i;
			i+=8;
		}
		return l;
	}

	public long readLong() throws IOException {
		return readNum(8);
	}

	public double readDouble() throws IOException {
		// The eight bytes are taken as the raw IEEE-754 bit pattern.
		return Double.longBitsToDouble(readLong());
	}

 	/**
 	 * Negative values throw UnsupportedDataException.
 	 */
 	public int readPositiveInt() throws IOException, UnsupportedDataException {
		int val=readInt();
		UnsupportedDataException.check(0<=val);
		return val;
	}

	// read unsigned short, use as size when doing utf8
	public int readUShort() throws IOException {
		// Widens the signed short, so 0xFFFF read as -1 becomes 65535.
		int val=(int)readShort();
		if (0>val) {
			val+=65536;
		}
		return val;
	}

	public byte[] readBLOB() throws IOException, InvalidFormatException, InvalidDataException {
		// The blob is prefixed by a 4-byte length that must not be negative.
		return readBytes(readPositiveInt());
	}

	public UUID readUUID() throws IOException {
		// The two halves are read in native order whatever the stream's setting, and the finally
		// block restores the previous order even when a read fails.
		Endian prevEndianness = getEndianness();
		setEndianness(getOSEndianness());
		try {
			long msb=readLong();
			long lsb=readLong();
			return new UUID(msb,lsb);
		} finally {
			setEndianness(prevEndianness);
		}
	}

	public void checkHeader(String str) throws IOException, StreamException {
		checkHeader(str.getBytes(StandardCharsets.UTF_8));
	}

	public void checkHeader(byte[] bytes) throws IOException, StreamException {
		// Reads exactly as many bytes as the expected header and compares them all.
		InvalidHeaderException.check(readBytes(bytes.length),bytes);
	}

	public void checkByte(byte val) throws IOException,  InvalidFormatException {
		InvalidFormatException.check(readByte() == val);
	}

	public Object readAny() throws IOException, StreamException {
		// A base kind reads one element, and the list flag adds a size prefix, except that a void
		// list has no prefix and a count of 0. The int, UUID and any arrays start at no more than
		// 8192 slots and grow as elements really arrive.
		byte packKind= readByte();
		int arraySize=1;
		if (0!=(packKind&OMXPK_LIST)) {
			packKind=(byte)(packKind&~OMXPK_LIST);
			if (packKind==OMXPK_VOID) {
				arraySize=0;
			} else {
				arraySize=readSize(); 
			}
		}
		switch (packKind) {
			case OMXPK_VOID:
					InvalidFormatException.check(0==arraySize);
					return null;

			case OMXPK_INT:
					{
						int[] result = new int[Math.min(arraySize, _chunkSize)];
						for (int i=0; i<arraySize; ++i) {
							if (i == result.length) {
								result = Arrays.copyOf(result, grownLength(result.length, arraySize));
							}
							result[i] = readInt();
						}
						return result;
					}

		 	case OMXPK_OCTET:
		 			return readBytes(arraySize);

 			case OMXPK_UUID:
					{
						UUID[] result = new UUID[Math.min(arraySize, _chunkSize)];
						for (int i=0; i<arraySize; ++i) {
							if (i == result.length) {
								result = Arrays.copyOf(result, grownLength(result.length, arraySize));
							}
							result[i] = readUUID();
						}
						return result;
					}

			case OMXPK_BOOL:
			case OMXPK_DOUBLE:
			case OMXPK_STRING:
			case OMXPK_INT64:
			case OMXPK_ID:
			case OMXPK_ENUM:
				// This exception is unchecked and aborts the whole decode.
				throw new NotImplementedException();

			case OMXPK_ANY:
					{
						Object[] result = new Object[Math.min(arraySize, _chunkSize)];
						for (int i=0; i<arraySize; ++i) {
							if (i == result.length) {
								result = Arrays.copyOf(result, grownLength(result.length, arraySize));
							}
							// Each element carries its own kind byte and is decoded recursively.
							result[i] = readAny();
						}
						return result;
					}

			default:
				throw new InvalidFormatException();
		}
	}
}
