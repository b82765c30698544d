package com.lanvebex.platform.model.itf.nav;

/**
 * INavBus is the interface for universal nav bus (UniversalNavBus)
 * 
 * 
 */
 public interface INavBus extends IUniversalNavBus, IOxIdentifiable
{
     /**
      * Check if this nav bus is equals to the given nav bus passed in parameter
      * @param  iNavBus Navigation bus to check
      * @return <b>true<b> if both given navigation buses are equals, <b>false</b> otherwise.
      * 
      */ 
     boolean equals (INavBus iNavBus);
}
