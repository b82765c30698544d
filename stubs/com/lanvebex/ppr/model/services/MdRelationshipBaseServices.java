// Stand-in for the platform's API (not the platform's code): creates a relationship between two objects, through the project's
// MdAuthoringBaseServices.createRelationship, and gives it as a navigation connection.
package com.lanvebex.ppr.model.services;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.MatrixException;

public class MdRelationshipBaseServices {
    public static INavBusConnection createRelationship(Context ctx, String type, INavBusObject from, INavBusObject to,
            List<String> extensions, Map<String, Object> attributes) throws CommonWebException, MatrixException {
        Map<String, Object> rel = MdAuthoringBaseServices.createRelationship(ctx, type, i3DxPPRBaseNavigationSevices.pid(from),
                i3DxPPRBaseNavigationSevices.pid(to), extensions, attributes, Collections.singletonList("physicalid"));
        return NavigationServicesProvider.getNavBusProvider().createNavBusConnection(ctx,
                new Oxid((String) rel.get("physicalid"), type, BaseKind.connection), from, to);
    }
}
