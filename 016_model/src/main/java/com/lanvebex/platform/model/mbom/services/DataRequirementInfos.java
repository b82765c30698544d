/*
 * Holds a predecessor connection, a successor and a data-requirement object given at construction.
 * There are no setters, so the three values stay as passed. Nothing checks them, so any of them
 * may be null.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class DataRequirementInfos {

	private INavBusConnection _predecessor = null;
	private INavBus           _successor = null;
	private INavBusObject     _DRConnection = null;
	
	public DataRequirementInfos(INavBusConnection preelement, INavBus nxtelement, INavBusObject DRElement) {
		_predecessor = preelement;
		_successor = nxtelement;
		_DRConnection = DRElement;
	}
	
	public INavBusConnection getPredecessor() {
		return _predecessor;
	}
	
	public INavBus getSuccessor() {
		return _successor;
	}
	
	public INavBusObject getDRConnection() {
		return _DRConnection;
	}
	
}
