/*
 * Shows the about_us layout as a screen with an options menu. Anything thrown while the screen is
 * created is logged and not rethrown, and the settings menu item is handled without doing
 * anything.
 */
package com.jaldenia.flashmagic;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class AboutUs extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Catches run from most specific to Throwable, so every error or exception here is logged
		// under the tag "exception". Only the last branch also prints a stack trace.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us);	
			
		} catch (OutOfMemoryError e) {
			Log.e("exception", e+"");
		}catch (ActivityNotFoundException e) {
			Log.e("exception", e+"");
		}catch (NullPointerException e) {
			Log.e("exception", e+"");
		}catch (IllegalStateException e) {
			Log.e("exception", e+"");
		}catch (SecurityException e) {
			Log.e("exception", e+"");
		} catch (RuntimeException e) {
			Log.e("exception", e+"");
		} catch (Exception e) {
			Log.e("exception", e+"");
		}catch (Throwable e) {
			Log.e("exception", e+"");
			e.printStackTrace();
			
		}	
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returning true makes the menu inflated from menu_about_us visible.
		getMenuInflater().inflate(R.menu.menu_about_us, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is reported as handled but does nothing, and every other item
			// falls through to the superclass.
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
