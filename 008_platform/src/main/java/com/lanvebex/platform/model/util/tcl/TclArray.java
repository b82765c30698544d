/*
 * Holds a parsed brace list as ordered TclObject elements and renders it either as joined text or
 * in a brace-delimited JSON-like form. It also looks up name/value groups, where a group is a
 * nested list whose first element is a string naming it.
 */
package com.lanvebex.platform.model.util.tcl;

import java.io.IOException;
import java.util.ArrayList;

public final
class TclArray extends ArrayList<TclObject> implements TclObject
{
	private static final long serialVersionUID = 1L;

	public boolean
	isString()
	{
		return false;
	}

	public boolean
	isArray()
	{
		return true;
	}

	public String
	getString(int i)
	{
		return get(i).asString();
	}

	public TclArray
	getArray(int i)
	{
		return (TclArray)get(i);
	}

	public String
	asString()
	{
		// One element returns its own text; two or more are joined with no separator, so elements
		// a and b give "ab".
		switch(size()) {
			case 0:
				return "";
			case 1:
				return get(0).asString();
			default: {
				StringBuilder b= new StringBuilder();
				// StringBuilder never throws IOException, so the empty catch only satisfies the
				// Appendable signature.
				try { appendAsStringOn(b); }
				catch(IOException e) { }
				return b.toString();
			}
		}
	}

	public String
	toString()
	{
		StringBuilder b= new StringBuilder();
		try { appendAsJsonOn(b); }
		catch(IOException e) { }
		return b.toString();
	}

	public void
	appendAsStringOn(Appendable b) throws IOException
	{
		for (TclObject element : this)
			element.appendAsStringOn(b);
	}

	public void
	appendAsJsonOn(Appendable b) throws IOException
	{
		boolean first= true;
		// Uses braces rather than JSON brackets, with elements separated by ", ".
		b.append('{');
		for (TclObject element : this) {
			if (first)
				first= false;
			else
				b.append(", ");
			element.appendAsJsonOn(b);
		}
		b.append('}');
	}

	public TclArray
	searchGroupNamed(String name)
	{
		// Only direct children are checked, and the first nested list led by a string equal to
		// name wins; otherwise the result is null.
		for (TclObject e: this) {
			if (e instanceof TclArray) {
				TclArray group= (TclArray)e;
				if (group.size() <= 0 || !group.get(0).isString())
					continue;
				String s= group.get(0).asString();
				if (name.equals(s))
					return group;
			}
		}

		return null;
	}

	public String
	getAttributeValue(String... groupNames)
	{
		TclArray a= this;
		String res= "";
		// Names are tried in order as fallbacks, and the loop stops at the first one yielding a
		// non-empty value.
		for (int i= 0; res.isEmpty() && i < groupNames.length; i++) {
			// Unwraps single-element list wrappers so that the search starts at the level where
			// groups sit.
			while (a.size() == 1 && a.get(0).isArray())
				a= a.getArray(0);
			TclArray prev= null;
			TclArray group= a.searchGroupNamed(groupNames[i]);
			// Repeatedly descends into a same-named group inside the found group and keeps the
			// innermost one.
			while (group != null) {
				prev= group;
				group= prev.searchGroupNamed(groupNames[i]);
			}
			// Only a two-element group of name and value supplies a result; otherwise res stays
			// empty and the next name is tried.
			if (prev != null && prev.size() == 2)
				res= prev.getString(1);
		}
		return res;
	}
}
