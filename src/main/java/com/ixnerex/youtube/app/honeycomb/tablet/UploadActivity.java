/*
 * Hosts an UploadController on tablets, built from the saved state; no Up action is enabled.
 */
package com.ixnerex.youtube.app.honeycomb.tablet;

import android.os.Bundle;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.coreicecream.Controller;
import com.ixnerex.youtube.coreicecream.SingleControllerActivity;

public class UploadActivity extends SingleControllerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        return new UploadController(app, this, new TabletNavigator(this), savedInstanceState);
    }
}
