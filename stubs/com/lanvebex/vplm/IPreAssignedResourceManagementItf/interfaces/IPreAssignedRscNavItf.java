// Stand-in for the platform's API (not the platform's code): navigation of pre-assigned resource links: PLM connections with a
// semantic relation "DEL_PCU_Owner" (source path), "DEL_PCU_Result" (the resource) and, for a
// context link, "DEL_PCU_Query" (the resource context).
package com.lanvebex.vplm.IPreAssignedResourceManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.List;
import matrix.db.Context;

public interface IPreAssignedRscNavItf {
    List<LinkRelationInformation> getPreAssignedResourceLinkSourceList(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException;

    List<LinkRelationInformation> getPreAssignedResourceLinkTargetList(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException;

    /** For each object: the resource context pointed by the context link it aggregates, or null. */
    List<LinkRelationInformation> getPreAssignedContextTargetList(Context ctx, List<INavBusObject> objects, boolean[] options) throws CommonWebException;
}
