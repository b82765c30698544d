// Stand-in for the platform's API (not the platform's code): one event an event monitor recorded, as read
// back from the store's events (see ObjectEventMonitor). Each change is its own transaction: the change
// (sequence 1) then its commit (sequence 2, event type 10), under one CE stamp.
package matrix.db;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ObjectEvent {
    /** Event types: a transaction (commit), a business object, a relationship, an admin object. */
    static final int TRANSACTION = 10, BUSINESSOBJECT = 30, RELATIONSHIP = 40, ADMIN = 50;

    final StandInStore.Event source;
    final int eventType, basicEventType, sequence;
    final String physicalId, busRelType, vault, adminType, adminName, adminUser;

    ObjectEvent(StandInStore.Event source, int eventType, int basicEventType, int sequence, String physicalId,
            String busRelType, String vault, String adminType, String adminName, String adminUser) {
        this.source = source; this.eventType = eventType; this.basicEventType = basicEventType; this.sequence = sequence;
        this.physicalId = physicalId; this.busRelType = busRelType; this.vault = vault;
        this.adminType = adminType; this.adminName = adminName; this.adminUser = adminUser;
    }

    public String getCEStamp() { return "E" + source.seq; }
    public int getSequenceNumber() { return sequence; }
    public int getEventType() { return eventType; }
    /** 1/2 delete bus/connection, 6/7 add/modify bus, 8/9 add/modify connection, 15/16/17 add/modify/delete admin, 18 commit. */
    public int getBasicEventType() { return basicEventType; }
    /** 30 for a business object, 40 for a connection. */
    public int getObjectType() { return eventType == TRANSACTION ? 0 : eventType; }
    /** The time of the change as yyyy/MM/dd@HH:mm:ss:zone. */
    public String getTimestamp() { return new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z", Locale.US).format(source.date); }
    /** The transaction's place in the order of transactions (a number). */
    public String getTransactionTimestamp() { return String.valueOf(source.seq); }
    public Date getDate() { return source.date; }
    public String getPhysicalId() { return physicalId; }
    public String getBusRelType() { return busRelType; }
    public String getVault() { return vault; }
    public String getAdminType() { return adminType; }
    public String getAdminName() { return adminName; }
    /** The user whose workspace holds the admin object ("" for a shared one). */
    public String getAdminUser() { return adminUser; }
    public boolean isTransactionEvent() { return eventType == TRANSACTION; }
    public boolean isBusinessObjectEvent() { return eventType == BUSINESSOBJECT; }
    public boolean isRelationshipEvent() { return eventType == RELATIONSHIP; }
    public boolean isAdministrationObjectEvent() { return eventType == ADMIN; }

    public String toString() {
        return getCEStamp() + ":" + sequence + " " + basicEventType + " " + (eventType == ADMIN ? adminType + " " + adminName : physicalId);
    }
}
