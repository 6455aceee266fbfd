/*
 * Base for work items run by a TaskPool. runTask calls the callback, counts the completed run
 * under a private lock, wakes threads waiting on that lock, then resubmits each registered
 * subtask. The pool reads and sets the integer state while holding its own lock. It uses that
 * state to choose between queuing the task through execute and marking a rerun, and subclasses
 * decide which queue is used and what compute returns.
 */
package com.ixnerex.youtube.googlemobile.common.task;

import java.util.Vector;

public abstract class Task
{
  private static final Task[] EMPTY = new Task[0];
  // 0 idle, 1 waiting in the delayed queue, 2 waiting in the ready queue, 3 running, 4 running with a rerun requested
  private int state;
  protected TaskPool scheduler;
  protected Runnable callback;
  private int runCount;
  private Object lock = new Object();
  protected Vector subtasks;

  public Task(TaskPool scheduler, Runnable callback)
  {
    this.scheduler = scheduler;
    this.callback = callback;
  }

  /**
   * Copied under the task's monitor so the resubmit loop in runTask runs without holding it.
   */
  private Task[] snapshotSubtasks()
  {
    synchronized (this)
    {
      if (this.subtasks != null)
      {
        Task[] snapshot = new Task[this.subtasks.size()];
        this.subtasks.copyInto(snapshot);
        return snapshot;
      }
      return EMPTY;
    }
  }

  protected void runCallback()
  {
    if (this.callback != null)
      this.callback.run();
  }

  protected abstract int compute();

  protected abstract void execute();

  protected final int getState()
  {
    return this.state;
  }

  public final int getResult()
  {
    return this.scheduler.computeResult(this);
  }

  public void resubmit()
  {
    synchronized (this.lock)
    {
      this.runCount = 0;
    }
    this.scheduler.dispatch(this);
  }

  protected final void setState(int state)
  {
    this.state = state;
  }

  protected void runTask()
  {
    try
    {
      runCallback();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    // Reached even when the callback threw, since that exception is caught just above.
    synchronized (this.lock)
    {
      this.runCount = (1 + this.runCount);
      this.lock.notifyAll();
    }
    Task[] snapshot = snapshotSubtasks();
    for (int i = 0; ; i++)
    {
      if (i >= snapshot.length)
        break;
      snapshot[i].resubmit();
    }
  }
}
