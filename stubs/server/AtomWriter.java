// Stand-in for the feed server the app talks to: writes its answers as Atom XML in the GData v2 shape.
package server;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * Writes feeds and entries (videos, list items, playlists, subscriptions, comments, profiles,
 * activity events, live events), the category document and error documents. One writer per answer.
 */
final class AtomWriter {
	static final String YT = "http://gdata.ixnerex.com/schemas/2007";
	static final String GD = "http://schemas.google.com/g/2005";
	private static final String TAG = "tag:feedserver,2008:";
	private static final String NAMESPACES = " xmlns='http://www.w3.org/2005/Atom' xmlns:app='http://www.w3.org/2007/app'"
			+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
			+ " xmlns:gd='" + GD + "' xmlns:yt='" + YT + "'";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
			.withZone(ZoneOffset.UTC);
	/** Formats: name, yt:format code, mime type, bytes a second of the stand-in's stream. */
	static final String[][] FORMATS = {
			{"hls", "93", "application/x-mpegURL", "2000"}, {"720p", "22", "video/mp4", "4000"},
			{"480p", "35", "video/mp4", "3000"}, {"360p", "18", "video/mp4", "2000"},
			{"240p", "36", "video/3gpp", "1000"}, {"144p", "17", "video/3gpp", "500"},
			{"3d720p", "84", "video/mp4", "4000"}, {"3d360p", "82", "video/mp4", "2000"}};

	private final StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
	private final String base, api;
	private final FeedData data;

	AtomWriter(String base, FeedData data) {
		this.base = base;
		this.api = base + "feeds/api/";
		this.data = data;
	}

