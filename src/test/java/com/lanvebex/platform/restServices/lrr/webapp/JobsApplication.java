package com.lanvebex.platform.restServices.lrr.webapp;

import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/** Deployed by the integration tests only (PayaraMicro, at /lrrit): a REST application of the project's kind. */
@ApplicationPath("/resources/itjobs")
public class JobsApplication extends ModelerBase {
    @Override
    public Class<?>[] getServices() {
        return new Class<?>[] { JobsService.class };
    }
}
