/*
 * Declares creating a publication on a navigation object and listing the publications of a
 * navigation object, both under a caller's Context.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPrdPublicationServices {
  
  /**
   * The new publication's type is passed as a String, together with dictionary interfaces,
   * IBLParameters and an options table, and only CommonWebException is declared.
   */
  INavBusObject createPublication(Context context, INavBusObject nbo, String type, List<IPLMDictionaryPublicInterfaceItf> interfaceList, IBLParameters params,  Hashtable<String, Object> options) throws CommonWebException;

  /**
   * Unlike creation, this read may also throw MatrixException.
   */
  List<INavBusObject> getPublications(Context context, INavBusObject nbo, Hashtable<String, Object> options) throws CommonWebException, MatrixException;
  
}
