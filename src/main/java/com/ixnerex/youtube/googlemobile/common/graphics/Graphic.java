/*
 * Marker interface with no members; AbstractGraphic implements it.
 */
package com.ixnerex.youtube.googlemobile.common.graphics;

public interface Graphic
{
}
