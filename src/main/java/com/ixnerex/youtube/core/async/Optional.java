package com.ixnerex.youtube.core.async;

/**
 * A response that may hold nothing, for lookups that can find no match; get() is then null.
 */
public final class Optional<T> {

  private final T element;

  public Optional(T element) {
    this.element = element;
  }

  public T get() {
    return element;
  }
}
