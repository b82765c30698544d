package com.lanvebex.platform.restServices.lrr;

import java.io.Closeable;
import java.io.OutputStream;

@FunctionalInterface
public interface LRRWorker extends Closeable {
   /**
    * Main body of the worker that writes its result
    * @param outputStream the data output stream for the result
    * @throws Exception
    */
   public void run(OutputStream outputStream) throws Exception;
   /**
    * Release resources used by this object.
    */
   @Override
   public default void close() {
      // NOOP
   }
}
