// Stand-in for the platform's API (not the platform's code): the output form of a stored procedure.
package com.lanvebex.i3dx.mql;

public enum OutputType { TCL, TEXT }
