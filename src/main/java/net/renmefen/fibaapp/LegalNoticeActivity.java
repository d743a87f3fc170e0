/*
 * Shows the legal notice as a title and an HTML-formatted text whose phone and e-mail anchors can
 * be tapped. The "firstScreen" extra picks the look: without it the app theme and competition
 * background are used, and with it the default theme and a dark blue background. MovementCheck
 * turns a link tap that fails into a message instead of letting the exception escape.
 */
package net.renmefen.fibaapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;

public class LegalNoticeActivity extends SherlockActivity {

    private ViewGroup mLayout;

	
	@Override
	public void onCreate (final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Tablets are locked to landscape and phones to portrait.
		if (DisplayChecker.isTablet(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		boolean firstScreen = getIntent().getBooleanExtra("firstScreen", false);
		// setTheme has to run before setContentView to affect the inflated layout.
		if(!firstScreen)
			setTheme(BackgroundHelper.getTheme(this));
		
		setContentView(R.layout.legal_notice_screen);
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
				
		mLayout = (RelativeLayout) findViewById(R.id.notice_layout);
		
		if(!firstScreen)
			BackgroundHelper.setBackground(mLayout, this, true);
		else
			BackgroundHelper.setDarkBlueBackground(mLayout, this);
				
		TextView title = (TextView)findViewById(R.id.notice_title);
		TextView content = (TextView)findViewById(R.id.notice_content);
		
		title.setText("Impressum/Legal notice");
		
		String html = "Hoopfed e.V.<br>vertreten durch/represented by Mr. Jan Beispiel, Executive Director" +
				"<br>Sitz der Gesellschaft/Registered Office: Musterstadt" +
				"<br>Registriert im/Registered at: Vereinsregister des Amtsgerichts Musterstadt, Registernummer VR 00000" +
				"<br><br>Anschrift/Address<br>Musterstraße 1<br>00000 Musterstadt<br>Germany" +
				"<br><br>Kontakt/Contact:<br>Tel: <a href=\"tel:0049305550100\">+49 30 5550100</a><br>Fax.: +49 30 5550199" +
				"<br>E-Mail: <a href=\"mailto:info@hoopfed.example\">info@hoopfed.example</a>" +
				"<br><br>Umsatzsteuer-ID: DE 000 000 000";
		

		// Html.fromHtml turns the br tags into line breaks and the anchors into link spans; the
		// movement method set next makes those spans respond to taps.
		content.setText(Html.fromHtml(html));
		content.setMovementMethod(new MovementCheck());		
		
	}
	
	private class MovementCheck extends LinkMovementMethod {
		
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			
			boolean res;
			
			try {
				// A tap on a link starts an activity for its tel: or mailto: target, which throws
				// when no app handles it; the exception is caught, a toast is shown and the touch
				// counts as handled.
				res = super.onTouchEvent(widget, buffer, event);
			} catch (Exception e) { 
				Toast.makeText(LegalNoticeActivity.this, "Selected link cannot be loaded!", Toast.LENGTH_LONG).show();
				res = true; 
			}
			
			return res;
		}
	    
	};

}
