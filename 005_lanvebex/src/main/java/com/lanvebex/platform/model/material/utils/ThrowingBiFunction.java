package com.lanvebex.platform.model.material.utils;

import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;

/**
 * Throwing version of BiFunction.
 * 
 * @param <T1>
 * @param <T2>
 * @param <R>
 * @param <E>
 */
@FunctionalInterface
public interface ThrowingBiFunction<T1, T2, R, E extends Exception>
{
    /**
     * Same contract as BiFunction.apply, except that it may throw E.
     */
    public R apply(T1 t1, T2 t2) throws E;

    /**
     * Use to convert a ThrowingBiFunction into a standard BiFunction by surrounding the calling of the throwing implementation with a try/catchall.
     * All exception is trapped and thrown as RuntimeException (WrappedException)
     * 
     * @param <T1>
     *            First argument type of the BiFunction.
     * @param <T2>
     *            Second argument type of the BiFunction.
     * @param <R>
     *            Return type of the BiFunction.
     * @param initialBiFunction
     *            Initial throwable bi-function.
     * @return Non throwable version of the input bi-function.
     */
    static <T1, T2, R> BiFunction<T1, T2, R> unchecked(ThrowingBiFunction<T1, T2, R, ?> initialBiFunction)
    {
        // A null function fails here with NullPointerException, not later when the result is
        // applied.
        return Objects.requireNonNull(initialBiFunction).unchecked();
    }

    /**
     * Gives an empty Optional when the function throws or returns null.
     */
    static <T1, T2, R> BiFunction<T1, T2, Optional<R>> lifted(ThrowingBiFunction<T1, T2, R, ?> initialBiFunction)
    {
        return Objects.requireNonNull(initialBiFunction).lift();
    }

    /**
     * Compose current throwing bi-function with an extra throwing function.
     * If current bi-function throws an exception, afterFunction is not
     * executed and the exception is thrown to caller of composed bi-function.
     * 
     * @param <V>
     *            Exit type of the <i>afterFunction</i> and final exit type of the composed bi-function.
     * @param afterFunction
     *            Function applied to the result of the current bi-function.
     * @return Composed throwing bi-function.
     */
    default <V> ThrowingBiFunction<T1, T2, V, E> andThen(ThrowingFunction<? super R, ? extends V, ? extends E> afterFunction)
    {
        Objects.requireNonNull(afterFunction);
        // An exception thrown by afterFunction also reaches the caller of the composed bi-function
        // unchanged.
        return (t1, t2) -> afterFunction.apply(this.apply(t1, t2));
    }

    /**
     * Any Exception, including an unchecked one, is rethrown as WrappedException with the original
     * as cause. Errors are not caught.
     */
    default BiFunction<T1, T2, R> unchecked()
    {
        return (t1, t2) ->
        {
            try
            {
                return this.apply(t1, t2);
            }
            catch (Exception e)
            {
                throw new WrappedException(e);

            }
        };
    }

    /**
     * A thrown exception and a null result both give an empty Optional, so callers cannot tell
     * them apart.
     */
    default BiFunction<T1, T2, Optional<R>> lift()
    {
        return (t1, t2) ->
        {
            try
            {
                return Optional.ofNullable(this.apply(t1, t2));
            }
            catch (Exception e)
            {
                return Optional.empty();
            }
        };
    }
}
