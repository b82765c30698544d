/*
 * Binds an eventmonitor element: required administrative properties, then a set of optional event
 * kinds, then the observer program. Each event kind is a single field rather than a list, so a
 * monitor holds at most one of each. A field left null is omitted from the output. Elements are
 * written in the propOrder sequence, and the id travels as an attribute.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An event monitor: the events it watches and the program that observes them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "adminobjaddevent", "adminobjdeleteevent",
        "adminobjmodifyevent", "adminobjrenameevent", "busobjaddevent", "busobjbsfevent",
        "busobjcheckinevent", "busobjcustomevent", "busobjdelevent", "busobjmodifyevent",
        "busobjsyncevent", "reladdevent", "relbsfevent", "relcustomevent", "reldelevent",
        "relmodifyevent", "relmodifyfromevent", "relmodifytoevent", "relmodifytypeevent",
        "customevent", "transactioncommitevent", "observerProgram" })
@XmlRootElement(name = "eventmonitor")
public class Eventmonitor {

    // The only element the schema marks as required. It comes first in propOrder, ahead of all the
    // events.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The four admin object events are for add, delete, modify and rename. Each is a separate
    // optional field, and setting one does not affect the others.
    protected Adminobjaddevent adminobjaddevent;
    protected Adminobjdeleteevent adminobjdeleteevent;
    protected Adminobjmodifyevent adminobjmodifyevent;
    protected Adminobjrenameevent adminobjrenameevent;
    // The business object events follow the admin ones in propOrder. Their order in the XML is
    // fixed by that list and not by the order of setter calls.
    protected Busobjaddevent busobjaddevent;
    protected Busobjbsfevent busobjbsfevent;
    protected Busobjcheckinevent busobjcheckinevent;
    protected Busobjcustomevent busobjcustomevent;
    protected Busobjdelevent busobjdelevent;
    protected Busobjmodifyevent busobjmodifyevent;
    protected Busobjsyncevent busobjsyncevent;
    // The relationship events mirror the business object set. They add three modify variants for
    // from, to and type, each kept as a separate field.
    protected Reladdevent reladdevent;
    protected Relbsfevent relbsfevent;
    protected Relcustomevent relcustomevent;
    protected Reldelevent reldelevent;
    protected Relmodifyevent relmodifyevent;
    protected Relmodifyfromevent relmodifyfromevent;
    protected Relmodifytoevent relmodifytoevent;
    protected Relmodifytypeevent relmodifytypeevent;
    // customevent is separate from the busobj and rel custom events; all three may be set at the
    // same time.
    protected Customevent customevent;
    protected Transactioncommitevent transactioncommitevent;
    // Comes last in propOrder, so the observer program is written after every event element.
    protected ObserverProgram observerProgram;
    // Bound as an XML attribute, not an element, which is why id is absent from propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    // The accessors below are plain field reads and writes with no checks or copying; the caller
    // owns the objects it passes in.
    public AdminProperties getAdminProperties() { return adminProperties; }
    public void setAdminProperties(AdminProperties value) { this.adminProperties = value; }
    public Adminobjaddevent getAdminobjaddevent() { return adminobjaddevent; }
    public void setAdminobjaddevent(Adminobjaddevent value) { this.adminobjaddevent = value; }
    public Adminobjdeleteevent getAdminobjdeleteevent() { return adminobjdeleteevent; }
    public void setAdminobjdeleteevent(Adminobjdeleteevent value) { this.adminobjdeleteevent = value; }
    public Adminobjmodifyevent getAdminobjmodifyevent() { return adminobjmodifyevent; }
    public void setAdminobjmodifyevent(Adminobjmodifyevent value) { this.adminobjmodifyevent = value; }
    public Adminobjrenameevent getAdminobjrenameevent() { return adminobjrenameevent; }
    public void setAdminobjrenameevent(Adminobjrenameevent value) { this.adminobjrenameevent = value; }
    public Busobjaddevent getBusobjaddevent() { return busobjaddevent; }
    public void setBusobjaddevent(Busobjaddevent value) { this.busobjaddevent = value; }
    public Busobjbsfevent getBusobjbsfevent() { return busobjbsfevent; }
    public void setBusobjbsfevent(Busobjbsfevent value) { this.busobjbsfevent = value; }
    public Busobjcheckinevent getBusobjcheckinevent() { return busobjcheckinevent; }
    public void setBusobjcheckinevent(Busobjcheckinevent value) { this.busobjcheckinevent = value; }
    public Busobjcustomevent getBusobjcustomevent() { return busobjcustomevent; }
    public void setBusobjcustomevent(Busobjcustomevent value) { this.busobjcustomevent = value; }
    public Busobjdelevent getBusobjdelevent() { return busobjdelevent; }
    public void setBusobjdelevent(Busobjdelevent value) { this.busobjdelevent = value; }
    public Busobjmodifyevent getBusobjmodifyevent() { return busobjmodifyevent; }
    public void setBusobjmodifyevent(Busobjmodifyevent value) { this.busobjmodifyevent = value; }
    public Busobjsyncevent getBusobjsyncevent() { return busobjsyncevent; }
    public void setBusobjsyncevent(Busobjsyncevent value) { this.busobjsyncevent = value; }
    public Reladdevent getReladdevent() { return reladdevent; }
    public void setReladdevent(Reladdevent value) { this.reladdevent = value; }
    public Relbsfevent getRelbsfevent() { return relbsfevent; }
    public void setRelbsfevent(Relbsfevent value) { this.relbsfevent = value; }
    public Relcustomevent getRelcustomevent() { return relcustomevent; }
    public void setRelcustomevent(Relcustomevent value) { this.relcustomevent = value; }
    public Reldelevent getReldelevent() { return reldelevent; }
    public void setReldelevent(Reldelevent value) { this.reldelevent = value; }
    public Relmodifyevent getRelmodifyevent() { return relmodifyevent; }
    public void setRelmodifyevent(Relmodifyevent value) { this.relmodifyevent = value; }
    public Relmodifyfromevent getRelmodifyfromevent() { return relmodifyfromevent; }
    public void setRelmodifyfromevent(Relmodifyfromevent value) { this.relmodifyfromevent = value; }
    public Relmodifytoevent getRelmodifytoevent() { return relmodifytoevent; }
    public void setRelmodifytoevent(Relmodifytoevent value) { this.relmodifytoevent = value; }
    public Relmodifytypeevent getRelmodifytypeevent() { return relmodifytypeevent; }
    public void setRelmodifytypeevent(Relmodifytypeevent value) { this.relmodifytypeevent = value; }
    public Customevent getCustomevent() { return customevent; }
    public void setCustomevent(Customevent value) { this.customevent = value; }
    public Transactioncommitevent getTransactioncommitevent() { return transactioncommitevent; }
    public void setTransactioncommitevent(Transactioncommitevent value) { this.transactioncommitevent = value; }
    public ObserverProgram getObserverProgram() { return observerProgram; }
    public void setObserverProgram(ObserverProgram value) { this.observerProgram = value; }
    // id may stay null; the attribute is then omitted.
    public String getId() { return id; }
    public void setId(String value) { this.id = value; }

}
