package com.lanvebex.platform.omx.misc;

/**
 * The checked base type for every decoding error above.
 */
public abstract class StreamException extends Exception {
	static final long serialVersionUID = 1L;

	public StreamException(String message) 
	{
		super(message);
	}
}
