/*
 * Five orientation values: four quadrants, plus UNKNOWN for readings between them.
 */
package com.ixnerex.youtube.core.utils;

enum DeviceOrientation {
    UNKNOWN,
    UPRIGHT,
    LEFTONTOP,
    BOTTOMUP,
    RIGHTONTOP
}
