/*
 * Loads the per-period scores for one game from the box score service and writes them as text into
 * two supplied TextViews. After the connectivity check, getQuarterScores runs the request built
 * from the game ID. A non-null result is stored in the static QuarterScoresModel list, and
 * setQuarterScoresData reads it back from there to format the first two entries into one view and
 * the rest into the other.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetQuarterScoresBoxscoreTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.ScoreModel;
import net.renmefen.fibaapp.models.WSDataModel;

public class QuarterScoresLoader {
	TextView firstAndSec;
	TextView thirdAndFour;
	Handler handler;
	private Context mContext;
	AsyncTaskManager taskManager;
	String gameID;
	ArrayList<ScoreModel> scoresItems;
	
	/**
	 * Either TextView may be null; that half of the output is then skipped.
	 */
	public QuarterScoresLoader(Context c,String gameID ,TextView first,TextView third){
		this.mContext=c;
		this.gameID=gameID;
		this.firstAndSec=first;
		this.thirdAndFour=third;
	}

	public void loadGameQuarterScores(){
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);	
			getQuarterScores();
		} else {
			Utils.showToastMessage(R.string.ws_error_no_internet, 
					(Activity) mContext);
		}
		
	}
	
	public WSDataModel getWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_boxscore),
				mContext.getString(R.string.ws_results_get_boxscore));
	}
	private void getQuarterScores() {
		GetQuarterScoresBoxscoreTask getQuarterScoresTask = new GetQuarterScoresBoxscoreTask();
		taskManager.executeTask(getQuarterScoresTask, GetQuarterScoresBoxscoreTask.createRequest(gameID, getWSInitData()),
				mContext.getString(R.string.loading), false,
				
				new OnAsyncTaskCompleteListener<ArrayList<ScoreModel>>() {

					@Override
					public void onTaskCompleteSuccess(
							ArrayList<ScoreModel> result) {
						displayQuarterScoresResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_boxscore_error,
								
								(Activity) mContext);
					}
				});
		
	}
	
	private void displayQuarterScoresResults(ArrayList<ScoreModel> results) {
		if (results != null) {

			// Stored first because setQuarterScoresData reads the model, not the parameter.
			QuarterScoresModel.setQuarterScoresList(results);
			setQuarterScoresData();
	        
		}

	}
	
	private void setQuarterScoresData(){
		String firstAndSecondQuarterSc = "";
		String thirdAndFourthQuarterSc = "";
		
		// Indexes 0 and 1 go to the first text and every later index to the second, each entry as
		// "A-B, ". For entries 20-18, 15-22, 25-19 and 17-21, the first text is "20-18, 15-22, "
		// and the second becomes "25-19, 17-21" after trimming.
		for(int i=0; i<QuarterScoresModel.getScores().size() ; i++){
			//Get Only the First and the Second QuarterScores
			if(i==0 || i==1){
				firstAndSecondQuarterSc+= QuarterScoresModel.getScores().get(i).getScoreA()+"-"+
			QuarterScoresModel.getScores().get(i).getScoreB()+", ";
			}else{
				thirdAndFourthQuarterSc+= QuarterScoresModel.getScores().get(i).getScoreA()+"-"+
						QuarterScoresModel.getScores().get(i).getScoreB()+", ";
			}
				
			
		}
		
		// With an empty list both strings stay empty, yet the views are still made visible.
		if(firstAndSec!=null){
			firstAndSec.setText(firstAndSecondQuarterSc);
			firstAndSec.setVisibility(View.VISIBLE);
		}
		
		if(this.thirdAndFour!=null){
			// strip the trailing ", " separator when there is one
			thirdAndFour.setText(thirdAndFourthQuarterSc.length() >= 2
					? thirdAndFourthQuarterSc.substring(0, thirdAndFourthQuarterSc.length()-2)
					: thirdAndFourthQuarterSc);
			thirdAndFour.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	
}
