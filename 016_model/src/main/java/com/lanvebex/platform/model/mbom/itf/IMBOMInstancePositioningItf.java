/*
 * Declares setting, reading and removing a CommonPositionMatrix on an MBOM instance connection;
 * all three take that INavBusConnection as their only target.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.CommonPositionMatrix;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;

import matrix.db.Context;

public interface IMBOMInstancePositioningItf {

	public void setPositionOnMBOMInstance(Context ctx, INavBusConnection cnx, CommonPositionMatrix pos) throws CommonWebException, Exception;
	
	public CommonPositionMatrix getPositionOnMBOMInstance(Context ctx, INavBusConnection cnx) throws CommonWebException, Exception;
	
	
	public void removePositionOnMBOMInstance(Context ctx, INavBusConnection cnx) throws CommonWebException, Exception;
}
