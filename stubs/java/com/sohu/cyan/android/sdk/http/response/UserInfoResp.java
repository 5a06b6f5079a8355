// Stand-in for the Changyan comment SDK's getUserInfo answer: the signed-in user's nickname.
package com.sohu.cyan.android.sdk.http.response;

public class UserInfoResp {

    public String nickname;
}
