/*
 * Declares batch navigation across historization links in both directions: from source or target
 * references to the links or to the opposite references, and from a list of links back to their
 * sources or targets. Methods whose results hold LinkRelationInformation also take a boolean[]
 * scopeMode; because it is an array, the callee can write values into it that the caller sees
 * afterwards.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

public interface IMBOMHistorizationLinkNavItf {

	public List<List<LinkRelationInformation>> getTargetReferenceFromSourceReference(Context ctx, List<INavBusObject> listReference, boolean[] scopeMode) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getSourceReferenceFromTargetReference(Context ctx, List<INavBusObject> listInstance2) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getHistorizationLinksFromTargetReference(Context ctx, List<INavBusObject> listReference) throws CommonWebException, Exception;

	public List<LinkRelationInformation> getSourceReferencesFromListOfHistorizationLinks(Context ctx, List<INavBusObject> listHisto, boolean[] scopeMode) throws CommonWebException, Exception;

	public List<List<INavBusObject>> getHistorizationLinksFromSourceReference(Context ctx, List<INavBusObject> listInstance) throws CommonWebException, Exception;

	public List<LinkRelationInformation> getTargetReferencesFromListOfHistorizationLinks(Context ctx, List<INavBusObject> listHisto, boolean[] scopeMode) throws CommonWebException, Exception;
}
