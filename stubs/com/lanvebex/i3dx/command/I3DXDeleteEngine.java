// Stand-in for the platform's API (not the platform's code): deletes objects of the store, all or none.
package com.lanvebex.i3dx.command;

import com.lanvebex.i3dx.core.model.I3DXDeleteOptions;
import com.lanvebex.i3dx.core.model.I3DXDeleteOutputs;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.util.MatrixException;

public class I3DXDeleteEngine {
    /** Deletes each input; on the first failure puts back what was deleted and answers that input and why. */
    public static I3DXDeleteOutputs executeDelete(Context ctx, List<?> inputs, I3DXDeleteOptions options) throws MatrixException {
        StandInStore s = ctx.store();
        Object snapshot = s.snapshot();
        for (Object o : inputs) {
            I3DXDeleteInputBuilder.Input in = (I3DXDeleteInputBuilder.Input) o;
            try {
                if (!in.relationship && s.bus(in.id) != null) s.delete(in.id);
                else s.disconnect(in.id);
            } catch (MatrixException e) {
                s.restore(snapshot);
                return new I3DXDeleteOutputs(e.getMessage(), in);
            }
        }
        return new I3DXDeleteOutputs(null, null);
    }
}
