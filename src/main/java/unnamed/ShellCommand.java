package unnamed;

/**
 * One command line for RootShell.
 */
public class ShellCommand {
    private final String command;

    public ShellCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
