/*
 * Declares authoring of "How to" connections, where the link type is passed as a dictionary class.
 * The global variant takes flat source and target lists, while createHowToLinks takes its targets
 * as a list of INavBus lists and returns LinkOutputAndErrorInfo instead of ScopeLinkOutputInfo.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;

import java.util.List;

import matrix.db.Context;

/**
 * Authoring interface for the services of the MBOM "How to..." link 
 *
 */
public interface IMBOMHowToCnxAuthItf {

	public List<ScopeLinkOutputInfo> createGlobalHowToOrHowToLinks(Context ctx, IPLMDictionaryPublicClassItf linkTypeClassCode, List<INavBusObject> listSource, List<INavBusObject> listTarget) throws CommonWebException, Exception;
	
	public List<ScopeLinkOutputInfo> deleteGlobalHowToOrHowToLinks(Context ctx, List<INavBusObject> listReference2ToRemove) throws CommonWebException, Exception;
	
	public List<LinkOutputAndErrorInfo> createHowToLinks(Context ctx, IPLMDictionaryPublicClassItf linkTypeClassCode, List<INavBusObject> listSource, List<List<INavBus>> listTarget) throws CommonWebException, Exception;

	/**
	 * Takes the connection object and a String value and reports its outcome as a boolean.
	 */
	public boolean setContextual_Req_Info(Context ctx, INavBusObject busCnx, String value) throws CommonWebException, Exception;
}
