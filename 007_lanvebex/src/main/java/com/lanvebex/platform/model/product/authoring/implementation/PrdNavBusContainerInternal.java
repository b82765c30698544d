/*
 * Builds position containers from Oxids instead of navigation objects. A container holds a single
 * connection, a single business object, or a list of connections that forms an occurrence path.
 * Both constructors set the inherited kind, leave elements empty, store the Oxids in oxidElements
 * and set isFromOxid. toString, isConnectionList and hashCode read only kind and oxidElements.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.product.PrdNavBusContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrdNavBusContainerInternal extends PrdNavBusContainer {
	
	public PrdNavBusContainerInternal(List<Oxid> iData) throws CommonWebException {
		// The inherited NO_PRD_PGP_ON_OCCURRENCE flag decides whether list containers can be built
		// at all.
		if (NO_PRD_PGP_ON_OCCURRENCE) // if occurrence not allowed, creation from a list is refused
			throw new CommonWebException("PrdNavBusContainer creation failed : not allow to create from list of INavBusConnection");
		else { //we test if all the elements are instances
			kind = ContainerKind.ListConnection;
			elements = new ArrayList<>();
			for (Oxid anOxid : iData){
				// Null entries pass this check and are stored; every non-null Oxid must be of
				// connection kind.
				if ( (null != anOxid) && (!anOxid.getKind().equals(BaseKind.connection)) )
					throw new CommonWebException("PrdNavBusContainer creation failed : occurrence doesn't only contain instances");
			}
			oxidElements = new ArrayList<Oxid>();
			// The Oxids are copied into a new list, so later changes to the caller's list do not
			// reach the container.
			oxidElements.addAll(iData);
			isFromOxid = true;
		}
	}
	
	public PrdNavBusContainerInternal(Oxid iData) throws CommonWebException {
		if (null == iData)
			throw new CommonWebException("Null input not allowed");
		else {
			elements = new ArrayList<>();
			// Kind follows the Oxid: a connection gives Connection, a business object gives
			// Object, and any other kind is refused.
			if (iData.getKind().equals(BaseKind.connection))
				kind = ContainerKind.Connection;
			else if (iData.getKind().equals(BaseKind.businessobject))
				kind = ContainerKind.Object;
			else
				throw new CommonWebException("PrdNavBusContainer creation failed : object's kind not allowed");
			oxidElements = new ArrayList<Oxid>();
			oxidElements.add(iData);
			isFromOxid = true;
		}
	}

	public String toString() {
		return Arrays.toString(oxidElements.toArray());
	}



	
	@Override
	public boolean isConnectionList() {
		return kind.equals(ContainerKind.ListConnection);
	}
	
	
	public int hashCode() {
		// Kind is folded in first, then every Oxid in list order, so the same Oxids in another
		// order usually hash differently.
		return new HashCodeNavBusContainerInternal().append(kind).append(oxidElements).toHashCode();
	}
	
	
	
	
	
	
	
	private class HashCodeNavBusContainerInternal {
	    /** Running hash value. */
	    private int iTotal = 0;
	    private final  int iConstant;
	
	    /**
	     * <p>Start off with a hashcode of 1.</p>
	     */
	    public HashCodeNavBusContainerInternal() {
	        super();
	        iConstant = 17;
	
	        iTotal   = 1;
	    }
	
	    public HashCodeNavBusContainerInternal append(PrdNavBusContainer.ContainerKind kind) {
	    	switch (kind) {
	    		// Starting from 1 with constant 17, Object gives 18, 308, 5239 and then 89063
	    		// after the final line; Connection gives 19, 326 and 5542; ListConnection gives 20
	    		// and 340, so each kind starts the hash with a different value.
	    		case Object: iTotal = iTotal * iConstant + 1;
	    		case Connection: iTotal = iTotal * iConstant + 2;
	    		case ListConnection: iTotal = iTotal * iConstant + 3;
	    	}
	    	iTotal = iTotal * iConstant + 0; // no break: each kind falls through the following cases
	    	return this;
	    }

	    public HashCodeNavBusContainerInternal append(List<Oxid> list) {
	        for (Oxid item: list) {
	                // Each step multiplies by 17 and adds the item's hash, with null counting as
	                // 0; int overflow wraps around without error.
	                iTotal = iTotal * iConstant + (item == null ? 0 : item.hashCode());
	        }
	        return this;
	    }
	    
	    public int hashCode() {
	    	return toHashCode();
	    }
	
	
	    /**
	     * <p>Return the computed hashcode.</p>
	     *
	     * @return the hashcode
	     */
	    public int toHashCode() {
	    	return iTotal;
	    }
	}
}
