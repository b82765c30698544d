package com.lanvebex.platform.rest.services;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/erkernel/tenant")
public class TenantApplication extends ModelerBase {
	@SuppressWarnings("unchecked")
	public Class<?>[] getServices() {
		/* 
		 * We have to provide a list of classes annotated with the JAX-RS @Path 
		 * annotation in order to register them with the server.
		 */
		
		Class<?>[] classes = {
				TenantLifecycleServices.class
		};

		return classes;
	}
}
