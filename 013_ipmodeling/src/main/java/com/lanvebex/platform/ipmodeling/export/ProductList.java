/*
 * Wraps a list of product reference strings under a productList element, with a count attribute
 * held as text. Nothing here derives count from the list size, so the caller must set it to match
 * the list.
 */
package com.lanvebex.platform.ipmodeling.export;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "productRef"
})
@XmlRootElement(name = "productList")
public class ProductList {

    @XmlElement(required = true)
    protected List<String> productRef;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call, so this never returns null. There is no setter, so callers
    // add to or clear this live list to change its contents.
    public List<String> getProductRef() {
        if (productRef == null) {
            productRef = new ArrayList<String>();
        }
        return this.productRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
