package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.services.StreamServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * This class is used to implement services on the stream descriptors.
 *
 */
public final class StreamDescriptorServices {
	private static I3DxLogger _log = new I3DxLogger("I3DX_COMMON_LOGGER", StreamDescriptorServices.class);

	// ----------------------------------------
	// Statics
	// ----------------------------------------
	private static final String stream_descriptors = "StreamDescriptors";


	/**
	 * the delete stream method <b>DO NOT DIRECTLY USE</b>
	 * Execute some CheckIn modifications on objects such as deleting the given streams. Make sure to have write
	 * access to the streams to be deleted before calling this method.
	 * @param context The Matrix context.
	 * @param toDelete The list of streams to delete
	 * @throws CommonWebException Wrapped exception
	 */
	public static void deleteStreams(Context context, List<List<String>> toDelete) throws CommonWebException
	{
		// Each inner list supplies object, format and file, in that order, for $1, $2 and $3. One
		// command runs per stream, and the first failure throws, leaving the earlier deletions
		// already executed.
		_log.entry();
		MQLCommand    	mqlCommand = new MQLCommand();

		// Build the command
		for(List<String> e :  toDelete) {
			_log.trace("Deleting stream on [{}], format [{}] file [{}]",e);
			try {
				mqlCommand.executeCommand(context, "del bus $1 format $2 file $3", e);
			} catch (Exception e2) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during Stream deletion", e2);
			}
		}
		_log.exit();
	}

	/**
	 * Update the list of Stream Descriptors of some business objects<p>
	 * For each object, the right to modify the stream descriptors must be granted. Use the {@link #deleteStreams(Context, List)} method to remove streams after calling this method.
	 * @param context The Matrix context.
	 * @param descriptorByObject The descriptors by object IDs to be set.
	 * @throws CommonWebException Wrapped exception
	 */
	public static void updateStreamDescriptorAttributes(Context context, Map<String, StreamDescriptorList> descriptorByObject) throws CommonWebException
	{
		_log.entry();
		MQLCommand    	mqlCommand = new MQLCommand();

		// One command per object sets the attribute to the whole serialized list, so an empty list
		// writes an empty string. A failure stops the loop, and objects already processed keep
		// their new value. Objects are processed in the map's key order.
		for(String objectId : descriptorByObject.keySet()){
			String sdList = descriptorByObject.get(objectId).toString();
			_log.trace("Setting [{}] attribute to [{}] on object [{}]",
					stream_descriptors,
					sdList,
					objectId);
			try {
				mqlCommand.executeCommand(context, "mod bus $1 $2 $3", objectId, stream_descriptors, sdList);
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during Stream Descriptor modification", e);
			}
		}
		_log.exit();
	}

	/**
	 * <b>DO NOT DIRECTLY USE</b>
	 * Update the list of Stream Descriptors of some business objects<p>
	 * For each object, the right to modify the stream descriptors must be granted. Use the {@link #deleteStreams(Context, List)} method to remove streams after calling this method.
	 * @param context The Matrix context.
	 * @param descriptorByObject The descriptors by objects to be set.
	 * @throws CommonWebException Wrapped exception
	 */
	public static void updateStreamDescriptorAttributesFromNavBusObjects(Context context, Map<INavBusObject, StreamDescriptorList> descriptorByObject) throws CommonWebException
	{
		_log.entry();
		MQLCommand    	mqlCommand = new MQLCommand();

		// Each key must implement IOxIdentifiable, otherwise the cast throws ClassCastException.
		// The command uses the oxid's id, while the trace logs the whole oxid.
		for(INavBusObject iNavObject : descriptorByObject.keySet()){
			String sdList = descriptorByObject.get(iNavObject).toString();
			_log.trace("Setting [{}] attribute to [{}] on object [{}]",
					stream_descriptors,
					sdList,
					((IOxIdentifiable)iNavObject).getOxid());
			try {
				mqlCommand.executeCommand(context, "mod bus $1 $2 $3", ((IOxIdentifiable)iNavObject).getOxid().getId(), stream_descriptors, sdList);
			} catch (Exception e) {
				throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during Stream Descriptor modification", e);
			}
		}
		_log.exit();
	}

	/**
	 * <b>DO NOT DIRECTLY USE !!!</b>
	 * Retrieve the stream descriptor attribute values from the given business objects.<p>
	 * Please ensure that the Matrix context has read access to the given objects.
	 *
	 * @param context The Matrix context.
	 * @param objectIDs The list of object IDs from which the Stream Descriptors must be retrieved.
	 * @return An ordered list of <code>StreamDescriptorList</code> which contains Stream Descriptors. The order of the list matches the one of the given list of IDs.
	 * @throws MatrixException Wrapped exception
	 * @throws CommonWebException Wrapped exception
	 */
	@Deprecated
	public static List<StreamDescriptorList> retrieveStreamDescriptorAttributeValues(Context context, List<String> objectIDs) throws MatrixException, CommonWebException
	{
		_log.entry();
		List<StreamDescriptorList> result = new ArrayList<>();
		// One list is produced per returned record, in record order. A record without a value
		// makes fromString throw NullPointerException.
		for (Map<String, Object> records : NavigationTemplates.getAttributesFromBusinessObjects(context, objectIDs, Arrays.asList(stream_descriptors))) {
			result.add(StreamDescriptorList.fromString((String) records.get(stream_descriptors)));
		}
		_log.exit();
		return result;
	}

	/**
	 * <b>DO NOT DIRECTLY USE !!!</b>
	 * Retrieve the stream descriptor attribute values from the given business objects.<p>
	 * Please ensure that the Matrix context has read access to the given objects.
	 *
	 * @param context The Matrix context.
	 * @param objectIDs The list of object IDs from which the Stream Descriptors must be retrieved.
	 * @return A map between the <code>ObjectId</code> which contains Stream Descriptors.
	 * @throws MatrixException Wrapped exception
	 * @throws CommonWebException Wrapped exception
	 */
	@Deprecated
	public static Map<String, StreamDescriptorList> retrieveStreamDescriptorAttributeValuesMap(Context context, List<String> objectIDs) throws MatrixException, CommonWebException
	{
		return StreamServices.retrieveStreamDescriptorAttributeValues(context, objectIDs);
	}

	// ----------------------------------------
	// Instances
	// ----------------------------------------

	/*
	 * This class is not designed to be instantiated
	 */
	private StreamDescriptorServices() {}

}
