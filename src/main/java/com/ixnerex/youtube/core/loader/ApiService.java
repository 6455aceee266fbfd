/*
 * Asynchronous loader that takes a tag URI, reports through a RequestCallback, and can be switched
 * on or off with setEnabled or emptied with clear.
 */
package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.async.RequestCallback;

public interface ApiService {

  void load(String tagUri, RequestCallback callback);

  void setEnabled(boolean enabled);

  void clear();
}
