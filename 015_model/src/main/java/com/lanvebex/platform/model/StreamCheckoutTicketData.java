/*
 * Groups a checkout ticket with its business-object ids and projection file names, exposing the
 * ticket's action URL and export string as text.
 */
package com.lanvebex.platform.model;

import java.util.List;

import matrix.db.TicketWrapper;

public class StreamCheckoutTicketData {

    private final TicketWrapper ticket;
    private final List<Oxid> busOxids;
    private final List<String> projectionFilenames;

    /**
     * Lists are kept by reference, so the caller's later changes show through the getters; a null
     * ticket makes getFcsUrl and getTicket throw NullPointerException.
     */
    public StreamCheckoutTicketData(TicketWrapper ticket, List<Oxid> busOxids, List<String> projectionFilenames) {
        this.ticket = ticket;
        this.busOxids = busOxids;
        this.projectionFilenames = projectionFilenames;
    }

    public String getFcsUrl() {
        return ticket.getActionURL();
    }

    public String getTicket() {
        return ticket.getExportString();
    }

    public List<Oxid> getBusOxids() {
        return busOxids;
    }

    public List<String> getProjectionFilenames() {
        return projectionFilenames;
    }

}
