/*
 * Declares one checkin that takes a list of IStreamCheckinInformations, the type
 * IStreamCheckinInfosBuilder returns, together with a streams format string.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IStreamCommonCheckin {

	public void checkin(Context context, List<IStreamCheckinInformations> checkinInformationsList, String streamsFormat) throws CommonWebException, MatrixException ;

}
