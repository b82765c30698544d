/*
 * Creates a new business object from a proxy that must be an LWCTemplate, and returns the created
 * object as a knowledge instance. newPLMObject lets the template run its own creation and takes
 * the object id it returns. It then turns that id into a wrapper through the metadata conversion
 * service. Every failure path ends in a CommonWebException.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class FLBusinessObjectAuthoringServices extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices 
{
	
	  /**
	   * Logger used by each call on this instance; entry and exit bracket only the successful path
	   * of newPLMObject, because error paths throw after an optional debug message without calling
	   * exit.
	   */
	  private I3DxLogger _logger    = new I3DxLogger("I3DX_FLOGICAL_LOGGER",this.getClass()); 

	  
	  public IKweInstance newPLMObject(Object  iCxtObj, IKweInstance iProxyKwe, Map<String,IKweValue> commonAttributes)  throws CommonWebException 
	  {
		_logger.entry();
		IKweInstance      createdInstanceKweToReturn = null;
		if (!(iProxyKwe instanceof LWCTemplate)) 
		{
			_logger.debug("ERROR: FLBusinessObjectAuthoringServices.newPLMObject: proxy is not a LWCTemplate");
			throw new CommonWebException (CommonWebException.castFailed_ErrorCode,new String[] {IKweInstance.class.getSimpleName(),LWCTemplate.class.getSimpleName()},"proxy is not a LWCTemplate");
		}
		// Looked up before doCreate, so a missing conversion service is reported before any object
		// is created rather than after one already exists.
		IMdConvertServices convertServices = MdConvertServicesProvider.getConvertServices();
	    if(convertServices == null)
	    {
		      throw new CommonWebException (CommonWebException.serviceNotFound_ErrorCode,new String[] {IMdConvertServices.class.getSimpleName()},"convertServices not found");
		} 
	    
	    // The context object is only cast here and is used solely by the id conversion below, not
	    // by doCreate.
	    Context	  ctx =(Context) iCxtObj;
	    String        problemOrErrorObjectId = null;
	    try 
	    {
	    	problemOrErrorObjectId = ((LWCTemplate) iProxyKwe).doCreate();
	    }
	    catch (MatrixException e)
	    {
	    	throw new  CommonWebException("Object creation failed : " + e);
	    }
	    catch (IOException ioe)
	    {
	    	throw new  CommonWebException("Object creation failed : " + ioe);
	    }  
	    // A null or empty id counts as failure and falls through to the creation-failed exception.
	    // So does a conversion result that is null or not exactly one element; for example, one id
	    // converting to two wrappers is rejected rather than returning the first.
	    if ( (null != problemOrErrorObjectId) && !problemOrErrorObjectId.isEmpty())
	    {
	      List<String>  BUSIds = new ArrayList<String>();
	      BUSIds.add(problemOrErrorObjectId);
	      List<?> kweToReturn = convertServices.convertIDsInLWCKweKernelObjectWrappers(ctx, BUSIds);
	      
	      if ((null!= kweToReturn) && ( 1 == kweToReturn.size()) )
	      {
	    	 createdInstanceKweToReturn = (IKweInstance)kweToReturn.get(0);
 	    	 _logger.exit();
	    	 return createdInstanceKweToReturn;
	      }
	    }
	    _logger.debug("ERROR: FLBusinessObjectAuthoringServices.newPLMObject: object creation failed");
	    throw new CommonWebException (CommonWebException.creationtFailed_ErrorCode,"object creation failed");
	  }

	  
}
