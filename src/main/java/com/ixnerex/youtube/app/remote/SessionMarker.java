/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.ixnerex.youtube.app.remote;

public interface SessionMarker {
}
