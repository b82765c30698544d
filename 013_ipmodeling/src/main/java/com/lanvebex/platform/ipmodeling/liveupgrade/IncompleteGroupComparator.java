/*
 * Orders event groups by their hash codes so they can be held in a sorted set. Any comparison
 * involving null returns 1.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.Comparator;
import java.util.SortedSet;

import matrix.db.ObjectEvent;

public class IncompleteGroupComparator implements Comparator<SortedSet<ObjectEvent>> {

    public int compare(SortedSet<ObjectEvent> o1, SortedSet<ObjectEvent> o2) {

        if (o1 == null || o2 == null) {
            return 1;
        }

        return Integer.compare(o1.hashCode(), o2.hashCode());
    }
}
