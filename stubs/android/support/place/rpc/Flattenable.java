// Stand-in for the at-home broker library's android.support.place.rpc.Flattenable (not served by
// any registry): a value that writes itself into RpcData, and the creator that reads it back.
package android.support.place.rpc;

public interface Flattenable {

  void writeToRpcData(RpcData data);

  /** Builds a value from the RpcData that its writeToRpcData filled. */
  interface Creator {
    Object createFromRpcData(RpcData data);
  }
}
