/*
 * Decodes a compact encoding layered on a BinaryStreamReader. Integers carry a leading byte that
 * holds a small value itself, adds one more byte or announces a full 4-byte int. Strings are sent
 * inline with a length or as a 1-based index into the non-empty strings this reader has already
 * returned, so they must be read in stream order.
 */
package com.lanvebex.platform.omx;

import com.lanvebex.platform.omx.misc.InvalidFormatException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class BmxStreamReader 
{
	final BinaryStreamReader _reader;

	public BinaryStreamReader getInternal() {
		return _reader;
	}

	public BmxStreamReader(BinaryStreamReader reader) {
		Objects.requireNonNull(reader);
		_reader = reader;
	}

	final ArrayList<String> _stringlist = new ArrayList<String>();
	
	public static final int CATIntegGeneric = 0x80;
		public static final int CATIntegEco      	=  0x81;
		public static final int CATIntegSemiEco  	=  0xd1;
	public static final int CATBin =0xe5;

	public static final int CATNoValue =   0xfe;
	
	public static final int CATStrLength      = 0x00 ;  // String Awaited 
	public static final int CATStrIndex      = 0x32 ;  

	public static final int CATNoValueBis =   0xfe ;

	public int readInt () throws IOException, InvalidFormatException {
		// With the defaults: byte 0x80 is followed by a 4-byte int, bytes 0x81..0xd0 give 0..79,
		// and bytes 0xd1..0xe4 take one more byte. For example, 0xd3 0x10 gives (2<<8)+16 = 528.
		// Other bytes throw.
		return readInt(CATIntegGeneric, CATIntegSemiEco-CATIntegGeneric, CATBin-CATIntegSemiEco);
	}

	public int readInt (int offset, int eco, int semiEco) throws IOException, InvalidFormatException
	{
		int ret;
		// Subtracting the offset from the unsigned tag byte gives code. Code 0 means a full int
		// follows, codes 1..eco-1 encode code-1, and the next semiEco codes carry a high byte.
		int code = _reader.readUByte()- offset;
		if( code==0) {// easy generic
			ret = _reader.readInt();
		} else {
			if (code >=1 && code <= eco -1) {
				ret = code -1;
			} else {
				if (code >= eco && code < eco + semiEco) {
					ret = ((code - eco) << 8) + _reader.readUByte();
				} else {
					throw new InvalidFormatException();
				}
			}
		}
		return ret;
	}

	public String readString() throws IOException, InvalidFormatException {
		// Peeks so that the tag byte is left for readInt to consume. Tags 0xfe and 0xff fail both
		// checks and throw InvalidFormatException.
		short peek = _reader.peekUByte();

		if (peek >= CATStrIndex && peek < CATNoValueBis) {	//	readExistingString
			// Tag 0x32 is followed by a full int, and tag t from 0x33 to 0xfd gives t-0x33. Index
			// 0 or an index beyond the table throws, so 0x34 names the first stored string.
			int stringIx = readInt(CATStrIndex, 204, 0);
			InvalidFormatException.check(stringIx > 0 && stringIx <= _stringlist.size());

			return _stringlist.get(stringIx - 1);
		} else {
			InvalidFormatException.check(peek >= CATStrLength && peek < CATStrIndex);	//	readCUS
			String ret = readCUS();
			if (!ret.isEmpty()) _stringlist.add(ret);//	registerString
			return ret;
		}
	}
	String readCUS() throws IOException, InvalidFormatException{
		// Tag 0 is followed by a 4-byte length, and tags 1..0x31 give lengths 0..48.
		int dataslen = readInt(CATStrLength, CATStrIndex, 0);
		InvalidFormatException.check(dataslen >=0);
		return _reader.readString(dataslen);
	}
	
}
