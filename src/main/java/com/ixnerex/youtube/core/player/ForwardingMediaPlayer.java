package com.ixnerex.youtube.core.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Set;

/**
 * A {@link PlaybackPlayer} wrapper that implements the
 * {@link PlaybackListener} interface and forwards all calls to the
 * wrapped PlaybackPlayer.
 */
public abstract class ForwardingMediaPlayer implements PlaybackPlayer, PlaybackListener {

	/**
	 * The wrapper registers itself as this player's listener, so every event passes through here
	 * first.
	 */
	private final PlaybackPlayer player;
	/**
	 * Downstream listener. It may be null, and events are then dropped.
	 */
	private PlaybackListener listener;

	/**
	 * Constructor.
	 *
	 * @param playbackPlayer
	 *            The media player to wrap.
	 */
	public ForwardingMediaPlayer(PlaybackPlayer playbackPlayer) {
		this.player = playbackPlayer;
		// Hooks the wrapped player once, at construction. setListener below never touches the
		// wrapped player.
		player.setListener(this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setDataSource(android.content.Context,
	 * android.net.Uri)
	 */
	@Override
	public void setDataSource(Context context, Uri uri) {
		player.setDataSource(context, uri);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setDataSource(java.lang.String)
	 */
	@Override
	public void setDataSource(String uri) {
		player.setDataSource(uri);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#prepare()
	 */
	@Override
	public void prepare() {
		player.prepare();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#prepareAsync()
	 */
	@Override
	public void prepareAsync() {
		player.prepareAsync();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#start()
	 */
	@Override
	public void start() {
		player.start();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#pause()
	 */
	@Override
	public void pause() {
		player.pause();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#release()
	 */
	@Override
	public void release() {
		player.release();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#getCurrentPosition()
	 */
	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#getDuration()
	 */
	@Override
	public int getDuration() {
		return player.getDuration();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#seekTo(int)
	 */
	@Override
	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setScreenOnWhilePlaying(boolean)
	 */
	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setAudioStreamType(int)
	 */
	@Override
	public void setAudioStreamType(int audioStreamType) {
		player.setAudioStreamType(audioStreamType);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setDisplay(android.view.SurfaceHolder)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setDisplay(SurfaceHolder sh) {
		player.setDisplay(sh);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setSurface(android.view.Surface)
	 */
	@Override
	public void setSurface(Surface surface) {
		player.setSurface(surface);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#isPlaying()
	 */
	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#setListener(PlaybackListener)
	 */
	@Override
	public void setListener(PlaybackListener listener) {
		// Only replaces the downstream listener; the wrapped player keeps reporting to this
		// wrapper.
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onError(PlaybackPlayer, int, int)
	 */
	@Override
	public boolean onError(PlaybackPlayer player, int what, int extra) {
		// The wrapped player argument is ignored; the listener receives this wrapper as the
		// source.
		return handleError(what, extra);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onInfo(PlaybackPlayer, int, int)
	 */
	@Override
	public boolean onInfo(PlaybackPlayer player, int what, int extra) {
		return handleInfo(what, extra);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onPlaybackStateChanged()
	 */
	@Override
	public final void onPlaybackStateChanged() {
		if (listener != null) {
			listener.onPlaybackStateChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onCompletion(PlaybackPlayer)
	 */
	@Override
	public void onCompletion(PlaybackPlayer player) {
		if (listener != null) {
			// Passes this, not the wrapped player, so listeners see the wrapper as the source.
			listener.onCompletion(this);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onSeekComplete(int)
	 */
	@Override
	public void onSeekComplete(int position) {
		// Routed through notifySeekComplete so subclasses that override this can still forward by
		// calling the helper.
		notifySeekComplete(position);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onBufferingUpdate(PlaybackPlayer, int, int)
	 */
	@Override
	public final void onBufferingUpdate(PlaybackPlayer mp, int percent, int newPos) {
		if (listener != null) {
			// Percent and position are passed on unchanged, with the wrapper as source.
			listener.onBufferingUpdate(this, percent,
					newPos);
		}
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackListener#onPrepared(PlaybackPlayer)
	 */
	@Override
	public void onPrepared(PlaybackPlayer mp) {
		// Routed through notifyPrepared so an override can delay or skip the prepared notice.
		notifyPrepared();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#getTrackInfo()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Set getTrackInfo() {
		return player.getTrackInfo();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PlaybackPlayer#isSeekable()
	 */
	@Override
	public boolean isSeekable() {
		return player.isSeekable();
	}

	/**
	 * Notifies the PlaybackListener of an error during playback.
	 *
	 * @param what
	 *            The type of error that has occurred.
	 * @param extra
	 *            An extra code, specific to the error.
	 * @return The listener's result, or false if there is no listener.
	 */
	protected final boolean handleError(int what, int extra) {
		// Returns false when no listener is set.
		return listener != null ? listener.onError(this, what, extra) : false;
	}

	/**
	 * Notifies the PlaybackListener of any info during playback.
	 *
	 * @param what
	 *            The type of info message.
	 * @param extra
	 *            An extra code, specific to the info.
	 * @return The listener's result, or false if there is no listener.
	 */
	public final boolean handleInfo(int what, int extra) {
		// Returns false when no listener is set.
		return listener != null ? listener.onInfo(this, what, extra) : false;
	}

	/**
	 * Convenience method to call the PlaybackListener onSeekComplete method.
	 *
	 * @param position
	 *            The value passed on to the listener.
	 */
	public final void notifySeekComplete(int position) {
		if (listener != null) {
			listener.onSeekComplete(position);
		}
	}

	/**
	 * Notifies the PlaybackListener that the PlaybackPlayer has prepared.
	 */
	protected final void notifyPrepared() {
		if (listener != null) {
			listener.onPrepared(this);
		}
	}
}
