package com.lanvebex.platform.model.itf.product.position;

/**
 * Provides the interface IProductPositionFactory/Navigation/Authoring implementation.
 */
public class ProductPositionProvider {
	
	private static final String _ProductPosition = "com.lanvebex.platform.model.implement.ProductPosition";
    /**
     * Implementations are named as strings and loaded by reflection, so this package needs no
     * compile-time dependency on them. Renaming or moving those classes fails only at run time.
     */
    private static final String _ProductPositionFactory = "com.lanvebex.platform.model.implement.ProductPositionFactory";
    private static final String _ProductPositionNavigation = "com.lanvebex.platform.model.implement.ProductPositionNavigation";
    private static final String _ProductPositionAuthoring = "com.lanvebex.platform.model.implement.ProductPositionAuthoring";

    /**
     * Provides the IProductPositionFactory implementation.
     * @return the IProductPositionFactory.
     * @throws ProductPositionException In case of impossibility to get the IProductPositionFactory.
     */
    public static IProductPositionFactory getProductPositionFactory() throws ProductPositionException {
        IProductPositionFactory factory= null;
        try {
            // A new instance is made on every call. The class needs an accessible no-argument
            // constructor and must implement the interface, or the cast fails.
            final Class<?> factoryClass = Class.forName(_ProductPositionFactory);
            factory = (IProductPositionFactory) factoryClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure, including class not found, constructor exceptions or the cast, is
            // caught here and rethrown with the original cause.
            throw new ProductPositionException(ProductPositionException.getFactory_ErrorCode, e);
        }
        return factory;
    }

    /**
     * Provides the IProductPositionNavigation implementation.
     * @return the IProductPositionNavigation.
     * @throws ProductPositionException In case of impossibility to get the IProductPositionNavigation.
     */
    public static IProductPositionNavigation getProductPositionNavigation() throws ProductPositionException {
    	IProductPositionNavigation navigation= null;
        try {
            final Class<?> navigationClass = Class.forName(_ProductPositionNavigation);
            navigation = (IProductPositionNavigation) navigationClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ProductPositionException(ProductPositionException.getNavigation_ErrorCode, e);
        }
        return navigation;
    }

    /**
     * Provides the IProductPositionAuthoring implementation.
     * @return the IProductPositionAuthoring.
     * @throws ProductPositionException In case of impossibility to get the IProductPositionAuthoring.
     */
    public static IProductPositionAuthoring getProductPositionAuthoring() throws ProductPositionException {
    	IProductPositionAuthoring authoring= null;
        try {
            final Class<?> authoringClass = Class.forName(_ProductPositionAuthoring);
            authoring = (IProductPositionAuthoring) authoringClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ProductPositionException(ProductPositionException.getAuthoring_ErrorCode, e);
        }
        return authoring;
    }
}
