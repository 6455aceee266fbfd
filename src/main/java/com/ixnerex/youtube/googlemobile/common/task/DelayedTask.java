/*
 * PriorityTask that waits in the delayed queue until nextRunTime, when the pool moves it to the
 * ready queue. A nextRunTime of -1 means unscheduled.
 */
package com.ixnerex.youtube.googlemobile.common.task;

import com.ixnerex.youtube.googlemobile.common.Platform;

public class DelayedTask extends PriorityTask
{
  private long delay = 0L;
  private long startTime = -1L;
  private long period = -1L;
  private long nextRunTime = -1L;
  private int remainingRuns = -1;
  private boolean fixedRate = false;

  public DelayedTask(TaskPool scheduler)
  {
    this(scheduler, null);
  }

  public DelayedTask(TaskPool scheduler, Runnable callback)
  {
    super(scheduler, callback);
  }

  public final synchronized void setDelay(long delay)
  {
    this.delay = delay;
  }

  public final synchronized void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  /**
   * Clears nextRunTime so resubmit can schedule again. Returns remainingRuns when the task was
   * queued or scheduled, else 0.
   */
  @Override
  public final synchronized int compute()
  {
    int result;
    if (this.scheduler.cancelTask(this))
    {
      this.nextRunTime = -1L;
      result = this.remainingRuns;
    }
    else if (this.nextRunTime != -1L)
    {
      this.nextRunTime = -1L;
      result = this.remainingRuns;
    }
    else
    {
      result = 0;
    }
    return result;
  }

  @Override
  public final synchronized void resubmit()
  {
    // remainingRuns -1 means unlimited, and a schedule already set is kept. Example: delay 500, no
    // start time and the clock at 1000 give 1500.
    if (((this.remainingRuns == -1) || (this.remainingRuns > 0)) && (this.nextRunTime == -1L))
    {
      if (this.startTime == -1L)
        this.nextRunTime = (Platform.getInstance().getClock().currentTimeMillis() + this.delay);
      else
        this.nextRunTime = (this.startTime + this.delay);
      this.scheduler.dispatch(this);
    }
  }

  @Override
  protected final void execute()
  {
    this.scheduler.enqueueDelayed(this);
  }

  @Override
  protected final void runTask()
  {
    synchronized (this)
    {
      // Computed before the callback runs. Example with period 1000 and nextRunTime 5000:
      // fixed-rate gives 6000 however late this run was, otherwise the result is the clock plus
      // 1000.
      if (this.period == -1L)
      {
        this.nextRunTime = -1L;
      }
      else
      {
        if (this.remainingRuns > 0)
          this.remainingRuns = (-1 + this.remainingRuns);
        if (this.remainingRuns == 0)
          this.nextRunTime = -1L;
        else if (this.fixedRate)
          this.nextRunTime += this.period;
        else
          this.nextRunTime = (Platform.getInstance().getClock().currentTimeMillis() + this.period);
      }
    }
    super.runTask();
    // State is still 3 here, so dispatch only flags 4, and the worker re-queues the task into the
    // delayed queue once runTask returns.
    synchronized (this)
    {
      if (this.nextRunTime != -1L)
        this.scheduler.dispatch(this);
    }
  }

  public final synchronized long getNextRunTime()
  {
    return this.nextRunTime;
  }
}
