// Stand-in for the Changyan comment SDK's getUserNewReply answer: one page of replies and their total.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;

import java.util.ArrayList;
import java.util.List;

public class UserReplyResp {

    public int total_num;
    public List<ReplyRcvComment> replies = new ArrayList<>();
}
