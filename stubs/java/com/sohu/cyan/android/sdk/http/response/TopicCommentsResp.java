// Stand-in for the Changyan comment SDK's getTopicComments answer: one page of top-level comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentsResp {

    public List<Comment> comments = new ArrayList<>();
}
