package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.Oxid;

import java.util.List;

import matrix.db.TicketWrapper;

/**
 * Checkout ticket data.
 */
public class CheckoutTicketData {
    /**
     * Both lists are stored as given, not copied, so later changes by the caller show through the
     * getters.
     */
    private final TicketWrapper ticket;
    private final List<Oxid> oxids;
    private final List<String> projectionFilenames;

    /**
     * Constructor
     * @param ticket the checkout ticket TicketWrapper object
     * @param oxids the checkout occurence Oxids.
     * @param projectionFilenames the checkout projections filenames
     */
    public CheckoutTicketData(TicketWrapper ticket, List<Oxid> oxids, List<String> projectionFilenames)
    {
        this.ticket = ticket;
        this.oxids = oxids;
        this.projectionFilenames = projectionFilenames;
    }

    /**
     * Getter of the checkout URL.
     * @return the checkout URL.
     */
    public String getFcsUrl()
    {
        // Read from the wrapper on each call, so ticket must not be null.
        return this.ticket.getActionURL();
    }

    /**
     * Getter of the checkout ticket.
     * @return the checkout ticket.
     */
    public String getTicket()
    {
        return this.ticket.getExportString();
    }

    /**
     * Getter of the checkout occurrence Oxids.
     * @return the checkout occurrence Oxids.
     */
    public List<Oxid> getOxids()
    {
        return oxids;
    }

    /**
     * Getter of the projections filenames.
     * @return the projections filenames.
     */
    public List<String> getProjectionFilenames()
    {
        return projectionFilenames;
    }
}
