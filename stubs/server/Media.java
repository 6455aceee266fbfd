// Stand-in for the feed server the app talks to: its answers that are not Atom feeds (images, streams, ads, JSON).
package server;

import static server.FeedServer.error;

import server.FeedServer.Answer;
import server.FeedServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The category document, PNG thumbnails and avatars (a solid colour from the id), stream bytes,
 * VAST ads and their pings, artist bundles and music videos (JSON), and subtitle tracks.
 */
final class Media {
	private final FeedData data;
	private final String base;

	Media(FeedData data, String base) {
		this.data = data;
		this.base = base;
	}

	Answer get(Req r, String[] s) throws IOException {
		String last = s[s.length - 1];
		switch (s[0]) {
		case "schemas":
			if (r.path.equals("/schemas/2007/categories.cat")) {
				return new Answer(200, "application/atomcat+xml; charset=UTF-8",
						new AtomWriter(base, data).categories(r.q.getOrDefault("hl", "en-US")));
			}
			break;
		case "vi":
			int[] size = last.equals("default.png") ? new int[] {120, 90} : last.equals("mqdefault.png") ? new int[] {320, 180}
					: last.equals("hqdefault.png") ? new int[] {480, 360} : null;
			if (s.length == 3 && size != null && data.videos.containsKey(s[1])) {
				// The thumbnail is one solid colour from the id's hash at the requested size,
				// unlike a real video thumbnail, which shows a frame of the video.
				return png(s[1], size[0], size[1]);
			}
			break;
		case "avatar":
			String user = last.replaceFirst("\\.png$", "");
			if (s.length == 2 && data.users.containsKey(user)) {
				return png(user, 88, 88);
			}
			break;
		case "stream":
			FeedData.Video v = s.length == 3 ? data.videos.get(s[1]) : null;
			for (String name : v == null ? new ArrayList<String>() : v.formats) {
				String[] f = AtomWriter.format(name);
				if (f[1].equals(s[2])) {
					// No media bytes are produced here: the body is empty and only a filler length
					// from AtomWriter.streamLength is set, whereas a real stream carries the
					// encoded video.
					Answer a = new Answer(200, f[2], "");
					a.filler = AtomWriter.streamLength(v, f);
					return a;
				}
			}
			break;
		case "ads":
			if (last.equals("vast")) {
				return vast(data.videos.get(r.q.getOrDefault("video", "")));
			}
			if (last.equals("ping")) {
				// The ping's event and video parameters are ignored and nothing is recorded; it
				// just answers 204.
				return new Answer(204, null, "");
			}
			break;
		case "artist":
			FeedData.Artist a = s.length == 2 ? data.artists.get(s[1]) : null;
			if (a != null) {
				StringBuilder related = new StringBuilder();
				for (String id : a.related) {
					FeedData.Artist other = data.artists.get(id);
					if (other != null) {
						related.append(related.length() == 0 ? "" : ",").append("{\"id\":").append(js(id)).append(",\"name\":").append(js(other.name)).append('}');
					}
				}
				return json("{\"artistId\":" + js(a.id) + ",\"artistName\":" + js(a.name) + ",\"timestamp\":" + data.loaded
						+ ",\"artistTape\":" + musicVideos(a.tape, a) + ",\"mixTape\":" + musicVideos(a.mix, a)
						+ ",\"related\":[" + related + "]}");
			}
			break;
		case "music":
			if (last.equals("videos")) {
				List<String> ids = new ArrayList<>();
				for (String id : FeedData.split(r.q.getOrDefault("ids", ""))) {
					if (data.artistOf(id) != null) {
						ids.add(id);
					}
				}
				return json(musicVideos(ids, null));
			}
			break;
		case "subtitles":
			if (s.length == 2 && data.videos.containsKey(s[1])) {
				StringBuilder tracks = new StringBuilder();
				List<String> langs = new ArrayList<>();
				for (FeedData.Caption c : data.captionsOf(s[1], null)) {
					if (!langs.contains(c.lang)) {
						langs.add(c.lang);
						tracks.append(tracks.length() == 0 ? "" : ",").append("{\"languageCode\":").append(js(c.lang))
								.append(",\"trackName\":").append(js(c.name)).append(",\"url\":").append(js(base + "subtitles/" + s[1] + "/" + c.lang)).append('}');
					}
				}
				return json("{\"videoId\":" + js(s[1]) + ",\"tracks\":[" + tracks + "]}");
			}
			List<FeedData.Caption> cues = s.length == 3 ? data.captionsOf(s[1], s[2]) : new ArrayList<>();
			if (!cues.isEmpty()) {
				StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><transcript>");
				for (FeedData.Caption c : cues) {
					xml.append("<text start='").append(c.start).append("' dur='").append(c.dur).append("'>")
							.append(AtomWriter.escape(c.text)).append("</text>");
				}
				return new Answer(200, "text/xml; charset=UTF-8", xml.append("</transcript>").toString());
			}
			break;
		}
		throw error(404, "Nothing at " + r.path);
	}

