/*
 * Represents one expansion row taken from a RelationshipWithSelect, paired with the source Oxid
 * supplied by the iterator that built it. Relationship and target Oxids are built from selected
 * values, and all selected values of the relationship or target can be read back as maps keyed by
 * attribute name. The accessors read the selectables "physicalid", "type", "contenturl" and
 * "attachedbranch" from the row.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IExpandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public class ExpandNode implements IExpandNode{

  private RelationshipWithSelect m_relws;
  private Oxid m_sourceBusOxid;
  
  /**
   * construct an ExpandNode from expansion data
   * @param relws
   * @param p_startOxid
   */
  public ExpandNode(RelationshipWithSelect relws, Oxid p_startOxid) {
    super();
    m_relws = relws;
    m_sourceBusOxid = p_startOxid;
  }

  @Override
  public Oxid getSourceBusOxid() throws MatrixException {
    return m_sourceBusOxid;
  }

  @Override
  public Oxid getRelationshipOxid() throws MatrixException {
	// When the source is MIB, the relationship is identified by contenturl and attachedbranch
	// joined with "/" instead of by physicalid.
	if(m_sourceBusOxid.isMIB()){
		return new Oxid(m_relws.getSelectData("contenturl")+"/"+m_relws.getSelectData("attachedbranch"),m_relws.getSelectData("type"),BaseKind.connection); 
	}
	return new Oxid(m_relws.getSelectData("physicalid"),m_relws.getSelectData("type"),BaseKind.connection);
  }

  @Override
  public Map<String, Object> getRelationshipAttributes() throws MatrixException {
    // Select keys and values are paired by index, so the two lists are read in step.
    List rwsSelectKeys = m_relws.getSelectKeys();
    List rwsSelectDatas = m_relws.getSelectValues();
    
    Map<String,Object> attrs = new HashMap<String,Object>();
    
    for(int i=0, size= rwsSelectDatas.size(); i < size;i++){
    	attrs.put(extractAttrNameFromSelectKey((String)rwsSelectKeys.get(i)), rwsSelectDatas.get(i));
    }

    return attrs;
  }

  @Override
  public short getDepthLevel() {
    // The row's level is narrowed to short.
    return (short) m_relws.getLevel();
  }

  @Override
  public Oxid getTargetBusOxid() throws MatrixException {
    final BusinessObjectWithSelect tgt = m_relws.getTarget();
    //A target with a content URL is identified by its content URL and attached branch
    if (! tgt.getSelectData("contenturl").isEmpty()) { 
      return new Oxid(tgt.getSelectData("contenturl")+"/"+tgt.getSelectData("attachedbranch"),tgt.getSelectData("type"),BaseKind.businessobject);
    }
    return new Oxid(tgt.getSelectData("physicalid"),tgt.getSelectData("type"),BaseKind.businessobject);
  }

  @Override
  public Map<String, Object> getTargetBusAttributes() throws MatrixException {
    BusinessObjectWithSelect tgt = m_relws.getTarget();

    List tgtSelectKeys = tgt.getSelectKeys();
    List tgtSelectDatas = tgt.getSelectValues();

    Map<String,Object> attrs = new HashMap<String,Object>();

    for(int i=0, size= tgtSelectDatas.size(); i < size;i++){
    	attrs.put(extractAttrNameFromSelectKey((String)tgtSelectKeys.get(i)), tgtSelectDatas.get(i));
    }
    
    return attrs;
  }
  
  /**
   * Takes the text between "attribute[" and the last character. For example, "attribute[Weight]"
   * and "to.attribute[Weight]" both give "Weight", while a key without "attribute[" such as "type"
   * is returned unchanged.
   */
  private String extractAttrNameFromSelectKey(String p_key){
	  final int attribute = p_key.indexOf("attribute[");
      if(-1==attribute){
    	  return p_key;
      }
      return p_key.substring(attribute+"attribute[".length(),p_key.length()-1);
  }
}
