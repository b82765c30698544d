/*
 * Pairs an id and a modification stamp with an ordered list of nodes, and converts that list to
 * and from a single pipe-separated string. parse builds a closure and fills it through addNode,
 * while getString writes the stamp followed by each node's string. The copy constructor shares its
 * node list with the source.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the transformation of a node graph plus the end node version
 */
public class Closure {

    String _id;
    String _modified;
    ArrayList<Node> _nodes;

    public Closure(String id, String m) {
        _id = id;
        _modified = m;
        _nodes = new ArrayList<Node>();
    }

    /**
     * The node list is shared rather than copied, so changes through either closure are seen by
     * both.
     */
    public Closure(Closure closure) {
        this._id = closure._id;
        this._modified = closure._modified;
        this._nodes = closure._nodes;
    }

    /**
     * A stamp "m1" with nodes that print as "a" and "b" gives "m1|a|b". A node string containing
     * "|" would be split apart again by parse.
     */
    String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(_modified);
        for (Node node : _nodes) {
            sb.append("|");
            sb.append(node.getString());
        }
        return sb.toString();
    }

    /**
     * Returns null for a null id or string, and when there is no node token. "m1" alone gives
     * null, and so does "m1|", because split drops trailing empty tokens.
     */
    static Closure parse(String id, String s){
        if(id == null || s == null){
            return null;
        }
        String[] toks = s.split("\\|");
        if(toks == null || toks.length < 2){
            return null;
        }
        Closure ret = new Closure(id, toks[0]);
        for (int i = 1 ; i < toks.length ; ++i){
            ret.addNode(Node.parse(toks[i]));
        }
        return ret;
    }

    public String getId(){
        return _id;
    }

    public String getModified() {
        return _modified;
    }

    public List<Node> getNodes() {
        return _nodes;
    }

    public void addNode(Node n){
        _nodes.add(n);
    }

}
