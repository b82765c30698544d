/*
 * Declares creation of product representation navigation objects by the same three routes as the
 * reference factory: dictionary class plus attributes, proxy, or prepared input parameters. Each
 * single form is paired with a bulk_ form. Every method throws only CommonWebException and returns
 * the created object or objects.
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

public interface IPrdRepresentationFactory {

  /**
   * IBLParameters comes before the class. Attribute values are one table keyed by dictionary
   * attribute, and extra options are a String-keyed table.
   */
  INavBusObject createProductRepresentationFromType(Context context, IBLParameters params, IPLMDictionaryPublicClassItf classItf,
      List<IPLMDictionaryPublicInterfaceItf> interfaceItfList, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributesItf,Hashtable<String, Object> extraOptions) throws CommonWebException;

  /**
   * The bulk form adds likelyRepresentations and turns the attribute table into a list of tables,
   * while the class and interfaces stay shared.
   */
  List<INavBusObject> bulk_createProductRepresentationFromType(Context context, IBLParameters params, IPLMDictionaryPublicClassItf classItf,
      List<IPLMDictionaryPublicInterfaceItf> interfaceItfList, List<INavBusObject> likelyRepresentations, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> htAttributeItf, Hashtable<String, Object> extraOptions) throws CommonWebException;

  /**
   * Proxy route, taking one proxy plus the options table.
   */
  INavBusObject createProductRepresentationFromProxy(Context context, IMdProxy proxy, Hashtable<String, Object> extraOptions) throws CommonWebException;

  /**
   * A list of proxies goes in and a list of created representations comes out.
   */
  List<INavBusObject> bulk_createProductRepresentationFromProxy(Context context, List<IMdProxy> proxies, Hashtable<String, Object> extraOptions) throws CommonWebException;

  /**
   * The per-object creation info carries all the input, with no shared class, proxy or options.
   */
  List<INavBusObject> bulk_createProductRepresentation(Context context, List<IMdBusinessObjectInputParameters> objectsCreationInfo) throws CommonWebException;

}
