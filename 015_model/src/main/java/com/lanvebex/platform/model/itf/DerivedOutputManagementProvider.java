/*
 * Loads the implementation class by its fully qualified name through reflection and returns a new
 * instance on every call. Any failure, including a missing class, a missing no-argument
 * constructor or a failed cast, is wrapped in CommonWebException with the internal error code.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

public class DerivedOutputManagementProvider {

	private static final String m_DerivedOutputImpl = "com.lanvebex.platform.model.implementation.DerivedOutputManagement";

	public static IDerivedOutputManagement  getDerivedOutputManagement() throws CommonWebException {
		try {
			return (IDerivedOutputManagement ) Class.forName(m_DerivedOutputImpl).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode,	"Error during initialization of Derived Output Management", e);
		}
	}
	
}
