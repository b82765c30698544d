// Stand-in for the platform's API (not the platform's code): a menu by name; its children are the menus and
// commands its "menu" and "command" fields name ("add menu M menu A,B command C").
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class MenuObject {
    private final String name;
    private final StringList children = new StringList();

    public MenuObject(Context ctx, String name) throws MatrixException {
        this.name = name;
        for (String field : new String[] { "menu", "command" })
            for (String c : MQLCommand.exec(ctx, "print menu $1 select $2 dump", name, field).split(","))
                if (!c.trim().isEmpty()) children.add(c.trim());
    }

    public String getName() { return name; }

    public StringList getChildren() { return children; }
}
