/*
 * Holds bookkeeping for one connection: start and end times in wall-clock milliseconds, a counter,
 * a status code, a list of tags and a callback. markStart and markEnd return this, so they can be
 * chained after construction.
 */
package com.velbeno.livestream.longconnection;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStats {
  private long startTime;
  private long endTime;
  private int count;
  private int status;
  public final List<String> tags = new ArrayList<>();
  private LongConnectionClient.ConnectionCallback listener;

  public ConnectionStats markStart() {
    startTime = System.currentTimeMillis();
    return this;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setListener(LongConnectionClient.ConnectionCallback listener) {
    this.listener = listener;
  }

  /**
   * A tag already in the list is skipped; the check is a linear equals scan, so adding many tags
   * grows in cost with the list.
   */
  public void addTag(String tag) {
    if (!tags.contains(tag)) {
      tags.add(tag);
    }
  }

  public ConnectionStats markEnd() {
    endTime = System.currentTimeMillis();
    return this;
  }

  public int getCount() {
    return count;
  }

  public void increment() {
    count++;
  }

  public int getStatus() {
    return status;
  }
}
