package com.lanvebex.platform.model.itf;

/**
 * Keys regarding Synchro Stamps Handling.
 */
public interface IXCADSynchroStampServices {
    /**
     * Key for the synchro Stamp.
     */
    public static final String TRANSACTION_CESTAMP_KEY = "TRANSACTION_CESTAMP";

    /**
     * Key for the synchro Stamp Map.
     */
    public static final String TRANSACTION_CESTAMP_MAP_KEY = "TRANSACTION_CESTAMP_MAP";

    /**
     * Value for TRANSACTION_CESTAMP key to be used when a doc has no stamp.
     */
    public static final String NO_CESTAMP = "NO_CESTAMP";

    /**
     * Value for TRANSACTION_CESTAMP_MAP key to be used when a doc has no stamp.
     */
    public static final String NO_CESTAMP_MAP = "NO_CESTAMP_MAP";

    /**
     * Key for an extra stamp.
     */
    public static final String EXTRA_STAMP = "EXTRA_STAMP";

}
