// Stand-in for the platform's API (not the platform's code): positioning of capable resources; the project's i3DxMdCapableRscPositioningAuth implements it.
package com.lanvebex.vplm.CapableRscPositioningMngtItf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface i3DxMdCapableRscPositioningAuthItf {
    List<INavBusObject> CreateOrgRscForRscPositioning(Context context, List<INavBusObject> inputProcessList)throws CommonWebException, Exception;
}
