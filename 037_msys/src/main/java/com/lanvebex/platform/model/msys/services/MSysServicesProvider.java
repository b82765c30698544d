/*
 * Supplies the expand profile factory by loading its implementation class by name at runtime.
 */
package com.lanvebex.platform.model.msys.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.msys.itf.IMSysExpandProfileFactory;

public class MSysServicesProvider {

    private static final String _msysexpandservices_impl = "com.lanvebex.platform.model.msys.implementation.MSysExpandProfileFactory";

    public static IMSysExpandProfileFactory getExpandProfileFactory() throws CommonWebException {
        try {
            // Each call creates a new instance through the no-argument constructor.
            return ((IMSysExpandProfileFactory) Class.forName(_msysexpandservices_impl).newInstance());
        }
        catch (Exception e) {
            // Any failure, including a missing class or a failed cast, is rethrown wrapped in
            // CommonWebException.
            throw new CommonWebException(e);
        }
    }
}
