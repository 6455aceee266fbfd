/*
 * Runs tasks on worker threads from two queues guarded by lock: a ready queue ordered by priority
 * and a delayed queue ordered by run time. Each worker waits in awaitWork, moves due delayed tasks
 * to the ready queue, takes the head and runs it outside the lock, then re-queues it or sets it
 * idle. Every queue or state change happens under lock and calls notifyAll so waiting workers
 * check again. Nothing runs until start2, and stop clears running so workers exit.
 */
package com.ixnerex.youtube.googlemobile.common.task;

import com.ixnerex.youtube.googlemobile.common.Clock;
import com.ixnerex.youtube.googlemobile.common.Platform;
import com.ixnerex.youtube.googlemobile.common.thread.ThreadCreator;
import com.ixnerex.youtube.core.L;

import java.util.Vector;

public final class TaskPool
  implements Runnable
{
  protected ThreadCreator threadCreator;
  protected String name;
  protected Thread[] threads;
  protected Vector readyQueue = new Vector();
  protected Vector delayedQueue = new Vector();
  protected Object lock = new Object();
  private int defaultPriority = 127;
  private int maxPriority = 255;
  private int minPriority = 0;
  protected boolean running = false;
  protected final Clock clock;

  public TaskPool(ThreadCreator paramThreadCreator, String paramString, int paramInt)
  {
    this.threadCreator = paramThreadCreator;
    this.name = paramString;
    // start2 creates one worker per slot, so this pool runs a single worker.
    this.threads = new Thread[1];
    this.clock = Platform.getInstance().getClock();
  }

  /**
   * Called with lock held. Sleeps only when nothing is ready: with a delayed head due at 1500 and
   * the clock at 1200 it waits 300 ms, and a head already due skips the wait. A stopped pool does
   * not wait. Returns running so the worker quits after stop.
   */
  private boolean awaitWork()
  {
    if (this.running && this.readyQueue.isEmpty())
    {
      try
      {
        if (this.delayedQueue.isEmpty())
        {
          this.lock.wait();
        }
        else
        {
          DelayedTask localDelayedTask = (DelayedTask)this.delayedQueue.elementAt(0);
          long l = localDelayedTask.getNextRunTime() - this.clock.currentTimeMillis();
          if (l > 0L)
            this.lock.wait(l);
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        // woken early; the caller checks the queues again
      }
    }
    return this.running;
  }

  /**
   * Called with lock held. Because the delayed queue is sorted by run time, promotion can stop at
   * the first task not yet due. Null means the wait ended with nothing ready, and the worker
   * loops.
   */
  private PriorityTask dequeueTask()
  {
    // move every delayed task that is due into the ready queue
    while (!this.delayedQueue.isEmpty())
    {
      DelayedTask localDelayedTask = (DelayedTask)this.delayedQueue.elementAt(0);
      if (localDelayedTask.getNextRunTime() - this.clock.currentTimeMillis() > 0L)
        break;
      this.delayedQueue.removeElementAt(0);
      enqueueReady(localDelayedTask);
    }
    if (!this.readyQueue.isEmpty())
    {
      PriorityTask localPriorityTask = (PriorityTask)this.readyQueue.elementAt(0);
      // State 3 makes a dispatch during the run set 4 instead of queuing a second copy.
      localPriorityTask.setState(3);
      this.readyQueue.removeElementAt(0);
      return localPriorityTask;
    }
    return null;
  }

  final int getDefaultPriority()
  {
    return this.defaultPriority;
  }

  /**
   * Idle tasks are queued through their own execute. A running task is only flagged 4 and is
   * re-queued by the worker after its run. Tasks already waiting are left alone, so repeated
   * dispatches produce one queue entry.
   */
  final void dispatch(Task paramTask)
  {
    synchronized (this.lock)
    {
      switch (paramTask.getState())
      {
      case 0:
        paramTask.execute();
        break;
      case 3:
        paramTask.setState(4);
        break;
      default:
        break;
      }
    }
  }

  final void enqueueReady(PriorityTask paramPriorityTask)
  {
    synchronized (this.lock)
    {
      // Example: with priorities 200, 127, 127, 50 and a new 127, the search ends at index 3.
      int i = paramPriorityTask.getPriority();
      int j = 0;
      int k = this.readyQueue.size();
      // binary search: higher priority first, equal priorities keep insertion order
      while (j < k)
      {
        int m = (j + k) / 2;
        if (i <= ((PriorityTask)this.readyQueue.elementAt(m)).getPriority())
          j = m + 1;
        else
          k = m;
      }
      this.readyQueue.insertElementAt(paramPriorityTask, j);
      paramPriorityTask.setState(2);
      this.lock.notifyAll();
    }
  }

  final void enqueueDelayed(DelayedTask paramDelayedTask)
  {
    synchronized (this.lock)
    {
      // Example: with run times 100, 200, 200 and a new 200, the task is inserted at index 3.
      long l = paramDelayedTask.getNextRunTime();
      int i = 0;
      int j = this.delayedQueue.size();
      // binary search: earliest run time first, equal times keep insertion order
      while (i < j)
      {
        int m = (i + j) / 2;
        if (l >= ((DelayedTask)this.delayedQueue.elementAt(m)).getNextRunTime())
          i = m + 1;
        else
          j = m;
      }
      this.delayedQueue.insertElementAt(paramDelayedTask, i);
      paramDelayedTask.setState(1);
      this.lock.notifyAll();
    }
  }

  public final int computeResult(Task paramTask)
  {
    synchronized (this.lock)
    {
      return paramTask.compute();
    }
  }

  public final void start2()
  {
    synchronized (this.lock)
    {
      if (!this.running)
      {
        this.running = true;
        for (int i = 0; i < this.threads.length; i++)
        {
          this.threads[i] = this.threadCreator.newThread(this.name + "-" + i, this);
          this.threads[i].start();
        }
      }
    }
  }

  public final void stop()
  {
    synchronized (this.lock)
    {
      if (this.running)
      {
        this.running = false;
        for (int i = 0; ; i++)
        {
          if (i >= this.threads.length)
            break;
          this.threads[i] = null;
        }
        this.lock.notifyAll();
      }
    }
  }

  /**
   * True only when the task was removed from a waiting queue. A running task is set to 0 so the
   * worker will not re-queue it, but its current run continues and the result is false.
   */
  final boolean cancelTask(Task paramTask)
  {
    boolean bool = true;
    synchronized (this.lock)
    {
      switch (paramTask.getState())
      {
      case 1:
        this.delayedQueue.removeElement(paramTask);
        paramTask.setState(0);
        this.lock.notifyAll();
        break;
      case 2:
        this.readyQueue.removeElement(paramTask);
        paramTask.setState(0);
        this.lock.notifyAll();
        break;
      case 3:
      case 4:
        paramTask.setState(0);
        bool = false;
        break;
      default:
        bool = false;
        break;
      }
    }
    return bool;
  }

  @Override
  public final void run()
  {
    PriorityTask localPriorityTask = null;
    while (true)
    {
      synchronized (this.lock)
      {
        if (localPriorityTask != null)
        {
          // State 4 means dispatch arrived during the run, so the task is queued again; a task
          // cancelled mid-run is already 0.
          if (localPriorityTask.getState() == 4)
            localPriorityTask.execute();
          else
            localPriorityTask.setState(0);
        }
        if (!awaitWork())
          return;
        localPriorityTask = dequeueTask();
      }
      // The task runs outside the lock so dispatch callers and other workers are not blocked; a
      // throwable is logged and the loop goes on.
      if (localPriorityTask != null)
      {
        try
        {
          localPriorityTask.runTask();
        }
        catch (Throwable localThrowable)
        {
          L.error("runtime exception thrown by task [" + localPriorityTask + "]", localThrowable);
          localThrowable.printStackTrace();
        }
      }
    }
  }
}
