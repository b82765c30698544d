// Stand-in for the platform's API (not the platform's code): authoring of execution time constraints; the project's VPLMExecTimeConstraintAuthoring implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;

public interface IVPLMExecTimeConstraintAuthoring {
    List<LinkOutputAndErrorInfo> createTimeConstraintRelations (Context ctx, List<INavBusObject> ConstrainingObject, List<INavBusObject> ConstrainedObject, List<IPLMDictionaryPublicInterfaceItf> iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr) throws CommonWebException, Exception;
    List<LinkOutputAndErrorInfo> createTimeConstraintRelations (Context ctx, List<INavBusObject> ConstrainingObject, List<INavBusObject> ConstrainedObject, List<IPLMDictionaryPublicInterfaceItf> iExtension, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr, boolean iDeleteReverseRel) throws CommonWebException, Exception;
    List<LinkOutputAndErrorInfo> deleteTimeConstraintsRelations(Context ctx, List<INavBusConnection> iTimeConsts ) throws CommonWebException, Exception;
}
