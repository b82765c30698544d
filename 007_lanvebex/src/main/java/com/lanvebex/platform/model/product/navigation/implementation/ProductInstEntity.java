/*
 * Relationship entity whose select list is made to include physicalid and type whenever it is
 * read.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.implement.RelationEntity;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProductInstEntity extends RelationEntity {
	private static XLogger _logger = XLoggerFactory.getXLogger(ProductInstEntity.class);

	private StringList _inAttributes;

	public ProductInstEntity(String type) {
		super(type);

	}

	@Override
	public void setAttributes(StringList attrs) {
		super.setAttributes(attrs);
		// Keeps its own copy of the list as it was set, apart from the inherited list that
		// getAttributes later extends.
		this._inAttributes = new StringList(attrs);
	}

	/**
	 * Extends the inherited list in place, and the contains checks stop repeated calls from adding
	 * duplicates.
	 */
	public StringList getAttributes(Context ctx) throws MatrixException {
		// physicalid and type are always selected
		if (!_iAttributes.contains("physicalid")) {
			_iAttributes.addElement("physicalid");
		}

		if (!_iAttributes.contains("type")) {
			_iAttributes.addElement("type");
		}

		return _iAttributes;

	}

}
