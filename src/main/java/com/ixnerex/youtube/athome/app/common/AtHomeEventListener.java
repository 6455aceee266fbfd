/*
 * Receives event calls pushed by the remote player and turns each one into a typed callback on an
 * AtHomePlayerListener. process matches the method name, decodes the named field from the payload,
 * and passes it on together with the RpcContext. Nested objects are decoded through their
 * RPC_CREATOR. The same listener is also handed to the EventListener superclass, which handles any
 * method not matched here.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.connector.Broker;
import android.support.place.connector.EventListener;
import android.support.place.rpc.RpcContext;
import android.support.place.rpc.RpcData;
import android.support.place.rpc.RpcError;

import com.ixnerex.youtube.athome.common.AtHomeVideoInfo;

final class AtHomeEventListener extends EventListener
{
  final AtHomeController controller;
  private AtHomePlayerListener listener;

  public AtHomeEventListener(AtHomeController controller, Broker broker, AtHomePlayerListener listener)
  {
    super(broker, listener);
    this.controller = controller;
    this.listener = listener;
  }

  /**
   * Handled events return null, meaning no reply payload; unmatched names go to the superclass
   * with the original arguments. The payload is parsed into RpcData before the name is checked,
   * even for names that end up delegated.
   */
  public final byte[] process(String method, byte[] payload, RpcContext context, RpcError error)
  {
    RpcData data = new RpcData(payload);
    if ("onPlayerStateChanged".equals(method))
    {
      AtHomePlayerState state = (AtHomePlayerState)data.getFlattenable("state", AtHomePlayerState.RPC_CREATOR);
      this.listener.onPlayerStateChanged(state, context);
    }
    else if ("onVideoProgress".equals(method))
    {
      int currentTime = data.getInteger("currentTime");
      this.listener.onVideoProgress(currentTime, context);
    }
    else if ("onVolumeChanged".equals(method))
    {
      int volume = data.getInteger("volume");
      this.listener.onVolumeChanged(volume, context);
    }
    else if ("onScreenNameChanged".equals(method))
    {
      String name = data.getString("name");
      this.listener.onScreenNameChanged(name, context);
    }
    else if ("onVideoInfoChanged".equals(method))
    {
      AtHomeVideoInfo videoInfo = (AtHomeVideoInfo)data.getFlattenable("videoInfo", AtHomeVideoInfo.RPC_CREATOR);
      this.listener.onVideoInfoChanged(videoInfo, context);
    }
    else
    {
      return super.process(method, payload, context, error);
    }
    return null;
  }
}
