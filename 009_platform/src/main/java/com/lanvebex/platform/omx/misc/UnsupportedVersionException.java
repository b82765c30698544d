package com.lanvebex.platform.omx.misc;

public class UnsupportedVersionException extends StreamException {
	static final long serialVersionUID = 1L;

	public UnsupportedVersionException(String message) 
	{
		super(message);
	}

	/**
	 * Both bounds are inclusive. For example, version 5 with min 1 and max 3 fails with "version 5
	 * is outside supported range [1,3]".
	 */
	public static void check(int version, int min, int max) throws  UnsupportedVersionException {
		if (version<min || version>max) {
			String message="version "+version+" is outside supported range ["+min+","+max+"]";
			throw(new UnsupportedVersionException(message));
		}
	}
}
