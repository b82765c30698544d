/*
 * Holds a knowledge proxy together with its primary and secondary types, extensions and container,
 * and reports which public attributes it carries. getModifiedPublicAttributes casts the proxy to
 * LWCTemplate, matches its attribute list by full name against the public attributes, and reads
 * each match's current value through the proxy. The public attributes are those of the primary
 * type and of every supported type that resolves to a dictionary interface; they are computed once
 * and cached in _publicAttributes. getInfoForProxyDupplication gathers these results, the types
 * and the extensions into a map keyed by fixed strings. _Context and the other underscore fields
 * are inherited from MdProxyAdapter.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;

/**
 * {@link IMdProxy} implementation
 * 
 */
public class MdProxy extends MdProxyAdapter{

  /**
   * Internal logger
   */
  private final XLogger _logger = new I3DxLogger("I3DX_COMMON_LOGGER",getClass());


  /**
   * Constructor
   */
  public MdProxy(Context aContext,IKweInstance aIKweInstance,  IPLMDictionaryPublicClassItf aPrimaryType, IPLMDictionaryPublicInterfaceItf aSecondaryType, INavBusObject aContainer, List<String> aExtensions){

    super(aContext);
    this._iKweProxy = aIKweInstance;
    this._PrimaryType = aPrimaryType;
    this._SecondaryType = aSecondaryType;
    this._Extensions = aExtensions;
    this._Composer = aContainer;
    // Starting with no cached public attributes makes the first getPublicAttributes call compute
    // them from the dictionary.
    this._publicAttributes= null;
  }

  /**
   * Every public attribute present in the template's attribute list is reported. Values are not
   * compared with any earlier state. Non-public attributes are only logged.
   */
  @Override
  public Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> getModifiedPublicAttributes() throws CommonWebException {
    Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> table = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
    try {
      if(null==_iKweProxy){
        _logger.error("IMdProxy has been badly initialized");
        throw new CommonWebException(CommonWebException.badInitialization_ErrorCode,new String[]{"IMdProxy"}, "IMdProxy has been badly initialized");
      }
      
      // WARNING CALL TO LWC KERNEL HERE
      LWCTemplate wTemplate = (LWCTemplate) _iKweProxy;
      
      if(null==wTemplate){
        _logger.error("IMdProxy has been badly initialized with a non LWCTemplate proxy");
        throw new CommonWebException(CommonWebException.badInitialization_ErrorCode,new String[]{"IMdProxy"}, "IMdProxy has been badly initialized with a non LWCTemplate proxy");
      }    
      
      AttributeList wArgumentProxyValue = wTemplate.getAttributeList();

      _logger.trace("Getting all public attributes");
      List<IPLMDictionaryPublicAttributeItf> wAllPublicAttributes = getPublicAttributes();
      Map<String,IPLMDictionaryPublicAttributeItf> wMapPublicAttributes = new HashMap<String,IPLMDictionaryPublicAttributeItf>();
      int size = wAllPublicAttributes.size();
      _logger.trace("- {} attributes retrieved", size);
      // Maps full name to dictionary attribute so the template's attribute names, which are
      // compared as full names, can be matched. Duplicate full names keep the last entry.
      for(int idx = 0 ; idx < size; idx++){
        IPLMDictionaryPublicAttributeItf wPublicAttributeItf = wAllPublicAttributes.get(idx);
        wMapPublicAttributes.put(wPublicAttributeItf.getFullName(_Context), wPublicAttributeItf);
      }

      // We need to know all modified attribute ...
      // => Get all attributes
      List<Attribute> wListOfAttribute = (List<Attribute>)wArgumentProxyValue.getTypedList();
      
      int wListSize = wListOfAttribute.size();

      // Retrieve a contingency list of all modified attributes
      _logger.trace("Retrieving all modified public attributes:");
      for(int idx = 0; idx < wListSize; idx++){
        Attribute wAttribute = wListOfAttribute.get(idx);
        // ... of attributes that are only public (no way to filter on that point)
        String wCurrentAttributeFullName = wAttribute.getName();
        if(wMapPublicAttributes.containsKey(wCurrentAttributeFullName)){
          IPLMDictionaryPublicAttributeItf dicoAttribute = wMapPublicAttributes.get(wCurrentAttributeFullName);
          
          // The value is read from the proxy by the dictionary's short name, while matching used
          // the full name.
          IKweValue wCurrentKweValue = this._iKweProxy.getValue(_Context, dicoAttribute.getName());
          _logger.trace("- {} = {}", dicoAttribute.getName(),(wCurrentKweValue!=null?wCurrentKweValue.asString():null));
          table.put(dicoAttribute, wCurrentKweValue);
        }else{
          _logger.trace("- attribute {} isn't public", wCurrentAttributeFullName);
        }
      }
    } catch (MatrixException e) {
      throw new CommonWebException(e);
    }
    return table;
  }

