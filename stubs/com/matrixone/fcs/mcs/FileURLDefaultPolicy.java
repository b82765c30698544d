// Stand-in for the platform's API (not the platform's code): the default policy of file URLs.
package com.matrixone.fcs.mcs;

public class FileURLDefaultPolicy {
    public FileURLDefaultPolicy() { }
}
