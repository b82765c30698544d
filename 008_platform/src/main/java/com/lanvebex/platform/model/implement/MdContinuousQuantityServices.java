/*
 * Reads and writes a continuous quantity held on objects that carry exactly one of two dictionary
 * interfaces, one for volume and one for mass. retrieveAssociatedContinuousQtityInterface is the
 * shared first step: it fetches each object's associated interfaces, keeps only those two by exact
 * name, and fails the whole call unless each object has exactly one. The magnitude found then
 * selects, through mMagnitudeNameAttr, the qualified attribute holding the value, which
 * setQuantity writes and getQuantityWithMagnitude_bulk reads back.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdContinuousQuantityServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * <br><b>Role:</b> This class is an implementation of the {@link IMdContinuousQuantityServices} interface       
 */
public class MdContinuousQuantityServices implements IMdContinuousQuantityServices {
	
	/**
	 * Map attribute name for each possible Magnitude
	 */

	public final static Map<MagnitudeName, String> mMagnitudeNameAttr;

	static {
		mMagnitudeNameAttr = initMapping_MagnitudeName_AttrName();
	}

	private static Map<MagnitudeName, String> initMapping_MagnitudeName_AttrName() {
		Map<MagnitudeName, String> mapping = new HashMap<>();

		// Each value is an interface name and an attribute name joined by a dot; the interface
		// part matches the names tested in retrieveAssociatedContinuousQtityInterface.
		mapping.put(MagnitudeName.Volume, "DELFmiContQuantity_Volume.V_ContQuantity");
		mapping.put(MagnitudeName.Mass, "DELFmiContQuantity_Mass.V_ContQuantity");

		return mapping;
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.platform.model.itf.IMdContinuousQuantityServices#setQuantity(matrix.db.Context, com.lanvebex.platform.model.itf.nav.INavBus, java.lang.Double)
	 */
	@Override
	public void setQuantity(Context context, INavBus iNavBus, Double iQuantity) throws CommonWebException{
		
		if (context == null) {
			throw new CommonWebException("MdContinuousQuantityServices::setQuantity - Context cannot be null.");
		}
			
		// Zero passes this check; only negative values are rejected, and this happens before any
		// database access.
		if (iQuantity < 0) {
			throw new CommonWebException(CommonWebException.ContinousQuantityNegativeValue_ErrorCode, "setQuantity failed: quantity value must be greater than 0.0");
		}
	
		try {
			final Map<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> navBusTointerface = retrieveAssociatedContinuousQtityInterface(context,
					Arrays.asList(iNavBus));
			final Map<String, Double> attributeValuesForObject = new HashMap<>();
			// The helper leaves exactly one magnitude per object, so next() takes it. Example: for
			// an object with the mass interface and 2.5, the map written is
			// DELFmiContQuantity_Mass.V_ContQuantity to 2.5.
			MagnitudeName magnitudeName = navBusTointerface.get(iNavBus).keySet().iterator().next();
			attributeValuesForObject.put(mMagnitudeNameAttr.get(magnitudeName), iQuantity);
			MdAuthoringBaseServices.setNavBusModelerAttributes(context, iNavBus, attributeValuesForObject);
		} catch (MatrixException e1) {
			throw new CommonWebException("MdContinuousQuantityServices::setQuantity - Failed to set continuous quantity.",e1);
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.model.itf.IMdContinuousQuantityServices#getMagnitude_bulk(matrix.db.Context, java.util.List)
	 */
	@SuppressWarnings("unused")
	public Map<INavBus, MagnitudeName> getMagnitude_bulk(final Context context, final List<INavBus> ioNavBus) throws CommonWebException{
		
		if (context == null) {
			throw new CommonWebException("MdContinuousQuantityServices::getMagnitude_bulk - Context cannot be null.");
		}
		
		
		final Map<INavBus, MagnitudeName> mapMagnitude = new HashMap<>();
		try {
			// Keys come from the helper's result, so any object with no continuous quantity
			// interface, or with both, makes the whole call fail rather than being left out.
			final Map<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> associatedInterfaces = retrieveAssociatedContinuousQtityInterface(
					context, ioNavBus);
			for (Entry<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> currentInterface : associatedInterfaces.entrySet()) {
				mapMagnitude.put(currentInterface.getKey(), currentInterface.getValue().keySet().iterator().next());
			}

		} catch (MatrixException e) {
			throw new CommonWebException("MdContinuousQuantityServices::getMagnitude_bulk - Failed to get magnitude name.",
					e);
		}
		return mapMagnitude;

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.model.itf.IMdContinuousQuantityServices#getQuantityWithMagnitude_bulk(matrix.db.Context, java.util.List)
	 */
	@Override
	public Map<INavBus, Map<MagnitudeName, Double>> getQuantityWithMagnitude_bulk(final Context context, final List<INavBus> ioNavBus) throws CommonWebException{

		if (context == null) {
			throw new CommonWebException("MdContinuousQuantityServices::getQuantityWithMagnitude_bulk- Context cannot be null.");
		}
		
		
		final Map<INavBus, Map<MagnitudeName, Double>> mapReturn = new HashMap<>();
		try {
			final Map<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> associatedInterfaces = retrieveAssociatedContinuousQtityInterface(
					context, ioNavBus);
			for (Entry<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> currentInterface : associatedInterfaces.entrySet()) {
				final INavBus bodyObject = currentInterface.getKey();
				final Map<MagnitudeName, Double> mapMagnitude = new HashMap<>();
				MagnitudeName magnitudePresent = currentInterface.getValue().keySet().iterator().next();
				final IPLMDictionaryPublicInterfaceItf interfaceBO = currentInterface.getValue().values().iterator().next();
				// The quantity attribute is resolved on the object's own interface by its
				// qualified name from mMagnitudeNameAttr.
				IPLMDictionaryPublicAttributeItf quantityAttribute = interfaceBO.getAttribute(context, mMagnitudeNameAttr.get(magnitudePresent));
				
				// Each object is read in a separate call with a one-element list of objects and
				// attributes.
				Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> attributeValuesForObject = BrowseServicesProvider.getAttributesAccessServices().getPublicAttributes_bulk(context, Arrays.asList(bodyObject), Arrays.asList(quantityAttribute));
				// When no value is returned for the attribute, nothing is put, and the check below
				// then leaves the object out of the result.
				if (null != attributeValuesForObject && !attributeValuesForObject.isEmpty() && attributeValuesForObject.get(bodyObject).containsKey(quantityAttribute)) {
					// The value is read as text and parsed; text that is not a number raises
					// NumberFormatException, which passes through the MatrixException catch.
					mapMagnitude.put(magnitudePresent, Double.parseDouble(attributeValuesForObject.get(bodyObject).get(quantityAttribute).asString()));
				}
				if (!mapMagnitude.isEmpty()) {
					mapReturn.put(bodyObject, mapMagnitude);
				}
			}

		} catch (MatrixException e) {
			throw new CommonWebException(
					"MdContinuousQuantityServices::getQuantityWithMagnitude_bulk- Failed to get magnitude name and quantity.",
					e);
		}
		return mapReturn;

	}


	/**
	 * Keys of the result are the objects returned by getAssociatedInterfaces_bulk, each mapped to
	 * a one-entry map from its magnitude to the matching interface.
	 */
	private Map<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> retrieveAssociatedContinuousQtityInterface(final Context context, final List<INavBus> iNavBus) throws CommonWebException, MatrixException {
		final Map<INavBus, Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf>> navBusTointerface = new HashMap<>();
		final Map<INavBus, List<IPLMDictionaryPublicInterfaceItf>> associatedInterfaces = BrowseServicesProvider.getAttributesAccessServices().getAssociatedInterfaces_bulk(context, iNavBus);
		
		Iterator<Map.Entry<INavBus, List<IPLMDictionaryPublicInterfaceItf>>> ite = associatedInterfaces.entrySet().iterator();
		while(ite.hasNext()){
			Map.Entry<INavBus, List<IPLMDictionaryPublicInterfaceItf>> lMapEntry = ite.next();
			final INavBus navBusObject = lMapEntry.getKey();
			final List<IPLMDictionaryPublicInterfaceItf> interfacesToTest = lMapEntry.getValue();	
			final Map<MagnitudeName, IPLMDictionaryPublicInterfaceItf> currentAssociatedInterface = new HashMap<>();
			// Names are compared exactly and case-sensitively; other interfaces are ignored, and a
			// repeated name overwrites its own entry, so it still counts as one.
			for (final IPLMDictionaryPublicInterfaceItf iface : interfacesToTest) {
				if (iface.getName().equals("DELFmiContQuantity_Volume")) {
					currentAssociatedInterface.put(MagnitudeName.Volume, iface);
				} else if (iface.getName().equals("DELFmiContQuantity_Mass")) {
					currentAssociatedInterface.put(MagnitudeName.Mass, iface);
				}
			}
			// Example: an object with both the Volume and the Mass interface gives size 2 and
			// throws, one with neither throws too, and one such object aborts the result for all
			// objects.
			if (currentAssociatedInterface.isEmpty()) {
				throw new CommonWebException("MdContinuousQuantityServices::retrieveAssociatedContinuousQtityInterface- There is at least one object without continous quantity interface.");
			} else if (currentAssociatedInterface.size() > 1) {
				throw new CommonWebException("MdContinuousQuantityServices::retrieveAssociatedContinuousQtityInterface- cannot have more than one continous quantity interface on object.");
			} else {
				navBusTointerface.put(navBusObject, currentAssociatedInterface);
			}

		}
		return navBusTointerface;
	}
}
