// Stand-in for the feed server the app talks to: its feed routes (GET) and the checks the changes share.
package server;

import static server.FeedServer.error;

import server.FeedServer.Answer;
import server.FeedServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the GETs under /feeds/api/: searches, standard and live feeds, users' feeds, playlists,
 * channels and username suggestions, with paging, all computed from the {@link FeedData}.
 */
final class FeedRoutes {
	/**
	 * Feeds here are computed from the in-memory FeedData, so results are deterministic, unlike a
	 * live feed service whose contents change independently of any request.
	 */
	static final String ATOM = "application/atom+xml; charset=UTF-8";
	private static final String[] STANDARD = {"top_rated", "top_favorites", "most_viewed", "most_discussed",
			"most_popular", "most_recent", "recently_featured"};

	final FeedData data;
	final String base;

	FeedRoutes(FeedData data, String base) {
		this.data = data;
		this.base = base;
	}

	Answer get(Req r, String[] p) {
		if (p.length == 0) {
			throw error(404, "No feed");
		}
		switch (p[0]) {
		case "videos":
			if (p.length == 1) {
				return feed(r, "Videos matching: " + r.q.getOrDefault("q", ""), order(filter(r, null, null), r.q.getOrDefault("orderby", "relevance")));
			}
			FeedData.Video v = video(r, p[1]);
			if (p.length == 2) {
				return entry(v);
			}
			if (p.length == 3 && p[2].equals("related")) {
				return feed(r, "Videos related to " + v.title, data.related(v));
			}
			if (p[2].equals("comments")) {
				for (FeedData.Comment c : data.commentsOf(v.id)) {
					if (p.length == 4 && c.id.equals(p[3])) {
						return entry(c);
					}
				}
				if (p.length == 3) {
					return feed(r, "Comments on " + v.title, data.commentsOf(v.id));
				}
			}
			break;
		case "standardfeeds":
			return standard(r, p.length == 3 ? p[1] : null, p[p.length - 1]);
		case "charts":
			if (p.length == 4 && p[1].equals("live") && p[2].equals("events")) {
				return live(r, p[3]);
			}
			break;
		case "live":
			for (FeedData.LiveEvent e : data.liveEvents) {
				if (p.length == 3 && e.id.equals(p[2])) {
					return entry(e);
				}
			}
			break;
		case "users":
			return user(r, p);
		case "playlists":
			if (p.length == 2) {
				FeedData.Playlist pl = playlist(r, p[1], false);
				return feed(r, pl.title, visibleItems(r, "playlists/" + pl.id, false), pl);
			}
			break;
		case "channels":
			return feed(r, "Channels matching: " + r.q.getOrDefault("q", ""), channels(r.q.getOrDefault("q", "")));
		case "suggest":
			String hint = r.q.getOrDefault("hint", "");
			if (!hint.matches("[A-Za-z0-9]{1,20}")) {
				throw error(400, "yt:validation", "invalid_format", "Usernames are 1 to 20 letters and digits");
			}
			return feed(r, "Usernames like " + hint, data.suggest(hint));
		}
		throw error(404, "No such feed: " + r.path);
	}

	FeedData.Video video(Req r, String id) {
		FeedData.Video v = data.videos.get(id);
		if (v == null) {
			throw error(404, "No video " + id);
		}
		if (!FeedData.visible(v, r.user)) {
			throw error(403, "Private video");
		}
		return v;
	}

	FeedData.Playlist playlist(Req r, String id, boolean mine) {
		FeedData.Playlist p = data.playlists.get(id);
		if (p == null) {
			throw error(404, "No playlist " + id);
		}
		if ((mine || p.privacy.equals("private")) && (r.user == null || !p.owner.equals(r.user.username))) {
			throw error(r.user == null ? 401 : 403, "Not your playlist");
		}
		return p;
	}

	/** The token's user, who must have a username (a channel). */
	FeedData.User me(Req r) {
		if (r.user == null) {
			throw error(401, "Needs a token");
		}
		if (r.user.username == null) {
			throw error(403, "yt:service", "signup_required", "The account has no username yet");
		}
		return r.user;
	}

	/** {@code default} is the token's user; others are looked up (404). */
	FeedData.User named(Req r, String name) {
		FeedData.User u = name.equals("default") ? me(r) : data.users.get(name);
		if (u == null) {
			throw error(404, "No user " + name);
		}
		return u;
	}

	/** The named user, who must be the token's user. */
	FeedData.User own(Req r, String name) {
		FeedData.User u = named(r, name);
		if (r.user != u) {
			throw error(r.user == null ? 401 : 403, "Not your feed");
		}
		return u;
	}

