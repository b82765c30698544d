/*
 * Creates a new object for the knowledge layer and returns it as a wrapped instance. It uses the
 * proxy held by the instanciation context or, when there is none, builds one from the requested
 * type name through the dictionary and the proxy factory, with iObject as the container. The proxy
 * is created through MdProxyServices.doCreate, and the returned id is read back through
 * convertIDsInLWCKweKernelObjectWrappers. Every failure is logged and turns into a null return
 * instead of an exception.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDelegateInstanciation;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IMdProxyFactory;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * {@link IKweDelegateInstanciation} implementation
 */
public class MdDelegateInstanciation implements IKweDelegateInstanciation
{

  /**
   * Logs under the MdAuthoringBaseServices category, not under this class.
   */
  private static final XLogger        _logger  = XLoggerFactory.getXLogger(MdAuthoringBaseServices.class);

  /**
   * tnrContext must be a matrix Context, because it is cast below. The result is the new wrapped
   * object, or null on any error, including a bad cast or a missing service.
   */
  public IKweInstance createNewObject(Object tnrContext, IKweInstance iObject, String iName, String iTypeName, KweInstanciationContext iContext) {

    IKweInstance wReturned = null;
    IKweInstance anAuthoringProxy = null;

    if (null != iContext) {
      anAuthoringProxy = iContext.retrieveProxy();
    }

    try {

      IMdConvertServices wConvertServices = MdConvertServicesProvider.getConvertServices();
      if(null == wConvertServices){
        throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode,new String[]{"IMdConvertServices"}, "convertServices not found");
      }

      Context wTnrContext = (Context) tnrContext;

      // A proxy is built here only when the context supplied none. In that case iTypeName decides
      // the primary type and the optional secondary type.
      if (null == anAuthoringProxy) {
        IBLParameters iParameters = null;
        IPLMDictionaryPublicClassItf iType = null;
        IPLMDictionaryPublicItf iDico = new IPLMDictionaryPublicFactory().getDictionary();
        IMdProxyFactory iProxyFactory = AuthoringServicesProvider.getProxyFactory();

        IPLMDictionaryPublicInterfaceItf iTypeAsInterface = iDico.getInterface(wTnrContext, iTypeName);
        // If iTypeAsInterface is not null, the argument represents a secondary type
        if (null != iTypeAsInterface) {
          // this makes it possible for LWC secondary type
          IPLMDictionaryPublicEntityItf iEntity = iTypeAsInterface;
          // A secondary type of kind "Worker" is always given the "ErgoHuman" class as its primary
          // type, without consulting its declared types.
          if (iEntity != null && iEntity.isKindOf(wTnrContext, "Worker")) {
            iType = iDico.getClass(wTnrContext, "ErgoHuman");
          } else {
            List<IPLMDictionaryPublicClassItf> iSuperTypes = iTypeAsInterface.getTypes(wTnrContext);
            // Any other secondary type must extend exactly one primary type. A secondary type with
            // two or zero primary types is rejected, so the caller receives null.
            if (iSuperTypes.size() != 1) {
              _logger.debug("ERROR: MdDelegateInstanciation.createNewObject: Secondary type extends not only one primary type, we are not able to choose");
              throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { "iTypeName" }, "Secondary type extends not only one primary type, we are not able to choose");
            }
            iType = iSuperTypes.get(0);
          }
        } else {
          // A name that is not an interface is looked up as a class and used directly as the
          // primary type, with no secondary type.
          iType = iDico.getClass(wTnrContext, iTypeName);
        }

        List<INavBusObject> iConnectedDocuments = null;
        List<IKweInstance> iComposer = new ArrayList<IKweInstance>();
        iComposer.add(iObject);

        // create a navBusObject :
        // Requirements : an authoringProxy will be created out a list of navBusObject(of length 1), having cardinality 1 to createNewObject
        List<INavBusObject> wNavBusObjects = wConvertServices.convertLWCKweKernelObjectWrappersInINabusObjects(wTnrContext, iComposer);
        List<IMdProxy> iProxies = iProxyFactory.createBusinessObjectsProxyFromType(wTnrContext, iParameters, iType, iTypeAsInterface, null, wNavBusObjects, null,
          1, null);

        anAuthoringProxy = MdProxyServices.getKnowledgeProxy(iProxies.get(0));
      }

      if (null == anAuthoringProxy) {
        _logger.debug("ERROR: MdDelegateInstanciation.createNewObject: proxy is null");
        throw new CommonWebException("proxy is null");
      }
      // doCreate performs the creation and returns the new object's id. An empty or null id means
      // creation failed.
      String wId = MdProxyServices.doCreate(wTnrContext, anAuthoringProxy);

      List<IKweInstance> wList = new ArrayList<IKweInstance>();
      List<String> wPIDs = new ArrayList<String>();
      wPIDs.add(wId);

      if (null == wId || wId.isEmpty()) {
        _logger.debug("ERROR: MdDelegateInstanciation.createNewObject: object creation failed");
        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "object creation failed");
      }

      // convert the PID in returned Wrapper.
      wList = wConvertServices.convertIDsInLWCKweKernelObjectWrappers(wTnrContext, wPIDs);
      if (null == wList || 1 != wList.size()) {
        _logger.debug("ERROR: MdDelegateInstanciation.createNewObject: object creation failed");
        throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "object creation failed");
      }
      return wList.get(0);

    } catch (Exception e) {
      _logger.error("Error", e);
    }
    return wReturned;
  }

}
