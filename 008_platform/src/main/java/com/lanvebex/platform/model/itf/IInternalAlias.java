package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;

import matrix.db.Context;

/**
 *
 * Interface to manage attributes creation for Alias
 */
public interface IInternalAlias {

	/**
     * Returns the attributes names used to contain the alias (There is only one alias...)
     * @param iContext context
     * @param navBusObjectIn the business object for which we retrieve the attributes
     * @return the attribute names
     * @throws CommonWebException
     */
	List<String> getAliasAttributeNames(Context iContext, INavBus navBusObjectIn) throws CommonWebException;
}
