// Stand-in for the at-home broker library's android.support.place.api.broker.BrokerManager: connects
// to the broker service and tells a ConnectionListener about the broker and the places. Here the
// broker is a stand-in Broker in this process and there is one place, "Home", which it connects to
// at once; the events reach the listener on the main thread.
package android.support.place.api.broker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.place.connector.Broker;
import android.support.place.connector.PlaceInfo;

public class BrokerManager {

  /** Broker and place events. */
  public abstract static class ConnectionListener {

    public abstract void onBrokerConnected(Broker broker);

    public abstract void onBrokerDisconnected();

    public abstract void onPlaceAdded(PlaceInfo placeInfo);

    public abstract void onPlaceConnected(PlaceInfo placeInfo);

    public abstract void onPlaceDisconnected();

    public abstract void onPlaceRemoved(PlaceInfo placeInfo);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private Broker broker;
  private PlaceInfo place;

  public BrokerManager(Context context) {
  }

  public void connect(final ConnectionListener listener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        broker = new Broker();
        listener.onBrokerConnected(broker);
        place = new PlaceInfo("Home");
        listener.onPlaceAdded(place);
        listener.onPlaceConnected(place);
      }
    });
  }

  /** The connected broker, or null. */
  public Broker getBroker() {
    return broker;
  }

  /** The place the broker is connected to, or null. */
  public PlaceInfo getConnectedPlace() {
    return place;
  }
}
