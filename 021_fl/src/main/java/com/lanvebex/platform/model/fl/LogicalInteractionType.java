package com.lanvebex.platform.model.fl;

/**
 * Defining a Logical Interaction type, which could be : required or provided 
 */
public enum LogicalInteractionType
{
	/**
	 *  Required type 
	 */
	REQUIRED(1),
	/**
	 * Provided type 
	 */
	PROVIDED(2) 
	;
	
	private int interactionType;
		
	private LogicalInteractionType(int interactionType)
	{
		this.interactionType = interactionType;
	}
	
	public Integer getIntegerValue()
	{
		// Returns 1 for REQUIRED, 2 for PROVIDED.
		return this.interactionType;
	}
	
	/**
	 * Any other code yields null. A null argument throws NullPointerException on unboxing.
	 */
	public static LogicalInteractionType valueOf(Integer value)
	{
		if (value.intValue() == 1)
			return LogicalInteractionType.REQUIRED;
		else if (value.intValue() == 2)
			return LogicalInteractionType.PROVIDED;
		return null;
	}
}
