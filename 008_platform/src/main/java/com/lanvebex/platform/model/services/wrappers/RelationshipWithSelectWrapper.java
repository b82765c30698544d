/*
 * Exposes the select results of one relationship row through IEntityWithSelectWrapper. Shared code
 * can then read values by select name exactly as it does for business object rows.
 */
package com.lanvebex.platform.model.services.wrappers;

import java.util.List;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityWithSelectWrapper;

import matrix.db.RelationshipWithSelect;

public class RelationshipWithSelectWrapper implements IEntityWithSelectWrapper {
	
	private RelationshipWithSelect _wrapped;
	
	/**
	 * Create a wrapper around the Relationship with select object.
	 */
	public RelationshipWithSelectWrapper(RelationshipWithSelect r) {
		_wrapped = r;
	}

	public String getSelectData(String aSelectName) {
		return _wrapped.getSelectData(aSelectName);
	}

	public List<String> getSelectKeys() {
		return _wrapped.getSelectKeys();
	}

}
