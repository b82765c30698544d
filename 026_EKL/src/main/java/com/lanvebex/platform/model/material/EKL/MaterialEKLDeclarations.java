/*
 * Holds, as plain data, the EKL functions the dictionary builds from this class. Each row gives
 * the implementing class name, the EKL function name, its parameters as name, direction and type
 * rows, and the return type.
 */
package com.lanvebex.platform.model.material.EKL;

public class MaterialEKLDeclarations {
	// EKL functions declared for automatic registration
	public static Object[][] EKL_EXTERNAL_METHODS = new Object[][] {
		{  MaterialEKLFunctionsImplementation.GetMaterialReference.class.getName(),
			"GetMaterialReference",
			new Object[][] {
				{"ThisObject", "In", "CATMatConnection" }        
			},
			"dsc_matref_ref_Material"
		},//Return of getMaterialReference
		{  MaterialEKLFunctionsImplementation.GetTargetPath.class.getName(),
			"GetTargetPath",
			new Object[][] {               
				{"ThisObject", "In", "CATMatConnection" }
			},
			"List"
		},
	};	
	
	public MaterialEKLDeclarations() {}

}
