/*
 * Describes a derived-output stream by reusing StreamInformation with fixed answers. The
 * constructor feeds one checksum and the file name into the parent's stamp and persistency slots.
 * The overrides report the stream as derived output and never as editable, visualizable, linkable,
 * collaborative or extended.
 */
package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.stream.StreamAccessKey;

import java.util.Set;

public class StreamInformationDerivedOutput extends StreamInformation implements com.lanvebex.platform.model.itf.IStreamInformationDerivedOutput {
	private INavBusObject derivedOutputObject;
	private String format;
	private String checksum;
	private boolean synchronizationStatus;
	Set<DerivedOutputAttribute> attributes;

	public StreamInformationDerivedOutput(INavBusObject object, INavBusObject derivedOutputObject, String checksum, Long fileSize, String lateType, String fileName, String format,boolean synchronizationStatus, Set<DerivedOutputAttribute> attributes, StreamAccessKey streamAccessKey) {
		// The one checksum fills the parent's watermark, checksum and synchro stamp slots, and
		// fileName also serves as the persistency name.
		super(object, fileName, format, checksum, checksum, checksum, fileSize, StreamType.DerivedOutput, lateType, fileName, streamAccessKey);
		this.derivedOutputObject = derivedOutputObject;
		this.checksum = checksum;
		this.format = format;
		this.synchronizationStatus = synchronizationStatus;
		this.attributes = attributes;
	}

	@Override
	public String getPersistencyType() throws com.lanvebex.platform.model.CommonWebException {
		return format;
	}

	@Override
	public String getPersistencyName() throws com.lanvebex.platform.model.CommonWebException {
		return fileName;
	}

	/**
	 * Returns the checksum as given, with no prefix stripping: "{MD5}abc" stays "{MD5}abc" here,
	 * where the parent would yield "abc".
	 */
	@Override
	public String getMD5() throws com.lanvebex.platform.model.CommonWebException {
		return checksum;
	}

	/**
	 * Reads this class's own field, set only in the constructor; the inherited
	 * setSynchronizationStatus writes the parent's field and leaves this result unchanged.
	 */
	@Override
	public boolean getSynchronizationStatus() throws com.lanvebex.platform.model.CommonWebException {
		return synchronizationStatus;
	}

	/**
	 * The inherited capability setters do not change these fixed results.
	 */
	@Override
	public boolean isEditableInV6() {
		return false;
	}

	@Override
	public boolean isVisualizableInV6() {
		return false;
	}

	@Override
	public boolean isLinkableInV6() {
		return false;
	}

	@Override
	public boolean isCollaborativeInV6() {
		return false;
	}

	@Override
	public String getLateType() {
		return lateType;
	}

	@Override
	public String getWatermarkStamp() throws com.lanvebex.platform.model.CommonWebException {
		return checksum;
	}

	@Override
	public boolean isExtended() {
		return false;
	}
	
	@Override
	public boolean isDerivedOutput() {
		return true;
	}

	public String getFormat() {
		return format;
	}

	public Set<DerivedOutputAttribute> getAttributes() {
		return attributes;
	}

	public INavBusObject getDerivedOutputObject() {
		return derivedOutputObject;
	}
	
}
