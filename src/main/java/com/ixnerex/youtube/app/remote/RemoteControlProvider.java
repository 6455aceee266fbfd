package com.ixnerex.youtube.app.remote;

import com.google.android.ytremote.LoungeClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the remote control of the paired screen while the app is in use: the screens call start()
 * and stop() as they start and stop, and from the first start to the last stop the provider is
 * connected to the screen of the ScreenStore. A newly paired screen replaces the old one. Each
 * change reaches the listeners.
 */
public final class RemoteControlProvider {

  private final LoungeClient lounge;
  private final ScreenStore screenStore;
  private final boolean launcherEnabled;
  private final List<RemoteControlListener> listeners = new ArrayList<RemoteControlListener>();
  private RemoteControl remoteControl;
  private int started;

  public RemoteControlProvider(LoungeClient lounge, ScreenStore screenStore,
      boolean launcherEnabled) {
    this.lounge = lounge;
    this.screenStore = screenStore;
    this.launcherEnabled = launcherEnabled;
    screenStore.provider = this;
  }

  /** The remote control of the screen, or null when none is connected. */
  public RemoteControl getRemoteControl() {
    return remoteControl;
  }

  public void addListener(RemoteControlListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RemoteControlListener listener) {
    listeners.remove(listener);
  }

  public void start() {
    started++;
    Screen screen = screenStore.getScreen();
    if (remoteControl == null && screen != null) {
      connect(screen);
    }
  }

  public void stop() {
    if (started > 0 && --started == 0 && remoteControl != null) {
      change(null);
    }
  }

  /** Connects to the screen while started; the old screen is let go after the listeners heard. */
  void connect(Screen screen) {
    if (started > 0) {
      change(new RemoteControl(screen, lounge.getScreen(screen.id), launcherEnabled));
    }
  }

  private void change(RemoteControl newRemoteControl) {
    RemoteControl old = remoteControl;
    remoteControl = newRemoteControl;
    for (RemoteControlListener listener : new ArrayList<RemoteControlListener>(listeners)) {
      listener.onRemoteControlChanged(newRemoteControl);
    }
    if (old != null) {
      old.disconnect();
    }
  }
}
