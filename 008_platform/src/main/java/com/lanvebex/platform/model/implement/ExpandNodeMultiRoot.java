/*
 * Implements the same IExpandNode contract over one parsed TCL array line instead of a database
 * row. Element 0 is the level, elements from index 4 hold the bus select values in select-list
 * order, and the relationship values come right after them. Each value is itself a TclArray: a
 * single entry is used as is, and several entries are joined with character code 7. The
 * constructor locates "physicalid" and "type" once, so the Oxid accessors index directly into the
 * array.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IExpandNode;
import com.lanvebex.platform.model.util.tcl.TclArray;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ExpandNodeMultiRoot implements IExpandNode{
	
	private static XLogger _logger = XLoggerFactory.getXLogger( ExpandNodeMultiRoot.class	);
	
	private final TclArray m_zeTclArray;
	private final Oxid	   m_sourceBusOxid;
	private final StringList m_selectBusStatements;
	private final StringList m_selectRelStatements;
	
	// Index of the first bus selectable value in a TCL line
	private static final int m_offset = 4;
	
	/**
	 * These offsets stay -1 when the matching statement is absent from its select list.
	 */
	private int m_busSelectableSize =-1;
	private int m_busPhysicalIdOffset=-1;
	private int m_busTypeOffset=-1;
	private int m_relPhysicalIdOffset=-1;
	private int m_relTypeOffset=-1;
	
	
	
	public ExpandNodeMultiRoot(TclArray zeTclArray, Oxid p_startOxid,StringList p_select_bus,StringList p_select_rel) {
		super();
		m_zeTclArray = zeTclArray;
		m_sourceBusOxid = p_startOxid;
		m_selectBusStatements=p_select_bus;
		m_selectRelStatements=p_select_rel;
		
		//Optimization to avoid selectKeys search inside every calls
		m_busSelectableSize = m_selectBusStatements.size();
		
		// Only the first occurrence of each statement is used. For example, with bus [physicalid,
		// type, attribute[Weight]] and rel [type, physicalid], the offsets are bus physicalid 4
		// and type 5, then rel type 4+3+0=7 and physicalid 4+3+1=8.
		for(int i = 0 ; i < m_busSelectableSize;i++){
			
			if(m_busPhysicalIdOffset == -1 && m_selectBusStatements.get(i).equals("physicalid")){
				m_busPhysicalIdOffset= m_offset+i;
			}else if(m_busTypeOffset==-1 && m_selectBusStatements.get(i).equals("type")){
				m_busTypeOffset= m_offset+i;
			}
		}
		final int rel_size = m_selectRelStatements.size();
		for(int i = 0 ; i < rel_size;i++){
			if(m_relPhysicalIdOffset == -1 && m_selectRelStatements.get(i).equals("physicalid")){
				m_relPhysicalIdOffset= m_offset+m_busSelectableSize+i;
			}else if(m_relTypeOffset==-1 && m_selectRelStatements.get(i).equals("type")){
				m_relTypeOffset= m_offset+m_busSelectableSize+i;
			}
		}
		
		_logger.debug("m_selectBusStatements : "+m_selectBusStatements);
		_logger.debug("m_selectRelStatements : "+m_selectRelStatements);
		_logger.debug("m_busPhysicalIdOffset : "+m_busPhysicalIdOffset+" m_busTypeOffset:"+m_busTypeOffset);
		_logger.debug("m_relPhysicalIdOffset : "+m_relPhysicalIdOffset+" m_relTypeOffset:"+m_relTypeOffset);
	  }
	
	@Override
	public Oxid getSourceBusOxid() throws MatrixException {
		return m_sourceBusOxid;
	}

	@Override
	public Oxid getRelationshipOxid() throws MatrixException {
			// Reads the first entry of each value array at the offsets found by the constructor;
			// unlike ExpandNode, there is no content-URL form here.
			final String physical = ((TclArray)m_zeTclArray.get(m_relPhysicalIdOffset)).get(0).asString();
			
			_logger.debug("getRelationshipOxid  physicalid : "+physical);
			
			final String type = ((TclArray)m_zeTclArray.get(m_relTypeOffset)).get(0).asString();
			return new Oxid(physical,type,BaseKind.connection);
	}

	@Override
	public Map<String, Object> getRelationshipAttributes() throws MatrixException {
		final Map<String,Object> attrs = new HashMap<String,Object>();
	    for(int i=0,size = m_selectRelStatements.size();i<size;++i){
	 	    // Relationship value i sits after all bus values, at 4 + bus select count + i.
	 	    final TclArray array = (TclArray)m_zeTclArray.get(m_offset+m_busSelectableSize+i);
	 	   	// TODO Check if we have to add the ChoiceSeparator or not.
	 	   	String AttributeRepresentation = null;
	 	  final int arraySize = array.size();
		if(arraySize == 1){
				AttributeRepresentation = array.get(0).asString();
			}else{
				//multi-valued
				final StringBuilder builder = new StringBuilder();
				for(int arrayIndex= 0;arrayIndex <arraySize;++arrayIndex ){
					if(0!=arrayIndex){
						builder.append((char)7);
					}
					builder.append(array.get(arrayIndex).asString());
				}
				AttributeRepresentation = builder.toString();
			}
	 	   	
	 	attrs.put(extractAttrNameFromSelectKey((String)m_selectRelStatements.get(i)), AttributeRepresentation);
	    }
		return attrs;
	}

	@Override
	public short getDepthLevel() {
		// The level is parsed from element 0 on each call and narrowed to short.
		return (short) (int) Integer.valueOf(m_zeTclArray.get(0).asString());
	}

	@Override
	public Oxid getTargetBusOxid() throws MatrixException {
		final String physical= ((TclArray)m_zeTclArray.get(m_busPhysicalIdOffset)).get(0).asString();
		final String type= ((TclArray)m_zeTclArray.get(m_busTypeOffset)).get(0).asString();
		return new Oxid(physical,type,BaseKind.businessobject);
	}

	@Override
	public Map<String, Object> getTargetBusAttributes() throws MatrixException {
		final Map<String,Object> attrs = new HashMap<String,Object>();
	    for(int i=0;i<m_busSelectableSize;++i){
	 	   	// Bus value i sits at element 4+i, matching the order of m_selectBusStatements.
	 	   	final TclArray array = (TclArray)m_zeTclArray.get(m_offset+i);
	 	   	
	 	   	String AttributeRepresentation = null;
	 	  final int arraySize = array.size();
		if(arraySize ==1){
				AttributeRepresentation = array.get(0).asString();
			}else{
				//multi-valued
				final StringBuilder builder = new StringBuilder();
				for(int arrayIndex= 0;arrayIndex <arraySize;++arrayIndex ){
					if(0!=arrayIndex){
						builder.append((char)7);
					}
					builder.append(array.get(arrayIndex).asString());
				}
				AttributeRepresentation = builder.toString();
			}
	 	   	
	 	attrs.put(extractAttrNameFromSelectKey((String)m_selectBusStatements.get(i)), AttributeRepresentation);
	    }
		return attrs;
	}
	
	/**
	 * Uses the same name extraction as ExpandNode: "attribute[Weight]" gives "Weight", and other
	 * keys pass through unchanged.
	 */
	private String extractAttrNameFromSelectKey(String p_key){
		  final int attribute = p_key.indexOf("attribute[");
		if(-1==attribute){
	    	  return p_key;
	      }
		return p_key.substring(attribute+"attribute[".length(),p_key.length()-1);
	}

}
