// Stand-in for the Changyan comment SDK's loadTopic answer: the topic id, the first page and the comment total.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class TopicLoadResp {

    public long topic_id;
    /** the number of top-level comments of the topic */
    public int cmt_sum;
    public List<Comment> comments = new ArrayList<>();
}
