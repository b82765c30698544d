// Stand-in for the platform's API (not the platform's code): navigation of implement links: PLM connections aggregated under the
// implementing reference, with a semantic relation "PLM_ImplementLink_Source" to the implementing path
// and one "PLM_ImplementLink_Target" to the implemented path.
package com.lanvebex.vplm.ImplLinkManagementItf.interfaces;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public interface ICommonImplementLinkNavigationItf {
    /** The links of the class whose implementing path holds the instance. */
    List<INavBusObject> getImplLinksIncludingInstanceAsImplementing(Context ctx, IPLMDictionaryPublicClassItf linkClass,
            INavBusConnection instance) throws CommonWebException;

    List<LinkRelationInformation> getImplementedFromListOfLinks(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException;

    List<LinkRelationInformation> getImplementingFromListOfLinks(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException;

    /** For each object (reached by the connection of the same index), the links whose implemented path ends on it, full or partial scope. */
    List<Map<INavBusObject, LinkRelationInformation.TypeOfScope>> getImplLinksOrPartialScopesFromImplemented(Context ctx,
            List<INavBusObject> objects, List<INavBusConnection> connections) throws CommonWebException;

    /** For each reference: its scope links (full scopes) and its partial scope links. */
    List<List<List<INavBusObject>>> getImplLinksOrPartialScopedFromImplementingReference(Context ctx, List<INavBusObject> references,
            IPLMDictionaryPublicClassItf linkClass) throws CommonWebException;

    /** For each reference: the links of the class it aggregates. */
    <T extends INavBus> List<List<T>> getImplLinksFromImplementingReference(Context ctx, IPLMDictionaryPublicClassItf linkClass,
            List<? extends INavBus> references) throws CommonWebException;

    /** For each reference: the implemented paths of its partial scope links. */
    List<LinkRelationInformation> getPartialScopedFromListOfReferences(Context ctx, List<? extends INavBus> references, boolean[] options)
            throws CommonWebException;
}
