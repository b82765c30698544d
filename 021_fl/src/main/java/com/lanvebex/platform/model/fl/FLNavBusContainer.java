/*
 * Wraps one nav bus object, one nav bus connection or a list of connections, and remembers which
 * of the three it was built from. Equality and hashing combine that kind with the elements in
 * order, so containers can be compared or used as map keys. getNavBusList returns the internal
 * list, so changing that list also changes equality and hash.
 */
package com.lanvebex.platform.model.fl;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FLNavBusContainer {
	
	/**
	 * Records which constructor built the container; because equals compares it, a single
	 * connection and a one-element connection list are never equal.
	 */
	private enum ContainerKind 
	{
		Object,Connection,ListConnection
	}

	private ContainerKind kind;
	List<INavBus> elements;
 
	public FLNavBusContainer (INavBusObject obj){
		this.kind = ContainerKind.Object;
		this.elements = new ArrayList<INavBus>(); 
		this.elements.add(obj);
	}
	
	public FLNavBusContainer(INavBusConnection obj)
	{
		this.kind = ContainerKind.Connection;
		this.elements = new ArrayList<INavBus>(); 
		this.elements.add(obj);
	}
	
	// When the environment variable is "1", building a container from a connection list is refused
	private static boolean NO_PRD_PGP_ON_OCCURRENCE = System.getenv("NO_PRD_PGP_ON_OCCURRENCE") != null && System.getenv("NO_PRD_PGP_ON_OCCURRENCE").equals("1");
	
	public FLNavBusContainer(List<INavBusConnection> objs) throws CommonWebException 
	{
		if (NO_PRD_PGP_ON_OCCURRENCE) {
			throw new CommonWebException
			("PrdNavBusContainer creation failed : not allow to create from list of INavBusConnection");
		}
		this.kind = ContainerKind.ListConnection;
		this.elements = new ArrayList<INavBus>(); 
		// The caller's elements are copied into a new list, so later changes to that list don't
		// reach the container; an empty list gives an empty ListConnection container.
		this.elements.addAll(objs);
	}
	
	public List<INavBus> getNavBusList() throws CommonWebException
	{
		return this.elements;
	}
	
	public String toString()
	{
		return Arrays.toString(this.elements.toArray())	; 
	}
	
	@Override
	public boolean equals(Object obj) {
	      if (obj == this) {
	         return true;
	      }
	      if (!(obj instanceof FLNavBusContainer)) {
	         return false;
	      }
	      FLNavBusContainer flCont = (FLNavBusContainer) obj;
	      return this.isEqual(flCont);	 
	}
	
	private boolean isEqual(FLNavBusContainer flCont) {
		if(this.kind.equals(flCont.kind) == false){
			return false;
		}
		if(this.elements.size()!= flCont.elements.size()){
			return false;
		}
	// Elements are compared position by position, so [a, b] and [b, a] differ; a null element here
	// throws NullPointerException.
	for (int i=0; i<this.elements.size();i++){
		if(this.elements.get(i).equals(flCont.elements.get(i))== false ){
			return false;
		}	
	}
	return true;
	}
	
	public boolean isConnectionList()
	{
		return this.kind.equals(ContainerKind.ListConnection);
	}
	
	public FLNavBusContainer(FLNavBusContainer cont)
	{
		this.kind = cont.kind;
		// The list is shared, not copied: adding to either container's list changes both.
		this.elements = cont.elements;
	}

	@Override
	public int hashCode() {
		// Uses the same fields in the same order as equals, so equal containers get equal hashes.
		return new HashCodeNavBusContainer().append(this.kind).append(this.elements).toHashCode();
	}
	 private class HashCodeNavBusContainer {
	        private int iTotal = 0;
			private final int iConstant;
		
	        public HashCodeNavBusContainer() {
	            iConstant = 17;
	            iTotal = 1;
	        }

	        public HashCodeNavBusContainer append(ContainerKind o)
	        {
	            switch (o){
	            
	            case Object:
	            {
	                iTotal = iTotal * iConstant + 1;
	            }
	            case Connection:
	            {
	                iTotal = iTotal * iConstant + 2;
	            }
	            case ListConnection:
	            {
	                iTotal = iTotal * iConstant + 3;
	                break;
	            }
	            default:
	            	break;       
	        }

	        // For ListConnection: 1*17+3 = 20, then 20*17+0 = 340.
	        iTotal = iTotal * iConstant + 0;
	            
	        return this;
	        }

	        public HashCodeNavBusContainer append(List<INavBus> list){
	           Iterator<INavBus> it = list.iterator();
	           while (it.hasNext()){
	        	   // Each element is folded in as total*17 + its hash, wrapping on int overflow;
	        	   // from 340, an element hashing to 5 gives 5785.
	        	   this.iTotal = this.iTotal * iConstant + it.next().hashCode();
	           }
	           return this;
	           }

	        public int hashCode() {
	            return this.toHashCode();
	        }
	        
	        public int toHashCode() {
	            return iTotal;
	        }
	    }
	 }
