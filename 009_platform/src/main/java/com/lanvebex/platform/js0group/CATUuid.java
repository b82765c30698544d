package com.lanvebex.platform.js0group;

import java.util.UUID;

/**
 * Utility functions to parse a string into a UUID, or create a UUID from ints
 */
public class CATUuid {
	
	/**
	 * Parses four '_'-separated hexadecimal ints into a UUID, or returns null
	 */
	public static UUID tryParse(String str) {
		String[] parts = str.split("_");
		if (parts.length == 4) {
			try {
				return from4Int(
					Integer.parseUnsignedInt(parts[0], 16),
					Integer.parseUnsignedInt(parts[1], 16),
					Integer.parseUnsignedInt(parts[2], 16),
					Integer.parseUnsignedInt(parts[3], 16));
			}
			catch(NumberFormatException e) {
				/* nothing*/
			}
		}
		return null;
	}
	
	/**
	 * Ints to UUID
	 */
	public static UUID from4Int(int first, int second, int third, int fourth) {
		long mostSigBits = longFrom2Ints(first, second);
		long leastSigBits = longFrom2Ints(third, fourth);
		return new UUID(mostSigBits, leastSigBits);
	}
	
	private static long longFrom2Ints(int high, int low) {
		return ((long)high << 32) | (low & 0xFFFFFFFFL);
	}
}
