// Stand-in for the platform's API (not the platform's code): what a modeler gives the configured operations to reach its services.
package com.matrixone.apps.interfaces;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import matrix.db.Context;

public interface IModelerImplAccessForConfig {
    <T> T getModelerImplementation(Context ctx, INavBus busObject, Class<T> interfaceName) throws CommonWebException;
    <T> T getModelerImplementationFromType(Context ctx, String objectType, Class<T> interfaceName) throws CommonWebException;
}
