/*
 * Turns stream access keys into download URLs: each key becomes a BusinessObjectProxy from its id,
 * format and file name, the list goes to FileURL.getFileURLs with the session connect string and
 * default policy, and each returned string is parsed as a URL. Lookup failures and malformed URLs
 * surface as CommonWebException.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.services.IStreamDescriptorsURLServices;
import com.matrixone.fcs.mcs.FileURL;
import com.matrixone.fcs.mcs.FileURLDefaultPolicy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 *
 * *<b>Do not Use</b>. use instead StreamServices for stream retrieval
 */
public class StreamDescriptorURLServices implements IStreamDescriptorsURLServices {

	/* (non-Javadoc)
	 * @see com.lanvebex.platform.stream.services.IStreamDescriptorsURLServices#getURLs(matrix.db.Context, java.util.List)
	 */
	@Override
	public List<URL> getURLs(Context context, List<StreamAccessKey> keys) throws MatrixException, CommonWebException {
		if (context == null) throw new CommonWebException("Input Matrix context is empty");
		
		// Returns null rather than an empty list when there are no keys, so callers must check for
		// null.
		if(keys==null || keys.isEmpty()){
			return null;
		}
		
		// Prepare BO list
		ArrayList<BusinessObjectProxy> matrixObjectList = new ArrayList<>();
		for(StreamAccessKey key : keys) {
			if (key != null)
			{
				BusinessObjectProxy mbo = new BusinessObjectProxy(key.getId(), key.getFormat(), key.getFilename(), false, false);
				matrixObjectList.add(mbo);
			}
			else {
				// A null key still fills a slot, keeping proxy positions aligned with the keys
				// list.
				matrixObjectList.add(null);
			}
		}
		
		// Retrieve File URL
		FileURLDefaultPolicy	defaultPolicy = new FileURLDefaultPolicy();
		
		String propertyNames[] = new String[0];
		
		String[] objectURLs;
		try {
			// Any exception from the lookup is wrapped with its cause kept.
			objectURLs = FileURL.getFileURLs(context, context.getSession().getConnectString(), matrixObjectList, defaultPolicy);
		} catch (Exception e) {
			throw new CommonWebException("Internal Error while retrieving the URL of the streams",e);
		}
		
		List<URL> urls = new ArrayList<URL>();
		for (int i = 0 ; i < objectURLs.length ; i++)
		{
			try {
				// One malformed URL aborts the whole call; no partial list is returned.
				urls.add(new URL(objectURLs[i]));
			} catch (MalformedURLException e) {
				throw new CommonWebException("The following URL retrieved is not valid : " + objectURLs[i],e);
			}
		}
		return urls;
	}

}