	private Answer user(Req r, String[] p) {
		if (p.length < 2) {
			throw error(404, "No user");
		}
		FeedData.User u = named(r, p[1]);
		if (p.length == 2) {
			return entry(u);
		}
		if (p.length > 3) {
			throw error(404, "No such feed: " + r.path);
		}
		String name = u.username, feed = p[2];
		switch (feed) {
		case "uploads":
			return feed(r, "Uploads by " + name, data.uploads(name, r.user == u));
		case "favorites":
			return feed(r, "Favorites of " + name, visibleItems(r, "users/" + name + "/favorites", true));
		case "playlists":
			List<FeedData.Playlist> pls = new ArrayList<>();
			for (FeedData.Playlist pl : data.playlists.values()) {
				if (pl.owner.equals(name) && (pl.privacy.equals("public") || r.user == u)) {
					pls.add(0, pl);
				}
			}
			return feed(r, "Playlists of " + name, pls);
		case "subscriptions":
			return feed(r, "Subscriptions of " + name, data.subscriptionsOf(name));
		case "activity":
			return feed(r, "Activity of " + name, data.activity(Collections.singletonList(name)));
		}
		if (!Arrays.asList("watch_later", "watch_history", "recommendations", "events", "newsubscriptionvideos").contains(feed)) {
			throw error(404, "No such feed: " + feed);
		}
		own(r, p[1]);
		switch (feed) {
		case "watch_later":
			return feed(r, "Watch later", visibleItems(r, "users/" + name + "/watch_later", false));
		case "watch_history":
			return feed(r, "Watch history", visibleItems(r, "users/" + name + "/watch_history", true));
		case "recommendations":
			return feed(r, "Recommendations for " + name, data.recommendations(u));
		case "events":
			return feed(r, "Activity of the channels " + name + " follows", data.activity(data.channelsOf(name)));
		case "newsubscriptionvideos":
			List<FeedData.Video> out = new ArrayList<>();
			for (String channel : data.channelsOf(name)) {
				out.addAll(data.uploads(channel, false));
			}
			out.sort(Comparator.comparingLong((FeedData.Video v) -> v.published).reversed());
			return feed(r, "New videos from the channels " + name + " follows", out);
		}
		throw error(404, "No such feed: " + feed);
	}

	private List<FeedData.Item> visibleItems(Req r, String list, boolean newestFirst) {
		List<FeedData.Item> out = new ArrayList<>();
		for (FeedData.Item i : data.list(list)) {
			FeedData.Video v = data.videos.get(i.videoId);
			if (v != null && FeedData.visible(v, r.user)) {
				out.add(newestFirst ? 0 : out.size(), i);
			}
		}
		return out;
	}

	private List<FeedData.User> channels(String query) {
		List<FeedData.User> out = new ArrayList<>();
		String q = query.toLowerCase();
		for (FeedData.User u : data.users.values()) {
			if ((u.username + " " + u.display + " " + u.about).toLowerCase().contains(q)) {
				out.add(u);
			}
		}
		out.sort(Comparator.comparingInt((FeedData.User u) -> data.subscriberCount(u.username)).reversed());
		return out;
	}

	/**
	 * Listed videos that pass the request's filters (q, category, author, time, duration, hd) and are
	 * browsable in the region (if any), most relevant first.
	 */
	private List<FeedData.Video> filter(Req r, String category, String region) {
		String[] terms = r.q.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
		String categories = category != null ? category : r.q.get("category");
		String author = r.q.get("author"), duration = r.q.get("duration");
		long since = since(r.q.getOrDefault("time", "all_time"));
		List<FeedData.Video> out = new ArrayList<>();
		Map<FeedData.Video, Integer> score = new HashMap<>();
		for (FeedData.Video v : data.videos.values()) {
			int total = 0;
			boolean all = FeedData.listed(v) && v.published >= since;
			for (String t : terms) {
				// Relevance in this stub is a plain substring score: each query term scores 3 for
				// a title hit, 2 for a tag hit and 1 for a description hit, and ties fall back to
				// views. For "cat video" on a title holding both words, the total is 3+3=6, plus
				// any tag or description hits. A real search service ranks by far more than this.
				int s = t.isEmpty() ? 1 : (v.title.toLowerCase().contains(t) ? 3 : 0)
						+ (v.tags.stream().anyMatch(tag -> tag.toLowerCase().contains(t)) ? 2 : 0)
						+ (v.description.toLowerCase().contains(t) ? 1 : 0);
				all &= s > 0;
				total += s;
			}
			if (categories != null) {
				all &= Arrays.stream(categories.split("[|,]")).anyMatch(c -> Character.isUpperCase(c.charAt(0))
						? c.equals(v.category) : v.tags.stream().anyMatch(tag -> tag.equalsIgnoreCase(c)));
			}
			all &= author == null || author.equals(v.author);
			all &= !"true".equals(r.q.get("hd")) || v.formats.contains("720p");
			all &= duration == null || duration.equals(v.duration < 240 ? "short" : v.duration <= 1200 ? "medium" : "long");
			if (region != null) {
				FeedData.Category c = data.categories.get(v.category);
				all &= c != null && Arrays.asList(c.regions.split(" ")).contains(region);
			}
			if (all) {
				out.add(v);
				score.put(v, total);
			}
		}
		out.sort(Comparator.comparing((FeedData.Video v) -> score.get(v)).reversed().thenComparing(FeedData.byViews()));
		return out;
	}

