/*
 * Registers the JAX-RS application under the jobs path and exposes only the web service that
 * reports on, streams and cancels tasks.
 */
package com.lanvebex.platform.restServices.lrr;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

import java.util.Collections;
import java.util.Set;

@ApplicationPath (App.PATH)
public class App extends Application {
    static final String PATH = "/resources/jobs";
    @Override
    public Set<Class<?>> getClasses() {
        return Collections.singleton(LRRWebService.class);
    }
}
