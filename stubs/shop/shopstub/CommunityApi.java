// Stand-in for the app's shop server: article categories, articles with their authors, favourites and reviews, the article pages, and the member's consultations with their replies.
package shopstub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import shopstub.ShopServer.Req;

/**
 * Articles (key articles) keep memberId, favoriteMemberIds and reviews [{memberId, content, createDate}]; an article's
 * page is /article/content/{articleId}.html. Consultations (key consultations) keep memberId and replies
 * [{name, content, createDate}]. Lists are newest first, 10 to a page.
 */
public class CommunityApi {
	private static final int PAGE_SIZE = 10;

	public static void register(ShopServer s) {
		s.on("/app/article_category/list.do", CommunityApi::categories);
		s.on("/app/article/list.do", CommunityApi::articles);
		s.on("/app/article/search.do", req -> req.ok("appArticles", page(req, a -> contains(a, req.param("keyword")))));
		s.on("/app/member/article/save.do", CommunityApi::save);
		s.on("/app/member/article/check.do", CommunityApi::check);
		s.on("/app/member/article/delete.do", CommunityApi::delete);
		s.on("/app/member/article/list.do", CommunityApi::memberArticles);
		s.on("/app/member/favorite/add_article.do", req -> favorite(req, true));
		s.on("/app/member/favorite/delete_article.do", req -> favorite(req, false));
		s.on("/app/member/favorite/list_article.do", req -> req.member() == null ? AccountApi.notLoggedIn(req)
				: req.ok("appArticles", page(req, a -> ids(a, "favoriteMemberIds").contains(id(req.member())))));
		s.on("/app/member/review/add_article.do", CommunityApi::review);
		s.on("/article/content/", CommunityApi::content);
		s.on("/app/member/consultation/list.do", CommunityApi::consultations);
		s.on("/app/member/consultation/save.do", CommunityApi::ask);
		s.on("/app/member/consultation/delete.do", CommunityApi::deleteConsultation);
		s.on("/app/member/consultation/view.do", CommunityApi::viewConsultation);
	}

