// Stand-in for the platform's API (not the platform's code): deletion of process references; the project's ProcessDeleteObjectsServices implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public interface IProcessDeleteObjectsServicesItf {
    void deleteProcessReferences(Context ctx, List<INavBusObject> processReferenceOlist, Hashtable<String, Object> table) throws CommonWebException, Exception;
    Map<INavBusObject, List<INavBusConnection>> retrieveProcessInstanceCreationOutsideScope(Context ctx, List<INavBusObject> listObjectRef) throws CommonWebException, Exception;
}
