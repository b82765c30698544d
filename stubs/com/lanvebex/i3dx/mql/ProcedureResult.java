// Stand-in for the platform's API (not the platform's code): the outcomes of a procedure call.
package com.lanvebex.i3dx.mql;

import java.util.ArrayList;

public class ProcedureResult extends ArrayList<MQLResult> {
}
