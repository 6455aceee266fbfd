package com.ixnerex.youtube.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.R;

/**
 * Puts a placeholder behind a row's thumbnail, so that a card shows it until its image arrives.
 */
final class PlaceholderRenderer extends AbstractVideoRenderer {

  PlaceholderRenderer(Context context) {
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    final View thumbnail = view.findViewById(R.id.thumbnail);
    thumbnail.setBackgroundResource(R.drawable.thumbnail_placeholder);
    return new ItemRenderer() {
      @Override
      public View render(int position, Object item) {
        return thumbnail;
      }
    };
  }
}
