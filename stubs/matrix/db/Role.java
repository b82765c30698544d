// Stand-in for the platform's API (not the platform's code): a role by name; its parents are the roles its
// "parent" field names ("add role R parent P1,P2").
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Role extends User {
    public Role(String name) { super(name); }

    public StringList getParents(Context ctx) throws MatrixException {
        StringList out = new StringList();
        for (String p : MQLCommand.exec(ctx, "print role $1 select $2 dump", getName(), "parent").split(","))
            if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }
}
