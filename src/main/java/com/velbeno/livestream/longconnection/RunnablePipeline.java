/*
 * Runs tasks one at a time on a single worker submitted to a shared executor. Each pass of the
 * worker takes at most one queued task, sleeps 10 ms when none is queued, then runs every delayed
 * task whose deadline has passed. start() moves the status from IDLE to WAIT, the worker moves it
 * to RUNNING, and it returns to IDLE when the loop ends.
 */
package com.velbeno.livestream.longconnection;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ThreadPool;

public class RunnablePipeline {
  static ExecutorService executor = ThreadPool.getExecutor();
  /**
   * Set by stop() and never cleared, so once stopped, start() always throws.
   */
  volatile boolean stopped;
  final Queue<Runnable> tasks = new LinkedBlockingQueue<>();
  final Queue<DelayedTask> delayedTasks = new LinkedBlockingQueue<>();

  volatile Status status = Status.IDLE;
  Runnable worker = new Runnable() {
    @Override
    public void run() {
      if (status == Status.WAIT) {
        status = Status.RUNNING;
      }
      // stop() takes effect only at the next check, after the current task and the delayed scan
      // finish.
      while (status == Status.RUNNING && !stopped) {
        Runnable task = tasks.poll();
        if (task != null) {
          // A failing task is reported and skipped, so the worker goes on with the next one.
          try {
            task.run();
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        } else {
          try {
            // The short sleep keeps an empty pipeline from spinning; an interrupt returns from
            // run() at once.
            Thread.sleep(10);
          } catch (InterruptedException e) {
            e.printStackTrace();
            return;
          }
        }

        // delayed tasks are checked on every pass, also when no task was queued
        synchronized (delayedTasks) {
          Iterator<DelayedTask> iterator = delayedTasks.iterator();
          while (iterator.hasNext()) {
            DelayedTask delayedTask = iterator.next();
            // For example, posting at elapsedRealtime 5000 with delay 300 runs the task on the
            // first pass at or after 5300. The lock is held while delayed tasks run, so
            // enqueueDelayed or remove from another thread waits for the scan.
            if (SystemClock.elapsedRealtime() >= delayedTask.runAt) {
              iterator.remove();
              try {
                delayedTask.run();
              } catch (RuntimeException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
      status = Status.IDLE;
    }
  };

  public enum Status {
    IDLE,
    WAIT,
    RUNNING,
  }

  public Status getStatus() {
    return status;
  }

  public void post(Runnable task) {
    tasks.add(task);
  }


  public void postDelayed(Runnable runnable, long delay) {
    enqueueDelayed(runnable, SystemClock.elapsedRealtime() + delay);
  }


  public Future start() {
    // Throws if stop() was ever called or a worker is already waiting or running.
    if (stopped || status != Status.IDLE) {
      throw new IllegalStateException("Should not start a RunnablePipeline twice");
    }
    status = Status.WAIT;
    return executor.submit(worker);
  }

  /**
   * Removes the first queued task equal to runnable and at most one delayed entry holding that
   * same instance; a task already taken by the worker still runs.
   */
  public void remove(Runnable runnable) {
    tasks.remove(runnable);
    synchronized (delayedTasks) {
      Iterator<DelayedTask> iterator = delayedTasks.iterator();
      while (iterator.hasNext()) {
        DelayedTask delayedTask = iterator.next();
        if (runnable == delayedTask.task) {
          iterator.remove();
          return;
        }
      }
    }
  }

  /**
   * at is an absolute SystemClock.elapsedRealtime() value in milliseconds, not a delay.
   */
  public void enqueueDelayed(Runnable runnable, long at) {
    synchronized (delayedTasks) {
      delayedTasks.add(new DelayedTask(runnable, at));
    }
  }

  public void stop() {
    stopped = true;
  }

  static class DelayedTask implements Runnable {
    long runAt;
    Runnable task;

    DelayedTask(Runnable runnable, long runAt) {
      this.runAt = runAt;
      this.task = runnable;
    }

    @Override
    public void run() {
      task.run();
    }
  }
}
