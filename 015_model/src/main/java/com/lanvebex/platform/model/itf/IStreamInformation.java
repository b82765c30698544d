package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

/**
 * This interface represents a stream.<br/>
 * It is browsed by @link{IStreamInformationList}.
 * 
 * @see IStreamInformationList
 * 
 */
public interface IStreamInformation {
    /**
     * Getter. Get the Object behind this stream.
     * 
     * @return Nav Bus Object behind.
     */
    INavBusObject getNavBusObject();

    /**
     * Getter. Get the File Name of the stream.
     * 
     * @throws CommonWebException
     *             if the info cannot be found.
     */
    String getPersistencyName() throws CommonWebException;

    /**
     * Getter. Get the persistency type format associated to this stream
     * "CATPart" or "3DXML" etc.
     * 
     * @return persistency type format associated to this stream
     * @throws CommonWebException
     *             if the info cannot be found.
     */
    String getPersistencyType() throws CommonWebException;

    /**
     * Getter. Get the LateType of the stream.
     * 
     * @return The LateType associated with the stream.
     * @throws CommonWebException
     *             if the info cannot be found.
     */
    String getLateType() throws CommonWebException;

    /**
     * <b>Getter.</b> Get the size of the stream. It is the size of the file.
     * 
     * @return the size of the file, may be null
     */
    public Long getFileSize();

    /**
     * <b>Getter.</b> Get the synchronization status of the stream.
     * 
     * @return the synchronization status of the stream.
     * @throws CommonWebException
     *             if the info cannot be found.
     */
    public boolean getSynchronizationStatus() throws CommonWebException;

    /**
     * <b>Getter.</b> Tells whether this Stream holds a format that is Editable
     * in V6.
     * 
     * @return True if this Stream holds a format that is Editable in V6
     */
    public boolean isEditableInV6();

    /**
     * <b>Getter.</b> Tells whether this Stream holds a format that is
     * Visualizable in V6.
     * 
     * @return True, if the stream holds a format that is Visualizable.
     */
    public boolean isVisualizableInV6();

    /**
     * <b>Getter.</b> Tells whether this Stream holds a format that is
     * Linkable in V6.
     * 
     * @return True if the stream is Linkable
     */
    public boolean isLinkableInV6();

    /**
     * <b>Getter.</b> Tells whether this Stream holds a format useable in a V6
     * Collaborative context.
     * 
     * @return True, if the stream holds a collaborative format.
     */
    public boolean isCollaborativeInV6();

    /**
     * <b>Getter.</b> Tells whether this stream is a V5 stream.
     * 
     * @return True if the stream is a V5 stream
     */
    public boolean isV5();

    /**
     * This method returns the md5 value of the stream.
     * 
     * @return the MD5 signature of the stream file
     * @throws CommonWebException
     *             if the info cannot be found.
     */
    public String getMD5() throws CommonWebException;

    /**
     * This method returns the Checksum value of the stream.
     * 
     * @return the checksum of the stream file.
     * @throws CommonWebException
     *             if the info cannot be found.
     */
    public String getChecksum() throws CommonWebException;
}
