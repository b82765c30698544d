package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.stream.StreamAccessKey;

/**
 *
 *   StreamInformation holds a snapshot of the streamdescriptor information
 */

public class StreamInformation implements com.lanvebex.platform.model.itf.IStreamInformation

{

	public static enum StreamType

	{
		Authoring, Visualization, Linkable, Collaborative, V6FromCollaborative, CGRFromCollaborative,Extended, ExtendedVisu,DerivedOutput;
	}

	private StreamType streamType;

	private INavBusObject object;
	private String persistencyFileName;
	private String persistencyFileType;
	private String watermarkStamp;
	private String checksum;
	private String synchroStamp;

	/**
	 * These two fields are protected so the derived-output subclass can read them directly in its
	 * getters.
	 */
	protected String lateType;
	protected String fileName;
	private Long fileSize;
	/**
	 * This status is not a constructor argument. It stays false until setSynchronizationStatus is
	 * called.
	 */
	private boolean synchronizationStatus;
	private StreamAccessKey streamAccessKey;

	/**
	 * Capability flags all start false and change only through their setters. The constructor
	 * never derives them from streamType.
	 */
	private boolean isEditable = false;
	private boolean isVisualizable = false;
	private boolean isLinkable = false;
	private boolean isCollaborative = false;
	private boolean isExtended = false;
	private boolean isDerivedOutput = false;
	private boolean isV5 = false;
	
	/**
	 * @return stream type for streamdescriptor
	 */
	public StreamType getStreamType() {
		return streamType;
	}

	/**
	 * Constructor
	 * 
	 * 
	 * @param object              Business object to which the streamdescriptor is
	 *                            attached
	 * @param persistencyFileName
	 * @param persistencyFileType
	 * 
	 * @param watermarkStamp
	 * 
	 * @param checksum
	 * @param synchroStamp
	 * @param fileSize
	 * @param streamType
	 * @param lateType
	 * @param fileName
	 * @param streamAccessKey
	 */
	public StreamInformation(INavBusObject object, String persistencyFileName, String persistencyFileType,
			String watermarkStamp, String checksum, String synchroStamp, Long fileSize,
			StreamType streamType, String lateType, String fileName, StreamAccessKey streamAccessKey) {

		// Values are stored as given without validation. A null stamp or checksum fails later,
		// when getMD5 or getChecksum calls startsWith.
		this.object = object;
		this.persistencyFileName = persistencyFileName;
		this.persistencyFileType = persistencyFileType;
		this.watermarkStamp = watermarkStamp;
		this.checksum = checksum;
		this.synchroStamp = synchroStamp;
		this.streamType = streamType;
		this.fileSize = fileSize;

		this.lateType = lateType;
		this.fileName = fileName;

		this.streamAccessKey = streamAccessKey;
	}

	@Override
	public INavBusObject getNavBusObject() {
		return object;
	}

	@Override
	public String getPersistencyName() throws com.lanvebex.platform.model.CommonWebException {
		return persistencyFileName;
	}

	@Override
	public String getPersistencyType() throws com.lanvebex.platform.model.CommonWebException {
		return persistencyFileType;
	}

	/**
	 * @return the watermark stamp without its "{MD5}" prefix, or null if it has none
	 */
	public String getMD5() throws com.lanvebex.platform.model.CommonWebException {
		return (watermarkStamp.startsWith("{MD5}")) ? watermarkStamp.substring("{MD5}".length()) : null;
	}

	public String getChecksum() throws com.lanvebex.platform.model.CommonWebException {
		// This follows the same rule as getMD5 but reads the checksum field. For example,
		// "{MD5}abc" gives "abc", and a checksum without that prefix gives null.
		return (checksum.startsWith("{MD5}")) ? checksum.substring("{MD5}".length()) : null;
	}

	public String getFileName() throws com.lanvebex.platform.model.CommonWebException {
		return fileName;
	}

	public StreamAccessKey getStreamAccessKey() throws com.lanvebex.platform.model.CommonWebException {
		return streamAccessKey;
	}

	public boolean getSynchronizationStatus() throws com.lanvebex.platform.model.CommonWebException {
		return synchronizationStatus;
	}

	/**
	 * if the stream can be edited in V6
	 */
	public boolean isEditableInV6() {
		return isEditable;
	}

	/**
	 * if the stream can be visualized in V6
	 */
	public boolean isVisualizableInV6() {
		return isVisualizable;
	}

