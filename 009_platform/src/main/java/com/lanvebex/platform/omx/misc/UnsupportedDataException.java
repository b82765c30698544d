package com.lanvebex.platform.omx.misc;

/**
 * Extends InvalidDataException, so handlers for invalid data catch it as well.
 */
public class UnsupportedDataException extends InvalidDataException {
	static final long serialVersionUID = 1L;

	public UnsupportedDataException() 
	{
		super("unsupported data");
	}

	public static void check(boolean supported) throws UnsupportedDataException {
		if (!supported) {
			throw(new UnsupportedDataException());
		}
	}
}
