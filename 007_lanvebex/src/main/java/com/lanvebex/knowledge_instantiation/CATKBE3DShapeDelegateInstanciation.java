/*
 * Creates a new object of the 3DShape type or one of its subtypes for the knowledge layer. The
 * requested type is checked against the dictionary, and one business object is built from that
 * type's dictionary class. The object is converted to a light knowledge instance and, when the
 * instantiation context carries both a module name and a branch name, stamped with them. Any
 * exception is printed and swallowed, so callers get null rather than an error.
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

public class CATKBE3DShapeDelegateInstanciation extends MdDelegateInstanciation {
	
	public CATKBE3DShapeDelegateInstanciation() throws CommonWebException {
    }

	@Override
	public IKweInstance createNewObject(Object iContext,IKweInstance iFather, String iName, String iType, KweInstanciationContext iKweIncotext) {
		// Stays null unless the conversion step succeeds; if a later step throws, the already
		// converted instance is still returned, just without module and branch.
		IKweInstance oChild = null;
		try{
			
			    
				IMdBusinessObjectFactory l_bf = AuthoringServicesProvider.getBusinessObjectFactory();
				IPLMDictionaryPublicFactory lpPLMDictionaryFactory = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf lpPLMDictionary = lpPLMDictionaryFactory.getDictionary();
				
			
			    // An exact match on the base type skips the dictionary lookup; any other type must
			    // derive from 3DShape, otherwise the thrown exception reaches the catch below and
			    // null is returned.
			    if( !"3DShape".equals(iType) && !lpPLMDictionary.isKindOfType((Context)iContext, iType, "3DShape"))
			          throw new CommonWebException( "type not inheriting from 3DShape");
			    	
				IPLMDictionaryPublicClassItf lpPLMDictionaryClass=  lpPLMDictionary.getClass((Context)iContext, iType);
				List<INavBusObject> lpabstract_bos = l_bf.newBusinessObjectsFromType( (Context)iContext,
						 new BLParameters((Context)iContext), lpPLMDictionaryClass, null, null, null, null, null);
				
				INavBusObject part_inst = lpabstract_bos.get(0);
				oChild = MdConvertServicesProvider.getConvertServices().convertINavBusObjectInLightIKweInstance((Context)iContext, part_inst);
				IKweValue l_moduleName = iKweIncotext.retrieveArgument(0, ProductConstants.MODULE_NAME);
				IKweValue l_branchName = iKweIncotext.retrieveArgument(0, ProductConstants.BRANCH_NAME);
					
				// Both values are required: if only one of the two arguments is present, neither
				// is applied.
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
