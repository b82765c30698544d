/*
 * Lookahead character source that peeks relative to a read position, skips ahead, and reports end
 * as EOT.
 */
package com.lanvebex.platform.model.util.tcl;

import java.io.IOException;

public interface ParserInput
{
	final static char EOT = '\0';

	public char peek(int i) throws IOException;
	public String peek(int i, int j) throws IOException;
	public int skip(int n) throws IOException;
	public int getPosition();
}
