package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

/**
 * Class which provides the implementation of each Derived Output operation.
 */
public class DerivedOutputManagementProvider {
    /**
     * The implementation is loaded by name at run time. Renaming or moving that class breaks only
     * here, and only when this method is called.
     */
    private static final String m_DerivedOutputImpl = "com.lanvebex.platform.model.implementation.DerivedOutputManagement";

    /**
     * Retrieve the implementation manager of Derived Output.
     * 
     * @return the derived output management.
     * @throws CommonWebException
     */
    public static IDerivedOutputManagement getDerivedOutputManagement() throws CommonWebException {
        IDerivedOutputManagement derivedOutputManagement = null;
        try {
            // A new instance is created on every call, so the class needs an accessible
            // no-argument constructor. A class that does not implement the interface fails the
            // cast.
            derivedOutputManagement = (IDerivedOutputManagement) (Class.forName(m_DerivedOutputImpl).newInstance());
        } catch (Exception e) {
            // Any failure is rethrown as an internal error, with the cause kept. This covers a
            // missing class, a constructor failure or a wrong type.
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Derived Output Management",e);
        }
        return derivedOutputManagement;
    }
}
