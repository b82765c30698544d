/*
 * Creates model values by asking the knowledge value factory for a typed value and wrapping the
 * result in MdValue. Each supported type (boolean, integer, real, string and date) has one variant
 * that takes an initial value and one unset variant.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.itf.IMdValue;
import com.lanvebex.platform.model.itf.IMdValueFactory;

import java.util.Date;

import matrix.db.Context;

public class MdValueFactory implements IMdValueFactory {
	/**
	 * Fetched once in the constructor and reused by every create call, so each factory instance
	 * holds a single knowledge value factory.
	 */
	private IKweValueFactory _kweValFact;
	public MdValueFactory(){
		_kweValFact = KweInterfacesServices.getKweValueFactory();
	}
	
	@Override
	public IMdValue createBoolean(Context pContext, boolean pValue) {
		return new MdValue(_kweValFact.createBoolean(pContext, pValue));
	}

	@Override
	public IMdValue createUnsetBoolean(Context pContext) {
		return new MdValue(_kweValFact.createUnsetBoolean(pContext));
	}

	@Override
	public IMdValue createInteger(Context pContext, int pValue) {
		return new MdValue(_kweValFact.createInteger(pContext, pValue));
	}

	@Override
	public IMdValue createUnsetInteger(Context pContext) {
		return new MdValue(_kweValFact.createUnsetInteger(pContext));
	}

	@Override
	public IMdValue createReal(Context pContext, double pValue) {
		return new MdValue(_kweValFact.createReal(pContext, pValue));
	}

	@Override
	public IMdValue createUnsetReal(Context pContext) {
		return new MdValue(_kweValFact.createUnsetReal(pContext));
	}

	@Override
	public IMdValue createString(Context pContext, String pValue) {
		return new MdValue(_kweValFact.createString(pContext, pValue));
	}

	@Override
	public IMdValue createUnsetString(Context pContext) {
		return new MdValue(_kweValFact.createUnsetString(pContext));
	}

	@Override
	public IMdValue createDate(Context pContext, Date pValue) {
		return new MdValue(_kweValFact.createDate(pContext, pValue));
	}

	@Override
	public IMdValue createUnsetDate(Context pContext) {
		return new MdValue(_kweValFact.createUnsetDate(pContext));
	}
}
