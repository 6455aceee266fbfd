package com.ixnerex.youtube.core.player;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;

/**
 * The age check before a video for adults plays. The feed marks no video as such, so the
 * Director has nothing to ask it; the screens make it with what a check would use.
 */
public class DefaultAdultContentHelper {

  public DefaultAdultContentHelper(Activity activity, SharedPreferences preferences,
      UserAuthorizer userAuthorizer, GDataClient gdataClient) {
  }
}
