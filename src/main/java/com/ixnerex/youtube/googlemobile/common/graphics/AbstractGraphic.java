/*
 * Abstract base that adds nothing to Graphic; AndroidGraphic extends it.
 */
package com.ixnerex.youtube.googlemobile.common.graphics;

public abstract class AbstractGraphic
  implements Graphic
{
}