	private long since(String time) {
		long now = System.currentTimeMillis();
		switch (time) {
		case "today":
			return now - 86400000L;
		case "this_week":
			return now - 7 * 86400000L;
		case "this_month":
			return now - 30 * 86400000L;
		case "all_time":
			return Long.MIN_VALUE;
		}
		throw error(400, "Unknown time: " + time);
	}

	/** Sorts the (relevance-ordered) videos by an orderby value or a standard feed's name. */
	private List<FeedData.Video> order(List<FeedData.Video> videos, String by) {
		Comparator<FeedData.Video> c;
		switch (by) {
		case "relevance":
			return videos;
		case "published":
		case "most_recent":
		case "recently_featured":
			c = Comparator.comparingLong(v -> -v.published);
			break;
		case "viewCount":
		case "most_viewed":
			c = FeedData.byViews();
			break;
		case "rating":
		case "top_rated":
			c = Comparator.comparingDouble((FeedData.Video v) -> -data.average(v)).thenComparingInt(v -> -data.likes(v, "like"));
			break;
		case "top_favorites":
			c = Comparator.comparingInt(v -> -data.favoriteCount(v.id));
			break;
		case "most_discussed":
			c = Comparator.comparingInt(v -> -data.commentsOf(v.id).size());
			break;
		case "most_popular":
			c = Comparator.comparingLong(v -> -(v.views + 100L * (data.favoriteCount(v.id) + data.commentsOf(v.id).size()
					+ data.likes(v, "like"))));
			break;
		default:
			throw error(400, "Unknown order: " + by);
		}
		videos.sort(c.thenComparing(FeedData.byViews()));
		return videos;
	}

	/** {@code /standardfeeds[/region]/name[_Category]}. */
	private Answer standard(Req r, String region, String name) {
		int cut = name.lastIndexOf('_');
		String category = cut > 0 && Character.isUpperCase(name.charAt(cut + 1)) ? name.substring(cut + 1) : null;
		String feed = category == null ? name : name.substring(0, cut);
		if (!Arrays.asList(STANDARD).contains(feed)) {
			throw error(404, "No standard feed " + name);
		}
		return feed(r, feed.replace('_', ' ') + (category == null ? "" : " " + category), order(filter(r, category, region), feed));
	}

	/** {@code /charts/live/events/{featured|live_now|upcoming|recently_broadcasted}}. */
	private Answer live(Req r, String name) {
		List<String> statuses = name.equals("featured") ? Arrays.asList("live", "upcoming", "completed")
				: name.equals("live_now") ? Arrays.asList("live") : name.equals("upcoming") ? Arrays.asList("upcoming")
				: name.equals("recently_broadcasted") ? Arrays.asList("completed") : null;
		if (statuses == null) {
			throw error(404, "No live feed " + name);
		}
		List<FeedData.LiveEvent> out = new ArrayList<>();
		for (FeedData.LiveEvent e : data.liveEvents) {
			if (statuses.contains(e.status)) {
				out.add(e);
			}
		}
		out.sort(Comparator.comparingInt((FeedData.LiveEvent e) -> statuses.indexOf(e.status))
				.thenComparingLong(e -> e.status.equals("upcoming") ? e.start : -e.start));
		return feed(r, "Live events: " + name, out);
	}

	Answer feed(Req r, String title, List<?> all) {
		return feed(r, title, all, null);
	}

	/** A playlist's feed also tells the playlist (see {@link AtomWriter#feed}). */
	Answer feed(Req r, String title, List<?> all, FeedData.Playlist playlist) {
		int start = Integer.parseInt(r.q.getOrDefault("start-index", "1"));
		int max = Integer.parseInt(r.q.getOrDefault("max-results", "25"));
		if (start < 1 || max < 0 || max > 50) {
			throw error(400, "start-index is 1 or more, max-results 0 to 50");
		}
		List<?> page = all.subList(Math.min(start - 1, all.size()), Math.min(start - 1 + max, all.size()));
		String next = max > 0 && start - 1 + max < all.size() ? pageUri(r, start + max, max) : null;
		String self = base + r.path.substring(1) + (r.rawQuery == null ? "" : "?" + r.rawQuery);
		return new Answer(200, ATOM, new AtomWriter(base, data).feed(title, self, all.size(), start, max, next, page, playlist));
	}

	private String pageUri(Req r, int start, int max) {
		Map<String, String> q = new LinkedHashMap<>(r.q);
		q.put("start-index", "" + start);
		q.put("max-results", "" + max);
		StringBuilder sb = new StringBuilder(base + r.path.substring(1));
		char sep = '?';
		for (Map.Entry<String, String> e : q.entrySet()) {
			sb.append(sep).append(Media.encode(e.getKey())).append('=').append(Media.encode(e.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	Answer entry(Object o) {
		return new Answer(200, ATOM, new AtomWriter(base, data).entry(o));
	}

	Answer created(Object o) {
		Answer a = entry(o);
		a.status = 201;
		return a;
	}

	static Answer deleted() {
		return new Answer(200, null, "");
	}
}
