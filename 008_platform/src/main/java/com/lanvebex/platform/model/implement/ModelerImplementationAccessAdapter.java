/*
 * Gives default modeler-access behaviour built on two type-based hooks, isSupportingFromType and
 * getModelerImplementationFromType, which here return false and null. Every other method turns a
 * navigation object, a set of them, or a knowledge instance into a type name and routes it through
 * those hooks, so overriding the two hooks changes them all. The set variants also check the
 * members against each other and throw CommonWebException when they disagree.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.Set;

import matrix.db.Context;

public class ModelerImplementationAccessAdapter {

	  public static final String NEWBODELEGATIONACTIVE = "NewBODelegationActive";

	  public static final String NEWBODELEGATIONINACTIVE = "NewBODelegationInactive";

	  /**
	   * The type is read from the object's Oxid, which requires the INavBus to also implement
	   * IOxIdentifiable; null gives false.
	   */
	  public boolean isSupporting(Context ctx, INavBus backBoneObject) throws CommonWebException {
	    if (backBoneObject != null) {
	      final String busObjectType = ((IOxIdentifiable) backBoneObject).getOxid().getType();
	      return isSupportingFromType(ctx, busObjectType);
	    } else {
	      return false;
	    }
	  }

	  public boolean isSupporting(Context ctx, Set<INavBus> backBoneObjects) throws CommonWebException {
	    boolean result = false;
	    // A null or empty set gives false.
	    if (backBoneObjects != null && backBoneObjects.isEmpty() == false) {
	      // Check all the objects are supported
	      int i = 0;
	      for (INavBus backboneObject : backBoneObjects) {
	        i++;
	        // Only the first element's answer becomes the result, and a false first answer stops
	        // the loop without checking the rest. Later elements only serve as a check: if types A
	        // (supported) then B (unsupported) are iterated, an exception is thrown; if B comes
	        // first, false is returned. The outcome therefore depends on the Set's iteration
	        // order.
	        if (i == 1) {
	          final String busObjectType = ((IOxIdentifiable) backboneObject).getOxid().getType();
	          result = isSupportingFromType(ctx, busObjectType);
	          // if not supported quit
	          if (result == false) {
	            break;
	          }
	        } else if (i > backBoneObjects.size()) {
	          continue;
	        } else {
	          final String busObjectType = ((IOxIdentifiable) backboneObject).getOxid().getType();
	          boolean supporting = isSupportingFromType(ctx, busObjectType);
	          // All objects should be supported, if first is true but one is
	          // false, throw exception
	          if (supporting == false) {
	            throw new CommonWebException(
	                "Some instance(s)  on the list is/are not part of the same modeler, impossible to retrieve a modeler who is supporting the type ");
	          }

	        }

	      }
	    } else {
	      result = false;
	    }
	    return result;
	  }

	  /**
	   * In this class it always returns false, so each isSupporting variant here returns false.
	   */
	  public boolean isSupportingFromType(Context ctx, String busObjectType)throws CommonWebException{
		  return false;
	  }
	  
	  /**
	   * The type name comes from the knowledge instance's type instead of an Oxid.
	   */
	  public boolean isSupportingFromProxies(Context ctx, IKweInstance busObject) throws CommonWebException {
	    String busObjectType = null;
	    if (busObject != null) {
	      busObjectType =  busObject.getType().getName();
	      return isSupportingFromType(ctx, busObjectType);
	    } else {
	      return false;
	    }
	  }

	  @SuppressWarnings("rawtypes")
	  public Object getModelerImplementation(Class componentInterface) {
	    Object object = null;
	    return object;
	  }

	  @SuppressWarnings("rawtypes")
	  public Object getModelerImplementation(Context ctx, INavBus backBoneObject, Class componentInterface)
	      throws CommonWebException {
	    if (backBoneObject != null) {
	      final String type = ((IOxIdentifiable) backBoneObject).getOxid().getType();
	      return getModelerImplementationFromType(ctx, type, componentInterface);
	    } else {
	      return null;
	    }
	  }

	  /**
	   * After every element passes the check, the implementation for the first element's type is
	   * returned, which may be null.
	   */
	  @SuppressWarnings("rawtypes")
	  public Object getModelerImplementation(Context ctx, Set<INavBus> backBoneObjects, Class componentInterface) throws CommonWebException {
	    Object result = null;
	    if (backBoneObjects != null && backBoneObjects.isEmpty() == false) {
	      String firstBoType;
	      Object previousImplementation;
	      Object currentImplementation;

	      // First Business Object from the list
	      firstBoType = ((IOxIdentifiable) backBoneObjects.iterator().next()).getOxid().getType();
	      previousImplementation = getModelerImplementationFromType(ctx, firstBoType, componentInterface);

	      // The first element is visited again and always passes, since its type equals
	      // firstBoType.
	      for (INavBus busObject : backBoneObjects) {
	        String boType = ((IOxIdentifiable) busObject).getOxid().getType();

	        // With the default Object.toString, "pkg.ImplA@1f" and "pkg.ImplA@9c" both give
	        // "pkg.ImplA", so two types served by instances of the same class pass the check
	        // below.
	        currentImplementation = getModelerImplementationFromType(ctx, boType, componentInterface);
	        // The '@' comparison runs only when the types differ. If an implementation's string
	        // form has no '@', including a null printed as "null", the implementations are not
	        // treated as shared.
	        if (!(boType.equalsIgnoreCase(firstBoType)
	            || (beforeAt(currentImplementation) != null
	                && beforeAt(currentImplementation).equalsIgnoreCase(beforeAt(previousImplementation)))))

	        {
	          throw new CommonWebException(
	              "Some INavBus type in the lists doesn't share the same Implementation for the interface " + componentInterface.getName());
	        }

	      }

	      result = previousImplementation;

	    } else {
	      return null;
	    }
	    return result;
	  }

	  /**
	   * Returns the text before the first '@' in String.valueOf of the object, e.g. "a.B@7f" gives
	   * "a.B", or null when there is no '@'.
	   */
	  private static String beforeAt(Object implementation) {
	    String text = String.valueOf(implementation);
	    int at = text.indexOf('@');
	    return at < 0 ? null : text.substring(0, at);
	  }

	  @SuppressWarnings("rawtypes")
	  public Object getModelerImplementationFromProxies(Context ctx, IKweInstance busObject, Class componentInterface)
	      throws CommonWebException {
	    String busObjectType = null;
	    if (busObject != null) {
	      busObjectType =  busObject.getType().getName();
	      return getModelerImplementationFromType(ctx, busObjectType, componentInterface);
	    } else {
	      return null;
	    }
	  }

	  /**
	   * Always returns null here, so each getModelerImplementation variant in this class yields
	   * null.
	   */
	  @SuppressWarnings("rawtypes")
	  public Object getModelerImplementationFromType(Context ctx, String objectType, Class componentInterface)
	      throws CommonWebException {
	    Object object = null;
	    return object;
	  }

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Only an object of exactly the same runtime class can be equal; an instance of a subclass
		// does not match.
		if (obj.getClass() != this.getClass()) {
			return false;
		}

		ModelerImplementationAccessAdapter toCompare=(ModelerImplementationAccessAdapter) obj;
		String hashCurrent = String.valueOf(toCompare);
		String hashtoComparre = String.valueOf(toCompare);

		// indexOf returns -1 when the string form has no '@', and substring then throws
		// StringIndexOutOfBoundsException.
		String hashCurrentBeforeAt = hashCurrent.substring(0, hashCurrent.indexOf("@"));
		String hashtoComparreBeforeAt = hashtoComparre.substring(0, hashtoComparre.indexOf("@"));

		if (hashCurrentBeforeAt.equalsIgnoreCase(hashtoComparreBeforeAt)) {
			return true;
		}
		return false;
	}
}
