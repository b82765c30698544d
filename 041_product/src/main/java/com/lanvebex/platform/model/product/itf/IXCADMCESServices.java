/*
 * Declares services that check or build a string per navigation object from a parent-to-children
 * map under a database context, plus MD5 digests of strings one at a time or in bulk.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IXCADMCESServices {
	public boolean checkMCES(Context ctx, Map<INavBusObject, List<INavBusObject>> parentToChildrenMap,
			Map<INavBusObject, String> pDoc2OldFilesMacrocestampDealedMap, List<IXCADMCESPOD> tokens)
					throws CommonWebException;

	public boolean qcheckMCES(Context ctx, Map<INavBusObject, List<INavBusObject>> parentToChildrenMap,
			Map<INavBusObject, String> pDoc2OldFilesMacrocestampDealedMap) throws CommonWebException;

	public Map<INavBusObject, String> buildMCES(Context ctx, Map<INavBusObject, List<INavBusObject>> parentToChildrenMap,
			int mode) throws CommonWebException;

	public byte[] getMD5(String cestampString) throws CommonWebException ;
	
    /**
     * The result is a Hashtable, which rejects null keys and values, so an implementation cannot
     * map an entry to a null digest.
     */
    public Hashtable<String, byte[]> getMD5_bulk(List<String> batchlines)  throws CommonWebException ;
}
