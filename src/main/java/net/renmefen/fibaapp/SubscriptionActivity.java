package net.renmefen.fibaapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;

import net.renmefen.fibaapp.cloud.GcmActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.models.RegisterUserPref;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.OnTaskCompleted;
import net.renmefen.fibaapp.util.RegUnRegUserPrefLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * Subscribes the user to a team's push notifications. Its simple name names the preferences that
 * keep the push registration id.
 * It lists the teams of the competition picked in the hub (CompetitionTest, and the "competition"
 * extra for its name); tapping one registers with the push service and then registers the team
 * with the web service, which stores the subscription GcmActivity lists.
 */
public class SubscriptionActivity extends SherlockActivity implements OnTaskCompleted {
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private ArrayList<GroupItemInterface> mTeams;
	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(BackgroundHelper.getTheme(this));
		setContentView(R.layout.subscribtions_layout);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setTitle("Subscribe");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mList = (ListView) findViewById(android.R.id.list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				subscribe((TeamModel) mTeams.get(position));
			}
		});

		WSDataModel wsData = new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace), getString(R.string.ws_method_get_teams),
				getString(R.string.ws_results_get_teams));
		new AsyncTaskManager(this).executeTask(new GetTeamsTask(), GetTeamsTask.createRequest(wsData),
				getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<ArrayList<GroupItemInterface>>() {

					@Override
					public void onTaskCompleteSuccess(ArrayList<GroupItemInterface> teams) {
						mTeams = teams;
						ArrayList<String> names = new ArrayList<String>();
						for (GroupItemInterface team : teams) {
							names.add(((TeamModel) team).getName());
						}
						mList.setAdapter(new ArrayAdapter<String>(SubscriptionActivity.this,
								android.R.layout.simple_list_item_1, names));
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_teams_error, SubscriptionActivity.this);
					}
				});
	}

	/**
	 * The push service is called off the main thread; the id and the app version are kept where
	 * GcmActivity reads them when it unsubscribes.
	 */
	private void subscribe(final TeamModel team) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					String regId = GoogleCloudMessaging.getInstance(SubscriptionActivity.this)
							.register(Utils.GOOGLE_SENDER_ID);
					getSharedPreferences(SubscriptionActivity.class.getSimpleName(), Context.MODE_PRIVATE)
							.edit().putString(GcmActivity.PROPERTY_REG_ID, regId)
							.putInt(PROPERTY_APP_VERSION, getPackageManager()
									.getPackageInfo(getPackageName(), 0).versionCode).commit();
					return regId;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId == null) {
					Utils.showToastMessage(R.string.ws_get_register_notification_error,
							SubscriptionActivity.this);
					return;
				}
				CompetitionModel competition = (CompetitionModel) getIntent()
						.getSerializableExtra("competition");
				new RegUnRegUserPrefLoader(SubscriptionActivity.this, new RegisterUserPref(
						Utils.SUBSCRIBE_APP_ID, regId, CompetitionTest.getCompetitionID(),
						competition.getName(), team.getLogo(), Integer.valueOf(CompetitionTest.getYear()),
						Integer.valueOf(CompetitionTest.getParentRoundID()), team.getName(), team.getId()),
						true, SubscriptionActivity.this);
			}
		}.execute();
	}

	/**
	 * Closes the screen once the subscription is stored.
	 */
	@Override
	public void onTaskCompleted(boolean isSuccess) {
		if (isSuccess) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
