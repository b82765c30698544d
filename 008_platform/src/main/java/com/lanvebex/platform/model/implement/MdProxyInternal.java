/*
 * Wraps a knowledge proxy (an I3DXProxy) so the model layer can query its dictionary type, its
 * extensions and its public attributes. The constructor rejects any other instance. It also
 * resolves the primary dictionary class at once through initializeType, which requires that class
 * to derive from one of six base types. getPublicAttributes gathers the attributes of that class
 * plus those of each dictionary interface the proxy supports, and getModifiedPublicAttributes
 * matches them against the attributes pending in the proxy's creation parameters. The dictionary,
 * primary type, extensions and attribute list are each computed on first need and cached in
 * fields, several of which this class does not declare itself.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.kwe.I3DXProxy;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;

/**
 * Class built to handle proxy transliterlly.
 */
public class MdProxyInternal extends MdProxyAdapter {
   /**
    * Names of the dictionary base classes accepted by initializeType; a proxy type must be a kind
    * of at least one of them.
    */
   private static final String BasePrdRepReference = "VPMRepReference";
   private static final String BasePrdReference = "VPMReference";
   private static final String BaseFamily = "XCADModelRepReference";
   private static final String BaseNonPS = "XCADNonPSBaseRepReference";
   private static final String BaseProductEntity = "DELLmiAbstractProductionEntity";
   private static final String BaseFunctionReference = "DELFmiFunctionReference";
   /**
    * Dictionary handle, created on first use by initializeType or getPublicAttributes and then
    * shared by both.
    */
   private IPLMDictionaryPublicItf _Dico = null;
   private final XLogger _logger;
   
   /**
    * Constructor from IKweInstance.
    * 
    * @param pContext input context
    * @param pKweInstance target instance
    * @throws CommonWebException 
    */
   public MdProxyInternal(Context pContext, IKweInstance pKweInstance) throws CommonWebException {
      super(pContext);
      _logger= new I3DxLogger("I3DX_COMMON_LOGGER",this.getClass());
      // A null or non-I3DXProxy instance fails this test and is rejected, so every constructed
      // object holds an I3DXProxy whose primary type is already resolved.
      if (pKweInstance instanceof I3DXProxy) {
         _iKweProxy = pKweInstance;
   		initializeType();
      } else {
         throw new CommonWebException("Input proxy isn't a I3DXProxy");
      }
   }

   /**
    * Returns the public attributes whose full names appear in the attribute list of the proxy's
    * CreateParameters (for example entries added through MdProxyServices.setStringAttribute), each
    * mapped to its current proxy value. Matching uses the full name, while the value is read by
    * the short name. Example: a pending attribute whose name equals a public attribute's full
    * name, and which has a value, gives one entry; a name with no public counterpart is only
    * logged. An absent attribute list gives an empty table.
    */
   public Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue> getModifiedPublicAttributes() throws CommonWebException {
	   Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue> result = new Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue>();
	   try {
	   // Retrieving A attributeList from the proxy
	   if (null == _iKweProxy) {
	      _logger.debug("IMdProxy has been badly initialized");
		  throw new CommonWebException (CommonWebException.badInitialization_ErrorCode, new String[] {"IMdProxy"}, "IMdProxy has been badly initialized");
	   }
	   // The cast assumes the proxy's parameters are CreateParameters; a null result is reported
	   // as a non-template proxy.
	   CreateParameters params = (CreateParameters) ((I3DXProxy) _iKweProxy).get();
	   if (null == params) {
		   _logger.debug("IMdProxy has been badly initialized with a non LWCTemplate proxy");
		   throw new CommonWebException (CommonWebException.badInitialization_ErrorCode, new String[] {"IMdProxy"}, "IMdProxy has been badly initialized with a non LWCTemplate proxy");
	   }
	   AttributeList attributesToCreate = params.getAttributeList();
	   if (null == attributesToCreate) {
		   return result;
	   }
	   
	   // Extracting all public attributes
	   _logger.trace("Getting all public attributes");
	   List<IPLMDictionaryPublicAttributeItf> publicAttributeItfs = getPublicAttributes();
	   // Indexed by full name so each pending attribute is matched by a single lookup; if two
	   // public attributes share a full name, the later one wins.
	   Map<String, IPLMDictionaryPublicAttributeItf> filteredAttributes = new HashMap<>();
	   int size = publicAttributeItfs.size();
	   _logger.trace("- {} attributes retrieved",size);
	   for(int i=0;i<size;i++) {
		   IPLMDictionaryPublicAttributeItf attr = publicAttributeItfs.get(i);
		   filteredAttributes.put(attr.getFullName(_Context), attr);
	   }
	   
	   // evaluation of the proxy attributeList depending on the public attributes
	   _logger.trace("Retrieving all modified public attributes:");
	   List<Attribute> listAttributesToCreate = attributesToCreate.getTypedList();
	   int lattribSize = listAttributesToCreate.size();
	   for(int i=0;i<lattribSize;i++) {
		   Attribute curAttr = listAttributesToCreate.get(i);
		   String attrName = curAttr.getName();
		   if (filteredAttributes.containsKey(attrName)) {
			   IPLMDictionaryPublicAttributeItf publicAttrItf = filteredAttributes.get(attrName);
			   IKweValue kwVal = _iKweProxy.getValue(_Context, publicAttrItf.getName());
			   _logger.trace("- {} = {}", publicAttrItf.getName(), (kwVal!=null?kwVal.asString():null));
			   // Hashtable rejects null values, so attributes without a value are skipped rather
			   // than stored.
			   if (kwVal != null) {
				   result.put(publicAttrItf, kwVal);
			   }
		   } else {
			   _logger.trace("- attribute {} isn't public", attrName);
		   }
	   }
	   return result;
	   }
	   catch (MatrixException e) {
		   throw new CommonWebException(e);
	   }
   }

