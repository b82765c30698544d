package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;

import matrix.db.Context;

/**
 * The id lists are plain Strings, not Oxid objects. Callers must also handle a general Exception,
 * since the method declares it besides CommonWebException.
 */
public interface IMdAdvDuplicateServices
{
    
 /**
 *Duplication service
 * @param iContext
 * @param iSelectedObjectOids :  Oxid
 * @param iIncludedBusObjectOids : Oxid
 * @param iExcludedBusObjectOids : Oxid
 * @return
 * @throws CommonWebException
 * @throws Exception
 */
public  List<List<String>> ExpandAndGetObjToDuplicateWithoutOutOfScope( Context iContext,
            List<String> iSelectedObjectOids,
            List<String> iIncludedBusObjectOids,
            List<String> iExcludedBusObjectOids)
     throws CommonWebException, Exception;
  
};
