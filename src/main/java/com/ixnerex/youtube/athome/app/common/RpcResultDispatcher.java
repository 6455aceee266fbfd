/*
 * Adapts a raw RPC reply to a typed callback chosen by an integer code set when the request is
 * sent. Each reply carries its value under the _result key. The dispatcher decodes it as a player
 * state, an int, a string or a video info, and casts the stored callback to the matching
 * interface. For example, AtHomeController.getVolume uses code 10, so the reply is read as an int
 * and handed to a VolumeCallback.
 */
package com.ixnerex.youtube.athome.app.common;

import android.support.place.rpc.RpcData;
import android.support.place.rpc.RpcResultHandler;

import com.ixnerex.youtube.athome.common.AtHomeVideoInfo;

final class RpcResultDispatcher
  implements RpcResultHandler
{
  /**
   * Held as Object; its real type must match the code, or the cast in onResult throws
   * ClassCastException.
   */
  private Object callback;
  final AtHomeController controller;
  private int type;

  public RpcResultDispatcher(AtHomeController controller, int type, Object callback)
  {
    this.controller = controller;
    this.type = type;
    this.callback = callback;
  }

  public final void onResult(byte[] result)
  {
    // The type code tells which request this result answers and so what the callback is.
    switch (this.type)
    {
    case 7:
    {
      AtHomePlayerState state = (AtHomePlayerState)new RpcData(result).getFlattenable("_result", AtHomePlayerState.RPC_CREATOR);
      ((PlayerStateCallback)this.callback).onResult(state);
      break;
    }
    case 10:
    {
      int volume = new RpcData(result).getInteger("_result");
      ((VolumeCallback)this.callback).onResult(volume);
      break;
    }
    case 13:
    {
      String name = new RpcData(result).getString("_result");
      ((ScreenNameCallback)this.callback).onResult(name);
      break;
    }
    case 16:
    {
      AtHomeVideoInfo videoInfo = (AtHomeVideoInfo)new RpcData(result).getFlattenable("_result", AtHomeVideoInfo.RPC_CREATOR);
      ((VideoInfoCallback)this.callback).onResult(videoInfo);
      break;
    }
    // Unknown codes drop the reply without calling anything.
    default:
      break;
    }
  }
}
