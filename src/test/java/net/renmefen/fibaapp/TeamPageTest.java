/*
 * Checks TeamActivity, opened with a teamID extra, through its action bar tabs: 0 is the profile
 * and roster, 1 the team's games, 2 the team's news. Helpers select a tab and wait until its page,
 * reached through PlayerPageTest.page, has a view and content. The news page holds either the list
 * or one article on phones, and both on tablets; list and article tell which is showing. Row
 * clicks are checked through the intents the activity starts, and photosOfGameAt builds the
 * started GameActivity to count its photos.
 */
package net.renmefen.fibaapp;

import static net.renmefen.fibaapp.GameScreenTest.text;
import static net.renmefen.fibaapp.NewsCentreTest.served;
import static net.renmefen.fibaapp.PlayerPageTest.enterCompetition;
import static net.renmefen.fibaapp.PlayerPageTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.GameItemsActivity;
import net.renmefen.fibaapp.activities.LiveGameActivity;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.GameModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The team page: profile and roster, the team's games, the team's news.
 */
public class TeamPageTest extends AppTestBase {

	static TeamActivity openTeam(int teamId) {
		Intent intent = new Intent(context(), TeamActivity.class);
		intent.putExtra("teamID", teamId);
		// Only a teamID int extra is set. Each test enters a competition with enterCompetition
		// before opening a team.
		return Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
	}

