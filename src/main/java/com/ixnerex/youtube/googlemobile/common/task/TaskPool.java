/*
 * Runs tasks on worker threads from two queues guarded by lock: a ready queue ordered by priority
 * and a delayed queue ordered by run time. Each worker waits in awaitWork, moves due delayed tasks
 * to the ready queue, takes the head and runs it outside the lock, then re-queues it or sets it
 * idle. Every queue or state change happens under lock and calls notifyAll so waiting workers
 * check again. Nothing runs until start, and stop clears running so workers exit.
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

  public TaskPool(ThreadCreator threadCreator, String name, int threadCount)
  {
    this.threadCreator = threadCreator;
    this.name = name;
    // start creates one worker per slot, so this pool runs a single worker.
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
          DelayedTask head = (DelayedTask)this.delayedQueue.elementAt(0);
          long delay = head.getNextRunTime() - this.clock.currentTimeMillis();
          if (delay > 0L)
            this.lock.wait(delay);
        }
      }
      catch (InterruptedException e)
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
      DelayedTask delayedTask = (DelayedTask)this.delayedQueue.elementAt(0);
      if (delayedTask.getNextRunTime() - this.clock.currentTimeMillis() > 0L)
        break;
      this.delayedQueue.removeElementAt(0);
      enqueueReady(delayedTask);
    }
    if (!this.readyQueue.isEmpty())
    {
      PriorityTask task = (PriorityTask)this.readyQueue.elementAt(0);
      // State 3 makes a dispatch during the run set 4 instead of queuing a second copy.
      task.setState(3);
      this.readyQueue.removeElementAt(0);
      return task;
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
  final void dispatch(Task task)
  {
    synchronized (this.lock)
    {
      switch (task.getState())
      {
      case 0:
        task.execute();
        break;
      case 3:
        task.setState(4);
        break;
      default:
        break;
      }
    }
  }

  final void enqueueReady(PriorityTask task)
  {
    synchronized (this.lock)
    {
      // Example: with priorities 200, 127, 127, 50 and a new 127, the search ends at index 3.
      int priority = task.getPriority();
      int low = 0;
      int high = this.readyQueue.size();
      // binary search: higher priority first, equal priorities keep insertion order
      while (low < high)
      {
        int mid = (low + high) / 2;
        if (priority <= ((PriorityTask)this.readyQueue.elementAt(mid)).getPriority())
          low = mid + 1;
        else
          high = mid;
      }
      this.readyQueue.insertElementAt(task, low);
      task.setState(2);
      this.lock.notifyAll();
    }
  }

  final void enqueueDelayed(DelayedTask task)
  {
    synchronized (this.lock)
    {
      // Example: with run times 100, 200, 200 and a new 200, the task is inserted at index 3.
      long runTime = task.getNextRunTime();
      int low = 0;
      int high = this.delayedQueue.size();
      // binary search: earliest run time first, equal times keep insertion order
      while (low < high)
      {
        int mid = (low + high) / 2;
        if (runTime >= ((DelayedTask)this.delayedQueue.elementAt(mid)).getNextRunTime())
          low = mid + 1;
        else
          high = mid;
      }
      this.delayedQueue.insertElementAt(task, low);
      task.setState(1);
      this.lock.notifyAll();
    }
  }

  public final int computeResult(Task task)
  {
    synchronized (this.lock)
    {
      return task.compute();
    }
  }

  public final void start()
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
  final boolean cancelTask(Task task)
  {
    boolean removed = true;
    synchronized (this.lock)
    {
      switch (task.getState())
      {
      case 1:
        this.delayedQueue.removeElement(task);
        task.setState(0);
        this.lock.notifyAll();
        break;
      case 2:
        this.readyQueue.removeElement(task);
        task.setState(0);
        this.lock.notifyAll();
        break;
      case 3:
      case 4:
        task.setState(0);
        removed = false;
        break;
      default:
        removed = false;
        break;
      }
    }
    return removed;
  }

  @Override
  public final void run()
  {
    PriorityTask task = null;
    while (true)
    {
      synchronized (this.lock)
      {
        if (task != null)
        {
          // State 4 means dispatch arrived during the run, so the task is queued again; a task
          // cancelled mid-run is already 0.
          if (task.getState() == 4)
            task.execute();
          else
            task.setState(0);
        }
        if (!awaitWork())
          return;
        task = dequeueTask();
      }
      // The task runs outside the lock so dispatch callers and other workers are not blocked; a
      // throwable is logged and the loop goes on.
      if (task != null)
      {
        try
        {
          task.runTask();
        }
        catch (Throwable throwable)
        {
          L.error("runtime exception thrown by task [" + task + "]", throwable);
          throwable.printStackTrace();
        }
      }
    }
  }
}