   @Override
   public List<String> getInputExtensions() throws CommonWebException {
      // Cached after the first call; MdProxyServices.getExtensions as shown returns a list in
      // every branch, so an empty result is cached too.
      if (_Extensions != null)
         return _Extensions;
      List<String> lExtensions = MdProxyServices.getExtensions(_Context, _iKweProxy);
      if (lExtensions != null) {
         _Extensions = lExtensions;
         return _Extensions;
      }
      return new ArrayList<>();
   }

   @Override
   public IPLMDictionaryPublicClassItf getPrimaryType() throws CommonWebException {
      // Normally already set by the constructor; initializeType runs again only if the field is
      // still null.
      if (_PrimaryType != null)
         return _PrimaryType;

   	initializeType();
      return _PrimaryType;
   }

   /** 
    * Method used to initaliza the primary type of the proxy.
    * @throws CommonWebException
    */
   private void initializeType() throws CommonWebException {
      // Looks up the dictionary class named after the proxy's type, checks it against the six base
      // classes, and stores it in _PrimaryType only after both steps succeed, so a failure leaves
      // the field unchanged. Example: a type deriving from VPMReference passes the first test; a
      // type matching none throws an exception listing all six names and the actual class name.
      if (_Dico == null)
         _Dico = (new IPLMDictionaryPublicFactory()).getDictionary();

      IPLMDictionaryPublicClassItf oDicoClass = null;
      try {
    	 _logger.info("Type is {}",_iKweProxy.getType().getName());
         oDicoClass = _Dico.getClass(_Context, _iKweProxy.getType().getName());
         if (null == oDicoClass) {
            throw new CommonWebException("IKweValue has been badly initialized, type is null");
         }
         // check if it is kind of base product
         if (!(oDicoClass.isKindOf(_Context, BasePrdReference) || oDicoClass.isKindOf(_Context, BasePrdRepReference) || oDicoClass.isKindOf(_Context, BaseFamily)
               || oDicoClass.isKindOf(_Context, BaseNonPS) || oDicoClass.isKindOf(_Context, BaseProductEntity)
               || oDicoClass.isKindOf(_Context, BaseFunctionReference)))
            throw new CommonWebException("IKweValue has been badly initialized, should be " + BasePrdReference + ", " + BasePrdRepReference + ", " + BaseFamily + ", "
                  + BaseNonPS + ", " + BaseProductEntity + " or " + BaseFunctionReference + " but is:" + oDicoClass.getName());
      } catch (MatrixException e) {
         throw new CommonWebException(e);
      }
      _PrimaryType = oDicoClass;
   }
   
   /**
    * Builds the public attribute list once: the primary class's attributes, then those of each
    * supported proxy type that the dictionary knows as an interface; types with no matching
    * interface are skipped. The result is cached, so supported types added to the proxy later are
    * not reflected.
    */
   protected List<IPLMDictionaryPublicAttributeItf> getPublicAttributes() throws CommonWebException{
      if(null != _publicAttributes) {
         return _publicAttributes;
      }
      try {
         if (_Dico == null)
            _Dico = (new IPLMDictionaryPublicFactory()).getDictionary();
         if(_PrimaryType == null)
            initializeType();
         // Interface attributes are appended to the list returned here, and that same list becomes
         // the cache.
         List<IPLMDictionaryPublicAttributeItf> result = _PrimaryType.getAttributes(_Context, true);
         IKweType[] kweTypes = _iKweProxy.listSupportedTypes();
         if(null != kweTypes) {
            for(IKweType kweType : kweTypes) {
               IPLMDictionaryPublicInterfaceItf itf = _Dico.getInterface(_Context, kweType.getName());
               if(null != itf) {
                  result.addAll(itf.getAttributes(_Context, true));
               }
            }
         }
         _publicAttributes = result;
         return _publicAttributes;
      } catch (MatrixException e) {
         throw new CommonWebException(e);
      }
   }

}
