package com.lanvebex.platform.model.material.utils;

/**
 * Wraps a checked exception into a runtime exception, keeping it as cause.
 */
public class WrappedException extends RuntimeException
{
    /**
     * Takes its message from the cause. A null cause throws NullPointerException.
     */
    public WrappedException(Throwable e)
    {
        super(e.getMessage(), e);
    }
}
