package com.ixnerex.youtube.core.converter;

import android.net.Uri;

/**
 * Passed to the loaders for the converters they build (SubtitleConverter takes it): holds the base
 * URI of the server their requests go to.
 */
public class ConverterFactory {

  public final Uri baseUri;

  public ConverterFactory(Uri baseUri) {
    this.baseUri = baseUri;
  }
}