	static Object categories(Req req) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> c : slice(req, req.data.list("articleCategories"))) {
			long reviews = 0, favorites = 0;
			for (Map<String, Object> a : req.data.list("articles")) {
				if (String.valueOf(c.get("articleCategoryId")).equals(String.valueOf(a.get("articleCategoryId")))) {
					reviews += reviews(a).size();
					favorites += ids(a, "favoriteMemberIds").size();
				}
			}
			Map<String, Object> b = new LinkedHashMap<>(c);
			b.put("logo", req.url((String) c.get("logo")));
			b.put("reviewTotal", reviews);
			b.put("favoriteMemberTotal", favorites);
			list.add(b);
		}
		return req.ok("appArticleCategories", list);
	}

	/** One category's articles, and its ads (articleAds). */
	static Object articles(Req req) {
		String categoryId = String.valueOf(req.num("articleCategoryId", 0));
		Map<String, Object> ad = new LinkedHashMap<>();
		ad.put("appArticles", page(req, a -> categoryId.equals(String.valueOf(a.get("articleCategoryId")))));
		List<Object> ads = new ArrayList<>();
		for (Map<String, Object> a : req.data.list("articleAds")) {
			if (categoryId.equals(String.valueOf(a.get("articleCategoryId")))) {
				ads.add(Map.of("title", a.get("title"), "path", req.url((String) a.get("path")), "url", req.url((String) a.get("url"))));
			}
		}
		ad.put("appAds", ads);
		return req.ok("appArticleAd", ad);
	}

	static Object save(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		// 标题和内容由客户端先做了 URL 编码
		String title = URLDecoder.decode(String.valueOf(req.param("title")), StandardCharsets.UTF_8).trim();
		String content = URLDecoder.decode(String.valueOf(req.param("content")), StandardCharsets.UTF_8).trim();
		if (req.param("title") == null || title.isEmpty()) {
			return req.fail("请填写标题", -1);
		}
		if (req.param("content") == null || content.isEmpty()) {
			return req.fail("请填写内容", -1);
		}
		if (req.data.find("articleCategories", "articleCategoryId", req.num("articleCategoryId", 0)) == null) {
			return req.fail("栏目不存在", -1);
		}
		List<String> images = new ArrayList<>();
		for (Map.Entry<String, byte[]> f : req.files().entrySet()) {
			if (f.getKey().equals("images") || f.getKey().startsWith("images#")) {
				String name = "art_" + req.data.nextId() + ".jpg";
				req.data.uploads.put(name, f.getValue());
				images.add("/upload/" + name);
			}
		}
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("articleId", req.data.nextId());
		a.put("articleCategoryId", req.num("articleCategoryId", 0));
		a.put("memberId", m.get("memberId"));
		a.put("title", title);
		a.put("content", content);
		a.put("images", images);
		a.put("createDate", now());
		a.put("favoriteMemberIds", new ArrayList<>());
		a.put("reviews", new ArrayList<>());
		req.data.list("articles").add(a);
		return req.ok("msg", "发帖成功");
	}

	static Object check(Req req) {
		Map<String, Object> m = req.member();
		Map<String, Object> a = req.data.find("articles", "articleId", req.num("articleId", 0));
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		if (a == null) {
			return req.fail("帖子不存在", -1);
		}
		return req.ok("appCheckArticle", Map.of("isFavorite", ids(a, "favoriteMemberIds").contains(id(m)),
				"isMe", id(m).equals(String.valueOf(a.get("memberId")))));
	}

	@SuppressWarnings("unchecked")
	static Object favorite(Req req, boolean add) {
		Map<String, Object> m = req.member();
		Map<String, Object> a = req.data.find("articles", "articleId", req.num("articleId", 0));
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		if (a == null) {
			return req.fail("帖子不存在", -1);
		}
		List<Object> favorites = (List<Object>) a.get("favoriteMemberIds");
		boolean had = favorites.removeIf(x -> String.valueOf(x).equals(id(m)));
		if (add) {
			favorites.add(m.get("memberId"));
			return req.ok("msg", had ? "已收藏" : "收藏成功");
		}
		return had ? req.ok("msg", "取消收藏成功") : req.fail("未收藏该帖子", -1);
	}

	static Object delete(Req req) {
		Map<String, Object> m = req.member();
		Map<String, Object> a = req.data.find("articles", "articleId", req.num("articleId", 0));
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		if (a == null) {
			return req.fail("帖子不存在", -1);
		}
		if (!id(m).equals(String.valueOf(a.get("memberId")))) {
			return req.fail("只能删除自己的帖子", -1);
		}
		req.data.list("articles").remove(a);
		return req.ok("msg", "删除成功");
	}

	/** operate 1: the member's own articles; 2: the articles the member has reviewed. */
	static Object memberArticles(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		if (req.num("operate", 1) == 2) {
			return req.ok("appArticles", page(req,
					a -> reviews(a).stream().anyMatch(r -> id(m).equals(String.valueOf(r.get("memberId"))))));
		}
		return req.ok("appArticles", page(req, a -> id(m).equals(String.valueOf(a.get("memberId")))));
	}

	@SuppressWarnings("unchecked")
	static Object review(Req req) {
		Map<String, Object> m = req.member();
		Map<String, Object> a = req.data.find("articles", "articleId", req.num("articleId", 0));
		String content = req.param("content");
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		if (a == null) {
			return req.fail("帖子不存在", -1);
		}
		if (content == null || content.trim().isEmpty()) {
			return req.fail("请填写评论内容", -1);
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("memberId", m.get("memberId"));
		r.put("content", content.trim());
		r.put("createDate", now());
		((List<Object>) a.get("reviews")).add(r);
		return req.ok("msg", "评论成功");
	}

	/** The article page the detail screen's web view shows: author, text, images and reviews. */
	@SuppressWarnings("unchecked")
	static Object content(Req req) {
		String id = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
		Map<String, Object> a = req.data.find("articles", "articleId", id);
		if (a == null) {
			return null;
		}
		Map<String, Object> author = req.data.find("members", "memberId", a.get("memberId"));
		StringBuilder body = new StringBuilder("<p>" + (author == null ? "" : author.get("nickname")) + " " + a.get("createDate")
				+ "</p><p>" + a.get("content") + "</p>");
		for (String image : (List<String>) a.get("images")) {
			body.append("<img src='").append(req.url(image)).append("' width='100%'/>");
		}
		body.append("<h4>评论 ").append(reviews(a).size()).append("</h4><ul>");
		for (Map<String, Object> r : reviews(a)) {
			Map<String, Object> who = req.data.find("members", "memberId", r.get("memberId"));
			body.append("<li>").append(who == null ? "" : who.get("nickname")).append("：").append(r.get("content")).append("</li>");
		}
		return ShopServer.html((String) a.get("title"), body + "</ul>");
	}

	static Object consultations(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> c : req.data.list("consultations")) {
			if (id(m).equals(String.valueOf(c.get("memberId")))) {
				mine.add(0, c);
			}
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> c : slice(req, mine)) {
			list.add(Map.of("consultationId", c.get("consultationId"), "content", c.get("content"), "createDate", c.get("createDate")));
		}
		return req.ok("appConsultations", list);
	}

	static Object ask(Req req) {
		Map<String, Object> m = req.member();
		String content = req.param("content");
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		if (content == null || content.trim().isEmpty()) {
			return req.fail("请填写反馈内容", -1);
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("consultationId", req.data.nextId());
		c.put("memberId", m.get("memberId"));
		c.put("content", content.trim());
		c.put("createDate", now());
		c.put("replies", new ArrayList<>());
		req.data.list("consultations").add(c);
		return req.ok("msg", "提交成功");
	}

	/** The member's own consultation named by consultationId, or null. */
	private static Map<String, Object> consultation(Req req, Map<String, Object> m) {
		Map<String, Object> c = req.data.find("consultations", "consultationId", req.num("consultationId", 0));
		return c != null && id(m).equals(String.valueOf(c.get("memberId"))) ? c : null;
	}

	static Object deleteConsultation(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		Map<String, Object> c = consultation(req, m);
		if (c == null) {
			return req.fail("反馈不存在", -1);
		}
		req.data.list("consultations").remove(c);
		return req.ok("msg", "删除成功");
	}

	@SuppressWarnings("unchecked")
	static Object viewConsultation(Req req) {
		Map<String, Object> m = req.member();
		if (m == null) {
			return AccountApi.notLoggedIn(req);
		}
		Map<String, Object> c = consultation(req, m);
		if (c == null) {
			return req.fail("反馈不存在", -1);
		}
		return req.ok("appConsultationDetail", Map.of("name", m.get("nickname"), "content", c.get("content"),
				"createDate", c.get("createDate"), "appReplyConsultations", c.get("replies")));
	}

	/** The page (pageNumber) of the articles that match, newest first, as AppArticlesBean. */
	@SuppressWarnings("unchecked")
	private static List<Object> page(Req req, Predicate<Map<String, Object>> match) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> a : req.data.list("articles")) {
			if (match.test(a)) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparing((Map<String, Object> a) -> String.valueOf(a.get("createDate")))
				.thenComparingLong(a -> ((Number) a.get("articleId")).longValue()).reversed());
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> a : slice(req, found)) {
			Map<String, Object> author = req.data.find("members", "memberId", a.get("memberId"));
			Map<String, Object> b = new LinkedHashMap<>();
			b.put("articleId", a.get("articleId"));
			b.put("title", a.get("title"));
			b.put("content", a.get("content"));
			b.put("path", req.url("/article/content/" + a.get("articleId") + ".html"));
			b.put("headPortrait", author == null ? "" : req.url((String) author.get("headPortrait")));
			b.put("nickname", author == null ? "" : author.get("nickname"));
			b.put("showTime", a.get("createDate"));
			b.put("favoriteMemberTotal", ids(a, "favoriteMemberIds").size());
			b.put("reviewTotal", reviews(a).size());
			List<Object> images = new ArrayList<>();
			for (String image : (List<String>) a.get("images")) {
				images.add(Map.of("source", req.url(image)));
			}
			b.put("appImages", images);
			list.add(b);
		}
		return list;
	}

	private static <T> List<T> slice(Req req, List<T> all) {
		int from = (int) Math.max(0, (req.num("pageNumber", 1) - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static boolean contains(Map<String, Object> a, String keyword) {
		return keyword != null && !keyword.trim().isEmpty() && (String.valueOf(a.get("title")).contains(keyword.trim())
				|| String.valueOf(a.get("content")).contains(keyword.trim()));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> reviews(Map<String, Object> a) {
		return (List<Map<String, Object>>) a.get("reviews");
	}

	@SuppressWarnings("unchecked")
	private static List<String> ids(Map<String, Object> a, String key) {
		List<String> ids = new ArrayList<>();
		for (Object x : (List<Object>) a.get(key)) {
			ids.add(String.valueOf(x));
		}
		return ids;
	}

	private static String id(Map<String, Object> m) {
		return String.valueOf(m.get("memberId"));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
