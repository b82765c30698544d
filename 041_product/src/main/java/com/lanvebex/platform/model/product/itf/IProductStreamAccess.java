/*
 * Declares a CGR URL lookup: for a list of Oxid values it returns a table mapping each Oxid to a
 * list of URLs, with the fromInstances flag passed alongside.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

public interface IProductStreamAccess {
  
  // Stream format
  Hashtable<Oxid, List<URL>> getURLsCGR(Context context, List<Oxid> oxids, boolean fromInstances) throws CommonWebException;

}
