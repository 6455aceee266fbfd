/*
 * Callback that PrefetchManager invokes after each refresh of transfer state.
 */
package com.ixnerex.youtube.app.prefetch;

public interface StateListener {

	void onStateChanged();

}
