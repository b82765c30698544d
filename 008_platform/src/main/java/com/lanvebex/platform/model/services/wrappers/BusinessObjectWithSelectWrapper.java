/*
 * Exposes the select results of one business object row through IEntityWithSelectWrapper. Shared
 * query code can then read values by select name without knowing whether the row is a business
 * object or a relationship.
 */
package com.lanvebex.platform.model.services.wrappers;

import java.util.List;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityWithSelectWrapper;

import matrix.db.BusinessObjectWithSelect;

public class BusinessObjectWithSelectWrapper implements IEntityWithSelectWrapper {

	private BusinessObjectWithSelect _wrapped;

	/**
	 * Create a wrapper around the actual Business Object with select object.
	 */
	public BusinessObjectWithSelectWrapper(BusinessObjectWithSelect bo) {
		_wrapped = bo;
	}
	
	public String getSelectData(String aSelectName) {
		return _wrapped.getSelectData(aSelectName);
	}

	public List<String> getSelectKeys() {
		return _wrapped.getSelectKeys();
	}

}
