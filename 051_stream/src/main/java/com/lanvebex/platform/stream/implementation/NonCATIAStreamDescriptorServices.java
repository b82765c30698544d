/*
 * Lists, checks out and deletes the extended non-CATIA streams of business objects that are
 * identified by physical id. Stream names travel as "baseName.extension" strings. When a caller
 * passes such a name in, it is split on its single dot and turned into a StreamDescriptorKind
 * through buildAuthoringExtendedNonCATIADocumentKind. The listing and checkout paths fetch
 * descriptors once per distinct id through StreamServices. They then walk the caller's list again,
 * so each result position matches an input position. Each public method rejects a null Context
 * before doing any work.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.StreamCheckoutTicketData;
import com.lanvebex.platform.model.itf.INonCatiaStreamDescriptorServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.IStreamDescriptorsCheckout;
import com.lanvebex.platform.stream.services.StreamServices;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.TicketWrapper;

/**
 * This category provides methods to manage extended streams of type non-CATIA.<br/>
 */
public class NonCATIAStreamDescriptorServices implements INonCatiaStreamDescriptorServices {

	int maxNumberOfExtendedStreams = 50;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<List<String>> listExtendedStreams(Context iContext, List<String> iPhysicalId) throws CommonWebException {

		if (iContext == null) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
					"The context is mamdatory to list the extended streams"); //$NON-NLS-1$
		}

		// Duplicates are removed so each object's descriptors are fetched once; the set loses
		// order, so the result is rebuilt by looping over iPhysicalId, and ["A","B","A"] yields
		// one lookup for A and B but three inner lists.
		HashSet<String> phyId = new HashSet<String>(iPhysicalId);
		List<String> listOfUniquePhyIdAsStrings = new ArrayList<String>(phyId);

		Map<String, StreamDescriptorList> sRetValue = null;
		try {
			// Any failure of the lookup is rethrown as an internal-error CommonWebException that
			// keeps the cause.
			sRetValue = StreamServices.retrieveStreamDescriptorAttributeValues(iContext, listOfUniquePhyIdAsStrings);
		}	catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving the streams informations", e);
		}

		// Return for value is a pure List<List<String>>
		List<List<String>> retour = new ArrayList<List<String>>();

		// Order is guaranteed by the parameter list
		for (String currentId : iPhysicalId) {
			// we loop on each physical id
			StreamDescriptorList sDescList = sRetValue.get(currentId);
			// A fresh list per input id, left empty when nothing matches, keeps the outer list the
			// same size as iPhysicalId and aligned with it.
			List<String> extendedNonCatia = new ArrayList<String>();
			for (StreamDescriptor aDescr : sDescList) {
				// Only authoring-format descriptors with the EXTENDED role count, and the late
				// type must be one of the two document types named here.
				if (aDescr.getFormat() == SDFormat.Authoring && aDescr.getRole() == SDRole.EXTENDED && ("CATDocumentImage".equals(aDescr.getLateType())
						|| "CATNonCATIADocument".equals(aDescr.getLateType()))) {
					// document images are also considered as non catia documents
					String baseName = aDescr.getPersistencyName();
					String extension = aDescr.getPersistencyType();
					// The name is rebuilt as persistency name, dot, persistency type, so "report"
					// and "pdf" give "report.pdf", the same shape the checkout and delete methods
					// split apart again.
					extendedNonCatia.add(baseName + "." + extension); //$NON-NLS-1$
				}
			}
			retour.add(extendedNonCatia);
		}

		return retour;
	}

	@Override
	public StreamCheckoutTicketData getCheckoutTicketForExtendedStreams(Context iContext, List<String> iPhysicalId,
			List<String> iStreamExtNamesWithExtension) throws CommonWebException {

		if (iContext == null) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
					"The context is mamdatory to get a checkout ticket"); //$NON-NLS-1$
		}

		// The two lists are read as parallel: the i-th physical id owns the i-th file name, so a
		// size mismatch is rejected before any lookup.
		int inputSize = iPhysicalId.size();
		if (inputSize != iStreamExtNamesWithExtension.size()) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
					"The list of physical ids and the list of file names must have the same size !"); //$NON-NLS-1$
		}
		// Remove potential duplicate identifier
		HashSet<String> phyId = new HashSet<String>(iPhysicalId);
		// Both the descriptor fetch and the oxid fetch below use this de-duplicated list, while
		// the loop further down still walks every input position.
		List<String> listOfUniquePhyIdAsStrings = new ArrayList<String>(phyId);

		// First step retrieve the stream descriptors
		Map<String, StreamDescriptorList> descList = null;

		try {
			descList = StreamServices.retrieveStreamDescriptorAttributeValues(iContext, listOfUniquePhyIdAsStrings);
		}
		catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving the streams informations", e);
		}

		// Second step retrieve the business objects
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		List<Oxid> listOxids = null;
		try {
			listOxids = oxidService.getOxidsFromIds(iContext, listOfUniquePhyIdAsStrings);
		}
		catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving the informations of the business objets", e);
		}

		// Easy access for oxid.
		Map<String, Oxid> mapIdToOxid = new HashMap<String, Oxid>();
		// Oxids are indexed by the id each one reports, so each input position can find its
		// business object regardless of the order the service returned them in.
		for (Oxid anOxid : listOxids) {
			mapIdToOxid.put(anOxid.getId(), anOxid);
		}

		// Third step elaborate key access based on examination of descriptor list for each
		// document
		// all is based on the names given in iStreamExtNamesWithExtension, formatted as "rootName.extension"
		List<StreamAccessKey> listkeyAccess = new ArrayList<StreamAccessKey>();
		// BusinessObjects
		List<Oxid> listOfOxids = new ArrayList<Oxid>();
		for (int i = 0; i < inputSize; i++) {
			// Split 'root name'.'extension'
			String[] split = iStreamExtNamesWithExtension.get(i).split("\\."); //$NON-NLS-1$
			// The regex splits on a literal dot and exactly two parts are required: "a.pdf"
			// passes, "a.b.pdf" gives three parts and "noext" one, and "a." also gives one because
			// split drops trailing empty strings.
			if (split.length != 2) {
				throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
						"One of the provided name is not complete (" + iStreamExtNamesWithExtension.get(i) + "). Should be formatted as 'baseName.extension' !"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String baseName = split[0];
			String typeName = split[1];
			// The extension is passed first and the base name second, which is the argument order
			// the factory takes.
			StreamDescriptorKind extendedKind = StreamDescriptorKind.buildAuthoringExtendedNonCATIADocumentKind(typeName, baseName);

			// For this stream element find the corresponding descriptor
			String physicalId = iPhysicalId.get(i);
			StreamDescriptorList sDescList = descList.get(physicalId);

			// look for the descriptor
			int indexOfExtended = sDescList.indexOf(extendedKind);
			// A name with no matching descriptor on that object is reported with the internal
			// error code, not the wrong-input code.
			if (indexOfExtended == -1) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode,
						"The non Catia document stream " + iStreamExtNamesWithExtension.get(i) + " have not been found."); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// Extract the stream and add it
			StreamAccessKey currentKeyAccess = null;
			try {
				// The access key is built for the physical id at this input position, so repeated
				// ids still get one key per requested name.
				currentKeyAccess = sDescList.get(indexOfExtended).buildStreamKeyAccess(iPhysicalId.get(i));
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error occurs during the computation of the stream access key.", //$NON-NLS-1$
						e);
			}
			listkeyAccess.add(currentKeyAccess);
			// listOfOxids grows in step with listkeyAccess, keeping one entry per input position,
			// duplicates included.
			listOfOxids.add(mapIdToOxid.get(physicalId));
		}

		IStreamDescriptorsCheckout service = VPLMStreamManagementProvider.getCheckoutServices();
		TicketWrapper ticket = null;
		try {
			// A single ticket covers every access key; on failure the stack trace is printed and
			// the exception is wrapped with the internal error code.
			ticket = service.getCheckoutTicket(iContext, listkeyAccess);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error occurs during the obtention of the checkout ticket.", ex); //$NON-NLS-1$
		}

		// Projection file names are collected in key order, so the i-th oxid, i-th file name and
		// i-th key inside the ticket describe the same stream.
		List<String> listOfFilename = new ArrayList<>(listkeyAccess.size());
		for (StreamAccessKey elementKey : listkeyAccess) {
			// For each element keep the export file Name (needed for download services)
			listOfFilename.add(elementKey.getProjectionFilename());
		}
		return new StreamCheckoutTicketData(ticket, listOfOxids, listOfFilename);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteExtendedStream(Context iContext, List<String> iPhysicalId, List<String> iFileName) throws CommonWebException {

		if (iContext == null) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
					"The context is mamdatory to delete extended streams"); //$NON-NLS-1$
		}
		if (iPhysicalId.size() != iFileName.size()) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
					"The list of physical ids and the list of file names must have the same size !"); //$NON-NLS-1$
		}

		// Generates extended ids
		List<StreamDescriptorKind> listStreamDesc = new ArrayList<StreamDescriptorKind>();

		// Only the names are converted; the physical ids go to the delete service unchanged, and
		// kind i pairs with id i.
		for (String currentName : iFileName) {
			String[] split = currentName.split("\\."); //$NON-NLS-1$
			// Every name is validated before the delete service is called, so one malformed name
			// means nothing is deleted.
			if (split.length != 2) {
				throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
						"One of the provided name is not complete (" + currentName + "). Should be formatted as 'baseName.extension' !"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String baseName = split[0];
			String typeName = split[1];
			StreamDescriptorKind extendedKind = StreamDescriptorKind.buildAuthoringExtendedNonCATIADocumentKind(typeName, baseName);
			listStreamDesc.add(extendedKind);
		}
		VPLMStreamManagementProvider.getDeleteServices().delete(iContext, iPhysicalId, listStreamDesc);

	}

	@Override
	public void deleteExtendedStreams(Context iContext, Map<INavBusObject, List<String>> iMapInstancesToStreamToDelete) throws CommonWebException {
		if (iContext == null) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode, "The context is mandatory to delete extended streams");
		}
		// A null key or null name list is refused up front, since the loop below would otherwise
		// dereference the list while building the kinds.
		if (iMapInstancesToStreamToDelete.containsKey(null) || iMapInstancesToStreamToDelete.containsValue(null)) {
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode, "Null value provided in the input map");
		}

		// Generates extended ids
		Map<INavBusObject,List<StreamDescriptorKind>> mapInstToListToDelete = new HashMap<>();
		
		for ( INavBusObject instance : iMapInstancesToStreamToDelete.keySet() ) {
			List<String> iFileName = iMapInstancesToStreamToDelete.get(instance);
			// Every name of this instance is validated and converted before anything is deleted,
			// with the same two-part rule as the other methods.
			for (String currentName : iFileName) {
				String[] split = currentName.split("\\."); //$NON-NLS-1$
				if (split.length != 2) {
					throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode,
							"One of the provided name is not complete (" + currentName + "). Should be formatted as 'baseName.extension' !"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				String baseName = split[0];
				String typeName = split[1];
				StreamDescriptorKind extendedKind = StreamDescriptorKind.buildAuthoringExtendedNonCATIADocumentKind(typeName, baseName);
				// Get-or-create for the instance's list; putting it back on each pass stores the
				// same list again, so kinds keep the order of the input names.
				List<StreamDescriptorKind> listToDelete = mapInstToListToDelete.get(instance);
				if (listToDelete == null) {
					listToDelete = new ArrayList<StreamDescriptorKind>();
				}
				listToDelete.add(extendedKind);
				mapInstToListToDelete.put(instance, listToDelete);
			}
		}

		// All instances are handed to the delete service in one call.
		VPLMStreamManagementProvider.getDeleteServices().delete(iContext, mapInstToListToDelete);
	}
}
