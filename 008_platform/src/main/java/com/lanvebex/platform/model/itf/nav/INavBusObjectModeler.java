package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.CommonWebException;

/**
 * This interface is to be used for modeling knowledge.
 *
 */
public interface INavBusObjectModeler extends INavBusModeler {

    /**
     * Add the specified connection as child
     *
     * @param connection
     * @throws CommonWebException
     */
    public void addChildren(INavBusConnection connection) throws CommonWebException;

    /**
     * Remove the specified children
     *
     * @param connection
     * @throws CommonWebException
     */
    public void removeChildren(INavBusConnection connection) throws CommonWebException;
    
    
    /**
     * Remove all children
     *
     * @throws CommonWebException
     */
    public void removeChildren() throws CommonWebException;

}
