/* Stand-in for MPAndroidChart (not served by the registry): only the members the app calls, drawn plainly. */
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in never draws it. */
public class Legend extends ComponentBase {
}
