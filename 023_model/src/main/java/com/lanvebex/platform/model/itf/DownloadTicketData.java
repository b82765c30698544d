/*
 * Bundles a download ticket with the oxids and filenames it covers, exposing the ticket's action
 * URL and export string as plain strings.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.Oxid;

import java.util.List;

import matrix.db.TicketWrapper;

public class DownloadTicketData {
    private final TicketWrapper ticket;
    private final List<Oxid> oxids;
    private final List<String> filenames;
    
    /**
     * The lists are stored as given, not copied, so later changes by the caller show through the
     * getters.
     */
    public DownloadTicketData(TicketWrapper ticket, List<Oxid> oxids, List<String> filenames) {
        this.ticket = ticket;
        this.oxids = oxids;
        this.filenames = filenames;
    }
    
    public String getFcsUrl() {
        return ticket.getActionURL();
    }
    
    public String getTicket() {
        return ticket.getExportString();
    }
    
    public List<Oxid> getOxids() {
        return this.oxids;
    }
    
    public List<String> getFilenames() {
        return this.filenames;
    }
}
