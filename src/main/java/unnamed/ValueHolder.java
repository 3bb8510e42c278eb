/*
 * Wraps one mutable int so every holder of the instance sees updates.
 */
package unnamed;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
