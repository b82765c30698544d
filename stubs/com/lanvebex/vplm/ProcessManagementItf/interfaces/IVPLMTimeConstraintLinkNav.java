// Stand-in for the platform's API (not the platform's code): navigation of time constraint links: PLM connections
// (DELLmiTimeConstraintCnx) aggregated under a system, with a semantic relation
// "DEL_LinkToConstrainingObject" and one "DEL_LinkToConstrainedObject".
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.List;
import matrix.db.Context;

public interface IVPLMTimeConstraintLinkNav {
    boolean isOwnerSupportingTimeConstraint(Context ctx, INavBusObject owner) throws CommonWebException;

    /** For each owner: the time constraint links it aggregates. */
    List<List<INavBusObject>> getAllAggregatedTimeConstraintConnections(Context ctx, List<INavBusObject> owners) throws CommonWebException;

    List<LinkRelationInformation> getConstrainedFromListOfConnection(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException;

    List<LinkRelationInformation> getConstrainingFromListOfConnection(Context ctx, List<INavBusObject> links, boolean[] options) throws CommonWebException;
}