  @Override
  public List<String> getInputExtensions() throws CommonWebException {
    return this._Extensions;
  }

  @Override
  public IPLMDictionaryPublicClassItf getPrimaryType() throws CommonWebException {
    // The primary type is required. Its absence fails this call and also
    // getInfoForProxyDupplication, which calls it.
    if(null==_PrimaryType){
      _logger.error("IMdProxy has been badly initialized, _PrimaryType is null");
      throw new CommonWebException(CommonWebException.badInitialization_ErrorCode,new String[]{"IMdProxy"}, "IMdProxy has been badly initialized, _PrimaryType is null");
    }
    return this._PrimaryType;
  }

  @Override
  public IPLMDictionaryPublicInterfaceItf getSecondaryType() throws CommonWebException {
    return this._SecondaryType;
  }

  /**
   * "PublicAttributes" and "PrimaryType" are always put. The modified attributes, extensions and
   * secondary type are put only when they are non-empty or non-null, so consumers must treat those
   * keys as optional.
   */
  @Override
  public Map<String, Object> getInfoForProxyDupplication() throws CommonWebException {    
    Map<String, Object> table = new HashMap<String, Object>();

    table.put("PublicAttributes",getAllPublicAttributes());

    

    Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> modifiedAttributes = getModifiedPublicAttributes();
    if (null != modifiedAttributes && !modifiedAttributes.isEmpty()) {
      table.put("ModifiedPublicAttributes", modifiedAttributes);
    }
    List<String> extensions = getInputExtensions();
    if (null != extensions && !extensions.isEmpty()) {
      table.put("Extensions", extensions);
    }
    IPLMDictionaryPublicClassItf primaryType = getPrimaryType();
    table.put("PrimaryType", primaryType);
    IPLMDictionaryPublicInterfaceItf secondaryType = getSecondaryType();
    if (null != secondaryType) {
      table.put("SecondaryType", secondaryType);
    }
    return table;
  }

  @Override
  public IKweInstance getKnowledgeProxy() throws CommonWebException {
    return this._iKweProxy;
  }
  
  /**
   * The result is cached after the first successful call and reused afterwards. It combines the
   * primary type's public attributes with those of every supported type that the dictionary
   * resolves as an interface. Types that do not resolve, for example class types, are skipped.
   */
  @Override
  protected List<IPLMDictionaryPublicAttributeItf> getPublicAttributes()  throws CommonWebException  {
    if(null!=_publicAttributes){
      return _publicAttributes;
    }else{
      List<IPLMDictionaryPublicAttributeItf> wPublicAttributes = null;
      try {
        IPLMDictionaryPublicItf _iDico = new IPLMDictionaryPublicFactory().getDictionary();

        wPublicAttributes = _PrimaryType.getAttributes(_Context, true);  //filter public

        //get the interface derivated interface
        IKweType[] types = this._iKweProxy.listSupportedTypes();
        if(null!=types){
          for (IKweType type : types) {
            IPLMDictionaryPublicInterfaceItf i = _iDico.getInterface(_Context, type.getName());
            if(null!=i){
              wPublicAttributes.addAll(i.getAttributes(_Context, true));
            }
          }
        }


      } catch (MatrixException e) {
        throw new CommonWebException(e);
      }
      // The cache is set only after success. A MatrixException leaves it null, so the next call
      // retries the lookup.
      _publicAttributes = wPublicAttributes;
    }
    return _publicAttributes;
  }
}
