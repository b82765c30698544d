/*
 * Carries the inputs for creating one business object, in one of two shapes: by type, with primary
 * type, secondary interface, extensions, composer and attribute values, or by an existing proxy.
 * Both shapes carry a list of IMdParameters. A second group of fields describes an associated
 * object, filled through the two overloads of setAssociatedObjectParametersOnCoupledRefParameters,
 * and a link to another input-parameters object. Every constructor and setter stores the given
 * reference directly, so later changes to a passed list or table show through here.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;

public class MdBusinessObjectInputParameters implements
	IMdBusinessObjectInputParameters {

    private IPLMDictionaryPublicClassItf _PrimaryType = null;
    private IPLMDictionaryPublicInterfaceItf _SecondaryType = null;
    /**
     * Extra parameter objects such as the XCAD, MIB or BL parameters built by the factory; may be
     * null until the factory's initializeMdParametersList writes back an empty list.
     */
    private List<IMdParameters> _MdParameters = null;
    private List<IPLMDictionaryPublicInterfaceItf> _Extensions = null;
    private INavBusObject _Composer = null;
    private IMdProxy _Proxy = null;
    /**
     * Attribute values keyed by dictionary attribute; null when built from a proxy or when no
     * attributes were given.
     */
    private Hashtable<IPLMDictionaryPublicAttributeItf, Object> _Attributes = null;

    /**
     * The next three fields describe the associated object and stay null until one of the
     * setAssociatedObjectParametersOnCoupledRefParameters overloads runs.
     */
    private Hashtable<IPLMDictionaryPublicAttributeItf, Object> _3dShapeAttributes = null;
    private IBLParameters _3dShapeBLParameter = null;
	private IMdProxy _3dShapeProxy = null;
    /**
     * Input parameters of another object linked to this one; the factory's type-to-proxy
     * conversion copies it from each input onto the matching new proxy-based parameters.
     */
    private IMdBusinessObjectInputParameters _3DShapeInputParams = null;

    public MdBusinessObjectInputParameters(
	    IPLMDictionaryPublicClassItf primaryType,
	    IPLMDictionaryPublicInterfaceItf secondaryType,
	    List<IPLMDictionaryPublicInterfaceItf> extensions,
	    INavBusObject composer,
	    Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,
	    List<IMdParameters> iMidAttrs) {
	super();
	_PrimaryType = primaryType;
	_SecondaryType = secondaryType;
	_MdParameters = iMidAttrs;
	_Extensions = extensions;
	_Composer = composer;
	_Attributes = attributes;
    }

    /**
     * Proxy-based form: every type, extension, composer and attribute field stays null, so callers
     * read getProxy instead.
     */
    public MdBusinessObjectInputParameters(IMdProxy iProxy, List<IMdParameters> iMidAttrs) {
	super();
	_MdParameters = iMidAttrs;
	_Proxy = iProxy;
    }

    @Override
    public INavBusObject getComposer() {
	return _Composer;
    }

    @Override
    public IPLMDictionaryPublicClassItf getPrimaryType() {
	return _PrimaryType;
    }

    @Override
    public IPLMDictionaryPublicInterfaceItf getSecondaryType() {
	return _SecondaryType;
    }

    @Override
    public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAttributes() {
	return _Attributes;
    }

    @Override
    public List<IMdParameters> getMdParameters() {
	return _MdParameters;
    }

    @Override
    public List<IPLMDictionaryPublicInterfaceItf> getExtensions() {
	return _Extensions;
    }

    @Override
    public IMdProxy getProxy() {
	return _Proxy;
    }

    @Override
    public String toString() {
	// The associated-object fields and the linked input parameters are not part of this text.
	return "MdBusinessObjectInputParameters [_PrimaryType=" + _PrimaryType + ", _SecondaryType=" + _SecondaryType
		+ ", _MdParameters=" + _MdParameters + ", _Extensions=" + _Extensions + ", _Composer=" + _Composer
		+ ", _Proxy=" + _Proxy + ", _Attributes=" + _Attributes + "]";
    }

    public void setExtensions(List<IPLMDictionaryPublicInterfaceItf> extensions) {
	_Extensions = extensions;
    }

    public void setMdParameters(List<IMdParameters> midAttrs) {
	_MdParameters = midAttrs;
    }

    public void setAttributes(Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes) {
	_Attributes = iAttributes;
    }

    public void setPrimaryType(IPLMDictionaryPublicClassItf primaryType) {
	_PrimaryType = primaryType;
    }

	/**
	 * Sets attributes and BL parameters for the associated object but leaves any proxy set by the
	 * other overload in place; both overloads write the same BL field, so the last call wins.
	 */
	@Override
	public void setAssociatedObjectParametersOnCoupledRefParameters(
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,
			IBLParameters blParameters) {
		_3dShapeAttributes = attributes;
		_3dShapeBLParameter = blParameters;
	}

	@Override
	public void setAssociatedObjectParametersOnCoupledRefParameters(
			IMdProxy proxy, IBLParameters blParameters) {
		_3dShapeProxy = proxy;
		_3dShapeBLParameter = blParameters;
		
	}
	
	public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getAssociatedObjectAttributes() {
		return _3dShapeAttributes;
	}

	public IBLParameters getAssociatedObjectBLParameters() {
		return _3dShapeBLParameter;
	}
	
	public IMdProxy getAssociatedObjectProxy() {
		return _3dShapeProxy;
	}

	public void setComposer(INavBusObject iComposer) {
		_Composer = iComposer;
	}
	
	public IMdBusinessObjectInputParameters getAssociatedObjectInputParams()
	{
		return _3DShapeInputParams;
	}
	
	public void setAssociatedObjectInputParams(IMdBusinessObjectInputParameters iOwnerInputParameters)
	{
		_3DShapeInputParams = iOwnerInputParameters;
	}
}
