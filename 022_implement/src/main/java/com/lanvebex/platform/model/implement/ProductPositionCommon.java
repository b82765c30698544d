package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.product.position.ProductPositionException;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import matrix.db.BusinessObject;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;

/**
 * Common methods to implement the attributes and specifications of 3DPosition component.
 */
public class ProductPositionCommon
{

	//
	// ---- ATTRIBUTES ----------------------
	//

	/**
	 * {@link IKweValueFactory} to use for {@link IKweValue} creation. <BR>
	 * Shared instance.
	 */
	public static final IKweValueFactory _kweValueFactory = KweInterfacesServices.getKweValueFactory();

	//
	// ---- METHODS -------------------------
	//

	/**
	 * Builds the {@link BusinessObject} of an {@link INavBusObject} from its internal identifier.
	 * 
	 * @param bo The {@link INavBusObject} to get the business object of.
	 * 
	 * @return The {@link BusinessObject}.
	 * 
	 * @throws MatrixException Any matrix failure.
	 */
	private static BusinessObject _getBusinessObject(INavBusObject bo) throws MatrixException {
		/*
		 * Getting the business object from the navigation business object
		 */
		BusinessObject businessObject = new BusinessObject(((IOxIdentifiable) bo).getOxid().getId());

		// Built from the Oxid identifier, whereas PositioningArch targets use the physical
		// identifier. The argument must implement IOxIdentifiable or the cast fails.
		return businessObject;
	}

	/**
	 * Get the {@link INavBusObject} type.
	 * 
	 * @param obj
	 *            {@link IOxIdentifiable} to get the type.
	 * 
	 * @return The type (business)
	 * 
	 * @throws ProductPositionException
	 *             The {@link INavBusObject} specified is not valid.
	 */
	private static String _getType(IOxIdentifiable obj) throws ProductPositionException {
		// Same null rule as getType; isNBODSTypeOf relies on it to report a null object as
		// badArgNullNBO.
		if (obj == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullNBO_ErrorCode);

		}

		return obj.getOxid().getType();

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static void connectPositioningArchRelation(
		Context context,
		INavBusObject referenceExtPos,
		INavBusObject positionAxis) throws MatrixException,
		CommonWebException, ProductPositionException {
		/*
		 * Checking the axis type
		 */
		ProductPositionIntegrityRules.checkAxisSystemReferenceType(context, positionAxis);

		/*
		 * Getting the physical identifier of the axis
		 */
		String wksInternalIdentifier = _getPIDFromNBO(positionAxis);

		/*
		 * Getting the business objects from the navigation business objects
		 */
		BusinessObject businessRefExtPos = _getBusinessObject(referenceExtPos);

		/*
		 * Creating the PositioningArch relation from VPMReferenceExtPos to
		 * AxisSystem
		 */
		_connectPositioningArchRelation(context, businessRefExtPos, wksInternalIdentifier);
	}

	/**
	 * Returns the NavBusObject representing the positioning axis system connected to the specified
	 * referenceExtPos. This method returns a {@link INavBusObject}.
	 * 
	 * @param context
	 *            The pointer to runtime information. Cannot be <code>null</code>
	 * @param referenceExtPos
	 *            A {@link INavBusObject} of type (or kind of) VPMReferenceExtPos connected to
	 *            the positioning axis system to find.
	 * 
	 * @return
	 *         The positioning axis system connected to referenceExtPos or <code>null</code> in the
	 *         other cases.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure.
	 */
	public static INavBusObject getPositionAxisTo(Context context,
	    INavBusObject referenceExtPos) throws MatrixException,
		    CommonWebException, ProductPositionException {
		/*
		 * Getting the associated axis system
		 */
		INavBusObject axis = null;

		/*
		 * Checking the VPMReferenceExtPos type
		 */
		ProductPositionIntegrityRules.checkVPMReferenceExtPosType(context, referenceExtPos);

		/*
		 * Getting the PositioningArch relation
		 */
		Relationship relationship = _getPositioningArchRelation(context,
		    _getBusinessObject(referenceExtPos));
		// _getPositioningArchRelation throws noRelation instead of returning null. A source
		// without a PositioningArch therefore ends in that exception. Only a null "to" end leaves
		// the result null here.
		if (relationship != null) {
			BusinessObject connectedBO = relationship.getTo();
			if (connectedBO != null) {
				axis = _getNavBusinessObject(context, connectedBO);
			}
		}
		return axis;
	}

