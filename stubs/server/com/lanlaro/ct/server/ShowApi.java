// Part of the stand-in game server: player shows (the feed, by page or by toy; likes; comments; posting with photos).
package com.lanlaro.ct.server;

import static com.lanlaro.ct.server.GameServer.map;

import com.lanlaro.ct.server.GameServer.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

public class ShowApi {
    public static final int PAGE_SIZE = 5;

    public static class Post {
        public String id, goodsId = "", expressId = "", content;
        public User user;
        public long ctime = System.currentTimeMillis() / 1000;
        public final List<String> photos = new ArrayList<>();
        public final Set<String> likers = new HashSet<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();
    }

    /** Newest first. */
    public final List<Post> posts = new ArrayList<>();
    private final GameServer server;

    ShowApi(final GameServer server) {
        this.server = server;
        User mia = server.addUser("Mia", 80), leo = server.addUser("Leo", 60);
        mia.avatar = server.url("/img/avatar_mia.png");
        leo.avatar = server.url("/img/avatar_leo.png");
        String[] texts = {"My first catch!", "Two tries and it was mine.", "Look at this bunny", "The claw was strong today",
                "Gift for my sister", "Got the big bear", "Lucky Friday"};
        for (int i = 0; i < texts.length; i++) {
            Post post = addPost(i % 2 == 0 ? mia : leo, texts[i], server.area(ToyApi.class).toys.get(i % 3).id);
            post.ctime -= (texts.length - i) * 3600;
            for (int n = 0; n <= i % 3; n++) {
                post.photos.add(server.url("/img/show_" + i + "_" + n + ".png"));
            }
            if (i % 2 == 1) {
                post.likers.add(mia.id);
                comment(post, mia, "", "Congrats!");
            }
        }

        server.route("appv2/show/index", call -> {
            String goodsId = call.fields.get("goods_id");
            List<Post> found = new ArrayList<>();
            for (Post post : posts) {
                if (goodsId == null || goodsId.equals(post.goodsId)) {
                    found.add(post);
                }
            }
            int page = call.getInt("page"), pageCount = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            List<Object> list = new ArrayList<>();
            for (Post post : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
                List<Object> images = new ArrayList<>();
                for (String photo : post.photos) {
                    images.add(map("small", photo, "normal", photo));
                }
                list.add(map("id", post.id, "userName", post.user.nickname, "avatar", post.user.avatar, "content", post.content,
                        "praiseNum", post.likers.size(), "commentNum", post.comments.size(), "ctime", post.ctime, "top", 0,
                        "isLike", call.user != null && post.likers.contains(call.user.id), "image", images, "commentList", post.comments));
            }
            return map("pages", map("PageCount", pageCount, "pageSize", PAGE_SIZE, "currentPage", page, "totalCount", found.size(),
                    "pageParam", "page", "pageSizeParam", "per-page"), "showList", list);
        });
        server.route("appv2/show/praise", call -> {
            Post post = post(call.get("show_id"));
            if (!post.likers.add(call.user().id)) {
                throw new GameServer.Fail(1, "You already liked this show");
            }
            return map("praiseNum", post.likers.size());
        });
        server.route("appv2/show/comment", call -> {
            User user = call.user();
            if (call.get("content").trim().isEmpty()) {
                throw new GameServer.Fail(1, "Write a comment first");
            }
            comment(post(call.get("show_id")), user, call.fields.getOrDefault("uid", ""), call.get("content"));
            return null;
        });
        server.route("appv2/show/submit", call -> {
            User user = call.user();
            if (call.get("content").trim().isEmpty() || call.files.isEmpty()) {
                throw new GameServer.Fail(1, "A show needs text and photos");
            }
            Post post = addPost(user, call.get("content"), "");
            post.expressId = call.get("expressid");
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                String path = "show/photo/" + post.id + "_" + file.getKey() + ".jpg";
                byte[] bytes = file.getValue();
                server.route(path, photo -> new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new okio.Buffer().write(bytes)));
                post.photos.add(server.url("/" + path));
            }
            return map("id", post.id);
        });
    }

    /** Adds a post at the top of the feed. */
    public Post addPost(User user, String content, String goodsId) {
        Post post = new Post();
        post.id = server.newId();
        post.user = user;
        post.content = content;
        post.goodsId = goodsId;
        posts.add(0, post);
        return post;
    }

    private void comment(Post post, User user, String replyTo, String content) {
        post.comments.add(map("user_id", user.id, "nickname", user.nickname, "content", content, "uid", replyTo));
    }

    private Post post(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        throw new GameServer.Fail(1, "No such show");
    }
}
