/*
 * Decodes a proxy from a byte stream with two parts: a length-prefixed mandatory block followed by
 * a length-prefixed optional block. unmarshallProxyInternal splits the stream and checks that both
 * lengths plus their 4-byte prefixes add up to the whole stream. It then passes the mandatory
 * block to unmarshalProxyMandatoryInfos, which overwrites diezele and tagBody. The optional block
 * is read only when its length is positive, and unmarshallProxyOptionalInfos ignores it. Values
 * passed to the constructor stay in place until unmarshalling overwrites them.
 */
package com.lanvebex.platform.mmr.proxy;

import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class ProxyFtr extends ProxyGeomAbstract {
	
	/**
	 * Byte length of the resolution UUID in the mandatory block; the UUID is skipped, not stored.
	 */
	protected static final int SIZEOF_UUID_STREAM = 16;

	protected int diezele;
	protected UUID uuidOfResolution;
	protected int tagBody;
	
	private static XLogger logger = XLoggerFactory.getXLogger(ProxyFtr.class);
    
    protected ProxyFtr(int id, int diezele, int tagBody) {
      super(id);
      this.diezele = diezele;
      this.tagBody = tagBody;
    }
	  
    public int getSpecDiezele() throws Exception{
      return diezele;
    }
    
    public int getGeomAccessTagBody() throws Exception{
      return tagBody;
    }

    /**
     * There are no cell tags, so callers get an empty array rather than null.
     */
    public int[] getGeomAccessTagCells() throws Exception{
      return new int[0];
    }
    
    protected void unmarshallProxyInternal(byte[] stream) throws InvalidDataException {
        logger.debug("input stream size: "+stream.length+" B");
        InvalidDataException.check(0 <= stream.length);        
        BinaryStreamReader s = new BinaryStreamReader(new ByteArrayInputStream(stream));
  
        byte[] mandatoryInfos = null;
        byte[] optionalInfos = null;
        
        int lengthOfMandatoryStream = 0;
        int lengthOfOptionalStream = 0;
        try {
          // fill in array for mandatory infos.
          lengthOfMandatoryStream = s.readInt();
          mandatoryInfos = s.readBytes(lengthOfMandatoryStream);

          // length of the optional infos.
          lengthOfOptionalStream = s.readInt();
        }
        catch(IOException | InvalidFormatException e) {
          logger.debug("unexpected mandatory stream format");
          throw new InvalidDataException("unexpected mandatory stream format");
        }
        // Example: mandatory length 8 and optional length 0 require a 16-byte stream (4+8+4+0).
        // Any extra or missing bytes fail here, before the mandatory block is decoded.
        InvalidDataException.check(4+lengthOfMandatoryStream+4+lengthOfOptionalStream == stream.length);
        
        unmarshalProxyMandatoryInfos(mandatoryInfos);
        
        // optional data is available
        if (lengthOfOptionalStream > 0) {
          logger.debug("optional stream size: "+lengthOfOptionalStream+" B");
          optionalInfos = null;
          
          try {
            // The reader sits right after the optional length, so these are the last bytes of the
            // stream.
            optionalInfos = s.readBytes(lengthOfOptionalStream);
          }
          catch(InvalidFormatException | IOException e) {
            logger.debug("unexpected optional stream format");
            throw new InvalidDataException("unexpected optional stream format");
          }
        unmarshallProxyOptionalInfos(optionalInfos); 
        }
    }

    protected void unmarshalProxyMandatoryInfos(byte[] mandatoryStream) throws InvalidDataException {
      logger.debug("input stream size: "+mandatoryStream.length+" B");
      InvalidDataException.check(0 <= mandatoryStream.length);
     
      BinaryStreamReader s = new BinaryStreamReader(new ByteArrayInputStream(mandatoryStream));
      
      try {
        this.diezele = s.readInt();
        logger.debug("diezele: "+diezele);
        
        // skip the uuid of the resolution if any
        if (this.version > STREAM_VERSION_R207) {
          s.readBytes(SIZEOF_UUID_STREAM);
        }
        this.tagBody = s.readInt();
        logger.debug("tagBody: "+tagBody);
      }
      catch(IOException | InvalidFormatException e) {
        logger.debug("unexpected optional stream format");
        throw new InvalidDataException("unexpected optional stream format");
      }
      return;
    }

    protected void unmarshallProxyOptionalInfos(byte[] stream) throws InvalidDataException {
      // optional infos are not interpreted
      logger.debug("NOIMPL (OK)");
    }
}
