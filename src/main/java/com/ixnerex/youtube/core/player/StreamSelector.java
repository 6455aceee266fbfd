package com.ixnerex.youtube.core.player;

import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.Stream.Quality;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.model.Video;
import com.ixnerex.youtube.core.model.Video.ThreeDSource;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.StreamFilters;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A {@link StreamSelectionStrategy} that selects a stream based on received
 * network status.
 */
public final class StreamSelector implements StreamSelectionStrategy {

    private final NetworkStatus networkStatus;
    private final boolean allow720p;
    private final boolean allow480p;
    private final boolean noAdaptive;
    private final boolean allow3d;
    private final boolean skipHls;

    /**
     * {@link StreamSelector} constructor.
     *
     * @param networkStatus
     *            The {@link NetworkStatus} used to determine which streams to
     *            play.
     * @param allow720p
     *            Whether 720p streams are allowed.
     * @param allow480p
     *            When true, 720p, 480p and 360p streams are removed.
     * @param noAdaptive
     *            Whether quality switching is disabled.
     * @param allow3d
     *            Whether to use 3D video streams.
     */
    public StreamSelector(NetworkStatus networkStatus, boolean allow720p,
            boolean allow480p, boolean noAdaptive, boolean allow3d) {
        // Always passes skipHls false, so HLS streams are stripped from every non-live selection
        // made through this constructor.
        this(networkStatus, allow720p, allow480p, noAdaptive, allow3d, false);
    }

    /**
     * {@link StreamSelector} constructor.
     *
     * @param networkStatus
     *            The {@link NetworkStatus} used to determine which streams to
     *            play.
     * @param allow720p
     *            Whether 720p streams are allowed.
     * @param allow480p
     *            When true, 720p, 480p and 360p streams are removed.
     * @param noAdaptive
     *            Whether quality switching is disabled.
     * @param allow3d
     *            Whether to use 3D video streams.
     * @param skipHls
     *            When false, HLS streams are removed from non-live
     *            selections.
     */
    private StreamSelector(NetworkStatus networkStatus, boolean allow720p,
            boolean allow480p, boolean noAdaptive, boolean allow3d,
            boolean skipHls) {
        // Fails at construction on null; every quality list and canSwitchQuality read it.
        this.networkStatus = Preconditions.checkNotNull(networkStatus,
                "networkStatus cannot be null");
        this.allow720p = allow720p;
        this.allow480p = allow480p;
        this.noAdaptive = noAdaptive;
        this.allow3d = allow3d;
        this.skipHls = skipHls;
    }

    /*
     * (non-Javadoc)
     * @see StreamSelectionStrategy#selectStream(Video, java.util.Set)
     */
    @Override
    public final StreamSelection selectStream(Video video, Set<String> supportedMimeTypes)
            throws MissingStreamException {
        // Works on a copy, so the filtering below never changes video.streams.
        Set<Stream> videoStreams = new HashSet<Stream>(video.streams);
        StreamSelection selection;
        // Live videos accept only HLS. If there are several, the one taken depends on HashSet
        // iteration order.
        if (video.isLive()) {
            Set<Stream> hlsStreams = StreamFilters.extractByQuality(videoStreams,
                    Quality.STREAM_HLS);
            if (hlsStreams.isEmpty()) {
                throw new MissingStreamException();
            }
            selection = new StreamSelection(hlsStreams.iterator().next());
        } else {
            // Filter on 3D depending on whether 3D playback is used
            boolean use3d = allow3d && video.is3d
                    && (video.threeDSource == ThreeDSource.DECLARED
                            || video.threeDSource == ThreeDSource.UPLOADED)
                    && StreamFilters.has3dStreams(videoStreams);
            StreamFilters.filter3d(videoStreams, use3d);

            // Filter streams by quality, mime type, and user preference
            filterStreams(videoStreams, supportedMimeTypes);
            // Checked before HLS removal, so a set holding only HLS passes here but then fails at
            // the later check.
            if (videoStreams.isEmpty()) {
                throw new MissingStreamException();
            }

            // The returned set is discarded; the call is made only to remove HLS from
            // videoStreams.
            if (!skipHls) {
                // Remove HLS streams
                StreamFilters.extractByQuality(videoStreams, Quality.STREAM_HLS);
            }

            Quality[] hdQualities = hdQualities();
            Quality[] sdQualities = sdQualities();
            Stream hdStream = StreamFilters.findFirst(videoStreams,
                    hdQualities);
            // On a fast network 360P is both the last HD choice and the first SD choice. Example:
            // with only 360P and 240P left, HD gets 360P and SD gets 240P.
            if (hdStream != null) {
                // Remove streams of the chosen HD quality before picking the
                // SD stream
                StreamFilters.extractByQuality(videoStreams, hdStream.quality);
            }
            Stream sdStream = StreamFilters.findFirst(videoStreams,
                    sdQualities);
            // Either stream may be null; the selection needs at least one.
            if (sdStream == null && hdStream == null) {
                throw new MissingStreamException();
            }
            selection = new StreamSelection(hdStream, sdStream);
        }
        return selection;
    }

