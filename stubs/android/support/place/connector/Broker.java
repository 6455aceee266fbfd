// Stand-in for the at-home broker library's android.support.place.connector.Broker. The devices of
// the place are not reached: each endpoint is answered by a StandInPlayer in this process. Replies,
// errors and events reach the app on the main thread.
package android.support.place.connector;

import android.os.Handler;
import android.os.Looper;
import android.support.place.rpc.EndpointInfo;
import android.support.place.rpc.RpcContext;
import android.support.place.rpc.RpcError;
import android.support.place.rpc.RpcErrorHandler;
import android.support.place.rpc.RpcResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Broker {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
  private final Map<EventListener, String> listeners = new HashMap<EventListener, String>();

  public void sendRpc(EndpointInfo endpoint, String method, byte[] payload,
      final RpcResultHandler resultHandler, final RpcErrorHandler errorHandler) {
    StandInPlayer player = players.get(endpoint.getName());
    if (player == null) {
      player = new StandInPlayer(this, endpoint.getName());
      players.put(endpoint.getName(), player);
    }
    final byte[] result = player.call(method, payload);
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (result == null) {
          if (errorHandler != null) {
            errorHandler.onError(new RpcError("unknown method"));
          }
        } else if (resultHandler != null) {
          resultHandler.onResult(result);
        }
      }
    });
  }

  void addEventListener(EndpointInfo endpoint, EventListener listener) {
    listeners.put(listener, endpoint.getName());
  }

  void removeEventListener(EventListener listener) {
    listeners.remove(listener);
  }

  /** Sends an event of the endpoint to the listeners that listen to it when the event is sent. */
  void sendEvent(String endpoint, final String method, final byte[] payload) {
    List<EventListener> targets = new ArrayList<EventListener>();
    for (Map.Entry<EventListener, String> entry : listeners.entrySet()) {
      if (entry.getValue().equals(endpoint)) {
        targets.add(entry.getKey());
      }
    }
    for (final EventListener listener : targets) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (listeners.containsKey(listener)) {
            listener.process(method, payload, new RpcContext(), new RpcError(null));
          }
        }
      });
    }
  }
}
