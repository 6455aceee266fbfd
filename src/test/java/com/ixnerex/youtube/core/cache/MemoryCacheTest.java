/*
 * Compares the eviction order of two Cache types, both sized to 2, by giving them the same writes
 * and reads.
 */
package com.ixnerex.youtube.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MemoryCacheTest {

  /**
   * Reading "a" between the writes makes it the most recently used entry. So writing "c" pushes
   * out "b" in a cache ordered by access, but pushes out "a" in one ordered by write.
   */
  private static void fill(Cache cache) {
    cache.put("a", 1);
    cache.put("b", 2);
    cache.get("a");
    cache.put("c", 3);
  }

  @Test
  public void memoryCacheDropsTheLeastRecentlyUsedEntryBeyondItsSize() {
    Cache cache = new MemoryCache(2);
    fill(cache);
    assertEquals(1, cache.get("a"));
    assertNull(cache.get("b"));
    assertEquals(3, cache.get("c"));
  }

  @Test
  public void boundedCacheDropsTheOldestWrittenEntryBeyondItsSize() {
    Cache cache = new BoundedCache(2);
    fill(cache);
    assertNull(cache.get("a"));
    assertEquals(2, cache.get("b"));
    assertEquals(3, cache.get("c"));
  }
}
