package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Collection;

/**
 * Implementation for the service to manage Navigation Bus instances 
 *
 */
public class NavBusService {

	/**
	 * 
	 * @param rNavBusGivenList	The INavBus list of elements
	 * @param rElement			The elements to test 
	 * @return					The data if found otherwise NULL if not found
	 */
	public static INavBus Contains(Collection<INavBus> rNavBusGivenList, INavBus rElement) {

		// Returns the first element whose equals accepts rElement, or null for an empty collection
		// or no match.
		INavBus lNavBusToReturn = null;

		for(INavBus lNavBus : rNavBusGivenList) {

			if(lNavBus.equals(rElement)) {

				lNavBusToReturn = lNavBus;
				break;

			}

		}

		return lNavBusToReturn;
	}
	
	/**
	 * The collection element's equals decides, so the match rule is the element's, not rElement's.
	 */
	public static INavBusObject Contains(Collection<INavBusObject> rNavBusObjectGivenList, INavBusObject rElement) {

		INavBusObject lNavBusToReturn = null;

		for(INavBusObject lNavBusObject : rNavBusObjectGivenList) {

			if(lNavBusObject.equals(rElement)) {

				lNavBusToReturn = lNavBusObject;
				break;

			}

		}

		return lNavBusToReturn;
	}
	

	public static INavBusConnection Contains(Collection<INavBusConnection> rNavBusConnectionGivenList, INavBusConnection rElement) {

		INavBusConnection lNavBusToReturn = null;

		for(INavBusConnection lNavBusconnection : rNavBusConnectionGivenList) {

			if(lNavBusconnection.equals(rElement)) {

				lNavBusToReturn = lNavBusconnection;
				break;

			}

		}

		return lNavBusToReturn;
	}
	
	/**
	 * 
	 * @param rNavBusGivenList	The INavBus list of elements
	 * @param rElement			The elements to test 
	 * @return					true if found otherwise false
	 */
	public static Boolean contains(Collection<INavBus> rNavBusGivenList, INavBus rElement) {

		// Same scan as Contains, reporting only whether a match exists.
		Boolean lNavBusToReturn = false;

		for(INavBus lNavBus : rNavBusGivenList) {

			if(lNavBus.equals(rElement)) {

				lNavBusToReturn = true;
				break;

			}

		}

		return lNavBusToReturn;
	}
	
	/**
	 * A null collection throws NullPointerException, and an empty one gives false.
	 */
	public static Boolean contains(Collection<INavBusObject> rNavBusObjectGivenList, INavBusObject rElement) {

		Boolean lNavBusToReturn = false;

		for(INavBusObject lNavBusObject : rNavBusObjectGivenList) {

			if(lNavBusObject.equals(rElement)) {

				lNavBusToReturn = true;
				break;

			}

		}

		return lNavBusToReturn;
	}
	

	public static Boolean contains(Collection<INavBusConnection> rNavBusConnectionGivenList, INavBusConnection rElement) {

		Boolean lNavBusToReturn = false;

		for(INavBusConnection lNavBusconnection : rNavBusConnectionGivenList) {

			if(lNavBusconnection.equals(rElement)) {

				lNavBusToReturn = true;
				break;

			}

		}

		return lNavBusToReturn;
	}
}
