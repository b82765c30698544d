package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;

/**
 * INavBusObject interface to navigate into Business objects.
 *
 * 
 */
public interface INavBusObject  extends INavBus
{


    /**
     *
     * This method navigates into the model to find directly connected objects.
     * Typically directly connect child objects. Note: If connection in reverse
     * directed, the object is searched into the opposite side.
     *
     * @return a list of <code>INavBusConnection</code>
     * 
     * @throws CommonWebException wrapped the any trown exception
     */
	List<INavBusConnection> listChildren() throws CommonWebException;

}
