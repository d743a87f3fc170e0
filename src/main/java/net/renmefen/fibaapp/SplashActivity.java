package net.renmefen.fibaapp;

import android.app.Activity;
import android.os.Bundle;

import net.renmefen.fibaapp.util.AllCompetitionsLoader;

/**
 * The launcher: loads all competitions, then AllCompetitionsLoader finishes it and opens
 * FirstScreenFIBA.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		new AllCompetitionsLoader(this).loadCompetitions();
	}
}
