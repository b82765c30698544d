/*
 * Declares creation of 3D part navigation objects by three routes: from a dictionary class with
 * interfaces and attribute values, from a pair of proxies, or from a list of prepared input
 * parameter objects. Each single-object route has a bulk_ counterpart that takes lists and returns
 * a list of created objects. Every method reports failure as CommonWebException.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

public interface IPrd3DPartFactory {
  
  /**
   * Attribute values come in two tables keyed by dictionary attribute, one for user attributes and
   * one for the rest. parameters and extraParameters are separate IBLParameters, and extraOptions
   * carries untyped String-keyed options.
   */
  INavBusObject create3DPartFromType(Context context,IPLMDictionaryPublicClassItf classItf, List<IPLMDictionaryPublicInterfaceItf> interfaceItfList,
      Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> userAttributesItf, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributesItf, IBLParameters parameters,
      IBLParameters extraParameters, Hashtable<String,Object> extraOptions) throws CommonWebException;
  /**
   * Bulk form of create3DPartFromType: the class, interface list and parameters are shared by the
   * whole call, while user and other attribute values come as lists of tables instead of single
   * tables.
   */
  List<INavBusObject> bulk_create3DPartFromType(Context context,IPLMDictionaryPublicClassItf classItf, List<IPLMDictionaryPublicInterfaceItf> iHintItfList,
      List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> htUserAttrItf, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> htAttrItf, IBLParameters parameters,IBLParameters extraParameters, Hashtable<String,Object> extraOptions) throws CommonWebException;
  /**
   * Builds a part from an initiator proxy and an initial reference proxy instead of from a
   * dictionary class and attribute tables.
   */
  INavBusObject create3DPartFromProxy(Context context, IMdProxy initiatorProxy, IMdProxy initialReferenceProxy,
      IBLParameters parameters, IBLParameters extraParameters,Hashtable<String, Object> extraOptions) throws CommonWebException;
  /**
   * Bulk proxy form, in which initiator and initial reference proxies arrive as two separate
   * lists.
   */
  List<INavBusObject> bulk_create3DPartFromProxy(Context context, List<IMdProxy> initiatorProxy, List<IMdProxy> initialReferenceProxy, IBLParameters parameters,IBLParameters extraParameters, Hashtable<String,Object> extraOptions) throws CommonWebException;
  /**
   * Takes only per-object input parameters, with no shared class, proxies, parameters or options.
   */
  List<INavBusObject> bulk_create3DPart(Context context, List<IMdBusinessObjectInputParameters> objectsInfo) throws CommonWebException;
  
}
