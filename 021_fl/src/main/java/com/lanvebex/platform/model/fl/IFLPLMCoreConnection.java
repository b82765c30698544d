/*
 * Read-only view of one PLM connection and what it links: the exposed and exposing port objects
 * and the matching instance and interface connections, as returned by the navigation services'
 * bulk port lookups.
 */
package com.lanvebex.platform.model.fl;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.util.MatrixException;

public interface IFLPLMCoreConnection {
	
	public INavBusObject getPLMConnection();
	
	public INavBusObject getExposedFLPort() throws MatrixException;
	
	public INavBusObject getExposingFLPort() throws MatrixException;
		
	public INavBusConnection getExposedFLInstance() throws MatrixException;
	
	public INavBusConnection getExposingFLInstance() throws MatrixException;
	
	public INavBusConnection getExposingFLInterface() throws MatrixException;
	
	public INavBusConnection getExposedFLInterface() throws MatrixException;

	/**
	 * Unlike getPLMConnection, this lookup and the other port, instance and interface lookups may
	 * throw MatrixException.
	 */
	public List<INavBus> getConnectedFLObjectsForPorts() throws MatrixException;
}
