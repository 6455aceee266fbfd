package com.ixnerex.youtube.app.honeycomb.ui;

/**
 * Told when the upload form is done: onVisible once the upload is sent (the video will show among
 * the uploads), onHidden when the form closes without an upload.
 */
public interface LifecycleCallbacks {

  void onVisible();

  void onHidden();
}
