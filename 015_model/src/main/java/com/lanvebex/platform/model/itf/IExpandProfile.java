package com.lanvebex.platform.model.itf;

/**
 * Holds the profile name and the page size of an expand.
 */
public interface IExpandProfile
{
    
    /**
     * @return String
     */
    String getProfileName();
    
    /**
     * @return short
     */
    short getPageSize();
    
};
