package com.lanvebex.platform.model.itf.nav;

/**
 * INavBusConnectionFromRel interface used to navigate through
 * connection which are connected to another connection
 * (i.e.):
 * CSI: From Relationship --> To Business Object Which Relates / Connects 2 GeometricRepresentation connections
 *
 * 
 */


 public interface INavBusConnectionFromRel extends INavBus
{
     /**
      *
      * This method gives the relationship object descriptor.
      * @return an object descriptor for parent
      * 
      */
     INavBusConnection getFrom ();


     /**
      *
      * This method gives the Businessobject Representing the connection object
      * descriptor
      * @return an object desciptor for child
      * 
      */
     INavBusObject getTo ();

}
