package com.ixnerex.youtube.core.loader;

import com.ixnerex.youtube.core.async.RequestCallback;

/**
 * Loads by string key and reports to the callback.
 */
public interface ApiService {

  void load(String s, RequestCallback requestcallback);

  void setEnabled(boolean flag);

  void clear();
}
