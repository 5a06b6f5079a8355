/*
 * Holds fixed forum page addresses for connecting, registering, logging in and logging out, plus
 * two helpers that build an avatar address from a user id and a thread address from a thread id by
 * plain string concatenation.
 */
package com.ws.wsapp.tool;

public class HttpTool {
    public static final String BINDING_HTTP = "http://bbs.gameforum.example/member.php?mod=connect&referer=index.php&mobile=2";
    public static final String REGISTER_HTTP = "http://bbs.gameforum.example/member.php?mod=connect&mobile=2&handlekey=registerform&inajax=1";
    public static final String ACCOUNT_LOGIN_HTTP = "http://bbs.gameforum.example/y3wap/member.php?mod=logging&action=login";
    public static final String QQ_LOGIN_HTTP = "http://bbs.gameforum.example/connect.php?mod=login&op=init&statfrom=login_simple";
    public static final String LOGOUT_HTTP = "http://bbs.gameforum.example/y3wap/member.php?mod=logging&action=logout";

    /**
     * The id is inserted without escaping, so a null id becomes the text "null" in the query.
     */
    public static String getUserFace(String strUid){
        return "http://user.gameforum.example/avatar.php?uid="+strUid+"&size=middle";

    }

    public static String getPostAddress(String strTid){
        return "http://bbs.gameforum.example/forum.php?mod=viewthread&tid="+strTid+"&page=1&mobile=forumapp";
    }
}
