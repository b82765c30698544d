/*
 * Serves a fixed string as ParserInput, with the read position as its only changing state.
 */
package com.lanvebex.platform.model.util.tcl;

public class StringParserInput implements ParserInput
{
	private String string;
	private int position;

	public
	StringParserInput(String string)
	{
		this.string= string;
		position= 0;
	}

	public char
	peek(int i)
	{
		// An index past the end yields EOT, so a NUL inside the string also reads as end of input.
		try  { return string.charAt(position+i); }
		catch(StringIndexOutOfBoundsException e) { return EOT; }
	}

	public String
	peek(int i, int j)
	{
		try  { return string.substring(position+i, position+j); }
		catch(StringIndexOutOfBoundsException e) { return string.substring(position+i); }
	}

	public int
	skip(int n)
	{
		// There is no clamping, so the position may pass the end; after that, peek(0) returns EOT.
		position+= n;
		return n;
	}

	public int
	getPosition()
	{
		return position;
	}
}