	/** A VAST 2.0 inline linear ad: the ad video the data names for this video. */
	private Answer vast(FeedData.Video v) {
		FeedData.Video ad = v == null || v.ad == null ? null : data.videos.get(v.ad);
		if (ad == null) {
			throw error(404, "No ad");
		}
		String[] f = AtomWriter.format(ad.formats.contains("360p") ? "360p" : ad.formats.get(0));
		String ping = AtomWriter.escape(base + "ads/ping?video=" + v.id + "&event=");
		int skip = ad.duration > 30 ? 5 : -1;
		String xml = "<?xml version='1.0' encoding='UTF-8'?><VAST version='2.0'><Ad id='ad-" + v.id + "'><InLine>"
				+ "<AdSystem>feedserver</AdSystem><AdTitle>" + AtomWriter.escape(ad.title) + "</AdTitle>"
				+ "<Impression>" + ping + "impression</Impression><Creatives><Creative><Linear>"
				+ String.format("<Duration>%02d:%02d:%02d</Duration>", ad.duration / 3600, ad.duration / 60 % 60, ad.duration % 60)
				+ "<TrackingEvents><Tracking event='start'>" + ping + "start</Tracking><Tracking event='midpoint'>" + ping
				+ "midpoint</Tracking><Tracking event='complete'>" + ping + "complete</Tracking><Tracking event='skip'>" + ping
				+ "skip</Tracking></TrackingEvents>"
				+ "<VideoClicks><ClickThrough>" + base + "watch?v=" + ad.id + "</ClickThrough></VideoClicks>"
				+ "<MediaFiles><MediaFile delivery='progressive' type='" + f[2] + "' width='640' height='360'>"
				+ base + "stream/" + ad.id + "/" + f[1] + "</MediaFile></MediaFiles></Linear></Creative></Creatives>"
				+ "<Extensions><Extension type='feedserver'><AdVideoId>" + ad.id + "</AdVideoId><Skippable>" + (skip > 0)
				+ "</Skippable>" + (skip > 0 ? "<TimeToSkip>" + skip + "</TimeToSkip>" : "")
				+ "</Extension></Extensions></InLine></Ad></VAST>";
		return new Answer(200, "text/xml; charset=UTF-8", xml);
	}

	/** The music videos of the ids; each one's artist is the one whose tape holds it, else {@code fallback}. */
	private String musicVideos(List<String> ids, FeedData.Artist fallback) {
		StringBuilder sb = new StringBuilder("[");
		for (String id : ids) {
			FeedData.Video v = data.videos.get(id);
			FeedData.Artist a = data.artistOf(id) != null ? data.artistOf(id) : fallback;
			if (v != null) {
				sb.append(sb.length() == 1 ? "" : ",").append("{\"videoId\":").append(js(id)).append(",\"artistId\":").append(js(a.id))
						.append(",\"artistName\":").append(js(a.name)).append(",\"trackId\":").append(js(a.id + "-" + id))
						.append(",\"trackName\":").append(js(v.title)).append(",\"duration\":").append(v.duration).append('}');
			}
		}
		return sb.append(']').toString();
	}

	private static Answer json(String body) {
		return new Answer(200, "application/json; charset=UTF-8", body);
	}

	private static String js(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A PNG of one colour taken from the id's hash. */
	private static Answer png(String id, int w, int h) throws IOException {
		int rgb = id.hashCode() & 0xffffff;
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(w);
		ihdr.writeInt(h);
		ihdr.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		Answer a = new Answer(200, "image/png", "");
		a.body = out.toByteArray();
		return a;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] bytes) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(bytes);
		d.writeInt(bytes.length);
		d.write(name);
		d.write(bytes);
		d.writeInt((int) crc.getValue());
	}
}
