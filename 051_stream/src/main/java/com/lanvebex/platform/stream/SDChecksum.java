/*
 * Pairs a checksum string with a ChecksumKind tag and prints them as the tag's prefix followed by
 * the value. For example, an MD5 checksum prints as "{MD5}" followed by the digest, while an
 * Unknown kind adds no prefix.
 */
package com.lanvebex.platform.stream;

public class SDChecksum {

    public enum ChecksumKind {
        Unknown(0),
        MD5(1);

        private int checksum;

        private ChecksumKind(int format) {
            this.checksum = format;
        }

        /**
         * Only codes 0 and 1 map to a kind; any other code returns null rather than Unknown, so
         * callers must check the result.
         */
        public static ChecksumKind fromInt(int dcsFormat) {
            switch (dcsFormat) {
                case 0:
                    return Unknown;

                case 1:
                    return MD5;

                default:
                    return null;
            }
        }

        @Override
        public String toString() {
            switch (checksum) {
            case 0:
                return "";
            case 1:
                return "{MD5}";
            }

            return "";
        }
    }

    private String checksumValue;
    private ChecksumKind checksumKind;

    public SDChecksum(String value, ChecksumKind kind) {

    	checksumKind = kind;
    	checksumValue = value;
    }

    @Override
    public String toString() {
    	// The leading "" forces string concatenation, so a null kind prints as the text "null"
    	// before the value.
    	return "" + checksumKind + checksumValue;
    }

    public String getChecksumValue() {
        return checksumValue;
    }


    public ChecksumKind getChecksumKind() {
        return checksumKind;
    }
}
