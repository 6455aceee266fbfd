package com.ixnerex.youtube.googlemobile.common.thread;

/**
 * Makes the worker threads of a task pool.
 */
public interface ThreadCreator {

  Thread newThread(String name, Runnable runnable);
}
