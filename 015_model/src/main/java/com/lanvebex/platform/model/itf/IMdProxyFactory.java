/*
 * Declares two ways to build lists of IMdProxy. One starts from a dictionary class type with a
 * flavor interface, implemented interfaces, input objects, a string value, an int flag and an
 * argument map. The other starts from existing IKweInstance objects. Both take a Context and an
 * internalArguments map and declare CommonWebException.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IMdProxyFactory {
   /**
    * The trailing underscore in implements_ is needed because implements is a reserved word in
    * Java.
    */
   public List<IMdProxy> createBusinessObjectsProxyFromType( Context context, IBLParameters oPLMX5Parameters,
    		IPLMDictionaryPublicClassItf primaryType,
    		IPLMDictionaryPublicInterfaceItf flavor,
    		List<IPLMDictionaryPublicInterfaceItf> implements_,
    		List<INavBusObject> inputs,
    		String value,
            int flag,
            Map<String,Object> internalArguments )
            		throws CommonWebException;

   public List<IMdProxy> createBusinessObjectsProxyFromI3DXProxy( Context context, List<IKweInstance> inputs,
            Map<String,Object> internalArguments )
            		throws CommonWebException;
}
