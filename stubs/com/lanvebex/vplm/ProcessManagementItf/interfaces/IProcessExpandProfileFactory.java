// Stand-in for the platform's API (not the platform's code): makes the expand profiles of the process modeler.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.platform.model.itf.IExpandProfile;
import java.util.List;
import matrix.db.Context;

public interface IProcessExpandProfileFactory {
    /** Expands through the relationship classes to the object classes, DEPTH levels (0 = all). */
    IExpandProfile getExpandProfile(Context ctx, List<IPLMDictionaryPublicClassItf> objectClasses,
            List<IPLMDictionaryPublicRelationClassItf> relationClasses, String objectWhere, String relationWhere, short depth);
}
