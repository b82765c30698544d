/*
 * Checks and prepares a process function reference, hands the generic instantiation to the parent
 * class, then attaches prerequisite ports to the result. The requested type, or the type of a
 * proxy passed through the instantiation context, must derive from DELFmiFunctionReference, and
 * its kind sets discipline flags that drive every later step. Without a proxy a new reference is
 * created; with one, its V_discipline value is compared against its type. Create and continuous
 * references get unit and lot extensions when the proxy lacks them, and the flags then choose
 * which output, computed, what and input ports are made. Any failure inside the main block is
 * caught and turned into a null return.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate for the process reference family; it holds no instance state, so each call to
 * createNewObject works only from its arguments and the dictionary lookups it makes.
 */
public class DELPLMFProcessAdvDelegateInstanciation extends MdDelegateInstanciation
{
	private static final XLogger _log = XLoggerFactory.getXLogger(DELPLMFProcessAdvDelegateInstanciation.class);

	/**
	 * Creates a new process reference, checks the discipline of its proxy if any,
	 * and adds the required extensions and ports
	 */
	@Override
	public IKweInstance createNewObject(Object rawContext, IKweInstance firstInstance, String pattern, String typeName,
			KweInstanciationContext kic) {

		_log.entry("Enter in DELPLMFProcessAdvDelegateInstanciation.createNewObject");
		IKweInstance localKweInstance = null;
		// The raw context must be a matrix Context; this cast sits outside the try block, so a
		// wrong object type propagates as ClassCastException instead of producing a null return.
		Context PLMContext =(Context) rawContext;
		//proxy given by the instantiation context, if any
		IKweInstance proxy = null;
		IKweType typeForCreation=null;
		// kic may be null; proxy then stays null and the method follows the new-reference path.
		if (null != kic) {
			proxy = kic.retrieveProxy();
		}
		// With a proxy, its type replaces the requested typeName, including in the later call to
		// super.createNewObject, and typeForCreation stays set for the discipline check further
		// down.
		if(null != proxy) {
			typeForCreation=proxy.getType();
			//case of a proxy there is the discipline for the reference
			typeName=typeForCreation.getName();
		}
		IPLMDictionaryPublicItf iplmDictPubFactory = new IPLMDictionaryPublicFactory().getDictionary();
		IPLMDictionaryPublicClassItf delPLModelerFuncRefClass = null;
		try
		{
			IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
			// This dictionary class of the resolved type name answers every kind test below, while
			// the knowledge dictionary fetched above resolves the extension types.
			delPLModelerFuncRefClass = iplmDictPubFactory.getClass(PLMContext, typeName);

			// Anything not derived from DELFmiFunctionReference is rejected; like every
			// CommonWebException thrown in this try block, it lands in the catch at the end and
			// the caller gets null.
			if (delPLModelerFuncRefClass.isKindOf(PLMContext, "DELFmiFunctionReference") == false)
			{
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
						"primary type is not a DELFmiFunctionreference");
			}

			// The else-if chain below sets at most one main flag, the first match winning in the
			// order continuous, create, add, transform, divide. The Unfasten sub-flag is set only
			// under create and Disassemble only under divide. Example: a type that is both a
			// create reference and Transform sets only the create flag.
			boolean DELFmiContinuousReferenceDisciplines=false;
			boolean DELFmiCreateReferenceDisciplines=false;
			boolean DELFmiAddReferenceDisciplines=false;
			boolean TransformReferenceDisciplines=false;
			boolean UnfastenReferenceDisciplines=false;
			boolean DisassembleReferenceDisciplines=false;
			boolean DELFmiDivideReferenceDisciplines=false;

			if (delPLModelerFuncRefClass.isKindOf(PLMContext, "DELFmiFunctionPPRContinuousReference") ==true)
			{
				DELFmiContinuousReferenceDisciplines=true;
			}
			else if (delPLModelerFuncRefClass.isKindOf(PLMContext, "DELFmiFunctionPPRCreateReference") ==true)
			{
				DELFmiCreateReferenceDisciplines=true;
				if (delPLModelerFuncRefClass.isKindOf(PLMContext, "Unfasten") ==true)
				{
					UnfastenReferenceDisciplines=true;
				}

			}
			else if (delPLModelerFuncRefClass.isKindOf(PLMContext, "DELFmiFunctionPPRAddReference") ==true)
			{
				DELFmiAddReferenceDisciplines=true;
			}
			else if (delPLModelerFuncRefClass.isKindOf(PLMContext, "Transform") ==true)
			{
				TransformReferenceDisciplines=true;
			}
			else if (delPLModelerFuncRefClass.isKindOf(PLMContext, "DELFmiFunctionPPRDivideReference") ==true)
			{
				DELFmiDivideReferenceDisciplines=true;
				if (delPLModelerFuncRefClass.isKindOf(PLMContext, "Disassemble") ==true)
				{
					DisassembleReferenceDisciplines=true;
				}
			}

			// Continuous references need a proxy because the magnitude is read from the proxy's
			// supported types; without one the later magnitude check could never pass.
			if (DELFmiContinuousReferenceDisciplines==true)
			{
				//we need a proxy, continuous creation cannot be done without one
				if (proxy==null)
				{
					_log.debug("Proxy in input null: not supported case, we need a proxy to be able to have the magnitude to apply to the continuous MBOM");
					_log.debug("use Continuous MBOM factory, or create a proxy with the correct magnitude extension");
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Proxy in input null: not supported case, we need a proxy to be able to have the magnitude to apply to the continuous MBOM");
				}

			}
			//end case of continuous MBOM
			//in other use cases proxy can be null
			IKweType[] listSupportedTypes = null;
			// Holds the length of the proxy's supported-type array and stays 0 without a proxy, so
			// both scan loops are skipped and the unit, lot and magnitude flags remain false.
			int sizeTableSupportedTypePlus1 = 0;
			//proxy null case
			if (proxy != null)
			{
				listSupportedTypes = proxy.listSupportedTypes();
				sizeTableSupportedTypePlus1 = listSupportedTypes.length;

			}
			// Shared index for whichever of the two scan loops runs.
			int i = 0;
			boolean UnitRefRequired = false;
			boolean LotRefRequired = false;
			boolean magnitude = false;

			// The two extension types looked for in the proxy; not finding them later decides
			// which extensions get created.
			IKweType unitRefReqExt =dictionary.findType(PLMContext,"DELAsmUnitRefRequired");
			IKweType lotRefReqExt =dictionary.findType(PLMContext,"DELAsmLotRefRequired");
			if (DELFmiContinuousReferenceDisciplines==true)
			{

				//we must create a proxy on a reference with a magnitude
				//we do it through an extension so test if a magnitude exists
				IKweType ProxyExtLength =dictionary.findType(PLMContext,"DELFmiContQuantity_Length");
				IKweType ProxyExtArea =dictionary.findType(PLMContext,"DELFmiContQuantity_Area");
				IKweType ProxyExtVolume =dictionary.findType(PLMContext,"DELFmiContQuantity_Volume");
				IKweType ProxyExtMass =dictionary.findType(PLMContext,"DELFmiContQuantity_Mass");
				// Stops as soon as magnitude, unit and lot have all been found, or at the end of
				// the array. Example: for supported types [length quantity, unit extension, lot
				// extension, other], all three flags are true after i reaches 3, so the fourth
				// entry is never examined.
				while(i< sizeTableSupportedTypePlus1 && (magnitude == false || UnitRefRequired == false || LotRefRequired == false))
				{
					if(listSupportedTypes[i].isaKindOf(ProxyExtLength) == true ||
							listSupportedTypes[i].isaKindOf(ProxyExtArea)== true	||
							listSupportedTypes[i].isaKindOf(ProxyExtVolume)== true	||
							listSupportedTypes[i].isaKindOf(ProxyExtMass) == true	)
					{
						magnitude = true;
					}
					if(listSupportedTypes[i].isaKindOf(unitRefReqExt) == true)
					{
						UnitRefRequired = true;
					}
					if(listSupportedTypes[i].isaKindOf(lotRefReqExt) == true)
					{
						LotRefRequired = true;
					}

					i++;
				}
			}
			else
			{

				// Same scan without the magnitude test, used for every non-continuous discipline.
				while(i< sizeTableSupportedTypePlus1 && (UnitRefRequired == false || LotRefRequired == false))
				{
					if( listSupportedTypes[i].isaKindOf(unitRefReqExt) == true)
					{
						UnitRefRequired = true;
					}
					if(listSupportedTypes[i].isaKindOf(lotRefReqExt) == true)
					{
						LotRefRequired = true;
					}

					i++;
				}
			}
			// A continuous reference is refused unless one supported type of the proxy is a kind
			// of the length, area, volume or mass quantity extension.
			if (DELFmiContinuousReferenceDisciplines==true)
			{
				if(magnitude == false)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"not supported case, we are trying to create a continuous MBOM without magnitude");

				}
			}

			IKweInstance tcInstance = null;
			IPLMKweFactoryWithBLs factoryKwe=KweInterfacesServices.getPLMKweFactoryWithBLs();
			// The New/Create pair is passed to reference and extension creation; the ports later
			// use a separate map.
			Map attrsMap = new HashMap<>();
			IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
			attrsMap.put("OperationId", kweValueFactory.createString(PLMContext, "New"));
			attrsMap.put("OperationDetail", kweValueFactory.createString(PLMContext, "Create"));

			LWCTemplateFactory factory = new LWCTemplateFactory();
			// Without a proxy a reference of typeName is created and becomes the target of the
			// extensions below; a null result is treated as failure.
			if(null == proxy) // new reference
			{
				proxy = factoryKwe.createReference(PLMContext, factory, attrsMap,typeName,null,null,null);
				if (null == proxy)// creation failed
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"proxy of reference creation failed");
				}
			}
			else
			{
				//init reference case
				//test if the discipline is correctly set on the type
				//get discipline in the proxy
				String disciplineTest=proxy.getValue(PLMContext, "V_discipline").stringValue();
				// For an existing proxy, V_discipline must match the first kind of typeForCreation
				// tested here, in this order, or the call fails. Most kinds expect their own name,
				// but ElementaryEndItem expects DELAsmElementaryEndItem. A type that matches none
				// of the listed kinds passes with no check.
				if (typeForCreation.isaKindOf("Unfasten"))
				{
					if (!disciplineTest.equals("Unfasten"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("Disassemble"))
				{
					if (!disciplineTest.equals("Disassemble"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("Provide"))
				{
					if (!disciplineTest.equals("Provide"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("ElementaryEndItem"))
				{
					if (!disciplineTest.equals("DELAsmElementaryEndItem"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("CreateAssembly"))
				{
					if (!disciplineTest.equals("CreateAssembly"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("Fasten"))
				{
					if (!disciplineTest.equals("Fasten"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("SplitProcess"))
				{
					if (!disciplineTest.equals("SplitProcess"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("CreateMaterial"))
				{
					if (!disciplineTest.equals("CreateMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("CreateKit"))
				{
					if (!disciplineTest.equals("CreateKit"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("ProcessContinuousProvide"))
				{
					if (!disciplineTest.equals("ProcessContinuousProvide"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("ProcessContinuousCreateMaterial"))
				{
					if (!disciplineTest.equals("ProcessContinuousCreateMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				else if (typeForCreation.isaKindOf("Installation"))
				{
					if (!disciplineTest.equals("Installation"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}
				}
				//TRANSFORM, with its REMOVE MATERIAL, MACHINE and MARKING sub cases
				else if (typeForCreation.isaKindOf("Transform"))
				{
					// Machine is tested only under RemoveMaterial and expects DELAsmMachine; other
					// RemoveMaterial types expect RemoveMaterial, Marking expects Marking, and any
					// remaining Transform type expects Transform.
					if (typeForCreation.isaKindOf("RemoveMaterial"))
					{
						if (typeForCreation.isaKindOf("Machine")) 
						{
							if (!disciplineTest.equals("DELAsmMachine"))
							{
								throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
							}
						}
						else if (!disciplineTest.equals("RemoveMaterial"))
						{
							throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
						}
					}
					else if (typeForCreation.isaKindOf("Marking"))
					{
						if (!disciplineTest.equals("Marking"))
						{
							throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
						}
					}			
					else if (!disciplineTest.equals("Transform"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,"Corrupted data: discipline is not correct on proxy");
					}	
				}		
			}
			//create the extensions
			//create references (except unfasten) and continuous references need the unit and lot extensions
			if(((DELFmiCreateReferenceDisciplines==true && UnfastenReferenceDisciplines==false) || DELFmiContinuousReferenceDisciplines==true) )
			{	
				//we add the unit ref extension and lot ref extension if it is not present
				if( UnitRefRequired == false)
				{
					// Only create references that are not Unfasten, and continuous references,
					// reach here. Each extension is added to the proxy only when the scan did not
					// find it, so a reference created on the no-proxy path always gets both.
					IKweInstance unitReqExtInstance = factoryKwe.createExtension(PLMContext,factory,attrsMap, proxy,"DELAsmUnitRefRequired");
					if(unitReqExtInstance==null)
					{
						//we throw an error
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
								"Corrupted data: we didn't succeed to create DELAsmUnitRefRequired extension");
					}
				}
				if( LotRefRequired == false)
				{
					IKweInstance LotReqExtInstance = factoryKwe.createExtension(PLMContext,factory,attrsMap, proxy,"DELAsmLotRefRequired");
					if(LotReqExtInstance==null)
					{
						//we throw an error
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
								"Corrupted data: we didn't succeed to create DELAsmLotRefRequired extension");
					}
				}

			}



			//we call the generic interface on business logics
			localKweInstance=super.createNewObject( rawContext, firstInstance, pattern, typeName,kic);
			// super.createNewObject builds the instance from the original arguments and the
			// resolved type name; the ports are attached to that result using this second map
			// marked Implicit/None.
			Map attrsMapOutput = new HashMap<>();
			attrsMapOutput.put("OperationId", kweValueFactory.createString(PLMContext, "Implicit"));
			attrsMapOutput.put("OperationDetail", kweValueFactory.createString(PLMContext, "None"));
			// Every accepted discipline gets this prerequisite port with V_IOType set to "2".
			tcInstance = factoryKwe.createPort(PLMContext, factory,attrsMapOutput,"DELFmiProcessPrerequisitePort",null,null,null,localKweInstance);
			// Then setting IOType on the port

			if (null == tcInstance)
			{ //Creation failed
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
						"Corrupted data: we didn't succeed to create output proxy port");
			}
			LWCTemplate maReference = (LWCTemplate) tcInstance;
			maReference.setAttributeValue(PLMContext,"DELFmiProcessPrerequisitePort.V_IOType", "2");
			// createPort returns a template; doCreate performs the creation and returns the new
			// id, and a null or empty id counts as failure.
			String portIDOut =  ((LWCTemplate) tcInstance).doCreate();

			if (null == portIDOut || portIDOut.isEmpty())
			{ //Creation failed
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
						"Corrupted data: we didn't succeed to create output port");
			}
			// A Disassemble divide reference gets two more ports, ComputedDROutput and
			// WhatDROutput, and each gets the same DELFmiProcessPrerequisitePort.V_IOType value
			// "2".
			if (DisassembleReferenceDisciplines==true)
			{
				//case of a disassemble we have to create 
				//specific outputs 
				tcInstance = factoryKwe.createPort(PLMContext, factory,attrsMapOutput,"ComputedDROutput",null,null,null,localKweInstance);
				// Then setting IOType on the port

				if (null == tcInstance)
				{ //Creation failed
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Corrupted data: we didn't succeed to create computed output proxy port");
				}
				LWCTemplate computedReference = (LWCTemplate) tcInstance;
				computedReference.setAttributeValue(PLMContext,"DELFmiProcessPrerequisitePort.V_IOType", "2");
				String portComputedIDOut =  ((LWCTemplate) tcInstance).doCreate();
				if (null == portComputedIDOut || portComputedIDOut.isEmpty())
				{ //Creation failed
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Corrupted data: we didn't succeed to create computed output port");
				}
				tcInstance = factoryKwe.createPort(PLMContext, factory,attrsMapOutput,"WhatDROutput",null,null,null,localKweInstance);
				// Then setting IOType on the port
				if (null == tcInstance)
				{ //Creation failed
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Corrupted data: we didn't succeed to create what output proxy port");
				}
				LWCTemplate whatReference = (LWCTemplate) tcInstance;
				whatReference.setAttributeValue(PLMContext,"DELFmiProcessPrerequisitePort.V_IOType", "2");
				String portWhatIDOut =  ((LWCTemplate) tcInstance).doCreate();
				if (null == portWhatIDOut || portWhatIDOut.isEmpty())
				{ //Creation failed
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Corrupted data: we didn't succeed to create what output port");
				}
			}
			// Add, transform and divide references also get an input prerequisite port, created
			// without an IOType. Example: a Disassemble divide reference ends with four ports
			// (output, computed, what, input), while a create reference gets only the first output
			// port.
			if (DELFmiAddReferenceDisciplines 
					|| TransformReferenceDisciplines || DELFmiDivideReferenceDisciplines == true)
			{
				//input port, created without IOType
				tcInstance = factoryKwe.createPort(PLMContext, factory,attrsMapOutput,"DELFmiProcessPrerequisitePort",null,null,null,localKweInstance);
				if (null == tcInstance)
				{ //Creation failed
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Corrupted data: we didn't succeed to create input proxy port");
				}
				LWCTemplate maReferenceInput = (LWCTemplate) tcInstance;
				String portIDIn =  maReferenceInput.doCreate();
				if (null == portIDIn || portIDIn.isEmpty())
				{ //Creation failed
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode,
							"Corrupted data: we didn't succeed to create input port");
				}
			}
		}
		catch (Exception e) {
			// Every failure in the block, including the CommonWebExceptions above, ends here with
			// a null return; this method does not remove any reference, extension or port created
			// before the failure.
			e.printStackTrace();
			_log.debug("creation of MBOM reference failed");
			return null;
		}  
		// Non-null only when every step succeeded; it is the instance built by the parent class,
		// not the proxy.
		return localKweInstance;
	}
}
