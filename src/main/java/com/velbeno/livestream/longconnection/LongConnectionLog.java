/*
 * Forwards log calls to one static LogDelegate; with no delegate set, log does nothing and
 * isEnabled reports true.
 */
package com.velbeno.livestream.longconnection;

public class LongConnectionLog {
  private static LogDelegate delegate;

  public static void log(String category, String message, Object... obj) {
    // Reading the field once into a local means the null check and the call use the same delegate
    // even if the field changes between them.
    LogDelegate current = delegate;
    if (current != null) {
      current.log(category, message, obj);
    }
  }

  public static boolean isEnabled() {
    LogDelegate current = delegate;
    if (current != null) {
      return current.isEnabled();
    }
    return true;
  }

  public interface LogDelegate {
    void log(String category, String message, Object... obj);

    boolean isEnabled();
  }
}
