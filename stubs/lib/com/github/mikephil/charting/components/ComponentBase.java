/* Stand-in for MPAndroidChart (not served by the registry): only the members the app calls, drawn plainly. */
package com.github.mikephil.charting.components;

/** What every chart part has: shown or not, its text colour and size. */
public class ComponentBase {

    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** In dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
