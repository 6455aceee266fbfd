package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Video;

import java.util.EnumMap;
import java.util.Map;

/**
 * A spinner to choose who may see an upload: one row per privacy with its lock icon, and in the
 * drop-down a line telling what the privacy means.
 */
public class PrivacySpinner extends Spinner {

  /** The description of each privacy. */
  static final Map<Video.Privacy, Integer> descriptionIds =
      new EnumMap<Video.Privacy, Integer>(Video.Privacy.class);

  static {
    descriptionIds.put(Video.Privacy.PUBLIC, R.string.privacy_public_description);
    descriptionIds.put(Video.Privacy.UNLISTED, R.string.privacy_unlisted_description);
    descriptionIds.put(Video.Privacy.PRIVATE, R.string.privacy_private_description);
  }

  final LayoutInflater inflater;

  public PrivacySpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater = LayoutInflater.from(context);
    setAdapter(new PrivacyAdapter(this));
  }
}
