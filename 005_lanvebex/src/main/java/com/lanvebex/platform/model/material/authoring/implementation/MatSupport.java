/*
 * Gives material-side access to a navigation container, exposing either a path of connections or a
 * reference object. The container is either passed in directly or copied from a product container.
 * When a product container is copied, a connection list is copied whole and otherwise only its
 * first element is kept. Both getters inspect the first element of the list: a connection means
 * the list is a path, and an object means it is a reference. Both return empty when the container
 * is null or reading it throws.
 */
package com.lanvebex.platform.model.material.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.product.PrdNavBusContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class MatSupport.
 */
public class MatSupport implements IMatSupportCore,IMatSupportCovering
{
    /** The logger. */
    protected static XLogger		_Log	= XLoggerFactory.getXLogger(MatSupport.class);
	
	/** The list of instances. */
	private MatNavBusContainer	_matNavBusContainer;
	
	/**
	 * Instantiates a new MatSupport.
	 *
	 * @param newList the container of instances
	 */
	public MatSupport(MatNavBusContainer newList)
	{
		_matNavBusContainer = newList;
	}

	/**
	 * Wraps the container's elements in a new MatNavBusContainer of the same kind. A
	 * CommonWebException here is only logged.
	 */
	public MatSupport(PrdNavBusContainer container) {
		try {
			// A connection list is copied as a whole list, while any other list keeps only its
			// first element.
			if (container.isConnectionList()) {
				this._matNavBusContainer = new MatNavBusContainer(container.<INavBusConnection>getNavBusList());
			} else {
				// The runtime kind of the first element chooses between the object and the
				// connection constructor of the new container.
				INavBus first = container.getNavBusList().get(0);
				this._matNavBusContainer = first instanceof INavBusObject ? new MatNavBusContainer((INavBusObject) first)
						: new MatNavBusContainer((INavBusConnection) first);
			}
		} catch (CommonWebException e) {
			// After this failure the field stays null, which both getters treat as "no data" and
			// answer with empty.
			_Log.debug("ERROR: Create MatSupport failed.");
		}	
	}

	@Override
	public Optional<List<INavBusConnection>> getPathOfInstances() {	
		if (this._matNavBusContainer == null) {
			return Optional.empty();
		}
		try {
			// Example: a list [connection A, connection B] yields Optional of [A, B]; a list
			// starting with an object yields empty.
			if(this._matNavBusContainer.getNavBusList().get(0) instanceof INavBusConnection) {
				List<INavBusConnection> res = new ArrayList<INavBusConnection>();
				this._matNavBusContainer.getNavBusList().forEach(bus->res.add((INavBusConnection)bus));
				return Optional.of(res);
			} else {
				return Optional.empty();
			}
		} catch (CommonWebException e) {
			return Optional.empty();
		}
	}

	@Override
	public Optional<INavBusObject> getReference() {
		if (this._matNavBusContainer == null) {
			return Optional.empty();
		}
		try {
			// The reference is the first element, and only when that element is a business object.
			if(this._matNavBusContainer.getNavBusList().get(0) instanceof INavBusObject) {
				return Optional.of((INavBusObject)this._matNavBusContainer.getNavBusList().get(0));
			} else {
				return Optional.empty();
			}
		} catch (CommonWebException e) {
			return Optional.empty();
		}
	}
}
