/*
 * Adapts a knowledge value (IKweValue) to the model's IMdValue interface by forwarding each call
 * to the wrapped value. A checked KweValueException from the typed getters is rethrown as
 * CommonWebException, and an instance value is turned into a model proxy through the proxy
 * factory. Values passed back in for comparison or assignment are unwrapped by casting to MdValue,
 * so they must also be built by this class, for instance through MdValueFactory.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IMdProxyFactory;
import com.lanvebex.platform.model.itf.IMdValue;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class MdValue implements IMdValue {
	private IKweValue kweValue;
	
	public MdValue (IKweValue value) {
		kweValue = value;
	}
	
	/**
	 * Unwraps another value; the argument must be an MdValue, otherwise the cast throws
	 * ClassCastException.
	 */
	public IKweValue getIKweValueFromMdValue(IMdValue value) {
		return ((MdValue) value).kweValue;
	}

	/**
	 * Wraps a single knowledge instance as a model proxy: the instance goes to the factory in a
	 * one-element list with an empty load context, and the first result is returned.
	 */
	private static IMdProxy getIMdProxyFromIKweInstance(Context context, IKweInstance iKweInstance) throws CommonWebException {
		IMdProxyFactory mdProxyFactory = AuthoringServicesProvider.getProxyFactory();
		Map<String, Object> loadContext = new HashMap<String, Object>();
		List<IKweInstance> proxies = new ArrayList<IKweInstance>();
		proxies.add(iKweInstance);
		List<IMdProxy> instances = mdProxyFactory.createBusinessObjectsProxyFromI3DXProxy(context, proxies, loadContext);
		return instances.get(0);
	}
	
	@Override
	public String getType() {
		return kweValue.getType().getName();
	}

	@Override
	public boolean compare(IMdValue pValue) {
		IKweValue kweValueToCompare = getIKweValueFromMdValue(pValue);
		return kweValue.compare(kweValueToCompare);
	}

	@Override
	public int sortCompare(IMdValue pValue) {
		IKweValue kweValueToSortCompare = getIKweValueFromMdValue(pValue);
		return kweValue.sortCompare(kweValueToSortCompare);	
	}

	@Override
	public boolean isNull() {
		return kweValue.isNull();
	}

	@Override
	public boolean isSet() {
		return kweValue.isSet();
	}

	@Override
	public String asString() {
		return kweValue.asString();
	}

	@Override
	public int intValue() throws CommonWebException {
		try {
			return kweValue.intValue();
		} catch (KweValueException e) {
			throw new CommonWebException(e);
		}
	}

	@Override
	public double realValue() throws CommonWebException {
		try {
			return kweValue.realValue();
		} catch (KweValueException e) {
			throw new CommonWebException(e);
		}
	}

	@Override
	public String stringValue() throws CommonWebException {
		try {
			return kweValue.stringValue();
		} catch (KweValueException e) {
			throw new CommonWebException(e);
		}
	}

	@Override
	public boolean booleanValue() throws CommonWebException {
		try {
			return kweValue.booleanValue();
		} catch (KweValueException e) {
			throw new CommonWebException(e);
		}
	}

	@Override
	public IMdProxy instanceValue(Context pContext) throws CommonWebException {
		try {
			// The referenced knowledge instance is read from the value and then wrapped through
			// the proxy factory using the caller's context.
			return getIMdProxyFromIKweInstance(pContext, kweValue.instanceValue());
		} catch (KweValueException e) {
			throw new CommonWebException(e);
		}
	}

	@Override
	public Date dateValue() throws CommonWebException {
		try {
			return kweValue.dateValue();
		} catch (KweValueException e) {
			throw new CommonWebException(e);
		}
	}

	@Override
	public boolean valuate(IMdValue pMdValue) {
		IKweValue kweValueToValuate = getIKweValueFromMdValue(pMdValue);
		return kweValue.valuate(kweValueToValuate);
	}

	@Override
	public boolean valuateWithErrors(IMdValue pValue) {
		IKweValue kweValueToValuate = getIKweValueFromMdValue(pValue);
		return kweValue.valuateWithErrors(kweValueToValuate);
	}

	@Override
	public boolean valuateOrSetToNULL(IMdValue pValue) {
		IKweValue kweValueToValuate = getIKweValueFromMdValue(pValue);
		return kweValue.valuateOrSetToNULL(kweValueToValuate);
	}

	@Override
	public boolean setIntValue(int pValue) {
		return kweValue.setIntValue(pValue);
	}

	@Override
	public boolean setRealValue(double pValue) {
		return kweValue.setRealValue(pValue);
	}

	@Override
	public boolean setStringValue(String pValue) {
		return kweValue.setStringValue(pValue);
	}

	@Override
	public boolean setBooleanValue(boolean pValue) {
		return kweValue.setBooleanValue(pValue);
	}

	@Override
	public boolean setInstanceValue(IMdProxy pValue) throws CommonWebException {
		// Only an MdProxy is accepted here; other IMdProxy implementations such as MdProxyInternal
		// fail the cast.
		return kweValue.setInstanceValue(((MdProxy) pValue).getKnowledgeProxy());
	}

	@Override
	public boolean setDateValue(Date pValue) {
		return kweValue.setDateValue(pValue);
	}
}
