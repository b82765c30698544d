/*
 * Keeps one administrative definition that is exported from the database as XML through MQL and
 * parsed into JAXB objects. The context constructor only works out the DTD file under the install
 * directory and stores it for the current thread. The name/type constructor identifies the
 * definition, and setDefaultPayload then runs the export and passes the text to setPayload.
 * setPayload points the DTD reference at the stored path, parses the document, and keeps the first
 * entry of the kind named by the type. The JAXB context, marshaller, unmarshaller and DTD path are
 * all per thread, so initDtdPath must run on the same thread before a payload is set.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.export.Channel;
import com.lanvebex.platform.ipmodeling.export.Command;
import com.lanvebex.platform.ipmodeling.export.Ematrix;
import com.lanvebex.platform.ipmodeling.export.Form;
import com.lanvebex.platform.ipmodeling.export.InterfaceType;
import com.lanvebex.platform.ipmodeling.export.Menu;
import com.lanvebex.platform.ipmodeling.export.Page;
import com.lanvebex.platform.ipmodeling.export.Person;
import com.lanvebex.platform.ipmodeling.export.Portal;
import com.lanvebex.platform.ipmodeling.export.Role;
import com.lanvebex.platform.ipmodeling.export.Table;

import java.io.File;
import java.io.StringReader;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class AdminNode {

    /**
     * Admin keyword such as "role" or "menu"; it goes into the export command and selects which
     * parsed field setPayload fills.
     */
    String _name;
    String _type;
    /**
     * Root of the parsed export, replaced on each parse.
     */
    private Ematrix _top;
    /**
     * Export text after the DTD reference has been rewritten; null until a payload is set.
     */
    private String _payload;
    private Map<String, Object> _extraData;
    private Role _role;
    private Person _person;
    private InterfaceType _interface;
    private Command _command;
    private Form _form;
    private Table _table;
    private Menu _menu;
    private Portal _portal;
    private Channel _channel;
    private Page _page;

    /**
     * Holds each thread's own DTD location. A thread that never called initDtdPath reads null
     * here.
     */
    private static ThreadLocal<String> DTD_PATH = new ThreadLocal<String>();

    /**
     * Keywords compared case-insensitively against _type in setPayload.
     */
    static final String PERSON_ADMINTYPE = "person";
    static final String SET_ADMINTYPE = "set";
    static final String TABLE_ADMINTYPE = "table";
    static final String ROLE_ADMINTYPE = "role";
    static final String INTERFACE_ADMINTYPE = "interface";
    static final String COMMAND_ADMINTYPE = "command";
    static final String FORM_ADMINTYPE = "form";
    static final String MENU_ADMINTYPE = "menu";
    static final String PORTAL_ADMINTYPE = "portal";
    static final String CHANNEL_ADMINTYPE = "channel";
    static final String PAGE_ADMINTYPE = "page";

    /**
     * Each thread builds its own context from the package that holds Ematrix. On JAXBException the
     * trace is printed and null is stored for that thread.
     */
    static ThreadLocal<JAXBContext> jaxbContext = new ThreadLocal<JAXBContext>() {
        @Override protected JAXBContext initialValue() {
            JAXBContext j = null;
            try {
                String ctx = Ematrix.class.getPackage().getName();
                j = JAXBContext.newInstance(ctx);
            } catch (JAXBException e) {
                e.printStackTrace();
            }
            return j;
        }
    };

    /**
     * Created from the same thread's context, so an unmarshaller instance is never shared between
     * threads.
     */
    static ThreadLocal<Unmarshaller> unmarshaller = new ThreadLocal<Unmarshaller>() {
        @Override protected Unmarshaller initialValue() {
            Unmarshaller u = null;
            try {
                u = jaxbContext.get().createUnmarshaller();
            } catch (JAXBException e) {
                e.printStackTrace();
            }
            return u;
        }
    };

    /**
     * Produces indented output; initDtdPath later adds a DOCTYPE header to this same per-thread
     * instance.
     */
    static ThreadLocal<Marshaller> marshaller = new ThreadLocal<Marshaller>() {
        @Override protected Marshaller initialValue() {
            Marshaller m = null;
            try {
                m = jaxbContext.get().createMarshaller();
                m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            } catch (JAXBException e) {
                e.printStackTrace();
            }
            return m;
        }
    };

    public AdminNode(Context ctx, String... dummy)
            throws MatrixException, PropertyException {
        String dir = Environment.getValue(ctx, "MATRIXINSTALL") + File.separator
                + Environment.getValue(ctx, "MX_ARCH");
        File xmlDir = new File(dir, "xml");
        File dtd = new File(xmlDir, "ematrixml.dtd");
        initDtdPath("file:///" + dtd.getPath());
    }

    public AdminNode(String name, String type) throws Exception {
        this._name = name;
        this._type = type;
    }

    /**
     * Needs a payload to have been set. The text is removed wherever it occurs and the space
     * before it stays, so '...encoding="UTF-8" standalone="yes"?>' becomes '...encoding="UTF-8"
     * ?>'.
     */
    public String getPayload() throws JAXBException {
        // strip the standalone declaration from the XML header
        return _payload.replace("standalone=\"yes\"", "");
    }

    private void setPayload(String payload) throws Exception {
        // Every occurrence of "ematrixml.dtd" is replaced by this thread's full path, so the
        // DOCTYPE resolves to the installed file rather than a relative name.
        String p = payload.replace("ematrixml.dtd", DTD_PATH.get());
        _payload = p;

        // Parsing is skipped only when both _role and _person are already set.
        if (_role == null || _person == null) {
            _top = (Ematrix) unmarshaller.get().unmarshal(
                    new StringReader(p));

            // The first element of the matching list is kept, so the export must contain at least
            // one entry of that kind or get(0) throws. Any type not listed here, "set" included,
            // reads the interface list.
            if (_type.compareToIgnoreCase(ROLE_ADMINTYPE) == 0) _role = _top
                    .getRole().get(0);
            else if (_type.compareToIgnoreCase(PERSON_ADMINTYPE) == 0) _person = _top
                    .getPerson().get(0);
            else if (_type.compareToIgnoreCase(COMMAND_ADMINTYPE) == 0) _command = _top
                    .getCommand().get(0);
            else if (_type.compareToIgnoreCase(MENU_ADMINTYPE) == 0) _menu = _top
                    .getMenu().get(0);
            else if (_type.compareToIgnoreCase(CHANNEL_ADMINTYPE) == 0) _channel = _top.getChannel().get(0);
            else if (_type.compareToIgnoreCase(TABLE_ADMINTYPE) == 0) _table = _top
                    .getTable().get(0);
            else if (_type.compareToIgnoreCase(FORM_ADMINTYPE) == 0) _form = _top
                    .getForm().get(0);
            else if (_type.compareToIgnoreCase(PORTAL_ADMINTYPE) == 0) _portal = _top
                    .getPortal().get(0);
            else if (_type.compareToIgnoreCase(PAGE_ADMINTYPE) == 0) {
                _page = _top.getPage().get(0);
            }
            else _interface = _top.getInterfaceType().get(0);
        }
    }

    public void setDefaultPayload(Context ctx) throws Exception, JAXBException {
        // Reports progress as "type|name", e.g. "menu|MyMenu".
        LiveUpgradeLogger.progress(ctx, _type + "|" + _name);
        // For type "role", name "Engineer" and no export by id, the command is: export role
        // "Engineer" !archive xml
        String p = "export "
                + (Utils.isExportByOid(ctx) ? "exportbyoid " : "") + _type
                + " \"" + _name + "\" !archive xml ";
        this.setPayload(MQLCommand.exec(ctx, p, new String[0]));
    }

    /**
     * Replaces any earlier map instead of merging with it, and keeps the caller's reference.
     */
    public void addExtraData(Map<String, Object> extraData) {
        this._extraData = extraData;
    }

    public Map<String, Object> getExtraData() {
        return _extraData;
    }

    /**
     * Sets this thread's path first, then adds a DOCTYPE header to this thread's marshaller. The
     * JDK-internal property name is tried first and the standalone JAXB name is used if that one
     * is rejected. If both are rejected, the second PropertyException reaches the caller.
     */
    public static void initDtdPath(String dtdPath) throws PropertyException {
        DTD_PATH.set(dtdPath);
        try {
            marshaller.get().setProperty("com.sun.xml.internal.bind.xmlHeaders", "<!DOCTYPE ematrix SYSTEM \"" + dtdPath + "\">");
        } catch (PropertyException e1) {
            marshaller.get().setProperty("com.sun.xml.bind.xmlHeaders", "<!DOCTYPE ematrix SYSTEM \"" + dtdPath + "\">");
        }
    }

}
