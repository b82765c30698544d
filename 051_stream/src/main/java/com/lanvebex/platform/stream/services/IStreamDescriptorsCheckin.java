/*
 * Declares a check-in operation that takes a database context, a filename and a list of
 * StreamCheckinInformations.
 */
package com.lanvebex.platform.stream.services;

import java.util.List;

/**
 * Interface providing a check-in service
 * 
 */
public interface IStreamDescriptorsCheckin {

	/**
	 * The key's value is its own name.
	 */
	public static final String STREAM_CHECKIN_FORCE_CHECK_MD5 = "STREAM_CHECKIN_FORCE_CHECK_MD5";

	void checkin(matrix.db.Context context, String filename, List<StreamCheckinInformations> informationsList)
			throws com.lanvebex.platform.model.CommonWebException;
}
