package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;

/**
 * MdBusinessObjectFactoryProvider is a point to access to factory interfaces for Model Business objects
 */
public class MdBusinessObjectFactoryProvider {

    /**
     * This cache is separate from AuthoringServicesProvider.getBusinessObjectFactory, so the two
     * getters return different instances of the same class.
     */
    private static IMdBusinessObjectFactory _boFactory = null;

    /**
     * Returns current Business Object Factory
     * @return  IMdBusinessObjectFactory
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public synchronized static IMdBusinessObjectFactory getBusinessObjectFactory() throws Exception {
        if (null == _boFactory){
            try {
                Class<? extends IMdBusinessObjectFactory> factoryService = (Class<? extends IMdBusinessObjectFactory>)Class.forName("com.lanvebex.platform.model.implement.MdBusinessObjectFactory");
                // Class.newInstance propagates whatever the constructor throws, checked exceptions
                // included. The catch rethrows it unchanged, which is why the method declares
                // Exception.
                _boFactory = factoryService.newInstance ();
            } catch (Exception e) {
                throw e;
            }
        }
        return _boFactory;
    }
}
