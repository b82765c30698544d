package com.lanvebex.platform.omx.misc;

import java.util.Arrays;

/**
 * Reports a header mismatch, and its message shows both the bytes read and the expected bytes.
 */
public class InvalidHeaderException extends StreamException {
	static final long serialVersionUID = 1L;

	public InvalidHeaderException(String message) 
	{
		super(message);
	}

	public static void check(byte[] bytes, byte[] header)  throws InvalidHeaderException {
		if (! Arrays.equals(bytes,header)) {
			throw(new InvalidHeaderException("invalid header \""+printHeader(bytes)+"\", expected \""+printHeader(header)+"\""));
		}
	}

	static String printHeader(byte[] bytes)
	{
		StringBuilder builder=new StringBuilder();
		for (byte byt: bytes)
		{
			// Bytes from 0x21 to 0x7d appear as characters. Others appear as hex without padding,
			// so a newline shows as \xa, a space as \x20 and byte -1 as \xff.
			if (0x20<byt && byt<0x7e) {
				builder.append((char)byt);
			} else {
				builder.append(String.format("\\x%x",byt));
			}
		}
		return builder.toString();
	}
}
