// Stand-in for the TV remote library's client of the lounge server, which pairs a phone with a TV
// screen by the code the TV shows and relays commands and the screen's state. The TVs are not
// reached: the screens are the `screen` records of the feed server stand-in's data file
// (stubs/server/data.txt, relative to the working directory), each a TvScreen in this process.
package com.google.android.ytremote;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import server.FeedData;

public class LoungeClient {

  private final Map<String, TvScreen> screens = new HashMap<String, TvScreen>();
  private final Map<String, String> pairingCodes = new HashMap<String, String>();

  /** Reads the screens of the data file; without the file there are none. */
  public LoungeClient() {
    try {
      for (String[] screen : FeedData.load("stubs/server/data.txt").screens) {
        screens.put(screen[0], new TvScreen(screen[1]));
        pairingCodes.put(screen[2], screen[0]);
      }
    } catch (IOException e) {
      // no data file: no screens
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
