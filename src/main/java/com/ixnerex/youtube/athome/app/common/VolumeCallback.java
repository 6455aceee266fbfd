/*
 * Receives the volume decoded from a getVolume reply.
 */
package com.ixnerex.youtube.athome.app.common;

public interface VolumeCallback
{
  void onResult(int volume);
}
