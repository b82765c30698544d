package com.lanvebex.platform.model.itf;

import matrix.util.StringList;

/**
 * Domain Entity requirement Interface implemented by RelationEntity and BusinessEntity
 */
@Deprecated
public interface IEntityDef
{
	/**
	 * Get the type name of this entity.
	 * @return Type name of this entity.
	 */
	@Deprecated
	public String getType();

	/**
	 * Get the list of attributes requested for this entity.
	 * @return A StringList of the attributes of this entity.
	 */
	@Deprecated
	public StringList getAttributes();

	/**
	 * Get the Where clause condition of this entity.
	 * @return A String with the Where clause of this entity.
	 */
	@Deprecated
	public String getWhereClause();
}
