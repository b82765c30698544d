package com.lanvebex.platform.model.PPRBase.services;

/**
 * Error codes used to create CommonWebException by PPR Services.
 *
 */
public enum PPRErrorCodeEnum {
     /**
      * getOrCreateSymbolicID documents throwing EmptyOrNullInputArg and UnsupportedType.
      */
     EmptyOrNullInputArg,
     UnsupportedType,
     InvalidOccurrence,
     OccurrencesNotLinkedByCnx
}
