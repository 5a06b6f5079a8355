package com.ws.wsapp.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.umeng.message.PushAgent;
import com.ws.wsapp.tool.Tool;

/**
 * The app's application object: the shared comment service, push agent and image loader, and the
 * tab the main screen shows.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static ImageLoader imageLoader;

    /**
     * The main screen's tab: 1 news, 2 game, 3 forum, 4 user.
     */
    public int mainPageFlag;

    public CyanSdk cyanSdk;

    public PushAgent mPushAgent;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        cyanSdk = CyanSdk.getInstance(this);
        mPushAgent = PushAgent.getInstance(this);

        // The news lists show no pictures until a picture mode is stored: start in the normal one.
        if (Tool.getSharedPreferencesData("noPic").equals("0") && Tool.getSharedPreferencesData("onePic").equals("0")
                && Tool.getSharedPreferencesData("morePic").equals("0")) {
            Tool.setSharedPreferencesData("onePic", "1");
        }
    }
}
