// Stand-in for the Changyan comment SDK's commentAction answer (the app reads nothing from it).
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
}
