// Stand-in for the feed server the app talks to: its changes (POST, PUT, DELETE), kept in memory.
package server;

import static server.FeedServer.error;

import server.FeedServer.Answer;
import server.FeedServer.Req;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies the posted Atom entries to the {@link FeedData}: comments, ratings, complaints, playlists
 * and their entries, favorites, watch later, subscriptions, uploads, usernames, and the deletes.
 */
final class FeedChanges {
	private final FeedRoutes routes;
	private final FeedData data;

	FeedChanges(FeedRoutes routes) {
		this.routes = routes;
		this.data = routes.data;
	}

	Answer post(Req r, String[] p, String body) {
		long now = System.currentTimeMillis();
		if (p.length == 3 && p[0].equals("videos")) {
			FeedData.Video v = routes.video(r, p[1]);
			FeedData.User me = routes.me(r);
			switch (p[2]) {
			case "comments":
				String text = text(body, "content");
				if (text == null || text.isEmpty()) {
					throw error(400, "A comment needs content");
				}
				return routes.created(data.addComment(v.id, me.username, text, now));
			case "ratings":
				String value = orEmpty(attr(body, "rating", "value"));
				if (!value.equals("like") && !value.equals("dislike")) {
					throw error(400, "The rating value is like or dislike");
				}
				data.rate(me.username, v.id, value);
				return routes.created(v);
			case "complaints":
				data.complaints.add(new String[] {me.username, v.id, attr(body, "category", "term"), text(body, "summary")});
				return routes.created(v);
			}
		} else if (p.length == 3 && p[0].equals("users")) {
			FeedData.User me = routes.own(r, p[1]);
			String list = "users/" + me.username + "/" + p[2];
			switch (p[2]) {
			case "playlists":
				String title = text(body, "title");
				if (title == null || title.isEmpty()) {
					throw error(400, "A playlist needs a title");
				}
				return routes.created(data.addPlaylist(me.username, title, orEmpty(text(body, "summary")), text(body, "private") != null ? "private" : "public"));
			case "favorites":
			case "watch_later":
				FeedData.Video v = routes.video(r, videoId(body));
				for (FeedData.Item i : data.list(list)) {
					if (i.videoId.equals(v.id)) {
						throw error(400, "The video is already in the list");
					}
				}
				return routes.created(data.addItem(list, v.id, now));
			case "subscriptions":
				String channel = orEmpty(text(body, "username"));
				if (data.users.get(channel) == null) {
					throw error(404, "No channel " + channel);
				}
				if (data.channelsOf(me.username).contains(channel)) {
					throw error(400, "Already subscribed to " + channel);
				}
				return routes.created(data.subscribe(me.username, channel, now));
			// Only the entry's metadata elements are read from the body, and no media part becomes
			// part of the video, whereas the real server receives the uploaded video file itself.
			case "uploads":
				String category = text(body, "category");
				String privacy = text(body, "private") != null ? "private"
						: body.matches("(?s).*<(\\w+:)?accessControl\\s+action=.list.\\s+permission=.denied.*") ? "unlisted" : "public";
				return routes.created(data.upload(me.username, orEmpty(text(body, "title")), orEmpty(text(body, "description") != null ? text(body, "description") : text(body, "summary")),
						category != null && !category.isEmpty() ? category : data.categories.keySet().iterator().next(),
						FeedData.split(orEmpty(text(body, "keywords"))), privacy));
			}
		} else if (p.length == 2 && p[0].equals("playlists")) {
			FeedData.Playlist pl = routes.playlist(r, p[1], true);
			FeedData.Item i = data.addItem("playlists/" + pl.id, routes.video(r, videoId(body)).id, now);
			String position = text(body, "position");
			if (position != null) {
				List<FeedData.Item> items = data.list("playlists/" + pl.id);
				items.remove(i);
				items.add(Math.max(0, Math.min(items.size(), Integer.parseInt(position) - 1)), i);
			}
			pl.updated = now;
			return routes.created(i);
		}
		throw error(404, "Nothing to post to at " + r.path);
	}

