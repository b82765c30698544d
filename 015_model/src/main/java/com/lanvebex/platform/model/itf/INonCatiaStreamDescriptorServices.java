/*
 * Declares stream operations over String lists, three of them deprecated, and one current delete
 * that takes a map from each INavBusObject to its own list of strings.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.StreamCheckoutTicketData;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface INonCatiaStreamDescriptorServices {

	@Deprecated
	public List<List<String>> listExtendedStreams(  Context context, List<String> kweKernelObjectList ) throws CommonWebException;
	@Deprecated
	public StreamCheckoutTicketData getCheckoutTicketForExtendedStreams( Context context, List<String> kweKernelObjectList, List<String> extensionList ) throws CommonWebException;
	@Deprecated
	public void deleteExtendedStream( Context context, List<String> kweKernelObjectID, List<String> extensionList ) throws CommonWebException;
	
	/**
	 * Unlike the deprecated deleteExtendedStream, which takes two separate lists, this form pairs
	 * each INavBusObject with its own string list in one map.
	 */
	public void deleteExtendedStreams( Context context, Map<INavBusObject,List<String>> kweKernelObjectList) throws CommonWebException;
}
