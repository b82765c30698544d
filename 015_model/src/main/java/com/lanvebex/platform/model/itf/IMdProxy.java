/*
 * Declares a proxy over one object's public attributes, read and written as IKweValue keyed by
 * dictionary attribute objects, together with its primary class type, its secondary interface
 * type, its input extension names and its composer. Reads work on the whole set or by attribute
 * name, and writes on a table or on a single attribute. Every method declares CommonWebException.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface IMdProxy {
 
	public Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue> getAllPublicAttributes(  ) throws CommonWebException;
	/**
	 * Looks up by a String name, whereas setPublicAttribute takes the attribute object, so code
	 * that reads and then writes needs both forms.
	 */
	public IKweValue getPublicAttribute( String attributeName ) throws CommonWebException;
	@Deprecated
	public Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue> getModifiedPublicAttributes(  ) throws CommonWebException;
	/**
	 * Unlike setPublicAttribute, the bulk form returns a list of attribute objects, which callers
	 * can inspect after the write.
	 */
	public List<IPLMDictionaryPublicAttributeItf> setPublicAttributes( Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue> value ) throws CommonWebException;
	public void setPublicAttribute( IPLMDictionaryPublicAttributeItf att, IKweValue value ) throws CommonWebException;
	public List<String> getInputExtensions(  ) throws CommonWebException;
	public IPLMDictionaryPublicClassItf getPrimaryType(  ) throws CommonWebException;
	public IPLMDictionaryPublicInterfaceItf getSecondaryType(  ) throws CommonWebException;
	public INavBusObject getComposer() throws CommonWebException;
	// NE PAS UTILISER CETTE METHODE
	@Deprecated
	public Map<String,Object> getInfoForProxyDupplication() throws CommonWebException;

}
