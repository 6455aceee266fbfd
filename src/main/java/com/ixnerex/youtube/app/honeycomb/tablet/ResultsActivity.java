/*
 * Shows search results on tablets. The query travels as the "query" extra into a
 * SearchResultsController, and Up returns to the home screen.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.coreicecream.Controller;
import com.ixnerex.youtube.coreicecream.SingleControllerActivity;

public class ResultsActivity extends SingleControllerActivity {

    public static Intent createIntent(Context context, String query) {
        Intent intent = new Intent(context, ResultsActivity.class);
        Bundle args = new Bundle();
        args.putString("query", query);
        return intent.putExtras(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // Built from the intent extras, so the saved state is not passed to the controller.
        return new SearchResultsController(app, this, new TabletNavigator(this),
                getIntent().getExtras());
    }

    @Override
    protected final void onUpPressed() {
        startActivity(HomeActivity.createIntent(this));
    }
}
