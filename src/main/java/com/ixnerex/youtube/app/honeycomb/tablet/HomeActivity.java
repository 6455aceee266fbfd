/*
 * Shows the tablet home screen as three tabs: feed, categories and account, each backed by its own
 * controller. The static factories build launcher-style intents and choose a tab through
 * "selected_controller_index", whose values 0, 1 and 2 match the order of the addTab calls.
 * onCreate and onNewIntent select the tab from the extras, and the options menu offers login or
 * logout depending on sign-in state.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.Navigator;
import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.core.utils.Util;
import com.ixnerex.youtube.coreicecream.TabbedControllersActivity;

public class HomeActivity extends TabbedControllersActivity {
	private YouTubeApplication application;
	private BrowseController categoriesController;
	private HomeController feedController;
	private MyChannelController accountController;
	private Navigator navigator;

	public static Intent createIntent(Context context) {
		// CLEAR_TOP removes activities that sit above an existing home activity in the task.
		return new Intent(context, HomeActivity.class)
				.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
	}

	public static Intent createFeedIntent(Context context) {
		return createIntent(context).putExtra(
				"selected_controller_index", 0);
	}

	public static Intent createCategoriesIntent(Context context) {
		return createIntent(context).putExtra(
				"selected_controller_index", 1);
	}

	public static Intent createAccountIntent(Context context) {
		return createIntent(context).putExtra(
				"selected_controller_index", 2);
	}

	public static Intent createCardIntent(Context context, int resId) {
		// The card id rides on the account-tab intent.
		return createAccountIntent(context).putExtra(
				"selected_card_id", resId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes before
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);

		application = (YouTubeApplication) getApplication();
		navigator = new TabletNavigator(this);
		feedController = new HomeController(application, this, navigator, null);
		categoriesController = new BrowseController(application, this,
				navigator, null);
		accountController = new MyChannelController(application, this,
				navigator, null);
		// The order of these calls fixes the tab indexes that the intent extras use.
		super.addTab(R.string.tab_feed, feedController, savedInstanceState);
		super.addTab(R.string.tab_categories, categoriesController, savedInstanceState);
		super.addTab(R.string.tab_account, accountController, savedInstanceState);
		super.enableActionBarOverlay(categoriesController);
		super.enableActionBarOverlay(accountController);
		// On Jelly Bean and later in portrait, all three tabs get the overlay, including the feed.
		if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN
				&& application.getResources().getConfiguration().orientation
						== Configuration.ORIENTATION_PORTRAIT) {
			super.enableActionBarOverlay(feedController);
			super.enableActionBarOverlay(categoriesController);
			super.enableActionBarOverlay(accountController);
		}

		Intent intent = getIntent();
		// Only on a fresh start, so a restored activity keeps its restored tab. The chosen
		// controller then receives the intent extras.
		if (savedInstanceState == null) {
			Bundle args = intent.getExtras();
			selectControllerFromExtras(args);
			((BaseTabletController) getCurrentController()).onSaveState(args);
		}

		if (intent != null
				&& "com.ixnerex.youtube.action.search".equals(intent.getAction())) {
			onSearchRequested();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Repeats the tab selection for an intent delivered to the running activity.
		Bundle args = intent.getExtras();
		selectControllerFromExtras(args);
		((BaseTabletController) getCurrentController()).onSaveState(args);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Exactly one of login and logout is enabled and visible.
		final boolean signedIn = application.getUserAuthorizer().isSignedIn();
		MenuItem menuItem = menu.findItem(R.id.menu_logout);
		menuItem.setEnabled(signedIn).setVisible(signedIn);
		menuItem = menu.findItem(R.id.menu_login);
		menuItem.setEnabled(!signedIn).setVisible(!signedIn);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handledItem = true;
		switch (item.getItemId()) {
		case R.id.menu_login:
			closeOptionsMenu();
			invalidateOptionsMenu();
			navigator.goToMyChannel();
			break;
		case R.id.menu_logout:
			// Signs out first. The feed tab then re-authorizes, and the account tab sends the user
			// home.
			application.getUserAuthorizer().signOut();
			closeOptionsMenu();
			invalidateOptionsMenu();

			if (getCurrentController() == feedController) {
				application.getUserAuthorizer().authorize(feedController);
			}
			if (getCurrentController() == accountController) {
				navigator.goToHome();
			}
			break;
		default:
			// Any other item goes to the superclass, and its result is returned.
			handledItem = super.onOptionsItemSelected(item);
			break;
		}

		return handledItem;
	}
}
