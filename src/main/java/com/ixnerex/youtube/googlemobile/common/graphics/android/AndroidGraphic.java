/*
 * Final Graphic implementation with no members of its own.
 */
package com.ixnerex.youtube.googlemobile.common.graphics.android;

import com.ixnerex.youtube.googlemobile.common.graphics.AbstractGraphic;

public final class AndroidGraphic extends AbstractGraphic
{
}
