package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs commands as root through the device's su binary. Root counts as available once su has run
 * "id" as uid 0.
 */
public class RootShell {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
    private static final RootShell instance = new RootShell();
    private String suPath;
    private boolean rooted;

    public static RootShell getInstance() {
        return instance;
    }

    public boolean isRootAvailable() {
        return rooted;
    }

    /** Asks su for root (the root manager may prompt the user). */
    public void requestRoot() {
        suPath = null;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                suPath = path;
                break;
            }
        }
        if (suPath == null) {
            rooted = false;
            return;
        }
        try {
            Process process = new ProcessBuilder(suPath, "-c", "id").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            rooted = process.waitFor() == 0 && line != null && line.contains("uid=0");
        } catch (Exception e) {
            rooted = false;
        }
    }

    /** Runs the command as root; with wait set, returns once it has finished. */
    public void execute(ShellCommand command, boolean wait) {
        if (!rooted) {
            return;
        }
        try {
            Process process = new ProcessBuilder(suPath, "-c", command.getCommand()).redirectErrorStream(true).start();
            if (wait) {
                process.waitFor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
