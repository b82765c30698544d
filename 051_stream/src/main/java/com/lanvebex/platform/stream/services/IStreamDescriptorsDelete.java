package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.stream.StreamDescriptorKind;

import java.util.List;
import java.util.Map;

/**
 * Interface providing a service to delete streamdescriptor
 * 
 */
public interface IStreamDescriptorsDelete {

	/**
	 * Method to delete stream descriptors.
	 * 
	 * @param repNameList {@link List} of business object IDs to delete
	 *                    stream descriptors for
	 * @param skds        {@link List} of {@link StreamDescriptorKind} of requested
	 *                    stream descriptors to delete.
	 * @throws CommonWebException
	 */
	void delete(matrix.db.Context context, List<String> repNameList, List<StreamDescriptorKind> skds)
			throws com.lanvebex.platform.model.CommonWebException;

	/**
	 * This is the map form of delete. For each object, it targets the stream descriptors of the
	 * kinds listed for it, with the same exception contract as the id-list form.
	 */
	void delete(matrix.db.Context context, Map<INavBusObject, List<StreamDescriptorKind>> inputMapToBindToStreamDescriptor)
			throws com.lanvebex.platform.model.CommonWebException;

}
