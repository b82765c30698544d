/*
 * Maps a creationProperties element whose four optional text children, release, datetime, event
 * and dtdInfo, JAXB reads and writes directly in that order.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes the export itself: release, time, event and DTD information.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "release", "datetime", "event", "dtdInfo" })
@XmlRootElement(name = "creationProperties")
public class CreationProperties {

    // None of these fields is marked required, so any left null drops its element; datetime is
    // plain text and is not parsed or validated here.
    protected String release;
    protected String datetime;
    protected String event;
    protected String dtdInfo;

    public String getRelease() { return release; }
    public void setRelease(String value) { this.release = value; }
    public String getDatetime() { return datetime; }
    public void setDatetime(String value) { this.datetime = value; }
    public String getEvent() { return event; }
    public void setEvent(String value) { this.event = value; }
    public String getDtdInfo() { return dtdInfo; }
    public void setDtdInfo(String value) { this.dtdInfo = value; }

}
