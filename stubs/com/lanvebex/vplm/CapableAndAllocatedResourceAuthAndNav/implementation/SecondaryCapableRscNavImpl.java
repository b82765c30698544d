// Stand-in for the platform's API (not the platform's code): navigation of secondary capable resource links; loaded by name by
// SecondaryCapableResProvider.
package com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.resource.itf.ISecondaryCapableRscNavItf;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import matrix.db.Context;

public class SecondaryCapableRscNavImpl extends CapableAndAllocatedResourceNav implements ISecondaryCapableRscNavItf {
    public List<List<INavBusObject>> getSecondaryCapableResourceLinks(Context ctx, List<INavBusObject> resources) throws Exception {
        List<boolean[]> wanted = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) wanted.add(new boolean[] { false, false, true, false });
        List<List<INavBusObject>> out = new ArrayList<>();
        for (Map<String, List<INavBusObject>> m : getAllocatedAndCapableResourceLinks(ctx, resources, wanted)) out.add(m.get(KINDS[2][0]));
        return out;
    }

    public List<LinkRelationInformation> getResourceRefList(Context ctx, List<INavBusObject> links) throws Exception {
        return getResourceRefORPathofInstList(ctx, links, null);
    }
}
