// Stand-in for the platform's API (not the platform's code): input checks of the PPR services.
package com.lanvebex.ppr.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import java.util.List;
import java.util.Objects;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.StandInTypes;

public class i3DxCheckServices {
    /** Fails unless the object's type is a kind of one of the types. */
    public static void CheckTypeOfObject(Context ctx, INavBus object, List<String> types) throws CommonWebException {
        if (!(object instanceof IOxIdentifiable) || ((IOxIdentifiable) object).getOxid() == null)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "object without identifier");
        String type = ((IOxIdentifiable) object).getOxid().getType();
        for (String t : types) if (StandInTypes.isKindOf(type, t)) return;
        throw new CommonWebException(CommonWebException.badInput_ErrorCode, "type " + type + " is not a kind of " + types);
    }

    /** Fails unless the occurrence is a chain reference, instance, reference...: each instance goes from the object before it to the object after it. */
    public static void checkOccurrence(Context ctx, List<? extends INavBus> occurrence) throws CommonWebException {
        if (occurrence == null || occurrence.size() % 2 == 0)
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "an occurrence is reference, instance, ..., reference");
        StandInStore s = ctx.store();
        for (int i = 1; i < occurrence.size(); i += 2) {
            StandInStore.Rel r = s.rel(i3DxPPRBaseNavigationSevices.pid(occurrence.get(i)));
            if (r == null || !r.fromId.equals(i3DxPPRBaseNavigationSevices.pid(occurrence.get(i - 1)))
                    || !r.toId.equals(i3DxPPRBaseNavigationSevices.pid(occurrence.get(i + 1))))
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, "occurrence is broken at position " + i);
        }
    }

    public static boolean IsSameObject(INavBus a, INavBus b) {
        return Objects.equals(i3DxPPRBaseNavigationSevices.pid(a), i3DxPPRBaseNavigationSevices.pid(b));
    }
}
