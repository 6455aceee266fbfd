// Stand-in for the at-home broker library's android.support.place.rpc.RpcErrorHandler.
package android.support.place.rpc;

public interface RpcErrorHandler {

  void onError(RpcError error);
}
