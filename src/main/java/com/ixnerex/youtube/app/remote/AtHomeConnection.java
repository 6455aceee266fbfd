package com.ixnerex.youtube.app.remote;

import android.support.place.api.broker.BrokerManager;
import android.support.place.connector.Broker;
import android.support.place.connector.PlaceInfo;

import com.ixnerex.youtube.core.L;

/**
 * The connection to the at-home broker and the place it is connected to. It connects when made,
 * and every broker or place event makes it read both again from the broker manager.
 */
public final class AtHomeConnection {

  private final BrokerManager brokerManager;
  private Broker broker;
  private PlaceInfo place;

  public AtHomeConnection(BrokerManager brokerManager) {
    this.brokerManager = brokerManager;
    brokerManager.connect(new AtHomeConnectionListener(this));
  }

  final void updateConnection() {
    broker = brokerManager.getBroker();
    place = brokerManager.getConnectedPlace();
    L.debug("at home broker " + (broker != null) + ", place "
        + (place == null ? null : place.getPlaceName()));
  }
}
