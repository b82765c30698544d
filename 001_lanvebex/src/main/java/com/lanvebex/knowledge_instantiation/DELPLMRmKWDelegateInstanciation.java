/*
 * Prepares and validates the input for a Resource reference, then defers the actual instantiation
 * to the inherited createNewObject. When the instantiation context carries a proxy, the first of
 * its supported types that is a kind of Resource replaces iTypeName. The proxy's own type and its
 * V_discipline value must then agree with that type. With no proxy, a reference of type iTypeName
 * is created first through the PLM factory, on the VPMReference class, or on the ErgoHuman class
 * for Worker kinds. Exceptions raised inside the try block are printed and logged, and the method
 * returns null instead of throwing.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate handling the instantiation of Resource references.
 */

public class DELPLMRmKWDelegateInstanciation extends CATKBEVPMReferenceDelegateInstanciation 
{
	private static final XLogger _log = XLoggerFactory.getXLogger(DELPLMRmKWDelegateInstanciation.class);

	
	
	/**
	 * Callers must handle a null result, because a failed check or creation step is reported by
	 * returning null. Only the context cast and retrieveProxy, which sit outside the try block,
	 * can throw out of this method.
	 */
	@Override
	public IKweInstance createNewObject(Object contextObject, IKweInstance proxyObject, String iInstanceName, String iTypeName, KweInstanciationContext iInstanciateContext) 
	{

		_log.entry("Enter in DELPLMFProcessAdvDelegateInstanciation.createNewObject");

		IKweInstance instanceReturned = null;
		Context currentContext = (Context) contextObject;
		IKweInstance typedProxy = null;

		// With no instantiation context, typedProxy stays null and the else branch creates a new
		// reference instead.
		if( null != iInstanciateContext)
			typedProxy = iInstanciateContext.retrieveProxy();

		try {
			if (typedProxy != null) { // proxy supplied by the instantiation context
				IKweType [] supportedTypes = typedProxy.listSupportedTypes();
				int tabTypesLength = supportedTypes.length;

				boolean resourceFound = false;

				// The dictionary's Resource type is the base that each supported type is tested
				// against; the default given to compatibleTypeFound is never used, since a failed
				// scan throws.
				IKweType resourceType = KweInterfacesServices.getKweDictionary().findType(currentContext, "Resource");
				IKweType compatibleTypeFound = resourceType;
				
				// The !resourceFound condition stops the scan at the first match, so the order of
				// listSupportedTypes decides the result: with supported types [A, B] where both
				// are kinds of Resource, A wins; if only B is, iTypeName becomes B's name.
				for (int i= 0 ; i < tabTypesLength && !resourceFound ; i++) {
					if(supportedTypes[i].isaKindOf(resourceType)) {
						resourceFound = true;
						compatibleTypeFound = supportedTypes[i];
						// Overwriting the parameter makes the later super.createNewObject call
						// receive the resolved extension name rather than the caller's value.
						iTypeName = compatibleTypeFound.getName();
					}
				}
				// An empty supportedTypes array also ends up here.
				if (!resourceFound) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, we are trying to create a Resource without resource extension");
				}

				IKweType proxyType = typedProxy.getType();

				// Worker kinds require an ErgoHuman proxy, and every other Resource kind requires
				// a VPMReference proxy that is not an ErgoHuman.
				if (compatibleTypeFound.isaKindOf("Worker")) {
					if (!proxyType.isaKindOf("ErgoHuman"))
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, input proxy is a kind of Worker but not kind of ErgoHuman");
				}
				else if (!proxyType.isaKindOf("VPMReference") || proxyType.isaKindOf("ErgoHuman")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, input proxy is a kind of Resource but not kind of VPMReference");
				}

				// Check that the proxy's discipline matches the resource type found
				String proxyDiscipline = typedProxy.getValue(currentContext, "V_discipline").stringValue();

				// The checks below are independent, so a type that is a kind of several listed
				// types must pass each of them. Matching uses case-sensitive equals; a null
				// discipline string would raise a NullPointerException, which the catch turns into
				// a null return.
				if ((compatibleTypeFound.isaKindOf("ResourceFactory")) 
						&& !proxyDiscipline.equals("ResourceFactory")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				} 

				if ((compatibleTypeFound.isaKindOf("ResourceDepartment")) 
						&& !proxyDiscipline.equals("ResourceDepartment")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("ResourceLine")) 
						&& !proxyDiscipline.equals("ResourceLine")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("WorkCenter")) 
						&& !proxyDiscipline.equals("WorkCenter")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("ToolDevice")) 
						&& !proxyDiscipline.equals("ToolDevice")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("DELRmiPathway")) 
						&& !proxyDiscipline.equals("DELRmiPathway")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				// Three types expect a discipline that differs from their own name:
				// ResourceManufacturingSetup needs "ManufacturingSetup", ResourceArea needs
				// "Area", and Worker needs "ErgoHuman".
				if ((compatibleTypeFound.isaKindOf("ResourceManufacturingSetup")) 
						&& !proxyDiscipline.equals("ManufacturingSetup")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("ResourceArea")) 
						&& !proxyDiscipline.equals("Area")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("LogicController")) 
						&& !proxyDiscipline.equals("LogicController")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("IndustrialMachine")) 
						&& !proxyDiscipline.equals("IndustrialMachine")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Conveyor")) 
						&& !proxyDiscipline.equals("Conveyor")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Worker")) 
						&& !proxyDiscipline.equals("ErgoHuman")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Storage")) 
						&& !proxyDiscipline.equals("Storage")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Inspect")) 
						&& !proxyDiscipline.equals("Inspect")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				// Organizational accepts five disciplines. A type that is also a kind of
				// WorkCenter, for instance, has already been held to exactly "WorkCenter" by the
				// check above.
				if ((compatibleTypeFound.isaKindOf("Organizational")) 
						&& !(proxyDiscipline.equals("Organizational") ||
								proxyDiscipline.equals("WorkCenter") ||
								proxyDiscipline.equals("ResourceFactory") ||
								proxyDiscipline.equals("ResourceDepartment") || 
								proxyDiscipline.equals("ResourceLine")) ) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Robot")) 
						&& !proxyDiscipline.equals("Robot")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("UserDefined")) 
						&& !proxyDiscipline.equals("UserDefined")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("ControlDevice")) 
						&& !proxyDiscipline.equals("ControlDevice")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Transport")) 
						&& !proxyDiscipline.equals("Transport")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("NCMachine")) 
						&& !proxyDiscipline.equals("NCMachine")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}

				if ((compatibleTypeFound.isaKindOf("Pool")) 
						&& !proxyDiscipline.equals("Pool")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
				}
			}
			else { // no proxy yet: create the reference first
				// This path runs when no proxy is available; the reference is created before the
				// parent class is called.
				IPLMKweFactoryWithBLs factoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs();

				Map<String, IKweValue> operationInContextMap = new HashMap<String, IKweValue>();
				IKweValueFactory oKWEValueFactory = KweInterfacesServices.getKweValueFactory();
				// The operation context tags the creation as OperationId "New" with
				// OperationDetail "Create", and createReference receives it as a map.
				operationInContextMap.put("OperationId", oKWEValueFactory.createString(currentContext, "New"));
				operationInContextMap.put("OperationDetail", oKWEValueFactory.createString(currentContext, "Create"));

				LWCTemplateFactory factory = new LWCTemplateFactory();

				IPLMDictionaryPublicFactory dicoFactory = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf oPLMDictionary = dicoFactory.getDictionary();
				// getInterface resolves the caller's iTypeName; the check below rejects a null
				// result, which it treats as an unknown type.
				IPLMDictionaryPublicInterfaceItf itfPubItf = oPLMDictionary.getInterface(currentContext, iTypeName);
				// VPMReference is the default class; it is replaced only for Worker kinds.
				IPLMDictionaryPublicClassItf classPubItf = oPLMDictionary.getClass(currentContext, "VPMReference");

				// iTypeName must be a Resource type or a kind of it
				if (itfPubItf == null || !itfPubItf.isKindOf(currentContext, "Resource")) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "proxy of reference creation failed, iTypeName is not a Resource type");
				}

				// a Worker is created on an ErgoHuman class instead of a VPMReference
				if (itfPubItf.isKindOf(currentContext, "Worker")) {
					classPubItf = oPLMDictionary.getClass(currentContext, "ErgoHuman");
				}

				// The class name chosen above and iTypeName together decide what is created; the
				// template factory is passed cast to IPLMKweFactory.
				IKweInstance newInstance = factoryWithBLs.createReference(currentContext, (IPLMKweFactory) factory, operationInContextMap, classPubItf.getName(), iTypeName, null, null);

				// A null instance is treated as a creation failure.
				if (null == newInstance) {
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "proxy of reference creation failed");
				}
			}

			// Both branches meet here, passing the caller's proxyObject rather than typedProxy,
			// together with the iTypeName that the supported-type scan may have rewritten.
			instanceReturned = super.createNewObject(contextObject, proxyObject, iInstanceName, iTypeName, iInstanciateContext);
		}
		catch (Exception e) {
			// The messages of the CommonWebException thrown above surface only in this stack
			// trace; the debug log line carries a fixed text.
			e.printStackTrace();
			_log.debug("creation of Resource reference failed");
			instanceReturned = null;
		}

		// The value is null after any caught failure, and otherwise whatever the parent class
		// returned.
		return instanceReturned;

	}
}
