/*
 * Loads upgrade handler definitions from XML files and turns each bound bus, relationship or
 * policy type into a tree of its derived types, found by querying MQL recursively. processHandlers
 * fills _roots and must run before the getters. Each getter maps a root type name to its handler,
 * for roots of one kind only. Every tree node built here receives the shared _all list.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.Bind;
import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.Handler;
import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.HandlerDef;
import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.HandlerType;
import com.lanvebex.platform.ipmodeling.liveupgrade.handlers.UpgradeHandlers;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class HandlerUtils {
    /**
     * Per-thread unmarshaller for the handler-definition package; on failure the trace is printed
     * and null is stored.
     */
    static ThreadLocal<Unmarshaller> unmarshaller = new ThreadLocal<Unmarshaller>() {
        @Override protected Unmarshaller initialValue() {
            Unmarshaller u = null;
            try {
                JAXBContext jaxbContext = JAXBContext.newInstance(UpgradeHandlers.class.getPackage().getName());
                u = jaxbContext.createUnmarshaller();
            } catch (JAXBException e) {
                e.printStackTrace();
            }
            return u;
        }
    };

    /**
     * A single list handed to every TypeTreeNode created by this instance.
     */
    ArrayList<TypeTreeNode> _all;
    ArrayList<TypeTreeNode> _roots;

    public HandlerUtils() {
        _roots = new ArrayList<TypeTreeNode>();
        _all = new ArrayList<TypeTreeNode>();
    }

    public ArrayList<TypeTreeNode> getRoots() {
        return _roots;
    }

    /**
     * An empty confDirName returns before anything is loaded, even when a file is given.
     */
    public void processHandlers(Context ctx, String dir, String file, String confDirName) throws Exception {
        if(confDirName.isEmpty()){
            return;
        }

        ArrayList<File> path = new ArrayList<File>();
        if (file != "__DUMMY_FILE__") {
            path.add(new File(file));
        }
        if (!"".equals(dir)) {
            path.addAll(Arrays.asList(new File(dir, confDirName).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !pathname.isDirectory() && pathname.getName().matches(".*\\.xml");
                }
            })));
        }

        // Stops when the only entry collected is named like the placeholder, meaning no real file
        // was given and no directory file was found.
        if (path.size() == 1 && path.get(0).getName().equals("__DUMMY_FILE__")) {
            System.err.println("No handlers found, must specify either -dir or -file option");
            return;
        }

        for (File f : path) {
            UpgradeHandlers handlers;
            // The reader is closed after each file, even if unmarshalling throws.
            try (FileReader reader = new FileReader(f)) {
                handlers = (UpgradeHandlers) unmarshaller.get().unmarshal(reader);
            }
            for (Handler h : handlers.getHandler()) {
                // Roots from every file are appended, so calling this again adds duplicates
                // instead of replacing them.
                _roots.addAll(addHandler(ctx, h));
            }
        }
    }

    private List<TypeTreeNode> addHandler(Context ctx, Handler h) throws Exception {
        // A handler without any bind aborts the whole load, including the files not yet read.
        if (h.getBind().size() == 0) {
            throw new Exception("Handler must specify at least one bus or rel type");
        }

        List<TypeTreeNode> ret = new ArrayList<TypeTreeNode>();
        for (Bind b : h.getBind()) {
            // One tree per bind: the content is the type name and the kind comes from the bind.
            ret.add(getTypeHeirerachy(ctx, new TypeTreeNode(_all, b.getContent(), b.getType(), h.getImpl())));
        }
        return ret;
    }

    /**
     * Recursive: one MQL query per type, joined by "|". For example, output "A|B" adds children A
     * and B and descends into each. Empty output leaves a leaf. BUS queries "type", REL "rel" and
     * POLICY "policy".
     */
    private TypeTreeNode getTypeHeirerachy(Context ctx, TypeTreeNode root) throws MatrixException {
        String deriv = MQLCommand.exec(ctx, "print $1 $2 select immediatederivative dump $3",
                new String[] {
                        root.getType() == HandlerType.BUS ? "type" : root.getType().value(),
                        root.getName(), "|" });
        // An empty result splits into one empty token, which the next check skips, so a type with
        // no derivatives stays a leaf.
        for (String type : deriv.split("\\|")) {
            if (!"".equals(type)) {
                root.addChild(getTypeHeirerachy(ctx, root.makeChild(type)));
            }
        }
        return root;
    }

    public Map<String, HandlerDef> getBusHandlers() throws ClassNotFoundException {
        return getHandlers(HandlerType.BUS);
    }

    public Map<String, HandlerDef> getRelHandlers() throws ClassNotFoundException {
        return getHandlers(HandlerType.REL);
    }

    public Map<String, HandlerDef> getPolicyHandlers() throws ClassNotFoundException {
        return getHandlers(HandlerType.POLICY);
    }

    /**
     * Only roots are used, not derived children. If two roots share a name and kind, the one added
     * later replaces the earlier one.
     */
    private Map<String, HandlerDef> getHandlers(HandlerType type) throws ClassNotFoundException {
        Map<String, HandlerDef> ret = new HashMap<String, HandlerDef>();
        for (TypeTreeNode root : _roots) {
            if (root.getType() != type) {
                continue;
            }
            ret.put(root.getName(), root.getHandler());
        }
        return ret;
    }

}
