package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

/**
 *     StreamCheckoutInformations provides the necessary informations to check out an associated stream descriptor
 *     (@see IStreamDescriptorsCheckout)
 *
 */

public final class StreamCheckoutInformations implements com.lanvebex.platform.model.itf.IStreamCheckoutInformations

{
	private INavBusObject object;
	private CheckOutType checkOutType;
	private String correlationId;

	private String filename;

	public static enum CheckOutType

	{
		Authoring, Visualizable, Extended,ExtendedVisu, Linkable, NavRep, JpegThumbnail, WebFormat;
	}

	/**
	 * Constructor
	 * 
	 * @param objectArg
	 *            object to which the streamdescriptor is attached
	 * @param checkOutTypeArg
	 *            @see CheckOutType
	 * @param correlationIdArg
	 *            an extra optionnal id to identify the check out information
	 * @param filenameArg
	 *            requested filename
	 */
	public StreamCheckoutInformations(INavBusObject objectArg, CheckOutType checkOutTypeArg, String correlationIdArg,
			String filenameArg) {
		// All arguments are stored as given, with no checks. The correlation id is optional and
		// may be null.
		object = objectArg;
		checkOutType = checkOutTypeArg;
		correlationId = correlationIdArg;
		filename = filenameArg;
	}

	/**
	 * @return the object
	 */
	public INavBusObject getObject() {
		return object;
	}

	/**
	 * @return the id to correlate the checkout informations
	 */
	public String getCorrelationId() {
		return correlationId;
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @return the check out type
	 */
	public CheckOutType getCheckOutType() {
		return checkOutType;
	}

	/**
	 *
	 * Print streamdescriptor informations
	 */

	@Override
	public String toString() {

		// The object is cast to IOxIdentifiable here. A null object, or one not implementing that
		// interface, makes toString throw.
		String result = "[correlationId = ["+ correlationId + "], checkOutType = ["+ checkOutType+ "], object's id = ["+ ((IOxIdentifiable) object).getOxid().getId()+ "]]";	
		return result;

	}

}
