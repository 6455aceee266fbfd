// Stand-in for the at-home broker library's android.support.place.rpc.RpcResultHandler: gets the
// serialized RpcData of an RPC's reply.
package android.support.place.rpc;

public interface RpcResultHandler {

  void onResult(byte[] result);
}
