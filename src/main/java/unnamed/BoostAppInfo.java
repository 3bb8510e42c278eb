package unnamed;

import java.util.ArrayList;

/**
 * A running app found by the boost scan: its processes and the memory they hold. The cleaner
 * reads the tick as selected, the battery app as checked; both are the same flag.
 */
public class BoostAppInfo {

    private final String packageName;
    private final String appName;
    private final ArrayList<BoostProcessInfo> processes = new ArrayList<>();
    private boolean selected = true;

    public BoostAppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIdentifier() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    public ArrayList<BoostProcessInfo> getProcesses() {
        return processes;
    }

    public void addProcess(BoostProcessInfo process) {
        processes.add(process);
    }

    /** Memory of all the app's processes, in bytes. */
    public long getSize() {
        long size = 0;
        for (BoostProcessInfo process : processes) {
            size += process.getSize();
        }
        return size;
    }

    /** Memory in KB. */
    public long getMemorySize() {
        return getSize() / 1024;
    }

    /** Number and unit of the size, e.g. {"12.5", "MB"}. */
    public String[] getSizeParts() {
        return SizeFormatter.formatSize(getSize(), 1);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }
}
