/*
 * Turns incoming push messages into system notifications. onHandleIntent parses the "msg" extra as
 * JSON, maps its "content" string onto SimpleNotification with Gson, and picks a sender by its
 * "type": free text, before a game, game started or game finished. The three game senders build a
 * custom RemoteViews layout with both team logos downloaded on this worker thread. They point the
 * tap at a game screen chosen by the tablet resource flag and post under an id derived from the
 * game number. Whether to vibrate is checked once per message and kept in mVibra for the sender
 * that runs.
 */
package net.renmefen.fibaapp.cloud;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import net.renmefen.fibaapp.FreeTextActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.activities.LiveGamesActivity;
import net.renmefen.fibaapp.util.Utils;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;

	/**
	 * Fixed id for free-text notifications, so each new one replaces the previous one.
	 */
	private int MSG_FT_IDENT = 1000;
	private NotificationManager mNotificationManager;

	private boolean mVibra = false;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The senders read this flag and add a vibration pattern only when the device can vibrate.
		mVibra = vibrator.hasVibrator();

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);
		// Only regular data messages that carry extras are shown; every other message falls
		// straight through to completing the wakeful intent.
		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			GsonBuilder gb = new GsonBuilder();

			Gson gson = gb.create();

			String type = "";
			SimpleNotification notification = new SimpleNotification();

			// Any parse failure leaves type empty and the notification blank, so no branch below
			// matches and nothing is posted.
			try {
				JSONObject msg = new JSONObject(extras.getString("msg"));
				String content = msg.getString("content");
				notification = gson.fromJson(content, SimpleNotification.class);
				type = msg.getString("type");
				
			} catch (Exception e) {
			}

			// Types other than these four are ignored.
			if (type.equals("freetext")) {
				String cont = notification.text;
				String title = notification.title;

				sendNotification(title, cont);
			} else if (type.equals("before")) {
				sendBeforeNotification(notification);
			} else if (type.equals("started")) {
				sendStartedNotification(notification);
			} else if (type.equals("after")) {
				sendAfterNotification(notification);
			}
		}
		// Hands the intent back to the receiver's wakeful helper so its wake lock can be released.
		// This runs whether or not a notification was posted.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String title, String content) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, FreeTextActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("content", content);
		intent.setAction("FreeText");
		intent.putExtras(args);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so tapping any free-text notification opens the latest title and content.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(content)
				.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);

		if (mVibra) {
			// The pattern means no delay, then 500 ms of vibration.
			mBuilder.setVibrate(new long[] { 0, 500 });
		}

		mNotificationManager.notify(MSG_FT_IDENT, mBuilder.build());
	}

	private void sendBeforeNotification(SimpleNotification notify) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_before);

		// The downloads run synchronously, which is allowed on the IntentService worker thread.
		Bitmap homeImg = getImageBitmap(notify.homeLogo);
		Bitmap awayImg = getImageBitmap(notify.awayLogo);

		remoteViews.setImageViewBitmap(R.id.notify_home_logo, homeImg);
		remoteViews.setImageViewBitmap(R.id.notify_away_logo, awayImg);

		remoteViews.setTextViewText(R.id.notify_text1, notify.roundName);
		remoteViews.setTextViewText(R.id.notify_text2, notify.homeName + " vs "
				+ notify.awayName);
		remoteViews.setTextViewText(R.id.notify_text3,
				Utils.getDateWithTime(notify.date));

		// This intent carries only the push flag. Request code 0 is shared by all before
		// notifications.
		Intent intent = new Intent(this, LiveGamesActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra("isPush", true);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setContent(remoteViews).setContentIntent(contentIntent)
				.setAutoCancel(true);

		if (mVibra) {
			mBuilder.setVibrate(new long[] { 0, 500 });
		}
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The started and finished notifications derive the same id from the game number, so each
		// stage replaces the previous one for that game.
		mNotificationManager.notify(getNotifyIdentifier(notify.gameNumber),
				mBuilder.build());
	}

	private void sendStartedNotification(SimpleNotification notify) {
		Intent intent;
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_started_big);

		Bitmap homeImg = getImageBitmap(notify.homeLogo);
		Bitmap awayImg = getImageBitmap(notify.awayLogo);

		remoteViews.setImageViewBitmap(R.id.notify_home_logo, homeImg);
		remoteViews.setImageViewBitmap(R.id.notify_away_logo, awayImg);

		remoteViews.setTextViewText(R.id.notify_text2, notify.homeName + " vs "
				+ notify.awayName);
		remoteViews.setTextViewText(R.id.notify_text3, notify.roundName);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContent(remoteViews);
		// R.bool.isTablet selects the target screen: LiveGameActivity on tablets and GameActivity
		// otherwise.
		if (getResources().getBoolean(R.bool.isTablet)) {
			intent = new Intent(this, LiveGameActivity.class);
		} else {
			intent = new Intent(this, GameActivity.class);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle args = new Bundle();
		args.putBoolean("isPush", true);
		args.putString("gameId", notify.gameNumber);
		args.putBoolean("after", false);

		intent.setAction("Started");

		intent.putExtras(args);
		// Using the game-derived id as the request code keeps each game's PendingIntent distinct,
		// so under FLAG_UPDATE_CURRENT one game's extras do not overwrite another's.
		PendingIntent contentIntent = PendingIntent.getActivity(this, getNotifyIdentifier(notify.gameNumber),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// This action and the content intent differ in component and data, so they stay separate
		// PendingIntents.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://livebasketball.tv"));
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.addAction(R.drawable.ic_action_dock, "Watch", pIntent);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);

		if (mVibra) {
			mBuilder.setVibrate(new long[] { 0, 500 });
		}

		Notification notification = mBuilder.build();
		
		// The expanded view gets its own copy of the same layout, so the notification shows the
		// logos and texts when expanded too.
		notification.bigContentView = remoteViews.clone();
		
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);		
		mNotificationManager.notify(getNotifyIdentifier(notify.gameNumber),
				notification);
	}

	private void sendAfterNotification(SimpleNotification notify) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_after);

		Bitmap homeImg = getImageBitmap(notify.homeLogo);
		Bitmap awayImg = getImageBitmap(notify.awayLogo);

		remoteViews.setImageViewBitmap(R.id.notify_home_logo, homeImg);
		remoteViews.setImageViewBitmap(R.id.notify_away_logo, awayImg);

		// Reads as home name, home score, "vs", away score, away name; for example, "A 80 vs 75 B
		// ".
		remoteViews.setTextViewText(R.id.notify_text2, notify.homeName + " "
				+ notify.homeScore + " vs " + notify.awayScore + " "
				+ notify.awayName + " ");
		remoteViews.setTextViewText(R.id.notify_text3, notify.roundName);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContent(remoteViews);
        Intent intent;
        if (getResources().getBoolean(R.bool.isTablet)) {
            intent = new Intent(this, GameItemsActivity.class);
        } else {
            intent = new Intent(this, GameActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle args = new Bundle();
        args.putBoolean("isPush", true);
        args.putString("gameId", notify.gameNumber);
        // Besides the game number, the finished-game screens also receive feGameId, competitionId
        // and seasonYear, with "after" set to true.
        args.putString("feGameId", notify.feGameID);
        args.putString("competitionId", notify.competitionID);
        args.putString("seasonYear", notify.seasonYear);
        args.putBoolean("after", true);

        intent.setAction("After");

        intent.putExtras(args);

		PendingIntent contentIntent = PendingIntent.getActivity(this, getNotifyIdentifier(notify.gameNumber),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);

		if (mVibra) {
			mBuilder.setVibrate(new long[] { 0, 500 });
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(getNotifyIdentifier(notify.gameNumber),
				mBuilder.build());
	}

	/**
	 * Downloads and decodes an image from the given address. An IOException, which includes a
	 * malformed address, gives the launcher icon instead.
	 */
	private Bitmap getImageBitmap(String url) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {

			bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		}
		return bm;
	}

	/**
	 * Builds a numeric notification id from a game number. Digits are kept, each letter is
	 * replaced by its character code in decimal, and other characters are dropped. Only the last
	 * nine characters are parsed, which keeps the result within int range. For example,
	 * "G1234567890" gives "711234567890", which is trimmed to "234567890".
	 */
	private int getNotifyIdentifier(String game) {
		String value = "";
		for (int i = 0; i < game.length(); i++) {
			char c = game.charAt(i);
			if (Character.isDigit(c)) {
				value += c;
			} else if (Character.isLetter(c)) {
				value += (int) c;
			}
		}
		int len = value.length();
		if (len > 9) {
			value = value.substring(len - 9);
		}

		return Integer.parseInt(value);
	}

	/**
	 * Gson fills these fields by name from the "content" JSON, and any field absent from a message
	 * stays null. Free-text messages use text and title; game messages use teams, logos, round,
	 * date, scores and ids.
	 */
	private class SimpleNotification {
		String homeLogo;
		String awayLogo;
		String homeName;
		String awayName;
		String homeScore;
		String awayScore;
		String roundName;
		String gameNumber;
		String seasonYear;
		String competitionID;
		String feGameID;
		String date;
		String text;
		String title;
		List<Tvs> mTvs;

	}

	/**
	 * Shape of each entry in mTvs.
	 */
	class Tvs {
		String startTime;
		String url;
		String tvDate;
		String type;
		String channel;
	}

}
