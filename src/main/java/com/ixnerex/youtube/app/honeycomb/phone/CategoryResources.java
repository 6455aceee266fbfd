/*
 * Maps each guide category term to a pair of its title string and drawer icon resource ids, filled
 * once by the static initializer.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.util.Pair;

import com.ixnerex.youtube.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video categories the guide can link to: category term to (title string, drawer icon), in
 * the order the guide lists them.
 */
final class CategoryResources {

  /**
   * LinkedHashMap keeps insertion order, so iteration lists the categories in the order of the put
   * calls below: Music first, Education last.
   */
  static final Map<String, Pair<Integer, Integer>> resourceMap =
      new LinkedHashMap<String, Pair<Integer, Integer>>();

  static {
    put("Music", R.string.guide_category_music, R.drawable.ic_drawer_category_music);
    put("Comedy", R.string.guide_category_comedy, R.drawable.ic_drawer_category_comedy);
    put("Film", R.string.guide_category_film, R.drawable.ic_drawer_category_film);
    put("News", R.string.guide_category_news, R.drawable.ic_drawer_category_news);
    put("Tech", R.string.guide_category_tech, R.drawable.ic_drawer_category_tech);
    put("Travel", R.string.guide_category_travel, R.drawable.ic_drawer_category_travel);
    put("Howto", R.string.guide_category_howto, R.drawable.ic_drawer_category_howto);
    put("Education", R.string.guide_category_education,
        R.drawable.ic_drawer_category_education);
  }

  private static void put(String term, int titleRes, int iconRes) {
    // Putting a term again would replace its pair but keep its first position.
    resourceMap.put(term, Pair.create(titleRes, iconRes));
  }

  /**
   * Has no instances; the map is used statically.
   */
  private CategoryResources() {
  }
}
