// Stand-in for the platform's API (not the platform's code): serialization links of work orders; the project's VPLMProcessAndWorkOrderAuth implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IUniversalNavBus;
import java.util.List;
import matrix.db.Context;

public interface IVPLMProcessAndWorkOrderAuth {
    void setSerializationLink(Context ctx, INavBus iSerialized, List<INavBus> iSerializedFrom) throws CommonWebException, Exception;
    void setNewSerializationLink(Context ctx, INavBus iSerialized, List<com.lanvebex.platform.model.itf.nav.IUniversalNavBus> iSerializedFrom) throws CommonWebException, Exception;
    void deleteSerializationLinks(Context ctx, List<INavBus> iSerializeds) throws CommonWebException, Exception;
}
