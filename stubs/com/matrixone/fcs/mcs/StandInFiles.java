// Stand-in for the platform's API (not the platform's code): the file service's side of the stand-in.
// Files checked in are held by the store on their business object (StandInStore.Bus.files: format -> name ->
// content); transfers go through a files folder: the setting "standin.files" (system property), else
// <java.io.tmpdir>/standin-files. A ticket is a folder <files>/tickets/<ticket> (its export string is the
// folder's name, its action URL the folder's URL); a URL of a stored file is the URL of a copy written
// under <files>/urls/<object id>/<format>/<file name>.
package com.matrixone.fcs.mcs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public final class StandInFiles {
    private StandInFiles() { }

    public static File root() {
        return new File(System.getProperty("standin.files", new File(System.getProperty("java.io.tmpdir"), "standin-files").getPath()));
    }

    /** A new, empty ticket folder. */
    public static TicketWrapper newTicket() throws MatrixException {
        String id = StandInStore.newId();
        File dir = new File(new File(root(), "tickets"), id);
        if (!dir.mkdirs()) throw new MatrixException("Cannot create the ticket folder " + dir);
        return new TicketWrapper(id, dir.toURI().toString());
    }

    /** The folder of a ticket (or receipt); fails when there is none. */
    public static File ticketFolder(String ticket) throws MatrixException {
        File dir = ticket == null || ticket.isEmpty() || ticket.contains("/") || ticket.contains("\\") || ticket.contains("..")
                ? null : new File(new File(root(), "tickets"), ticket);
        if (dir == null || !dir.isDirectory()) throw new MatrixException("Invalid ticket or receipt '" + ticket + "'");
        return dir;
    }

    /** The stored content of the file a proxy names; fails when the object or the file does not exist. */
    public static byte[] content(Context ctx, BusinessObjectProxy bop) throws MatrixException {
        StandInStore s = ctx.store();
        synchronized (s) {
            StandInStore.Bus b = s.need(bop.getOID());
            Map<String, byte[]> files = b.files.get(bop.getFormat());
            if (files == null || !files.containsKey(bop.getFileName()))
                throw new MatrixException("File '" + bop.getFileName() + "' of format '" + bop.getFormat() + "' does not exist on '" + b.id + "'");
            return files.get(bop.getFileName());
        }
    }

    /** Writes each file a proxy names into a folder. */
    public static void copyOut(Context ctx, List<BusinessObjectProxy> bops, File dir) throws MatrixException {
        for (BusinessObjectProxy bop : bops) write(new File(dir, bop.getFileName()), content(ctx, bop));
    }

    /** The URL of the file a proxy names (a copy of its current content). */
    public static String url(Context ctx, BusinessObjectProxy bop) throws MatrixException {
        byte[] c = content(ctx, bop);
        File f = new File(new File(new File(new File(root(), "urls"), bop.getOID()), bop.getFormat()), bop.getFileName());
        write(f, c);
        return f.toURI().toString();
    }

    static void write(File f, byte[] c) throws MatrixException {
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), c);
        } catch (IOException e) {
            throw new MatrixException("Cannot write " + f, e);
        }
    }

    /** The checksum the file service gives a content: "{MD5}" and the MD5 digest in hex. */
    public static String checksum(byte[] c) {
        try {
            StringBuilder sb = new StringBuilder("{MD5}");
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(c)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
