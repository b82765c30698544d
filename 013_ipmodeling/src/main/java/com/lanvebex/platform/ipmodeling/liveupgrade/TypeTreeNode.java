/*
 * Builds a tree of type names whose nodes all share one flat collector list, so every node can be
 * found without walking the tree. Each node created by the constructor or makeChild adds itself to
 * that collector and inherits the handler type and handler from its creator. A child is linked
 * into the tree only when addChild is called, which also sets its depth. toString prints the whole
 * subtree, one line per node, indented by depth.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.HandlerDef;
import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.HandlerType;

import java.util.ArrayList;
import java.util.List;

/**
 * Use to generate a tree structure from leaf node all the way to root node.
 */
public class TypeTreeNode
{

    @Override
    public int hashCode()
    {
        // Identity depends only on the name, so two nodes with the same name are equal even if
        // they have different handlers, types or children.
        return _name.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        return (((TypeTreeNode) o)._name).equals(_name);
    }

    private final String _name;
    private final List<TypeTreeNode> _children = new ArrayList<TypeTreeNode>();
    private final HandlerDef _handler;
    private final ArrayList<TypeTreeNode> _collector;
    private final HandlerType _type;
    private int _level = 0;

    /**
     * Constructor
     * 
     * @param collector
     * @param name
     * @param _handlerType
     * @param defaultDef
     */
    public TypeTreeNode(ArrayList<TypeTreeNode> collector, String name, HandlerType _handlerType, HandlerDef defaultDef)
    {
        _collector = collector;
        _type = _handlerType;
        // The node registers itself in the shared collector while it is being built, so it appears
        // in that list even if it never gets a parent.
        _collector.add(this);
        _name = name;
        _handler = defaultDef;
    }

    public TypeTreeNode makeChild(String s)
    {
        // The new node shares this node's collector, type and handler but is not attached; the
        // caller must pass it to addChild.
        return new TypeTreeNode(this._collector, s, this._type, this._handler);
    }

    public String getName()
    {
        return _name;
    }

    public void addChild(TypeTreeNode n)
    {
        // setLevel changes only n, so attach nodes from the top down; any children already under n
        // keep the levels they had before.
        n.setLevel(this._level + 1);
        _children.add(n);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return dump();
    }

    private String dump()
    {
        String indent = "";
        for (int i = 0; i < _level; i++) {
            indent += "\t";
        }
        StringBuffer result = new StringBuffer();
        // For example, a node at level 2 adds a newline, two tabs and then "2:type:name", followed
        // by the lines of its children.
        result.append("\n" + indent + _level + ":" + _type + ":" + getName());
        for (TypeTreeNode child : _children) {
            result.append(child.dump());
        }
        return result.toString();
    }

    public HandlerDef getHandler()
    {
        return _handler;
    }

    public void setLevel(int level)
    {
        _level = level;
    }

    public HandlerType getType()
    {
        return _type;
    }
}
