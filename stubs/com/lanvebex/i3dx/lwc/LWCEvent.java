// Stand-in for the platform's API (not the platform's code): a modeler event on an object (or relationship), with its owner,
// the object it instantiates and the one it was derived from.
package com.lanvebex.i3dx.lwc;

public class LWCEvent {
    public final String id, logicalId, majorId, type, event, detail;
    public final boolean isRel;
    public String[] owner, instanceOf, derivedFrom; // id, logical id, major id, type
    public String userfact;

    public LWCEvent(String id, String logicalId, String majorId, String type, boolean isRel, String event, String detail) {
        this.id = id; this.logicalId = logicalId; this.majorId = majorId; this.type = type;
        this.isRel = isRel; this.event = event; this.detail = detail;
    }

    public void setOwner(String id, String lid, String mid, String type) { owner = new String[] { id, lid, mid, type }; }
    public void setInstanceOf(String id, String lid, String mid, String type) { instanceOf = new String[] { id, lid, mid, type }; }
    public void setDerivedFrom(String id, String lid, String mid, String type) { derivedFrom = new String[] { id, lid, mid, type }; }

    public String toString() { return event + " " + type + " " + id + (detail == null ? "" : " " + detail) + " [" + userfact + "]"; }
}
