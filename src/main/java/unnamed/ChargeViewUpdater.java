/*
 * Declares three update calls, for the time, charge icon and charge level.
 */
package unnamed;

public interface ChargeViewUpdater {

    void updateTime();

    void updateChargeIcon();

    void updateChargeLevel();
}
