/*
 * Forwards each of the six broker and place events to AtHomeConnection.updateConnection after a
 * debug log. No event argument is passed on, so the connection has to work out its new state by
 * itself. The same call runs whether a broker or place appears or goes away.
 */
package com.ixnerex.youtube.app.remote;

import android.support.place.api.broker.BrokerManager.ConnectionListener;
import android.support.place.connector.Broker;
import android.support.place.connector.PlaceInfo;

import com.ixnerex.youtube.core.L;

/**
 * Listener for changes in At Home connection state. Makes the {@link AtHomeConnection} owner
 * update its connection on every broker and place event.
 */
final class AtHomeConnectionListener extends ConnectionListener {
  /**
   * Owner whose updateConnection runs on every event; set once in the constructor and never
   * replaced.
   */
  final AtHomeConnection connection;

  AtHomeConnectionListener(AtHomeConnection atHomeConnection) {
    this.connection = atHomeConnection;
  }

  @Override
  public void onBrokerConnected(Broker broker) {
    L.debug();
    connection.updateConnection();
  }

  @Override
  public void onBrokerDisconnected() {
    L.debug();
    connection.updateConnection();
  }

  @Override
  public void onPlaceAdded(PlaceInfo placeInfo) {
    L.debug();
    connection.updateConnection();
  }

  @Override
  public void onPlaceConnected(PlaceInfo placeInfo) {
    String message = "onPlaceConnnected - " + placeInfo.getPlaceName();
    L.debug();
    connection.updateConnection();
  }

  @Override
  public void onPlaceDisconnected() {
    L.debug();
    connection.updateConnection();
  }

  @Override
  public void onPlaceRemoved(PlaceInfo placeInfo) {
    L.debug();
    connection.updateConnection();
  }
}
