package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.List;

import matrix.db.Context;

/**
 * Implementations supply a node's original closure and a transformed version of it. Both may query
 * through the given Context and report failure by throwing.
 */
public interface UpgradeHandler
{
    /**
     * Initialize the handler
     * 
     * @param args List of extra arguments for the handler
     */
    abstract void init(List<String> args);

    /**
     * Get the original Closure tree of a node
     * 
     * @param c Context used to query the data
     * @param n The node the closure is built for
     * @param excludedTypes Types to exclude from the closure
     * @return the resulting Closure object
     * @throws Exception
     */
    abstract Closure getOriginal(Context c, Node n, String excludedTypes) throws Exception;

    /**
     * Generate a transformed closure tree.
     * 
     * @param c Context you should use if you have to generate extra MQL queries
     * @param originalClosure closure tree you want to transform
     * @return a transformed closure tree
     * @throws Exception
     */
    abstract Closure getTransformation(Context c, Closure originalClosure)
        throws Exception;
}
