/*
 * Reads and writes the PLMConnection tree-order attribute as double values, reading through
 * MdNavigationBaseServices and writing through MdAuthoringBaseServices. The read returns values
 * keyed by connection, in the iteration order of the map the navigation service returns. The write
 * sets each connection on its own and stops at the first failure, reporting the alias of that
 * connection's source object.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMConnectionInternalReorderServices implements IInternalReorderServices {

	private static final String _TreeOrderAttribute = "PLMConnection.V_CnxTreeOrder";
	
	@Override
	public Map<INavBus, Double> getTreeOrderValues(Context ctx, List<INavBus> iBos, Map<String, Object> contextData ) throws CommonWebException {
		LinkedHashMap<INavBus,Double> oReturn = new LinkedHashMap<INavBus,Double>();
		// A null list returns an empty map without querying.
		if (iBos==null) return oReturn;
		//getting tree order value
		List<String> lAttributes = new ArrayList<String>();
		lAttributes.add(_TreeOrderAttribute);
		Map<INavBus, Map<String, Object>> tree_order_values = null;
		try {
			tree_order_values = MdNavigationBaseServices.getNavBusModelerAttributes(ctx, iBos, lAttributes );
		} catch (MatrixException e) {
			// Only the message is kept; the MatrixException is not attached as the cause.
			throw new CommonWebException("An error occured when  retrieving Tree order value of PLMConnections " + PLMConnectionInternalReorderServices.class.getName());
		}
		// Each value is read as a String and parsed, so a missing value throws
		// NullPointerException and a non-numeric one throws NumberFormatException.
		tree_order_values.forEach( (o,v) -> oReturn.put(o, Double.parseDouble((String)v.get(_TreeOrderAttribute))) );
		return oReturn;
	}
	
	@Override
	public void setTreeOrderValues(Context ctx,  Map<INavBus, Double>  iBos, Map<String, Object> contextData) throws CommonWebException {
		// Connections are written one by one, so writes made before a failing one stay applied.
		Iterator<INavBus> iterator = iBos.keySet().iterator();
		while (iterator.hasNext()) {
			INavBus connection = iterator.next();

			Map<String, Object> treeOrderComputed = new HashMap<String, Object>();
			treeOrderComputed.put(_TreeOrderAttribute, iBos.get(connection));
			try {
				MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, connection, treeOrderComputed);
			} catch (Exception exce) {
				// The cast requires each key to be an INavBusConnection; the alias of its from-end
				// becomes the argument of the reorder error code.
				String alias = IdentificationServicesProvider.getAliasService().getAlias(ctx, ((INavBusConnection)connection).getFrom(), null);
				String[] args = new String[] { alias };
				throw new CommonWebException(CommonWebException.reorderException_ErrorCode, args,
						"Error during V_TreeOrder attribute modification");
			}
		}
	}

}
