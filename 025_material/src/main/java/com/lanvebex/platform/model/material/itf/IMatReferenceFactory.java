package com.lanvebex.platform.model.material.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * 
 * Factory which handles materials references.
 * 
 */
public interface IMatReferenceFactory {

	/**
	 * Internal API to create a new Material reference instance according to
	 * input factory parameters
	 * 
	 * @param iContext
	 *            : Matrix Business Context
	 * @param iParams
	 *            : Location, policy, collaborative space, overriding type and
	 *            name
	 * @param ipEntityClass
	 *            : IPLM based class
	 * @param iDomainInterfaces
	 *            : IPLM based interface
	 * @param iAttributeMap
	 *            : optional attributes to set
	 * @param iOptions
	 *            : optional parameters
	 * @return : new INavBusObject (sync operation. If not possible fail).
	 * @throws CommonWebException
	 */
	INavBusObject createMaterialReference(Context iContext, IBLParameters iParams, IPLMDictionaryPublicClassItf ipEntityClass,
			List<IPLMDictionaryPublicInterfaceItf> iDomainInterfaces, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributeMap,
			Hashtable<String, Object> iOptions) throws CommonWebException;

	/**
	 * Internal API to bulk create new Material reference instances according to
	 * input factory parameters
	 * 
	 * @param iContext
	 *            : Matrix Business Context
	 * @param iParams
	 *            : Location, policy, collaborative space, overriding type and
	 *            name
	 * @param ipEntityClass
	 *            : IPLM based class
	 * @param iDomainInterfaces
	 *            : IPLM based interface
	 * @param iCorrespondingParts
	 *            : List of objects corresponding to each object to create
	 * @param iAttributeMapList
	 *            : Optional alphanumerics attributes to set on each objects
	 * @param iOptions
	 *            : optional parameters
	 * @return : new List<INavBusObject> (sync operation. If not possible fail).
	 * @throws CommonWebException
	 */
	List<INavBusObject> createMaterialReference_bulk(Context iContext, IBLParameters iParams, IPLMDictionaryPublicClassItf ipEntityClass,
			List<IPLMDictionaryPublicInterfaceItf> iDomainInterfaces, List<INavBusObject> iCorrespondingParts,
			List<Hashtable<IPLMDictionaryPublicAttributeItf, Object>> iAttributeMapList, Hashtable<String, Object> iOptions)
			throws CommonWebException;

	/**
	 * Internal API to create a new Material reference instance according to
	 * input factory parameters
	 * 
	 * @param iContext
	 *            : Matrix Business Context
	 * @param iMdProxy
	 *            : Proxy bag for parameter set
	 * @param iOptions
	 *            : Options for functional extension
	 * @return : new INavBusObject (sync operation. If not possible fail).
	 * @throws CommonWebException
	 */
	INavBusObject createMaterialReferenceFromProxy(Context iContext, IMdProxy iMdProxy, Hashtable<String, Object> iOptions) throws CommonWebException;

	/**
	 * Internal API to bulk create new Material reference instance according to
	 * input factory parameters
	 * 
	 * @param iContext
	 *            : Matrix Business Context
	 * @param iMdProxyList
	 *            : Proxy bags for parameter set
	 * @param iOptions
	 *            : Options for functional extension
	 * @return : new List<INavBusObject> (sync operation. If not possible fail).
	 * @throws CommonWebException
	 */
	List<INavBusObject> createMaterialReferenceFromProxy_bulk(Context iContext, List<IMdProxy> iMdProxyList, Hashtable<String, Object> iOptions)
			throws CommonWebException;

}
