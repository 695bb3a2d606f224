/*
 * Builds the AboutUs and ReportActivity screens on their own and checks what each one shows and
 * how it responds to its menu or to the back key.
 */
package com.jaldenia.flashmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void aboutUsShowsTheAboutTextAndItsMenu() {
		AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
		// An empty "exception" log shows that creation swallowed no failure; the content is then
		// read through InfoActivityTest.textOf.
		assertTrue(ShadowLog.getLogsForTag("exception").isEmpty());
		String shown = InfoActivityTest.textOf(activity.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains(activity.getString(R.string.about)));

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem settings = menu.findItem(R.id.action_settings);
		// Selecting the settings item must be reported as handled.
		assertTrue(activity.onOptionsItemSelected(settings));
	}

	@Test
	public void reportShowsTheDeviceAndBackReturnsToMain() {
		// ShadowBuild sets the Build fields before the activity reads them, so "Acme" must show
		// upper-cased as ACME.
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("X1");
		ShadowBuild.setVersionRelease("15");
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
		assertEquals("Manufacturer: ACME\nModel: X1\nAndroid: 15",
				((TextView) activity.findViewById(R.id.textViewReport)).getText().toString());

		// Back starts MainActivity anew and finishes the report.
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