	/**
	 * if the stream can be linked in V6
	 */
	public boolean isLinkableInV6() {
		return isLinkable;
	}

	/**
	 * if the stream is collaborative in V6
	 */
	public boolean isCollaborativeInV6() {
		return isCollaborative;
	}

	/**
	 * if the stream is a V5 otherwise V6
	 */
	public boolean isV5() {
		return isV5;
	}

	/**
	 * size of file to be downloaded by the stream
	 */
	public Long getFileSize() {
		return fileSize;
	}

	/**
	 * late part type of the stream
	 */
	public String getLateType() {
		return lateType;
	}

	/**
	 * stamp of the file to be downloaded by this stream
	 */
	public String getWatermarkStamp() throws com.lanvebex.platform.model.CommonWebException {
		return watermarkStamp;
	}

	/**
	 * synchro stamp of this stream
	 */
	public String getSynchroStamp() throws com.lanvebex.platform.model.CommonWebException {
		return synchroStamp;
	}

	/**
	 * Change synchronization status of the stream
	 * 
	 * @param synchronizationStatus new synchronization status
	 */
	public void setSynchronizationStatus(boolean synchronizationStatus) {
		this.synchronizationStatus = synchronizationStatus;
	}

	/**
	 * if the stream is extended
	 */
	public boolean isExtended() {
		return isExtended;
	}

	/**
	 * if the stream is derivedOutput
	 */
	public boolean isDerivedOutput() {
		return isDerivedOutput;
	}

	/**
	 * Change editability of the stream
	 * 
	 * @param isEditable new editability status
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * Change visualizability of the stream
	 * 
	 * @param isVisualizable new visualizability status
	 */
	public void setVisualizable(boolean isVisualizable) {
		this.isVisualizable = isVisualizable;
	}

	/**
	 * Change linkability of the stream
	 * 
	 * @param isLinkable new linkability status
	 */
	public void setLinkable(boolean isLinkable) {
		this.isLinkable = isLinkable;
	}

	/**
	 * Change collaborativity of the stream
	 * 
	 * @param isCollaborative new collaborativity status
	 */
	public void setCollaborative(boolean isCollaborative) {
		this.isCollaborative = isCollaborative;
	}

	/**
	 * Change extended status of the stream
	 * 
	 * @param isExtended new extended status
	 */
	public void setExtended(boolean isExtended) {
		this.isExtended = isExtended;
	}
	
	/**
	 * Change derivedOutput of the stream
	 * 
	 * @param isDerivedOutput new derivedOutput status
	 */
	public void setDerivedOutput(boolean isDerivedOutput) {
		this.isDerivedOutput = isDerivedOutput;
	}

	/**
	 * Change V5 or V6
	 * 
	 * @param isV5 if stream is a V5
	 */
	public void setV5(boolean isV5) {
		this.isV5 = isV5;
	}

	@Override
	public String toString() {

		StringBuilder strBuild = new StringBuilder();
		// toString casts object to IOxIdentifiable, so the object must be non-null and implement
		// that interface.
		strBuild.append("rep = [").append(((IOxIdentifiable) object).getOxid()).append("], persistencyFileName = [")
				.append(persistencyFileName).append("], persistencyFileType = [").append(persistencyFileType)
				.append("], watermarkStamp = [").append(watermarkStamp).append("], synchroStamp = [")
				.append(synchroStamp).append("], checksum = [").append(checksum).append("], lateType = [")
				.append(lateType).append("], fileName = [").append(fileName).append("], fileSize = [")
				.append(fileSize);

		// Set flags are listed separated by spaces. For example, an editable and linkable stream
		// prints "Capability = [Editable Linkable Editable ]". isV5 is never printed.
		strBuild.append("], streamType = [").append(streamType).append("], Capability = [");
		if (isEditable)
			strBuild.append("Editable ");
		if (isVisualizable)
			strBuild.append("Visualizable ");
		if (isLinkable)
			strBuild.append("Linkable ");
		if (isEditable)
			strBuild.append("Editable ");
		if (isCollaborative)
			strBuild.append("Collaborative ");
		if (isExtended)
			strBuild.append("Extended ");
		if (isDerivedOutput)
			strBuild.append("DerivedOutput ");
			
		strBuild.append("]");
		return strBuild.toString();
	}
}
