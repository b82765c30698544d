package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.itf.ICommonCheckoutTicketData;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Map;

import matrix.db.TicketWrapper;

public class CommonCheckoutTicketData implements ICommonCheckoutTicketData {

	/**
	 * Keys looked up in each inner map of mapCorrelationIdToInfos. Whoever builds that map must
	 * use these exact strings, or the getters return null.
	 */
	final static String _navBusObject = "navBusObject"; //$NON-NLS-1$
	final static String _projectionFileName = "projectionFileName"; //$NON-NLS-1$
	// Ticket used to download files
	private final TicketWrapper ticket;
	// Map indexed on the Correlation Id as key
	// Value is a map which gives, for each correlation id, the Navigation
	// BusinessObject from which the stream to export needs to be extracted and
	// the stream name as Strings
	private final Map<String, Map<String, Object>> mapCorrelationIdToInfos;

	/**
	 * The map is stored as given and later read by the getters. An unknown correlation id makes
	 * them return null.
	 */
	public CommonCheckoutTicketData(TicketWrapper iTicket, Map<String, Map<String, Object>> iMapCorrelationIdToInfos) {
		ticket = iTicket;
		mapCorrelationIdToInfos = iMapCorrelationIdToInfos;
	}

	public TicketWrapper getTicketWrapper() {
		return ticket;
	}

	public INavBusObject getNavBusObject(String iCorrelationId) {
		if (mapCorrelationIdToInfos.get(iCorrelationId) != null) {
			// Casts the value stored under _navBusObject. A value of any other type throws
			// ClassCastException here.
			return (INavBusObject) mapCorrelationIdToInfos.get(iCorrelationId).get(_navBusObject);
		}
		return null;
	}

	public String getProjectionFileName(String iCorrelationId) {
		if (mapCorrelationIdToInfos.get(iCorrelationId) != null) {
			return (String) mapCorrelationIdToInfos.get(iCorrelationId).get(_projectionFileName);
		}
		return null;
	}

	@Override
	public String getTicket() {
		// A null ticket yields null instead of throwing.
		return ticket != null ? ticket.getExportString() : null;
	}
	
	@Override
	public String getFcsUrl() {
		return ticket != null ? ticket.getActionURL() : null;
	}

}
