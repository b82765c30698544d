package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.product.itf.IPrdParameters;

/**
 * Input and output parameters class for Products
 **/
public class PrdParameters implements IPrdParameters
{
	/**
	 * Null until setReference_isTerminal is called. It is never false, so isTerminalReference
	 * returns only true or null.
	 */
	private Boolean ProductRef_isTerminal = null;

	public void setReference_isTerminal()
	{
		ProductRef_isTerminal = true;
	}
	
    /**
     * Returns the terminality of the product reference advanced value
     * @return the Product refrence terminal value
     **/
	@Override
	public Boolean isTerminalReference()
	{
		return ProductRef_isTerminal;
	}
}
