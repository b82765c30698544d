/*
 * Creates a new object of the VPMReference type or one of its subtypes for the knowledge layer.
 * The type is checked against the dictionary, and one business object is created from the type's
 * dictionary class with no composers. That object is converted to a light knowledge instance and,
 * when both module and branch names are found in the instantiation context, stamped with them.
 * Exceptions are printed and swallowed, so a failure shows up only as a null result.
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

public class CATKBEVPMReferenceDelegateInstanciation extends MdDelegateInstanciation{
	
	public IKweInstance createNewObject(Object iContext,IKweInstance iFather, String iName, String iType, KweInstanciationContext iKweIncotext) {
		// Remains null on any failure before the conversion; a later failure still returns the
		// converted instance without module and branch.
		IKweInstance oChild = null;
		try{
			
			    
				IMdBusinessObjectFactory l_bf = AuthoringServicesProvider.getBusinessObjectFactory();
				IPLMDictionaryPublicFactory lpPLMDictionaryFactory = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf lpPLMDictionary = lpPLMDictionaryFactory.getDictionary();
				
			
			    // The literal check avoids a dictionary call for the base type itself; any other
			    // type must inherit from it, or the method returns null.
			    if( !"VPMReference".equals(iType) && !lpPLMDictionary.isKindOfType((Context)iContext, iType, "VPMReference"))
			          throw new CommonWebException( "type not inheriting from VPMReference");
			    	
				IPLMDictionaryPublicClassItf lpPLMDictionaryClass=  lpPLMDictionary.getClass((Context)iContext, iType);
				List<INavBusObject> lpabstract_bos = l_bf.newBusinessObjectsFromType( (Context)iContext,
						 new BLParameters((Context)iContext), lpPLMDictionaryClass, null, null, null, null, null);
				
					// Only the first created object is used; an empty list throws here and leads
					// to a null result.
					INavBusObject part_inst = lpabstract_bos.get(0);
					oChild = MdConvertServicesProvider.getConvertServices().convertINavBusObjectInLightIKweInstance((Context)iContext, part_inst);
				IKweValue l_moduleName = iKweIncotext.retrieveArgument(0, ProductConstants.MODULE_NAME);
				IKweValue l_branchName = iKweIncotext.retrieveArgument(0, ProductConstants.BRANCH_NAME);
					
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
