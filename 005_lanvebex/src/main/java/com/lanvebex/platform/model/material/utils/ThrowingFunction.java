package com.lanvebex.platform.model.material.utils;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/***
 * Throwing version of Function.
 * 
 * @param <T>
 * @param <R>
 * @param <E>
 */
@FunctionalInterface
public interface ThrowingFunction<T, R, E extends Exception>
{
    /**
     * Same contract as Function.apply, except that it may throw E.
     */
    public R apply(T value) throws E;

    /***
     * If you want to call <i>initialThrowingFunction</i> into an opened java.util.function construct like <i>map</i> or <i>forEach</i> on a Stream or any other
     * functional construct.
     * 
     * @param <T>
     *            Throwing function argument type, standard function argument type.
     * @param <R>
     *            Throwing function return type, standard function return type.
     * @param initialThrowingFunction
     *            Throwing function or lambda to lift into an Optional.
     * @return Input throwing function transformed as Optional throwing function
     */
    static <T, R> Function<T, Optional<R>> lifted(ThrowingFunction<T, R, ?> initialThrowingFunction)
    {
        // A null function fails here with NullPointerException, not when the result is applied.
        return Objects.requireNonNull(initialThrowingFunction).lift();
    }

    /***
     * If you want to call <i>initialThrowingFunction</i> into an opened java.util.function construct like <i>map</i> or <i>forEach</i> on a Stream or any other
     * functional construct.
     * 
     * @param <T>
     *            Throwing function argument type, standard function argument type.
     * @param <R>
     *            Throwing function return type, standard function return type.
     * @param initialThrowingFunction
     *            Throwing function or lambda to convert into a standard function.
     * @return Throwing function transformed as standard function
     */
    static <T, R> Function<T, R> unchecked(ThrowingFunction<T, R, ?> initialThrowingFunction)
    {
        // A null function fails here with NullPointerException, not when the result is applied.
        return Objects.requireNonNull(initialThrowingFunction).uncheck();
    }

    /**
     * Compose a throwing function with an extra other throwing function that is called before.
     * If <i>beforeFunction</i> throws an exception, the current function is not
     * executed and the exception is thrown to caller of composed.
     * 
     * @param <V>
     *            Argument type of the <i>beforeFunction</i> and argument type of the composed function.
     * @param beforeFunction
     *            Function applied before the current function.
     * @return Composed throwing function.
     */
    default <V> ThrowingFunction<V, R, E> compose(ThrowingFunction<? super V, ? extends T, ? extends E> beforeFunction)
    {
        Objects.requireNonNull(beforeFunction);
        // beforeFunction runs first, and its result becomes this function's argument.
        return v -> this.apply(beforeFunction.apply(v));
    }

    /**
     * Compose current throwing function with an extra other throwing function that is called after.
     * If current throwing function throws an exception, afterFunction is not
     * executed and the exception is thrown to caller of composed.
     * 
     * @param <V>
     *            Return type of the <i>afterFunction</i> and of the composed function.
     * @param afterFunction
     *            Function applied to the result of the current function.
     * @return Composed throwing function.
     */
    default <V> ThrowingFunction<T, V, E> andThen(ThrowingFunction<? super R, ? extends V, ? extends E> afterFunction)
    {
        Objects.requireNonNull(afterFunction);
        // An exception thrown by afterFunction also reaches the caller of the composed function
        // unchanged.
        return t -> afterFunction.apply(this.apply(t));
    }

    /***
     * If you want to call the current throwing function into an opened java.util.function construct like <i>map</i> or <i>forEach</i> on a Stream or any other
     * functional construct.
     * 
     * @return Current throwing function transformed as Optional throwing function
     */
    default Function<T, Optional<R>> lift()
    {
        // A thrown exception and a null result both give an empty Optional, so callers cannot tell
        // them apart.
        return v ->
        {
            try
            {
                return Optional.ofNullable(this.apply(v));
            }
            catch (Exception e)
            {
                return Optional.empty();
            }
        };
    }

    /***
     * If you want to call the current throwing function into an opened java.util.function construct like <i>map</i> or <i>forEach</i> on a Stream or any other
     * functional construct.
     * 
     * @return Current throwing function transformed as standard function
     */
    default Function<T, R> uncheck()
    {
        // Any Exception, including an unchecked one, is rethrown as WrappedException with the
        // original as cause. Errors are not caught.
        return v ->
        {
            try
            {
                return apply(v);
            }
            catch (Exception e)
            {
                throw new WrappedException(e);
            }
        };
    }
}
