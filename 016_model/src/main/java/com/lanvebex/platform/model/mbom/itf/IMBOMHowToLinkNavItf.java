/*
 * Declares both directions of "How to" link navigation: from MBOM references to their targets as
 * LinkRelationInformation under a boolean[] scopeMode, and from targets back to MBOM objects as a
 * list of lists.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/**
 * Navigation interface for the services of the MBOM "How to..." link 
 *
 */
public interface IMBOMHowToLinkNavItf {

	public List<LinkRelationInformation> getHowToLinkTargetsFromMBOMs(Context ctx, List<INavBusObject> listReference2ToRemove, boolean[] scopeMode) throws CommonWebException, Exception;
	
	public List<List<INavBusObject>> getHowLinkMBOMsFromTargets(Context ctx, List<INavBusObject> listTargets) throws CommonWebException, Exception;

}
