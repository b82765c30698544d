/*
 * Common type for parsed string and list nodes, covering kind tests, size, and text or JSON-like
 * rendering.
 */
package com.lanvebex.platform.model.util.tcl;

import java.io.IOException;

public interface TclObject
{
	public boolean isString();
	public boolean isArray();
	public int size();
	public String asString();
	public void appendAsStringOn(Appendable b) throws IOException;
	public void appendAsJsonOn(Appendable b) throws IOException;
}
