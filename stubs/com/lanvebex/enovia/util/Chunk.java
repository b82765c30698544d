// Stand-in for the platform's API (not the platform's code): a collection cut into lists of a given size.
package com.lanvebex.enovia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Chunk<T> {
    private final List<T> items;

    private Chunk(Collection<T> items) { this.items = new ArrayList<>(items); }

    public static <T> Chunk<T> of(Collection<T> items) { return new Chunk<>(items); }

    /** The lists of at most n items, in order. */
    public List<List<T>> size(int n) {
        List<List<T>> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i += n) out.add(new ArrayList<>(items.subList(i, Math.min(items.size(), i + n))));
        return out;
    }
}
