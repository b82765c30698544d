// Stand-in for the platform's API (not the platform's code): authoring of pre-assigned resource links.
package com.lanvebex.vplm.IPreAssignedResourceManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface IPreAssignedRscAuthItf {
    void deletePreAssignedResourceLinks(Context ctx, List<INavBusObject> links) throws CommonWebException;

    /** A copy of the link under the new context object, whose source path is the given connections. */
    INavBusObject clonePreAssignedResourceLink(Context ctx, INavBusObject link, List<INavBusConnection> sourcePath, INavBusObject context,
            boolean keepOriginal) throws CommonWebException;
}
