// Stand-in for the platform's API (not the platform's code): product flows between operations; the project's VPLMProductFlowLinkMngt implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.List;
import matrix.db.Context;


public interface IVPLMProductFlowLinkMngt {
    List<LinkOutputAndErrorInfo> createProductFlow(Context context, List<List<INavBusConnection>> pathsOUT, List<List<INavBusConnection>> pathsIN) throws CommonWebException, Exception;
    List<LinkRelationInformation> getConstrainedFromListOfConnection(Context context, List<INavBusObject> cnxs, boolean[] requestInfo) throws CommonWebException, Exception;
    List<LinkRelationInformation> getConstrainingFromListOfConnection(Context context, List<INavBusObject> cnxs, boolean[] requestInfo) throws CommonWebException, Exception;

}
