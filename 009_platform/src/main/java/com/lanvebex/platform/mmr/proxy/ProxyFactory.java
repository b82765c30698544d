package com.lanvebex.platform.mmr.proxy;

import com.lanvebex.platform.omx.misc.InvalidDataException;

// TODO (P3) It is unclear namespace usage is not specified, figure out when unnecessary or intentional
public final class ProxyFactory {
   
   // TODO (P5) Invalid data exception is abstract exceptions, cf CATMMRProxy
   public static ProxySpecificationsAbstract unmarshallProxySpecifications(byte[] bytes) throws InvalidDataException {
      return ProxySpecifications.unmarshall(bytes);
   }
   
   public static ProxyAbstract unmarshallProxy(ProxySpecificationsAbstract ps, byte[]bytes) throws InvalidDataException { // TODO exceptions
	   ProxySpecifications psx = (ProxySpecifications)ps;
	   if (psx.isProxyPublication) {
		   return ProxyPublication.unmarshallProxyPub(psx, bytes);
	   }
	   return Proxy.unmarshall(psx, bytes);
   }
   
	private ProxyFactory() {
      // No instance
	}
}