	/**
	 * Opens the News tab and waits for the team's articles; their headlines, joined by "|".
	 */
	static String news(final TeamActivity team) throws Exception {
		// Tab 2 is the news.
		team.getSupportActionBar().setSelectedNavigationItem(2);
		// The wait needs the list to exist and hold at least one article.
		waitFor(() -> list(team) != null && list(team).getCount() > 0);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list(team).getCount(); i++) {
			// Each adapter item is an ArticleModel, and each headline is followed by "|".
			out.append(((ArticleModel) list(team).getItemAtPosition(i)).getHeadLine()).append('|');
		}
		return out.toString();
	}

	static ListView list(TeamActivity team) {
		// This is null before the news page or its view exists, and also while an article replaces
		// the list. Callers use that null to tell which one is showing.
		if (page(team, 2) == null || page(team, 2).getView() == null) {
			return null;
		}
		View list = page(team, 2).getView().findViewById(android.R.id.list);
		return list instanceof ListView ? (ListView) list : null;
	}

	/**
	 * The headline of the article on the news page, once its image has come too.
	 */
	static String article(TeamActivity team) {
		View headline = page(team, 2).getView().findViewById(R.id.news_detail);
		View image = page(team, 2).getView().findViewById(R.id.news_full_image);
		// This stays empty until the headline view exists and served reports its image, so waiting
		// for an exact headline also waits for the image.
		return headline != null && served((ImageView) image) ? ((TextView) headline).getText().toString() : "";
	}

	@Test
	public void showsTheProfileAndTheRosterWhoseRowsOpenThePlayer() throws Exception {
		enterCompetition("1001");
		TeamActivity team = openTeam(101);
		final View info = page(team, 0).getView();
		// The roster is the first child of the summary table.
		final ViewGroup roster = (ViewGroup) ((ViewGroup) info.findViewById(R.id.team_summary_table)).getChildAt(0);
		waitFor(() -> text(info).contains("Roster") && served((ImageView) info.findViewById(R.id.reportImage)));

		// Everything before "Roster" is the profile: the name, the coaches and the administration
		// contacts.
		assertEquals("Spain|Coaches|Head coach| Juan Scariolo|Assistant coach| Jota Cuspinera |Administration|"
				+ "Main Street 101|+00 1 011211|+00 1 011212|office@feb.example|http://www.feb.example/|",
				text(info).substring(0, text(info).indexOf("Roster")));
		assertEquals(7, roster.getChildCount());
		// born in 1984: the age this year
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1984;
		// The age is computed from the current year minus 1984, so the test needs no fixed year.
		assertEquals(" 4 Sergio Navarro|" + age + "|1.86m|PG|", text(roster.getChildAt(1)));

		// Child 2 of the roster opens player 1012 of team 101.
		roster.getChildAt(2).performClick();
		Intent started = shadowOf(team).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1012, started.getIntExtra("playerID", 0));
		assertEquals(101, started.getIntExtra("teamID", 0));
	}

	/**
	 * Opens the Scoreboard tab and waits for the team's games.
	 */
	static AbsListView games(TeamActivity team, int id) throws Exception {
		// Tab 1 has the games; the id picks the phone list or the tablet grid.
		team.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> page(team, 1) != null && page(team, 1).getView() != null);
		AbsListView games = (AbsListView) page(team, 1).getView().findViewById(id);
		// The wait is for item views, not just the adapter, since rows are clicked and read.
		waitFor(() -> games.getChildCount() > 0);
		return games;
	}

	/**
	 * The game screen the row at this position opens, and the number of photos it shows.
	 */
	static int photosOfGameAt(TeamActivity team, AbsListView games, int position) throws Exception {
		// The position is also passed as the id. The started intent then builds a real
		// GameActivity, whose page 4 holds the photos grid.
		games.performItemClick(games.getChildAt(position), position, position);
		Intent started = shadowOf(team).getNextStartedActivity();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
		GridView grid = (GridView) GameScreenTest.page(game, 4).findViewById(R.id.pictures_view);
		waitFor(() -> grid.getAdapter() != null);
		return grid.getAdapter().getCount();
	}

	@Test
	public void theTeamsGamesOpenTheirGameScreensWithTheirOwnPhotos() throws Exception {
		enterCompetition("1001");
		TeamActivity team = openTeam(101);
		AbsListView games = games(team, R.id.listViewBasicGame);
		// There are three games, each written as home team, score or VS, guest team, then date and
		// time.
		assertEquals("Spain|75 : 72|France|04.09.2013 17:45|Slovenia|68 : 81|Spain|05.09.2013 20:45|"
				+ "France|VS|Spain|08.09.2013 20:45|", text(games));

		// Game 70001 has two photos and game 70002 one.
		assertEquals(2, photosOfGameAt(team, games, 0));
		assertEquals(1, photosOfGameAt(team, games, 1));
	}

	@Test
	public void aClubsTeamShowsItsGamesFromNovemberToJune() throws Exception {
		enterCompetition("1002");
		TeamActivity team = openTeam(201);
		AbsListView games = games(team, R.id.listViewBasicGame);
		// Team 201 of competition 1002 lists first a game that starts with Istanbul Tigers.
		assertTrue(text(games).startsWith("Istanbul Tigers|"));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void onTabletsALiveGameOpensTheLiveScreen() throws Exception {
		enterCompetition("1001");
		TeamActivity team = openTeam(102);
		AbsListView games = games(team, R.id.gridViewBasicGame);
		// The grid's second item is live game 70003, showing LIVE where a date would be.
		assertEquals("France|55 : 50|Slovenia|LIVE|", text(games.getChildAt(1)));

		games.performItemClick(games.getChildAt(1), 1, 1);
		Intent started = shadowOf(team).getNextStartedActivity();
		assertEquals(LiveGameActivity.class.getName(), started.getComponent().getClassName());
		// A live game starts LiveGameActivity with the game as a serializable "game" extra; the
		// finished game at position 0 starts GameItemsActivity.
		assertEquals("70003", ((GameModel) started.getSerializableExtra("game")).getGameID());
		games.performItemClick(games.getChildAt(0), 0, 0);
		assertEquals(GameItemsActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anArticleShowsInPlaceOfTheListUntilBack() throws Exception {
		enterCompetition("1001");
		final TeamActivity team = openTeam(101);
		assertEquals("Spain stay unbeaten against the hosts|Spain edge France 75-72 in the opener|"
				+ "Spain name their twelve|", news(team));

		list(team).performItemClick(list(team).getChildAt(2), 2, 2);
		waitFor(() -> article(team).equals("Spain name their twelve"));
		// Once the article shows, the list is gone from the page.
		assertTrue(list(team) == null);

		// Back must bring back all three articles and must not finish the activity.
		team.onBackPressed();
		waitFor(() -> list(team) != null);
		assertEquals(3, list(team).getCount());
		assertTrue(!team.isFinishing());
	}

	@Test
	public void twoTeamsInARowShowTheirOwnNews() throws Exception {
		enterCompetition("1001");
		// Team 101's news is loaded first, so team 104 must show only its own two articles.
		news(openTeam(101));
		assertEquals("Lithuania win the Group B thriller|Group B preview|", news(openTeam(104)));
		// a team without news, opened twice, doesn't show the last team's
		enterCompetition("1002");
		news(openTeam(203));
		for (int i = 0; i < 2; i++) {
			TeamActivity team = openTeam(204);
			team.getSupportActionBar().setSelectedNavigationItem(2);
			waitFor(() -> list(team) != null);
			// finishBackgroundTasks runs before the count, so the zero is read once loading has
			// ended rather than while it is still going.
			finishBackgroundTasks();
			assertEquals(0, list(team).getCount());
		}
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletsShowTheArticleBesideTheList() throws Exception {
		enterCompetition("1001");
		final TeamActivity team = openTeam(104);
		news(team);
		// On tablets the first article shows beside the list without a click.
		waitFor(() -> article(team).equals("Lithuania win the Group B thriller"));

		list(team).performItemClick(list(team).getChildAt(1), 1, 1);
		waitFor(() -> article(team).equals("Group B preview"));
		// After clicking row 1 the article changes, and the list still holds both articles.
		assertEquals(2, list(team).getCount());
	}
}
