package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

/**
 * This interface provided some components to build {@link IStreamCheckinInformations}
 * suitable for renaming a Stream, i.e. file names.
 * 
 * 
 */
public interface IStreamRenamingInfosBuilder {

	/**
	 * Generates the streamInformations needed for renaming file on Authoring
	 * stream.
	 * 
	 * @param type
	 *            the business object type. Used to get its authoring stream to
	 *            update
	 * @param id
	 *            the business Object id. Used to get its authoring stream to
	 *            update
	 * @param newTitle
	 *            the new caption to use for this stream
	 * @return the streamInformations ready to be sent to
	 *         {@link IStreamRenameServices#renameStream}
	 * @throws CommonWebException
	 * @deprecated see new one with busObjects
	 */
	@Deprecated
	public IStreamCheckinInformations buildAuthoringStreamInfoForRenaming(
			String type, String id, String newTitle) throws CommonWebException;

	/**
	 * Generates the streamInformations needed for renaming file on Authoring
	 * stream.
	 * 
	 * @param busObject
	 *            the BusObject instance. Used to get its authoring stream to
	 *            update
	 * @param newName
	 *            the new file name to use for this stream.
	 * @param newTitle
	 *            the new caption to use for this stream
	 * @return the streamInformations ready to be sent to
	 *         {@link IStreamRenameServices#renameStream}
	 * @throws CommonWebException
	 */
	public IStreamCheckinInformations buildAuthoringStreamInfoForRenaming(
			INavBusObject busObject, String newName, String newTitle)
			throws CommonWebException;

	/**
	 * Generates the streamInformations needed for renaming file on Visu
	 * stream.
	 * 
	 * @param busObject
	 *            the BusObject instance. Used to get its visu stream to update
	 * @param newName
	 *            the new file name to use for this stream.
	 * @param newTitle
	 *            the new caption to use for this stream
	 * @return the streamInformations ready to be sent to
	 *         {@link IStreamRenameServices#renameStream}
	 * @throws CommonWebException
	 */
	public IStreamCheckinInformations buildVisuStreamInfoForRenaming(
			INavBusObject busObject, String newName, String newTitle)
			throws CommonWebException;

}
