/*
 * Turns a target identifier string into a 32-character hex physical ID. The public entry method
 * returns a 32-character input as it is. Any other input loses its first 6 characters, and the hex
 * text that remains is parsed into bytes by StringToSeq. fromTargetIDToPhysical then walks those
 * bytes with the read helpers, each of which takes the current offset and returns a default when
 * too few bytes remain. The entry method catches every exception from decoding and returns an
 * empty string instead.
 */
package com.lanvebex.platform.index.mapping;

import java.math.BigInteger;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MpgIndexServices {


	private static XLogger logger = XLoggerFactory.getXLogger(MpgIndexServices.class);

	/**
	 * 
     * <p>This method returns the PhysicalID encoded inside the string passed as input.</p>
     * 
     * Example of PhysicalID : 16430fa52c3a3433a6f9542e877591ff
     * 
	 * @param  targetIdentifier - (Optional) String - the targetIdentifier to unstream
	 * @return - a String - empty if the input is null or could not be transcripted into a PhysicalID
	 */
	public static  String GetPhysicalIDFromVTargetIdentifier(String targetIdentifier) {	
		logger.debug("ENTREE : GetPhysicalIDFromVTargetIdentifier()");
		logger.debug("GetPhysicalIDFromVTargetIdentifier");
		logger.trace("START : unstream of V_TargetIdentifier attribute");

		// Both start empty, so a null input returns "" and so does a decoding failure, because the
		// assignment in the else branch never runs when an exception is thrown.
		String TargetIdentifier = new String();
		String TargetIDPhysicalID=new String();
		
		try
		{
			TargetIdentifier = targetIdentifier;
			if (targetIdentifier==null) // if the input V_TargetIdentifier is null 
		    	{
				return TargetIDPhysicalID; // do nothing and send back an empty PhysicalID
		    	}
			logger.debug("Attemps to retrieve the PhysicalID from the input parameter");
			logger.trace("V_TargetIdentifier treated as NewTyping attribute .");
			// Length alone decides this case: the 32 characters are not checked for hex content or
			// case.
			if (targetIdentifier.length()== 32) // a 32-character input is already a PhysicalID
		    	{
				logger.debug("V_TargetIdentifier treated as physicalid.");
				TargetIDPhysicalID = TargetIdentifier;// this is already our PhysicalID 
		    	}
			else
		    	{
				// An input shorter than 6 characters throws StringIndexOutOfBoundsException here,
				// and the catch below turns it into an empty result.
				targetIdentifier = TargetIdentifier.substring(6); // skip the 6-character prefix
				logger.debug("V_TargetIdentifier decode to get the physicalid.");
				TargetIDPhysicalID = fromTargetIDToPhysical( targetIdentifier );// decoding the V_TargetIdentifier input string
		    	}

			logger.debug("SORTIE : GetPhysicalIDFromVTargetIdentifier()");
			logger.trace("END : unstream of V_TargetIdentifier attribute over");
		}
		catch (Exception e)
		{
			// This also catches NumberFormatException from non-hex text and the Exception raised
			// when no ID can be found, so callers only ever see "".
			logger.debug("ERROR : the V_TargetIdentifier given as input is not recognized.");
			logger.error("Invalid V_TargetIdentifier - not recognized!!");
			System.out.println("Could not retrieve the PhysicalID for the given V_TargetIdentifier");
			e.printStackTrace();
			logger.debug("SORTIE : GetPhysicalIDFromVTargetIdentifier()");
			logger.trace("END : unstream of V_TargetIdentifier attribute over");
		}
		return TargetIDPhysicalID;
	}

	 /**
	  * Utility method part of the transcripting of the input V_TargetIdentifier into the relative Target PhysicalID
     * 
     * <p>This method turns a input string representing the hexa representation of a InterOp byte seq into a byte seq.</p>
     * 
     * Example of hexa InterOp byte seq : 005140409b8611d5a663799111205438fc4ea6c62c4548c9bd77c87b5e9c0228
     * 
	 * @param  arg1 - (Optional) String that represents an InterOp byte seq as an hexa string
	 * @return - null or a byte array - it has to match a InterOp byte seq 
	 */
	private static byte[] StringToSeq(String arg1)
	{
		logger.trace("StringToSeq()");
		logger.debug("ENTREE : StringToSeq()");
		if ((arg1==null) || (arg1.length() == 0))
		{
			logger.debug("SORTIE : StringToSeq()");
			return null;
		}
		// BigInteger drops leading zero bytes and may add a sign byte, so the raw array can be
		// longer or shorter than the hex text implies.
		BigInteger bi = new BigInteger(arg1, 16);
		byte[] raw = bi.toByteArray();
		// The array is sized from the text, half its length rounded up, and raw is right-aligned
		// into it, which restores leading zeros and drops any sign byte. For example "0001ff"
		// gives raw [01,FF], and the copy fills positions 1 and 2, giving [00,01,FF].
		byte[] seq = new byte[(arg1.length() + 1) / 2];
		int n = Math.min(raw.length, seq.length);
		System.arraycopy(raw, raw.length - n, seq, seq.length - n, n);
		logger.debug("SORTIE : StringToSeq()");
			return seq;
	}
	
	private static String readString(int index, int length, byte bytes[])
	
	{
		logger.trace("readString()");
		logger.debug("ENTREE : readString()");
		String buf = "";
		// When too few bytes remain this returns "" rather than throwing, but callers still
		// advance their index by the requested length.
		if (bytes.length >= index+length)
			buf = arr2String( bytes, index, length);
		logger.debug("SORTIE : readString()");
		return buf;
	
	}
	
	private static char  readChar(int index, byte bytes[] )
	{
		logger.trace("readChar()");
		logger.debug("ENTREE : readChar()");
		char c = 0;
		// The byte-to-char cast sign-extends, so a byte of 0x80 or above becomes a char above
		// 0xFF7F and can never equal a small format code.
		if (bytes.length > index)
			c = ((char)bytes[index]);
		logger.debug("SORTIE : readChar()");
		return c;
	}
	
	
	private static int readInt(int index, byte bytes[])
	{
		logger.trace("readInt()");
		logger.debug("ENTREE : readInt()");
		int i = 0;
		// Four little-endian bytes are read through arr2int, and 0 is returned when fewer than
		// four remain.
		if (bytes.length >= index+4)
			i = arr2int(bytes, index);
		logger.debug("SORTIE : readInt()");
		return i;
	}
	
	private static int readULong(int index, byte bytes[])
	{
		logger.trace("readULong()");
		logger.debug("ENTREE : readULong()");
		int value = 0;
		// A full 5-byte window is required even when only the format byte is used.
		if (bytes.length >= index+5)
		{
			byte format = bytes[index];
			byte buf[] = new byte[4];
			buf[3] = 0;
			buf[2] = 0;
			buf[1] = 0;
			buf[0] = 0;
			// With the high bit set, the value is the low 7 bits of the format byte itself, so
			// 0x83 gives 3.
			if ((format&0x80) != 0)
			{
				buf[0] = (byte) (format&0x7F);
			}
			else
			{
				// Otherwise bits 0x08 to 0x40 each select one of the next four bytes as
				// little-endian bytes 0 to 3. For example, format 0x18 followed by 02 01 gives
				// [02,01,0,0], which is 258.
				if ((format&0x08) != 0)
					buf[0] = bytes[index+1];
				if ((format&0x10) != 0)
					buf[1] = bytes[index+2];
				if ((format&0x20) != 0)
					buf[2] = bytes[index+3];
				if ((format&0x40) != 0)
					buf[3] = bytes[index+4];
			}
			value = arr2int(buf,0);
		}
		logger.debug("SORTIE : readULong()");
		return value;
	}

	private static int arr2int(byte arg[], int offset) {
		logger.trace("arr2int()");
		logger.debug("ENTREE : arr2int()");
		int i = 0;
	    int sizeOfInt = 4;
	    byte[] buf = new byte[sizeOfInt];
	    int key=0;
	    // No bounds check is made here: the caller must ensure offset+4 fits, as readInt and
	    // readULong do.
	    for (int i1 = offset; i1 < offset+sizeOfInt; i1++) {
			buf[key] = arg[i1];
			key++;
		}

	    int ret = 0;
	    key=0;
	    for (int i3=0; i3<32; i3+=8)
	        ret |= (((long)buf[key++] & 0xff) << i3);
		logger.debug("SORTIE : arr2int()");
	    return ret;
	}
	
	private static String arr2String(byte[] seq, int offset, int length)	{
		logger.trace("arr2String()");
		logger.debug("ENTREE : arr2String()");
		int i = 0;
		byte[] buf = new byte[length];
		int key=0;
		for (int i1 = offset; i1 < offset+length; i1++) {
			buf[key] = seq[i1];
			key++;
		}

		String sRes = null;
		try {
			// ISO-8859-1 maps each byte to exactly one char, so length bytes give length
			// characters; the method returns null if decoding fails.
			sRes = new String(buf, "8859_1");
		}
		catch (Throwable th) {
			th.printStackTrace();
		}
		logger.debug("SORTIE : arr2String()");
		return sRes;
	}
	
	private static String seqToString(byte[] seq) {
		logger.trace("seqToString()");
		logger.debug("ENTREE : seqToString()");
		StringBuffer sbRead = new StringBuffer();
		String strPlace;
		for (int i=0; i<seq.length; i++)
		{
			// Adding 256 maps a negative byte to 128..255, which is two hex digits, and a
			// non-negative byte to 256..383, which is three digits with a leading 1 that is
			// stripped below. For example 0x0a gives "10a", which becomes "0a".
			strPlace = (Integer.toHexString(seq[i]+256));
			if (strPlace.length()==1) 
			{
				strPlace = "0"+strPlace;
			}
			if (strPlace.length()==3) 
			{
				sbRead.append(strPlace.substring(1,3));
			}
			else 
			{
				sbRead.append(strPlace);
			}
		}
		logger.debug("SORTIE : seqToString()");
		return sbRead.toString();
	}
	
	private static String readCATPLMID_Any(char formatPhys, int index, byte bytes[])
	{
		logger.trace("readCATPLMID_Any()");
		logger.debug("ENTREE : readCATPLMID_Any()");
		String buf = "";
		switch (formatPhys)
		{
			// Only format 1 yields an ID: 16 bytes become 32 uppercase hex characters. If fewer
			// than 16 bytes remain, an ArrayIndexOutOfBoundsException reaches the entry method's
			// catch.
			case 0x01:
			{
				byte buf1[] = new byte[16];
				int key=0;
				for (int i=index; i < index+16; i++)
				{
					buf1[key] = bytes[i];
					key++;
				}
				buf = seqToString(buf1);
				buf = buf.toUpperCase();
			}
			break;

			// Every other format code returns "", but the caller still skips 16 bytes.
			default:
			break;
		}
		logger.debug("SORTIE : readCATPLMID_Any()");
		return buf;
	}
	
	private static String fromTargetIDToPhysical(String TargetID) throws Exception
	{
		logger.trace("fromTargetIDToPhysical()");
		logger.debug("ENTREE : fromTargetIDToPhysical()");
		String    repository = null;
		String    nameConvention = null;
	    String    domain = null;
	    String    name = null;
	    byte[]    seq = null;
	    int       index;
	    char      formatPhys;
		String physId = null;
		logger.debug("fromTargetIDToPhysical["+TargetID+"]");
		// An empty TargetID gives a null seq, and the first readChar then throws
		// NullPointerException.
		seq = StringToSeq(TargetID);
		index = 0;
		// Header layout: a 1-byte endian marker, a 1-byte version marker, a 4-byte length, a
		// 1-byte version and a 5-byte ULong entry count, 12 bytes in all.
		char endianMarker = readChar( index, seq );
		logger.trace("Endian Marker:"+endianMarker);
		index += 1;
		char versionMarker = readChar( index, seq ); 
		logger.trace("Version Marker:"+versionMarker);
		index += 1;
		int length = readInt( index, seq );	          
		logger.trace("Length:"+length);
		index += 4;
		char version= readChar( index, seq );         
		logger.trace("Version :"+version);
		index += 1;
		int nbData = readULong( index, seq );
		index += 1+4;

		// Each entry holds a length-prefixed repository, a depth, three length-prefixed strings, a
		// classification byte when depth is 4, a format byte and a 16-byte ID. physId is
		// overwritten on each pass, so the last entry's ID is the one returned.
		for (int i=0; i<nbData; i++)
		{
			int nbC = readInt( index, seq );
			index += 4;
			repository = readString( index, nbC, seq );
			index += nbC;
		
			logger.debug("fromTargetIDToPhysical repo ="+repository);
			
			int depth = readULong( index, seq );
			// The index moves by one byte here, the size of the high-bit ULong form, rather than
			// the 5 bytes used after nbData.
			index+=1;
			
			logger.debug("fromTargetIDToPhysical depth ="+depth);
			
			nbC = readInt( index, seq );
			index += 4;
			nameConvention = readString( index, nbC, seq );
			index += nbC;

			logger.debug("fromTargetIDToPhysicalO custo ="+nameConvention);

			nbC = readInt( index, seq );
			index += 4;
			domain = readString( index, nbC, seq );
			index += nbC;

			logger.debug("fromTargetIDToPhysical domain ="+domain);

			nbC = readInt( index, seq );
			index += 4;
			name = readString( index, nbC, seq );
			index += nbC;
			

			logger.debug("fromTargetIDToPhysical name ="+name);

			if (depth == 4)
			{
				char classi = readChar( index, seq );
				logger.debug("fromTargetIDToPhysical Classification ="+classi);
				index += 1;
			}

			formatPhys = readChar( index, seq );
			logger.debug("fromTargetIDToPhysical formatPhys ="+formatPhys);
			index += 1;

			physId = readCATPLMID_Any( formatPhys, index, seq );

			
			index += 16;
			
			logger.debug("fromTargetIDToPhysical physId ="+physId);
		}
		// A zero entry count leaves physId null, and an unsupported format leaves it "". Both
		// cases raise the exception that the entry method catches.
		if ((physId == null) || (physId.length()<=0))
		{
			logger.debug("SORTIE : fromTargetIDToPhysical()");
			logger.trace("V_TargetIdentifier could not be treated, no PhysicalID retrieved!!");
			logger.error("PhysicalID could not be properly retrieved");
			throw new Exception("fromTargetIDToPhysical :  input parameter not recognized -  throw exception as this V_TargetIdentifier cannot be decoded .");
		}else
		{
			logger.debug("SORTIE : fromTargetIDToPhysical()");
			logger.trace("PhysicalID properly retrieved");
		}
		return physId;
	}
	
}
