/*
 * Callback with a single method, run when some piece of work finishes.
 */
package com.ixnerex.youtube.app.ui;

public interface CompletionListener {

    void onComplete();
}
