// Stand-in for the platform's API (not the platform's code): where a file client writes the files it downloads.
package com.matrixone.client.fcs;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputStreamSource {
    OutputStream getNextOutputStream(String fileName, boolean append) throws IOException;
}
