// Stand-in for the Changyan comment SDK's sign-in callback: success() or error(e), once, on the main thread.
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {

    void success();

    void error(CyanException e);
}
