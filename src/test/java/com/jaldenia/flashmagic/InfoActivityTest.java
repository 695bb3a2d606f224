/*
 * Drives InfoActivity under Robolectric and checks its three-page pager, the action-bar tabs bound
 * to it, its options menu, and the AppActions helpers that both the menu and the pages call. Each
 * test starts from a fresh activity built in setUp. Actions are checked by popping the next
 * started intent off the activity's shadow, so every call to nextStarted or getNextStartedActivity
 * consumes one intent, in the order the intents were started. Page changes go through turnTo so
 * the main looper runs before anything is looked up.
 */
package com.jaldenia.flashmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	private InfoActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		pager = activity.findViewById(R.id.pager);
	}

	/** All the text that the view and its children show. */
	static String textOf(View view) {
		// A TextView ends the descent and adds its text plus a newline. Groups add their
		// children's text depth-first, and views that are neither add nothing, so a tree without
		// text gives the empty string. The other test classes reuse this method.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(textOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private String nextStarted() {
		// Returns only the data URI of the popped intent, so it throws a NullPointerException if
		// nothing was started.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	private void turnTo(int page) {
		pager.setCurrentItem(page);
		// Idling the main looper runs whatever the page change posted, so page listeners and
		// fragment views are in place before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		// The app's catch blocks log under the "exception" tag, so an empty log shows that
		// creation threw nothing that was swallowed.
		assertTrue(ShadowLog.getLogsForTag("exception").isEmpty());
		ActionBar actionBar = activity.getActionBar();
		assertEquals(3, actionBar.getTabCount());
		assertEquals("FeedBack", actionBar.getTabAt(0).getText());
		assertEquals("More Apps (9)", actionBar.getTabAt(1).getText());
		assertEquals("About App", actionBar.getTabAt(2).getText());

		// Checks both directions of the binding: picking tab 2 moves the pager, and turning the
		// pager to page 1 moves the selected tab.
		actionBar.selectTab(actionBar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		turnTo(1);
		assertEquals(1, actionBar.getSelectedNavigationIndex());
	}

	@Test
	public void adapterGivesThePagesByPosition() {
		AppPagerAdapter adapter = (AppPagerAdapter) pager.getAdapter();
		assertEquals(3, adapter.getCount());
		assertTrue(adapter.getItem(0) instanceof FeedbackApp);
		assertTrue(adapter.getItem(1) instanceof TopApps);
		assertTrue(adapter.getItem(2) instanceof AboutFragment);
		// Position 3, one past the last page, gives null instead of an exception.
		assertNull(adapter.getItem(3));
	}

	@Test
	public void optionsMenuItemsStartTheirActions() {
		// The activity's own onCreateOptionsMenu inflates into this RoboMenu, so the test can find
		// the items by id and pass them back to onOptionsItemSelected.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);

		activity.onOptionsItemSelected(menu.findItem(R.id.action_fb));
		// Each selection starts one intent, and nextStarted pops them in turn, so the checks must
		// keep the same order as the selections.
		assertEquals("https://www.facebook.com/examplepage", nextStarted());

		activity.onOptionsItemSelected(menu.findItem(R.id.action_whatsapp));
		// Robolectric does not check here that anything resolves, so the intent aimed at WhatsApp
		// is recorded even though WhatsApp is not installed; the missing-app dialog is tested
		// separately below.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.whatsapp", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jaldenia.flashmagic"));

		activity.onOptionsItemSelected(menu.findItem(R.id.action_rateapp));
		// Rating shows the rate string as a toast and then opens the market: URI for this package.
		assertEquals(activity.getString(R.string.rate), ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.jaldenia.flashmagic", nextStarted());

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_about));
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertTrue(shadowOf(about).getTitle().toString().contains(activity.getString(R.string.app_name)));
	}

	@Test
	public void feedbackButtonsAndBack() {
		// The Feedback page is page 0 and so is built at setup. Its three buttons reach the same
		// AppActions as the menu items, and the checks come in the same order.
		activity.findViewById(R.id.likeapp).performClick();
		assertEquals(activity.getString(R.string.rate), ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.jaldenia.flashmagic", nextStarted());
		activity.findViewById(R.id.knowapp).performClick();
		assertEquals("https://www.facebook.com/examplepage", nextStarted());
		activity.findViewById(R.id.shareapp).performClick();
		assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

		// The back key goes to the page's root view, not to the activity. A true result shows that
		// a key listener on that view consumed it, and the listener started MainActivity and
		// finished InfoActivity.
		View feedbackRoot = (View) activity.findViewById(R.id.likeapp).getParent();
		assertTrue(feedbackRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsPageOpensTheOtherAppsStorePage() {
		turnTo(1);
		View app = activity.findViewById(R.id.batterySaverPro);
		assertTrue(((TextView) app).getText().toString().contains("Battery Saver Pro"));
		app.performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// A market: URI is opened first. The http store link appears only when that URI cannot
		// resolve, as the last test shows.
		assertEquals("market://details?id=com.jaldenia.batterysaverpro", open.getDataString());
	}

	@Test
	public void aboutPageShowsTheAboutText() {
		turnTo(2);
		// The pages are found by type in the fragment manager's list. The first AboutFragment
		// found must show the about string somewhere in its view tree, and finding none fails the
		// test.
		for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
			if (page instanceof AboutFragment) {
				assertTrue(textOf(page.getView()).contains(activity.getString(R.string.about)));
				return;
			}
		}
		fail("no About page");
	}

	@Test
	public void appActionsFallBackWhenAppsAreMissingOrOld() {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.versionCode = 3002849;
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		AppActions.openFacebookPage(activity);
		assertEquals("fb://page/000000000000000", nextStarted());
		facebook.versionCode = 3002850;
		// Installing the same package name again with the new versionCode replaces the earlier
		// entry.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		AppActions.openFacebookPage(activity);
		assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/examplepage", nextStarted());

		// With checkActivities on, starting an intent that nothing resolves throws. The market:
		// intents therefore fail, and the helpers fall back to the http store link, which resolves
		// to the fake browser registered below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		for (String app : new String[] {"com.jaldenia.flashmagic", "com.jaldenia.batterysaverpro"}) {
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app));
			// The resolve entry must match the fallback intent's action and URI exactly, so one
			// entry is added for each package the helpers open.
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		}
		AppActions.rateApp(activity);
		assertEquals("http://play.google.com/store/apps/details?id=com.jaldenia.flashmagic", nextStarted());
		AppActions.openBatterySaverPro(activity);
		assertEquals("http://play.google.com/store/apps/details?id=com.jaldenia.batterysaverpro", nextStarted());

		// No WhatsApp is installed, so sharing shows a dialog. textOf giving exactly the message
		// and one newline proves the dialog's view shows that single text and nothing else.
		AppActions.shareWithWhatsApp(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.whatsapp_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.whatsapp_message) + "\n", textOf(shadowOf(dialog).getView()));
	}
}
