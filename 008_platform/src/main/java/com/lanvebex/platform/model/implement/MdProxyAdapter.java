/*
 * Wraps a knowledge instance (_iKweProxy) and reads or writes its public attributes by name under
 * the stored Context. Before each write it checks with MdDictionaryServices that the attribute is
 * publicly modifiable. The dictionary service is looked up on the first write and cached in a
 * field that the bulk and single-attribute setters share. The bulk setter collects failures into a
 * returned list, while the single setter delegates to internalSetPublicAttribute, which throws on
 * the first problem. The type, extension and duplication getters return null here, so subclasses
 * supply them along with the attribute list from getPublicAttributes.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;

/**
 * 
 * MdProxyAdapter implements the minimum for IMdProxy; generics for (specific)
 * proxies must be redefined in children
 * 
 *
 */

public class MdProxyAdapter implements IMdProxy {

	private final XLogger				_logger					= new I3DxLogger("I3DX_COMMON_LOGGER", this.getClass());

	/**
	 * Knowledge instance that every attribute read and write goes to; the constructor does not set
	 * it, so a subclass must assign it before any attribute method runs.
	 */
	protected IKweInstance				_iKweProxy;
	protected Context					_Context;
	protected IPLMDictionaryPublicClassItf					_PrimaryType;
	protected IPLMDictionaryPublicInterfaceItf				_SecondaryType;
	protected List<String>						_Extensions;
	/**
	 * Cached dictionary service, filled on the first call to either setter and reused by later
	 * calls.
	 */
	protected MdDictionaryServices					__loadedDicoServices;
	
	protected INavBusObject				_Composer;
	protected List<IPLMDictionaryPublicAttributeItf>		_publicAttributes;

	public MdProxyAdapter(Context iContext) {
		_Context = iContext;
		_publicAttributes = null;
	}

	// ---- Attributes ---------------------------

	public java.util.Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> getAllPublicAttributes()
			throws CommonWebException {
		java.util.Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> output = new Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue>();
		// Requires a subclass override of getPublicAttributes that returns a non-null list.
		java.util.List<IPLMDictionaryPublicAttributeItf> allAttributes = getPublicAttributes();

		int nbAtt = allAttributes.size();
		for (int i = 0; i < nbAtt; i++) {
			IPLMDictionaryPublicAttributeItf attribute = allAttributes.get(i);
			String strAtt = attribute.getName();

			_logger.debug("=== Public Attribute Name: " + strAtt);
			// Values are read by the attribute's name, so the dictionary object only serves as the
			// map key.
			IKweValue value = _iKweProxy.getValue(_Context, strAtt);
			// Attributes with no value on the instance are left out, so the map can be smaller
			// than the attribute list; a Hashtable cannot hold null values anyway.
			if(null != value) {
				output.put(attribute, value);
			}
		}
		return output;		
	}

	public IKweValue getPublicAttribute(java.lang.String strAtt) throws CommonWebException {
		IKweValue ret = null;

		ret = _iKweProxy.getValue(_Context, strAtt);
		return ret;
	}

	public java.util.List<IPLMDictionaryPublicAttributeItf> setPublicAttributes(
			java.util.Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> iAttributes)
			throws CommonWebException {

		_logger.entry();

		java.util.List<IPLMDictionaryPublicAttributeItf> attributeNotSet = new java.util.ArrayList<IPLMDictionaryPublicAttributeItf>();

		// Looked up once and cached; the second check covers the service lookup itself returning
		// null.
		if (null == __loadedDicoServices) {
			__loadedDicoServices = MdDictionaryServices.getDictionaryServices();
		}
		if (null == __loadedDicoServices) {
			
			_logger.error("MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
					new String[] { "MdDictionaryServices" }, "MdDictionaryServices not found");
		}

		try {
			_logger.trace("Setting the following attributes on proxy {}",_iKweProxy.getId());
			
			// Each entry is either written or added to attributeNotSet, and only the failures are
			// returned; for example, three entries where one is read-only yield a one-element
			// list.
			for (java.util.Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry : iAttributes.entrySet()) {
				IPLMDictionaryPublicAttributeItf currentAttributeObject = entry.getKey();
				// Null keys are skipped without being reported, and a null value on a modifiable
				// attribute is likewise skipped rather than counted as a failure.
				if (null != currentAttributeObject) {
					if (!__loadedDicoServices.isPublicModifiableAttribute(_Context, currentAttributeObject)) {
						attributeNotSet.add(currentAttributeObject);
					} else {
						IKweValue currentValue = entry.getValue(); 
						if (null != currentValue){
							String currentAttributeName = currentAttributeObject.getName();
							int returnValue = this._iKweProxy.setValue(this._Context, currentAttributeName, currentValue);
							_logger.trace("- {} = {}",currentAttributeName,currentValue.asString());
							// A non-zero status from setValue counts as a failed write, and
							// processing continues with the remaining entries.
							if (0 != returnValue) {							
								attributeNotSet.add(currentAttributeObject);
								_logger.trace("-- Unsucessful set of the attribute");								
							}
						}
					}
				}
			}
		} catch (MatrixException e) {
			// A MatrixException ends the whole loop, and the failure list gathered so far is not
			// returned.
			throw new CommonWebException(e);
		}
		
		_logger.exit();
		return attributeNotSet;
	}

