/*
 * Gives the attribute names that make up the alias of a navigation element, choosing them by the
 * kind stored in its Oxid.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IInternalAlias;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.Arrays;
import java.util.List;

import matrix.db.Context;

public class InternalPLMAlias implements IInternalAlias 
{
	public static final String AliasAttrName_PLMEntity = "PLMEntity.V_Name";
	public static final String AliasAttrName_PLMInstance = "PLMInstance.PLM_ExternalID";

	@Override
	public List<String> getAliasAttributeNames(Context context, INavBus iBus) throws CommonWebException 
	{
		Oxid oxid = ((IOxIdentifiable)iBus).getOxid();
		// A business object uses its entity name plus revision, and a connection uses its instance
		// external id. Any other kind falls through to the exception below, so the caller gets an
		// error rather than an empty list.
		if (oxid.getKind().equals(BaseKind.businessobject))
				return Arrays.asList(AliasAttrName_PLMEntity, "revision");
		else if (oxid.getKind().equals(BaseKind.connection))
			return Arrays.asList(AliasAttrName_PLMInstance);
		
		throw new CommonWebException("The PLM getAlias implementaion is not supported for the input kind of NavBus");
	}

}
