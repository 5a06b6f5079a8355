/*
 * Keeps one shared Volley request queue and an image loader whose decoded bitmaps sit in a
 * size-bounded in-memory cache; getInstance creates them lazily and release drops them. The static
 * connect helpers build a request for a fixed host, allow one 15-second attempt with no retry, and
 * add it to that shared queue, so results and failures come back only through the passed
 * listeners. The notification helpers post, replace or cancel a single status-bar entry under one
 * shared id.
 */
package com.ws.wsapp.tool;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ws.wsapp.MainActivity;
import com.ws.wsapp.R;

import java.util.Map;

import org.json.JSONObject;

public class VolleyTool {
	/**
	 *
	 * 实现图片缓存 ImageLoader.ImageCache
	 *
	 */
	public class BitmapCache implements ImageLoader.ImageCache {
		/**
		 * Bounded by byte count rather than entry count, since sizeOf reports each bitmap's bytes;
		 * the least recently used entries are evicted once the total passes the limit.
		 */
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// 10 * 1024 * 1024 = 10,485,760 bytes; for example, a 500 x 500 ARGB_8888 bitmap has
			// 2,000 row bytes times 500 rows, or 1,000,000 bytes, so about ten such images fit.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}

			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}
	}

	private VolleyTool(Context context) {
		// Volley.newRequestQueue also starts the queue's dispatchers, so requests can be added
		// straight away.
		mRequestQueue = Volley.newRequestQueue(context);// 创建一个请求队列

		mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());// 创建图片缓存辅助类
	}

	private static VolleyTool mInstance = null;

	/**
	 * Only the first call's context is used; later calls return the existing instance whatever
	 * context they pass.
	 */
	public static VolleyTool getInstance(Context context) {
		if (mInstance == null)
			mInstance = new VolleyTool(context);
		return mInstance;
	}

	private ImageLoader mImageLoader;
	private RequestQueue mRequestQueue;

	public void displayImage(String url, ImageView imageView) {
		// The same drawable serves as placeholder and as error image, so a failed load leaves the
		// loading picture in place.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.volley_image_loading, R.drawable.volley_image_loading);
		mImageLoader.get(url, listener); // 异步加载图片
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * This stops the old queue and drops the references. The next getInstance builds a new queue
	 * and an empty image cache.
	 */
	public void release() {
		mRequestQueue.stop();
		mRequestQueue = null;
		mInstance = null;
	}

	/**
	 * method is a Request.Method value, and API "login" becomes login.php under the y3wap path. If
	 * API, context or either listener is null, nothing is sent and neither listener is called.
	 */
	public static void postStringConnect(Context context, int method, String API, Response.Listener<String> listener, Response.ErrorListener responseError, final Map<String, String> map) {
		if (API != null && context != null && listener != null && responseError != null) {
			String url = "http://m.gameforum.example/y3wap/" + API + ".php";
			// The arguments are a 15,000 ms timeout, zero retries and zero backoff, so each
			// request gets a single attempt.
			RetryPolicy policy = new DefaultRetryPolicy(15000, 0, 0);
			StringRequest request = new StringRequest(method, url, listener, responseError) {
				@Override
				protected Map<String, String> getParams() {
					return map;
				}
			};
			request.setRetryPolicy(policy);

			VolleyTool.getInstance(context).getRequestQueue().add(request);
		}
	}

	public static void postConnect(Context context, int method, String API, Response.Listener<JSONObject> listener,
			Response.ErrorListener responseError, JSONObject jsonObject) {
		if (API != null && context != null && listener != null && responseError != null) {
			String url = "http://m.gameforum.example/y3wap/" + API + ".php";
			RetryPolicy policy = new DefaultRetryPolicy(15000, 0, 0);
			// A null jsonObject sends no body; the response must parse as a JSON object, or the
			// error listener runs.
			JsonObjectRequest request = new JsonObjectRequest(method, url, jsonObject, listener, responseError);
			request.setRetryPolicy(policy);

			VolleyTool.getInstance(context).getRequestQueue().add(request);
		}
	}

	public static void postConnectBBS(Context context, int method, Response.Listener<JSONObject> listener,
			Response.ErrorListener responseError, JSONObject jsonObject) {
		if (context != null && listener != null && responseError != null) {
			// Unlike the other helpers, this one takes no API name, so only the context and
			// listeners are checked.
			String url = "http://bbs.gameforum.example/api/forumapp/index.php";
			RetryPolicy policy = new DefaultRetryPolicy(15000, 0, 0);
			JsonObjectRequest request = new JsonObjectRequest(method, url, jsonObject, listener, responseError);

			request.setRetryPolicy(policy);

			VolleyTool.getInstance(context).getRequestQueue().add(request);
		}
	}

	public static void getConnect(Context context, String API, Response.Listener<JSONObject> listener,
			Response.ErrorListener responseError) {
		if (API != null && context != null && listener != null && responseError != null) {
			String url = "http://m.gameforum.example/y3wap/" + API + ".php";
			RetryPolicy policy = new DefaultRetryPolicy(15000, 0, 0);
			// Always a GET with no body; the response must be a JSON object.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, responseError);
			request.setRetryPolicy(policy);
			VolleyTool.getInstance(context).getRequestQueue().add(request);
		}
	}

	/**
	 * Shared by both send methods and cancelNotify, so each new notification replaces the one
	 * showing and cancelNotify removes whichever is current.
	 */
	static final int NOTIFY_ID = 1001;

	public static void sendNotify(Context context, String push_message) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo)
				.setContentText(push_message);
		mBuilder.setTicker(push_message);
		mBuilder.setAutoCancel(true);

		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
		mRemoteViews.setTextViewText(R.id.tv_title, push_message);
		// The custom layout replaces the standard content view; the content text and ticker still
		// go to the builder.
		mBuilder.setContent(mRemoteViews);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, MainActivity.class);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity across
		// calls and in sendErrorNotify, updating it instead of creating another.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());

	}

	public static void sendErrorNotify(Context context, String push_message,PendingIntent restartButtonIntent,PendingIntent cancelButtonIntent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo)
				.setContentText(push_message);
		mBuilder.setTicker(push_message);
		mBuilder.setAutoCancel(true);

		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_error);
		mRemoteViews.setTextViewText(R.id.tv_title, push_message);
		
		// The two buttons fire the caller's PendingIntents; tapping elsewhere on the notification
		// opens MainActivity.
		mRemoteViews.setOnClickPendingIntent(R.id.btn_restar, restartButtonIntent);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_cancle,cancelButtonIntent);
		mBuilder.setContent(mRemoteViews);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, MainActivity.class);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());

	}
	
	public static void cancelNotify(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.cancel(NOTIFY_ID);
	}
}
