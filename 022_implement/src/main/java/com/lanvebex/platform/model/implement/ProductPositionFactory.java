package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.product.position.IProductPositionFactory;
import com.lanvebex.platform.model.itf.product.position.ProductPositionException;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation of {@link IProductPositionFactory}
 */
public class ProductPositionFactory implements IProductPositionFactory
{
	//
	// ---- PUBLIC METHODS ------------------
	//

	/**
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionFactory
	 */
	public INavBusObject newVPMReferenceExtPos(Context context, INavBusObject positionAxis,
			IBLParameters parameters, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, String customType)
			throws MatrixException, CommonWebException, ProductPositionException {
		// The axis type is checked before creation, so a wrong axis fails without creating a
		// VPMReferenceExtPos.
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (positionAxis == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		/*
		 * Checking the axis type.
		 */
		ProductPositionIntegrityRules.checkAxisSystemReferenceType(context, positionAxis);

		/*
		 * Creating new business objects from its type internal string
		 */
		INavBusObject navigationObject = _newReferenceFromType(context, "VPMReferenceExtPos", parameters, attributes,
				customType);

		/*
		 * Connect with PositioningArch relation
		 */
		ProductPositionCommon.connectPositioningArchRelation(context, navigationObject, positionAxis);

		return navigationObject;

	}

	/**
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionFactory#newAxisSystemReference(Context,
	 *      IBLParameters, Hashtable, String)
	 */
	public INavBusObject newAxisSystemReference(Context context, IBLParameters parameters,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, String customType) throws MatrixException,
			CommonWebException, ProductPositionException {
		// No context check here; _newReferenceFromType rejects a null context.
		return _newReferenceFromType(context, "AxisSystemReference", parameters, attributes, customType);
	}

	/**
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionFactory
	 */
	public INavBusObject newShellAxisSystemReference(Context context, INavBusObject parent,
			IBLParameters parameters, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, String customType)
			throws MatrixException, CommonWebException, ProductPositionException {

		// A null parent reports the position-axis code; a null context is rejected by the type
		// check that follows.
		if (parent == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		// check the parent instance type
		ProductPositionIntegrityRules.checkAxisSystemReferenceType(context, parent);

		// creating new business objects from its type internal string
		INavBusObject navigationObject = _newReferenceFromType(context, "ShellAxisSystemReference", parameters,
				attributes, customType);

		if (navigationObject != null) {
			// create a VPMInstance "Fixed" from the parent to the created Axis
			// retrieve the VPMInstance type
			IPLMDictionaryPublicItf iplmDpublicItf = new IPLMDictionaryPublicFactory().getDictionary();
			IPLMDictionaryPublicClassItf classApp = iplmDpublicItf.getClass(context, "VPMInstance");
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> instanceAttributes = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
			// The fixed flag is set through the LPAbstractInstance.V_IsFixedInstance attribute
			// handle looked up on the VPMInstance class.
			IPLMDictionaryPublicAttributeItf attribute = classApp.getAttribute(context,
					"LPAbstractInstance.V_IsFixedInstance");
			instanceAttributes.put(attribute, true);

			IConnectionAuthoringServices connectionAuthoringServices = AuthoringServicesProvider
					.getConnectionAuthoringServices();
			connectionAuthoringServices.insert(context, navigationObject, parent, null, null, instanceAttributes, null,
					null);
		}

		return navigationObject;
	}

	public INavBusObject insertNewShellAxisSystemReference(
		Context context,
		INavBusObject childAxis,
		INavBusObject rootAxis,
		IBLParameters parameters,
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, String customType)
			throws MatrixException, CommonWebException, ProductPositionException {

		INavBusObject navigationObject = null;

		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		// Both axes are type-checked before expansion, so only AxisSystemReference objects are
		// expanded.
		if ((rootAxis == null) || (childAxis == null)) {
			throw new ProductPositionException(ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		ProductPositionIntegrityRules.checkAxisSystemReferenceType(context, childAxis);
		ProductPositionIntegrityRules.checkAxisSystemReferenceType(context, rootAxis);

		// expand the root axis through the AxisSystemInstance links
		INavBusTree navigationTree = MdExpandBaseServicesProvider.getMdExpandBaseServices().expand(context, rootAxis,
				ProductBrowseProvider.getExpandProfileFactory()
						.getProductExpandProfile(
								(short) 1,
								"",
								"",
								"",

								Arrays.asList(new String[] { "AxisSystemInstance" }),
								Arrays.asList(new String[] { "AxisSystemReference" })));

		// the child axis must be found under the root axis
		if (!navigationTree.containsNode(childAxis)) {
			// The child must appear in the expansion of the root over AxisSystemInstance links, or
			// nothing is created.
			throw new ProductPositionException(ProductPositionException.badArgPositionAxisNotDirectChild_ErrorCode);
		}

		// we found the child now
		Set<INavBusConnection> children2 = navigationTree.getAllEdges(rootAxis, childAxis);

		// creating new business objects from its type internal string
		navigationObject = newShellAxisSystemReference(context, childAxis, parameters, attributes, customType);

		// The shell is created under childAxis first, then each original root-to-child link is
		// passed to replace with the shell. Edges were read from the tree expanded before the
		// shell existed, so the shell's own new link is not among them.
		IConnectionAuthoringServices connectionAuthoringServices = AuthoringServicesProvider
				.getConnectionAuthoringServices();
		// If the edge set is empty nothing is reconnected, but the shell has already been created
		// under the child.
		for (INavBusConnection link : children2) {
			// reconnect the sub tree

			connectionAuthoringServices.replace(context, navigationObject, null, link, null, null,
					null);
		}

		return navigationObject;
	}

	/**
	 * Factory method for all reference (axis and ext pos) creation.
	 * 
	 * @param context
	 *            the pointer to the current {@link Context} on ENOVIA
	 * @param referenceType
	 *            the reference type name
	 * @param customType
	 *            custom type in case of sub type of provided reference
	 * @param parameters
	 *            creation naming parameters
	 * @param attributes
	 *            creation attribute parameters
	 * @return the new {@link INavBusObject} instance
	 */
	private INavBusObject _newReferenceFromType(Context context, String referenceType,
			IBLParameters parameters, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, String customType)
			throws MatrixException, CommonWebException, ProductPositionException {

		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		INavBusObject navigationObject = null;

		IPLMDictionaryPublicItf vpmDictionary = new IPLMDictionaryPublicFactory().getDictionary();

		IPLMDictionaryPublicClassItf iPLMDictionaryPublicClassItf = null;
		// checking if a custom type is requested
		if (customType == null) {
			// retrieving the type class from its internal string
			iPLMDictionaryPublicClassItf = vpmDictionary.getClass(context, referenceType);
		} else {
			// The custom type must pass isDSTypeOf against the base reference type, otherwise
			// badCustoType is thrown and nothing is created.
			if (!ProductPositionCommon.isDSTypeOf(context, referenceType, customType)) {
				throw new ProductPositionException(ProductPositionException.badCustoType_ErrorCode);
			} else {
				// retrieving the custom type class
				iPLMDictionaryPublicClassItf = vpmDictionary.getClass(context, customType);

			}

		}
		// mandatory attribute to be set to false
		IPLMDictionaryPublicAttributeItf isManufacturable = iPLMDictionaryPublicClassItf.getAttribute(context,
				"VPMReference.V_IsManufacturable");

		// V_IsManufacturable is always forced to false, replacing any value the caller gave for
		// that attribute.
		IKweValue falseValue = ProductPositionCommon._kweValueFactory.createBoolean(context, false);

		List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> listOfAttribute = new ArrayList<Hashtable<IPLMDictionaryPublicAttributeItf, Object>>();
		// A null map is replaced by a fresh one holding only the mandatory attribute.
		if (attributes == null) {
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> newHashattributes = new Hashtable<IPLMDictionaryPublicAttributeItf, Object>();
			newHashattributes.put(isManufacturable, falseValue);

			listOfAttribute.add(newHashattributes);

		} else {
			// The caller's Hashtable is the one sent to the factory and is modified in place. The
			// false V_IsManufacturable entry stays in it after the call.
			listOfAttribute.add(attributes);

			// add the one mandatory parameter
			attributes.put(isManufacturable, falseValue);

		}
		/*
		 * Creating new business objects from its type internal string
		 */
		navigationObject = AuthoringServicesProvider.getBusinessObjectFactory()
				.newBusinessObjectsFromType(context, parameters,
						iPLMDictionaryPublicClassItf, null, null, null, listOfAttribute, null).get(0);

		// Exactly one attribute map is sent, and only the first object of the returned list is
		// used.
		return navigationObject;

	}

}
