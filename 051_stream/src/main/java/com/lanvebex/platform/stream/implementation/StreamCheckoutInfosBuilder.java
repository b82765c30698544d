/*
 * Builds the checkout descriptions that say which stream of a business object to fetch, with one
 * factory method per checkout kind. Each method rejects null arguments with a bad-input
 * CommonWebException. Otherwise it wraps the object, a fixed CheckOutType and the file name into a
 * new StreamCheckoutInformations. Only the two extended kinds carry a caller-supplied extension;
 * every other kind passes an empty string in that slot. The builder keeps no state beyond the
 * shared error text, so its methods may be called in any order.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamCheckoutInformations;
import com.lanvebex.platform.model.itf.IStreamCheckoutInfosBuilder;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations.CheckOutType;

public class StreamCheckoutInfosBuilder implements IStreamCheckoutInfosBuilder {
    /**
     * Every method reports bad input with this text, but the checks test only for null, so an
     * empty file name or extension is accepted.
     */
    private String NullInputErrorMessage = "No input should be null or empty";

    @Override
    public IStreamCheckoutInformations buildAuthoringStreamCheckoutInfo( INavBusObject iObject, String iFileName)
            throws CommonWebException {
        // A null object or file name is rejected here, while an empty file name still yields an
        // authoring checkout info.
        if(iObject == null || iFileName == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        // Kinds without an extension get an empty string rather than null in the extension slot.
        return new StreamCheckoutInformations(iObject, CheckOutType.Authoring, iFileName,"");
    }

    @Override
    public IStreamCheckoutInformations buildVisuStreamCheckoutInfo( INavBusObject iObject, String iFileName)
            throws CommonWebException {
        if(iObject == null || iFileName == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        return new StreamCheckoutInformations(iObject, CheckOutType.Visualizable, iFileName,"");
    }

    @Override
    public IStreamCheckoutInformations buildExtendedStreamCheckoutInfo( INavBusObject iObject, String iFileName,
            String iExtension) throws CommonWebException {
        // The extension is checked as well, because this kind passes it through to the result
        // instead of an empty string.
        if(iObject == null || iFileName == null || iExtension == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        return new StreamCheckoutInformations(iObject, CheckOutType.Extended, iFileName, iExtension);
    }
    
    @Override
    public IStreamCheckoutInformations buildExtendedVisuStreamCheckoutInfo( INavBusObject iObject, String iFileName,
    		String iExtension) throws CommonWebException {
    	if(iObject == null || iFileName == null || iExtension == null) {
    		throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
    	}
    	// Matches the extended builder except for the ExtendedVisu type, so the two results differ
    	// only in their checkout type.
    	return new StreamCheckoutInformations(iObject, CheckOutType.ExtendedVisu, iFileName, iExtension);
    }
    
    @Override
    public IStreamCheckoutInformations buildLinkableStreamCheckoutInfo( INavBusObject iObject, String iLinkableFileName)
            throws CommonWebException {
        if(iObject == null || iLinkableFileName == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        // The linkable file name goes into the ordinary file-name slot, and only the Linkable type
        // tells it apart.
        return new StreamCheckoutInformations(iObject, CheckOutType.Linkable, iLinkableFileName, "");

    }

    /**
     * A JPEG thumbnail checkout uses the same null check and empty extension as the authoring
     * builder.
     */
    @Override
    public IStreamCheckoutInformations buildJpegStreamCheckoutInfo( INavBusObject iObject, String iFileName)
            throws CommonWebException {
        if(iObject == null || iFileName == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        return new StreamCheckoutInformations(iObject, CheckOutType.JpegThumbnail, iFileName,"");
    }

	@Override
	public IStreamCheckoutInformations buildNavRepStreamCheckoutInfo(INavBusObject iObject, String iFileName)
			throws CommonWebException {
		if(iObject == null || iFileName == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        return new StreamCheckoutInformations(iObject, CheckOutType.NavRep, iFileName,"");
	}

	/**
	 * The navigation-representation and web-format builders differ from the others only in the
	 * CheckOutType they set.
	 */
	@Override
	public IStreamCheckoutInformations buildWebFormatStreamCheckoutInfo(INavBusObject iObject, String iFileName)
			throws CommonWebException {
		if(iObject == null || iFileName == null) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode,NullInputErrorMessage);
        }
        return new StreamCheckoutInformations(iObject, CheckOutType.WebFormat, iFileName,"");
	}


}
