/*
 * Recursive-descent parser for brace-delimited lists, in which every element opens with '{'. One
 * character of lookahead after that brace decides the kind: '{{' starts a list, and '{' followed
 * by anything else starts a string, so "{}" reads as an empty string. read_array consumes the
 * outer braces, and read_array_elements recurses back into it for nested lists. After each token,
 * control and space characters are skipped, and errors surface as IOException.
 */
package com.lanvebex.platform.model.util.tcl;

import java.io.IOException;

public final
class TclParser
{
	private StringParserInput input;

	public
	TclParser(String input)
	{
		this.input= new StringParserInput(input);
	}

	public boolean
	predict_array() throws IOException
	{
		return input.peek(0) == '{' && input.peek(1) == '{';
	}

	public TclArray
	read_array() throws IOException
	{
		if (!predict_array())
			throw newSyntaxException("list expected");

		input.skip(1); // skip '{'
		TclArray res= read_array_elements();
		input.skip(1); // skip '}'
		read_separators();
		return res;
	}

	public TclArray
	read_array_elements() throws IOException
	{
		TclArray res= new TclArray();
		// Stops at '}' or at end of input; read_array then skips one character as the closing
		// brace.
		while (input.peek(0) != '}' && input.peek(0) != ParserInput.EOT) {
			if (predict_string())
				res.add(new TclString(read_string()));
			else if (predict_array())
				res.add(read_array());
			else
				throw newSyntaxException("list or string expected");
		}
		return res;
	}

	public boolean
	predict_string() throws IOException
	{
		return input.peek(0) == '{' && input.peek(1) != '{';
	}

	public String
	read_string() throws IOException
	{
		if (!predict_string())
			throw newSyntaxException("string expected");

		StringBuilder res= new StringBuilder();
		int i= 1;
		// i starts at 1 to step past the opening brace, and the content ends at the first
		// unescaped '}' or at end of input.
		for (;; i++) {
			char c= input.peek(i);
			if (c == '}' || c == ParserInput.EOT)
				break;
			else if (c == '\\') {
				// A backslash escapes the next character: n becomes a newline, and any other
				// character, including '}' and backslash, is kept literally.
				char e= input.peek(++i);
				switch (e) {
					case 'n':
						res.append('\n');
						break;
					default:
						res.append(e);
				}
			}
			else
				res.append(c);
		}

		// Consumes the opening brace, the content and the closing brace; for example, {ab} breaks
		// at i=3 and skips 4.
		input.skip(i+1); // skip '}'
		read_separators();
		return res.toString();
	}

	private void
	read_separators() throws IOException
	{
		int i;
		for (i= 0; isSeparator(input.peek(i)); i++);
		input.skip(i);
	}

	private static boolean
	isSeparator(char c)
	{
		// Separators are the control characters and space from 0x01 to 0x20; NUL is excluded
		// because it is EOT.
		return 0x01 <= c && c <= 0x20;
	}

	private IOException
	newSyntaxException(String message)
	{
		return new IOException(message);
	}
}
