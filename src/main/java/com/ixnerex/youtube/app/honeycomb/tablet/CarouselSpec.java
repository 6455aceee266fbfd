package com.ixnerex.youtube.app.honeycomb.tablet;

/**
 * How CarouselLayout sets up the home carousel for one kind of screen: its rows, the slots seen
 * across, and how far back the camera stands.
 */
final class CarouselSpec {

  final int rowCount;
  final int visibleSlots;
  final float cameraZ;

  CarouselSpec(int rowCount, int visibleSlots, float cameraZ) {
    this.rowCount = rowCount;
    this.visibleSlots = visibleSlots;
    this.cameraZ = cameraZ;
  }
}
