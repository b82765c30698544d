// Stand-in for the platform's API (not the platform's code): downloads a file the server wrote into the
// context's workspace (Context.createWorkspace()).
package matrix.db;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import matrix.util.MatrixException;

public class Transport {
    private final Context ctx;

    public Transport(Context ctx) { this.ctx = ctx; }

    /** Copies the workspace file to out, then deletes it when asked. */
    public void download(String fileName, boolean delete, OutputStream out) throws MatrixException, IOException {
        File f = new File(ctx.createWorkspace(), fileName);
        if (!f.isFile()) throw new MatrixException("File '" + fileName + "' is not in the workspace");
        Files.copy(f.toPath(), out);
        if (delete) f.delete();
    }
}
