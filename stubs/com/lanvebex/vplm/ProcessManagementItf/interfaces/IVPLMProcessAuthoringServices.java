// Stand-in for the platform's API (not the platform's code): creation of process children; the project's VPLMProcessAuthoringServices implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplm.ProcessManagementItf.services.ProcessNavBusObjStruct;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;

public interface IVPLMProcessAuthoringServices {
    List<INavBusConnection> insertNew(Context iContext, INavBusObject iAggregatingObject, List<ProcessNavBusObjStruct> iNewChildrenObjectsAndConnection, IBLParameters iBLParameters, Hashtable<String, Object> iObjectAttrValues, Hashtable<String, Object> iConnectionAttrValues) throws CommonWebException, Exception;
}
