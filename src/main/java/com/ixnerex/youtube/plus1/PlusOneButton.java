package com.ixnerex.youtube.plus1;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixnerex.youtube.app.settings.PlaybackSettings;
import com.ixnerex.youtube.core.utils.NetworkStatus;

/**
 * A plain stand-in: the +1 service is not rebuilt here. The button shows "+1" and toggles its
 * selected state for the URI it was given; nothing is sent anywhere.
 */
public class PlusOneButton extends Button implements View.OnClickListener {

  private Uri uri;

  public PlusOneButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText("+1");
    setOnClickListener(this);
  }

  public void init(Activity activity, PlaybackSettings settings, NetworkStatus networkStatus,
      String account) {
    setEnabled(account != null);
  }

  public void setUri(Uri uri) {
    if (this.uri == null || !this.uri.equals(uri)) {
      setSelected(false);
    }
    this.uri = uri;
  }

  @Override
  public void onClick(View view) {
    setSelected(!isSelected());
  }
}
