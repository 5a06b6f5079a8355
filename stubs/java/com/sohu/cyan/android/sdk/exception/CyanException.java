// Stand-in for the Changyan comment SDK's error: carries the reason in error_msg.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

    public String error_msg;

    public CyanException(String msg) {
        super(msg);
        error_msg = msg;
    }
}
