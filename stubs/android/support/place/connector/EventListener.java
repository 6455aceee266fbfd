// Stand-in for the at-home broker library's android.support.place.connector.EventListener: receives
// the event RPCs an endpoint sends, through process(). Subclasses handle the methods they know.
package android.support.place.connector;

import android.support.place.rpc.EndpointInfo;
import android.support.place.rpc.RpcContext;
import android.support.place.rpc.RpcError;

public class EventListener {

  /** What a subclass reports the events to. */
  public static class Listener {
  }

  private final Broker broker;

  public EventListener(Broker broker, Listener listener) {
    this.broker = broker;
  }

  /** Handles one event; the base knows no events and answers nothing. */
  public byte[] process(String method, byte[] payload, RpcContext context, RpcError error) {
    return null;
  }

  public void startListening(EndpointInfo endpoint) {
    broker.addEventListener(endpoint, this);
  }

  public void stopListening() {
    broker.removeEventListener(this);
  }
}
