/*
 * Registers the product EKL functions with the knowledge dictionary. When the framework adds the
 * nested library class, it calls registerLibraries, which fetches the shared dictionary and asks
 * it to build types from ProductEKLDeclarations. Any exception during that build becomes a
 * RuntimeException with a fixed message.
 */
package com.lanvebex.platform.model.product.EKL;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

public class I3DxMdProductEKLPackage {

	public static class I3DxMdProductEKLPackageImpl extends KweAddLibraryAbstract {

	
		public I3DxMdProductEKLPackageImpl() {
			super();
		}

		@Override
		protected void addInternal(Object context) {
			registerLibraries(context);
			
		}
	
	}
	
	// Registers the EKL function declarations in the knowledge dictionary
	public static void registerLibraries(Object context) {
			IKweDictionary dico = KweInterfacesServices.getKweDictionary();
			try {
				// The dictionary reads the function declarations from the listed classes; further
				// declaration classes would be added to this array.
				dico.addTypesToBuild(context, new Class[] {
		        		ProductEKLDeclarations.class
		        		});
				
			} catch (Exception e) {
				throw new RuntimeException("EKL on Server Functions are not supported");
			}

	}
	
}
