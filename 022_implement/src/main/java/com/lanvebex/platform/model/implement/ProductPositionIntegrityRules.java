package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.product.position.ProductPositionException;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;

import java.util.Arrays;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Integrity rules checking for {@link IProductPositionFactory} and {@link IProductPositionAuthoring} services.
 * 
 */
public class ProductPositionIntegrityRules
{
	//
	// ---- PUBLIC METHODS ------------------
	//

	/**
	 * Checks the type of the {@link INavBusObject} using in the parameter <strong>axis</strong>.<br>
	 * Type is AxisSystemReference ? else : {@link ProductPositionException} throw<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param axis
	 *            The {@link INavBusObject} to check.
	 * 
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws MatrixException
	 *             Any ENOVIA internal failure.
	 * @throws ProductPositionException
	 *             <strong>axis</strong> is not ok.
	 */
	public static void checkAxisSystemReferenceType(Context context, INavBusObject axis) throws MatrixException,
			CommonWebException, ProductPositionException {

		// the type check
		if (!ProductPositionCommon.isNBODSTypeOf(context, axis, "AxisSystemReference")) {
			// This uses isNBODSTypeOf, not the dictionary kind-of test of
			// checkIsKindOfAxisSystemReference. It guards PositioningArch ends and axis creation,
			// while positioning-spec targets use the kind-of check.
			throw new ProductPositionException(ProductPositionException.badAxisSystemReference_ErrorCode);
		}
	}

	/**
	 * 
	 * The given AxisSystem is checked if it is kind or an AxisSystemReference.
	 * 
	 * @param context
	 *            the pointer to the current {@link Context} on ENOVIA.
	 * @param axis
	 *            the {@link INavBusObject} , input of the method
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws ProductPositionException
	 *             The given AxisSystem is not a kind of AxisSystemReference.
	 */
	public static void checkIsKindOfAxisSystemReference(Context context, INavBusObject axis) throws MatrixException, ProductPositionException {
		// Null context and null axis get their own codes before the dictionary is queried.
		if (context == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullContext_ErrorCode);
		}

