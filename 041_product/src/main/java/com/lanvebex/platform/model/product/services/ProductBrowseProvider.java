/*
 * Hands out service and factory objects for product browsing and authoring by loading each
 * implementation class from a fully qualified name at runtime. Every getter follows the same
 * pattern: Class.forName on a constant name, reflective construction through the no-argument
 * constructor, a cast to the interface, and a fresh instance returned on each call, with no
 * caching or shared state. Any exception on that path is wrapped in a CommonWebException carrying
 * the internal error code and a message naming the service. Callers depend only on the interfaces,
 * and the string constants alone fix which class backs each one.
 */
package com.lanvebex.platform.model.product.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.product.itf.IDeformableServices;
import com.lanvebex.platform.model.product.itf.IPGPServices;
import com.lanvebex.platform.model.product.itf.IPMRServices;
import com.lanvebex.platform.model.product.itf.IPositioningSpecServices;
import com.lanvebex.platform.model.product.itf.IPrd3DPartFactory;
import com.lanvebex.platform.model.product.itf.IPrdPublicationServices;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.product.itf.IPrdReferenceServices;
import com.lanvebex.platform.model.product.itf.IPrdRepresentationFactory;
import com.lanvebex.platform.model.product.itf.IPrdXCADNavigationServices;
import com.lanvebex.platform.model.product.itf.IPrdXCADOpenServices;
import com.lanvebex.platform.model.product.itf.IProductAttributesAccess;
import com.lanvebex.platform.model.product.itf.IProductExpandProfileFactory;
import com.lanvebex.platform.model.product.itf.IProductStreamAccess;
import com.lanvebex.platform.model.product.itf.IXCADMCESServices;

/**
 * Holds only static members and caches nothing, so two calls to the same getter yield two distinct
 * objects, and state inside one instance is not seen through the other.
 */
public class ProductBrowseProvider {

	/**
	 * Each constant is the binary class name passed to Class.forName; the named class must be
	 * visible to this class's loader, implement the interface its getter casts to, and have a
	 * no-argument constructor, or the getter throws.
	 */
	private static final String m_prdExpandFactoryImpl = "com.lanvebex.platform.model.product.navigation.implementation.ProductExpandProfileFactory";
	private static final String m_prdAttributesAccessImpl = "com.lanvebex.platform.model.product.navigation.implementation.ProductAttributesAccess";
	private static final String m_prdStreamAccessImpl = "com.lanvebex.platform.model.product.navigation.implementation.ProductStreamAccess";
	private static final String m_prdXCADNavigationServicesImpl = "com.lanvebex.platform.model.product.navigation.implementation.PrdXCADNavigationServices";
	private static final String m_prdXCADOpenServices = "com.lanvebex.platform.model.product.navigation.implementation.PrdXCADOpenServices";
	/**
	 * This name points into the product MCES package rather than a navigation implementation
	 * package, and the compiler does not check these strings, so moving that class means editing
	 * this constant by hand.
	 */
	private static final String m_prdXCADMCESServices = "com.lanvebex.platform.model.product.MCES.XCADMCESServices";
	private static final String m_prdPubServicesImpl = "com.lanvebex.platform.model.product.authoring.implementation.PrdPublicationServices";
	private static final String m_prdLWCReferenceFactory = "com.lanvebex.platform.model.product.factories.PrdReferenceFactory";
	private static final String m_prdLWCRepresentationFactory = "com.lanvebex.platform.model.product.factories.PrdRepresentationFactory";
	private static final String m_prdLWC3DPartFactory = "com.lanvebex.platform.model.product.factories.Prd3DPartFactory";
    /**
     * The four authoring service names below follow the same rules; a typo shows up only when the
     * matching getter is first called, never at build time.
     */
    private static final String m_PGPServices ="com.lanvebex.platform.model.product.authoring.implementation.PGPServices";
    private static final String m_PMRServices ="com.lanvebex.platform.model.product.authoring.implementation.PMRServices";
    private static final String m_DeformableServices="com.lanvebex.platform.model.product.authoring.implementation.DeformableServices";
    private static final String m_PositioningSpecServices="com.lanvebex.platform.model.product.authoring.implementation.PositioningSpecServices";
	private static final String m_prdReferenceServices = "com.lanvebex.platform.model.product.navigation.implementation.PrdReferenceServices";
    

