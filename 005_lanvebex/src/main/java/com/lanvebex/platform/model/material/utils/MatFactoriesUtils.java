/*
 * Copies per-proxy public attribute tables onto a list of metadata proxies by index, turning any
 * failure into a CommonWebException.
 */
package com.lanvebex.platform.model.material.utils;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;

import java.util.Hashtable;
import java.util.List;

public class MatFactoriesUtils {

	/*
	 * Set the public attributes on the first nbOfProxies proxies, pairing each proxy with the attribute table at the same index
	 */
	public static void decorateProxiesWithAttributes(List<IMdProxy> listOfProxies, List<Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>> setOfAttributes, int nbOfProxies) 
			throws CommonWebException {
		
		try {
			// The count comes from nbOfProxies rather than from either list. If either list has
			// fewer than nbOfProxies entries, a get throws and the catch reports it. A count of
			// zero or less sets nothing.
			for(int i=0; i<nbOfProxies; i++) {
				Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> aProxyAttribute = setOfAttributes.get(i);
				listOfProxies.get(i).setPublicAttributes(aProxyAttribute);
			}
		} 
		catch (Exception e) {
			// Any exception, including index errors, is rethrown with the service-failed code and
			// kept as the cause.
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, 
					"UtilsForMatFactories::decorateProxiesWithAttributes - Failed to set Attributes on proxies", e);
		}
	}
	
	
}
