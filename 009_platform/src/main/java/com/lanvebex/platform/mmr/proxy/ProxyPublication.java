/*
 * Builds a ProxyPublication by reading only a leading int from the stream as its id. Any later
 * bytes stay unread, and the specifications argument has no effect on the result.
 */
package com.lanvebex.platform.mmr.proxy;

import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class ProxyPublication extends Proxy {
  private static XLogger logger = XLoggerFactory.getXLogger(ProxyPublication.class);

  protected ProxyPublication(int id) {
    super(id);
  }
  static Proxy unmarshallProxyPub(ProxySpecifications proxyOptions, byte[] stream) throws InvalidDataException {
    logger.debug("input stream size: "+stream.length+" B");
    // An empty stream is rejected with InvalidDataException before any read.
    InvalidDataException.check(0 < stream.length);        
    BinaryStreamReader s = new BinaryStreamReader(new ByteArrayInputStream(stream));

    try {
      int id = s.readInt();      
      logger.debug("unmarshall of ProxyPublication is not fully implemented. If needed, ask for further development.");
      return new ProxyPublication(id);
    }
    catch(IOException ioE) {
      // Read failures are rethrown as InvalidDataException, so callers handle one exception type.
      throw new InvalidDataException("unexpected stream format");
    }
  }
}
