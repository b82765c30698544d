/*
 * Declares builders that each turn an INavBusObject plus one or two strings into an
 * IStreamCheckoutInformations for a given stream kind, and every one declares CommonWebException.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IStreamCheckoutInfosBuilder {

	public IStreamCheckoutInformations buildAuthoringStreamCheckoutInfo( INavBusObject navBusObject, String value ) throws CommonWebException;
	public IStreamCheckoutInformations buildVisuStreamCheckoutInfo( INavBusObject navBusObject, String value ) throws CommonWebException;
	/**
	 * The extended and extended visu builders take both a stream name and an extension, while the
	 * others take a single string, named value or streamName.
	 */
	public IStreamCheckoutInformations buildExtendedStreamCheckoutInfo( INavBusObject navBusObject, String streamName, String extension  ) throws CommonWebException;
	public IStreamCheckoutInformations buildExtendedVisuStreamCheckoutInfo( INavBusObject navBusObject, String streamName, String extension ) throws CommonWebException;
	public IStreamCheckoutInformations buildLinkableStreamCheckoutInfo( INavBusObject navBusObject, String value ) throws CommonWebException;
	public IStreamCheckoutInformations buildJpegStreamCheckoutInfo( INavBusObject navBusObject, String streamName ) throws CommonWebException;
	public IStreamCheckoutInformations buildNavRepStreamCheckoutInfo( INavBusObject navBusObject, String streamName ) throws CommonWebException;
	public IStreamCheckoutInformations buildWebFormatStreamCheckoutInfo( INavBusObject navBusObject, String streamName ) throws CommonWebException;
}
