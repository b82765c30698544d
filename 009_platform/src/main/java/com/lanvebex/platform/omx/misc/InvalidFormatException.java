package com.lanvebex.platform.omx.misc;

/**
 * A checked stream error for bytes that break the expected encoding; check(false) throws it with a
 * default message.
 */
public class InvalidFormatException extends StreamException {
	static final long serialVersionUID = 1L;

	public InvalidFormatException(String message) 
	{
		super(message);
	}

	public InvalidFormatException() 
	{
		this("invalid stream format");
	}

	public static void check(boolean ok) throws InvalidFormatException
	{
		if (!ok)
		{
			throw(new InvalidFormatException());
		}
	}
}
