/*
 * Declares navigation of "How to" connections to requirements: from MBOM references, from
 * requirements or from requirement occurrence paths to the links, and from a list of links to
 * their targets or sources. Occurrence paths arrive as a list of INavBus lists. Only the target
 * query takes a boolean[] scopeMode and returns LinkRelationInformation, while sources come back
 * as plain INavBusObject.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/**
 * Navigation interface for the services of the MBOM "How to..." link 
 *
 */
public interface IMBOMHowToCnxNavItf {

	public List<List<INavBusObject>> getLinksToRequirementFromMBOMReferences(Context ctx, List<INavBusObject> listReference) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getLinksToRequirementFromRequirements(Context ctx, List<INavBusObject> listReqs) throws CommonWebException, Exception;

	public List<LinkRelationInformation> getHowToLinkTargetsFromListOfLinks(Context ctx, List<INavBusObject> listHowTo, boolean[] scopeMode) throws CommonWebException, Exception;

	public List<INavBusObject> getHowLinkSourcesFromListOfLinks(Context ctx, List<INavBusObject> listHowTo) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getLinksToRequirementFromRequirementOccRef(Context ctx, List<List<INavBus>> listOfOccPathsToRequirements) throws CommonWebException, Exception;
}
