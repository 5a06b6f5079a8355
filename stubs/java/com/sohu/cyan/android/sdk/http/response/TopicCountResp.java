// Stand-in for the Changyan comment SDK's getCommentCount answer: comments and replies of a topic.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {

    public int count;
}
