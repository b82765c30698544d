package com.lanvebex.platform.model.config.interfaces;

import com.lanvebex.platform.model.CommonWebException;

import java.util.Map;

public interface IConfigRulesServices
{

    /**
     * Returns the filter after applying the rules of the models it references and of their child
     * models. The returned string replaces the input; the input is not edited in place.
     */
    public String applyAllRulesOnFilter(matrix.db.Context ctx,
                                        String sFilter) throws Exception;

    /**
     *
     * @param ctx
     * @param cacheCfgctxRules5R25 Contains the bindings between Configuration Contexts PID and Rules Binaries (KEY/VALUE)
     * @return true in case that the cache was completed; false in case that the cache was complete in the first time (not
     * queried)
     * @throws CommonWebException
     * @throws matrix.util.MatrixException
     */
    boolean retrieveDictionaryRulesBinaries(matrix.db.Context ctx,
                                            Map<String, String[]> cacheCfgctxRules5R25) throws CommonWebException, matrix.util.MatrixException;

}
