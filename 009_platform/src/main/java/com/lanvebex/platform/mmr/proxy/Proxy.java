/*
 * Decodes a serialized proxy. It reads a version int and a packed type int, picks a concrete proxy
 * subclass from the decoded proxy and geometry types and the specification's geometrical
 * behaviour, then passes the bytes after the 8-byte prefix to that proxy's
 * unmarshallProxyInternal. The three private enums are indexed by ordinal, so their declaration
 * order must match the digit values in the stream; reordering or inserting a constant changes
 * which proxy is built. Every rejection reaches the caller as InvalidDataException.
 */
package com.lanvebex.platform.mmr.proxy;

import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

// namespace MMR
abstract class Proxy extends ProxyAbstract {

    // ProxyType
    // TODO: leave enums anonymous?
    private enum ProxyType {
               /**
                * Ordinals 0 to 3 match the hundreds digit of pstType. Only OnFeature and OnSubElt
                * lead to a proxy; the other two end in the unknown proxy type exception.
                */
               CATMmrProxyOnFeature,
               CATMmrProxyOnSubElt, // never on plugged elt
               CATMmrProxyOnV4,
               CATMmrProxyForPublication;            	
    };

    // TopoType
    private enum TopoType {
               /**
                * Ordinals match the tens digit of pstType. The decoded value is only logged and
                * has no effect on which proxy is built.
                */
               CATMmrProxyTopoUnknown,
               CATMmrProxyTopoInternal,
               CATMmrProxyTopoBorder,
               CATMmrProxyTopoFree ;
    };

    // GeomType
    private enum GeomType {
   	   /**
   	    * Ordinals match the units digit of pstType. This type is consulted only for OnSubElt under
   	    * BASIC or FULL behaviour, where MmrProxyGeom_unknown falls back to a plain ProxyBrep.
   	    */
   	   MmrProxyGeom_unknown,
   	   MmrProxyPoint,
   	   MmrProxyLine,
   	   MmrProxyCircle,
   	   MmrProxyPlane,
   	   MmrProxyCylinder,
   	   MmrProxyCone,
   	   MmrProxySphere,
   	   MmrProxyTorus,
   	   MmrProxyAxisSystem;
    };
    
    private static XLogger logger = XLoggerFactory.getXLogger(Proxy.class);
    
    /**
     * Two ints, the version and then the packed type, come before the data handed to the chosen
     * proxy.
     */
    private static final int STREAM_PREFIX_LENGTH = 8; // Version, PstType
    
    /**
     * Accepted versions run from R207 to GEOMREROUTE inclusive. ProxyBrep reads reroute data only
     * from GEOMREROUTE on.
     */
    protected final static int STREAM_VERSION_R207 = 1;
    protected final static int STREAM_VERSION_R211 = 2;
    protected final static int STREAM_VERSION_FLAG_PROXYDROITE_AXIS = 3; // add a flag to know if axis exists or not
    protected final static int STREAM_VERSION_GEOMREROUTE = 4; // adds geometry reroute data
    // IMPORTANT: don't forget to update this value when a new version is committed
    
    protected int version;
    
    protected Proxy(int version) {
       this.version = version;
    }

