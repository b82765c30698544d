/*
 * Declares services that build a String from a Context, a kind and either key and value lists or a
 * list of property maps, and that create IUniversalNavBus objects from a file path.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IMdRemoteObjectServices {

	public Long getSerialVersionUID();

	public String getInfoToCreateRemoteObjects( Context context, String kind, List<String> keys, List<String> values ) throws CommonWebException, MatrixException;

	public String getInfoToCreateRemoteObjects( Context context, String kind, List<Map<String,String>> propertiesEquals ) throws CommonWebException, MatrixException;

	public List<IUniversalNavBus> createRemoteNavBus( Context context, String filePath ) throws CommonWebException, MatrixException;

	public List<String> getInfoToQueryToCreateRemoteObjects();

}
