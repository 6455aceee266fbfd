/*
 * Task that waits in the pool's ready queue, ordered by a priority taken from the pool's default
 * at construction; compute returns 1 when the pool removed it from a queue, else 0.
 */
package com.ixnerex.youtube.googlemobile.common.task;

public class PriorityTask extends Task
{
  private int priority;

  public PriorityTask(TaskPool scheduler, Runnable callback)
  {
    this(scheduler, callback, scheduler.getDefaultPriority());
  }

  private PriorityTask(TaskPool scheduler, Runnable callback, int priority)
  {
    super(scheduler, callback);
    this.priority = priority;
  }

  @Override
  public int compute()
  {
    if (this.scheduler.cancelTask(this))
      return 1;
    return 0;
  }

  @Override
  protected void execute()
  {
    this.scheduler.enqueueReady(this);
  }

  public final synchronized int getPriority()
  {
    return this.priority;
  }
}
