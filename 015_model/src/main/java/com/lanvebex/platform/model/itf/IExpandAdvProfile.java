package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.implement.BusinessEntity;
import com.lanvebex.platform.model.implement.RelationEntity;

import java.util.List;

/**
 * The advanced expand profile definition interface for {@link com.lanvebex.platform.model.itf.IExpandProfile}, to extend data requirement during explosion.
 */
@Deprecated
public interface IExpandAdvProfile extends IExpandProfile
{
	/**
	 * Util for get apply From side of expand.
	 * @return A boolean with true for From side expand apply.
	 */
	@Deprecated
	public boolean getFrom();
     
	/**
	 * Util for get apply To side of expand.
	 * @return A boolean with true for To side expand apply.
	 */
    @Deprecated
	public boolean getTo();
   
    /**
     * Get the depth level requested for this explosion.
     * @return A short with the depth level value.
     */
    @Deprecated
    public short getDepthLevel();
   
    /**
     * Get the filter expression for this explosion.
     * @return A String with the filter expression.
     */
    @Deprecated
    public String getFilterExpression();
   
   /**
    * Get the {@link RelationEntity} pattern list linked with this explosion.
    * @return A List of RelationEntity as require RelationPattern.
    */
    @Deprecated
    public List<RelationEntity> getRelationshipsPattern();
    
    /**
     * Get the {@link com.lanvebex.platform.model.implement.BusinessEntity} pattern list linked with this explosion.
     * @return A List of BusinessEntity as require TypePattern.
     */
     @Deprecated
     public List<BusinessEntity> getBusinessTypesPattern();
   
}