	/**
	 * gives the Product Expand Profile Factory informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IProductExpandProfileFactory getExpandProfileFactory() throws CommonWebException {

		// The whole load, construct and cast sequence sits in one try, so a missing class, a
		// missing or inaccessible constructor, a constructor that throws, or a class of the wrong
		// type all surface as the same CommonWebException.
		try {

			// Class.forName also initializes the class on first load, running its static
			// initializers; an Error raised there, such as ExceptionInInitializerError or
			// NoClassDefFoundError, is not an Exception and so passes through this catch
			// unwrapped.
			Class<?> prdExpandFactoryClass = Class.forName(m_prdExpandFactoryImpl);
			// getDeclaredConstructor with no arguments selects the no-argument constructor; an
			// exception thrown by that constructor reaches the catch as an
			// InvocationTargetException, with the real cause one level down.
			IProductExpandProfileFactory customImplementation = (IProductExpandProfileFactory) prdExpandFactoryClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			// The caught exception is kept as the cause, so its stack trace stays available; the
			// message only names which service failed.
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Expand profile factory", e);
		}
	}

	/**
	 * gives the Product Attributes Access informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IProductAttributesAccess getProductAttributesAccessServices() throws CommonWebException {

		try {

			// The cast runs after construction, so if the named class does not implement
			// IProductAttributesAccess, its constructor has already run before the
			// ClassCastException is thrown and wrapped.
			Class<?> prdAttributesAccessClass = Class.forName(m_prdAttributesAccessImpl);
			IProductAttributesAccess customImplementation = (IProductAttributesAccess) prdAttributesAccessClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product attributes access services", e);
		}
	}

	/**
	 * gives the Product Stream Access informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IProductStreamAccess getProductStreamAccessServices() throws CommonWebException {

		try {

			// Each call looks the class up by name again; after the first successful load
			// Class.forName returns the already loaded Class, so repeated calls cost a lookup and
			// a new instance rather than a reload.
			Class<?> prdStreamAccessClass = Class.forName(m_prdStreamAccessImpl);
			IProductStreamAccess customImplementation = (IProductStreamAccess) prdStreamAccessClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product stream access services", e);
		}
	}

	/**
	 * gives the Product XCAD Navigation informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IPrdXCADNavigationServices getPrdXCADNavigationServices() throws CommonWebException {

		try {

			Class<?> prdXCADNavigationServiceClass = Class.forName(m_prdXCADNavigationServicesImpl);
			IPrdXCADNavigationServices customImplementation = (IPrdXCADNavigationServices) prdXCADNavigationServiceClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product XCAD Navigation services", e);
		}
	}

	/**
	 * gives the Product XCAD Open informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IPrdXCADOpenServices getPrdXCADOpenServices() throws CommonWebException {

		try {

			Class<?> prdXCADOpenServiceClass = Class.forName(m_prdXCADOpenServices);
			IPrdXCADOpenServices customImplementation = (IPrdXCADOpenServices) prdXCADOpenServiceClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product XCAD Open services", e);
		}
	}

	/**
	 * gives reference factory informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IPrdReferenceFactory getReferenceFactory() throws CommonWebException {

		try {

			// Failure path example: if PrdReferenceFactory were absent from the class path,
			// Class.forName throws ClassNotFoundException, the catch wraps it, and the caller
			// receives internal_ErrorCode with the Product Reference Factory message.
			Class<?> prdReferenceFactoryClass = Class.forName(m_prdLWCReferenceFactory);
			IPrdReferenceFactory customImplementation = (IPrdReferenceFactory) prdReferenceFactoryClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product Reference Factory.", e);
		}
	}

	/**
	 * gives representation factory informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IPrdRepresentationFactory getRepresentationFactory() throws CommonWebException {

		try {

			Class<?> prdRepresentationFactoryClass = Class.forName(m_prdLWCRepresentationFactory);
			IPrdRepresentationFactory customImplementation = (IPrdRepresentationFactory) prdRepresentationFactoryClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product Representation Factory.", e);
		}
	}

	/**
	 * gives 3DPart factory informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IPrd3DPartFactory get3DPartFactory() throws CommonWebException {

		try {

			Class<?> prd3DPartFactoryClass = Class.forName(m_prdLWC3DPartFactory);
			IPrd3DPartFactory customImplementation = (IPrd3DPartFactory) prd3DPartFactoryClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product 3DPart Factory.", e);
		}
	}

	/**
	 * gives XCAD MCES Services
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IXCADMCESServices getXCADMCESServices() throws CommonWebException {

		try {

			Class<?> prdXCADMCESServiceClass = Class.forName(m_prdXCADMCESServices);
			// If the MCES implementation lacks a no-argument constructor, getDeclaredConstructor
			// throws NoSuchMethodException before any instance exists, and the caller gets the
			// xcad macrocestamp error below.
			IXCADMCESServices customImplementation = (IXCADMCESServices) prdXCADMCESServiceClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of xcad macrocestamp services", e);
		}
	}

	/**
	 * gives the Product Publication Services informations
	 * 
	 * @return
	 * @throws CommonWebException 
	 */
	public static IPrdPublicationServices getPublicationServices() throws CommonWebException {

		try {

			Class<?> prdPublicationServiceClass = Class.forName(m_prdPubServicesImpl);
			IPrdPublicationServices customImplementation = (IPrdPublicationServices) prdPublicationServiceClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product publication services", e);
		}
	}
	
