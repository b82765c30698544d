package com.lanvebex.platform.model.itf;

/**
 * A computed attribute is defined by its name, its type of computed value,
 * its type of owner.
 * <ul>
 * <li>name is the symbolic name of the attribute</li>
 * <li>the type is supposed to be one of the data type defined in DSCPS_CST. If not fully sure, for simple String Type use IPLMDefinitonData.SIMPLE_STRING_TYPE;</li>
 * <li>The isGlobal indicates if value is same for all instances or depends from the actual object</li>
 * <li>owner is the type of owner using this value. It is basically a standardized MQL type not a fully qualified Java type.</li>
 * </ul>
 * <p>
 * The value is retrieved using the {@link ComputedAttributeProviderManager}
 * 
 *
 */
public interface IComputedAttribute {

	
	/**
	 * Ways to read the value of a computed attribute
	 *
	 */
	public enum ReadMethod {
	                        /**
	                         * FromSelectable is the only constant, so every ReadMethod value is
	                         * currently this one. Adding a constant removes that guarantee for any
	                         * code that handles only FromSelectable.
	                         */
	                        FromSelectable
}

	
	/**
	 * Global mean the value is not instance related but is the same for all instances. This option is only indicative
	 * and not enforced by the services
	 * @return true if global value
	 * */
	public boolean isGlobal();
	

	/**
	 * Name of the computed attribute
	 * 
	 * @return the name
	 */
	public String getName();



	/**
	 * The type should one of the DSCPS_CST.SIMPLE_TYPES 
	 * As we currently do not know any other types, only basic types are supported
	 * in a futur version, should need be we will 
	 * declare the new constant like DSCPS_CST.SIMPLE_TYPES and allow other types.
	 * @return one of the DSCPS_CST.SIMPLE_TYPES
	 */
	public int getType();

	

	
	/**
	 * Protection of a computed attribute is READ
	 * @return DSCPS_CST.ATTRIBUTE_PROTECTION_READ 
	 */
	public int getProtection();
	


	/**
	 * Returns the type of owner
	 * @return the type of the owner
	 */
	public String getOwnerType();

	

}
