// Stand-in for the feed server the app talks to: the data it serves, read from its file and changed in memory.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data: users, videos, categories, playlists and the users' lists, subscriptions,
 * comments, ratings, live events, artists, captions and screens. The file format is in README.md.
 * Not thread-safe: the server calls it under its own lock.
 */
public final class FeedData {
	static final class User {
		String username, display, email, token, age, gender, location, about;
		long joined;
	}

	static final class Video {
		String id, title, description, author, category, privacy, state, threeD, ad;
		int duration, likes, dislikes;
		long views, published;
		boolean live;
		List<String> formats, tags;
	}

	static final class Category {
		String term, label, regions;
		boolean assignable;
	}

	static final class Playlist {
		String id, owner, title, description, privacy;
		long published, updated;
	}

	/** One video in a list; {@code list} is its list's path under /feeds/api/, e.g. users/ann/favorites. */
	static final class Item {
		String id, list, videoId;
		long added;
	}

	static final class Subscription {
		String id, user, channel;
		long added;
	}

	static final class Comment {
		String id, videoId, author, text;
		long published;
	}

	static final class Rating {
		String user, videoId, value;
		long time;
	}

	static final class LiveEvent {
		String id, videoId, status, title;
		long start, end;
	}

	/** An activity entry: {@code subject} did {@code action} on a video or a channel. */
	static final class Event {
		String id, action, subject, videoId, channel;
		long when;
	}

	static final class Artist {
		String id, name;
		List<String> tape, mix, related;
	}

	static final class Caption {
		String videoId, lang, name, text;
		double start, dur;
	}

	final long loaded = System.currentTimeMillis();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, User> tokens = new HashMap<>();
	final Map<String, Video> videos = new LinkedHashMap<>();
	final Map<String, Category> categories = new LinkedHashMap<>();
	final Map<String, Playlist> playlists = new LinkedHashMap<>();
	final Map<String, List<Item>> lists = new HashMap<>();
	final List<Subscription> subscriptions = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Rating> ratings = new ArrayList<>();
	final List<String[]> complaints = new ArrayList<>();
	final List<LiveEvent> liveEvents = new ArrayList<>();
	final Map<String, Artist> artists = new LinkedHashMap<>();
	final List<Caption> captions = new ArrayList<>();
	/** Screens as {id, name, pairing code}, for the TV stand-in. */
	public final List<String[]> screens = new ArrayList<>();
	private int serial;

