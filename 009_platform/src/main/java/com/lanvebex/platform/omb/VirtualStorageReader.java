/*
 * Chooses a concrete storage reader by matching the stream's leading bytes against the simple and
 * CAT headers. selectHeader consumes exactly the bytes of the matched header, which is why open
 * tells the chosen reader not to check the header again.
 */
package com.lanvebex.platform.omb;

import com.lanvebex.platform.js0group.CATStorageReader;
import com.lanvebex.platform.omx.misc.InvalidHeaderException;
import com.lanvebex.platform.omx.misc.NotImplementedException;
import com.lanvebex.platform.omx.misc.StreamException;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public abstract class VirtualStorageReader {
    
    public abstract VirtualStorageReader openStorage(String path);
    public abstract InputStream openStream(String path);
    
    // Reads bytes until exactly one of the candidate headers matches; returns its index.
    static int selectHeader(byte[][] headers, InputStream s) throws IOException, InvalidHeaderException {
        // A shallow copy, so nulling out rejected candidates leaves the caller's array untouched.
        byte[][] selection = headers.clone();
        int count = selection.length;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        
        // Each byte drops the candidates that differ at that position; running out of input throws
        // EOFException. A candidate wins only if count is 1 when its last byte matches. So with
        // headers AC and AB, input AB returns 1, while a candidate that completes before its
        // rivals are dropped throws NotImplementedException.
        for (int i = -1; true; ) {
            int v = s.read(); if (0>v) throw new EOFException();
            byte b = (byte) v;
            o.write(b); i++;
            for (int j=0; j<selection.length; j++)
                if (null != selection[j]) if (selection[j][i]!=b) { if (0 == --count) InvalidHeaderException.check(o.toByteArray(), selection[j]); selection[j] = null; }
                else if (selection[j].length == i+1) {if (1==count) return j; else throw new NotImplementedException();}
        }
    }
    
    public static VirtualStorageReader open(InputStream s) throws StreamException, IOException {
        // Index 0 means the simple header matched; any other returned index opens a
        // CATStorageReader.
        int i = selectHeader(new byte[][]{ SimpleStorageReader.HEADER, CATStorageReader.HEADER }, s);
        switch (i) {
        case 0: return SimpleStorageReader.open(s, false);
        default: return CATStorageReader.open(s, false);
        }
    }
    
}
