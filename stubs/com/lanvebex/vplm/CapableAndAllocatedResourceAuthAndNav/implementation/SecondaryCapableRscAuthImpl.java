// Stand-in for the platform's API (not the platform's code): authoring of secondary capable resource links
// (SecondaryCandidateResourceLink aggregated under the resource); loaded by name by SecondaryCapableResProvider.
package com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.resource.itf.ISecondaryCapableRscAuthItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;

public class SecondaryCapableRscAuthImpl extends CapableAndAllocatedResourceAuth implements ISecondaryCapableRscAuthItf {
    public List<LinkOutputAndErrorInfo> createSecondaryCapableResourceLink(Context ctx, List<INavBusObject> resources, List<INavBusObject> secondaryCapables,
            List<IPLMDictionaryPublicInterfaceItf> interfaces, List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> attributes,
            List<List<INavBusObject>> documents) throws Exception {
        List<List<INavBus>> targets = new ArrayList<>();
        for (INavBusObject s : secondaryCapables) targets.add(s == null ? null : List.of(s));
        return createLinks(ctx, CapableAndAllocatedResourceNav.KINDS[2][1], resources, targets, interfaces, attributes, documents);
    }

    public List<LinkOutputAndErrorInfo> addDocumentsToSecondaryCapableRscLinks(Context ctx, List<INavBusObject> links, List<List<INavBusObject>> documents)
            throws Exception {
        return addDocumentsToCapableRscLinks(ctx, links, documents);
    }

    public LinkOutputAndErrorInfo removeDocumentsToSecondaryCapableRscLink(Context ctx, INavBusObject link, List<INavBusObject> documents) throws Exception {
        return removeDocumentsToCapableRscLink(ctx, link, documents);
    }

    public LinkOutputAndErrorInfo deleteSecondaryCapableResourceLink(Context ctx, INavBusObject link) throws Exception {
        return deleteCapableOrAllocatedResourceLink(ctx, link);
    }
}
