// Stand-in for the Umeng push SDK's callback: whether turning notifications on or off worked.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
