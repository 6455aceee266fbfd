// Stand-in for the at-home broker library's android.support.place.rpc.RpcContext: the context an
// incoming RPC (an event) arrives with. It carries nothing here.
package android.support.place.rpc;

public class RpcContext {
}
