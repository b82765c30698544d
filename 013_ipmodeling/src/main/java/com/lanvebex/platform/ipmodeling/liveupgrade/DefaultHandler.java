/*
 * getOriginal wraps the single given node in a closure keyed by its pid. getTransformation copies
 * that closure and calls setDefaultPayload on its first node. Because the copy shares its node
 * list, the original closure sees the same refreshed node. init ignores its input.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.List;

import matrix.db.Context;

/**
 * Default handler: the transformation re-exports the payload of the first node
 */
public class DefaultHandler implements UpgradeHandler {

    public DefaultHandler() { }

    @Override
    public void init(List<String> extraData) { }

    @Override
    public Closure getOriginal(Context ctx, Node node, String modified) throws Exception {
        Closure ret = new Closure(node.getPid(), modified);
        ret.addNode(node);
        return ret;
    }

    @Override
    public Closure getTransformation(Context ctx, Closure original) throws Exception {
        Closure ret = new Closure(original);
        ret.getNodes().get(0).setDefaultPayload(ctx);
        return ret;
    }

}
