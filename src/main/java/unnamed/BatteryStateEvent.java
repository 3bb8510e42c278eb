package unnamed;

/**
 * EventBus event: the battery level (0-100) and whether the phone is charging.
 */
public class BatteryStateEvent {

    private final int level;
    private final boolean charging;

    public BatteryStateEvent(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }
}
