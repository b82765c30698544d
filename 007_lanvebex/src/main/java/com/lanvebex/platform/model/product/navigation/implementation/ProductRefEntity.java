/*
 * Business entity whose select list, when read, gains physicalid and type, and for some
 * representation reference types also the once-instantiable flag.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.implement.BusinessEntity;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProductRefEntity extends BusinessEntity {
	private static XLogger _logger = XLoggerFactory.getXLogger(ProductRefEntity.class);
	private StringList _inAttributes;

	public ProductRefEntity(String type) {
		super(type);

	}

	@Override
	public void setAttributes(StringList attrs) {
		super.setAttributes(attrs);
		// Holds a separate copy of the attributes as they were set, while getAttributes adds to
		// the inherited list, not to this one.
		this._inAttributes = new StringList(attrs);
	}

	/**
	 * Grows the inherited list in place and returns it. Each key is added only if absent, so a
	 * second call leaves the list unchanged. The context is used only for the dictionary type
	 * checks.
	 */
	public StringList getAttributes(Context ctx) throws MatrixException {
		MdDictionaryServices _mdDictSvc = MdDictionaryServices.getDictionaryServices();
		if (!_iAttributes.contains("physicalid")){
			_iAttributes.addElement("physicalid");		
		}
		
		if (!_iAttributes.contains("type")){
			_iAttributes.addElement("type");
		}

		// representation references supporting new minor revisions also need the once-instantiable flag
		if(_mdDictSvc.isKindOf(ctx, this.getType(), "PLMCoreRepReference")
				&& _mdDictSvc.hasNewMinorRevisionAvailabilityProperty(ctx, this.getType()) 
				&& !_iAttributes.contains("PLMCoreRepReference.V_isOnceInstantiable")){
			_iAttributes.addElement("PLMCoreRepReference.V_isOnceInstantiable");		
		}
		return _iAttributes;

	}

}