	/**
	 * Builds a fresh IPGPServices from m_PGPServices through the same load, construct and cast
	 * sequence; failures are reported as PGP services initialization errors.
	 */
	public static IPGPServices getPGPServices() throws CommonWebException{
		
		try {
			Class<?> prdPGPServicesClass = Class.forName(m_PGPServices);
			IPGPServices customImplementation = (IPGPServices) prdPGPServicesClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of PGP services", e);
		}
	}
	
	/**
	 * Builds a fresh IPMRServices from m_PMRServices; as with every getter here, concurrent
	 * callers each get their own object, since nothing is stored between calls.
	 */
	public static IPMRServices getPMRServices() throws CommonWebException{
		
		try {
			Class<?> prdPMRServicesClass = Class.forName(m_PMRServices);
			IPMRServices customImplementation = (IPMRServices) prdPMRServicesClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of PMR services", e);
		}
	}

	/**
	 * Builds a fresh IDeformableServices from m_DeformableServices; failures carry the Deformable
	 * services message and the caught exception as cause.
	 */
	public static IDeformableServices getDeformableServices() throws CommonWebException{
		
		try {
			Class<?> prdDeformableServicesClass = Class.forName(m_DeformableServices);
			IDeformableServices customImplementation = (IDeformableServices) prdDeformableServicesClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Deformable services", e);
		}
	}
	
	/**
	 * Builds a fresh IPositioningSpecServices from m_PositioningSpecServices; a constructor that
	 * throws surfaces as a wrapped InvocationTargetException whose own cause holds the
	 * constructor's exception.
	 */
	public static IPositioningSpecServices getPositioningSpecServices() throws CommonWebException{
		
		try {
			Class<?> prdPSServicesClass = Class.forName(m_PositioningSpecServices);
			IPositioningSpecServices customImplementation = (IPositioningSpecServices) prdPSServicesClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of PositioningSpec services", e);
		}
	}

	/**
	 * gives the Product Reference Services; same loading rules as the other getters.
	 */
	public static IPrdReferenceServices getReferenceServices() throws CommonWebException {

		try {
			// Reads m_prdReferenceServices, the last constant declared; there is no shared helper,
			// so adding a service means adding both a constant and a getter in this same pattern.
			Class<?> prdReferenceServicesClass = Class.forName(m_prdReferenceServices);
			IPrdReferenceServices customImplementation = (IPrdReferenceServices) prdReferenceServicesClass
					.getDeclaredConstructor().newInstance();
			return customImplementation;
		} catch (Exception e) {
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Product reference services", e);
		}
	}
}
