/*
 * Robolectric tests of the home screen. They cover the all-competitions tile, which leads to a
 * list grouped by type and on to the hub of the picked competition. They also cover a start with
 * unexpected extras, which still loads the competitions, the menu's legal notice and the
 * confirmation asked before closing. Most tests reach the home screen through StartTest.start.
 * Started activities are read from the shadow and then built by hand.
 */
package net.renmefen.fibaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.GroupSectionItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeScreenTest extends AppTestBase {

	@Test
	public void allCompetitionsTileListsTheOthersByTypeAndOpensOne() throws Exception {
		FirstScreenFIBA home = StartTest.start();
		// The grid is looked up by the literal id 1, not by a resource id.
		GridView grid = (GridView) home.findViewById(1);
		// The third of the three tiles opens the list of all competitions.
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AllCompetitionsActivity.class.getName(), intent.getComponent().getClassName());

		AllCompetitionsActivity all = Robolectric.buildActivity(AllCompetitionsActivity.class, intent).setup().get();
		ListView list = (ListView) all.findViewById(R.id.allCompetitionsListView);
		// The list holds one section header and one competition. The header row is disabled, so it
		// cannot be picked.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("National teams", ((GroupSectionItemModel) list.getAdapter().getItem(0)).getTitle());
		assertTrue(!list.getAdapter().isEnabled(0));
		CompetitionModel other = (CompetitionModel) list.getAdapter().getItem(1);
		assertEquals("1003", other.getId());

		list.performItemClick(null, 1, 1);
		Intent hub = shadowOf(all).getNextStartedActivity();
		assertEquals(NewsCentreActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("1003", ((CompetitionModel) hub.getSerializableExtra("competition")).getId());
		// The picked competition is stored in CompetitionTest's statics, and competition 1003
		// brings colour theme 2.
		assertEquals("1003", CompetitionTest.getCompetitionID());
		assertEquals(2, CompetitionTest.getColourTheme());
	}

	@Test
	public void homeOpenedWithOtherExtrasLoadsTheCompetitions() throws Exception {
		Intent intent = new Intent(context(), FirstScreenFIBA.class).putExtra("isPush", true);
		FirstScreenFIBA home = Robolectric.buildActivity(FirstScreenFIBA.class, intent).setup().get();
		// The grid exists only once the competitions have loaded, so the test polls for it.
		waitFor(() -> home.findViewById(1) != null);
		assertEquals(3, ((GridView) home.findViewById(1)).getAdapter().getCount());
	}

	@Test
	public void menuOpensLegalNotice() throws Exception {
		FirstScreenFIBA home = StartTest.start();
		shadowOf(home).clickMenuItem(R.id.action_legal_notice);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LegalNoticeActivity.class.getName(), intent.getComponent().getClassName());
		LegalNoticeActivity notice = Robolectric.buildActivity(LegalNoticeActivity.class, intent).setup().get();
		assertEquals("Impressum/Legal notice", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.notice_content)).getText().toString().contains("Musterstadt"));
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		FirstScreenFIBA home = StartTest.start();
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(!home.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's click finish the activity before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
