/*
 * Creates a new object of the DerivedOutputEntity type or one of its subtypes for the knowledge
 * layer. The requested type is checked against the dictionary. The father instance is converted to
 * a business object and passed as composer, and one business object is created from the type's
 * dictionary class. That object is converted to a light knowledge instance and, when the context
 * carries both module and branch names, stamped with them; any exception is printed and null is
 * returned.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;

import java.util.List;

import matrix.db.Context;

public class CATKBEVPMDerivedOutputDelegateInstanciation extends MdDelegateInstanciation{
	@Override
	public IKweInstance createNewObject(Object iContext,IKweInstance iFather, String iName, String iType, KweInstanciationContext iKweIncotext) {
		// If a step after the conversion throws, the converted instance is still returned, only
		// without module and branch.
		IKweInstance oChild = null;
		try{
			
			    
				IMdBusinessObjectFactory l_bf = AuthoringServicesProvider.getBusinessObjectFactory();
				IPLMDictionaryPublicFactory lpPLMDictionaryFactory = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf lpPLMDictionary = lpPLMDictionaryFactory.getDictionary();
				
			
			    // An exact type match skips the dictionary; a type that does not derive from
			    // DerivedOutputEntity throws, is caught below, and yields null.
			    if( !"DerivedOutputEntity".equals(iType) && !lpPLMDictionary.isKindOfType((Context)iContext, iType, "DerivedOutputEntity"))
			          throw new CommonWebException( "type not inheriting from DerivedOutputEntity");
			    	
				IPLMDictionaryPublicClassItf lpPLMDictionaryClass=  lpPLMDictionary.getClass((Context)iContext, iType);
				// Only element 0 of the created list is converted. An empty list throws at get(0),
				// which is caught, so null is returned.
				// A derived output is composed from the object it is created under.
				List<INavBusObject> composers = null == iFather ? null : MdConvertServicesProvider.getConvertServices()
						.convertLWCKweKernelObjectWrappersInINabusObjects((Context)iContext, java.util.Collections.singletonList(iFather));
				// The composers list goes in the sixth argument; with a null father, null is
				// passed there, which is what the 3DShape and VPMReference variants pass on every
				// call.
				List<INavBusObject> lpabstract_bos = l_bf.newBusinessObjectsFromType( (Context)iContext,
						 new BLParameters((Context)iContext), lpPLMDictionaryClass, null, null, composers, null, null);
				
				INavBusObject drivedOut_inst = lpabstract_bos.get(0);
				oChild = MdConvertServicesProvider.getConvertServices().convertINavBusObjectInLightIKweInstance((Context)iContext, drivedOut_inst);
				IKweValue l_moduleName = iKweIncotext.retrieveArgument(0, ProductConstants.MODULE_NAME);
				IKweValue l_branchName = iKweIncotext.retrieveArgument(0, ProductConstants.BRANCH_NAME);
					
				// Module and branch are applied only together; if either one is missing, neither
				// is set.
				if(l_moduleName!=null && l_branchName!=null)
					MdProxyServices.setModuleAndBranch(oChild,  l_moduleName.stringValue(),  l_branchName.stringValue());
				
			
		}

		catch(CommonWebException e){
			 e.printStackTrace();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return oChild;
	}
}
