package com.lanvebex.platform.model.services.util;

import java.util.Objects;

/**
 * Two values kept together, a key and its value. Two pairs are equal when their keys and their
 * values are equal, so that a pair can be used as a map key.
 */
public class Pair<K, V>
{
    private final K key;

    private final V value;

    public Pair(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Pair))
        {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key, value);
    }
}
