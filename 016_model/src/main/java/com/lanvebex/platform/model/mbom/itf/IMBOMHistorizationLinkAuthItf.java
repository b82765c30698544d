/*
 * Declares authoring of historization links: creation takes an instance and an MBOM, deletion
 * takes the link with its instance, and deleteBrokenHistorizationLink needs only the link; each
 * returns a ScopeLinkOutputInfo.
 */
package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;

import matrix.db.Context;

public interface IMBOMHistorizationLinkAuthItf {

	public ScopeLinkOutputInfo createHistorizationLink(Context ctx, INavBusObject inst, INavBusObject mbom) throws CommonWebException, Exception;
	
	public ScopeLinkOutputInfo deleteHistorizationLink(Context ctx, INavBusObject hist, INavBusObject inst) throws CommonWebException, Exception;
	
	public ScopeLinkOutputInfo deleteBrokenHistorizationLink(Context ctx, INavBusObject hist) throws CommonWebException, Exception;
}
