// Stand-in for the at-home broker library's android.support.place.rpc.EndpointInfo: names a
// device endpoint (here the at-home player) that RPCs are sent to.
package android.support.place.rpc;

public class EndpointInfo {

  private final String name;

  public EndpointInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
