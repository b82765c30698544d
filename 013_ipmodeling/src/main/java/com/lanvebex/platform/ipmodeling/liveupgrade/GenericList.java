/*
 * Edits a list of items that expose getName and setName, and keeps the holder's count equal to the
 * number of items added or removed. The holder's getCount and setCount(Integer) are looked up
 * once, in the constructor. Items are matched by name and set through reflection.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.lang.reflect.Method;
import java.util.List;

// Manipulates a list of named items and keeps the holder's count in sync via reflection
public class GenericList<S, T> {

    private final List<S> _list;
    private final Class<S> _type;
    private final Method _getCountMethod;
    private final Method _setCountMethod;
    private final T _holder;

    public GenericList(T base, List<S> list, Class<S> type) throws Exception {
        _holder = base;
        _list = list;
        _type = type;
        _getCountMethod = Utils.findMethod(_holder.getClass(), "getCount");
        _setCountMethod = Utils.findMethod(_holder.getClass(), "setCount", Integer.class);
    }

    /**
     * For setterName "label", the method "setLabel" is looked up using the runtime class of value,
     * so value must be non-null. An existing item with the name is updated in place. Otherwise a
     * new item is built with the no-argument constructor, then named, set, appended and counted.
     */
    public <R> void add(String name, String setterName, R value) throws Exception {
        Class<?> valueClass = value.getClass();
        System.out.println(valueClass);
        Method setter = Utils.findMethod(_type, "set" + setterName.substring(0, 1).toUpperCase() + setterName.substring(1), valueClass);
        S item = find(name);
        boolean created = item == null;
        if(created){
            item = _type.newInstance();
            _type.getMethod("setName", String.class).invoke(item, name);
        }
        setter.invoke(item, value);
        // Only a newly created item is appended and the count raised by one.
        if(created){
            _list.add(item);

            int count = (Integer) _getCountMethod.invoke(_holder);
            _setCountMethod.invoke(_holder, count + 1);
        }
    }

    /**
     * Returns the first item whose name equals the argument, or null. name must be non-null.
     */
    public S find(String name) throws Exception {
        Method getName = _type.getMethod("getName");
        for (S item : _list) {
            String n = (String) getName.invoke(item);
            if(name.equals(n)){
                return item;
            }
        }
        return null;
    }

    /**
     * Removes only the first match and lowers the count by one; an absent name changes nothing.
     */
    public void remove(String name) throws Exception {
        S item = find(name);
        if(item == null){
            return;
        }
        _list.remove(item);
        int count = (Integer) _getCountMethod.invoke(_holder);
        _setCountMethod.invoke(_holder, count - 1);
    }

}
