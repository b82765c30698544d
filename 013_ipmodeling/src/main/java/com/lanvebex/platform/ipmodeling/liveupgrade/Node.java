/*
 * Represents one business object or connection, identified by its physical id, and loads its
 * eMatrix XML export through MQL and JAXB. A node is a relationship exactly when `_from` is
 * non-null, and this test chooses the export command, the object kind and which unmarshalled
 * element is kept. JAXB context, marshaller, unmarshaller and DTD path are held per thread.
 * `initDtdPath` (called by the `Context`-only constructor) must run on a thread before
 * `setDefaultPayload`, because the payload's DTD reference is rewritten to that thread's path.
 * `getString` and `parse` convert a node to and from a '?'-separated key.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.export.BusinessObject;
import com.lanvebex.platform.ipmodeling.export.Ematrix;
import com.lanvebex.platform.ipmodeling.export.Relationship;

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

public class Node
{
    /**
     * Placeholder origin that marks a node built from a bare id as a relationship, since only a
     * null `_from` means business object.
     */
    private static final String    DUMMY_FROM                 = "<--- DUMMY --->";

    private static final String    OWNERSHIPLIST_XML_START_TAG = "<ownershipList";
    private static final String    OWNERSHIPLIST_XML_END_TAG   = "</ownershipList>";

    String                         _pid;
    String                         _type;
    String                         _from;
    String                         _to;

    // After calling setPayload,
    // isBusinessObject() or isRelationship() can be used to know to
    // access the corresponding object
    private Ematrix                _top;
    private String                 _payload;
    private Map<String, Object>    _extraData;

    private BusinessObject         _businessObject;
    private Relationship           _relationship;

    /**
     * Full DTD URL, set separately on each thread by `initDtdPath`.
     */
    private static ThreadLocal<String> DTD_PATH = new ThreadLocal<>();
    /* Per-thread instances of JAXB marshaller, unmarshaller and context.
    */
    static ThreadLocal<JAXBContext> jaxbContext = new ThreadLocal<JAXBContext>() {
        // Runs lazily on a thread's first `get()`; on failure the stack trace is printed and this
        // thread's value stays null.
        protected JAXBContext initialValue()
        {
            JAXBContext c = null;

            try {
                c = JAXBContext.newInstance(Ematrix.class.getPackage().getName());
            } catch (JAXBException e) {
                e.printStackTrace();
            }

            return c;
        }
    };

    static ThreadLocal<Unmarshaller> unmarshaller = new ThreadLocal<Unmarshaller>() {
        protected Unmarshaller initialValue()
        {
            Unmarshaller um = null;
            try {
                // Uses this thread's context, so it shares that context's failure mode.
                um = jaxbContext.get().createUnmarshaller();
            } catch (JAXBException e) {
                e.printStackTrace();
            }

            return um;
        }
    };

    static ThreadLocal<Marshaller> marshaller = new ThreadLocal<Marshaller>() {
        protected Marshaller initialValue()
        {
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

    public Node (Context c, String... dummy) throws MatrixException, PropertyException
    {
        // DTD directory
        String installPath = Environment.getValue(c, "MATRIXINSTALL") + File.separator + Environment.getValue(c, "MX_ARCH");
        File xmlDir = new File(installPath, "xml");
        File dtd = new File(xmlDir, "ematrixml.dtd");
        String dtdFullQualifiedPath = "file:///" + dtd.getPath();
        initDtdPath(dtdFullQualifiedPath);
    }

    public Node(Context c, matrix.db.BusinessObject bo) throws MatrixException
    {
        this(Utils.getPhysicalId(c, bo), bo.getTypeName());
    }

    public Node(String pid, String type)
    {
        this(pid, type, null, null);
    }

    public Node(String pid, String type, String from, String to)
    {
        _pid = pid;
        _type = type;
        _from = from;
        _to = to;
    }

    public Node(Context c, matrix.db.Relationship rel) throws MatrixException
    {
        this(
            Utils.getPhysicalId(c, rel),
            rel.getTypeName(),
            Utils.getPhysicalId(c, rel.getFrom()),
            Utils.getPhysicalId(c, rel.getTo()));
    }


    /**
     * Type and target stay null here, so `getString` gives "pid?null?<--- DUMMY --->?null" for a
     * relationship.
     */
    public Node(String pid, boolean isBusinessObject)
    {
        _pid = pid;
        _from = isBusinessObject ? null : DUMMY_FROM;
    }

    /**
     * Builds "pid?type" for a business object and "pid?type?from?to" for a relationship, e.g.
     * "p1?Part?p2?p3"; `parse` reverses this.
     */
    String getString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(_pid);
        sb.append("?");
        sb.append(_type);

        if (_from != null) {
            sb.append("?");
            sb.append(_from);
            sb.append("?");
            sb.append(_to);
        }

        return sb.toString();
    }

    static Node parse(String string)
    {
        if (string == null)
            return null;

        // A field containing '?' changes the count and yields null; trailing empty fields are
        // dropped by split, so "p1?" gives one element.
        String[] r = string.split("\\?");

        if (r.length == 2) {
            return new Node(r[0], r[1]);
        } else if (r.length == 4) {
            return new Node(r[0], r[1], r[2], r[3]);
        } else {
            return null;
        }
    }

    public String getPid()
    {
        return _pid;
    }

    public String getType()
    {
        return _type;
    }

    public String getFrom()
    {
        return _from;
    }

    public String getTo()
    {
        return _to;
    }

    public BusinessObject getBusinessObject() throws JAXBException
    {
        return _businessObject;
    }

    public Relationship getRelationship() throws JAXBException
    {
        return _relationship;
    }

    public String getPayload() throws JAXBException
    {
        // Requires a payload already set by `setDefaultPayload`; removes only the standalone
        // attribute text and keeps the rest of the declaration.
        return _payload.replace("standalone=\"yes\"", "");
    }


    /**
     * Cuts from the first ownershipList start tag through the first end tag; if either is missing
     * or out of order, or removal is off, the raw payload is returned, standalone text included.
     */
    public String getPayload(boolean removeOwnershipList) throws JAXBException
    {
        int startS = _payload.indexOf(OWNERSHIPLIST_XML_START_TAG);
        int endS = _payload.indexOf(OWNERSHIPLIST_XML_END_TAG);
        if (removeOwnershipList && (startS != -1) && (endS != -1) && (startS < endS)) {
            return _payload.substring(0,startS) + _payload.substring(endS+OWNERSHIPLIST_XML_END_TAG.length());
        }

        return _payload;
    }

    private void setPayload(String payload) throws Exception
    {
        // Pointing the plain DTD name at this thread's full path lets the unmarshaller resolve the
        // DOCTYPE.
        _payload = payload.replace("ematrixml.dtd", DTD_PATH.get());

        if (_businessObject == null || _relationship == null)
        {
            _top = (Ematrix) unmarshaller.get().unmarshal(new StringReader(_payload));

            if (isBusinessObject()) {
                // Keeps only the first exported element of the matching kind.
                _businessObject = _top.getBusinessObject().get(0);
            } else {
                _relationship = _top.getRelationship().get(0);
            }
        }
    }

    boolean isBusinessObject()
    {
        return (_from == null);
    }

    boolean isRelationship()
    {
        return (_from != null);
    }

    public String getObjectType()
    {
        // These strings match the MQL object keywords used by the export commands.
        return (_from == null) ? "businessobject" : "connection";
    }

    public void setDefaultPayload(Context c) throws Exception, JAXBException
    {
        LiveUpgradeLogger.progress(c, getPid());

        if (isBusinessObject())
        {
            // Placeholders $1 to $4 take the array values in order; type, name and revision are
            // all wildcards, so the physicalid filter alone selects the object.
            setPayload(MQLCommand
                .exec(c, "export " + (Utils.isExportByOid(c) ? "exportbyoid " : "") + "businessObject $1 $2 $3 where '$4' xml force !archive !captured !relationship",
                new String[] {"*", "*", "*",
                             "physicalid == " + getPid()}));
        }
        else
        {
            // A connection export needs only one wildcard and the physicalid filter.
            setPayload(MQLCommand
                .exec(c, "export " + (Utils.isExportByOid(c) ? "exportbyoid " : "") + "connection $1 where '$2' xml !archive",
                new String[] {"*",
                             "physicalid == " + getPid()}));

        }
    }

    public void addExtraData(Map<String, Object> data)
    {
        _extraData = data;
    }


    public Map<String, Object> getExtraData()
    {
        return _extraData;
    }

    /**
     * Call on every thread that marshals or sets payloads, because both the path and the
     * marshaller are thread-local. The marshaller then writes this DOCTYPE header.
     */
    public static void initDtdPath(String dtd) throws PropertyException {
        Node.DTD_PATH.set(dtd);
        try {
            Node.marshaller.get().setProperty("com.sun.xml.internal.bind.xmlHeaders",
                    "<!DOCTYPE ematrix SYSTEM \"" + dtd + "\">");
        } catch (PropertyException e) {
            // Fall back to the property name of the non-internal JAXB implementation
            Node.marshaller.get().setProperty("com.sun.xml.bind.xmlHeaders",
                    "<!DOCTYPE ematrix SYSTEM \"" + dtd + "\">");
        }
    }
    public String getOid(Context c) throws Exception
    {
        // With `dump "|"`, each match prints type, name, revision and the selected id on one
        // '|'-separated line.
        String[] result = MQLCommand
            .exec(c, "temp query bus $1 $2 $3 where '$4' select $5 dump $6",
                new String[] {"*", "*", "*", String.format("physicalid == %s", getPid()), "id", "|"})
            .split("\\|");

        // No match, or any other field count, is reported as a missing OID.
        if (result.length != 4)
            throw new Exception("Can't find OID for physical id: " + getPid());

        return result[3];

    }
}
