/*
 * Decodes an 8-byte stream of two ints, a format version and a packed value, into four proxy
 * options. The packed value is split into decimal digits: the thousands and above set the
 * publication flag, the hundreds the bounding-box flag, the tens pick a GeometricalBehavior by
 * ordinal, and the units the reroute flag. The constructor is private, so unmarshall is the only
 * way to build an instance.
 */
package com.lanvebex.platform.mmr.proxy;

import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

final class ProxySpecifications  extends ProxySpecificationsAbstract{ 

  /**
   * These fields are public and mutable, so they can change after unmarshall; the getters below
   * read the same fields.
   */
  public boolean isProxyPublication;
  public boolean hasBoundingBox;
  public GeometricalBehavior geometricalBehavior;
  public boolean isGeomRerouteAllowed;

  private ProxySpecifications(boolean isProxyPublication,
                                     boolean hasBoundingBox,
                                     GeometricalBehavior geometricalBehavior,
                                     boolean isGeomRerouteAllowed) {
    this.isProxyPublication = isProxyPublication;
    this.hasBoundingBox = hasBoundingBox;
    this.geometricalBehavior = geometricalBehavior;
    this.isGeomRerouteAllowed = isGeomRerouteAllowed;
  }

  // The stream is structured one after the other with:
  // streamVersion:                     4 bytes  (int)
  // specValue:                         4 bytes  (int), decimal digits encode the specifications
  private static final int STREAM_LENGTH = 8;
  private static final int STREAM_VERSION = 1;

  private static XLogger logger = XLoggerFactory.getXLogger(ProxySpecifications.class);

  public static ProxySpecifications unmarshall(byte[] stream) throws InvalidDataException { 
    logger.debug("input stream size: "+stream.length+" B");
    // The stream must be exactly 8 bytes, so short or padded input fails before reading.
    InvalidDataException.check(STREAM_LENGTH == stream.length);        
    BinaryStreamReader s = new BinaryStreamReader(new ByteArrayInputStream(stream));

    int streamVersion = 0;
    int specValue = 0;
    boolean isProxyPublication;
    boolean hasBoundingBox;
    ProxySpecificationsAbstract.GeometricalBehavior geometricalBehavior;
    boolean isGeomRerouteAllowed;

    try {
      streamVersion = s.readInt();
      specValue = s.readInt();
    }
    catch(IOException e) {
      logger.debug("unexpected stream format");
      throw new InvalidDataException("unexpected stream format");
    }

    logger.debug("stream version: "+streamVersion);
    // Only version 1 is accepted; any other value throws before the digits are decoded.
    InvalidDataException.check(STREAM_VERSION == streamVersion);

    // Example: specValue 1021 gives d1=1, d2=0, d3=2, d4=1, meaning publication true, no bounding
    // box, FULL behaviour and reroute allowed. A value of 12000 gives d1=12, which still just
    // means true.
    int workVar = specValue;
    int d1 = workVar / 1000; workVar -= d1*1000;
    int d2 = workVar / 100; workVar -= d2*100;
    int d3 = workVar / 10; workVar -= d3*10;
    // Only the tens digit is range-checked. With three enum constants it must be 0 to 2, so a tens
    // digit of 3 fails here instead of indexing past values().
    InvalidDataException.check(0 <= d3 && d3 < GeometricalBehavior.values().length);
    int d4 = workVar;
    isProxyPublication = d1 > 0;
    hasBoundingBox = d2 > 0;
    geometricalBehavior = ProxySpecificationsAbstract.GeometricalBehavior.values()[d3];
    isGeomRerouteAllowed = d4 > 0;

    logger.debug("finished, isProxyPublication: "+isProxyPublication+", hasBoundingBox: "+hasBoundingBox+", geometricalBehavior: "+geometricalBehavior);
    return new ProxySpecifications(isProxyPublication,
        hasBoundingBox,
        geometricalBehavior,
        isGeomRerouteAllowed);
  }    

  public GeometricalBehavior getGeometricalBehavior() {
    return this.geometricalBehavior;
  }

  public boolean hasBoundingBox() {
    return this.hasBoundingBox;
  }

  public boolean isGeomRerouteAllowed() {
    return this.isGeomRerouteAllowed;
  }
}
