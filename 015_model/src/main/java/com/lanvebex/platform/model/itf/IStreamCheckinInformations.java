/*
 * Declares read-only accessors for one stream checkin entry: its object, ID, file name,
 * correlation ID, persistency name, persistency type and MD5 string.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IStreamCheckinInformations {
	@Deprecated
	public String getPhysicalID();
	public INavBusObject getObject();
	public String getID();
	public String getFilename();
	public String getCorrelationID();
	public String getPersistencyName();
	public String getPersistencyType();
	public String getMD5();
}
