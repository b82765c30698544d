/*
 * Decodes the boundary-representation part of a sub-element proxy. The mandatory section holds a
 * length-prefixed feature block, which is passed to ProxyFtr's decoder, followed by a
 * length-prefixed count and list of topo tag ints kept in topoTags. The optional section is a run
 * of length-prefixed blocks for geometry, orientation and bounding box, plus geometry reroute data
 * from STREAM_VERSION_GEOMREROUTE on; their handlers here only log. Any read or format failure is
 * raised as InvalidDataException.
 */
package com.lanvebex.platform.mmr.proxy;

import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class ProxyBrep extends ProxyFtr {
    /**
     * Starts as the array given to the constructor and is replaced, not appended to, by
     * unmarshalProxyMandatoryInfos.
     */
    protected int[] topoTags;
    
    private static XLogger logger = XLoggerFactory.getXLogger(ProxyBrep.class);
    
    protected ProxyBrep(int version, int pad1, int pad2, int[] vectorIntSemids)
    {
        super(version, pad1, pad2);
        topoTags = vectorIntSemids;
    }
    
   @Override
   public int[] getGeomAccessTagCells() throws Exception {
	   // Returns the stored array itself, so changes a caller makes to it are seen by this proxy.
	   return topoTags; 
   }

 // MMRProxyBrep::UnMarshalProxyMandatoryInfos (MBP_ITEM_Y)
    @Override
    protected void unmarshalProxyMandatoryInfos(byte[] bytes) throws InvalidDataException {
       logger.debug("input stream size: " + bytes.length + " B");
       InvalidDataException.check(bytes.length >= 0);
       BinaryStreamReader in = new BinaryStreamReader(new ByteArrayInputStream(bytes));
       try {
          int mandatoryFtrStreamLength = in.readInt();
          logger.debug("mandatory ftr stream size: " + mandatoryFtrStreamLength +  " B");
          // The feature block is read in full before it is passed on, so the outer reader lands
          // exactly on the brep length int no matter how much the superclass consumes.
          super.unmarshalProxyMandatoryInfos(in.readBytes(mandatoryFtrStreamLength));
          
          int breplMandatoryStreamLength = in.readInt();
          logger.debug("mandatory brep stream size: " + breplMandatoryStreamLength + " B");
          // 8: the two length ints
          InvalidDataException.check(bytes.length - mandatoryFtrStreamLength - 8 == breplMandatoryStreamLength);
          int nbTopoTags = in.readInt();
          // each tag takes 4 bytes of what remains after the count int
          InvalidDataException.check(nbTopoTags >= 0 && nbTopoTags <= (breplMandatoryStreamLength - 4) / 4);
          topoTags = new int[nbTopoTags];
          for(int iTopoTag = 0; iTopoTag < nbTopoTags; ++iTopoTag) {
        	  topoTags[iTopoTag] = in.readInt();
          }
          logger.debug("topoTags: " + Arrays.toString(topoTags));
       }
       catch (IOException | InvalidFormatException e) {
    	   logger.debug("unexpected optional stream format");
    	   // Format and IO failures are rewrapped, so callers see only InvalidDataException.
    	   throw new InvalidDataException("unexpected optional stream format");
       }
    }

    // ProxyBrep::unstreamUpToMandatoryInfos (MBP_ITEM_YO)
    @Override
    protected void unmarshallProxyOptionalInfos(byte[] bytes) throws InvalidDataException {
    	logger.debug("input stream size: " + bytes.length + " B");
        InvalidDataException.check(bytes.length >= 0);
        BinaryStreamReader in = new BinaryStreamReader(new ByteArrayInputStream(bytes));
    	try {
    		int geomProxyDataLength = in.readInt();
    		logger.debug("geoStreamSize: " + geomProxyDataLength + " B");
    		// A length of zero or less means the block is absent and nothing is read for it. The
    		// same rule applies to each block that follows.
    		if(geomProxyDataLength > 0) {
    			byte[] geomProxyData = in.readBytes(geomProxyDataLength);
    			getProxyGeoFromStream(geomProxyData);
    		}
    			
    		int geomProxyOrientDataLength = in.readInt();
    		logger.debug("orientStreamSize: " + geomProxyOrientDataLength + " B");
    		if(geomProxyOrientDataLength > 0) {
    			byte[] geomProxyOrientData = in.readBytes(geomProxyOrientDataLength);
    			getProxyOrientFromStream( geomProxyOrientData);
    		}
    		int geomProxyBBOXDataLength = in.readInt();
    		logger.debug("boundingBoxStreamSize: " + geomProxyBBOXDataLength + " B");
    		if(geomProxyBBOXDataLength > 0) {
    			byte[] geomProxyBBOXData = in.readBytes(geomProxyBBOXDataLength);
    			getBBoxFromStream(geomProxyBBOXData);
    		}
        // TODO: track down exception path during annotation calculation
    		
    		if(version >= Proxy.STREAM_VERSION_GEOMREROUTE) {
    			// Streams older than STREAM_VERSION_GEOMREROUTE end after the bounding box block,
    			// so this fourth length is read only for newer ones.
    			int geomRerouteDataLength;
    			geomRerouteDataLength = in.readInt();
    			logger.debug("geomRerouteDataLength: " + geomRerouteDataLength + " B");
    			if(geomRerouteDataLength > 0) {
    				byte[] geomRerouteData = in.readBytes(geomRerouteDataLength);
    				GetProxyGeomRerouteDataFromStream(geomRerouteData);
    			}
    		}
    	}
    	catch(IOException | InvalidFormatException e) {
    		throw new InvalidDataException("unexpected optional stream format");
    	}
    }

    // ProxyBrep::getProxyGeoFromStream (MBP_ITEM_YO)
    protected void getProxyGeoFromStream(byte[] bytes) throws InvalidDataException {
	    // Only logs; the geometry block bytes have already been read and are dropped.
	    logger.debug("NOIMPL (OK)");
    }

    // ProxyBrep::getProxyOrientFromStream (MBP_ITEM_YO)
    protected void getProxyOrientFromStream(byte[] bytes) throws InvalidDataException {
    	logger.debug("NOIMPL (OK)");
    }

    // ProxyBrep::getBBoxFromStream (MBP_ITEM_YO)
    protected void getBBoxFromStream(byte[] bytes) throws InvalidDataException {
    	logger.debug("NOIMPL (OK)");
    }

	protected void GetProxyGeomRerouteDataFromStream(byte[] bytes) throws InvalidDataException {
	   	logger.debug("NOIMPL (OK)");
	}
}
