/*
 * Base for navigable nodes and connections, holding the underlying working form and its Oxid, both
 * set by subclasses; two buses match when the other is a modeler whose Oxid equals this one.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusModeler;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

/**
 * Implementation of the NavBus WorkingForm
 *
 */
public class NavBusADK implements INavBusModeler , IOxIdentifiable{

	protected Object _WorkingForm; 
	protected Oxid _Oxid;
	

	@Override
	public boolean equals(INavBus bus) {
		
		if ( bus instanceof INavBusModeler)
		{
			if (((IOxIdentifiable)bus).getOxid().equals(_Oxid))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public Oxid getOxid() {
		return _Oxid;
	}

	@Override
	public Object getWorkingForm() {
		return _WorkingForm;
	}



}
