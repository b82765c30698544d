/*
 * Shared base for the stream readers: it holds a per-stream byte order, a compatibility mode that
 * subclasses consult, a byte reversal helper and the one-byte pack-kind codes that tag values.
 */
package com.lanvebex.platform.omx;

import java.nio.ByteOrder;

public class BinaryStream
{
	public enum Endian {
		Little,
		Big,
	};
	static final Endian _OSEndianness =
		ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN) ? Endian.Big : Endian.Little;

	public static Endian getOSEndianness() {
		return _OSEndianness;
	}

	/**
	 * Starts as the machine's native order until setEndianness replaces it.
	 */
	Endian _endianness = getOSEndianness();

	public Endian getEndianness()
	{
		return _endianness;
	}

	public void setEndianness(Endian endianness) {
		_endianness = endianness;
	}

	/**
	 * Swaps from both ends inward, so size 4 swaps indexes 0↔3 and 1↔2; size 0 or 1 changes
	 * nothing.
	 */
	static void reverseBytes(byte[] bytes, int size) {
		for (int i = -1, j = size; ++i < --j; ) {
			byte temp = bytes[i];
			bytes[i] = bytes[j];
			bytes[j] = temp;
		}
	}

	public enum CompatibilityMode {
		None,
		Omb,
		Oms
	};
	CompatibilityMode _compatibilityMode = CompatibilityMode.None;
	public void setCompatibilityMode(CompatibilityMode compatibilityMode) {
		_compatibilityMode = compatibilityMode;
	}

	static final byte OMXPK_COMPLEX=	0x20;
	/**
	 * A flag bit added to a base kind to mark an array of that kind, for example 0x44 for an int
	 * array.
	 */
	static final byte OMXPK_LIST=		0x40;
	static final byte OMXPK_VOID=		0x01;
	static final byte OMXPK_BOOL=		0x02;
	static final byte OMXPK_OCTET=		0x03;
	static final byte OMXPK_INT=		0x04;
	static final byte OMXPK_DOUBLE=		0x05;
	static final byte OMXPK_STRING=		0x06;
	static final byte OMXPK_UUID=		0x07;
	static final byte OMXPK_INT64=		0x08;
	static final byte OMXPK_ID=		0x09;
	static final byte OMXPK_TIME=		0x0a;
	static final byte OMXPK_ENUM=		0x0b;
	static final byte OMXPK_ANY=		0x33;
}
