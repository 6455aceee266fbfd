package com.ixnerex.youtube.app.adapter;

import android.content.DialogInterface;

/**
 * The yes and no buttons of the unsubscribe confirmation: yes unsubscribes the row's channel.
 */
final class UnsubscribeConfirmListener implements DialogInterface.OnClickListener {

  private final SubscribeItemHolder holder;

  UnsubscribeConfirmListener(SubscribeItemHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      holder.performSubscribe(false);
    }
  }
}
