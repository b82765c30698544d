// Stand-in for the platform's API (not the platform's code): the hook a modeler gives to be called after a clone or a revise.
package com.lanvebex.i3dx.core.interfaces;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import java.util.Collection;
import matrix.db.Context;
import matrix.util.MatrixException;

public interface ICloneReviseServices {
    void postProcessCloneReviseOperations(Context context, Collection<I3DXCloneReviseOutput> listCloneObjects,
            Collection<I3DXCloneReviseOutput> listReviseObjects) throws MatrixException;
}
