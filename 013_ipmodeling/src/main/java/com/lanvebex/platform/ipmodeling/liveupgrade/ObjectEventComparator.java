/*
 * Sorts ObjectEvent instances by ascending sequence number, returning -1, 0 or 1 from a plain
 * integer comparison.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.Comparator;

import matrix.db.ObjectEvent;

public class ObjectEventComparator implements Comparator<ObjectEvent> {
	public int compare(ObjectEvent oe1, ObjectEvent oe2) {
		int oe1value = oe1.getSequenceNumber();
		int oe2value = oe2.getSequenceNumber();
		if (oe1value < oe2value)
			return -1;
		if (oe1value == oe2value)
			return 0;
		return 1;
	}
}
