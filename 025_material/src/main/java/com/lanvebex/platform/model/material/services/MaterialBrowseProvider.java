/*
 * Supplies the modeling layer's material reference factory, apply services, apply factory and
 * support factory by loading each implementation class from a fixed, fully qualified name at run
 * time and instantiating it reflectively, so this class refers to the implementations only through
 * the interfaces. Each getter stands alone and shares no state, and any failure is rethrown as a
 * CommonWebException carrying the internal error code.
 */
package com.lanvebex.platform.model.material.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.material.itf.IMatApplyFactory;
import com.lanvebex.platform.model.material.itf.IMatApplyServices;
import com.lanvebex.platform.model.material.itf.IMatReferenceFactory;
import com.lanvebex.platform.model.material.itf.IMatSupportFactory;

/**
 * Browse Provider for the services of Modeling Layer.
 */
public class MaterialBrowseProvider
{
  /**
   * Each name must resolve to a class with an accessible no-argument constructor that implements
   * the interface its getter casts to; otherwise the getter fails only when it is called.
   */
  private static final String m_matReferenceFactory = "com.lanvebex.platform.model.material.factories.MatReferenceFactory";
  private static final String m_matApplyServices = "com.lanvebex.platform.model.material.authoring.implementation.MatApplyServices";
  private static final String m_matApplyFactory = "com.lanvebex.platform.model.material.factories.MatApplyFactory";
  private static final String m_matSupportFactory = "com.lanvebex.platform.model.material.factories.MatSupportFactory";

  /**
   * Returns the Material Reference Factory
   * @return {@link IMatReferenceFactory}
   * @throws CommonWebException
   */
  public static IMatReferenceFactory getReferenceFactory() throws CommonWebException
  {
    try
    {
      // Class.newInstance runs the no-argument constructor, so every call returns a new object
      // rather than a shared one.
      return (IMatReferenceFactory) Class.forName(m_matReferenceFactory).newInstance();
    }
    catch (Exception e)
    {
      // Catching Exception covers a missing class, a failed or inaccessible constructor and a
      // failed cast, but Errors such as ExceptionInInitializerError from a static initializer pass
      // through unwrapped.
      throw new CommonWebException(CommonWebException.internal_ErrorCode,
          "Error during initialization of Material Reference Factory.", e);
    }
  }

  /**
   * Returns the Material Apply Services
   * @return {@link IMatApplyServices}
   * @throws CommonWebException
   */
  public static IMatApplyServices getMatApplyServices() throws CommonWebException
  {
    try
    {
      // A new services object is built on each call, so callers that need one instance must keep
      // it themselves.
      return (IMatApplyServices) Class.forName(m_matApplyServices).newInstance();
    }
    catch (Exception e)
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode,
          "Error during initialization of Material Apply Services.", e);
    }
  }

  /**
   * Returns the Material Apply Factory
   * @return {@link IMatApplyFactory}
   * @throws CommonWebException
   */
  public static IMatApplyFactory getMatApplyFactory() throws CommonWebException
  {
    try
    {
      return (IMatApplyFactory) Class.forName(m_matApplyFactory).newInstance();
    }
    catch (Exception e)
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode,
          "Error during initialization of Material Apply Factory.", e);
    }
  }
  
  /**
   * Returns the Material Support Factory
   * @return {@link IMatSupportFactory}
   * @throws CommonWebException
   */
  public static IMatSupportFactory getMatSupportFactory() throws CommonWebException
  {
    try
    {
      // Loaded and cast the same way as the other three, with the same new-instance-per-call
      // behaviour.
      return (IMatSupportFactory) Class.forName(m_matSupportFactory).newInstance();
    }
    catch (Exception e)
    {
      throw new CommonWebException(CommonWebException.internal_ErrorCode,
          "Error during initialization of Material Apply Factory.", e);
    }
  }
}
