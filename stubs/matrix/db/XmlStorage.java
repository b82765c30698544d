// Stand-in for the platform's API (not the platform's code): an object kept as XML in a page of the
// server (the page NAME, its content), read and written with JAXB.
package matrix.db;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import java.io.StringReader;
import java.io.StringWriter;
import matrix.util.MatrixException;

public class XmlStorage {
    private final String name;
    private final JAXBContext jaxb;

    public XmlStorage(String name, Class<?> type) throws JAXBException {
        this.name = name;
        this.jaxb = JAXBContext.newInstance(type);
    }

    private boolean exists(Context ctx) throws MatrixException {
        return MQLCommand.exec(ctx, "list page $1", name).trim().equals(name);
    }

    /** The object kept in the page (a tenant also sees the pages of the server's empty tenant); fails when there is none. */
    public Object get(Context ctx) throws MatrixException, JAXBException {
        Context c = ctx;
        if (!exists(c) && !ctx.getTenant().isEmpty()) {
            c = ctx.getFrameContext();
            c.setTenant("");
        }
        if (!exists(c)) throw new MatrixException("page '" + name + "' does not exist");
        return jaxb.createUnmarshaller().unmarshal(new StringReader(MQLCommand.exec(c, "print page $1 select $2 dump", name, "content")));
    }

    public void store(Context ctx, Object value) throws MatrixException, JAXBException {
        StringWriter w = new StringWriter();
        jaxb.createMarshaller().marshal(value, w);
        MQLCommand.exec(ctx, (exists(ctx) ? "mod" : "add") + " page $1 content $2", name, w.toString());
    }

    public void remove(Context ctx) throws MatrixException {
        if (exists(ctx)) MQLCommand.exec(ctx, "delete page $1", name);
    }
}
