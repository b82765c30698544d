package com.lanvebex.platform.model.material.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;

import java.util.Hashtable;
import java.util.List;

/**
 * An utils class for Mat factories.
 */
public class MatFactoriesUtils {
  /**
   * Assign Attributes to a List of {@link IMdProxy}
   * @param proxies
   * @param attributes
   * @param bulkSize
   * @throws CommonWebException
   */
  public static void decorateProxiesWithAttributes(List<IMdProxy> proxies, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> attributes, int bulkSize) throws CommonWebException {
    try {
      // Entry i of attributes goes to proxy i, and only the first bulkSize pairs are processed. A
      // bulkSize of zero or below does nothing.
      for (int i = 0; i < bulkSize; i++) {
        final Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> hashtable = attributes.get(i);
        proxies.get(i).setPublicAttributes(hashtable);
      }
    } catch (Exception e) {
      // Any failure, including a list shorter than bulkSize, ends here. Proxies handled before it
      // keep their new attributes.
      throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, "UtilsForMatFactories::decorateProxiesWithAttributes - Failed to set Attributes on proxies", e);
    }
  }
}
