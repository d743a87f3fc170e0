/*
 * Shows a message whose title and body come from the "title" and "content" intent extras, on a
 * blue background. Leaving it by back or by the up arrow always starts FirstScreenFIBA, so the
 * user lands on the home screen whatever screen opened the message.
 */
package net.renmefen.fibaapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import net.renmefen.fibaapp.util.BackgroundHelper;

public class FreeTextActivity extends SherlockActivity {
	private TextView mTitle, mContent;
	private String title ="", content ="" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_free_text);
		mTitle = (TextView) findViewById(R.id.free_title);
		mContent = (TextView) findViewById(R.id.free_content);
		mTitle.setText("");
		mContent.setText("");
		getSupportActionBar().setTitle("Message");
		getSupportActionBar().setIcon(R.drawable.fiba_logo_small);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.free_relative_layout);
		BackgroundHelper.setBlueBackground(mLayout,this);
		
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		
		mTitle.setText(title);
		mContent.setText(content);
		
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first, and then the home screen is started
		// explicitly instead of returning to whatever was below.
		super.onBackPressed();
		Intent intent = new Intent(FreeTextActivity.this, FirstScreenFIBA.class);
		startActivity(intent);
        finish(); 
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The up arrow is routed through onBackPressed, so it also ends on the home screen.
	        case android.R.id.home:
	            //app icon in action bar clicked; go home
	        	onBackPressed();   
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
