// Stand-in for the platform's API (not the platform's code): the file client that downloads the files of a
// check-out ticket (the files of the ticket's folder, see com.matrixone.fcs.mcs.StandInFiles).
package com.matrixone.client.fcs;

import com.matrixone.fcs.mcs.StandInFiles;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

public class FcsClient {
    /** Writes each file of the ticket to the next output stream of the source; fails on an unknown ticket. */
    public static void checkout(String ticket, String actionURL, String site, String workspace, OutputStreamSource source, String options)
            throws Exception {
        File[] files = StandInFiles.ticketFolder(ticket).listFiles();
        java.util.Arrays.sort(files);
        for (File f : files)
            try (OutputStream out = source.getNextOutputStream(f.getName(), false)) {
                out.write(Files.readAllBytes(f.toPath()));
            }
    }
}
