package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;

/**
 * Internal Interface to handle {@link ComposeBO__C} in a meta model
 * 
 *
 */
public interface IMdCompositionServices {
    /**
     * Get the composer of set of children
     * 
     * @param iContext current active user
     * @param iComposed the children to find composer of
     * @return a map with composers by children or an empty Optional if children have no composer
     * @throws CommonWebException
     */
    Map<INavBusObject, Optional<INavBusObject>> getComposers(Context iContext, List<INavBusObject> iComposed) throws CommonWebException;

    /**
     * Get composition status of set of children
     * 
     * @param iContext current active user
     * @param iComposed the children to get status of
     * @return a map with status by children
     * @throws CommonWebException
     */
    Map<INavBusObject, Boolean> isComposed(Context iContext, List<INavBusObject> iComposed) throws CommonWebException;
    
    /**
     * Get children composed by set of boject
     * 
     * @param iContext current active user
     * @param iComposers the children to get information of
     * @return a map with all composed (level one/second etc...) children by composer
     * @throws CommonWebException
     */
    Map<INavBusObject, List<INavBusObject>> getAllComposedChildren(Context iContext, List<INavBusObject> iComposers) throws CommonWebException;
    
    /**
     * Get children composed by set of boject ONLY one level
     * 
     * @param iContext current active user
     * @param iComposers the children to get information of
     * @param iFilter filter to apply on the children (generally composed431C or composePart431C)
     * @return a map with only direclty composed children by composer
     * @throws CommonWebException
     */
    Map<INavBusObject, List<INavBusObject>> getComposedChildren(Context iContext, List<INavBusObject> iComposers, IPLMDictionaryPublicClassItf iFilter) throws CommonWebException;
    
    
}
