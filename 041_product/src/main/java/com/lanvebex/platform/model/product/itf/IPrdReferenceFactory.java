/*
 * Declares creation of product reference navigation objects by three routes: from a dictionary
 * class and attributes, from a proxy, or from prepared input parameters. Each single form has a
 * bulk_ counterpart that takes lists and returns a list. Every method reports failure as
 * CommonWebException.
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

public interface IPrdReferenceFactory {

  /**
   * Unlike the 3D part factory, this takes a single attribute table, and IBLParameters comes right
   * after the Context.
   */
  INavBusObject createProductReferenceFromType(Context context, IBLParameters params, IPLMDictionaryPublicClassItf classItf, List<IPLMDictionaryPublicInterfaceItf> interfaceItgList,
      Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> htAttributeItf, Hashtable<String, Object> extraOptions) throws CommonWebException;
  /**
   * The bulk form also takes a list of likelyReferences next to the list of attribute tables, and
   * the class and interface list are shared across the call.
   */
  List<INavBusObject> bulk_createProductReferenceFromType(Context context, IBLParameters params, IPLMDictionaryPublicClassItf classItf,
      List<IPLMDictionaryPublicInterfaceItf> interfaceItgList, List<INavBusObject> likelyReferences, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> htAttributeItf,
      Hashtable<String, Object> extraOptions) throws CommonWebException;
  /**
   * The proxy form needs only one proxy and the options table.
   */
  INavBusObject createProductReferenceFromProxy(Context context, IMdProxy proxy, Hashtable<String, Object> extraOptions) throws CommonWebException;
  List<INavBusObject> bulk_createProductReferenceFromProxy(Context context, List<IMdProxy> proxies, Hashtable<String, Object> extraOptions) throws CommonWebException;
  /**
   * The input is a list of per-object creation info, with no shared options table.
   */
  List<INavBusObject> bulk_createProductReference(Context context, List<IMdBusinessObjectInputParameters> objectsCreationInfo) throws CommonWebException;

}
