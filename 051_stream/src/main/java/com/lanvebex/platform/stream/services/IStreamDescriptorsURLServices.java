package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.stream.StreamAccessKey;

import java.net.URL;
import java.util.List;

/**
 * Interface providing a service to get URLs from {@link StreamAccessKey}.<br>
 * 
 */
public interface IStreamDescriptorsURLServices {

	/**
	 * @param streamAccessKeyList {@link List} of {@link StreamAccessKey} for which
	 *                            URLs will be generated.
	 * @return a {@link List} of {@link URL}
	 */
	List<java.net.URL> getURLs(matrix.db.Context ctx, List<StreamAccessKey> streamAccessKeyList)
			throws matrix.util.MatrixException, com.lanvebex.platform.model.CommonWebException;

}
