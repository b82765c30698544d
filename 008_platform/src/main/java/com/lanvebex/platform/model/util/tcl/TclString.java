/*
 * Leaf node wrapping one string value. size is its character count, plain rendering appends the
 * value unchanged, and toString gives a quoted JSON-like form.
 */
package com.lanvebex.platform.model.util.tcl;

import java.io.IOException;
import java.io.Serializable;

public final
class TclString implements TclObject, Serializable
{
	private static final long serialVersionUID = 1L;

	public String value;

	public
	TclString(String value)
	{
		this.value= value;
	}

	public boolean
	isString()
	{
		return true;
	}

	public boolean
	isArray()
	{
		return false;
	}

	public int
	size()
	{
		return value.length();
	}

	public String
	asString()
	{
		return value;
	}

	public void
	appendAsStringOn(Appendable b) throws IOException
	{
		b.append(value);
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
	appendAsJsonOn(Appendable b) throws IOException
	{
		b.append('"');
		for (int i= 0; i < value.length(); i++) {
			char c= value.charAt(i);
			// Only the double quote and backslash are escaped, so a"b renders as "a\"b", while
			// newlines and other control characters are written as they are.
			switch (c) {
				case '"':
				case '\\':
					b.append('\\');
					b.append(c);
					break;
				default:
					b.append(c);
			}
		}
		b.append('"');
	}
}
