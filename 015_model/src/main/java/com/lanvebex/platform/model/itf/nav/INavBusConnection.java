package com.lanvebex.platform.model.itf.nav;

/**
 * INavBusConnection interface used to navigate through
 * connection with NavBus API.
 *
 * 
 */
 public interface INavBusConnection extends INavBus
{

     /**
      *
      * This method gives the parent nav bus object descriptor
      * @return an object desciptor for parent
      * 
      */
     INavBusObject getFrom ();

     /**
      *
      * This method gives the child nav bus object descriptor
      *
      * @return an object desciptor for child
      * 
      */
     INavBusObject getTo ();
}
