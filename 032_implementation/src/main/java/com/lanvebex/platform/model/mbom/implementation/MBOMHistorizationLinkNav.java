package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMHistorizationLinkNavItf;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.HistorizationLinkRefRefAuthNav.implementation.HistorizationLinkRefRefNav;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Unlike MBOMHistorizationLinkAuth, this class applies no type check. Every query goes to the
 * parent unchanged, wrapped in entry/exit logging and a rethrow of CommonWebException.
 */
public class MBOMHistorizationLinkNav  extends HistorizationLinkRefRefNav implements IMBOMHistorizationLinkNavItf {
/**
 * The logger is named after the runtime class, so a subclass logs under its own name.
 */
private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	
	/**
	 * Retrieve the target references of the historization links
	 * @param authContext
	 *    the current context
	 * @param iInstObjList
	 *    the source reference business objects
	 *  @param boolList
	 *    a parallel array of flags, one per source reference
	 * @return List <List <LinkRelationInformation> > list of list that contains the target information for each input source
	 * @exception Exception
	 *      if the operation fails.
	 */
	@Override
	public List <List <LinkRelationInformation> > getTargetReferenceFromSourceReference(Context authContext, List<INavBusObject> iInstObjList, boolean[] boolList)
			throws CommonWebException, Exception {
		_log.entry(new Object[] { authContext,iInstObjList,boolList }); 
		// This empty list is never returned. It is replaced by the parent's result, and if the
		// parent throws, nothing is returned.
		List <List <LinkRelationInformation> > res = new ArrayList <List <LinkRelationInformation> >();
		try
		{
			// The doc describes boolList as parallel to iInstObjList, one flag per source
			// reference, so both are handed to the parent together and should have matching
			// lengths.
			res = super.getTargetReferenceFromSourceReference(authContext,iInstObjList,boolList);
		} 
		catch(CommonWebException exception)
		{
			// Only CommonWebException is logged and rethrown. Any other Exception from the parent
			// propagates without a catching or exit log entry.
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res; 
	}
	/***
     * method to get the Source Reference Business Objects from Target Reference Business Objects
     * @param iInstObjList list of Target Reference Business Objects
     * @return List <List <INavBusObject> > list of Source Reference Business Objects for each input
     * @exception CommonWebException
     *     if the operation fails.
     */
	@Override
	public List <List <INavBusObject> > getSourceReferenceFromTargetReference(Context authContext, List<INavBusObject> iInstObjList) throws CommonWebException, Exception {
		
		_log.entry(new Object[] { authContext,iInstObjList }); 
		List <List <INavBusObject> > res = new ArrayList <List <INavBusObject> >();
		try
		{
			// The result holds one inner list per input target reference, in input order, as the
			// doc describes.
			res = super.getSourceReferenceFromTargetReference(authContext,iInstObjList);
		} 
		catch(CommonWebException exception)
		{
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res; 
		
	}
	/***
     * method to get the Historization Links from Target Reference Business Objects
     * @param iInstObjList list of Target Reference Business Objects
     * @return List <List <INavBusObject> > list of Historization Links for each input
     * @exception CommonWebException
     *     if the operation fails.
     */
	@Override
	public List <List <INavBusObject> > getHistorizationLinksFromTargetReference(Context authContext, List<INavBusObject> iInstObjList) throws CommonWebException, Exception {
		
		_log.entry(new Object[] { authContext,iInstObjList }); 
		List <List <INavBusObject> > res = new ArrayList <List <INavBusObject> >();
		try
		{
			res = super.getHistorizationLinksFromTargetReference(authContext,iInstObjList);
		} 
		catch(CommonWebException exception)
		{
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res; 
		
	}
	
	/**
	 * Retrieve the Source references of the historization links
	 * @param authContext
	 *    the current context
	 * @param iInstObjList
	 *    the historization link business objects
	 *  @param boolList
	 *    a parallel array of flags, one per historization link
	 * @return List <LinkRelationInformation> list that contains the source information of the input links
	 * @exception Exception
	 *      if the operation fails.
	 */
	@Override
	public List <LinkRelationInformation> getSourceReferencesFromListOfHistorizationLinks(Context authContext,  List<INavBusObject> iInstObjList, boolean[] boolList) throws CommonWebException, Exception {
		
		
		// boolList is passed to the parent below but left out of this entry log, so traces of this
		// call do not show the flags.
		_log.entry(new Object[] { authContext,iInstObjList }); 
		List <LinkRelationInformation> res = new ArrayList <LinkRelationInformation>();
		try
		{
			// This returns a flat list for the input links, unlike the nested per-input lists of
			// the reference-based queries.
			res = super.getSourceReferencesFromListOfHistorizationLinks(authContext,iInstObjList, boolList);
		} 
		catch(CommonWebException exception)
		{
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res; 
		
	}
	/***
     * method to get the Historization Links from Source Reference Business Objects
     * @param iInstObjList list of Source Reference Business Objects
     * @return List <List <INavBusObject> > list of Historization Links for each input
     * @exception CommonWebException
     *     if the operation fails.
     */
	@Override
	public List <List <INavBusObject> > getHistorizationLinksFromSourceReference(Context authContext, List<INavBusObject> iInstObjList) throws CommonWebException, Exception {
		
		_log.entry(new Object[] { authContext,iInstObjList }); 
		List <List <INavBusObject> > res = new ArrayList <List <INavBusObject> >();
		try
		{
			res = super.getHistorizationLinksFromSourceReference(authContext,iInstObjList);
		} 
		catch(CommonWebException exception)
		{
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res; 
		
	}
	
	/**
	 * Retrieve the Target references of the historization links
	 * @param authContext
	 *    the current context
	 * @param iInstObjList
	 *    the historization link business objects
	 *  @param boolList
	 *    a parallel array of flags, one per historization link
	 * @return List <LinkRelationInformation> list that contains the target information of the input links
	 * @exception Exception
	 *      if the operation fails.
	 */
	@Override
	public List <LinkRelationInformation> getTargetReferencesFromListOfHistorizationLinks(Context authContext,  List<INavBusObject> iInstObjList, boolean[] boolList) throws CommonWebException, Exception {
		
		// As with the source variant, boolList is passed on but not logged on entry.
		_log.entry(new Object[] { authContext,iInstObjList }); 
		List <LinkRelationInformation> res = new ArrayList <LinkRelationInformation>();
		try
		{
			res = super.getTargetReferencesFromListOfHistorizationLinks(authContext,iInstObjList,boolList);
		} 
		catch(CommonWebException exception)
		{
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res; 
		
	}

}