	Answer put(Req r, String[] p, String body) {
		if (p.length == 2 && p[0].equals("users") && p[1].equals("default")) {
			String name = orEmpty(text(body, "username"));
			if (r.user.username != null) {
				throw error(400, "The account already has the username " + r.user.username);
			}
			if (!name.matches("[A-Za-z0-9]{1,20}")) {
				throw error(400, "yt:validation", "invalid_format", "Usernames are 1 to 20 letters and digits");
			}
			if (data.taken(name)) {
				throw error(409, "The username " + name + " is taken");
			}
			r.user.username = name;
			data.users.put(name, r.user);
			return routes.entry(r.user);
		}
		throw error(404, "Nothing to put at " + r.path);
	}

	Answer delete(Req r, String[] p) {
		if (p.length == 4 && p[0].equals("users")) {
			FeedData.User me = routes.own(r, p[1]);
			String id = p[3];
			switch (p[2]) {
			case "uploads":
				FeedData.Video v = data.videos.get(id);
				if (v == null || !v.author.equals(me.username)) {
					throw error(404, "No upload " + id);
				}
				data.videos.remove(id);
				return FeedRoutes.deleted();
			case "playlists":
				if (data.playlists.get(id) == null || !data.playlists.get(id).owner.equals(me.username)) {
					throw error(404, "No playlist " + id);
				}
				data.playlists.remove(id);
				data.lists.remove("playlists/" + id);
				return FeedRoutes.deleted();
			case "subscriptions":
				if (!data.subscriptions.removeIf(s -> s.id.equals(id) && s.user.equals(me.username))) {
					throw error(404, "No subscription " + id);
				}
				return FeedRoutes.deleted();
			case "favorites":
			case "watch_later":
			case "watch_history":
				return deleteItem("users/" + me.username + "/" + p[2], id);
			}
		} else if (p.length == 3 && p[0].equals("playlists")) {
			FeedData.Playlist pl = routes.playlist(r, p[1], true);
			pl.updated = System.currentTimeMillis();
			return deleteItem("playlists/" + pl.id, p[2]);
		}
		throw error(404, "Nothing to delete at " + r.path);
	}

	private Answer deleteItem(String list, String id) {
		FeedData.Item i = data.findItem(list, id);
		if (i == null) {
			throw error(404, "No entry " + id);
		}
		data.list(list).remove(i);
		return FeedRoutes.deleted();
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** The video id of a posted entry: its id element, alone or as the last part of a tag id. */
	private static String videoId(String body) {
		String id = orEmpty(text(body, "videoid") != null ? text(body, "videoid") : text(body, "id"));
		return id.substring(id.lastIndexOf(':') + 1);
	}

	// ---- posted entries (prefixes are ignored: elements are matched by local name)


	/** The posted Atom entry; for a multipart upload, the part that holds it. */
	static String entry(String body) {
		int from = body.indexOf("<entry"), to = body.lastIndexOf("</entry>");
		if (from < 0 || to < 0) {
			throw error(400, "The body holds no Atom entry");
		}
		return body.substring(from, to + 8);
	}

	private static Matcher element(String body, String local) {
		return Pattern.compile("<(?:[\\w.-]+:)?" + local + "(\\s[^>]*?)?(?:/>|>(.*?)</(?:[\\w.-]+:)?" + local + "\\s*>)", Pattern.DOTALL).matcher(body);
	}

	/** The text of the first element of that local name that has some, else "" if one is there, else null. */
	private static String text(String body, String local) {
		String found = null;
		for (Matcher m = element(body, local); m.find();) {
			String text = m.group(2) == null ? "" : unescape(m.group(2).trim());
			if (!text.isEmpty()) {
				return text;
			}
			found = text;
		}
		return found;
	}

	/** An attribute of the first element of that local name, or null. */
	private static String attr(String body, String local, String name) {
		Matcher m = element(body, local);
		if (m.find() && m.group(1) != null) {
			Matcher a = Pattern.compile("\\b" + name + "\\s*=\\s*['\"]([^'\"]*)['\"]").matcher(m.group(1));
			return a.find() ? unescape(a.group(1)) : null;
		}
		return null;
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
