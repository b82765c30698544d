// Stand-in for the platform's API (not the platform's code): gives the time constraint services: the authoring is the project's
// VPLMTimeConstraintLinkAuthoring (004), the navigation reads the links from the store. An owner
// supports time constraints when it is a production system or operation (reference or instance).
package com.lanvebex.vplm.ProcessManagementItf.services;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkAuthoring;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IVPLMTimeConstraintLinkNav;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInTypes;

public class IVPLMTimeConstraintLinkProvider {
    private static final String[] OWNERS = { "DELLmiProductionSystemReference", "DELLmiProductionSystemInstance",
            "DELLmiPPRSystemReference", "DELLmiOperationReference", "DELLmiOperationInstance" };

    public static IVPLMTimeConstraintLinkAuthoring getTimeConstraintLinkAuthoringItf() throws CommonWebException {
        try {
            return (IVPLMTimeConstraintLinkAuthoring) Class.forName("com.lanvebex.platform.model.process.implementation.VPLMTimeConstraintLinkAuthoring")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CommonWebException("time constraint authoring not found", e);
        }
    }

    public static IVPLMTimeConstraintLinkNav getTimeConstraintLinkNavItf() {
        return new IVPLMTimeConstraintLinkNav() {
            public boolean isOwnerSupportingTimeConstraint(Context ctx, INavBusObject owner) {
                String type = ((IOxIdentifiable) owner).getOxid().getType();
                for (String t : OWNERS) if (StandInTypes.isKindOf(type, t)) return true;
                return false;
            }

            public List<List<INavBusObject>> getAllAggregatedTimeConstraintConnections(Context ctx, List<INavBusObject> owners) throws CommonWebException {
                return aggregatedObjects(ctx, owners, "DELLmiTimeConstraintCnx");
            }

            public List<LinkRelationInformation> getConstrainedFromListOfConnection(Context ctx, List<INavBusObject> links, boolean[] o) throws CommonWebException {
                return linkInfos(ctx, links, "DEL_LinkToConstrainedObject");
            }

            public List<LinkRelationInformation> getConstrainingFromListOfConnection(Context ctx, List<INavBusObject> links, boolean[] o) throws CommonWebException {
                return linkInfos(ctx, links, "DEL_LinkToConstrainingObject");
            }
        };
    }
}
