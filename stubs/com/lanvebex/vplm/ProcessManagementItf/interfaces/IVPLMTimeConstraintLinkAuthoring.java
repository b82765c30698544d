// Stand-in for the platform's API (not the platform's code): authoring of time constraint links; the project's VPLMTimeConstraintLinkAuthoring implements it.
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

public interface IVPLMTimeConstraintLinkAuthoring {
    List<LinkOutputAndErrorInfo> createTimeConstraintLinks( Context iContext, List<List<INavBusConnection>> iListOfStartPaths, List<List<INavBusConnection>> iListOfEndPaths, List<IPLMDictionaryPublicInterfaceItf> iExtensions, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iExtensionAttr, boolean checkInverse) throws CommonWebException, Exception;
    List<LinkOutputAndErrorInfo> deleteTimeConstraints(Context iContext, List<INavBusObject> iLink) throws CommonWebException, Exception;
    List<LinkOutputAndErrorInfo> CloneTimeConstraintLinkUnderComposer( Context iContext, List<INavBusObject> iListOfTimeConstraintLinksToClone, List<INavBusObject> iListOfCompositeObjects, List<List<INavBusConnection>> iListOfSourcePaths, List<List<INavBusConnection>> iListOfTargetPaths) throws CommonWebException, Exception;
}
