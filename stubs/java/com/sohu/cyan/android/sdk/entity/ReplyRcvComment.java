// Stand-in for the Changyan comment SDK's received reply: a reply that another user made to one of your comments.
package com.sohu.cyan.android.sdk.entity;

public class ReplyRcvComment {

    /** the reply's own id */
    public long comment_id;
    /** the reply's text */
    public String content;
    public long topic_id;
    public String topic_title;
    /** the author of the reply */
    public Passport passport;
    public int support_count;
    /** milliseconds since the epoch */
    public long create_time;
    /** the text of your comment that was replied to */
    public String replied_content;
    /** the nickname under which your replied comment was posted */
    public String isv_name;
}
