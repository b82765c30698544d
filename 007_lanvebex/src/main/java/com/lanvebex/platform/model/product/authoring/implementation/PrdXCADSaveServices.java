package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdXCADSaveServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.xcad.mapping.MappingXCAD;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADInstance;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADModelerServices;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADReference;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Keeps the xCAD mapping table of a mapping owner in step with the instance children that exist in
 * 3DExperience.
 */
public class PrdXCADSaveServices implements IPrdXCADSaveServices {

	private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

	/**
	 * {@inheritDoc}
	 *
	 * synchronize xCAD data (Part - Variant) : delete line of deleted children (instance - Representation Instance)
	 */
	@Override
	public void synchronizeXCADObject(Context iContext, INavBusObject iMappingOwner, INavBusObject iObject, String iCADSynchroUUID)
			throws CommonWebException, MatrixException {
		MdProfilingServices.startProfile("PrdXCADSaveServices.synchronizeXCADObject", "PRODUCT_XCAD");
		try {

		// --- Check inputs ---

		if (iContext == null)
			throw new CommonWebException("Context is mandatory");
		// A null or empty synchro UUID is rejected. Beyond that check, the value is only used in
		// the log message.
		if (iCADSynchroUUID == null || iCADSynchroUUID.isEmpty())
			throw new CommonWebException("CAD Origin cannot be empty");
		if (iMappingOwner == null)
			throw new CommonWebException("MappingOwner should not be null");
		if (iObject == null)
			throw new CommonWebException("Object should not be null");

		_xlog.info("Call Synchronize XCAD Object for {} with Mapping Owner {} and CAD Origin {}", iObject, iMappingOwner,
				iCADSynchroUUID);

		// --- Get mapping table and output ---

		MappingXCADTable aMappingTable = MappingXCADModelerServices.getMappingTable(iContext, iMappingOwner);
		if (aMappingTable == null) {
			throw new CommonWebException(CommonWebException.mappingxCAD_noMappingXCADAttached_ErrorCode,
					new String[] { IdentificationServicesProvider.getAliasService().getAlias(iContext, iObject, null) },
					"No xCAD Mapping Table attached to the Mapping Owner : " + iMappingOwner);
		}

		// The line to prune is the one whose 3DExpId matches the object's own identifier. If no
		// line matches, the call fails instead of doing nothing.
		MappingXCADReference aRefMappingToModify = aMappingTable
				.getRefMappingFrom3DExpId(MappingXCADModelerServices.get3DExpIdentifier(iContext, iObject));
		// Terminal objects have no instance children to prune, so for them the table is neither
		// changed nor written back.
		if (aRefMappingToModify == null)
			throw new CommonWebException("No mapping line associated to the input father : " + iObject);

		// --- Update ---

		if (!ProductBrowseProvider.getReferenceServices().isTerminal(iContext, iObject)) {
			// Query instances and representation instances id children
			List<String> aPListOfInstances3DExpId = queryInstances3DExpIdentifiers(iContext, iObject);

			// Remove xCAD mapping lines not associated to 3D Experience data
			removeLinesOfDeletedObjects(aPListOfInstances3DExpId, aRefMappingToModify);

			// Set the new mapping table on the mapping owner
			MappingXCADModelerServices.setMappingTable(iContext, iMappingOwner, aMappingTable);
		}

		} finally {
			MdProfilingServices.endProfile("PrdXCADSaveServices.synchronizeXCADObject", "PRODUCT_XCAD");
		}
	}

	/**
	 * Remove xCAD mapping lines not associated to 3D Experience data
	 *
	 * @param iListOfInstances3DExpId
	 * @param iRefMappingFather
	 * @throws CommonWebException
	 */
	private void removeLinesOfDeletedObjects(List<String> iListOfInstances3DExpId, MappingXCADReference iRefMappingFather)
			throws CommonWebException {
		// Find unused xCAD Id
		List<String> aListXCADIdToRemove = new ArrayList<>();
		// Removal is deferred to a second loop so the children collection is not changed while it
		// is being iterated. Only instance lines are candidates, so other child line types stay
		// even when nothing in 3DExperience matches them.
		for (MappingXCAD iChildMapping : iRefMappingFather.getChildren()) {
			// Keep instance lines whose 3DExpID is no longer among the children
			if (iChildMapping instanceof MappingXCADInstance
					&& !iListOfInstances3DExpId.contains(iChildMapping.get3DExpId())) {
				// Add in list of childs to delete
				aListXCADIdToRemove.add(iChildMapping.getXCADId());
			}
		}

		// Remove useless mappingline in the mappingTable
		for (String iXCADIdToRemove : aListXCADIdToRemove) {
			// Each line is fetched again by its xCAD id, because only the ids were collected in
			// the first loop.
			MappingXCAD aMappingLineToRemove = iRefMappingFather.getMappingFromXCADId(iXCADIdToRemove);
			_xlog.info("Remove xCAD Mapping Line : {} ", aMappingLineToRemove);
			iRefMappingFather.removeChildren(aMappingLineToRemove);
		}

	}

	/**
	 * Returns the logicalid of every VPMInstance and VPMRepInstance relationship leaving the
	 * father. These are the values compared with each mapping line's 3DExpId. An empty result
	 * makes every instance line of the father eligible for removal.
	 */
	private List<String> queryInstances3DExpIdentifiers(Context iContext, INavBusObject iFather) throws MatrixException {
		// The father must implement IOxIdentifiable, otherwise this cast throws
		// ClassCastException.
		Oxid iFatherOXID = ((IOxIdentifiable) iFather).getOxid();
		List<String> aSelectables = Arrays.asList(new String[] { "logicalid" });

		// Query on "VPMInstance" relationship from the father
		List<Map<String, Object>> aRelInstanceData = NavigationTemplates
				.getRelationshipsFrom_fromBusinessObject(iContext, iFatherOXID.getPhysicalid(), "VPMInstance",
						aSelectables);

		// Query on "VPMRepInstance" relationship from the father
		List<Map<String, Object>> aRelRepInstanceData = NavigationTemplates
				.getRelationshipsFrom_fromBusinessObject(iContext, iFatherOXID.getPhysicalid(), "VPMRepInstance",
						aSelectables);
		// Concat relationships data into a single list
		List<String> aListOfInstances3DExpId = Stream
				.concat(aRelInstanceData.stream(), aRelRepInstanceData.stream()).map(e -> ((String) e.get("logicalid")))
				.collect(Collectors.toList());
		_xlog.debug("Entire list of {} instance(s) 3DExperience Identifier {}", aListOfInstances3DExpId.size(),
				Arrays.toString(aListOfInstances3DExpId.toArray()));
		return aListOfInstances3DExpId;
	}
}