	public void setPublicAttribute(IPLMDictionaryPublicAttributeItf iAttributeKey, IKweValue iAttributeValue) throws CommonWebException {
		if(null == __loadedDicoServices) {
			__loadedDicoServices = MdDictionaryServices.getDictionaryServices();
		}
		if( null == __loadedDicoServices) {			
			_logger.error("MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[] {"MdDictionaryServices"}, "MdDictionaryServices not found");		
		}
		// Unlike setPublicAttributes, a single write reports failure by throwing rather than
		// through a returned list.
		internalSetPublicAttribute(iAttributeKey,iAttributeValue, __loadedDicoServices );
	}	

	public java.util.Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> getModifiedPublicAttributes()
			throws CommonWebException {

		return null;
	}

	// -------------------------------------------

	public java.util.List<String> getInputExtensions() throws CommonWebException {
		return null;
	}

	@Override
	public IPLMDictionaryPublicClassItf getPrimaryType() throws CommonWebException {
		return null;
	}

	@Override
	public IPLMDictionaryPublicInterfaceItf getSecondaryType() throws CommonWebException {
		return null;
	}

	@Override
	public INavBusObject getComposer() throws CommonWebException {
		// Returns whatever a subclass stored in _Composer; the constructor leaves it null.
		return _Composer;
	}

	public java.util.Map<java.lang.String, Object> getInfoForProxyDupplication() throws CommonWebException {
		return null;
	}

	public IKweInstance getKnowledgeProxy() throws CommonWebException {
		return _iKweProxy;
	}

	// --- internal routines for initialization -----------------------
	/**
	 * internal routine used to control and to manage the setting of one
	 * public attribute.
	 * 
	 * @param iAttributeKey
	 *            Designates the attribute to set.
	 * @param iAttributeValue
	 *            Value for the attribute.
	 * @param iLoadedDicoServices
	 *            loadedMDDico service
	 * @throws CommonWebException
	 */
	private void internalSetPublicAttribute(IPLMDictionaryPublicAttributeItf iAttributeKey, IKweValue iAttributeValue, MdDictionaryServices iLoadedDicoServices)
			throws CommonWebException {

		// All three inputs are required here, so a null value is an error, whereas the bulk setter
		// silently skips null values.
		if (null == iAttributeKey || null == iAttributeValue || null == iLoadedDicoServices) {
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "Null input parameter(s).");
		}
		
		try {
			IPLMDictionaryPublicAttributeItf currentAttributeObject = iAttributeKey;
			_logger.trace("Setting the following attributes on proxy {}",_iKweProxy.getId());
			
			if (null != currentAttributeObject) {
				String strPublicAttributeName = currentAttributeObject.getName();
	
				// Read-only attributes raise NotModifiableAttribute_ErrorCode before any write is
				// attempted.
				if (!iLoadedDicoServices.isPublicModifiableAttribute(_Context, currentAttributeObject)) {
					throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode,
							" [" + strPublicAttributeName + "] is not a modifiable public attribute.");
				}

				IKweValue currentValue = iAttributeValue; 

				int returnValue = this._iKweProxy.setValue(this._Context, strPublicAttributeName, currentValue);
				_logger.trace("- {} = {}",strPublicAttributeName,currentValue.asString());
				
				// setValue signals success with 0; any other status becomes a serviceFailed
				// exception that names the attribute.
				if (0 != returnValue) {
					_logger.error("-- Unsucessful set of the attribute");
					throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode,
							" Failed to set [" + strPublicAttributeName + "] attribute on the IKweProxy.");
				}
			}
		} catch (MatrixException e) {
			throw new CommonWebException(e);
		}
	}
	// ----------------------------------------

	// --------- to be overload if specialization -----------------
	/**
	 * Returns the public attributes of the proxy.
	 * 
	 * @return the public attributes, null in this base class
	 * @throws CommonWebException
	 */
	protected java.util.List<IPLMDictionaryPublicAttributeItf> getPublicAttributes() throws CommonWebException {
		// To be overload by each specialization class
		return null;
	}
}
