package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Interface definining all contrainsts that managed consultation of Derived Output.
 * 
 */
public interface IDerivedOutputManagement {

    /**
     * Add the stream
     * 
     * @param xcontext the context
     * @param xphysicalId
     * @param xformat
     * @param streamAttributes the attributes of the stream
     * @throws CommonWebException
     */
    void addDerivedOutput(Context xcontext, String xphysicalId, String xformat, 
            Set<DerivedOutputAttribute> streamAttributes) throws CommonWebException;

    /**
     * Add the streams.
     * 
     * @param xcontext the context
     * @param xphysicalId
     * @param xformats
     * @param streamsAttributes the attributes of each stream, ordered as formats
     * @throws CommonWebException
     */
    void addDerivedOutputs(Context xcontext, String xphysicalId, List<String> xformats, 
            List<Set<DerivedOutputAttribute>> streamsAttributes) throws CommonWebException;

    /**
     * Update the stream.
     * 
     * @param xcontext the context
     * @param streamKey the existing stream key
     * @param streamAttributes the new attributes of the stream
     * @param physicalId the physical ID of all streams
     * @throws CommonWebException
     */
    void updateDerivedOutput(Context xcontext, String physicalId,
            DerivedOutputStreamKey streamKey, Set<DerivedOutputAttribute> streamAttributes) throws CommonWebException;

    /**
     * Update the streams.
     * 
     * @param xcontext the context
     * @param streamKeys the list of stream keys
     * @param streamsAttributes the new attributes of each stream, ordered as streamsKeys
     * @param physicalId the physical ID of all streams
     * @throws CommonWebException
     */
    void updateDerivedOutputs(Context xcontext, String physicalId,
            List<DerivedOutputStreamKey> streamKeys, List<Set<DerivedOutputAttribute>> streamsAttributes) throws CommonWebException;

    /**
     * Get the keys of each derived output of a list of physical ids
     * 
     * @param xcontext the context
     * @param objectIds the object IDs
     * @return the list of DO identifier (physical id, format, filenamne)
     */
    List<DerivedOutputStreamKey> getDerivedOutputStreamKeys(Context xcontext, List<String> objectIds)
            throws CommonWebException;

    /**
     * Get the ticket corresponding to the derived output files
     * 
     * @param xcontext the context
     * @param streamKey the stream to ticket
     * @return the ticket of the specified stream
     */
    DownloadTicketData getDerivedOutputTicket(Context xcontext,
            DerivedOutputStreamKey streamKey) throws CommonWebException;

    /**
     * Get the tickets corresponding to the derived output files
     * 
     * @param xcontext the context
     * @param streamKeys the list of streams to ticket
     * @return the ticket of the specified streams
     */
    DownloadTicketData getDerivedOutputTicket(Context xcontext,
            List<DerivedOutputStreamKey> streamKeys) throws CommonWebException;
    
    /**
     * Gives a Boolean status for each stream of one physical id. Map keys are equal on physical
     * id, filename and format only, so the attributes of a key play no part in a lookup.
     */
    Map<DerivedOutputStreamKey,Boolean> getDerivedOutputStatusWithPhysicalId(Context xcontext,
            String physicalId) throws CommonWebException;
    
    /**
     * Results for all given ids come back in one map. A physical id listed twice gives keys that
     * are equal, so they collapse into one entry and do not repeat.
     */
    Map<DerivedOutputStreamKey,Boolean> getDerivedOutputStatusWithPhysicalIds(Context xcontext,
            List<String> physicalIds) throws CommonWebException;
    
    /**
     * The map is keyed by stream key, and equality ignores the attributes. Two given keys that
     * differ only in attributes collapse into one entry, and a lookup with either one finds it.
     */
    Map<DerivedOutputStreamKey,Boolean> getDerivedOutputStatusWithStreamKeys(Context xcontext,
            List<DerivedOutputStreamKey> streamKeys) throws CommonWebException;

    /**
     * Update the synchrostamp of a derived output stream.
     * 
     * @param xcontext. The context.
     * @param streamKey. The key of the stream to update.
     * @param currentSynchroStamp. The synchro stamp of the stream
     * @throws CommonWebException
     */
    void updateSynchroStamp(Context xcontext, DerivedOutputStreamKey streamKey, String currentSynchroStamp) throws CommonWebException;

    /**
     * Update the synchrostamp of a list of derived output stream.
     * 
     * @param xcontext. The context.
     * @param streamKeys. The keys of the streams to update.
     * @param currentSynchroStamps. The synchro stamps of the streams
     * @throws CommonWebException
     */
    void updateSynchroStamps(Context xcontext, List<DerivedOutputStreamKey> streamKeys, Map<String, String> currentSynchroStamps) throws CommonWebException;

    /**
     * Remove the DO stream
     * 
     * @param xcontext the context
     * @param streamKey the stream that should be removed
     * @throws CommonWebException
     */
    void deleteDerivedOutput(Context xcontext, DerivedOutputStreamKey streamKey) throws CommonWebException;

    /**
     * Remove the DO streams
     * 
     * @param xcontext the context
     * @param streamKeys the streams that should be removed
     * @throws CommonWebException
     */
    void deleteDerivedOutputs(Context xcontext, List<DerivedOutputStreamKey> streamKeys) throws CommonWebException;
}
