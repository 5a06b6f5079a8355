// Stand-in for the Changyan comment SDK: topics, comments, replies and likes kept in memory while the app runs.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One shared instance holds every topic (keyed by the app's source id), its comments and the
 * signed-in account. Top-level comments are paged newest first; a reply, also to a reply, joins
 * the replies of the top-level comment it belongs to. Answers come on the main thread.
 * The methods that act for the signed-in account throw CyanException when nobody is signed in.
 */
public class CyanSdk {

    public enum CommentActionType {
        DING
    }

    private static CyanSdk instance;

    /** While true, every answer is lost on its way back and the listener hears of a network error (for tests). */
    public static boolean offline;

    private final Map<String, Topic> topicsBySource = new HashMap<>();
    private final Map<Long, Topic> topicsById = new HashMap<>();
    private final Map<Long, Node> commentsById = new HashMap<>();
    /** every comment and reply, in the order they were made */
    private final List<Node> allComments = new ArrayList<>();
    private long lastTopicId;
    private long lastCommentId;
    private AccountInfo account;
    private String accessToken;

    private CyanSdk() {
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /**
     * Signs the forum user in. The account needs its isv_refer_id, which identifies it.
     */
    public void setAccountInfo(AccountInfo info, final CallBack callBack) {
        final CyanException error;
        synchronized (this) {
            if (info == null || info.isv_refer_id == null || info.isv_refer_id.isEmpty()) {
                error = new CyanException("账号信息不完整");
            } else {
                AccountInfo copy = new AccountInfo();
                copy.isv_refer_id = info.isv_refer_id;
                copy.nickname = info.nickname;
                copy.img_url = info.img_url;
                account = copy;
                accessToken = UUID.randomUUID().toString();
                error = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.success();
                } else {
                    callBack.error(error);
                }
            }
        });
    }

    /**
     * Null while nobody is signed in.
     */
    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized void logOut() throws CyanException {
        account = null;
        accessToken = null;
    }

    /**
     * Gives the topic of topicSourceId, made on first use, with its first page of comments.
     */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, String style, int depth, int subSize,
                          CyanRequestListener<TopicLoadResp> listener) {
        if (topicSourceId == null || topicSourceId.isEmpty()) {
            fail(listener, "话题不存在");
            return;
        }
        TopicLoadResp resp = new TopicLoadResp();
        synchronized (this) {
            Topic topic = topicsBySource.get(topicSourceId);
            if (topic == null) {
                topic = new Topic(++lastTopicId);
                topicsBySource.put(topicSourceId, topic);
                topicsById.put(topic.id, topic);
            }
            if ((topic.title == null || topic.title.isEmpty()) && topicTitle != null) {
                topic.title = topicTitle;
            }
            resp.topic_id = topic.id;
            resp.cmt_sum = topic.comments.size();
            resp.comments = page(topic, 1, pageSize);
        }
        succeed(listener, resp);
    }

    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style, int depth,
                                 int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        TopicCommentsResp resp = new TopicCommentsResp();
        synchronized (this) {
            Topic topic = topicsById.get(topicId);
            if (topic == null) {
                resp = null;
            } else {
                resp.comments = page(topic, pageNo, pageSize);
            }
        }
        if (resp == null) {
            fail(listener, "话题不存在");
        } else {
            succeed(listener, resp);
        }
    }

    /**
     * Counts the comments and replies of the topic, found by its source id or else by its id; a
     * topic not made yet has none.
     */
    public void getCommentCount(String topicSourceId, String topicUrl, long topicId,
                                CyanRequestListener<TopicCountResp> listener) {
        TopicCountResp resp = new TopicCountResp();
        synchronized (this) {
            Topic topic = topicSourceId == null ? null : topicsBySource.get(topicSourceId);
            if (topic == null) {
                topic = topicsById.get(topicId);
            }
            if (topic != null) {
                int count = 0;
                for (Node node : topic.comments) {
                    count += 1 + node.replies.size();
                }
                resp.count = count;
            }
        }
        succeed(listener, resp);
    }

    /**
     * Posts a top-level comment to the topic when replyId is 0, otherwise a reply to comment
     * replyId, which the topic must hold.
     */
    public void submitComment(long topicId, String content, long replyId, String attachUrls, int fromType,
                              float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        String error = null;
        synchronized (this) {
            AccountInfo author = signedIn();
            Topic topic = null;
            Node target = null;
            if (content == null || content.trim().isEmpty()) {
                error = "内容不能为空";
            } else if (replyId != 0) {
                target = commentsById.get(replyId);
                if (target == null) {
                    error = "回复的评论不存在";
                } else if (target.topic.id != topicId) {
                    error = "回复的评论不在此话题中";
                } else {
                    topic = target.topic;
                }
            } else {
                topic = topicsById.get(topicId);
                if (topic == null) {
                    error = "话题不存在";
                }
            }
            if (error == null) {
                Node node = new Node(++lastCommentId, topic, author, content);
                node.replyTo = target;
                if (target == null) {
                    topic.comments.add(node);
                } else {
                    Node root = target.root == null ? target : target.root;
                    node.root = root;
                    root.replies.add(node);
                }
                commentsById.put(node.id, node);
                allComments.add(node);
            }
        }
        if (error == null) {
            succeed(listener, new SubmitResp());
        } else {
            fail(listener, error);
        }
    }

    /**
     * DING adds one like to the comment.
     */
    public void commentAction(long topicId, long commentId, CommentActionType type,
                              CyanRequestListener<CommentActionResp> listener) throws CyanException {
        boolean found;
        synchronized (this) {
            signedIn();
            Node node = commentsById.get(commentId);
            found = node != null;
            if (found && type == CommentActionType.DING) {
                node.supportCount++;
            }
        }
        if (found) {
            succeed(listener, new CommentActionResp());
        } else {
            fail(listener, "评论不存在");
        }
    }

    /**
     * The replies that other accounts made to the signed-in account's comments, newest first.
     * Page numbers below 1 give the first page.
     */
    public void getUserNewReply(int pageNo, int pageSize, CyanRequestListener<UserReplyResp> listener)
            throws CyanException {
        UserReplyResp resp = new UserReplyResp();
        synchronized (this) {
            String me = signedIn().isv_refer_id;
            List<Node> received = new ArrayList<>();
            for (int i = allComments.size() - 1; i >= 0; i--) {
                Node node = allComments.get(i);
                if (node.replyTo != null && me.equals(node.replyTo.authorId) && !me.equals(node.authorId)) {
                    received.add(node);
                }
            }
            resp.total_num = received.size();
            for (Node node : slice(received, pageNo, pageSize)) {
                ReplyRcvComment reply = new ReplyRcvComment();
                reply.comment_id = node.id;
                reply.content = node.content;
                reply.topic_id = node.topic.id;
                reply.topic_title = node.topic.title;
                reply.passport = passport(node);
                reply.support_count = node.supportCount;
                reply.create_time = node.createTime;
                reply.replied_content = node.replyTo.content;
                reply.isv_name = node.replyTo.nickname;
                resp.replies.add(reply);
            }
        }
        succeed(listener, resp);
    }

    public void getUserInfo(CyanRequestListener<UserInfoResp> listener) throws CyanException {
        UserInfoResp resp = new UserInfoResp();
        synchronized (this) {
            resp.nickname = signedIn().nickname;
        }
        succeed(listener, resp);
    }

    private AccountInfo signedIn() throws CyanException {
        if (account == null) {
            throw new CyanException("请先登录");
        }
        return account;
    }

    /** Top-level comments of one page, newest first, each with its replies oldest first. */
    private List<Comment> page(Topic topic, int pageNo, int pageSize) {
        List<Node> newestFirst = new ArrayList<>();
        for (int i = topic.comments.size() - 1; i >= 0; i--) {
            newestFirst.add(topic.comments.get(i));
        }
        List<Comment> result = new ArrayList<>();
        for (Node node : slice(newestFirst, pageNo, pageSize)) {
            Comment comment = comment(node);
            for (Node reply : node.replies) {
                comment.comments.add(comment(reply));
            }
            result.add(comment);
        }
        return result;
    }

    private static List<Node> slice(List<Node> nodes, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return nodes;
        }
        int from = (Math.max(pageNo, 1) - 1) * pageSize;
        if (from >= nodes.size()) {
            return new ArrayList<>();
        }
        return nodes.subList(from, Math.min(from + pageSize, nodes.size()));
    }

    private static Comment comment(Node node) {
        Comment comment = new Comment();
        comment.comment_id = node.id;
        comment.content = node.content;
        comment.passport = passport(node);
        comment.support_count = node.supportCount;
        comment.create_time = node.createTime;
        return comment;
    }

    private static Passport passport(Node node) {
        Passport passport = new Passport();
        passport.nickname = node.nickname;
        passport.img_url = node.imgUrl;
        return passport;
    }

    private <T> void succeed(final CyanRequestListener<T> listener, final T resp) {
        if (offline) {
            fail(listener, "网络连接失败");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    private void fail(final CyanRequestListener<?> listener, String msg) {
        final CyanException e = new CyanException(msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }

    private static class Topic {
        final long id;
        String title;
        /** top-level comments, oldest first */
        final List<Node> comments = new ArrayList<>();

        Topic(long id) {
            this.id = id;
        }
    }

    private static class Node {
        final long id;
        final Topic topic;
        final String authorId;
        final String nickname;
        final String imgUrl;
        final String content;
        final long createTime = System.currentTimeMillis();
        int supportCount;
        /** the top-level comment whose replies hold this reply; null for a top-level comment */
        Node root;
        /** the comment this one answers; null for a top-level comment */
        Node replyTo;
        /** replies, oldest first; used on top-level comments only */
        final List<Node> replies = new ArrayList<>();

        Node(long id, Topic topic, AccountInfo author, String content) {
            this.id = id;
            this.topic = topic;
            this.authorId = author.isv_refer_id;
            this.nickname = author.nickname;
            this.imgUrl = author.img_url;
            this.content = content;
        }
    }
}
