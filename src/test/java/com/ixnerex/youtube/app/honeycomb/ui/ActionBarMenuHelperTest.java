/*
 * Checks that ActionBarMenuHelper reports search expand and collapse to its listeners in order,
 * passes a submitted query on to the Navigator, and hides the search item once search is disabled.
 * The Navigator is a dynamic proxy that records each call into the same list as the listener, so
 * one list shows the order of all events.
 */
package com.ixnerex.youtube.app.honeycomb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.SearchView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.compat.ActionMenu;
import com.ixnerex.youtube.app.compat.CompatHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionBarMenuHelperTest {

  @Test
  public void theSearchFieldOpensTheResultsAndFollowsTheSearchMode() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> calls = new ArrayList<String>();
    Navigator navigator = (Navigator) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {Navigator.class}, new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) {
            // Records each call as its method name, a space and its first argument, for example
            // "goToSearchResults cello".
            calls.add(method.getName() + " " + args[0]);
            return null;
          }
        });
    ActionBarMenuHelper helper = ActionBarMenuHelper.create(activity, navigator, "yt_home",
        new CompatHost(activity, activity.getMenuInflater()));
    helper.addSearchListener(new SearchStateListener() {
      @Override
      public void onExpanded() {
        calls.add("expanded");
      }

      @Override
      public void onCollapsed() {
        calls.add("collapsed");
      }
    });
    // The mode is set before the menu exists, so onCreateMenu has to apply it, which shows up as
    // the first "expanded" entry.
    helper.setSearchMode(ActionBarMenuHelper.SearchMode.EXPANDED);
    ActionMenu menu = new ActionMenu(activity, new RoboMenu(activity));
    helper.onCreateMenu(menu);

    SearchView field = (SearchView) menu.findItem(R.id.menu_search).getActionView();
    // The true flag submits the query, which has to reach the navigator.
    field.setQuery("cello", true);
    // Disabling search has to collapse the field, adding "collapsed", and hide the menu item.
    helper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);

    List<String> expected = new ArrayList<String>();
    expected.add("expanded");
    expected.add("goToSearchResults cello");
    expected.add("collapsed");
    assertEquals(expected, calls);
    assertFalse(menu.findItem(R.id.menu_search).isVisible());
  }
}
