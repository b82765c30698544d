/*
 * Declares creation and deletion of "How to" links from flat source and target lists, each
 * returning a list of ScopeLinkOutputInfo; unlike IMBOMHowToCnxAuthItf, creation here takes no
 * link type class.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;

import java.util.List;

import matrix.db.Context;

/**
 * Authoring interface for the services of the MBOM "How to..." link 
 *
 */
public interface IMBOMHowToLinkAuthItf {

	public List<ScopeLinkOutputInfo> createHowToLinks(Context ctx, List<INavBusObject> listSource, List<INavBusObject> listTarget) throws CommonWebException, Exception;

	public List<ScopeLinkOutputInfo> deleteHowToLinks(Context ctx, List<INavBusObject> listReference2ToRemove) throws CommonWebException, Exception;

}
