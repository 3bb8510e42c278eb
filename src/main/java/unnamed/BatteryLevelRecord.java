package unnamed;

/**
 * One recorded battery level (0-100) and the hour of the day (0-23) it was taken in.
 */
public class BatteryLevelRecord {

    private final int hour;
    private final int level;

    public BatteryLevelRecord(int hour, int level) {
        this.hour = hour;
        this.level = level;
    }

    public int getHour() {
        return hour;
    }

    public int getLevel() {
        return level;
    }
}
