/*
 * Receives the player state that RpcResultDispatcher decodes from a getPlayerState reply.
 */
package com.ixnerex.youtube.athome.app.common;

public interface PlayerStateCallback
{
  void onResult(AtHomePlayerState state);
}
