package com.lanvebex.platform.pc2;

import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.StreamException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Objects;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;


/** Provider of low-level primitives to get data from {@code PLMCoreStreamStorage} */
public final class PLMCoreStreamStorage {
	/** Name of this storage */
	public static final String PLMCORESTREAMSTORAGE = "PLMCoreStreamStorage";
	/** Name of the stream inside this storage */
	public static final String STREAM = "Stream";
	/** Exceptional {@code Stream} content, not accepted as a CLOB */
	public static final String EMPTY = "empty";
	/** Exceptional {@code Stream} content, not accepted as a CLOB */
	public static final String DISABLED = "disabled";

	/** Header expected at the start of the decoded stream, before the uncompressed length */
	static final byte[] PCACHE_HEADER = {0x21};

    /** Decoder of {@code PLMCoreStreamStorage.Stream} CLOB:
     *  Base64 text holding a header, a little-endian uncompressed length and deflated data
     */
    public static byte[] CLOBToBLOB(final String clob) throws StreamException {
		Objects.requireNonNull(clob);
		if (clob.equals(EMPTY) || clob.equals(DISABLED) || clob.isEmpty())
			throw new IllegalArgumentException(PLMCORESTREAMSTORAGE + '.' + STREAM + '=' + '\"' + clob + '\"' + " is not a valid value");
		try {
			final byte[] raw = Base64.getDecoder().decode(clob);
			final BinaryStreamReader in = new BinaryStreamReader(new ByteArrayInputStream(raw));
			in.setEndianness(BinaryStream.Endian.Little);
			in.checkHeader(PCACHE_HEADER);
			final int expectedLength = in.readPositiveInt();
			final Inflater inflater = new Inflater();
			// Deflated data follows the header and the 4-byte length, e.g. offset 5 for the 1-byte
			// header.
			final int i = PCACHE_HEADER.length + 4;
			inflater.setInput(raw, i, raw.length - i);
			// Initial capacity is capped by the encoded size, so a large declared length cannot
			// force a big allocation up front.
			final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(expectedLength, raw.length));
			final byte[] buffer = new byte[8192];
			try {
				int actualLength = 0;
				while (actualLength < expectedLength) {
					final int n = inflater.inflate(buffer, 0, Math.min(buffer.length, expectedLength - actualLength));
					// No output means the inflater needs input or has finished; the length check
					// below then rejects short data.
					if (n == 0)
						break;
					out.write(buffer, 0, n);
					actualLength += n;
				}
				InvalidDataException.check(expectedLength == actualLength);
				return out.toByteArray();
			} finally {
				inflater.end();
			}
		} catch(IOException | DataFormatException | IllegalArgumentException e) {
			final InvalidFormatException fe = new InvalidFormatException("ill formated CLOB");
			fe.initCause(e);
			throw fe;
		}
	}
}
