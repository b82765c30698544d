/*
 * Creates, deletes and looks up positioning specifications between a positioned instance and the
 * objects or instance paths that position it, handing the storage work to GetSRServices and
 * MdAuthoringBaseServices. Adding and removing both first turn the position containers into an
 * SRServicesInputs. That object checks every container and splits them into occurrence paths and
 * single references, each with matching semantic and role lists. The base services are then called
 * once for each group that has entries. An environment variable, read once when the class loads,
 * decides whether occurrence paths are accepted.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PositioningSpecPropertiesValues;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.itf.IPositioningSpecServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PositioningSpecServices implements IPositioningSpecServices {
	public final String nullInputErrMsg			= "Null input provided";
	public final String incorrectInputErrMsg	= "Incorrect input provided";
	private I3DxLogger _logger = new I3DxLogger("I3DX_PRODUCT_LOGGER", getClass());


	// We verify if feature POSITIONING_SPEC_ON_OCCURRENCE is enabled
	private static boolean POSITIONING_SPEC_ON_OCCURRENCE = System.getenv("POSITIONING_SPEC_ON_OCCURRENCE") != null && System.getenv("POSITIONING_SPEC_ON_OCCURRENCE").equals("1") ? true : false;

	/**
	 * {@inheritDoc}
	 */
	public Map<INavBusConnection, PositioningSpecPropertiesValues> getAssociatedPositionInfo(Context iContext, List<INavBusConnection> iPositionedObjects, Hashtable<String, Object> iPropertiesAsCriterions) throws CommonWebException, MatrixException {
		_logger.entry();
		// A null list or any null entry is refused before anything is logged or queried; an empty
		// list is not refused here.
		if (iPositionedObjects == null || iPositionedObjects.contains(null))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, nullInputErrMsg);

		_logger.debug("Inputs :");
		for (INavBusConnection nbc: iPositionedObjects) {
			_logger.debug("- {}", nbc);
		}
		_logger.debug("Params : {}", iPropertiesAsCriterions);
		
		List<IOxIdentifiable> toGetPosition;
		Map<INavBusConnection, PositioningSpecPropertiesValues> output;

		toGetPosition = new ArrayList<IOxIdentifiable>();
		// Each connection is cast to IOxIdentifiable, and the list is then passed as List<INavBus>
		// through an unchecked double cast; the same objects later serve as lookup keys into the
		// result.
		iPositionedObjects.stream().forEach(relation -> toGetPosition.add((IOxIdentifiable)relation));
		output = new HashMap<INavBusConnection, PositioningSpecPropertiesValues>();
		Map<INavBus, List<PrdNavBusContainer>> associatedPositions = GetSRServices.getSRsFromOwners(iContext, (List<INavBus>) (List<?>) toGetPosition, "569", "4", false, iPropertiesAsCriterions);

		for (INavBusConnection relation: iPositionedObjects) {
			// An input with no entry in the lookup result still gets an output entry, built with a
			// null position list; duplicate inputs collapse into one key.
			output.put(relation, 
					new PositioningSpecPropertiesValues(relation, associatedPositions.get(relation)));
		}

		_logger.exit();
		return output;
	}

    /**
     * {@inheritDoc}
     */
	public void addPositioningSpecs(Context iContext, INavBusConnection iPositionedObject, List<PrdNavBusContainer> iPositions) throws CommonWebException, MatrixException {
		_logger.entry();
		// Unlike removal, adding requires at least one position.
		if (iPositionedObject == null || iPositions == null || iPositions.contains(null) || iPositions.isEmpty())
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, nullInputErrMsg);

		_logger.debug("Inputs :");
		_logger.debug("- Instance to Position : {}", iPositionedObject);
		_logger.debug("- Positions :");
		for (PrdNavBusContainer pNBC: iPositions) {
			_logger.debug("-- {}", pNBC);
		}
		
		// Building SRServicesInputs checks every container before anything is written, so one bad
		// container aborts the whole call with nothing created.
		SRServicesInputs data = new SRServicesInputs(iPositionedObject, iPositions);

		if (data.hasOccurence)
			MdAuthoringBaseServices.getOrCreateSRsWithPathsOfInstances(iContext, data.owner, data.pathsOfInstances, data.listOfSemantics, data.listOfRoles);
		// References are attached by passing the positioned connection itself, while occurrence
		// paths above are attached under its Oxid.
		if (data.hasRef)
        	MdAuthoringBaseServices.GetOrCreateSRs(iContext, iPositionedObject, data.references, data.refListOfSemantics, data.refListOfRoles); 		
		
		_logger.exit();
		return;
	}

	/**
     * {@inheritDoc}
     */

	public void removePositioningSpecs(Context iContext, INavBusConnection iPositionedObject, List<PrdNavBusContainer> iPositions) throws CommonWebException, MatrixException {
		_logger.entry();
		// An empty list is accepted here; both flags then stay false and the method returns
		// without calling any delete.
		if (iPositionedObject == null || iPositions == null || iPositions.contains(null))
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, nullInputErrMsg);
		
		_logger.debug("Inputs :");
		_logger.debug("- Positioned instance : {}", iPositionedObject);
		_logger.debug("- Positions to delete :");
		for (PrdNavBusContainer pNBC: iPositions) {
			_logger.debug("-- {}", pNBC);
		}
		
		SRServicesInputs data = new SRServicesInputs(iPositionedObject, iPositions);

		if (data.hasOccurence)
			MdAuthoringBaseServices.deleteSRsWithPathsOfInstances(iContext, data.owner, data.pathsOfInstances, data.listOfSemantics, data.listOfRoles);
		if (data.hasRef)
			MdAuthoringBaseServices.deleteSRs(iContext, data.owner, data.references, data.refListOfSemantics, data.refListOfRoles);
		
		_logger.exit();
		return;
	}
	
	/**
	 * Holds the inputs in the shape the base services expect. pathsOfInstances, listOfSemantics
	 * and listOfRoles are parallel lists with one entry per occurrence container. references,
	 * refListOfSemantics and refListOfRoles are parallel lists with one entry per reference
	 * container. hasOccurence and hasRef tell the callers which group has anything to process.
	 */
	private class SRServicesInputs {
		Oxid owner;
		List<List<INavBusConnection>> pathsOfInstances;
		List<INavBusObject> references;
		List<String> listOfSemantics;
		List<String> listOfRoles;
		List<String> refListOfSemantics;
		List<String> refListOfRoles;
		boolean hasOccurence = false;
		boolean hasRef = false;
		/**
		 * Validate content, and re-organize provided data for MdAuthoringBaseServices use
		 * @param iPositionedObject
		 * @param iPositions
		 * @throws CommonWebException
		 */
		public SRServicesInputs(INavBusConnection iPositionedObject, List<PrdNavBusContainer> iPositions) throws CommonWebException {
			pathsOfInstances = new ArrayList<List<INavBusConnection>>();
			references = new ArrayList<INavBusObject>();
			listOfSemantics = new ArrayList<String>();
			listOfRoles = new ArrayList<String>();
			refListOfSemantics = new ArrayList<String>();
			refListOfRoles = new ArrayList<String>();

			// The positioned connection must also be IOxIdentifiable; its Oxid is the owner used
			// in error messages and in the occurrence calls.
			owner = ((IOxIdentifiable) iPositionedObject).getOxid();

			for (PrdNavBusContainer container : iPositions) {
				List<INavBus> list = container.getNavBusList();
				if (container.isConnectionList()) {
					List<INavBusConnection> path = new ArrayList<INavBusConnection>();
					// The feature check runs per container, so the first connection-list container
					// throws when the feature is off, even if earlier reference containers were
					// accepted.
					if (!POSITIONING_SPEC_ON_OCCURRENCE)
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, incorrectInputErrMsg + " for owner [" + owner + "]: occurrence detected");
					else
						hasOccurence = true;
					for (INavBus navBus : list) {
						// Null steps in a path are refused, but an empty path passes and is added
						// as is.
						if (navBus == null)
							throw new CommonWebException(CommonWebException.badInput_ErrorCode, nullInputErrMsg + " for owner [" + owner + "]");
						INavBusConnection item = (INavBusConnection)navBus;
						path.add(item);
					}
					pathsOfInstances.add(path);
					// Every path gets the same semantic and role, added in step with the path so
					// the three lists keep equal length.
					listOfSemantics.add("Reference2");
					listOfRoles.add("PrdPositioningSpec");
				} else {
					// For a non-list container only the first element is read, and it must be a
					// business object rather than a connection.
					INavBus temp = list.get(0);
					if (!(temp instanceof INavBusObject))
						throw new CommonWebException(CommonWebException.badInput_ErrorCode, incorrectInputErrMsg + " for owner [" + owner + "]: not a reference");
					hasRef = true;
					references.add((INavBusObject)(temp));
					refListOfSemantics.add("Reference2");
					refListOfRoles.add("PrdPositioningSpec");
				}
			}
		}
	}
}
