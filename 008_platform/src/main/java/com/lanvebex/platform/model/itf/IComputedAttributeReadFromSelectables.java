/*
 * Computed attributes built from a map of selectable values, keyed by the names getSelectables
 * returns.
 */
package com.lanvebex.platform.model.itf;

import java.util.Map;

public interface IComputedAttributeReadFromSelectables extends IComputedAttribute {
	public String[] getSelectables();
	public String computeValue(Map<String,Object> selectablesValuesMap) throws Exception;
}
