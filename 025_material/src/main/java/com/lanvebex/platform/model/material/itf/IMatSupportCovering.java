package com.lanvebex.platform.model.material.itf;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Optional;

/**
 * Same accessors as IMatSupportCore but no shared supertype, so code handling both must treat them
 * separately. Both return Optional; callers check presence and keep the path order.
 */
public interface IMatSupportCovering {


    /**
     * Method to get the navBusPath of a face inside the creation process
     * of the IMatSupportCovering 
     * 
     * @return
     * 		   if present :
     * 		   Optional(ordered aggregation of INavBusConnection)
     * 		   if no navBusPath match the path created : corresponding IMatSupport Creation has failed
     * 		   if a navBusPath match and path is invalid : internal failure
     * 		   if valid : NavBusPath
     */
    Optional<List<INavBusConnection>> getPathOfInstances();

    /**
     * Method to get the navBus of a face inside the creation process
     * of the IMatSupportCovering
     * 
     * @return 
     * 		   if present : the navbus the support end during creation(Can not be null)
     */
    Optional<INavBusObject> getReference();

}
