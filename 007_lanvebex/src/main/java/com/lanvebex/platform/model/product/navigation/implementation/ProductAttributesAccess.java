package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.AttributesAccess;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.math.Math3x3Matrix;
import com.lanvebex.platform.model.math.MathTransformation;
import com.lanvebex.platform.model.math.MathVector;
import com.lanvebex.platform.model.product.PositionMatrix;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.plm.config.expression.exception.CfgPartIsNotConfiguredException;
import com.matrixone.apps.exceptions.ConfigObjectNeedsPhysicalOperation;
import com.matrixone.apps.factory.ConfigFilterablesFactory;
import com.matrixone.apps.factory.ConfigOperationsServicesFactory;
import com.matrixone.apps.interfaces.ICfgOperationImplementer;
import com.matrixone.apps.interfaces.IConfigFilterablesFactory;
import com.matrixone.apps.interfaces.IConfiguredOperationsServices;
import com.matrixone.apps.modeler_integration.IConfigNavListOfFilterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

/**
 * Attribute access for product instances and references: instance position matrices, the EBOM user
 * flag and the phantom state. Bulk methods read every attribute they need in one call before
 * writing anything.
 */
public class ProductAttributesAccess extends AttributesAccess implements
		IProductAttributesAccess {

	private I3DxLogger _logger = new I3DxLogger("I3DX_PRODUCT_LOGGER",
			getClass());

	public static final String log3DMoveMessage = "update 3D position";

	/**
	 * Returns the position matrix of the specified product instance
	 *
	 * @param context
	 *            The context
	 * @param instance
	 *            The instance for which to get position matrix
	 * @return The position matrix of the instance
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public PositionMatrix getInstancePositionMatrix(Context context,
			INavBusConnection instance) throws MatrixException,
			CommonWebException {

		if (instance == null)
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"Instance is null");

		Oxid instanceOxid = ((IOxIdentifiable) instance).getOxid();
		MdDictionaryServices dictionary = MdDictionaryServices
				.getDictionaryServices();
		// Only VPMInstance kinds are accepted here. Other kinds throw, whereas the bulk variant
		// skips them.
		if(!dictionary.isKindOf(context, instanceOxid.getType(), "VPMInstance"))
		{
			throw new CommonWebException(CommonWebException.internal_ErrorCode,
					"Position Matrix is asked on an object that is not a product instance.");
		}

		Map<String, ?> attributes = NavigationTemplates
				.getAttributesFromRelationship(context, instanceOxid.getId(),
						ProductConstants.PositionMatrix);

		int size = ProductConstants.PositionMatrix.size();
		double[] positionsMatrix = new double[size];

		for (int i = 0; i < size; ++i) {
			String key = ProductConstants.PositionMatrix.get(i);
			// Every key of ProductConstants.PositionMatrix must be present on the relationship and
			// parse as a double.
			positionsMatrix[i] = Double.parseDouble((String) attributes.get(key));
		}

		return buildPositionMatrixToReturn(positionsMatrix);
	}

	public HashMap<INavBusConnection, PositionMatrix> getInstancePositionMatrix_bulk(
			Context context, List<INavBusConnection> instances)
					throws MatrixException, CommonWebException {

		if (instances == null)
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"List of instances is null");

		// check instances
		MdDictionaryServices dictionary = MdDictionaryServices
				.getDictionaryServices();
		List<INavBus> instancesToOperateOn = new ArrayList<INavBus>();
		for (INavBusConnection instance : instances) {
			if (instance == null)
				throw new CommonWebException(
						CommonWebException.badInput_ErrorCode,
						"One of the provided instances is null");
			// Connections that are not VPMInstance are skipped silently and are absent from the
			// returned map. A null entry throws before any modeler read.
			if(dictionary.isKindOf(context, ((IOxIdentifiable) instance)
					.getOxid().getType(), "VPMInstance"))
				instancesToOperateOn.add(instance);	
		}

		// Get attributes from modeler
		HashMap<INavBusConnection, PositionMatrix> positionMatrixForInstances = new HashMap<INavBusConnection, PositionMatrix>();
		List<String> objectAttributesList = new ArrayList<String>(
				ProductConstants.PositionMatrix);
		objectAttributesList.add("physicalid");
		// An empty list of instances makes no modeler call and returns an empty map.
		if(!instancesToOperateOn.isEmpty())
		{
			Map<INavBus, Map<String, String>> instancesDataMap = MdNavigationBaseServices
					.getNavBusModelerAttributes(context, instancesToOperateOn, objectAttributesList);

			// Get attributes
			for (INavBus instance : instancesToOperateOn) {
				Map<String, String> PositionMatrixOfInstance = instancesDataMap.get(instance);

				int size = ProductConstants.PositionMatrix.size();
				double[] positionsMatrix = new double[size];

				for (int i = 0; i < size; ++i) {
					String key = ProductConstants.PositionMatrix.get(i);
					positionsMatrix[i] = Double
							.parseDouble(PositionMatrixOfInstance.get(key));
				}

				// The cast holds because every entry came from the INavBusConnection list. The map
				// is keyed by the caller's own connection objects.
				positionMatrixForInstances.put((INavBusConnection)instance,
						buildPositionMatrixToReturn(positionsMatrix));
			}
		}

		return positionMatrixForInstances;
	}

	/**
	 * Sets the position matrix on the specified product instance
	 *
	 * @param context
	 *            The context
	 * @param instance
	 *            The instance on which to set the position
	 * @param matrix
	 *            The position matrix to set
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	@Override
	public void setInstancePositionMatrix(Context context,
			INavBusConnection instance, CommonPositionMatrix matrix)
					throws CommonWebException, MatrixException {

		boolean checkNegativeIsometry = false;
		boolean splitInstance = false;

		privateSetInstancePositionMatrix(context, instance, matrix,
				checkNegativeIsometry, splitInstance);
	}

	/**
	 * Sets the position matrix on the specified product instance, requiring a positive isometry
	 *
	 * @param context
	 *            The context
	 * @param instance
	 *            The instance on which to set the position
	 * @param matrix
	 *            The position matrix to set
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public void setInstancePositionMatrixIsometryCheck(Context context,
			INavBusConnection instance, CommonPositionMatrix matrix)
					throws CommonWebException, MatrixException {

		boolean checkNegativeIsometry = true;
		boolean splitInstance = false;

		privateSetInstancePositionMatrix(context, instance, matrix,
				checkNegativeIsometry, splitInstance);
	}

	/**
	 * Splits the instance if needed, sets its position matrix (requiring a positive isometry)
	 * and logs the move.
	 *
	 * @param context
	 *            The context
	 * @param instance
	 *            The instance on which to set the position
	 * @param matrix
	 *            The position matrix to set
	 * @return The instance on which the position was set
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public INavBusConnection setInstancePositionMatrixBeginMove(
			Context context, INavBusConnection instance,
			CommonPositionMatrix matrix)
					throws CommonWebException, MatrixException {

		boolean checkNegativeIsometry = true;
		boolean splitInstance         = true;

		instance = privateSetInstancePositionMatrix(context, instance,
				matrix, checkNegativeIsometry, splitInstance);

		return instance;
	}


	private INavBusConnection privateSetInstancePositionMatrix(Context context,
			INavBusConnection instance, CommonPositionMatrix matrix,
			boolean negativeIsometryFlag, boolean splitInstance)
					throws CommonWebException, MatrixException {

		_logger.entry("setInstancePositionMatrix");

		if (matrix == null)
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"Matrix is null");

		if (instance == null)
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"Instance is null");

		_logger.debug("Inputs : ");
		_logger.debug("- Instance : {}", instance);
		_logger.debug("- Matrix : {}", matrix);
		_logger.debug("- Check for negative isometry ? : {}", negativeIsometryFlag);
		_logger.debug("- Begin Move ? : {}", splitInstance);

		// check properties
		if (isInstanceFixed(context, ((IOxIdentifiable) instance).getOxid()))
			throw new CommonWebException(
					CommonWebException.instanceFixed_ErrorCode,
					"Instance is fixed");

		// The fixed check comes before the split, so a fixed instance is never evolved. The split
		// comes before the write, so the matrix and the updatestamp land on the new connection
		// when one is created.
		if (splitInstance)
			instance = split(context, instance);

		// Trying to do a math matrix
		MathTransformation mathTransformation = computeMathTransformation(matrix);

		// Set the position Matrix attribute on 3DEXPERIENCE
		setPositionMatrixInternal(context, instance, mathTransformation,
				negativeIsometryFlag);

		// Only the begin-move path logs. It passes the possibly split instance's from and to as
		// parent and grandparent, and no previous attributes.
		if (splitInstance) 
			log3DMove(context,log3DMoveMessage  ,instance, instance.getFrom(), instance.getTo(),null);

		_logger.exit("setInstancePosition");

		return instance;
	}

	/**
	 * Technical service which logs a 3D instance movement.
	 * <p>
	 * Save event logs for 3DInstance movement.
	 *
	 * @param context 
	 *            The context.
	 * @param message
	 *            A free text message give the type of operation done on the instance at input.
	 * @param instance
	 *            The instance.
	 * @param parent
	 *            The parent node of the instance.
	 * @param grandParent
	 *            The grand-parent node of the instance.
	 * @param positionMatrixAttributes
	 *            The map of position matrix attributes and their values
	 *            before the operation.
	 * @throws CommonWebException
	 */
	public void log3DMove(Context context, String message,INavBusConnection instance, INavBusObject parent,
			INavBusObject grandParent,Hashtable<String, Object> positionMatrixAttributes) throws CommonWebException{

		_logger.entry("log3DMove");

		// check input
		if (instance == null || parent == null || grandParent == null)
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"One of the input is null");

		// set userfact
		Date d = new Date();
		String userFact = "Operation:'MOVEMATRIXATTRIBUTE'";
		// The date is written in whole seconds: a getTime of 1234567 ms gives "1234".
		userFact = userFact + ",Date:"+ new Long(d.getTime()/1000).toString();

		try {

			// log event
			LWCServices.beginUserfact(context, "MODIFY" ,userFact );
			// The move event is recorded between beginUserfact and endUserfact. A MatrixException
			// from any of the three calls surfaces as a CommonWebException.
			try {
				MdEventLogServices.log3DMoveEvent(context, message, instance, parent, grandParent, positionMatrixAttributes);
			} finally {
				LWCServices.endUserfact(context);
			}

		} catch (MatrixException e) {
			throw new CommonWebException("An Error occured in the event logs",e);
		}

		_logger.exit("log3DMove");
	}

	/**
	 * Technical service which splits an instance if an effectivity exists
	 * <p>
	 * The EvolveInstance configured operation is called internally for this purpose.
	 *
	 * @param context
	 *            The context
	 * @param instance
	 *            Product instance to evolve
	 * @return The new split instance, or the provided instance if no new instance was created
	 * @throws CommonWebException
	 */
	private INavBusConnection split(Context context, INavBusConnection instance)
			throws CommonWebException {

		// Local declaration
		INavBusConnection connectionSplit = null;
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		IConfigNavListOfFilterables listOfFilterables = null;
		String newInstancePhysicalID = null;
		IConfiguredOperationsServices services = null;
		IConfigFilterablesFactory factory = null;

		// Get factories
		try{
			services = ConfigOperationsServicesFactory
					.getConfiguredOperationsServices();
			factory = ConfigFilterablesFactory
					.getConfigFilterablesFactory(context);
		}catch(Exception e){
			throw new CommonWebException(e);
		}

		// Without both factories no evolve is attempted and the input instance is returned
		// unchanged.
		if (services == null || factory == null)
			return instance;

		try {

			// Create a list with one instance
			List<INavBusConnection> listOfInstances = Arrays
					.asList(instance);

			// Create the list of filterable
			listOfFilterables = factory
					.createListOfFilterables(context, listOfInstances);

			// Call evolve service
			ICfgOperationImplementer.ConfiguredOperationResult configuredOperationResult = (ICfgOperationImplementer.ConfiguredOperationResult) services.EvolveInstance(
					context,
					contextData,
					listOfFilterables).results
					.get(((IOxIdentifiable) instance)
							.getOxid().getId());

			// Results are keyed by the instance's oxid id. When no new instance was created, the
			// input instance is returned. Otherwise a new connection is built from the new
			// physical id, with the type, from and to of the original.
			if (!configuredOperationResult.newInstanceCreatedResult.isPresent())
				return instance;

			// get the id of created instance
			newInstancePhysicalID = ((ICfgOperationImplementer.ConfiguredOperationResult) configuredOperationResult.newInstanceCreatedResult.get()).instancePID;

			// Create connection split
			connectionSplit = NavigationServicesProvider
					.getNavBusProvider()
					.createNavBusConnection(context, new Oxid(newInstancePhysicalID
							,((IOxIdentifiable) instance).getOxid().getType(),
							BaseKind.connection), instance.getFrom(), instance.getTo());
		} catch (CfgPartIsNotConfiguredException cfgPartIsNotConfiguredException){

			// if the instance is not configured (= not filtered instance)
			connectionSplit = instance;

		} catch (ConfigObjectNeedsPhysicalOperation e){
			// if the instance is not configured (= not filtered instance)
			connectionSplit = instance;

		} catch (Exception e){
			// Any failure other than the two configuration exceptions is wrapped. Those two mean
			// the instance is not filtered, so it is kept as it is.
			throw new CommonWebException(e);
		}

		return connectionSplit;
	}

	/**
	 * Computes the Position Matrix attributes of an instance, from a CommonPositionMatrix. This service tries to make the matrix isometric, then converts it for 3DEXPERIENCE (translation in millimeters, and returning only the 12 first values of the 16)
	 *
	 * @param matrix
	 *            The position matrix to set
	 * @param negativeIsometryFlag
	 *            true if the matrix must be a positive isometry
	 * @return A key-value map containing the 12 position matrix attributes and their values
	 * @throws CommonWebException
	 */
	public Map<String, Object> computeMatrix(CommonPositionMatrix matrix,
		boolean negativeIsometryFlag) throws CommonWebException {

		HashMap<String, Object> attributes = new HashMap<String, Object>();

		if (negativeIsometryFlag)
			_logger.info("Negative isometries will be checked");

		// A null or identity matrix yields an empty map, meaning no attribute needs to be written.
		// The flag only affects the log line above and the isometry test below.
		if (matrix == null || matrix.isIdentity()) {
			return attributes;

		} else {

			// Trying to do a real matrix
			MathTransformation mathTransformation = computeMathTransformation(matrix);

			return getAttributesMap(
					getIsometricPositionMatrixToStore(
						mathTransformation, 
						negativeIsometryFlag), 
					false);
		}
	}

	/**
	 * Computes the new relative position of an instance, after being removed from old parents
	 *
	 * @param parentsToRemove
	 *            1 set of parent from which the instance is removed
	 * @param parentsToPlace
	 *            Not used
	 * @return A key-value map containing the 12 position matrix values and their values
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public Map<String, Object> computeReparentPosition(Context context,
			LinkedHashSet<INavBusConnection> parentsToRemove,
			INavBusObject parentsToPlace) throws CommonWebException,
					MatrixException {
		// parentsToPlace is ignored here. Passing null together with true leaves the new path as
		// the identity.
		return computeReparentPosition(context, parentsToRemove, null, true);
	}

	/**
	 * Computes the new relative position of an instance, after being moved from parents to another parents
	 * <p>
	 * E.g. : A, B, C are parents, and X is the instance moved. parentsToRemove = { A, B }, parentsToPlace = { C }. Result will be matrix where x will have the same absolute position as previously, but based on C and no longer on A and B
	 *
	 * @param parentsToRemove
	 *            1 set of parent from which the instance is removed
	 * @param parentsToPlace
	 *            1 set of parent to which the instance is moved
	 * @return A key-value map containing the 12 position matrix values and their values
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public Map<String, Object> computeReparentPosition(Context context,
			LinkedHashSet<INavBusConnection> parentsToRemove,
			LinkedHashSet<INavBusConnection> parentsToPlace)
					throws CommonWebException, MatrixException {

		return computeReparentPosition(context, parentsToRemove, parentsToPlace, false);
	}

	/**
	 * Transform a Math Transformation in a Key-Value Map containing the 12 position matrix attributes and their values
	 *
	 * @param mathTransformation
	 *            The math transformation to convert
	 * @param updatestamp
	 * 			  If true, add to the map the updatestamp attribute with its value as a new UUID
	 * @return A key-value map containing the 12 position matrix attributes and their values
	 */
	private Map<String, Object> getAttributesMap(
			MathTransformation mathTransformation,
			boolean updatestamp) {

		HashMap<String, Object> attributes = new HashMap<String, Object>();
		double[] positionMatrixCoeff = mathTransformation.getCoeffsByCollumn();

		_logger.trace("Position matrix attributes :");

		// The two loops together cover indices 0 to 11. ProductConstants.PositionMatrix and the
		// coefficient array must each hold at least 12 entries.
		for (int i = 0; i < 9; ++i){

			attributes.put(ProductConstants.PositionMatrix.get(i),
					positionMatrixCoeff[i]);
			_logger.trace("- {} = {}", ProductConstants.PositionMatrix.get(i),
					positionMatrixCoeff[i]);
		}

		for (int j = 9; j < 12; ++j) {
			attributes.put(ProductConstants.PositionMatrix.get(j),
					positionMatrixCoeff[j]);
			_logger.trace("- {} = {}", ProductConstants.PositionMatrix.get(j),
					positionMatrixCoeff[j]);
		}

		// A fresh UUID is generated on every write, so each stored move changes the updatestamp.
		// computeMatrix and computeReparentPosition pass false, so their maps hold only the 12
		// coefficients.
		if(updatestamp){
			String newUpdatestamp = UUID.getNewUUIDHEXString();
			_logger.trace("Updatestamp will be set to {}",newUpdatestamp);
			attributes.put(
					"updatestamp",
					newUpdatestamp);
		}

		return attributes;	
	}

	private void setPositionMatrixInternal(Context context,
			INavBusConnection instance, MathTransformation mathTransformation,
			boolean negativeIsometryFlag) throws MatrixException, CommonWebException {

		// Make the matrix isometric before storing it
		MathTransformation matrixToSet = getIsometricPositionMatrixToStore(
			mathTransformation, 
			negativeIsometryFlag);

		// Get the attributes to set
		Map<String, Object> attributes = getAttributesMap(matrixToSet, true);

		MdAuthoringBaseServices.setNavBusModelerAttributes(context, instance,
				attributes);

	}

	/**
	 * Get the position matrix which would be set on a connection
	 *
	 * @param position
	 * 		the transformation to convert; its translation is scaled in place
	 * @param isometryAllowed
	 * 		if true, the matrix must be a positive isometry, otherwise any isometry is accepted
	 * 
	 */
	public MathTransformation getIsometricPositionMatrixToStore(
			MathTransformation position, boolean isometryAllowed) throws CommonWebException {

		_logger.entry();

		// Set  translation in millimeters
		MathVector millVector = position.getVector();
		// The caller's transformation is scaled in place. For example, (250, 0, -40) becomes
		// (0.25, 0, -0.04), and a second call on the same object would scale it again. Every
		// caller in this class passes a freshly built transformation.
		millVector.scalar(0.001);
		position.setVector(millVector);

		_logger.debug("MathTransformation : {}", position.toString());

		// isometryAllowed set to true demands a positive isometry. Set to false, it accepts any
		// isometry, mirrored or not.
		boolean matrixIsIsometric = isometryAllowed ? 
				position.isPositiveIsometry() : position.isIsometry();
		_logger.debug("The matrix {} isometric", matrixIsIsometric ? "is" : "isn't");

		// if Positive isometry is not allow
		if(!position.isPositiveIsometry())
			doNothingInCaseOfNegativeIsometry();

			// Trying to make matrix isometric
			if (!matrixIsIsometric) {

				_logger.debug("Matrix is not an isometry ... Try the make isometry service");

				// Work on a copy so that a failed makeIsometry leaves position untouched. Only a
				// return code of 1 replaces the input.
				MathTransformation theIsometrizedMatrix = new MathTransformation(position);
				int rc = theIsometrizedMatrix.makeIsometry();

				if (rc == 1) {

					// Overwrite input matrix
					position = theIsometrizedMatrix;

					_logger.debug("New matrix : {}", position);

					// Test again
					matrixIsIsometric = isometryAllowed ? 
							position.isPositiveIsometry() : position.isIsometry();
					_logger.debug("The matrix {} isometric", matrixIsIsometric ? "is" : "isn't");

					// if Positive isometry is not allow
					if (!position.isPositiveIsometry())
						doNothingInCaseOfNegativeIsometry();
				}
			}

			// Throw error is still not isometry
			if (!matrixIsIsometric){
				// Reached both when no repair was tried and when the repaired matrix still fails
				// the same test. The error code is the same either way; only the text differs.
				String message = isometryAllowed ? "Provided CommonPositionMatrix is not a positive isometry" : "Provided CommonPositionMatrix is not isometric";	
				throw new CommonWebException(
						CommonWebException.notIsometricPositionMatrix_ErrorCode,
						message);
			}	

			return position;
	}

	/**
	 * Hook called when the matrix is not a positive isometry; does nothing.
	 */
	private void doNothingInCaseOfNegativeIsometry() {
		return;
	}

	public PositionMatrix buildPositionMatrixToReturn(double[] positionMatrix) {

		// Create the math matrix with the values of position matrix.
		MathTransformation matrixTransform = new MathTransformation(positionMatrix);

		// Set the vector in metric (put back in mm)
		MathVector millVectorTransform = matrixTransform.getVector();
		// This reverses the 0.001 scaling done at write time: a stored 0.25 comes back as 250.
		// Rotation coefficients are not scaled.
		millVectorTransform.scalar(1000.0);
		matrixTransform.setVector(millVectorTransform);

		// The first nine coefficients fill the three rotation vectors in order, and the last three
		// the translation.
		double[] mathMatrixArray12 = matrixTransform.getCoeffsByCollumn();

		// Create the rotation and translation arrays
		double[] rotationVector1 = new double[3];
		double[] rotationVector2 = new double[3];
		double[] rotationVector3 = new double[3];
		double[] translationVector = new double[3];
		
		// Fill arrays
		rotationVector1[0] = mathMatrixArray12[0];
		rotationVector1[1] = mathMatrixArray12[1];
		rotationVector1[2] = mathMatrixArray12[2];
		rotationVector2[0] = mathMatrixArray12[3];
		rotationVector2[1] = mathMatrixArray12[4];
		rotationVector2[2] = mathMatrixArray12[5];
		rotationVector3[0] = mathMatrixArray12[6];
		rotationVector3[1] = mathMatrixArray12[7];
		rotationVector3[2] = mathMatrixArray12[8];
		translationVector[0] = mathMatrixArray12[9];
		translationVector[1] = mathMatrixArray12[10];
		translationVector[2] = mathMatrixArray12[11];

		return new PositionMatrix(rotationVector1, rotationVector2,
				rotationVector3, translationVector);
	}

	/**
	 * The rotation is read row by row into Math3x3Matrix. The translation is copied unscaled, so
	 * it keeps the units of the CommonPositionMatrix; storage scaling happens later.
	 */
	public MathTransformation computeMathTransformation(CommonPositionMatrix matrix) {

		// Build a math matrix with rotation and position
		double[] rotationPositionArray = matrix.getRotationMatrixByLine();
		double[] translationVector = matrix.getTranslationVector();
		Math3x3Matrix mathMatrix3x3Transform = new Math3x3Matrix(
				rotationPositionArray[0], rotationPositionArray[1],rotationPositionArray[2],
				rotationPositionArray[3], rotationPositionArray[4],rotationPositionArray[5],
				rotationPositionArray[6],rotationPositionArray[7], rotationPositionArray[8]);
		MathVector mathMatrixVectorTransform = new MathVector(translationVector);

		// Create the math transformation
		return new MathTransformation(mathMatrix3x3Transform, mathMatrixVectorTransform);
	}

	/**
	 * Keeps the absolute position of the child while changing its parent path: result =
	 * inverse(new path) * old path. Every connection in both sets must be a VPMInstance, because
	 * the bulk read leaves other kinds out of its map.
	 */
	private Map<String, Object> computeReparentPosition(Context context,
			LinkedHashSet<INavBusConnection> parentsToRemove,
			LinkedHashSet<INavBusConnection> parentsToPlace,
			boolean moveOutEdge) throws CommonWebException, MatrixException {

		// Get in one shot all the position matrix of impacted parent/child relationships
		// we need 1) the parent relationship(s) from which the instance has been moved, 2) the parent relationship(s) to which the instance has been moved
		List<INavBusConnection> lNavBusInstances1 = new ArrayList<INavBusConnection>(
				parentsToRemove);

		if (!moveOutEdge) {

			// Both sets go into one bulk read. A connection present in both sets is read once and
			// used on both sides.
			lNavBusInstances1.addAll(parentsToPlace);
		}

		HashMap<INavBusConnection, PositionMatrix> positionMatrixTemplateFrom = getInstancePositionMatrix_bulk(
				context, lNavBusInstances1);

		MathTransformation oldPathFromRoot = new MathTransformation();

		// Parent matrices are multiplied in the set's iteration order. LinkedHashSet keeps
		// insertion order, so callers must add the parents in path order.
		for (INavBusConnection parentToRemove : parentsToRemove) {

			CommonPositionMatrix commonPathFromRoot = (CommonPositionMatrix) positionMatrixTemplateFrom
					.get(parentToRemove);
			MathTransformation mathTransformPathFromRoot = computeMathTransformation(commonPathFromRoot);
			oldPathFromRoot.product(mathTransformPathFromRoot);
		}

		// Stays the identity when moveOutEdge is true, so the result is the composed path of the
		// removed parents.
		MathTransformation newPathFromRoot = new MathTransformation();

		if (!moveOutEdge) {

			for (INavBusConnection parentToPlace : parentsToPlace) {

				CommonPositionMatrix commonPathFromRoot1 = (CommonPositionMatrix) positionMatrixTemplateFrom
						.get(parentToPlace);
				MathTransformation mathTransformPathFromRot1 = computeMathTransformation(
						commonPathFromRoot1);
				newPathFromRoot.product(mathTransformPathFromRot1);
			}
		}
		MathTransformation newPathFromRootInverse = new MathTransformation(
				newPathFromRoot);
		newPathFromRootInverse.inverse();
		// Worked example with identity rotations: the removed parent translates (100, 0, 0) and
		// the new parent (40, 0, 0), so the change is (60, 0, 0).
		MathTransformation ChangeFromOldPathToNew = MathTransformation
				.product(newPathFromRootInverse, oldPathFromRoot);

		// Bulk-read matrices come back with the translation multiplied by 1000, so 0.001 returns
		// them to storage units. The (60, 0, 0) above is written as 0.06. No updatestamp is added.
		return getAttributesMap(new MathTransformation(
				ChangeFromOldPathToNew.getMatrix(),
				MathVector.scalar(0.001, ChangeFromOldPathToNew.getVector())),false);
	}

	////////// EBOM //////////

	/**
	 * Sets the V_InEBOMUser attribute for the specified product instances
	 * <p>
	 * Instances without the interface SynchroEBOMExt get it added, with the attribute InEBOMUser set, only when the requested value is false. Instances having the interface get the attribute updated only if V_InEBOMApplicative is true.
	 *
	 * @param context            The context
	 * @param InEBOMUserValuePerInstance            Map of instances with their corresponding InEBOMUser values
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public void setInEBOMUserAttr_Bulk(Context context,
			Map<INavBusConnection, Boolean> InEBOMUserValuePerInstance)
					throws CommonWebException, MatrixException {

		// Manage input
		_logger.entry("setInEBOMUser_Bulk");

		// Check params
		if (InEBOMUserValuePerInstance == null)
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"InEBOMUserValuePerInstance Map is null");

		// Local declaration
		Map<INavBusConnection, List<String>> associatedInterfacesPerInstance;
		Map<INavBusConnection, Map<String, String>> attributesInstances;
		List<INavBusConnection> setInEBOMUserValues;
		List<INavBusConnection> setInEBOMUserAttrsRequirements;

		// The interfaces and both EBOM attributes are read in bulk before any decision is made.
		try {
			// Retrieve the interfaces and the InEBOM attributes of the instances
			associatedInterfacesPerInstance = MdNavigationBaseServices
					.getAssociatedStringInterfaces(context, new ArrayList(
							InEBOMUserValuePerInstance.keySet()));
			attributesInstances = MdNavigationBaseServices
					.getNavBusModelerAttributes(
							context,
							new ArrayList(InEBOMUserValuePerInstance
									.keySet()),
							Arrays.asList(
									"SynchroEBOMExt.V_InEBOMApplicative",
									"SynchroEBOMExt.V_InEBOMUser"));
		} catch (MatrixException e) {
			throw new CommonWebException("setInEBOMUser_Bulk failed", e);
		}

		// set interface and attributes requirements
		setInEBOMUserValues = new ArrayList<INavBusConnection>();
		setInEBOMUserAttrsRequirements = new ArrayList<INavBusConnection>();

		// This loop only validates and sorts, and iterates over the keys returned by the interface
		// service. No write happens until it ends, so a throw for any instance leaves every
		// instance unchanged.
		for (Map.Entry<INavBusConnection, List<String>> entry : associatedInterfacesPerInstance
				.entrySet()) {

			// first check is about param
			if (null == InEBOMUserValuePerInstance.get(entry.getKey()))
				throw new CommonWebException(
						"setInEBOMUser_Bulk failed : V_InEBOMUser attribute should not be null");

			// now check the security properly set
			if (!entry.getValue()
					.contains("SynchroEBOMExt")) {

				// put it on the list, interface requirements will be done later
				setInEBOMUserValues.add(entry.getKey());

			} else {

				// Boolean.valueOf yields false for a missing value, so an absent
				// V_InEBOMApplicative takes the throwing branch.
				Boolean attrInEBOMAppli = Boolean
						.valueOf(attributesInstances
								.get(entry.getKey())
								.get("SynchroEBOMExt.V_InEBOMApplicative"));
				Boolean attrInEBOMUSer = Boolean.valueOf(attributesInstances
						.get(entry.getKey()).get("SynchroEBOMExt.V_InEBOMUser"));

				if (attrInEBOMAppli) {

					// The attribute is written only when the stored value differs from the
					// requested one.
					if (!attrInEBOMUSer.equals(InEBOMUserValuePerInstance
							.get(entry.getKey()))) {
						// put it on the list, attribute requirements will be
						// done later
						setInEBOMUserAttrsRequirements
						.add(entry.getKey());
					}
				} else {

					String aliasUsed = IdentificationServicesProvider
							.getAliasService().getAlias(context,
									(INavBus) entry.getKey(), null);

					// otherwise throw error for security issue
					throw new CommonWebException(
							CommonWebException.setInEBOMUserInvalidValue_ErrorCode,
							new String[] { aliasUsed },
							"setInEBOMUser_Bulk failed : set V_InEBOMUser is not alllowed for the instance with id :"
									+ ((IOxIdentifiable) entry.getKey())
									.getOxid().getId());
				}
			}
		}

		// Case 1 : set interface requirements
		if (!setInEBOMUserValues.isEmpty()) {

			for (INavBusConnection instance : setInEBOMUserValues) {
				// Without the interface, only a request for false adds it and writes the value. A
				// request for true leaves such an instance untouched.
				if (InEBOMUserValuePerInstance.get(instance).equals(false)) {

					// add interface
					MdAuthoringBaseServices.addInterfaceOnNavBus(context,
							"SynchroEBOMExt", instance);

					// and set the attribute value
					Map<String, Object> attribute = Collections.singletonMap(
							"SynchroEBOMExt.V_InEBOMUser", InEBOMUserValuePerInstance
							.get(instance));
					MdAuthoringBaseServices.setNavBusModelerAttributes(context,
							instance, attribute);
				}
			}
		}

		// Case 2 : set attribute requirements
		if (!setInEBOMUserAttrsRequirements.isEmpty()) {

			for (INavBusConnection instance : setInEBOMUserAttrsRequirements) {

				// and set the attribute value
				Map<String, Object> attribute = Collections.singletonMap(
						"SynchroEBOMExt.V_InEBOMUser", InEBOMUserValuePerInstance
						.get(instance));
				MdAuthoringBaseServices.setNavBusModelerAttributes(context,
						instance, attribute);
			}
		}

		_logger.exit("setInEBOMUser_Bulk");
	}

	//////////////////////////////////////////////////////////////////////
	//
	//		Security check
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns true if the instance is fixed
	 *
	 * @param context
	 *            The context
	 * @param oxid
	 *            The oxid of instance on which to check
	 * @return instance fixed or not
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	private boolean isInstanceFixed(Context context, Oxid oxid)
			throws CommonWebException, MatrixException {

		List<String> list = new ArrayList<String>();
		list.add("V_IsFixedInstance");

		// Get attribute
		String isFixed = (String) NavigationTemplates.getAttributesFromRelationship(context,
				oxid.getId(), list).get("V_IsFixedInstance");

		// A missing V_IsFixedInstance parses as false, so the instance counts as not fixed.
		return Boolean.valueOf(Boolean.parseBoolean(isFixed));
	}

	/**
	 * Sets the provided reference as phantom.
	 *
	 * @param context
	 *            The context
	 * @param object
	 *            The reference provided 
	 * @throws CommonWebException,MatrixException
	 */
	public void setPhantom(Context context,INavBusObject object) 
			throws CommonWebException, MatrixException {

		// A single reference goes through the bulk path with the value true.
		Map<INavBusObject,Boolean> Map = Collections.singletonMap(object, Boolean.TRUE);
		setPhantom_Bulk(context, Map);
	}

	public void unsetPhantom(Context context,INavBusObject object) 
			throws CommonWebException, MatrixException {

		Map<INavBusObject,Boolean> Map = Collections.singletonMap(object, Boolean.FALSE);
		setPhantom_Bulk(context, Map);
	}


	public void setPhantom_Bulk(Context context,
			Map<INavBusObject, Boolean> phantomValuePerObject) 
					throws CommonWebException, MatrixException {

		// Manage input
		_logger.entry("setPhantom_Bulk");

		// Check params
		if (phantomValuePerObject == null)
			throw new CommonWebException(
					CommonWebException.badInput_ErrorCode,
					"phantomValuePerObject is null");

		// Check every object is a BusVPMReference
		_logger.info("Check INavBusObject type");
		// Every key must be a VPMReference with a non-null value before the database is read. The
		// first failure aborts the whole call.
		for (Map.Entry<INavBusObject, Boolean> entry : phantomValuePerObject.entrySet()) {
			_logger.debug("Working on "+ entry);
			if (!isProduct(context, entry.getKey())) {
				String aliasUsed = IdentificationServicesProvider
						.getAliasService()
						.getAlias(context, (INavBus) entry.getKey(), null);
				throw new CommonWebException(
						CommonWebException.typeNotAKindOf_ErrorCode,
						new String[] { aliasUsed, "VPMReference" },
						"setPhantom failed : One of the provided references is not a product "
								+ ((IOxIdentifiable) entry.getKey())
								.getOxid().getId());
			}
			if (entry.getValue() == null)
				throw new CommonWebException(
						"setPhantom failed : V_InEBOMUser attribute should not be null "
								+ ((IOxIdentifiable) entry.getKey())
								.getOxid().getId());


		}

		// Local declaration
		Map<INavBusObject, Map<String, String>> attributesInstances;
		Map<String, Set<String>> versionsforProd = new HashMap<String, Set<String>>();
		List<INavBusObject> extensionToRemove = new ArrayList<INavBusObject>();
		List<INavBusObject> InEBOMuserToFalse = new ArrayList<INavBusObject>();
		List<INavBusObject> extensionToAdd    = new ArrayList<INavBusObject>();
		// Retrieve all the attributes on VPLMControlled, interface and Version.
		_logger.info("Retrieve attributes from DB");
		// One bulk read supplies the interfaces, version id, EBOM flag and controlled flag for all
		// objects.
		attributesInstances = MdNavigationBaseServices.getNavBusModelerAttributes(context,
				new ArrayList<INavBusObject>(phantomValuePerObject.keySet()),
				Arrays.asList("interface","versionid","SynchroEBOMExt.V_InEBOMUser","PLMReference.V_isVPLMControlled"));

		_logger.info("Testing references states");
		for (INavBusObject obj : phantomValuePerObject.keySet()) {
			_logger.debug("Working on " + obj.toString());
			// Retrieve the attributes of the instance
			Boolean attrIsVPLMControlled = Boolean.valueOf(attributesInstances
					.get(obj).get("PLMReference.V_isVPLMControlled"));
			Boolean phantomValue  = phantomValuePerObject.get(obj);
			String type           =  ((IOxIdentifiable) obj).getOxid().getType();
			String ver            =  attributesInstances
					.get(obj).get("versionid");
			// The same type and versionid appearing twice in the input aborts the call.
			if(versionsforProd.containsKey(type)){
				if (versionsforProd.get(type).contains(ver))
				{
					throw new CommonWebException(("Find a duplicate versionId in parameters : "+ver+". Abort"));
				}}
			else	versionsforProd.put(type, new HashSet<String>());
				// Despite the indentation, this add runs for every object. When the type is new,
				// its set was created just above.
				versionsforProd.get(type).add(ver);

			if(attrIsVPLMControlled==null) {
				throw new CommonWebException(("IsVPLMControlled attribute is null for "+obj.toString()+". Abort"));
			}
			// V_isVPLMControlled must read "true". An absent value parses as false and aborts.
			if(attrIsVPLMControlled.equals(false)) throw new CommonWebException(("IsVPLMControlled set as false for "+obj.toString()+". Abort"));
			_logger.debug(obj.toString() + " is VPLM controlled, continue");
			List<String> asociaInterfaces = MdNavigationBaseServices.convertAssociatedStringInterfaces(context, attributesInstances.get(obj).get("interface"));
			Boolean isInterfaceDefined = asociaInterfaces
					.contains("SynchroEBOMExt");

			String InEBOMUserValue = attributesInstances
					.get(obj).get("SynchroEBOMExt.V_InEBOMUser");

			// Phantom means V_InEBOMUser is false. If it is already false the object is skipped.
			// If the interface is missing it is added and the value then set. If the interface is
			// present with another value, only the value is set.
			if (phantomValue) {
				if(!InEBOMUserValue.isEmpty() && Boolean.valueOf(InEBOMUserValue).equals(Boolean.FALSE)) {
					_logger.debug(obj.toString() + " is phantom. Continue");
					continue;
					// interface is not defined, the extension has to be added.
				}else if(!isInterfaceDefined){
					_logger.debug(obj.toString() + " doesnt have extension. Classified for adding extension in order to set phantom");
					extensionToAdd.add(obj);
				}
				else{
					_logger.debug(obj.toString() + " doesnt have the good InEBOMUSer value. Classified for changing value");
					InEBOMuserToFalse.add(obj);
				}

			} else if(isInterfaceDefined){
				// Unsetting phantom removes the whole SynchroEBOMExt interface rather than writing
				// true.
				_logger.debug(obj.toString() + " has extension. Classified for removing this in order to unset phantom");
				extensionToRemove.add(obj);}
			else _logger.debug(obj.toString() + " is not phantom. Continue");
		}

		_logger.info("Testing the existence of revised versions");
		// Runs after classification and before any write, so a revised product aborts the call
		// with nothing changed.
		if(!areUniqueVersions(context, versionsforProd))
		{
			throw new CommonWebException(CommonWebException.setPhantomRevisedProduct_ErrorCode,	"Some objects are not unique version. Abort");
		}

		// set InEBOMUser false
		Map<String, Object> false_map = Collections.singletonMap(
				"SynchroEBOMExt.V_InEBOMUser",Boolean.FALSE);
		_logger.info("Changing state of products");
		_logger.info("Adding interface");
		for(INavBusObject obj : extensionToAdd){
			_logger.debug("Adding interface on "+obj.toString());
			MdAuthoringBaseServices.addInterfaceOnNavBus(context, "SynchroEBOMExt", obj); 
			_logger.debug("Adding "+obj.toString()+" for changing InEBOMUser value");
			// The interface must exist before its attribute is written. Moving the object into the
			// false list makes that write follow the add.
			InEBOMuserToFalse.add(obj);
		}
		_logger.info("Setting InEBOMUser as false");
		for(INavBusObject obj : InEBOMuserToFalse){
			_logger.debug("Changing InEBOMUser value as false for "+obj.toString());
			MdAuthoringBaseServices.setNavBusModelerAttributes(context, obj, false_map);}

		_logger.info("Removing extension for non phantom products");
		for(INavBusObject obj : extensionToRemove){
			_logger.debug("Removing extension on "+obj.toString());
			MdAuthoringBaseServices.removeInterfaceOnNavBus(context, "SynchroEBOMExt", obj);            }
		_logger.exit("setPhantom_Bulk");
	}

	private boolean isProduct(Context context, INavBusObject instance) throws MatrixException {

		MdDictionaryServices dictionary = MdDictionaryServices
				.getDictionaryServices();
		if (!dictionary.isKindOf(context,
				((IOxIdentifiable) instance).getOxid().getType(), "VPMReference"))
			return false;

		return true;
	}
	/*
	 * Input: Map<typeName, Set<VersionIds>>
	 * For every type, query this type with versionid==Version1||versionid==Version2...
	 * Returns false if more results than provided versions are found
	 */
	private boolean areUniqueVersions(Context context,
			Map<String, Set<String>> typeVersions) throws CommonWebException, MatrixException {

		Map<String,String> requests = new HashMap<String, String>();
		for (Map.Entry<String, Set<String>> entry : typeVersions.entrySet()) {
			int i=0;
			StringBuilder qry = new StringBuilder();
			for(String ver : entry.getValue())
			{
				// For the versions {v1, v2} the query reads "versionid==v1||versionid==v2".
				qry.append("versionid"+"=="+ver);
				i++;
				if(i<entry.getValue().size()) qry.append("||");
			}


			requests.put(entry.getKey(), qry.toString());
		}

		for(Map.Entry<String, String> req : requests.entrySet())
		{
			String type= req.getKey();
			// The query is capped at nbRows + 1 rows, which is enough to detect an excess. For two
			// versions, a third row means another object shares one of the version ids, and false
			// is returned.
			int nbRows = typeVersions.get(type).size();

			List<String>attributes = new ArrayList<String>();
			attributes.add("versionid");
			//query the versionids existing
			if(MdNavigationBaseServices.queryBus(context, type, req.getValue(), 
					attributes , null, null, nbRows+1, null, null).size()>nbRows)
			{
				return false;
			}

		}

		return true;
	}
}
