// Stand-in for the Changyan comment SDK's author card of a comment: nickname and avatar address.
package com.sohu.cyan.android.sdk.entity;

public class Passport {

    public String nickname;
    public String img_url;
}
