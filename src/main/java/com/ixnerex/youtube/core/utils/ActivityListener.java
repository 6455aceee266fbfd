package com.ixnerex.youtube.core.utils;

/**
 * Told when the hosting activity resumes or pauses.
 */
public interface ActivityListener {

  void onActivityResumed();

  void onActivityPaused();
}
