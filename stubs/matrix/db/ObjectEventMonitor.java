// Stand-in for the platform's API (not the platform's code): reads and purges the events an event monitor
// recorded. A monitor ("add eventmonitor NAME event KIND ACTION ... | derived BASE") records the store's
// events after its creation that its definition names; purged events are no longer read or counted.
package matrix.db;

import java.util.*;
import matrix.util.MatrixException;

public class ObjectEventMonitor {
    /** Takes the recorded events chunk by chunk. */
    public interface objectEventProcessor {
        boolean processChunk(Context ctx, ObjectEventList chunk);
        /** True to purge every event read once done. */
        boolean purgeAll();
        void done(Context ctx);
        default Exception getException() { return null; }
        default int getProcessed() { return 0; }
        default void checkClosed() { }
    }

    private static final Map<StandInStore.Admin, Set<Long>> PURGED = new WeakHashMap<>();

    /** The monitor of the context's store (an unknown one fails). */
    static StandInStore.Admin monitor(StandInStore s, String name) throws MatrixException {
        StandInStore.Admin m = s.admin("eventmonitor", name);
        if (m == null) throw new MatrixException("eventmonitor '" + name + "' does not exist");
        return m;
    }

    /** The events of a store that a monitor recorded and that are not purged, in order. */
    public static List<StandInStore.Event> recorded(StandInStore s, StandInStore.Admin m, StandInStore global) {
        String def = m.fields.getOrDefault("definition", "");
        List<String> w = Arrays.asList(def.toLowerCase().split("\\s+"));
        int d = w.indexOf("derived");
        if (d >= 0 && d + 1 < w.size()) {
            StandInStore.Admin base = global.admin("eventmonitor", def.split("\\s+")[d + 1]);
            if (base != null) w = Arrays.asList(base.fields.getOrDefault("definition", "").toLowerCase().split("\\s+"));
        }
        Set<String> on = new HashSet<>();
        for (int i = 0; i + 2 < w.size(); i++) if ("event".equals(w.get(i))) on.add(w.get(i + 1) + " " + w.get(i + 2));
        List<StandInStore.Event> all = s.events(), out = new ArrayList<>();
        Set<Long> purged;
        synchronized (PURGED) { purged = new HashSet<>(PURGED.getOrDefault(m, Set.of())); }
        int from = Math.min(Integer.parseInt(m.fields.getOrDefault("_seq", "0")), all.size());
        for (StandInStore.Event e : all.subList(from, all.size())) {
            if (purged.contains(e.seq)) continue;
            String act = "create".equals(e.event) || "add".equals(e.event) ? "add" : e.event;
            boolean rec;
            if ("admin".equals(e.kind)) rec = on.contains("admin " + act) && !"eventmonitor".equals(e.type); // monitors do not record themselves
            else {
                boolean rel = "rel".equals(e.kind) || ("path".equals(e.kind) && s.rel(e.name) != null);
                if ("path".equals(e.kind)) act = "modify";
                rec = on.contains((rel ? "relationship " : "businessobject ") + act) || (!rel
                        && ("delete".equals(act) ? on.contains("flattablerow delete") : "modify".equals(act) && on.contains("flattablerow checkin")));
            }
            if (rec) out.add(e);
        }
        return out;
    }

    static StandInStore global(Context ctx) { return StandInStore.of(ctx.getUrl().isEmpty() ? "" : ctx.getUrl() + "@@"); }

    /** The change and its commit, as the monitor gives them. */
    static List<ObjectEvent> toObjectEvents(StandInStore s, StandInStore.Event e) {
        List<ObjectEvent> out = new ArrayList<>();
        int del = "delete".equals(e.event) ? 1 : 0, add = "create".equals(e.event) || "add".equals(e.event) ? 1 : 0;
        if ("admin".equals(e.kind)) {
            StandInStore.Admin a = s.admin(e.type, e.name);
            String user = a == null ? "" : a.fields.getOrDefault("user", "");
            out.add(new ObjectEvent(e, ObjectEvent.ADMIN, del == 1 ? 17 : add == 1 ? 15 : 16, 1, "", "", "", e.type, e.name, user));
        } else {
            boolean path = "path".equals(e.kind), rel = "rel".equals(e.kind) || (path && s.rel(e.name) != null);
            String id = path ? e.name : e.id, type = e.type;
            if (path) {
                Object owner = s.item(id);
                type = owner instanceof StandInStore.Bus || owner instanceof StandInStore.Rel ? ((StandInStore.Item) owner).type : "";
                del = 0; add = 0;
            }
            StandInStore.Bus b = rel ? null : s.bus(id);
            out.add(new ObjectEvent(e, rel ? ObjectEvent.RELATIONSHIP : ObjectEvent.BUSINESSOBJECT,
                    rel ? (del == 1 ? 2 : add == 1 ? 8 : 9) : (del == 1 ? 1 : add == 1 ? 6 : 7), 1, id, type, b == null ? "" : b.vault, "", "", ""));
        }
        out.add(new ObjectEvent(e, ObjectEvent.TRANSACTION, 18, 2, "", "", "", "", "", ""));
        return out;
    }

    /** Hands the monitor's events (of the included and not excluded types, all when none given) to the processor in chunks of pageSize, then calls done. */
    public static void processObjectEvents(Context ctx, String monitorName, String objectSelect, int[] batchParameter, String[] includeTypes,
            String[] excludeTypes, boolean ordered, int pageSize, objectEventProcessor p) throws MatrixException {
        StandInStore s = ctx.store();
        StandInStore.Admin m = monitor(s, monitorName);
        List<ObjectEvent> events = new ArrayList<>();
        for (StandInStore.Event e : recorded(s, m, global(ctx)))
            for (ObjectEvent oe : toObjectEvents(s, e)) {
                String t = oe.getBusRelType();
                if (!t.isEmpty() && includeTypes != null && includeTypes.length > 0 && !StandInStore.typeMatches(String.join(",", includeTypes), t)) continue;
                if (!t.isEmpty() && excludeTypes != null && excludeTypes.length > 0 && StandInStore.typeMatches(String.join(",", excludeTypes), t)) continue;
                events.add(oe);
            }
        int size = pageSize > 0 ? pageSize : Math.max(1, events.size());
        for (int i = 0; i < events.size(); i += size) {
            ObjectEventList chunk = new ObjectEventList();
            chunk.addAll(events.subList(i, Math.min(events.size(), i + size)));
            if (!p.processChunk(ctx, chunk)) break;
        }
        p.done(ctx);
        if (p.purgeAll()) {
            ObjectEventList all = new ObjectEventList();
            all.addAll(events);
            purge(ctx, monitorName, all);
        }
    }

    /** Purges the events of the transactions with these CE stamps. */
    public static void purge(Context ctx, String monitorName, Set<String> ceStamps) throws MatrixException {
        StandInStore.Admin m = monitor(ctx.store(), monitorName);
        synchronized (PURGED) {
            Set<Long> p = PURGED.computeIfAbsent(m, k -> new HashSet<>());
            for (String st : ceStamps) if (st.startsWith("E")) p.add(Long.parseLong(st.substring(1)));
        }
    }

    /** Purges the given events. */
    public static void purge(Context ctx, String monitorName, ObjectEventList events) throws MatrixException {
        Set<String> stamps = new HashSet<>();
        for (ObjectEvent e : events) stamps.add(e.getCEStamp());
        purge(ctx, monitorName, stamps);
    }
}
