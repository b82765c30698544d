/*
 * Declares two EKL functions. Each row gives the implementing class name, the function name, its
 * parameter rows (name, direction, type) and the return type name.
 */
package com.lanvebex.platform.model.product.EKL;

public class ProductEKLDeclarations {
	
	public static Object[][] EKL_EXTERNAL_METHODS = {
		{ ProductEKLFunctionsImplementation.GetDeformable.class.getName(), "GetDeformable", 
				new Object[][] { 
					{ "ThisObject", "In", "VPMReference" } }, "VPMReference" },
			{ ProductEKLFunctionsImplementation.GetDeformeds.class.getName(), "GetDeformeds", 
					new Object[][] { 
					{ "ThisObject", "In", "VPMReference" } }, "List" }						
	};  	
	
}
