// Stand-in for the platform's API (not the platform's code): picks the file store of an object: the "store" property of its policy,
// else of its vault, else the default store "STORE". Called by name (StreamPreCheckin).
package com.lanvebex.vplmpolicy.chooser;

import com.lanvebex.vplmsecurity.condition.IConditionnedObject;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class PLMPolicyChooser {
    public static String getStore(Context ctx, IConditionnedObject object) throws MatrixException {
        if (object.getValue("type") == null) throw new MatrixException("Business object '" + object.getId() + "' does not exist");
        StandInStore s = ctx.store();
        String store = s.properties("policy", object.getValue("policy")).get("store");
        if (store == null || store.isEmpty()) store = s.properties("vault", object.getValue("vault")).get("store");
        return store == null || store.isEmpty() ? "STORE" : store;
    }
}
