package com.lanvebex.platform.model.fl.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.itf.IFLAuthoringServices;
import com.lanvebex.platform.model.fl.itf.IFLNavigationServices;

/**
 * Hands out one lazily created instance of each service, found by class name at runtime so this
 * class needs no compile-time reference to the implementations.
 */
public class FLServicesProvider
{
   /**
    * The Functional Learning provider for Authoring.
    */
   private static final String _flAuthroingImpl = "com.lanvebex.platform.model.fl.authoring.implementation.FLAuthoringServices";  //$NON-NLS-1$
   /**
    * The Functional Learning provider for navigation.
    */
   private static final String _flNavigationImpl = "com.lanvebex.platform.model.fl.navigation.implementation.FLNavigationServices"; //$NON-NLS-1$

   private static IFLAuthoringServices flAuthoringServices = null;
   private static IFLNavigationServices flNavigationServices = null;

   /**
    * Get Functional Learning Provider.
    * 
    * @return the shared authoring services instance
    * @throws CommonWebException if the implementation cannot be instantiated
    */
   public static synchronized IFLAuthoringServices getFLAuthoringServices() throws CommonWebException
   {
      // The method lock makes concurrent first calls create only one instance.
      if (flAuthoringServices == null)
      {
         try
         {
            // Instantiate implementation class with reflection
            Class<?> className = Class.forName(_flAuthroingImpl);
            // Needs a public no-argument constructor; a class not implementing the interface fails
            // here with ClassCastException, wrapped below.
            flAuthoringServices = (IFLAuthoringServices) className.newInstance();
         }
         catch (Exception e)
         {
            // The field stays null on failure, so the next call tries again.
            throw new CommonWebException(e);
         }
      }
      return flAuthoringServices;
   }
   
   /**
    * Get Functional Learning Provider.
    * 
    * @return the shared navigation services instance
    * @throws CommonWebException if the implementation cannot be instantiated
    */
   public static synchronized IFLNavigationServices getFLNavigationServices() throws CommonWebException
   {
      // Same lazy, retry-on-failure creation as the authoring services.
      if (flNavigationServices == null)
      {
         try
         {
            // Instantiate implementation class with reflection
            Class<?> className = Class.forName(_flNavigationImpl);
            flNavigationServices = (IFLNavigationServices) className.newInstance();
         }
         catch (Exception e)
         {
            throw new CommonWebException(e);
         }
      }
      return flNavigationServices;
   }

}
