/*
 * Supplies stream check-out services: a builder for check-out information and the common check-out
 * service. Each is created through its no-argument constructor after its implementation class is
 * loaded by name. No instance is cached, so every call returns a new object and two calls never
 * share state. Failures of loading, construction or casting all end in one exception type.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamCheckoutInfosBuilder;
import com.lanvebex.platform.model.itf.IStreamCommonCheckout;

/**
 * The provider to get checkout common services for stream.
 */
public class StreamCommonCheckoutProvider
{
    // ------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------
    
    /**
     * Return a IStreamCheckoutInfosBuilder
     * 
     * @return IStreamCheckoutInfosBuilder
     */
    @SuppressWarnings("boxing")
    public static IStreamCheckoutInfosBuilder getStreamCheckoutInfosBuilder() throws CommonWebException
    {
        try
        {
            return (IStreamCheckoutInfosBuilder) Class.forName(m_StreamCheckoutInfosBuilderClass). 
                getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            // The wrapped exception carries the internal error code, a message naming which object
            // failed, and the original cause.
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Stream checkout infos builder", e);
        }   
    }
    
    @SuppressWarnings("boxing")
    public static IStreamCommonCheckout getStreamCommonCheckout() throws CommonWebException
    {
        try
        {
            return (IStreamCommonCheckout) Class.forName(m_StreamCommonCheckoutClass). 
                getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of Stream common checkout service", e);
        }   
    }
        
    // ------------------------------------------------------------------------
    // Private Variables
    // ------------------------------------------------------------------------
    private final static String m_StreamCheckoutInfosBuilderClass = "com.lanvebex.platform.stream.implementation.StreamCheckoutInfosBuilder";
    /**
     * As compile-time constants, these names are fixed before any method runs, whatever their
     * position in the class.
     */
    private static final String m_StreamCommonCheckoutClass = "com.lanvebex.platform.stream.implementation.StreamCommonCheckout";
    
}
