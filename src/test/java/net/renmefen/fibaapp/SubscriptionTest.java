/*
 * Tests team subscriptions end to end. The hub's subscribe menu opens SubscriptionActivity, and
 * picking France registers it with the service and closes the screen. The home screen's
 * subscriptions menu then opens GcmActivity, which lists the one subscription. Confirming its
 * removal dialog empties the list and sends an unregister call. Both calls, in the order the
 * service records them, carry the same parameter string. The second test checks that a team with
 * no stored row gives null.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.renmefen.databases.TeamDbHandler;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.cloud.GcmActivity;
import net.renmefen.fibaapp.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInService;

/**
 * Subscribing to a team from the competition hub, and dropping it on the Subscriptions screen.
 */
public class SubscriptionTest extends AppTestBase {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void subscribedTeamIsListedAndCanBeDropped() throws Exception {
		// Clearing the static databaseHandler field means no handler left by an earlier test is
		// reused.
		TeamDbHandler.databaseHandler = null;
		// Clearing the recorded calls first makes this test's register and unregister calls
		// indices 0 and 1.
		StandInService.clearRegistrations();
		NewsCentreActivity hub = NewsCentreTest.openHub("1001");
		shadowOf(hub).clickMenuItem(R.id.subscribe);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
		SubscriptionActivity subscribe = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
		ListView teams = (ListView) subscribe.findViewById(android.R.id.list);
		waitFor(() -> teams.getAdapter() != null);
		// Item 1 is France, which becomes teamId=102 in the call below.
		assertEquals("France", teams.getAdapter().getItem(1));
		teams.performItemClick(null, 1, 1);
		waitFor(() -> subscribe.isFinishing());
		// The registration id is read from the "SubscriptionActivity" preferences under
		// PROPERTY_REG_ID, with "" if it is absent, so the expected call uses whatever id was
		// stored.
		String regId = context().getSharedPreferences("SubscriptionActivity", Context.MODE_PRIVATE)
				.getString(GcmActivity.PROPERTY_REG_ID, "");
		// Competition 1001's 2013 season, round 2001, team 102.
		String sent = " appId=" + Utils.SUBSCRIBE_APP_ID + " regId=" + regId + " compId=1001 seasonYear=2013 roundId=2001 teamId=102";
		assertEquals("RegisterUserPrefForMobile" + sent, StandInService.registrations().get(0));

		FirstScreenFIBA home = StartTest.start();
		shadowOf(home).clickMenuItem(R.id.action_subscriptions);
		GcmActivity subscriptions = Robolectric.buildActivity(GcmActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) subscriptions.findViewById(android.R.id.list);
		// Exactly one subscription is stored: the one just made.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("France", text(row, R.id.sucscribe_team));
		assertEquals("Continental Cup Men 2013", text(row, R.id.sucscribe_comp));
		assertEquals("2013", text(row, R.id.sucscribe_year));

		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking a row asks for confirmation first, and only the positive button drops the
		// subscription.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Unregistering sends the same parameters as the registration did, as the second recorded
		// call.
		assertEquals("UnregisterUserPrefForMobile" + sent, StandInService.registrations().get(1));
	}

	@Test
	public void aTeamThatIsNotStoredIsNoTeam() {
		TeamDbHandler.databaseHandler = null;
		// With no row stored for team 102, the lookup gives null rather than an empty team.
		assertNull(TeamDbHandler.getDbInstance(context()).getTeamById(102));
	}
}
