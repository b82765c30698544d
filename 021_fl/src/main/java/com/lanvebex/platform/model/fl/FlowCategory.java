package com.lanvebex.platform.model.fl;

/**
 * Defines a Flow type, which could be : Data or Control 
 */
public enum FlowCategory
{
	/**
	 * A Data type 
	 */
	DATA(1),
	/**
	 * A Control type 
	 */
	CONTROL(2) 
	;
	
	private int cat;
		
	private FlowCategory(int cat)
	{
		this.cat = cat;
	}
	
	/**
	 * Returns 1 for DATA, 2 for CONTROL.
	 */
	public Integer getIntegerValue()
	{
		return this.cat;
	}
	
	/**
	 * Codes other than 1 or 2 give null. A null argument throws NullPointerException.
	 */
	public static FlowCategory valueOf(Integer value)
	{
		if (value.intValue() == 1)
			return FlowCategory.DATA;
		else if (value.intValue() == 2)
			return FlowCategory.CONTROL;
		return null;
	}
}
