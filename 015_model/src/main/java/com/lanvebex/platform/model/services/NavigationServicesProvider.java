/*
 * Lazily instantiates the navigation bus provider from a fixed implementation class name and
 * returns that one cached instance on every call.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;

public class NavigationServicesProvider 
{
  private final static String _NavBusProviderImpl ="com.lanvebex.platform.model.implement.nav.NavBusProvider";
  private static INavBusProvider modeler = null;
  
  public static synchronized INavBusProvider getNavBusProvider() throws CommonWebException
  {
    if (null == modeler)
    {
      try
      { 
        modeler = (INavBusProvider) Class.forName(_NavBusProviderImpl).getDeclaredConstructor().newInstance(); 
      }
      catch (Exception e)
      { 
        // The trace is printed here because only the message, not the exception, is carried into
        // the thrown error.
        e.printStackTrace();
        throw new CommonWebException(e.getMessage()); 
      }      
    }
    return modeler;
  }


}
