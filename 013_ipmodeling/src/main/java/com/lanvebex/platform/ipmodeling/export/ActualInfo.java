/*
 * Binds the actualInfo element, which holds a single datetime child kept as a plain string, so no
 * date parsing or format check happens here.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
{ "datetime" })
@XmlRootElement(name = "actualInfo")
public class ActualInfo
{

    // Required only in the schema sense; a null datetime is simply left out when marshalled.
    @XmlElement(required = true)
    protected String datetime;

    /**
     * @return the datetime
     */
    public String getDatetime()
    {
        return this.datetime;
    }

    /**
     * @param datetime
     *            the datetime to set
     */
    public void setDatetime(String datetime)
    {
        this.datetime = datetime;
    }

}
