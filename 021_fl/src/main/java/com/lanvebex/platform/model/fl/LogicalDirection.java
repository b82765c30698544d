package com.lanvebex.platform.model.fl;

/**
 * Defining a Logical Direction type
 */
public enum LogicalDirection
{
	/**
	 *  Direction IN
	 */
	IN(1),
	
	/**
	 *  Direction OUT
	 */
	OUT(2),
	
	/**
	 * Direction INOUT
	 */
	INOUT(3),

	/**
	 * No direction assigned
	 */
	NO_DIRECTION(4)
	;
	
	private int dir;
		
	private LogicalDirection(int dir)
	{
		this.dir = dir;
	}
	
	/**
	 * Codes run 1..4, with NO_DIRECTION as 4, so an unset direction is an explicit value rather
	 * than null.
	 */
	public Integer getIntegerValue()
	{
		return this.dir;
	}
	
	/**
	 * Round-trips getIntegerValue. Codes outside 1..4 give null, and a null argument throws
	 * NullPointerException.
	 */
	public static LogicalDirection valueOf(Integer value)
	{
		switch(value.intValue())
		{
			case 1:
				return LogicalDirection.IN;
			case 2:
				return LogicalDirection.OUT;
			case 3:
				return LogicalDirection.INOUT;
			case 4:
				return LogicalDirection.NO_DIRECTION;
			default:
				return null;
		}
	}
}
