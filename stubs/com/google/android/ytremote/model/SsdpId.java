// Stand-in for the TV remote library's com.google.android.ytremote.model.SsdpId: the id a TV
// announces on the local network (SSDP). Here it is the id of a screen in the stand-in's data.
package com.google.android.ytremote.model;

public class SsdpId {

  private final String id;

  public SsdpId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
