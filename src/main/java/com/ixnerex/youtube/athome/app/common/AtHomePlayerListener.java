/*
 * Base listener with an empty handler for each player event that AtHomeEventListener dispatches;
 * subclasses override only the events they need, and the rest are ignored.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.connector.EventListener;
import android.support.place.rpc.RpcContext;

import com.ixnerex.youtube.athome.common.AtHomeVideoInfo;

public class AtHomePlayerListener extends EventListener.Listener
{
  public void onPlayerStateChanged(AtHomePlayerState state, RpcContext context)
  {
  }

  public void onScreenNameChanged(String name, RpcContext context)
  {
  }

  public void onVideoInfoChanged(AtHomeVideoInfo videoInfo, RpcContext context)
  {
  }

  public void onVideoProgress(int currentTime, RpcContext context)
  {
  }

  public void onVolumeChanged(int volume, RpcContext context)
  {
  }
}
