package com.lanvebex.platform.restServices;

import jakarta.ws.rs.core.Application;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Base class for the rest connectors.
 */

public abstract class ModelerBase extends Application {
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(ModelerBase.class);
    public static final String REST_BASE_PATH = "/resources";

    // Singleton instances of the services not annotated with ClassBased.
    Set<Object> _instanceBased = new HashSet<>();
    // Classes of the services annotated with ClassBased, plus the common providers.
    Set<Class<?>> _classBased = new HashSet<>();

    /**
     * Makes init build the sets once, whether getClasses or getSingletons calls it first.
     */
    boolean _initted = false;

    /**
     * Return a list of class that defines our connector.
     *
     * @return a Set of class (service, provider, resource)
     */
    @Override
    public Set<Class<?>> getClasses() {
        init();
        return _classBased;
    }


    /**
     * Return the set of services and/or resources to return.
     *
     * @return instances or services and providers needed for the connector
     */
    @Override
    public Set<Object> getSingletons() {
        init();
        return _instanceBased;
    }

    /**
     * Initialize lists
     */
    private void init() {
        if (!_initted) {
            Class<?>[] services = getServices();
            for (Class<?> serviceClass : services) {
                // Services annotated with ClassBased are registered as classes. Others are created
                // once through their public no-argument constructor and registered as singletons.
                if (serviceClass.isAnnotationPresent(ClassBased.class)) {
                    _classBased.add(serviceClass);
                } else {
                    try {
                        Constructor<?> ctr = serviceClass.getConstructor();
                        _instanceBased.add(ctr.newInstance());
                    } catch (NoClassDefFoundError e) {
                        LOGGER.error("Could not load service class {} because {}.", serviceClass, e.getMessage());
                        throw new RuntimeException(e);
                    } catch (Exception e) {
                        LOGGER.catching(e);
                        throw new RuntimeException(e);
                    }
                }
            }

      // Load common providers
      _classBased.add(MediaProviderJSON.class);
      // The JSON and JSONP writers are always registered, whatever getServices returns.
      _classBased.add(MediaProviderJSONP.class);

      _initted = true;
        }
    }

    /**
     * Read the first time init completes. A null result makes init throw NullPointerException.
     */
    public abstract Class<?>[] getServices();

}
