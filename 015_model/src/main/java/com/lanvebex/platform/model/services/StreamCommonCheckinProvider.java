/*
 * Hands out stream check-in services by loading their implementation classes by name through
 * reflection, which keeps this module free of a compile-time link to them. Unlike the cached
 * providers, each call builds a fresh instance, so callers own what they get and nothing is shared
 * between calls. Both methods follow the same path: load the class, construct it, and wrap any
 * failure.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamCheckinInfosBuilder;
import com.lanvebex.platform.model.itf.IStreamCommonCheckin;

/**
 * The provider to get checkin common services for stream.
 */
public class StreamCommonCheckinProvider
{
    // ------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------
    
    /**
     * Return a IStreamCheckinInfosBuilder
     * 
     * @return IStreamCheckinInfosBuilder
     */
    @SuppressWarnings("boxing")
    public static IStreamCheckinInfosBuilder getStreamCheckinInfosBuilder() throws CommonWebException
    {
        // Any failure, from a missing class to a failing constructor or a wrong cast, is reported
        // as an internal-error CommonWebException with the cause attached.
        try
        {
            return (IStreamCheckinInfosBuilder) Class.forName(m_StreamCheckinInfosBuilderClass). 
                    getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Stream checkin infos builder", e);
        }   
    }
    
    @SuppressWarnings("boxing")
    public static IStreamCommonCheckin getStreamCommonCheckin() throws CommonWebException
    {
        try
        {
            return (IStreamCommonCheckin) Class.forName(m_StreamCommonCheckinClass). 
                getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Stream common checkin service", e);
        }   
    }
        
    // ------------------------------------------------------------------------
    // Private Variables
    // ------------------------------------------------------------------------
    private final static String m_StreamCheckinInfosBuilderClass = "com.lanvebex.platform.stream.implementation.StreamCheckinInfosBuilder";
    /**
     * The class names are compile-time constants, so declaring them after the methods has no
     * effect on their values when the methods run.
     */
    private static final String m_StreamCommonCheckinClass = "com.lanvebex.platform.stream.implementation.StreamCommonCheckin";
}
