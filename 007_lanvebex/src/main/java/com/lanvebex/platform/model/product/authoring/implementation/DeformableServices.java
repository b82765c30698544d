package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.DeformablePropertiesValues;
import com.lanvebex.platform.model.product.DeformablePropertiesValues.DeformedStatus;
import com.lanvebex.platform.model.product.itf.IDeformableServices;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *
 * {@link IDeformableServices} implementation
 *
 */
public class DeformableServices implements IDeformableServices {


	private static I3DxLogger _logger = new I3DxLogger("I3DX_PRODUCT_LOGGER", DeformableServices.class);


	@Override
	public DeformablePropertiesValues getDeformablePropertiesValues(Context iContext, INavBusObject iReference) throws CommonWebException, MatrixException {

		return this.getDeformablePropertiesValues(iContext, Arrays.asList(iReference)).get(iReference);
	}


	@Override
	public Map<INavBusObject, DeformablePropertiesValues> getDeformablePropertiesValues(Context iContext, List<INavBusObject> iReferences)
			throws CommonWebException, MatrixException {
		return this.getDeformablePropertiesValues(iContext, iReferences, true);
	}






	@Override
	public void setAsDeformable(Context iContext, List<INavBusObject> iReferences) throws CommonWebException, MatrixException {

		_logger.entry();

		if (iContext == null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input parameter : iContext is mandatory");
		}
		if (iReferences == null || iReferences.contains(null)) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"Input parameter : iReferences is mandatory and should not be nor contain null");
		}




		_logger.debug("Inputs : [{}]", iReferences);
		Map<INavBusObject, DeformablePropertiesValues> deformableValues = this.getDeformablePropertiesValues(iContext, iReferences,false);
		List<String> processedReferences = new ArrayList<>();



		// Check if non deformable or already deformable/deformed
		for (INavBus reference : iReferences) {
			_logger.trace("Checking if input [{}] is already Deformed or Deformable", reference);

			// Get the deformable properties values
			DeformablePropertiesValues refDeformableValues = deformableValues.get(reference);
			String referenceOxidId = ((IOxIdentifiable) reference).getOxid().getId();

			// Throw an error if the reference has no values, is already deformed or already deformable

			if ((refDeformableValues == null) || ((refDeformableValues.isDeformable()) || (isDeformedOrUnrelsolved(refDeformableValues)))) {
				String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, reference, null);
				String[] adapterTreePathArray = { alias };
				throw new CommonWebException(CommonWebException.AlreadyDeformableOrDeformed_ErrorCode, adapterTreePathArray,
						"The Reference is already Deformable or Deformed");
			} else {
				// Throw an error if a reference is being processed twice
				if (processedReferences.contains(referenceOxidId)) {
					String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, reference, null);
					String[] adapterTreePathArray = { alias };
					throw new CommonWebException(CommonWebException.SetAsDeformableTwice_ErrorCode, adapterTreePathArray,
							"The Reference is to be set as Deformable twice");
				}

				_logger.trace("- The input is Deformable");
				processedReferences.add(referenceOxidId);
			}
		}

		// Set as deformable
		for (INavBus reference : iReferences) {
			_logger.debug("Setting reference {} as Deformable", reference);
			MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PrdDeformableExtension", reference);
		}



		_logger.exit();
	}






	/**
	 * {@inheritDoc}
	 *
	 * Implementation details: SetAsDeformed throws a CommonWebException (CommonWebException.ObjectNotDeformable_ErrorCode)
	 * when the target is not Deformable
	 *
	 */

	@Override
	public void setAsDeformed(Context iContext, Map<INavBusObject, INavBusObject> iReferenceToDeformable) throws CommonWebException, MatrixException {

		_logger.entry();

		if (iContext == null) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Input parameter : iContext is mandatory");
		}
		if ((iReferenceToDeformable == null) || (iReferenceToDeformable.containsKey(null)) || (iReferenceToDeformable.containsValue(null))) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,
					"Input parameter : iReferenceToDeformable is mandatory and should not be nor contain null");
		}






		_logger.debug("Inputs :");
		for (INavBusObject reference : iReferenceToDeformable.keySet()) {	
			_logger.debug("- [{}] should be set as Deformed of [{}]", reference, iReferenceToDeformable.get(reference));
		}




		// Get references and deformables in a single list
		List<INavBusObject> references = new ArrayList<>();
		references.addAll(iReferenceToDeformable.keySet());
		references.addAll(iReferenceToDeformable.values());
		Map<INavBusObject, DeformablePropertiesValues> deformableValues = this.getDeformablePropertiesValues(iContext, references,false);
		List<String> processedReferences = new ArrayList<>();




		// Check if reference to deformable deformable relation is valid
		for (INavBusObject reference : iReferenceToDeformable.keySet()) {
			_logger.trace("Checking if input [{}] is already Deformed or Deformable, and if input [{}] is Deformable",
					reference, iReferenceToDeformable.get(reference));

			String referenceOxidId = ((IOxIdentifiable) reference).getOxid().getId();
			INavBusObject deformable = iReferenceToDeformable.get(reference);
			DeformablePropertiesValues refDeformableValues = deformableValues.get(reference);
			DeformablePropertiesValues deformableDeformableValues = deformableValues.get(deformable);




			// Throw an error if the deformable reference isn't deformable
			if ((deformableDeformableValues == null) || (!deformableDeformableValues.isDeformable())) {
				String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, deformable, null);
				String[] adapterTreePathArray = { alias };
				throw new CommonWebException(CommonWebException.ObjectNotDeformable_ErrorCode, adapterTreePathArray,
						"The Reference is not Deformable");
				// Throw an error if the reference has no values, is already deformed or already deformable
			} else if ((refDeformableValues == null) || ((isDeformedOrUnrelsolved(refDeformableValues)) || (refDeformableValues.isDeformable()))) {
				String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, reference, null);
				String[] adapterTreePathArray = { alias };
				throw new CommonWebException(CommonWebException.AlreadyDeformableOrDeformed_ErrorCode, adapterTreePathArray,
						"The Reference is already Deformable or Deformed");
			} else {
				// Throw an error if a reference is being processed twice
				if (processedReferences.contains(referenceOxidId)) {
					String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, reference, null);
					String[] adapterTreePathArray = { alias };
					throw new CommonWebException(CommonWebException.SetAsDeformedTwice_ErrorCode, adapterTreePathArray,
							"Reference is to be set as Deformed twice");
				}

				_logger.trace("- No problem detected");
				processedReferences.add(referenceOxidId);
			}

		}




		// Create relations
		List<INavBusObject> deformables = new ArrayList<>();
		List<String>  frompartkinds = new ArrayList(); 	frompartkinds.add("Reference2");
		List<String> relnames = new ArrayList(); 		relnames.add("PrdDeformedFrom");
		for (INavBusObject reference : iReferenceToDeformable.keySet()) {
			INavBusObject deformable = iReferenceToDeformable.get(reference);
			deformables.clear();
			deformables.add(deformable);
			_logger.debug("Setting reference {} as Deformed of reference {}", reference, deformable);
			MdAuthoringBaseServices.CreateSRs(iContext, reference, deformables, frompartkinds, relnames);
		}




		_logger.exit();
	}





	@Override
	public void unsetDeformed(Context iContext, List<INavBusObject> iDeformed) throws CommonWebException, MatrixException {

		_logger.entry();

		if (iContext == null) {
			throw new CommonWebException("Input parameter : iContext is mandatory");
		}

		if (iDeformed == null) {
			throw new CommonWebException("Input parameter : iDeformed is mandatory and should not be null");
		}




		_logger.debug("Inputs : [{}]", iDeformed);
		Map<INavBusObject, DeformablePropertiesValues> deformedValues = this.getDeformablePropertiesValues(iContext, iDeformed,false);




		for (INavBusObject reference : iDeformed) {
			_logger.trace("Checking if input [{}] is Deformed", reference);

			if ((deformedValues.get(reference) == null) || (!isDeformedOrUnrelsolved(deformedValues.get(reference)))) {
				String alias = IdentificationServicesProvider.getAliasService().getAlias(iContext, reference, null);
				String[] adapterTreePathArray = { alias };
				throw new CommonWebException(CommonWebException.ObjectNotDeformed_ErrorCode, adapterTreePathArray,
						"The Reference is not Deformed");
			}
		}




		for (INavBusObject reference : iDeformed) {	
			_logger.debug("Unsetting reference {} as Deformed", reference);
			SemanticRelationsServices.getSRServices().deleteSR(iContext, ((IOxIdentifiable) reference).getOxid(), "PrdDeformedFromReference2");

		}



		_logger.exit();
	}





	/**
	 * {@inheritDoc}
	 *
	 * 
	 * Implementation details:
	 * Fills a {@link DeformablePropertiesValues} for each {@link INavBusObject} input:
	 * <ul>
	 * <li>Deformable (true/false): the object is deformable if it has an associated PrdDeformableExtension
	 * <li>Deformed (true/false): the object is deformed if it has a SR of type Deformed is a DeformedOf the deformable object
	 * <li>Deformable Of (as {@link INavBusObject}): if a SR type Deformed is found, the deformable pointed is retrieved
	 * </ul>
	 *
	 */

	public Map<INavBusObject, DeformablePropertiesValues> getDeformablePropertiesValues(Context iContext, List<INavBusObject> iReferences, boolean createNavBusObjects)
			throws CommonWebException, MatrixException {





		_logger.entry();
		Map<INavBusObject, DeformablePropertiesValues> deformablePropertiesValues = new HashMap<>();

		if (iContext == null) {
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		}
		if (iReferences == null || iReferences.contains(null)) {
			throw new CommonWebException(" Input parameter : iReferences is mandatory and should not be null nor contain null");
		}




		_logger.debug("Inputs : [{}]", iReferences);
		_logger.debug("iCreateNavBusObjects : [{}]", createNavBusObjects);


		// Initialization & checks
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

		Map<String, INavBusObject> referenceOxidIdsToReference = new HashMap<>();
		iReferences.forEach(reference -> {referenceOxidIdsToReference.put(((IOxIdentifiable) reference).getOxid().getId(), reference);});




		// Get interface names on all references
		List<String> requestedAttributes = Arrays.asList("physicalid", "contenturl" ,
				"attachedbranch", "interface");
		List<Map<String, String>> referencesAttributes = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, new ArrayList<>(referenceOxidIdsToReference.keySet()),
				requestedAttributes);




		// Get the Deformed SR pids and roles from references
		// Returns a list per reference in order to detect corrupted data
		Map<INavBusObject, List<String>> outgoingReferencesPids = GetSRServices.getLastPidAndRolesFromSROwners(iContext, iReferences, ISRService.SR_RoleValue_PrdDeformedFrom, ISRService.SR_SemanticsValue_Reference2);




		// Check that all elements were found
		if (referencesAttributes.size() != referenceOxidIdsToReference.keySet().size()) {
			throw new CommonWebException("Couldn't retrieve all objects attributes");
		}




		// The 3 following maps are populated in one pass and used at the end of the method
		Map<INavBusObject, Boolean> referenceToDeformableValue = new HashMap<>();
		Map<INavBusObject, Boolean> referenceToDeformedValue = new HashMap<>();
		Map<INavBusObject, String> referenceToDeformableOxidId = new HashMap<>();

		// Parse references attributes
		List<String> deformedOfPids = new ArrayList<>();
		List<BaseKind> deformedOfTypes = new ArrayList<>();
		for (Map<String, String> referenceAttributes : referencesAttributes) {

			// Get reference
			String referenceOxidId = referenceAttributes.get("computed_id");
			_logger.trace("Treating reference {}", referenceOxidId);
			INavBusObject reference = referenceOxidIdsToReference.get(referenceOxidId);




			// Initialize default values for every reference
			Boolean deformable = false;
			Boolean deformed = false;
			String deformedOf = "";




			String interfacesNames = referenceAttributes.get("interface");
			_logger.trace("- Interfaces found: {}", interfacesNames);
			List<String> referenceOutgoingReferencesPids = outgoingReferencesPids.get(reference);
			_logger.trace("- lastPidAndRoles found: {}", referenceOutgoingReferencesPids);




			// Parse interfaces
			if ((interfacesNames != null) && (!interfacesNames.isEmpty())) {
				List<String> interfaces = Arrays.asList(interfacesNames.split("\u0007"));

				// Deformable interface found
				if ((interfaces != null) && (interfaces.contains("PrdDeformableExtension"))) {
					_logger.debug("Deformable Extension found: {} is deformable", referenceOxidId);
					deformable = true;
				}
			}




			// Parse outgoing references
			if ((referenceOutgoingReferencesPids != null) && (!referenceOutgoingReferencesPids.isEmpty())) {

				// If more than one Deformed SR was found, throw an error because data is corrupted
				if (referenceOutgoingReferencesPids.size() > 1) {
					throw new CommonWebException("Data corruption: retrieved " + referenceOutgoingReferencesPids + " Deformed SR on object " + reference);
				}

				// Deformed SR is found, reference is deformed
				deformed = true;	
				String[] destSrRoleCode = referenceOutgoingReferencesPids.get(0).split("\\|");
				String destSr  = destSrRoleCode[0];
				String roleSr  = destSrRoleCode[1];
				// Deformed SR on from is found, keep the deformable pid
				if ((roleSr != null) && (roleSr.equals(ISRService.SR_RoleValue_PrdDeformedFrom))){
					deformedOf=destSr;
					_logger.debug("Deformed SR found: {} is deformed of {}", referenceOxidId, deformedOf);

					if ((deformedOf != null) && (!deformedOf.isEmpty())) {
						deformedOfPids.add(deformedOf);
						deformedOfTypes.add(BaseKind.businessobject);
					}
				}
			}





			// Deformed of and status are processed later
			referenceToDeformableOxidId.put(reference, deformedOf);
			referenceToDeformableValue.put(reference, deformable);
			referenceToDeformedValue.put(reference, deformed);

		}





		if (createNavBusObjects) {

			_logger.debug("Asked to create INavBusObjects for Deformed/Deformable objects found");
			// Get the deformables if needed
			List<Oxid> deformedOfOxids = IdentificationServicesProvider.getOxidService().getOxidsFromIdsAndKinds(iContext, deformedOfPids, deformedOfTypes);

			// Fill the map with the deformable as INavBusObjects
			Map<String, INavBusObject> deformableOxidToDeformable = new HashMap<>();
			for (Oxid deformedOfOxid : deformedOfOxids) {
				deformableOxidToDeformable.put(deformedOfOxid.getId(), navBusProvider.createNavBusObject(iContext, deformedOfOxid));
			}





			// Fill the output map
			for (INavBusObject reference : referenceToDeformableOxidId.keySet()) {


				// Get the deformable id from the map previously fulfilled , if there is one
				String deformedOfOxidId = null;
				String deformedOf = referenceToDeformableOxidId.get(reference);
				if ((deformedOf != null) && (!deformedOf.isEmpty())) {
					deformedOfOxidId = deformedOf;
				}




				// Get the deformable NavBusObject as it was created earlier (may be null)
				INavBusObject deformedOfNavBusObject = deformableOxidToDeformable.get(deformedOfOxidId);




				// Get deformed status from the deformable found in the map
				DeformedStatus deformedStatus;
				if (!referenceToDeformedValue.get(reference)) {
					// Not deformed
					deformedStatus = DeformedStatus.NotDeformed;
				} else if (deformedOfNavBusObject != null){
					// Deformable found , deformed is found
					deformedStatus = DeformedStatus.Deformed;
				} else {
					// Deformed not deformable found
					deformedStatus = DeformedStatus.UnreachableDeformable;
				}




				// Fill the output
				DeformablePropertiesValues outputValue = new DeformablePropertiesValues(referenceToDeformableValue.get(reference),
						deformedStatus, deformedOfNavBusObject);
				_logger.debug("For input [{}], Deformable status is [{}]", reference, outputValue);
				deformablePropertiesValues.put(reference, outputValue);
			}

			// Without creating navbusObjects: the deformable isn't resolved, so unreachable status isn't computed
		} else {
			for (INavBusObject reference : referenceToDeformableOxidId.keySet()) {

				DeformablePropertiesValues outputValue = new DeformablePropertiesValues(referenceToDeformableValue.get(reference),
						referenceToDeformedValue.get(reference) ? DeformedStatus.Deformed : DeformedStatus.NotDeformed,
								null);
				_logger.debug("For input [{}], Deformable status is [{}]", reference, outputValue);
				deformablePropertiesValues.put(reference, outputValue);

			}
		}


		_logger.exit();
		return deformablePropertiesValues;
	}









	public static Map<INavBusObject, List<INavBusObject>> getDeformeds(Context iContext, List<INavBusObject> iDeformables) throws CommonWebException {

		// Function cheks performed here:
		// We can avoid checking input is Deformable by trying to retrieve Deformed because if input is not Deformable Deformed will not be found
		// We can also choose to check so as to send a Warning in GUI when input is not Deformable

		_logger.entry();

		Map<INavBusObject, List<INavBusObject>> deformedOf = new HashMap<>();

		if (iContext == null) {
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		}
		if (iDeformables == null || iDeformables.contains(null)) {
			throw new CommonWebException(" Input parameter : iDeformables is mandatory and should not be null nor contain null");
		}


		_logger.debug("Inputs : [{}]", iDeformables);

		List<List<INavBus>> iPathElements = new ArrayList<>();	

		for (INavBusObject reference:iDeformables) {
			iPathElements.add(Arrays.asList(reference));
		}

		_logger.info("Calling BusinessObjectNavigationServices.getPointingThroughPath_fromBusOrRel_Bulk with onlyExactPath = true");		
		List<List<INavBus>> pointingReferenceTable  = BusinessObjectNavigationServices.getPointingThroughPath_fromBusOrRel_Bulk(iContext,
				iPathElements, ISRService.SR_RoleValue_PrdDeformedFrom, true);



		for (int i =0; i< pointingReferenceTable.size(); i ++) {
			ArrayList<INavBusObject> deformeds = new ArrayList<>();
			pointingReferenceTable.get(i).forEach(srElemt -> {deformeds.add((INavBusObject)srElemt);});
			deformedOf.put(iDeformables.get(i),deformeds);
		}
		return deformedOf;
	}

	/******* Private Methods *******/


	private boolean isDeformedOrUnrelsolved(DeformablePropertiesValues deformablePropertiesValue) throws CommonWebException {
		return deformablePropertiesValue.getDeformedStatus() == DeformedStatus.Deformed || (deformablePropertiesValue.getDeformedStatus() == DeformedStatus.UnreachableDeformable);
	}



}
