// Stand-in for the platform's API (not the platform's code): a completion procedure written in Java: the platform calls main with
// the ids it holds and the procedure's arguments, and takes the ids returned.
package com.lanvebex.i3dx.completion.procedure;

import java.util.List;
import matrix.db.Context;

public interface CompletionJava {
    List<String> main(Context context, List<String> ids, List<String> arguments) throws Exception;
}
