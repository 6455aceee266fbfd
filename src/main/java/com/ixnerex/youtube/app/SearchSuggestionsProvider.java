package com.ixnerex.youtube.app;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that the search screens save, and offers them as suggestions.
 */
public final class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

  public static final String AUTHORITY = "com.ixnerex.youtube.SearchSuggestionsProvider";
  public static final int MODE = DATABASE_MODE_QUERIES;

  public SearchSuggestionsProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }
}