	/**
	 * 
	 * Updates the relationship PositioningArch between a VPMReferenceExtPos and a AxisSystemReference.
	 * 
	 * @param context
	 *            The pointer to the current {@link Context} on ENOVIA
	 * @param vpmPositionedInstance
	 *            {@link INavBusObject} of type VPMReferenceExtPos.
	 * @param positionAxis
	 *            The new {@link INavBusObject} of type AxisSystemReference
	 * 
	 * @throws MatrixException
	 *             Any MatrixException failure.
	 * @throws CommonWebException
	 *             Any CommonWebException failure.
	 * @throws ProductPositionException
	 *             Any 3DPositionException
	 */
	public static void modifyPositionAxisRelation(
		Context context,
		INavBusObject vpmPositionedInstance,
		INavBusObject positionAxis) throws MatrixException, CommonWebException, ProductPositionException {
		// check the VPMReferenceExtPos type
		ProductPositionIntegrityRules.checkVPMReferenceExtPosType(context, vpmPositionedInstance);
		// check the position axis type
		ProductPositionIntegrityRules.checkAxisSystemReferenceType(context, positionAxis);

		// get the physical id of the new given position axis
		String axisPhysicalId = _getPIDFromNBO(positionAxis);

		// get the business object to manipulate it in MatrixOne API
		BusinessObject bs_vpmPosInstance = _getBusinessObject(vpmPositionedInstance);

		// disconnect the current "PositioningArch" relation
		bs_vpmPosInstance.disconnect(context, _getPositioningArchRelation(context,
		    bs_vpmPosInstance));

		// creating the new "PositioningArch" relation
		_connectPositioningArchRelation(context, bs_vpmPosInstance, axisPhysicalId);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static String getType(INavBusObject nbo) throws ProductPositionException {
		if (nbo == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullNBO_ErrorCode);
		}

		return ((IOxIdentifiable) nbo).getOxid().getType();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws ProductPositionException
	 *             Any ProductPositionException failure.
	 * @throws MatrixException
	 *             Any MatrixException failure.
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static boolean isKindOf(Context context, String type1, String type2) throws MatrixException,
		    ProductPositionException {
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		// Both type names are required; isDSTypeOf applies the same rule.
		if (type1 == null || type2 == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullType_ErrorCode);
		}

		boolean bResult = false;

		IPLMDictionaryPublicItf iplmDpublicItf = new IPLMDictionaryPublicFactory().getDictionary();

		/*
		 * According to JavaDoc : <i>This <tt>Class</tt> object represents the
		 * type on which this method is called.</i>
		 */
		IPLMDictionaryPublicClassItf theTypeClass = iplmDpublicItf.getClass(context, type1);

		// type1 is tested against type2 in the dictionary's kind-of hierarchy, so a type passes
		// when it is type2 or one of its descendants.
		bResult = theTypeClass.isKindOf(context, type2);

		return bResult;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure
	 * @throws ProductPositionException
	 *             Any Product position failure
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static boolean isNBOKindOf(Context context, INavBusObject nbo, String type) throws MatrixException,
		    ProductPositionException {
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (nbo == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullNBO_ErrorCode);
		}

		if (type == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullType_ErrorCode);
		}

		// The object's own type is the first argument, so this asks whether nbo's type is a kind
		// of the given type.
		String oType = ((IOxIdentifiable) nbo).getOxid().getType();
		return isKindOf(context, oType, type);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure
	 * @throws CommonWebException
	 *             Any ENOVIA platform failure
	 * @throws ProductPositionException
	 *             Any Product position failure
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static boolean isDSTypeOf(Context context, String tos, String fos) throws MatrixException,
		    CommonWebException, ProductPositionException {
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		// watch if both are not null of course (double protection if both can't be null)
		if (fos == null || tos == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullType_ErrorCode);
		}

		boolean bResult = false;

		// quick return
		if (tos.equals(fos)) {
			return true;
		}

		IPLMDictionaryPublicItf iplmDpublicItf = new IPLMDictionaryPublicFactory().getDictionary();
		try {

			// the kind-of query decides for types that are not identical: fos must derive from tos
			bResult = iplmDpublicItf.isKindOfType(context, fos, tos);

		}
		catch (Exception exception) {
			// Any failure of the dictionary query, checked or unchecked, surfaces as a
			// CommonWebException wrapping the cause.
			throw new CommonWebException(exception);

		}

