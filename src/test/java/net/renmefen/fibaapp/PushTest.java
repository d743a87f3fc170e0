/*
 * push builds a RECEIVE broadcast addressed to the app's package, with the message JSON in "msg",
 * and sends it. It idles the main looper so the receiver runs, then takes the service intent the
 * receiver started and runs GcmIntentService on it synchronously. The notification is read back by
 * id from the shadow NotificationManager. text inflates its remote views, and tap reads the intent
 * saved in its PendingIntent. Game messages use the game number as the notification id, so
 * notifications for different games keep their own tap intents.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.activities.LiveGamesActivity;
import net.renmefen.fibaapp.cloud.GcmIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Push messages, delivered as the system does: the broadcast reaches GcmBroadcastReceiver, which
 * starts GcmIntentService; each type shows its notification, whose tap opens its screen.
 */
public class PushTest extends AppTestBase {

	/**
	 * Granted before each test, so the broadcasts below are sent as by a holder of the send
	 * permission.
	 */
	@Before
	public void senderMayBroadcast() {
		// held by the push service that sends the messages
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
	}

	/**
	 * Sends one message and lets the service handle it; returns the notification with this id.
	 */
	static Notification push(String type, String content, int id) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(context().getPackageName())
				.putExtra("msg", "{\"type\":\"" + type + "\",\"content\":{" + content + "}}");
		context().sendBroadcast(message);
		// Idling the main looper delivers the broadcast; before that, no service has been started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		// handleIntent runs the service's work on this thread, so the notification exists when the
		// next line reads it.
		Robolectric.buildIntentService(GcmIntentService.class, service).handleIntent();
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	/**
	 * Builds the inner fields of a game message, without braces; both logos are paths under the
	 * files url resource.
	 */
	static String game(String number, String home, String away) {
		String files = context().getString(R.string.ws_url_files);
		return "\"gameNumber\":\"" + number + "\",\"homeName\":\"" + home + "\",\"awayName\":\"" + away
				+ "\",\"homeLogo\":\"" + files + "flags/esp.png\",\"awayLogo\":\"" + files + "flags/fra.png\""
				+ ",\"roundName\":\"First Round Group A\",\"date\":\"2013-09-06T20:45:00\"";
	}

	static String text(Notification n, int id) {
		// contentView is a RemoteViews, so it is inflated into a real view before its TextViews
		// can be read.
		View v = n.contentView.apply(context(), null);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Intent tap(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void freeTextOpensTheMessage() throws Exception {
		Notification n = push("freetext", "\"title\":\"Tip-off moved\",\"text\":\"The final starts at 21:00\"", 1000);
		assertEquals("Tip-off moved", n.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = tap(n);
		assertEquals(FreeTextActivity.class.getName(), tap.getComponent().getClassName());
		FreeTextActivity screen = Robolectric.buildActivity(FreeTextActivity.class, tap).setup().get();
		assertEquals("Tip-off moved", ((TextView) screen.findViewById(R.id.free_title)).getText().toString());
		assertEquals("The final starts at 21:00", ((TextView) screen.findViewById(R.id.free_content)).getText().toString());
	}

	@Test
	public void beforeOpensTheLiveGames() throws Exception {
		Notification n = push("before", game("70006", "Spain", "Slovenia"), 70006);
		assertEquals("First Round Group A", text(n, R.id.notify_text1));
		assertEquals("Spain vs Slovenia", text(n, R.id.notify_text2));
		// The ISO date-time is shown day first with dots, followed by hours and minutes.
		assertEquals("06.09.2013 20:45", text(n, R.id.notify_text3));
		assertEquals(LiveGamesActivity.class.getName(), tap(n).getComponent().getClassName());
		assertTrue(tap(n).getBooleanExtra("isPush", false));
	}

	@Test
	public void phoneStartedAndAfterOpenTheGameScreenWithTheirOwnGames() throws Exception {
		Notification started = push("started", game("70003", "France", "Slovenia"), 70003);
		assertEquals("France vs Slovenia", text(started, R.id.notify_text2));
		assertEquals(GameActivity.class.getName(), tap(started).getComponent().getClassName());
		assertEquals("70003", tap(started).getStringExtra("gameId"));
		assertTrue(!tap(started).getBooleanExtra("after", true));
		// A second game's started message gets its own id, and the first notification's tap must
		// still name 70003.
		push("started", game("70004", "Spain", "Slovenia"), 70004);
		assertEquals("70003", tap(started).getStringExtra("gameId"));

		String score = ",\"homeScore\":\"78\",\"awayScore\":\"71\",\"feGameID\":\"90001\",\"competitionID\":\"1001\",\"seasonYear\":\"2013\"";
		Notification first = push("after", game("70001", "Spain", "France") + score, 70001);
		Notification second = push("after", game("70002", "Slovenia", "Spain") + score, 70002);
		// The after text puts each score beside its team's name and ends with a space.
		assertEquals("Spain 78 vs 71 France ", text(first, R.id.notify_text2));
		assertEquals(GameActivity.class.getName(), tap(first).getComponent().getClassName());
		assertEquals("70001", tap(first).getStringExtra("gameId"));
		assertEquals("90001", tap(first).getStringExtra("feGameId"));
		assertTrue(tap(first).getBooleanExtra("after", false));
		assertEquals("70002", tap(second).getStringExtra("gameId"));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletStartedOpensTheLiveGameAndAfterTheGameItems() throws Exception {
		Notification started = push("started", game("70003", "France", "Slovenia"), 70003);
		assertEquals(LiveGameActivity.class.getName(), tap(started).getComponent().getClassName());
		assertEquals("70003", tap(started).getStringExtra("gameId"));
		// No score fields are sent here; the after tap on a tablet must still target the game
		// items screen.
		Notification after = push("after", game("70001", "Spain", "France"), 70001);
		assertEquals(GameItemsActivity.class.getName(), tap(after).getComponent().getClassName());
		assertEquals("70001", tap(after).getStringExtra("gameId"));
	}
}
