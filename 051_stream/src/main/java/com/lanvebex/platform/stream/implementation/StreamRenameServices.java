/*
 * Renames the stored files of authoring and visualization streams and updates the stream
 * descriptors that point to them. renameStream first checks that every entry is a Rename request.
 * Entries that carry only an id get their objects from one batched oxid lookup, and the stream
 * descriptor lists of all objects are then loaded at once. For each entry the matching descriptor
 * is swapped in place for a copy with the new persistency values. A file rename is queued only
 * when the built file name changes. updateFilenames runs the queued MQL renames before the changed
 * descriptor lists are written back in one call.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.IStreamRenameServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations;
import com.lanvebex.platform.stream.services.StreamServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class StreamRenameServices implements IStreamRenameServices {
	
	private I3DxLogger _log=new I3DxLogger("I3DX_COMMON_LOGGER",this.getClass());
	
	/**
	 * Perform a file rename.
	 * @param iContext the current context
	 * @param iStreamRenamedInfos the list of {@link StreamCheckinInformations} about streams to rename.
     * <b>Warning:</b> Those informations must have been built with the {@link StreamRenamingInfosBuilder}
	 * @throws CommonWebException in case of error
	 */
	public void renameStream(Context iContext, List<IStreamCheckinInformations> iStreamRenamedInfos) throws CommonWebException {
		
		_log.entry();

		// Check the context
		if (iContext==null) 
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode, "The context is mamdatory for renaming the stream");

		//Check the list of inputs
		if (iStreamRenamedInfos==null || iStreamRenamedInfos.contains(null))
			throw new CommonWebException(CommonWebException.requestwithWrongInputArguments_ErrorCode, "Infos are mamdatory for renaming the stream");

		// Logging the list of inputs
		_log.debug("Inputs:");
		for (IStreamCheckinInformations info : iStreamRenamedInfos)
			_log.debug("- {}",info);

		// Groups every entry that arrived without an object by its pid, so that the single object
		// later created for that pid can be attached to all of them.
		Map<String, List<IStreamCheckinInformations>> requestedPidsWithoutINavBusObject = new HashMap<String, List<IStreamCheckinInformations>>();
		// pidsToQuery and kindsToQuery are parallel lists: position n of each describes one
		// lookup, which is why a kind is appended only when a new pid is.
		List<String> pidsToQuery = new ArrayList<String>();
		List<BaseKind> kindsToQuery = new ArrayList<BaseKind>();
		// A set, so entries that point to the same object cause one descriptor load and one
		// write-back; the later size check compares against this deduplicated count.
		Set<INavBusObject> objectsToPerformRenaming=new HashSet<INavBusObject>();

		for (IStreamCheckinInformations i : iStreamRenamedInfos)
		{
			// Every entry must be the concrete StreamCheckinInformations; any other implementation
			// fails here with a ClassCastException.
			StreamCheckinInformations info = (StreamCheckinInformations) i;
			// check all elements are in rename infos
			if (!(info.getCheckInType().equals(StreamCheckinInformations.CheckInType.Rename)))
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Stream informations must be built with the StreamRenamingInfosBuilder");
			StreamCommonCheckinRules.checkinRulesFileName(info, null, null);
			if (i.getObject() == null) {
				List<IStreamCheckinInformations> requestedPidInfos = requestedPidsWithoutINavBusObject.get(i.getID());
				if (requestedPidInfos == null) {
					requestedPidInfos = new ArrayList<IStreamCheckinInformations>();
				}
				requestedPidInfos.add(i);

				// Putting back a list that is already in the map is harmless, because it is the
				// same reference.
				requestedPidsWithoutINavBusObject.put(i.getID(), requestedPidInfos);
				if (!pidsToQuery.contains(i.getID()))
				{
					pidsToQuery.add(i.getID());
					kindsToQuery.add(BaseKind.businessobject);
				}
			} else {
				objectsToPerformRenaming.add(i.getObject());
			}
		}

		// The query is skipped when every entry already carried its object.
		if (!pidsToQuery.isEmpty()) {
			List<Oxid> linkedOxids;
			try {
				linkedOxids = IdentificationServicesProvider.getOxidService()
						.getOxidsFromIdsAndKinds(iContext, pidsToQuery, kindsToQuery);
			} catch (MatrixException e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while creating INavBusObjects", e);
			}

			INavBusProvider natBusOxidTyped = NavigationServicesProvider.getNavBusProvider();
			// build the INavBusObjects and attach them to the linked checkin informations

			if (linkedOxids != null && !linkedOxids.isEmpty())
				_log.debug("Required additionnal query to build these Oxids:");

			for (Oxid oxid : linkedOxids) {
				_log.debug("- {}", oxid);
				INavBusObject object = natBusOxidTyped.createNavBusObject(iContext, oxid);
				// The id of each returned oxid is the key into the pid map, so every entry that
				// shared that pid receives the same object instance.
				for (IStreamCheckinInformations i : requestedPidsWithoutINavBusObject.get(oxid.getId()))
					((StreamCheckinInformations) i).setObject(object);
				objectsToPerformRenaming.add(object);
			}
		}

		Map<INavBusObject, StreamDescriptorList> linkedStreamInfos;
		try {
			// One retrieval for all objects, returning each object's current descriptor list keyed
			// by the object.
			linkedStreamInfos = StreamServices.retrieveStreamDescriptorAttributeValuesFromNavBus(iContext,
					new ArrayList<INavBusObject>(objectsToPerformRenaming));
		} catch ( MatrixException e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error while retrieving the streams informations", e);
		}

		// If any object came back without a descriptor list, the method fails before any file or
		// descriptor is changed.
		if (linkedStreamInfos.keySet().size() != objectsToPerformRenaming.size())
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Checkin - Error while retrieving the streams informations");
		// Updates stream descriptors list were needed
		Iterator<IStreamCheckinInformations> iter = iStreamRenamedInfos.iterator();
		
		//List containing the pid, stream label, former and new names of renamed stream files
		List<List<String>> newFileNamesWithLabelList = new ArrayList<List<String>>();
		
		// Walks the inputs in their original order, so two entries on the same object edit that
		// object's list one after the other.
		while (iter.hasNext()) {
			StreamCheckinInformations checkinInfos = (StreamCheckinInformations) iter.next();
			INavBusObject infoledObject = checkinInfos.getObject();
			String pid = checkinInfos.getID();
			_log.debug("On object {}:",pid);
			StreamDescriptorList formerSDL = linkedStreamInfos.get(infoledObject);
			String streamLabel = checkinInfos.getStreamDescriptorKind().getFormat().toString();
			StreamDescriptor foundFormerSD = null;
			// Only the Authoring and AuthoringVisu formats select a descriptor; for any other
			// format foundFormerSD stays null.
			switch (checkinInfos.getStreamDescriptorKind().getFormat()) {
			case Authoring :
				foundFormerSD = StreamServices.getStreamDescriptorFromNature(formerSDL, StreamCheckoutInformations.CheckOutType.Authoring, "");
				break;
			case AuthoringVisu :
				foundFormerSD = StreamServices.getStreamDescriptorFromNature(formerSDL, StreamCheckoutInformations.CheckOutType.Visualizable, "");					
				break;
			default:
				//nothing to do
			}
			// The position is kept so that the replacement goes back into the same slot and the
			// order of the list does not change.
			int positionInSDL = formerSDL.indexOf(foundFormerSD);
			if (positionInSDL != -1) {
				//No need to modify the stream descriptor (except name) when renaming them

				StreamDescriptor renamedSD = updateStreamDescriptor(foundFormerSD, checkinInfos);
				String newFileName = renamedSD.buildMatrixFilename(pid);
				String oldFileName = foundFormerSD.buildMatrixFilename(pid);				
				// When the built names are equal, no MQL rename is queued, but the descriptor is
				// still replaced so its new fields are saved.
				if (oldFileName.equals(newFileName))
				{
					//The physical filename does not change: only the stream descriptor is replaced at its original place
					_log.debug("- Former and new formated filename are equal [{}]",oldFileName);
					StreamDescriptor removed = formerSDL.remove(positionInSDL);
					formerSDL.add(positionInSDL, renamedSD);
					_log.debug("- Removed SD [{}] and replaced it by [{}]",removed,renamedSD);
				}
				else
				{
					//Normal renaming
					_log.debug("- Former formated filename [{}]",oldFileName);
					_log.debug("- New formated filename [{}]",newFileName);
					StreamDescriptor removed = formerSDL.remove(positionInSDL);

					formerSDL.add(positionInSDL, renamedSD);
					_log.debug("- Removed SD [{}] and replaced it by [{}]",removed,renamedSD);
					// The element order pid, label, old name, new name matches the $1 to $4
					// placeholders of the MQL rename command.
					newFileNamesWithLabelList.add(Arrays.asList(pid, streamLabel, oldFileName, newFileName));
				}
				linkedStreamInfos.put(infoledObject, formerSDL);
			}
			else throw new CommonWebException(CommonWebException.internal_ErrorCode, "Stream not found during stream renaming (on rep " + pid + " )");

		}

		//Updating all filenames before modifying the descriptors
		updateFilenames(iContext, newFileNamesWithLabelList);
		// Runs after every file rename has succeeded, so no descriptor is written if a rename
		// throws.
		StreamDescriptorServices.updateStreamDescriptorAttributesFromNavBusObjects(iContext, linkedStreamInfos);

		_log.exit();
	}

	/**
	 * Copies format, role, late type and both stamps from the former descriptor; the persistency
	 * name and type come from the input only when they are non-null.
	 */
	private StreamDescriptor updateStreamDescriptor(StreamDescriptor formerStreamDecsriptor,
			StreamCheckinInformations inputForUpdate) 
					throws CommonWebException {
		String persistencyName = (inputForUpdate.getPersistencyName() != null ? inputForUpdate.getPersistencyName() : formerStreamDecsriptor.getPersistencyName());
		String persistencyType = (inputForUpdate.getPersistencyType() != null ? inputForUpdate.getPersistencyType() : formerStreamDecsriptor.getPersistencyType());

		StreamDescriptor newSD = new StreamDescriptor(formerStreamDecsriptor.getFormat(), formerStreamDecsriptor.getRole(),
				formerStreamDecsriptor.getLateType(), formerStreamDecsriptor.getWaterMarkStamp(), formerStreamDecsriptor.getSynchroStamp(), 
				persistencyType, persistencyName);

		return newSD;
	}

	/**
	 * Reuses one MQLCommand and runs one rename per entry. It stops at the first failure, and
	 * renames already done are not undone here.
	 */
	private void updateFilenames(Context iContext, List<List<String>> fileNamesWithLabelList) throws CommonWebException
	{
		MQLCommand mql = new MQLCommand();
		for (List<String> fwl : fileNamesWithLabelList)
		{
			boolean status = true;
			try {
				status = mql.executeCommand(iContext, "mod bus $1 rename format $2 file $3 $4", fwl);
			} catch (MatrixException e) {
				throw new CommonWebException(e);
			}
			finally
			{
				// If executeCommand threw, status is still true, so the wrapped MatrixException
				// from the catch block propagates. A false return raises an error that carries the
				// command's error text.
				if (!status)
					throw new CommonWebException("FileName update failed with error [" + mql.getError()+"]");		
			}
		}

	}

}
