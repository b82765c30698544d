package com.lanvebex.platform.model.fl;

/**
 * Defines a Logical communication type, which could be : multiplexer or demultiplexer 
 */
public enum FLogicalCommunicationType
{
	/**
	 * The multiplexer 
	 */
	Multiplexer(1),
	/**
	 * The demultiplexer 
	 */
	Demultiplexer(2) 
	;
	
	private int communicationType;
		
	private FLogicalCommunicationType(int communicationType)
	{
		this.communicationType = communicationType;
	}
	
	/**
	 * Returns the stored code: 1 for Multiplexer, 2 for Demultiplexer.
	 */
	public Integer getIntegerValue()
	{
		return this.communicationType;
	}
	
	/**
	 * An overload taking Integer, not Enum.valueOf(String). Any code other than 1 or 2 gives null,
	 * and a null argument throws NullPointerException.
	 */
	public static FLogicalCommunicationType valueOf(Integer value)
	{
		if (value.intValue() == 1)
			return FLogicalCommunicationType.Multiplexer;
		else if (value.intValue() == 2)
			return FLogicalCommunicationType.Demultiplexer;
		return null;
	}
}
