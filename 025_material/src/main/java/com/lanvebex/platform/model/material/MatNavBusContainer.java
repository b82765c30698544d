/*
 * Wraps one nav-bus object, one nav-bus connection or a list of connections in a single ordered
 * element list, tagged with the kind of input it came from. Equality and hashing combine that kind
 * with the elements in order. So one element wrapped as an object and the same element wrapped as
 * a one-item connection list give unequal containers. The copy constructor shares the source's
 * list, and getNavBusList returns that same list, so edits made through either container show in
 * both.
 */
package com.lanvebex.platform.model.material;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatNavBusContainer {

	private enum ContainerKind {
		Object,
		Connection,
		ListConnection
	};
	
	/**
	 * Set once by each constructor and never changed afterwards; isConnectionList reads it, and
	 * equals and hashCode include it.
	 */
	private ContainerKind kind;
	List<INavBus> elements;

	//
	// Constructors
	//
	public MatNavBusContainer(INavBusObject iObject) {
		// construct a MatNavBusContainer from a NavBusObject
		// IN: INavBusObject
		this.kind = ContainerKind.Object;
		elements = new ArrayList<>();
		elements.add(iObject);
	}

	public MatNavBusContainer(INavBusConnection iConnection) {
		// construct a MatNavBusContainer from a NavBusConnection
		// IN: INavBusConnection
		this.kind = ContainerKind.Connection;
		elements = new ArrayList<>();
		elements.add(iConnection);
	}

	public MatNavBusContainer(List<INavBusConnection> listChoice) throws CommonWebException {
		// construct a MatNavBusContainer from a list of NavBusConnection
		// IN: List<INavBusConnection>
		this.kind = ContainerKind.ListConnection;
		elements = new ArrayList<>();
		// An empty list gives an empty container that is still marked as a connection list.
		elements.addAll(listChoice);
	}
	
	//
	// public
	//
	public List<INavBus> getNavBusList() throws CommonWebException{
		return elements;
	}

	public String toString(){
		return Arrays.toString(elements.toArray());
	}

	public boolean equals(Object other){
		if (other == this){
			return true;
		}
		if (!(other instanceof MatNavBusContainer)){
			return false;
		}
		MatNavBusContainer casted = (MatNavBusContainer) other;
		return isEqual(casted);
	}

	public int hashCode(){
		// List hashing depends on element order, which matches the position-by-position comparison
		// in isEqual.
		return 31 * kind.hashCode() + elements.hashCode();
	}
	
	private boolean isEqual(MatNavBusContainer iContainer) {
		boolean isEqual = true;
		if (!kind.equals(iContainer.kind)){
			isEqual = false;
		}else{
			if (elements.size() != iContainer.elements.size()){
				isEqual = false;
			}else{
				for (int idx = 0 ; idx < elements.size() ; ++idx){
					if (!elements.get(idx).equals(iContainer.elements.get(idx))){
						isEqual = false;
						break;
					}
				}
			}
		}
		return isEqual;
	}
	
	public boolean isConnectionList(){
		return kind.equals(ContainerKind.ListConnection);
	}
	
	// Copy constructor: shares the element list of the given container
	public MatNavBusContainer(MatNavBusContainer iContainer){
		this.kind = iContainer.kind;
		elements = iContainer.elements;
	}
}
