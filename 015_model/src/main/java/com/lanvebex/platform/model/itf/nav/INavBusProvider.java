package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

/**
 * INavBusProvider is the interface for a entry point into the navigation API
 * to instanciate a nav bus object or a nav bus connection
 *
 * 
 */
public interface INavBusProvider {

    /**
     * Create service for a nav bus object
     *
     * @return INavBusObject
     * 
     */
	 INavBusObject createNavBusObject(Context context, BusinessObject businessObject) throws CommonWebException;

    /**
     * Create service for a nav bus connection
     *
     * @param context
     * @param connection
     * @return INavBusConnection
     * 
     */
	 INavBusConnection createNavBusConnection(Context context, Relationship connection) throws CommonWebException;

    /**
     * Create service for a nav bus object
     *
     * @return INavBusObject
     * 
     */
    INavBusObject createNavBusObject(Context context, Oxid oxid) throws CommonWebException;

    /**
     * Create service for a nav bus object
     *
     * @return INavBusObject
     * 
     */
    INavBusObject createNavBusObject(Context context,  Oxid oxid, List<INavBusConnection> children) throws CommonWebException;

    /**
     * Create service for a nav bus connection
     *
     * @return INavBusConnection
     * 
     */
    INavBusConnection createNavBusConnection(Context context, Oxid oxid) throws CommonWebException;

    /**
     * Create service for several nav bus connections
     *
     * @param context
     * @param oxids
     * @return Map<Oxid, INavBusConnection>
     * 
     */
    Map<Oxid, INavBusConnection> createNavBusConnections(Context context, List<Oxid> oxids) throws CommonWebException;


    /**
     * Create service for a nav bus connection with parent and child objects
     *
     * @return INavBusConnection
     * 
     */
	 INavBusConnection createNavBusConnection(Context context, Oxid oxid, INavBusObject iParentNavBusObject, INavBusObject iChildNavBusObject) throws CommonWebException;

}
