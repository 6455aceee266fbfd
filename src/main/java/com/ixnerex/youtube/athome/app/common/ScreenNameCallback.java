/*
 * Receives the screen name decoded from a getScreenName reply.
 */
package com.ixnerex.youtube.athome.app.common;

public interface ScreenNameCallback
{
  void onResult(String name);
}
