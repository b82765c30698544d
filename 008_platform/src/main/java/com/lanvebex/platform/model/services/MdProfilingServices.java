package com.lanvebex.platform.model.services;

import org.slf4j.Logger;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

 /**
 * Internal profiling services methods
 * 
 <strong>WARNING THIS API IS DEDICATED FOR INTERNAL USE ONLY</strong>
 * @goupname ModelerServices  
 */ 
public class MdProfilingServices 
{
	public final static String I3DX_PROFILER_NAME = "I3DX_COMMON_PROFILE";
	
    /**
     * Create a profiler with a given name and a dedicated logger
     * 
     * @param the profiler name
     * @param the logger
     * @return the resulting profiler
     
     */
	public static Profiler createProfiler (String iProfilerName, Logger iLogger)
	{
		Profiler profiler = new Profiler(iProfilerName);
    	// Registration is per thread: startProfile, stepProfile and endProfile find this profiler
    	// only on the thread that created it.
    	profiler.registerWith(ProfilerRegistry.getThreadContextInstance());
    	profiler.setLogger(iLogger);
    	
    	return profiler;
	}
	
    /**
     * Start profiling of a given service
     * 
     * @param the input name
     * @param the profiler name
     
     */
	public static void startProfile (String iServiceName, String iProfilerName)
	{
		// If no profiler is registered under this name on the current thread, the call does
		// nothing, so profiling stays optional for callers.
		Profiler profiler = ProfilerRegistry.getThreadContextInstance().get(iProfilerName);

		if (null != profiler)
		{
			profiler.start(" >>> START : "+iServiceName);
		}
	}

    /**
     * make a step in a given profiling
     * 
     * @param the service step
     * @param the profiler name
     
     */
	public static void stepProfile (String iServiceStep, String iProfilerName)
	{
		Profiler profiler = ProfilerRegistry.getThreadContextInstance().get(iProfilerName);

		if (null != profiler)
		{
			// start closes the previous stopwatch and opens a new one named after the step.
			profiler.start(iServiceStep);
		}
	}

 
    /**
     * stop the profiling
     * 
     * @param the service name
     * @param the profiler name
     
     */
	public static void endProfile (String iServiceName, String iProfilerName)
	{
		Profiler profiler = ProfilerRegistry.getThreadContextInstance().get(iProfilerName);
		if (null!=profiler)
		{
			// The END marker is recorded as its own step before stop, so it appears in the timing
			// output.
			profiler.start(" <<< END   : "+iServiceName);
			profiler.stop();
		}
	}

 
    /**
     * Return the profiler with a given name
     * 
     * @param the profiler name
	 * @return the named profiler 
     
     */
	public static Profiler getProfile (String iProfilerName)
	{
		Profiler profiler = ProfilerRegistry.getThreadContextInstance().get(iProfilerName);
		return profiler;
	}

}
