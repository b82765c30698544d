// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.i3dx.kwe;

import com.lanvebex.knowledge_itfs.IKweInstance;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

/** Wraps objects read with selects into knowledge instances (the select object is the real object). */
public class I3DXSpecializationFactory {
    public static IKweInstance wrapFromBusinessObject(Context context, BusinessObjectWithSelect bus) throws MatrixException {
        return new ERKweInstanceImpl(context, bus);
    }

    public static IKweInstance wrapFromRelationship(Context context, RelationshipWithSelect rel) throws MatrixException {
        return new ERKweInstanceImpl(context, rel);
    }
}
