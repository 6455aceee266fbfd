// Stand-in for the TV remote library's client of the lounge server, which pairs a phone with a TV
// screen by the code the TV shows and relays commands and the screen's state. The TVs are not
// reached: the screens are the `screen` records of the data that the feed server stand-in started
// last in this process holds, each a TvScreen in this process.
package com.google.android.ytremote;

import java.util.HashMap;
import java.util.Map;

import server.FeedServer;

public class LoungeClient {

  private final Map<String, TvScreen> screens = new HashMap<String, TvScreen>();
  private final Map<String, String> pairingCodes = new HashMap<String, String>();

  /** Takes the screens of the running feed server's data; before a server starts there are none. */
  public LoungeClient() {
    if (FeedServer.lastStarted() != null) {
      for (String[] screen : FeedServer.lastStarted().screens) {
        screens.put(screen[0], new TvScreen(screen[1]));
        pairingCodes.put(screen[2], screen[0]);
      }
    }
  }

  /** The id of the screen that shows the pairing code, or null. */
  public String pair(String pairingCode) {
    return pairingCodes.get(pairingCode);
  }

  /** The screen with the id, or null. */
  public TvScreen getScreen(String screenId) {
    return screens.get(screenId);
  }
}
