// Stand-in for the platform's API (not the platform's code): authoring of implement links.
package com.lanvebex.vplm.ImplLinkManagementItf.interfaces;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface ICommonImplementLinkAuthoringItf {
    void deleteImplementConnections(Context ctx, List<INavBusObject> links) throws CommonWebException;

    /** For each index: a new link like the model, from the implementing path to the implemented path. */
    void createImplementLinksWithClone(Context ctx, IPLMDictionaryPublicClassItf linkClass, List<List<INavBusConnection>> implementingPaths,
            List<List<INavBusConnection>> implementedPaths, List<INavBusObject> models) throws CommonWebException;
}
