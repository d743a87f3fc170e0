package net.renmefen.fibaapp;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Subscribes the user to a team's push notifications. Its simple name names the preferences that
 * keep the push registration id.
 */
public class SubscriptionActivity extends SherlockActivity {
}
