package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Set;

/**
 * This interface represents a derived output stream.<br/>
 * It is browsed by @link{IStreamInformationList}.
 * 
 * @see IStreamInformationList
 * 
 */
public interface IStreamInformationDerivedOutput extends IStreamInformation {
    /**
     * Getter. Get the format of the derived output.
     * 
     * @return The format associated with the stream.
     */
    String getFormat();

    /**
     * Getter. Get the DerivedOutput Object behind this stream.<br/>
     * Can be null. In that case, the attributes contain data only.
     * 
     * @return DerivedOutput Bus Object behind.
     */
    INavBusObject getDerivedOutputObject();

    /**
     * Getters. Get a set of attributes value of the DerivedOutput.
     * 
     * @return A set of attributes.
     */
    Set<DerivedOutputAttribute> getAttributes();
}
