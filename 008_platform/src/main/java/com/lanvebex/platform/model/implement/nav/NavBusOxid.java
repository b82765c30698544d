/*
 * Wraps an Oxid as a navigation bus element and rejects a null Oxid or a null Context when it is
 * built, so every instance holds a non-null Oxid. The same Oxid serves as both the working form
 * and the identity, and equality and text output are derived from it.
 */
package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusModeler;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base model of the Navigation Bus Object based on OID (Oxid)
 *
 */
public class NavBusOxid implements INavBusModeler, IOxIdentifiable {


	/*************************************************
	 * Constructors
	 ************************************************/
	public NavBusOxid(Context ctx, Oxid rNavOxid) 
	throws CommonWebException{

		super();
		
		// The Oxid is checked before the Context, so when both are null the Oxid message is the
		// one thrown.
		if(rNavOxid == null) {
			throw new CommonWebException("The input Working Form Oxid to create the Navigable Object is null");
		}
		else if(ctx == null ) {
			throw new CommonWebException("The input Context is null ");
		}
		else {
			_Oxid = rNavOxid;
		}

		// log only
		_xlog.debug("Create Nav Bus from Oxid [{}] ",_Oxid);
	}
	

	/*************************************************
	 * Public API
	 ************************************************/

	public boolean equals(INavBus rToCompare) {
		// This overload takes an INavBus rather than an Object, so a caller whose static type is
		// Object gets Object.equals instead.
		boolean lAreEquall = false;

		// A null argument, or one that is not a modeler, fails instanceof and yields false.
		if(rToCompare instanceof INavBusModeler) {

			INavBusModeler lToCompareModeler = ((INavBusModeler)rToCompare);			

			if(lToCompareModeler.getWorkingForm().equals(this.getWorkingForm())) {
				lAreEquall = true;
			}

		}

		return lAreEquall;
	}

	/*************************************************
	 * Public Interface INavBusModeler i/f
	 ************************************************/

	@Override
	public Object getWorkingForm() {
		return _Oxid;
	}

	/*************************************************
	 * Public Interface IOxIdentifiable i/f
	 ************************************************/

	@Override
	public Oxid getOxid() {		
		return _Oxid;
	}


	/*************************************************
	 * Public Interface 
	 ************************************************/
	public String toString(){
		// This cannot throw a NullPointerException, because the constructor guarantees a non-null
		// Oxid.
		return _Oxid.toString();
	}

	/*************************************************
	 * Private Attributes
	 ************************************************/	

	// logger
    private static final XLogger _xlog = XLoggerFactory.getXLogger(INavBus.class);
	
	private Oxid _Oxid = null;
}
