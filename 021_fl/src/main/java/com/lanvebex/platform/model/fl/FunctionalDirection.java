package com.lanvebex.platform.model.fl;

/**
 * Defining a Functional Direction type
 */
public enum FunctionalDirection
{
	/**
	 *  Functional Consumption direction (Flow input)
	 */
	CONSUMPTION(1),
	
	/**
	 *  Functional Emission direction (Flow output)
	 */
	EMISSION(2)
	;
	
	private int dir;
		
	private FunctionalDirection(int dir)
	{
		this.dir = dir;
	}
	
	/**
	 * Returns 1 for CONSUMPTION, 2 for EMISSION, the inverse of valueOf.
	 */
	public Integer getIntegerValue()
	{
		return this.dir;
	}
	
	/**
	 * Any code outside 1..2 yields null rather than an exception. A null argument throws
	 * NullPointerException on unboxing.
	 */
	public static FunctionalDirection valueOf(Integer value)
	{
		if (value.intValue() == 1)
			return FunctionalDirection.CONSUMPTION;
		else if (value.intValue() == 2)
			return FunctionalDirection.EMISSION;
		return null;
	}
}
