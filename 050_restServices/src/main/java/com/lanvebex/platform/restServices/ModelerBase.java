/*
 * Builds the JAX-RS application's resource set from the classes a subclass lists in getServices.
 * On the first call to getClasses or getSingletons, classes marked ClassBased are registered as
 * classes. The rest are each created once through a public no-argument constructor and registered
 * as singletons, and the two JSON media providers are added as classes.
 */
package com.lanvebex.platform.restServices;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

public abstract class ModelerBase extends Application {

	public static final String REST_BASE_PATH = "/resources";

	Set<Object>               _instanceBased         = new HashSet<>();
	Set<Class<?>>             _classBased            = new HashSet<>();
	boolean                   _initted               = false;

	@Override
	public Set<Class<?>> getClasses() {

		init();

		return _classBased;
	}

	@Override
	public Set<Object> getSingletons() {
		init();

		return _instanceBased;
	}

	private void init() {

		// The flag is set only after every service has been processed, so after an exception the
		// next call runs the loop again.
		if (!_initted) {

			Object tmp = null;
			for (Class<?> clazz : this.getServices()) {

				if (clazz.isAnnotationPresent(ClassBased.class)) {
					// class based
					_classBased.add(clazz);
				}
				else {
					// instance based
					try {
						@SuppressWarnings("rawtypes")
						Constructor ctor = clazz.getConstructor();
						tmp = ctor.newInstance();

						_instanceBased.add(tmp);

					}
					catch (Exception e) {
						// A missing public no-argument constructor, or a constructor that fails,
						// stops setup with the class name in the message.
						throw new IllegalStateException("Unable to instantiate service " + clazz.getName(), e);
					}
				}

			}

			// add JSON support
			_classBased.add(MediaProviderJSON.class);
			_classBased.add(MediaProviderJSONP.class);

			_initted = true;

		}

	}

	public abstract Class<?>[] getServices();

}
