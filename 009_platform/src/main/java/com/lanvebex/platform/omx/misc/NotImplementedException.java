package com.lanvebex.platform.omx.misc;

/**
 * An unchecked exception, so callers such as readAny need not declare it.
 */
public class NotImplementedException extends RuntimeException {
	static final long serialVersionUID = 1L;

	public NotImplementedException(String message) 
	{
		super(message);
	}

	public NotImplementedException() 
	{
		this("functionality is not implemented");
	}
}
