// Stand-in for the at-home broker library's android.support.place.rpc.RpcError: why an RPC failed.
package android.support.place.rpc;

public class RpcError {

  public final String message;

  public RpcError(String message) {
    this.message = message;
  }
}
