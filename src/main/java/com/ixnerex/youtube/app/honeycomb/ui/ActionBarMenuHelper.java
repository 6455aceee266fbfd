package com.ixnerex.youtube.app.honeycomb.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.widget.SearchView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.compat.ActionItem;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;
import com.ixnerex.youtube.app.ui.ActionMenuHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu every screen shares, with a search field in the action bar: a submitted query opens the
 * search results, and the field offers the recent queries of the activity's searchable
 * configuration. The search mode says how the field shows; the search listeners hear it open and
 * close.
 */
public final class ActionBarMenuHelper extends ActionMenuHandler {

  /** How the search field shows. */
  public enum SearchMode {
    /** A search icon that opens the field. */
    ICONIFIED,
    /** The field, always open. */
    EXPANDED,
    /** The field, always open, holding the query of the screen (search results). */
    CUSTOM,
    /** No search. */
    DISABLED
  }

  private final Navigator navigator;
  private final List<SearchStateListener> searchListeners = new ArrayList<SearchStateListener>();
  private SearchMode searchMode = SearchMode.ICONIFIED;
  private ActionItem searchItem;
  private SearchView searchView;
  private boolean expanded;
  private String query = "";

  private ActionBarMenuHelper(Activity activity, Navigator navigator, String viewName,
      CompatHost host) {
    super(activity, navigator, viewName, host);
    this.navigator = navigator;
  }

  public static ActionBarMenuHelper create(Activity activity, Navigator navigator,
      String viewName, CompatHost host) {
    return new ActionBarMenuHelper(activity, navigator, viewName, host);
  }

  public void addSearchListener(SearchStateListener listener) {
    searchListeners.add(listener);
  }

  /** Inflates the menu and puts the search field into the search item. */
  @Override
  public boolean onCreateMenu(ActionMenu menu) {
    super.onCreateMenu(menu);
    searchItem = menu.findItem(R.id.menu_search);
    searchView = new SearchView(activity);
    searchView.setSearchableInfo(((SearchManager) activity.getSystemService(Context.SEARCH_SERVICE))
        .getSearchableInfo(activity.getComponentName()));
    searchView.setQuery(query, false);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String submitted) {
        searchView.clearFocus();
        navigator.goToSearchResults(submitted);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String text) {
        query = text;
        return false;
      }
    });
    searchView.setOnSearchClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        setExpanded(true);
      }
    });
    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        setExpanded(false);
        return false;
      }
    });
    searchItem.getMenuItem().setActionView(searchView);
    searchItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
    applySearchMode();
    return true;
  }

  public SearchMode getSearchMode() {
    return searchMode;
  }

  public void setSearchMode(SearchMode searchMode) {
    this.searchMode = searchMode;
    applySearchMode();
  }

  private void applySearchMode() {
    if (searchItem == null) {
      return;
    }
    searchItem.setVisible(searchMode != SearchMode.DISABLED);
    boolean open = searchMode == SearchMode.EXPANDED || searchMode == SearchMode.CUSTOM;
    searchView.setIconifiedByDefault(!open);
    searchView.setIconified(!open);
    setExpanded(open);
  }

  /** Opens the field and puts the cursor into it, or closes it (iconified mode). */
  public void setSearchActive(boolean active) {
    if (searchView == null || searchMode == SearchMode.DISABLED) {
      return;
    }
    if (active) {
      searchView.setIconified(false);
      searchView.requestFocus();
      setExpanded(true);
    } else {
      searchView.clearFocus();
      if (searchMode == SearchMode.ICONIFIED) {
        searchView.setIconified(true);
        setExpanded(false);
      }
    }
  }

  /** Shows the query in the field; submit runs the search. */
  public void setQuery(String query, boolean submit) {
    this.query = query;
    if (searchView != null) {
      searchView.setQuery(query, submit);
    }
  }

  public void clearQuery() {
    setQuery("", false);
  }

  /** The field lets go of the keyboard while the screen is paused. */
  public void onPause() {
    if (searchView != null) {
      searchView.clearFocus();
    }
  }

  /** The menu's search item opens the field. */
  @Override
  protected void onSearch() {
    setSearchActive(true);
  }

  private void setExpanded(boolean expanded) {
    if (this.expanded != expanded) {
      this.expanded = expanded;
      for (SearchStateListener listener : searchListeners) {
        if (expanded) {
          listener.onExpanded();
        } else {
          listener.onCollapsed();
        }
      }
    }
  }
}
