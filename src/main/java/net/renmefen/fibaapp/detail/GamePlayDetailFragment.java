/*
 * Displays a game's play-by-play as a table with a bold header row and one row per event, built
 * from items that a background task parses from a web service. onCreateView reads the game from
 * the host activity's intent extras, then getPlayByPlayData either downloads the items or reuses
 * the static list from an earlier load; the download's onPostExecute stores the list in that
 * static field and rebuilds the table. When the game is live or opened from a push, a second task
 * downloads key facts and stores them in LiveGameInfoModel; unless opened from a push, the
 * quarter, clock and score are then written into the activity's views. The activity's team names
 * and flags open a team screen unless the game came from live games or a push.
 */
package net.renmefen.fibaapp.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.PlayByPlayModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;
import net.renmefen.fibaapp.xml.sax.SaxPlayByPlayParser;

/**
 * Shows the play-by-play table of a game.
 */
public class GamePlayDetailFragment extends SherlockFragment {

    public static final String ARG_ITEM_ID = "";
    /**
     * Static, so the list outlives this fragment instance and is shared by every instance;
     * getPlayByPlayData reuses it without downloading whenever the game is not live.
     */
    public static ArrayList<PlayByPlayModel> playByPlayItems = null;

    /**
     * Read from the "game" intent extra; its FE game ID goes into both download URLs and its team
     * IDs into the team click handlers.
     */
    LiveGameModel gameItem;
    /**
     * Kept across onCreateView calls so a later call can detach and reuse it when inflation fails.
     */
    private View view;
    /**
     * Found in the host activity's layout, not in this fragment's view.
     */
    TextView timeLeft, mResult;
    String gameResult;
    private ImageView teamAFlag;
    private TextView teamAName;
    private ImageView teamBFlag;
    private TextView teamBName;
    /**
     * Set from the "isFromLiveGames" extra; it disables the team click handlers and picks the blue
     * header background.
     */
    private boolean isFromLiveGames = false;
    private boolean mIsPush = false;
    /**
     * Latest play-by-play refresh dialog, published by the task so onDestroy can dismiss it.
     */
    private ProgressDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view this fragment inflated before is detached from its old parent first, because
        // the view cannot be added to a new parent while it still has one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // If inflation throws an InflateException, this fragment's previous view is returned
            // unchanged.
            view = inflater.inflate(R.layout.game_play_detail_fragment, container, false);
        } catch (InflateException e) {
            /* view is already there, just return it as it is */
        }
        // Looked up through the activity because these views live in the activity's layout.
        timeLeft = (TextView)getActivity().findViewById(R.id.game_quarter_and_time_left);
        mResult = (TextView)getActivity().findViewById(R.id.list_item_result);

        Bundle data = getActivity().getIntent().getExtras();

        try{
            // A push launch carries the FE game ID as a string extra, which must be set on the
            // game before any download builds its URL.
            if (data.containsKey("isPush")) {
                mIsPush = data.getBoolean("isPush");
                gameItem = (LiveGameModel) data.getSerializable("game");
                // A value such as "1234" becomes 1234; a value that does not parse throws and
                // sends control to the catch block below.
                gameItem.setFeGameID(Integer.parseInt(data.getString("feGameId")));
                getPlayByPlayData();

                // Key facts are fetched for a live game or a push launch even when the game is not
                // marked live.
                if (gameItem.getIsLive() || mIsPush) {
                    loadLiveGameInfo();
                }
            } else {
                gameItem = (LiveGameModel) data.getSerializable("game");
                getPlayByPlayData();

                if (gameItem.getIsLive() || mIsPush) {
                    loadLiveGameInfo();
                }
            }
        }catch(Exception e){
            // After any exception in the block above, the play-by-play load runs again with
            // whatever game is held, and key facts are loaded only for a live game.
            getPlayByPlayData();
            if (gameItem.getIsLive()){
                loadLiveGameInfo();
            }
        }

        if (data.containsKey("isFromLiveGames")) {
            isFromLiveGames = data.getBoolean("isFromLiveGames");
        }

        teamAName = (TextView) getActivity().findViewById(R.id.text_home_country);
        teamBName = (TextView) getActivity().findViewById(R.id.text_guest_country);
        teamAFlag = (ImageView) getActivity().findViewById(R.id.list_item_home_flag);
        teamBFlag = (ImageView) getActivity().findViewById(R.id.list_item_guest_flag);

        // When opened from live games or a push, no click handlers are set, so the names and flags
        // stay inert here.
        if (!isFromLiveGames && !mIsPush) {
        /**
         * Handle and react to on click actions for team name, flag images and
         * start new activity
         */
            teamAName.setOnClickListener(teamAClick);
            teamBName.setOnClickListener(teamBClick);
            teamAFlag.setOnClickListener(teamAClick);
            teamBFlag.setOnClickListener(teamBClick);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A refresh dialog still showing goes with the screen, so that its window does not leak
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * For FE game ID 42 the URL ends in "KeyFacts.ashx?acc=2&lng=en&gameID=42"; the result arrives
     * in DownloadXMLLiveGameInfo.onPostExecute.
     */
    private void loadLiveGameInfo(){
        new DownloadXMLLiveGameInfo().execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="+String.valueOf(gameItem.getFeGameID()));
    }

    /**
     * Reads the static key facts; for quarter 3, time "05:12" and scores 61 and 58 it shows "Q 3
     * 05:12" and "61 : 58". A push launch leaves both views as they are.
     */
    private void setCurrentQuarterTime(){
        if (!mIsPush) {
            timeLeft.setText("Q " + String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentQuater()) + " " + String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentTime()));
            mResult.setText(String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreA()) + " : " + String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreB()));
        }
    }

    /**
     * The header row goes through the same row builder with header true, which makes it bold and
     * gives it a header background.
     */
    private void createTableHeader(TableLayout MainLayout) {
        MainLayout.addView(AddNewTableRow("MIN", "RESULTS", "PLAYER", true));
    }

    /**
     * A live game is always downloaded again with a progress dialog; a finished game reuses the
     * static list when one exists, otherwise it is downloaded without a dialog.
     */
    public void getPlayByPlayData() {
        if (gameItem.getIsLive()){
            new DownloadXMLPlayByPlayData(true).execute(getString(R.string.ws_url_live) + "PlayByPlay.ashx?acc=2&lng=en&from=1&gameID="+String.valueOf(gameItem.getFeGameID()));

        }else if(playByPlayItems != null){
            generatePlayByPlayTable();
            hideProgressBar();
        }else{
            new DownloadXMLPlayByPlayData(false).execute(getString(R.string.ws_url_live) + "PlayByPlay.ashx?acc=2&lng=en&from=1&gameID="+String.valueOf(gameItem.getFeGameID()));
        }
    }

    public void createPlayByPlayContent(TableLayout MainLayout, PlayByPlayModel playByPlayItem){
        String result = "";

        // A score A of -1 marks an event without a score, which leaves the result cell empty;
        // scores 10 and 8 give "10 - 8".
        if (playByPlayItem.getScoreA() != -1){
            result = String.valueOf(playByPlayItem.getScoreA())+" - "+String.valueOf(playByPlayItem.getScoreB());
        }

        MainLayout.addView(AddNewTableRow(playByPlayItem.getTime(), result, playByPlayItem.getText(), false));
    }

    /**
     * Needs the inflated view; both containers are emptied first so repeated calls replace the
     * tables instead of stacking them. A null list yields a table with only the header.
     */
    public void generatePlayByPlayTable(){
        TableLayout header = (TableLayout)view.findViewById(R.id.game_detail_play_table_header);
        TableLayout table = (TableLayout)view.findViewById(R.id.game_detail_play_table);
        header.removeAllViewsInLayout();
        table.removeAllViewsInLayout();

        TableLayout HeadLayout = new TableLayout(view.getContext());
        HeadLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        // Column 2 is the event text column; stretching it lets the header span the full width.
        HeadLayout.setColumnStretchable(2, true);
        createTableHeader(HeadLayout);

        header.addView(HeadLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        TableLayout MainLayout = new TableLayout(view.getContext());
        MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT));
        // Shrinking column 2 lets long event text wrap, since its cells are not single-line.
        MainLayout.setColumnShrinkable(2, true);

        if (playByPlayItems != null){
            for (int i = 0;i < playByPlayItems.size();i++){
                createPlayByPlayContent(MainLayout, playByPlayItems.get(i));
            }
        }

        table.addView(MainLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideProgressBar(){
        // findViewById returns null when the view has no such bar, in which case nothing is
        // hidden.
        if (((ProgressBar) view.findViewById(R.id.progressBarPlayByPlay)) != null){
            ((ProgressBar) view.findViewById(R.id.progressBarPlayByPlay)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Add each cell to the row
     */
    private TableRow AddNewTableRow(String rowAData, String rowBData, String rowCData, Boolean header) {
        // Every row uses the view's context, so the view must have been inflated before this is
        // called.
        TableRow row = new TableRow(view.getContext());
        TextView textA = new TextView(view.getContext());
        textA.setText(rowAData);
        TextView textB = new TextView(view.getContext());

        textB.setText(rowBData);
        TextView textC = new TextView(view.getContext());
        textC.setText(rowCData);

       // Now lets make some cell changes
        textA.setTextSize(14);
        // The first cell has 10 px left padding and the last 10 px right padding, so content is
        // inset at both row ends.
        textA.setPadding(10, 8, 0, 8);
        textA.setTextColor(Color.WHITE);

        textB.setTextSize(14);
        textB.setPadding(0, 8, 0, 8);
        textB.setTextColor(Color.WHITE);
        textB.setGravity(Gravity.CENTER);

        textC.setTextSize(14);
        textC.setPadding(0, 8, 10, 8);
        textC.setTextColor(Color.WHITE);
        textC.setSingleLine(false);

        // Make the header bold
        if (header) {
            textA.setTypeface(null, Typeface.BOLD);
            textB.setTypeface(null, Typeface.BOLD);
            textC.setTypeface(null, Typeface.BOLD);
        }

        // Add each cell to the row
        row.addView(textA, (int)convertDpToPixel(60f,getActivity()), TableRow.LayoutParams.WRAP_CONTENT);
        // Like the 60 dp first cell, this 80 dp cell gets a fixed pixel width, e.g. 160 px at 320
        // dpi; the third cell takes the remaining width.
        row.addView(textB, (int)convertDpToPixel(80f,getActivity()), TableRow.LayoutParams.WRAP_CONTENT);
        row.addView(textC);

        // Header rows take the themed header background unless opened from live games, which uses
        // the blue one; every other row uses the cell background.
        if (header) {
            if (!isFromLiveGames) {
                row.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
            } else {
                row.setBackgroundResource(R.drawable.table_blue_bg); // using blue background
            }
        } else {
            row.setBackgroundResource(R.drawable.table_cell_bg);
        }

        return row;
    }

    /**
     * Scales by densityDpi / 160, the baseline density; 60 dp at 240 dpi gives 60 × 1.5 = 90 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metricst = resources.getDisplayMetrics();
        return dp * (metricst.densityDpi / 160f);
    }

    /** This method converts device specific pixels to density independent pixels. */

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metricst = resources.getDisplayMetrics();
        // The inverse of convertDpToPixel: 90 px at 240 dpi gives 60 dp.
        return px / (metricst.densityDpi / 160f);
    }

    /**
     * Opens TeamActivity for team A, passing its ID in the "teamID" extra; teamBClick does the
     * same for team B.
     */
    public View.OnClickListener teamAClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
            teamInt.putExtra("teamID", gameItem.getTeamAID());
            startActivity(teamInt);
        }
    };

    public View.OnClickListener teamBClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
            teamInt.putExtra("teamID", gameItem.getTeamBID());
            startActivity(teamInt);
        }
    };

    /**
     * The dialog is created with the fragment's activity when the task is constructed, so the
     * fragment must be attached then.
     */
    private class DownloadXMLPlayByPlayData extends AsyncTask<String,Void,ArrayList<PlayByPlayModel>> {
        private ProgressDialog dialog = new ProgressDialog(getActivity());
        private boolean showProgress;

        @Override
        protected void onPreExecute() {
            if (showProgress){
                this.dialog.setMessage("Refreshing playbyplay...");
                this.dialog.show();
                // Published so onDestroy can dismiss the dialog if the fragment goes away while it
                // shows.
                mDialog = this.dialog;
            }
        }

        public DownloadXMLPlayByPlayData(boolean isProgressdlg){
            showProgress = isProgressdlg;
        }

            /**
             * Runs off the UI thread and parses the first URL given to execute.
             */
            protected ArrayList<PlayByPlayModel> doInBackground(String... urls){
                SaxPlayByPlayParser itemsParser = new SaxPlayByPlayParser(urls[0]);
                return itemsParser.itemsParse();
            }

            /**
             * A null result leaves the old table and progress bar in place; a result arriving
             * after the fragment was detached is dropped without updating the static list. The
             * dialog is dismissed in every case.
             */
            protected void onPostExecute(ArrayList<PlayByPlayModel> result) {
                if (result != null) {
                    if (isAdded()){
                        playByPlayItems = result;
                        generatePlayByPlayTable();
                        hideProgressBar();
                    }
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
    }

    /**
     * Parses key facts off the UI thread, then on the UI thread stores a non-null result in the
     * static LiveGameInfoModel holder, which setCurrentQuarterTime reads back.
     */
    private class DownloadXMLLiveGameInfo extends AsyncTask<String,Void,LiveGameModel> {
        protected LiveGameModel doInBackground(String... urls){
            SaxLiveGameQuarterTimeParser itemsParser = new SaxLiveGameQuarterTimeParser(urls[0]);
            return itemsParser.itemsParse();
        }

        protected void onPostExecute(LiveGameModel result) {
            if (result != null) {
                LiveGameInfoModel.setLiveGameInfo(result);
                setCurrentQuarterTime();
            }
        }
    }

}
