// Stand-in for the platform's API (not the platform's code): a small key/value store kept in a file; what is
// set since start() is written to the file on commit().
package matrix.tagdb;

import java.io.*;
import java.util.Properties;

public class Tagdb {
    private final Properties values = new Properties();
    private File file;

    public Tagdb(int pageSize) { }

    public void open(String path) throws IOException {
        file = new File(path);
        values.clear();
        if (file.isFile()) try (InputStream in = new FileInputStream(file)) { values.load(in); }
    }

    public void start() { }

    public void commit() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) { values.store(out, null); }
    }

    public void close() { file.delete(); }

    public void setString(String key, String value) { values.setProperty(key, value); }

    public String getString(String key) { return values.getProperty(key); }
}
