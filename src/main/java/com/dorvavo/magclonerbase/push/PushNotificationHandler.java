/*
 * Turns an incoming push Intent into a system notification. handlePush reads the message, caption,
 * platform id and image URL from the extras, and logs the push to analytics. If no caption was
 * sent it uses the app name. When an image URL is present, a background task downloads the bitmap
 * and posts the notification from onPostExecute; otherwise the notification is posted at once.
 * Tapping the notification opens the PM or branded home activity with refresh and id extras.
 * Failures are printed and swallowed, so a bad push shows nothing and does not crash the caller.
 */
package com.dorvavo.magclonerbase.push;

import android.app.NotificationManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.dorvavo.magclonerbase.analytics.AnalyticsTracker;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHome;
import com.dorvavo.magclonerbase.ui.activities.ActivityBrandedHome;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.vanadvisor.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

public class PushNotificationHandler {

	/**
	 * The same key is read from the push extras as a String and written into the tap Intent as an
	 * int.
	 */
	public static final String PLATFORM_ID_KEY = "PushNotificationPlatformId";

	private static final String MESSAGE_KEY = "Message";
	private static final String CAPTION_KEY = "Caption";

	public static final String IMAGE_URL_KEY = "ImageUrl";

	public static final String FORCE_REFRESH_KEY = "forcerefresh";
	/** The notification channel of pushed messages. */
	public static final String CHANNEL_ID = "news";

	/**
	 * These fields are filled by the app component during the constructor, before any other method
	 * can use them.
	 */
	@Inject NotificationManager notificationManager;
	@Inject AppInfo appInfo;

	private Context context;

	/**
	 * The application context is cast to BaseApplication; any other application class throws
	 * ClassCastException here.
	 */
	public PushNotificationHandler(Context mContext) {
		((BaseApplication)mContext.getApplicationContext()).getAppComponent().inject(this);
		this.context = mContext;
	}

	public void onReady() {

	}

	public void handlePush(Intent mIntent) {
		try {
			Bundle extras = mIntent.getExtras();

			// An Intent without extras throws NullPointerException here, which the outer catch
			// prints, so no notification is posted.
			String message = extras.getString(MESSAGE_KEY);
			String caption = extras.getString(CAPTION_KEY);

			int pushNotificationId = 0;
			try {
				// A missing or non-numeric id, such as null or "abc", makes valueOf throw, and the
				// id stays 0.
				pushNotificationId = Integer.valueOf(extras.getString(PLATFORM_ID_KEY));
			} catch (Exception e) {
				// the id could not be parsed - keep zero
			}

			String imageUrl = extras.getString(IMAGE_URL_KEY);
			// Tracking happens before the caption is defaulted and before any image download, so
			// the push is counted even if posting the notification fails later.
			trackPush(message);

			// use the sent caption if there is one, otherwise the app's default
			if (caption == null || caption.equals("")) caption = appInfo.getAppName();

			if (imageUrl != null && !imageUrl.equals("")) {
				// The notification is posted later on the main thread. If the download fails, it
				// is posted anyway with a null large icon.
				new NotificationImageTask(message, caption, pushNotificationId).execute(imageUrl);
			} else {
				showNotification(message, caption, pushNotificationId, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotification(String message, String caption, int pushNotificationId, Bitmap largeIcon) {
		try {
			//use the 'standard' android way to build a notification
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// This runs on every notification. Creating a channel whose ID already exists does
				// not reset the user's settings for it.
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_stat_newissue)
					.setLargeIcon(largeIcon)
							.setContentTitle(caption)
							.setContentText(message)
							.setAutoCancel(true)
							.setTicker(message)
							.setDefaults(NotificationCompat.DEFAULT_SOUND)
							.setPriority(NotificationCompat.PRIORITY_LOW)
							.setLocalOnly(true)
							.setColor(appInfo.getNotificationColor())
							.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
			// Lock-screen visibility and the promo category are set only when DeviceInfo reports
			// Lollipop or later.
			if(DeviceInfo.isLollipop()){
				builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setCategory(NotificationCompat.CATEGORY_PROMO);
			}
			// Create intent to be performed when user clicks on notification
			Intent mainActivity;
			if (appInfo.isPmApp()) {
				mainActivity = new Intent(context, ActivityPmHome.class);
			} else {
				mainActivity = new Intent(context, ActivityBrandedHome.class);
			}

			mainActivity.putExtra(FORCE_REFRESH_KEY, true);
			mainActivity.putExtra(PLATFORM_ID_KEY, pushNotificationId);
			mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new push
			// replaces the extras of the previous one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainActivity,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			builder.setContentIntent(pendingIntent);

			// The notification ID is always 1, so a new push replaces the shown notification
			// instead of adding another. The push id travels only in the Intent extras.
			notificationManager.notify(1, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class NotificationImageTask extends AsyncTask<String, Integer, Bitmap> {

		private String message, caption;
		private int pushNotificationId;

		public NotificationImageTask(String message, String caption, int pushNotificationId) {
			this.message = message;
			this.caption = caption;
			this.pushNotificationId = pushNotificationId;
		}

		@Override
		protected Bitmap doInBackground(String... src) {
			Bitmap map = null;
			try {
				// Only the first URL passed to execute is used.
				URL url = new URL(src[0]);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
					connection.setDoInput(true);
					connection.connect();
					// The stream is closed by try-with-resources and the connection by the finally
					// block. decodeStream returns null for data it cannot decode.
					try (InputStream input = connection.getInputStream()) {
						map = BitmapFactory.decodeStream(input);
					}
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			showNotification(message, caption, pushNotificationId, result);
		}
	}

	private void trackPush(String text) {
		try {
			// The pushed text is prefixed with its store, "Amazon: " or "Google: ", depending on
			// appInfo.isAmazon.
			AnalyticsTracker.getInstance(context).trackPushNotification(appInfo.getAppName(), (appInfo.isAmazon() ? "Amazon: " : "Google: ") + text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
