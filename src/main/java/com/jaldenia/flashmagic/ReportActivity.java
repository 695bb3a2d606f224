/*
 * Builds a three-line report from the Build fields, with the manufacturer upper-cased, and shows
 * it in textViewReport. Any failure during creation, super.onCreate included, is logged under the
 * "exception" tag instead of crashing, so the screen stays as far as it got.
 */
package com.jaldenia.flashmagic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * The device report that MainActivity opens from its device info text. MainActivity finishes
 * itself on the way here, so Back starts it again.
 */
public class ReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.report);

			TextView reportView = (TextView) findViewById(R.id.textViewReport);
			reportView.setText("Manufacturer: " + Build.MANUFACTURER.toUpperCase()
					+ "\nModel: " + Build.MODEL
					+ "\nAndroid: " + Build.VERSION.RELEASE);
		} catch (Exception e) {
			Log.e("exception", e+"");
		}
	}

	@Override
	public void onBackPressed() {
		// Starts a fresh MainActivity and then finishes this one, instead of popping back through
		// a stack entry.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
