package com.lanvebex.platform.model.itf.nav;

/**
 * UniversalNavBus marker interface shared by navigation bus elements
 * 
 * 
 */
public interface IUniversalNavBus {

    
    
}
