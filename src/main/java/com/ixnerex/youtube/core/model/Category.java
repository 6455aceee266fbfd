package com.ixnerex.youtube.core.model;

import android.content.res.Resources;

import com.ixnerex.youtube.R;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A video category to browse by: its term (null for All) and its label, which is also its text in
 * lists. The Live category browses live events instead. Serializable so that a screen can keep
 * the selected category in its saved state; equal by value so that it is found again in a
 * reloaded list.
 */
public final class Category implements Serializable {

  private static final long serialVersionUID = 1L;

  public final String term;
  public final String label;
  private final boolean live;

  public Category(String term, String label) {
    this(term, label, false);
  }

  private Category(String term, String label, boolean live) {
    this.term = term;
    this.label = label;
    this.live = live;
  }

  /** All categories together; the same in every country. */
  public static Category createAllCategory(Resources resources, String countryCode) {
    return new Category(null, resources.getString(R.string.all_category));
  }

  /** Live events; the same in every country. */
  public static Category createLiveCategory(Resources resources, String countryCode) {
    return new Category(null, resources.getString(R.string.live_category), true);
  }

  public boolean isLive() {
    return live;
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Category)) {
      return false;
    }
    return Arrays.equals(values(), ((Category) obj).values());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values());
  }

  private Object[] values() {
    return new Object[] {term, label, live};
  }
}
