/*
 * Registers the material EKL function declarations with the knowledge dictionary. The nested
 * library class's addInternal delegates to registerLibraries, which hands MaterialEKLDeclarations
 * to the dictionary so the functions it lists get built. Any exception during registration is
 * replaced by a RuntimeException with a fixed message.
 */
package com.lanvebex.platform.model.material.EKL;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

/**
 * Package for Materials EKL declaration
 */
public class I3DxMdMaterialEKLPackage {
	
	/**
	 * EKL import management
	 */
	public static class I3DxMdMaterialEKLPackageImpl extends KweAddLibraryAbstract {

		@Override
		protected void addInternal(Object context) {
			// Registration reuses the same static path that can also be called directly with a
			// context.
			registerLibraries(context);

		}		
	}
	
	public static void registerLibraries(Object context) {
	
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
		try {
			System.out.println("Declataration Mat");
	 		dictionary.addTypesToBuild(context, MaterialEKLDeclarations.class);
		}catch( Exception e) {
			
			throw new RuntimeException("EKL on Server Functions are not supported");
		}
	}

}
