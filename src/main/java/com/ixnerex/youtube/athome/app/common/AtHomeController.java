/*
 * Client side of a remote player reached through a Broker. Each public call packs its arguments
 * into an RpcData under fixed names, serializes it and sends it to one endpoint as a named method.
 * Commands such as play, seekTo or setVolume pass no result handler, so only failures come back,
 * through the given RpcErrorHandler. The three getters wrap their callback in an
 * RpcResultDispatcher, whose type code tells it how to decode the reply. Events pushed by the
 * player are received separately by at most one AtHomeEventListener, which startListening creates
 * and stopListening drops.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.connector.Broker;
import android.support.place.rpc.EndpointInfo;
import android.support.place.rpc.RpcData;
import android.support.place.rpc.RpcErrorHandler;

public final class AtHomeController
{
  private AtHomeEventListener listener;
  private Broker broker;
  private EndpointInfo endpoint;

  public AtHomeController(Broker broker, EndpointInfo endpoint)
  {
    this.broker = broker;
    this.endpoint = endpoint;
  }

  public final void getPlayerState(PlayerStateCallback callback, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    // Type code 7 selects the dispatcher case that decodes an AtHomePlayerState and calls a
    // PlayerStateCallback, so the code and the callback type must stay paired.
    this.broker.sendRpc(this.endpoint, "getPlayerState", data.serialize(), new RpcResultDispatcher(this, 7, callback), errorHandler);
  }

  public final void getScreenName(ScreenNameCallback callback, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    // Code 13 pairs with ScreenNameCallback in the dispatcher.
    this.broker.sendRpc(this.endpoint, "getScreenName", data.serialize(), new RpcResultDispatcher(this, 13, callback), errorHandler);
  }

  public final void getVolume(VolumeCallback callback, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    // Code 10 pairs with VolumeCallback in the dispatcher.
    this.broker.sendRpc(this.endpoint, "getVolume", data.serialize(), new RpcResultDispatcher(this, 10, callback), errorHandler);
  }

  public final void pause(RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    this.broker.sendRpc(this.endpoint, "pause", data.serialize(), null, errorHandler);
  }

  public final void play(RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    this.broker.sendRpc(this.endpoint, "play", data.serialize(), null, errorHandler);
  }

  public final void playVideo(String videoId, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    data.putString("videoId", videoId);
    // The remote method name differs from this Java method's name; the argument goes under the key
    // videoId.
    this.broker.sendRpc(this.endpoint, "playYouTubeVideo", data.serialize(), null, errorHandler);
  }

  public final void reportAdClickthrough(RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    this.broker.sendRpc(this.endpoint, "reportAdClickthrough", data.serialize(), null, errorHandler);
  }

  public final void requestPlay(PlayRequest request, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    // The request is written through its own writeToRpcData under the key playRequest.
    data.putFlattenable("playRequest", request);
    this.broker.sendRpc(this.endpoint, "requestPlay", data.serialize(), null, errorHandler);
  }

  public final void seekTo(int time, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    data.putInteger("time", time);
    this.broker.sendRpc(this.endpoint, "seekTo", data.serialize(), null, errorHandler);
  }

  public final void setSubtitleTrack(AtHomeSubtitleTrack track, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    data.putFlattenable("subtitleTrack", track);
    this.broker.sendRpc(this.endpoint, "setSubtitleTrack", data.serialize(), null, errorHandler);
  }

  public final void setVolume(int volume, RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    data.putInteger("volume", volume);
    this.broker.sendRpc(this.endpoint, "setVolume", data.serialize(), null, errorHandler);
  }

  /**
   * Stopping first keeps at most one listener registered, so a second call replaces the earlier
   * listener instead of adding another.
   */
  public final void startListening(AtHomePlayerListener playerListener)
  {
    stopListening();
    this.listener = new AtHomeEventListener(this, this.broker, playerListener);
    this.listener.startListening(this.endpoint);
  }

  public final void stop(RpcErrorHandler errorHandler)
  {
    RpcData data = new RpcData();
    this.broker.sendRpc(this.endpoint, "stop", data.serialize(), null, errorHandler);
  }

  /**
   * Does nothing when no listener is active, so it may be called repeatedly.
   */
  public final void stopListening()
  {
    if (this.listener != null)
    {
      this.listener.stopListening();
      this.listener = null;
    }
  }
}
