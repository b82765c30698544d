package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.util.Map;

import matrix.util.MatrixException;

/**
 * A node of an expansion: source object, relationship and target object of one link.
 */
public interface IExpandNode
{
    
    /**
     * @return Oxid
     */
    Oxid getSourceBusOxid() throws MatrixException, CommonWebException;
    
    /**
     * @return Oxid
     */
    Oxid getRelationshipOxid() throws MatrixException, CommonWebException;
    
    /**
     * @return Map<String,Object>
     */
    Map<String, Object> getRelationshipAttributes() throws MatrixException, CommonWebException;
    
    /**
     * @return short
     */
    short getDepthLevel();
    
    /**
     * @return Oxid
     */
    Oxid getTargetBusOxid() throws MatrixException, CommonWebException;
    
    /**
     * @return Map<String,Object>
     */
    Map<String, Object> getTargetBusAttributes() throws MatrixException, CommonWebException;
    
};
