package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.ISRService;

/**
 * Gives access to the ISRService implementation without a compile-time dependency on it.
 */
public class SemanticRelationsServices {

  /**
   * The implementation is looked up by this name at runtime. Renaming or moving that class breaks
   * getSRServices only at call time.
   */
  private static final String m_SRServicesImpl = "com.lanvebex.platform.model.implement.SRService" ;

  /** Public Constructor */
  public SemanticRelationsServices() {
  }

  /**
   * Creates a new instance of the ISRService implementation, loaded by its class name.
   *
   * @return ISRService - corresponding instance
   * @throws CommonWebException when a problem occurs
   */
  static public ISRService getSRServices() throws CommonWebException {
    // A new instance is created on each call with nothing cached. The class needs an accessible
    // no-argument constructor. Reflection failures are rethrown as an internal error.
    try {
      final Class<?> c = Class.forName(m_SRServicesImpl);
      return (ISRService) c.newInstance();
    } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
      throw new CommonWebException(CommonWebException.internal_ErrorCode,
          "Error during initialization of SR services", e);
    }
  }



}
