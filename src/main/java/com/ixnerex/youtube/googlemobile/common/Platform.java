package com.ixnerex.youtube.googlemobile.common;

import com.ixnerex.youtube.googlemobile.common.io.MemoryStore;
import com.ixnerex.youtube.googlemobile.common.io.PersistentStore;

/**
 * The one place the library gets its store and its clock from: an in-memory store and the
 * system clock.
 */
public final class Platform {

  private static final Platform INSTANCE = new Platform();

  private final PersistentStore persistentStore = new MemoryStore();

  private final Clock clock = new Clock() {
    @Override
    public long currentTimeMillis() {
      return System.currentTimeMillis();
    }
  };

  private Platform() {
  }

  public static Platform getInstance() {
    return INSTANCE;
  }

  public PersistentStore getPersistentStore() {
    return persistentStore;
  }

  public Clock getClock() {
    return clock;
  }
}
