package com.ws.wsapp;

/**
 * Base of the screens that page through fragments; the same theme and listeners as BaseActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
