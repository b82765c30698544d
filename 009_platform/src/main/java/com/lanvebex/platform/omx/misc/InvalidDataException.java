/*
 * A checked stream error raised when decoded data is invalid; check() turns a false condition into
 * one.
 */
package com.lanvebex.platform.omx.misc;

public class InvalidDataException extends StreamException {
	static final long serialVersionUID = 1L;

	public InvalidDataException(String message) 
	{
		super(message);
	}

	public InvalidDataException() 
	{
		this("invalid data");
	}

	public static void check(boolean condition) throws InvalidDataException {
		if (!condition) {
			throw(new InvalidDataException());
		}
	}
}
