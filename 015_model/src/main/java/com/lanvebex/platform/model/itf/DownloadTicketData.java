/*
 * Bundles a download ticket with lists of oxids and filenames, stored as passed in without
 * copying. The URL and export string are read from the ticket on each call.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.Oxid;

import java.util.List;

import matrix.db.TicketWrapper;

public class DownloadTicketData {

	private final TicketWrapper ticket;
	private final List<Oxid> oxids;
	private final List<String> filenames;

	public DownloadTicketData(TicketWrapper ticket,
			List<Oxid> oxids, List<String> filenames) {

		this.ticket = ticket;
		this.oxids = oxids;
		this.filenames = filenames;
	}

	/**
	 * Returns null when no ticket was given; getTicket below behaves the same way.
	 */
	public String getFcsUrl() {

		String ndlFcsUrl = null;
		if (ticket != null) {
			ndlFcsUrl = ticket.getActionURL();
		}
		return ndlFcsUrl;
	}

	public String getTicket() {
		String ndlSessionTicket = null;
		if (ticket != null) {
			ndlSessionTicket = ticket.getExportString();
		}
		return ndlSessionTicket;
	}
	

	public List<Oxid> getOxids() {
		return oxids;
	}
	
	public List<String> getFilenames() {
		return filenames;
	}
	

}
