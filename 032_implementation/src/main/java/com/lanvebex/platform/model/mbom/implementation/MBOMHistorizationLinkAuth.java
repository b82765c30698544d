package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMHistorizationLinkAuthItf;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.vplm.HistorizationLinkRefRefAuthNav.implementation.HistorizationLinkRefRefAuth;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Narrows the inherited historization link operations to objects whose type is a kind of
 * DELFmiFunctionReference. Any other type gets an invalidArg status back instead of an exception.
 */
public class MBOMHistorizationLinkAuth extends HistorizationLinkRefRefAuth implements IMBOMHistorizationLinkAuthItf
{
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
	/**
	 * Compared with isKindOf, so subtypes of this type pass as well as the type itself.
	 */
	private static final String type_DELFmiFunctionReference = "DELFmiFunctionReference";
	
	/**
	 * Checks that both references are of kind <code>type_DELFmiFunctionReference</code>, then calls the parent method that creates the link.
	 * @param authContext
	 *     the current context.
	 * @param iSrcRef
	 *     the source reference business object typed by
	 *     <code>type_DELFmiFunctionReference</code>
	 * @param iTgtRef
	 *     the target reference business object typed by
	 *     <code>type_DELFmiFunctionReference</code>
	 * @return the creation status.
	 * @exception Exception
	 *      if the operation fails.
	 */
	@Override
	public ScopeLinkOutputInfo createHistorizationLink(Context authContext,INavBusObject iSrcRef, INavBusObject iTgtRef) throws CommonWebException, Exception
	{
		_log.entry(new Object[] { authContext,iSrcRef,iTgtRef });
		ScopeLinkOutputInfo res = null;
		List<String> lErrorList = new ArrayList<String>();
		try
		{
			// The cast assumes every reference also implements IOxIdentifiable. A
			// ClassCastException is not a CommonWebException, so it escapes without the catching
			// log.
			String initialSrcType = ((IOxIdentifiable)iSrcRef).getOxid().getType();
			String initialTgtType = ((IOxIdentifiable)iTgtRef).getOxid().getType();

			//Checking if all types are kindOf DELFmiFunctionReference
			if (_dicoServices.isKindOf(authContext, initialSrcType, type_DELFmiFunctionReference) && _dicoServices.isKindOf(authContext, initialTgtType, type_DELFmiFunctionReference))
			{ 
				// Reached only when both types pass. With && the target type is not checked once
				// the source type fails.
				res = super.createHistorizationLink(authContext, iSrcRef, iTgtRef);
			}
			else
			{
				// A rejection is reported as a status, not thrown, so callers must inspect it. The
				// error list is always empty here.
				res = new ScopeLinkOutputInfo(lErrorList,ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
		}
		catch(CommonWebException exception)
		{
			// Only CommonWebException is logged before the rethrow. Any other exception passes
			// through with neither catching nor exit logged.
			_log.catching(exception);
			throw exception;
		}
		_log.exit(res);
		return res;
	}
	/**
	 * Checks that both references are of kind <code>type_DELFmiFunctionReference</code>, then calls the parent method that deletes the link.
	 * @param authContext
	 *     the current context.
	 * @param iSrcRef
	 *     the source reference business object typed by
	 *     <code>type_DELFmiFunctionReference</code>
	 * @param iTgtRef
	 *     the target reference business object typed by
	 *     <code>type_DELFmiFunctionReference</code>
	 * @return the deletion status.
	 * @exception Exception
	 *      if the operation fails.
	 */
	@Override
	public ScopeLinkOutputInfo deleteHistorizationLink(Context authContext,INavBusObject iSrcRef, INavBusObject iTgtRef) throws CommonWebException, Exception
	{
		_log.entry(new Object[] { authContext,iSrcRef,iTgtRef });
		ScopeLinkOutputInfo res = null;
		List<String> lErrorList = new ArrayList<String>();
		try
		{
			String initialSrcType = ((IOxIdentifiable)iSrcRef).getOxid().getType();
			String initialTgtType = ((IOxIdentifiable)iTgtRef).getOxid().getType();
			//Checking if all types are kindOf DELFmiFunctionReference
			if (_dicoServices.isKindOf(authContext, initialSrcType, type_DELFmiFunctionReference) && _dicoServices.isKindOf(authContext, initialTgtType, type_DELFmiFunctionReference)) 
			{
				// Same two-sided kind check as creation, so a link can only be deleted between
				// references that could have been linked.
				res = super.deleteHistorizationLink(authContext, iSrcRef, iTgtRef);
			}
			else
			{
				res = new ScopeLinkOutputInfo(lErrorList,ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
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
	 * Checks that the object is of kind <code>type_DELFmiFunctionReference</code>, then calls the parent method that deletes the broken link.
	 * @param authContext
	 *     the current context.
	 * @param siniNavObject
	 *     the business object typed by
	 *     <code>type_DELFmiFunctionReference</code>
	 * @return the deletion status.
	 * @exception Exception
	 *      if the operation fails.
	 */
	@Override
	public ScopeLinkOutputInfo deleteBrokenHistorizationLink(Context authContext,INavBusObject siniNavObject) throws CommonWebException, Exception
	{
		_log.entry(new Object[] { authContext,siniNavObject });
		ScopeLinkOutputInfo res = null;
		List<String> lErrorList = new ArrayList<String>();
		try
		{
			// The single-object form of the same kind check, with the same IOxIdentifiable cast
			// assumption.
			String initialSrcType = ((IOxIdentifiable)siniNavObject).getOxid().getType();
			//Checking if all types are kindOf DELFmiFunctionReference
			if (_dicoServices.isKindOf(authContext, initialSrcType, type_DELFmiFunctionReference))
			{
				res = super.deleteBrokenHistorizationLink(authContext, siniNavObject);
			}
			else
			{
				res = new ScopeLinkOutputInfo(lErrorList,ScopeLinkOutputInfo.errorStatus.invalidArg);
			}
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
