/*
 * Binds a webreportResult XML element whose nine children appear in the fixed propOrder sequence,
 * from webreportResultIndex to webreportResultXml. All but the creation time are plain strings;
 * the creation time is wrapped in a WebreportResultCreated element. No field is required, so each
 * may be null and is then omitted.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One saved result of a web report.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "webreportResultIndex", "webreportResultCreator",
        "webreportResultCreated", "webreportResultCurrent", "webreportResultDuration",
        "webreportResultFull", "webreportResultHidden", "webreportResultLocked",
        "webreportResultXml" })
@XmlRootElement(name = "webreportResult")
public class WebreportResult {

    // The index is text, not a number, and nothing here checks that it is unique or in range
    // within its list.
    protected String webreportResultIndex;
    protected String webreportResultCreator;
    protected WebreportResultCreated webreportResultCreated;
    // current, full, hidden and locked are flags held as strings. No parsing to boolean is done,
    // so whatever text is set is written out as is.
    protected String webreportResultCurrent;
    // The duration is kept as text, with no unit or format enforced here.
    protected String webreportResultDuration;
    protected String webreportResultFull;
    protected String webreportResultHidden;
    protected String webreportResultLocked;
    // webreportResultXml is an ordinary string element, so any markup it holds is escaped as text
    // when marshalled rather than embedded as child elements.
    protected String webreportResultXml;

    public String getWebreportResultIndex() { return webreportResultIndex; }
    public void setWebreportResultIndex(String value) { this.webreportResultIndex = value; }
    public String getWebreportResultCreator() { return webreportResultCreator; }
    public void setWebreportResultCreator(String value) { this.webreportResultCreator = value; }
    public WebreportResultCreated getWebreportResultCreated() { return webreportResultCreated; }
    public void setWebreportResultCreated(WebreportResultCreated value) { this.webreportResultCreated = value; }
    public String getWebreportResultCurrent() { return webreportResultCurrent; }
    public void setWebreportResultCurrent(String value) { this.webreportResultCurrent = value; }
    public String getWebreportResultDuration() { return webreportResultDuration; }
    public void setWebreportResultDuration(String value) { this.webreportResultDuration = value; }
    public String getWebreportResultFull() { return webreportResultFull; }
    public void setWebreportResultFull(String value) { this.webreportResultFull = value; }
    public String getWebreportResultHidden() { return webreportResultHidden; }
    public void setWebreportResultHidden(String value) { this.webreportResultHidden = value; }
    public String getWebreportResultLocked() { return webreportResultLocked; }
    public void setWebreportResultLocked(String value) { this.webreportResultLocked = value; }
    public String getWebreportResultXml() { return webreportResultXml; }
    public void setWebreportResultXml(String value) { this.webreportResultXml = value; }

}
