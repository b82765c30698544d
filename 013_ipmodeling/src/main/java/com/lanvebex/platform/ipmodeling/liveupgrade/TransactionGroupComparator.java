/*
 * Orders transaction groups by the transaction timestamp of each group's last event, read as a
 * long number.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.Comparator;
import java.util.SortedSet;

import matrix.db.ObjectEvent;

/**
 * Compare two transaction groups
 */
public class TransactionGroupComparator implements Comparator<SortedSet<ObjectEvent>>
{

    @Override
    public int compare(SortedSet<ObjectEvent> o1, SortedSet<ObjectEvent> o2)
    {
        long o1tt = 0;
        long o2tt = 0;
        try {
            String s1 = o1.last().getTransactionTimestamp();
            String s2 = o2.last().getTransactionTimestamp();
            o1tt = Long.parseLong(s1);
            o2tt = Long.parseLong(s2);
        } catch (Exception e) {
        }
        return Long.compare(o1tt, o2tt);
    }

}