	static String[] format(String name) {
		for (String[] f : FORMATS) {
			if (f[0].equals(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * A feed of entries. The feed of a playlist's videos (playlist not null) has the playlist's
	 * description as its subtitle, its owner as its author, its id and its edit link.
	 */
	String feed(String title, String self, int total, int start, int max, String next, List<?> entries,
			FeedData.Playlist playlist) {
		sb.append("<feed").append(NAMESPACES).append('>');
		el("id", self).el("updated", date(System.currentTimeMillis())).el("title", title);
		if (playlist == null) {
			open("author").el("name", "feedserver").close("author");
		} else {
			el("subtitle", playlist.description);
			author(playlist.owner);
			el("yt:playlistId", playlist.id);
			link("edit", api + "users/" + playlist.owner + "/playlists/" + playlist.id);
		}
		link("self", self).link("next", next);
		el("openSearch:totalResults", total).el("openSearch:startIndex", start).el("openSearch:itemsPerPage", max);
		for (Object o : entries) {
			entry(o, false);
		}
		return close("feed").toString();
	}

	/** A single entry as the whole answer. */
	String entry(Object o) {
		entry(o, true);
		return sb.toString();
	}

	String categories(String lang) {
		sb.append("<app:categories xmlns:app='http://www.w3.org/2007/app' xmlns:atom='http://www.w3.org/2005/Atom'"
				+ " xmlns:yt='" + YT + "' fixed='yes' scheme='" + YT + "/categories.cat'>");
		for (FeedData.Category c : data.categories.values()) {
			open("atom:category", "term", c.term, "label", c.label, "xml:lang", lang);
			if (c.assignable) {
				empty("yt:assignable");
			}
			if (!c.regions.isEmpty()) {
				empty("yt:browsable", "regions", c.regions);
			}
			if (!c.assignable && c.regions.isEmpty()) {
				empty("yt:deprecated");
			}
			close("atom:category");
		}
		return close("app:categories").toString();
	}

	String error(String domain, String code, String reason) {
		sb.append("<errors xmlns='" + GD + "'>");
		open("error").el("domain", domain).el("code", code).el("internalReason", reason).close("error");
		return close("errors").toString();
	}

	private void entry(Object o, boolean root) {
		sb.append("<entry").append(root ? NAMESPACES : "").append('>');
		if (o instanceof FeedData.Video) {
			FeedData.Video v = (FeedData.Video) o;
			video(v, null, api + "users/" + v.author + "/uploads/" + v.id);
		} else if (o instanceof FeedData.Item) {
			FeedData.Item i = (FeedData.Item) o;
			video(data.videos.get(i.videoId), i, api + i.list + "/" + i.id);
		} else if (o instanceof FeedData.User) {
			profile((FeedData.User) o);
		} else if (o instanceof FeedData.Playlist) {
			playlist((FeedData.Playlist) o);
		} else if (o instanceof FeedData.Subscription) {
			subscription((FeedData.Subscription) o);
		} else if (o instanceof FeedData.Comment) {
			comment((FeedData.Comment) o);
		} else if (o instanceof FeedData.Event) {
			event((FeedData.Event) o);
		} else if (o instanceof FeedData.LiveEvent) {
			liveEvent((FeedData.LiveEvent) o);
		} else {
			el("yt:username", o);
		}
		close("entry");
	}

	private void video(FeedData.Video v, FeedData.Item item, String edit) {
		String self = api + "videos/" + v.id;
		el("id", item == null ? TAG + "video:" + v.id : TAG + item.list.replace('/', ':') + ":" + item.id);
		el("published", date(v.published)).el("updated", date(item != null ? item.added : v.published));
		if (!v.state.equals("playable") || v.privacy.equals("private")) {
			open("app:control");
			if (v.privacy.equals("private")) {
				el("app:draft", "yes");
			}
			if (!v.state.equals("playable")) {
				empty("yt:state", "name", v.state);
			}
			close("app:control");
		}
		kind("video");
		FeedData.Category c = data.categories.get(v.category);
		empty("category", "scheme", YT + "/categories.cat", "term", v.category, "label", c == null ? v.category : c.label);
		el("title", v.title);
		empty("link", "rel", "alternate", "type", "text/html", "href", base + "watch?v=" + v.id);
		link(YT + "#video.related", self + "/related").link(YT + "#video.ratings", self + "/ratings");
		link(YT + "#video.complaints", self + "/complaints");
		link(YT + "#video.ad", v.ad == null ? null : base + "ads/vast?video=" + v.id);
		link(YT + "#video.captionTracks", data.captionsOf(v.id, null).isEmpty() ? null : base + "subtitles/" + v.id);
		link("self", self).link("edit", edit);
		author(v.author);
		empty("yt:accessControl", "action", "comment", "permission", "allowed");
		empty("yt:accessControl", "action", "rate", "permission", "allowed");
		empty("yt:accessControl", "action", "list", "permission", v.privacy.equals("unlisted") ? "denied" : "allowed");
		open("gd:comments");
		empty("gd:feedLink", "rel", YT + "#comments", "href", self + "/comments", "countHint", "" + data.commentsOf(v.id).size());
		close("gd:comments");
		if (v.formats.contains("720p")) {
			empty("yt:hd");
		}
		if (v.threeD != null) {
			empty("yt:threed", "source", v.threeD);
		}
		if (v.live) {
			empty("yt:live");
		}
		open("media:group");
		el("media:category", v.category, "label", c == null ? v.category : c.label, "scheme", YT + "/categories.cat");
		for (String name : v.formats) {
			String[] f = format(name);
			empty("media:content", "url", base + "stream/" + v.id + "/" + f[1], "type", f[2], "medium", "video",
					"expression", v.live ? "nonstop" : "full", "duration", "" + v.duration,
					"fileSize", "" + streamLength(v, f), "yt:format", f[1], "yt:quality", name.replace("3d", ""),
					"yt:threed", name.startsWith("3d") ? "true" : null);
		}
		FeedData.User owner = data.users.get(v.author);
		el("media:credit", v.author, "role", "uploader", "yt:display", owner == null ? v.author : owner.display);
		el("media:description", v.description, "type", "plain");
		el("media:keywords", String.join(", ", v.tags));
		empty("media:player", "url", base + "watch?v=" + v.id);
		thumbnail(v.id, "default", 120, 90).thumbnail(v.id, "mqdefault", 320, 180).thumbnail(v.id, "hqdefault", 480, 360);
		el("media:title", v.title, "type", "plain");
		empty("yt:duration", "seconds", "" + v.duration);
		if (v.privacy.equals("private")) {
			empty("yt:private");
		}
		el("yt:uploaded", date(v.published)).el("yt:uploaderId", v.author).el("yt:videoid", v.id);
		close("media:group");
		int likes = data.likes(v, "like"), dislikes = data.likes(v, "dislike");
		empty("gd:rating", "average", String.format(Locale.ROOT, "%.2f", data.average(v)), "max", "5", "min", "1",
				"numRaters", "" + (likes + dislikes), "rel", GD + "#overall");
		empty("yt:statistics", "favoriteCount", "" + data.favoriteCount(v.id), "viewCount", "" + v.views);
		empty("yt:rating", "numDislikes", "" + dislikes, "numLikes", "" + likes);
		if (item != null && (item.list.startsWith("playlists/") || item.list.endsWith("/watch_later"))) {
			el("yt:position", data.list(item.list).indexOf(item) + 1);
		}
	}

	static long streamLength(FeedData.Video v, String[] format) {
		return (v.duration > 0 ? v.duration : 60) * Long.parseLong(format[3]);
	}

	private void profile(FeedData.User u) {
		String self = api + "users/" + u.username;
		el("id", TAG + "user:" + u.username).el("published", date(u.joined)).el("updated", date(u.joined));
		kind("userProfile");
		el("title", u.display).el("summary", given(u.about));
		link("self", self);
		author(u.username);
		el("yt:age", given(u.age)).el("yt:gender", given(u.gender)).el("yt:location", given(u.location)).el("yt:aboutMe", given(u.about));
		el("yt:username", u.username, "display", u.display);
		empty("media:thumbnail", "url", base + "avatar/" + u.username + ".png", "width", "88", "height", "88");
		long views = 0;
		List<FeedData.Video> uploads = data.uploads(u.username, false);
		for (FeedData.Video v : uploads) {
			views += v.views;
		}
		empty("yt:statistics", "subscriberCount", "" + data.subscriberCount(u.username), "totalUploadViews", "" + views,
				"videoWatchCount", "" + data.list("users/" + u.username + "/watch_history").size());
		feedLink("uploads", self, uploads.size()).feedLink("favorites", self, data.list("users/" + u.username + "/favorites").size());
		feedLink("playlists", self, -1).feedLink("subscriptions", self, data.subscriptionsOf(u.username).size());
		feedLink("activity", self, -1).feedLink("events", self, -1).feedLink("newsubscriptionvideos", self, -1);
		feedLink("watch_later", self, -1).feedLink("watch_history", self, -1).feedLink("recommendations", self, -1);
	}

	private AtomWriter feedLink(String feed, String self, int count) {
		return empty("gd:feedLink", "rel", YT + "#user." + feed, "href", self + "/" + feed, "countHint", count < 0 ? null : "" + count);
	}

	private void playlist(FeedData.Playlist p) {
		List<FeedData.Item> items = data.list("playlists/" + p.id);
		el("id", TAG + "user:" + p.owner + ":playlist:" + p.id).el("published", date(p.published)).el("updated", date(p.updated));
		kind("playlistLink");
		el("title", p.title).el("summary", p.description);
		empty("content", "type", "application/atom+xml;type=feed", "src", api + "playlists/" + p.id);
		link("edit", api + "users/" + p.owner + "/playlists/" + p.id);
		author(p.owner);
		el("yt:countHint", items.size()).el("yt:playlistId", p.id);
		if (p.privacy.equals("private")) {
			empty("yt:private");
		}
		if (!items.isEmpty()) {
			open("media:group").thumbnail(items.get(0).videoId, "hqdefault", 480, 360).close("media:group");
		}
	}

	private void subscription(FeedData.Subscription s) {
		FeedData.User channel = data.users.get(s.channel);
		String display = channel == null ? s.channel : channel.display;
		el("id", TAG + "user:" + s.user + ":subscription:" + s.id).el("published", date(s.added)).el("updated", date(s.added));
		kind("subscription");
		empty("category", "scheme", YT + "/subscriptiontypes.cat", "term", "channel");
		el("title", display);
		empty("content", "type", "application/atom+xml;type=feed", "src", api + "users/" + s.channel + "/uploads");
		link("related", api + "users/" + s.channel).link("edit", api + "users/" + s.user + "/subscriptions/" + s.id);
		author(s.user);
		el("yt:username", s.channel, "display", display);
		el("yt:countHint", data.uploads(s.channel, false).size());
		empty("media:thumbnail", "url", base + "avatar/" + s.channel + ".png", "width", "88", "height", "88");
	}

	private void comment(FeedData.Comment c) {
		String self = api + "videos/" + c.videoId + "/comments/" + c.id;
		el("id", TAG + "video:" + c.videoId + ":comment:" + c.id).el("published", date(c.published)).el("updated", date(c.published));
		kind("comment");
		el("title", c.text.length() > 40 ? c.text.substring(0, 40) : c.text).el("content", c.text);
		link(YT + "#in-reply-to", api + "videos/" + c.videoId).link("self", self);
		author(c.author);
		el("yt:videoid", c.videoId);
	}

	private void event(FeedData.Event e) {
		FeedData.User subject = data.users.get(e.subject);
		el("id", TAG + "event:" + e.id).el("updated", date(e.when));
		kind("userEvent");
		empty("category", "scheme", YT + "/userevents.cat", "term", e.action);
		el("title", e.subject + " " + e.action.replace('_', ' '));
		author(e.subject);
		el("yt:subject", e.subject, "display", subject == null ? e.subject : subject.display);
		if (e.channel != null) {
			FeedData.User target = data.users.get(e.channel);
			link(YT + "#user", api + "users/" + e.channel);
			el("yt:username", e.channel, "display", target == null ? e.channel : target.display);
		} else {
			videoLink(e.videoId);
		}
	}

	private void liveEvent(FeedData.LiveEvent e) {
		FeedData.Video v = data.videos.get(e.videoId);
		el("id", TAG + "live:event:" + e.id).el("published", date(e.start)).el("updated", date(Math.max(e.start, e.end)));
		kind("liveEvent");
		el("title", e.title).el("summary", v == null ? "" : v.description);
		empty("content", "type", "application/atom+xml", "src", api + "videos/" + e.videoId);
		link("self", api + "live/events/" + e.id);
		author(v == null ? "" : v.author);
		el("yt:status", e.status.equals("live") ? "active" : e.status.equals("upcoming") ? "pending" : e.status);
		empty("yt:when", "start", date(e.start), "end", e.end == 0 ? null : date(e.end));
		videoLink(e.videoId);
	}

	/** A link to the video and the video's whole entry inside a gd:entryLink. */
	private void videoLink(String videoId) {
		link(YT + "#video", api + "videos/" + videoId);
		el("yt:videoid", videoId);
		FeedData.Video v = data.videos.get(videoId);
		if (v != null) {
			open("gd:entryLink", "rel", YT + "#video", "href", api + "videos/" + videoId);
			entry(v, false);
			close("gd:entryLink");
		}
	}

	private void author(String name) {
		open("author").el("name", name).el("uri", api + "users/" + name).el("yt:userId", name).close("author");
	}

	private AtomWriter thumbnail(String id, String name, int w, int h) {
		return empty("media:thumbnail", "url", base + "vi/" + id + "/" + name + ".png", "width", "" + w, "height", "" + h, "yt:name", name);
	}

	private void kind(String term) {
		empty("category", "scheme", GD + "#kind", "term", YT + "#" + term);
	}

	private static String given(String s) {
		return s.isEmpty() ? null : s;
	}

	static String date(long millis) {
		return DATE.format(Instant.ofEpochMilli(millis));
	}

	// ---- plain XML

	private AtomWriter link(String rel, String href) {
		return href == null ? this : empty("link", "rel", rel, "type", "application/atom+xml", "href", href);
	}

	private AtomWriter open(String tag, String... attrs) {
		sb.append('<').append(tag);
		attrs(attrs);
		sb.append('>');
		return this;
	}

	private AtomWriter close(String tag) {
		sb.append("</").append(tag).append('>');
		return this;
	}

	private AtomWriter empty(String tag, String... attrs) {
		sb.append('<').append(tag);
		attrs(attrs);
		sb.append("/>");
		return this;
	}

	/** An element with text; none when the text is null. */
	private AtomWriter el(String tag, Object text, String... attrs) {
		return text == null ? this : open(tag, attrs).text(text.toString()).close(tag);
	}

	private void attrs(String[] attrs) {
		for (int i = 0; i < attrs.length; i += 2) {
			if (attrs[i + 1] != null) {
				sb.append(' ').append(attrs[i]).append("='");
				text(attrs[i + 1]);
				sb.append('\'');
			}
		}
	}

	private AtomWriter text(String s) {
		sb.append(escape(s));
		return this;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