    // Unmarshalling data to proxy, needs Geom information
    public static /*TODO add method to interface?*/ Proxy unmarshall(ProxySpecifications ps, byte[] bytes) throws InvalidDataException {
       logger.debug("input stream size: " + bytes.length + " B");
       // Makes sure both prefix ints are present before anything is read.
       InvalidDataException.check(bytes.length >= STREAM_PREFIX_LENGTH);
       BinaryStreamReader dataInput = new BinaryStreamReader(new ByteArrayInputStream(bytes));
       int version;
       // unable to estimate Java version with DataInputStream
       int pstType;
       try {
    	   version = dataInput.readInt();
    	   pstType = dataInput.readInt();
       } catch(IOException e) {
    	   // An IO failure while reading the prefix is reported as a data error, so
    	   // InvalidDataException stays the only checked exception this method throws.
    	   throw new InvalidDataException("unexpected stream format");
       }
       logger.debug("version: " + version);
       // Versions outside 1 to 4 are rejected before any type decoding takes place.
       InvalidDataException.check(STREAM_VERSION_R207 <= version && version <= /*current*/STREAM_VERSION_GEOMREROUTE);
       
       // pstType holds three decimal digits: proxy type, topo type, geom type
       
       // proxy type
       int iPstType = pstType / 100;
       // Worked example: pstType 123 gives proxy type 1 (OnSubElt), topo type 2 (Border) and geom
       // type 3 (Circle). Integer division truncates toward zero, so a negative pstType leaves
       // some digit negative, which a range check below rejects. A hundreds value of 4 or more
       // also fails.
       pstType = pstType - 100 * iPstType;
       InvalidDataException.check(0 <= iPstType && iPstType < ProxyType.values().length);
       ProxyType proxyType = ProxyType.values()[iPstType];
       
       // topo type
       iPstType = pstType / 10;
       pstType = pstType - 10 * iPstType;
       InvalidDataException.check(0 <= iPstType && iPstType < TopoType.values().length);
       TopoType topoType = TopoType.values()[iPstType];
       
       // geom type
       iPstType = pstType;
       InvalidDataException.check(0 <= iPstType && iPstType < GeomType.values().length);
       GeomType geomType = GeomType.values()[iPstType];

       // Proxies built here start with an empty topo tag array and zero pad values. ProxyBrep's
       // mandatory-data reader replaces the tags.
       int[] vectorIntSemid = new int[0];
       ProxyFtr currentProxy = null;
       
       // NONE ignores the geometry type. A feature proxy gets ProxyFtr, and a sub-element proxy
       // always gets a plain ProxyBrep.
       if(ProxySpecificationsAbstract.GeometricalBehavior.NONE == ps.geometricalBehavior) {
        	if(ProxyType.CATMmrProxyOnFeature == proxyType) {
        	   currentProxy = new ProxyFtr(version, 0, 0);
        	} else if(ProxyType.CATMmrProxyOnSubElt == proxyType) {
               currentProxy = new ProxyBrep(version, 0, 0, vectorIntSemid);
        	}
       } else if(ProxySpecificationsAbstract.GeometricalBehavior.BASIC == ps.geometricalBehavior
               || ProxySpecificationsAbstract.GeometricalBehavior.FULL == ps.geometricalBehavior) {
          // Under BASIC or FULL, a sub-element proxy gets the subclass that matches its geometry
          // type; for example, geom digit 5 builds a ProxyCylindre.
          if(ProxyType.CATMmrProxyOnSubElt == proxyType) {
            if(GeomType.MmrProxyPoint == geomType) {
             	currentProxy = new ProxyPoint(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyLine == geomType) {
            	currentProxy = new ProxyDroite(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyCircle == geomType) {
             	currentProxy = new ProxyCercle(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyPlane == geomType) {
             	currentProxy = new ProxyPlan(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyCylinder == geomType) {
             	currentProxy = new ProxyCylindre(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyCone == geomType) {
              	currentProxy = new ProxyCone(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxySphere == geomType) {	 
               currentProxy = new ProxySphere(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyTorus == geomType) {
           	   currentProxy = new ProxyTore(version, 0, 0, vectorIntSemid);
            } else if(GeomType.MmrProxyAxisSystem == geomType) {
           	   currentProxy = new ProxyAxisSystem(version, 0, 0, vectorIntSemid);
            } else {
               currentProxy = new ProxyBrep(version, 0, 0, vectorIntSemid);
            }
          } else if(ProxyType.CATMmrProxyOnFeature == proxyType){
             currentProxy = new ProxyFtr(version, 0, 0);
          }
       }
       // Reached for the OnV4 and ForPublication types, and for any geometrical behaviour other
       // than NONE, BASIC or FULL.
       if(null == currentProxy) {
    	    // TODO print ProxyType as name?
    	    throw new InvalidDataException("unknown proxy type");
       }

       // Setting mandatory infos
       byte[] data = Arrays.copyOfRange(bytes, STREAM_PREFIX_LENGTH, bytes.length);

       logger.debug("unstream prefix finished, ProxyType:" + proxyType
                    + ", TopoType: " + topoType
                    + ", GeomType: " + geomType);

       // The proxy receives only the bytes after the 8-byte prefix, as copied by
       // Arrays.copyOfRange. An input of exactly 8 bytes gives an empty payload.
       currentProxy.unmarshallProxyInternal(data);

       return currentProxy;
    }
    
}
