/*
 * Lists the user's stored subscriptions and lets them cancel one. onCreate loads every
 * subscription from the local database into a list shown through SubscriptionAdapter. Tapping a
 * row asks for confirmation, then fills in the app id and the saved registration id and hands the
 * entry to RegUnRegUserPrefLoader, with this activity as its callback. When that task reports
 * success, onTaskCompleted reloads the rows from the database and refills the adapter. The
 * registration id comes from shared preferences kept under the simple name of SubscriptionActivity
 * and counts only if it was saved for the current app version.
 */
package net.renmefen.fibaapp.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.renmefen.databases.TeamDbHandler;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.SubscriptionActivity;
import net.renmefen.fibaapp.models.RegisterUserPref;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.OnTaskCompleted;
import net.renmefen.fibaapp.util.RegUnRegUserPrefLoader;
import net.renmefen.fibaapp.util.Utils;

public class GcmActivity extends SherlockActivity implements
		OnTaskCompleted {

	private TeamDbHandler mDb;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private ArrayList<RegisterUserPref> mItems;
	private ListView mList;
	private SubscriptionAdapter mAdapter;
	private ViewGroup mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets are locked to landscape and phones to portrait before the layout is set.
		if (DisplayChecker.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.subscribtions_layout);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setTitle("Subscriptions");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A failure while applying the background is swallowed, so the screen still opens with the
		// layout's own background.
		try {
			mLayout = (RelativeLayout) findViewById(R.id.subscribe_layout);
			BackgroundHelper.setDarkBlueBackground(mLayout, this);
		} catch (Exception e) {
		}
		mDb = TeamDbHandler.getDbInstance(this);
		// The adapter wraps this same list, so the rows shown and the list indexed in the click
		// handler start out identical.
		mItems = mDb.getAllSubscriptions();
		mList = (ListView) findViewById(android.R.id.list);
		mAdapter = new SubscriptionAdapter(this, 0, mItems);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				new AlertDialog.Builder(GcmActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Unsubscription ")
						.setMessage("Do you really want to unsubscribe?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The entry is read when Yes is pressed, from whatever
										// list the activity holds at that moment.
										RegisterUserPref pref = mItems
												.get(position);
										pref.setAppId(Utils.SUBSCRIBE_APP_ID);
										// An empty string is sent here when no id is stored or the
										// id was saved under another app version.
										pref.setRegId(getRegistrationId(GcmActivity.this));
										// The result comes back through onTaskCompleted, because
										// this activity is passed as the listener.
										new RegUnRegUserPrefLoader(
												GcmActivity.this, pref, false,
												GcmActivity.this);

									}

								}).setNegativeButton("No", null).show();
			}
		});
	}

	/**
	 * Returns the stored registration id, or an empty string when none is stored or it was stored
	 * under another version code. For example, an id saved at version 3 and read by version 4
	 * yields "".
	 */
	private String getRegistrationId(Context context) {

		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			registrationId = "";
		} else {
			int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
					Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {
				registrationId = "";
			}
		}
		return registrationId;
	}

	private SharedPreferences getGcmPreferences(Context context) {
		return getSharedPreferences(
				SubscriptionActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Reads the installed package's versionCode. A lookup of the app's own package name is
	 * expected to succeed, so a failure is turned into an unchecked exception.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home arrow behaves like Back.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Binds each subscription to a row showing its team, competition, season year and a remotely
	 * loaded icon.
	 */
	private class SubscriptionAdapter extends ArrayAdapter<RegisterUserPref> {

		private ArrayList<RegisterUserPref> mItems;
		private Context mContext;
		private DisplayImageOptions options;
		private LayoutInflater mInflater;

		public SubscriptionAdapter(Context context, int textViewResourceId,
				ArrayList<RegisterUserPref> objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			mItems = objects;
			options = Utils.getPagerImageOptions();
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mItems.size();
		}

		public RegisterUserPref getItem(int position) {
			return mItems.get(position);
		}

		/**
		 * Reuses convertView when the list offers one and inflates a new row otherwise.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			if (convertView == null) {
				row = mInflater.inflate(R.layout.subscribtions_item_layout,
						null);

			} else
				row = convertView;

			ImageView mIcon = (ImageView) row
					.findViewById(R.id.sucscribe_icon);
			TextView mTeam = (TextView) row.findViewById(R.id.sucscribe_team);
			TextView mComp = (TextView) row.findViewById(R.id.sucscribe_comp);
			TextView mYear = (TextView) row.findViewById(R.id.sucscribe_year);

			// Each field is set in its own try, so a failure on one field leaves the others
			// filled.
			try {
				mTeam.setText(mItems.get(position).getTeamName());

			} catch (Exception e) {

			}
			try {
				mComp.setText(mItems.get(position).getCompName());

			} catch (Exception e) {

			}
			try {
				mYear.setText(String.valueOf(mItems.get(position).getSeasonYear()));
			} catch (Exception e) {

			}
			// The icon address is the base files URL resource joined with the entry's icon path.
			// ImageLoader fetches it asynchronously into the row.
			String iconUrl = mContext
					.getString(R.string.ws_url_files)
					+ mItems.get(position).getIconPath();
			ImageLoader.getInstance().displayImage(iconUrl, mIcon,
					options);

			return row;
		}
	}

	@Override
	public void onTaskCompleted(boolean result) {
		// On failure the list is left as it was.
		if (result) {
			mItems = mDb.getAllSubscriptions();
			// ArrayAdapter keeps the list passed to its constructor as its storage. clear and
			// addAll therefore refill that list in place, and it is the same list getCount and
			// getItem read.
			mAdapter.clear();
			mAdapter.addAll(mItems);
			mAdapter.notifyDataSetChanged();
		}

	}
}