    /**
     * Removes each {@link Stream} from the {@link Set} of supplied streams, if
     * it matches one of the provided filter attributes.
     */
    private void filterStreams(Set<Stream> streams, Set<String> supportedMimeTypes) {
        // Rules: 720P goes unless allow720p; allow480p true removes 720P, 480P and 360P; 3D goes
        // unless allow3d; a null mime set skips mime filtering; 3D survives only at 720P or 360P.
        for (Iterator<Stream> it = streams.iterator(); it.hasNext();) {
            boolean remove = false;
            Stream stream = it.next();
            remove |= !allow720p && stream.quality == Quality.STREAM_720P;
            remove |= allow480p && (stream.quality == Quality.STREAM_720P
                    || stream.quality == Quality.STREAM_480P
                    || stream.quality == Quality.STREAM_360P);
            remove |= !allow3d && stream.is3D;
            remove |= supportedMimeTypes != null
                    && !supportedMimeTypes.contains(stream.mimeType);
            remove |= stream.is3D && stream.quality != Quality.STREAM_720P
                    && stream.quality != Quality.STREAM_360P;

            if (remove) {
                it.remove();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see StreamSelectionStrategy#selectQuality(java.util.Set, boolean)
     */
    @Override
    public final Quality selectQuality(Set<Quality> proposedQualities, boolean isHd) {
        // Returns the first quality in preference order found among the proposals, or null when
        // none match, including an empty set.
        Quality[] orderOfPreference = isHd ? hdQualities() : sdQualities();
        for (Quality preferredQuality : orderOfPreference) {
            for (Quality proposedQuality : proposedQualities) {
                if (preferredQuality == proposedQuality) {
                    return proposedQuality;
                }
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see StreamSelectionStrategy#canSwitchQuality()
     */
    @Override
    public final boolean canSwitchQuality() {
        // Switching needs a fast, unmetered network and adaptive playback not turned off.
        return networkStatus.isFastNetwork() && !noAdaptive
                && !networkStatus.isMetered();
    }

    /**
     * Defines the allowed HD qualities in order of preference based on current
     * {@link NetworkStatus}.
     *
     * @return Order of quality preference.
     */
    private Quality[] hdQualities() {
        // On a slow network only 360P counts as HD. HLS leads the fast list but is removed unless
        // skipHls is true.
        return networkStatus.isFastNetwork() ?
                new Quality[] {Quality.STREAM_HLS, Quality.STREAM_720P, Quality.STREAM_360P} :
                    new Quality[] {Quality.STREAM_360P};
    }

    /**
     * Defines the allowed SD qualities in order of preference based on current
     * {@link NetworkStatus}.
     *
     * @return Order of quality preference.
     */
    private Quality[] sdQualities() {
        // A slow network prefers 240P and ranks 360P last; a fast one puts 360P first.
        return networkStatus.isFastNetwork() ?
                new Quality[] {Quality.STREAM_360P, Quality.STREAM_240P, Quality.STREAM_144P} :
                    new Quality[] {Quality.STREAM_240P, Quality.STREAM_144P, Quality.STREAM_360P};
    }
}
