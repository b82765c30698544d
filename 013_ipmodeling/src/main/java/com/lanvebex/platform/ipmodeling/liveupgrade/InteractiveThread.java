/*
 * Watches the console on its own thread and polls standard input every two seconds for a command.
 * A line containing STOP or RUNFINAL ends the loop. It then calls
 * LiveUpgradeThreadStatus.terminate, passing whether RUNFINAL was seen, and puts UpgradeAll.dummy
 * onto UpgradeAll.threadMonitor. Any exception ends the thread, and only an interruption prints a
 * message.
 */
package com.lanvebex.platform.ipmodeling.liveupgrade;

public class InteractiveThread implements Runnable {

    @Override
    public void run() {

        try {
            System.out.println("Enter \"STOP\" to terminate Live Upgrade");
            System.out.println("Enter RUNFINAL and <Enter> to run final round and terminate Live Upgrade");
            String line = null;

            // clear the input stream before starting almost like cin.ignore()
            // This does not ensure that everything in input stream is cleared
            // There may be situations when more lines are present in the
            // input stream, but available() will return zero
            clearSystemIn();

            while (((line = nextLine()) != null)) {
                // Matching is by substring and case-sensitive: "please STOP" matches, while "stop"
                // does not.
                if (line.indexOf("STOP") != -1) {
                    break;
                }
                if (line.indexOf("RUNFINAL") != -1) {
                    break;
                }
                System.out.println("Unknown Command ...");
                System.out.println("Enter STOP and <Enter> to terminate Live Upgrade");
                System.out.println("Enter RUNFINAL and <Enter> to run final round and terminate Live Upgrade");
            }

            System.out.println("Terminating Live Upgrade ...");
            boolean runFinal = false;

            // Decided by the presence of RUNFINAL, even if the line also contains STOP. For
            // example, "STOP RUNFINAL" runs the final round.
            if (line.indexOf("RUNFINAL") != -1) {
                runFinal = true;
                System.out.println("Run Final ...");
            }
            LiveUpgradeThreadStatus.terminate(runFinal);
            UpgradeAll.threadMonitor.put(UpgradeAll.dummy);
        } catch (Exception e) {
            // Exceptions other than interruption end the thread without output.
            if (e instanceof InterruptedException)
                System.out.println("InteractiveThread Interrupted");

        }
    }

    private void clearSystemIn() throws Exception {
        while (System.in.available() > 0) {
            System.in.read();
        }
    }

    /**
     * Reads byte by byte and casts each byte to char, so a multi-byte character is split. A line
     * ends at either '\n' or '\r', so a CRLF ending leaves an empty line that the next call
     * returns, which prints "Unknown Command". This method never returns null.
     */
    private String nextLine() throws Exception {
        StringBuffer nextline = new StringBuffer();
        while (true) {
            // With no input waiting, the thread sleeps two seconds, so a command can take up to
            // that long to be noticed. An interrupt during the sleep ends the thread through
            // InterruptedException.
            if (System.in.available() > 0) {
                char c = (char) System.in.read();
                if ((c != '\n') && (c != '\r')) {
                    nextline.append(c);
                } else {
                    return nextline.toString();
                }
            } else {
                // poll for input periodically
                Thread.sleep(2000);
            }
        }
    }
}
