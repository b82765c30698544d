// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.Date;

public interface IKweValueFactory {
    IKweValue createString(Object context, String v);

    IKweValue createBoolean(Object context, boolean v);

    IKweValue createInteger(Object context, int v);

    IKweValue createReal(Object context, double v);

    IKweValue createDate(Object context, Date v);

    IKweValue createValueFromInstance(Object context, IKweInstance v);

    /** Values with no value set yet. */
    IKweValue createUnsetString(Object context);

    IKweValue createUnsetBoolean(Object context);

    IKweValue createUnsetInteger(Object context);

    IKweValue createUnsetReal(Object context);

    IKweValue createUnsetDate(Object context);
}
