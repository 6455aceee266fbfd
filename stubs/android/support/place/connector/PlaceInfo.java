// Stand-in for the at-home broker library's android.support.place.connector.PlaceInfo: a place
// (a home network with at-home devices) the broker can connect to.
package android.support.place.connector;

public class PlaceInfo {

  private final String placeName;

  public PlaceInfo(String placeName) {
    this.placeName = placeName;
  }

  public String getPlaceName() {
    return placeName;
  }
}
