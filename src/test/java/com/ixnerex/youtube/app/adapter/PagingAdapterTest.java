/*
 * Checks how the paging adapter exposes a growing related-artists list. With 5 artists and
 * arguments 2, 4, 1, it shows 1 row, then 3, then 4, where it stops. After the list is cleared and
 * refilled, it drops back to 1.
 */
package com.ixnerex.youtube.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnerex.youtube.core.model.ArtistBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagingAdapterTest {

  @Test
  public void showsPageByPageUpToTheMaximumAndStartsAgainWhenEmptied() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RelatedArtistsAdapter artists = new RelatedArtistsAdapter(activity);
    PagingAdapter pages = new PagingAdapter(artists, 2, 4, 1);
    for (int i = 0; i < 5; i++) {
      artists.add(new ArtistBundle.Related("a" + i, "Artist " + i));
    }
    assertEquals(1, pages.getCount());
    pages.loadNextPage();
    assertEquals(3, pages.getCount());
    assertTrue(pages.hasNextPage());
    pages.loadNextPage();
    // 3 + 2 would be 5, but the count stops at 4 and no next page remains, though a fifth artist
    // exists.
    assertEquals(4, pages.getCount());
    assertFalse(pages.hasNextPage());

    artists.clear();
    artists.add(new ArtistBundle.Related("b", "Other"));
    artists.add(new ArtistBundle.Related("c", "Another"));
    // Clearing the list restarts paging at the first size, even though 2 artists are available.
    assertEquals(1, pages.getCount());
  }
}