		return bResult;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure
	 * @throws CommonWebException
	 *             Any ENOVIA platform failure
	 * @throws ProductPositionException
	 *             ProductPositionException Any Product position failure
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static boolean isNBODSTypeOf(Context context, INavBusObject nbo, String type) throws MatrixException,
		    CommonWebException, ProductPositionException {
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		// The object's type is read before the type argument is validated, so when both are null
		// the NBO error code is reported. The expected type goes in as tos and the object's type
		// as fos.
		String oType = _getType(((IOxIdentifiable) nbo));

		if (type == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullType_ErrorCode);
		}

		return isDSTypeOf(context, type, oType);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure
	 * @throws ProductPositionException
	 *             Any Product Position failure.
	 * 
	 * @see com.lanvebex.platform.model.itf.product.position.IProductPositionCommon
	 */
	public static String getFirstDSType(Context context, String type) throws MatrixException,
		    ProductPositionException {
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (type == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullType_ErrorCode);
		}

		IPLMDictionaryPublicItf iplmDpublicItf = new IPLMDictionaryPublicFactory().getDictionary();

		/*
		 * According to JavaDoc : <i>This <tt>Class</tt> object represents the
		 * type on which this method is called.</i>
		 */
		IPLMDictionaryPublicEntityItf theTypeClass = iplmDpublicItf.getClass(context, type);

		IPLMDictionaryPublicEntityItf firstOOTBClass = null;
		/*
		 * search in hierarchy the first ootb class
		 */
		while (theTypeClass != null) {

			// Walks up from the named type through getParent until an OOTB class is found; the
			// loop also ends on a null parent.
			if (theTypeClass.isOOTB(context)) {
				// first OOTB parent found so stop
				firstOOTBClass = theTypeClass;

				break;
			}
			// continue up
			theTypeClass = (IPLMDictionaryPublicEntityItf) theTypeClass.getParent(context);

		}

		return firstOOTBClass.getName();
	}

	/**
	 * Connects a business object to a target with a <tt>PositioningArch</tt> relation.
	 * 
	 * @param context
	 *            the pointer to the current {@link Context} on ENOVIA
	 * @param bsVpmPosInstance
	 *            the {@link BusinessObject} to connect from
	 * @param wksInternalIdentifier
	 *            the physical identifier of the target
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure.
	 */
	private static void _connectPositioningArchRelation(
		Context context,
		BusinessObject bsVpmPosInstance,
		String wksInternalIdentifier) throws MatrixException {
		// The target is given by physical identifier, and the relation type literal must match the
		// name searched for in _getPositioningArchRelation.
		ConnectParameters connectParameters = new ConnectParameters();
		connectParameters.setTarget(wksInternalIdentifier);
		connectParameters.setRelType("PositioningArch");

		bsVpmPosInstance.connect(context, connectParameters);
	}

	private static INavBusObject _getNavBusinessObject(Context context,
	    BusinessObject bs) throws CommonWebException {
		// Each call builds a new navigation wrapper around the business object.
		return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
		    bs);
	}

	private static String _getPIDFromNBO(INavBusObject positionAxis) {
		// No null check here: callers run checkAxisSystemReferenceType on the same object first,
		// and that rejects null through _getType.
		return ((IOxIdentifiable) positionAxis).getOxid().getPhysicalid();
	}

	/**
	 * Returns the <tt>PositioningArch</tt> relation to a positioning axis.
	 * 
	 * @param vpmPositionedInstance
	 *            The {@link BusinessObject} object to get relation.
	 * @return The <tt>PositioningArch</tt> relation.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA platform failure.
	 * @throws CommonWebException
	 *             Any CommonWeb implementation failure.
	 * @throws ProductPositionException
	 *             No <tt>PositioningArch</tt> relation found, or any Product position failure.
	 */
	private static Relationship _getPositioningArchRelation(Context context,
	    BusinessObject vpmPositionedInstance) throws CommonWebException,
		    MatrixException, ProductPositionException {

		Relationship relationship = null;
		// Keeps the first relationship whose type name is exactly PositioningArch. If several
		// exist, list order decides which one is returned and later disconnected.
		RelationshipList relationShipList = vpmPositionedInstance.getAllRelationship(context);
		for (int i = 0, size = relationShipList.size(); i < size; i++) {
			Relationship rel = (Relationship) relationShipList.get(i);
			if (rel.getTypeName().equals("PositioningArch")) {
				relationship = rel;
				break;
			}
		}

		// Missing relation is an error rather than null, so modifyPositionAxisRelation only works
		// on a VPMReferenceExtPos that already has a PositioningArch; it disconnects that one
		// before connecting the new axis.
		if (relationship == null) {
			throw new ProductPositionException(ProductPositionException.noRelation_ErrorCode);
		}

		return relationship;
	}

}
