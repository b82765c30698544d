package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IEntityDef;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Domain Entity requirement Implementation: DomainModel with informations for {@link BusinessType} associated to {@link BusinessObject}
 */
@Deprecated
public class BusinessEntity implements IEntityDef
{
	 /** Type linked */
     private String _iType; 
     /** Attributes requested */
     protected StringList _iAttributes;
     /** Expression for filter occurrence get only */
     protected String _iWhereClause;

     /**
      * Create with Type name without pattern.
      * @param ipType Name BusinessType used by explosion
      */
     @Deprecated
     public BusinessEntity(String ipType)
     {
          // The type is set only here; no setter exists, so it never changes after construction.
          _iType = ipType;
     }
     
     /**
      * Get the type name of this entity.
      * @return Type name of this entity.
      */
     @Deprecated
     public String getType()
     {
          return _iType;
     }

     /**
      * Positionate Attributes required for DomainObject into profile.
      * @param ipAttributes
      */
     @Deprecated
     public void setAttributes(StringList ipAttributes)
     {
          // Keeps the caller's list reference rather than a copy, so later changes to that list
          // show through getAttributes.
          _iAttributes = ipAttributes;
     }

     /*
     * (non-Javadoc)
     * @see com.lanvebex.platform.model.itf.IEntityDef#getAttributes()
     */
     @Deprecated
     public StringList getAttributes()
     {
          // Returns null until setAttributes has been called.
          return _iAttributes;
     }

     /**
      * Same as {@link #getAttributes()}; the context is not used.
      */
     @Deprecated
     public StringList getAttributes(Context ipContext) throws MatrixException
     {
          return this.getAttributes();
     }
     
     /**
      * Positionate Expression for filter occurrence get only
      * @param ipWhereClause
      */
     @Deprecated
     public void setWhereClause(String ipWhereClause)
     {
          _iWhereClause = ipWhereClause;
     }

     /*
     * (non-Javadoc)
     * @see com.lanvebex.platform.model.itf.IEntityDef#getWhereClause()
     */
     @Deprecated
     public String getWhereClause()
     {
        // Returns null until setWhereClause has been called.
        return _iWhereClause;
     }
}