	public static FeedData load(String path) throws IOException {
		FeedData d = new FeedData();
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "user":
				User u = new User();
				u.username = f[1].equals("-") ? null : f[1];
				u.display = f[2];
				u.email = f[3];
				u.token = f[4];
				u.joined = d.time(f[5]);
				u.age = f[6];
				u.gender = f[7];
				u.location = f[8];
				u.about = f[9];
				d.tokens.put(u.token, u);
				if (u.username != null) {
					d.users.put(u.username, u);
				}
				break;
			case "video":
				Video v = new Video();
				v.id = f[1];
				v.title = f[2];
				v.author = f[3];
				v.category = f[4];
				v.duration = Integer.parseInt(f[5]);
				v.views = Long.parseLong(f[6]);
				v.likes = Integer.parseInt(f[7]);
				v.dislikes = Integer.parseInt(f[8]);
				v.published = d.time(f[9]);
				v.privacy = f[10];
				v.state = f[11];
				v.threeD = f[12].isEmpty() ? null : f[12];
				v.live = f[13].equals("live");
				v.formats = split(f[14]);
				v.ad = f[15].isEmpty() ? null : f[15];
				v.tags = split(f[16]);
				v.description = f[17];
				d.videos.put(v.id, v);
				break;
			case "category":
				Category c = new Category();
				c.term = f[1];
				c.label = f[2];
				c.assignable = f[3].equals("yes");
				c.regions = f[4];
				d.categories.put(c.term, c);
				break;
			case "playlist":
				Playlist p = new Playlist();
				p.id = f[1];
				p.owner = f[2];
				p.published = p.updated = d.time(f[3]);
				p.privacy = f[4];
				p.title = f[5];
				p.description = f[7];
				d.playlists.put(p.id, p);
				for (String id : split(f[6])) {
					d.addItem("playlists/" + p.id, id, p.published);
				}
				break;
			case "favorite":
			case "watch_later":
			case "watch_history":
				d.addItem("users/" + f[1] + "/" + (f[0].equals("favorite") ? "favorites" : f[0]), f[2], d.time(f[3]));
				break;
			case "subscription":
				d.subscribe(f[1], f[2], d.time(f[3]));
				break;
			case "comment":
				d.addComment(f[1], f[2], f[4], d.time(f[3]));
				break;
			case "live":
				LiveEvent e = new LiveEvent();
				e.id = f[1];
				e.videoId = f[2];
				e.status = f[3];
				e.start = d.time(f[4]);
				e.end = d.time(f[5]);
				e.title = f[6];
				d.liveEvents.add(e);
				break;
			case "artist":
				Artist a = new Artist();
				a.id = f[1];
				a.name = f[2];
				a.tape = split(f[3]);
				a.mix = split(f[4]);
				a.related = split(f[5]);
				d.artists.put(a.id, a);
				break;
			case "caption":
				Caption k = new Caption();
				k.videoId = f[1];
				k.lang = f[2];
				k.name = f[3];
				k.start = Double.parseDouble(f[4]);
				k.dur = Double.parseDouble(f[5]);
				k.text = f[6];
				d.captions.add(k);
				break;
			case "screen":
				d.screens.add(new String[] {f[1], f[2], f[3]});
				break;
			default:
				throw new IOException("unknown record: " + line);
			}
		}
		return d;
	}

	static List<String> split(String s) {
		List<String> out = new ArrayList<>();
		for (String part : s.split(",")) {
			if (!part.trim().isEmpty()) {
				out.add(part.trim());
			}
		}
		return out;
	}

	/** An ISO instant, or a time relative to the load: -3h, +2d, -40m; empty is 0 (none). */
	long time(String s) {
		if (s.isEmpty()) {
			return 0;
		}
		if (s.startsWith("-") || s.startsWith("+")) {
			long n = Long.parseLong(s.substring(1, s.length() - 1));
			long unit = s.endsWith("d") ? 86400000L : s.endsWith("h") ? 3600000L : 60000L;
			return loaded + (s.startsWith("-") ? -n : n) * unit;
		}
		return Instant.parse(s).toEpochMilli();
	}

	String nextId(String prefix) {
		return prefix + (++serial);
	}

	// ---- reads

	/** A video anyone may find in searches, standard feeds and other users' uploads. */
	static boolean listed(Video v) {
		return v.privacy.equals("public") && v.state.equals("playable");
	}

	/** A video the viewer (null when anonymous) may open by id or see in a list. */
	static boolean visible(Video v, User viewer) {
		return !v.privacy.equals("private") || viewer != null && v.author.equals(viewer.username);
	}

	List<Item> list(String path) {
		return lists.computeIfAbsent(path, k -> new ArrayList<>());
	}

	List<Video> uploads(String user, boolean all) {
		List<Video> out = new ArrayList<>();
		for (Video v : videos.values()) {
			if (v.author.equals(user) && (all || listed(v))) {
				out.add(v);
			}
		}
		out.sort(Comparator.comparingLong((Video v) -> v.published).reversed());
		return out;
	}

	List<Subscription> subscriptionsOf(String user) {
		List<Subscription> out = new ArrayList<>();
		for (Subscription s : subscriptions) {
			if (s.user.equals(user)) {
				out.add(s);
			}
		}
		return out;
	}

	List<String> channelsOf(String user) {
		List<String> out = new ArrayList<>();
		for (Subscription s : subscriptionsOf(user)) {
			out.add(s.channel);
		}
		return out;
	}

	int subscriberCount(String channel) {
		int n = 0;
		for (Subscription s : subscriptions) {
			n += s.channel.equals(channel) ? 1 : 0;
		}
		return n;
	}

	int favoriteCount(String videoId) {
		int n = 0;
		for (Map.Entry<String, List<Item>> e : lists.entrySet()) {
			if (e.getKey().endsWith("/favorites")) {
				for (Item i : e.getValue()) {
					n += i.videoId.equals(videoId) ? 1 : 0;
				}
			}
		}
		return n;
	}

	List<Comment> commentsOf(String videoId) {
		List<Comment> out = new ArrayList<>();
		for (Comment c : comments) {
			if (c.videoId.equals(videoId)) {
				out.add(0, c);
			}
		}
		return out;
	}

	int likes(Video v, String value) {
		int n = value.equals("like") ? v.likes : v.dislikes;
		for (Rating r : ratings) {
			n += r.videoId.equals(v.id) && r.value.equals(value) ? 1 : 0;
		}
		return n;
	}

	/** The average on the 1..5 scale, from likes (5) and dislikes (1). */
	double average(Video v) {
		int likes = likes(v, "like"), all = likes + likes(v, "dislike");
		return all == 0 ? 0 : 1 + 4.0 * likes / all;
	}

	/** Listed videos of the same category or with a shared tag, most shared tags first, then most viewed. */
	List<Video> related(Video of) {
		List<Video> out = new ArrayList<>();
		Map<Video, Integer> shared = new HashMap<>();
		for (Video v : videos.values()) {
			int n = 0;
			for (String t : v.tags) {
				n += of.tags.contains(t) ? 1 : 0;
			}
			if (v != of && listed(v) && (n > 0 || v.category.equals(of.category))) {
				out.add(v);
				shared.put(v, n);
			}
		}
		out.sort(Comparator.comparing((Video v) -> shared.get(v)).reversed().thenComparing(byViews()));
		return out;
	}

	static Comparator<Video> byViews() {
		return Comparator.comparingLong((Video v) -> v.views).reversed();
	}

	/**
	 * For a user: listed uploads of the channels they follow and listed videos of the categories
	 * of their favorites and history, minus their own and those they watched; most viewed first.
	 */
	List<Video> recommendations(User u) {
		List<String> channels = channelsOf(u.username), categories = new ArrayList<>(), seen = new ArrayList<>();
		for (String list : Arrays.asList("favorites", "watch_history")) {
			for (Item i : list("users/" + u.username + "/" + list)) {
				Video v = videos.get(i.videoId);
				if (v != null) {
					categories.add(v.category);
				}
				if (list.equals("watch_history")) {
					seen.add(i.videoId);
				}
			}
		}
		List<Video> out = new ArrayList<>();
		for (Video v : videos.values()) {
			if (listed(v) && !v.author.equals(u.username) && !seen.contains(v.id)
					&& (channels.contains(v.author) || categories.contains(v.category))) {
				out.add(v);
			}
		}
		out.sort(byViews());
		return out;
	}

	/** What the given users did: uploads, favorites, comments, ratings, subscriptions, playlist adds; newest first. */
	List<Event> activity(Collection<String> actors) {
		List<Event> out = new ArrayList<>();
		for (String a : actors) {
			for (Video v : uploads(a, false)) {
				out.add(event("video_uploaded", a, v.id, null, v.published));
			}
			for (Item i : list("users/" + a + "/favorites")) {
				out.add(event("video_favorited", a, i.videoId, null, i.added));
			}
			for (Playlist p : playlists.values()) {
				if (p.owner.equals(a) && p.privacy.equals("public")) {
					for (Item i : list("playlists/" + p.id)) {
						out.add(event("video_added_to_playlist", a, i.videoId, null, i.added));
					}
				}
			}
			for (Subscription s : subscriptionsOf(a)) {
				out.add(event("user_subscription_added", a, null, s.channel, s.added));
			}
		}
		for (Comment c : comments) {
			if (actors.contains(c.author)) {
				out.add(event("video_commented", c.author, c.videoId, null, c.published));
			}
		}
		for (Rating r : ratings) {
			if (actors.contains(r.user)) {
				out.add(event("video_rated", r.user, r.videoId, null, r.time));
			}
		}
		out.removeIf(e -> e.videoId != null && (videos.get(e.videoId) == null || !listed(videos.get(e.videoId))));
		out.sort(Comparator.comparingLong((Event e) -> e.when).reversed());
		return out;
	}

	private Event event(String action, String subject, String videoId, String channel, long when) {
		Event e = new Event();
		e.action = action;
		e.subject = subject;
		e.videoId = videoId;
		e.channel = channel;
		e.when = when;
		e.id = action + ":" + subject + ":" + (videoId != null ? videoId : channel) + ":" + when;
		return e;
	}

	/** The artist whose own tape holds the video, or null. */
	Artist artistOf(String videoId) {
		for (Artist a : artists.values()) {
			if (a.tape.contains(videoId)) {
				return a;
			}
		}
		return null;
	}

	List<Caption> captionsOf(String videoId, String lang) {
		List<Caption> out = new ArrayList<>();
		for (Caption c : captions) {
			if (c.videoId.equals(videoId) && (lang == null || c.lang.equals(lang))) {
				out.add(c);
			}
		}
		return out;
	}

	// ---- changes

	Item addItem(String list, String videoId, long time) {
		Item i = new Item();
		i.id = nextId("e");
		i.list = list;
		i.videoId = videoId;
		i.added = time;
		list(list).add(i);
		return i;
	}

	Item findItem(String list, String id) {
		for (Item i : list(list)) {
			if (i.id.equals(id)) {
				return i;
			}
		}
		return null;
	}

	Subscription subscribe(String user, String channel, long time) {
		Subscription s = new Subscription();
		s.id = nextId("s");
		s.user = user;
		s.channel = channel;
		s.added = time;
		subscriptions.add(s);
		return s;
	}

	Comment addComment(String videoId, String author, String text, long time) {
		Comment c = new Comment();
		c.id = nextId("c");
		c.videoId = videoId;
		c.author = author;
		c.text = text;
		c.published = time;
		comments.add(c);
		return c;
	}

	/** A user's new rating replaces their earlier one. */
	Rating rate(String user, String videoId, String value) {
		ratings.removeIf(r -> r.user.equals(user) && r.videoId.equals(videoId));
		Rating r = new Rating();
		r.user = user;
		r.videoId = videoId;
		r.value = value;
		r.time = System.currentTimeMillis();
		ratings.add(r);
		return r;
	}

	Playlist addPlaylist(String owner, String title, String description, String privacy) {
		Playlist p = new Playlist();
		p.id = nextId("PL");
		p.owner = owner;
		p.title = title;
		p.description = description;
		p.privacy = privacy;
		p.published = p.updated = System.currentTimeMillis();
		playlists.put(p.id, p);
		return p;
	}

	/** A new upload: it is processing, with no duration yet, and three mobile formats. */
	Video upload(String author, String title, String description, String category, List<String> tags, String privacy) {
		Video v = new Video();
		v.id = nextId("up");
		v.title = title;
		v.description = description;
		v.author = author;
		v.category = category;
		v.tags = tags;
		v.privacy = privacy;
		v.state = "processing";
		v.formats = split("360p,240p,144p");
		v.published = System.currentTimeMillis();
		videos.put(v.id, v);
		return v;
	}

	/** Names that are free: the hint itself (when free) first, then the hint with a number. */
	List<String> suggest(String hint) {
		List<String> out = new ArrayList<>();
		for (int n = 0; out.size() < 3; n++) {
			String name = n == 0 ? hint : hint + n;
			if (!taken(name)) {
				out.add(name);
			}
		}
		return out;
	}

	boolean taken(String name) {
		for (String u : users.keySet()) {
			if (u.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
