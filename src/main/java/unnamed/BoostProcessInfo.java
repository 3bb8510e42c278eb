package unnamed;

/**
 * One running process of an app in the boost scan.
 */
public class BoostProcessInfo {

    private final int pid;
    private final String processName;
    /** Proportional set size in bytes. */
    private long size;

    public BoostProcessInfo(int pid, String processName) {
        this.pid = pid;
        this.processName = processName;
    }

    public int getPid() {
        return pid;
    }

    public String getProcessName() {
        return processName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
