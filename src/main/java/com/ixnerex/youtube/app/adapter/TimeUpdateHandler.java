/*
 * Drives the time bar of the playing queue row. Each message with what 0 refreshes the time and
 * queues another identical message one second later, so the loop keeps running until the row
 * removes those messages.
 */
package com.ixnerex.youtube.app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TimeUpdateHandler extends Handler {
  final RemoteQueueItemRenderer item;
  final RemoteQueueAdapter owner;

  TimeUpdateHandler(RemoteQueueItemRenderer item, Looper looper, RemoteQueueAdapter owner) {
    super(looper);
    this.item = item;
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 0:
        // arg1 carries the scaled duration that updateTime caps the position against.
        item.updateTime(message.arg1);
        // Reposts with the same arguments, so the duration stays fixed for the whole loop.
        item.timeHandler.sendMessageDelayed(
            Message.obtain(this, 0, message.arg1, message.arg2), 1000);
        break;
      default:
        // do nothing
    }
  }
}
