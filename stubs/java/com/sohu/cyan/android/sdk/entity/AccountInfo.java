// Stand-in for the Changyan comment SDK's account: the forum user who signs in to comment.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {

    /** the forum user id */
    public String isv_refer_id;
    public String nickname;
    /** the avatar address */
    public String img_url;
}
