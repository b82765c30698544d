package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.StreamDescriptorKind;

import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * Interface providing a checkout service
 * 
 */
public interface IStreamDescriptorsCheckout {

	/**
	 * Checkout streamdescriptor
	 * 
	 * @param streamAccessKeyList the {@link StreamAccessKey} list used to identifiy
	 *                            the stream to checkout
	 * @return a ticket for stream downloading
	 */
	matrix.db.TicketWrapper getCheckoutTicket(matrix.db.Context ctx, List<StreamAccessKey> streamAccessKeyList)
			throws matrix.util.MatrixException, com.lanvebex.platform.model.CommonWebException;

	/**
	 * Checkout streamdescriptor
	 * 
	 * @param streamAccessKeyList         the {@link StreamAccessKey} list used to
	 *                                    identifiy the stream to checkout
	 * @param notCheckIfAlreadyReplicated whether to skip checking if the streams
	 *                                    are already replicated
	 * @return a ticket for stream downloading
	 */
	matrix.db.TicketWrapper getCheckoutTicket(matrix.db.Context ctx, List<StreamAccessKey> streamAccessKeyList,
			boolean notCheckIfAlreadyReplicated)
			throws matrix.util.MatrixException, com.lanvebex.platform.model.CommonWebException;

	/**
	 *
	 * The <tt>ReplicationStatus</tt> class represents the replication status of a
	 * stream descriptor, which means how many files and then the size of
	 * those are required to make a replication.<br>
	 */

	public class ReplicationStatus

	{
		/**
		 * ReplicationStatus is immutable. Both fields are final and are set only in the
		 * constructor.
		 */
		private final long numberOfFiles;
		private final long filesTotalSize;

		/**
		 * Constructor.
		 * 
		 * @param numberOfFiles      Number of files required to make a
		 *                           replication.
		 * @param replicateTotalSize Bytes size for the replication
		 */
		public ReplicationStatus(long numberOfFiles, long replicateTotalSize)

		{
			// The constructor stores both values without checking them, so zero or negative counts
			// and sizes come back unchanged.
			filesTotalSize = replicateTotalSize;
			this.numberOfFiles = numberOfFiles;
		}

		/**
		 * @return Retrieves the number of files required to make a replication.
		 */
		public long getNumberOfFilesToReplicate()

		{
			return numberOfFiles;
		}

		/**
		 * Returns the size in bytes of a replication.<br>
		 * 
		 * @return Retrieves the size in bytes for a replication.
		 */
		public long getFilesReplicateTotalSize()

		{
			return filesTotalSize;
		}
	}

	/**
	 * Returns the number of files and the total bytes a replication of the given keys would need,
	 * as a ReplicationStatus.
	 */
	ReplicationStatus getReplicationStatus(matrix.db.Context ctx, List<StreamAccessKey> streamAccessKeyList)
			throws matrix.util.MatrixException, com.lanvebex.platform.model.CommonWebException;

	/**
	 * Method to retrieve a list of stream access keys from a list of physical
	 * ids
	 * 
	 * @param repNameList        {@link List} of physical ids of the requested
	 *                           stream descriptors.
	 * @param sdKind             {@link StreamDescriptorKind} for which file will be
	 *                           downloaded.
	 * @return {@link List} of {@link StreamAccessKey} corresponding of requested
	 *         stream descriptors.
	 * @throws MatrixException
	 * @throws CommonWebException
	 */

	List<StreamAccessKey> retrievesStreamAccessKeysFromSDKind(matrix.db.Context context, List<String> repNameList,
			StreamDescriptorKind sdKind) throws matrix.util.MatrixException, com.lanvebex.platform.model.CommonWebException;

	/**
	 * Method to retrieve from a map of {@link INavBusObject} the stream access
	 * keys corresponding to the objects and the {@link StreamDescriptorKind}s
	 * requested.
	 * 
	 * @param inputMapToBindToStreamDescriptor {@link Map} of {@link INavBusObject}
	 *                                         to the requested
	 *                                         {@link StreamDescriptorKind}s
	 * @return {@link Map} of {@link INavBusObject} to the {@link StreamAccessKey}s
	 *         of the requested stream descriptors
	 * @throws MatrixException
	 * @throws CommonWebException
	 */

	Map<INavBusObject, List<StreamAccessKey>> retrievesStreamAccessKeysFromSDKind(matrix.db.Context context,
			Map<INavBusObject, List<StreamDescriptorKind>> inputMapToBindToStreamDescriptor)
			throws matrix.util.MatrixException, com.lanvebex.platform.model.CommonWebException;
}
