/*
 * Callback with no arguments, invoked once an item's load completes.
 */
package com.ixnerex.youtube.app.adapter;

public interface LoadCompleteListener {

    void onLoaded();
}
