package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.CommonWebException;

import java.lang.reflect.Constructor;

/**
 * Class to be used as a factory giving implementation of
 *  
 * <ul>
 * <li>Checkout ({@link IStreamDescriptorsCheckout})</li>
 * <li>Checkin  ({@link IStreamDescriptorsCheckin})</li>
 * <li>Deletion ({@link IStreamDescriptorsDelete})</li>
 * <li>URL services ({@link IStreamDescriptorsURLServices})</li>
 * </ul>
 * 
 *
 */
public class VPLMStreamManagementProvider{
	/**
	 * These names are resolved by reflection, so they must match the implementation classes
	 * exactly. A rename or move is only noticed when a getter is called, as a CommonWebException.
	 */
	private static final String m_SDCheckoutImpl = "com.lanvebex.platform.stream.implementation.StreamDescriptorsCheckout";
	private static final String m_SDCheckinImpl = "com.lanvebex.platform.stream.implementation.StreamDescriptorsCheckin";
	private static final String m_SDDeleteImpl = "com.lanvebex.platform.stream.implementation.StreamDescriptorsDelete";
	private static final String m_SDURLServices = "com.lanvebex.platform.stream.implementation.StreamDescriptorURLServices";
	
	/**
	 * Create an instance of the class implementing {@link IStreamDescriptorsCheckout} interface.
	 * @return Instance of the StreamDescriptorsCheckout class 
	 * @throws CommonWebException Thrown if the implementation cannot be instantiated.
	 */
	public static IStreamDescriptorsCheckout getCheckoutServices() throws CommonWebException{
		// Each call builds a new instance through the no-argument constructor, which must exist
		// and be accessible. A missing class, a failing constructor or a class that does not
		// implement the interface (ClassCastException) is wrapped the same way, with the cause
		// kept.
		try {
			Constructor<?> ctor = Class.forName(m_SDCheckoutImpl)
					.getDeclaredConstructor();
			return (IStreamDescriptorsCheckout) ctor.newInstance();

		} catch (Exception e) {
			throw new CommonWebException(
					CommonWebException.internal_ErrorCode,
					"Error during initialization of Checkout services", e);
		}	
	}
	
	/**
	 * Create an instance of the class implementing {@link IStreamDescriptorsCheckin} interface.
	 * @return Instance of the StreamDescriptorsCheckin class 
	 * @throws CommonWebException Thrown if the implementation cannot be instantiated.
	 */
	public static IStreamDescriptorsCheckin getCheckinServices() throws CommonWebException{
		// Same lookup and wrapping as the checkout factory; each call returns a new checkin
		// instance.
		try {
			Constructor<?> ctor = Class.forName(m_SDCheckinImpl)
					.getDeclaredConstructor();
			return (IStreamDescriptorsCheckin) ctor.newInstance();

		} catch (Exception e) {
			throw new CommonWebException(
					CommonWebException.internal_ErrorCode,
					"Error during initialization of Checkin services", e);
		}	
	}
	
	/**
	 * Create an instance of the class implementing {@link IStreamDescriptorsDelete} interface.
	 * @return Instance of the StreamDescriptorsDelete class 
	 * @throws CommonWebException Thrown if the implementation cannot be instantiated.
	 */
	public static IStreamDescriptorsDelete getDeleteServices() throws CommonWebException{
		// Same lookup and wrapping as the checkout factory; each call returns a new delete
		// instance.
		try {
			Constructor<?> ctor = Class.forName(m_SDDeleteImpl)
					.getDeclaredConstructor();
			return (IStreamDescriptorsDelete) ctor.newInstance();

		} catch (Exception e) {
			throw new CommonWebException(
					CommonWebException.internal_ErrorCode,
					"Error during initialization of Delete services", e);
		}	
	}
	
	/**
	 * Create an instance of the class implementing {@link IStreamDescriptorsURLServices} interface.
	 * @return Instance of the {@link IStreamDescriptorsURLServices} class 
	 * @throws CommonWebException Thrown if the implementation cannot be instantiated.
	 */
	public static IStreamDescriptorsURLServices getURLServices() throws CommonWebException{
		// Same lookup and wrapping as the checkout factory; each call returns a new URL services
		// instance.
		try {
			Constructor<?> ctor = Class.forName(m_SDURLServices)
					.getDeclaredConstructor();
			return (IStreamDescriptorsURLServices) ctor.newInstance();

		} catch (Exception e) {
			throw new CommonWebException(
					CommonWebException.internal_ErrorCode,
					"Error during initialization of URL services", e);
		}	
	}
}
