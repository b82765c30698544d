package com.lanvebex.platform.model.itf.nav;

/**
 * INavBusConnectionModeler defines modeler methods for a NavBusConnection
 * 
 *
 */
public interface INavBusConnectionModeler extends INavBusModeler {

	/**
	 * Set the calling connection modeler "from" INavBusObject to another one
	 * 
	 * @param from
	 *            The NavBusObject to be set as model node.
	 */
	public void setFrom(INavBusObject from);

	/**
	 * Set the calling connection modeler "to" INavBusObject
	 * 
	 * @param to
	 *            The NavBusObject to be set as model node
	 */
	public void setTo(INavBusObject to);

}
