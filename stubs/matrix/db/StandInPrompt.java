// Stand-in for the platform's API (not the platform's code): the stand-in's command prompt (its one main).
package matrix.db;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import matrix.util.MatrixException;

/**
 * Usage: java matrix.db.StandInPrompt -u USER -p PASSWORD [-t TENANT] [-v VAULT] [-f FILE] [COMMAND...]
 * Signs in (a wrong user or password ends it with status 1), then runs each COMMAND argument, else each
 * line of FILE, else each line of standard input; prints each result, or "Error: ..." for a failure.
 * A command is a platform command (see MQLCommand: add/mod/delete/print/list, temp query, execute program,
 * java CLASS ARGS, ...) unless its first word names an entry of COMMANDS, the hook for prompt commands
 * that call the project's classes. Lines that are empty or start with # are skipped; "quit" ends.
 * The exit status is 0 when every command succeeded, else 1.
 */
public class StandInPrompt {
    /** A prompt command: the words after its name in, its output out. */
    public interface Command {
        String run(Context ctx, List<String> args) throws Exception;
    }

    /** Prompt commands by name, tried before the platform commands. */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        String user = null, password = null, tenant = "", vault = "", file = null;
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-u": user = args[++i]; break;
                case "-p": password = args[++i]; break;
                case "-t": tenant = args[++i]; break;
                case "-v": vault = args[++i]; break;
                case "-f": file = args[++i]; break;
                default: commands.add(args[i]);
            }
        }
        if (user == null || password == null) {
            System.err.println("Usage: StandInPrompt -u USER -p PASSWORD [-t TENANT] [-v VAULT] [-f FILE] [COMMAND...]");
            System.exit(2);
        }
        Context ctx = new Context("");
        ctx.setUser(user);
        ctx.setPassword(password);
        ctx.setTenant(tenant);
        ctx.setVault(vault);
        try {
            ctx.connect();
        } catch (MatrixException e) {
            System.err.println("Error: " + e.getMessage());
            System.exit(1);
        }
        if (commands.isEmpty()) {
            BufferedReader in = file != null ? Files.newBufferedReader(new File(file).toPath(), StandardCharsets.UTF_8)
                    : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) commands.add(line);
        }
        boolean ok = true;
        for (String c : commands) {
            String line = c.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equalsIgnoreCase("quit") || line.equalsIgnoreCase("exit")) break;
            try {
                String out = run(ctx, line);
                if (out != null && !out.isEmpty()) System.out.println(out);
            } catch (Exception e) {
                ok = false;
                System.out.println("Error: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
            }
        }
        System.out.flush();
        System.exit(ok ? 0 : 1);
    }

    /** Runs one line: a prompt command of COMMANDS, else a platform command. */
    public static String run(Context ctx, String line) throws Exception {
        List<String> w = MQLCommand.words(line);
        Command c = w.isEmpty() ? null : COMMANDS.get(w.get(0));
        if (c != null) return c.run(ctx, w.subList(1, w.size()));
        return MQLCommand.exec(ctx, line);
    }
}
