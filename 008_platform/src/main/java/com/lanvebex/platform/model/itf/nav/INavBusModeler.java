package com.lanvebex.platform.model.itf.nav;

/**
 * INavBusModeler is a generic interface on the working form between a model node and a instance
 * This interface is to be specialized
 * 
 *
 */
public interface INavBusModeler extends INavBus {

	/**
	 * Retrieve the working form. The working form is a reference to the model instance
	 * 
	 * @return working form which is a reference to a model instance
	 */
	public Object getWorkingForm();

	
}
