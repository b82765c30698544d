/*
 * Defines a global attribute named kind whose value is computed rather than stored. getSelectables
 * lists the one selectable it depends on. computeValue reads that selectable's value from a map
 * under the same key and normalizes it through BaseKind.fromString and toString. getOwnerType
 * returns null.
 */
package com.lanvebex.platform.model;

import com.lanvebex.platform.model.itf.IComputedAttribute;
import com.lanvebex.platform.model.itf.IComputedAttributeReadFromSelectables;

import java.util.Map;

public class KindComputedAttribute implements IComputedAttribute, IComputedAttributeReadFromSelectables {
	static final String _KIND_SELECTABLE = "type.admintype";
	static final String _name = "kind";
	static final int _type = 4;
	static final int _protection = 4;
	static final String[] _selectables = {_KIND_SELECTABLE};
	
	@Override
	public String[] getSelectables() {
		return _selectables;
	}

	@Override
	public String computeValue(Map<String, Object> selectablesValuesMap) throws Exception {	
		// A missing key makes get return null, so the caller must fill in the selectable's value
		// first.
		return BaseKind.fromString((String)selectablesValuesMap.get(_selectables[0])).toString();
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public int getType() {
		return _type;
	}

	@Override
	public String getOwnerType() {
		return null;
	}

	@Override
	public boolean isGlobal() {
		return true;
	}

	@Override
	public int getProtection() {
		return _protection;
	}

	
	

}
