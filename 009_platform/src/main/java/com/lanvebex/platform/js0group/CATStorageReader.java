package com.lanvebex.platform.js0group;

import com.lanvebex.platform.omb.VirtualStorageReader;
import com.lanvebex.platform.omx.BinaryStream;
import com.lanvebex.platform.omx.BinaryStreamReader;
import com.lanvebex.platform.omx.misc.InvalidDataException;
import com.lanvebex.platform.omx.misc.InvalidFormatException;
import com.lanvebex.platform.omx.misc.StreamException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class CATStorageReader extends VirtualStorageReader {
   public static final byte[] HEADER = new byte[]{86, 53, 95, 67, 70, 86, 50, 0}; // TODO why headers always the same?!
   
   /** Storage header length */
   static final int CFH_LG = 64;
   
   /** Table of content header length */
   static final short CBH_LG = 64;
   
   /** Table of allocation length */
   static final short CBT_LG = 12;
   
   /** Length of a byte */
   static final int sizeof_byte = 1;
   
   /** Length of a short */
   static final int sizeof_short = 2;
   
   /** Length of an int */
   static final int sizeof_int = 4;
   
   static final byte[] CB_HEADER = new byte[]{'C', 'A', 'T', 'I', 'A', '_', 'V', '5', ' ', 'C', 'B', '0', '0', '0', '1', 0};
   
   private static BinaryStreamReader bindReader(InputStream stream) {
	  BinaryStreamReader reader = new BinaryStreamReader(stream);
	  reader.setEndianness(BinaryStream.Endian.Big);
	  return reader;
   }
   
   private static BinaryStreamReader bindReader(byte[] buffer) {
	  return bindReader(new ByteArrayInputStream(buffer));
   }
   
   /**
    * STATSTG
    */
   private static final class STATSTG {
	  static final int STATSTGSZ = 72;

	  /** Skips the STATSTG structure, its content is not used */
      @SuppressWarnings("unused")
	  public static void unstream(BinaryStreamReader reader) throws InvalidFormatException, IOException {
		  // FIXME implement properly, or not needed?
		  reader.readBytes(STATSTGSZ);
	   }
   }
   
   /**
    * MIBlockRef
    */
   private static final class Block {
	  public final int offset;
	  public final int length;
	  
	  public Block(int offset, int length) throws InvalidDataException {
		  InvalidDataException.check(offset > 0 && length > 0);
		  this.offset = offset;
		  this.length = length;
	  }
   }
   
   /** 
    * MIBlockrep 
    */
   private static final class BlockRep {
	   
      public static final short STGTY_ROOT = 0x0;
      public static final short STGTY_STORAGE = 0x1;
      public static final short STGTY_STREAM = 0x2;

	  public final int id; // globalElemId? at least unique!
	  public final short type;
	  final Block[] blocks;
	  
	  BlockRep(int id, short type, Block[] blocks) throws StreamException {
		 InvalidDataException.check(type == STGTY_ROOT || type == STGTY_STORAGE || type == STGTY_STREAM);
		 InvalidDataException.check(id >= 0);
		 InvalidDataException.check(blocks.length == 1 || type == STGTY_ROOT);
		 this.id = id;
		 this.type = type;
		 this.blocks = blocks;
	  }
	  
	  public static BlockRep unstream(BinaryStreamReader reader) throws StreamException, IOException {
		  int yfsize = reader.readPositiveInt(); // check against file ahead ?
		  int id = reader.readPositiveInt();
	      short type = reader.readShort();
	      STATSTG.unstream(reader);
	      int count = reader.readPositiveInt();
	      // fixed part: size, id, type, STATSTG, count; then 5 ints per block
	      InvalidFormatException.check(yfsize == 86L + count * 5L * 4L); // so if yfSize is wrong we already know
	      Block[] blocks = new Block[count];
	      for (int i = 0; i < count; ++i) {
	    	  int offset = reader.readPositiveInt();
	    	  int length = reader.readPositiveInt();
	         reader.readPositiveInt(); // allocated length, unused
	         InvalidFormatException.check(0 == reader.readPositiveInt());
	         InvalidFormatException.check(0 == reader.readPositiveInt());
	         blocks[i] = new Block(offset, length);
	      }
	      return new BlockRep(id, type, blocks);
	   }

   }

   /**
    * MIRef
    */
   private static final class TOCEntry {
	  public final String name; // TODO this is taken from globalElemName? check type
	  public final BlockRep rep;
	  public final int fatherId;
	  
	  TOCEntry(String name, BlockRep rep, int fatherId) throws StreamException {
		 InvalidDataException.check(name != null && !name.isEmpty());
		 InvalidDataException.check(fatherId >= 0);
		 this.name = name;
		 this.rep = rep;
		 this.fatherId = fatherId;
	  }
	
	  public static TOCEntry unstream(BinaryStreamReader in) throws StreamException, IOException {
	      int fatherId = in.readPositiveInt();
	      STATSTG.unstream(in);
	      byte[] bytes = in.readBytes(in.readPositiveInt() - sizeof_short);
	      InvalidFormatException.check(in.readShort() == 0);
	      String name = new String(bytes, StandardCharsets.UTF_16BE);
	      BlockRep rep = BlockRep.unstream(in);
		  return new TOCEntry(name, rep, fatherId);
	   }
   }
   
   /**
    * CATCBHeader
    */
   static TOCEntry[]
   readTOC(BinaryStreamReader reader) throws IOException, StreamException {
	 reader.checkHeader(CB_HEADER);
      
	 reader.readByte(); // vfi_thInstance
	 reader.readShort(); // vfi_thCellVers
      
     InvalidFormatException.check(reader.readShort() == CBH_LG); // is equals to 64 => 8 * 8 ?
     InvalidFormatException.check(reader.readShort() == CBT_LG); // 12
     int tocSize = reader.readUShort(); // ushort
     int tocSizeAlloc = reader.readUShort(); // ushort
     reader.readPositiveInt(); // freeDescSize
     reader.readPositiveInt(); // freeDescSizeAlloc
     InvalidFormatException.check(reader.readPositiveInt() == 0); // totDescSize
     InvalidFormatException.check(reader.readPositiveInt() == 0); // totDescSizeAlloc
     InvalidFormatException.check(reader.readUShort() == 0); // freeDescStart
     InvalidFormatException.check(reader.readUShort() == 0); // freeDescOldStart
     InvalidFormatException.check(tocSize <= tocSizeAlloc);
     reader.readBytes(CBH_LG - (CB_HEADER.length + sizeof_byte + 5 * sizeof_short + 4 * sizeof_int + 2 * sizeof_short));
  
	 BlockRep.unstream(reader); // TOC block rep, unused
	 InvalidFormatException.check(reader.readPositiveInt() == 0); // CATCFsw->channelNb
	 InvalidFormatException.check(reader.readPositiveInt() == 0); // CATCFsw->CBHeaderSize

     TOCEntry[] entries = new TOCEntry[tocSize];
     for (int i = 0; i < tocSize; ++i) {
    	 entries[i] = TOCEntry.unstream(reader);
     }
     return entries;
   }
   
   final Map<String/*name*/, CATStorageReader> m_storages = new HashMap<String, CATStorageReader>();
   final Map<String/*name*/, byte[]> m_streams = new HashMap<String, byte[]>();
   
   static final class TOCEntryComparator implements Comparator<TOCEntry> {
		@Override
		// So as to open them in order while reading, no retro-seeking
		public int compare(TOCEntry e1, TOCEntry e2) {
			// TODO be sure to have root with at least 1 block when dealing with no content
			Block b1 = e1.rep.blocks[0]; // Always 1 block for a stream
			Block b2 = e2.rep.blocks[0]; 
			return b1.offset - b2.offset;
		}
	};
	
	// TODO only stream would be better for reading
	public static CATStorageReader open(InputStream in, boolean headerExpected) throws IOException, StreamException {
		if(!in.markSupported()) {
			// Here we build a resetable stream, make sure not to call this method twice
			final byte[] buffer = new byte[1024 * 4];
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			int read;
			do {
				read = in.read(buffer);
				if(read != -1) {
					content.write(buffer, 0, read);
				}
			} while(read != -1);
			
			in = new ByteArrayInputStream(content.toByteArray());
		}
		
	 	BinaryStreamReader reader = bindReader(in);
	 	
	 	int headerSize = CFH_LG;
	 	if(!headerExpected) {
	 		headerSize -= HEADER.length;
	 	}
	    BinaryStreamReader st = bindReader(reader.readBytes(headerSize));
	    
	    if(headerExpected) {
	    	st.checkHeader(HEADER);
	    }
	    int headerLen = st.readPositiveInt();
	    int tocSize = st.readPositiveInt();
	    
	    // We want to read the TOC without reading the file and backup the stream
	    in.mark(headerLen + tocSize - CFH_LG); // Here we move in the stream, it has to be reset
	    
	    // We seek to read the TOC, we don't have a seek method, lets skip(x)
	    long skip = headerLen - CFH_LG;
	    InvalidFormatException.check(skip >= 0);
	    long skipped = in.skip(headerLen - CFH_LG);
	    if(skipped != skip) {
	    	throw new RuntimeException(in.getClass().getSimpleName() + ".skip(" + skip + ") returned " + skipped);
	    }
	    
	    byte[] tocStream = reader.readBytes(tocSize);
	    in.reset(); // so that abs position can be used after reading the TOC
	    
	    TOCEntry[] entries = readTOC(bindReader(tocStream));
	    Map<Integer/*globalEleId*/, TOCEntry> idToEntry = new HashMap<Integer, TOCEntry>();
	    Map<Integer/*globalEleId*/, CATStorageReader> idToStg = new HashMap<Integer, CATStorageReader>();
	    CATStorageReader root = null;
	    for(TOCEntry entry: entries) {
	    	InvalidDataException.check(null == idToEntry.put(entry.rep.id, entry));
	    	if(entry.rep.type == BlockRep.STGTY_STORAGE) { // needed for later updates entry updates
	    	   InvalidDataException.check(null == idToStg.put(entry.rep.id, new CATStorageReader()));
	    	}
	    	if(entry.fatherId == 0) { // root
	    		InvalidDataException.check(root == null);
	    		root = idToStg.get(entry.rep.id);
	    		InvalidDataException.check(root != null);
	    	}
	    }
	    final int initPos = CFH_LG;
	    int endPos = initPos;
	    // Sort in offsets
	    Arrays.sort(entries, new TOCEntryComparator());
	    for(TOCEntry entry: entries /*based on offset*/) {
	 		if(entry.fatherId == 0) {
				continue; // root
	     	}     
			
			CATStorageReader father = idToStg.get(entry.fatherId);
			InvalidDataException.check(father != null); // (TODO why not true entry.name?) is null for root that has no father. ultimately check father exists
			if(entry.rep.type == BlockRep.STGTY_STORAGE) {
				InvalidDataException.check(null == father.m_storages.put(entry.name, idToStg.get(entry.rep.id)));
			} else {
				InvalidDataException.check(entry.rep.type == BlockRep.STGTY_STREAM);
				InvalidDataException.check(null == father.m_streams.get(entry.name));
				InvalidDataException.check(entry.rep.blocks.length == 1);
				Block block = entry.rep.blocks[0];
				
		        InvalidDataException.check(block.offset >= endPos); // TODO rechecker des offsets plus tard
		        // Invalidates the other open stream
		        // We cannot backup and restore because when writting a file, 
		        // freeDescSize, freeDescSizeAlloc, freeDescStart, freeDescOldStart are updated
		        long toSkip = block.offset - endPos;
		        while (toSkip > 0) {
		        	long n = in.skip(toSkip);
		        	if (n <= 0) {
		        		InvalidFormatException.check(in.read() != -1);
		        		n = 1;
		        	}
		        	toSkip -= n;
		        }
		        byte[] bytes = reader.readBytes(block.length);
		        endPos = block.offset + block.length;
		        InvalidDataException.check(null == father.m_streams.put(entry.name, bytes));
			}
	     }
	     return root; // Not up-to-date root if rewritting a file
	}
	
	@Override
	public VirtualStorageReader openStorage(String name) {
		return m_storages.get(name);
	}
	
	@Override
	public InputStream openStream(String name) {
		byte[] bytes = m_streams.get(name);
		return bytes != null ? new ByteArrayInputStream(bytes) : null;
	}
   
}