		if (axis == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullPositionAxis_ErrorCode);
		}

		if (!ProductPositionCommon.isNBOKindOf(context, axis, "AxisSystemReference")) {
			throw new ProductPositionException(ProductPositionException.badAxisSystemReference_ErrorCode);
		}
	}

	/**
	 * Checks the type of the {@link INavBusObject} using in the parameter <strong>referenceExtPos</strong>.<br>
	 * Type is VPMReferenceExtPos ? else : {@link ProductPositionException} throw<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param referenceExtPos
	 *            The {@link INavBusObject} to check.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             <strong>referenceExtPos</strong> is not ok.
	 */
	public static void checkVPMReferenceExtPosType(Context context, INavBusObject referenceExtPos) throws MatrixException,
			CommonWebException, ProductPositionException {
		// the type check
		if (!ProductPositionCommon.isNBODSTypeOf(context, referenceExtPos, "VPMReferenceExtPos")) {
			// A null object is reported by isNBODSTypeOf as badArgNullNBO, not as badExtPosType.
			throw new ProductPositionException(ProductPositionException.badExtPosType_ErrorCode);
		}
	}

	/**
	 * Checks the type of the {@link INavBusObject} using in the parameter <strong>vpmConnection</strong>.<br>
	 * Type are VPMReferenceExtPos or VPMReference ? else : {@link ProductPositionException} throw<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param vpmConnection
	 *            The {@link INavBusObject} to check.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             <strong>vpmConnection</strong> is not ok.
	 */

	public static void checkVPMReferenceOrVPMReferenceExtPosTypes(Context context, INavBusObject vpmConnection)
			throws MatrixException, CommonWebException, ProductPositionException {
		// the type check
		if (!ProductPositionCommon.isNBODSTypeOf(context, vpmConnection, "VPMReference")
					&& !ProductPositionCommon.isNBODSTypeOf(context, vpmConnection,
							"VPMReferenceExtPos")) {
			// The error is raised only when both type checks fail; VPMReference is tried first.
			throw new ProductPositionException(ProductPositionException.badVPMReferenceOrExtPosType_ErrorCode);
		}
	}

	/**
	 * Checks type of the {@link INavBusObject} VPMReferenceExtPos<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param referenceExtPos
	 *            The {@link INavBusObject} to check.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             Any Product Position failure
	 */
	public static void checkPositionArchSourceType(Context context, INavBusObject referenceExtPos)
			throws MatrixException, CommonWebException, ProductPositionException {
		// The PositioningArch source is held to the same rule as checkVPMReferenceExtPosType.
		checkVPMReferenceExtPosType(context, referenceExtPos);
	}

	/**
	 * Checks type of the {@link INavBusObject} AxisSystemReference<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param axisSystem
	 *            The {@link INavBusObject} to check.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             Any Product Position failure
	 */
	public static void checkPositionArchTargetType(Context context, INavBusObject axisSystem)
			throws MatrixException, CommonWebException, ProductPositionException {
		// The PositioningArch target is held to the same rule as checkAxisSystemReferenceType.
		checkAxisSystemReferenceType(context, axisSystem);
	}

	/**
	 * Checks type of the {@link INavBusObject} AxisSystemReference<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param referenceExtPos
	 *            The source object of the {@link INavBusObject} to check.
	 * 
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             Any Product Position failure
	 */
	public static void checkPositionArchTargetTypeFromSource(Context context, INavBusObject referenceExtPos)
			throws MatrixException, CommonWebException, ProductPositionException {
		// Null is rejected here with its own code; otherwise the type check inside
		// getPositionAxisTo would report the generic NBO code.
		if (referenceExtPos == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullVPMReferenceExtPos_ErrorCode);
		}

		// getPositionAxisTo throws noRelation when the source has no PositioningArch, so this
		// check fails with that code rather than a type error.
		INavBusObject axisSystem = ProductPositionCommon.getPositionAxisTo(context, referenceExtPos);
		checkAxisSystemReferenceType(context, axisSystem);
	}

	/**
	 * Checks a position arch connection.
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param referenceExtPos
	 *            The source object
	 * @param positionAxis
	 *            The target object
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             <strong>positionAxis</strong> is not ok.
	 */
	public static void checkPositionArchTargetConstraintFromParent(Context context, INavBusObject referenceExtPos, INavBusObject positionAxis)
			throws MatrixException, CommonWebException, ProductPositionException {
		// Order matters here. The source type is checked before its axis is looked up, and the
		// target type before the expansion is run.
		checkPositionArchSourceType(context, referenceExtPos);
		INavBusObject axisSystemSource = ProductPositionCommon.getPositionAxisTo(context, referenceExtPos);

		checkPositionArchTargetType(context, positionAxis);

		// check that target axis system is found in the expanded tree of the source axis system
		if (!_isAxisSubChild(context, axisSystemSource, positionAxis)) {
			throw new ProductPositionException(ProductPositionException.badPositionArchTargetConstraintFromParent_ErrorCode);
		}
	}

	/**
	 * Checks the ends of the {@link INavBusConnection} using in the parameter <strong>vpmInstance</strong>.<br>
	 * From is VPMReferenceExtPos and To is VPMReference or VPMReferenceExtPos ? else : {@link ProductPositionException} throw<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param vpmInstance
	 *            The {@link INavBusConnection} to check.
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 * @throws CommonWebException
	 *             Any {@link KwemsApiException} on {@link INavBusObject} type check.
	 * @throws ProductPositionException
	 *             <strong>vpmInstance</strong> is not ok.
	 */
	public static void checkPositioningSpecSourceType(Context context, INavBusConnection vpmInstance)
			throws MatrixException, CommonWebException, ProductPositionException {
		// the connection check
		if (vpmInstance == null) {
			throw new ProductPositionException(ProductPositionException.badArgNullVPMInstance_ErrorCode);
		} else {
			// The from end must be VPMReferenceExtPos; the to end may be VPMReference or
			// VPMReferenceExtPos.
			checkVPMReferenceExtPosType(context, vpmInstance.getFrom());
			checkVPMReferenceOrVPMReferenceExtPosTypes(context, vpmInstance.getTo());
		}

	}

	/**
	 * Checks the type of the {@link INavBusObject} using in the parameter <strong>axis</strong>.<br>
	 * KindOf AxisSystemReference ? else : {@link ProductPositionException} throw<br>
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param axis
	 *            The {@link INavBusObject} to check.
	 * 
	 * @throws ProductPositionException
	 *             <strong>axis</strong> is not ok.
	 * @throws MatrixException
	 *             Any ENOVIA failure.
	 */
	public static void checkPositioningSpecTargetType(Context context, INavBusObject axis)
			throws MatrixException, ProductPositionException {
		// Positioning-spec targets use the dictionary kind-of test, unlike
		// checkPositionArchTargetType.
		checkIsKindOfAxisSystemReference(context, axis);
	}

	/**
	 * Is the target axis found when expanding the source axis through AxisSystemInstance links ?
	 * 
	 * @param context
	 *            The connection instance on ENOVIA to be used.
	 * @param axisSystemSource
	 *            The {@link INavBusObject} object source.
	 * @param axisSystemTarget
	 *            The {@link INavBusObject} object target.
	 * @return <code>true</code> if the expanded tree of the source object contains the target object.
	 */
	private static boolean _isAxisSubChild(Context context, INavBusObject axisSystemSource, INavBusObject axisSystemTarget)
			throws CommonWebException, MatrixException {
		// The expansion follows AxisSystemInstance links and accepts ShellAxisSystemReference
		// nodes as well. A target reached through an inserted shell axis therefore still counts as
		// a sub child.
		return MdExpandBaseServicesProvider.getMdExpandBaseServices().expand(context, axisSystemSource,
				ProductBrowseProvider.getExpandProfileFactory()
						.getProductExpandProfile(
								(short) 0,
								"",
								"",
								"",

								Arrays.asList(new String[] { "AxisSystemInstance" }),
								Arrays.asList(new String[] { "AxisSystemReference", "ShellAxisSystemReference" })))
				.containsNode(axisSystemTarget);
	}

}
