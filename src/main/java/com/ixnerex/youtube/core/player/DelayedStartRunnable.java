package com.ixnerex.youtube.core.player;

/**
 * Starts the video if it has not already started.
 */
final class DelayedStartRunnable implements Runnable {

	final Director director;

	DelayedStartRunnable(Director director) {
		this.director = director;
	}

    @Override
    public final void run() {
        // Does nothing if the director already started, so the task may run after playback began
        // some other way.
        if (!director.started) {
        	director.startVideo();
        }
    }
}
