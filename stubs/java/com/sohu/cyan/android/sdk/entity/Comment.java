// Stand-in for the Changyan comment SDK's comment: a top-level comment with its replies in comments.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {

    public long comment_id;
    public String content;
    public Passport passport;
    public int support_count;
    /** milliseconds since the epoch */
    public long create_time;
    /** the replies to this comment, oldest first; empty for a reply */
    public List<Comment> comments = new ArrayList<>();
}
