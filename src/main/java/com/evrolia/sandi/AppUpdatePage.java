/*
 * Shows an upgrade prompt whose header and body come from static strings in HomeData, records the
 * current day in the user_settings preferences as soon as the page opens, and lets the user either
 * open the app's store listing or go on to HomeActivity. Either button finishes this screen,
 * except when no store app can handle the link.
 */
package com.evrolia.sandi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AppUpdatePage extends Activity{
	
	TextView header, content;
	Button ok, skip;

	// Remembers the day the update check was shown
	private void updateSP() {
		// commit() writes synchronously before returning.
		SharedPreferences.Editor sharedPrefsEdit = getBaseContext().getSharedPreferences("user_settings", MODE_PRIVATE).edit();
		sharedPrefsEdit.putString("updatecheckday", HomeData.current_date);
		sharedPrefsEdit.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update_page);
		
		// Recorded before any button is pressed, so the day is stored even if the user leaves with
		// Back.
		updateSP();
		
		header = (TextView) findViewById(R.id.header);
		content = (TextView) findViewById(R.id.content);
		ok = (Button) findViewById(R.id.ok);
		skip = (Button) findViewById(R.id.skip);

		// A null or blank value keeps whatever text the layout supplies.
		if (HomeData.smUpgrade_header != null && HomeData.smUpgrade_header.trim().length() > 0) {
			header.setText(HomeData.smUpgrade_header.toUpperCase());
		}
		
		if (HomeData.smUpgrade_Content != null && HomeData.smUpgrade_Content.trim().length() > 0) {
			content.setText(HomeData.smUpgrade_Content);
		}
		
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent update_intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName()));
				// finish() is reached only if the store activity starts; otherwise a toast appears
				// and this page stays open.
				try {
					startActivity(update_intent);
					finish();
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(AppUpdatePage.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent	intent = new Intent(AppUpdatePage.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
