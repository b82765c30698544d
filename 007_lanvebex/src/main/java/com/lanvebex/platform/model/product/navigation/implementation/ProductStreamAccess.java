/*
 * Resolves download URLs for the CGR streams attached to product representations. Each input Oxid
 * becomes a navigation object; the checkout service returns access keys for the authoring CGR and
 * V5 CGR kinds, and the URL service turns the flat key list into URLs. The URLs are then grouped
 * back by Oxid. The whole call sits between a profiling start and end.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IProductStreamAccess;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.IStreamDescriptorsCheckout;
import com.lanvebex.platform.stream.services.IStreamDescriptorsURLServices;
import com.lanvebex.platform.stream.services.VPLMStreamManagementProvider;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * implement {@link IProductStreamAccess} to get URL stream
 * 
 *
 */
public class ProductStreamAccess implements IProductStreamAccess {
	

	private static XLogger        _logger = XLoggerFactory.getXLogger(ProductStreamAccess.class);
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.platform.model.product.itf.IProductStreamAccess#getURLsCGR(matrix.db.Context, java.util.List, boolean)
	 */
	public Hashtable<Oxid, List<URL>> getURLsCGR(Context ctx, List<Oxid> pOxIds,boolean pRequiredCgr) throws CommonWebException {
		
		// The try that follows ends the profile in its finally block, so early returns and
		// exceptions also close it.
		MdProfilingServices.startProfile("ProductStreamAccess.getURLsCGR", "PRODUCT_XCAD");
		try {

		// 0. Check inputs
		if ((pOxIds == null) || (pOxIds.size() == 0)) {
			// A null or empty input gives null, not an empty table.
			return null;
		}

		// 1. Allocation
		IStreamDescriptorsCheckout streamServcies = VPLMStreamManagementProvider
				.getCheckoutServices();

		IStreamDescriptorsURLServices urlServices = VPLMStreamManagementProvider
				.getURLServices();

		INavBusProvider busProvider = NavigationServicesProvider
				.getNavBusProvider();

		StreamDescriptorKind sdKind_CGR = StreamDescriptorKind.buildAuthoringVisuKind("cgr", null, null);

		StreamDescriptorKind sdKind_V5CGR = StreamDescriptorKind.buildV5CGRInV6Kind(null, null);

		// Maps each Oxid id string to its navigation object, so returned keys can be traced back
		// to their Oxid.
		Map<String, INavBusObject> objectById = new HashMap<String, INavBusObject>();

		INavBusObject tmpRepElt;
		// 2. retrieve the StreamAccessKey for CGR or V5CGR attached to the product
		// representation
		List<StreamDescriptorKind> sdKinds = Arrays.asList(sdKind_CGR,sdKind_V5CGR);
		// Every representation is asked for the same two kinds: CGR at position 0 and V5 CGR at
		// position 1.
		Map<INavBusObject, List<StreamDescriptorKind>> streamDescriptorMap = new HashMap<INavBusObject, List<StreamDescriptorKind>>();
		for (Oxid repOxId : pOxIds) {
			tmpRepElt = busProvider.createNavBusObject(ctx, repOxId);
			objectById.put(repOxId.getId(), tmpRepElt);
			streamDescriptorMap.put(tmpRepElt, sdKinds);
		}

		List<StreamAccessKey> streamAccessKeys = new ArrayList<StreamAccessKey>();
		Map<INavBusObject, List<StreamAccessKey>> streamAccessKeyMap;
		try {
			streamAccessKeyMap = streamServcies.retrievesStreamAccessKeysFromSDKind(ctx, streamDescriptorMap);
			if ( pRequiredCgr) {
				for ( INavBusObject repObj : streamAccessKeyMap.keySet()) {
					// With pRequiredCgr set, a representation fails when it has no key list, or
					// when both of its CGR and V5 CGR entries are null.
					if (streamAccessKeyMap.get(repObj) == null || (streamAccessKeyMap.get(repObj).get(0)== null && streamAccessKeyMap.get(repObj).get(1) == null)) {
						throw new CommonWebException(" The following representation ["+repObj+"] doesn't have any kind of cgr stream attached");
					}
				}
			}
			// Keys are flattened in map iteration order; the URL list is later paired with this
			// list by index.
			for (List<StreamAccessKey> listKey : streamAccessKeyMap.values()) {
				if ( listKey!= null) {
					if (listKey.get(0) != null) 	streamAccessKeys.add(listKey.get(0));
					if (listKey.get(1) != null) 	streamAccessKeys.add(listKey.get(1));
				}	
			}

		} catch (MatrixException e) {
			// The MatrixException cause is not kept in the thrown exception.
			throw new CommonWebException("Internal Error while retrieving Stream Access Keys from SDKind");
		}

		List<URL> urls = new ArrayList<URL>();

		for (StreamAccessKey lStreamAccessKey : streamAccessKeys) {
			_logger.trace("streamKey id : " + lStreamAccessKey.getId());
		}
		try {
			urls =  urlServices.getURLs(ctx, streamAccessKeys);

		} catch (MatrixException e) {
			throw new CommonWebException(
					"Internal Error while retrieving URL from Stream Access Keys");
		} 

		// A count mismatch would break the index pairing of URLs with keys, so it is rejected.
		if ((urls != null) && (urls.size() != streamAccessKeys.size())) {
			throw new CommonWebException(
					"Number of URLs is not the same of input Stream Keys");
		}

		// 4. Create output
		Hashtable<Oxid, List<URL>> rtstHashTable = new Hashtable<Oxid, List<URL>>();
		Oxid tmpOxId;
		if ( urls != null) {
			// For example, two Oxids that each have both kinds give four keys and four URLs, and a
			// table of two entries holding two URLs each.
			for (int i = 0; i < urls.size(); i++) {
				// This lookup relies on each key's id being equal to the id of the Oxid it was
				// retrieved for.
				tmpOxId = ((IOxIdentifiable) objectById.get(
						streamAccessKeys.get(i).getId()
						)).getOxid();
				if (rtstHashTable.containsKey(tmpOxId)) {
					List<URL> tObjLst = rtstHashTable
							.get(tmpOxId);
					tObjLst.add(urls.get(i));
				} else {
					List<URL> tObjLst = new ArrayList<URL>();
					tObjLst.add(urls.get(i));
					rtstHashTable.put(tmpOxId, tObjLst);
				}
			}
		}
		// When the URL service returns null, the table is empty.
		return rtstHashTable;
		} finally {
			MdProfilingServices.endProfile("ProductStreamAccess.getURLsCGR", "PRODUCT_XCAD");
		}


	}
}
