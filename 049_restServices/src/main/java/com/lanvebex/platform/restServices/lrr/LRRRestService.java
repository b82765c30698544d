/*
 * Gives authenticating REST services the container-injected task manager, read from the instance
 * through a static function rather than directly.
 */
package com.lanvebex.platform.restServices.lrr;

import com.lanvebex.platform.restServices.RestService;

import jakarta.ejb.EJB;

import java.util.function.Function;

public class LRRRestService extends RestService {
    @EJB
    private LRRTaskManager _taskManager;
    
    /**
     * Maps a service instance to its injected manager field; getTaskManager always goes through
     * this function.
     */
    private static Function<LRRRestService, LRRTaskManager> TASK_MANAGER_SUPPLIER = 
                                                                ((svc)->svc._taskManager);
    
    protected LRRTaskManager getTaskManager() {
        return TASK_MANAGER_SUPPLIER.apply(this);
    }
}
