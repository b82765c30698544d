// Stand-in for the platform's API (not the platform's code): the "who" resources of implement links (semantic relation
// "DEL_RepToResourceInstance").
package com.lanvebex.ppr.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.List;
import matrix.db.Context;

public class i3DxNavigationSevicesForWhoResources {
    public List<LinkRelationInformation> getImplementingWhoRscFromLinks(Context ctx, List<INavBusObject> links, boolean[] options, boolean retroCompatible)
            throws CommonWebException {
        return i3DxPPRBaseNavigationSevices.linkInfos(ctx, links, "DEL_RepToResourceInstance");
    }
}
